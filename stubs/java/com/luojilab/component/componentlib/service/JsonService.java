// Stand-in for the DDComponent JSON service, written from the *$$Router$$Autowired classes here
// (they only create it).
package com.luojilab.component.componentlib.service;

public interface JsonService {
    class Factory {
        private static final Factory INSTANCE = new Factory();

        public static Factory getInstance() {
            return INSTANCE;
        }

        public JsonService create() {
            return new JsonService() {
            };
        }
    }
}

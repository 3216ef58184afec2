// Stand-in for the DDComponent injector interface, written from the *$$Router$$Autowired classes here.
package com.luojilab.component.componentlib.router;

public interface ISyringe {
    void inject(Object target);
}

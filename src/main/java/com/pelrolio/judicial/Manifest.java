/*
 * Exposes a single custom permission name as a string constant.
 */
package com.pelrolio.judicial;

public final class Manifest {
    public static final class permission {

        public static final java.lang.String JPUSH_MESSAGE = "com.galnelix.app.permission.JPUSH_MESSAGE";
    }


}

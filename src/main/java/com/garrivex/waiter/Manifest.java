/*
 * Holds the JPush message permission name as a string constant.
 */
package com.garrivex.waiter;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garrivex.waiter.permission.JPUSH_MESSAGE";
    }
}

/*
 * Holds two permission name strings as compile-time constants, grouped under a nested permission
 * class for reference from code.
 */
package com.seltenix.template;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bingocasualgame.rush.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.bingocasualgame.rush.permission.JPUSH_MESSAGE";
    }
}

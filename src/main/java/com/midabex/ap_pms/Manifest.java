/*
 * Holds the C2D_MESSAGE permission name as a constant string.
 */
package com.midabex.ap_pms;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.midabex.jscl.permission.C2D_MESSAGE";
    }
}

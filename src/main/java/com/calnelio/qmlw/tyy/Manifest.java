/*
 * Holds one permission name string as a compile-time constant, nested under a permission class.
 */
package com.calnelio.qmlw.tyy;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.GF.dgcncn.hwyad.mi.permission.JPUSH_MESSAGE";
    }

}

/*
 * Holds one permission name string, C2D_MESSAGE, inside a nested permission class.
 */
package com.cmcm.adsdk;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.example.gameapp.permission.C2D_MESSAGE";
    }
}

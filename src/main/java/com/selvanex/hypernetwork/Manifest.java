/*
 * Declares the same C2D_MESSAGE permission string constant in a nested permission class.
 */
package com.selvanex.hypernetwork;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.example.gameapp.permission.C2D_MESSAGE";
    }
}

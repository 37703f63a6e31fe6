/*
 * Declares a single permission name constant, C2D_MESSAGE, in a nested class.
 */
package ru.brinobex.videooffer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.hostapp.permission.C2D_MESSAGE";
    }
}

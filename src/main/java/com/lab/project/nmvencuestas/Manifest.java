/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.lab.project.nmvencuestas;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lab.project.nmvencuestas.permission.C2D_MESSAGE";
    }
}

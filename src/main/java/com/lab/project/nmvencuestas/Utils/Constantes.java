package com.lab.project.nmvencuestas.Utils;

public class Constantes {

    /**
     * Latest position as "latitude,longitude", or null while none is known.
     */
    public static String gps = null;
}

package com.lab.project.nmvencuestas.Utils;

public class Constantes {

    /**
     * The survey server's address, ending in "/"; every request is built on it.
     */
    public static String URL = "https://encuestas.example/surveys/";

    /**
     * Latest position as "latitude,longitude", or null while none is known.
     */
    public static String gps = null;
}

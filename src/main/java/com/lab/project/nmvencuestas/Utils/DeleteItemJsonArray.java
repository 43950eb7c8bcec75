package com.lab.project.nmvencuestas.Utils;

import org.json.JSONArray;

public class DeleteItemJsonArray {

    /**
     * A new array with every item of the given one but the one at index.
     */
    public static JSONArray remove(int index, JSONArray array) {
        JSONArray resultado = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i != index) {
                resultado.put(array.opt(i));
            }
        }
        return resultado;
    }
}

/*
 * Loads a JSON array once, from the preferences file named nombre under a key of the same name. It
 * falls back to an empty array when the key is absent or the stored text does not parse.
 */
package com.lab.project.nmvencuestas.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array kept in SharedPreferences under the given name.
 */
public class SharedPreferencesGenerico {

    private final SharedPreferences sharedPreferences;
    private JSONArray array;

    public SharedPreferencesGenerico(Context context, String nombre) {
        sharedPreferences = context.getSharedPreferences(nombre, Context.MODE_PRIVATE);
        try {
            array = new JSONArray(sharedPreferences.getString(nombre, "[]"));
        } catch (JSONException e) {
            array = new JSONArray();
        }
    }

    public JSONArray getArray() {
        return array;
    }

    /**
     * Changes only the copy in memory. saveJsonArray writes whichever array it is given and leaves
     * this field untouched.
     */
    public void setArray(JSONArray array) {
        this.array = array;
    }

    public void saveJsonArray(JSONArray array, String nombre) {
        sharedPreferences.edit().putString(nombre, array.toString()).apply();
    }
}

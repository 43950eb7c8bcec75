package com.lab.project.nmvencuestas.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object (the user's profile) kept in SharedPreferences under the given name; empty while
 * none is kept.
 */
public class SharedPreferencesPerfil {

    private final SharedPreferences sharedPreferences;
    private final String nombre;

    public SharedPreferencesPerfil(Context context, String nombre) {
        this.nombre = nombre;
        sharedPreferences = context.getSharedPreferences(nombre, Context.MODE_PRIVATE);
    }

    public JSONObject getObject() {
        try {
            return new JSONObject(sharedPreferences.getString(nombre, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void saveJsonObject(JSONObject object, String nombre) {
        sharedPreferences.edit().putString(nombre, object.toString()).apply();
    }
}

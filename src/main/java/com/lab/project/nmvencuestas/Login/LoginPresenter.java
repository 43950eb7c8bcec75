/*
 * Signs the user in against the API and keeps the returned profile in shared preferences for the
 * rest of the app. requestAuthentication sends the encoded credentials in a GET query string,
 * stores the first element of the response's data array as the profile, and tells the view through
 * LoginInterface to move to the main menu. verificarProfile skips the login when a profile was
 * already stored at construction.
 */
package com.lab.project.nmvencuestas.Login;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lab.project.nmvencuestas.R;
import com.lab.project.nmvencuestas.Utils.Constantes;
import com.lab.project.nmvencuestas.Utils.SharedPreferencesPerfil;
import com.lab.project.nmvencuestas.Utils.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {

    private final Context context;
    private final LoginInterface loginInterface;
    private SharedPreferencesPerfil sharedPreferencesPerfil;
    private JSONObject datosPerfil;


    public LoginPresenter(Context context, LoginInterface loginInterface) {
        this.context = context;
        this.loginInterface = loginInterface;
        sharedPreferencesPerfil = new SharedPreferencesPerfil(context, context.getString(R.string.datos_usuario));
        datosPerfil = sharedPreferencesPerfil.getObject();
    }

    // Escapes a value so it can be placed safely in the query string
    private static String codificar(String valor) {
        // A null value stays null, and string concatenation then puts the text "null" into the
        // URL.
        if (valor == null) {
            return null;
        }
        try {
            return URLEncoder.encode(valor, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return valor;
        }
    }

    public void requestAuthentication(String email, String password) {

        String url= Constantes.URL+"api/login?Usuario="+codificar(email)+"&Password="+codificar(password);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            loginInterface.hideProgress();

            try {
                if (response.getString("status").equals(context.getString(R.string.success))){
                    JSONArray jsonArray=response.getJSONArray("data");
                    // Only the first element is kept; an empty data array makes getJSONObject(0)
                    // throw, which ends in the error_server toast and no navigation.
                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                    sharedPreferencesPerfil.saveJsonObject(jsonObject, context.getString(R.string.datos_usuario));
                    loginInterface.menuPrincipal();
                }else {
                    Toast.makeText(context,context.getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context,context.getString(R.string.error_server),Toast.LENGTH_SHORT).show();
            }


        }, error -> {
            loginInterface.hideProgress();
            if(error instanceof TimeoutError || error instanceof NoConnectionError) {
                Toast.makeText(context,context.getString(R.string.error_conexion_internet),Toast.LENGTH_SHORT).show();
            } else if(error instanceof ServerError) {
                // Unlike the survey requests, a server error here shows the user error message.
                Toast.makeText(context,context.getString(R.string.error_user),Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(context,context.getString(R.string.error_red),Toast.LENGTH_SHORT).show();
            }
        });
        // One attempt with a 12 second timeout and no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(12),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * datosPerfil is the object read at construction, so a profile saved later by
     * requestAuthentication is not seen here; an empty object leaves the user on the login screen.
     */
    public void verificarProfile() {
        if (datosPerfil.length()!=0){
            loginInterface.menuPrincipal();
        }
    }


    public interface LoginInterface {
        void hideProgress();
        void menuPrincipal();
    }
}

/*
 * Keeps the survey session for the logged-in user: it reads the stored profile, the cached
 * questions and answer options, and the pending surveys and photos from shared preferences, and
 * writes each of them back. obtenerPreguntas starts a chain of two GET requests, for questions and
 * then for answer options, and caches both lists only after both have arrived, then asks the view
 * to show the form. saveData adds a filled survey and its photos to the pending lists and then
 * hands off to SubirEncuestasPresenter for upload. Results reach the screen through the
 * EncuestaInterface callbacks and toasts.
 */
package com.lab.project.nmvencuestas.Encuesta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lab.project.nmvencuestas.R;
import com.lab.project.nmvencuestas.SubirEncuestas.SubirEncuestasPresenter;
import com.lab.project.nmvencuestas.Utils.Constantes;
import com.lab.project.nmvencuestas.Utils.SharedPreferencesGenerico;
import com.lab.project.nmvencuestas.Utils.SharedPreferencesPerfil;
import com.lab.project.nmvencuestas.Utils.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request and callback goes through the Context and listener given at construction; the
 * Volley listeners call back into this instance after a response arrives.
 */
public class EncuestaPresenter {

    private final Context context;
    private final EncuestaInterface encuestaInterface;
    private SharedPreferencesPerfil sharedPreferencesPerfil;
    /**
     * Profile saved at login, read once here; every URL and saved survey takes "proyecto" and
     * other keys from it, so a missing key makes those calls throw JSONException.
     */
    private JSONObject datosPerfil;
    private JSONArray arrayEncuestas;
    private SharedPreferencesGenerico sharedPreferencesEncuentas;
    private SharedPreferencesGenerico sharedPreferencesPreguntas;
    private SharedPreferencesGenerico sharedPreferencesRespuestas;
    /**
     * Filled first from the cache and then replaced in memory by obtenerPreguntas before
     * obtenerRespuestas writes it back to storage.
     */
    private JSONArray arrayPreguntas;
    private JSONArray arrayRespuestas;
    private Date cDate;
    public EncuestaPresenter(Context context, EncuestaInterface encuestaInterface) {
        this.context = context;
        this.encuestaInterface = encuestaInterface;
        // The profile and cached question and answer lists are loaded here, before
        // inicializarDatos, so verificarEncuenta can answer right after construction without a
        // network call.
        sharedPreferencesPerfil = new SharedPreferencesPerfil(context, context.getString(R.string.datos_usuario));
        datosPerfil = sharedPreferencesPerfil.getObject();
        sharedPreferencesPreguntas= new SharedPreferencesGenerico(context, context.getString(R.string.shared_preguntas));
        sharedPreferencesRespuestas= new SharedPreferencesGenerico(context, context.getString(R.string.shared_respuestas));
        arrayPreguntas=sharedPreferencesPreguntas.getArray();
        arrayRespuestas=sharedPreferencesRespuestas.getArray();
        inicializarDatos();
        cDate = new Date();
        Log.d("encuesta",arrayEncuestas.toString());
        Log.d("photos",arrayPhotos.toString());
    }
    /**
     * Re-reads the pending surveys and photos from storage; saveData calls it again so each append
     * works on the currently stored arrays, not on the copies read at construction.
     */
    private void inicializarDatos(){
        sharedPreferencesEncuentas = new SharedPreferencesGenerico(context, context.getString(R.string.shared_encuestas));
        sharedPhotos = new SharedPreferencesGenerico(context, context.getString(R.string.shared_photos));
        arrayEncuestas=sharedPreferencesEncuentas.getArray();
        arrayPhotos=sharedPhotos.getArray();
    }

    /**
     * Each call builds a new SubirEncuestasPresenter and starts its upload of whatever is pending.
     */
    void verificarTareasPorSubir() {
        new SubirEncuestasPresenter(context).subirEncuestas();
    }

    /**
     * Returns true only when both cached lists are empty, meaning the form data still has to be
     * downloaded; if either list has entries it returns false, even when the other is empty.
     */
    public boolean verificarEncuenta(){
        if(arrayPreguntas.length()==0&&arrayRespuestas.length()==0){
            return true;
        }
        Log.d("preguntas",arrayPreguntas.toString());
        Log.d("respuestas",arrayRespuestas.toString());
        return false;
    }

    /**
     * Starts the download chain; progress is hidden on every error path here, and on success
     * obtenerRespuestas takes over and hides it.
     */
    public void obtenerPreguntas(){
        try {
            // The replace turns the space into %20, giving "api/preguntas/Tienda%20Activa/", and
            // the project code from the profile is added after the slash.
            String parametroPregunta = "api/preguntas/Tienda Activa/".replace(" ","%20");
            // If the profile has no "proyecto" key this throws, the outer catch only prints it, no
            // request is queued and no interface callback runs.
            String url= Constantes.URL+parametroPregunta+datosPerfil.getString("proyecto");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                try {
                    if (response.getString("status").equals(context.getString(R.string.success))){
                        // Kept only in memory at this point; it is persisted together with the
                        // answers so the two cached lists are updated as a pair.
                        arrayPreguntas=response.getJSONArray("data");
                        obtenerRespuestas();
                    }else {
                        Toast.makeText(context,context.getString(R.string.error_test),Toast.LENGTH_SHORT).show();
                        encuestaInterface.hideProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    encuestaInterface.hideProgress();
                    Toast.makeText(context,context.getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                encuestaInterface.hideProgress();
                // TimeoutError and NoConnectionError are tested before NetworkError because
                // Volley's NoConnectionError is a subclass of NetworkError; in the other order a
                // lost connection would show the generic network message. Other error types only
                // hide progress, with no toast.
                if(error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context,context.getString(R.string.error_conexion_internet),Toast.LENGTH_SHORT).show();
                } else if(error instanceof ServerError) {
                    Toast.makeText(context,context.getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(context,context.getString(R.string.error_red),Toast.LENGTH_SHORT).show();
                }
            });
            // Single attempt with a 12,000 ms timeout: with zero retries Volley gives up after the
            // first failure, so the backoff multiplier never applies.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(12),
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    /**
     * Second step of the chain, called only from obtenerPreguntas after a successful questions
     * response, so arrayPreguntas already holds the new list.
     */
    private void obtenerRespuestas( ){

        try {
            String parametroPregunta = "api/respuestas/Tienda Activa/".replace(" ","%20");
            String url= Constantes.URL+parametroPregunta+datosPerfil.getString("proyecto");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                // Progress is hidden first, so it ends on success, on a non-success status and on
                // a parse failure alike.
                encuestaInterface.hideProgress();

                try {
                    if (response.getString("status").equals(context.getString(R.string.success))){
                        arrayRespuestas=response.getJSONArray("data");
                        // Both lists are written only here, after both requests succeeded; a
                        // failure in either step leaves the previous cache as it was.
                        sharedPreferencesPreguntas.saveJsonArray(arrayPreguntas,context.getString(R.string.shared_preguntas));
                        sharedPreferencesRespuestas.saveJsonArray(arrayRespuestas,context.getString(R.string.shared_respuestas));
                        encuestaInterface.showForm();
                    }else {
                        Toast.makeText(context,context.getString(R.string.error_test),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context,context.getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                encuestaInterface.hideProgress();
                if(error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context,context.getString(R.string.error_conexion_internet),Toast.LENGTH_SHORT).show();
                } else if(error instanceof ServerError) {
                    Toast.makeText(context,context.getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(context,context.getString(R.string.error_red),Toast.LENGTH_SHORT).show();
                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(12),
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArray getArrayPreguntas() {
        return arrayPreguntas;
    }

    public JSONArray getArrayRespuestas() {
        return arrayRespuestas;
    }

    /**
     * Builds one survey record with keys p1 to p39 from the answers in order, plus the timestamp,
     * profile fields, optional GPS and idEncuesta. Each non-null photo becomes its own object in
     * the separate photos list, tied to the survey by the same idencuesta; for example, with foto1
     * and foto3 set and the others null, two objects are appended. If a profile key is missing,
     * the JSONException stops it before anything is stored and registroGuardado is not called, but
     * the upload step after the try still runs.
     */
    @SuppressLint("SimpleDateFormat")
    public void saveData(String respuesta1, String respuesta2, String respuesta3,String respuesta4,
                         String respuesta5, String respuesta6, String respuesta7,String respuesta8, String respuesta9,
                         String respuesta10, String respuesta11, String respuesta12, String respuesta13,
                         String respuesta14, String respuesta15, String respuesta16,String respuesta17, String respuesta18,
                         String respuesta19,String respuesta20, String respuesta21, String respuesta22, String respuesta23,
                         String respuesta24, String respuesta25, String respuesta26,String respuesta27, String respuesta28,
                         String respuesta29, String respuesta30, String respuesta31, String respuesta32, String respuesta33,
                         String respuesta34, String respuesta35, String respuesta36,String respuesta37, String respuesta38,
                         String respuesta39, String idEncuesta, String foto1, String foto2, String foto3, String foto4 ) {
        inicializarDatos();
        JSONObject encuesta = new JSONObject();
        // Pattern gives zero-padded fields on a 24-hour clock, 19 characters in all.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cDate = new Date();
        String fecha = sdf.format(cDate);
        try {
            encuesta.put("p1", respuesta1);
            encuesta.put("p2", respuesta2);
            encuesta.put("p3", respuesta3);
            encuesta.put("p4", respuesta4);
            encuesta.put("p5", respuesta5);
            encuesta.put("p6", respuesta6);
            encuesta.put("p7", respuesta7);
            encuesta.put("p8", respuesta8);
            encuesta.put("p9", respuesta9);
            encuesta.put("p10", respuesta10);
            encuesta.put("p11", respuesta11);
            encuesta.put("p12", respuesta12);
            encuesta.put("p13", respuesta13);
            encuesta.put("p14", respuesta14);
            encuesta.put("p15", respuesta15);
            encuesta.put("p16", respuesta16);
            encuesta.put("p17", respuesta17);
            encuesta.put("p18", respuesta18);
            encuesta.put("p19", respuesta19);
            encuesta.put("p20", respuesta20);
            encuesta.put("p21", respuesta21);
            encuesta.put("p22", respuesta22);
            encuesta.put("p23", respuesta23);
            encuesta.put("p24", respuesta24);
            encuesta.put("p25", respuesta25);
            encuesta.put("p26", respuesta26);
            encuesta.put("p27", respuesta27);
            encuesta.put("p28", respuesta28);
            encuesta.put("p29", respuesta29);
            encuesta.put("p30", respuesta30);
            encuesta.put("p31", respuesta31);
            encuesta.put("p32", respuesta32);
            encuesta.put("p33", respuesta33);
            encuesta.put("p34", respuesta34);
            encuesta.put("p35", respuesta35);
            encuesta.put("p36", respuesta36);
            encuesta.put("p37", respuesta37);
            encuesta.put("p38", respuesta38);
            encuesta.put("p39", respuesta39);

            encuesta.put("fecha", fecha);
            encuesta.put("cliente", datosPerfil.getString("empresacliente"));
            encuesta.put("proyecto", datosPerfil.getString("proyecto"));
            encuesta.put("cteuser", datosPerfil.getString("clientenmv"));
            encuesta.put("usuario", datosPerfil.getString("user"));
            // Constantes.gps is static state set elsewhere; the "gps" key is left out of the
            // record when it is null.
            if(Constantes.gps!=null){
                encuesta.put("gps",Constantes.gps);
            }
            if (Constantes.gps!=null){
                Log.d("gpsss",Constantes.gps+" ds");
            }else {
                Log.d("gpsss","No GPS");
            }

            encuesta.put("idencuesta", idEncuesta);

            if(foto1!=null){
                JSONObject foto = new JSONObject();
                foto.put("foto",foto1);
                foto.put("idencuesta",idEncuesta);
                arrayPhotos.put(foto);
            }
            if(foto2!=null){
                JSONObject foto = new JSONObject();
                foto.put("foto",foto2);
                foto.put("idencuesta",idEncuesta);
                arrayPhotos.put(foto);
            }

            if(foto3!=null){
                JSONObject foto = new JSONObject();
                foto.put("foto",foto3);
                foto.put("idencuesta",idEncuesta);
                arrayPhotos.put(foto);
            }

            if(foto4!=null){
                JSONObject foto = new JSONObject();
                foto.put("foto",foto4);
                foto.put("idencuesta",idEncuesta);
                arrayPhotos.put(foto);
            }

            // The survey is appended only after all photos have been added, and both lists are
            // then saved one after the other.
            arrayEncuestas.put(encuesta);
            sharedPreferencesEncuentas.saveJsonArray(arrayEncuestas, context.getString(R.string.shared_encuestas));
            sharedPhotos.saveJsonArray(arrayPhotos, context.getString(R.string.shared_photos));
            encuestaInterface.registroGuardado();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        verificarTareasPorSubir();
    }

    /**
     * Returns "" instead of throwing when the stored profile has no "user" key.
     */
    String getUser(){
        try {
            return datosPerfil.getString("user");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }






    /**
     * Declared here but used by inicializarDatos and saveData like the fields at the top; the
     * pending photos list is kept apart from the surveys.
     */
    private SharedPreferencesGenerico sharedPhotos;
    private JSONArray arrayPhotos;

    /**
     * Callbacks the hosting screen implements: hideProgress ends the loading state on every
     * outcome of the download chain, showForm runs once both lists are cached, and
     * registroGuardado runs after a survey and its photos are stored.
     */
    public interface EncuestaInterface{
        void hideProgress();
        void showForm();
        void registroGuardado();
    }
}

/*
 * Uploads the surveys and photos queued in two shared-preference stores to the server, one item at
 * a time, always taking the head at index 0. subirEncuestas chooses the next step: it sends all
 * surveys first through a Volley form POST, then photos through an OkHttp multipart POST, and
 * hides progress once both queues are empty. Each accepted upload removes the head from the
 * in-memory array and the stored copy, reports the new count, then calls subirEncuestas again, so
 * the queue drains by chained callbacks. A failure leaves the item at the head and ends the chain.
 * The conInterfaz flag, fixed by the chosen constructor, guards every call on the interface.
 */
package com.lab.project.nmvencuestas.SubirEncuestas;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lab.project.nmvencuestas.R;
import com.lab.project.nmvencuestas.Utils.Constantes;
import com.lab.project.nmvencuestas.Utils.DeleteItemJsonArray;
import com.lab.project.nmvencuestas.Utils.ReduceSizeImage;
import com.lab.project.nmvencuestas.Utils.SharedPreferencesGenerico;
import com.lab.project.nmvencuestas.Utils.TLSSocketFactory;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubirEncuestasPresenter {

    /**
     * Stays null when the one-argument constructor is used, so it is only called where conInterfaz
     * is true.
     */
    private SubirEncuestaInterface subirEncuestaInterface;
    private final Context context;

    /**
     * True only when a screen callback was given, and checked before each call on
     * subirEncuestaInterface.
     */
    private boolean conInterfaz;

    /**
     * In-memory copy of the stored survey queue; getParams reads element 0 of this field when
     * Volley builds the body, not when the request is created.
     */
    private JSONArray arrayEncuestas;
    private JSONArray arrayPhotos;

    private SharedPreferencesGenerico sharedEncuestas;
    private SharedPreferencesGenerico sharedPhotos;
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
    /**
     * Static, so every presenter instance shares one queue, created with the context of the first
     * instance that sends a survey.
     */
    private static RequestQueue requestQueue;

    /**
     * Presenter that reports counts and hides progress on the given screen as uploads go on.
     */
    public SubirEncuestasPresenter(Context context, SubirEncuestaInterface subirEncuestaInterface) {
        this.context = context;
        this.subirEncuestaInterface = subirEncuestaInterface;
        initializeArray(context);
        this.conInterfaz = true;
    }

    /**
     * Presenter with no screen to update; failures still show toasts through the context.
     */
    public SubirEncuestasPresenter(Context context) {
        this.context = context;
        initializeArray(context);
        this.conInterfaz = false;
    }

    /**
     * Both queues are read from their stores once, here; after that the presenter keeps each array
     * and its store in step after every removal.
     */
    private void initializeArray(Context context) {
        sharedEncuestas = new SharedPreferencesGenerico(context, context.getString(R.string.shared_encuestas));
        sharedPhotos = new SharedPreferencesGenerico(context, context.getString(R.string.shared_photos));
        arrayEncuestas = sharedEncuestas.getArray();
        arrayPhotos = sharedPhotos.getArray();
    }

    /**
     * Length of the in-memory queue, which shrinks as uploads succeed during a chain.
     */
    public int getLengthEncuestas() {
        return arrayEncuestas.length();
    }

    public int getLengthPhotos() {
        return arrayPhotos.length();
    }

    /**
     * Surveys always go before photos; for example, 2 surveys and 1 photo give survey, survey,
     * photo, and then hideProgress on the final call, when both arrays are empty.
     */
    public void subirEncuestas() {
        if (arrayEncuestas.length() != 0)
            subirEncuesta();
        else if (arrayPhotos.length() != 0)
            subirFotos();
        else if (conInterfaz)
            subirEncuestaInterface.hideProgress();

    }

    /**
     * A head entry missing "foto" or "idencuesta" is only printed: nothing is sent and the chain
     * stops there without hiding progress.
     */
    private void subirFotos() {
        try {
            String foto = arrayPhotos.getJSONObject(0).getString("foto");
            String idEncuesta = arrayPhotos.getJSONObject(0).getString("idencuesta");
            Log.d("fotos", foto + " " + idEncuesta);
            File image = getImages(foto);
            requestImages(foto, idEncuesta, image,
                    Constantes.URL + "api/fotos");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the head survey; the response and error listeners run on the main thread, so the array
     * and the screen are changed there.
     */
    private void subirEncuesta() {
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, Constantes.URL + "api/savedata", response -> {
            Log.d("encuesta", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only the string "true" in "status" counts as saved. Any other value, a missing
                // key or a body that is not JSON keeps the survey at the head and ends the chain.
                if (jsonObject.getString("status").equals("true")) {
                    // The head is removed and persisted before the next call, so a survey the
                    // server accepted is not sent again on a later run.
                    arrayEncuestas = DeleteItemJsonArray.remove(0, arrayEncuestas);
                    sharedEncuestas.saveJsonArray(arrayEncuestas, context.getString(R.string.shared_encuestas));
                    sharedEncuestas.setArray(arrayEncuestas);
                    if (conInterfaz)
                        subirEncuestaInterface.actualizarNumEncuestas(arrayEncuestas.length());
                    // Starts the next upload: another survey if any remain, otherwise the photos.
                    subirEncuestas();
                } else {
                    if (conInterfaz)
                        subirEncuestaInterface.hideProgress();
                    Toast.makeText(context, "Problemas subiendo la encuesta", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (conInterfaz)
                    subirEncuestaInterface.hideProgress();
                Toast.makeText(context, "Problemas subiendo la encuesta", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            if (conInterfaz)
                subirEncuestaInterface.hideProgress();
            // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
            // before the NetworkError branch; any other error type hides progress but shows no
            // toast.
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                Toast.makeText(context, context.getString(R.string.error_conexion_internet), Toast.LENGTH_SHORT).show();

            } else if (error instanceof ServerError) {
                Toast.makeText(context, context.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(context, context.getString(R.string.error_red), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                try {
                    params.put("p1", arrayEncuestas.getJSONObject(0).getString("p1"));
                    params.put("p2", arrayEncuestas.getJSONObject(0).getString("p2"));
                    params.put("p3", arrayEncuestas.getJSONObject(0).getString("p3"));
                    params.put("p4", arrayEncuestas.getJSONObject(0).getString("p4"));
                    params.put("p5", arrayEncuestas.getJSONObject(0).getString("p5"));
                    params.put("p6", arrayEncuestas.getJSONObject(0).getString("p6"));
                    params.put("p7", arrayEncuestas.getJSONObject(0).getString("p7"));
                    params.put("p8", arrayEncuestas.getJSONObject(0).getString("p8"));
                    params.put("p9", arrayEncuestas.getJSONObject(0).getString("p9"));
                    params.put("p10", arrayEncuestas.getJSONObject(0).getString("p10"));
                    params.put("p11", arrayEncuestas.getJSONObject(0).getString("p11"));
                    params.put("p12", arrayEncuestas.getJSONObject(0).getString("p12"));
                    params.put("p13", arrayEncuestas.getJSONObject(0).getString("p13"));
                    params.put("p14", arrayEncuestas.getJSONObject(0).getString("p14"));
                    params.put("p15", arrayEncuestas.getJSONObject(0).getString("p15"));
                    params.put("p16", arrayEncuestas.getJSONObject(0).getString("p16"));
                    params.put("p17", arrayEncuestas.getJSONObject(0).getString("p17"));
                    params.put("p18", arrayEncuestas.getJSONObject(0).getString("p18"));
                    params.put("p19", arrayEncuestas.getJSONObject(0).getString("p19"));
                    params.put("p20", arrayEncuestas.getJSONObject(0).getString("p20"));
                    params.put("p21", arrayEncuestas.getJSONObject(0).getString("p21"));
                    params.put("p22", arrayEncuestas.getJSONObject(0).getString("p22"));
                    params.put("p23", arrayEncuestas.getJSONObject(0).getString("p23"));
                    params.put("p24", arrayEncuestas.getJSONObject(0).getString("p24"));
                    params.put("p25", arrayEncuestas.getJSONObject(0).getString("p25"));
                    params.put("p26", arrayEncuestas.getJSONObject(0).getString("p26"));
                    params.put("p27", arrayEncuestas.getJSONObject(0).getString("p27"));
                    params.put("p28", arrayEncuestas.getJSONObject(0).getString("p28"));
                    params.put("p29", arrayEncuestas.getJSONObject(0).getString("p29"));
                    params.put("p30", arrayEncuestas.getJSONObject(0).getString("p30"));
                    params.put("p31", arrayEncuestas.getJSONObject(0).getString("p31"));
                    params.put("p32", arrayEncuestas.getJSONObject(0).getString("p32"));
                    params.put("p33", arrayEncuestas.getJSONObject(0).getString("p33"));
                    params.put("p34", arrayEncuestas.getJSONObject(0).getString("p34"));
                    params.put("p35", arrayEncuestas.getJSONObject(0).getString("p35"));
                    params.put("p36", arrayEncuestas.getJSONObject(0).getString("p36"));
                    params.put("p37", arrayEncuestas.getJSONObject(0).getString("p37"));
                    params.put("p38", arrayEncuestas.getJSONObject(0).getString("p38"));
                    params.put("p39", arrayEncuestas.getJSONObject(0).getString("p39"));
                    params.put("cliente", arrayEncuestas.getJSONObject(0).getString("cliente"));
                    params.put("proyecto", arrayEncuestas.getJSONObject(0).getString("proyecto"));
                    Log.d("prueba", arrayEncuestas.getJSONObject(0).getString("proyecto"));
                    params.put("cteuser", arrayEncuestas.getJSONObject(0).getString("cteuser"));
                    params.put("usuario", arrayEncuestas.getJSONObject(0).getString("usuario"));
                    params.put("fecha", arrayEncuestas.getJSONObject(0).getString("fecha"));
                    params.put("idencuesta", arrayEncuestas.getJSONObject(0).getString("idencuesta"));
                    // "gps" is optional: when it is absent the parameter is left out instead of
                    // throwing.
                    if (arrayEncuestas.getJSONObject(0).has("gps")) {
                        params.put("gps", arrayEncuestas.getJSONObject(0).getString("gps"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        // One request queue serves every survey; it is made for the first one.
        if (requestQueue == null) {
            // API 16-19 use a custom TLS socket factory for the HTTPS connection
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                HurlStack hurlStack;
                try {
                    hurlStack = new HurlStack(null, new TLSSocketFactory());
                } catch (KeyManagementException | NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    hurlStack = new HurlStack();
                }
                requestQueue = Volley.newRequestQueue(context, (HttpStack) hurlStack);
            } else {
                requestQueue = Volley.newRequestQueue(context);
            }
        }
        // Queued asynchronously; the listeners above fire later, one per request.
        requestQueue.add(request);
    }

    /**
     * Builds the path under the public Pictures folder from the stored file name; the file may not
     * exist, and this method does not check.
     */
    public File getImages(String foto) {
        String file = Environment.getExternalStorageDirectory() + "/Pictures/NMV Encuesta/" + foto;
        return new File(file);
    }

    /**
     * Uploads one photo and, on success, deletes its local file and continues the chain.
     */
    private void requestImages(String foto, String idEncuesta, File image, String url) {
        peticionPost(foto, idEncuesta, image, url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.d("ResultadoError", e.getMessage() + " dsds");
                // OkHttp callbacks run off the main thread; UI work must be posted
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (conInterfaz)
                        subirEncuestaInterface.hideProgress();
                    Toast.makeText(context, context.getString(R.string.error_conexion_internet), Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                Log.d("fotos", "Enhorabuena0 " + arrayPhotos.length() + "  dd " + response.message());
                // Only a 2xx answer counts as uploaded; an error status keeps the photo at the head.
                final boolean subida = response.isSuccessful();
                // The body is never read, so the response is closed here to release its connection
                // before control leaves the callback thread.
                response.close();
                // This runs on the OkHttp callback thread: the queue and the screen are changed on
                // the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (subida) {
                        arrayPhotos = DeleteItemJsonArray.remove(0, arrayPhotos);
                        sharedPhotos.saveJsonArray(arrayPhotos, context.getString(R.string.shared_photos));
                        sharedPhotos.setArray(arrayPhotos);
                        // The local file is removed only after the server has accepted it; a
                        // failed upload keeps both the file and its queue entry.
                        image.delete();
                        if (conInterfaz)
                            subirEncuestaInterface.actualizarNumFotos(arrayPhotos.length());
                        Log.d("fotos", "Enhorabuena " + arrayPhotos.length());
                        subirEncuestas();
                    } else {
                        if (conInterfaz)
                            subirEncuestaInterface.hideProgress();
                        Toast.makeText(context, context.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Builds a multipart body with the survey id and a size-reduced JPEG, then enqueues it on a
     * new OkHttpClient created for each call; the callback runs on an OkHttp thread.
     */
    Call peticionPost(String foto, String idEncuesta, File path, String url, Callback callback) {
        RequestBody requestBody;
        OkHttpClient okHttpClient = new OkHttpClient();
        ReduceSizeImage reduceSizeImage=new ReduceSizeImage();

        try {
            requestBody=new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("encuesta", idEncuesta)
                    .addFormDataPart("uploads", foto,
                            RequestBody.create(MEDIA_TYPE_JPG, reduceSizeImage.saveBitmapToFile(path)))
                    .build();
        }catch (NullPointerException e){
            Log.d("errorPhoto",foto);
            // This branch runs on the caller's thread rather than in a callback, so the next
            // upload starts before peticionPost returns.
            arrayPhotos = DeleteItemJsonArray.remove(0, arrayPhotos);
            sharedPhotos.saveJsonArray(arrayPhotos, context.getString(R.string.shared_photos));
            sharedPhotos.setArray(arrayPhotos);
            subirEncuestas();
            // Null tells the caller that no request was enqueued.
            return null;
        }


        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        // Asynchronous: the returned Call can be cancelled, but requestImages ignores it.
        call.enqueue(callback);
        return call;
    }

    /**
     * Screen callbacks: the two counts are reported after each removal, and hideProgress is called
     * when a chain ends by finishing or by failing.
     */
    public interface SubirEncuestaInterface {
        void actualizarNumEncuestas(int numEncuestas);

        void hideProgress();

        void actualizarNumFotos(int numFotos);
    }
}

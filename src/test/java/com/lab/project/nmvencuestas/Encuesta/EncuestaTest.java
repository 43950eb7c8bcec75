/*
 * Tests the survey fragment as it sits inside MainActivity, with a prepared device, a survey
 * server on a free port and a saved profile. Each test grants the permissions it wants, opens
 * MainActivity, and takes the fragment as the first one in its manager. It then drives views by id
 * or by built resource name, and answers the permission and camera intents the activity starts.
 * Results are checked in toasts, field errors, the SharedPreferences queues and what the server
 * recorded. Constantes.gps and Constantes.URL are static, so each test sets them itself.
 */
package com.lab.project.nmvencuestas.Encuesta;

import static android.os.Looper.getMainLooper;
import static com.lab.project.nmvencuestas.Dispositivo.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lab.project.nmvencuestas.Dispositivo;
import com.lab.project.nmvencuestas.MenuPrincipal.MainActivity;
import com.lab.project.nmvencuestas.R;
import com.lab.project.nmvencuestas.Utils.Constantes;
import com.lab.project.nmvencuestas.Utils.SharedPreferencesGenerico;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorEncuestas;

/**
 * The survey jobs, from MainActivity as LoginActivity opens it for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class EncuestaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServidorEncuestas servidor;
    private ActivityController<MainActivity> control;
    private MainActivity main;
    private EncuentaFragment encuesta;

    @Before
    public void setUp() throws Exception {
        // Static library state from the test before is cleared, and the providers are created
        // again before every test.
        Dispositivo.preparar();
        // Sets Constantes.URL to the new server. The server is stopped in tearDown so the next
        // test starts its own.
        servidor = Dispositivo.conectar();
        // Static, so it would otherwise keep a position from an earlier test. The GPS test expects
        // null after a denial.
        Constantes.gps = null;
        // The user "ana" shows up in photo names as foto_ana_..., and clientenmv "Norte" is
        // expected back as cteuser.
        Dispositivo.guardarPerfil("{\"user\":\"ana\",\"proyecto\":\"Tiendas\",\"empresacliente\":\"NMV\",\"clientenmv\":\"Norte\"}");
    }

    @After
    public void tearDown() {
        servidor.detener();
    }

    private void abrir(String... permisos) {
        // Permissions are granted before the activity is built, so whatever it checks during
        // creation already sees them.
        shadowOf(app).grantPermissions(permisos);
        control = Robolectric.buildActivity(MainActivity.class).setup();
        main = control.get();
        encuesta = (EncuentaFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Keeps question and answer arrays before opening, the opposite of the case
     * sinSetsGuardados... tests, where nothing is kept and the sets are downloaded.
     */
    private void abrirConSetsGuardados() throws Exception {
        new SharedPreferencesGenerico(app, "preguntas").saveJsonArray(new JSONArray("[{\"numero\":1}]"), "preguntas");
        new SharedPreferencesGenerico(app, "respuestas").saveJsonArray(new JSONArray("[{\"numero\":7}]"), "respuestas");
        abrir(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private View vista(String nombre) {
        // Gives null when the layout has no view of that name. responderTodo relies on this to
        // tell text questions from radio questions.
        return main.findViewById(main.getResources().getIdentifier(nombre, "id", main.getPackageName()));
    }

    private void tocar(int id) {
        main.findViewById(id).performClick();
        // Idling the main looper lets work the click posted run before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void responderTodo() {
        // For each of the 39 questions, a text field is filled if edit_preguntaN exists; otherwise
        // the first radio option is clicked. Question 7 has no text field, so radio_pregunta7_1 is
        // clicked, and the first test expects it to arrive as "Cajonero".
        for (int n = 1; n <= 39; n++) {
            View texto = vista("edit_pregunta" + n);
            if (texto != null) {
                ((EditText) texto).setText("respuesta " + n);
            } else {
                vista("radio_pregunta" + n + "_1").performClick();
            }
        }
    }

    /**
     * The next photo the fragment asked the camera for, past the permission dialogs; null if none.
     */
    private Intent captura() {
        Intent intent;
        // Skips intents that are not image captures, such as permission requests. Gives null once
        // the started-activity list runs out.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));
        return intent;
    }

    private void tomarFoto() throws Exception {
        tocar(R.id.button_image);
        // fotografiar writes a 1200x900 JPEG to the capture's output Uri and returns RESULT_OK to
        // the activity.
        Dispositivo.fotografiar(main, captura());
    }

    private JSONArray cola(int nombre) {
        // nombre is a string resource id; its text is the preference file name of the queue.
        return new SharedPreferencesGenerico(app, app.getString(nombre)).getArray();
    }

    @Test
    public void unaEncuestaCompletaSeGuardaSeLimpiaYSubeConSuFoto() throws Exception {
        abrirConSetsGuardados();
        // Set directly after opening, so the saved survey carries this position whatever the
        // location updates did.
        Constantes.gps = "4.6,-74.1";
        responderTodo();
        tomarFoto();
        // The image view is filled later, not inside the activity-result call, so the test waits
        // for it.
        assertTrue(esperar(() -> encuesta.image_1.getDrawable() != null));
        tocar(R.id.button_encuesta);

        assertEquals("Registro guardado", ShadowToast.getTextOfLatestToast());
        // After a save, the form is emptied: the text is blank and the radio group reports -1,
        // meaning nothing checked.
        assertEquals("", encuesta.edit_pregunta1.getText().toString());
        assertEquals(-1, encuesta.radio_pregunta7.getCheckedRadioButtonId());
        // The upload follows the save, so the test waits until the photo has reached the server
        // and has left the photo queue.
        assertTrue(esperar(() -> servidor.fotos.size() == 1 && cola(R.string.shared_photos).length() == 0));
        Map<String, String> recibida = servidor.encuestas.get(0);
        assertEquals("Cajonero", recibida.get("p7"));
        assertEquals("respuesta 39", recibida.get("p39"));
        assertEquals("4.6,-74.1", recibida.get("gps"));
        assertEquals("Norte", recibida.get("cteuser"));
        // Photos are recorded per survey id. The name is foto_, the user, 14 digits, and the
        // photo's index, 1 for the first.
        String foto = servidor.fotos.get(recibida.get("idencuesta")).keySet().iterator().next();
        assertTrue(foto, foto.matches("foto_ana_\\d{14}_1\\.jpeg"));
        assertEquals(0, cola(R.string.shared_encuestas).length());
    }

    @Test
    public void pidePermisosYNoTomaMasDeCuatroFotos() throws Exception {
        // Only location is granted, so the camera button has to ask for CAMERA first.
        abrir(Manifest.permission.ACCESS_FINE_LOCATION);
        // the photos' folder can't be made: its name leads to a place under a plain file
        File imagenes = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File archivo = new File(imagenes, "archivo");
        assertTrue(archivo.createNewFile());
        Path carpeta = Files.createSymbolicLink(new File(imagenes, "NMV Encuesta").toPath(), archivo.toPath().resolve("x"));
        tocar(R.id.button_image);
        Intent pedido = shadowOf(main).getNextStartedActivity();
        // The first name in the permission request must be CAMERA.
        assertEquals(Manifest.permission.CAMERA, pedido.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        Dispositivo.contestarPermisos(main, pedido, true);
        // Even with the permission granted, no capture starts because the folder could not be
        // made. The toast says so.
        assertNull(captura());
        assertEquals("No se pudo crear la carpeta de fotos", ShadowToast.getTextOfLatestToast());
        // Deleting the link frees the folder name, so the four photos below can be saved.
        Files.delete(carpeta);
        for (int i = 1; i <= 4; i++) {
            tomarFoto();
        }
        // Four captures fill image_1 to image_4.
        assertTrue(esperar(() -> encuesta.image_4.getDrawable() != null));
        tocar(R.id.button_image);
        // A fifth click starts no capture and only shows the limit toast.
        assertNull(captura());
        assertEquals("M\u00e1ximo de fotos permitidas", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guardaLaUltimaPosicionDelGpsSoloConPermiso() throws Exception {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location posicion = new Location(LocationManager.GPS_PROVIDER);
        posicion.setLatitude(4.6);
        posicion.setLongitude(-74.1);
        // The first round denies and the second grants. Each round opens a new MainActivity and
        // takes the first started intent as its permission request.
        for (boolean conceder : new boolean[]{false, true}) {
            abrir();
            Dispositivo.contestarPermisos(main, shadowOf(main).getNextStartedActivity(), conceder);
            shadowOf(gps).simulateLocation(posicion);
            shadowOf(getMainLooper()).idle();
            // A denial leaves the value null from setUp. A grant stores the position as
            // "latitude,longitude", here "4.6,-74.1".
            assertEquals(conceder ? "4.6,-74.1" : null, Constantes.gps);
        }
    }

    @Test
    public void sinRespuestasOSinFotoMarcaLoQueFaltaYNoGuarda() throws Exception {
        abrirConSetsGuardados();
        // Saving with nothing answered and no photo marks every one of the 39 layouts with
        // empty_field and shows the photo toast.
        tocar(R.id.button_encuesta);
        for (int n = 1; n <= 39; n++) {
            assertEquals("pregunta " + n, app.getString(R.string.empty_field), ((TextInputLayout) vista("textInputPregunta" + n)).getError());
        }
        assertEquals("Tomar por lo menos una foto", ShadowToast.getTextOfLatestToast());

        encuesta.edit_pregunta1.setText("x");
        // Typing into a field clears its error at once.
        assertNull(encuesta.textInputPregunta1.getError());
        responderTodo();
        tocar(R.id.radio_pregunta7_7);
        assertNull(encuesta.textInputPregunta7.getError());
        // Option 7 of question 7 brings up an extra field that must be answered too.
        assertEquals(View.VISIBLE, encuesta.textInputPregunta7_7_1.getVisibility());
        // a capture cancelled in the camera is no photo
        tocar(R.id.button_image);
        // A cancelled capture must not count as a photo.
        shadowOf(main).receiveResult(captura(), Activity.RESULT_CANCELED, null);
        // Clears earlier toasts so the check below sees the toast from this save, not the
        // identical one from before.
        ShadowToast.reset();
        tocar(R.id.button_encuesta);
        assertEquals(app.getString(R.string.empty_field), encuesta.textInputPregunta7_7_1.getError());
        assertEquals("Tomar por lo menos una foto", ShadowToast.getTextOfLatestToast());
        // Nothing is queued while a check fails.
        assertEquals(0, cola(R.string.shared_encuestas).length());

        encuesta.edit_pregunta7_7_1.setText("Ferreteria");
        tomarFoto();
        tocar(R.id.button_encuesta);
        assertTrue(esperar(() -> servidor.fotos.size() == 1));
        // The extra field's text, not the option, is sent as p7.
        assertEquals("Ferreteria", servidor.encuestas.get(0).get("p7"));
        assertTrue(servidor.fotos.values().iterator().next().keySet().iterator().next().endsWith("_1.jpeg"));
    }

    @Test
    public void sinSetsGuardadosLosPideYLosGuardaOAvisaSiElProyectoNoTiene() throws Exception {
        abrir();
        // With no sets kept, opening shows the download dialog at once.
        assertEquals(app.getString(R.string.descargando_encuesta), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(esperar(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The server's sets for project "Tiendas" give 4 question entries and 2 answer entries,
        // and both are kept.
        assertEquals(4, cola(R.string.shared_preguntas).length());
        assertEquals(2, cola(R.string.shared_respuestas).length());
        // The last child of the fragment's container must be a plain TextView.
        assertEquals(TextView.class, encuesta.linear.getChildAt(encuesta.linear.getChildCount() - 1).getClass());

        // commit writes synchronously, so the next open finds both stores empty.
        app.getSharedPreferences("preguntas", 0).edit().clear().commit();
        app.getSharedPreferences("respuestas", 0).edit().clear().commit();
        // Project "Otro" has no sets on the server. The expected result is the error_test toast, a
        // closed dialog and nothing kept.
        Dispositivo.guardarPerfil("{\"user\":\"luis\",\"proyecto\":\"Otro\"}");
        abrir();
        assertTrue(esperar(() -> ShadowToast.showedToast(app.getString(R.string.error_test))));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, cola(R.string.shared_preguntas).length());
    }

    @Test
    public void laSubidaFallidaConservaLaColaYUnaFotoIlegibleSeDescarta() throws Exception {
        // A queued photo whose file does not exist is removed from the queue when the fragment
        // opens, and never reaches the server.
        new SharedPreferencesGenerico(app, "fotos").saveJsonArray(
                new JSONArray("[{\"foto\":\"no_existe.jpeg\",\"idencuesta\":\"ana_1\"}]"), "fotos");
        abrirConSetsGuardados();
        assertTrue(esperar(() -> cola(R.string.shared_photos).length() == 0));
        assertTrue(servidor.fotos.isEmpty());

        // a server that answers the photo with an error status keeps it, and its file
        File foto = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "NMV Encuesta/foto_ana_1_1.jpeg");
        foto.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(foto)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, salida);
        }
        new SharedPreferencesGenerico(app, "fotos").saveJsonArray(
                new JSONArray("[{\"foto\":\"foto_ana_1_1.jpeg\",\"idencuesta\":\"ana_1\"}]"), "fotos");
        // Answers every request with status 500 and no body; -1 means no response body.
        HttpServer roto = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        roto.createContext("/", intercambio -> {
            intercambio.sendResponseHeaders(500, -1);
            intercambio.close();
        });
        roto.start();
        Constantes.URL = "http://127.0.0.1:" + roto.getAddress().getPort() + "/";
        // Pausing and resuming makes the fragment try the queue again, now against the failing
        // server.
        control.pause().resume();
        assertTrue(esperar(() -> ShadowToast.showedToast(app.getString(R.string.error_server))));
        roto.stop(0);
        Constantes.URL = servidor.url();
        assertEquals(1, cola(R.string.shared_photos).length());
        // After the error status, both the queue entry and the file are still there.
        assertTrue(foto.exists());

        // A survey holding only p1 is queued. The working server's answer to it brings the
        // "Problemas subiendo la encuesta" toast.
        new SharedPreferencesGenerico(app, "encuestas").saveJsonArray(new JSONArray("[{\"p1\":\"x\"}]"), "encuestas");
        control.pause().resume();
        assertTrue(esperar(() -> ShadowToast.showedToast("Problemas subiendo la encuesta")));
        servidor.detener();
        // With the server stopped, the retry shows the connection error toast and the survey stays
        // queued.
        control.pause().resume();
        assertTrue(esperar(() -> ShadowToast.showedToast(app.getString(R.string.error_conexion_internet))));
        assertEquals(1, cola(R.string.shared_encuestas).length());
    }
}

/*
 * Tests the upload screen. setUp opens MainActivity, waits for its sets download, then queues two
 * surveys, each with a JPEG on disk. It opens the screen through the menu and checks that both
 * counts read 2. The tests press upload and check the counts, what the server recorded and how
 * many Volley queues exist. One test drives the presenter directly with a callback that records
 * which thread each call arrives on. The last test checks that a stopped server leaves the counts
 * unchanged.
 */
package com.lab.project.nmvencuestas.SubirEncuestas;

import static android.os.Looper.getMainLooper;
import static com.lab.project.nmvencuestas.Dispositivo.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.android.volley.CacheDispatcher;
import com.lab.project.nmvencuestas.Dispositivo;
import com.lab.project.nmvencuestas.MenuPrincipal.MainActivity;
import com.lab.project.nmvencuestas.R;
import com.lab.project.nmvencuestas.Utils.SharedPreferencesGenerico;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorEncuestas;

@RunWith(RobolectricTestRunner.class)
public class SubirEncuestasActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServidorEncuestas servidor;
    private SubirEncuestasActivity pantalla;

    @Before
    public void setUp() throws Exception {
        Dispositivo.preparar();
        servidor = Dispositivo.conectar();
        // This profile has no clientenmv.
        Dispositivo.guardarPerfil("{\"user\":\"ana\",\"proyecto\":\"Tiendas\"}");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity downloads sets when it opens; the queues are written only after its dialog
        // has closed.
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());

        // two surveys saved meanwhile, each with its photo
        JSONArray encuestas = new JSONArray();
        JSONArray fotos = new JSONArray();
        // The same Pictures/"NMV Encuesta" folder the fragment saves into. Each file is named
        // foto_<id>_1.jpeg to match its queue entry.
        File carpeta = new File(Environment.getExternalStorageDirectory(), "Pictures/NMV Encuesta");
        carpeta.mkdirs();
        for (String id : new String[]{"ana_20261201090000", "ana_20261201100000"}) {
            JSONObject encuesta = new JSONObject().put("idencuesta", id).put("fecha", "2026-12-01 09:00:00")
                    .put("cliente", "NMV").put("proyecto", "Tiendas").put("cteuser", "Norte").put("usuario", "ana");
            // Each survey holds answers p1 to p39.
            for (int n = 1; n <= 39; n++) {
                encuesta.put("p" + n, "r" + n);
            }
            encuestas.put(encuesta);
            try (FileOutputStream salida = new FileOutputStream(new File(carpeta, "foto_" + id + "_1.jpeg"))) {
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, salida);
            }
            fotos.put(new JSONObject().put("foto", "foto_" + id + "_1.jpeg").put("idencuesta", id));
        }
        new SharedPreferencesGenerico(app, "encuestas").saveJsonArray(encuestas, "encuestas");
        new SharedPreferencesGenerico(app, "fotos").saveJsonArray(fotos, "fotos");

        shadowOf(main).clickMenuItem(R.id.menu_subir_encuestas);
        // The menu item must start SubirEncuestasActivity. The screen is then built from that same
        // intent.
        Intent abierta = shadowOf(main).getNextStartedActivity();
        assertEquals(SubirEncuestasActivity.class.getName(), abierta.getComponent().getClassName());
        pantalla = Robolectric.buildActivity(SubirEncuestasActivity.class, abierta).setup().get();
        assertEquals("Encuestas por subir: 2", pantalla.tvNumEncuestas.getText().toString());
        assertEquals("Fotos por subir: 2", pantalla.tvNumFotos.getText().toString());
    }

    @After
    public void tearDown() {
        servidor.detener();
    }

    private void subir() throws InterruptedException {
        // Idling lets the click show the dialog. The method then checks the dialog's message and
        // waits for it to close.
        pantalla.findViewById(R.id.bt_subir_encuestas).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.subiendo_encuestas), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(esperar(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /**
     * Each Volley request queue runs one CacheDispatcher thread.
     */
    private static long colasDeVolley() {
        // Counts the CacheDispatcher threads alive in the whole JVM, including ones left by
        // earlier tests.
        return Thread.getAllStackTraces().keySet().stream().filter(hilo -> hilo instanceof CacheDispatcher).count();
    }

    @Test
    public void subeLaColaYMuestraCeroYCero() throws Exception {
        // Taken before the upload because MainActivity and earlier tests may already have started
        // queues.
        long colas = colasDeVolley();
        subir();
        // both surveys went through one request queue, and at most that one was started
        assertTrue(colasDeVolley() <= colas + 1);
        assertEquals("Encuestas por subir: 0", pantalla.tvNumEncuestas.getText().toString());
        assertEquals("Fotos por subir: 0", pantalla.tvNumFotos.getText().toString());
        assertEquals(2, servidor.encuestas.size());
        // The server records photos per survey id, so 2 means each survey's photo arrived.
        assertEquals(2, servidor.fotos.size());
    }

    @Test
    public void laPantallaSabeDeCadaPasoEnElHiloPrincipal() throws Exception {
        List<Thread> hilos = Collections.synchronizedList(new ArrayList<>());
        // Built with the application context instead of the activity, and with a callback that
        // only records the calling thread.
        new SubirEncuestasPresenter(app, new SubirEncuestasPresenter.SubirEncuestaInterface() {
            @Override
            public void actualizarNumEncuestas(int numEncuestas) {
                hilos.add(Thread.currentThread());
            }

            @Override
            public void hideProgress() {
                hilos.add(Thread.currentThread());
            }

            @Override
            public void actualizarNumFotos(int numFotos) {
                hilos.add(Thread.currentThread());
            }
        }).subirEncuestas();
        // two surveys, two photos, then the end of the chain
        assertTrue(esperar(() -> hilos.size() == 5));
        // Every recorded callback must have run on the main looper's thread.
        for (Thread hilo : hilos) {
            assertEquals(getMainLooper().getThread(), hilo);
        }
    }

    @Test
    public void conElServidorCaidoLosNumerosQuedanYElDialogoSeCierra() throws Exception {
        // Stopped before the click, so every request fails: the toast is the connection error, and
        // both counts stay at 2.
        servidor.detener();
        subir();
        assertEquals(app.getString(R.string.error_conexion_internet), ShadowToast.getTextOfLatestToast());
        assertEquals("Encuestas por subir: 2", pantalla.tvNumEncuestas.getText().toString());
        assertEquals("Fotos por subir: 2", pantalla.tvNumFotos.getText().toString());
    }
}

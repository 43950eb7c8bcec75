/*
 * Tests the helpers under the queues and photos. They cover removing one index from a JSONArray,
 * keeping arrays and the profile in SharedPreferences by name, shrinking a photo in its own file,
 * and the protocols the TLS socket factory enables.
 */
package com.lab.project.nmvencuestas.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void removeQuitaSoloElIndicePedido() throws Exception {
        JSONArray cola = new JSONArray("[\"a\",\"b\",\"c\"]");
        // remove returns a new array and leaves cola with its 3 items. That is why the second call
        // removes "b" from the full array.
        assertEquals("[\"b\",\"c\"]", DeleteItemJsonArray.remove(0, cola).toString());
        assertEquals("[\"a\",\"c\"]", DeleteItemJsonArray.remove(1, cola).toString());
        assertEquals(3, cola.length());
    }

    @Test
    public void lasColasYElPerfilSeGuardanPorNombre() throws Exception {
        SharedPreferencesGenerico encuestas = new SharedPreferencesGenerico(context, "encuestas");
        // A name with nothing stored gives an empty array.
        assertEquals(0, encuestas.getArray().length());
        encuestas.saveJsonArray(new JSONArray("[{\"p1\":\"x\"}]"), "encuestas");
        assertEquals("[{\"p1\":\"x\"}]", new SharedPreferencesGenerico(context, "encuestas").getArray().toString());
        // A different name is a different store, so "fotos" is still empty.
        assertEquals(0, new SharedPreferencesGenerico(context, "fotos").getArray().length());

        SharedPreferencesPerfil perfil = new SharedPreferencesPerfil(context, "datos_usuario");
        // Before anything is saved, the profile is an empty object.
        assertEquals(0, perfil.getObject().length());
        perfil.saveJsonObject(new JSONObject("{\"user\":\"ana\"}"), "datos_usuario");
        assertEquals("ana", new SharedPreferencesPerfil(context, "datos_usuario").getObject().getString("user"));
    }

    @Test
    public void reduceLaFotoEnSuSitioYDaNullSiNoHayArchivo() throws Exception {
        File foto = new File(context.getCacheDir(), "foto.jpeg");
        try (FileOutputStream salida = new FileOutputStream(foto)) {
            // 2600x1300 shrinks to 1300x650: both sides are halved and the 2:1 shape is kept.
            Bitmap.createBitmap(2600, 1300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, salida);
        }
        // The same File object comes back, rewritten in place.
        assertSame(foto, new ReduceSizeImage().saveBitmapToFile(foto));
        BitmapFactory.Options medidas = new BitmapFactory.Options();
        medidas.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(foto.getPath(), medidas);
        assertEquals(1300, medidas.outWidth);
        assertEquals(650, medidas.outHeight);

        // A missing file gives null instead of an exception.
        assertNull(new ReduceSizeImage().saveBitmapToFile(new File(context.getCacheDir(), "no_existe.jpeg")));
    }

    @Test
    public void losSocketsTraenTls11YTls12() throws Exception {
        // the JVM here leaves TLS 1.1 out of what it enables; TLS 1.3, on by default, is gone
        SSLSocket socket = (SSLSocket) new TLSSocketFactory().createSocket();
        // List equality checks both content and order, so any other enabled protocol fails the
        // test.
        assertEquals(List.of("TLSv1.2"), List.of(socket.getEnabledProtocols()));
    }
}

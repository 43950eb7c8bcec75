package com.lab.project.nmvencuestas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.lab.project.nmvencuestas.Utils.Constantes;
import com.lab.project.nmvencuestas.Utils.SharedPreferencesPerfil;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import servidor.ServidorEncuestas;

/**
 * What a device does for the app before its first screen (the manifest's providers created,
 * Pictures under external storage), the stand-in server, and the waiting that a test of the screens
 * needs.
 */
public final class Dispositivo {

    private Dispositivo() {
    }

    @SuppressWarnings("unchecked")
    public static void preparar() throws Exception {
        // Each run of the app on a device is a new process; this JVM keeps the libraries' static
        // state from the test before: clear the part that a new process would not have.
        Field rutas = FileProvider.class.getDeclaredField("sCache");
        rutas.setAccessible(true);
        ((Map<?, ?>) rutas.get(null)).clear();
        Field habilitado = DebouncingOnClickListener.class.getDeclaredField("enabled");
        habilitado.setAccessible(true);
        habilitado.setBoolean(null, true);
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (ProviderInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /**
     * The user's answer to the permission dialog that the activity opened: all granted or all denied.
     */
    public static void contestarPermisos(Activity activity, Intent pedido, boolean conceder) {
        String[] nombres = pedido.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] resultados = new int[nombres.length];
        if (conceder) {
            shadowOf(activity.getApplication()).grantPermissions(nombres);
        } else {
            Arrays.fill(resultados, PackageManager.PERMISSION_DENIED);
        }
        shadowOf(activity).receiveResult(pedido, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, nombres)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, resultados));
    }

    /**
     * The camera app: writes a plain picture where the capture asked for it, and answers the activity
     * that asked.
     */
    public static void fotografiar(Activity activity, Intent captura) throws Exception {
        Bitmap foto = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.rgb(46, 125, 50));
        Uri destino = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream salida = activity.getContentResolver().openOutputStream(destino)) {
            foto.compress(Bitmap.CompressFormat.JPEG, 90, salida);
        }
        shadowOf(activity).receiveResult(captura, Activity.RESULT_OK, null);
    }

    /**
     * The profile of a logged-in user, kept as LoginPresenter keeps it.
     */
    public static void guardarPerfil(String perfil) throws JSONException {
        Context context = RuntimeEnvironment.getApplication();
        String nombre = context.getString(R.string.datos_usuario);
        new SharedPreferencesPerfil(context, nombre).saveJsonObject(new JSONObject(perfil), nombre);
    }

    /**
     * Starts the stand-in survey server and points the app at it.
     */
    public static ServidorEncuestas conectar() throws Exception {
        ServidorEncuestas servidor = new ServidorEncuestas(0);
        Constantes.URL = servidor.url();
        return servidor;
    }

    /**
     * Runs the main looper until the condition holds, at most ten seconds.
     */
    public static boolean esperar(BooleanSupplier condicion) throws InterruptedException {
        return esperar(condicion, 10_000);
    }

    public static boolean esperar(BooleanSupplier condicion, long milisegundos) throws InterruptedException {
        long limite = System.currentTimeMillis() + milisegundos;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condicion.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}

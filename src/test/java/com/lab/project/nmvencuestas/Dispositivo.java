package com.lab.project.nmvencuestas;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lab.project.nmvencuestas.Utils.Constantes;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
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
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (ProviderInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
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

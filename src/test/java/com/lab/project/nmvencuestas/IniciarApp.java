package com.lab.project.nmvencuestas;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lab.project.nmvencuestas.Login.LoginActivity;
import com.lab.project.nmvencuestas.Utils.Constantes;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorEncuestas;

/**
 * The start: runs the app the way its host, Robolectric, runs it, from LoginActivity, and prints
 * each screen it shows. Not a test (surefire runs it only when named):
 *   mvn -B test -Dtest=IniciarApp -Dpasos="editEmail=ana;editPassword=clave;bt_ingresar"
 * Each step of -Dpasos, split at ';': "id=text" types into the view with that id, "id" taps it
 * (a view, or an item of the options menu), "atras" goes back, "reiniciar" closes the app and
 * opens it again, "apagar" and "encender" stop and start the stand-in survey server, which it
 * starts and points the app at first. A permission the app asks for is granted, and a photo the
 * app asks the camera for is taken, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    private final Deque<ActivityController<? extends Activity>> pantallas = new ArrayDeque<>();
    private int toasts;
    private Activity impresa;
    private ServidorEncuestas servidor;

    @Test
    public void iniciar() throws Exception {
        Dispositivo.preparar();
        servidor = Dispositivo.conectar();
        System.out.println("Servidor de encuestas (stand-in) en " + servidor.url());
        pantallas.push(Robolectric.buildActivity(LoginActivity.class).setup());
        seguir();
        String[] pasos = System.getProperty("pasos", "").split(";");
        for (int i = 0; i < pasos.length; i++) {
            if (!pasos[i].isBlank()) {
                System.out.println("> " + pasos[i].trim());
                boolean espera = dar(pasos[i].trim());
                if (i == pasos.length - 1) {
                    impresa = null;
                } else if (!espera) {
                    continue;
                }
                seguir();
            }
        }
        apagar();
    }

    /**
     * Stops the stand-in, after printing what it received.
     */
    private void apagar() {
        if (servidor != null) {
            System.out.println("El servidor recibió " + servidor.encuestas.size() + " encuesta(s): " + servidor.encuestas);
            servidor.fotos.forEach((encuesta, fotos) -> System.out.println("  fotos de " + encuesta + ": " + fotos.keySet()));
            servidor.detener();
            servidor = null;
        }
    }

    private Activity actual() {
        return pantallas.peek().get();
    }

    /**
     * Does the step; false when it only typed or chose an option, which the app answers at once.
     */
    private boolean dar(String paso) throws Exception {
        String[] partes = paso.split("=", 2);
        if (partes[0].equals("atras")) {
            actual().onBackPressed();
            return true;
        }
        if (partes[0].equals("apagar")) {
            apagar();
            return false;
        }
        if (partes[0].equals("encender")) {
            servidor = new ServidorEncuestas(URI.create(Constantes.URL).getPort());
            return false;
        }
        if (partes[0].equals("reiniciar")) {
            while (!pantallas.isEmpty()) {
                pantallas.pop().pause().stop().destroy();
            }
            pantallas.push(Robolectric.buildActivity(LoginActivity.class).setup());
            return true;
        }
        int id = actual().getResources().getIdentifier(partes[0], "id", actual().getPackageName());
        View vista = actual().findViewById(id);
        if (partes.length == 2) {
            ((EditText) vista).setText(partes[1]);
        } else if (vista != null) {
            vista.performClick();
        } else {
            shadowOf(actual()).clickMenuItem(id);
        }
        shadowOf(getMainLooper()).idle();
        return vista == null || !(partes.length == 2 || vista instanceof CompoundButton);
    }

    /**
     * Lets the app work until it waits for the user, answering what a device would, then prints what
     * it shows: the whole screen when it is a new one.
     */
    @SuppressWarnings("unchecked")
    private void seguir() throws Exception {
        for (int vuelta = 0; vuelta < 10; vuelta++) {
            Dispositivo.esperar(() -> false, 1_500);
            Intent intent = shadowOf(actual()).getNextStartedActivity();
            if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                Dispositivo.contestarPermisos(actual(), intent, true);
            } else if (intent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                Dispositivo.fotografiar(actual(), intent);
            } else if (intent != null) {
                Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                pantallas.push(Robolectric.buildActivity(clase, intent).setup());
            } else if (actual().isFinishing()) {
                pantallas.pop().pause().stop().destroy();
                if (pantallas.isEmpty()) {
                    System.out.println("(la app se cerró)");
                    return;
                }
                pantallas.peek().restart().start().resume();
            } else if (intent == null) {
                break;
            }
        }
        imprimir(actual() != impresa);
    }

    private void imprimir(boolean completa) {
        StringBuilder texto = new StringBuilder();
        if (completa) {
            impresa = actual();
            texto.append("==== ").append(actual().getClass().getSimpleName()).append(": ").append(actual().getTitle()).append('\n');
        }
        describir(actual().findViewById(android.R.id.content), texto, completa);
        Menu menu = new RoboMenu(actual());
        actual().onCreateOptionsMenu(menu);
        for (int i = 0; completa && i < menu.size(); i++) {
            texto.append("(menú) ").append(menu.getItem(i).getTitle()).append(" [")
                    .append(actual().getResources().getResourceEntryName(menu.getItem(i).getItemId())).append("]\n");
        }
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo instanceof ProgressDialog && dialogo.isShowing()) {
            texto.append("(espere) ").append(shadowOf((ProgressDialog) dialogo).getMessage()).append('\n');
        }
        if (ShadowToast.shownToastCount() > toasts) {
            texto.append("(aviso) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        toasts = ShadowToast.shownToastCount();
        System.out.print(texto);
    }

    /**
     * The whole screen, or only the fields marked with an error.
     */
    private static void describir(View vista, StringBuilder texto, boolean completa) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!completa) {
            if (vista instanceof TextInputLayout && ((TextInputLayout) vista).getError() != null) {
                texto.append("(marcada) ").append(vista.getResources().getResourceEntryName(vista.getId()))
                        .append(": ").append(((TextInputLayout) vista).getError()).append('\n');
            }
        } else if (vista instanceof EditText) {
            texto.append(((EditText) vista).getHint()).append(": [").append(((EditText) vista).getText()).append("]\n");
        } else if (vista instanceof RadioButton) {
            texto.append(((RadioButton) vista).isChecked() ? "  (x) " : "  ( ) ").append(((RadioButton) vista).getText()).append('\n');
        } else if (vista instanceof Button) {
            texto.append("[ ").append(((Button) vista).getText()).append(" ]\n");
        } else if (vista instanceof TextView && ((TextView) vista).length() > 0) {
            texto.append(((TextView) vista).getText()).append('\n');
        } else if (vista instanceof ImageView && vista.getId() != View.NO_ID) {
            Drawable imagen = ((ImageView) vista).getDrawable();
            texto.append(vista.getResources().getResourceEntryName(vista.getId()))
                    .append(imagen == null || imagen instanceof ColorDrawable ? ": (sin foto)\n" : ": (foto)\n");
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                describir(((ViewGroup) vista).getChildAt(i), texto, completa);
            }
        }
    }
}

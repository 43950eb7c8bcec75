/*
 * Drives the login screen under Robolectric against a local survey server. setUp starts the server
 * through Dispositivo.conectar, after Dispositivo.preparar, and tearDown stops it. Tests fill both
 * fields and press login through ingresar, then poll with esperar for effects that come after the
 * server answers: the screen finishing and opening MainActivity, a stored profile, or an error
 * toast. One test skips the form by storing a profile first, and one checks the empty-field error
 * shown before anything is sent.
 */
package com.lab.project.nmvencuestas.Login;

import static com.lab.project.nmvencuestas.Dispositivo.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lab.project.nmvencuestas.Dispositivo;
import com.lab.project.nmvencuestas.MenuPrincipal.MainActivity;
import com.lab.project.nmvencuestas.R;
import com.lab.project.nmvencuestas.Utils.SharedPreferencesPerfil;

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
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ServidorEncuestas servidor;

    @Before
    public void setUp() throws Exception {
        Dispositivo.preparar();
        servidor = Dispositivo.conectar();
    }

    @After
    public void tearDown() {
        servidor.detener();
    }

    /**
     * Sets both fields directly, presses the login button and runs the tasks queued on the main
     * looper. The server's reply can come later, so callers still wait with esperar. Returns the
     * same activity so a test can build and submit in one line.
     */
    private LoginActivity ingresar(LoginActivity login, String usuario, String clave) {
        login.editEmail.setText(usuario);
        login.editPassword.setText(clave);
        login.findViewById(R.id.bt_ingresar).performClick();
        shadowOf(getMainLooper()).idle();
        return login;
    }

    @Test
    public void ingresarGuardaElPerfilYAbreElMenu() throws Exception {
        LoginActivity login = ingresar(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ana", "clave123");
        // The login screen finishing is taken as the sign that the login round trip completed.
        assertTrue(esperar(login::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        JSONObject perfil = new SharedPreferencesPerfil(context, context.getString(R.string.datos_usuario)).getObject();
        assertEquals("Tiendas", perfil.getString("proyecto"));
        // The server strips the password from the user record before answering, so none should
        // reach the stored profile.
        assertFalse(perfil.has("password"));
    }

    @Test
    public void conPerfilGuardadoAbreElMenuConLaEncuesta() throws Exception {
        // Stored before the activity is built, so setup alone starts MainActivity without any
        // click.
        Dispositivo.guardarPerfil("{\"user\":\"ana\",\"proyecto\":\"Tiendas\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get();
        assertNotNull(main.findViewById(R.id.textInputPregunta39));
    }

    @Test
    public void claveErradaYServidorCaidoMuestranSuAvisoYSeQueda() throws Exception {
        LoginActivity login = ingresar(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ana", "otra");
        assertTrue(esperar(() -> ShadowToast.showedToast(context.getString(R.string.error_user))));
        servidor.detener();
        ingresar(login, "ana", "clave123");
        assertTrue(esperar(() -> ShadowToast.showedToast(context.getString(R.string.error_conexion_internet))));
        // Neither the rejected login nor the failed connection started an activity, and the
        // profile store stays empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, new SharedPreferencesPerfil(context, context.getString(R.string.datos_usuario)).getObject().length());
    }

    @Test
    public void unCampoVacioSeMarcaHastaEscribirYNoSeEnvia() {
        LoginActivity login = ingresar(Robolectric.buildActivity(LoginActivity.class).setup().get(), "", "clave123");
        // The error is set by the click itself, so no waiting is needed; the filled password field
        // gets none.
        assertEquals(context.getString(R.string.empty_field), login.textInputEmail.getError());
        assertNull(login.textInputPassword.getError());
        assertNull(ShadowDialog.getLatestDialog());
        login.editEmail.setText("a");
        // Editing the field clears the error without another click.
        assertNull(login.textInputEmail.getError());
    }
}

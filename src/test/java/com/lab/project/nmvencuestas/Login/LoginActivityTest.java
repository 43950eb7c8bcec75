package com.lab.project.nmvencuestas.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lab.project.nmvencuestas.Dispositivo;
import com.lab.project.nmvencuestas.MenuPrincipal.MainActivity;
import com.lab.project.nmvencuestas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        Dispositivo.preparar();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void conPerfilGuardadoAbreElMenuConLaEncuesta() throws Exception {
        context.getSharedPreferences(context.getString(R.string.datos_usuario), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.datos_usuario), "{\"user\":\"ana\",\"proyecto\":\"Tiendas\"}").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get();
        assertNotNull(main.findViewById(R.id.textInputPregunta39));
    }
}

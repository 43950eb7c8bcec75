package com.lab.project.nmvencuestas.MenuPrincipal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lab.project.nmvencuestas.Encuesta.EncuentaFragment;

/**
 * The screen that LoginActivity opens: it hosts the survey form.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EncuentaFragment())
                    .commit();
        }
    }
}

/*
 * Hosts the survey form and keeps Constantes.gps current while the activity lives. onCreate adds
 * the form fragment. If fine location is already granted it starts GPS updates at once; otherwise
 * it asks, and onRequestPermissionsResult starts them once the user grants it. Each fix overwrites
 * the shared string, so a survey saved later reads the last position received, or null if none has
 * come yet. onDestroy stops the updates.
 */
package com.lab.project.nmvencuestas.MenuPrincipal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lab.project.nmvencuestas.Encuesta.EncuentaFragment;
import com.lab.project.nmvencuestas.R;
import com.lab.project.nmvencuestas.SubirEncuestas.SubirEncuestasActivity;
import com.lab.project.nmvencuestas.Utils.Constantes;

/**
 * The screen that LoginActivity opens: it hosts the survey form, keeps the latest GPS fix in
 * Constantes.gps for the surveys saved meanwhile, and opens the upload screen from its menu.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {

    /**
     * Lets onRequestPermissionsResult match the answer to the request made in onCreate.
     */
    private static final int ID_REQUEST_PERMISO_GPS = 102;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the form fragment itself, and adding it
        // again would stack a second form over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EncuentaFragment())
                    .commit();
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            escucharGps();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ID_REQUEST_PERMISO_GPS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_subir_encuestas) {
            startActivity(new Intent(this, SubirEncuestasActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("MissingPermission")
    private void escucharGps() {
        // Only reached once the permission has been seen or granted. Asks for a fix at most every
        // 5000 ms with no minimum distance, so small moves still update the position.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled dialog gives an empty result array. That case and a denial both leave
        // updates off, so Constantes.gps keeps its earlier value.
        if (requestCode == ID_REQUEST_PERMISO_GPS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            escucharGps();
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // For example, latitude 4.6 and longitude -74.1 give "4.6,-74.1".
        Constantes.gps = location.getLatitude() + "," + location.getLongitude();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }
}

/*
 * Shows how many surveys and photos are queued and lets the user upload them. The counts are read
 * from the presenter once in onCreate. A click opens a progress dialog and hands the upload to the
 * presenter, which reports back through the SubirEncuestaInterface callbacks to refresh both
 * counts and to close the dialog.
 */
package com.lab.project.nmvencuestas.SubirEncuestas;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lab.project.nmvencuestas.R;

/**
 * Shows how many surveys and photos wait in the queue and uploads them on demand.
 */
public class SubirEncuestasActivity extends AppCompatActivity implements SubirEncuestasPresenter.SubirEncuestaInterface {

    @BindView(R.id.tv_num_encuestas) TextView tvNumEncuestas;
    @BindView(R.id.tv_num_fotos) TextView tvNumFotos;
    private SubirEncuestasPresenter subirEncuestasPresenter;
    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subir_encuestas);
        ButterKnife.bind(this);
        // The activity is passed twice, once as the Context and once as the callback that receives
        // the counts and hideProgress.
        subirEncuestasPresenter = new SubirEncuestasPresenter(this, this);
        actualizarNumEncuestas(subirEncuestasPresenter.getLengthEncuestas());
        actualizarNumFotos(subirEncuestasPresenter.getLengthPhotos());
    }

    @OnClick(R.id.bt_subir_encuestas)
    public void subirEncuestas() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.subiendo_encuestas));
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown only while the activity is not finishing, but the upload below
        // starts either way.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
        // The dialog is already up when this call starts, so hideProgress from the presenter has a
        // dialog to dismiss.
        subirEncuestasPresenter.subirEncuestas();
    }

    @Override
    public void actualizarNumEncuestas(int numEncuestas) {
        tvNumEncuestas.setText(getString(R.string.encuestas_por_subir, numEncuestas));
    }

    @Override
    public void actualizarNumFotos(int numFotos) {
        tvNumFotos.setText(getString(R.string.fotos_por_subir, numFotos));
    }

    @Override
    public void hideProgress() {
        // The null check covers a hideProgress that comes before any click. The isShowing check
        // covers a dialog that was never shown or is already dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

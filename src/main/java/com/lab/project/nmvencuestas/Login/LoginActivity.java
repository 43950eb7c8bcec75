/*
 * Login screen that checks the two fields, asks LoginPresenter to authenticate and moves to
 * MainActivity once a profile exists. On creation it binds views, wires text watchers that clear
 * field errors, and lets the presenter skip straight to the menu when a profile is already stored.
 * The presenter calls back through hideProgress and menuPrincipal, the two methods of
 * LoginInterface.
 */
package com.lab.project.nmvencuestas.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lab.project.nmvencuestas.MenuPrincipal.MainActivity;
import com.lab.project.nmvencuestas.R;

public class LoginActivity extends AppCompatActivity implements LoginPresenter.LoginInterface {

    private LoginPresenter loginPresenter;
    @BindView(R.id.textInputEmail) TextInputLayout textInputEmail;
    @BindView(R.id.textInputPassword) TextInputLayout textInputPassword;
    @BindView(R.id.editEmail) TextInputEditText editEmail;
    @BindView(R.id.editPassword) TextInputEditText editPassword;
    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before eventEditText, which uses the bound fields.
        ButterKnife.bind(this);
        loginPresenter = new LoginPresenter(this, this);
        eventEditText();
        // If a stored profile exists this calls menuPrincipal, which starts MainActivity and
        // finishes this screen before the user sees the form.
        loginPresenter.verificarProfile();
    }

    private void eventEditText(){
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any empty-field error set by iniciarSesion.
                textInputEmail.setErrorEnabled(false);
                textInputEmail.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPassword.setErrorEnabled(false);
                textInputPassword.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.bt_ingresar)
    public void iniciarSesion(){
        String email = editEmail.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        if(TextUtils.isEmpty(email)){
            textInputEmail.setErrorEnabled(true);
            textInputEmail.setError(getString(R.string.empty_field));
        }
        if(TextUtils.isEmpty(password)){
            textInputPassword.setErrorEnabled(true);
            textInputPassword.setError(getString(R.string.empty_field));
        }else if(!TextUtils.isEmpty(email)) {
            loginPresenter.requestAuthentication(email,password);
            showProgressDialog(getString(R.string.verificando_credenciales));
        }
    }

    /**
     * A new dialog is created on each call; it is not shown while the activity is finishing, so no
     * dialog is attached to a closing window.
     */
    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if(!isFinishing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // The null check covers a callback that arrives before any dialog was created.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void menuPrincipal() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so Back from the menu does not
        // return here.
        finish();
    }
}

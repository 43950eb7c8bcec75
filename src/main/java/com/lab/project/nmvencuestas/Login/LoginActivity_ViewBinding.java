/*
 * Connects LoginActivity's annotated fields and click handler to the views in its layout, and
 * undoes that in unbind. The one-argument constructor uses the activity's decor view as the root
 * for every lookup.
 */
package com.lab.project.nmvencuestas.Login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lab.project.nmvencuestas.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f080050;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time rather than later.
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.textInputEmail, "field 'textInputEmail'", TextInputLayout.class);
    target.textInputPassword = Utils.findRequiredViewAsType(source, R.id.textInputPassword, "field 'textInputPassword'", TextInputLayout.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", TextInputEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_ingresar, "method 'iniciarSesion'");
    view7f080050 = view;
    // DebouncingOnClickListener limits rapid repeated taps so they do not each call iniciarSesion.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iniciarSesion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputEmail = null;
    target.textInputPassword = null;
    target.editEmail = null;
    target.editPassword = null;

    view7f080050.setOnClickListener(null);
    view7f080050 = null;
  }
}

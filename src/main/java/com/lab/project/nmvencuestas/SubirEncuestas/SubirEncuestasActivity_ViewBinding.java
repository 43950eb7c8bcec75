/*
 * Connects the activity's two count fields and its upload button to views in the layout, and
 * undoes that on unbind. If a view is missing from the layout, the constructor throws and names
 * the field or method it was for.
 */
package com.lab.project.nmvencuestas.SubirEncuestas;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lab.project.nmvencuestas.R;

public class SubirEncuestasActivity_ViewBinding implements Unbinder {
  private SubirEncuestasActivity target;

  private View viewSubir;

  @UiThread
  public SubirEncuestasActivity_ViewBinding(SubirEncuestasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubirEncuestasActivity_ViewBinding(final SubirEncuestasActivity target, View source) {
    this.target = target;

    View view;
    target.tvNumEncuestas = Utils.findRequiredViewAsType(source, R.id.tv_num_encuestas, "field 'tvNumEncuestas'", TextView.class);
    target.tvNumFotos = Utils.findRequiredViewAsType(source, R.id.tv_num_fotos, "field 'tvNumFotos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_subir_encuestas, "method 'subirEncuestas'");
    viewSubir = view;
    // The debouncing listener drops a second tap that arrives before the main looper runs again,
    // so a quick double tap starts only one upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subirEncuestas();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubirEncuestasActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumEncuestas = null;
    target.tvNumFotos = null;

    // Clearing the listener stops the button from holding a reference to the activity.
    viewSubir.setOnClickListener(null);
    viewSubir = null;
  }
}

/*
 * Connects an EncuentaFragment to its inflated layout and later disconnects it. The constructor
 * looks up each view by id in the source view, stores it in the matching fragment field, and
 * attaches click listeners to button_image and button_encuesta that call the fragment's
 * capturePhoto and saveEncuesta. The binding keeps the fragment and those two clickable views so
 * that unbind can undo exactly that work. The fragment's view fields hold live views only between
 * construction and unbind, and unbind may run once per binding; a second call throws.
 */
package com.lab.project.nmvencuestas.Encuesta;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lab.project.nmvencuestas.R;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this binding keeps it and calls unbind
 * when the fragment's views go away, releasing every view reference the constructor stored.
 */
public class EncuentaFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null first and uses null as its
     * "already cleared" marker.
     */
    private EncuentaFragment target;
    /**
     * Holds the button_image view so unbind can remove the click listener the constructor attached
     * to it.
     */
    private View view7f080091;
    /**
     * Holds the button_encuesta view so unbind can remove its click listener, which calls
     * saveEncuesta.
     */
    private View view7f080049;

    /**
     * Expected to run on the main thread, once the fragment's layout is inflated, with source as
     * the root that holds every id below. If any id is missing or has the wrong view type,
     * ButterKnife throws an IllegalStateException naming the field, and the fields already
     * assigned stay set on the fragment.
     */
    @UiThread
    public EncuentaFragment_ViewBinding(final EncuentaFragment target, View source) {
        // Saved before any lookups, so unbind has a fragment to clear even though the constructor
        // writes straight into it.
        this.target = target;
        // The quoted description only feeds the error message when this lookup fails; the id and
        // the class decide what is found and the cast applied.
        target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
        // Every question number from 1 to 39 gets a TextInputLayout here, plus an extra one for
        // 7_7_1; question 7's plain layout is bound further down, after the edit fields.
        target.textInputPregunta1 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta1, "field 'textInputPregunta1'", TextInputLayout.class);
        target.textInputPregunta2 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta2, "field 'textInputPregunta2'", TextInputLayout.class);
        target.textInputPregunta3 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta3, "field 'textInputPregunta3'", TextInputLayout.class);
        target.textInputPregunta4 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta4, "field 'textInputPregunta4'", TextInputLayout.class);
        target.textInputPregunta5 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta5, "field 'textInputPregunta5'", TextInputLayout.class);
        target.textInputPregunta6 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta6, "field 'textInputPregunta6'", TextInputLayout.class);
        target.textInputPregunta7_7_1 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta7_7_1, "field 'textInputPregunta7_7_1'", TextInputLayout.class);
        target.textInputPregunta8 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta8, "field 'textInputPregunta8'", TextInputLayout.class);
        target.textInputPregunta9 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta9, "field 'textInputPregunta9'", TextInputLayout.class);
        target.textInputPregunta10 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta10, "field 'textInputPregunta10'", TextInputLayout.class);
        target.textInputPregunta11 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta11, "field 'textInputPregunta11'", TextInputLayout.class);
        target.textInputPregunta12 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta12, "field 'textInputPregunta12'", TextInputLayout.class);
        target.textInputPregunta13 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta13, "field 'textInputPregunta13'", TextInputLayout.class);
        target.textInputPregunta14 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta14, "field 'textInputPregunta14'", TextInputLayout.class);
        target.textInputPregunta15 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta15, "field 'textInputPregunta15'", TextInputLayout.class);
        target.textInputPregunta16 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta16, "field 'textInputPregunta16'", TextInputLayout.class);
        target.textInputPregunta17 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta17, "field 'textInputPregunta17'", TextInputLayout.class);
        target.textInputPregunta18 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta18, "field 'textInputPregunta18'", TextInputLayout.class);
        target.textInputPregunta19 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta19, "field 'textInputPregunta19'", TextInputLayout.class);
        target.textInputPregunta20 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta20, "field 'textInputPregunta20'", TextInputLayout.class);
        target.textInputPregunta21 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta21, "field 'textInputPregunta21'", TextInputLayout.class);
        target.textInputPregunta22 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta22, "field 'textInputPregunta22'", TextInputLayout.class);
        target.textInputPregunta23 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta23, "field 'textInputPregunta23'", TextInputLayout.class);
        target.textInputPregunta24 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta24, "field 'textInputPregunta24'", TextInputLayout.class);
        target.textInputPregunta25 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta25, "field 'textInputPregunta25'", TextInputLayout.class);
        target.textInputPregunta26 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta26, "field 'textInputPregunta26'", TextInputLayout.class);
        target.textInputPregunta27 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta27, "field 'textInputPregunta27'", TextInputLayout.class);
        target.textInputPregunta28 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta28, "field 'textInputPregunta28'", TextInputLayout.class);
        target.textInputPregunta29 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta29, "field 'textInputPregunta29'", TextInputLayout.class);
        target.textInputPregunta30 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta30, "field 'textInputPregunta30'", TextInputLayout.class);
        target.textInputPregunta31 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta31, "field 'textInputPregunta31'", TextInputLayout.class);
        target.textInputPregunta32 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta32, "field 'textInputPregunta32'", TextInputLayout.class);
        target.textInputPregunta33 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta33, "field 'textInputPregunta33'", TextInputLayout.class);
        target.textInputPregunta34 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta34, "field 'textInputPregunta34'", TextInputLayout.class);
        target.textInputPregunta35 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta35, "field 'textInputPregunta35'", TextInputLayout.class);
        target.textInputPregunta36 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta36, "field 'textInputPregunta36'", TextInputLayout.class);
        target.textInputPregunta37 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta37, "field 'textInputPregunta37'", TextInputLayout.class);
        target.textInputPregunta38 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta38, "field 'textInputPregunta38'", TextInputLayout.class);
        target.textInputPregunta39 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta39, "field 'textInputPregunta39'", TextInputLayout.class);
        // Text fields exist only for some questions: 1 to 6, 7_7_1, 8 to 11, 13, 27 to 34 and 37
        // to 39. The remaining numbers are covered by the radio groups bound below.
        target.edit_pregunta1 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta1, "field 'edit_pregunta1'", TextInputEditText.class);
        target.edit_pregunta2 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta2, "field 'edit_pregunta2'", TextInputEditText.class);
        target.edit_pregunta3 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta3, "field 'edit_pregunta3'", TextInputEditText.class);
        target.edit_pregunta4 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta4, "field 'edit_pregunta4'", TextInputEditText.class);
        target.edit_pregunta5 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta5, "field 'edit_pregunta5'", TextInputEditText.class);
        target.edit_pregunta6 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta6, "field 'edit_pregunta6'", TextInputEditText.class);
        // Bound here, in the middle of the edit fields, rather than in numeric order with the
        // other layouts; the position has no effect, since each assignment is independent.
        target.textInputPregunta7 = Utils.findRequiredViewAsType(source, R.id.textInputPregunta7, "field 'textInputPregunta7'", TextInputLayout.class);
        target.edit_pregunta7_7_1 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta7_7_1, "field 'edit_pregunta7_7_1'", TextInputEditText.class);
        target.edit_pregunta8 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta8, "field 'edit_pregunta8'", TextInputEditText.class);
        target.edit_pregunta9 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta9, "field 'edit_pregunta9'", TextInputEditText.class);
        target.edit_pregunta10 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta10, "field 'edit_pregunta10'", TextInputEditText.class);
        target.edit_pregunta11 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta11, "field 'edit_pregunta11'", TextInputEditText.class);
        target.edit_pregunta13 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta13, "field 'edit_pregunta13'", TextInputEditText.class);
        target.edit_pregunta27 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta27, "field 'edit_pregunta27'", TextInputEditText.class);
        target.edit_pregunta28 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta28, "field 'edit_pregunta28'", TextInputEditText.class);
        target.edit_pregunta29 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta29, "field 'edit_pregunta29'", TextInputEditText.class);
        target.edit_pregunta30 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta30, "field 'edit_pregunta30'", TextInputEditText.class);
        target.edit_pregunta31 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta31, "field 'edit_pregunta31'", TextInputEditText.class);
        target.edit_pregunta32 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta32, "field 'edit_pregunta32'", TextInputEditText.class);
        target.edit_pregunta33 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta33, "field 'edit_pregunta33'", TextInputEditText.class);
        target.edit_pregunta34 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta34, "field 'edit_pregunta34'", TextInputEditText.class);
        target.edit_pregunta37 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta37, "field 'edit_pregunta37'", TextInputEditText.class);
        target.edit_pregunta38 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta38, "field 'edit_pregunta38'", TextInputEditText.class);
        target.edit_pregunta39 = Utils.findRequiredViewAsType(source, R.id.edit_pregunta39, "field 'edit_pregunta39'", TextInputEditText.class);
        // Radio groups cover questions 7, 12, 14 to 26, 35 and 36. Together with the edit fields,
        // every question from 1 to 39 has one input control, and question 7 has both this group
        // and edit_pregunta7_7_1.
        target.radio_pregunta7 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta7, "field 'radio_pregunta7'", RadioGroup.class);
        target.radio_pregunta12 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta12, "field 'radio_pregunta12'", RadioGroup.class);
        target.radio_pregunta14 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta14, "field 'radio_pregunta14'", RadioGroup.class);
        target.radio_pregunta15 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta15, "field 'radio_pregunta15'", RadioGroup.class);
        target.radio_pregunta16 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta16, "field 'radio_pregunta16'", RadioGroup.class);
        target.radio_pregunta17 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta17, "field 'radio_pregunta17'", RadioGroup.class);
        target.radio_pregunta18 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta18, "field 'radio_pregunta18'", RadioGroup.class);
        target.radio_pregunta19 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta19, "field 'radio_pregunta19'", RadioGroup.class);
        target.radio_pregunta20 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta20, "field 'radio_pregunta20'", RadioGroup.class);
        target.radio_pregunta21 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta21, "field 'radio_pregunta21'", RadioGroup.class);
        target.radio_pregunta22 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta22, "field 'radio_pregunta22'", RadioGroup.class);
        target.radio_pregunta23 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta23, "field 'radio_pregunta23'", RadioGroup.class);
        target.radio_pregunta24 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta24, "field 'radio_pregunta24'", RadioGroup.class);
        target.radio_pregunta25 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta25, "field 'radio_pregunta25'", RadioGroup.class);
        target.radio_pregunta26 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta26, "field 'radio_pregunta26'", RadioGroup.class);
        target.radio_pregunta35 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta35, "field 'radio_pregunta35'", RadioGroup.class);
        target.radio_pregunta36 = Utils.findRequiredViewAsType(source, R.id.radio_pregunta36, "field 'radio_pregunta36'", RadioGroup.class);
        // The four image views are only bound here; nothing in this binding writes to them or
        // listens on them.
        target.image_1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image_1'", ImageView.class);
        target.image_2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image_2'", ImageView.class);
        target.image_3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image_3'", ImageView.class);
        target.image_4 = Utils.findRequiredViewAsType(source, R.id.image_4, "field 'image_4'", ImageView.class);
        // Looked up as a plain View, since only setOnClickListener is needed. The description
        // names the target method, so a missing button reports which handler could not be wired.
        View view = Utils.findRequiredView(source, R.id.button_image, "method 'capturePhoto'");
        // Kept so unbind can detach the listener; without it the button would still hold a
        // listener that refers to the fragment.
        this.view7f080091 = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous click
        // has finished being handled, so a quick double tap calls capturePhoto once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the constructor's final target parameter rather than this.target, so the
                // call still works after unbind nulls the field. Removing the listener in unbind
                // is what stops this reference from being kept alive.
                target.capturePhoto();
            }
        });
        // Same pattern as button_image: a required lookup, the view stored for unbind, then a
        // debounced listener.
        View view2 = Utils.findRequiredView(source, R.id.button_encuesta, "method 'saveEncuesta'");
        this.view7f080049 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // saveEncuesta receives no arguments. Whatever it saves has to come from the
                // fragment's own bound fields, so those fields must still be set when the button
                // is pressed.
                target.saveEncuesta();
            }
        });
    }

    /**
     * Subclasses that override this must call super, or the fragment's fields and both listeners
     * stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared right away while the local is still used
        // to null the fragment's fields.
        EncuentaFragment target = this.target;
        // A second call finds the field already null, because the first call cleared it below; it
        // throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, so the binding stops holding the fragment and any later
        // call trips the check above.
        this.target = null;
        // Each view field the constructor assigned is reset to null here, so the fragment does not
        // keep its old view tree alive after unbind. Code in the fragment that reads these fields
        // after this point sees null.
        target.scroll = null;
        target.linear = null;
        target.textInputPregunta1 = null;
        target.textInputPregunta2 = null;
        target.textInputPregunta3 = null;
        target.textInputPregunta4 = null;
        target.textInputPregunta5 = null;
        target.textInputPregunta6 = null;
        target.textInputPregunta7_7_1 = null;
        target.textInputPregunta8 = null;
        target.textInputPregunta9 = null;
        target.textInputPregunta10 = null;
        target.textInputPregunta11 = null;
        target.textInputPregunta12 = null;
        target.textInputPregunta13 = null;
        target.textInputPregunta14 = null;
        target.textInputPregunta15 = null;
        target.textInputPregunta16 = null;
        target.textInputPregunta17 = null;
        target.textInputPregunta18 = null;
        target.textInputPregunta19 = null;
        target.textInputPregunta20 = null;
        target.textInputPregunta21 = null;
        target.textInputPregunta22 = null;
        target.textInputPregunta23 = null;
        target.textInputPregunta24 = null;
        target.textInputPregunta25 = null;
        target.textInputPregunta26 = null;
        target.textInputPregunta27 = null;
        target.textInputPregunta28 = null;
        target.textInputPregunta29 = null;
        target.textInputPregunta30 = null;
        target.textInputPregunta31 = null;
        target.textInputPregunta32 = null;
        target.textInputPregunta33 = null;
        target.textInputPregunta34 = null;
        target.textInputPregunta35 = null;
        target.textInputPregunta36 = null;
        target.textInputPregunta37 = null;
        target.textInputPregunta38 = null;
        target.textInputPregunta39 = null;
        target.edit_pregunta1 = null;
        target.edit_pregunta2 = null;
        target.edit_pregunta3 = null;
        target.edit_pregunta4 = null;
        target.edit_pregunta5 = null;
        target.edit_pregunta6 = null;
        target.textInputPregunta7 = null;
        target.edit_pregunta7_7_1 = null;
        target.edit_pregunta8 = null;
        target.edit_pregunta9 = null;
        target.edit_pregunta10 = null;
        target.edit_pregunta11 = null;
        target.edit_pregunta13 = null;
        target.edit_pregunta27 = null;
        target.edit_pregunta28 = null;
        target.edit_pregunta29 = null;
        target.edit_pregunta30 = null;
        target.edit_pregunta31 = null;
        target.edit_pregunta32 = null;
        target.edit_pregunta33 = null;
        target.edit_pregunta34 = null;
        target.edit_pregunta37 = null;
        target.edit_pregunta38 = null;
        target.edit_pregunta39 = null;
        target.radio_pregunta7 = null;
        target.radio_pregunta12 = null;
        target.radio_pregunta14 = null;
        target.radio_pregunta15 = null;
        target.radio_pregunta16 = null;
        target.radio_pregunta17 = null;
        target.radio_pregunta18 = null;
        target.radio_pregunta19 = null;
        target.radio_pregunta20 = null;
        target.radio_pregunta21 = null;
        target.radio_pregunta22 = null;
        target.radio_pregunta23 = null;
        target.radio_pregunta24 = null;
        target.radio_pregunta25 = null;
        target.radio_pregunta26 = null;
        target.radio_pregunta35 = null;
        target.radio_pregunta36 = null;
        target.image_1 = null;
        target.image_2 = null;
        target.image_3 = null;
        target.image_4 = null;
        // Detaching the listener matters even with the fields nulled: the anonymous listener
        // captured the fragment, so a button that outlives this binding would otherwise still keep
        // the fragment alive and could still call capturePhoto.
        this.view7f080091.setOnClickListener(null);
        this.view7f080091 = null;
        // Same release for button_encuesta, so a late click can no longer call saveEncuesta on a
        // fragment whose fields are already null.
        this.view7f080049.setOnClickListener(null);
        this.view7f080049 = null;
    }
}

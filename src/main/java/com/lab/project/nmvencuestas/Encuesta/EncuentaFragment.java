/*
 * Runs a fixed survey form inside MainActivity. It binds the question views, clears each
 * question's error as soon as it is answered, checks every answer on save, and passes the answers
 * plus up to four photo file names to EncuestaPresenter. The presenter is built with this fragment
 * as its callback, and this class implements showForm, hideProgress and registroGuardado for it to
 * call back. The photo flow runs through capturePhoto, getOutputMediaFile and onActivityResult,
 * which share num_photo, the four namePhoto slots and the Uri held in file. Each survey gets an id
 * made from the user and the current time, and every photo name carries that id, so a new id is
 * made only after a save.
 */
package com.lab.project.nmvencuestas.Encuesta;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lab.project.nmvencuestas.MenuPrincipal.MainActivity;
import com.lab.project.nmvencuestas.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by MainActivity, because onAttach casts its context to that class. Acting as
 * EncuestaPresenter.EncuestaInterface lets the presenter reach back into the form without knowing
 * its views.
 */
public class EncuentaFragment extends Fragment implements EncuestaPresenter.EncuestaInterface {

    /**
     * Each TextInputLayout wraps one question and is where that question's empty-field error
     * appears. For the radio questions (7, 12, 14 to 26, 35 and 36) the layout still carries the
     * error text, even though the answer itself comes from a RadioGroup.
     */
    @BindView(R.id.textInputPregunta1)
    TextInputLayout textInputPregunta1;
    @BindView(R.id.textInputPregunta2)
    TextInputLayout textInputPregunta2;
    @BindView(R.id.textInputPregunta3)
    TextInputLayout textInputPregunta3;
    @BindView(R.id.textInputPregunta4)
    TextInputLayout textInputPregunta4;
    @BindView(R.id.textInputPregunta5)
    TextInputLayout textInputPregunta5;
    @BindView(R.id.textInputPregunta6)
    TextInputLayout textInputPregunta6;
    @BindView(R.id.textInputPregunta7)
    TextInputLayout textInputPregunta7;
    /**
     * Wraps the free-text box for the otro choice of question 7. Its visibility is switched only
     * by radio_pregunta7's listener: visible for otro, gone for every other choice.
     */
    @BindView(R.id.textInputPregunta7_7_1)
    TextInputLayout textInputPregunta7_7_1;
    @BindView(R.id.textInputPregunta8)
    TextInputLayout textInputPregunta8;
    @BindView(R.id.textInputPregunta9)
    TextInputLayout textInputPregunta9;
    @BindView(R.id.textInputPregunta10)
    TextInputLayout textInputPregunta10;
    @BindView(R.id.textInputPregunta11)
    TextInputLayout textInputPregunta11;
    @BindView(R.id.textInputPregunta12)
    TextInputLayout textInputPregunta12;
    @BindView(R.id.textInputPregunta13)
    TextInputLayout textInputPregunta13;
    @BindView(R.id.textInputPregunta14)
    TextInputLayout textInputPregunta14;
    @BindView(R.id.textInputPregunta15)
    TextInputLayout textInputPregunta15;
    @BindView(R.id.textInputPregunta16)
    TextInputLayout textInputPregunta16;
    @BindView(R.id.textInputPregunta17)
    TextInputLayout textInputPregunta17;
    @BindView(R.id.textInputPregunta18)
    TextInputLayout textInputPregunta18;
    @BindView(R.id.textInputPregunta19)
    TextInputLayout textInputPregunta19;
    @BindView(R.id.textInputPregunta20)
    TextInputLayout textInputPregunta20;
    @BindView(R.id.textInputPregunta21)
    TextInputLayout textInputPregunta21;
    @BindView(R.id.textInputPregunta22)
    TextInputLayout textInputPregunta22;
    @BindView(R.id.textInputPregunta23)
    TextInputLayout textInputPregunta23;
    @BindView(R.id.textInputPregunta24)
    TextInputLayout textInputPregunta24;
    @BindView(R.id.textInputPregunta25)
    TextInputLayout textInputPregunta25;
    @BindView(R.id.textInputPregunta26)
    TextInputLayout textInputPregunta26;
    @BindView(R.id.textInputPregunta27)
    TextInputLayout textInputPregunta27;
    @BindView(R.id.textInputPregunta28)
    TextInputLayout textInputPregunta28;
    @BindView(R.id.textInputPregunta29)
    TextInputLayout textInputPregunta29;
    @BindView(R.id.textInputPregunta30)
    TextInputLayout textInputPregunta30;
    @BindView(R.id.textInputPregunta31)
    TextInputLayout textInputPregunta31;
    @BindView(R.id.textInputPregunta32)
    TextInputLayout textInputPregunta32;
    @BindView(R.id.textInputPregunta33)
    TextInputLayout textInputPregunta33;
    @BindView(R.id.textInputPregunta34)
    TextInputLayout textInputPregunta34;
    @BindView(R.id.textInputPregunta35)
    TextInputLayout textInputPregunta35;
    @BindView(R.id.textInputPregunta36)
    TextInputLayout textInputPregunta36;
    @BindView(R.id.textInputPregunta37)
    TextInputLayout textInputPregunta37;
    @BindView(R.id.textInputPregunta38)
    TextInputLayout textInputPregunta38;
    @BindView(R.id.textInputPregunta39)
    TextInputLayout textInputPregunta39;

    /**
     * Text answers only. Questions answered by radio groups have no edit field, so this list skips
     * 7, 12, 14 to 26, 35 and 36. edit_pregunta7_7_1 holds the text for question 7's otro choice.
     */
    @BindView(R.id.edit_pregunta1)
    TextInputEditText edit_pregunta1;
    @BindView(R.id.edit_pregunta2)
    TextInputEditText edit_pregunta2;
    @BindView(R.id.edit_pregunta3)
    TextInputEditText edit_pregunta3;
    @BindView(R.id.edit_pregunta4)
    TextInputEditText edit_pregunta4;
    @BindView(R.id.edit_pregunta5)
    TextInputEditText edit_pregunta5;
    @BindView(R.id.edit_pregunta6)
    TextInputEditText edit_pregunta6;
    @BindView(R.id.edit_pregunta7_7_1)
    TextInputEditText edit_pregunta7_7_1;
    @BindView(R.id.edit_pregunta8)
    TextInputEditText edit_pregunta8;
    @BindView(R.id.edit_pregunta9)
    TextInputEditText edit_pregunta9;
    @BindView(R.id.edit_pregunta10)
    TextInputEditText edit_pregunta10;
    @BindView(R.id.edit_pregunta11)
    TextInputEditText edit_pregunta11;
    @BindView(R.id.edit_pregunta13)
    TextInputEditText edit_pregunta13;
    @BindView(R.id.edit_pregunta27)
    TextInputEditText edit_pregunta27;
    @BindView(R.id.edit_pregunta28)
    TextInputEditText edit_pregunta28;
    @BindView(R.id.edit_pregunta29)
    TextInputEditText edit_pregunta29;
    @BindView(R.id.edit_pregunta30)
    TextInputEditText edit_pregunta30;
    @BindView(R.id.edit_pregunta31)
    TextInputEditText edit_pregunta31;
    @BindView(R.id.edit_pregunta32)
    TextInputEditText edit_pregunta32;
    @BindView(R.id.edit_pregunta33)
    TextInputEditText edit_pregunta33;
    @BindView(R.id.edit_pregunta34)
    TextInputEditText edit_pregunta34;
    @BindView(R.id.edit_pregunta37)
    TextInputEditText edit_pregunta37;
    @BindView(R.id.edit_pregunta38)
    TextInputEditText edit_pregunta38;
    @BindView(R.id.edit_pregunta39)
    TextInputEditText edit_pregunta39;

    /**
     * Two-choice groups, plus the seven-choice group for question 7. eventGroupRadio copies the
     * label of a group's checked button into the matching resPregunta field.
     */
    @BindView(R.id.radio_pregunta7)
    RadioGroup radio_pregunta7;
    @BindView(R.id.radio_pregunta12)
    RadioGroup radio_pregunta12;
    @BindView(R.id.radio_pregunta14)
    RadioGroup radio_pregunta14;
    @BindView(R.id.radio_pregunta15)
    RadioGroup radio_pregunta15;
    @BindView(R.id.radio_pregunta16)
    RadioGroup radio_pregunta16;
    @BindView(R.id.radio_pregunta17)
    RadioGroup radio_pregunta17;
    @BindView(R.id.radio_pregunta18)
    RadioGroup radio_pregunta18;
    @BindView(R.id.radio_pregunta19)
    RadioGroup radio_pregunta19;
    @BindView(R.id.radio_pregunta20)
    RadioGroup radio_pregunta20;
    @BindView(R.id.radio_pregunta21)
    RadioGroup radio_pregunta21;
    @BindView(R.id.radio_pregunta22)
    RadioGroup radio_pregunta22;
    @BindView(R.id.radio_pregunta23)
    RadioGroup radio_pregunta23;
    @BindView(R.id.radio_pregunta24)
    RadioGroup radio_pregunta24;
    @BindView(R.id.radio_pregunta25)
    RadioGroup radio_pregunta25;
    @BindView(R.id.radio_pregunta26)
    RadioGroup radio_pregunta26;
    @BindView(R.id.radio_pregunta35)
    RadioGroup radio_pregunta35;
    @BindView(R.id.radio_pregunta36)
    RadioGroup radio_pregunta36;

    /**
     * Scrolled back to the top by registroGuardado, so the next survey starts at question 1.
     */
    @BindView(R.id.scroll)
    ScrollView scroll;

    /**
     * Thumbnail slots. onActivityResult fills slot n with the photo whose number is n, and
     * registroGuardado blanks all four.
     */
    @BindView(R.id.image_1)
    ImageView image_1;
    @BindView(R.id.image_2)
    ImageView image_2;
    @BindView(R.id.image_3)
    ImageView image_3;
    @BindView(R.id.image_4)
    ImageView image_4;

    /**
     * Container that showForm adds views to.
     */
    @BindView(R.id.linear)
    LinearLayout linear;

    /**
     * Set in onAttach and never reassigned. It is the Context for the presenter, toasts, the
     * progress dialog, error strings and permission checks, so none of those work before
     * attachment.
     */
    private MainActivity mainActivity;
    /**
     * Uri of the photo currently being taken. capturePhoto sets it just before launching the
     * camera, and onActivityResult reads it, relying on it still pointing at the most recently
     * requested photo.
     */
    private Uri file;
    /**
     * Request code for the camera activity, matched in onActivityResult.
     */
    private static final int CAPTURA_FOTO = 100;
    private static final int ID_REQUEST_PERMISO_CAMARA = 101;
    /**
     * Created in onCreateView. Every method that uses it assumes the view has already been
     * created.
     */
    private EncuestaPresenter encuestaPresenter;
    /**
     * Last file name built by getOutputMediaFile; its value is then copied into the slot for the
     * current photo number.
     */
    private String namePhoto = null;
    /**
     * Photo slots 1 to 4. Each is non-null only while its photo is reserved or has been taken.
     * saveEncuesta requires namePhoto1 and passes all four, so unused slots are sent as null.
     */
    private String namePhoto1 = null;
    private String namePhoto2 = null;
    private String namePhoto3 = null;
    private String namePhoto4 = null;
    /**
     * Number of photo slots in use, from 0 to 4. It is raised in getOutputMediaFile before the
     * camera opens, so while the camera is open it already counts the pending photo.
     * onActivityResult lowers it again when a capture fails.
     */
    private int num_photo = 0;
    /**
     * Moment the current survey id was built from.
     */
    private Date cDate;
    /**
     * Key shared by the survey record and its photo names. It is rebuilt only in onCreateView and
     * registroGuardado, never between photos, so all photos of one survey carry the same id.
     */
    private String idEncuesta;
    /**
     * Stays null until showProgressDialog first runs; hideProgress checks for this.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Label of the checked choice in each radio group, null until a choice is first made. Only the
     * listeners in eventGroupRadio write these fields. saveEncuesta uses them only when the group
     * reports a checked id, which is the state in which the listener has already set them.
     */
    private String resPregunta7 = null;
    private String resPregunta12 = null;
    private String resPregunta14 = null;
    private String resPregunta15 = null;
    private String resPregunta16 = null;
    private String resPregunta17 = null;
    private String resPregunta18 = null;
    private String resPregunta19 = null;
    private String resPregunta20 = null;
    private String resPregunta21 = null;
    private String resPregunta22 = null;
    private String resPregunta23 = null;
    private String resPregunta24 = null;
    private String resPregunta25 = null;
    private String resPregunta26 = null;
    private String resPregunta35 = null;
    private String resPregunta36 = null;

    /**
     * Left empty because the framework recreates fragments through a public no-argument
     * constructor. All setup happens in onAttach and onCreateView instead.
     */
    public EncuentaFragment() {
        // Required empty public constructor
    }

    /**
     * Order matters here. ButterKnife.bind must run before the presenter or the listener setup
     * touch any bound view. The presenter is built with mainActivity, which onAttach has already
     * set by this point in the lifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_encuenta, container, false);
        ButterKnife.bind(this, v);
        // The presenter receives the activity as its context and this fragment as the interface it
        // calls back.
        encuestaPresenter = new EncuestaPresenter(mainActivity, this);
        eventEditText();
        eventGroupRadio();

        // The pattern yyyy-MM-dd HH:mm:ss yields 19 characters. Removing '-', ' ' and ':' leaves
        // 14 digits in yyyyMMddHHmmss order. If getUser() returns u1, the id becomes u1_ followed
        // by those 14 digits.
        cDate = new Date();
        String fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cDate);
        idEncuesta = fecha.replace("-","").replace(" ","").replace(":","");
        idEncuesta = encuestaPresenter.getUser() + "_" + idEncuesta;

        // Without the project's question and answer sets, they are fetched and kept first.
        if (encuestaPresenter.verificarEncuenta()) {
            // Shown before the fetch is started. It stays up until the presenter calls
            // hideProgress.
            showProgressDialog(getString(R.string.descargando_encuesta));
            encuestaPresenter.obtenerPreguntas();
        }

        return v;
    }

    /**
     * Runs on every resume, including each return from the camera app. The presenter's
     * pending-task check therefore runs many times while the form is open, not just once.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "entro" );
        encuestaPresenter.verificarTareasPorSubir();
    }

    /**
     * Each listener maps the checked button id to a fixed label, stores it in the matching
     * resPregunta field, and then clears that question's error. An id that matches no branch
     * leaves the stored label unchanged but still clears the error.
     */
    private void eventGroupRadio() {

        // Only the seventh button (otro) shows the extra text box. Picking any other choice hides
        // it again, but text already typed stays in edit_pregunta7_7_1 until registroGuardado
        // clears it; saveEncuesta ignores that text unless otro is checked.
        radio_pregunta7.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta7_1){
                resPregunta7 = "Cajonero";
                textInputPregunta7_7_1.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_pregunta7_2){
                resPregunta7 = "Papeleria";
                textInputPregunta7_7_1.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_pregunta7_3){
                resPregunta7 = "Tienda de abarrotes";
                textInputPregunta7_7_1.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_pregunta7_4){
                resPregunta7 = "Mini mercado";
                textInputPregunta7_7_1.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_pregunta7_5){
                resPregunta7 = "Drogueria";
                textInputPregunta7_7_1.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_pregunta7_6){
                resPregunta7 = "Peluqueria";
                textInputPregunta7_7_1.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_pregunta7_7){
                resPregunta7 = "otro";
                textInputPregunta7_7_1.setVisibility(View.VISIBLE);
            }

            // setErrorEnabled(false) also removes the space reserved for the error line, so the
            // layout shrinks back once the question is answered.
            textInputPregunta7.setErrorEnabled(false);
            textInputPregunta7.setError(null);
        });

        // The first button stores Si and the second stores No. These exact strings are what
        // saveData receives for the question.
        radio_pregunta12.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta12_1){
                resPregunta12 = "Si";
            } else if (checkedId == R.id.radio_pregunta12_2){
                resPregunta12 = "No";
            }
            textInputPregunta12.setErrorEnabled(false);
            textInputPregunta12.setError(null);
        });

        // Questions 14 to 26 repeat the yes/no pattern of question 12. Each group writes only its
        // own resPregunta field and clears only its own layout's error.
        radio_pregunta14.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta14_1){
                resPregunta14 = "Si";
            } else if (checkedId == R.id.radio_pregunta14_2){
                resPregunta14 = "No";
            }
            textInputPregunta14.setErrorEnabled(false);
            textInputPregunta14.setError(null);
        });

        radio_pregunta15.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta15_1){
                resPregunta15 = "Si";
            } else if (checkedId == R.id.radio_pregunta15_2){
                resPregunta15 = "No";
            }
            textInputPregunta15.setErrorEnabled(false);
            textInputPregunta15.setError(null);
        });

        radio_pregunta16.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta16_1){
                resPregunta16 = "Si";
            } else if (checkedId == R.id.radio_pregunta16_2){
                resPregunta16 = "No";
            }
            textInputPregunta16.setErrorEnabled(false);
            textInputPregunta16.setError(null);
        });

        radio_pregunta17.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta17_1){
                resPregunta17 = "Si";
            } else if (checkedId == R.id.radio_pregunta17_2){
                resPregunta17 = "No";
            }
            textInputPregunta17.setErrorEnabled(false);
            textInputPregunta17.setError(null);
        });

        radio_pregunta18.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta18_1){
                resPregunta18 = "Si";
            } else if (checkedId == R.id.radio_pregunta18_2){
                resPregunta18 = "No";
            }
            textInputPregunta18.setErrorEnabled(false);
            textInputPregunta18.setError(null);
        });

        radio_pregunta19.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta19_1){
                resPregunta19 = "Si";
            } else if (checkedId == R.id.radio_pregunta19_2){
                resPregunta19 = "No";
            }
            textInputPregunta19.setErrorEnabled(false);
            textInputPregunta19.setError(null);
        });

        radio_pregunta20.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta20_1){
                resPregunta20 = "Si";
            } else if (checkedId == R.id.radio_pregunta20_2){
                resPregunta20 = "No";
            }
            textInputPregunta20.setErrorEnabled(false);
            textInputPregunta20.setError(null);
        });

        radio_pregunta21.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta21_1){
                resPregunta21 = "Si";
            } else if (checkedId == R.id.radio_pregunta21_2){
                resPregunta21 = "No";
            }
            textInputPregunta21.setErrorEnabled(false);
            textInputPregunta21.setError(null);
        });

        radio_pregunta22.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta22_1){
                resPregunta22 = "Si";
            } else if (checkedId == R.id.radio_pregunta22_2){
                resPregunta22 = "No";
            }
            textInputPregunta22.setErrorEnabled(false);
            textInputPregunta22.setError(null);
        });

        radio_pregunta23.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta23_1){
                resPregunta23 = "Si";
            } else if (checkedId == R.id.radio_pregunta23_2){
                resPregunta23 = "No";
            }
            textInputPregunta23.setErrorEnabled(false);
            textInputPregunta23.setError(null);
        });

        radio_pregunta24.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta24_1){
                resPregunta24 = "Si";
            } else if (checkedId == R.id.radio_pregunta24_2){
                resPregunta24 = "No";
            }
            textInputPregunta24.setErrorEnabled(false);
            textInputPregunta24.setError(null);
        });

        radio_pregunta25.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta25_1){
                resPregunta25 = "Si";
            } else if (checkedId == R.id.radio_pregunta25_2){
                resPregunta25 = "No";
            }
            textInputPregunta25.setErrorEnabled(false);
            textInputPregunta25.setError(null);
        });

        radio_pregunta26.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta26_1){
                resPregunta26 = "Si";
            } else if (checkedId == R.id.radio_pregunta26_2){
                resPregunta26 = "No";
            }
            textInputPregunta26.setErrorEnabled(false);
            textInputPregunta26.setError(null);
        });

        // Questions 35 and 36 use the same yes/no mapping. Their labels are passed to saveData
        // between answer 34 and answer 37.
        radio_pregunta35.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta35_1){
                resPregunta35 = "Si";
            } else if (checkedId == R.id.radio_pregunta35_2){
                resPregunta35 = "No";
            }
            textInputPregunta35.setErrorEnabled(false);
            textInputPregunta35.setError(null);
        });

        radio_pregunta36.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_pregunta36_1){
                resPregunta36 = "Si";
            } else if (checkedId == R.id.radio_pregunta36_2){
                resPregunta36 = "No";
            }
            textInputPregunta36.setErrorEnabled(false);
            textInputPregunta36.setError(null);
        });

    }

    /**
     * Adds one TextWatcher per text question. Only onTextChanged does any work: it clears that
     * question's error on any change, including changes made by code such as the setText("") calls
     * in registroGuardado. The watchers never validate anything; emptiness is checked only in
     * saveEncuesta.
     */
    private void eventEditText() {
        edit_pregunta1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta1.setError(null);
                textInputPregunta1.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta2.setError(null);
                textInputPregunta2.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta3.setError(null);
                textInputPregunta3.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta4.setError(null);
                textInputPregunta4.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta5.setError(null);
                textInputPregunta5.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta6.setError(null);
                textInputPregunta6.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The otro text has its own error layout, separate from question 7's. This lets the
        // missing-choice error and the missing-text error appear and clear independently.
        edit_pregunta7_7_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta7_7_1.setError(null);
                textInputPregunta7_7_1.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta8.setError(null);
                textInputPregunta8.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta9.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta9.setError(null);
                textInputPregunta9.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta10.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta10.setError(null);
                textInputPregunta10.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta11.setError(null);
                textInputPregunta11.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta13.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta13.setError(null);
                textInputPregunta13.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta27.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta27.setError(null);
                textInputPregunta27.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta28.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta28.setError(null);
                textInputPregunta28.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta29.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta29.setError(null);
                textInputPregunta29.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta30.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta30.setError(null);
                textInputPregunta30.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta31.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta31.setError(null);
                textInputPregunta31.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta32.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta32.setError(null);
                textInputPregunta32.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta33.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta33.setError(null);
                textInputPregunta33.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta34.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta34.setError(null);
                textInputPregunta34.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta37.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta37.setError(null);
                textInputPregunta37.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta38.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta38.setError(null);
                textInputPregunta38.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_pregunta39.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textInputPregunta39.setError(null);
                textInputPregunta39.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Presenter callback. It takes the question and answer arrays from the presenter's getters
     * rather than from parameters, so those arrays must already be loaded when this method is
     * called.
     */
    @Override
    public void showForm() {


        JSONArray arrayPreguntas = encuestaPresenter.getArrayPreguntas();
        JSONArray arrayRespuestas = encuestaPresenter.getArrayRespuestas();

        TextView t = new TextView(mainActivity);
        t.setText("Esto es pruenba");

        linear.addView(t);

        for (int i = 0; i < arrayPreguntas.length(); i++){
            try {
                JSONObject pregunta = arrayPreguntas.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Presenter callback after a successful save; it resets the form for the next survey. A fresh
     * id is built first, so photos of the next survey get new names. Then the photo state is
     * reset, and finally every answer is cleared. Clearing the fields fires the text watchers and
     * radio listeners, which also remove any error still shown.
     */
    @Override
    public void registroGuardado() {

        Toast.makeText(mainActivity, "Registro guardado", Toast.LENGTH_SHORT).show();
        scroll.fullScroll(ScrollView.FOCUS_UP);
        // Same derivation as in onCreateView: the user value, an underscore, then the 14 digits of
        // the current time.
        cDate = new Date();
        String fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cDate);
        idEncuesta = fecha.replace("-","").replace(" ","").replace(":","");
        idEncuesta = encuestaPresenter.getUser() + "_" + idEncuesta;
        // Resetting the counter and all four slots makes the next capture start again at number 1.
        // Without this reset, capturePhoto would keep refusing new photos once four had been
        // taken.
        num_photo = 0;
        namePhoto1 = null;
        namePhoto2 = null;
        namePhoto3 = null;
        namePhoto4 = null;
        // Loading a transparent colour blanks each thumbnail without removing the ImageView from
        // the layout.
        image_1.setImageResource(android.R.color.transparent);
        image_2.setImageResource(android.R.color.transparent);
        image_3.setImageResource(android.R.color.transparent);
        image_4.setImageResource(android.R.color.transparent);
        // Each setText("") also fires that field's watcher, which clears any error left from a
        // failed save.
        edit_pregunta1.setText("");
        edit_pregunta2.setText("");
        edit_pregunta3.setText("");
        edit_pregunta4.setText("");
        edit_pregunta5.setText("");
        edit_pregunta6.setText("");
        edit_pregunta7_7_1.setText("");
        // clearCheck calls the listener with View.NO_ID. No branch matches it, so resPregunta7
        // keeps its old label until a new choice is made.
        radio_pregunta7.clearCheck();
        edit_pregunta8.setText("");
        edit_pregunta9.setText("");
        edit_pregunta10.setText("");
        edit_pregunta11.setText("");
        // As with question 7, each yes/no label survives clearCheck. saveEncuesta still rejects
        // the group until a button is checked again, and checking a button rewrites the label.
        radio_pregunta12.clearCheck();
        edit_pregunta13.setText("");
        radio_pregunta14.clearCheck();
        radio_pregunta15.clearCheck();
        radio_pregunta16.clearCheck();
        radio_pregunta17.clearCheck();
        radio_pregunta18.clearCheck();
        radio_pregunta19.clearCheck();
        radio_pregunta20.clearCheck();
        radio_pregunta21.clearCheck();
        radio_pregunta22.clearCheck();
        radio_pregunta23.clearCheck();
        radio_pregunta24.clearCheck();
        radio_pregunta25.clearCheck();
        radio_pregunta26.clearCheck();
        edit_pregunta27.setText("");
        edit_pregunta28.setText("");
        edit_pregunta29.setText("");
        edit_pregunta30.setText("");
        edit_pregunta31.setText("");
        edit_pregunta32.setText("");
        edit_pregunta33.setText("");
        edit_pregunta34.setText("");
        radio_pregunta35.clearCheck();
        radio_pregunta36.clearCheck();
        edit_pregunta37.setText("");
        edit_pregunta38.setText("");
        edit_pregunta39.setText("");
    }

    /**
     * Casts the host to MainActivity, so attaching this fragment to any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Bound to button_image, and allows at most four photos per survey. If either the camera or
     * the storage permission is missing, it requests both and returns; onRequestPermissionsResult
     * calls this method again once both are granted. Otherwise it reserves the next photo slot
     * through getOutputMediaFile and starts the camera, which writes into that file.
     */
    @OnClick(R.id.button_image)
    public void capturePhoto(){

        // num_photo counts reserved slots, so once four are reserved a further tap only shows the
        // limit toast.
        if (num_photo < 4){
            if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

                // Requested in this order. onRequestPermissionsResult relies on it when it reads
                // grantResults[0] as camera and grantResults[1] as storage.
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, ID_REQUEST_PERMISO_CAMARA);

            } else {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // This local File hides the Uri field of the same name, which is why the field is
                // written through this.file below.
                File file = getOutputMediaFile();
                // Null only when the Pictures folder cannot be created. num_photo is not advanced
                // in that case, so no slot is used up.
                if (file == null) {
                    Toast.makeText(mainActivity, "No se pudo crear la carpeta de fotos", Toast.LENGTH_SHORT).show();
                    return;
                }
                // From LOLLIPOP onward, the camera gets a content Uri from FileProvider; the
                // authority string must match the one declared for the provider, or getUriForFile
                // throws. Older versions get a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.file = FileProvider.getUriForFile(mainActivity, "com.lab.project.nmvencuestas.provider", file);
                } else {
                    this.file = Uri.fromFile(file);
                }
                // EXTRA_OUTPUT tells the camera app to write the full image to this Uri. That is
                // why onActivityResult loads from the Uri rather than from the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, this.file);
                // CAPTURA_FOTO is the activity request code and ID_REQUEST_PERMISO_CAMARA is the
                // permission request code. They must stay different so the two callbacks are not
                // confused.
                startActivityForResult(intent, CAPTURA_FOTO);
            }
        } else {
            Toast.makeText(mainActivity, "M\u00e1ximo de fotos permitidas", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reserves the next photo slot and returns the target file in the public Pictures folder under
     * NMV Encuesta. It has side effects: it raises num_photo and stores the new name in the
     * matching slot. Each call must therefore be followed by a camera launch, whose failed result
     * gives the slot back. For example, the third photo of survey u1_ plus 14 digits is named
     * foto_u1_ plus those digits plus _3.jpeg.
     */
    private File getOutputMediaFile() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "NMV Encuesta");

        // mkdirs runs only when the folder is missing; an existing folder goes straight to naming.
        if ((!directory.exists() && !directory.mkdirs())){

            Log.d("NMV Encuesta", "failed to create directory");
            return null;

        } else {

            // Raised before naming, so the first photo is numbered 1. capturePhoto's limit check
            // keeps this value at 4 or less.
            num_photo++;

            namePhoto = "foto_" + idEncuesta + "_" + num_photo + ".jpeg";

            // Slots are filled strictly in number order, which is what lets saveEncuesta treat a
            // set namePhoto1 as proof that a photo exists.
            if (num_photo == 1){
                namePhoto1 = namePhoto;
            } else if (num_photo == 2){
                namePhoto2 = namePhoto;
            } else if (num_photo == 3){
                namePhoto3 = namePhoto;
            } else if (num_photo == 4){
                namePhoto4 = namePhoto;
            }

            // Built from the folder path and the name just stored, so the file on disk and the
            // slot's name always match.
            return new File(directory.getPath() + File.separator + namePhoto);

        }

    }


    /**
     * Handles only ID_REQUEST_PERMISO_CAMARA. If either permission is refused, nothing happens and
     * no message appears, so the user has to tap the photo button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == ID_REQUEST_PERMISO_CAMARA){

            // The result arrays are empty when the request is cancelled
            if (grantResults.length >= 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                // Calling capturePhoto again, instead of opening the camera directly, repeats the
                // four-photo limit check and both permission checks.
                capturePhoto();
            }
        }
    }

    /**
     * Uses num_photo, which still points at the slot getOutputMediaFile reserved, to decide which
     * of the four thumbnails receives the image or which name slot is released.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture gives a result other than RESULT_OK: no thumbnail is
        // loaded, and the slot that getOutputMediaFile handed out is given back.
        if (requestCode == CAPTURA_FOTO && resultCode == Activity.RESULT_OK){

            if (num_photo == 1){
                // Picasso reads the photo from the Uri in file and shows it cropped to 90 by 90
                // pixels. The full-size file on disk is not changed.
                Picasso.get().load(file).resize(90,90).centerCrop().into(image_1);
            } else if (num_photo == 2){
                Picasso.get().load(file).resize(90,90).centerCrop().into(image_2);
            } else if (num_photo == 3){
                Picasso.get().load(file).resize(90,90).centerCrop().into(image_3);
            } else if (num_photo == 4){
                Picasso.get().load(file).resize(90,90).centerCrop().into(image_4);
            }

        } else if (requestCode == CAPTURA_FOTO && num_photo > 0){
            if (num_photo == 1){
                namePhoto1 = null;
            } else if (num_photo == 2){
                namePhoto2 = null;
            } else if (num_photo == 3){
                namePhoto3 = null;
            } else if (num_photo == 4){
                namePhoto4 = null;
            }
            num_photo--;
        }
    }

    /**
     * Bound to button_encuesta. Every question is checked before deciding, so one tap marks all
     * unanswered questions at once instead of stopping at the first. Text questions fail only when
     * empty, which means text made only of spaces passes. Radio questions fail while their group
     * has no checked button. At least one photo is required. Only when every check passes are the
     * answers, the survey id and the four photo names sent to the presenter.
     */
    @OnClick(R.id.button_encuesta)
    public void saveEncuesta(){
        // validar
        String p1 = edit_pregunta1.getText().toString();
        String p2 = edit_pregunta2.getText().toString();
        String p3 = edit_pregunta3.getText().toString();
        String p4 = edit_pregunta4.getText().toString();
        String p5 = edit_pregunta5.getText().toString();
        String p6 = edit_pregunta6.getText().toString();
        /*
        La pregunta 7 contiene xom item el cual hay que preguntar
        si este es Otro (7) entonces es obligatorio el ingreso dato
         */
        String p7_7_1 = resPregunta7;
        String p8 = edit_pregunta8.getText().toString();
        String p9 = edit_pregunta9.getText().toString();
        String p10 = edit_pregunta10.getText().toString();
        String p11 = edit_pregunta11.getText().toString();
        /*
        La pregunta 12 es un radio boton con 2 items de informacion
        */
        String p13 = edit_pregunta13.getText().toString();
        /*
        La pregunta 14 - 26 contiene 2 items por cada una, hay que preguntar por se checkeada una de ellas
        en caso de no estar checkeada lanzar mensaje de error.
         */
        String p27 = edit_pregunta27.getText().toString();
        String p28 = edit_pregunta28.getText().toString();
        String p29 = edit_pregunta29.getText().toString();
        String p30 = edit_pregunta30.getText().toString();
        String p31 = edit_pregunta31.getText().toString();
        String p32 = edit_pregunta32.getText().toString();
        String p33 = edit_pregunta33.getText().toString();
        String p34 = edit_pregunta34.getText().toString();
        /*
        Las preguntas 35 y 36 contiene 2 items por cada una, hay que preguntar por se checkeada una de ellas
        en caso de no estar checkeada lanzar mensaje de error.
         */
        String p37 = edit_pregunta37.getText().toString();
        String p38 = edit_pregunta38.getText().toString();
        String p39 = edit_pregunta39.getText().toString();

        // Starts true and is only ever set to false, so any single failed check blocks the save.
        boolean valid = true;
        if (TextUtils.isEmpty(p1)){
            textInputPregunta1.setErrorEnabled(true);
            textInputPregunta1.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p2)){
            textInputPregunta2.setErrorEnabled(true);
            textInputPregunta2.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p3)){
            textInputPregunta3.setErrorEnabled(true);
            textInputPregunta3.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p4)){
            textInputPregunta4.setErrorEnabled(true);
            textInputPregunta4.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p5)){
            textInputPregunta5.setErrorEnabled(true);
            textInputPregunta5.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p6)){
            textInputPregunta6.setErrorEnabled(true);
            textInputPregunta6.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        // For question 7 the checked id only tells whether a choice was made; the answer sent
        // comes from resPregunta7 or, for otro, from the typed text.
        int radioid7 = radio_pregunta7.getCheckedRadioButtonId();

        if (radioid7 == View.NO_ID){
            valid = false;
            textInputPregunta7.setErrorEnabled(true);
            textInputPregunta7.setError(mainActivity.getString(R.string.empty_field));
        } else {
            // A checked id other than View.NO_ID means the listener has already stored a label, so
            // resPregunta7 is set here. For "otro" the typed text replaces the label as the answer
            // sent.
            if (resPregunta7.equals("otro")){
                // Example: choosing otro and typing Ferreteria sends Ferreteria. Choosing
                // Drogueria sends Drogueria and ignores any text left in the hidden box.
                p7_7_1 =  edit_pregunta7_7_1.getText().toString();
                if (TextUtils.isEmpty(p7_7_1)){
                    valid = false;
                    textInputPregunta7_7_1.setErrorEnabled(true);
                    textInputPregunta7_7_1.setError(mainActivity.getString(R.string.empty_field));
                }
            }
        }

        if (TextUtils.isEmpty(p8)){
            textInputPregunta8.setErrorEnabled(true);
            textInputPregunta8.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p9)){
            textInputPregunta9.setErrorEnabled(true);
            textInputPregunta9.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p10)){
            textInputPregunta10.setErrorEnabled(true);
            textInputPregunta10.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p11)){
            textInputPregunta11.setErrorEnabled(true);
            textInputPregunta11.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        // The answer sent for question 12 is resPregunta12, not the checked id; the id is used
        // only to detect an unanswered group. The same holds for each radio check below.
        int radioid12 = radio_pregunta12.getCheckedRadioButtonId();

        if (radioid12 == View.NO_ID){
            valid = false;
            textInputPregunta12.setErrorEnabled(true);
            textInputPregunta12.setError(mainActivity.getString(R.string.empty_field));
        }

        if (TextUtils.isEmpty(p13)){
            textInputPregunta13.setErrorEnabled(true);
            textInputPregunta13.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        int radioid14 = radio_pregunta14.getCheckedRadioButtonId();

        if (radioid14 == View.NO_ID){
            valid = false;
            textInputPregunta14.setErrorEnabled(true);
            textInputPregunta14.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid15 = radio_pregunta15.getCheckedRadioButtonId();

        if (radioid15 == View.NO_ID){
            valid = false;
            textInputPregunta15.setErrorEnabled(true);
            textInputPregunta15.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid16 = radio_pregunta16.getCheckedRadioButtonId();

        if (radioid16 == View.NO_ID){
            valid = false;
            textInputPregunta16.setErrorEnabled(true);
            textInputPregunta16.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid17 = radio_pregunta17.getCheckedRadioButtonId();

        if (radioid17 == View.NO_ID){
            valid = false;
            textInputPregunta17.setErrorEnabled(true);
            textInputPregunta17.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid18 = radio_pregunta18.getCheckedRadioButtonId();

        if (radioid18 == View.NO_ID){
            valid = false;
            textInputPregunta18.setErrorEnabled(true);
            textInputPregunta18.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid19 = radio_pregunta19.getCheckedRadioButtonId();

        if (radioid19 == View.NO_ID){
            valid = false;
            textInputPregunta19.setErrorEnabled(true);
            textInputPregunta19.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid20 = radio_pregunta20.getCheckedRadioButtonId();

        if (radioid20 == View.NO_ID){
            valid = false;
            textInputPregunta20.setErrorEnabled(true);
            textInputPregunta20.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid21 = radio_pregunta21.getCheckedRadioButtonId();

        if (radioid21 == View.NO_ID){
            valid = false;
            textInputPregunta21.setErrorEnabled(true);
            textInputPregunta21.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid22 = radio_pregunta22.getCheckedRadioButtonId();

        if (radioid22 == View.NO_ID){
            valid = false;
            textInputPregunta22.setErrorEnabled(true);
            textInputPregunta22.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid23 = radio_pregunta23.getCheckedRadioButtonId();

        if (radioid23 == View.NO_ID){
            valid = false;
            textInputPregunta23.setErrorEnabled(true);
            textInputPregunta23.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid24 = radio_pregunta24.getCheckedRadioButtonId();

        if (radioid24 == View.NO_ID){
            valid = false;
            textInputPregunta24.setErrorEnabled(true);
            textInputPregunta24.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid25 = radio_pregunta25.getCheckedRadioButtonId();

        if (radioid25 == View.NO_ID){
            valid = false;
            textInputPregunta25.setErrorEnabled(true);
            textInputPregunta25.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid26 = radio_pregunta26.getCheckedRadioButtonId();

        if (radioid26 == View.NO_ID){
            valid = false;
            textInputPregunta26.setErrorEnabled(true);
            textInputPregunta26.setError(mainActivity.getString(R.string.empty_field));
        }

        // Questions 27 to 34 use the same empty-text rule as questions 1 to 6.
        if (TextUtils.isEmpty(p27)){
            textInputPregunta27.setErrorEnabled(true);
            textInputPregunta27.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p28)){
            textInputPregunta28.setErrorEnabled(true);
            textInputPregunta28.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p29)){
            textInputPregunta29.setErrorEnabled(true);
            textInputPregunta29.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p30)){
            textInputPregunta30.setErrorEnabled(true);
            textInputPregunta30.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p31)){
            textInputPregunta31.setErrorEnabled(true);
            textInputPregunta31.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p32)){
            textInputPregunta32.setErrorEnabled(true);
            textInputPregunta32.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p33)){
            textInputPregunta33.setErrorEnabled(true);
            textInputPregunta33.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p34)){
            textInputPregunta34.setErrorEnabled(true);
            textInputPregunta34.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        int radioid35 = radio_pregunta35.getCheckedRadioButtonId();

        if (radioid35 == View.NO_ID){
            valid = false;
            textInputPregunta35.setErrorEnabled(true);
            textInputPregunta35.setError(mainActivity.getString(R.string.empty_field));
        }

        int radioid36 = radio_pregunta36.getCheckedRadioButtonId();

        if (radioid36 == View.NO_ID){
            valid = false;
            textInputPregunta36.setErrorEnabled(true);
            textInputPregunta36.setError(mainActivity.getString(R.string.empty_field));
        }

        if (TextUtils.isEmpty(p37)){
            textInputPregunta37.setErrorEnabled(true);
            textInputPregunta37.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p38)){
            textInputPregunta38.setErrorEnabled(true);
            textInputPregunta38.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        if (TextUtils.isEmpty(p39)){
            textInputPregunta39.setErrorEnabled(true);
            textInputPregunta39.setError(mainActivity.getString(R.string.empty_field));
            valid = false;
        }

        // Slots fill in order and a failed capture releases its slot, so a set namePhoto1 means
        // the first photo was taken.
        if (namePhoto1 == null){
            valid = false;
            // Shown in addition to any field errors. Unlike those errors, it is the only feedback
            // when the missing photo is the sole problem.
            Toast.makeText(mainActivity, "Tomar por lo menos una foto", Toast.LENGTH_SHORT).show();
        }

        if (valid){

            // Arguments are positional: answers in question order, with p7_7_1 for question 7,
            // then idEncuesta, then the four photo names. Any reordering here must be matched in
            // the presenter's saveData parameters.
            encuestaPresenter.saveData(p1, p2, p3, p4, p5, p6, p7_7_1, p8, p9, p10, p11, resPregunta12, p13,
                    resPregunta14, resPregunta15, resPregunta16, resPregunta17, resPregunta18, resPregunta19,
                    resPregunta20, resPregunta21, resPregunta22, resPregunta23, resPregunta24, resPregunta25,
                    resPregunta26, p27, p28, p29, p30, p31, p32, p33, p34, resPregunta35, resPregunta36,
                    p37, p38, p39, idEncuesta, namePhoto1, namePhoto2, namePhoto3, namePhoto4);

        }
    }

    /**
     * Builds a new dialog on every call and keeps it in progressDialog for hideProgress. Tapping
     * outside does not dismiss it; only setCanceledOnTouchOutside is set. If the fragment is not
     * added, the dialog is built but not shown, and hideProgress then finds it not showing.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        if(isAdded()){
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was built or it is already gone, so the presenter may call it
     * whether or not a download was started.
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}

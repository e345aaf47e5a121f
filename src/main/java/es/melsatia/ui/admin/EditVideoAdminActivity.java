/*
 * Shows one YouTube video in a window that is as wide as the screen and only as tall as its
 * content, and lets an admin add it to a formation or remove it, depending on the "Modo" extra.
 * onCreate copies the intent extras into fields, binds views and switches widgets per mode, fills
 * them, wires the terms link, starts the player and attaches the button handlers. The two
 * AsyncTasks read the admin credentials from the "Preferencias" shared preferences on a worker
 * thread and POST them with the video and device fields through JSONParser. Each task shows the
 * server's "message" as a toast. When "success" is 1, deleting flags MainActivity.adminViewModel
 * and finishes, and adding sets a result and goes back.
 */
package es.melsatia.ui.admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import es.melsatia.Constantes;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnInitializedListener so the activity itself can be passed to
 * youTubePlayerView.initialize and receive the player's success and failure callbacks.
 */
public class EditVideoAdminActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    ImageButton ibCerrarVideo;
    TextView tvTitulo, tvTituloVideo, tvIdCanalYoutube, tvCanalYoutube, tvDescripcionYoutube, tvVerTerminos;
    EditText etTituloVideo;
    LinearLayout llDescripcion, llNormas;
    CheckBox ckAceptoTerminos;
    Button btEliminar, btAnadir;

    YouTubePlayerView youTubePlayerView;
    /**
     * Expected to be "Add" or "Edit". It must be non-null, because configView calls equals on it.
     */
    String sModo;
    /**
     * Filled from intent extras in getDatosIntent and shared by the view setup, the player
     * callback and both AsyncTasks. sDescripcionYoutube must be non-null, since
     * mostrarDatosEnVista trims it.
     */
    String sIdFormacion, sIdYoutube, sTituloYoutube, sDescripcionYoutube, sIdCanalYoutube, sTituloCanalYoutube, sFechaPublicacion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_video_edit);
        // Width MATCH_PARENT and height WRAP_CONTENT make the window span the screen horizontally
        // but only grow as tall as the layout needs.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Order matters: configView reads sModo and mostrarDatosEnVista reads the other fields, so
        // the extras must be loaded first, and views must be bound before they are filled.
        getDatosIntent();
        configView();
        mostrarDatosEnVista();
        abrirTextoTerminos();

        // The API key comes from string resources. The player reports back asynchronously through
        // onInitializationSuccess or onInitializationFailure on this activity.
        youTubePlayerView.initialize(getResources().getString(R.string.youtube_key), this);

        ibCerrarVideo.setOnClickListener(v -> finish());

        botonAnadir();
        botonEliminar();

    }

    /**
     * Any extra the caller did not put in the intent comes back as null here.
     */
    private void getDatosIntent() {
        Intent intent = getIntent();
        sModo = intent.getStringExtra("Modo");
        sIdFormacion = intent.getStringExtra("ID_Formacion");
        sIdYoutube = intent.getStringExtra("ID_Youtube");
        sTituloYoutube = intent.getStringExtra("Titulo_Youtube");
        sDescripcionYoutube = intent.getStringExtra("Descripcion_Youtube");
        sIdCanalYoutube = intent.getStringExtra("ID_Canal_Youtube");
        sTituloCanalYoutube = intent.getStringExtra("Titulo_Canal_Youtube");
        sFechaPublicacion = intent.getStringExtra("Fecha_Publicacion");
    }

    private void configView() {

        ibCerrarVideo = findViewById(R.id.ibCerrarVideo);
        youTubePlayerView = findViewById(R.id.youtubeView);
        tvTitulo = findViewById(R.id.tvTitulo);
        tvTituloVideo = findViewById(R.id.tvTituloVideo);
        tvIdCanalYoutube = findViewById(R.id.tvIdCanalYoutube);
        tvCanalYoutube = findViewById(R.id.tvCanalYoutube);
        tvDescripcionYoutube = findViewById(R.id.tvDescripcionYoutube);
        tvVerTerminos = findViewById(R.id.tvVerTerminos);
        llDescripcion = findViewById(R.id.llDescripcion);
        llNormas = findViewById(R.id.llNormas);
        etTituloVideo = findViewById(R.id.etTituloVideo);
        ckAceptoTerminos = findViewById(R.id.ckAceptoTerminos);
        btEliminar = findViewById(R.id.btEliminar);
        btAnadir = findViewById(R.id.btAnadir);

        // The two checks are independent. A mode other than "Add" or "Edit" leaves every widget
        // with the visibility it was inflated with.
        if (sModo.equals("Add")) {

            // Add mode shows the editable title field, the terms block and only the add button.
            tvTitulo.setText("Añadir Vídeo");
            tvTituloVideo.setVisibility(View.GONE);
            etTituloVideo.setVisibility(View.VISIBLE);
            llNormas.setVisibility(View.VISIBLE);
            btEliminar.setVisibility(View.GONE);
            btAnadir.setVisibility(View.VISIBLE);
        }
        if (sModo.equals("Edit")) {

            // Edit mode shows the title as read-only text and only the delete button.
            tvTitulo.setText("Eliminar Vídeo");
            tvTituloVideo.setVisibility(View.VISIBLE);
            etTituloVideo.setVisibility(View.GONE);
            llNormas.setVisibility(View.GONE);
            btEliminar.setVisibility(View.VISIBLE);
            btAnadir.setVisibility(View.GONE);
        }
    }

    private void mostrarDatosEnVista() {

        // Both title widgets get the same text, and only one is visible per mode. In Add mode the
        // EditText is prefilled so the admin can change the title that AnadirVideo later sends.
        etTituloVideo.setText(sTituloYoutube);
        tvTituloVideo.setText(sTituloYoutube);
        tvIdCanalYoutube.setText(sIdCanalYoutube);
        tvCanalYoutube.setText(sTituloCanalYoutube);

        // A description that is empty or only whitespace hides the whole block. For example, "  "
        // trims to "" and sets llDescripcion to GONE.
        if (sDescripcionYoutube.trim().equals("")) {
            llDescripcion.setVisibility(View.GONE);
        } else {
            llDescripcion.setVisibility(View.VISIBLE);
            tvDescripcionYoutube.setText(sDescripcionYoutube);
        }
    }

    private void abrirTextoTerminos() {

        tvVerTerminos.setOnClickListener(v -> {

            // The listener does nothing. The positive button only closes the dialog, which
            // AlertDialog does on any button click by default.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            };

            // A new WebView is created on each tap, so the legal page is reloaded from URL_DOMINIO
            // every time the link is opened.
            WebView webView = new WebView(EditVideoAdminActivity.this);
            webView.loadUrl(Urls.URL_DOMINIO + "avisoLegalDialog.html");

            AlertDialog.Builder builder = new AlertDialog.Builder(EditVideoAdminActivity.this, R.style.Theme_MelsaTia_Popup);
            builder.setTitle(getString(R.string.aviso_legal_privacidad)).setView(webView)
                    .setPositiveButton("Volver", dialogClickListener)
                    .show();
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

        // When wasRestored is true the player has brought back its own state, so the video is
        // loaded only on a fresh initialization to avoid restarting it.
        if (!wasRestored) {
            youTubePlayer.loadVideo(sIdYoutube);
        }
    }

    /**
     * Initialization failures are ignored, and nothing is shown to the user.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private void botonAnadir() {

        btAnadir.setOnClickListener(view -> {

            // The terms checkbox gates the request. If it is unchecked, a toast is shown and focus
            // moves to the checkbox instead of sending anything.
            if (!ckAceptoTerminos.isChecked()) {
                Toast.makeText(EditVideoAdminActivity.this, getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoTerminos.requestFocus();
            } else {

                new AnadirVideo().execute();
            }

        });
    }

    private void botonEliminar() {

        btEliminar.setOnClickListener(view -> {

                    if (!ckAceptoTerminos.isChecked()) {
                        Toast.makeText(EditVideoAdminActivity.this, getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                        ckAceptoTerminos.requestFocus();
                    } else {

                        // Deletion asks for confirmation first. Because the dialog is not
                        // cancelable, only the Sí/No buttons close it, and only Sí starts
                        // EliminarVideo.
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditVideoAdminActivity.this);
                        builder.setTitle(getString(R.string.adialog_eliminar_video));
                        builder.setMessage(getString(R.string.adialog_eliminar_video_estas_seguro));
                        builder.setCancelable(false);

                        builder.setPositiveButton(getString(R.string.bt_si), (dialog, which) -> new EliminarVideo().execute());
                        builder.setNegativeButton(getString(R.string.bt_no), (dialog, which) -> dialog.cancel());

                        builder.show();
                    }

                }
        );
    }


    // --------------------------------------------------------------------------------------------
    // ELIMINAR VIDEO
    // --------------------------------------------------------------------------------------------

    //region EliminarVideo
    class EliminarVideo extends AsyncTask<String, String, String> {

        String emailAdmin;
        String passwordAdmin;

        JSONParser jsonParser = new JSONParser();

        /**
         * success starts at 0, so a null response or a response without a usable "success" field
         * is treated as a failure, unless the server explicitly sends 1.
         */
        int success = 0;
        String mensajeJSON;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(EditVideoAdminActivity.this);
            pDialog.setMessage(EditVideoAdminActivity.this.getString(R.string.pdialog_eliminando_video));
            pDialog.setIndeterminate(true);
            // A non-cancelable progress dialog blocks interaction until onPostExecute dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();
        }


        /**
         * Runs off the UI thread. Credentials are read from the keys "eMail" and "Password", with
         * "" sent if either is missing.
         */
        protected String doInBackground(String... args) {

            SharedPreferences sp = getSharedPreferences("Preferencias", MODE_PRIVATE);
            emailAdmin = sp.getString("eMail", "");
            passwordAdmin = sp.getString("Password", "");

            HashMap<String, String> mapAdd = new HashMap<>();
            mapAdd.put("Email_Admin", emailAdmin);
            mapAdd.put("Password_Admin", passwordAdmin);
            mapAdd.put("ID_Formacion", sIdFormacion);
            mapAdd.put("ID_Youtube", sIdYoutube);
            // Device ID, app version, OS version and model are sent along with every request.
            mapAdd.put("ID_Android", Funciones.getIdAndroid(getApplicationContext()));
            mapAdd.put("Version_Name", Funciones.getVersionName(EditVideoAdminActivity.this));
            mapAdd.put("Version_Code", String.valueOf(Funciones.getVersionCode(EditVideoAdminActivity.this)));
            mapAdd.put("Version_OS", String.valueOf(Funciones.getVersionOS()));
            mapAdd.put("Device_Model", Funciones.getDeviceModel());

            // A null result from makeHttpRequest falls to the else branch below, which keeps
            // success at 0 and uses the generic error text.
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_VIDEOS_DELETE, "POST", mapAdd);

            try {

                if (json != null) {
                    this.success = json.getInt("success");
                    this.mensajeJSON = json.getString("message");

                } else {
                    this.success = 0;
                    this.mensajeJSON = getString(R.string.toast_error);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                this.mensajeJSON = getString(R.string.toast_error);
            }

            return null;
        }

        /**
         * file_url is always null, because doInBackground returns null. The outcome travels
         * through the success and mensajeJSON fields instead.
         */
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();
            Toast.makeText(EditVideoAdminActivity.this, mensajeJSON, Toast.LENGTH_SHORT).show();

            if (success == 1) {
                // Signals the removal through the static view model held by MainActivity before
                // this activity closes.
                MainActivity.adminViewModel.setVideoEliminado(true);
                EditVideoAdminActivity.this.finish();
            }
        }

    }
    //endregion


    // --------------------------------------------------------------------------------------------
    // AÑADIR VIDEO
    // --------------------------------------------------------------------------------------------

    //region AÑADIR VIDEO
    class AnadirVideo extends AsyncTask<String, String, String> {

        /**
         * tituloVideo is taken from the EditText rather than the intent, so the admin's edited
         * title is the one sent.
         */
        String emailAdmin, tituloVideo;
        String passwordAdmin;

        JSONParser jsonParser = new JSONParser();

        int success = 0;
        String mensajeJSON;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(EditVideoAdminActivity.this);
            pDialog.setMessage(EditVideoAdminActivity.this.getString(R.string.pdialog_guardando_video));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }


        protected String doInBackground(String... args) {

            SharedPreferences sp = getSharedPreferences("Preferencias", MODE_PRIVATE);
            emailAdmin = sp.getString("eMail", "");
            passwordAdmin = sp.getString("Password", "");

            // Trimmed, so "  Title " is sent as "Title". A blank field is sent as an empty string.
            tituloVideo = etTituloVideo.getText().toString().trim();

            HashMap<String, String> mapAdd = new HashMap<>();
            mapAdd.put("Email_Admin", emailAdmin);
            mapAdd.put("Password_Admin", passwordAdmin);
            mapAdd.put("ID_Formacion", sIdFormacion);
            mapAdd.put("ID_Youtube", sIdYoutube);
            mapAdd.put("Titulo_Youtube", tituloVideo);
            mapAdd.put("ID_Canal_Youtube", sIdCanalYoutube);
            mapAdd.put("Titulo_Canal_Youtube", sTituloCanalYoutube);
            // The channel and publication fields are passed through unchanged from the intent
            // extras.
            mapAdd.put("Fecha_Publicacion", sFechaPublicacion);
            mapAdd.put("ID_Android", Funciones.getIdAndroid(getApplicationContext()));
            mapAdd.put("Version_Name", Funciones.getVersionName(EditVideoAdminActivity.this));
            mapAdd.put("Version_Code", String.valueOf(Funciones.getVersionCode(EditVideoAdminActivity.this)));
            mapAdd.put("Version_OS", String.valueOf(Funciones.getVersionOS()));
            mapAdd.put("Device_Model", Funciones.getDeviceModel());

            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_VIDEOS_ADD, "POST", mapAdd);

            try {

                if (json != null) {

                    this.success = json.getInt("success");
                    this.mensajeJSON = json.getString("message");

                } else {
                    this.success = 0;
                    this.mensajeJSON = getString(R.string.toast_error);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                this.mensajeJSON = getString(R.string.toast_error);
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            pDialog.dismiss();
            Toast.makeText(EditVideoAdminActivity.this, mensajeJSON, Toast.LENGTH_SHORT).show();

            if (success == 1) {
                // The intent that launched this activity is returned as the result data, so the
                // caller gets its own extras back.
                Intent returnIntent = getIntent();
                // Result code telling the caller that a video was added
                setResult(Constantes.REQUEST_CODE_ADD_ITEM, returnIntent);
                // Closes the activity after the result has been set.
                onBackPressed();
            }
        }
    }
    //endregion
}

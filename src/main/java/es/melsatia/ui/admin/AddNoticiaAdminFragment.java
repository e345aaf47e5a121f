/*
 * Lets an admin write a publication for one formación and send it to the server. onCreateView
 * binds the views, reads ID_Formacion, Tipo_Formacion and Nombre_Formacion from the arguments,
 * draws the header and any picked image, then sets the listeners. The image picker copies the
 * chosen file into the cache as noticia.jpg and keeps its path in sPathImagen, and the image frame
 * is redrawn from that path. Sending checks the form, then PublicarNoticia posts the text. Once
 * the server returns the new id, it posts the image read by ImagenAdmin.leerEnBase64, and it sets
 * a flag in the shared admin view model so the noticias list reloads.
 */
package es.melsatia.ui.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Constantes;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.PermisosUtil;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Urls;
import es.melsatia.Utils;
import es.melsatia.VideoPlayer;
import es.melsatia.ui.fragmentos.AvisoLegalFragment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for publishing in the name of the formación passed in the arguments. With a titular it is
 * a noticia, without one an estado. An image picked on the device or a YouTube link may go with
 * the text. On success the noticias tab is told to reload.
 */
public class AddNoticiaAdminFragment extends Fragment {

    /**
     * Longer side, in pixels, above which a picked image is reduced before it is uploaded.
     */
    static final int MAX_LADO_IMAGEN = 1200;

    /**
     * Root of the inflated layout. configView looks up every widget in it, so it must be set
     * before any of the other setup calls.
     */
    View view;

    TextView tvTipoFormacion, tvNombreFormacion, tvVerTerminos;
    EditText etTitular, etTexto, etEnlaceYoutube;
    Button btSeleccionarImagenNoticia, btEnviarNoticia;
    FrameLayout flImagenNoticia;
    ImageView ivImagenNoticia;
    ImageButton ibCancelarImagenNoticia, ibPlayYoutube;
    CheckBox ckAceptoTerminos;

    /**
     * Filled by getDatosBundle. Each one stays null when the fragment has no arguments.
     * sIdFormacion goes as ID_Formacion in both requests.
     */
    String sIdFormacion, sTipoFormacion, sNombreFormacion;

    /**
     * Copy of the picked image, or null when the publication goes without one.
     */
    String sPathImagen = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attach set to false, because the fragment manager adds the returned view
        // to container itself.
        view = inflater.inflate(R.layout.fragment_admin_noticia_add, container, false);

        // configView must run first, since every call below uses the widget fields it fills.
        // getDatosBundle must run before presentarCabecera, which shows the strings it reads.
        configView();
        getDatosBundle();
        presentarCabecera();
        presentarImagen();

        // Listeners are set again each time the view is created, because the old widgets are gone.
        botonSeleccionarImagen();
        botonCancelarImagen();
        botonPlayYoutube();
        abrirTextoTerminos();
        botonEnviarNoticia();

        return view;
    }

    private void configView() {
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvVerTerminos = view.findViewById(R.id.tvVerTerminos);
        etTitular = view.findViewById(R.id.etTitular);
        etTexto = view.findViewById(R.id.etTexto);
        etEnlaceYoutube = view.findViewById(R.id.etEnlaceYoutube);
        btSeleccionarImagenNoticia = view.findViewById(R.id.btSeleccionarImagenNoticia);
        btEnviarNoticia = view.findViewById(R.id.btEnviarNoticia);
        flImagenNoticia = view.findViewById(R.id.flImagenNoticia);
        ivImagenNoticia = view.findViewById(R.id.ivImagenNoticia);
        ibCancelarImagenNoticia = view.findViewById(R.id.ibCancelarImagenNoticia);
        ibPlayYoutube = view.findViewById(R.id.ibPlayYoutube);
        ckAceptoTerminos = view.findViewById(R.id.ckAceptoTerminos);
    }

    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {
        // "Artista" is shown as "Solista", as in the other admin screens.
        String sTipoPresentado = "Artista".equals(sTipoFormacion) ? "Solista" : sTipoFormacion;
        tvTipoFormacion.setText(sTipoPresentado);
        tvNombreFormacion.setText(sNombreFormacion);
    }

    /**
     * Shows the picked image, or hides its frame when there is none. Also used when the view is
     * created again (back from the terms), since the path outlives the view.
     */
    private void presentarImagen() {
        if (sPathImagen != null) {
            // Each pick writes to the same file, so the URI never changes. Setting an equal URI
            // again would not reload the picture, so the URI is cleared first.
            ivImagenNoticia.setImageURI(null);
            ivImagenNoticia.setImageURI(Uri.fromFile(new File(sPathImagen)));
            flImagenNoticia.setVisibility(View.VISIBLE);
        } else {
            ivImagenNoticia.setImageDrawable(null);
            flImagenNoticia.setVisibility(View.GONE);
        }
    }

    private void botonSeleccionarImagen() {
        btSeleccionarImagenNoticia.setOnClickListener(v -> {
            // Without permission to read images the request screen is opened instead; the admin
            // taps the button again after answering.
            if (getContext() != null && PermisosUtil.getPermisoLecturaAlmacenamiento(getContext())) {
                // The picker returns through onActivityResult with REQUEST_CODE_SELECT_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, Constantes.REQUEST_CODE_SELECT_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick, a result with no URI and a detached fragment are
        // all ignored, and the current image stays.
        if (requestCode == Constantes.REQUEST_CODE_SELECT_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null && getContext() != null) {
            // Every pick overwrites this one cache file, so at most one copy of an image is kept.
            File destino = new File(getContext().getCacheDir(), "noticia.jpg");
            // When the copy fails, sPathImagen is cleared, so the send skips the image upload.
            if (ImagenAdmin.copiarImagen(getContext(), data.getData(), destino)) {
                sPathImagen = destino.getAbsolutePath();
            } else {
                sPathImagen = null;
                Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
            // Runs after either branch, so the frame always matches sPathImagen.
            presentarImagen();
        }
    }

    private void botonCancelarImagen() {
        ibCancelarImagenNoticia.setOnClickListener(v -> {
            // Only the path is dropped. The cached file stays and is overwritten by the next pick.
            sPathImagen = null;
            presentarImagen();
        });
    }

    /**
     * Plays the linked video so the admin can check it before publishing.
     */
    private void botonPlayYoutube() {
        ibPlayYoutube.setOnClickListener(v -> {
            // An empty id means no video id was found in the link. The send check treats it the
            // same way.
            String sIdVideo = Utils.getIdVideoYoutube(etEnlaceYoutube.getText().toString().trim());
            if (sIdVideo.equals("")) {
                Toast.makeText(getContext(), "El enlace youtube es incorrecto.", Toast.LENGTH_SHORT).show();
                etEnlaceYoutube.requestFocus();
            } else {
                Intent iVideo = new Intent(getContext(), VideoPlayer.class);
                // VideoPlayer gets the id as Cod_Video_Youtube and the titular as Titulo_Video. An
                // empty titular, which means an estado, is passed as it is.
                iVideo.putExtra("Cod_Video_Youtube", sIdVideo);
                iVideo.putExtra("Titulo_Video", etTitular.getText().toString().trim());
                startActivity(iVideo);
            }
        });
    }

    private void abrirTextoTerminos() {
        tvVerTerminos.setOnClickListener(v -> {
            // The listener can still fire after the fragment has left its activity. Nothing is
            // opened then.
            if (getActivity() != null) {
                AvisoLegalFragment avisoLegalFragment = new AvisoLegalFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Kept on the back stack so Back returns to this form.
                transaction.addToBackStack(null);
                // Replacing destroys this form's view but keeps the fragment. On Back,
                // onCreateView runs again, with the fields such as sPathImagen still set.
                transaction.replace(R.id.content_frame, avisoLegalFragment, Constantes.FRAGMENT_LABEL_AVISO_LEGAL);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                // The cast needs the host to be an AppCompatActivity.
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) actionBar.setTitle(Constantes.FRAGMENT_LABEL_AVISO_LEGAL);
            }
        });
    }

    private void botonEnviarNoticia() {
        btEnviarNoticia.setOnClickListener(v -> {
            // Checks run in order; only the first failing one shows a toast and takes focus.
            String sEnlace = etEnlaceYoutube.getText().toString().trim();
            // Only the text is required. An empty titular is allowed and turns the publication
            // into an estado.
            if (etTexto.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), "Introduce el texto de la publicación", Toast.LENGTH_SHORT).show();
                etTexto.requestFocus();
            } else if (!sEnlace.equals("") && Utils.getIdVideoYoutube(sEnlace).equals("")) {
                Toast.makeText(getContext(), "El enlace youtube es incorrecto.", Toast.LENGTH_SHORT).show();
                etEnlaceYoutube.requestFocus();
            } else if (!ckAceptoTerminos.isChecked()) {
                Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoTerminos.requestFocus();
            } else {
                if (getActivity() != null) Procedimientos.closeKeyboard(getActivity());
                // A new task is created on every tap, because an AsyncTask instance can run only
                // once.
                new PublicarNoticia().execute();
            }
        });
    }

    /**
     * Publishes the text first; the answer carries the new publication's id, which the image
     * upload then names.
     */
    class PublicarNoticia extends AsyncTask<String, String, String> {

        /**
         * One parser serves both the text request and the image request.
         */
        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        /**
         * Stays 0 unless the server answers. Only 1 counts as published, and it controls the
         * upload, the reload flag and closing the screen.
         */
        int success = 0;
        String sMensajeJSON, sMensajeError;

        /**
         * Copied from the views in onPreExecute, so doInBackground reads no widgets.
         */
        String sTitular, sTexto, sIdVideo;
        boolean bEstado;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_enviando));
            pDialog.setIndeterminate(true);
            // Not cancelable, so the dialog covers the form until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

            // Read on the UI thread, before the request.
            sTitular = etTitular.getText().toString().trim();
            sTexto = etTexto.getText().toString().trim();
            sIdVideo = Utils.getIdVideoYoutube(etEnlaceYoutube.getText().toString().trim());
            // An empty titular picks the estado URLs for both requests. For example, titular ""
            // with text "Hola" posts to URL_ESTADO_ADD and then URL_ESTADO_SUBIR_IMAGEN.
            bEstado = sTitular.equals("");
            sMensajeError = getString(R.string.toast_error);
            // The message starts as the generic error, so a null answer or bad JSON still shows a
            // toast.
            sMensajeJSON = sMensajeError;
        }

        @Override
        protected String doInBackground(String... args) {
            String sEmailAdmin = "", sPasswordAdmin = "";
            if (getActivity() != null) {
                // The admin's credentials, stored under eMail and Password in Preferencias, go
                // with each request. They stay empty if the fragment has no activity.
                SharedPreferences preferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin = preferences.getString("eMail", "");
                sPasswordAdmin = preferences.getString("Password", "");
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("Email_Admin", sEmailAdmin);
            params.put("Password_Admin", sPasswordAdmin);
            params.put("ID_Formacion", sIdFormacion);
            params.put("Titular_Noticia", sTitular);
            params.put("Texto_Noticia", sTexto);
            params.put("Video_Noticia", sIdVideo);
            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            params.put("Device_Model", Funciones.getDeviceModel());

            // Stays null unless success is 1 and the answer holds ID_Noticia. While it is null,
            // the image step is skipped.
            String sIdNoticia = null;
            JSONObject json = jsonParser.makeHttpRequest(bEstado ? Urls.URL_ESTADO_ADD : Urls.URL_NOTICIA_ADD, "POST", params);
            try {
                if (json != null) {
                    success = json.getInt("success");
                    sMensajeJSON = json.getString("message");
                    // If ID_Noticia is missing, getString throws after success is already 1. The
                    // text then counts as published, without its image.
                    if (success == 1) sIdNoticia = json.getString("ID_Noticia");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The publication exists by now; a failed upload only leaves it without its image.
            if (success == 1 && sPathImagen != null && sIdNoticia != null) {
                String sImagen = ImagenAdmin.leerEnBase64(sPathImagen, MAX_LADO_IMAGEN);
                HashMap<String, String> paramsImagen = new HashMap<>();
                paramsImagen.put("Email_Admin", sEmailAdmin);
                paramsImagen.put("Password_Admin", sPasswordAdmin);
                paramsImagen.put("ID_Formacion", sIdFormacion);
                paramsImagen.put("ID_Noticia", sIdNoticia);
                // A null result from leerEnBase64 is sent as an empty field instead.
                paramsImagen.put(ImagenAdmin.PARAM_IMAGEN, sImagen == null ? "" : sImagen);
                paramsImagen.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
                paramsImagen.put("Version_OS", "" + Funciones.getVersionOS());

                JSONObject jsonImagen = jsonParser.makeHttpRequest(bEstado ? Urls.URL_ESTADO_SUBIR_IMAGEN : Urls.URL_NOTICIA_SUBIR_IMAGEN, "POST", paramsImagen);
                try {
                    if (jsonImagen == null || jsonImagen.getInt("success") != 1) {
                        // A failed upload only replaces the message. success stays 1, so the
                        // screen still closes.
                        sMensajeJSON = jsonImagen != null ? jsonImagen.getString("message") : sMensajeError;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The noticias tab reloads when it is shown again, even if this screen was left.
            if (success == 1) MainActivity.adminViewModel.setEstadoPublicado(true);
            // A fragment that is no longer attached stops here, before it uses its context or
            // views.
            if (!isAdded()) return;
            pDialog.dismiss();
            Toast.makeText(getContext(), sMensajeJSON, Toast.LENGTH_SHORT).show();
            if (success == 1) {
                // Cleared so this fragment instance holds no image path after the publication is
                // sent. Back then returns to the tabs.
                sPathImagen = null;
                if (getActivity() != null) getActivity().onBackPressed();
            }
        }
    }
}

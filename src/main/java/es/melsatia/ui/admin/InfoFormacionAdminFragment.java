/*
 * Shows a formación's data to its admin and lets them replace its afiche or open the edit form.
 * The header is drawn at once from the fragment arguments, while CargarDatosFormacion fills the
 * string fields on a background thread and its onPostExecute draws them, builds the afiche URL and
 * enables editing. Picking an image copies it to a cache file, previews it and starts SubirAfiche;
 * a successful upload sets the view model's afiche-edited flag and reloads the data, and that
 * reload clears the stored picks. The picked Uris, the previous pick and the afiche URL live in
 * the static MainActivity.adminViewModel, which both tasks and onActivityResult read and write.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Constantes;
import es.melsatia.Funciones;
import es.melsatia.ImageLoader;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.PermisosUtil;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Urls;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First admin tab: the formación's data and its afiche. It opens the edit form with the loaded
 * data, and replaces the afiche with an image picked on the device.
 */
public class InfoFormacionAdminFragment extends Fragment {

    /**
     * Longer side, in pixels, above which a picked afiche is reduced before it is uploaded.
     */
    static final int MAX_LADO_AFICHE = 1200;

    /**
     * Root of the inflated layout; configView finds every widget through it, so it must be set
     * before any other setup step runs.
     */
    View view;

    LinearLayout llProgress, llInfoFormacion;
    ImageView ivIconoFormacion, ivAfiche;
    TextView tvTipoFormacion, tvNombreFormacion, tvEmail, tvWeb, tvFacebook, tvInstagram, tvTwitter,
            tvProvincia, tvAnoFundacion, tvHistoria;
    Button btCambiarAfiche, btEditarDatos;

    /**
     * The "" defaults last only while there are no arguments: getString returns null for a missing
     * key, which is why presentarCabecera checks the type for null.
     */
    String sIdFormacion = "", sTipoFormacion = "", sNombreFormacion = "";
    /**
     * Null until CargarDatosFormacion succeeds; presentar turns null into "-", and cargarAfiche,
     * which reads sNumeroUpdate, only runs after a successful load.
     */
    String sEmail, sWeb, sFacebook, sInstagram, sTwitter, sProvincia, sAnoFundacion, sHistoria, sNumeroUpdate;

    /**
     * The edit form is only opened once the data has been loaded, so it never starts empty.
     */
    boolean bDatosCargados = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_formacion_info, container, false);

        // configView must come first because every later step uses its widgets; the header from
        // the arguments is shown while the load runs.
        configView();
        getDatosBundle();
        presentarCabecera();

        // Runs on every view creation, so coming back from the edit form through the back stack
        // loads the data again with any saved changes.
        new CargarDatosFormacion().execute();

        botonCambiarAfiche();
        botonEditarDatos();

        return view;
    }

    private void configView() {
        llProgress = view.findViewById(R.id.llProgress);
        llInfoFormacion = view.findViewById(R.id.llInfoFormacion);
        ivIconoFormacion = view.findViewById(R.id.ivIconoFormacion);
        ivAfiche = view.findViewById(R.id.ivAfiche);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvWeb = view.findViewById(R.id.tvWeb);
        tvFacebook = view.findViewById(R.id.tvFacebook);
        tvInstagram = view.findViewById(R.id.tvInstagram);
        tvTwitter = view.findViewById(R.id.tvTwitter);
        tvProvincia = view.findViewById(R.id.tvProvincia);
        tvAnoFundacion = view.findViewById(R.id.tvAnoFundacion);
        tvHistoria = view.findViewById(R.id.tvHistoria);
        btCambiarAfiche = view.findViewById(R.id.btCambiarAfiche);
        btEditarDatos = view.findViewById(R.id.btEditarDatos);

        // The info block stays hidden until a load succeeds; on a failed load only the progress is
        // removed.
        llProgress.setVisibility(View.VISIBLE);
        llInfoFormacion.setVisibility(View.GONE);
    }

    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Each key missing from the bundle yields null here, replacing the "" default.
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {
        // The header is drawn again in onPostExecute with the type and name the server returns.
        if (sTipoFormacion != null) Procedimientos.setIconTipoFormacion(sTipoFormacion, ivIconoFormacion);
        // "Artista" is shown as "Solista", as in the other admin screens.
        String sTipoPresentado = "Artista".equals(sTipoFormacion) ? "Solista" : sTipoFormacion;
        tvTipoFormacion.setText(sTipoPresentado);
        tvNombreFormacion.setText(sNombreFormacion);
    }

    /**
     * JSON null arrives as the text "null"; both it and a missing value become "".
     */
    private static String limpiar(String s) {
        if (s == null || s.equals("null")) return "";
        return s;
    }

    private static String presentar(String s) {
        // Returns the original text when it is not blank: presentar(null) and presentar("null")
        // give "-", presentar("Madrid") gives "Madrid".
        return limpiar(s).equals("") ? "-" : s;
    }

    private void presentarDatos() {
        tvEmail.setText(presentar(sEmail));
        tvWeb.setText(presentar(sWeb));
        tvFacebook.setText(presentar(sFacebook));
        tvInstagram.setText(presentar(sInstagram));
        tvTwitter.setText(presentar(sTwitter));
        tvProvincia.setText(presentar(sProvincia));
        tvAnoFundacion.setText(presentar(sAnoFundacion));
        tvHistoria.setText(presentar(sHistoria));
    }

    /**
     * The update number changes with every new afiche, so the new URL is not served from the
     * image cache.
     */
    private void cargarAfiche() {
        // For id 12 and update number 5 the path ends in
        // "img/portada/orquestas/id12portada.jpg?lastMod=5".
        String sUrlAfiche = Urls.URL_DOMINIO + "img/portada/orquestas/id" + sIdFormacion + "portada.jpg?lastMod=" + sNumeroUpdate;
        // Stored so SubirAfiche can show the server's afiche again after a failed upload.
        MainActivity.adminViewModel.setUrlAfiche(sUrlAfiche);
        ImageLoader imageLoader = new ImageLoader(getActivity());
        imageLoader.DisplayPortada(sUrlAfiche, ivAfiche);
    }

    private void botonEditarDatos() {
        btEditarDatos.setOnClickListener(v -> {
            // Taps before the data has loaded, or after the fragment has left its activity, do
            // nothing.
            if (!bDatosCargados || getActivity() == null) return;

            // The keys EditInfoFormacionAdminFragment reads. Facebook goes as its id, which the
            // form normalises again before saving.
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);
            // limpiar makes the form receive "" for each missing or JSON-null value, never the
            // text "null".
            bundle.putString("Email_Formacion", limpiar(sEmail));
            bundle.putString("Web_Formacion", limpiar(sWeb));
            bundle.putString("Facebook_Formacion", limpiar(sFacebook));
            bundle.putString("Instagram_Formacion", limpiar(sInstagram));
            bundle.putString("Twitter_Formacion", limpiar(sTwitter));
            bundle.putString("Ano_Fundacion_Formacion", limpiar(sAnoFundacion));
            bundle.putString("Provincia_Formacion", limpiar(sProvincia));
            bundle.putString("Historia_Formacion", limpiar(sHistoria));

            EditInfoFormacionAdminFragment fragment = new EditInfoFormacionAdminFragment();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Pressing back returns to this tab, whose view is rebuilt and reloads the data.
            transaction.addToBackStack(null);
            transaction.replace(R.id.content_frame, fragment, Constantes.FRAGMENT_LABEL_ADMIN_FORMACION_EDIT);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) actionBar.setTitle(Constantes.FRAGMENT_LABEL_ADMIN_FORMACION_EDIT);
        });
    }

    private void botonCambiarAfiche() {
        btCambiarAfiche.setOnClickListener(v -> {
            // Without permission to read images the request screen is opened instead; the admin
            // taps the button again after answering.
            if (getContext() != null && PermisosUtil.getPermisoLecturaAlmacenamiento(getContext())) {
                // The chosen image comes back in onActivityResult under REQUEST_CODE_SELECT_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, Constantes.REQUEST_CODE_SELECT_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, a missing Uri or a detached fragment is ignored
        // without a message.
        if (requestCode == Constantes.REQUEST_CODE_SELECT_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null && getContext() != null) {
            Uri uri = data.getData();
            // A fixed name in the cache directory, so each pick overwrites the last one;
            // leerEnBase64 may later shrink this same file in place.
            File destino = new File(getContext().getCacheDir(), "afiche.jpg");
            if (ImagenAdmin.copiarImagen(getContext(), uri, destino)) {
                // The previous pick is kept so it can be restored if this upload fails.
                MainActivity.adminViewModel.setUriAficheOld(MainActivity.adminViewModel.getUriAfiche());
                MainActivity.adminViewModel.setUriAfiche(uri);
                // Cleared so a pick whose upload has not yet succeeded is not discarded by the
                // next successful load.
                MainActivity.adminViewModel.setAficheEditado(false);
                // Every pick uses the same file Uri, and ImageView skips a Uri equal to the one it
                // already shows, so it is reset to null first to force the new image to load.
                ivAfiche.setImageURI(null);
                ivAfiche.setImageURI(Uri.fromFile(destino));
                // The upload starts at once; the local preview stays visible until it ends.
                new SubirAfiche(destino.getAbsolutePath()).execute();
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the formación's data (the same request the public info tab makes).
     */
    class CargarDatosFormacion extends AsyncTask<String, String, String> {

        /**
         * Stays 0 when there is no response or the JSON is malformed, which onPostExecute treats
         * as failure.
         */
        int success = 0;
        /**
         * Kept as a field so onPostExecute can tell no response (null) apart from a response that
         * reports failure.
         */
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llInfoFormacion.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            HashMap<String, String> map = new HashMap<>();
            // Usuario and ID_Android are left out of the request when the fragment is no longer
            // attached.
            map.put("ID_Formacion", sIdFormacion);
            if (getActivity() != null) {
                map.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }
            if (getContext() != null) {
                map.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            map.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            map.put("Version_OS", "" + Funciones.getVersionOS());

            json = jParser.makeHttpRequest(Urls.URL_FORMACION_DATOS, "GET", map);

            try {
                // A response without "success" throws, and the catch keeps success at 0.
                if (json != null) success = json.getInt("success");
                if (success == 1) {
                    // Only type and name are required; the rest may be absent or null.
                    sTipoFormacion = json.getString("Tipo_Formacion");
                    sNombreFormacion = json.getString("Nombre_Formacion");
                    sEmail = json.optString("Email_Formacion");
                    sWeb = json.optString("Web_Formacion");
                    sFacebook = json.optString("ID_Facebook");
                    sInstagram = json.optString("Instagram");
                    sTwitter = json.optString("Twitter");
                    sProvincia = json.optString("Provincia_Formacion");
                    sAnoFundacion = json.optString("Ano_Fundacion_Formacion");
                    sHistoria = json.optString("Historia_Formacion");
                    sNumeroUpdate = json.optString("Numero_Update");
                }
            } catch (JSONException e) {
                success = 0;
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // The fragment left its activity during the load, so no widget or context is touched.
            if (!isAdded()) return;

            // No response at all: the server notice is shown, and with success at 0 the info block
            // stays hidden.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            llProgress.setVisibility(View.GONE);
            if (success == 1) {
                // Enables the edit button from now on.
                bDatosCargados = true;
                // A finished upload has been applied on the server, so the picked images are no
                // longer needed.
                if (MainActivity.adminViewModel.isAficheEditado()) {
                    MainActivity.adminViewModel.setAficheEditado(false);
                    MainActivity.adminViewModel.setUriAfiche(null);
                    MainActivity.adminViewModel.setUriAficheOld(null);
                }
                presentarCabecera();
                presentarDatos();
                cargarAfiche();
                llInfoFormacion.setVisibility(View.VISIBLE);
            } else if (json != null) {
                Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads the picked afiche as a Base64 form field. On success the data is loaded again, so
     * the afiche URL carries the new update number.
     */
    class SubirAfiche extends AsyncTask<String, String, String> {

        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        final String sPath;
        /**
         * Stays 0 when the image cannot be read or the server gives no response, sending
         * onPostExecute down the restore path.
         */
        int success = 0;
        String sMensajeJSON;

        SubirAfiche(String sPath) {
            this.sPath = sPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_enviando));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            // The default text, shown when the server sends no message or the image cannot be
            // read.
            sMensajeJSON = getString(R.string.toast_error);
        }

        @Override
        protected String doInBackground(String... args) {
            // The admin credentials come from the "Preferencias" preferences and stay empty when
            // the fragment has left its activity.
            String sEmailAdmin = "", sPasswordAdmin = "";
            if (getActivity() != null) {
                SharedPreferences preferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin = preferences.getString("eMail", "");
                sPasswordAdmin = preferences.getString("Password", "");
            }

            // An image whose longer side is above 1200 px is shrunk in the cache file first; a
            // null result ends the task with success 0 and the error toast.
            String sImagen = ImagenAdmin.leerEnBase64(sPath, MAX_LADO_AFICHE);
            if (sImagen == null) return null;

            HashMap<String, String> params = new HashMap<>();
            params.put("Email_Admin", sEmailAdmin);
            params.put("Password_Admin", sPasswordAdmin);
            params.put("ID_Formacion", sIdFormacion);
            params.put(ImagenAdmin.PARAM_IMAGEN, sImagen);
            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            params.put("Device_Model", Funciones.getDeviceModel());

            // Sent as POST because the Base64 image can be large.
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_FORMACION_SUBIR_AFICHE, "POST", params);
            try {
                if (json != null) {
                    success = json.getInt("success");
                    sMensajeJSON = json.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // Dismissed before the toast so the message is not hidden behind the dialog.
            pDialog.dismiss();

            Toast.makeText(getContext(), sMensajeJSON, Toast.LENGTH_SHORT).show();
            if (success == 1) {
                // Read by CargarDatosFormacion's onPostExecute, which then clears the stored
                // picks.
                MainActivity.adminViewModel.setAficheEditado(true);
                // The reload brings a new Numero_Update, so cargarAfiche builds a URL the image
                // cache has not seen and shows the uploaded afiche.
                new CargarDatosFormacion().execute();
            } else {
                // The afiche on the server is unchanged: go back to the previous pick and show
                // the server's afiche again.
                MainActivity.adminViewModel.setUriAfiche(MainActivity.adminViewModel.getUriAficheOld());
                // The URL is null when no load has succeeded yet; the local preview then stays in
                // place.
                if (MainActivity.adminViewModel.getUrlAfiche() != null) {
                    ImageLoader imageLoader = new ImageLoader(getActivity());
                    imageLoader.DisplayPortada(MainActivity.adminViewModel.getUrlAfiche(), ivAfiche);
                }
            }
        }
    }
}

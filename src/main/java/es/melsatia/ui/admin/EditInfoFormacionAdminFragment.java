/*
 * Lets an admin edit a formation's contact and profile data: email, web, social usernames,
 * province, founding year and history. onCreateView binds the views, fills the province spinner,
 * reads the current values from the fragment arguments, shows the header, pre-fills the fields,
 * and then wires the terms link and the save button. On save, the email is checked only if one is
 * typed, and a real province and the terms checkbox are both required before GuardarDatos runs.
 * That task posts the edited values with the admin credentials and device details, toasts the
 * server message, and goes back when success is 1. The s* fields are shared: arguments fill them
 * first, and the task later overwrites them with the edited values.
 */
package es.melsatia.ui.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.ui.fragmentos.AvisoLegalFragment;
import es.melsatia.Urls;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoFormacionAdminFragment extends Fragment {

    View view;

    Spinner spProvincia;
    EditText etEmailFormacion, etWebFormacion, etUsuarioFacebook, etUsuarioInstagram, etUsuarioTwitter, etAnoFundacion, etHistoria;
    TextView tvTipoFormacion, tvNombreFormacion, tvVerTerminos;
    ImageView ivIconoFormacion;
    Button btGuardar;
    CheckBox ckAceptoTerminos;

    ArrayAdapter<String> adaptadorProvincias;

    /**
     * These are filled from the arguments in getDatosBundle. GuardarDatos overwrites all of them
     * except sIdFormacion and sTipoFormacion with the edited form values before posting.
     */
    String sIdFormacion, sTipoFormacion, sNombreFormacion, sEmail, sWeb, sFacebook, sInstagram, sTwitter, sProvincia, sAnoFundacion, sHistoria;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_formacion_edit_info, container, false);

        // configView must run first because every later step uses the bound views. cargarSpinners
        // must run before presentarDatos, because choosing the stored province looks up its
        // position in adaptadorProvincias.
        configView();
        cargarSpinners();

        getDatosBundle();

        // presentarCabecera calls sTipoFormacion.equals, so the arguments are expected to carry
        // Tipo_Formacion.
        presentarCabecera();

        presentarDatos();

        abrirTextoTerminos();

        botonGuardarDatos();

        return view;
    }

    private void configView() {

        ivIconoFormacion = view.findViewById(R.id.ivIconoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvVerTerminos = view.findViewById(R.id.tvVerTerminos);
        etEmailFormacion = view.findViewById(R.id.etEmailFormacion);
        etWebFormacion = view.findViewById(R.id.etWebFormacion);
        etUsuarioFacebook = view.findViewById(R.id.etUsuarioFacebook);
        etUsuarioInstagram = view.findViewById(R.id.etUsuarioInstagram);
        etUsuarioTwitter = view.findViewById(R.id.etUsuarioTwitter);
        etAnoFundacion = view.findViewById(R.id.etAnoFundacion);
        etHistoria = view.findViewById(R.id.etHistoria);
        spProvincia = view.findViewById(R.id.spProvincia);
        ckAceptoTerminos = view.findViewById(R.id.ckAceptoTerminos);
        btGuardar = view.findViewById(R.id.btGuardar);
    }

    private void cargarSpinners() {

        // Index 0, "Seleccione", is a placeholder. The save handler treats position 0 as "no
        // province chosen", so it must stay first. Stored provinces are matched against these
        // strings by exact text, so renaming an entry changes which saved values get preselected.
        String provincias[] = {
                "Seleccione",
                // Galiza
                "A Coruña",
                "Lugo",
                "Ourense",
                "Pontevedra",
                // Regiões de Espanha
                "Asturias",
                "León",
                "Zamora",
                "Portugal",
                // Provincias del resto de Espanha
                "Álava",
                "Albacete",
                "Alicante",
                "Almería",
                "Ávila",
                "Badajoz",
                "Baleares",
                "Barcelona",
                "Burgos",
                "Cáceres",
                "Cádiz",
                "Cantabria",
                "Castellón",
                "Ceuta",
                "Ciudad Real",
                "Córdoba",
                "Cuenca",
                "Girona",
                "Granada",
                "Guadalajara",
                "Guipúzcoa",
                "Huelva",
                "Huesca",
                "Jaén",
                "La Rioja",
                "Las Palmas",
                "Lleida",
                "Madrid",
                "Málaga",
                "Melilla",
                "Murcia",
                "Navarra",
                "Palencia",
                "Salamanca",
                "Segovia",
                "Sevilla",
                "Soria",
                "Tarragona",
                "Tenerife",
                "Teruel",
                "Toledo",
                "Valencia",
                "Valladolid",
                "Vizcaya",
                "Zaragoza"
        };
        adaptadorProvincias= new ArrayAdapter<> (getContext(), android.R.layout.simple_spinner_item, provincias);
        adaptadorProvincias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvincia.setAdapter(adaptadorProvincias);
    }

    private void getDatosBundle() {

        // Without arguments every s* field stays null, and presentarDatos then leaves every field
        // at its layout default.
        if (getArguments() != null) {
            Bundle bundle = getArguments();

            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
            sEmail = bundle.getString("Email_Formacion");
            sWeb = bundle.getString("Web_Formacion");
            sFacebook = bundle.getString("Facebook_Formacion");
            sInstagram = bundle.getString("Instagram_Formacion");
            sTwitter = bundle.getString("Twitter_Formacion");
            sAnoFundacion = bundle.getString("Ano_Fundacion_Formacion");
            sProvincia = bundle.getString("Provincia_Formacion");
            sHistoria = bundle.getString("Historia_Formacion");
        }
    }

    private void presentarCabecera() {

        Procedimientos.setIconTipoFormacion(sTipoFormacion, ivIconoFormacion);

        // Only "Artista" is relabelled, shown as "Solista". Any other type, for example "Grupo",
        // is shown exactly as received.
        String sTipoFormacionTexto = sTipoFormacion.equals("Artista") ? "Solista" : sTipoFormacion;

        tvTipoFormacion.setText(sTipoFormacionTexto);
        tvNombreFormacion.setText(sNombreFormacion);
    }

    private void presentarDatos() {

        if (sEmail != null) { etEmailFormacion.setText(sEmail); }

        if (sWeb != null) { etWebFormacion.setText(sWeb); }

        if (sFacebook != null) { etUsuarioFacebook.setText(sFacebook); }

        if (sInstagram != null) { etUsuarioInstagram.setText(sInstagram); }

        if (sTwitter != null) { etUsuarioTwitter.setText(sTwitter); }

        // A province that is null, the literal text "null", or empty leaves the spinner on the
        // placeholder at position 0.
        if (sProvincia != null && !sProvincia.equals("null")) {
            if (!sProvincia.equals("")) {
                // The lookup uses exact string equality. For example, "Lugo" gives position 2,
                // after "Seleccione" at 0 and "A Coruña" at 1.
                int sSpinnerProvinciasPosition = adaptadorProvincias.getPosition(sProvincia);
                spProvincia.setSelection(sSpinnerProvinciasPosition);
            }
        }

        if (sAnoFundacion != null) { etAnoFundacion.setText(sAnoFundacion); }

        if (sHistoria != null) { etHistoria.setText(sHistoria); }
    }

    private void abrirTextoTerminos() {
        // Opens the legal notice in content_frame on the back stack, so pressing back returns to
        // this form. It also sets the action bar title to match.
        tvVerTerminos.setOnClickListener(v -> {
            if (getActivity() != null) {
                Fragment fragment = new AvisoLegalFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fragment, "Aviso Legal y Política de Privacidad");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                Objects.requireNonNull(actionBar).setTitle("Aviso Legal y Política de Privacidad");
            }
        });
    }

    private void botonGuardarDatos() {
        btGuardar.setOnClickListener(v -> {

            // Email is optional: an empty field skips validation, and a non-empty one must pass
            // Utils.validarEmail. Both branches then apply the same checks in order, province and
            // then terms. The first check that fails shows a toast, focuses its view and sends
            // nothing.
            if (!etEmailFormacion.getText().toString().equals("")) {
                if (!Utils.validarEmail(etEmailFormacion.getText().toString())) {
                    Toast.makeText(getContext(), getString(R.string.toast_email_incorrecto), Toast.LENGTH_SHORT).show();
                    etEmailFormacion.requestFocus();
                } else {
                    if (spProvincia.getSelectedItemPosition() == 0) {
                        Toast.makeText(getContext(), getString(R.string.toast_seleccionar_provincia), Toast.LENGTH_SHORT).show();
                        spProvincia.requestFocus();
                    } else {
                        if (ckAceptoTerminos.isChecked()) {
                            new GuardarDatos().execute();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                            ckAceptoTerminos.requestFocus();
                        }
                    }
                }
            } else {
                if (spProvincia.getSelectedItemPosition() == 0) {
                    Toast.makeText(getContext(), getString(R.string.toast_seleccionar_provincia), Toast.LENGTH_SHORT).show();
                    spProvincia.requestFocus();
                } else {
                    if (ckAceptoTerminos.isChecked()) {
                        new GuardarDatos().execute();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                        ckAceptoTerminos.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Sends the edited data in the background. success stays 0 unless the response carries a
     * success value. sMensajeJSON always ends up holding either the server message or the generic
     * error text.
     */
    class GuardarDatos extends AsyncTask<String, String, String> {

        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        int success = 0;
        String sMensajeJSON;
        String sError;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // sError is read from resources here, on the UI thread, so doInBackground can use it
            // as the fallback message. The dialog cannot be cancelled, which keeps it on screen
            // until onPostExecute.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_guardando_datos));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // GET CREDENTIALS
            String sEmailAdmin = "", sPasswordAdmin = "";
            if (getActivity() != null) {
                SharedPreferences preferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin = preferences.getString("eMail", "");
                sPasswordAdmin = preferences.getString("Password", "");
            }

            // Replaces the shared fields with the trimmed edited values. The Facebook text is
            // converted by Utils.getIdFacebook before it is stored.
            sEmail = etEmailFormacion.getText().toString().trim();
            sWeb = etWebFormacion.getText().toString().trim();
            sFacebook = Utils.getIdFacebook(etUsuarioFacebook.getText().toString().trim());
            sInstagram = etUsuarioInstagram.getText().toString().trim();
            sTwitter = etUsuarioTwitter.getText().toString().trim();
            // The selected spinner item is a String from the provincias array. Validation has
            // already ruled out the placeholder.
            sProvincia = (String) spProvincia.getSelectedItem();
            sAnoFundacion = etAnoFundacion.getText().toString().trim();
            sHistoria = etHistoria.getText().toString().trim();

            HashMap<String, String> params = new HashMap<>();
            params.put("Email_Admin", sEmailAdmin);
            params.put("Password_Admin", sPasswordAdmin);
            params.put("ID_Formacion", sIdFormacion);
            params.put("Email_Formacion", sEmail);
            params.put("Web_Formacion", sWeb);
            // The same converted Facebook value is sent under three keys: ID_Facebook,
            // Usuario_Facebook and Nombre_Facebook.
            params.put("ID_Facebook", sFacebook);
            params.put("Usuario_Facebook", sFacebook);
            params.put("Nombre_Facebook", sFacebook);
            params.put("Instagram", sInstagram);
            params.put("Twitter", sTwitter);
            params.put("Provincia_Formacion", sProvincia);
            params.put("Ano_Fundacion_Formacion", sAnoFundacion);
            params.put("Historia_Formacion", sHistoria);
            // ID_Android is added only when a context is available. The remaining device fields
            // are always added.
            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            params.put("Device_Model", Funciones.getDeviceModel());

            // A null response, or a JSONException while reading "success" or "message", leaves the
            // generic error text as the message to toast.
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_FORMACION_GUARDAR_DATOS, "POST", params);
            try {
                if (json != null) {
                    success = json.getInt("success");
                    sMensajeJSON = json.getString("message");
                } else {
                    sMensajeJSON = sError;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sMensajeJSON = sError;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Returns early once the fragment is no longer added, because getContext and
            // getActivity are then unavailable for the toast and navigation.
            if (!isAdded()) return;
            pDialog.dismiss();
            Toast.makeText(getContext(), sMensajeJSON, Toast.LENGTH_SHORT).show();
            // Only success == 1 navigates back. Any other value keeps the form open with its
            // entries, and the message is shown in both cases.
            if (success==1 && getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }
}

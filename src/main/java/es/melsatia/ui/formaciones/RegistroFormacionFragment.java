/*
 * Collects a request to register a formación and posts it to the server. onCreateView binds the
 * fields, fills both spinners, loads an ad when ads are enabled, and wires the terms link and the
 * send button. The send button checks the fields in a fixed order and stops at the first failure
 * with a toast and focus on that field. Only when every check passes does it start
 * RegistrarFormacion. That task shows a progress dialog, sends all form values plus device and
 * version data by POST, then shows the server message and, on success 1, leaves the form as the
 * Back key would. onDestroyView frees the ad view that the load created.
 */
package es.melsatia.ui.formaciones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.ui.fragmentos.AvisoLegalFragment;
import es.melsatia.Urls;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistroFormacionFragment extends Fragment {
    View view;

    //Layout's
    LinearLayout llPubliTop;

    //Spinner's
    Spinner spTipo;
    Spinner spProvincia;

    //EditText's
    EditText etNombreRemitente;
    EditText etEmailRemitente;
    EditText etNombreFormacion;
    EditText etAnoFundacion;
    EditText etWeb;
    EditText etEmail;
    EditText etFacebook;
    EditText etTwitter;
    EditText etInstagram;
    EditText etVideo;
    EditText etAgencia;
    EditText etComponentes;
    EditText etComentario;

    //Textview's
    TextView tvVerTerminos;

    //CheckBox
    CheckBox ckAceptoTerminos;

    //Button's
    Button btEnviar;

    /**
     * Set by cargarAnuncio only when ads are enabled and a context exists, so it may stay null for
     * the whole view; onDestroyView destroys and clears it.
     */
    private AdView adView;

    public RegistroFormacionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Destroys the ad before the view goes away and clears the field, so a later onCreateView
        // passes null again when it loads a new ad.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_formacion_registro, container, false);

        // configView must run first, since every later step uses the views it binds.
        configView();
        cargarSpinners();
        cargarAnuncio();
        abrirTextoTerminos();
        botonEnviar();
        return view;
    }

    //CONFIGURAR LA VISTA
    private void configView() {
        //Layout's
        llPubliTop = view.findViewById(R.id.llPubliTop);
        //Spinner's
        spTipo = view.findViewById(R.id.spTipoFormacion);
        spProvincia = view.findViewById(R.id.spProvincia);
        //EditText's
        etNombreRemitente = view.findViewById(R.id.etNombreRemitente);
        etEmailRemitente = view.findViewById(R.id.eteMailRemitente);
        etNombreFormacion = view.findViewById(R.id.etNombreFormacion);
        etAnoFundacion = view.findViewById(R.id.etAnoFundacion);
        etWeb = view.findViewById(R.id.etWeb);
        etEmail = view.findViewById(R.id.etEmail);
        etFacebook = view.findViewById(R.id.etFacebook);
        etTwitter = view.findViewById(R.id.etTwitter);
        etInstagram = view.findViewById(R.id.etInstagram);
        etVideo = view.findViewById(R.id.etVideo);
        etAgencia = view.findViewById(R.id.etAgencia);
        etComponentes = view.findViewById(R.id.etComponentes);
        etComentario = view.findViewById(R.id.etComentario);
        // Prefills the sender email with the account kept in shared preferences; the user can
        // still edit it, and it is validated like any typed value.
        if (getActivity() != null){
            etEmailRemitente.setText(Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
        }
        //TextView's
        tvVerTerminos = view.findViewById(R.id.tvVerTerminos);
        //CheckBox
        ckAceptoTerminos = view.findViewById(R.id.ckAceptoTerminos);
        //Button's
        btEnviar = view.findViewById(R.id.btEnviar);
    }

    //CARGAR LOS SPINNERS
    private void cargarSpinners(){
        //Tipo de Formación
        String[] tipoFormacion = {"Tipo Formación", "Orquesta", "Grupo", "Trío", "Dúo", "Solista", "Charanga", "Disco Móvil"};
        // Index 0 of each list is a prompt, not a value. The send button rejects a selection equal
        // to Tipo Formación or Provincia, and otherwise the shown text itself is sent, for example
        // Disco Móvil.
        ArrayAdapter<String> adpTipo = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, tipoFormacion);
        adpTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Provincias
        String[] provincias = {"Provincia",
                "A Coruña", "Lugo", "Ourense", "Pontevedra", "Asturias", "León", "Zamora", "Portugal", "Álava", "Albacete",
                "Alicante", "Almería", "Ávila", "Badajoz", "Baleares", "Barcelona", "Burgos", "Cáceres", "Cádiz", "Cantabria",
                "Castellón", "Ceuta", "Ciudad Real", "Córdoba", "Cuenca", "Girona", "Granada", "Guadalajara", "Guipúzcoa", "Huelva",
                "Huesca", "Jaén", "La Rioja", "Las Palmas", "Lleida", "Madrid", "Málaga", "Melilla", "Murcia", "Navarra",
                "Palencia", "Salamanca", "Segovia", "Sevilla", "Soria", "Tarragona", "Tenerife", "Teruel", "Toledo", "Valencia",
                "Valladolid", "Vizcaya", "Zaragoza"};

        // The province adapter works the same way, with Provincia as the prompt entry and the
        // chosen name sent as Provincia_Formacion.
        ArrayAdapter<String> adpProvincia = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, provincias);
        adpProvincia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spTipo.setAdapter(adpTipo);
        spProvincia.setAdapter(adpProvincia);
    }

    //CARGAR LA PUBLICIDAD
    private void cargarAnuncio(){
        // The ad loads only when MainActivity.anunciosVisibles is set and a context exists. The
        // context is cast to Activity to size the ad, and the returned view is kept so
        // onDestroyView can free it.
        if (MainActivity.anunciosVisibles){
            if (getContext() != null){
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
            }
        }
    }

    //ABRIR TEXTO TERMINOS Y CONDICIONES
    private void abrirTextoTerminos(){
        // Opens AvisoLegalFragment in place of this form and adds the step to the back stack, so
        // Back returns to the form.
        tvVerTerminos.setOnClickListener(v -> {
            if (getActivity() != null){
                Fragment fr = new AvisoLegalFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fr, "Aviso Legal y Política de Privacidad");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                // Throws NullPointerException when the activity has no support action bar; this
                // happens after the transaction is committed but before the title is set.
                Objects.requireNonNull(ab);
                ab.setTitle("Aviso Legal y Política de Privacidad");
            }
        });
    }

    //BOTON ENVIAR
    private void botonEnviar(){
        // The checks run in this order: sender name; sender email present and valid; type chosen;
        // formación name; founding year present and an integer; formación email present and valid;
        // province chosen; terms accepted. Web, social links, video, agency, members and comment
        // are sent as typed and never checked.
        btEnviar.setOnClickListener(v -> {
            //Comprobar si está lleno Nombre Remitente
            if (etNombreRemitente.getText().toString().trim().equals("")){
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_nombre), Toast.LENGTH_SHORT).show();
                etNombreRemitente.requestFocus();
            } else {
                //Comprobar si está lleno Email Remitente
                if (etEmailRemitente.getText().toString().equals("")){
                    Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                    etEmailRemitente.requestFocus();
                } else {
                    //Validar Email Remitente
                    if (!Utils.validarEmail(etEmailRemitente.getText().toString())){
                        Toast.makeText(getContext(), getString(R.string.toast_tu_email_incorrecto), Toast.LENGTH_SHORT).show();
                        etEmailRemitente.requestFocus();
                    } else {
                        //Comprobar si está seleccionado el Tipo de Formación
                        if (spTipo.getSelectedItem().equals("Tipo Formación")){
                            if (getActivity() != null){
                                // Procedimientos.closeKeyboard needs an activity, so the keyboard
                                // is left open when the fragment is detached.
                                Procedimientos.closeKeyboard(getActivity());  // Cierra el teclado.
                            }
                            Toast.makeText(getContext(), getString(R.string.toast_seleccionar_tipo_formacion), Toast.LENGTH_SHORT).show();
                            spTipo.requestFocus();
                        } else {
                            //Comprobar si está lleno el Nombre de la Formación
                            if (etNombreFormacion.getText().toString().trim().equals("")){
                                Toast.makeText(getContext(), getString(R.string.toast_introducir_nombre_formacion), Toast.LENGTH_SHORT).show();
                                etNombreFormacion.requestFocus();
                            } else {
                                //Comprobar si está lleno el Año de Fundación
                                if (etAnoFundacion.getText().toString().equals("")){
                                    // An empty year is reported before the integer check, so each
                                    // case has its own toast. A blank field gets the empty-year
                                    // toast; text that Utils.esNumeroEntero rejects gets the
                                    // incorrect-year toast. No range is checked here.
                                    Toast.makeText(getContext(), getString(R.string.toast_introducir_ano_fundacion), Toast.LENGTH_SHORT).show();
                                    etAnoFundacion.requestFocus();
                                } else {
                                    //Validar Año de Fundación
                                    if (!Utils.esNumeroEntero(etAnoFundacion.getText().toString())){
                                        Toast.makeText(getContext(), getString(R.string.toast_ano_fundacion_incorrecto), Toast.LENGTH_SHORT).show();
                                        etAnoFundacion.requestFocus();
                                    } else {
                                        //Comprobar si está lleno Email de la Formación
                                        if (etEmail.getText().toString().equals("")){
                                            Toast.makeText(getContext(), getString(R.string.toast_introducir_email_formacion), Toast.LENGTH_SHORT).show();
                                            etEmail.requestFocus();
                                        } else {
                                            //Validar Email de la Formación
                                            if (!Utils.validarEmail(etEmail.getText().toString())){
                                                Toast.makeText(getContext(), getString(R.string.toast_email_formacion_incorrecto), Toast.LENGTH_SHORT).show();
                                                etEmail.requestFocus();
                                            } else {
                                                if (getActivity() != null){
                                                    // From this point the keyboard is closed before the
                                                    // province and terms checks, whether those checks
                                                    // pass or not.
                                                    Procedimientos.closeKeyboard(getActivity());  // Cierra el teclado.
                                                }
                                                //Comprobar si el Provincia está seleccionada
                                                if (spProvincia.getSelectedItem().equals("Provincia")){
                                                    Toast.makeText(getContext(), getString(R.string.toast_seleccionar_provincia_formacion), Toast.LENGTH_SHORT).show();
                                                    spProvincia.requestFocus();
                                                } else {
                                                    //Comprobar si está aceptados los Términos y Condiciones
                                                    if (!ckAceptoTerminos.isChecked()){
                                                        Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                                                        ckAceptoTerminos.requestFocus();
                                                    } else {
                                                        //Registrar la Formación
                                                        new RegistrarFormacion().execute();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //REGISTRAR LA FORMACIÓN
    class RegistrarFormacion extends AsyncTask<String, String, String> {
        //Variables de Respuesta JSON
        JSONParser jsonParser = new JSONParser(); // Parser JSON.
        /**
         * success stays 0 unless the server reply sets it; onPostExecute goes back only when it is
         * 1.
         */
        int success;
        /**
         * Holds the text of the final toast: the server's message, or the generic error string
         * when the reply is missing or cannot be read.
         */
        String mensajeJSON;

        //ProgressDialog
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //ProgressDialog
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_enviando_registro));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // Text fields are trimmed before sending, so a name typed as "  Banda  " is sent as
            // "Banda".
            String nombreRemitente = etNombreRemitente.getText().toString().trim();
            String emailRemitente = etEmailRemitente.getText().toString().trim();
            // The spinner items are Strings, so this cast holds; the type sent is the visible text
            // of the selection.
            String tipo = (String) spTipo.getSelectedItem();
            String nombre = etNombreFormacion.getText().toString().trim();
            String anoFundacion = etAnoFundacion.getText().toString().trim();
            String web = etWeb.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String facebook = etFacebook.getText().toString().trim();
            String twitter = etTwitter.getText().toString().trim();
            String instagram = etInstagram.getText().toString().trim();
            String video = etVideo.getText().toString().trim();
            String provincia = (String) spProvincia.getSelectedItem();
            String agencia = etAgencia.getText().toString().trim();
            String componentes = etComponentes.getText().toString().trim();
            String comentario = etComentario.getText().toString().trim();

            //Creo la lista con los parámetros
            HashMap<String, String> params = new HashMap<>();

            //Parámetros a enviar
            params.put("Nombre_Remitente", nombreRemitente);
            params.put("Email_Remitente", emailRemitente);
            params.put("Tipo_Formacion", tipo);
            params.put("Nombre_Formacion", nombre);
            params.put("Ano_Fundacion_Formacion", anoFundacion);
            params.put("Web_Formacion", web);
            params.put("Email_Formacion", email);
            params.put("Facebook_Formacion", facebook);
            params.put("Twitter_Formacion", twitter);
            params.put("Instagram_Formacion", instagram);
            params.put("Video_Formacion", video);
            params.put("Provincia_Formacion", provincia);
            params.put("Nombre_Agencia", agencia);
            params.put("Componentes_Formacion", componentes);
            params.put("Comentario", comentario);

            // ID_Android is added only when a context exists; the other device and version keys
            // are always put.
            if (getContext() != null){
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Device_Model", Funciones.getDeviceModel());
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            params.put("Version_Code","" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS","" + Funciones.getVersionOS());

            //Método JSON
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_FORMACION_REGISTRAR, "POST", params);
            try {
                if (json != null){
                    // success is read before message. A reply that has success but no message
                    // keeps that success value, while the catch sets the message to the error
                    // text.
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                } else {
                    success = 0;
                    mensajeJSON = view.getContext().getString(R.string.toast_error);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON = view.getContext().getString(R.string.toast_error);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Returns early when the fragment is detached, since the toast and the back step below
            // need its context and activity.
            if (!isAdded()) return;
            // Cerrar ProgressDialog
            pDialog.dismiss();

            // The server's message is shown for both outcomes, so its wording is what tells the
            // user whether the registration worked.
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();

            if (success == 1) {
                if (getActivity() != null){
                    // On success the form is left the same way the Back key would leave it; when
                    // the form was added to the back stack, this returns to the previous screen.
                    getActivity().onBackPressed();
                }
            }
        }
    }
}

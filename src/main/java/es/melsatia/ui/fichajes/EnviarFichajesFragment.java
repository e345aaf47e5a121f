/*
 * Shows a form for reporting that a musician joins or leaves a band, checks it, and posts it to
 * the server. onCreateView inflates the layout and binds the widgets. It then loads an ad when ads
 * are visible, fills the three spinners, and wires the terms link and the send button. The send
 * button runs its checks in a fixed order and stops at the first one that fails. Only when every
 * field passes and the terms box is ticked does it start EnviarFichaje. That task shows a blocking
 * progress dialog, posts the form values plus device data, shows the server's message, and goes
 * back on success.
 */
package es.melsatia.ui.fichajes;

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
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.Variables;
import es.melsatia.ui.fragmentos.AvisoLegalFragment;
import es.melsatia.Urls;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EnviarFichajesFragment extends Fragment {

    /**
     * Root of the inflated layout; configView looks up every widget in it, so it must be assigned
     * before configView runs.
     */
    View view;

    //******************Elementos a inicializar en configView()************/
    LinearLayout llPubliTop;
    /**
     * Stays null until cargarAnuncio assigns the view returned by AdMob; onDestroyView destroys
     * and clears it.
     */
    private AdView adView;
    Spinner spAltaBaja;
    Spinner spPuestoComponente;
    Spinner spTipoFormacion;
    EditText etNombreRemitente;
    EditText etEmailRemitente;
    EditText etNombreMusico;
    EditText etNombreFormacion;
    EditText etComentario;
    CheckBox ckAceptoTerminos;
    TextView tvVerTerminos;
    Button btEnviar;


    public EnviarFichajesFragment(){}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Destroys the ad before the view hierarchy goes away. Clearing the field means a later
        // cargarAnuncio passes null rather than a destroyed view.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fichajes_enviar, container, false);

        // configView must run first because the following methods all use the widget fields it
        // sets.
        configView();
        cargarAnuncio();
        cargarSpinners();
        abrirTextoTerminos();
        botonEnviar();

        return view;
    }//FIN onCreateView

    private void configView(){
        llPubliTop = (LinearLayout) view.findViewById(R.id.llPubliTop);
        spAltaBaja = (Spinner) view.findViewById(R.id.spAltaBaja);
        spPuestoComponente = (Spinner) view.findViewById(R.id.spPuestoComponente);
        spTipoFormacion = (Spinner) view.findViewById(R.id.spTipoFormacion);
        etNombreRemitente = (EditText) view.findViewById(R.id.etNombreRemitente);
        etEmailRemitente = (EditText) view.findViewById(R.id.etEmailRemitente);
        etNombreMusico = (EditText) view.findViewById(R.id.etNombreMusico);
        etNombreFormacion = (EditText) view.findViewById(R.id.etNombreFormacion);
        etComentario = (EditText) view.findViewById(R.id.etComentario);
        ckAceptoTerminos = (CheckBox) view.findViewById(R.id.ckAceptoTerminos);
        tvVerTerminos = (TextView) view.findViewById(R.id.tvVerTerminos);

        // Prefills the email with the Google account stored in shared preferences; this is skipped
        // while the fragment has no activity.
        if (getActivity()!=null) {
            etEmailRemitente.setText(Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
        }

        btEnviar = (Button) view.findViewById(R.id.btEnviar);
    }


    private void cargarAnuncio() {
        //****************Cargamos anuncio AdMob**************//
        if (MainActivity.anunciosVisibles){
            if (getContext()!=null) {
                // Places the ad in llPubliTop, sized from the host activity, and keeps the
                // returned view so onDestroyView can destroy it.
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity)getContext()), llPubliTop);
            }
        }
    }



    private void cargarSpinners() {
        // Index 0 of each array is a prompt label, not a choice, because botonEnviar rejects
        // position 0. For example, picking "Alta" selects position 1 and is sent as Movimiento
        // "Alta".
        String[] opcionesAltaBaja = {"Alta/Baja", "Alta", "Baja"};
        String[] opcionesTipoFormacion = {"Tipo Formaci\u00f3n", "Orquesta", "Grupo", "Tr\u00edo", "D\u00fao", "Solista", "Charanga", "Disco M\u00f3vil"};

        ArrayAdapter<String> adapterAltaBaja = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, opcionesAltaBaja);
        // The position spinner is filled from Variables.arrayPuestos, and its first entry is also
        // treated as a prompt, since position 0 is rejected.
        ArrayAdapter<String> adapterPuesto = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, Variables.arrayPuestos);
        ArrayAdapter<String> adapterTipoFormacion = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, opcionesTipoFormacion);

        adapterAltaBaja.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterPuesto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterTipoFormacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spAltaBaja.setAdapter(adapterAltaBaja);
        spPuestoComponente.setAdapter(adapterPuesto);
        spTipoFormacion.setAdapter(adapterTipoFormacion);
    }//FIN cargarSpinners



    private void abrirTextoTerminos() {
        // Replaces content_frame with the legal notice and adds the change to the back stack, so
        // back returns to this form. requireNonNull throws if the activity has no action bar.
        tvVerTerminos.setOnClickListener(view -> {
            if (getActivity()!=null) {
                Fragment fragment = new AvisoLegalFragment();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragment, "Aviso Legal y Pol\u00edtica de Privacidad").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                Objects.requireNonNull(supportActionBar).setTitle("Aviso Legal y Pol\u00edtica de Privacidad");
            }
        });
    }//FIN abrirTextoTerminos


    private void botonEnviar() {

        btEnviar.setOnClickListener (view -> {


            // Checks run in order and only the first failure is reported, with a toast and focus
            // on that field. Names are trimmed, so spaces alone count as empty. The email is
            // compared untrimmed, so spaces alone go on to Utils.validarEmail.
            if (etNombreRemitente.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_nombre), Toast.LENGTH_SHORT).show();
                etNombreRemitente.requestFocus();
            }
            else if (etEmailRemitente.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                etEmailRemitente.requestFocus();
            }
            else if (!Utils.validarEmail(etEmailRemitente.getText().toString())) {
                Toast.makeText(getContext(), getString(R.string.toast_tu_email_incorrecto), Toast.LENGTH_SHORT).show();
                etEmailRemitente.requestFocus();
            }
            else if (etNombreMusico.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_nombre_musico), Toast.LENGTH_SHORT).show();
                etNombreMusico.requestFocus();
            }
            else if (spAltaBaja.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_alta_baja), Toast.LENGTH_SHORT).show();
                spAltaBaja.requestFocus();
            }
            else if (spPuestoComponente.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_puesto_trabajo), Toast.LENGTH_SHORT).show();
                spPuestoComponente.requestFocus();
            }
            else if (spTipoFormacion.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_tipo_formacion), Toast.LENGTH_SHORT).show();
                spTipoFormacion.requestFocus();
            }
            else if (etNombreFormacion.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_nombre_formacion), Toast.LENGTH_SHORT).show();
                etNombreFormacion.requestFocus();
            }
            else {

                // The keyboard closes once the fields pass, even when the terms toast follows.
                if (getActivity()!=null) {
                    Procedimientos.closeKeyboard(getActivity());
                }

                //Comprobamos si ha leído y acepta los Términos
                if (!ckAceptoTerminos.isChecked()) {
                    Toast.makeText(getContext(),getString(R.string.debes_leer_terminos),Toast.LENGTH_SHORT).show();
                    ckAceptoTerminos.requestFocus();
                } else {
                    //Pasados los controles lanzamos el envío del fichaje al Servidor
                    new EnviarFichaje().execute();
                }
            }

        });//Fin btEnviar()
    }//FIN botonEnviar



    /**
     * Inner class, so it reads the fragment's widgets and strings directly. The AsyncTask
     * arguments and result are unused; the outcome travels from doInBackground to onPostExecute in
     * the fields success and mensajeJSON.
     */
    class EnviarFichaje extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        /**
         * Starts at 0 and is set only in doInBackground; onPostExecute treats only the value 1 as
         * a sent report.
         */
        int success;
        String mensajeJSON;
        String sError;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before the request so doInBackground can use it as the
            // fallback message; getString needs the fragment attached.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_enviando_fichaje));
            pDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it and keep working while the post is in
            // progress.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            //Obtenemos los datos
            String Nombre_Remitente = etNombreRemitente.getText().toString().trim();
            // Values are read from the background thread. getSelectedItem returns the visible
            // label, for example "Baja" or "Orquesta", and that label is what gets posted.
            String Email_Remitente = etEmailRemitente.getText().toString().trim();
            String Nombre_Componente = etNombreMusico.getText().toString().trim();
            String Movimiento = (String) spAltaBaja.getSelectedItem();
            String Puesto_Componente = (String) spPuestoComponente.getSelectedItem();
            String Tipo_Formacion = (String) spTipoFormacion.getSelectedItem();
            String Nombre_Formacion = etNombreFormacion.getText().toString().trim();
            String Comentario = etComentario.getText().toString().trim();


            //Rellenamos datos a enviar en POST
            HashMap<String, String> params = new HashMap<>();
            params.put("Nombre_Remitente", Nombre_Remitente);
            params.put("Email_Remitente", Email_Remitente);
            params.put("Nombre_Componente", Nombre_Componente);
            params.put("Movimiento", Movimiento);
            params.put("Puesto_Componente", Puesto_Componente);
            params.put("Tipo_Formacion", Tipo_Formacion);
            params.put("Nombre_Formacion", Nombre_Formacion);
            params.put("Comentario", Comentario);
            //obtenemos ID_Android
            if (getContext()!=null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            // Numeric values are concatenated with "" because params only holds strings.
            params.put("Version_Code", ""+Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", ""+Funciones.getVersionOS());
            params.put("Device_Model", Funciones.getDeviceModel());

            // Blocking HTTP POST on the background thread; the reply is parsed just below.
            JSONObject json = jsonParser.makeHttpRequest(
                    Urls.URL_FICHAJE_ENVIAR, "POST", params);


            try {
                // A null reply counts as failure and shows the generic error text. Otherwise the
                // server's own message is shown. On a JSONException the message falls back to the
                // generic error text, and success keeps its earlier value.
                if (json != null) {
                    // ¿Fichaje enviado correctamente?
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                } else {
                    success = 0;
                    mensajeJSON = sError;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON = sError;
            }

            // The return value is ignored; onPostExecute reads the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Returns before using getContext or getActivity when the fragment is no longer
            // attached, so no toast or navigation happens then.
            if (!isAdded()) return;
            // dismiss the dialog once done
            pDialog.dismiss();

            // The toast shows the server's message on both success and failure, or the generic
            // error text when no usable reply came back.
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();
            // On success the back press leaves the form. On any other value the form stays filled
            // so the user can correct it and send again.
            if (success == 1) {
                if (getActivity()!=null) {
                    getActivity().onBackPressed();
                }
            }
        }

    }//FIN EnviarFichaje

}//FIN Class

/*
 * Shows an admin form that records a member joining or leaving a group and posts it to the server.
 * onCreateView inflates the layout, binds the widgets, fills both spinners, reads the group id,
 * type and name from the fragment arguments and shows them as a header, then wires the terms link
 * and the save button. The save button validates the form and only then starts AnadirFichaje.
 * AnadirFichaje shows a blocking progress dialog and sends the stored admin email and password,
 * the form values and device data as a POST. When the server returns success 1, it pops back to
 * the previous screen.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.R;
import es.melsatia.Variables;
import es.melsatia.ui.fragmentos.AvisoLegalFragment;
import es.melsatia.Urls;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFichajeAdminFragment extends Fragment {

    View view;

    /**
     * Filled from the fragment arguments by getDatosBundle and left null when no arguments were
     * passed. sIdFormacion is sent as ID_Formacion, while the other two only feed the header.
     */
    String sIdFormacion;
    String sTipoFormacion;
    String sNombreFormacion;

    TextView tvTipoFormacion;
    TextView tvNombreFormacion;

    TextView tvVerTerminos;
    EditText etNombreArtista;
    Spinner spMovimiento;
    Spinner spPuesto;
    CheckBox ckAceptoTerminos;
    Button btGuardar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_fichaje_add, container, false);

        // The order matters: configView must bind the widgets before the spinners and header are
        // filled, and getDatosBundle must run before presentarCabecera reads sTipoFormacion.
        configView();
        cargarSpinners();
        getDatosBundle();
        presentarCabecera();
        abrirTextoTerminos();
        botonGuardar();

        return view;
    }

    private void configView()
    {
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvVerTerminos = view.findViewById(R.id.tvVerTerminos);
        etNombreArtista = view.findViewById(R.id.etNombreArtista);
        spMovimiento = view.findViewById(R.id.spMovimiento);
        spPuesto = view.findViewById(R.id.spPuesto);
        ckAceptoTerminos = view.findViewById(R.id.ckAceptoTerminos);
        btGuardar = view.findViewById(R.id.btGuardar);
    }

    /**
     * Position 0 of the movement list is a prompt. botonGuardar rejects position 0 in both
     * spinners, so the first entry of Variables.arrayPuestos can never be sent.
     */
    private void cargarSpinners()
    {
        // Lista de items para el spinner movimientos
        String[] arrayMovimientos = new String[]{
                "Selecciona el movimiento",
                "Alta",
                "Baja"};

        // Adaptador para el spinner (ArrayAdapter<>)
        ArrayAdapter adapter_movimientos = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayMovimientos);

        // Adaptador para el spinner (ArrayAdapter<>)
        ArrayAdapter adapter_puestos = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, Variables.arrayPuestos);

        // Añadir layout con el diseño de la lista desplegable (simple_spinner_dropdown_item)
        adapter_movimientos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter_puestos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Enlazar spMovimiento con su adaptador
        spMovimiento.setAdapter(adapter_movimientos);

        // Enlazar spPuesto con su adaptador
        spPuesto.setAdapter(adapter_puestos);
    }

    // Obtener los datos pasados por el bundle del fragmento
    private void getDatosBundle()
    {
        if(getArguments()!= null)
        {
            Bundle bundle = getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera()
    {
        String sTipoPresentado;
        // The type Artista is shown as Solista, and any other type is shown unchanged, so a type X
        // shows X. equals is called on sTipoFormacion, so the Tipo_Formacion argument must be
        // present.
        if(sTipoFormacion.equals("Artista"))
            sTipoPresentado = "Solista";
        else
            sTipoPresentado = sTipoFormacion;

        tvTipoFormacion.setText(sTipoPresentado);
        tvNombreFormacion.setText(sNombreFormacion);
    }

    private void abrirTextoTerminos()
    {
        tvVerTerminos.setOnClickListener(view -> {
            if(getActivity() != null)
            {
                AvisoLegalFragment avisoLegalFragment = new AvisoLegalFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding the transaction to the back stack lets Back return to this form rather
                // than past it.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame,avisoLegalFragment,"Aviso Legal y Política de Privacidad");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                // The action bar title is set by hand to match the tag of the opened screen.
                // requireNonNull throws if the activity has no action bar.
                Objects.requireNonNull(((AppCompatActivity)getActivity()).getSupportActionBar()).setTitle("Aviso Legal y Política de Privacidad");
            }
        });
    }

    private void botonGuardar()
    {
        btGuardar.setOnClickListener(view -> {
            // Checks run in order, and only the first failing one shows a toast and takes focus.
            // The name is checked trimmed here and sent trimmed.
            if(etNombreArtista.getText().toString().trim().equals(""))
            {
                Toast.makeText(getContext(),getString(R.string.toast_introducir_nombre_musico), Toast.LENGTH_SHORT).show();
                etNombreArtista.requestFocus();
            }
            else if(spMovimiento.getSelectedItemPosition() == 0)
            {
                Toast.makeText(getContext(),getString(R.string.toast_seleccionar_alta_baja), Toast.LENGTH_SHORT).show();
                spMovimiento.requestFocus();
            }
            else if(spPuesto.getSelectedItemPosition() == 0)
            {
                Toast.makeText(getContext(),getString(R.string.toast_seleccionar_puesto_trabajo), Toast.LENGTH_SHORT).show();
                spPuesto.requestFocus();
            }
            else if(!ckAceptoTerminos.isChecked())
            {
                Toast.makeText(getContext(),getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoTerminos.requestFocus();
            }
            else
            {
                // A new task is created for each tap, because an AsyncTask instance can run only
                // once. The non-cancelable dialog shown in onPreExecute covers the form while the
                // request runs.
                new AnadirFichaje().execute();
            }
        });
    }

    /**
     * Runs the POST off the main thread and reports the server's reply. Results pass from
     * doInBackground to onPostExecute through the success and mensajeJSON fields, not through the
     * return value.
     */
    class AnadirFichaje extends AsyncTask<String, String, String> {

        JSONParser jsonParser = new JSONParser();

        /**
         * Stays 0 unless the server reply sets it, and onPostExecute treats only the value 1 as
         * success.
         */
        int success = 0;
        String mensajeJSON;
        String sError;

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The error text is read here on the main thread while the fragment is attached, so
            // doInBackground can fall back to it without calling getString.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_guardando_fichaje));
            pDialog.setIndeterminate(true);
            // The dialog is not cancelable, so Back cannot dismiss it while the request runs, and
            // only onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Both credentials default to empty strings when the fragment is detached or when
            // nothing is stored under eMail and Password in the Preferencias file.
            String sEMail="";
            String sPassword="";
            if(getActivity() != null) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEMail = sharedPreferences.getString("eMail", "");
                sPassword = sharedPreferences.getString("Password", "");
            }

            // The name is trimmed the same way botonGuardar trimmed it before validating. The
            // spinner items are sent as their displayed text, for example Alta or Baja.
            String sNombre = etNombreArtista.getText().toString().trim();
            String sMovimiento = (String) spMovimiento.getSelectedItem();
            String sPuesto = (String) spPuesto.getSelectedItem();

            // Crear la request
            HashMap<String,String> hashMapRequest = new HashMap<>();

            // Parametros
            hashMapRequest.put("Email_Admin", sEMail);
            hashMapRequest.put("Password_Admin", sPassword);
            hashMapRequest.put("ID_Formacion", sIdFormacion);
            hashMapRequest.put("Nombre_Componente", sNombre);
            hashMapRequest.put("Movimiento", sMovimiento);
            hashMapRequest.put("Puesto_Componente", sPuesto);
            // ID_Android is left out of the request when the fragment is detached, while the
            // version and device fields are added either way.
            if (getContext()!= null)
                hashMapRequest.put("ID_Android", Funciones.getIdAndroid(getContext()));
            hashMapRequest.put("Version_Name", Funciones.getVersionName(getActivity()));
            // Concatenating with an empty string turns the numeric version values into strings for
            // the map.
            hashMapRequest.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            hashMapRequest.put("Version_OS", "" + Funciones.getVersionOS());
            hashMapRequest.put("Device_Model", Funciones.getDeviceModel());

            // getting JSON Object
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_FICHAJE_ADD, "POST", hashMapRequest);
            try {
                // A null reply counts as a failure and shows the generic error text.
                if (json != null)
                {
                    // Comprobando el resutado de la consulta
                    success = json.getInt("success");
                    // Para la vista del Toast
                    mensajeJSON = json.getString("message");
                }
                else
                {
                    success = 0;
                    // Para la vista del Toast
                    mensajeJSON = sError;
                }
            } catch (JSONException e) {
                // A reply without success or message lands here, and mensajeJSON becomes the
                // generic error. success keeps any value already parsed, so it stays 1 when only
                // message is missing.
                e.printStackTrace();
                mensajeJSON = sError;
            }

            return null;
        }

        /**
         * The dialog is dismissed and the message shown only while the fragment is attached. The
         * screen pops back only when the server returns success 1.
         */
        protected void onPostExecute(String file_url) {
            if(getContext() == null)
                return;
            pDialog.dismiss();
            Toast.makeText(getContext(),mensajeJSON, Toast.LENGTH_SHORT).show();
            // Any other value, including 0 from a failure, keeps the form open so the user can
            // correct it and retry.
            if(success == 1)
            {
                if(getActivity() != null)
                    getActivity().onBackPressed();
            }
        }
    }

}

package es.melsatia.ui.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DesvincularComponenteAdminFragment extends DialogFragment {

    int respuestaMarcada = 0;

    String sIdFormacion;
    String sTipoFormacion;
    String sNombreFormacion;
    String sIdComponente;
    String sNombreComponente;
    String sApellidosComponente;
    String sAliasComponente;
    String sPuestoComponente;

    View view;

    TextView tvNombreComponente;
    RadioGroup rgRespuesta;
    Button btCancelar;
    Button btDesvincular;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflar el layout para este fragmento
        view = inflater.inflate(R.layout.fragment_admin_componente_desvincular,
                container, false);

        configView();

        getDatosBundle();

        presentarNombreEnVista();

        // Botones
        botonCancelar();
        botonDesvincular();

        return view;
    }

    /**
     * Configuración de los elementos de la vista
     */
    private void configView() {
        tvNombreComponente = view.findViewById(R.id.tvNombreComponente);
        rgRespuesta = view.findViewById(R.id.rgRespuesta);
        btCancelar = view.findViewById(R.id.btCancelar);
        btDesvincular = view.findViewById(R.id.btDesvincular);
    }

    /**
     * Obtengo los datos que pueda haberme pasado el fragment anterior en el bundle
     */
    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
            sIdComponente = bundle.getString("ID_Componente");
            sNombreComponente = bundle.getString("Nombre_Componente");
            sApellidosComponente = bundle.getString("Apellidos_Componente");
            sAliasComponente = bundle.getString("Alias_Componente");
            sPuestoComponente = bundle.getString("Puesto_Componente");
        }
    }

    /**
     * Informo del nombre del componente
     */
    private void presentarNombreEnVista() {
        String nombreCompleto = sNombreComponente;
        if (!sApellidosComponente.equals("")) {
            nombreCompleto = nombreCompleto + " " + sApellidosComponente;
        }
        if (!sAliasComponente.equals("")) {
            nombreCompleto = nombreCompleto + " (" + sAliasComponente + ")";
        }
        tvNombreComponente.setText(nombreCompleto);
    }

    /**
     * Configuración del botón Cancelar
     */
    public void botonCancelar() {
        btCancelar.setOnClickListener(view -> {
            // Cierro el dialog
            dismiss();
        });
    }

    /**
     * Configuración del botón Desvincular
     */
    public void botonDesvincular() {
        btDesvincular.setOnClickListener(view -> {

            // Obtengo el ID del seleccionado en la vista
            int selectedId = rgRespuesta.getCheckedRadioButtonId();

            // Obtengo la posición del RadioButton seleccionado a partir de la ID
            View rbSeleccionado = rgRespuesta.findViewById(selectedId);
            respuestaMarcada = rgRespuesta.indexOfChild(rbSeleccionado);

            if (respuestaMarcada == -1) {
                Toast.makeText(getContext(), getString(R.string.toast_responder_add_baja), Toast.LENGTH_SHORT).show();
            } else {
                new DesvincularComponente().execute();
            }
        });
    }

    /**
     * Clase asíncrona para desvincular un componente de la formación
     */
    public class DesvincularComponente extends AsyncTask<String, String, String> {

        // Creo el objeto jsonParser
        JSONParser jsonParser = new JSONParser();

        String mensajeJSON;
        String sError;
        int success;

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_desvinculando_componente));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            // Recojo las credenciales de acceso del SharedPreferences
            String email = "";
            String password = "";

            if (getActivity() != null) {
                SharedPreferences preferencias = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                email = preferencias.getString("eMail", "");
                password = preferencias.getString("Password", "");
            }

            // Creo un mapa de datos a pasar al servidor
            HashMap<String, String> map = new HashMap<>();
            map.put("Email_Admin", email);
            map.put("Password_Admin", password);
            map.put("ID_Formacion", sIdFormacion);
            map.put("Tipo_Formacion", sTipoFormacion);
            map.put("Nombre_Formacion", sNombreFormacion);
            map.put("ID_Componente", sIdComponente);
            map.put("Nombre_Componente", sNombreComponente);
            map.put("Apellidos_Componente", sApellidosComponente);
            map.put("Alias_Componente", sAliasComponente);
            map.put("Puesto_Componente", sPuestoComponente);
            map.put("Baja_Add", "" + respuestaMarcada);
            if (getContext() != null) {
                map.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            map.put("Version_Name", Funciones.getVersionName(getActivity()));
            map.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            map.put("Version_OS", "" + Funciones.getVersionOS());
            map.put("Device_Model", Funciones.getDeviceModel());

            // JSON Object con la respuesta JSON de la URL de destino
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_COMPONENTE_DESVINCULAR, "POST", map);

            try {

                // Compruebo el resultado
                if (json != null) {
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
            return null;
        }

        // Al terminar se elimina el progress dialog y se informa del resultado
        // de la desvinculación
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;

            // quito el mensaje de progreso
            pDialog.dismiss();

            // Informo del éxito o del error en la desvinculación
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_SHORT).show();

            // Si la desvinculación del componente de la formación ha sido un éxito
            if (success == 1) {

                // Cierro el dialog
                dismiss();

                // Simulo el pulsado del botón Atrás
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
    }
}

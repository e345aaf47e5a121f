/*
 * Shows a form for reporting a band's performance at a festival, checks it, and posts it to a
 * server URL as named parameters. onCreateView inflates the layout, binds the widgets, fills the
 * spinners, and wires the date and time pickers, the period checkboxes and the send button. The
 * button runs the checks in order and, if all pass, stores the date in sFecha and starts
 * EnviarFecha. That task reads the widgets, posts them, shows the server's message, and on success
 * clears the fields that the chosen radio button says will change for the next report.
 */
package es.melsatia.ui.fiestas;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.DatePickerFragment;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.R;
import es.melsatia.TimePickerFragment;
import es.melsatia.Utils;
import es.melsatia.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget fields are set in configView and refer to the view inflated by the latest onCreateView.
 */
public class EnviarFiestasFragment extends Fragment {

    /**
     * Only created when ads are shown, so it may stay null; onDestroyView destroys it and sets it
     * back to null.
     */
    private AdView adView;

    /**
     * configView looks up every widget in this view, so it must be assigned before configView
     * runs.
     */
    View view;

    EditText etNombreRemitente;
    EditText etEmailRemitente;
    EditText etFecha;
    EditText etNombreFormacion;
    EditText etLugar;
    EditText etHoraVermu;
    EditText etHoraTarde;
    EditText etHoraNoche;
    EditText etComentario;
    CheckBox chkPrivada;
    CheckBox chkVermu;
    CheckBox chkTarde;
    CheckBox chkNoche;
    CheckBox chkCarpa;
    CheckBox chkAparcamiento;
    CheckBox chkBocateria;
    CheckBox chkAtracciones;

    RadioGroup rgRespuesta;
    RadioButton rbEnviarMasMismaFormacion;
    RadioButton rbEnviarMasMismaFiesta;
    RadioButton rbEnviarMasOtraFiesta;
    RadioButton rbNoEnviarMas;

    Spinner spTipoFormacion;
    Spinner spProvincia;
    Spinner spTipoTerreno;
    /**
     * Kept as a field because doInBackground uses getPosition on it to turn the selected terrain
     * label into an index into idTerrenos.
     */
    ArrayAdapter<String> adaptador_terrenos;

    Button btEnviar;

    /**
     * The date in yyyy-MM-dd form. The send handler writes it just before starting the task, and
     * doInBackground reads it.
     */
    String sFecha;
    /**
     * Parallel to the terrain labels by position: the blank first label maps to "0", and "Hierba"
     * at position 5 maps to "5".
     */
    String[] idTerrenos;

    LinearLayout llPubliTop;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public EnviarFiestasFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroyView() {
        // cargarAnuncio may never have created the ad. Setting the field to null keeps a later
        // call from destroying it twice.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fiestas_enviar, container, false);

        // configView must run first, because every later step uses the widget fields it fills.
        configView();
        cargarAnuncio();
        cargarSpinners();
        mostrarDialogFecha();
        mostrarDialogHora();
        unCheckedOnChangeListener();
        botonEnviar();

        return view;
    }

    private void configView(){
        llPubliTop = view.findViewById(R.id.llPubliTop);
        spTipoFormacion = view.findViewById(R.id.spTipoFormacion);
        spProvincia = view.findViewById(R.id.spProvincia);
        spTipoTerreno = view.findViewById(R.id.spTipoTerreno);
        etNombreRemitente = view.findViewById(R.id.etNombreRemitente);
        etEmailRemitente = view.findViewById(R.id.etEmailRemitente);
        etFecha = view.findViewById(R.id.etFecha);
        etNombreFormacion = view.findViewById(R.id.etNombreFormacion);
        etLugar = view.findViewById(R.id.etLugar);
        etHoraVermu = view.findViewById(R.id.etHoraVermu);
        etHoraTarde = view.findViewById(R.id.etHoraTarde);
        etHoraNoche = view.findViewById(R.id.etHoraNoche);
        etComentario = view.findViewById(R.id.etComentario);
        chkPrivada = view.findViewById(R.id.chkPrivada);
        chkVermu = view.findViewById(R.id.chkVermu);
        chkTarde = view.findViewById(R.id.chkTarde);
        chkNoche = view.findViewById(R.id.chkNoche);
        chkCarpa = view.findViewById(R.id.chkCarpa);
        chkAparcamiento = view.findViewById(R.id.chkAparcamiento);
        chkBocateria = view.findViewById(R.id.chkBocateria);
        chkAtracciones = view.findViewById(R.id.chkAtracciones);
        rgRespuesta = view.findViewById(R.id.rgRespuesta);
        rbEnviarMasMismaFormacion = view.findViewById(R.id.rbEnviarMasMismaFormacion);
        rbEnviarMasMismaFiesta = view.findViewById(R.id.rbEnviarMasMismaFiesta);
        rbEnviarMasOtraFiesta = view.findViewById(R.id.rbEnviarMasOtraFiesta);
        rbNoEnviarMas = view.findViewById(R.id.rbNoEnviarMas);
        // Pre-fills the sender email from stored preferences, but only while the fragment is
        // attached to an activity.
        if (getActivity() != null)
            etEmailRemitente.setText(Funciones.getCuentaGoogleDeSharedPreference(getActivity()));

        btEnviar = view.findViewById(R.id.btEnviar);
    }

    private void cargarAnuncio(){
        // The adView passed in is null the first time; the returned view replaces the field.
        if (MainActivity.anunciosVisibles) {
            if (getContext() != null) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
            }
        }
    }

    private void cargarSpinners(){
        // The empty first entry means "nothing chosen". The send handler rejects it by comparing
        // the selected item with "".
        String[] arrayTipoFormacion = {"", "Orquesta", "Grupo", "Trío", "Dúo", "Solista", "Charanga", "Disco Móvil"};
        ArrayAdapter<String> adaptadorTipoFormacion = new ArrayAdapter<> (getContext(), android.R.layout.simple_spinner_item, arrayTipoFormacion);
        adaptadorTipoFormacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The selected province text is sent as it is, as Provincia, so the names here are what
        // the server receives.
        String[] arrayProvincia = {"", "A Coruña", "Lugo", "Ourense", "Pontevedra", "Asturias", "León", "Zamora", "Portugal", "Álava", "Albacete", "Alicante", "Almería", "Ávila", "Badajoz", "Baleares", "Barcelona", "Burgos", "Cáceres", "Cádiz", "Cantabria", "Castellón", "Ceuta", "Ciudad Real", "Córdoba", "Cuenca", "Girona", "Granada", "Guadalajara", "Guipúzcoa", "Huelva", "Huesca", "Jaén", "La Rioja", "Las Palmas", "Lleida", "Madrid", "Málaga", "Melilla", "Murcia", "Navarra", "Palencia", "Salamanca", "Segovia", "Sevilla", "Soria", "Tarragona", "Tenerife", "Teruel", "Toledo", "Valencia", "Valladolid", "Vizcaya", "Zaragoza"};
        ArrayAdapter<String> adaptadorProvincia = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arrayProvincia);
        adaptadorProvincia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // No check rejects the blank terrain, so leaving it sends ID "0" and an empty
        // Tipo_Terreno.
        String[] arrayTerreno = {"", "Arena", "Asfalto", "Cemento", "Gravilla", "Hierba", "Tierra"};
        idTerrenos = new String[]{"0", "1", "2", "3", "4", "5", "6"};
        adaptador_terrenos = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arrayTerreno);
        adaptador_terrenos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spTipoFormacion.setAdapter(adaptadorTipoFormacion);
        spProvincia.setAdapter(adaptadorProvincia);
        spTipoTerreno.setAdapter(adaptador_terrenos);
    }

    private void mostrarDialogFecha(){
        etFecha.setOnClickListener(v -> {
            ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
            // The current field text is passed to the picker as its starting date.
            Date date = convertirStringEnDate.getDate(etFecha.getText().toString(), "dd/MM/yyyy");
            DatePickerFragment datePicker = DatePickerFragment.newInstance((view, year, month, day) ->
            {
                // The picker's month is zero-based, hence the +1. Day and month are padded to two
                // digits to match the dd/MM/yyyy parse in the send handler: day 5 and month 7 give
                // "05/08/" followed by the year.
                String selectedDate = String.format(Locale.getDefault(), "%02d", day) + "/" + String.format(Locale.getDefault(), "%02d", (month + 1)) + "/" + year;
                etFecha.setText(selectedDate);
            }, date);
            // While detached, a tap does nothing.
            if (getActivity() != null)
                datePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
        });
    }

    private void mostrarDialogHora(){
        etHoraVermu.setOnClickListener(v -> {
            TimePickerFragment fragment = TimePickerFragment.newInstance((view, hourOdDay, minute) ->
            {
                // Only the minutes are padded: 9 and 5 give "9:05", and 21 and 30 give "21:30".
                String selectedTime = hourOdDay + ":" + String.format(Locale.getDefault(), "%02d", minute);
                etHoraVermu.setText(selectedTime);
                // Picking a time ticks the matching checkbox, because doInBackground reads a time
                // only when its box is checked.
                chkVermu.setChecked(true);
            });
            if (getActivity() != null)
                fragment.show(getActivity().getSupportFragmentManager(), "timePicker");
        });
        etHoraTarde.setOnClickListener(v -> {
            TimePickerFragment fragment = TimePickerFragment.newInstance((view, hourOdDay, minute) ->
            {
                String selectedTime = hourOdDay + ":" + String.format(Locale.getDefault(), "%02d", minute);
                etHoraTarde.setText(selectedTime);
                chkTarde.setChecked(true);
            });
            if (getActivity() != null)
                fragment.show(getActivity().getSupportFragmentManager(), "timePicker");
        });
        etHoraNoche.setOnClickListener(v -> {
            TimePickerFragment fragment = TimePickerFragment.newInstance((view, hourOdDay, minute) ->
            {
                String selectedTime = hourOdDay + ":" + String.format(Locale.getDefault(), "%02d", minute);
                etHoraNoche.setText(selectedTime);
                chkNoche.setChecked(true);
            });
            if (getActivity() != null)
                fragment.show(getActivity().getSupportFragmentManager(), "timePicker");
        });
    }

    private void unCheckedOnChangeListener(){
        // Together with the pickers, this keeps each time and its checkbox in step: unticking
        // empties the time. Ticking does not ask for a time.
        chkVermu.setOnCheckedChangeListener((chkVermu, checked) -> {
            if (!checked)
                etHoraVermu.setText("");});
        chkTarde.setOnCheckedChangeListener((chkTarde, checked) -> {
            if (!checked)
                etHoraTarde.setText("");});
        chkNoche.setOnCheckedChangeListener((chkNoche, checked) -> {
            if (!checked)
                etHoraNoche.setText("");});
    }

    private void botonEnviar(){
        btEnviar.setOnClickListener(v -> {
            // The checks run one at a time. The first that fails shows a toast and focuses its
            // field, and the rest are skipped. The name is trimmed, so a name of spaces only is
            // rejected.
            if (etNombreRemitente.getText().toString().trim().equals("")){
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_nombre), Toast.LENGTH_SHORT).show();
                etNombreRemitente.requestFocus();
            }
            else if (etEmailRemitente.getText().toString().equals("")){
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                etEmailRemitente.requestFocus();
            }
            else if (!Utils.validarEmail(etEmailRemitente.getText().toString())){
                Toast.makeText(getContext(), getString(R.string.toast_tu_email_incorrecto), Toast.LENGTH_SHORT).show();
                etEmailRemitente.requestFocus();
            }
            else {
                SimpleDateFormat formatoEntrada = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // Non-lenient parsing rejects impossible dates such as 31/02 instead of rolling
                // them into the next month.
                formatoEntrada.setLenient(false);
                // Locale.US keeps the digits sent to the server in ASCII whatever the device
                // language.
                SimpleDateFormat formatoSalida = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                Date fecha = null;
                try {
                    fecha = formatoEntrada.parse(etFecha.getText().toString());
                    // Set here, before the remaining checks, so a failed later check leaves it
                    // set. The next click parses the date again before any send.
                    sFecha = formatoSalida.format(fecha);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getContext(), getString(R.string.toast_fecha_error_formato), Toast.LENGTH_SHORT).show();
                    etFecha.requestFocus();
                    // Returns from the click lambda only. An empty date also fails to parse, so
                    // the date is in effect required.
                    return;
                }
                // The spinner items are Strings, so equals("") matches the blank first entry.
                if (spTipoFormacion.getSelectedItem().equals("")){
                    Toast.makeText(getContext(), getString(R.string.toast_seleccionar_tipo_formacion), Toast.LENGTH_SHORT).show();
                    spTipoFormacion.requestFocus();
                }
                else if (etNombreFormacion.getText().toString().trim().equals("")){
                    Toast.makeText(getContext(), getString(R.string.toast_introducir_nombre_formacion), Toast.LENGTH_SHORT).show();
                    etNombreFormacion.requestFocus();
                }
                else if (etLugar.getText().toString().trim().equals("")){
                    Toast.makeText(getContext(), getString(R.string.toast_introducir_lugar), Toast.LENGTH_SHORT).show();
                    etLugar.requestFocus();
                }
                else if (spProvincia.getSelectedItem().equals("")){
                    Toast.makeText(getContext(), getString(R.string.toast_seleccionar_provincia), Toast.LENGTH_SHORT).show();
                    spProvincia.requestFocus();
                }
                else if (chkVermu.isChecked() && !etHoraVermu.getText().toString().equals("") && (!Funciones.esHoraValida(etHoraVermu.getText().toString()))){
                    Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                    etHoraVermu.requestFocus();
                }
                else if (chkTarde.isChecked() && !etHoraTarde.getText().toString().equals("") && (!Funciones.esHoraValida(etHoraTarde.getText().toString()))){
                    Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                    etHoraTarde.requestFocus();
                }
                else if (chkNoche.isChecked() && !etHoraNoche.getText().toString().equals("") && (!Funciones.esHoraValida(etHoraNoche.getText().toString()))){
                    Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                    etHoraNoche.requestFocus();
                }
                else{
                    // With nothing checked the id is -1; findViewById then gives null and
                    // indexOfChild gives -1. A checked button that is not a direct child of the
                    // group also gives -1.
                    int selectedId = rgRespuesta.getCheckedRadioButtonId();
                    View rbSeleccionado = rgRespuesta.findViewById(selectedId);
                    int idx = rgRespuesta.indexOfChild(rbSeleccionado);
                    if (idx == -1){
                        Toast.makeText(getContext(), getString(R.string.toast_responder_enviar_mas_actuaciones), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // An AsyncTask instance can run only once, so each send creates a new one.
                        new EnviarFecha().execute();
                    }
                }
            }
        });
    }

    /**
     * Clears what belongs to one performer: date, formation type, formation name and comment.
     * Place, province, terrain and amenities stay for another performer at the same festival.
     */
    private void limpiarFormacion(){

        etFecha.setText("");
        spTipoFormacion.setSelection(0);
        etNombreFormacion.setText("");
        etComentario.setText("");
    }

    /**
     * Clears what belongs to one festival: date, place, province, comment, terrain, privacy and
     * amenity boxes. Sender and formation fields stay.
     */
    private void limpiarFiesta(){

        etFecha.setText("");
        etLugar.setText("");
        spProvincia.setSelection(0);
        etComentario.setText("");
        spTipoTerreno.setSelection(0);
        chkPrivada.setChecked(false);
        chkCarpa.setChecked(false);
        chkAparcamiento.setChecked(false);
        chkBocateria.setChecked(false);
        chkAtracciones.setChecked(false);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * success and mensajeJSON carry the result from the worker to onPostExecute, and the return
     * value is unused.
     */
    class EnviarFecha extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        /**
         * Stays 0 unless the reply sets it. Only 1 clears the form in onPostExecute.
         */
        int success = 0;
        String mensajeJSON;
        String sError;

        // JSON parser class
        JSONParser jsonParser = new JSONParser();

        //php para crear fecha
        private static final String URL_create_fecha = Urls.URL_FECHA_ENVIAR;

        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The error text is read on the UI thread before the background work starts, so
            // doInBackground can use it without a resource lookup.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_enviando_fiesta));
            pDialog.setIndeterminate(true);
            // Non-cancelable, so the dialog covers the form and blocks further sends until
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Sending the fiesta to the server
         */
        @Override
        protected String doInBackground(String... args) {

            // The widgets are read on the worker thread when the task runs, not when the button
            // was pressed.
            String Nombre_Remitente = etNombreRemitente.getText().toString().trim();
            String Email_Remitente = etEmailRemitente.getText().toString().trim();
            String Tipo_Formacion = (String) spTipoFormacion.getSelectedItem();
            String Nombre_Formacion = etNombreFormacion.getText().toString().trim();
            String Lugar = etLugar.getText().toString().trim();
            String Provincia = (String) spProvincia.getSelectedItem();
            String Comentario = etComentario.getText().toString().trim();
            String Vermu;
            String Hora_Vermu;
            String Tarde;
            String Hora_Tarde;
            String Noche;
            String Hora_Noche;
            String Privada;
            String ID_Tipo_Terreno;
            String Tipo_Terreno;
            String Carpa;
            String Aparcamiento;
            String Bocateria;
            String Atracciones;

            // Defaults for periods that are not ticked: flag "0" and an empty time.
            Vermu = "0";
            Hora_Vermu = "";
            Tarde = "0";
            Hora_Tarde = "";
            Noche = "0";
            Hora_Noche = "";

            if (chkPrivada.isChecked())
                Privada = "1";
            else Privada = "0";

            if (chkVermu.isChecked()){
                Vermu = "1";
                Hora_Vermu = etHoraVermu.getText().toString();
            }
            if (chkTarde.isChecked()){
                Tarde = "1";
                Hora_Tarde = etHoraTarde.getText().toString();
            }
            if (chkNoche.isChecked()){
                Noche = "1";
                Hora_Noche = etHoraNoche.getText().toString();
            }

            // The index of the selected label picks the ID: "Asfalto" is at position 2, so
            // ID_Tipo_Terreno is idTerrenos[2], "2".
            int posicion = adaptador_terrenos.getPosition((String) spTipoTerreno.getSelectedItem());
            ID_Tipo_Terreno = idTerrenos[posicion];
            Tipo_Terreno = (String) spTipoTerreno.getSelectedItem();

            if (chkCarpa.isChecked()) Carpa = "1";
            else Carpa = "0";
            if (chkAparcamiento.isChecked()) Aparcamiento = "1";
            else Aparcamiento = "0";
            if (chkBocateria.isChecked()) Bocateria = "1";
            else Bocateria = "0";
            if (chkAtracciones.isChecked()) Atracciones = "1";
            else Atracciones = "0";

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("Nombre_Remitente", Nombre_Remitente);
            params.put("Email_Remitente", Email_Remitente);
            params.put("Tipo_Formacion", Tipo_Formacion);
            params.put("Nombre_Formacion", Nombre_Formacion);
            // Comes from the send handler's parse, not from the date field.
            params.put("Fecha", sFecha);
            params.put("Lugar", Lugar);
            params.put("Provincia", Provincia);
            params.put("Comentario", Comentario);
            params.put("Vermu", Vermu);
            params.put("Hora_Vermu", Hora_Vermu);
            params.put("Tarde", Tarde);
            params.put("Hora_Tarde", Hora_Tarde);
            params.put("Noche", Noche);
            params.put("Hora_Noche", Hora_Noche);
            params.put("ID_Tipo_Terreno", ID_Tipo_Terreno);
            params.put("Tipo_Terreno", Tipo_Terreno);
            params.put("Carpa", Carpa);
            params.put("Aparcamiento", Aparcamiento);
            params.put("Bocateria", Bocateria);
            params.put("Atracciones", Atracciones);
            params.put("Privada", Privada);
            // Device and app details are added only while the fragment has a context. If it is
            // detached by then, these five keys are left out.
            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
                params.put("Version_Name", Funciones.getVersionName(getActivity()));
                params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
                params.put("Version_OS", "" + Funciones.getVersionOS());
                params.put("Device_Model", Funciones.getDeviceModel());
            }
            // The request is POST to the constant URL. A null result is handled below.
            JSONObject json = jsonParser.makeHttpRequest(URL_create_fecha, "POST", params);

            try {

                // A null reply, or one that cannot be read, shows the generic error text. A null
                // reply leaves success at 0.
                if (json != null) {
                    // Checking for SUCCESS TAG
                    success = json.getInt("success");
                    // Both keys must be present. If success is read but message is missing,
                    // success keeps the value already read while the message becomes the generic
                    // error text.
                    mensajeJSON = json.getString("message");
                } else {
                    mensajeJSON = sError;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON = sError;
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // If the fragment is no longer attached, all UI work is skipped, including closing the
            // dialog.
            if (!isAdded()) return;
            // dismiss the dialog once done
            pDialog.dismiss();

            // Mostrar mensaje de éxito o error
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();

            // Only success 1 clears anything. Any other value leaves the form as it was, so the
            // user can retry.
            if(success == 1){

                //Si el envío ha ido bien, limpia las horas
                chkVermu.setChecked(false);
                // Unticking also fires the listeners, which empty the times; the setText calls
                // below empty them as well.
                chkTarde.setChecked(false);
                chkNoche.setChecked(false);
                etHoraVermu.setText("");
                etHoraTarde.setText("");
                etHoraNoche.setText("");

                // Si solo quiere enviar mas actuaciones
                if (rbEnviarMasMismaFormacion.isChecked()){
                    // Same formation, new festival: the festival fields are cleared, and focus
                    // moves to the place.
                    limpiarFiesta();
                    etLugar.requestFocus();
                }

                // Same festival, new formation: the formation fields are cleared, and focus moves
                // to the date.
                if (rbEnviarMasMismaFiesta.isChecked()){
                    limpiarFormacion();
                    etFecha.requestFocus();
                }

                // Both groups are cleared, leaving only the sender fields and the radio choice.
                if (rbEnviarMasOtraFiesta.isChecked()){
                    limpiarFormacion();
                    limpiarFiesta();
                    etFecha.requestFocus();
                }

                // No more reports: the fragment is left through the activity's back handling, if
                // still attached.
                if (rbNoEnviarMas.isChecked()){
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }

                }
            }
        }
    }
}

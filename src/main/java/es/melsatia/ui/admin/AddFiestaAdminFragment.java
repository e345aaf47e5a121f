/*
 * Provides an admin form that gathers one new date for a performer and posts it to the server:
 * place, province, day, up to three times, ground type, facilities and visibility flags.
 * onCreateView binds the widgets, fills the two spinners, reads the performer id, type and name
 * from the arguments and wires every listener. The save button checks the date, place, province
 * and ticked times in that order, and runs InsertarFecha only if all of them pass. InsertarFecha
 * turns the widget state into a string map, sends it with the stored admin credentials and, on a
 * success value of 1, resets the form through limpiarFormulario. The map button swaps in
 * MapaAdminFragment, and onResume copies the static sLugar and sProvincia back into the form when
 * they are set.
 */
package es.melsatia.ui.admin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.ConvertirStringEnDate;
import es.melsatia.DatePickerFragment;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.TimePickerFragment;
import es.melsatia.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every widget of the form as a field, so the listeners wired in onCreateView and the inner
 * InsertarFecha task read and write the same views.
 */
public class AddFiestaAdminFragment extends Fragment {

    /**
     * Static so that onResume can turn a province name into a spinner position; it is rebuilt on
     * every onCreateView, so it holds the entries of the most recently created view.
     */
    public static ArrayAdapter<String> adaptadorProvincias;
    /**
     * Used by InsertarFecha to turn the selected ground name back into its position, which then
     * indexes idTerrenos.
     */
    ArrayAdapter<String> adaptadorTerrenos;

    View view;

    TextView tvNombreFormacion, tvTipoFormacion;

    /**
     * Parallel to the ground names in cargarSpinners: index i holds the id sent for the name at
     * position i, so both arrays must keep the same order and length.
     */
    String[] idTerrenos;

    EditText etFecha, etHoraVermu, etHoraTarde, etHoraNoche, etDescripcion;
    AutoCompleteTextView etLugar;

    CheckBox chkOculta, chkSuspendida, chkPrivada, chkVermu, chkTarde, chkNoche,
            chkCarpa, chkAparcamiento, chkBocateria, chkAtracciones;

    Button btBuscarEnMapa, btGuardarFecha;

    /**
     * In both spinners position 0 holds the placeholder Selecciona rather than a real choice.
     */
    Spinner spProvincia, spTipoTerreno;

    /**
     * onResume copies these into the form whenever they are non-null. limpiarFormulario clears
     * them with the form, so a saved place is not applied again to the next new form.
     */
    public static String sLugar, sProvincia;

    String sFechaAct; // Devuelve la fecha en formato "yyyy-MM-dd" para la BDMySQL, para guardar.

    /**
     * Filled from the fragment arguments; sIdFormacion is sent to the server as ID_Formacion,
     * while the type and name only label the header.
     */
    String sIdFormacion, sTipoFormacion, sNombreFormacion;

    public AddFiestaAdminFragment() {
    }


    /**
     * Runs after onCreateView each time the fragment becomes visible again, including on return
     * from the back stack, so the adapter and widgets exist by this point.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Si hay datos devueltos, actualiza los campos:
        if (sLugar != null) {
            etLugar.setText(sLugar);
        }
        if (sProvincia != null) {
            // getPosition matches the whole string, so sProvincia must equal one of the names
            // listed in cargarSpinners to select that entry.
            int spinnerPosition = adaptadorProvincias.getPosition(sProvincia);
            spProvincia.setSelection(spinnerPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_admin_fiesta_add, container, false);

        // configView must run first, since every later step reads the widget fields;
        // getDatosBundle must run before presentarCabecera, which reads the type and name it
        // loads.
        configView();
        cargarSpinners();
        getDatosBundle();
        presentarCabecera();
        prepararListeners();
        prepararWatcherEtLugar();
        mostrarDialogFecha();
        mostrarDialogHora();
        unCheckedOnChangeListener();
        botonBuscarEnMapa();
        botonGuardarFecha();

        return view;
    }

    /**
     * Binds each widget field to its view in the inflated layout; no other method may touch a
     * widget before this has run.
     */
    private void configView() {
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);

        chkOculta = view.findViewById(R.id.chkOculta);
        chkSuspendida = view.findViewById(R.id.chkSuspendida);
        chkPrivada = view.findViewById(R.id.chkPrivada);
        chkVermu = view.findViewById(R.id.chkVermu);
        chkTarde = view.findViewById(R.id.chkTarde);
        chkNoche = view.findViewById(R.id.chkNoche);
        chkCarpa = view.findViewById(R.id.chkCarpa);
        chkAparcamiento = view.findViewById(R.id.chkAparcamiento);
        chkBocateria = view.findViewById(R.id.chkBocateria);
        chkAtracciones = view.findViewById(R.id.chkAtracciones);

        etFecha = view.findViewById(R.id.etFecha);
        etLugar = view.findViewById(R.id.etLugar);
        etDescripcion = view.findViewById(R.id.etDescripcion);
        btBuscarEnMapa = view.findViewById(R.id.btBuscarEnMapa);
        etHoraVermu = view.findViewById(R.id.etHoraVermu);
        etHoraTarde = view.findViewById(R.id.etHoraTarde);
        etHoraNoche = view.findViewById(R.id.etHoraNoche);

        spProvincia = view.findViewById(R.id.spProvincia);
        spTipoTerreno = view.findViewById(R.id.spTipoTerreno);

        btGuardarFecha = view.findViewById(R.id.btGuardarFecha);
    }

    private void cargarSpinners() {

        // Position 0 is the placeholder Selecciona, which both click handlers reject as no
        // province chosen; every other entry is sent by its name as Provincia.
        String[] provincias = {"Selecciona", "A Coruña", "Lugo",
                "Ourense", "Pontevedra", "Asturias", "León", "Zamora", "Portugal", "Álava",
                "Albacete", "Alicante", "Almería", "Ávila", "Badajoz", "Baleares",
                "Barcelona", "Burgos", "Cáceres", "Cádiz", "Cantabria", "Castellón",
                "Ceuta", "Ciudad Real", "Córdoba", "Cuenca", "Girona", "Granada", "Guadalajara",
                "Guipúzcoa", "Huelva", "Huesca", "Jaén", "La Rioja", "Las Palmas",
                "Lleida", "Madrid", "Málaga", "Melilla", "Murcia", "Navarra", "Palencia",
                "Salamanca", "Segovia", "Sevilla", "Soria", "Tarragona", "Tenerife",
                "Teruel", "Toledo", "Valencia", "Valladolid", "Vizcaya", "Zaragoza"
        };
        String [] terrenos = {"Selecciona", "Arena", "Asfalto", "Cemento", "Gravilla", "Hierba", "Tierra"};

        // The ids follow the positions of terrenos, so the placeholder maps to 0 and each ground
        // name maps to its own index.
        idTerrenos = new String[]{"0", "1", "2", "3", "4", "5", "6"};


        // Adaptador para los spinners:
        adaptadorProvincias = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, provincias);
        adaptadorProvincias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptadorTerrenos = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, terrenos);
        adaptadorTerrenos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spProvincia.setAdapter(adaptadorProvincias);
        spTipoTerreno.setAdapter(adaptadorTerrenos);
    }

    /**
     * Leaves the three fields null when the fragment was created without arguments.
     */
    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Recibir datos de la activity, fragment:
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    /**
     * Shows Solista for the type Artista and any other type unchanged; sTipoFormacion must not be
     * null here, because equals is called on it directly.
     */
    private void presentarCabecera() {
        // En la cabecera pone el tipo (orquesta o solista):
        String sTipo = sTipoFormacion.equals("Artista") ? "Solista" : sTipoFormacion;
        tvTipoFormacion.setText(sTipo);
        tvNombreFormacion.setText(sNombreFormacion);
    }

    /**
     * Colours each of the three status boxes by its state; an OnClickListener fires only on user
     * clicks, not on setChecked calls.
     */
    private void prepararListeners() {

        chkOculta.setOnClickListener(view -> {
            boolean checked = ((CheckBox) view).isChecked();
            if (checked) {
                chkOculta.setTextColor(getResources().getColor(R.color.fiesta_oculta));
            } else {
                chkOculta.setTextColor(getResources().getColor(R.color.texto));
            }
        });
        chkSuspendida.setOnClickListener(view -> {
            boolean checked = ((CheckBox) view).isChecked();
            if (checked) {
                chkSuspendida.setTextColor(getResources().getColor(R.color.fiesta_suspendida));
            } else {
                chkSuspendida.setTextColor(getResources().getColor(R.color.texto));
            }
        });
        chkPrivada.setOnClickListener(view -> {
            boolean checked = ((CheckBox) view).isChecked();
            if (checked) {
                chkPrivada.setTextColor(getResources().getColor(R.color.fiesta_privada));
            } else {
                chkPrivada.setTextColor(getResources().getColor(R.color.texto));
            }
        });
    }

    /**
     * The TextWatcher has empty bodies and reacts to nothing; what matters here is the suggestions
     * adapter, filled from the list of places held by MainActivity.adminViewModel.
     */
    private void prepararWatcherEtLugar() {
        etLugar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Adaptador para etLugar que muestra las últimas localizaciones de las fiestas introducidas:
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.fila_autocompletar,
                R.id.tvItem, MainActivity.adminViewModel.getListLugares());
        etLugar.setAdapter(adapter);
    }

    private void mostrarDialogFecha() {

        etFecha.setOnClickListener(view -> {

            // Obtener fecha actual del EditText para presentar DialogFragment con dicha fecha:
            String fecha = etFecha.getText().toString();
            // Parses the field's current text as dd/MM/yyyy, so the picker opens on the date
            // already shown.
            ConvertirStringEnDate csed = new ConvertirStringEnDate();
            Date date = csed.getDate(fecha, "dd/MM/yyyy");

            // Usamos la interface para recibir datos:
            DatePickerDialog.OnDateSetListener listener = (datePicker, year, month, day) -> {
                // Day and month are padded to two digits and the picker's month is zero-based, so
                // day 3 of month index 0 becomes 03/01 followed by the year, which the save
                // handler parses with the same pattern.
                String sDia = String.format(Locale.getDefault(), "%02d", day);
                String sMes = String.format(Locale.getDefault(), "%02d", (month + 1));
                String selectedDate = sDia + "/" + sMes + "/" + year;
                etFecha.setText(selectedDate);
            };
            DatePickerFragment mDatePicker = DatePickerFragment.newInstance(listener, date);
            if (getActivity() != null) {
                mDatePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

    }
    /**
     * Each of the three time fields opens a picker; choosing a time writes it into the field and
     * ticks the matching box.
     */
    private void mostrarDialogHora() {

        etHoraVermu.setOnClickListener(view -> {
            // Usamos la interface para recibir datos:
            TimePickerDialog.OnTimeSetListener listener = (timePicker, hour, min) -> {
                // Minutes are padded to two digits but hours are not, so 9 h 5 min gives 9:05 and
                // 21 h 30 min gives 21:30.
                String selectedTime = hour + ":" + String.format(Locale.US, "%02d", min);
                etHoraVermu.setText(selectedTime);
                chkVermu.setChecked(true);
            };
            TimePickerFragment mTimePicker = TimePickerFragment.newInstance(listener);
            if (getActivity() != null) {
                mTimePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
            }
        });
        etHoraTarde.setOnClickListener(view -> {
            // Usamos la interface para recibir datos:
            TimePickerDialog.OnTimeSetListener listener = (timePicker, hour, min) -> {
                String selectedTime = hour + ":" + String.format(Locale.US, "%02d", min);
                etHoraTarde.setText(selectedTime);
                chkTarde.setChecked(true);
            };
            TimePickerFragment mTimePicker = TimePickerFragment.newInstance(listener);
            if (getActivity() != null) {
                mTimePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
            }
        });
        etHoraNoche.setOnClickListener(view -> {
            // Usamos la interface para recibir datos:
            TimePickerDialog.OnTimeSetListener listener = (timePicker, hour, min) -> {
                String selectedTime = hour + ":" + String.format(Locale.US, "%02d", min);
                etHoraNoche.setText(selectedTime);
                chkNoche.setChecked(true);
            };
            TimePickerFragment mTimePicker = TimePickerFragment.newInstance(listener);
            if (getActivity() != null) {
                mTimePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
            }
        });
    }
    /**
     * Unticking a slot clears its time, which keeps the time text and its box paired;
     * InsertarFecha also sends an empty time for any unticked slot.
     */
    private void unCheckedOnChangeListener() {
        // Si se desactiva el checkbox del vermu, borrar la hora del editText:
        chkVermu.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!b) { // si está o no checkeado
                etHoraVermu.setText("");
            }
        });
        chkTarde.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!b) { // si está o no checkeado
                etHoraTarde.setText("");
            }
        });
        chkNoche.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!b) { // si está o no checkeado
                etHoraNoche.setText("");
            }
        });
    }

    private void botonBuscarEnMapa() {
        btBuscarEnMapa.setOnClickListener(view -> {
            // Checks the raw text, so a place made only of spaces passes here but is rejected by
            // the save button, which trims first.
            if (etLugar.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_lugar), Toast.LENGTH_SHORT).show();
                etLugar.requestFocus();


            } else if (spProvincia.getSelectedItem().equals("Selecciona")) {
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_provincia), Toast.LENGTH_SHORT).show();
                spProvincia.requestFocus();
            } else {
                if (getActivity() != null) {
                    Procedimientos.closeKeyboard(getActivity());
                }

                // Crear nuevo bundle e introducir datos necesarios:
                if (getActivity() != null) {
                    // Passes the place and province to MapaAdminFragment under the keys Lugar and
                    // Provincia.
                    Bundle args = new Bundle();
                    args.putString("Lugar", etLugar.getText().toString());
                    args.putString("Provincia", spProvincia.getSelectedItem().toString());
                    MapaAdminFragment dialog = new MapaAdminFragment();
                    // Añadir el bundle al Fragment:
                    dialog.setArguments(args);
                    // Mostrar el Fragment en el FrameLayout:
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Added to the back stack, so Back returns to this fragment and onResume runs
                    // again, copying sLugar and sProvincia into the form if they are set.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.content_frame, dialog, "Buscar en el mapa");
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                    // Setting the title is a separate step from the transaction, because replacing
                    // the fragment does not change the action bar.
                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle("Buscar en el mapa");
                    }
                }
            }
        });
    }

    private void botonGuardarFecha() {
        btGuardarFecha.setOnClickListener(view -> {

            // Comprobar si envía la fecha ya pasada. Si lo está, que salga un mensaje y no envíe:
            // Creamos un objeto tipo DateFormat con el formato especificado:
            SimpleDateFormat formatoLocal = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            formatoLocal.setLenient(false);
            // formato para BDMySQL (guardar fecha):
            SimpleDateFormat formatoBDMySQL = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                // On success sFechaAct gets the yyyy-MM-dd form that is sent as Fecha; on failure
                // it keeps its old value, but the second parse below fails too and returns before
                // anything is sent.
                Date date = formatoLocal.parse(etFecha.getText().toString());
                // Cambiar formato de fecha:
                sFechaAct = formatoBDMySQL.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The limit is this moment minus one day, and the entered date parses to midnight. If
            // now is day D at 10:00, the limit is day D-1 at 10:00: entering D-1 gives midnight of
            // D-1, which is earlier, so it is rejected; entering D gives midnight of D, which is
            // later, so it is accepted.
            Calendar fecha = Calendar.getInstance();
            fecha.add(Calendar.DATE, -1);
            // Parsear los datos e incluirlo en un bloque try/catch por si la fecha no puede ser formateada:
            try {
                // Parses again inside its own try so that a malformed date shows the format error
                // and stops here.
                Date date = formatoLocal.parse(etFecha.getText().toString());
                formatoBDMySQL.format(date);
                if (date.before(fecha.getTime())) {
                    Toast.makeText(getContext(), getString(R.string.toast_fecha_error_anterior), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException ex) {
                Toast.makeText(getContext(), getString(R.string.toast_fecha_error_formato), Toast.LENGTH_SHORT).show();
                return;
            }


            // Si el usuario no ha introducido el lugar de la nueva fecha
            // Comprobar localización. Si no hay localización, no guarda el resto y lanza Toast de error:
            if (etLugar.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_lugar), Toast.LENGTH_SHORT).show();
                etLugar.requestFocus();
            } else if (spProvincia.getSelectedItem().equals("Selecciona")) { // Si el usuario no introduce provincia:
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_provincia), Toast.LENGTH_SHORT).show();
                spProvincia.requestFocus();
            } else {

                // For each ticked slot an empty time is allowed and only non-empty text is checked
                // with Funciones.esHoraValida; the first invalid time stops the save and takes
                // focus.
                String sHoraVermu = etHoraVermu.getText().toString();
                if (chkVermu.isChecked()) {
                    // Comprobar la validez de dicha hora:
                    if (!sHoraVermu.equals("") && !Funciones.esHoraValida(sHoraVermu)) {
                        Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                        etHoraVermu.requestFocus();
                        return;
                    }
                }
                String sHoraTarde = etHoraTarde.getText().toString();
                if (chkTarde.isChecked()) {
                    // Comprobar la validez de dicha hora:
                    if (!sHoraTarde.equals("") && !Funciones.esHoraValida(sHoraTarde)) {
                        Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                        etHoraTarde.requestFocus();
                        return;
                    }
                }
                String sHoraNoche = etHoraNoche.getText().toString();
                if (chkNoche.isChecked()) {
                    // Comprobar la validez de dicha hora:
                    if (!sHoraNoche.equals("") && !Funciones.esHoraValida(sHoraNoche)) {
                        Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                        etHoraNoche.requestFocus();
                        return;
                    }
                }

                // Si todo es correcto, se continúa:
                new InsertarFecha().execute();
            }
        });
    }

    /**
     * Resets the form after a successful save. The date becomes tomorrow in dd/MM/yyyy, which
     * passes the past-date check. Unticking the slot boxes after their times are cleared fires the
     * listeners from unCheckedOnChangeListener, which clear the same fields again.
     */
    public void limpiarFormulario() {

        // Aumenta en un día la fecha según su formato:
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        // Pasar el formato local a formato texto.
        String fecha = formato.format(cal.getTime());

        chkOculta.setChecked(false);
        chkSuspendida.setChecked(false);
        chkPrivada.setChecked(false);


        // Today plus one day, formatted in the same pattern that the date picker writes and the
        // save handler parses.
        etFecha.setText(fecha);
        etLugar.setText("");
        spProvincia.setSelection(0);
        sLugar = null;
        sProvincia = null;
        etHoraVermu.setText("");
        etHoraTarde.setText("");
        etHoraNoche.setText("");
        chkVermu.setChecked(false);
        chkTarde.setChecked(false);
        chkNoche.setChecked(false);
        etDescripcion.setText("");
        spTipoTerreno.setSelection(0);
        chkCarpa.setChecked(false);
        chkAparcamiento.setChecked(false);
        chkBocateria.setChecked(false);
        chkAtracciones.setChecked(false);

        // Focus returns to the place field, the first field the save handler checks.
        etLugar.requestFocus();
    }


    /**
     * Non-static inner task that reads this fragment's widgets and fields directly; success and
     * sMensajeJSON carry the result from doInBackground to onPostExecute.
     */
    class InsertarFecha extends AsyncTask<String, String, String> {

        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        int success = 0;
        /**
         * Generic error text, kept as the message when the server returns no reply or no message.
         */
        String sMensajeJSON = getString(R.string.toast_error);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot leave the dialog while the request runs;
            // onPostExecute closes it.
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_guardando_fiesta));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }
        protected String doInBackground(String... args) {
            String sEmailAdmin = "";
            String sPassAdmin = "";

            // Credentials come from the Preferencias store under eMail and Password; when the
            // fragment is not attached to an activity, both stay empty strings.
            if (getActivity() != null) {
                SharedPreferences prefs = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin = prefs.getString("eMail", "");
                sPassAdmin = prefs.getString("Password", "");
            }

            // Obtener todos los datos a registrar en la BD:
            String sLugar = etLugar.getText().toString().trim();
            String sProvincia = (String) spProvincia.getSelectedItem();
            // Each flag is sent as the string 1 when ticked and 0 when not; a time is read only
            // when its box is ticked, otherwise it is sent as an empty string.
            String sOculta, sSuspendida, sPrivada, sVermu, sTarde, sNoche, sHoraVermu = "",
                    sHoraTarde = "", sHoraNoche = "", sCarpa, sAparcamiento, sBocateria, sAtracciones,
                    sDescripcion, sTerreno;

            // Condiciones primeros checkboxes:
            if (chkOculta.isChecked()) {
                sOculta = "1";
            } else {
                sOculta = "0";
            }
            if (chkSuspendida.isChecked()) {
                sSuspendida = "1";
            } else {
                sSuspendida = "0";
            }
            if (chkPrivada.isChecked()) {
                sPrivada = "1";
            } else {
                sPrivada = "0";
            }
            // Condiciones Vermú:
            if (chkVermu.isChecked()) {
                sVermu = "1";
                sHoraVermu = etHoraVermu.getText().toString();
            } else {
                sVermu = "0";
            }
            // Condiciones Tarde:
            if (chkTarde.isChecked()) {
                sTarde = "1";
                sHoraTarde = etHoraTarde.getText().toString();
            } else {
                sTarde = "0";
            }
            // Condiciones Noche:
            if (chkNoche.isChecked()) {
                sNoche = "1";
                sHoraNoche = etHoraNoche.getText().toString();
            } else {
                sNoche = "0";
            }
            sDescripcion = etDescripcion.getText().toString().trim();

            // Selección del tipo de terreno para el id:
            int pos = adaptadorTerrenos.getPosition((String) spTipoTerreno.getSelectedItem());
            // pos comes from the selected name: with Hierba at position 5 this sends 5, and the
            // placeholder Selecciona sends 0.
            sTerreno = idTerrenos[pos];

            // Condiciones último grupo de checkboxes:
            if (chkCarpa.isChecked()) {
                sCarpa = "1";
            } else {
                sCarpa = "0";
            }
            if (chkAparcamiento.isChecked()) {
                sAparcamiento = "1";
            } else {
                sAparcamiento = "0";
            }
            if (chkBocateria.isChecked()) {
                sBocateria = "1";
            } else {
                sBocateria = "0";
            }
            if (chkAtracciones.isChecked()) {
                sAtracciones = "1";
            } else {
                sAtracciones = "0";
            }

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();

            // These keys are the field names sent to Urls.URL_FECHA_ADD; sFechaAct was set by the
            // save handler before this task started.
            params.put("Email_Admin", sEmailAdmin);
            params.put("Password_Admin", sPassAdmin);
            params.put("ID_Formacion", sIdFormacion);
            params.put("Fecha", sFechaAct);
            params.put("Lugar", sLugar.trim());
            params.put("Provincia", sProvincia);
            params.put("Vermu", sVermu);
            params.put("Hora_Vermu", sHoraVermu);
            params.put("Tarde", sTarde);
            params.put("Hora_Tarde", sHoraTarde);
            params.put("Noche", sNoche);
            params.put("Hora_Noche", sHoraNoche);
            params.put("Descripcion", sDescripcion.trim());
            params.put("ID_Tipo_Terreno", sTerreno);
            params.put("Carpa", sCarpa);
            params.put("Aparcamiento", sAparcamiento);
            params.put("Bocateria", sBocateria);
            params.put("Atracciones", sAtracciones);
            params.put("Oculta", sOculta);
            params.put("Suspendida", sSuspendida);
            params.put("Privada", sPrivada);
            // The version code and OS version are sent as text by appending an empty string.
            params.put("Version_Code", Funciones.getVersionCode(getActivity()) + "");
            params.put("Version_OS", Funciones.getVersionOS() + "");

            // makeHttpRequest posts the map and returns the parsed reply; a null result leaves
            // success at 0 and the generic error message.
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_FECHA_ADD, "POST", params);

            if (json != null) {
                try {
                    // If the reply has success but no message, success keeps the server value
                    // while the text stays the generic error.
                    success = json.getInt("success");
                    sMensajeJSON = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Skips all UI work once the fragment is no longer added to its activity.
            if (!isAdded()) return;
            // Cerrar dialog:
            pDialog.dismiss();
            // Mostrar mensaje de éxito o error:
            Toast.makeText(getContext(), sMensajeJSON, Toast.LENGTH_SHORT).show();
            // Only a success of exactly 1 clears the form; any other value keeps the entries so
            // the user can correct them and retry.
            if (success == 1) {
                limpiarFormulario();
            }
        }
    }

}

/*
 * Lets an administrator load, edit and delete one festival date held on a server, identified by
 * the "ID_Fecha" argument. onCreateView binds the widgets, fills the spinners, reads the ID and
 * wires the listeners. It then starts ObtenerDatosFiesta, which fetches the record into the String
 * fields; mostrarDatosEnUI copies those fields into the form. Saving validates the form and runs
 * ModificarFecha, while deleting asks for confirmation and runs EliminarFecha. Both tasks post the
 * stored admin credentials together with sIdFormacion and sIdFecha, and on success they hide
 * TabAdminFragment.llActualizarFiesta and navigate back.
 */
package es.melsatia.ui.admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import androidx.fragment.app.Fragment;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String fields hold the record exactly as the server returned it, with flags as "1" or "0".
 * The inner AsyncTask classes read and write these fields and the widget fields directly, so there
 * is no separate model object.
 */
public class EditFiestaAdminFragment extends Fragment {

    /**
     * Root of the inflated layout, assigned in onCreateView; configView looks every widget up in
     * it, so it must be set first.
     */
    View view;

    //Información sobre la fecha obtenida:
    String sIdFormacion, sIdFecha, sTipoFormacion, sNombreFormacion, sFecha, sLugar, sDescripcion, sProvincia,
            sVermu, sTarde, sNoche, sHoraVermu, sHoraTarde, sHoraNoche, sEnlace, sIdTerreno, sCarpa, sAparcamiento,
            sBocateria, sAtracciones, sOculta, sSuspendida, sPrivada, sLatitud, sLongitud, sGpsPorCoordenadas,
            sFechaModificacion;


    TextView tvNombreFormacion, tvTipoFormacion;
    CheckBox chkOculta, chkSuspendida, chkPrivada, chkVermu, chkTarde, chkNoche, chkCarpa, chkAparcamiento, chkBocateria, chkAtracciones;
    EditText etFecha, etDescripcion, etHoraVermu, etHoraTarde, etHoraNoche;
    AutoCompleteTextView etLugar;
    Spinner spProvincia, spTipoTerreno;
    /**
     * Kept as fields because mostrarDatosEnUI and ModificarFecha convert between spinner positions
     * and values through them.
     */
    ArrayAdapter<String> adaptadorProvincias, adaptadorTerrenos;
    /**
     * Parallel to the terreno labels built in cargarSpinners: position i in spTipoTerreno stands
     * for idTerrenos[i], so "Cemento" at position 3 is sent as "3", and the placeholder
     * "Selecciona" at position 0 is sent as "0".
     */
    String[] idTerrenos;
    Button btEliminarFecha, btGuardarFecha;

    public EditFiestaAdminFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Setup order matters here. Widgets must be bound before anything touches them, and the
     * adapters must exist before the loaded data selects spinner positions. sIdFecha must be read
     * before ObtenerDatosFiesta sends it. The check listeners are attached before the data
     * arrives, so the setChecked calls in mostrarDatosEnUI also pass through them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_fiesta_edit, container, false);

        configView();
        cargarSpinners();
        getDatosBundle();
        prepararListeners();
        prepararWatcherEtLugar();
        mostrarDialogFecha();
        mostrarDialogHora();
        unCheckedOnChangeListener();
        // Runs asynchronously, so onCreateView returns with an empty form; the record fields stay
        // null until the task finishes and succeeds.
        new ObtenerDatosFiesta().execute();
        botonGuardarFecha();
        botonEliminarFecha();

        return view;
    }

    private void configView(){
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
        etHoraVermu = view.findViewById(R.id.etHoraVermu);
        etHoraTarde = view.findViewById(R.id.etHoraTarde);
        etHoraNoche = view.findViewById(R.id.etHoraNoche);
        spProvincia = view.findViewById(R.id.spProvincia);
        spTipoTerreno = view.findViewById(R.id.spTipoTerreno);
        btEliminarFecha = view.findViewById(R.id.btEliminarFecha);
        btGuardarFecha = view.findViewById(R.id.btGuardarFecha);
    }

    /**
     * Provinces are later matched by exact text with getPosition, so a server value must equal one
     * of these strings, accents included, to be selected.
     */
    private void cargarSpinners(){
        String[] provincias = {"A Coruña", "Lugo", "Ourense", "Pontevedra", "Asturias", "León", "Zamora", "Portugal",
                "Álava", "Albacete", "Alicante", "Almería", "Ávila", "Badajoz", "Baleares", "Barcelona", "Burgos",
                "Cáceres", "Cádiz", "Cantabria", "Castellón", "Ceuta", "Ciudad Real", "Córdoba", "Cuenca", "Girona",
                "Granada", "Guadalajara", "Guipúzcoa", "Huelva", "Huesca", "Jaén", "La Rioja", "Las Palmas",
                "Lleida", "Madrid", "Málaga", "Melilla", "Murcia", "Navarra", "Palencia", "Salamanca",
                "Segovia", "Sevilla", "Soria", "Tarragona", "Tenerife", "Teruel", "Toledo", "Valencia", "Valladolid",
                "Vizcaya", "Zaragoza"};

        // Must keep the same length and order as idTerrenos, because selected positions are
        // translated index by index in both directions.
        String[] terrenos = {"Selecciona" ,"Arena","Asfalto", "Cemento", "Gravilla", "Hierba", "Tierra"};
        idTerrenos = new String[]{"0", "1", "2", "3", "4", "5", "6"};
        adaptadorProvincias = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, provincias);
        adaptadorProvincias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptadorTerrenos = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, terrenos);
        adaptadorTerrenos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvincia.setAdapter(adaptadorProvincias);
        spTipoTerreno.setAdapter(adaptadorTerrenos);
    }

    /**
     * Without arguments sIdFecha stays null, and that null is what ObtenerDatosFiesta and both
     * update tasks then send.
     */
    private void getDatosBundle(){
        if (getArguments() != null) {
            sIdFecha = getArguments().getString("ID_Fecha");
        }
    }

    /**
     * These listeners recolour the three status boxes only when the user clicks them. A
     * programmatic setChecked does not trigger an OnClickListener, which is why mostrarDatosEnUI
     * sets the same colours itself.
     */
    private void prepararListeners(){
        chkOculta.setOnClickListener(view -> {
            if (((CheckBox) view).isChecked()){
                chkOculta.setTextColor(getResources().getColor(R.color.fiesta_oculta));
            }else{
                chkOculta.setTextColor(getResources().getColor(R.color.texto));
            }
        });

        chkSuspendida.setOnClickListener(view -> {
            if (((CheckBox) view).isChecked()){
                chkSuspendida.setTextColor(getResources().getColor(R.color.fiesta_suspendida));
            }else{
                chkSuspendida.setTextColor(getResources().getColor(R.color.texto));
            }
        });

        chkPrivada.setOnClickListener(view -> {
            if (((CheckBox) view).isChecked()){
                chkPrivada.setTextColor(getResources().getColor(R.color.fiesta_privada));
            }else{
                chkPrivada.setTextColor(getResources().getColor(R.color.texto));
            }
        });
    }

    private void prepararWatcherEtLugar(){
        etLugar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Suggestions come from the shared list in MainActivity.adminViewModel as it is when the
        // adapter is built, each shown in the fila_autocompletar row inside its tvItem view.
        etLugar.setAdapter(new ArrayAdapter<>(getContext(), R.layout.fila_autocompletar, R.id.tvItem, MainActivity.adminViewModel.getListLugares()));
    }

    /**
     * The current text of etFecha, read as dd/MM/yyyy, is handed to the picker as its starting
     * date. The chosen date is written back in the same format.
     */
    private void mostrarDialogFecha() {
        etFecha.setOnClickListener(v -> {
            ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
            Date date = convertirStringEnDate.getDate(etFecha.getText().toString(), "dd/MM/yyyy");

            DatePickerFragment datePickerFragment = DatePickerFragment.newInstance((view, year, month, day) -> {
                String dayFormat = String.format(Locale.getDefault(), "%02d", day);
                // The picker reports zero-based months, hence the +1. Day 5 with month 0 becomes
                // "05/01/" followed by the year.
                String monthFormat = String.format(Locale.getDefault(), "%02d", month + 1);
                String selectedDate = dayFormat + "/" + monthFormat + "/" + year;
                etFecha.setText(selectedDate);
            }, date);

            if (getActivity() != null) {
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
    }

    /**
     * Each hour field opens a time picker. The result is written as unpadded hour, a colon and
     * two-digit minutes, so 9 and 5 become "9:05". Picking a time also ticks the matching slot
     * box, which keeps the hour and its flag consistent for ModificarFecha.
     */
    private void mostrarDialogHora(){
        etHoraVermu.setOnClickListener(v -> {
            TimePickerFragment timePickerFragment = TimePickerFragment.newInstance((view, hourOfDay, minute) -> {
                // Locale.US keeps the minute digits ASCII regardless of the device locale.
                String minuteFormat = String.format(Locale.US, "%02d", minute);
                String selectedTime = hourOfDay + ":" + minuteFormat;
                etHoraVermu.setText(selectedTime);
                chkVermu.setChecked(true);
            });

            if (getActivity() != null) {
                timePickerFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
            }
        });

        etHoraTarde.setOnClickListener(v -> {
            TimePickerFragment timePickerFragment = TimePickerFragment.newInstance((view, hourOfDay, minute) -> {
                String minuteFormat = String.format(Locale.US, "%02d", minute);
                String selectedTime = hourOfDay + ":" + minuteFormat;
                etHoraTarde.setText(selectedTime);
                chkTarde.setChecked(true);
            });

            if (getActivity() != null) {
                timePickerFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
            }
        });

        etHoraNoche.setOnClickListener(v -> {
            TimePickerFragment timePickerFragment = TimePickerFragment.newInstance((view, hourOfDay, minute) -> {
                String minuteFormat = String.format(Locale.US, "%02d", minute);
                String selectedTime = hourOfDay + ":" + minuteFormat;
                etHoraNoche.setText(selectedTime);
                chkNoche.setChecked(true);
            });

            if (getActivity() != null) {
                timePickerFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
            }
        });
    }

    /**
     * Unticking a slot clears its hour so that no stale time remains in the form. Ticking it again
     * does not restore the previous value.
     */
    private void unCheckedOnChangeListener(){
        chkVermu.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!isChecked){
                etHoraVermu.setText("");
            }
        });

        chkTarde.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!isChecked){
                etHoraTarde.setText("");
            }
        });

        chkNoche.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!isChecked){
                etHoraNoche.setText("");
            }
        });
    }

    /**
     * Fills the form from the record fields and must only run after a successful load. sFecha
     * arrives as yyyy-MM-dd and is overwritten with its dd/MM/yyyy form, so "Y-03-07" becomes
     * "07/03/Y". If that conversion fails the method returns before anything is shown, leaving the
     * whole form empty.
     */
    private void mostrarDatosEnUI(){
        //Primero cambiar formato de la fecha desde la BDD:
        SimpleDateFormat fechaFormatoBdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Strict parsing rejects impossible values such as month 13 instead of rolling them into
        // the next year.
        fechaFormatoBdd.setLenient(false);
        SimpleDateFormat fechaFormatoUI = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            // parse either returns a Date or throws ParseException; requireNonNull only satisfies
            // its nullable return type.
            Date fecha = Objects.requireNonNull(fechaFormatoBdd.parse(sFecha));
            sFecha = fechaFormatoUI.format(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        //Mostrar la fecha:
        etFecha.setText(sFecha);

        //Mostrar el lugar:
        etLugar.setText(sLugar);

        //Mostrar la descripción:
        etDescripcion.setText(sDescripcion);

        //Mostrar la provincia:
        int idProvincia = adaptadorProvincias.getPosition(sProvincia);
        // getPosition returns -1 when sProvincia is not in the province list.
        spProvincia.setSelection(idProvincia);

        //Mostrar el nombre de la formación:
        tvNombreFormacion.setText(sNombreFormacion);

        //Mostrar el tipo de formación:
        tvTipoFormacion.setText(sTipoFormacion);

        //Mostrar los check del vermú, tarde y noche
        //Ocultar:
        if (sOculta.equals("1")){
            // Colours are set here explicitly because setChecked does not fire the click listeners
            // that normally recolour these boxes.
            chkOculta.setChecked(true);
            chkOculta.setTextColor(getResources().getColor(R.color.fiesta_oculta));
        }else{
            chkOculta.setChecked(false);
            chkOculta.setTextColor(getResources().getColor(R.color.texto));
        }

        //Suspendido:
        if (sSuspendida.equals("1")){
            chkSuspendida.setChecked(true);
            chkSuspendida.setTextColor(getResources().getColor(R.color.fiesta_suspendida));
        }else{
            chkSuspendida.setChecked(false);
            chkSuspendida.setTextColor(getResources().getColor(R.color.texto));
        }

        //Privada:
        if (sPrivada.equals("1")){
            chkPrivada.setChecked(true);
            chkPrivada.setTextColor(getResources().getColor(R.color.fiesta_privada));
        }else{
            chkPrivada.setChecked(false);
            chkPrivada.setTextColor(getResources().getColor(R.color.texto));
        }

        //Vermú:
        if (sVermu.equals("1")){
            chkVermu.setChecked(true);
            // The stored hour is loaded only when the flag is "1"; otherwise the hour field is
            // left as it is.
            etHoraVermu.setText(sHoraVermu);
            etHoraVermu.setFocusableInTouchMode(true);
        }else{
            chkVermu.setChecked(false);

        }
        //Tarde:
        if (sTarde.equals("1")){
            chkTarde.setChecked(true);
            etHoraTarde.setText(sHoraTarde);
            etHoraTarde.setFocusableInTouchMode(true);

        }else{
            chkTarde.setChecked(false);

        }
        //Noche:
        if (sNoche.equals("1")){
            chkNoche.setChecked(true);
            etHoraNoche.setText(sHoraNoche);
            etHoraNoche.setFocusableInTouchMode(true);

        }else{
            chkNoche.setChecked(false);

        }

        //Mostrar los tipos de terrenos:
        for (int i = 0; i < idTerrenos.length; i++){
            // There is no break, so the last matching position wins. If nothing matches, the
            // spinner keeps its current selection.
            if (idTerrenos[i].equals(sIdTerreno)){
                spTipoTerreno.setSelection(i);
            }
        }

        //Carpa, Aparcamiento, Bocateria y Atracciones:
        chkCarpa.setChecked(sCarpa.equals("1"));
        // These four flags map straight onto their boxes: "1" ticks the box, and any other value
        // unticks it.
        chkAparcamiento.setChecked(sAparcamiento.equals("1"));
        chkBocateria.setChecked(sBocateria.equals("1"));
        chkAtracciones.setChecked(sAtracciones.equals("1"));
    }

    /**
     * Checks run in this order: a strictly valid dd/MM/yyyy date, a non-blank place, the province,
     * and then each ticked slot's hour. The first failure shows a toast, and for the later checks
     * it also focuses the offending field. Only when all pass does ModificarFecha start.
     */
    public void botonGuardarFecha(){
        btGuardarFecha.setOnClickListener(view -> {
            //Comprobar si la fecha seleccionada en el datePicker es correcta:
            SimpleDateFormat formatoFechaIn = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Non-lenient parsing makes an input such as "31/02/Y" fail with ParseException, which
            // leads to the format toast instead of a silently shifted date.
            formatoFechaIn.setLenient(false);
            SimpleDateFormat formatoFechaOut = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String fecha;
            try {
                Date objDate = formatoFechaIn.parse(etFecha.getText().toString());
                if (objDate == null) {
                    Toast.makeText(getContext(), getString(R.string.toast_fecha_error_formato), Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    fecha = formatoFechaOut.format(objDate);
                }
            } catch (ParseException e) {
                Toast.makeText(getContext(), getString(R.string.toast_fecha_error_formato), Toast.LENGTH_SHORT).show();
                return;
            }

            //Ejecutar el PHP modificar fecha:
            if (etLugar.getText().toString().trim().equals("")) {
                //Lanzar toast diciendo que no hay lugar
                Toast.makeText(getContext(), getString(R.string.toast_introducir_lugar), Toast.LENGTH_SHORT).show();
                etLugar.requestFocus();
            } else if (spProvincia.getSelectedItem().equals("")) {
                //Lanzar toast diciendo que no hay provincia
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_provincia), Toast.LENGTH_SHORT).show();
                spProvincia.requestFocus();
            }  else {

                //Comprobar la hora del vermú, tarde y noche:
                if (chkVermu.isChecked()) {
                    String sHoraCompleta = etHoraVermu.getText().toString();
                    // A ticked slot with an empty hour passes this check and is sent with an empty
                    // Hora_ value; only a non-empty hour goes through Funciones.esHoraValida.
                    if (!sHoraCompleta.equals("")) {
                        //Procedimiento que comprueba si la hora del vermú es correcta:
                        if (!Funciones.esHoraValida(sHoraCompleta)) {
                            //Lanzar toast diciendo que la hora está mal escrita
                            Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                            etHoraVermu.requestFocus();
                            // Returning stops the whole save, so later slots are not checked and
                            // nothing is sent.
                            return;
                        }
                    }
                }

                if (chkTarde.isChecked()) {
                    String sHoraCompleta = etHoraTarde.getText().toString();
                    if (!sHoraCompleta.equals("")) {
                        //Procedimiento que comprueba si la hora de la tarde es correcta:
                        if (!Funciones.esHoraValida(sHoraCompleta)) {
                            //Lanzar toast diciendo que la hora está mal escrita
                            Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                            etHoraTarde.requestFocus();
                            return;
                        }
                    }
                }

                if (chkNoche.isChecked()) {
                    String sHoraCompleta = etHoraNoche.getText().toString();
                    if (!sHoraCompleta.equals("")) {
                        //Procedimiento que comprueba si la hora de la noche es correcta:
                        if (!Funciones.esHoraValida(sHoraCompleta)) {
                            //Lanzar toast diciendo que la hora está mal escrita
                            Toast.makeText(getContext(), getString(R.string.toast_hora_incorrecta), Toast.LENGTH_SHORT).show();
                            etHoraNoche.requestFocus();
                            return;
                        }
                    }
                }

                //Modificar fecha:
                new ModificarFecha().execute();
            }

        });
    }

    public void botonEliminarFecha(){
        // Deletion goes through a confirmation dialog. Only the positive button starts
        // EliminarFecha; the negative button just closes the dialog.
        btEliminarFecha.setOnClickListener(view -> {
            //Llamar el PHP que elimina la fecha:
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.adialog_eliminar_fiesta));
            builder.setMessage(getString(R.string.adialog_eliminar_fiesta_estas_seguro));
            // With cancelable off, the Back key cannot dismiss the dialog, so the user must answer
            // yes or no.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.bt_si), (dialog, which) -> {
                //Borrar fecha en BDD
                new EliminarFecha().execute();
            });
            //Si se cancela cerramos el dialog:
            builder.setNegativeButton(getString(R.string.bt_no), (dialog, which) -> dialog.cancel());
            //Mostrar AlertDialog
            builder.show();
        });
    }

    /**
     * Posts the whole form to Urls.URL_FECHA_EDIT. The outcome travels in the success and
     * sMensajeJSON fields rather than in the task's return value.
     */
    class ModificarFecha extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        /**
         * These defaults, a generic error text and success 0, remain in place when the request
         * fails or the reply lacks the keys, so the user sees the error toast and stays on the
         * screen. getString runs when the task is constructed, which requires the fragment to be
         * attached at that moment.
         */
        String sMensajeJSON = getString(R.string.toast_error);
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Mostrar el ProgressDialog
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_guardando_fiesta));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            // Non-cancelable, so the user cannot leave the dialog while the request runs;
            // onPostExecute is what dismisses it.
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Credentials come from the "Preferencias" preferences under "eMail" and "Password".
            // If the activity is gone they are sent as empty strings.
            String sEmailAdmin = "";
            String sPassAdmin = "";
            if (getActivity() != null){
                SharedPreferences preferences =getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin = preferences.getString("eMail", "");
                sPassAdmin = preferences.getString("Password", "");
            }

            //Cambiar formato de la fecha:
            String sFechaInput = etFecha.getText().toString();
            SimpleDateFormat formatoFechaIn = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            formatoFechaIn.setLenient(false);
            // Converts the form date back to the server's yyyy-MM-dd. Locale.US keeps the digits
            // ASCII. If parsing failed, sFechaOutput stays null and is posted as such.
            SimpleDateFormat formatoFechaOut = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String sFechaOutput = null;
            try {
                sFechaOutput = formatoFechaOut.format(Objects.requireNonNull(formatoFechaIn.parse(sFechaInput)));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            String sLugarIn = etLugar.getText().toString().trim();
            String sProvinciaIn = (String) spProvincia.getSelectedItem();
            //Obtener los valores de los chk:
            String sOcultaIn = "0";
            // Each box becomes "1" when ticked and "0" otherwise, the same encoding that
            // mostrarDatosEnUI reads.
            if (chkOculta.isChecked()){
                sOcultaIn = "1";
            }
            String sSuspendidaIn = "0";
            if (chkSuspendida.isChecked()){
                sSuspendidaIn = "1";
            }
            String sPrivadaIn = "0";
            if (chkPrivada.isChecked()){
                sPrivadaIn = "1";
            }

            String sVermuIn = "0";
            String sHoraVermuIn = "";
            // An unticked slot sends "0" with an empty hour, whatever text the hour field still
            // holds.
            if (chkVermu.isChecked()){
                sVermuIn = "1";
                sHoraVermuIn = etHoraVermu.getText().toString();
            }

            String sTardeIn = "0";
            String sHoraTardeIn = "";
            if (chkTarde.isChecked()){
                sTardeIn = "1";
                sHoraTardeIn = etHoraTarde.getText().toString();
            }

            String sNocheIn = "0";
            String sHoraNocheIn = "";
            if (chkNoche.isChecked()){
                sNocheIn = "1";
                sHoraNocheIn = etHoraNoche.getText().toString();
            }

            String sDescripcionIn = etDescripcion.getText().toString().trim();
            //Obtener el ID del tipo de terreno:
            int idPosicionTerreno = adaptadorTerrenos.getPosition((String) spTipoTerreno.getSelectedItem());
            // The selected label is turned back into its position and then into the id, so
            // "Hierba" at position 5 sends "5".
            String sIdTerrenoIn = idTerrenos[idPosicionTerreno];

            String sCarpaIn = "0";
            if (chkCarpa.isChecked()){
                sCarpaIn = "1";
            }

            String sAparcamientoIn = "0";
            if (chkAparcamiento.isChecked()){
                sAparcamientoIn = "1";
            }

            String sBocateriaIn = "0";
            if (chkBocateria.isChecked()){
                sBocateriaIn = "1";
            }
            String sAtraccionesIn = "0";
            if (chkAtracciones.isChecked()){
                sAtraccionesIn = "1";
            }


            // The keys name the server's parameters. sIdFormacion is known only after a successful
            // ObtenerDatosFiesta, so saving before the load completes sends it as null.
            HashMap<String, String> postData = new HashMap<>();
            postData.put("Email_Admin", sEmailAdmin);
            postData.put("Password_Admin", sPassAdmin);
            postData.put("ID_Formacion", sIdFormacion);
            postData.put("ID_Fecha", sIdFecha);
            postData.put("Fecha", sFechaOutput);
            postData.put("Lugar", sLugarIn.trim());
            postData.put("Provincia", sProvinciaIn);
            postData.put("Vermu", sVermuIn);
            postData.put("Hora_Vermu", sHoraVermuIn);
            postData.put("Tarde", sTardeIn);
            postData.put("Hora_Tarde", sHoraTardeIn);
            postData.put("Noche", sNocheIn);
            postData.put("Hora_Noche", sHoraNocheIn);
            postData.put("Descripcion", sDescripcionIn.trim());
            postData.put("ID_Tipo_Terreno", sIdTerrenoIn);
            postData.put("Carpa", sCarpaIn);
            postData.put("Aparcamiento", sAparcamientoIn);
            postData.put("Bocateria", sBocateriaIn);
            postData.put("Atracciones", sAtraccionesIn);
            postData.put("Oculta", sOcultaIn);
            postData.put("Suspendida", sSuspendidaIn);
            postData.put("Privada", sPrivadaIn);
            // The app version code and the OS version go with every write request.
            postData.put("Version_Code", String.valueOf(Funciones.getVersionCode(getActivity())));
            postData.put("Version_OS", String.valueOf(Funciones.getVersionOS()));


            // A null result means there was no usable reply; the defaults then drive the toast.
            JSONObject jsonObject = jsonParser.makeHttpRequest(Urls.URL_FECHA_EDIT, "POST", postData);

            if (jsonObject != null) {
                try {
                    // success is read before message, so a reply carrying only "success" still
                    // updates it while the toast keeps the default text.
                    success = jsonObject.getInt("success");
                    sMensajeJSON = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Unused result; onPostExecute relies on the fields above.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // If the fragment was removed while the request ran, this returns before touching the
            // dialog, the context or the activity.
            if (!isAdded()) return;
            pDialog.dismiss();

            //Mostrar mensaje de respuesta proporcionado por el JSON:
            Toast.makeText(getContext(), sMensajeJSON, Toast.LENGTH_SHORT).show();

            // On success the update bar in TabAdminFragment is hidden and onBackPressed leaves
            // this screen; on failure the form stays open with the user's edits.
            if (success == 1){
                //Si la fecha se ha modificado correctamente actualizamos los datos que se muestran en AdminFragment:
                TabAdminFragment.llActualizarFiesta.setVisibility(View.GONE);

                if (getActivity() != null){
                    getActivity().onBackPressed();
                }
            }

        }

    }

    /**
     * Deletes the date through Urls.URL_FECHA_DELETE, sending the credentials, both IDs and the
     * date converted back to yyyy-MM-dd. It reports its outcome through success and sMensajeJSON,
     * in the same way as ModificarFecha.
     */
    class EliminarFecha extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        /**
         * Generic error text shown when the server gives no usable reply; it is resolved when the
         * task is constructed, inside the dialog's positive button.
         */
        String sMensajeJSON = getString(R.string.toast_error);
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Mostrar el ProgressDialog
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_eliminando_fiesta));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String sEmailAdmin = "";
            String sPassAdmin = "";
            if (getActivity() != null){
                SharedPreferences preferences =getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin = preferences.getString("eMail", "");
                sPassAdmin = preferences.getString("Password", "");
            }

            //Cambiar formato de la fecha:
            String sFechaInput = etFecha.getText().toString();
            // Same dd/MM/yyyy to yyyy-MM-dd conversion as in ModificarFecha. A parse failure
            // leaves the date null in the request.
            SimpleDateFormat formatoFechaIn = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            formatoFechaIn.setLenient(false);
            SimpleDateFormat formatoFechaOut = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String sFechaOutput = null;
            try {
                sFechaOutput = formatoFechaOut.format(Objects.requireNonNull(formatoFechaIn.parse(sFechaInput)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            HashMap<String, String> postData = new HashMap<>();
            postData.put("Email_Admin", sEmailAdmin);
            postData.put("Password_Admin", sPassAdmin);
            postData.put("ID_Formacion", sIdFormacion);
            postData.put("ID_Fecha", sIdFecha);
            postData.put("Fecha", sFechaOutput);
            postData.put("Version_Code", String.valueOf(Funciones.getVersionCode(getActivity())));
            postData.put("Version_OS", String.valueOf(Funciones.getVersionOS()));


            JSONObject jsonObject = jsonParser.makeHttpRequest(Urls.URL_FECHA_DELETE, "POST", postData);

            if (jsonObject != null) {
                try {
                    success = jsonObject.getInt("success");
                    sMensajeJSON = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            pDialog.dismiss();

            //Mostrar mensaje de respuesta proporcionado por el JSON:
            Toast.makeText(getContext(), sMensajeJSON, Toast.LENGTH_SHORT).show();

            // On success, as with a save, the update bar is hidden and the screen is closed.
            if (success == 1){
                //Si la fecha se ha eliminado correctamente actualizamos los datos que se muestran en AdminFragment:
                TabAdminFragment.llActualizarFiesta.setVisibility(View.GONE);

                if (getActivity() != null){
                    getActivity().onBackPressed();
                }

            }

        }

    }

    /**
     * Fetches the record for sIdFecha from Urls.URL_FECHA_DATOS with a GET that carries only that
     * ID. It stores every value in the fragment's String fields, and onPostExecute calls
     * mostrarDatosEnUI only when success is 1.
     */
    class ObtenerDatosFiesta extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        JSONParser jParser = new JSONParser();
        JSONArray fechas = null;
        /**
         * Stays 0 unless the reply says otherwise, which is what keeps mostrarDatosEnUI from
         * running on missing data.
         */
        int success;
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Mostrar el ProgressDialog
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.toast_cargando_datos_fiesta));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> postData = new HashMap<>();

            //Información a enviar al PHP:
            postData.put("ID_Fecha", sIdFecha);

            //Accedemos a los datos:
            json = jParser.makeHttpRequest(Urls.URL_FECHA_DATOS, "GET", postData);

            try {
                // Reset first so that a null reply counts as failure.
                success = 0;
                if (json != null) {
                    success = json.getInt("success");
                }
                // Only the first element of "fechas" is read. An empty array, or any missing key,
                // throws JSONException, which drops success back to 0.
                if (success == 1) {
                    //Obtener las fechas como un Array
                    fechas = json.getJSONArray("fechas");
                    //Obtenemos las variables de la primera fecha
                    JSONObject c = fechas.getJSONObject(0);
                    // Guardamos les variables:
                    sFecha = c.getString("Fecha");
                    // The server's ID_Orquesta becomes sIdFormacion, which both write tasks later
                    // post as ID_Formacion.
                    sIdFormacion = c.getString("ID_Orquesta");
                    sTipoFormacion = c.getString("Tipo");
                    sNombreFormacion = c.getString("Nombre");
                    sLugar = c.getString("Lugar");
                    sProvincia = c.getString("Provincia");
                    sDescripcion = c.getString("Descripcion");
                    sEnlace = c.getString("Enlace");
                    sVermu = c.getString("Vermu");
                    sTarde = c.getString("Tarde");
                    sNoche = c.getString("Noche");
                    sHoraVermu = c.getString("Hora_Vermu");
                    sHoraTarde = c.getString("Hora_Tarde");
                    sHoraNoche = c.getString("Hora_Noche");
                    sIdTerreno = c.getString("ID_Tipo_Terreno");
                    sCarpa = c.getString("Carpa");
                    sAparcamiento = c.getString("Aparcamiento");
                    sBocateria = c.getString("Bocateria");
                    sAtracciones = c.getString("Atracciones");
                    sOculta = c.getString("Oculta");
                    sSuspendida = c.getString("Suspendida");
                    sPrivada = c.getString("Privada");
                    sLatitud = c.getString("Latitud");
                    sLongitud = c.getString("Longitud");
                    sGpsPorCoordenadas = c.getString("TipoUbicacionGPS");
                    sFechaModificacion = c.getString("Fecha_Mod");
                }

            } catch (JSONException e) {
                // Fields assigned before the failing key keep their new values, but success 0
                // stops them from being shown.
                success = 0;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            pDialog.dismiss();

            // Only a missing reply triggers the server-problem warning. A reply with success other
            // than 1, or malformed JSON, simply leaves the form empty with no message.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            //Mostrar los datos solo si se han obtenido:
            if (success == 1) {
                // Runs on the main thread after the dialog is dismissed, at which point every
                // field that mostrarDatosEnUI reads has been assigned.
                mostrarDatosEnUI();
            }

        }

    }
}

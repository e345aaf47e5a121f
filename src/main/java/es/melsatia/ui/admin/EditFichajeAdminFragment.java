/*
 * Shows an existing fichaje record to an admin, lets them edit its member name, puesto and
 * movimiento or delete it, and sends the change to the server. onCreateView binds the views,
 * builds the spinner adapters, copies the fragment arguments into string fields and then fills the
 * header and form from them. The save and delete buttons each check the form and start one of two
 * AsyncTasks. Both tasks post the admin credentials from the "Preferencias" shared preferences,
 * the record values and device data, then show the server's message and go back to the previous
 * screen when it reports success.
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

import androidx.appcompat.app.AlertDialog;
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

public class EditFichajeAdminFragment extends Fragment {

    TextView tvTipoFormacion, tvNombreFormacion, tvVerTerminos;
    EditText etNombreArtista;
    Spinner spMovimiento, spPuesto;
    CheckBox ckAceptoTerminos;
    Button btEliminarFichaje, btGuardarFichaje;

    View view;

    /**
     * The argument values are stored once by getDatosBundle and never overwritten by edits, so
     * ModificarFichaje can still send them as the previous values next to the edited ones.
     */
    String sIdFormacion, sTipoFormacion, sNombreFormacion;
    String sIdComponente, sNombreComponente, sPuestoComponente, sMovimiento, sTemporada;

    /**
     * Kept as fields because mostrarDatosFichajeEnVista looks up the saved values in them to
     * preselect the spinners.
     */
    ArrayAdapter<String> adaptadorMovimiento;
    ArrayAdapter<String> adaptadorPuesto;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_admin_fichaje_edit, container, false);

        // The order of these calls matters: every later step uses the view fields bound here.
        configView();

        // Must run before mostrarDatosFichajeEnVista, which needs both adapters to find positions.
        cargarSpinners();

        // Must run before the header and form are filled, since both read the fields set here;
        // without arguments they all stay null.
        getDatosBundle();

        presentarCabecera();

        mostrarDatosFichajeEnVista();

        abrirTextoTerminos();

        botonEliminar();

        botonGuardar();



        return view;
    }

    private void configView(){
        tvTipoFormacion         = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion        = view.findViewById(R.id.tvNombreFormacion);

        tvVerTerminos           = view.findViewById(R.id.tvVerTerminos);

        etNombreArtista         = view.findViewById(R.id.etNombreArtista);
        spPuesto            = view.findViewById(R.id.spPuesto);
        spMovimiento        = view.findViewById(R.id.spMovimiento);
        ckAceptoTerminos    = view.findViewById(R.id.ckAceptoTerminos);
        btEliminarFichaje   = view.findViewById(R.id.btEliminarFichaje);
        btGuardarFichaje    = view.findViewById(R.id.btGuardar);
    }

    private void cargarSpinners(){
        // The Movimiento argument must match one of these labels exactly to be preselected, e.g.
        // "Baja" maps to position 1.
        String[] opt = new String[]{"Alta", "Baja"};

        adaptadorMovimiento = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, opt);
        // Position 0 of Variables.arrayPuestos is treated by botonGuardar as no puesto chosen, so
        // saving is refused while it stays selected.
        adaptadorPuesto     = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, Variables.arrayPuestos);

        adaptadorMovimiento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptadorPuesto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spMovimiento.setAdapter(adaptadorMovimiento);

        spPuesto.setAdapter(adaptadorPuesto);
    }

    private void getDatosBundle(){
        if (getArguments() != null) {
            Bundle bundle       = this.getArguments();
            sIdFormacion        = bundle.getString("ID_Formacion");
            sTipoFormacion      = bundle.getString("Tipo_Formacion");
            sNombreFormacion    = bundle.getString("Nombre_Formacion");
            sIdComponente       = bundle.getString("ID_Componente");
            sNombreComponente   = bundle.getString("Nombre_Componente");
            sPuestoComponente   = bundle.getString("Puesto_Componente");
            sMovimiento         = bundle.getString("Movimiento");
            sTemporada          = bundle.getString("Temporada");
        }
    }

    private void presentarCabecera(){
        //Tipo Formacion
        String sTipoFormacionEnVista;

        // Only the type "Artista" is shown with a different label, "Solista"; any other type is
        // shown exactly as received.
        if (sTipoFormacion.equals("Artista")){
            sTipoFormacionEnVista = "Solista";
        } else {
            sTipoFormacionEnVista = sTipoFormacion;
        }

        tvTipoFormacion.setText(sTipoFormacionEnVista);

        tvNombreFormacion.setText(sNombreFormacion);
    }

    private void mostrarDatosFichajeEnVista(){
        etNombreArtista.setText(sNombreComponente);

        // ArrayAdapter.getPosition compares with equals and returns -1 when the string is not
        // among the adapter items.
        int sp = adaptadorMovimiento.getPosition(sMovimiento);
        spMovimiento.setSelection(sp);

        sp = adaptadorPuesto.getPosition(sPuestoComponente);
        spPuesto.setSelection(sp);
    }

    private void abrirTextoTerminos(){
        tvVerTerminos.setOnClickListener(view -> {
            // A click that arrives after the fragment has left its activity does nothing.
            if (getActivity() != null){
                //Creamos el fragment al que vamos.
                Fragment fragment = new AvisoLegalFragment();

                //Abrimos transacción.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Because the transaction is added to the back stack, Back returns from the legal
                // text to this form with its entries.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fragment, "Aviso Legal y Política de Privacidad");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();

                //Cambiamos el título de la Action Bar
                Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle("Aviso Legal y Política de Privacidad");
            }

        });
    }

    private void botonGuardar(){
        btGuardarFichaje.setOnClickListener(view -> {
            // Checks run in order (name, then puesto, then terms) and only the first failing one
            // shows its toast and takes focus; e.g. a name of three spaces trims to "" and is
            // rejected before the spinner is looked at.
            if(etNombreArtista.getText().toString().trim().equals("")){
                //Mostramos toast indicando que debe introducir el nombre del arstista
                Toast.makeText(getContext(), getString(R.string.toast_introducir_nombre_musico), Toast.LENGTH_SHORT).show();
                etNombreArtista.requestFocus();
            } else if (spPuesto.getSelectedItemPosition()==0){
                //Mostramos toast indicando que debe seleccionar un puesto de trabajo
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_puesto_trabajo), Toast.LENGTH_SHORT).show();
                spPuesto.requestFocus();
            }else if (!ckAceptoTerminos.isChecked()){
                //Mostramos toast indicando que debe selecionar la casilla
                Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoTerminos.requestFocus();
            } else {
                //Modificamos Fichaje.
                new ModificarFichaje().execute();
            }
        });
    }

    public void botonEliminar(){
        btEliminarFichaje.setOnClickListener(view -> {
            // Deleting needs only the terms box checked; the name and puesto fields are not
            // checked here.
            if (!ckAceptoTerminos.isChecked()){
                //Mostramos toast indicando que debe selecionar la casilla
                Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoTerminos.requestFocus();
            } else {
                //Pedimos confirmación antes de eliminar el fichaje.
                if (getContext() != null) {

                    AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
                    adb.setTitle(getString(R.string.adialog_eliminar_fichaje));
                    adb.setMessage(getString(R.string.adialog_eliminar_fichaje_estas_seguro));
                    // Not cancelable, so Back or a touch outside cannot close the dialog; only Yes
                    // or No closes it.
                    adb.setCancelable(false);
                    // The delete request starts only from this Yes button.
                    adb.setPositiveButton(getString(R.string.bt_si), (dialog, id) -> {
                        //Eliminamos fichaje
                        new EliminarFichaje().execute();
                    });
                    adb.setNegativeButton(getString(R.string.bt_no), (dialog, id) -> {
                        //Cerramos el diálogo
                        dialog.cancel();
                    });
                    adb.show();
                }
            }
        });
    }

    //_______________________________________________________________________________________________
    //_______________________________________________________________________________________________

    class EliminarFichaje extends AsyncTask<String, String, String> {
        /**
         * Per-run state: doInBackground writes success and mensajeJSON and onPostExecute reads
         * them; success starts at 0, which counts as failure.
         */
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        String mensajeJSON;
        String sError;
        int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The error text is read here on the main thread and later used as the message
            // whenever no usable reply arrives.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_eliminando_fichaje));
            pDialog.setIndeterminate(true);
            // The dialog cannot be cancelled by the user and stays up until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            //Recuperamos variables de usuario registrado.
            SharedPreferences preferencias;    //Preferencias de la app
            String sEmailAdmin = "";
            String sPasswordAdmin = "";
            // If the fragment has lost its activity, the email and password are sent as empty
            // strings.
            if (getActivity() != null){
                preferencias        = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin         = preferencias.getString("eMail", "");
                sPasswordAdmin      = preferencias.getString("Password", "");
            }

            //Datos de fichaje a eliminar
            //ADMIN
            HashMap<String, String> strings = new HashMap<>(); // Crear el objeto HashMap
            // Each map key becomes a POST field name sent to the delete endpoint.
            strings.put("Email_Admin", sEmailAdmin); // Mandar eMail de Admin
            strings.put("Password_Admin", sPasswordAdmin); // Mandar Pass de Admin
            //FORMACION
            strings.put("ID_Formacion", sIdFormacion);
            //COMPONENTES
            strings.put("ID_Componente", sIdComponente);
            strings.put("Nombre_Componente", sNombreComponente);
            strings.put("Puesto_Componente", sPuestoComponente);
            strings.put("Movimiento", sMovimiento);
            strings.put("Temporada", sTemporada);

            //DATOS DEL TELÉFONO
            if (getContext() != null)     strings.put("ID_Android", Funciones.getIdAndroid(getContext()));
            strings.put("Version_Name", Funciones.getVersionName(getActivity()));
            strings.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            strings.put("Version_OS", "" + Funciones.getVersionOS());
            strings.put("Device_Model", Funciones.getDeviceModel());

            // getting JSON Object
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_FICHAJE_DELETE, "POST", strings);

            try {
                if (json != null) {
                    // A success of 1 closes the screen in onPostExecute; any other value keeps the
                    // form open with the message shown.
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                }else{
                    success = 0;
                    mensajeJSON = sError;
                }
            } catch (JSONException e) {
                // The message becomes the generic error, while success keeps whatever it held
                // before the exception, 0 unless getInt had already read a value.
                e.printStackTrace();
                mensajeJSON = sError;
            }

            // The return value is unused; onPostExecute reads the result from the task's fields
            // instead.
            return null;
        }

        protected void onPostExecute(String file_url) {
            // Once the fragment is detached, all UI work is skipped, including dismissing the
            // dialog and showing the toast.
            if (!isAdded()) return;
            pDialog.dismiss();

            //Mostramos mensaje
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_SHORT).show();

            //Cerramos fragment conActivity
            if (success == 1){
                // Going back removes this form and returns to the screen that opened it.
                if (getActivity() != null)  getActivity().onBackPressed();
            }
        }
    }

    /**
     * Follows the same flow as EliminarFichaje but posts the edited values to the edit endpoint
     * with its own progress text.
     */
    class ModificarFichaje extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        String mensajeJSON;
        String sError;
        int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_guardando_fichaje));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            //Recuperamos variables de usuario registrado.
            SharedPreferences preferencias;    //Preferencias de la app
            String sEmailAdmin = "";
            String sPasswordAdmin = "";
            if (getActivity() != null){
                preferencias        = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin         = preferencias.getString("eMail", "");
                sPasswordAdmin      = preferencias.getString("Password", "");
            }

            //Recuperamos datos introducidos por el usuario
            String sNombreComponenteNew = etNombreArtista.getText().toString().trim();
            String sPuestoComponenteNew = (String) spPuesto.getSelectedItem();
            String sMovimientoNew = (String) spMovimiento.getSelectedItem();


            //ADMIN
            HashMap<String, String> strings = new HashMap<>(); // Crear el objeto HashMap
            strings.put("Email_Admin", sEmailAdmin); // Mandar eMail de Admin
            strings.put("Password_Admin", sPasswordAdmin); // Mandar Pass de Admin
            //FORMACIÓN
            strings.put("ID_Formacion", sIdFormacion);
            //COMPONENTE y FICHAJE
            strings.put("Nombre_Componente", sNombreComponenteNew);         //Nuevo nombre
            // New values go under the plain keys and the argument values under the _Old keys;
            // unlike the delete request, ID_Componente is not sent.
            strings.put("Movimiento", sMovimientoNew);                      //Nuevo movimiento
            strings.put("Puesto_Componente", sPuestoComponenteNew);         //Nuevo puesto de trabajo
            strings.put("Temporada", sTemporada);  //Temporada
            // sNombreComponente and the other _Old values still hold the arguments, because
            // nothing in this fragment assigns them after getDatosBundle.
            strings.put("Nombre_Componente_Old", sNombreComponente); //Anterior nombre
            strings.put("Puesto_Componente_Old", sPuestoComponente); //Anterior puesto de trabajo
            strings.put("Movimiento_Old", sMovimiento); //Anterior movimiento

            //DATOS DEL TELÉFONO
            if (getContext() != null)     strings.put("ID_Android", Funciones.getIdAndroid(getContext()));
            strings.put("Version_Name", Funciones.getVersionName(getActivity()));
            strings.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            strings.put("Version_OS", "" + Funciones.getVersionOS());
            strings.put("Device_Model", Funciones.getDeviceModel());

            // getting JSON Object
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_FICHAJE_EDIT, "POST", strings);

            // A null reply or a reply missing its fields is handled the same way as in
            // EliminarFichaje, falling back to the generic error text.
            try {
                if (json != null) {
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                }else{
                    success = 0;
                    mensajeJSON = sError;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON = sError;
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            // This check comes before dismiss, so a detached fragment leaves everything untouched.
            if (!isAdded()) return;
            pDialog.dismiss();

            //Mostramos mensaje
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_SHORT).show();

            //Cerramos fragment conActivity
            if (success == 1) {
                // On success the screen closes back to the previous one, after the server's
                // message has been shown.
                if (getActivity() != null)   getActivity().onBackPressed();
            }
        }
    }
}

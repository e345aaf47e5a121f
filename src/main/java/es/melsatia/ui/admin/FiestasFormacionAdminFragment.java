/*
 * Shows the festival dates of one formación for admin editing, loading them from the server after
 * the screen is built. onCreateView reads the formación id and name from the arguments, shows a
 * progress panel and starts CargarFechasFormacion. That task asks the server for the dates and
 * turns each one into a map of display strings in a list shared with the fragment. It then swaps
 * the progress panel for the list, shows a total or an empty message, and binds the rows. Tapping
 * a row passes that row's ID_Fecha to EditFiestaAdminFragment.
 */
package es.melsatia.ui.admin;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.ConvertirStringEnDate;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.TraduccionFecha;
import es.melsatia.ui.formaciones.ListAdapterFiestasFr;
import es.melsatia.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiestasFormacionAdminFragment extends Fragment {

    //Vistas:
    View view;
    LinearLayout llProgress, llLista;
    TextView tvNombreFormacion, tvTotalFechas, tvNoHayFechas;
    ListView lvFechas;


    //Otros:
    String sIdFormacion = "", sTipoFormacion = "", sNombreFormacion = "";
    JSONParser jParser = new JSONParser();
    /**
     * Set only by the background task, and only when the server answers with success 1;
     * onPostExecute treats null as no data and derives the shown total from its length.
     */
    JSONArray fechas = null;
    /**
     * Row maps handed to ListAdapterFiestasFr; the task adds to it on a background thread and the
     * adapter reads it afterwards on the main thread.
     */
    ArrayList<HashMap<String, String>> fechasList;


    public FiestasFormacionAdminFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_admin_formacion_fiestas, container, false);

        configView();
        getDatosBundle();

        presentarCabecera();
        // Must be assigned before the task is created, because the task copies this reference into
        // its final lista field at construction; a new list per view creation keeps rows from an
        // earlier load out of the new list.
        fechasList = new ArrayList<>();
        new CargarFechasFormacion().execute();

        // Only registers the listener; rows appear after the task finishes, so taps before then
        // find no items.
        clickEnListaFechas();


        return view;
    }




    private void configView() {
        llProgress = (LinearLayout) view.findViewById(R.id.llProgress);
        llLista = (LinearLayout) view.findViewById(R.id.llLista);
        tvNombreFormacion = (TextView) view.findViewById(R.id.tvNombreFormacion);
        tvTotalFechas = (TextView) view.findViewById(R.id.tvTotalFechas);
        tvNoHayFechas = (TextView) view.findViewById(R.id.tvNoHayFechas);
        lvFechas = (ListView) view.findViewById(R.id.lvFechas);

        // The progress panel starts visible so nothing of the empty list shows while the request
        // is in flight.
        llProgress.setVisibility(View.VISIBLE);
        llLista.setVisibility(View.GONE);
    }



    private void getDatosBundle() {
        // Without arguments the three strings keep their empty defaults, so the request is sent
        // with an empty ID_Formacion.
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }



    private void presentarCabecera() {
        tvNombreFormacion.setText(sNombreFormacion);
        // Placeholder total, replaced in onPostExecute with the real count or zero.
        tvTotalFechas.setText("-");
    }



    private void clickEnListaFechas() {
        lvFechas.setOnItemClickListener((parent, view, posicion, id) -> {
            // The id is read back from the tapped row's own view, so it depends on the row layout
            // holding a tvIdFecha filled from the map's ID_Fecha.
            TextView tvIdFecha = (TextView) view.findViewById(R.id.tvIdFecha);
            String sIdFecha = tvIdFecha.getText().toString();


            Bundle datosAEnviar = new Bundle();
            datosAEnviar.putString("ID_Fecha", sIdFecha);

            Fragment fragmentEditFiesta = new EditFiestaAdminFragment();
            fragmentEditFiesta.setArguments(datosAEnviar);
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added to the back stack so Back returns to this list; returning rebuilds the
                // view through onCreateView and reloads the dates.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragmentEditFiesta, "Editar/Eliminar Fiesta");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Editar/Eliminar Fiesta");
                }
            }
        });
    }




    /**************************************************************************/
    /* Cargar información sobre todas las fechas de la formación del servidor */
    /**************************************************************************/
    class CargarFechasFormacion extends AsyncTask<String, String, String> {

        JSONObject json;
        /**
         * Captured when the task object is built, so it points at whatever list fechasList held at
         * that moment.
         */
        final ArrayList<HashMap<String, String>> lista = fechasList;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Repeats the panel state set in configView, so a rerun of the task also shows the
            // progress panel.
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ID_Formacion", sIdFormacion);
            // Version code and OS version are sent as plain strings made by appending an empty
            // string to the returned values.
            params.put("Version_Code", Funciones.getVersionCode(getActivity())+"");
            params.put("Version_OS", Funciones.getVersionOS()+"");
            json = jParser.makeHttpRequest(Urls.URL_FECHAS_FORMACION_ADMIN, "GET", params);


            // Analizamos la respuesta del JSON:
            if (json != null) {
                try {
                    int success = json.getInt("success");

                    // Any other success value leaves fechas null, which onPostExecute shows as
                    // zero dates.
                    if (success == 1) { //Zona en caso de conexión correcta
                        // Traemos hasta el JSONArray los objetos Fecha:
                        fechas = json.getJSONArray("fechas");

                        TraduccionFecha traduccionFecha = new TraduccionFecha(getContext());
                        ConvertirStringEnDate stringDate = new ConvertirStringEnDate();
                        // "d" gives the day of month without a leading zero and "MMM yy" an
                        // abbreviated month with a two-digit year, both in the device's default
                        // locale.
                        SimpleDateFormat dformatDia = new SimpleDateFormat("d", Locale.getDefault());
                        SimpleDateFormat dformatMes = new SimpleDateFormat("MMM yy", Locale.getDefault());

                        // Recorremos el JSONArray y los añadimos al HashMap:
                        for (int i = 0; i < fechas.length(); i++) {
                            // A JSONException in any row ends the loop. Rows added before it stay
                            // in the list, so it can hold fewer rows than fechas.length().
                            JSONObject fechaJSON = fechas.getJSONObject(i);
                            // Añadimos y almacenamos cada valor de cada JSONObject en una variable:
                            String sIdFecha = fechaJSON.getString("ID_Fecha");
                            // The same Date feeds three fields: day number, month with year, and
                            // the weekday name from TraduccionFecha.
                            Date date = stringDate.getDate(fechaJSON.getString("Fecha"));
                            String sMes = dformatMes.format(date);
                            String sDia = dformatDia.format(date);
                            String sDiaSemana = traduccionFecha.getDiaSemana(date);
                            String sLugar = fechaJSON.getString("Lugar");
                            String sProvincia = fechaJSON.getString("Provincia");
                            // The three flags are kept as the server's strings and passed
                            // unchanged to the row adapter.
                            String sOculta = fechaJSON.getString("Oculta");
                            String sPrivada = fechaJSON.getString("Privada");
                            String sSuspendida = fechaJSON.getString("Suspendida");
                            // Creamos el HashMap y enlazamos las variables previamente creadas:
                            HashMap<String, String> map = new HashMap<>();
                            map.put("ID_Fecha", sIdFecha);
                            map.put("Dia", sDia);
                            map.put("Mes", sMes);
                            map.put("DiaSemana", sDiaSemana);
                            map.put("Lugar", sLugar);
                            map.put("Provincia", sProvincia);
                            map.put("Oculta", sOculta);
                            map.put("Suspendida", sSuspendida);
                            map.put("Privada", sPrivada);
                            // Añadimos el HashMap al ArrayList:
                            lista.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result is unused; the outcome travels through json, fechas and lista.
            return null;
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String file_url) {
            // If the fragment is no longer attached, getString and getActivity can't be used, so
            // the result is dropped without touching the views.
            if (!isAdded()) return;
            // After the warning the method goes on, and since fechas is then still null the screen
            // shows zero dates.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            // Opción de que los datos del servidor estén vacíos:
            if (fechas == null) {
                // Reached when the response was null, success was not 1, or the fechas array
                // itself could not be read.
                tvTotalFechas.setText("0 "+getString(R.string.ad_fiestas));
                tvNoHayFechas.setVisibility(View.VISIBLE);
                lvFechas.setVisibility(View.GONE);
            } else if (fechas.length() == 0) {
                tvTotalFechas.setText(fechas.length()+" "+getString(R.string.ad_fiestas));
                tvNoHayFechas.setVisibility(View.VISIBLE);
                lvFechas.setVisibility(View.GONE);
            } else { // Proceso normal:
                // The total comes from the server array, not from lista, so it counts rows that
                // failed to parse too.
                tvTotalFechas.setText(fechas.length()+" "+getString(R.string.ad_fiestas));
                tvNoHayFechas.setVisibility(View.GONE);
                lvFechas.setVisibility(View.VISIBLE);
            }

            // The adapter is set in every branch; with lista empty the hidden list simply has no
            // rows.
            if (getActivity() != null) {
                // Actualizamos el ListView en el hilo de la interfaz:
                getActivity().runOnUiThread(() -> {
                    // Actualiza los datos del ListView:
                    ListAdapterFiestasFr adapterFechas = new ListAdapterFiestasFr(getActivity(), lista);
                    lvFechas.setAdapter(adapterFechas);
                });
            }
        }
    }

}

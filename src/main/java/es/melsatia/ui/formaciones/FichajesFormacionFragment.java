/*
 * Shows the fichajes tab of one formación. It reads the ID, type and name from the fragment
 * arguments, fills the header, then loads the fichajes from the server in a background task.
 * onCreateView binds the views and reads the arguments first, because presentarCabecera and
 * CargarFichajes use those fields. CargarFichajes hides the list behind the progress layout and
 * requests Urls.URL_FICHAJES_FORMACION with ID_Formacion, Version_Code and Version_OS. It turns
 * each JSON item into a map of three strings, then shows either the list or the empty-state text.
 * The fichajes and fichajesList fields are shared with the task and reset each time the view is
 * created.
 */
package es.melsatia.ui.formaciones;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ui.fichajes.ListAdapterFichajes;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FichajesFormacionFragment extends Fragment {

    // html => ID_Formacion, Version_Code, Version_OS

    JSONParser jParser = new JSONParser();
    /**
     * Raw array from the last successful response. It stays null when the request fails or success
     * is not 1, and onPostExecute treats null as no fichajes.
     */
    JSONArray fichajes = null;
    /**
     * Rows handed to ListAdapterFichajes, each a map with keys Nombre_Componente,
     * Puesto_Componente and Movimiento.
     */
    ArrayList<HashMap<String, String>> fichajesList;

    View view;
    /**
     * Filled from the arguments by getDatosBundle; they stay null when no arguments are set.
     */
    String idFormacion, tipoFormacion, nombreFormacion;
    LinearLayout llProgress, llLista;
    ImageView ivIconoFormacion;
    TextView tvTipoFormacion, tvNombreFormacion, tvNoHayFichajes;
    ListView lvFichajes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_formacion_fichajes, container, false);

        // configView must run first, because presentarCabecera and the task's callbacks write to
        // the views it looks up.
        configView();
        getDatosBundle();
        presentarCabecera();

        // Must exist before the task starts, because the task keeps it and adds entries to it.
        fichajesList = new ArrayList<>();
        // Reset together with the list, so no array from an earlier load is read as this view's
        // result.
        fichajes = null;
        new CargarFichajes().execute();

        return view;
    }

    private void configView() {

        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);

        ivIconoFormacion = view.findViewById(R.id.ivIconoFormacion);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvNoHayFichajes = view.findViewById(R.id.tvNoHayFichajes);
        lvFichajes = view.findViewById(R.id.lvFichajes);
    }

    private void getDatosBundle() {

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            idFormacion = bundle.getString("ID_Formacion");
            tipoFormacion = bundle.getString("Tipo_Formacion");
            nombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {

        // Tipo Formación
        String sTipoFormacion = "";

        // Artista is shown in the header as Solista; any other type is shown as it is.
        switch (tipoFormacion) {
            case ("Artista"):
                sTipoFormacion = "Solista";
                break;
            default:
                sTipoFormacion = tipoFormacion;
                break;
        }

        // Asignar valores
        tvTipoFormacion.setText(sTipoFormacion);

        // Asignar nombre
        tvNombreFormacion.setText(nombreFormacion);
    }

    /**
     * Background Async Task to load the fichajes by making an HTTP request
     */
    @SuppressLint("StaticFieldLeak")
    class CargarFichajes extends AsyncTask<String, String, String> {

        /**
         * Parsed response, kept so onPostExecute can tell a request that returned nothing (null)
         * from an empty result.
         */
        JSONObject json;
        // The list of the view that created this task.
        final ArrayList<HashMap<String, String>> lista = fichajesList;

        /**
         * Before starting background thread show the progress layout
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the progress layout shows while
            // the request is in flight.
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        /**
         * getting all fichajes from url
         */
        protected String doInBackground(String... args) {

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("ID_Formacion", idFormacion);
            // Version_Code and Version_OS are sent as decimal text made with String.valueOf.
            params.put("Version_Code", String.valueOf(Funciones.getVersionCode(getActivity())));
            params.put("Version_OS", String.valueOf(Funciones.getVersionOS()));
            // Getting JSON from URL
            json = jParser.makeHttpRequest(Urls.URL_FICHAJES_FORMACION, "GET", params);

            try {

                // A null response counts as success 0, so nothing is parsed and fichajes stays
                // null. A response without a success key throws JSONException, which is caught
                // below.
                int success = json != null ? json.getInt("success") : 0;

                if (success == 1) {

                    // Getting Array of fichajes
                    fichajes = json.getJSONArray("fichajes");

                    // looping through all fichajes
                    for (int i = 0; i < fichajes.length(); i++) {

                        // A missing key in any item throws JSONException and stops the loop; items
                        // added before it stay in the list.
                        JSONObject c = fichajes.getJSONObject(i);

                        // Storing each json item in variable
                        String Nombre_Componente = c.getString("Nombre_Componente");
                        String Puesto_Componente = c.getString("Puesto_Componente");
                        String Movimiento = c.getString("Movimiento");

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put("Nombre_Componente", Nombre_Componente);
                        map.put("Puesto_Componente", Puesto_Componente);
                        map.put("Movimiento", Movimiento);

                        // adding HashList to ArrayList
                        lista.add(map);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result string is not used; onPostExecute reads the json and fichajes fields
            // instead.
            return null;
        }

        /**
         * After completing background task hide the progress layout and show the list
         */
        protected void onPostExecute(String file_url) {
            // Skips all UI work once the fragment is no longer attached to its activity.
            if (!isAdded()) return;
            // A view made since then has its own task.
            if (lista != fichajesList) return;

            // The server-problem notice is shown, but the code still goes on to show the empty
            // state below.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            // Both a null array (request failed or success not 1) and an empty array show the
            // no-fichajes text instead of the list.
            if (fichajes == null) {
                tvNoHayFichajes.setVisibility(View.VISIBLE);
                lvFichajes.setVisibility(View.GONE);
            } else if (fichajes.length() == 0) {
                tvNoHayFichajes.setVisibility(View.VISIBLE);
                lvFichajes.setVisibility(View.GONE);
            } else {
                tvNoHayFichajes.setVisibility(View.GONE);
                lvFichajes.setVisibility(View.VISIBLE);
            }

            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                // The adapter gets the fragment's current list, which the check above has shown to
                // be the one this task filled.
                ListAdapterFichajes adapter = new ListAdapterFichajes(getActivity(), fichajesList);

                lvFichajes.setAdapter(adapter);
            });
        }



    }
}

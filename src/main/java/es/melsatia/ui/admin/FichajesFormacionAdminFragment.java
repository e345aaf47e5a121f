/*
 * Lists the fichajes of one formation for an admin and opens an edit/delete fragment for a tapped
 * row. onCreateView inflates the layout with the progress area showing, reads the formation ID,
 * type and name from the arguments, and writes the header. It then starts CargarFichajesFormacion,
 * which GETs the entries by formation ID, parses each element into a map appended to fichajesList,
 * and finally swaps the progress area for the list with a count or an empty-state text. A row
 * click copies the row's displayed text and the formation fields into a bundle, then replaces
 * content_frame with EditFichajeAdminFragment on the back stack.
 */
package es.melsatia.ui.admin;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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

public class FichajesFormacionAdminFragment extends Fragment {

    LinearLayout llProgress, llLista;
    TextView tvNombreFormacion, tvTotalMovimientos, tvNoHayFichajes;
    ListView lvFichajes;

    View view;
    /**
     * Empty defaults are used only when the fragment has no arguments bundle. A present bundle
     * missing a key overwrites the default with null.
     */
    String sIdFormacion = "";
    String sTipoFormacion = "";
    String sNombreFormacion = "";

    JSONParser jParser = new JSONParser();
    /**
     * Stays null unless a response arrives with "success" equal to 1. onPostExecute uses null
     * versus an empty array to choose what to show.
     */
    JSONArray fichajes = null;
    /**
     * Created in onCreateView before the task is built, because the task captures this exact list
     * object and the adapter is later given it.
     */
    ArrayList<HashMap<String, String>> fichajesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_admin_formacion_fichajes, container, false);

        // Views are bound and the arguments read before presentarCabecera, which writes the
        // formation name into tvNombreFormacion.
        configView();
        getDatosBundle();
        presentarCabecera();

        // Must be assigned before new CargarFichajesFormacion(), whose lista field copies the
        // reference at construction time.
        fichajesList = new ArrayList<>();
        new CargarFichajesFormacion().execute();
        clickEnListaNoticias();

        return view;
    }

    private void configView() {

        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvTotalMovimientos = view.findViewById(R.id.tvTotalMovimientos);
        tvNoHayFichajes = view.findViewById(R.id.tvNoHayFichajes);
        lvFichajes = view.findViewById(R.id.lvFichajes);

        // Starts in the loading state. CargarFichajesFormacion switches it back once the request
        // ends.
        llProgress.setVisibility(View.VISIBLE);
        llLista.setVisibility(View.GONE);
    }

    private void getDatosBundle() {

        if (getArguments() != null) {

            Bundle bundle = this.getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {

        tvNombreFormacion.setText(sNombreFormacion);
        // "-" is a placeholder until onPostExecute writes the real count.
        tvTotalMovimientos.setText("-");
    }


    // --------------------------------------------------------------------------------------------
    // FICHAJES
    // --------------------------------------------------------------------------------------------
    //region FICHAJES
    class CargarFichajesFormacion extends AsyncTask<String, String, String> {

        /**
         * Holds the same list object as fichajesList, so items added on the worker thread are the
         * ones the adapter later displays.
         */
        final ArrayList<HashMap<String, String>> lista = fichajesList;
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... params) {

            HashMap<String, String> map = new HashMap<>();
            map.put("ID_Formacion", sIdFormacion);
            map.put("Version_Code", String.valueOf(Funciones.getVersionCode(getActivity())));
            map.put("Version_OS", String.valueOf(Funciones.getVersionOS()));

            // Sends the formation ID plus app and OS version as a GET request. A null result means
            // no usable response.
            json = jParser.makeHttpRequest(Urls.URL_FICHAJES_FORMACION, "GET", map);

            if (json != null) {

                try {
                    // A success value other than 1 leaves fichajes null and the list empty. If a
                    // JSONException occurs partway through the loop, the entries parsed before it
                    // stay in the list.
                    int success = json.getInt("success");

                    if (success == 1) {

                        fichajes = json.getJSONArray("fichajes");

                        for (int i = 0; i < fichajes.length(); i++) {

                            JSONObject c = fichajes.getJSONObject(i);

                            String idComponente = c.getString("ID_Componente");
                            String nombreComponente = c.getString("Nombre_Componente");
                            String puestoComponente = c.getString("Puesto_Componente");
                            String movimiento = c.getString("Movimiento");
                            String temporada = c.getString("Temporada");

                            // guarding each json item in a hash map
                            HashMap<String, String> mapFichaje = new HashMap<>();
                            mapFichaje.put("ID_Componente", idComponente);
                            mapFichaje.put("Nombre_Componente", nombreComponente);
                            mapFichaje.put("Puesto_Componente", puestoComponente);
                            mapFichaje.put("Movimiento", movimiento);
                            mapFichaje.put("Temporada", temporada);

                            // adding HashList to ArrayList
                            lista.add(mapFichaje);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }


        protected void onPostExecute(String file_url) {
            // Skips all UI work if the fragment was detached while the request ran, since
            // getString and the views need an attached fragment.
            if (!isAdded()) return;

            if (json == null) {
                // A null response shows the server-problem warning, then the code below still
                // shows the list area with the empty-result text.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            // Null covers a failed request or a success other than 1, and a zero-length array is
            // an empty server result. Both show the no-fichajes text. With 5 entries the header
            // reads "5 " followed by the ad_movimientos string.
            if (fichajes == null) {

                // Mostramos mensaje en la tabla
                tvTotalMovimientos.setText("0 " + getString(R.string.ad_movimientos));
                tvNoHayFichajes.setVisibility(View.VISIBLE);
                lvFichajes.setVisibility(View.GONE);

            } else if (fichajes.length() == 0) {

                tvTotalMovimientos.setText(fichajes.length() + " " + getString(R.string.ad_movimientos));
                tvNoHayFichajes.setVisibility(View.VISIBLE);
                lvFichajes.setVisibility(View.GONE);

            } else {

                tvTotalMovimientos.setText(fichajes.length() + " " + getString(R.string.ad_movimientos));
                tvNoHayFichajes.setVisibility(View.GONE);
                lvFichajes.setVisibility(View.VISIBLE);
            }

            if (getActivity() != null) {

                // onPostExecute already runs on the UI thread, so runOnUiThread executes the block
                // immediately. The adapter is set even when the list is empty.
                getActivity().runOnUiThread(() -> {

                    /* ---------------------------------------------------------- */
                    /* Updating parsed JSON data into ListView */
                    /* ---------------------------------------------------------- */

                    ListAdapter adapter;
                    adapter = new ListAdapterFichajes(getActivity(), lista);
                    lvFichajes.setAdapter(adapter);
                });
            }
        }
    }
    //endregion


    // ---------------------------------------------------------------------------------------------
    // ABRIR FICHAJE
    // ---------------------------------------------------------------------------------------------
    //region Abrir Fichaje
    private void clickEnListaNoticias() {

        // Values are read back from the row's TextViews rather than from fichajesList, so the
        // bundle carries whatever text ListAdapterFichajes put into each view.
        lvFichajes.setOnItemClickListener((parent, view, position, id) -> {

            TextView tvIdComponente = view.findViewById(R.id.tvIdComponente);
            TextView tvFormacion = view.findViewById(R.id.tvFormacion);
            TextView tvNombreYPuesto = view.findViewById(R.id.tvNombreYPuesto);
            TextView tvMovimiento = view.findViewById(R.id.tvMovimiento);
            TextView tvTemporada = view.findViewById(R.id.tvTemporada);

            String sIdComponente = tvIdComponente.getText().toString();
            String sNombreComponente = tvFormacion.getText().toString();
            String sPuestoComponente = tvNombreYPuesto.getText().toString();
            String sMovimiento = tvMovimiento.getText().toString();
            String sTemporada = tvTemporada.getText().toString();

            Bundle bundleFichaje = new Bundle();

            bundleFichaje.putString("ID_Formacion", sIdFormacion);
            bundleFichaje.putString("Tipo_Formacion", sTipoFormacion);
            bundleFichaje.putString("Nombre_Formacion", sNombreFormacion);
            bundleFichaje.putString("ID_Componente", sIdComponente);
            bundleFichaje.putString("Nombre_Componente", sNombreComponente);
            bundleFichaje.putString("Puesto_Componente", sPuestoComponente);
            bundleFichaje.putString("Movimiento", sMovimiento);
            bundleFichaje.putString("Temporada", sTemporada);

            Fragment fragment = new EditFichajeAdminFragment();
            fragment.setArguments(bundleFichaje);
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added to the back stack so pressing back returns to this list instead of leaving
                // the screen.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragment, "Editar/Eliminar Fichaje");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                // The cast requires the host activity to be an AppCompatActivity. The title is set
                // only when that activity has an action bar.
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Editar/Eliminar Fichaje");
                }
            }
        });
    }
    //endregion
}

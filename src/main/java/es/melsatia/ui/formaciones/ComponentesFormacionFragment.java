/*
 * Shows the members of one group whose id, type and name come from the fragment arguments. The
 * header is filled from those arguments first. CargarComponentes then fetches the members on a
 * worker thread and builds one display map per member, joining surname and alias into the name.
 * onPostExecute swaps the progress panel for either the list or a "no members" message. Tapping a
 * row passes that row's shown values to ComponenteInfoFragment.
 */
package es.melsatia.ui.formaciones;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import es.melsatia.ui.componentes.ComponenteInfoFragment;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentesFormacionFragment extends Fragment {
    View view;
    ListView lvComponentes;
    LinearLayout llProgress, llLista;
    ImageView ivIconoFormacion;
    TextView tvTipoFormacion, tvNombreFormacion, tvNoHayComponentes;
    ListAdapterComponentesFr adapterComponentesFr;
    /**
     * These empty defaults stay in place only when the fragment was created without arguments.
     */
    String idFormacion = "", tipoFormacion = "", nombreFormacion = "";
    JSONParser jParser = new JSONParser();
    JSONArray componentes = null;
    /**
     * A new list is made each time the view is created, and the task started with that view
     * captures it as its own.
     */
    ArrayList<HashMap<String, String>> componentesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_formacion_componentes, container, false);
        configView();
        // The arguments must be read before presentarCabecera, which reads tipoFormacion and
        // nombreFormacion.
        getDatosBundle();
        presentarCabecera();
        componentesList = new ArrayList<>();
        componentes = null;
        new CargarComponentes().execute();
        clickEnListaComponentes();
        return view;
    }

    private void configView() {
        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);
        ivIconoFormacion = view.findViewById(R.id.ivIconoFormacion);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvNoHayComponentes = view.findViewById(R.id.tvNoHayComponentes);
        lvComponentes = view.findViewById(R.id.lvComponentes);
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
        String tipo = tipoFormacion;
        // The type "Artista" is shown as "Solista"; any other type is shown unchanged.
        if (tipoFormacion.equals("Artista")) tipo = "Solista";
        tvTipoFormacion.setText(tipo);
        tvNombreFormacion.setText(nombreFormacion);
    }

    private void clickEnListaComponentes() {
        lvComponentes.setOnItemClickListener((adapterView, view, position, id) -> {
            // Values are read from the row's TextViews, so the next fragment gets what the row
            // displays: a start year of "0" arrives there as "-", and the name already includes
            // the surname and alias.
            String idComponente = ((TextView) view.findViewById(R.id.tvIdComponente)).getText().toString();
            String nombreComponente = ((TextView) view.findViewById(R.id.tvNombreComponente)).getText().toString();
            String puestoComponente = ((TextView) view.findViewById(R.id.tvPuestoComponente)).getText().toString();
            String anoDesde = ((TextView) view.findViewById(R.id.tvAnoDesde)).getText().toString();
            String numeroUpdate = ((TextView) view.findViewById(R.id.tvNumeroUpdate)).getText().toString();

            Bundle bundle = new Bundle();
            bundle.putString("ID_Componente", idComponente);
            bundle.putString("Nombre_Componente", nombreComponente);
            bundle.putString("Puesto_Componente", puestoComponente);
            bundle.putString("Ano_desde", anoDesde);
            bundle.putString("Numero_Update", numeroUpdate);

            ComponenteInfoFragment componenteFr = new ComponenteInfoFragment();
            componenteFr.setArguments(bundle);
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Back returns here, rebuilding the view and running a fresh fetch.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, componenteFr, "Componente");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                ActionBar actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());
                if (actionBar != null) {
                    actionBar.setTitle("Componente");
                }
            }
        });
    }

    class CargarComponentes extends AsyncTask<String, String, String> {
        JSONObject json;
        // The list of the view that created this task.
        final ArrayList<HashMap<String, String>> lista = componentesList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            // Besides the group id, the request sends the app's version code and the OS version,
            // both turned into strings.
            params.put("ID_Formacion", idFormacion);
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());

            JSONObject json = jParser.makeHttpRequest(Urls.URL_COMPONENTES_FORMACION, "GET", params);
            this.json = json;
            // check for success tag
            try {
                // A missing response counts as a failure, leaving componentes null.
                int success = json != null ? json.getInt("success") : 0;
                if (success == 1) {
                    // Getting Array of Componentes
                    componentes = json.getJSONArray("componentes");
                    // looping through All Componentes
                    for (int i = 0; i < componentes.length(); i++) {
                        json = componentes.getJSONObject(i);
                        // Recibo y Almaceno el Componente //
                        String idComponente = json.getString("ID_Componente");
                        String nombreComponente = json.getString("Nombre_Componente");
                        String apellidosComponente = json.getString("Apellidos_Componente");
                        String aliasComponente = json.getString("Alias_Componente");
                        String puestoComponente = json.getString("Puesto_Componente");
                        String anoDesde = json.getString("Ano_desde");
                        String numeroUpdate = json.getString("Numero_Update");
                        // Both "" and the text "null" count as absent. For name "Ana", surname
                        // "Ruiz" and alias "Voz", the result is "Ana Ruiz (Voz)". With no surname
                        // it is "Ana (Voz)", and with no alias it is "Ana Ruiz".
                        if (apellidosComponente.equals("") || apellidosComponente.equals("null")) {
                            if (!(aliasComponente.equals("") || aliasComponente.equals("null"))) {
                                nombreComponente = nombreComponente + " (" + aliasComponente + ")";
                            }
                        } else {
                            if (aliasComponente.equals("") || aliasComponente.equals("null")) {
                                nombreComponente = nombreComponente + " " + apellidosComponente;
                            } else {
                                nombreComponente = nombreComponente + " " + apellidosComponente + " (" + aliasComponente + ")";
                            }
                        }
                        // A start year of 0 is shown as "-".
                        if (anoDesde.equals("0")) anoDesde = "-";
                        // Añadir hijo Nodo //
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ID_Componente", idComponente);
                        map.put("Nombre_Componente", nombreComponente);
                        map.put("Puesto_Componente", puestoComponente);
                        map.put("Ano_desde", anoDesde);
                        map.put("Numero_Update", numeroUpdate);
                        // adding HashList to ArrayList
                        lista.add(map);
                    }
                }
            } catch (JSONException e) {
                // A bad item ends parsing there; members added before it stay in the list, and
                // because componentes is already set, the list is shown rather than the message.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The fragment may have left its activity while the request ran.
            if (!isAdded()) return;
            // A view made since then has its own task.
            if (lista != componentesList) return;
            // The error notice does not stop the method, so the progress panel is still replaced,
            // here by the "no members" message because componentes is null.
            if (json == null) { // Lanzamos Mensaje de Error //
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            // A failed request (null) and a group with no members (empty array) both show the
            // message instead of the list.
            if (componentes == null) {
                tvNoHayComponentes.setVisibility(View.VISIBLE);
                lvComponentes.setVisibility(View.GONE);
            }
            else if (componentes.length() == 0) {
                tvNoHayComponentes.setVisibility(View.VISIBLE);
                lvComponentes.setVisibility(View.GONE);
            }
            else {
                tvNoHayComponentes.setVisibility(View.GONE);
                lvComponentes.setVisibility(View.VISIBLE);
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // The adapter is built over componentesList, which the check above has
                    // confirmed is the same list this task filled.
                    adapterComponentesFr = new ListAdapterComponentesFr(getActivity(), componentesList);
                    lvComponentes.setAdapter(adapterComponentesFr);
                });
            }
        }
    }
}

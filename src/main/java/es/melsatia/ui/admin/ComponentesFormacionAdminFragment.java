package es.melsatia.ui.admin;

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

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ui.formaciones.ListAdapterComponentesFr;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentesFormacionAdminFragment extends Fragment {

    String sIdFormacion = "";
    String sTipoFormacion = "";
    String sNombreFormacion = "";

    ArrayList<HashMap<String, String>> componentesList;
    JSONParser jParser = new JSONParser();
    JSONArray componentes = null;

    View view;
    LinearLayout llProgress;
    LinearLayout llLista;

    TextView tvNombreFormacion;
    TextView tvTotalComponentes;
    TextView tvNoHayComponentes;
    ListView lvComponentes;

    @Override
    public void onResume() {
        super.onResume();

        if (MainActivity.adminViewModel.isFotoPerfilAdd()) {
            MainActivity.adminViewModel.setFotoPerfilAdd(false);
            MainActivity.adminViewModel.setUriFotoPerfil(null);
            MainActivity.adminViewModel.setUriFotoPerfilOld(null);
            MainActivity.adminViewModel.setPathDestinoFotoPerfil(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflar el layout para este fragmento
        view = inflater.inflate(R.layout.fragment_admin_formacion_componentes, container, false);

        configView();

        getDatosBundle();

        presentarCabecera();

        componentesList = new ArrayList<>();

        new CargarComponentesFormacion().execute();

        clickEnListaComponentes();

        return view;
    }


    private void configView() {
        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvTotalComponentes = view.findViewById(R.id.tvTotalComponentes);
        tvNoHayComponentes = view.findViewById(R.id.tvNoHayComponentes);
        lvComponentes = view.findViewById(R.id.lvComponentes);

        llProgress.setVisibility(View.VISIBLE);
        llLista.setVisibility(View.GONE);
    }

    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {
        tvNombreFormacion.setText(sNombreFormacion);
        tvTotalComponentes.setText("-");
    }

    private void clickEnListaComponentes() {
        lvComponentes.setOnItemClickListener((parent, view, position, id) -> {
            String sIdComponente = ((TextView) view.findViewById(R.id.tvIdComponente)).getText().toString();
            String sAnoDesde = ((TextView) view.findViewById(R.id.tvAnoDesde)).getText().toString();

            /**
             * Abre el fragmento para editar un componente
             */
            // Creo la instancia del fragment al que acceder desde este fragment
            EditComponenteAdminFragment editComponenteAdminFragment = new EditComponenteAdminFragment();

            // Creo el bundle para pasar la opción al siguiente fragment
            Bundle bundle = new Bundle();
            bundle.putString("ID_Componente", sIdComponente);
            bundle.putString("Ano_desde", sAnoDesde);
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);
            editComponenteAdminFragment.setArguments(bundle);

            // Hago la transición
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, editComponenteAdminFragment, "Modificar Componente");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                // Cambio el nombre del Action Bar
                AppCompatActivity activity = ((AppCompatActivity) getActivity());
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Modificar Componente");
                }
            }
        });
    }

    /**
     * Background Async Task para cargar los componentes que forman parte
     * de una determinada formación
     */
    class CargarComponentesFormacion extends AsyncTask<String, String, String> {

        final ArrayList<HashMap<String, String>> lista = componentesList;
        int success;
        int total;
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {

            // Creo un mapa de datos a pasar al servidor
            HashMap<String, String> map = new HashMap<>();
            map.put("ID_Formacion", sIdFormacion);
            map.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            map.put("Version_OS", "" + Funciones.getVersionOS());

            // JSON Object con la respuesta JSON de la URL de destino
            json = jParser.makeHttpRequest(Urls.URL_COMPONENTES_FORMACION, "GET", map);

            try
            {
                // Compruebo el resultado
                if (json != null) {
                    success = json.getInt("success");
                } else {
                    success = 0;
                }

                // Ejecuto el proceso
                if (success == 1) {
                    // Si la búsqueda en la BD ha devuelto resultados creo un JSONArray de "componentes"
                    componentes = json.getJSONArray("componentes");
                    total = componentes.length();

                    // Recorro el JSONArray con un bucle FOR para poblar el ArrayList
                    for (int i = 0; i < componentes.length(); i++) {

                        // Guardo el objeto JSON en un contenedor independiente
                        JSONObject c = componentes.getJSONObject(i);

                        // Recojo los ID
                        String idComponente = c.getString("ID_Componente");

                        // Recojo los nombres
                        String nombreComponente = c.getString("Nombre_Componente");
                        String apellidosComponente = c.getString("Apellidos_Componente");
                        String aliasComponente = c.getString("Alias_Componente");
                        String puestoComponente = c.getString("Puesto_Componente");

                        // Recojo el dato Año desde
                        String sAnoDesde = c.getString("Ano_desde");

                        // Recojo el dato Numero Update
                        String sNumeroUpdate = c.getString("Numero_Update");

                        // Compongo como quiero que salga el nombre del componente, comprobando si hay que poner sus apellidos
                        // y si ha de ir su alias entre paréntesis
                        if (!apellidosComponente.equals("") && !apellidosComponente.equals("null")) {
                            if (!aliasComponente.equals("") && !aliasComponente.equals("null")) {
                                nombreComponente = nombreComponente + " " + apellidosComponente + " (" + aliasComponente + ")";
                            } else {
                                nombreComponente = nombreComponente + " " + apellidosComponente;
                            }
                        } else {
                            if (!aliasComponente.equals("") && !aliasComponente.equals("null")) {
                                nombreComponente = nombreComponente + " (" + aliasComponente + ")";
                            }
                        }

                        // Compruebo si no tiene el año desde: si es 0 pongo un "-"
                        if (sAnoDesde.equals("0")) {
                            sAnoDesde = "-";
                        }

                        // Creo un nuevo elemento HashMap
                        HashMap<String, String> map2 = new HashMap<>();

                        // Pongo los datos del componente en el HashMap
                        map2.put("ID_Componente", idComponente);
                        map2.put("Nombre_Componente", nombreComponente);
                        map2.put("Puesto_Componente", puestoComponente);
                        map2.put("Ano_desde", sAnoDesde);
                        map2.put("Numero_Update", sNumeroUpdate);

                        // Añado el HashMap al ArrayList de componentes
                        lista.add(map2);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Después de la ejecución oculto el progreso y presento la lista
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;

            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            if (componentes == null) {
                tvTotalComponentes.setText("0 " + getString(R.string.componentes));
                tvNoHayComponentes.setVisibility(View.VISIBLE);
                lvComponentes.setVisibility(View.GONE);
            } else if (componentes.length() == 0) {
                tvTotalComponentes.setText(componentes.length() + " " + getString(R.string.componentes));
                tvNoHayComponentes.setVisibility(View.VISIBLE);
                lvComponentes.setVisibility(View.GONE);
            } else {
                tvTotalComponentes.setText(componentes.length() + " " + getString(R.string.componentes));
                tvNoHayComponentes.setVisibility(View.GONE);
                lvComponentes.setVisibility(View.VISIBLE);
            }

            // Actualizo el Fragment
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // Actualiza el Adaptador con los componentes
                    ListAdapterComponentesFr adapter = new ListAdapterComponentesFr(getActivity(), lista);

                    // Actualiza el ListView
                    lvComponentes.setAdapter(adapter);
                });
            }
        }
    }
}

/*
 * Loads the user's favourite components from a server while an ad space is shown, then swaps the
 * ad for the list. onCreateView resets the shared state and starts CargarComponentesFavoritos.
 * When ads are visible, the task's onPreExecute loads a medium rectangle ad and starts the
 * lanzarThread timer. The task fetches and formats the rows in the background, and its
 * onPostExecute sets bDatosCargados. The timer sets bTiempoPubli, and whichever finishes second
 * either shows the Continuar button or hides the ad directly, depending on
 * Parametros.isBotonPubli. Tapping a row opens ComponenteInfoFragment with values read from that
 * row.
 */
package es.melsatia.ui.favoritas;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ui.componentes.ComponenteInfoFragment;
import es.melsatia.ui.componentes.ListAdapterComponentes;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class ComponentesFavoritosFragment extends Fragment {

    View view;
    private AdView adView;

    /**
     * llEspacioPubli holds the ad area shown while loading and llLista holds the list;
     * QuitamosPubliMedium swaps one for the other.
     */
    LinearLayout llEspacioPubli, llPubli, llLista;
    ProgressBar adProgress;
    Button btContinuar;
    ListView lvComponentes;
    TextView tvNoHayComponentes;

    /**
     * Set on the UI thread when lanzarThread's wait ends. bDatosCargados is set in onPostExecute.
     * Whichever side finishes second, seeing the other flag set, reveals the list or the Continuar
     * button.
     */
    boolean bTiempoPubli;
    /**
     * Both flags change only on the UI thread, except that the timer sets bTiempoPubli directly
     * when the activity is gone, so their check-then-act steps cannot interleave.
     */
    boolean bDatosCargados;

    // Creating JSON Parser object
    JSONParser jParser = new JSONParser();

    // array para contener todos los componentes devueltos por json
    JSONArray componentes = null;

    /**
     * One map per row with the keys ID_Componente, Nombre_Componente, Puesto_Componente,
     * Formaciones and Numero_Update; it is filled in the background and handed to
     * ListAdapterComponentes.
     */
    ArrayList<HashMap<String, String>> componentesList;


    public ComponentesFavoritosFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favoritos_componentes, container, false);

        configView();

        // Lista de componentes
        componentesList = new ArrayList<>();
        // Reset on every view creation; a null componentes later means that no data arrived, and
        // QuitamosPubliMedium then shows the empty message.
        componentes = null;
        bTiempoPubli = false;
        bDatosCargados = false;

        // Loading componentes in Background Thread
        new CargarComponentesFavoritos().execute();

        botonContinuar();

        clickEnComponente();

        return view;
    }


    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }


    private void configView() {
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llLista = view.findViewById(R.id.llLista);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        lvComponentes = view.findViewById(R.id.lvComponentes);
        tvNoHayComponentes = view.findViewById(R.id.tvNoHayComponentes);
    }


    private void clickEnComponente() {
        // Values come from the text views of the tapped row, not from componentesList, so the
        // adapter's row layout must contain these ids.
        lvComponentes.setOnItemClickListener((parent, view, position, id) -> {
            String sIdComponente = ((TextView) view.findViewById(R.id.tvIdComponente)).getText().toString();
            String sNombreComponente = ((TextView) view.findViewById(R.id.tvNombreComponente)).getText().toString();
            String sPuestoComponente = ((TextView) view.findViewById(R.id.tvPuestoComponente)).getText().toString();
            String sID_Update = ((TextView) view.findViewById(R.id.tvNumeroUpdate)).getText().toString();

            if (getActivity() != null) {
                // Abrir Componente
                Bundle bundle = new Bundle();
                bundle.putString("ID_Componente", sIdComponente);
                bundle.putString("Nombre_Componente", sNombreComponente);
                bundle.putString("Puesto_Componente", sPuestoComponente);
                bundle.putString("Numero_Update", sID_Update);
                Fragment fragment = new ComponenteInfoFragment();
                fragment.setArguments(bundle);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.content_frame, fragment, "Componente");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if(actionBar != null) {
                    actionBar.setTitle("Componente");
                }
            }
        });
    }


    /**
     * Called from onPostExecute, which is already on the UI thread, so runOnUiThread runs the
     * block at once; the activity is checked again inside the block.
     */
    private void mostrarDatosEnLista() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Actualizar los datos parseados en el ListView
                if (getActivity() != null) {
                    ListAdapterComponentes adapterComponentes = new ListAdapterComponentes(getActivity(), componentesList);
                    lvComponentes.setAdapter(adapterComponentes);
                }
            });
        }
    }


    /**
     * Sleeps in 100 ms steps until the count reaches Parametros.getTiempoPubli(); for example 2500
     * gives 25 sleeps and 2550 gives 26, or 2600 ms. An interrupt is logged and counting goes on.
     */
    public void lanzarThread() {
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int iValue = 0;
                    int iTiempo = Parametros.getTiempoPubli();

                    // Esperar el tiempo de publicidad en pasos de 100 ms
                    while (iValue < iTiempo) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        iValue = iValue + 100;
                    }
                    // The flag is set and checked on the UI thread. The list or button is revealed
                    // here only if the data has already loaded; otherwise onPostExecute does it.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            bTiempoPubli = true;
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    QuitamosPubliMedium();
                                }
                            }
                        });
                    } else {
                        bTiempoPubli = true;
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void botonContinuar() {
        // Continuar dismisses the ad and reveals the list.
        btContinuar.setOnClickListener(view -> QuitamosPubliMedium());
    }


    /**
     * Destroys the ad and shows the list area. The empty message replaces the list when
     * componentes is null (failed request or success other than 1) or has length 0.
     */
    public void QuitamosPubliMedium() {
        if (adView != null) {
            adView.destroy();
        }
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        if (componentes == null) {
            tvNoHayComponentes.setVisibility(View.VISIBLE);
            lvComponentes.setVisibility(View.GONE);
        } else {
            if (componentes.length() == 0) {
                tvNoHayComponentes.setVisibility(View.VISIBLE);
                lvComponentes.setVisibility(View.GONE);
            } else {
                tvNoHayComponentes.setVisibility(View.GONE);
                lvComponentes.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Replaces the progress indicator with Continuar, so the list appears only after a tap.
     */
    public void VisualizarBTContinuar() {
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }


    /**
     * Background Async Task to load the favourite componentes by making HTTP Request
     */
    class CargarComponentesFavoritos extends AsyncTask<String, String, String> {

        /**
         * Kept so onPostExecute can tell a failed request (null) apart from an empty result.
         */
        JSONObject json;

        /**
         * Before starting background thread show the ad space
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The timer starts only with ads; without them bTiempoPubli never becomes true and
            // onPostExecute reveals the list itself.
            if (MainActivity.anunciosVisibles) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                lanzarThread();
            }
            // The ad space is shown even with ads off, until loading finishes.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }


        /**
         * getting the favourite componentes from url
         */
        @Override
        protected String doInBackground(String... args) {

            HashMap<String, String> params = new HashMap<>();
            // The account is sent as "Usuario" only while the activity is attached.
            if (getActivity() != null) {
                params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }
            params.put("Version_Code", Funciones.getVersionCode(getActivity()) + "");
            params.put("Version_OS", Funciones.getVersionOS() + "");

            String url_servidor = Urls.URL_FAVORITAS_COMPONENTES;

            // Getting JSON from URL
            json = jParser.makeHttpRequest(url_servidor, "GET", params);

            try {
                // Checking for SUCCESS TAG
                int success = 0;
                if (json != null) {
                    success = json.getInt("success");
                }

                // success stays 0 for a null response, so componentes remains null. A missing key
                // throws JSONException, which ends the loop and keeps the rows already added.
                if (success == 1) {
                    // componentes found
                    // Getting Array of componentes
                    componentes = json.getJSONArray("componentes");

                    // looping through All componentes
                    for (int i = 0; i < componentes.length(); i++) {
                        JSONObject c = componentes.getJSONObject(i);

                        // Storing each json item in variable
                        String sIdComponente = c.getString("ID_Componente");
                        String sNombreComponente = c.getString("Nombre_Componente");
                        String sApellidosComponente = c.getString("Apellidos_Componente");
                        String sAliasComponente = c.getString("Alias_Componente");
                        String sPuestoComponente = c.getString("Puesto_Componente");
                        String sFormaciones = c.getString("Formaciones");
                        String sNumeroUpdate = c.getString("Numero_Update");

                        // Builds the display name; for example name "N", surname "S" and alias "A"
                        // give "N S (A)". With an empty or "null" surname the result is "N (A)",
                        // and with neither surname nor alias it is just "N".
                        if (!sApellidosComponente.equals("") && !sApellidosComponente.equals("null")) {
                            if (!sAliasComponente.equals("") && !sAliasComponente.equals("null")) {
                                sNombreComponente = sNombreComponente + " " + sApellidosComponente + " (" + sAliasComponente + ")";
                            } else {
                                sNombreComponente = sNombreComponente + " " + sApellidosComponente;
                            }
                        } else {
                            if (!sAliasComponente.equals("") && !sAliasComponente.equals("null")) {
                                sNombreComponente = sNombreComponente + " (" + sAliasComponente + ")";
                            }
                        }

                        // Empty or "null" formations are replaced by the sin_formacion string,
                        // read through the fragment's root view.
                        if (sFormaciones.equals("") || sFormaciones.equals("null")) {
                            sFormaciones = view.getContext().getString(R.string.sin_formacion);
                        }

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put("ID_Componente", sIdComponente);
                        map.put("Nombre_Componente", sNombreComponente);
                        map.put("Puesto_Componente", sPuestoComponente);
                        map.put("Formaciones", sFormaciones);
                        map.put("Numero_Update", sNumeroUpdate);

                        // adding HashList to ArrayList
                        componentesList.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * After completing background task update the ad space and the list
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Skips all UI work if the fragment is no longer attached.
            if (!isAdded()) return;
            // A null response triggers the server-problem notice, but the code goes on and ends up
            // showing the empty message.
            if(json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            // With ads visible the list is revealed here only if the timer has finished; otherwise
            // the timer thread reveals it.
            if (MainActivity.anunciosVisibles) {
                // Actualizamos el valor de bDatosCargados
                bDatosCargados = true;
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMedium();
                    }
                }
            } else {
                QuitamosPubliMedium();
            }
            // Sets the adapter every time, even when the list is empty.
            mostrarDatosEnLista();
        }
    }
}

/*
 * Shows the formations of one category, given by the fragment arguments. On first show it
 * downloads every formation in an AsyncTask, splits them by type into seven lists and stores them
 * in the shared MainActivity.formacionesViewModel. It then lists the ones for this tab, and later
 * views read them from there without a new request. While loading, an ad space may cover the list.
 * A timer thread and the download each set a flag, and whichever finishes second either shows a
 * continue button or removes the ad space. Tapping a row opens TabFormacionFragment for that
 * formation.
 */
package es.melsatia.ui.formaciones;

import android.app.Activity;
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
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaFormacionesFragment extends Fragment {

    View view;
    String tabFormacion;
    JSONParser jParser = new JSONParser();
    /**
     * Holds the last parsed array; the per-type lists are what get stored.
     */
    JSONArray formaciones = null;
    ArrayList<HashMap<String, String>> orquestasList, gruposList, triosList, duosList, solistasList,
            charangasList, discosMovilesList;
    private AdView adView;
    LinearLayout llEspacioPubli, llPubli, llLista;
    ProgressBar adProgress;
    Button btContinuar;
    ListView lvFormaciones;
    /**
     * Set when the minimum ad time has passed and when the download has finished; the side that
     * finishes second acts on the ad space.
     */
    boolean bTiempoPubli, bDatosCargados;
    ListAdapterFormaciones adapterFormaciones;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed before its view hierarchy goes away and the field is cleared.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_formaciones_lista, container, false);

        configView();
        getDatosBundle();
        // Fresh lists each time the view is built, so a new download does not add to rows from an
        // earlier one.
        orquestasList = new ArrayList<>();
        gruposList = new ArrayList<>();
        triosList = new ArrayList<>();
        duosList = new ArrayList<>();
        solistasList = new ArrayList<>();
        charangasList = new ArrayList<>();
        discosMovilesList = new ArrayList<>();
        bTiempoPubli = false;
        bDatosCargados = false;

        // A download runs only when the view model reports zero formations for this tab. Otherwise
        // the stored list is shown and the ad space is removed at once, with no timer.
        if (MainActivity.formacionesViewModel.getCountFormaciones(tabFormacion) == 0)
            new CargarFormaciones().execute();
        else {
            mostrarDatosEnLista();
            QuitamosPubliMedium();
        }

        botonContinuar();
        clickEnFormacion();

        return view;
    }

    private void configView() {
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llLista = view.findViewById(R.id.llLista);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        lvFormaciones = view.findViewById(R.id.lvFormaciones);
    }

    private void getDatosBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabFormacion = bundle.getString("Tipo_Formacion");
            // "Solista" becomes "Artista", and that name is then used for the view-model lookups.
            if (tabFormacion.equals("Solista"))
                tabFormacion = "Artista";
        }
    }

    private void clickEnFormacion() {
        // The data is read back from the tapped row's TextViews, which the adapter filled, and
        // passed on in the bundle.
        lvFormaciones.setOnItemClickListener((parent, view, position, id) -> {
            TextView tvIdFormacion = view.findViewById(R.id.tvIdFormacion);
            TextView tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
            TextView tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);

            String idFormacion = tvIdFormacion.getText().toString();
            String tipoFormacion = tvTipoFormacion.getText().toString();
            String nombreFormacion = tvNombreFormacion.getText().toString();

            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", idFormacion);
            bundle.putString("Tipo_Formacion", tipoFormacion);
            bundle.putString("Nombre_Formacion", nombreFormacion);
            Fragment fragment = new TabFormacionFragment();
            fragment.setArguments(bundle);

            if (getActivity() != null) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added to the back stack so Back returns to this list. The tag and title are the
                // type and name joined by a space, e.g. "Grupo" plus the name.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fragment,
                        tipoFormacion + " " + nombreFormacion);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null)
                    actionBar.setTitle(tipoFormacion + " " + nombreFormacion);
            }
        });
    }

    private void mostrarDatosEnLista() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Checked again inside the runnable, because the fragment may detach between
                // posting and running it.
                if (getActivity() != null) {
                    // A new adapter is built on each call, over the view model's list for this
                    // tab.
                    adapterFormaciones = new ListAdapterFormaciones(getActivity(),
                            MainActivity.formacionesViewModel.getFormacionesList(tabFormacion));
                    lvFormaciones.setAdapter(adapterFormaciones);
                    adapterFormaciones.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Waits in 100 ms steps until the count reaches Parametros.getTiempoPubli(). For 2500 that is
     * 25 sleeps, and for 2550 it is 26, because the check is contador < tiempo. An interruption is
     * only logged and counting goes on.
     */
    public void lanzarThread() {
        try {
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    int contador = 0;
                    int tiempo = Parametros.getTiempoPubli();
                    while (contador < tiempo) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        contador += 100;
                    }
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            // Runs on the UI thread. If the data is already in, it shows the
                            // continue button or removes the ad space, depending on
                            // Parametros.isBotonPubli().
                            bTiempoPubli = true;
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli())
                                    VisualizarBTContinuar();
                                else QuitamosPubliMedium();
                            }
                        });
                    else
                        bTiempoPubli = true;
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void botonContinuar() {
        btContinuar.setOnClickListener(v -> QuitamosPubliMedium());
    }

    public void QuitamosPubliMedium() {
        // Destroys the ad if one was loaded, then swaps the ad space for the list.
        if (adView != null)
            adView.destroy();
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);
    }

    public void VisualizarBTContinuar() {
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread, so views are touched only in the first and last.
     */
    class CargarFormaciones extends AsyncTask<String, String, String> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without ads no timer starts and bTiempoPubli stays false; onPostExecute then removes
            // the ad space directly.
            if (MainActivity.anunciosVisibles) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                lanzarThread();
            }
            // The list stays hidden until QuitamosPubliMedium runs, even after it is filled.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            // The cast needs the host context to be an Activity.
            params.put("Version_Code", "" + Funciones.getVersionCode((Activity) getContext()));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            json = jParser.makeHttpRequest(Urls.URL_FORMACIONES, "GET", params);

            try {
                // A missing response counts as success 0, and any value other than 1 leaves every
                // list empty.
                int success = json != null ? json.getInt("success") : 0;
                if (success == 1) {
                    formaciones = json.getJSONArray("formaciones");
                    for (int i = 0; i < formaciones.length(); i++) {
                        JSONObject c = formaciones.getJSONObject(i);
                        // getString throws JSONException on a missing key. The catch is outside
                        // the loop, so one bad entry stops parsing and keeps only the entries
                        // added before it.
                        String idFormacion = c.getString("ID_Formacion");
                        String tipoFormacion = c.getString("Tipo_Formacion");
                        String nombreFormacion = c.getString("Nombre_Formacion");
                        String provinciaFormacion = c.getString("Provincia_Formacion");
                        String nombreTipoPremiumFormacion = c.getString("Nombre_Tipo_Premium_Formacion");
                        String colorFuenteTipoPremiumFormacion = c.getString("Color_Fuente_Tipo_Premium_Formacion");
                        String colorFondoTipoPremiumFormacion = c.getString("Color_Fondo_Tipo_Premium_Formacion");

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<>();
                        // adding each child node to HashMap key => value
                        map.put("ID_Formacion", idFormacion);
                        map.put("Tipo_Formacion", tipoFormacion);
                        map.put("Nombre_Formacion", nombreFormacion);
                        map.put("Provincia_Formacion", provinciaFormacion);
                        map.put("Nombre_Tipo_Premium_Formacion", nombreTipoPremiumFormacion);
                        map.put("Color_Fuente_Tipo_Premium_Formacion", colorFuenteTipoPremiumFormacion);
                        map.put("Color_Fondo_Tipo_Premium_Formacion", colorFondoTipoPremiumFormacion);

                        // Types are matched exactly, accents included. Both "Solista" and
                        // "Artista" go to one list, and any other type is dropped.
                        switch (tipoFormacion) {
                            case "Orquesta":
                                orquestasList.add(map);
                                break;
                            case "Grupo":
                                gruposList.add(map);
                                break;
                            case "Trío":
                                triosList.add(map);
                                break;
                            case "Dúo":
                                duosList.add(map);
                                break;
                            case "Solista":
                            case "Artista":
                                solistasList.add(map);
                                break;
                            case "Charanga":
                                charangasList.add(map);
                                break;
                            case "Disco Móvil":
                                discosMovilesList.add(map);
                                break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            // A missing response shows the server warning (on a screen still open), but the empty
            // lists are still stored and shown below.
            if (json == null && isAdded())
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());

            // All seven lists are stored even if this fragment has detached, so other tabs can use
            // them. The single-artist list is stored under "Solista".
            MainActivity.formacionesViewModel.setFormacionesList(orquestasList, "Orquesta");
            MainActivity.formacionesViewModel.setFormacionesList(gruposList, "Grupo");
            MainActivity.formacionesViewModel.setFormacionesList(triosList, "Trío");
            MainActivity.formacionesViewModel.setFormacionesList(duosList, "Dúo");
            MainActivity.formacionesViewModel.setFormacionesList(solistasList, "Solista");
            MainActivity.formacionesViewModel.setFormacionesList(charangasList, "Charanga");
            MainActivity.formacionesViewModel.setFormacionesList(discosMovilesList, "Disco Móvil");
            // Everything after this touches views, so it stops once the fragment is no longer
            // added.
            if (!isAdded()) return;

            if (MainActivity.anunciosVisibles) {
                // If the timer has not finished yet, nothing changes here, and the timer thread
                // acts later because this flag is now true.
                bDatosCargados = true;
                if (bTiempoPubli)
                    if (Parametros.isBotonPubli())
                        VisualizarBTContinuar();
                    else
                        QuitamosPubliMedium();
            } else {
                QuitamosPubliMedium();
            }
            // The adapter is set whatever the ad state is; the list only becomes visible when the
            // ad space is removed.
            mostrarDatosEnLista();
        }
    }
}

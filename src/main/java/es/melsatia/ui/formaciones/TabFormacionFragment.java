/*
 * Shows a formación's detail screen with a banner ad, a tabbed pager and a share action, all
 * filled once its type and name come back from the server. onCreateView binds the views, reads the
 * id and an optional starting tab from the arguments, loads the ad, starts CargarDatosFormacion
 * and logs an analytics event. The task stores the type and name in fields that the pager adapter,
 * the action bar title and the share text all read. A tab listener keeps currentPositionTab up to
 * date so lanzarCompartir can append the matching path. A failed load shows a toast and leaves the
 * screen.
 */
package es.melsatia.ui.formaciones;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.Urls;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TabFormacionFragment extends Fragment {

    View view;

    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout llPubliTop, llCargandoDatos;

    /**
     * Type and name start empty and only a successful load fills them, so sharing before that
     * builds the text from empty strings. sTab stays null when the arguments lack it.
     */
    String sIdFormacion = "", sTipoFormacion = "", sNombreFormacion = "", sTab;

    // El item top del menú de compartir puede cambiar su URL según la posición en la que se encuentre
    // el ViewPager, para actualizarlo y compartirlo de forma correcta lo guardaremos.
    int currentPositionTab = 0;

    FragmentManager mChildFragmentManager;

    /**
     * Holds whatever AdMob.cargarAnuncioAdMob returns; stays null when ads are off.
     */
    private AdView adView;

    public TabFormacionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The ad view belongs to the view hierarchy being destroyed, so it is released and cleared
        // here; the next onCreateView then passes null to cargarAnuncio again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_formacion_tab, container, false);
        // Needed so this fragment receives onCreateOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true);

        configView();
        getDatosBundle();

        cargarAnuncio();

        mChildFragmentManager = getChildFragmentManager();

        // Started after the views and arguments are ready, because the task reads sIdFormacion and
        // shows llCargandoDatos.
        new CargarDatosFormacion().execute();

        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(getActivity()).logEvent("formacion", bundle);
        }

        return view;
    }

    private void configView() {
        llPubliTop = (LinearLayout) view.findViewById(R.id.llPubliTop);
        llCargandoDatos = (LinearLayout) view.findViewById(R.id.llCargandoDatos);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTab = bundle.getString("tab");
        }
    }

    private void cargarAnuncio() {
        // Cargamos el anuncio.
        if (MainActivity.anunciosVisibles) {
            // Procedemos con AdMob...
            if (getActivity() != null) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize(getActivity()), llPubliTop);
            }
        }
    }

    // MENÚ.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments, so only this menu's share item
        // shows.
        menu.clear();
        inflater.inflate(R.menu.menu_share, menu);

        // Visualizamos el menú compartir.
        menu.findItem(R.id.action_share).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            lanzarCompartir();
        }
        // The base Fragment returns false, so the event is reported as not consumed even after
        // sharing.
        return super.onOptionsItemSelected(item);
    }

    private void lanzarCompartir() {
        // Estructura URL de la formación.
        String strCompartir = "https://app-host.example/formaciones/" +
                Utils.reemplazarCaracteresEsp(sTipoFormacion.toLowerCase() + "_" +
                        sNombreFormacion.toLowerCase());

        // Añadimos la ruta del tab en el que estemos para compartir.
        switch (currentPositionTab) {
            // Positions 0 and 1, and any position past 5, keep the base address; for example,
            // currentPositionTab 3 appends /componentes to it.
            case 0:
                // No necesita nada.
                break;
            case 1:
                // No necesita nada.
                break;
            case 2:
                // Tab CALENDARIO.
                strCompartir += "/fechas";
                break;
            case 3:
                // Tab COMPONENTES.
                strCompartir += "/componentes";
                break;
            case 4:
                // Tab FICHAJES.
                strCompartir += "/fichajes";
                break;
            case 5:
                // Tab VIDEOS.
                strCompartir += "/videos";
                break;
        }

        // A plain-text send intent with the type and name as subject; the chooser lets the user
        // pick the receiving app every time.
        Intent intentCompartir = new Intent(Intent.ACTION_SEND);
        intentCompartir.setType("text/plain");
        intentCompartir.putExtra(Intent.EXTRA_SUBJECT, sTipoFormacion + " " + sNombreFormacion);
        intentCompartir.putExtra(Intent.EXTRA_TEXT, strCompartir);
        startActivity(Intent.createChooser(intentCompartir, "Agenda Musical"));
    }

    // TAREAS.
    class CargarDatosFormacion extends AsyncTask<String, String, String> {

        /**
         * Written on the background thread and read in onPostExecute; it stays 0 if the request
         * returns nothing or parsing fails before the value is read.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llCargandoDatos.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String url = Urls.URL_FORMACION_DATOS;
                JSONParser jParser = new JSONParser();

                // Parametros a introducir en la llamada.
                HashMap<String, String> parametros = new HashMap<>();
                parametros.put("ID_Formacion", sIdFormacion);
                // Pasamos el identificador de la cuenta.
                if (getActivity() != null) {parametros.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));}
                // Pasamos el ID del dispositivo.
                if (getContext() != null) {parametros.put("ID_Android", Funciones.getIdAndroid(getContext()));}
                // Pasamos el código de la versión.
                parametros.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
                // Pasamos el Sistema Operativo de Android.
                parametros.put("Version_OS", "" + Funciones.getVersionOS());

                JSONObject json = jParser.makeHttpRequest(url, "GET", parametros);

                success = 0;
                if (json != null) {
                    success = json.getInt("success");
                }
                // A success reply must include Tipo_Formacion and Nombre_Formacion; these fields
                // feed the adapter, the title and the share text on the UI thread.
                if (success == 1) {
                    sTipoFormacion = json.getString("Tipo_Formacion");
                    sNombreFormacion = json.getString("Nombre_Formacion");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all UI work if the fragment was detached while loading.
            if (!isAdded()) return;
            if (success == 1) {
                // Añadimos un adaptador al ViewPager, añadimos el TabLayout
                // y modificamos los iconos para mantener sus colores.
                if (getContext() != null) {
                    FormacionSectionsPagerAdapter adapter = new FormacionSectionsPagerAdapter(
                            getContext(), mChildFragmentManager, sIdFormacion,
                            sTipoFormacion, sNombreFormacion);

                    viewPager.setOffscreenPageLimit(0);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // Esta línea es para mantener en las pestañas los colores de los iconos.
                    tabLayout.setTabIconTint(null);

                    // Registered before the argument tab is selected below, so that selection also
                    // updates currentPositionTab, which lanzarCompartir reads to choose the URL
                    // path.
                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            currentPositionTab = tab.getPosition();
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }

                // Seleccionamos la pestaña que nos hayan pedido en los argumentos.
                if (sTab != null && !sTab.equals("")) {
                    // sTab must be a decimal tab index within range: "2" selects the third tab,
                    // while non-numeric text throws NumberFormatException and an out-of-range
                    // index makes requireNonNull throw.
                    int position = Integer.parseInt(sTab);
                    Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                }

                // Cambiamos el título del Action Bar.
                if (getActivity() != null) {
                    // Assumes the host activity is an AppCompatActivity; the title joins type and
                    // name with a space.
                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(sTipoFormacion + " " + sNombreFormacion);
                    }
                }

                // Terminamos de cargar, así que hacemos invisible el LinearLayout.
                llCargandoDatos.setVisibility(View.GONE);
            }else{
                // Any failure, including a missing response, shows the error toast and leaves the
                // screen through the activity's back handling; llCargandoDatos is not hidden on
                // this path.
                Toast.makeText(getActivity(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
    }
}

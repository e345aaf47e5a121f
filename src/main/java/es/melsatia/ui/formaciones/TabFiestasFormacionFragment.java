/*
 * Shows a header with a formación's type and name, and a tabbed pager of its dates loaded from the
 * server off the UI thread. onCreateView binds the views, reads the id, type and name from the
 * arguments, fills the header and starts CargarFechas. The task sends ID_Formacion and turns each
 * returned date entry into a map of display strings in the shared list. Back on the UI thread it
 * hides the progress panel and hands that list, the id and the child fragment manager to
 * FiestasFrSectionsPagerAdapter. The views must be bound before the header or the task touch them.
 */
package es.melsatia.ui.formaciones;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.melsatia.ConvertirStringEnDate;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.TraduccionFecha;
import es.melsatia.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFiestasFormacionFragment extends Fragment {

    View view;

    ViewPager viewPager;
    TabLayout tabLayout;
    LinearLayout llProgress;
    ImageView ivIconoFormacion;
    TextView tvTipoFormacion, tvNombreFormacion;

    String idFormacion, tipoFormacion, nombreFormacion;

    FragmentManager mChildFragmentManager;

    /**
     * One map per date, keyed by the names the pager adapter receives; only CargarFechas fills it.
     */
    ArrayList<HashMap<String, String>> fechasList;

    public TabFiestasFormacionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_formacion_tab_fiestas, container, false);
        configView();
        // Arguments are read before the header is filled, since presentarCabecera shows
        // tipoFormacion and nombreFormacion.
        getDatosBundle();
        presentarCabecera();
        mChildFragmentManager = getChildFragmentManager();

        // The list must exist before the task is constructed, because the task's lista field
        // copies this reference at construction; swapping these two lines would leave it holding
        // null.
        fechasList = new ArrayList<>();
        new CargarFechas().execute();

        return view;
    }

    private void configView() {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        ivIconoFormacion = (ImageView) view.findViewById(R.id.ivIconoFormacion);
        tvTipoFormacion = (TextView) view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = (TextView) view.findViewById(R.id.tvNombreFormacion);
        llProgress = (LinearLayout) view.findViewById(R.id.llProgress);
    }

    private void getDatosBundle() {
        // Without arguments the three fields stay null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            idFormacion = bundle.getString("ID_Formacion");
            tipoFormacion = bundle.getString("Tipo_Formacion");
            nombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {
        // Si el tipo de formación es "Artista", lo presentamos como "Solista"
        String tipo = tipoFormacion;
        // Only the displayed text changes; tipoFormacion keeps the value from the arguments.
        if (tipoFormacion.equals("Artista")) {tipo = "Solista";}
        tvTipoFormacion.setText(tipo);
        tvNombreFormacion.setText(nombreFormacion);
    }

    /**
     * This runs on a background thread, reads the fragment's fields and appends to the list that
     * fechasList held when the task was created, then builds the pager on the UI thread.
     */
    class CargarFechas extends AsyncTask<String, String, String> {
        final ArrayList<HashMap<String, String>> lista = fechasList;
        JSONArray fechas = null;
        /**
         * Kept as a field so onPostExecute can tell a missing response (null) from a reply that
         * brought no dates.
         */
        JSONObject json;

        JSONParser jParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress panel replaces the tabs until onPostExecute swaps them back.
            llProgress.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... args) {
            String url = Urls.URL_FECHAS_FORMACION;

            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("ID_Formacion", idFormacion);

            json = jParser.makeHttpRequest(url, "GET", parametros);

            // success stays 0 when no response arrived, so a null json skips parsing and leaves
            // the list empty.
            int success = 0;
            try {
                if (json != null) {
                    success = json.getInt("success");
                }
                if (success == 1) {
                    fechas = json.getJSONArray("fechas");
                    // Convertimos la fecha de String a Date y utilizamos varios SimpleDateFormat
                    // para obtenerla en los formatos que necesitamos.
                    TraduccionFecha traduccionFecha = new TraduccionFecha(getContext());
                    ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
                    // "d" gives the day without padding (5, not 05), "yyyy-MM-dd" gives a
                    // zero-padded key, and "MMM yy" gives the abbreviated month and two-digit
                    // year, all in the device locale.
                    SimpleDateFormat sdfDia = new SimpleDateFormat("d", Locale.getDefault());
                    SimpleDateFormat sdfID = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    SimpleDateFormat sdfMesAgno = new SimpleDateFormat("MMM yy", Locale.getDefault());

                    // Each entry must carry every key read below; a missing key throws
                    // JSONException, which ends the loop and keeps the entries already added.
                    for (int i = 0; i < fechas.length(); i++){
                        JSONObject c = fechas.getJSONObject(i);

                        // Almacenamos cada valor en una variable.
                        String ID_Fecha = c.getString("ID_Fecha");
                        String Fecha = c.getString("Fecha");

                        // Fecha is parsed once, and the resulting Date feeds every formatted field
                        // below.
                        Date dFecha = convertirStringEnDate.getDate(Fecha);

                        String Fecha_ID = sdfID.format(dFecha);
                        String Mes = sdfMesAgno.format(dFecha);
                        String Dia = sdfDia.format(dFecha);

                        // Obtenemos el día de la semana.
                        String DiaSemana = traduccionFecha.getDiaSemana(dFecha); // De la fecha en Date.
                        // Obtenemos la fecha larga.
                        String sFechaLarga = traduccionFecha.getFechaFull(dFecha, true);

                        String Lugar = c.getString("Lugar");
                        String Provincia = c.getString("Provincia");
                        String Oculta = c.getString("Oculta");
                        String Suspendida = c.getString("Suspendida");

                        String Privada = c.getString("Privada");
                        String Latitud = c.getString("Latitud");
                        String Longitud = c.getString("Longitud");
                        String TipoUbicacionGPS = c.getString("TipoUbicacionGPS");

                        String Fecha_Mod = c.getString("Fecha_Mod");

                        // Creamos un map con el contenido de las fechas para pasarlo al adaptador del ViewPager
                        HashMap<String, String> mapFecha = new HashMap<>();
                        mapFecha.put("ID_Fecha", ID_Fecha);
                        mapFecha.put("Fecha_ID", Fecha_ID);
                        mapFecha.put("Fecha_Larga", sFechaLarga);
                        mapFecha.put("Dia", Dia);
                        mapFecha.put("Mes", Mes);
                        mapFecha.put("DiaSemana", DiaSemana);
                        mapFecha.put("Lugar", Lugar);
                        mapFecha.put("Provincia", Provincia);
                        mapFecha.put("Oculta", Oculta);
                        mapFecha.put("Suspendida", Suspendida);
                        mapFecha.put("Privada", Privada);
                        mapFecha.put("Latitud", Latitud);
                        mapFecha.put("Longitud", Longitud);
                        mapFecha.put("TipoUbicacionGPS", TipoUbicacionGPS);
                        mapFecha.put("Fecha_Mod", Fecha_Mod);

                        lista.add(mapFecha);
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged; the task still finishes, and onPostExecute builds
                // the pager from whatever was collected.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops before touching views or the activity when the fragment was detached while the
            // request ran.
            if (!isAdded()) return;
            // Only a missing response triggers the server warning; a reply whose success is not 1
            // just yields an empty pager. Either way the code below still reveals the tabs.
            if(json == null){
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            // Ocultamos el ProgressBar.
            llProgress.setVisibility(View.GONE);
            // Hacemos visible el TabLayout.
            tabLayout.setVisibility(View.VISIBLE);
            // Solo montamos el adaptador si el fragment sigue asociado a un contexto.
            if (getContext() != null) {
                FiestasFrSectionsPagerAdapter adapter = new FiestasFrSectionsPagerAdapter(
                        getContext(), mChildFragmentManager, idFormacion, lista);

                // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are
                // still created.
                viewPager.setOffscreenPageLimit(0);
                viewPager.setAdapter(adapter);
                // Builds one tab per adapter page, so it must follow setAdapter.
                tabLayout.setupWithViewPager(viewPager);
                // Esta línea es para mantener en las pestañas los colores de los iconos.
                tabLayout.setTabIconTint(null);
            }
        }
    }
}

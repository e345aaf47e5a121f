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
import androidx.fragment.app.FragmentManager;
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
import es.melsatia.ui.formaciones.ListAdapterFormaciones;
import es.melsatia.ui.formaciones.TabFormacionFragment;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in user's favourite formaciones behind an ad slot. The list appears only once
 * the ad time has passed and the download has finished, whichever comes last.
 */
public class FormacionesFavoritasFragment extends Fragment {

    View view;
    private AdView adView;
    LinearLayout llEspacioPubli, llPubli, llLista;
    ProgressBar adProgress;
    Button btContinuar;
    ListView lvFormaciones;
    TextView tvNoHayFormaciones;
    boolean bTiempoPubli, bDatosCargados;

    JSONParser jParser = new JSONParser();
    // Array para el JSON
    JSONArray formaciones = null;

    // ArrayList para los resultados de las formaciones
    ArrayList<HashMap<String, String>> formacionesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favoritas_formaciones, container, false);

        // Runs before execute() because onPreExecute starts at once, on this thread, and reads the
        // layout views.
        configView();

        // ArrayList para las formaciones favoritas
        formacionesList = new ArrayList<HashMap<String, String>>();
        bTiempoPubli = bDatosCargados = false;
        formaciones = null;
        // Descargamos las formaciones
        new CargarFormacionesFavoritas().execute();

        botonContinuar();
        clickEnFormacion();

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
        lvFormaciones = view.findViewById(R.id.lvFormaciones);
        tvNoHayFormaciones = view.findViewById(R.id.tvNoHayFormaciones);
    }

    private void clickEnFormacion() {
        // Here view is the tapped row. Its id, type and name text views supply the arguments for
        // TabFormacionFragment.
        lvFormaciones.setOnItemClickListener((parent, view, position, id) -> {
            // Datos del clic
            String idFormacion = ((TextView) view.findViewById(R.id.tvIdFormacion)).getText().toString();
            String tipoFormacion = ((TextView) view.findViewById(R.id.tvTipoFormacion)).getText().toString();
            String nombreFormacion = ((TextView) view.findViewById(R.id.tvNombreFormacion)).getText().toString();

            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", idFormacion);
            bundle.putString("Tipo_Formacion", tipoFormacion);
            bundle.putString("Nombre_Formacion", nombreFormacion);

            Fragment fragment = new TabFormacionFragment();

            fragment.setArguments(bundle);

            // Comprobamos que el Activity no es null
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(null);
                // The fragment tag and the action bar title are both "tipo nombre". Back returns
                // to this list through the back stack.
                transaction.replace(R.id.content_frame, fragment, tipoFormacion + " " + nombreFormacion);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                // Titulo
                ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (ab != null) {
                    ab.setTitle(tipoFormacion + " " + nombreFormacion);
                }
            }

        });
    }

    /**
     * Safe to call from onPostExecute, already on the UI thread. getActivity() is checked again in
     * case the fragment has been detached.
     */
    private void mostrarDatosEnLista() {
        // Comprobamos que el Activity no es null
        if (getActivity() != null) {
            // Habilitamos el hilo secundario
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null) {
                    // update ui elements here
                    ListAdapterFormaciones adapter = new ListAdapterFormaciones(getActivity(), formacionesList);
                    // updating listview
                    lvFormaciones.setAdapter(adapter);
                }
            });
        }
    }

    /**
     * Waits Parametros.getTiempoPubli() ms in 100 ms sleeps, rounded up. For example, 1800 gives
     * 18 sleeps and 150 gives 2 sleeps (200 ms). Zero or a negative value means no wait.
     */
    public void lanzarThread() {
        try {
            // Creamos el hilo secundario
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Tiempo que tardará en quitarse el anuncio
                    int tiempoPubli = Parametros.getTiempoPubli();
                    // Bucle donde vamos dando el tiempo de anuncio
                    for (int i = 0; i < tiempoPubli; i = i + 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt ends only the current sleep, not the wait.
                            e.printStackTrace();
                        }
                    }
                    //Comprobamos que el Activity no es null
                    if (getActivity() != null) {
                        // Habilitamos el hilo secundario
                        getActivity().runOnUiThread(() -> {
                            // Ad time is over. The reveal is done by whichever of this callback and
                            // onPostExecute comes second.
                            bTiempoPubli = true;
                            // If the download is still pending, onPostExecute will reveal the list
                            // once it sees bTiempoPubli.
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

            // Lanzamos el Thread
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Método para el botón "Continuar"
    public void botonContinuar() {
        // Only reachable once VisualizarBTContinuar has shown the button. Tapping it hides the ad.
        btContinuar.setOnClickListener(v -> QuitamosPubliMedium());
    }

    /**
     * Destroys any loaded ad, then shows the list or the empty message.
     */
    public void QuitamosPubliMedium() {
        // Quitar el anuncio
        if (adView != null) {
            adView.destroy();
        }

        // Quitamos la publi
        llEspacioPubli.setVisibility(LinearLayout.GONE);
        // Y mostramos el resto de las formaciones
        llLista.setVisibility(LinearLayout.VISIBLE);

        // A null array (failed request or success other than 1) and an empty array both show
        // tvNoHayFormaciones instead of the list.
        if (formaciones == null) {
            tvNoHayFormaciones.setVisibility(TextView.VISIBLE);
            lvFormaciones.setVisibility(ListView.GONE);
        } else if (formaciones.length() == 0) {
            tvNoHayFormaciones.setVisibility(TextView.VISIBLE);
            lvFormaciones.setVisibility(ListView.GONE);
        } else {
            tvNoHayFormaciones.setVisibility(TextView.GONE);
            lvFormaciones.setVisibility(ListView.VISIBLE);
        }
    }

    /**
     * Keeps the ad on screen until the user taps Continuar.
     */
    public void VisualizarBTContinuar() {
        //Quitamos la barra de progreso del anuncio
        adProgress.setVisibility(ProgressBar.GONE);
        //Y visualizamos el botón para continuar;
        btContinuar.setVisibility(Button.VISIBLE);
    }

    /**
     * formacionesList must exist before execute(), since doInBackground adds to it. Without
     * visible ads, no ad or timer is started, and onPostExecute shows the list directly.
     */
    class CargarFormacionesFavoritas extends AsyncTask<String, String, String> {
        // Respuesta JSON del servidor
        JSONObject json;

        /**
         * Antes de empzar el background thread
         **/
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Si están visibles los anuncios comenzamos
            if (MainActivity.anunciosVisibles) {
                // Configuración del anuncio
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);

                // Lanzamos el Thread de Formaciones
                lanzarThread();
            }

            // Ocultamos la lista de formaciones
            llLista.setVisibility(LinearLayout.GONE);

            // Comenzamos a mostrar el espacio para la publi
            llEspacioPubli.setVisibility(LinearLayout.VISIBLE);
        }

        protected String doInBackground(String... args) {
            String url_formaciones_favoritas = Urls.URL_FAVORITAS_FORMACIONES;

            // Parametros a enviar
            HashMap<String, String> params = new HashMap<>();
            // Usuario is added only while the fragment is attached.
            if (getActivity() != null) {
                // Añadimos el usuario de Google
                params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }
            // Añadimos el Version_Code
            params.put("Version_Code", ("" + Funciones.getVersionCode(getActivity())));
            // Añadimos el Version_OS
            params.put("Version_OS", "" + Funciones.getVersionOS());

            // Objeto JSON creado mediante una petición HTTP
            json = jParser.makeHttpRequest(url_formaciones_favoritas, "GET", params);

            try {
                // Comprobamos la respuesta JSON
                int success = 0;

                if (json != null) {
                    success = json.getInt("success");
                }

                // success defaults to 0, so a null response skips parsing.
                if (success == 1) {
                    // Conseguimos las formaciones favoritas
                    formaciones = json.getJSONArray("formaciones");

                    // Recorremos todas las formaciones y conseguimos los datos
                    for (int i = 0; i < formaciones.length(); i++) {
                        JSONObject c = formaciones.getJSONObject(i);

                        // Almacenamos en variables cada uno de los datos
                        String idFormacion = c.getString("ID_Formacion");
                        // Every key read here must be present. A missing key stops the loop with
                        // the rows added so far.
                        String tipoFormacion = c.getString("Tipo_Formacion");
                        String nombreFormacion = c.getString("Nombre_Formacion");
                        String provinciaFormacion = c.getString("Provincia_Formacion");
                        String nombreTipoPremiumFormacion = c.getString("Nombre_Tipo_Premium_Formacion");
                        String colorFuenteTipoPremiumFormacion = c.getString("Color_Fuente_Tipo_Premium_Formacion");
                        String colorFondoTipoPremiumFormacion = c.getString("Color_Fondo_Tipo_Premium_Formacion");

                        // Creamos el objeto del ArrayList para los resutados
                        HashMap<String, String> map = new HashMap<>();

                        // Añadimos los datos anteriores al map
                        map.put("ID_Formacion", idFormacion);
                        map.put("Tipo_Formacion", tipoFormacion);
                        map.put("Nombre_Formacion", nombreFormacion);
                        map.put("Provincia_Formacion", provinciaFormacion);
                        map.put("Nombre_Tipo_Premium_Formacion", nombreTipoPremiumFormacion);
                        map.put("Color_Fuente_Tipo_Premium_Formacion", colorFuenteTipoPremiumFormacion);
                        map.put("Color_Fondo_Tipo_Premium_Formacion", colorFondoTipoPremiumFormacion);

                        // Añadimos el objeto al ArrayList
                        formacionesList.add(map);
                    }
                }

            } catch (JSONException e) {
                // formaciones was already set, so a bad entry leaves a partial list that is still
                // shown.
                e.printStackTrace();
            }

            // The return value is unused. The results are passed through fields.
            return null;
        }

        /**
         * Una vez si ha cargado los datos correctamente quitamos el anuncio.
         **/
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // Comprobamos si el error es el JSON
            if (json == null) {
                // Lanzamos el aviso del problema con el servidor
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            // Si están los anuncios visibles comenzamos
            if (MainActivity.anunciosVisibles) {
                // Indicamos que ha terminado la carga de los datos
                bDatosCargados = true;

                // If the timer is still pending, its UI callback does the reveal later.
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMedium();
                    }
                }
            } else {
                // Quitamos el anuncio
                QuitamosPubliMedium();
            }

            // Actualizamos los datos en la Lista
            mostrarDatosEnLista();
        }
    }

}

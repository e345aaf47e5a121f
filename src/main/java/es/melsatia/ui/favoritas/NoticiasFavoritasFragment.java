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
import es.melsatia.ui.noticias.ListAdapterNoticias;
import es.melsatia.ui.noticias.NoticiaFragment;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favourites news list. When ads are on, it shows an ad panel first and loads the user's favourite
 * news in the background. The panel gives way to the list only after both the data and the minimum
 * ad time are done.
 */
public class NoticiasFavoritasFragment extends Fragment {

    JSONParser jParser = new JSONParser();
    // Array de JSON de noticias
    JSONArray noticias = null;
    // ArrayList de HashMap con los datos de las noticias
    ArrayList<HashMap<String, String>> noticiasList;
    // Views
    View view;
    ListView lvNoticias;
    Button btContinuar;
    LinearLayout llEspacioPubli, llPubli, llLista;
    ProgressBar adProgress;
    TextView tvNoHayNoticias;
    private AdView adView;
    /**
     * bDatosCargados is set when the request finishes and bTiempoPubli when the minimum ad time
     * has run out. Each side checks the other's flag, so whichever finishes second closes the
     * panel or shows Continuar.
     */
    boolean bDatosCargados, bTiempoPubli;

    /* ********************************************************************************************
     * ***** Constructor *** Constructor *** Constructor *** Constructor *** Constructor ***********
     * ********************************************************************************************/

    // Constructor vacío obligatorio
    public NoticiasFavoritasFragment() {
        // Required empty public constructor
    }

    /* ********************************************************************************************
     * ***** Métodos *** Métodos *** Métodos *** Métodos *** Métodos *** *** *** *** *** *** *******
     * ********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    /**
     * configView must run before execute(), because execute() runs onPreExecute at once on this
     * thread and that uses llLista and llEspacioPubli. noticiasList must exist before
     * doInBackground adds to it. Returning here through the back stack rebuilds the view, so the
     * list, the request and the ad all start again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Lanzamos la View
        view = inflater.inflate(R.layout.fragment_favoritas_noticias, container, false);

        // Configuración de la View
        configView();

        // Creamos el arrayList de datos de las noticias
        noticiasList = new ArrayList<>();
        noticias = null;
        bDatosCargados = false;
        bTiempoPubli = false;

        // Lanzamos la AsyncTask para cargar los datos
        new CargarNoticiasFavoritas().execute();

        // Listener del botón Continuar
        botonContinuar();

        // Listener de la ListView
        clickEnNoticia();

        // Lanzamos la View
        return view;
    }

    /* ********************************************************************************************
     * ***** Configuración de la View ************************************************************* */
    private void configView() {
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llLista = view.findViewById(R.id.llLista);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        lvNoticias = view.findViewById(R.id.lvNoticias);
        tvNoHayNoticias = view.findViewById(R.id.tvNoHayNoticias);
    }

    /* ********************************************************************************************
     * ***** Métodos *** Métodos *** Métodos *** Métodos *** Métodos ****************************** */

    /* Método que define los listeners de la ListView */
    private void clickEnNoticia() {
        // Pulsación simple sobre ítem de la lista
        lvNoticias.setOnItemClickListener((parent, view, position, id) -> {
            // Recogemos los datos de la noticia
            String ID_Noticia = ((TextView) view.findViewById(R.id.tvIdNoticia)).getText().toString();
            String Tipo_Noticia = ((TextView) view.findViewById(R.id.tvTipoNoticia)).getText().toString();

            // Both values come from the clicked row's TextViews, not from noticiasList, so the row
            // layout must keep tvIdNoticia and tvTipoNoticia filled. The lambda's view is the row,
            // not the fragment's view field.
            String nombreFragment;
            Bundle bundle = new Bundle();
            // Every news item opened from this list is marked with origin USUARIO.
            bundle.putString("Origen", "USUARIO");

            // Según el tipo de publicación, preparamos los datos del Fragment
            switch (Tipo_Noticia) {
                // Noticia and Comunicado share the "Noticia" tag and title, but a Comunicado
                // passes its id under ID_Comunicado instead of ID_Noticia.
                case "Noticia":
                    nombreFragment = "Noticia";
                    bundle.putString("ID_Noticia", ID_Noticia);
                    break;
                case "Comunicado":
                    nombreFragment = "Noticia";
                    bundle.putString("ID_Comunicado", ID_Noticia);
                    break;
                case "Estado":
                    nombreFragment = "Estado";
                    bundle.putString("ID_Noticia", ID_Noticia);
                    break;
                // An unknown type still opens the fragment, with only Origen in its arguments, an
                // empty tag and an empty action bar title.
                default:
                    nombreFragment = "";
                    break;
            }

            // All types open NoticiaFragment; only the arguments and the tag differ.
            Fragment fragment = new NoticiaFragment();
            // Pasamos los datos al Fragment
            fragment.setArguments(bundle);

            // addToBackStack lets Back return to this list. If the fragment is detached, the click
            // does nothing.
            if (getActivity() != null) {
                // Cambio de Fragment
                getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.content_frame, fragment, nombreFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();

                // Cambiamos el título del ActionBar
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(nombreFragment);
                }
            }
        });
    } // Cierre de los listeners de la ListView

    /* Método para mostrar los datos de las noticias en la ListView */
    private void mostrarDatosEnLista() {
        // A new adapter is built over the whole noticiasList each time. With no activity attached,
        // the list is left unchanged.
        if (getActivity() != null){
            getActivity().runOnUiThread(() -> {
                /* Actualizar datos en la interfaz de usuario */
                if (getActivity() != null) {
                    // Crear un adaptador con los datos del Array
                    ListAdapterNoticias noticias = new ListAdapterNoticias(getActivity(), noticiasList);
                    // Actualizar datos en el ListView
                    lvNoticias.setAdapter(noticias);
                }
            });
        }
    } // Cierre del método para mostrar los datos de las noticias en la ListView

    /**
     * Counts the minimum ad time off the main thread, then lets the panel be closed. It is started
     * only from onPreExecute when ads are visible.
     */
    public void lanzarThread(){
        try {
            // Hilo para activar el botón "Continuar" pasado el tiempo mínimo de publicidad
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Tiempo bloqueado botón Continuar
                    int tPubli = Parametros.getTiempoPubli();
                    // Sleeps in 100 ms steps until tPubli is reached. For example, 2500 gives 25
                    // sleeps and 2550 gives 26. A value of 0 or less sets the flag at once.
                    for (int i = 0; i < tPubli; i = i + 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // UI changes are posted to the main thread. If the fragment is detached, the
                    // flag is still set but nothing is shown.
                    if (getActivity() != null){
                        getActivity().runOnUiThread(() -> {
                            // Botón Continuar disponible
                            bTiempoPubli = true;
                            // If the data is not loaded yet, onPostExecute does this step instead.
                            if (bDatosCargados) {
                                // With isBotonPubli the user must press Continuar; otherwise the
                                // panel closes by itself.
                                if (Parametros.isBotonPubli()){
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
        // Botón para continuar con la aplicación
        btContinuar.setOnClickListener(view -> QuitamosPubliMedium());
    }

    /**
     * Closes the ad panel and shows either the list or the empty message. noticias stays null when
     * there was no response, success was not 1, or getJSONArray failed. If parsing fails midway,
     * the rows read so far are shown.
     */
    public void QuitamosPubliMedium() {
        // Destruimos el Adview
        if (adView != null){
            adView.destroy();
        }
        // Pasamos a visualizar las noticias
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);
        // Visualizamos el mensaje de que no hay noticias si no tenemos ninguna
        if (noticias == null) {
            // Visualizamos el mensaje de que no hay noticias
            tvNoHayNoticias.setVisibility(View.VISIBLE);
            // Quitamos la lista de noticia
            lvNoticias.setVisibility(View.GONE);
        } else if (noticias.length() == 0) {
            // Visualizamos el mensaje de que no hay noticias
            tvNoHayNoticias.setVisibility(View.VISIBLE);
            // Quitamos la lista de noticia
            lvNoticias.setVisibility(View.GONE);
        } else {
            // Quitamos el mensaje de no hay noticias
            tvNoHayNoticias.setVisibility(View.GONE);
            // Visualizamos lista de noticias
            lvNoticias.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only reached when isBotonPubli is on; the button's listener then calls QuitamosPubliMedium.
     */
    public void VisualizarBTContinuar() {
        // Quitamos el progressbar
        adProgress.setVisibility(View.GONE);
        // Activamos el botón Continuar
        btContinuar.setVisibility(View.VISIBLE);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker.
     * Results pass through json, noticias and noticiasList, not the return value.
     */
    class CargarNoticiasFavoritas extends AsyncTask<String, String, String> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cargamos el anuncio
            if (MainActivity.anunciosVisibles){
                // The ad and the timer start only when ads are visible. The ad panel is shown
                // either way until onPostExecute or the timer closes it.
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);

                // Lanzamos el Thread para contabilizar los segundo mínimos de Publi
                lanzarThread();
            }
            // Visualizamos el espacio de la Publicidad
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            // Parámetros de la petición
            HashMap<String, String> parametros = new HashMap<>();
            // Pasamos la cuenta del usuario
            if (getActivity() != null){
                // Usuario is left out if the fragment is detached; Version_Code and Version_OS are
                // always sent.
                parametros.put("Usuario",
                        Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }
            // Pasamos la versión de la APK
            parametros.put("Version_Code",
                    String.valueOf(Funciones.getVersionCode(getActivity())));
            // Pasamos la versión de Android del smartphone/tablet
            parametros.put("Version_OS",
                    String.valueOf(Funciones.getVersionOS()));

            // Obtenemos el JSON con el resultado
            json = jParser.makeHttpRequest(Urls.URL_FAVORITAS_NOTICIAS,
                    "GET", parametros);

            try {
                // Obtenemos el resultado
                int success = 0;
                // With no response, success stays 0, so nothing is parsed and noticias stays null.
                if (json != null) {
                    // getInt throws if the key is missing or not a number; this is caught below.
                    success = json.getInt("success");    // 1 (success)
                }

                // Comprobamos que tenga datos
                if (success == 1) {
                    // Obtenemos el array de Json de las noticias
                    noticias = json.getJSONArray("noticias");
                    // Recorremos todas las noticias
                    for (int i = 0; i < noticias.length(); i++) {
                        // Every item needs all twelve keys. A missing one throws, ends the loop
                        // and keeps the items already added.
                        JSONObject _noticias = noticias.getJSONObject(i);
                        // Almacenamos cada una de las propiedades de la noticia
                        String ID_Noticia = _noticias.getString("ID_Noticia");
                        String Tipo_Noticia = _noticias.getString("Tipo_Noticia");
                        String ID_Formacion = _noticias.getString("ID_Formacion");
                        String Tipo_Formacion = _noticias.getString("Tipo_Formacion");
                        String Nombre_Formacion = _noticias.getString("Nombre_Formacion");
                        String Titular_Noticia = _noticias.getString("Titular_Noticia");
                        String Foto_Noticia = _noticias.getString("Foto_Noticia");
                        String Video_Noticia = _noticias.getString("Video_Noticia");
                        String Texto_Noticia = _noticias.getString("Texto_Noticia");
                        String Fecha_Publicacion_Noticia = _noticias.getString("Fecha_Publicacion_Noticia");
                        String Enlace_Noticia = _noticias.getString("Enlace_Noticia");
                        String Numero_Update_Noticia = _noticias.getString("Numero_Update_Noticia");
                        // Creamos y añadimos los datos en el HashMap
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ID_Noticia", ID_Noticia);
                        map.put("Tipo_Noticia", Tipo_Noticia);
                        map.put("ID_Formacion", ID_Formacion);
                        map.put("Tipo_Formacion", Tipo_Formacion);
                        map.put("Nombre_Formacion", Nombre_Formacion);
                        map.put("Titular_Noticia", Titular_Noticia);
                        map.put("Foto_Noticia", Foto_Noticia);
                        map.put("Video_Noticia", Video_Noticia);
                        map.put("Texto_Noticia", Texto_Noticia);
                        map.put("Fecha_Publicacion_Noticia", Fecha_Publicacion_Noticia);
                        map.put("Enlace_Noticia", Enlace_Noticia);
                        map.put("Numero_Update_Noticia", Numero_Update_Noticia);
                        // Añadimos el HashMap al ArrayList
                        noticiasList.add(map);
                    }
                }
            } catch (JSONException e) {
                // Parse errors show no notice; the screen shows whatever was read.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // The server notice is shown, but the flow goes on, so the panel still closes to the
            // empty message.
            if (json == null){
                // Mostramos el cuadro de diálogo de problema con el servidor
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            // With ads on, the panel closes here only if the timer has already finished; otherwise
            // the timer thread does it. With ads off, no timer was started, so it closes at once.
            if (MainActivity.anunciosVisibles) {
                bDatosCargados = true;
                // Si ha pasado el tiempo obligatorio
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()){
                        // Hacemos visible el botón continuar
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMedium();
                    }
                }
            } else {
                QuitamosPubliMedium();
            }

            // Cargamos la lista de noticias
            mostrarDatosEnLista();
        }
    } // Cierre del método asíncrono

} // Cierre de la clase

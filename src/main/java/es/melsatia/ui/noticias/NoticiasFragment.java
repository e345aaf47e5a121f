/*
 * Loads a list of news items from a server, shows them in a searchable list and times when the
 * list appears against an advertising pause. Each load, first from onCreateView and later from
 * buscarNoticias through the search menu, runs getNoticias: onPreExecute hides the list behind the
 * ad space, doInBackground fills the task's list from the JSON reply, and onPostExecute binds that
 * list and decides whether to reveal it. When ads are visible, the reveal needs both
 * bDatosCargados from onPostExecute and bTiempoPubli from lanzarThread's timer, and whichever
 * arrives second shows the content or the continue button. nBusqueda and the list each task
 * captures make timers and tasks from an earlier search drop out. Tapping a row opens
 * NoticiaFragment for that item.
 */
package es.melsatia.ui.noticias;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.databinding.FragmentNoticiasBinding;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticiasFragment extends Fragment {
    // JSON Node names
    public static final String TAG_SUCCESS = "success";
    /**
     * These keys name both the fields read from each JSON news object and the entries of the row
     * maps given to ListAdapterNoticias; TAG_BUSCADOR, TAG_VERSION_CODE and TAG_VERSION_OS are
     * request parameter names instead.
     */
    public static final String TAG_NOTICIAS = "noticias";
    public static final String TAG_ID_NOTICIA = "ID_Noticia";
    public static final String TAG_TIPO_NOTICIA = "Tipo_Noticia";
    public static final String TAG_ID_FORMACION = "ID_Formacion";
    public static final String TAG_TIPO_FORMACION = "Tipo_Formacion";
    public static final String TAG_NOMBRE_FORMACION = "Nombre_Formacion";
    public static final String TAG_TITULAR_NOTICIA = "Titular_Noticia";
    public static final String TAG_FOTO_NOTICIA = "Foto_Noticia";
    public static final String TAG_VIDEO_NOTICIA = "Video_Noticia";
    public static final String TAG_TEXTO_NOTICIA = "Texto_Noticia";
    public static final String TAG_FECHAPUBLICACION_NOTICIA = "Fecha_Publicacion_Noticia";
    public static final String TAG_ENLACE_NOTICIA = "Enlace_Noticia";
    public static final String TAG_NUMERO_UPDATE_NOTICIA = "Numero_Update_Noticia";
    public static final String TAG_ID_COMPONENTE = "ID_Componente";
    public static final String TAG_NOMBRE_COMPONENTE = "Nombre_Componente";
    public static final String TAG_APELLIDOS_COMPONENTE = "Apellidos_Componente";
    public static final String TAG_ALIAS_COMPONENTE = "Alias_Componente";
    public static final String TAG_PUESTO_COMPONENTE = "Puesto_Componente";
    public static final String TAG_NUMERO_UPDATE = "Numero_Update";
    public static final String TAG_VERSION_CODE = "Version_Code";
    public static final String TAG_VERSION_OS = "Version_OS";
    public static final String TAG_BUSCADOR = "Buscador";
    // Lista de noticias para el ListView
    ArrayList<HashMap<String, String>> noticiasList;
    // JSON parser class
    JSONParser jParser = new JSONParser();
    // JSONArray de noticias
    JSONArray noticias = null;
    /**
     * configView copies the views out of the binding into the fields below, and the rest of the
     * class works through those fields.
     */
    private FragmentNoticiasBinding binding;
    private AdView adView;

    LinearLayout llMensaje, llLista, llEspacioPubli, llPubliTop, llLinePubliTop, llPubli;
    ListView lvLista;
    TextView tvNoHayNoticias;
    Button btContinuar;
    /**
     * bDatosCargados means this search's reply has arrived, and bTiempoPubli means its ad pause is
     * over; the content is revealed only once both are true.
     */
    boolean bDatosCargados, bTiempoPubli;
    /**
     * Counts the searches, so a timer from an earlier search is ignored.
     */
    int nBusqueda;
    /**
     * Set only when the reply reports success, so after a failed search it still holds the
     * previous count, and it is sent with the analytics event.
     */
    private String sResultadosBusqueda = "";
    /**
     * The submitted query, sent as the Buscador parameter; it is empty on the first load and after
     * the search is closed.
     */
    private String sTextoBuscado = "";
    /**
     * Text currently typed in the search box, read only when the search view collapses.
     */
    private String sTextoActual = "";
    // flag para saber si la carga de elementos es la primera o no
    private Boolean bFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNoticiasBinding.inflate(inflater, container, false);
        // configView must run before the ad load because llPubli is read from it, and noticiasList
        // must exist before the task is created because the task captures it when it is built.
        View root = binding.getRoot();

        // Habilitamos el uso del menu (lupa para la busqueda)
        setHasOptionsMenu(true);

        // iniciamos el View
        configView();
        // obtenemos el AdView
        adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);

        // Hashmap para el ListView
        noticiasList = new ArrayList<>();
        //Cargamos los datos
        new getNoticias().execute();
        //Evento click de la listview
        clickLista();
        //evento click del boton continuar
        botonContinuar();

        return root;
    }

    /**
     * Caches the bound views in fields so the task, the timer and the listeners can reach them
     * directly.
     */
    private void configView() {
        lvLista = binding.list;
        llEspacioPubli = binding.llEspacioPubli;
        llMensaje = binding.llMensaje;
        llLista = binding.llLista;
        tvNoHayNoticias = binding.tvNoHayNoticias;
        llPubliTop = binding.llPubliTop;
        llLinePubliTop = binding.llLinePubliTop;
        llPubli = binding.llPubli;
        btContinuar = binding.btContinuar;
    }

    /**
     * Reads the hidden tvIdNoticia and tvTipoNoticia views of the tapped row to choose the detail
     * screen's arguments and back stack tag.
     */
    private void clickLista() {
        // listening to single list item on click
        lvLista.setOnItemClickListener((parent, view, position, id) -> {
            // creating new fragment Class
            NoticiaFragment fragment;
            // getting values from selected ListItem
            String noticiaID = ((TextView) view.findViewById(R.id.tvIdNoticia)).getText().toString();
            String tipo = ((TextView) view.findViewById(R.id.tvTipoNoticia)).getText().toString();
            String tituloFragment;
            Bundle bundle = new Bundle();
            bundle.putString("Origen", "USUARIO");
            // "Noticia" and "Estado" pass the id as ID_Noticia, "Comunicado" passes it as
            // ID_Comunicado under the tag "Noticia"; any other type gives an empty tag and only
            // the Origen argument.
            switch (tipo) {
                case "Noticia":
                    tituloFragment = "Noticia";
                    bundle.putString("ID_Noticia", noticiaID);
                    break;
                case "Estado":
                    tituloFragment = "Estado";
                    bundle.putString("ID_Noticia", noticiaID);
                    break;
                case "Comunicado":
                    tituloFragment = "Noticia";
                    bundle.putString("ID_Comunicado", noticiaID);
                    break;
                default:
                    tituloFragment = "";
                    break;
            }

            // viewing all data in detail fragment
            fragment = new NoticiaFragment();
            // Enviamos el valor al fragment noticia
            fragment.setArguments(bundle);

            // control del cambio de fragment
            if (getActivity() != null) {
                // Replacing content_frame with a back stack entry lets the back button return to
                // this list; the tag doubles as the title.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null); // Añadir a la pila de retroceso
                ft.replace(R.id.content_frame, fragment, tituloFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
                // Actualizar el título del ActionBar
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                // The cast above requires an AppCompatActivity; the title is set only when that
                // activity has a support action bar.
                if (actionBar != null) {
                    actionBar.setTitle(tituloFragment);
                }
            }
        });
    }

    /**
     * Resets both reveal flags so the new search waits for its own data and timer, and increments
     * nBusqueda so an older timer returns early. For example, after search A then B before A
     * finishes, A's task sees its list differ from noticiasList and stops.
     */
    public void buscarNoticias() {
        bTiempoPubli = false;
        bDatosCargados = false;
        nBusqueda++;

        // Cleared so QuitamosPubliMediumYCargamosTop shows the no-news message if this request
        // fails.
        noticias = null;
        // A fresh list must be assigned before the task is created, since the task captures this
        // reference as its own.
        noticiasList = new ArrayList<>();

        new getNoticias().execute();
    }

    // Proceso en AsyncTask para buscar las noticias en la APP
    private class getNoticias extends AsyncTask<String, String, String> {
        /**
         * Written on the background thread and read in onPostExecute; it stays null when the
         * request returns nothing.
         */
        JSONObject json;
        // The list of the search that created this task.
        final ArrayList<HashMap<String, String>> lista = noticiasList;

        /**
         * The field initializer runs here, so the list captured is whatever noticiasList holds at
         * construction.
         */
        private getNoticias() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Ocultamos el primer banner solo si no esta en la versión Premium
            if (MainActivity.anunciosVisibles) {
                // While the medium ad is shown, the top banner and its divider are hidden.
                llPubliTop.setVisibility(View.GONE);
                llLinePubliTop.setVisibility(View.GONE);
                //Lanzamos el thread solo si no es la primera carga
                if (!bFirstLoad)
                    lanzarThread();
                else
                    // en la primera carga no se espera el tiempo de publicidad
                    bTiempoPubli = true;
            }
            // Hides the list and shows the ad space with the loading message; the continue button
            // is hidden until a reveal path shows it.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
            llMensaje.setVisibility(View.VISIBLE);
            btContinuar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Parametros de la peticion
            HashMap<String, String> parametrosPost = new HashMap<>();
            // An empty query is sent as an empty parameter on the first load and after the search
            // is cleared.
            parametrosPost.put(TAG_BUSCADOR, sTextoBuscado);
            //Enviamos versionCode y versionOS
            parametrosPost.put(TAG_VERSION_CODE, "" + Funciones.getVersionCode((Activity) getContext()));
            parametrosPost.put(TAG_VERSION_OS, "" + Funciones.getVersionOS());

            // getting JSON string from URL
            json = jParser.makeHttpRequest(Urls.URL_NOTICIAS, "GET", parametrosPost);

            // A null reply counts as success 0, so nothing is parsed and the list stays empty.
            try {
                // Checking for SUCCESS TAG
                int success = json != null ? json.getInt(TAG_SUCCESS) : 0;

                // Any other value leaves noticias as it was, null after buscarNoticias and on the
                // first load.
                if (success == 1) {
                    // noticias encontradas, obtenemos la lista
                    noticias = json.getJSONArray(TAG_NOTICIAS);
                    // The count is kept as a string for the analytics event.
                    sResultadosBusqueda = "" + noticias.length();

                    // recorremos todas las noticias
                    for (int i = 0; i < noticias.length(); i++) {
                        // getting the object JSON
                        JSONObject c = noticias.getJSONObject(i);

                        // Storing each JSON item in variable
                        String ID_Noticia = c.getString(TAG_ID_NOTICIA);
                        // getString throws when a key is missing; the catch below then ends the
                        // loop, keeping the rows added before the faulty object.
                        String Tipo_Noticia = c.getString(TAG_TIPO_NOTICIA);
                        String ID_Formacion = c.getString(TAG_ID_FORMACION);
                        String Tipo_Formacion = c.getString(TAG_TIPO_FORMACION);
                        String Nombre_Formacion = c.getString(TAG_NOMBRE_FORMACION);
                        String Titular_Noticia = c.getString(TAG_TITULAR_NOTICIA);
                        String Foto_Noticia = c.getString(TAG_FOTO_NOTICIA);
                        String Video_Noticia = c.getString(TAG_VIDEO_NOTICIA);
                        String Texto_Noticia = c.getString(TAG_TEXTO_NOTICIA);
                        String Fecha_Publicacion_Noticia = c.getString(TAG_FECHAPUBLICACION_NOTICIA);
                        String Enlace_Noticia = c.getString(TAG_ENLACE_NOTICIA);
                        String Numero_Update_Noticia = c.getString(TAG_NUMERO_UPDATE_NOTICIA);
                        String ID_Componente = c.getString(TAG_ID_COMPONENTE);
                        String Nombre_Componente = c.getString(TAG_NOMBRE_COMPONENTE);
                        String Apellidos_Componente = c.getString(TAG_APELLIDOS_COMPONENTE);
                        String Alias_Componente = c.getString(TAG_ALIAS_COMPONENTE);
                        String Puesto_Componente = c.getString(TAG_PUESTO_COMPONENTE);
                        String Numero_Update = c.getString(TAG_NUMERO_UPDATE);

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_ID_NOTICIA, ID_Noticia);
                        map.put(TAG_TIPO_NOTICIA, Tipo_Noticia);
                        map.put(TAG_ID_FORMACION, ID_Formacion);
                        map.put(TAG_TIPO_FORMACION, Tipo_Formacion);
                        map.put(TAG_NOMBRE_FORMACION, Nombre_Formacion);
                        map.put(TAG_TITULAR_NOTICIA, Titular_Noticia);
                        map.put(TAG_FOTO_NOTICIA, Foto_Noticia);
                        map.put(TAG_VIDEO_NOTICIA, Video_Noticia);
                        map.put(TAG_TEXTO_NOTICIA, Texto_Noticia);
                        map.put(TAG_FECHAPUBLICACION_NOTICIA, Fecha_Publicacion_Noticia);
                        map.put(TAG_ENLACE_NOTICIA, Enlace_Noticia);
                        map.put(TAG_NUMERO_UPDATE_NOTICIA, Numero_Update_Noticia);
                        map.put(TAG_ID_COMPONENTE, ID_Componente);
                        map.put(TAG_NOMBRE_COMPONENTE, Nombre_Componente);
                        map.put(TAG_APELLIDOS_COMPONENTE, Apellidos_Componente);
                        map.put(TAG_ALIAS_COMPONENTE, Alias_Componente);
                        map.put(TAG_PUESTO_COMPONENTE, Puesto_Componente);
                        map.put(TAG_NUMERO_UPDATE, Numero_Update);

                        // adding HashList to ArrayList
                        lista.add(map);
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed; onPostExecute still runs with whatever was
                // parsed.
                e.printStackTrace();
            }

            // The result string is not used by onPostExecute.
            return null;
        }

        // Despues de ejecutar
        @Override
        protected void onPostExecute(String file_url) {
            // A search started since then owns the screen, and a detached fragment has no resources.
            if (lista != noticiasList || !isAdded()) return;

            // A null reply shows the server problem notice, and the flow continues so the empty
            // message appears.
            if (json == null)
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());

            // Cambiamos el flag para permitir que se muestre el boton
            if (MainActivity.anunciosVisibles) {
                // When the ad pause is already over, the reveal happens here; otherwise
                // lanzarThread's timer does it. On the first load bTiempoPubli was set in
                // onPreExecute and bFirstLoad is true, so the content is shown directly without
                // the button.
                bDatosCargados = true;
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli() && !bFirstLoad)
                        VisualizarBTContinuar();
                    else
                        QuitamosPubliMediumYCargamosTop();
                }
            } else {
                // Without ads there is no pause, so the content is revealed at once.
                QuitamosPubliMediumYCargamosTop();
            }
            // The adapter is bound even while the list is still hidden behind the ad space.
            mostrarDatosEnLista();

            // Logueamos el evento de analytics
            if (!bFirstLoad && getActivity() != null) {
                // Only searches are logged, not the first load, with the query and the result
                // count.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle params = new Bundle();
                params.putString("texto_buscado", sTextoBuscado);
                params.putString("numero_resultados", sResultadosBusqueda);
                mFirebaseAnalytics.logEvent("noticias", params);
            }
            // Marcamos que ya NO es la primera carga
            bFirstLoad = false;
        }
    }

    private void mostrarDatosEnLista() {
        // Called from onPostExecute on the UI thread, where runOnUiThread runs the action at once;
        // noticiasList here equals the task's list because stale tasks return earlier.
        if (getActivity() != null) {
            // updating ListView
            getActivity().runOnUiThread(() -> {
                ListAdapterNoticias adapter1 = new ListAdapterNoticias(getActivity(), noticiasList);
                lvLista.setAdapter(adapter1);
            });
        }
    }

    public void lanzarThread() {
        // The search number at launch is captured so a timer outliving its search can tell when it
        // is stale.
        final int nBusquedaLanzada = nBusqueda;
        try {
            Thread t = new Thread() {
                @Override
                public void run() {
                    // Sleeps in 100 ms steps until the pause length is reached: for 2500 ms the
                    // loop sleeps 25 times, for 2550 ms 26 times. Interruptions are only printed
                    // and the loop continues.
                    int tiempo = Parametros.getTiempoPubli();
                    //Bucle para mantener el hilo x segundos
                    for (int i = 0; i < tiempo; i = i + 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // If the fragment is no longer attached to an activity, the timer ends without
                    // touching the UI.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // A newer search has started since this timer was launched, so its
                            // result belongs to that search.
                            if (nBusquedaLanzada != nBusqueda) return;

                            // Set on the UI thread so that a later onPostExecute sees the wait as done.
                            bTiempoPubli = true;
                            // If the data already arrived, this timer performs the reveal;
                            // otherwise onPostExecute does it, since it now sees bTiempoPubli as
                            // true.
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    QuitamosPubliMediumYCargamosTop();
                                }
                            }
                        });
                    }
                }
            };
            t.start();
        } catch (Exception e) {
            // A failure to start the thread is only printed, which leaves bTiempoPubli false for
            // this search.
            e.printStackTrace();
        }
    }

    /**
     * The continue button performs the same reveal as the paths without a button.
     */
    public void botonContinuar() {
        btContinuar.setOnClickListener(v -> QuitamosPubliMediumYCargamosTop());
    }

    // Hacemos visible el contenido
    public void QuitamosPubliMediumYCargamosTop() {
        // cargamos el AdMob
        // antes de cargarlo hay que liberar el adView
        if (adView != null) {
            // The previous AdView is destroyed before a new banner is loaded into llPubliTop; the
            // old reference is still passed to cargarAnuncioAdMob.
            adView.destroy();
        }
        if (getContext() != null) {
            // The cast requires the fragment's context to be an Activity.
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
        }

        // Hides the ad space and shows the list area, then chooses between the list and the
        // no-news message.
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);
        // A null array means the request failed or did not report success, and an empty array
        // means no matches; both show the message.
        if (noticias == null) {
            tvNoHayNoticias.setVisibility(View.VISIBLE);
            lvLista.setVisibility(View.GONE);
        } else if (noticias.length() == 0) {
            tvNoHayNoticias.setVisibility(View.VISIBLE);
            lvLista.setVisibility(View.GONE);
        } else {
            tvNoHayNoticias.setVisibility(View.GONE);
            lvLista.setVisibility(View.VISIBLE);
        }
    }

    public void VisualizarBTContinuar() {
        // Swaps the loading message for the continue button; the list stays hidden until the
        // button is pressed.
        llMensaje.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    // Mostrar el menú de búsqueda
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu);

        // configurar el SearchView
        final MenuItem searchViewItem = menu.findItem(R.id.action_search);
        // On collapse, reloads the full list only when a query had been submitted and the box is
        // now empty. Submitting "x", clearing the box and collapsing reloads with an empty query;
        // collapsing with "x" still typed keeps the results.
        searchViewItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // solo se recarga si habia busqueda y el texto actual esta vacio
                if (!sTextoBuscado.equals("") && sTextoActual.equals("")) {
                    sTextoBuscado = "";
                    buscarNoticias();
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true lets the search view expand.
                return true;
            }
        });
        final SearchView searchViewComponent = (SearchView) searchViewItem.getActionView();
        searchViewComponent.setQueryHint(getResources().getString(R.string.buscador_noticias_hint));

        searchViewComponent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Stores the query and starts a new search; returning false leaves the default
                // SearchView handling in place.
                sTextoBuscado = s;
                buscarNoticias();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // guardamos el texto actual para controlar el cierre del buscador
                sTextoActual = s;
                // Returning false keeps default handling; only the text is recorded.
                return false;
            }
        });
    }

    // Controlar el tema de los anuncios
    @Override
    public void onResume() {
        super.onResume();
        // The ad is resumed and paused with the fragment.
        if (adView != null) {
            adView.resume();
        }
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad is destroyed with the view to release it.
        if (adView != null) {
            adView.destroy();
        }
        binding = null;
    }
}

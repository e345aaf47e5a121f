package es.melsatia.ui.videos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.DatePickerFragment;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.VideoPlayer;
import es.melsatia.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists videos from the server, filtered by text and an optional date range. When ads are on, a
 * medium ad covers the list until both the data has loaded and the ad time has passed.
 */
public class VideosFragment extends Fragment {
    ListView lvVideos;
    LinearLayout llPubliTop;
    LinearLayout llEspacioPubli;
    LinearLayout llFiltros;
    LinearLayout llLista;
    LinearLayout llPubli;
    ProgressBar adProgress;

    JSONParser jParser = new JSONParser();
    ArrayList<HashMap<String, String>> videosList;

    private AdView adView;
    Button btContinuar;
    Button btCancelar;
    Button btBuscar;
    EditText etBuscador;
    EditText etFechaDesde;
    EditText etFechaHasta;
    ImageButton ibLimpiarFechas;
    JSONArray videos = null;
    TextView tvNoHayVideos;
    View view;

    /**
     * Set by the timer's UI callback; the list is revealed by whichever of the timer or the task
     * finishes second.
     */
    boolean bTiempoPubli;
    /**
     * Counts the searches, so a timer from an earlier search is ignored.
     */
    int nBusqueda;
    /**
     * Set in onPostExecute; the timer checks it to know whether it finishes second.
     */
    boolean bDatosCargados;
    /**
     * Marks that the player was opened, so onResume can restore the top ad hidden on click.
     */
    boolean bClickVideo;

    public VideosFragment() {
        // Required empty public constructor
    }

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

    @Override
    public void onResume() {
        super.onResume();

        if (bClickVideo){
            llPubliTop.setVisibility(View.VISIBLE);
        }

        bClickVideo = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_videos, container, false);

        // Gestionamos el menu
        setHasOptionsMenu(true);

        // Configuracion del view
        configView();

        // Mostramos el cuadro de dialogo para las fechas
        mostrarDialogFecha();

        // Cargar las nuevas de los videos
        buscarVideos();

        // Botón para limpiar las fechas
        botonLimpiarFechas();

        // Botón cancelar buscador
        botonCancelarBuscador();

        // Botón para buscar en los videos
        botonBuscarVideos();

        // Click en un item de la videos
        clickEnListaVideos();

        // Botón continuar para visualizar la lista
        botonContinuar();

        // Enviar a Analytics
        if (getActivity() != null) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("videos", new Bundle());
        }

        return view;
    }

    private void configView() {
        llPubliTop = view.findViewById(R.id.llPubliTop);
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        adProgress = view.findViewById(R.id.adProgress);
        llLista = view.findViewById(R.id.llLista);
        llFiltros = view.findViewById(R.id.llFiltros);
        etBuscador = view.findViewById(R.id.etBuscador);
        etFechaDesde = view.findViewById(R.id.etFechaDesde);
        etFechaHasta = view.findViewById(R.id.etFechaHasta);
        ibLimpiarFechas = view.findViewById(R.id.ibLimpiarFechas);
        btContinuar = view.findViewById(R.id.btContinuar);
        btCancelar = view.findViewById(R.id.btCancelar);
        btBuscar = view.findViewById(R.id.btBuscar);
        lvVideos = view.findViewById(R.id.lvVideos);
        tvNoHayVideos = view.findViewById(R.id.tvNoHayVideos);
    }

    private void mostrarDialogFecha() {
        etFechaDesde.setOnClickListener(view -> {
            // Cargamos la fecha escrita en el campo
            final Date date = new ConvertirStringEnDate().getDate(etFechaDesde.getText().toString(), "dd/MM/yyyy");

            DatePickerDialog.OnDateSetListener listener = (datePicker, year, month, day) -> {
                String diaFormateado = String.format(Locale.getDefault(), "%02d", day);
                // DatePicker months are zero-based, so month 0 becomes "01"; day and month are
                // padded to two digits to match dd/MM/yyyy.
                String mesFormateado = String.format(Locale.getDefault(), "%02d", ++month);

                // ponemos la fecha en etFechaDesde
                etFechaDesde.setText(diaFormateado + "/" + mesFormateado + "/" + year);
            };

            DatePickerFragment fragment = DatePickerFragment.newInstance(listener, date);
            if (getActivity() != null) {
                fragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

        etFechaHasta.setOnClickListener(view -> {
            // Cargamos la fecha escrita en el campo
            final Date date = new ConvertirStringEnDate().getDate(etFechaHasta.getText().toString(), "dd/MM/yyyy");

            DatePickerDialog.OnDateSetListener listener = (datePicker, year, month, day) -> {
                String diaFormateado = String.format(Locale.getDefault(), "%02d", day);
                String mesFormateado = String.format(Locale.getDefault(), "%02d", ++month);

                // ponemos la fecha en etFechaHasta
                etFechaHasta.setText(diaFormateado + "/" + mesFormateado + "/" + year);
            };

            DatePickerFragment fragment = DatePickerFragment.newInstance(listener, date);
            if (getActivity() != null) {
                fragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items the activity already added, so only the videos menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_videos, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            mostrarOcultarFiltros();
        }
        return super.onOptionsItemSelected(item);
    }

    private void mostrarOcultarFiltros() {
        // Only VISIBLE and GONE are toggled; an INVISIBLE panel is left as it is.
        switch (llFiltros.getVisibility()) {
            case View.VISIBLE:
                llFiltros.setVisibility(View.GONE);
                break;
            case View.GONE:
                llFiltros.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void clickEnListaVideos() {
        lvVideos.setOnItemClickListener((av, itemAdapter, position, arg) -> {
            String sCodVideo;
            String sTitulo;
            Intent i;

            bClickVideo = true;
            llPubliTop.setVisibility(View.GONE);

            // Obtenemos los valores del video pulsado
            sCodVideo = ((TextView) itemAdapter.findViewById(R.id.tvCodVideoYoutube)).getText().toString();
            sTitulo = ((TextView) itemAdapter.findViewById(R.id.tvTituloVideo)).getText().toString();

            // Iniciamos el reproductor y le pasamos el código y el título del video
            i = new Intent(getContext(), VideoPlayer.class);

            i.putExtra("Cod_Video_Youtube", sCodVideo);
            i.putExtra("Titulo_Video", sTitulo);

            startActivity(i);
        });
    }

    private void botonCancelarBuscador() {
        btCancelar.setOnClickListener(view -> {
            // Cerramos el teclado
            if (getActivity() != null) {
                Procedimientos.closeKeyboard(getActivity());
            }

            // Ocultamos el buscador
            llFiltros.setVisibility(View.GONE);

            // Limpiamos el buscador
            limpiarFiltros();
        });
    }

    private void botonBuscarVideos() {
        btBuscar.setOnClickListener(view -> buscarVideos());
    }

    private void botonLimpiarFechas() {
        ibLimpiarFechas.setOnClickListener(view -> {
            etFechaDesde.setText("");
            etFechaHasta.setText("");
        });
    }


    private void limpiarFiltros() {
        etBuscador.setText("");
        etFechaDesde.setText("");
        etFechaHasta.setText("");
    }

    private void buscarVideos() {
        // Cerramos el teclado
        if (getActivity() != null) {
            Procedimientos.closeKeyboard(getActivity());
        }

        // Both flags are reset so a new search waits again for both data and ad time.
        bTiempoPubli = false;
        bDatosCargados = false;
        nBusqueda++;

        videosList = new ArrayList<>();

        new CargarVideos().execute(); // Cargamos
    }

    private void mostrarDatosEnLista() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                ListAdapterVideosFr adapter;
                if (getActivity() != null) {
                    adapter = new ListAdapterVideosFr(getActivity(), videosList);
                    lvVideos.setAdapter(adapter);
                }
            });
        }
    }

    class CargarVideos extends AsyncTask<String, String, String> {
        /**
         * Stay "" when a field is empty or unparsable, and "" is what the server then receives.
         */
        String sFechaDesde = "";
        String sFechaHasta = "";
        JSONObject json;
        // The list of the search that created this task.
        final ArrayList<HashMap<String, String>> lista = videosList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (MainActivity.anunciosVisibles) { // Si tiene que visualizar la publicidad
                QuitamosAnuncioTop(); // Quitamos la publicidad del top
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli); // Cargamos la publicidad

                btContinuar.setVisibility(View.GONE); // ocultamos el botón continuar
                lanzarThread(); // lanzamos el Thread
            }

            llFiltros.setVisibility(View.GONE);
            llLista.setVisibility(View.GONE); // Ocultamos la lista
            llEspacioPubli.setVisibility(View.VISIBLE); // Visualizamos el espacio de la publicidad
            adProgress.setVisibility(View.VISIBLE); // Visualizamos el Progress de la publicidad
        }

        @Override
        protected String doInBackground(String... args) {
            int success = 0;
            SimpleDateFormat formatoVista = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Non-lenient, so an impossible day such as 31/02 throws instead of rolling into the
            // next month. The parsed value is re-sent as yyyy-MM-dd.
            formatoVista.setLenient(false);
            SimpleDateFormat formatoIso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date;
            Date date2;
            HashMap<String, String> params = new HashMap<>();
            JSONObject jsonObjectVideo;
            String sCodVideo;
            String sIdUsuario;
            String sNombreUsuario;
            String sTitulo;
            String sFechaYoutube;
            String sFechaPublicacion;
            HashMap<String, String> map_videos;

            // Cada fecha se convierte por separado para que una vacía no anule la otra
            try {
                date = formatoVista.parse(etFechaDesde.getText().toString());
                if (date != null) sFechaDesde = formatoIso.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                date2 = formatoVista.parse(etFechaHasta.getText().toString());
                if (date2 != null) sFechaHasta = formatoIso.format(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Construyendo los parametros
            params.put("Buscador", etBuscador.getText().toString());
            params.put("Fecha_Desde", sFechaDesde);
            params.put("Fecha_Hasta", sFechaHasta);

            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());

            // Obteniendo el objeto JSON
            json = jParser.makeHttpRequest(Urls.URL_VIDEOS, "GET", params);

            // Revisando la respuesta
            try {
                // With no response, success stays 0, videos stays null and the list is empty;
                // onPostExecute then shows the server warning.
                if (json != null) success = json.getInt("success");
                // Reset so a failed search shows the empty message rather than the previous
                // results.
                videos = null;

                if (success == 1) {
                    // A missing array or any missing field throws JSONException. That stops the
                    // loop but keeps the videos already added.
                    videos = json.getJSONArray("videos");

                    // Recorremos el Array de videos y le metemos a map_videos la información
                    for (int i = 0; i < videos.length(); i++) {
                        // Obtener objetos JSON de cada video
                        jsonObjectVideo = videos.getJSONObject(i);

                        // Recuperamos los valores del video
                        sCodVideo = jsonObjectVideo.getString("Cod_Video_Youtube");

                        sIdUsuario = jsonObjectVideo.getString("ID_Usuario_Youtube");
                        sNombreUsuario = jsonObjectVideo.getString("Nombre_Usuario_Youtube");

                        sTitulo = jsonObjectVideo.getString("Titulo_Video");
                        sFechaYoutube = jsonObjectVideo.getString("Fecha_Youtube");

                        sFechaPublicacion = jsonObjectVideo.getString("Fecha_Publicacion");

                        // Almacenamos los valores del video en un HashMap
                        map_videos = new HashMap<>();
                        map_videos.put("Cod_Video_Youtube", sCodVideo);

                        map_videos.put("ID_Usuario_Youtube", sIdUsuario);
                        map_videos.put("Nombre_Usuario_Youtube", sNombreUsuario);

                        map_videos.put("Titulo_Video", sTitulo);
                        map_videos.put("Fecha_Youtube", sFechaYoutube);

                        map_videos.put("Fecha_Publicacion", sFechaPublicacion);

                        // La imagen la recuperaremos en la ListAgapter mediante el CodVideo

                        // Agregando HashListas al arraylist de videos
                        lista.add(map_videos);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // A search started since then owns the screen.
            if (lista != videosList) return;
            // The warning does not stop the flow; the empty state below is still shown.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            if (MainActivity.anunciosVisibles) { // Si tiene anuncios
                bDatosCargados = true; // Indicamos que ya hemos cargado los datos

                // If the timer has not finished yet, it reveals the list itself when it does.
                if (bTiempoPubli) { // si se ha cumplido el tiempo de la Publi
                    // Decides whether the user must press Continue or the list appears on its own.
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar(); // Visualizamos el Boton Continuar
                    } else {
                        QuitamosPubliMediumYCargamosTop(); // Quitamos el Medium Anuncio y cargamos el TOP Anuncio
                    }
                }
            } else { // si no tiene anuncios
                // Without ads the list is revealed as soon as the data arrives.
                QuitamosPubliMediumYCargamosTop(); // Quitamos el Medium Anuncio y cargamos el TOP Anuncio
            }

            // The adapter is set even while the list is hidden, so it is ready when revealed.
            mostrarDatosEnLista();
        }
    }

    private void QuitamosAnuncioTop() {
        // Comprobamos si ya tiene anuncio
        if (adView != null) { // Si ya existía un anuncio
            // The top ad must be removed and destroyed here because the same adView field is
            // reused for the medium ad.
            llPubliTop.removeView(adView); // Elimina el anuncio anterior
            adView.destroy();
        }

        llPubliTop.setVisibility(View.GONE);
    }


    public void lanzarThread() {
        final int nBusquedaLanzada = nBusqueda;
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int nTiempoPublicidad = Parametros.getTiempoPubli();
                    int nMilisegundos;

                    // Sleeps in 100 ms steps, so the wait is rounded up to a multiple of 100. For
                    // example, 250 gives i = 0, 100, 200, which is 300 ms. A value of zero or less
                    // means no wait, and an interrupt only skips one step.
                    for (int i = 0; i < nTiempoPublicidad; i = i + 100) {
                        try {
                            nMilisegundos = 100;
                            sleep(nMilisegundos);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (nBusquedaLanzada != nBusqueda) return;

                            // Indicamos que ha pasado el tiempo
                            bTiempoPubli = true;

                            // Si ya se han carado los datos y ha pasado el tiempo
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar(); // Visualizamos el Boton Continuar
                                } else {
                                    QuitamosPubliMediumYCargamosTop(); // Quitamos el Medium Anuncio y cargamos el TOP Anuncio
                                }
                            }
                        });
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void botonContinuar() {
        btContinuar.setOnClickListener(view -> QuitamosPubliMediumYCargamosTop());
    }

    public void QuitamosPubliMediumYCargamosTop() {
        // Comprobamos si ya tiene anuncio
        if (adView != null) { // Si ya existía un anuncio
            // The medium ad is removed from llPubli before the adView field is reused for the top
            // ad.
            llPubli.removeView(adView); // Elimina el anuncio anterior
            adView.destroy();
        }

        if (getContext() != null) {
            // The cast requires the fragment's context to be an Activity.
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop); /* Ponemos la publicidad TOP*/
        }

        llEspacioPubli.setVisibility(View.GONE); // Ocultamos el espacio de la publicidad
        llLista.setVisibility(View.VISIBLE); // Visualizamos la lista de los videos

        // A null array and an empty one are treated alike, and the filters are opened so the user
        // can change the search.
        if (videos == null) {
            tvNoHayVideos.setVisibility(View.VISIBLE);
            lvVideos.setVisibility(View.GONE);
            llFiltros.setVisibility(View.VISIBLE);
        } else if (videos.length() == 0) {
            tvNoHayVideos.setVisibility(View.VISIBLE);
            lvVideos.setVisibility(View.GONE);
            llFiltros.setVisibility(View.VISIBLE);
        } else {
            tvNoHayVideos.setVisibility(View.GONE);
            lvVideos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows the button; the list stays hidden until it is pressed.
     */
    public void VisualizarBTContinuar() {
        adProgress.setVisibility(View.GONE); // Ocultamos el Progress de la publicidad
        btContinuar.setVisibility(View.VISIBLE); // Visualizamos el botón continuar
    }

}

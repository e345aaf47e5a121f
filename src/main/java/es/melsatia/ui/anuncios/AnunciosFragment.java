/*
 * Shows a list of ads fetched from a server, filtered by two spinners, and shows an ad banner
 * around each load. Each load runs CargarAnuncios: onPreExecute hides the list and, on ad cycles,
 * shows a medium rectangle ad and starts the timer in lanzarThread; doInBackground requests the
 * ads and fills anunciosList. Then onPostExecute and the timer each set a flag, and whichever
 * finishes second either shows the Continue button or calls quitamosPubliMediumYCargamosTop to
 * swap the medium ad for a top banner and reveal the list. The spinner choices live in the view
 * model held in a static MainActivity field, which doInBackground sends as request parameters.
 * Tapping a row opens AnuncioInfoFragment with that row's fields.
 */
package es.melsatia.ui.anuncios;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.ConvertirStringEnDateHour;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Variables;
import es.melsatia.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnunciosFragment extends Fragment {

    LinearLayout llEspacioPubli, llPubliTop, llPubli, llLista;
    Button btContinuar;
    ProgressBar adProgress;
    /**
     * Holds whichever ad view is current: the medium rectangle in llPubli during an ad cycle, then
     * the banner in llPubliTop; each removal destroys it before a new one is assigned.
     */
    private com.google.android.gms.ads.AdView adView;
    Spinner spTipoAnuncio, spTipoTrabajo;
    ListView lvAnuncios; TextView tvNoHayAnuncios;

    View view;
    /**
     * bTiempoPubli becomes true when the ad timer runs out and bDatosCargados when a load has
     * finished; the one set second triggers leaving the ad space, so the medium ad stays up both
     * for the configured time and until data arrives. Loads without a medium ad do not reset them,
     * so they keep what the earlier cycle set.
     */
    boolean bTiempoPubli, bDatosCargados;
    /**
     * True from onPreExecute to onPostExecute; while set, spinner changes update the view model
     * but start no new load.
     */
    boolean bIniciando;
    /**
     * Counts loads; quitamosPubliMediumYCargamosTop resets it to 1 once it reaches 5, so when each
     * load gets that far the medium ad shows on loads 1, 5, 9, 13 and so on.
     */
    int iCount = 0;
    boolean bSP1 = false, bSP2 = false;

    String[] arrayTiposAnuncio;
    String sSeleccionTipoAnuncio, sSeleccionTipoTrabajo;
    int intSeleccionTipoAnuncio, intSeleccionTipoTrabajo;

    JSONParser jParser = new JSONParser();
    /**
     * Array from the last response, or null when the last load failed; it decides between the list
     * and the empty message.
     */
    JSONArray anuncios = null;
    ArrayList<HashMap<String, String>> anunciosList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * The ad is destroyed and the reference dropped before the view goes, so a recreated view
     * starts without the old ad view.
     */
    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    /**
     * Order matters: configView binds the widgets that cargarSpinners uses, and the load is
     * started before the spinner listeners are attached, since execute runs onPreExecute at once
     * and sets bIniciando, so the selection callbacks the spinners fire later normally start no
     * second load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_anuncios, container, false);
        setHasOptionsMenu(true);
        // Created only once, scoped to the first fragment instance and kept in a static field;
        // later instances reuse it, so the filter choices survive leaving and reopening this
        // screen.
        if (MainActivity.anunciosViewModel == null) {
            MainActivity.anunciosViewModel = new ViewModelProvider(AnunciosFragment.this).get(AnunciosViewModel.class);
          }

        configView();

        cargarSpinners();

        anunciosList = new ArrayList<HashMap<String, String>>();

        new AnunciosFragment.CargarAnuncios().execute();

        prepararListenerSpinners();

        clickEnListaAnuncios();

        botonContinuar();
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the menu before this screen's menu is inflated,
        // with only the add item made visible.
        menu.clear();
        inflater.inflate(R.menu.menu_registro, menu);
        MenuItem item = menu.findItem(R.id.action_add);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens ReglasAnuncioFragment in content_frame; the back stack entry returns the user to
        // this list.
        if (item.getItemId() == R.id.action_add) {
            Fragment fragment = null;
            fragment = (Fragment) new ReglasAnuncioFragment();

            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fragment, "Reglas");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Reglas");
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }


    private void configView () {
        llEspacioPubli = (LinearLayout) view.findViewById(R.id.llEspacioPubli);
        llPubliTop = (LinearLayout) view.findViewById(R.id.llPubliTop);
        llPubli = (LinearLayout) view.findViewById(R.id.llPubli);
        llLista = (LinearLayout) view.findViewById(R.id.llLista);
        adProgress = (ProgressBar) view.findViewById(R.id.adProgress);
        btContinuar = (Button) view.findViewById(R.id.btContinuar);

        spTipoAnuncio = (Spinner) view.findViewById(R.id.spTipoAnuncio);
        spTipoTrabajo = (Spinner) view.findViewById(R.id.spTipoTrabajo);
        lvAnuncios = (ListView) view.findViewById(R.id.lvAnuncios);
        tvNoHayAnuncios = (TextView) view.findViewById(R.id.tvNoHayAnuncios);
    }


    /**
     * Fills both spinners and restores their positions from the view model. The selected text and
     * index are copied into fields right away, because the listeners only fire later.
     */
    private void cargarSpinners () {

        arrayTiposAnuncio = new String[]
                {
                        "Anuncio", "Se busca", "Se ofrece"
                };

        ArrayAdapter<String> adapterPuestos = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                arrayTiposAnuncio);
        adapterPuestos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adapterInstrumento = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                Variables.arrayPuestos);
        adapterInstrumento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoAnuncio.setAdapter(adapterPuestos);
        spTipoTrabajo.setAdapter(adapterInstrumento);
        spTipoAnuncio.setSelection(posicionEnArray(arrayTiposAnuncio, MainActivity.anunciosViewModel.getSeleccionTipoAnuncio()));
        spTipoTrabajo.setSelection(posicionEnArray(Variables.arrayPuestos, MainActivity.anunciosViewModel.getSeleccionTipoTrabajo()));

        sSeleccionTipoAnuncio = (String) spTipoAnuncio.getSelectedItem();
        sSeleccionTipoTrabajo = (String) spTipoTrabajo.getSelectedItem();

        intSeleccionTipoAnuncio = spTipoAnuncio.getSelectedItemPosition();
        intSeleccionTipoTrabajo = spTipoTrabajo.getSelectedItemPosition();

    }

    /**
     * Returns the index of valor, or 0 when it is null, empty or absent; "Se ofrece" in
     * arrayTiposAnuncio gives 2, while "" gives 0, the first entry.
     */
    private int posicionEnArray(String[] array, String valor) {
        if (valor == null || valor.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < array.length; i++) {
            if (valor.equals(array[i])) {
                return i;
            }
        }
        return 0;
    }

    private void prepararListenerSpinners () {
        spTipoAnuncio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int i, long id) {

                sSeleccionTipoAnuncio = arrayTiposAnuncio[i];
                intSeleccionTipoAnuncio = i;

                // The first entry is stored as an empty string rather than its text;
                // posicionEnArray maps it back to 0, and doInBackground sends it as the Tipo
                // parameter.
                if (i == 0) {
                    MainActivity.anunciosViewModel.setSeleccionTipoAnuncio("");
                } else {
                    MainActivity.anunciosViewModel.setSeleccionTipoAnuncio(sSeleccionTipoAnuncio);
                }

                // Reloads only when no load is running and bSP1 is false; otherwise bSP1 is
                // cleared and the choice waits in the view model for the next load.
                if (bIniciando == false && bSP1 == false) {

                    new AnunciosFragment.CargarAnuncios().execute();

                } else {
                    bSP1 = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        spTipoTrabajo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int i, long id) {

                sSeleccionTipoTrabajo = Variables.arrayPuestos[i];
                intSeleccionTipoTrabajo = i;

                // Same handling as the first spinner, here for Tipo_Trabajo with
                // Variables.arrayPuestos and bSP2.
                if (i == 0) {
                    MainActivity.anunciosViewModel.setSeleccionTipoTrabajo("");
                } else {
                    MainActivity.anunciosViewModel.setSeleccionTipoTrabajo(sSeleccionTipoTrabajo);
                }

                if (bIniciando == false && bSP2 == false) {

                    new AnunciosFragment.CargarAnuncios().execute();

                } else {
                    bSP2 = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }


    private void clickEnListaAnuncios () {
        lvAnuncios.setOnItemClickListener((parent, view, i, id) -> {

            // The row's text views hold every field the adapter wrote, so the details are read
            // back from the clicked row; this lambda's view is the row, not the fragment's view
            // field.
            String sIDAnuncio = ((TextView) view.findViewById(R.id.tvIDAnuncio)).getText().toString();
            String sTipoAnuncio = ((TextView) view.findViewById(R.id.tvTipoAnuncio)).getText().toString();
            String sTipoTrabajo = ((TextView) view.findViewById(R.id.tvTipoTrabajo)).getText().toString();
            String sVisitas = ((TextView) view.findViewById(R.id.tvVisitasAnuncio)).getText().toString();
            String sFecha = ((TextView) view.findViewById(R.id.tvFecha)).getText().toString();

            String sNombre = ((TextView) view.findViewById(R.id.tvNombreAnuncio)).getText().toString();
            String sEmail = ((TextView) view.findViewById(R.id.tvEmailAnuncio)).getText().toString();
            String sTelefono = ((TextView) view.findViewById(R.id.tvTelefonoAnuncio)).getText().toString();
            String sWeb = ((TextView) view.findViewById(R.id.tvWebAnuncio)).getText().toString();
            String sVideo = ((TextView) view.findViewById(R.id.tvVideoAnuncio)).getText().toString();
            String sTituloVideo = ((TextView) view.findViewById(R.id.tvTituloVideo)).getText().toString();
            String sImagenVideo = ((TextView) view.findViewById(R.id.tvImagenVideo)).getText().toString();
            String sComentario = ((TextView) view.findViewById(R.id.tvComentarioAnuncio)).getText().toString();
            String sEnlace = ((TextView) view.findViewById(R.id.tvEnlace)).getText().toString();


            // Keys match those used in doInBackground; Fecha is the yyyy-MM-dd HH:mm value from
            // tvFecha, not the formatted date.
            Bundle datos = new Bundle();
            datos.putString("ID_Anuncio", sIDAnuncio);
            datos.putString("Tipo_Anuncio", sTipoAnuncio);
            datos.putString("Tipo_Trabajo", sTipoTrabajo);
            datos.putString("Visitas", sVisitas);
            datos.putString("Fecha", sFecha);
            datos.putString("Nombre", sNombre);
            datos.putString("Email", sEmail);
            datos.putString("Telefono", sTelefono);
            datos.putString("Web", sWeb);
            datos.putString("Video", sVideo);
            datos.putString("Titulo_Video", sTituloVideo);
            datos.putString("Imagen_Video", sImagenVideo);
            datos.putString("Comentario", sComentario);
            datos.putString("Enlace", sEnlace);


            Fragment fragment = null;
            fragment = (Fragment) new AnuncioInfoFragment();
            fragment.setArguments(datos);

            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fragment, "Información Anuncio");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Información Anuncio");
                }
            }
        });
    }

    /**
     * A new adapter is built on each load because doInBackground replaces anunciosList with a new
     * list, which an existing adapter would not see.
     */
    private void mostrarDatosEnLista () {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null) {
                    ListAdapterAnuncios adapterAnuncios = new ListAdapterAnuncios(getActivity(), anunciosList);
                    lvAnuncios.setAdapter(adapterAnuncios);
                }
            });
        }

    }

    /**
     * Clears the top banner before a medium ad is loaded into llPubli.
     */
    private void QuitamosAnuncioTop () {
        if (adView != null) {
            llPubliTop.removeView(adView);
            adView.destroy();
        }

        llPubliTop.setVisibility(View.GONE);
    }

    public void lanzarThread() {
        try {

            Thread thread = new Thread() {
                public void run() {

                    int iTiempoPubli = Parametros.getTiempoPubli();

                    // Waits in 100 ms sleeps, rounding up: a time of 3000 runs 30 sleeps and 250
                    // runs 3, so 300 ms; zero or less waits not at all. An interrupt is only
                    // logged and the loop goes on.
                    for (int i = 0; i < iTiempoPubli; i = i + 100) {
                        try {
                            sleep(100);

                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                    // The flag and the follow-up run on the UI thread, so they are ordered with
                    // onPostExecute's check of bTiempoPubli; without an activity only the flag is
                    // set.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            bTiempoPubli = true;
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    quitamosPubliMediumYCargamosTop();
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
        btContinuar.setOnClickListener(view -> {
            quitamosPubliMediumYCargamosTop();

        });
    }

    /**
     * Reached from the timer or onPostExecute once both are done, from the Continue button, or
     * straight from onPostExecute when ads are hidden. On ad cycles it swaps the medium ad for a
     * banner in llPubliTop sized by AdMob.getAdSize; resetting iCount at 5 or more spaces the next
     * medium ad four loads later.
     */
    public void quitamosPubliMediumYCargamosTop () {

        if (iCount == 1 || iCount >= 5) {
            if (adView != null) {
                llPubli.removeView(adView);
                adView.destroy();
            }
            if (getContext() != null) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
            }

        }

        if (iCount >= 5) {
            iCount = 1;
        }

        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        // Null after a failed load or empty array: both show the empty message instead of the
        // list.
        if (anuncios == null) {
            tvNoHayAnuncios.setVisibility(View.VISIBLE);
            lvAnuncios.setVisibility(View.GONE);
        } else if (anuncios.length() == 0) {
            tvNoHayAnuncios.setVisibility(View.VISIBLE);
            lvAnuncios.setVisibility(View.GONE);
        } else {
            tvNoHayAnuncios.setVisibility(View.GONE);
            lvAnuncios.setVisibility(View.VISIBLE);
        }
    }


    public void VisualizarBTContinuar() {
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }


    /**
     * Each instance runs once; every reload creates a new one. onPreExecute and onPostExecute run
     * on the UI thread, doInBackground on a worker thread.
     */
    class CargarAnuncios extends AsyncTask<String, String, String> {

        private static final String PHP_EMAIL = "Email";

        private String url_user = Urls.URL_ANUNCIOS;

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            bIniciando = true;
            iCount++;

            if (MainActivity.anunciosVisibles) {
                // The medium ad is shown on the first load and again from the fifth one on
                if (iCount == 1 || iCount >= 5) {
                    // Both flags are reset only on ad cycles, so the list waits for the timer
                    // started below as well as for the data.
                    bDatosCargados = false;
                    bTiempoPubli = false;

                    QuitamosAnuncioTop();

                    adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);

                    lanzarThread();

                }
                btContinuar.setVisibility(View.GONE);
            }

            // The list is hidden and the progress bar shown on every load, ad cycle or not;
            // quitamosPubliMediumYCargamosTop reverses this.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
            adProgress.setVisibility(View.VISIBLE);


        }

        protected String doInBackground(String... args) {
            int success;

            HashMap<String, String> params = new HashMap<String, String>();

            // Filters come from the view model, so the first entry of a spinner is sent as an
            // empty string, or null if never set.
            params.put("Tipo", MainActivity.anunciosViewModel.getSeleccionTipoAnuncio());
            params.put("Tipo_Trabajo", MainActivity.anunciosViewModel.getSeleccionTipoTrabajo());




            json = jParser.makeHttpRequest(url_user, "GET", params);

            try {


                // A null response counts as failure, and a missing success key throws
                // JSONException into the catch below.
                success = json != null ? json.getInt("success") : 0;

                // Cleared before parsing, so a failed load leaves no ads; a JSONException inside
                // the loop keeps the rows parsed so far.
                anuncios = null;
                anunciosList = new ArrayList<HashMap<String, String>>();

                if (success == 1) {

                    anuncios = json.getJSONArray("anuncios");

                    ConvertirStringEnDateHour stringEnDateHour = new ConvertirStringEnDateHour();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                    Funciones funciones = new Funciones();

                    for (int i = 0; i < anuncios.length(); i++) {
                        JSONObject c = anuncios.getJSONObject(i);

                        String sIDAnuncio = c.getString("ID");
                        String sTipo = c.getString("Tipo");
                        String sTipoTrabajo = c.getString("Tipo_Trabajo");
                        // Fecha is parsed twice: once for the fixed yyyy-MM-dd HH:mm form passed
                        // to the detail screen, once for the display form from
                        // Funciones.formatearFecha.
                        String sFecha = dateFormat.format(stringEnDateHour.getDate(c.getString("Fecha")));
                        String sFechaFormateada = funciones.formatearFecha(stringEnDateHour.getDate(c.getString("Fecha")));
                        String sNombre = c.getString("Nombre");
                        String sEmail = c.getString(PHP_EMAIL);
                        String sTelefono = c.getString("Telefono");
                        String sWeb = c.getString("Web");
                        String sVideo = c.getString("Video");
                        String sTituloVideo = c.getString("Titulo_Video");
                        String sImagenVideo = c.getString("Imagen_Video");
                        String sComentario = c.getString("Comentario");
                        String sVisitas = c.getString("Visitas");
                        String sEnlace = c.getString("Enlace");


                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("ID_Anuncio", sIDAnuncio);
                        map.put("Tipo_Anuncio", sTipo);
                        map.put("Tipo_Trabajo", sTipoTrabajo);
                        map.put("Fecha", sFecha);
                        map.put("Fecha_Formateada", sFechaFormateada);
                        map.put("Nombre", sNombre);
                        map.put("Email", sEmail);
                        map.put("Telefono", sTelefono);
                        map.put("Web", sWeb);
                        map.put("Video", sVideo);
                        map.put("Titulo_Video", sTituloVideo);
                        map.put("Imagen_Video", sImagenVideo);
                        map.put("Comentario", sComentario);
                        map.put("Visitas", sVisitas);
                        map.put("Enlace", sEnlace);

                        anunciosList.add(map);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            // Stops if the fragment was detached during the request. A null response shows the
            // server notice, but the screen is still updated, with an empty list.
            if (!isAdded()) return;
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }


            // With ads visible the list waits for bTiempoPubli too, or the timer finishes the job;
            // with ads hidden it is shown at once.
            if (MainActivity.anunciosVisibles) {
                bDatosCargados = true;

                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        quitamosPubliMediumYCargamosTop();
                    }
                }

            } else {
                quitamosPubliMediumYCargamosTop();
            }

            bIniciando = false;

            mostrarDatosEnLista();
        }
    }

}

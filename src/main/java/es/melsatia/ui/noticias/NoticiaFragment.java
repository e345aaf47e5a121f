/*
 * Shows one publication, either a news item or an announcement ("comunicado"), fetched from the
 * server by its ID. onCreateView binds the views and reads the arguments, then starts
 * GetDatosNoticia or GetDatosComunicado depending on which ID was passed. The task fills the
 * fragment's string fields on a background thread. Its onPostExecute either calls mostrarDatos,
 * which renders those fields and enables the share menu, or shows an error and goes back. Click
 * listeners are attached before the data arrives and read the fields only when tapped. When opened
 * from the admin area, a delete button posts a removal request through EliminarNoticia.
 */
package es.melsatia.ui.noticias;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.AmpliarImagen;
import es.melsatia.ConvertirStringEnDateHour;
import es.melsatia.Funciones;
import es.melsatia.ImageLoader;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.VideoPlayer;
import es.melsatia.ui.componentes.ComponenteInfoFragment;
import es.melsatia.ui.formaciones.TabFormacionFragment;
import es.melsatia.Urls;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The s-prefixed String fields are the shared state of this fragment: the async tasks write them
 * in doInBackground and the UI-thread methods (mostrarDatos, click listeners, menu callbacks) read
 * them afterwards, so most of them stay null until a task has succeeded.
 */
public class NoticiaFragment extends Fragment {

    // ImageLoader
    public ImageLoader imageLoader;
    // ID Noticia, ID Comunicado y Origen
    String sIdNoticia, sIdComunicado, sOrigen;
    // ID formación, tipo formación y nombre formación
    String sIdFormacion, sTipoFormacion, sNombreFormacion;
    // Componente
    String sIdComponente, sNombreComponente, sApellidosComponente, sAliasComponente, sPuestoComponente, sNumeroUpdateComp;
    // Datos noticia
    String sTipoNoticia, sTitular, sFoto, sVideo, sTituloVideo, sUrlImagenVideo, sTexto, sFechaPublicacion, sEnlace, sNumeroUpdate;
    // URL de foto
    String URL_Foto = "";

    // AdMob
    private AdView adView;
    // Componentes de la vista
    LinearLayout llPubli, llCargandoDatos, llPublicacion, llEliminarNoticia, llFormacion;
    ImageView ivImagen, ivImagenVideo, ivIcono;
    FrameLayout flImagenVideo;
    TextView tvTitular, tvFechaPublicacion, tvFormacion, tvTexto;
    WebView wvTexto;
    ImageButton ibYoutube;
    Button btEliminarNoticia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: configView must bind the views before any listener is attached, and
     * getDatosBundle must run before the ID checks that pick which task to start. If neither ID is
     * in the arguments, no task runs and the loading panel stays on screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_noticia, container, false);

        // Configurar View
        configView(rootView);
        // Obtener datos Bundle
        getDatosBundle();
        // Cargar anuncio
        cargarAnuncio();

        // Iniciar GetDatosNoticia o GetDatosComunicado según los datos Bundle entregados
        if (sIdNoticia != null) {
            // When both IDs are present, the news ID wins and the announcement ID is ignored.
            new GetDatosNoticia().execute();
        } else if (sIdComunicado != null) {
            new GetDatosComunicado().execute();
        }

        // Clic en imagen
        clickImagenAmpliar();
        // Clic en icono y texto formación
        clickEnFormacion();
        // Clic en imagen video de Youtube
        clickEnImagenYoutube();
        // Clic en botón play de video de Youtube
        clickEnBotonYoutube();

        return rootView;
    }

    /**
     * Looks up every view of fragment_noticia, configures the WebView that renders the HTML text,
     * and sets the initial "loading" visibility state.
     */
    private void configView(View rootView) {
        llPubli = (LinearLayout) rootView.findViewById(R.id.llPubli);
        llCargandoDatos = (LinearLayout) rootView.findViewById(R.id.llCargandoDatos);
        llPublicacion = (LinearLayout) rootView.findViewById(R.id.llPublicacion);
        llEliminarNoticia = (LinearLayout) rootView.findViewById(R.id.llEliminarNoticia);
        flImagenVideo = (FrameLayout) rootView.findViewById(R.id.flImagenVideo);
        llFormacion = (LinearLayout) rootView.findViewById(R.id.llFormacion);
        ivImagen = (ImageView) rootView.findViewById(R.id.ivImagen);
        ivImagenVideo = (ImageView) rootView.findViewById(R.id.ivImagenVideo);
        tvTitular = (TextView) rootView.findViewById(R.id.tvTitular);
        wvTexto = (WebView) rootView.findViewById(R.id.wvTexto);
        tvFechaPublicacion = (TextView) rootView.findViewById(R.id.tvFechaPublicacion);
        ivIcono = (ImageView) rootView.findViewById(R.id.ivIcono);
        tvFormacion = (TextView) rootView.findViewById(R.id.tvFormacion);
        tvTexto = (TextView) rootView.findViewById(R.id.tvTexto);
        ibYoutube = (ImageButton) rootView.findViewById(R.id.ibYoutube);
        btEliminarNoticia = (Button) rootView.findViewById(R.id.btEliminarNoticia);

        // Configurar WebView (Todas las versiones)
        WebSettings webSettings;
        webSettings = wvTexto.getSettings();
        wvTexto.setFocusable(true);
        wvTexto.setFocusableInTouchMode(true);
        webSettings.setJavaScriptEnabled(true);                               //Enabled Javascript
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);                  //No cargar cache
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // This second setCacheMode call replaces the LOAD_NO_CACHE set a few lines above, so the
        // WebView ends up with LOAD_DEFAULT.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);                   //Carga Caché automática
        webSettings.setLoadsImagesAutomatically(true);

        // setMixedContentMode only exists from API 21, so the call is guarded to keep older
        // devices from hitting a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // API 21+ >
        }

        wvTexto.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Ocultamos llPublicación hasta cargar datos
        llPublicacion.setVisibility(View.GONE);
        // The loading panel stays visible until mostrarDatos swaps it for llPublicacion. The
        // delete panel stays hidden unless the origin turns out to be "ADMIN".
        llCargandoDatos.setVisibility(View.VISIBLE);
        // Ocultamos llEliminarNoticia hasta saber si se puede editar
        llEliminarNoticia.setVisibility(View.GONE);

    }

    /**
     * The ad is only created when MainActivity.anunciosVisibles is set. Otherwise adView stays
     * null, and onResume, onPause and onDestroyView skip it through their null checks.
     */
    private void cargarAnuncio() {
        // Cargar anuncio AdMob
        if (MainActivity.anunciosVisibles) {
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
        }
    }

    /**
     * Either ID may be absent, leaving that field null, which is what onCreateView tests. sOrigen
     * is later compared with "ADMIN" in several places to switch on the admin-only behaviour.
     */
    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Obtenemos ID de la Noticia y/o ID de Comunicado del Bundle y origen
            sIdNoticia = bundle.getString("ID_Noticia");
            sIdComunicado = bundle.getString("ID_Comunicado");
            sOrigen = bundle.getString("Origen");
        }
    }

    /**
     * This only runs after a task's onPostExecute has called setHasOptionsMenu(true), so
     * sTipoNoticia is already set. Sharing is offered only for "Noticia" and "Comunicado" outside
     * the admin origin. Any other type, for example "Estado", hides it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_share);
        if (sTipoNoticia.equals("Noticia") || sTipoNoticia.equals("Comunicado")) {
            if (sOrigen.equals("ADMIN")) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        } else {
            item.setVisible(false);
        }
    }

    /**
     * Copies the downloaded fields into the views. For each optional field, both an empty string
     * and the literal text "null" count as missing, and the matching view is hidden or given a
     * fallback.
     */
    private void mostrarDatos() {
        //
        // Mostrar Imagen
        //
        if (sFoto.equals("") || sFoto.equals("null")) {
            ivImagen.setVisibility(View.GONE);
        } else {
            ivImagen.setVisibility(View.VISIBLE);
            // Actualizamos URL global
            if (sFoto.startsWith("http")) {
                // The update number is appended as a lastMod query parameter so the URL changes
                // whenever the server's update counter changes. For example, sFoto "a.jpg" on a
                // Comunicado with sNumeroUpdate "3" becomes Urls.URL_DOMINIO +
                // "img/comunicados/a.jpg?lastMod=3". An sFoto that starts with "http" is used as a
                // full URL with only the suffix added.
                URL_Foto = sFoto+"?lastMod="+sNumeroUpdate;
            } else if (sTipoNoticia.equals("Comunicado")) {
                URL_Foto = Urls.URL_DOMINIO + "img/comunicados/" + sFoto+"?lastMod="+sNumeroUpdate;
            } else {
                URL_Foto = Urls.URL_DOMINIO + "img/noticias/" + sFoto+"?lastMod="+sNumeroUpdate;
            }
            // URL_Foto is kept in a field because clickImagenAmpliar passes the same URL to the
            // full-screen image fragment.
            imageLoader = new ImageLoader(getContext());
            // Instanciamos ImageLoader, situamos la imagen cuando la descargue.
            imageLoader.DisplayImagenNoticia(URL_Foto, ivImagen);
        }

        //
        // Mostrar Titular
        //
        if (sTitular.equals("") || sTitular.equals("null")) {
            tvTitular.setVisibility(View.GONE);
        } else {
            tvTitular.setText(sTitular);
            tvTitular.setVisibility(View.VISIBLE);
        }

        //
        // Mostrar Texto de la Noticia
        //
        if (sTipoNoticia.equals("Noticia") || sTipoNoticia.equals("Comunicado")) {
            // Only "Noticia" and "Comunicado" texts are treated as HTML and rendered in the
            // WebView. Other types, such as a formation "Estado", go to the plain TextView in the
            // else branch.
            String mimeType = "text/html";
            String encoding = "UTF-8";
            // Optimizar texto para Webview y mostrar
            String bgColor = "background='#00000000'"; // Transparente
            // txtcolor is chosen from the night-mode bits of the current configuration, so the
            // text contrasts with the transparent background. With UI_MODE_NIGHT_UNDEFINED it
            // stays empty, and the wrapper below emits color='' and link=''. The server text is
            // then wrapped in an html/body/font/div envelope that adds link styles, that colour
            // and justified alignment before it is loaded.
            String txtcolor = "";

            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:   // NIGHT MODE (Oscuro - Literal Blanco)
                    txtcolor = "white";                 //Literal Blanco
                    break;
                case Configuration.UI_MODE_NIGHT_NO:    // DAY MODE (Claro - Literal Negro)
                    txtcolor = "black";                 // Literal Negro
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }

            // Indicamos estilos color a text --> "<font color='" + txtcolor + "'>" + text + "</font>"
            // Indicamos alineación de texto justificado --> <div align='justify'>
            sTexto = "<html>" +
                    "<style>" +
                    ".texto_comunicado .intro_comunicado div { padding: 10px 0;\t}" +
                    "a { color: #aaa; text-decoration: none; }" +
                    " a:link { color: #E73C32; }" +
                    "</style> " +
                    "<body " + bgColor + " link='" + txtcolor + "'>" +
                    "<font color='" + txtcolor + "'>" +
                    "<div align='justify'>" +
                    sTexto +
                    "</div>" +
                    "</font>" +
                    "</body>" +
                    "</html>";
            // Cargamos el HTML en la vista
            wvTexto.loadDataWithBaseURL("", sTexto, mimeType, encoding, "");
            // Indicamos que el Fondo es transparente
            wvTexto.setBackgroundColor(0x00000000);
            // Indicamos que se muestra el componente WebView y ocultamos el TextView (usado para estado)
            wvTexto.setVisibility(View.VISIBLE);
            // The WebView and the TextView share the text slot, so exactly one of them is visible
            // at a time.
            tvTexto.setVisibility(View.GONE);

        } else {
            // Non-HTML types show sTexto verbatim, so any markup in it appears as plain
            // characters.
            tvTexto.setText(sTexto);
            tvTexto.setVisibility(View.VISIBLE);
            wvTexto.setVisibility(View.GONE);
        }

        //
        // Mostrar Fecha Publicación
        //
        if (sFechaPublicacion.equals("") || sFechaPublicacion.equals("null")) {
            // A publication without a date is treated as not yet reviewed, and a "pending review"
            // label with its own colour replaces the date.
            tvFechaPublicacion.setText(getString(R.string.pendiente_revision_mayus));
            tvFechaPublicacion.setTextColor(getResources().getColor(R.color.noticia_pendiente_revision));

        } else {
            Funciones funciones = new Funciones();
            // The string is parsed into a Date so it can be both compared with the current time
            // and reformatted by Funciones.formatearFecha for display.
            Date date = new ConvertirStringEnDateHour().getDate(sFechaPublicacion);

            // Si el origen (acceso) es desde el menú Admin, mostramos si la publicación ya está lanzada o no.
            if (sOrigen.equals("ADMIN")) {
                // Admin-only colouring: a date still in the future marks a scheduled publication,
                // and anything at or before now is shown as published. Outside admin the date
                // keeps the layout's colour.
                Date currentDate = new Date();
                if (currentDate.before(date)) {
                    tvFechaPublicacion.setTextColor(getResources().getColor(R.color.noticia_programada));
                } else {
                    tvFechaPublicacion.setTextColor(getResources().getColor(R.color.noticia_publicada));
                }
            }
            tvFechaPublicacion.setText(funciones.formatearFecha(date));
        }

        //
        // Mostrar Formación o Componente
        //
        if (sTipoNoticia.equals("Noticia") || sTipoNoticia.equals("Estado")) {
            // Formación (Noticia o Estado)
            Procedimientos.setIconTipoFormacion(sTipoFormacion, ivIcono);
            // The icon picked by setIconTipoFormacion is replaced by the app launcher icon, and
            // the label by the app name, when the publication has no formation type.
            if (sTipoFormacion.equals("") || sTipoFormacion.equals("null")) {
                ivIcono.setImageResource(R.mipmap.ic_launcher);
                tvFormacion.setText(getString(R.string.app_name));

            } else {
                // For type "Artista" only the name is shown. Any other type is prefixed, so type
                // "Banda" with name "X" reads "Banda X".
                if (sTipoFormacion.equals("Artista")) {
                    tvFormacion.setText(sNombreFormacion);
                } else {
                    tvFormacion.setText(sTipoFormacion + " " + sNombreFormacion);
                }
            }
        } else if (sTipoNoticia.equals("Comunicado")) {
            // Puesto e imagen de Componentes
            Procedimientos.setIconPuestoComponente(sPuestoComponente, ivIcono);
            // The component's alias, when present, is appended in parentheses after the full name.
            if (sAliasComponente.equals("") || sAliasComponente.equals("null")) {
                tvFormacion.setText(sNombreComponente + " " + sApellidosComponente);
            } else {
                tvFormacion.setText(sNombreComponente + " " + sApellidosComponente + " (" + sAliasComponente + ")");
            }
        }

        //
        // Video Youtube
        //
        if (sVideo != null && sTituloVideo != null && sUrlImagenVideo != null) {
            // The video thumbnail frame is shown only when the code, title and thumbnail URL are
            // all non-empty and not "null". If any of them was never assigned, the whole block is
            // skipped and the frame keeps its layout visibility.
            if (sVideo.equals("") || sVideo.equals("null")
                    || sTituloVideo.equals("") || sTituloVideo.equals("null")
                    || sUrlImagenVideo.equals("") || sUrlImagenVideo.equals("null")) {

                flImagenVideo.setVisibility(View.GONE);
            } else {
                // Mostramos el Frame imagen Youtube (flImagenVideo) y descargamos la miniatura del vídeo
                flImagenVideo.setVisibility(View.VISIBLE);

                imageLoader = new ImageLoader(getContext());
                // Instanciamos ImageLoader, situamos la imagen cuando la descargue.
                imageLoader.DisplayImagenNoticia(sUrlImagenVideo, ivImagenVideo);
            }
        }

        // Ocultamos llCargandoDatos y situamos los datos en la vista
        llCargandoDatos.setVisibility(View.GONE);
        // Swaps the loading indicator for the filled content, completing the state prepared in
        // configView.
        llPublicacion.setVisibility(View.VISIBLE);

        // Si viene origen de ADMIN: mostrar btEliminarNoticia
        if (sOrigen.equals("ADMIN")) {
            // The delete listener is attached only here, so the button can only act after the data
            // has loaded and only for the admin origin.
            llEliminarNoticia.setVisibility(View.VISIBLE);
            botonEliminarNoticia();
        }

    }

    /**
     * Asks for confirmation in a non-cancelable dialog. Only "yes" starts EliminarNoticia, and
     * "no" just closes the dialog.
     */
    private void botonEliminarNoticia() {
        btEliminarNoticia.setOnClickListener(v -> {
            if (getContext() != null) {
                AlertDialog.Builder dialogEliminar = new AlertDialog.Builder(getContext());
                dialogEliminar.setTitle(getString(R.string.adialog_eliminar_publicacion));
                dialogEliminar.setMessage(getString(R.string.adialog_eliminar_noticia_estas_seguro));
                dialogEliminar.setCancelable(false);
                dialogEliminar.setPositiveButton(getString(R.string.bt_si), (dialog, which) -> new EliminarNoticia().execute());
                dialogEliminar.setNegativeButton(getString(R.string.bt_no), (dialog, which) -> dialog.cancel());
                dialogEliminar.show();
            }
        });
    }

    /**
     * Opens the picture full screen by replacing content_frame with AmpliarImagen on the back
     * stack, so Back returns to this publication. The description text depends on the type: a
     * headline for news or announcements, formation and date for anything else.
     */
    private void clickImagenAmpliar() {
        // Clic en la imagen
        ivImagen.setOnClickListener(v -> {
            // Si el tag de la imagen es "1", la imagen está descargada y no en "Cargando".
            if (ivImagen.getTag().equals("1")) {
                Bundle datosNoticiaAmpliarImagen = new Bundle();
                datosNoticiaAmpliarImagen.putString("URL", URL_Foto);
                datosNoticiaAmpliarImagen.putString("Origen", sOrigen);
                if (sTipoNoticia.equals("Noticia") || sTipoNoticia.equals("Comunicado")) {
                    datosNoticiaAmpliarImagen.putString("Descripcion_Contenido", "Imagen de la noticia " + sTitular);
                } else {
                    datosNoticiaAmpliarImagen.putString("Descripcion_Contenido", "Imagen del estado de " + sTipoFormacion + " " + sNombreFormacion + " (" + sFechaPublicacion + ")");
                }
                // Any exception while building or committing the transaction is printed and
                // otherwise ignored, so a failed tap leaves the current screen unchanged.
                try {
                    AmpliarImagen ampliarImagenfragment = new AmpliarImagen();
                    ampliarImagenfragment.setArguments(datosNoticiaAmpliarImagen);
                    if (getActivity() != null) {
                        FragmentManager ampliarImagenFragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction ampliarImagenFragmentTransaction = ampliarImagenFragmentManager.beginTransaction();
                        ampliarImagenFragmentTransaction.addToBackStack(null);
                        ampliarImagenFragmentTransaction.replace(R.id.content_frame, ampliarImagenfragment, "Ampliar Imagen");
                        ampliarImagenFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ampliarImagenFragmentTransaction.commit();
                        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                        if (actionBar != null) actionBar.setTitle("Ampliar Imagen");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * For an announcement, a tap opens the author component's info. For other types, it opens the
     * formation's tabs only when sIdFormacion is not "", "null" or "0". Otherwise the tap does
     * nothing.
     */
    private void clickEnFormacion() {
        llFormacion.setOnClickListener(v -> {
            if (sTipoNoticia.equals("Comunicado")) {
                Bundle datosComponente = new Bundle();
                datosComponente.putString("ID_Componente", sIdComponente);
                datosComponente.putString("Nombre_Componente", sNombreComponente);
                datosComponente.putString("Puesto_Componente", sPuestoComponente);
                datosComponente.putString("Numero_Update", sNumeroUpdateComp);
                ComponenteInfoFragment componenteInfoFragment = new ComponenteInfoFragment();
                componenteInfoFragment.setArguments(datosComponente);
                // Abrir fragment: Info Componente
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.content_frame, componenteInfoFragment, "Componente");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) actionBar.setTitle("Componente");
                }
            } else if (!sIdFormacion.equals("") && !sIdFormacion.equals("null") && !sIdFormacion.equals("0")) {
                Bundle datosFormacion = new Bundle();
                datosFormacion.putString("ID_Formacion", sIdFormacion);
                datosFormacion.putString("Tipo_Formacion", sTipoFormacion);
                datosFormacion.putString("Nombre_Formacion", sNombreFormacion);
                TabFormacionFragment tabFormacionFragment = new TabFormacionFragment();
                tabFormacionFragment.setArguments(datosFormacion);
                // Abrir fragment Tab Formación
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.content_frame, tabFormacionFragment, sTipoFormacion + " " + sNombreFormacion);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) actionBar.setTitle(sTipoFormacion + " " + sNombreFormacion);
                }
            }

        });
    }

    /**
     * The thumbnail and the play button below share lanzarVideo, so both start the same player.
     */
    private void clickEnImagenYoutube() {
        // Clic en imagen de video en Youtube
        ivImagenVideo.setOnClickListener(v -> lanzarVideo());
    }

    private void clickEnBotonYoutube() {
        // Clic play de video en Youtube
        ibYoutube.setOnClickListener(v -> lanzarVideo());
    }

    /**
     * Passes the stored video code and title to VideoPlayer. The ad panel is hidden while the
     * player is open, and onResume shows it again when an ad exists.
     */
    private void lanzarVideo() {
        Intent mostrarVideo = new Intent(getContext(), VideoPlayer.class);
        mostrarVideo.putExtra("Cod_Video_Youtube", sVideo);
        mostrarVideo.putExtra("Titulo_Video", sTituloVideo);
        startActivity(mostrarVideo);
        // Si anuncios visibles, ocultar llPubli
        if (MainActivity.anunciosVisibles) {
            llPubli.setVisibility(View.GONE);
        }
    }

    //////////////////////////////////////////
    /// Crear Menú (Menu opciones ActionBar)
    /////////////////////////////////////////
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so only the share action from
        // menu_share is shown while this fragment is active.
        menu.clear();
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    //////////////////////////////////////////
    /// FIN Crear Menú (Menu opciones ActionBar)
    /////////////////////////////////////////

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares the publication's link as plain text through the system chooser. The super result
        // is returned, so the item is not reported as consumed here.
        if (item.getItemId() == R.id.action_share) {
            Intent myIntentShare = new Intent(Intent.ACTION_SEND);
            myIntentShare.setType("text/plain");
            myIntentShare.putExtra(Intent.EXTRA_TEXT, sEnlace);
            startActivity(Intent.createChooser(myIntentShare, "Orquestas de Galicia"));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Obtiene del servidor los datos de la noticia
     */
    class GetDatosNoticia extends AsyncTask<String, String, String> {

        /**
         * json and success are read by onPostExecute on the UI thread. success starts at 0, so
         * anything other than a reply with success 1 is handled as a failure.
         */
        JSONObject json;
        int success = 0;

        JSONParser jsonParser = new JSONParser();

        /**
         * The fragment may be detached while this runs, so activity- and context-based parameters
         * are only added when they are still available. The ID and the OS version are always sent.
         */
        protected String doInBackground(String... params) {

            // Llenamos parámetros y mandamos los datos al servidor
            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("ID_Noticia", sIdNoticia);

            if (getActivity() != null) {
                parametros.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                parametros.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            }
            if (getContext() != null) {
                parametros.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            parametros.put("Version_OS", "" + Funciones.getVersionOS());

            // A null result from makeHttpRequest is what onPostExecute treats as a server problem.
            json = jsonParser.makeHttpRequest(Urls.URL_NOTICIA_DATOS, "GET", parametros);

            if (json != null) {
                try {
                    success = json.getInt("success");

                    // Fields are copied into the fragment only on success. If a key is missing,
                    // getString throws, and the fields after it keep their previous values.
                    if (success == 1) {
                        // Tipo de Noticia, ID Formación, Tipo Formación, Nombre Formación
                        sTipoNoticia = json.getString("Tipo_Noticia");
                        sIdFormacion = json.getString("ID_Formacion");
                        sTipoFormacion = json.getString("Tipo_Formacion");
                        sNombreFormacion = json.getString("Nombre_Formacion");
                        // Datos entregados por el servidor
                        sTitular = json.getString("Titular_Noticia");
                        sFoto = json.getString("Foto_Noticia");
                        // Datos Video
                        sVideo = json.getString("Video_Noticia");
                        sTituloVideo = json.getString("Titulo_Video_Noticia");
                        sUrlImagenVideo = json.getString("Imagen_Video_Noticia");
                        // Datos entregados por el servidor
                        sTexto = json.getString("Texto_Noticia");
                        sFechaPublicacion = json.getString("Fecha_Publicacion_Noticia");
                        sEnlace = json.getString("Enlace_Noticia");
                        sNumeroUpdate = json.getString("Numero_Update_Noticia");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * isAdded guards against a fragment that was removed while the request ran. A null reply
         * shows the server-problem notice first, and then, because success is still 0, also falls
         * into the error path below.
         */
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            // Without its data (no reply, or no such publicación) there is nothing to show: back to the list.
            if (success != 1) {
                // getActivity is non-null here because isAdded was checked above. Going back
                // leaves a screen that has nothing to show.
                Toast.makeText(getContext(), R.string.toast_error, Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
                return;
            }

            // Mostrar los datos en la vista
            mostrarDatos();

            // Mostrar menú de opciones para compartir
            setHasOptionsMenu(true);
        }
    }

    /**
     * Obtiene del servidor los datos del comunicado
     */
    class GetDatosComunicado extends AsyncTask<String, String, String> {

        JSONObject json;
        int success = 0;

        JSONParser jsonParser = new JSONParser();

        /**
         * Mirrors GetDatosNoticia with the announcement endpoint and key names, and additionally
         * reads the author component used by the "Comunicado" branches of mostrarDatos and
         * clickEnFormacion.
         */
        protected String doInBackground(String... params) {

            // Llenamos parámetros y mandamos los datos al servidor
            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("ID_Comunicado", sIdComunicado);

            if (getActivity() != null) {
                parametros.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                parametros.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            }
            if (getContext() != null) {
                parametros.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            parametros.put("Version_OS", "" + Funciones.getVersionOS());

            // Same GET request pattern as the news task, with ID_Comunicado as the lookup key.
            json = jsonParser.makeHttpRequest(Urls.URL_COMUNICADO_DATOS, "GET", parametros);

            if (json != null) {
                try {
                    success = json.getInt("success");
                    // sNumeroUpdate and sNumeroUpdateComp come from different keys: the first
                    // versions the announcement's picture URL, and the second is forwarded to the
                    // component info fragment.
                    if (success == 1) {
                        // Tipo de Noticia, ID Formación, Tipo Formación, Nombre Formación
                        sTipoNoticia = json.getString("Tipo_Noticia");
                        sIdFormacion = json.getString("ID_Formacion");
                        sTipoFormacion = json.getString("Tipo_Formacion");
                        sNombreFormacion = json.getString("Nombre_Formacion");
                        // Datos entregados por el servidor
                        sTitular = json.getString("Titular_Comunicado");
                        sFoto = json.getString("Foto_Comunicado");
                        // Datos Video
                        sVideo = json.getString("Video_Comunicado");
                        sTituloVideo = json.getString("Titulo_Video_Comunicado");
                        sUrlImagenVideo = json.getString("Imagen_Video_Comunicado");

                        // Datos entregados por el servidor
                        sTexto = json.getString("Texto_Comunicado");
                        sFechaPublicacion = json.getString("Fecha_Publicacion_Comunicado");
                        sEnlace = json.getString("Enlace_Comunicado");
                        // Datos Componente
                        sNumeroUpdate = json.getString("Numero_Update_Comunicado");
                        sIdComponente = json.getString("ID_Componente");
                        sNombreComponente = json.getString("Nombre_Componente");
                        sApellidosComponente = json.getString("Apellidos_Componente");
                        sAliasComponente = json.getString("Alias_Componente");
                        sPuestoComponente = json.getString("Puesto_Componente");
                        sNumeroUpdateComp = json.getString("Numero_Update");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Same completion handling as GetDatosNoticia: show the data and enable sharing on
         * success, otherwise show an error and go back.
         */
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            // Without its data (no reply, or no such publicación) there is nothing to show: back to the list.
            if (success != 1) {
                Toast.makeText(getContext(), R.string.toast_error, Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
                return;
            }

            // Mostrar los datos en la vista
            mostrarDatos();

            // Mostrar menú de opciones para compartir
            setHasOptionsMenu(true);
        }
    }

    /**
     * Eliminar noticia de la base de datos
     */
    class EliminarNoticia extends AsyncTask<String, String, String> {

        /**
         * A blocking, non-cancelable progress dialog covers the screen from onPreExecute until
         * onPostExecute dismisses it.
         */
        private ProgressDialog pDialog;
        int success = 0;
        /**
         * Set to the generic error text in onPreExecute and replaced by the server's "message"
         * only when the reply parses, so the final toast always has text.
         */
        String mensajeJSON = "";

        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // getString and the dialog need an attached fragment and the UI thread, which is why
            // this setup happens in onPreExecute and not in doInBackground.
            mensajeJSON = getString(R.string.toast_error);

            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_eliminando_publicacion));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            //Obtener datos SharedPreference (Incicio Sesión Administrador)
            String eMailAdmin = "", passwordAdmin = "";
            if (getActivity() != null) {
                // The admin e-mail and password stored in the "Preferencias" preferences are sent
                // with the request. If the activity is gone, both stay empty strings.
                SharedPreferences settings = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                eMailAdmin = settings.getString("eMail", "");
                passwordAdmin = settings.getString("Password", "");
            }

            // Llenamos parámetros y mandamos los datos al servidor
            HashMap<String, String> parametros = new HashMap<>();
            // Usuario y contraseña administrador (datos obtenidos de SharedPreference)
            parametros.put("Email_Admin", eMailAdmin);
            parametros.put("Password_Admin", passwordAdmin);
            // ID noticia obtenida del Bundle
            parametros.put("ID_Noticia", sIdNoticia);
            // Datos Usuario
            if (getContext() != null)
                parametros.put("ID_Android", Funciones.getIdAndroid(getContext()));
            parametros.put("Version_Name", Funciones.getVersionName(getActivity()));
            parametros.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            parametros.put("Version_OS", "" + Funciones.getVersionOS());
            parametros.put("Device_Model", Funciones.getDeviceModel());

            // Posteamos PHP
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_NOTICIA_DELETE, "POST", parametros);

            if (json != null) {
                try {
                    // success is read before message, so a reply missing "message" still records
                    // success while keeping the default error text.
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * The toast shows the server's message, or the default error. Only a confirmed deletion
         * (success 1) navigates back to the admin screen.
         */
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // Cerramos el progress dialog.
            pDialog.dismiss();

            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_SHORT).show();
            // Si noticia eliminada, vuelve hacia atrás (Inicio Administrador)
            if (success == 1 && getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Resumes the ad and makes its panel visible again, which undoes the hiding done in
     * lanzarVideo when the user returns from the video player.
     */
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
            llPubli.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Pausing the ad while the fragment is not in the foreground pairs with the resume above.
        super.onPause();
        // Pause the ad.
        if (adView != null) adView.pause();
    }

    @Override
    public void onDestroyView() {
        // The ad belongs to this view hierarchy, so it is destroyed together with the view rather
        // than with the fragment.
        super.onDestroyView();
        if (adView != null) adView.destroy();
    }
}

/*
 * Shows the profile of one componente, chosen by the fragment arguments, by starting five
 * AsyncTasks from onCreateView; each task fetches JSON over HTTP and fills one section: personal
 * data, current formaciones, formación history, publications and rankings. Each task sets its own
 * boolean flag when its section is filled, and mostrarPerfilComponente swaps the loading layout
 * for the content only once all five flags are true. Click listeners attached in onCreateView read
 * fields those tasks fill, such as the social handles, the fan state, the share link and the
 * hidden ids in list rows. They then open external intents or replace the fragment in
 * R.id.content_frame. The star icon switches fan status through AddFan and DeleteFan, first asking
 * for a Google account through AccountPicker when none is stored.
 */
package es.melsatia.ui.componentes;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.AccountPicker;

import es.melsatia.AdMob;
import es.melsatia.AmpliarImagen;
import es.melsatia.Constantes;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.ExpandableHeightListView;
import es.melsatia.Funciones;
import es.melsatia.ImageLoader;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ui.formaciones.TabFormacionFragment;
import es.melsatia.ui.noticias.ListAdapterNoticias;
import es.melsatia.ui.noticias.NoticiaFragment;
import es.melsatia.ui.rankings.ListAdapterRankingComponentesInfo;
import es.melsatia.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are written in the tasks' doInBackground and read on the main thread in onPostExecute and
 * in the click listeners, so a listener can see the defaults below until its task has finished.
 */
public class ComponenteInfoFragment extends Fragment {

    /**
     * Banner placed in llPubliTop; onDestroyView destroys it and sets it to null, so the next
     * onCreateView passes null to AdMob.cargarAnuncioAdMob.
     */
    private AdView adView;
    /**
     * Root view inflated in onCreateView; configView and every widget lookup rely on it being
     * assigned first.
     */
    View view;

    LinearLayout llCargandoDatos, llInfoComponente, llPubliTop, llLugar, llEdad, llCumple;
    ScrollView svScroll;

    ImageButton ivEstrella, ibWeb, ibFacebook, ibInstagram, ibTwitter, ibYoutube;
    ImageView ivFotoPerfil, ivIconoPuesto;
    TextView tvNombreComponente, tvPuestoComponente, tvFormacionActual, tvLugar, tvEdad, tvCumple, tvTituloRanking, tvNoEntroRanking, tvBiografia;
    TextView tvHistorialNoDisponible;
    ExpandableHeightListView lvListaFormacionActual, lvListaRankings, lvListaPublicaciones, lvListaHistorial;
    ProgressBar progressBarFormacionActual, progressBarHistorial, progressBarRankings, progressBarPublicaciones;

    /**
     * sIdComponente comes from the arguments and is sent with every request; sNombreCompleto is
     * built by GetDatosComponente and used in the enlarged-photo description; sURLFotoPerfil is
     * built by cargamosFotoPerfil and reused when the photo is tapped.
     */
    String sIdComponente, sNombreComponente, sApellidosComponente, sAliasComponente, sNombreCompleto, sPuestoComponente, sNumeroUpdate, sURLFotoPerfil;
    /**
     * Start as empty strings so the social-link listeners, which treat both "" and the text "null"
     * as missing, show their toast instead of failing if tapped before GetDatosComponente
     * succeeds.
     */
    String sLugar = "", sCumple = "0", sEdad = "", sWeb = "", sFacebook = "", sInstagram = "", sTwitter = "", sYoutube = "";
    /**
     * sEnlace is the text sent by the share action; sFechaNacimiento and sBiografia are replaced
     * by the server values and then formatted in GetDatosComponente.onPostExecute.
     */
    String sFechaNacimiento = "", sBiografia = "", sEnlace = "";
    /**
     * Fan state as text, "1" meaning the stored account is a fan; set by GetDatosComponente,
     * flipped by AddFan and DeleteFan on success, and read by the star listener to choose which of
     * the two to run.
     */
    String sSoyFan;

    /**
     * Parser shared by GetFormacionActual, GetFormacionesHistorico, GetRankingsComponente and
     * GetPublicacionesComponente; GetDatosComponente, AddFan and DeleteFan each create their own.
     */
    JSONParser jParser = new JSONParser();

    /**
     * Row maps appended by the background tasks and then given to the list adapters; onCreateView
     * creates them empty before starting the tasks.
     */
    ArrayList<HashMap<String, String>> formacionesActualesList, formacionesHistoricoList;
    ArrayList<HashMap<String, String>> rankingList;
    ArrayList<HashMap<String, String>> noticiasList;
    /**
     * Keep the last parsed JSON arrays; formaciones is assigned by both GetFormacionActual and
     * GetFormacionesHistorico.
     */
    JSONArray formaciones = null;
    JSONArray rankings = null;
    JSONArray noticias = null;

    /**
     * Count of current formaciones, set by GetFormacionActual and used to choose the section
     * heading; it stays 0 when that request fails or returns no rows.
     */
    int Formaciones = 0;
    /**
     * One completion flag per loading task; none is ever reset, and mostrarPerfilComponente needs
     * all five true.
     */
    boolean bDatosComponente, bFormacionActual, bHistoricoFormaciones, bPublicacionesComponente, bRankingComponente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Releases the banner together with the view; clearing the field keeps a destroyed AdView
        // from being reused when the view is recreated.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_componente_info, container, false);

        // Without this the fragment's onCreateOptionsMenu is not called and the share item never
        // appears.
        setHasOptionsMenu(true);

        // configView must run before anything touches a widget field, and getDatosBundle before
        // cargamosFotoPerfil and the tasks, which read sIdComponente and sNumeroUpdate.
        configView();
        getDatosBundle();

        if (getContext() != null) {
            // getContext() is cast to Activity to compute the banner size, so this relies on the
            // fragment's context being its hosting activity.
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
        }

        // Shows the name and puesto passed in the arguments at once; GetDatosComponente later
        // replaces the name with the full name built from surname and alias.
        tvNombreComponente.setText(sNombreComponente);
        tvPuestoComponente.setText(sPuestoComponente);
        cargamosFotoPerfil();

        // The lists must exist before the tasks start, because their doInBackground methods append
        // rows to them.
        formacionesActualesList = new ArrayList<>();
        formacionesHistoricoList = new ArrayList<>();
        rankingList = new ArrayList<>();
        noticiasList = new ArrayList<>();

        // With the default executor, AsyncTask.execute runs these doInBackground calls one after
        // another on a single background thread in this order; each onPreExecute runs immediately
        // on the main thread and shows that section's progress bar.
        new GetDatosComponente().execute();
        new GetFormacionActual().execute();
        new GetFormacionesHistorico().execute();
        new GetPublicacionesComponente().execute();
        new GetRankingsComponente().execute();

        // Listeners are attached before any data arrives; the social-link ones rely on the empty
        // defaults above and the list ones on rows that only exist once an adapter is set.
        clickEnFotoPerfil();
        clickEnIconoEstrellaFan();
        lanzarWebComponente();
        lanzarFacebookComponente();
        lanzarInstagramComponente();
        lanzarTwitterComponente();
        lanzarYoutubeComponente();
        clickEnListaFormacionActual();
        clickEnListaHistorialFormaciones();
        clickEnListaPublicaciones();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        // Clears items added by the activity or other fragments so only the share menu is shown on
        // this screen.
        menu.clear();
        inflater.inflate(R.menu.menu_share, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        // Only the share item is handled here; every item still falls through to the superclass
        // result.
        if (id == R.id.action_share) {
            lanzarCompartir();
        }

        return super.onOptionsItemSelected(item);
    }

    private void lanzarCompartir() {

        // Plain-text ACTION_SEND shown through a chooser; sEnlace stays empty until
        // GetDatosComponente succeeds, so sharing before that sends empty text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sEnlace);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Orquestas de Galicia"));
    }

    private void configView() {
        llCargandoDatos = view.findViewById(R.id.llCargandoDatos);
        llInfoComponente = view.findViewById(R.id.llInfoComponente);
        svScroll = view.findViewById(R.id.svScroll);
        llPubliTop = view.findViewById(R.id.llPubliTop);
        llLugar = view.findViewById(R.id.llLugar);
        llEdad = view.findViewById(R.id.llEdad);
        llCumple = view.findViewById(R.id.llCumple);
        progressBarFormacionActual = view.findViewById(R.id.progressBarFormacionActual);
        progressBarRankings = view.findViewById(R.id.progressBarRankings);
        progressBarPublicaciones = view.findViewById(R.id.progressBarPublicaciones);
        progressBarHistorial = view.findViewById(R.id.progressBarHistorial);
        ivEstrella = view.findViewById(R.id.ivEstrella);
        ibWeb = view.findViewById(R.id.ibWeb);
        ibFacebook = view.findViewById(R.id.ibFacebook);
        ibInstagram = view.findViewById(R.id.ibInstagram);
        ibTwitter = view.findViewById(R.id.ibTwitter);
        ibYoutube = view.findViewById(R.id.ibYoutube);
        ivFotoPerfil = view.findViewById(R.id.ivFotoPerfil);
        ivIconoPuesto = view.findViewById(R.id.ivIconoPuesto);
        tvNombreComponente = view.findViewById(R.id.tvNombreComponente);
        tvPuestoComponente = view.findViewById(R.id.tvPuestoComponente);
        tvFormacionActual = view.findViewById(R.id.tvFormacionActual);
        tvLugar = view.findViewById(R.id.tvLugar);
        tvEdad = view.findViewById(R.id.tvEdad);
        tvCumple = view.findViewById(R.id.tvCumple);
        tvTituloRanking = view.findViewById(R.id.tvTituloRanking);
        tvNoEntroRanking = view.findViewById(R.id.tvNoEntroRanking);
        tvBiografia = view.findViewById(R.id.tvBiografia);
        tvHistorialNoDisponible = view.findViewById(R.id.tvHistorialNoDisponible);
        lvListaFormacionActual = view.findViewById(R.id.lvListaFormacionActual);
        lvListaRankings = view.findViewById(R.id.lvListaRankings);
        lvListaPublicaciones = view.findViewById(R.id.lvListaPublicaciones);
        lvListaHistorial = view.findViewById(R.id.lvListaHistorial);

        // The content stays hidden behind the loading layout until mostrarPerfilComponente sees
        // all five sections done.
        llInfoComponente.setVisibility(View.GONE);
        llCargandoDatos.setVisibility(View.VISIBLE);
    }

    private void getDatosBundle() {

        // Without arguments the four fields stay null, and the photo URL and every request are
        // built with null in their place.
        if (getArguments() != null) {
            Bundle bundle = getArguments();

            // These keys must match the ones the caller puts into the bundle; Numero_Update only
            // feeds the photo URL.
            sIdComponente = bundle.getString("ID_Componente");
            sNombreComponente = bundle.getString("Nombre_Componente");
            sPuestoComponente = bundle.getString("Puesto_Componente");
            sNumeroUpdate = bundle.getString("Numero_Update");
        }
    }

    private void cargamosFotoPerfil() {

        // Example: ID "42" and update number "7" give URL_DOMINIO followed by
        // img/componentes/perfil/id42perfil.jpg?lastMod=7; a different Numero_Update gives a
        // different URL for the same photo.
        sURLFotoPerfil = Urls.URL_DOMINIO + "img/componentes/perfil/id" + sIdComponente + "perfil.jpg?lastMod=" + sNumeroUpdate;

        // A new ImageLoader is created on each call and given the target view directly.
        ImageLoader imageLoader = new ImageLoader(getContext());
        imageLoader.DisplayPerfilComponente(sURLFotoPerfil, ivFotoPerfil);
    }

    private void clickEnIconoEstrellaFan() {

        ivEstrella.setOnClickListener(v -> {
            if (getActivity() != null) {
                // An empty stored account means no Google account has been chosen yet, so the
                // picker opens and the fan change waits until the user taps again after
                // onActivityResult.
                if (Funciones.getCuentaGoogleDeSharedPreference(getActivity()).equals("")) {

                    // Restricts the picker to accounts of type "com.google"; the result returns to
                    // onActivityResult under REQUEST_CODE_CUENTA_FAVORITAS.
                    Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                    startActivityForResult(intent, Constantes.REQUEST_CODE_CUENTA_FAVORITAS);
                } else {

                    // The current fan state picks the opposite action; the chosen task flips
                    // sSoyFan only when the server reports success, so a failed request leaves the
                    // next tap doing the same thing.
                    if (sSoyFan.equals("1")) {
                        new DeleteFan().execute();
                    } else {
                        new AddFan().execute();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the account-picker request started from the star listener is handled; other request
        // codes are ignored here.
        if (requestCode == Constantes.REQUEST_CODE_CUENTA_FAVORITAS) {
            switch (resultCode) {
                case Activity.RESULT_OK:

                    if (getActivity() != null) {

                        // Stores the chosen account name; the star listener, GetDatosComponente
                        // and the fan tasks all read it back from shared preferences.
                        String sCuentaSeleccionada = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                        Funciones.setCuentaGoogleASharedPreference(getActivity(), sCuentaSeleccionada);

                        // Reloads the personal data so the Fan field, and with it the star icon,
                        // reflects the newly chosen account; changing the fan state still takes
                        // another tap.
                        new GetDatosComponente().execute();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // A cancelled picker stores nothing, so the next star tap opens the picker
                    // again.
                    Toast.makeText(getContext(), R.string.tienes_que_seleccionar_cuenta, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    private void clickEnFotoPerfil() {

        ivFotoPerfil.setOnClickListener(v -> {

            // Enlarging only happens when the image view's tag equals "1"; this class never sets
            // that tag itself.
            if (ivFotoPerfil.getTag().equals("1")) {

                // AmpliarImagen receives the same URL used to load the thumbnail, including its
                // lastMod query, plus a description built from sNombreCompleto.
                Bundle bundle = new Bundle();
                bundle.putString("URL", sURLFotoPerfil);
                bundle.putString("Origen", "PÚBLICO");
                bundle.putString("Descripcion_Contenido", "Foto perfil del componente " + sNombreCompleto);

                try {
                    AmpliarImagen ampliarImagen = new AmpliarImagen();
                    ampliarImagen.setArguments(bundle);

                    if (getActivity() != null) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Added to the back stack so Back returns to this profile instead of
                        // leaving the screen.
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.content_frame, ampliarImagen, "Ampliar Imagen");
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.commit();

                        // The action bar title is set by hand here because the replacing fragment
                        // is given no title of its own in this transaction.
                        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setTitle("Ampliar Imagen");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void lanzarWebComponente() {

        ibWeb.setOnClickListener(v -> {
            // A value that is empty or the literal text "null" counts as missing and only shows a
            // toast.
            if (!sWeb.equals("") && !sWeb.equals("null")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + sWeb));
                startActivity(intent);

            } else {
                Toast.makeText(getContext(), getString(R.string.toast_web_no_disponible), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void lanzarFacebookComponente() {

        ibFacebook.setOnClickListener(v -> {
            if (!sFacebook.equals("") && !sFacebook.equals("null")) {

                // The Facebook value is appended to the site root, so it must be a bare user name
                // or path rather than a full address.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + sFacebook));
                startActivity(intent);

            } else {
                Toast.makeText(getContext(), getString(R.string.toast_facebook_no_disponible), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void lanzarInstagramComponente() {

        ibInstagram.setOnClickListener(v -> {
            if (!sInstagram.equals("") && !sInstagram.equals("null")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + sInstagram));
                startActivity(intent);

            } else {
                Toast.makeText(getContext(), getString(R.string.toast_instagram_no_disponible), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void lanzarTwitterComponente() {

        ibTwitter.setOnClickListener(v -> {
            if (!sTwitter.equals("") && !sTwitter.equals("null")) {

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + sTwitter));
                    startActivity(intent);

                } catch (Exception e) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + sTwitter));
                    startActivity(intent);
                }

            } else {
                Toast.makeText(getContext(), getString(R.string.toast_twitter_no_disponible), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void lanzarYoutubeComponente() {

        ibYoutube.setOnClickListener(v -> {

            if (!sYoutube.equals("") && !sYoutube.equals("null")) {

                String sIDIntentYoutube;
                String sURLYoutube;

                if (sYoutube.length() == 11) {
                    sIDIntentYoutube = "vnd.youtube:" + sYoutube;
                    sURLYoutube = "https://www.youtube.com/watch?v=" + sYoutube;
                } else {
                    sIDIntentYoutube = "vnd.youtube://" + sYoutube;
                    sURLYoutube = "https://www.youtube.com/" + sYoutube;
                }

                try {

                    // Opens the YouTube app first and falls back to the web address when no
                    // activity accepts the vnd.youtube URI.
                    Intent intentYoutubeApp = new Intent(Intent.ACTION_VIEW, Uri.parse(sIDIntentYoutube));
                    startActivity(intentYoutubeApp);
                } catch (Exception ex) {

                    Intent intentYoutubeWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(sURLYoutube));
                    startActivity(intentYoutubeWeb);

                }

            } else {
                Toast.makeText(getContext(), getString(R.string.toast_youtube_no_disponible), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void clickEnListaFormacionActual() {

        // The id, tipo and nombre are read back from the row's text views filled by
        // MySimpleAdapter, not from formacionesActualesList, so the row layout must keep those
        // views.
        lvListaFormacionActual.setOnItemClickListener((parent, view, position, id) -> {

            TextView tvIdFormacion = view.findViewById(R.id.tvIdFormacion);
            String sIdFormacion = tvIdFormacion.getText().toString();
            TextView tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
            String sTipoFormacion = tvTipoFormacion.getText().toString();
            TextView tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
            String sNombreFormacion = tvNombreFormacion.getText().toString();

            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);

            TabFormacionFragment tabFormacionFragment = new TabFormacionFragment();
            tabFormacionFragment.setArguments(bundle);

            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                // Both the fragment tag and the action-bar title are tipo and nombre joined by a
                // space; tipo "T" and nombre "N" give "T N".
                transaction.replace(R.id.content_frame, tabFormacionFragment, sTipoFormacion + " " + sNombreFormacion);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(sTipoFormacion + " " + sNombreFormacion);
                }
            }
        });
    }

    private void clickEnListaHistorialFormaciones() {

        lvListaHistorial.setOnItemClickListener((parent, view, position, id) -> {

            TextView tvIdFormacion = view.findViewById(R.id.tvIdFormacion);
            String sIdFormacion = tvIdFormacion.getText().toString();

            // History rows can carry a formación with no usable ID (empty, "0" or the text
            // "null"); tapping one only shows a toast instead of opening TabFormacionFragment.
            if (!sIdFormacion.equals("") && !sIdFormacion.equals("0") && !sIdFormacion.equals("null")) {
                TextView tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
                String sTipoFormacion = tvTipoFormacion.getText().toString();
                TextView tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
                String sNombreFormacion = tvNombreFormacion.getText().toString();

                Bundle bundle = new Bundle();
                bundle.putString("ID_Formacion", sIdFormacion);
                bundle.putString("Tipo_Formacion", sTipoFormacion);
                bundle.putString("Nombre_Formacion", sNombreFormacion);

                TabFormacionFragment tabFormacionFragment = new TabFormacionFragment();
                tabFormacionFragment.setArguments(bundle);

                if (getActivity() != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.content_frame, tabFormacionFragment, sTipoFormacion + " " + sNombreFormacion);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();

                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(sTipoFormacion + " " + sNombreFormacion);
                    }
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.datos_formacion_no_disponibles), Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void clickEnListaPublicaciones() {

        lvListaPublicaciones.setOnItemClickListener((parent, view, position, id) -> {

            NoticiaFragment noticiaFragment = new NoticiaFragment();
            TextView tvId, tvTipo;
            String sIdNoticia, sTipoNoticia;
            String sToolbarTitle = "";

            // The news id and type come from views in the row built by ListAdapterNoticias, so
            // they must exist in that adapter's row layout.
            tvId = view.findViewById(R.id.tvIdNoticia);
            sIdNoticia = tvId.getText().toString();
            tvTipo = view.findViewById(R.id.tvTipoNoticia);
            sTipoNoticia = tvTipo.getText().toString();

            Bundle bundle = new Bundle();
            // Every opened publication is marked with origin "USUARIO", whatever its type.
            bundle.putString("Origen", "USUARIO");

            if (getActivity() != null) {

                // Estado and Noticia pass the id as ID_Noticia, Comunicado passes it as
                // ID_Comunicado with title "Noticia"; any other type adds no id and leaves the
                // title and fragment tag empty.
                switch (sTipoNoticia) {
                    case "Estado":
                        bundle.putString("ID_Noticia", sIdNoticia);
                        sToolbarTitle = "Estado";
                        break;
                    case "Noticia":
                        bundle.putString("ID_Noticia", sIdNoticia);
                        sToolbarTitle = "Noticia";
                        break;
                    case "Comunicado":
                        bundle.putString("ID_Comunicado", sIdNoticia);
                        sToolbarTitle = "Noticia";
                        break;
                }

                noticiaFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, noticiaFragment, sToolbarTitle);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(sToolbarTitle);
                }
            }
        });
    }

    /**
     * Loads the personal data and fan state; unlike the other loaders it also sends the stored
     * Google account and device data, and it runs a second time after an account is picked.
     */
    class GetDatosComponente extends AsyncTask<String, String, String> {

        /**
         * Stays 0 when the response is null or fails to parse before the success field is read,
         * which makes onPostExecute show the error toast.
         */
        int success = 0;

        JSONParser jsonParser = new JSONParser();

        /**
         * getting the component's data from url
         */
        protected String doInBackground(String... args) {

            String url_obtener_datos_componente_fan = Urls.URL_COMPONENTE_DATOS_FAN;

            HashMap<String, String> params = new HashMap<>();
            params.put("ID_Componente", sIdComponente);

            // Usuario and ID_Android are only added while the fragment is attached; otherwise the
            // request goes out without them.
            if (getActivity() != null) {
                params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }
            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }

            params.put("Version_Code", Funciones.getVersionCode(getActivity()) + "");
            params.put("Version_OS", Funciones.getVersionOS() + "");

            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest(url_obtener_datos_componente_fan, "GET", params);

            // A null response skips parsing and leaves success at 0.
            if (json != null) {
                try {

                    // Checking for SUCCESS TAG
                    success = json.getInt("success");

                    // These fields are written on the background thread and read in onPostExecute,
                    // which AsyncTask runs on the main thread after doInBackground returns.
                    if (success == 1) {
                        // Obtenemos datos componente
                        sNombreComponente = json.getString("Nombre_Componente");
                        sApellidosComponente = json.getString("Apellidos_Componente");
                        sAliasComponente = json.getString("Alias_Componente");
                        sPuestoComponente = json.getString("Puesto_Componente");
                        sLugar = json.getString("Lugar_Componente");
                        sFechaNacimiento = json.getString("Fecha_Nacimiento_Componente");
                        sCumple = json.getString("Cumple_Componente");
                        sEdad = json.getString("Edad_Componente");
                        sWeb = json.getString("Web_Componente");
                        sFacebook = json.getString("Usuario_Facebook");
                        sInstagram = json.getString("Usuario_Instagram");
                        sTwitter = json.getString("Usuario_Twitter");
                        sYoutube = json.getString("Canal_Youtube");
                        sBiografia = json.getString("Biografia_Componente");
                        sEnlace = json.getString("Enlace");
                        // Fan arrives as text and is compared with "1" by both onPostExecute and
                        // the star listener.
                        sSoyFan = json.getString("Fan");

                        // Surname and alias are optional: nombre "X", apellidos "Y" and alias "Z"
                        // give "X Y (Z)"; without surname "X (Z)"; without alias "X Y"; with
                        // neither just "X".
                        if (sApellidosComponente.equals("") || sApellidosComponente.equals("null")) {
                            if (sAliasComponente.equals("") || sAliasComponente.equals("null")) {
                                sNombreCompleto = sNombreComponente;
                            } else {
                                sNombreCompleto = sNombreComponente + " (" + sAliasComponente + ")";
                            }
                        } else {
                            if (sAliasComponente.equals("") || sAliasComponente.equals("null")) {
                                sNombreCompleto = sNombreComponente + " " + sApellidosComponente;
                            } else {
                                sNombreCompleto = sNombreComponente + " " + sApellidosComponente + " (" + sAliasComponente + ")";
                            }
                        }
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
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // getString and the widget calls need an attached fragment, so nothing is updated once
            // the fragment has lost its context.
            if (getContext() == null) return;

            // Verificación
            if (success == 1) {

                tvNombreComponente.setText(sNombreCompleto);
                tvPuestoComponente.setText(sPuestoComponente);
                // The puesto icon is chosen from the puesto text by
                // Procedimientos.setIconPuestoComponente.
                Procedimientos.setIconPuestoComponente(sPuestoComponente, ivIconoPuesto);
                // The ranking heading uses the first name only, not sNombreCompleto.
                tvTituloRanking.setText(sNombreComponente + " " + getString(R.string.en_el_ranking));

                // The star icon is only shown once the fan state is known, so its initial
                // visibility comes from the layout.
                if (sSoyFan.equals("1")) {
                    ivEstrella.setImageResource(R.drawable.favorite_on);
                } else {
                    ivEstrella.setImageResource(R.drawable.favorite_cmp_off);
                }
                ivEstrella.setVisibility(View.VISIBLE);

                // The place row is always shown, with "-" standing in for a missing value.
                if (sLugar.equals("") || sLugar.equals("null")) {
                    tvLugar.setText("-");
                } else {
                    tvLugar.setText(sLugar);
                }
                llLugar.setVisibility(View.VISIBLE);

                // A missing age hides the whole age row rather than showing a placeholder.
                if (sEdad.equals("") || sEdad.equals("null")) {
                    tvEdad.setText("");
                    llEdad.setVisibility(View.GONE);
                } else {
                    tvEdad.setText(sEdad + " " + getString(R.string.anos));
                    llEdad.setVisibility(View.VISIBLE);
                }

                // Without a birth date the birthday row is hidden; otherwise the date text is
                // parsed by ConvertirStringEnDate and reformatted.
                if (sFechaNacimiento.equals("") || sFechaNacimiento.equals("null")) {
                    tvCumple.setText("");
                    llCumple.setVisibility(View.GONE);
                } else {

                    Date date = new ConvertirStringEnDate().getDate(sFechaNacimiento);
                    SimpleDateFormat format;
                    // The year is shown only when an age is known; the same date shows as "5
                    // March" without Edad and "5 March 1990" with it under an English default
                    // locale.
                    if (sEdad.equals("") || sEdad.equals("null")) {
                        format = new SimpleDateFormat("d MMMM", Locale.getDefault());
                    } else {
                        format = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
                    }
                    String sFechaCompleta = format.format(date);

                    tvCumple.setText(sFechaCompleta);
                    llCumple.setVisibility(View.VISIBLE);
                }

                // A missing biography is replaced by the "not available" string and drawn in the
                // hint colour; a present one uses the normal text colour.
                if (sBiografia.equals("null") || sBiografia.equals("")) {
                    sBiografia = getString(R.string.no_disponible);
                    tvBiografia.setTextColor(getResources().getColor(R.color.texto_hint));
                } else {
                    tvBiografia.setTextColor(getResources().getColor(R.color.texto));
                }
                tvBiografia.setText(sBiografia);

                // These only switch icons to their "_on" drawables; the initial images come from
                // the layout.
                if (!sWeb.equals("null") && !sWeb.equals("")) {
                    ibWeb.setImageResource(R.drawable.chrome_on);
                }
                if (!sFacebook.equals("null") && !sFacebook.equals("")) {
                    ibFacebook.setImageResource(R.drawable.facebook_on);
                }
                if (!sInstagram.equals("null") && !sInstagram.equals("")) {
                    ibInstagram.setImageResource(R.drawable.instagram_on);
                }
                if (!sTwitter.equals("null") && !sTwitter.equals("")) {
                    ibTwitter.setImageResource(R.drawable.twitter_on);
                }
                if (!sYoutube.equals("null") && !sYoutube.equals("")) {
                    ibYoutube.setImageResource(R.drawable.youtube_on);
                }

                // The flag is set only on success, so a failed load keeps the loading layout on
                // screen even when the other four sections finish.
                bDatosComponente = true;
                mostrarPerfilComponente();

            } else {
                // Error muestra información
                Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the formaciones the componente currently belongs to into formacionesActualesList and
     * sets Formaciones to their count.
     */
    class GetFormacionActual extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides the list and shows the section's progress bar until onPostExecute decides what
            // to show.
            lvListaFormacionActual.setVisibility(View.GONE);
            progressBarFormacionActual.setVisibility(View.VISIBLE);
        }

        /**
         * getting the component's current formaciones from url
         */
        protected String doInBackground(String... args) {

            String url_obtener_formacion_actual_componente = Urls.URL_COMPONENTE_FORMACION_ACTUAL;

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("ID_Componente", sIdComponente);

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url_obtener_formacion_actual_componente, "GET", params);

            if (json != null) {
                try {

                    // Checking for SUCCESS TAG
                    int success = json.getInt("success");

                    // Any success value other than 1 leaves the list empty and Formaciones at 0.
                    if (success == 1) {

                        // formaciones found
                        formaciones = json.getJSONArray("formaciones");

                        // Contamos formaciones
                        Formaciones = formaciones.length();

                        // looping through All formaciones
                        for (int i = 0; i < formaciones.length(); i++) {
                            // Each JSON object becomes one row map; a missing key throws
                            // JSONException and stops the loop, keeping only the rows added so
                            // far.
                            JSONObject c = formaciones.getJSONObject(i);

                            // Storing each json item in variable
                            String id_formacion = c.getString("ID_Formacion");
                            String tipo_formacion = c.getString("Tipo_Formacion");
                            String nombre_formacion = c.getString("Nombre_Formacion");
                            String ano_desde = c.getString("Ano_desde");

                            // A start year of "0" is shown as "-".
                            if (ano_desde.equals("0")) {
                                ano_desde = "-";
                            }

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<>();

                            //adding each child node to HashMap key => value
                            map.put("ID_Formacion", id_formacion);
                            map.put("Tipo_Formacion", tipo_formacion);
                            map.put("Nombre_Formacion", nombre_formacion);
                            map.put("Ano_desde", ano_desde);
                            // An empty Ano_hasta marks a current formación, so MySimpleAdapter
                            // hides both end-year views and the row shows only the start year.
                            map.put("Ano_hasta", "");

                            // adding HashList to ArrayList
                            formacionesActualesList.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            if (getContext() == null) return;
            // A null response only raises the server-problem notice; the section still finishes
            // with an empty list so the loading gate can complete.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            progressBarFormacionActual.setVisibility(View.GONE);

            // The heading follows the count: 0 shows no_tiene_formacion centred and leaves the
            // list hidden, 1 shows formacion_actual, and 2 or more show formaciones_actuales.
            if (Formaciones == 0) {
                tvFormacionActual.setText(getString(R.string.no_tiene_formacion));
                tvFormacionActual.setGravity(Gravity.CENTER);
            } else {
                if (Formaciones > 1) {
                    tvFormacionActual.setText(getString(R.string.formaciones_actuales));
                } else {
                    tvFormacionActual.setText(getString(R.string.formacion_actual));
                }
                lvListaFormacionActual.setVisibility(View.VISIBLE);
            }

            // onPostExecute already runs on the main thread, so runOnUiThread runs the block at
            // once; the flag is only set while an activity is attached.
            if (getActivity() != null) {
                // updating UI on the UI thread
                getActivity().runOnUiThread(() -> {

                    // from and to pair map keys with row views for the SimpleAdapter constructor;
                    // MySimpleAdapter.getView fills the row itself.
                    String[] from = new String[]{"ID_Formacion", "Tipo_Formacion", "Nombre_Formacion", "Ano_desde"};
                    int[] to = new int[]{R.id.tvIdFormacion, R.id.ivIconoFormacion, R.id.tvNombreFormacion, R.id.tvAnoDesde};

                    // Now we create a new adapter
                    MySimpleAdapter adapter = new MySimpleAdapter(getContext(), formacionesActualesList, R.layout.fila_formacion_historico, from, to);

                    // updating listview
                    lvListaFormacionActual.setAdapter(adapter);
                    lvListaFormacionActual.setExpanded(true);

                    bFormacionActual = true;
                    mostrarPerfilComponente();

                });
            }
        }
    }

    /**
     * Loads every formación the componente has belonged to, with start and end years, into
     * formacionesHistoricoList.
     */
    class GetFormacionesHistorico extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides both the list and the "not available" label until the result is known.
            tvHistorialNoDisponible.setVisibility(View.GONE);
            lvListaHistorial.setVisibility(View.GONE);
            progressBarHistorial.setVisibility(View.VISIBLE);
        }

        /**
         * getting the component's formaciones history from url
         */
        protected String doInBackground(String... args) {

            String url_obtener_historial_componente = Urls.URL_COMPONENTE_HISTORIAL;

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("ID_Componente", sIdComponente);

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url_obtener_historial_componente, "GET", params);

            if (json != null) {
                try {

                    // Checking for SUCCESS TAG
                    int success = json.getInt("success");

                    if (success == 1) {

                        // formaciones found
                        formaciones = json.getJSONArray("formaciones");

                        // looping through All formaciones
                        for (int i = 0; i < formaciones.length(); i++) {
                            JSONObject c = formaciones.getJSONObject(i);

                            // Storing each json item in variable
                            String id_formacion = c.getString("ID_Formacion");
                            String tipo_formacion = c.getString("Tipo_Formacion");
                            String nombre_formacion = c.getString("Nombre_Formacion");
                            String ano_desde = c.getString("Ano_desde");
                            String ano_hasta = c.getString("Ano_hasta");

                            // Either year equal to "0" becomes "-"; desde "0" and hasta "2015"
                            // show "-" and "2015". Ano_hasta is never empty here, so history rows
                            // always show their end-year views.
                            if (ano_desde.equals("0")) {
                                ano_desde = "-";
                            }
                            if (ano_hasta.equals("0")) {
                                ano_hasta = "-";
                            }

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<>();

                            //adding each child node to HashMap key => value
                            map.put("ID_Formacion", id_formacion);
                            map.put("Tipo_Formacion", tipo_formacion);
                            map.put("Nombre_Formacion", nombre_formacion);
                            map.put("Ano_desde", ano_desde);
                            map.put("Ano_hasta", ano_hasta);

                            // adding HashList to ArrayList
                            formacionesHistoricoList.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            if (getContext() == null) return;
            if (json == null) {
                // As with the current formaciones, a failed request still ends with an empty list
                // and a set flag.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            if (getActivity() != null) {
                // updating UI on the UI thread
                getActivity().runOnUiThread(() -> {

                    String[] from = new String[]{"ID_Formacion", "Tipo_Formacion", "Nombre_Formacion", "Ano_desde", "Ano_hasta"};
                    int[] to = new int[]{R.id.tvIdFormacion, R.id.ivIconoFormacion, R.id.tvNombreFormacion, R.id.tvAnoDesde, R.id.tvAnoHasta};

                    // Now we create a new adapter
                    MySimpleAdapter adapter = new MySimpleAdapter(getContext(), formacionesHistoricoList, R.layout.fila_formacion_historico, from, to);

                    // updating listview
                    lvListaHistorial.setAdapter(adapter);
                    lvListaHistorial.setExpanded(true);

                    progressBarHistorial.setVisibility(View.GONE);

                    // An empty history shows the "not available" label instead of the list.
                    if (adapter.getCount() > 0) {
                        tvHistorialNoDisponible.setVisibility(View.GONE);
                        lvListaHistorial.setVisibility(View.VISIBLE);
                    } else {
                        tvHistorialNoDisponible.setVisibility(View.VISIBLE);
                        lvListaHistorial.setVisibility(View.GONE);
                    }

                    bHistoricoFormaciones = true;
                    mostrarPerfilComponente();
                });
            }
        }
    }

    /**
     * Loads the componente's ranking entries into rankingList; after the UI block its
     * onPostExecute also scrolls svScroll back to the top, outside the attached-activity check.
     */
    class GetRankingsComponente extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            tvNoEntroRanking.setVisibility(View.GONE);
            lvListaRankings.setVisibility(View.GONE);
            progressBarRankings.setVisibility(View.VISIBLE);
        }

        /**
         * getting the component's rankings from url
         */
        protected String doInBackground(String... args) {

            String url_obtener_rankings_componente = Urls.URL_GET_RANKING_COMPONENTE;

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            // Also sends the app version code and OS version with the ID.
            params.put("ID_Componente", sIdComponente);

            params.put("Version_Code", Funciones.getVersionCode(getActivity()) + "");
            params.put("Version_OS", Funciones.getVersionOS() + "");

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url_obtener_rankings_componente, "GET", params);

            if (json != null) {
                try {

                    // Checking for SUCCESS TAG
                    int success = json.getInt("success");

                    // rankingList is replaced with a fresh list whenever the success field is
                    // read, so each run starts empty; if the response is null the empty list from
                    // onCreateView stays.
                    rankingList = new ArrayList<>();
                    if (success == 1) {

                        // Rankings found
                        rankings = json.getJSONArray("ranking");

                        // looping through All rankings
                        for (int i = 0; i < rankings.length(); i++) {

                            // Every ranking value, including position and points, is kept as text
                            // in the row map.
                            JSONObject c = rankings.getJSONObject(i);

                            // Storing each json item in variable
                            String tipo_ranking = c.getString("Tipo_Ranking");
                            String posicion = c.getString("Posicion");
                            String variacion = c.getString("Variacion");
                            String puntos = c.getString("Puntos");
                            String mes = c.getString("Mes");
                            String ano = c.getString("Ano");

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<>();

                            //adding each child node to HashMap key => value
                            map.put("Tipo_Ranking", tipo_ranking);
                            map.put("Posicion", posicion);
                            map.put("Variacion", variacion);
                            map.put("Puntos", puntos);
                            map.put("Mes", mes);
                            map.put("Ano", ano);

                            // adding HashList to ArrayList
                            rankingList.add(map);

                        }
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
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            if (getContext() == null) return;
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            if (getActivity() != null) {
                // updating UI on the UI thread
                getActivity().runOnUiThread(() -> {

                    // Now we create a new adapter
                    ListAdapterRankingComponentesInfo adapter = new ListAdapterRankingComponentesInfo(getActivity(), rankingList);

                    // updating listview
                    lvListaRankings.setAdapter(adapter);
                    lvListaRankings.setExpanded(true);

                    progressBarRankings.setVisibility(View.GONE);

                    // No entries show the "did not enter the ranking" label instead of the list.
                    if (adapter.getCount() > 0) {
                        tvNoEntroRanking.setVisibility(View.GONE);
                        lvListaRankings.setVisibility(View.VISIBLE);
                    } else {
                        tvNoEntroRanking.setVisibility(View.VISIBLE);
                        lvListaRankings.setVisibility(View.GONE);
                    }

                    bRankingComponente = true;
                    mostrarPerfilComponente();

                });
            }

            // Scroll hasta arriba de todo
            svScroll.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Loads the publications tied to this componente from the news endpoint, filtered by
     * ID_Componente, into noticiasList.
     */
    class GetPublicacionesComponente extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            lvListaPublicaciones.setVisibility(View.GONE);
            progressBarPublicaciones.setVisibility(View.VISIBLE);
        }

        /**
         * getting the component's noticias from url
         */
        protected String doInBackground(String... args) {

            String url_obtener_todas_noticias = Urls.URL_NOTICIAS;

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("ID_Componente", sIdComponente);

            // Also sends the app version code and OS version with the ID.
            params.put("Version_Code", Funciones.getVersionCode(getActivity()) + "");
            params.put("Version_OS", Funciones.getVersionOS() + "");

            // getting JSON string from URL
            json = jParser.makeHttpRequest(url_obtener_todas_noticias, "GET", params);

            if (json != null) {
                try {

                    // Checking for SUCCESS TAG
                    int success = json.getInt("success");

                    if (success == 1) {

                        // noticias found
                        noticias = json.getJSONArray("noticias");

                        // looping through All noticias
                        for (int i = 0; i < noticias.length(); i++) {
                            JSONObject c = noticias.getJSONObject(i);

                            // Storing each json item in variable
                            String sIdNoticia = c.getString("ID_Noticia");
                            String sTipoNoticia = c.getString("Tipo_Noticia");
                            String sIdFormacion = c.getString("ID_Formacion");
                            String sTipoFormacion = c.getString("Tipo_Formacion");
                            String sNombreFormacion = c.getString("Nombre_Formacion");
                            String sTitularNoticia = c.getString("Titular_Noticia");
                            String sFotoNoticia = c.getString("Foto_Noticia");
                            String sVideoNoticia = c.getString("Video_Noticia");
                            String sTextoNoticia = c.getString("Texto_Noticia");
                            String sFechaPublicacionNoticia = c.getString("Fecha_Publicacion_Noticia");
                            String sEnlaceNoticia = c.getString("Enlace_Noticia");
                            String sNumeroUpdateNoticia = c.getString("Numero_Update_Noticia");
                            // These locals shadow the fragment fields of the same names, so each
                            // publication's author data goes only into its row map and never
                            // overwrites the profile being shown.
                            String sIdComponente = c.getString("ID_Componente");
                            String sNombreComponente = c.getString("Nombre_Componente");
                            String sApellidosComponente = c.getString("Apellidos_Componente");
                            String sAliasComponente = c.getString("Alias_Componente");
                            String sPuestoComponente = c.getString("Puesto_Componente");
                            String sNumeroUpdate = c.getString("Numero_Update");

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<>();

                            //adding each child node to HashMap key => value
                            map.put("ID_Noticia", sIdNoticia);
                            map.put("Tipo_Noticia", sTipoNoticia);
                            map.put("ID_Formacion", sIdFormacion);
                            map.put("Tipo_Formacion", sTipoFormacion);
                            map.put("Nombre_Formacion", sNombreFormacion);
                            map.put("Titular_Noticia", sTitularNoticia);
                            map.put("Foto_Noticia", sFotoNoticia);
                            map.put("Video_Noticia", sVideoNoticia);
                            map.put("Texto_Noticia", sTextoNoticia);
                            map.put("Fecha_Publicacion_Noticia", sFechaPublicacionNoticia);
                            map.put("Enlace_Noticia", sEnlaceNoticia);
                            map.put("Numero_Update_Noticia", sNumeroUpdateNoticia);
                            map.put("ID_Componente", sIdComponente);
                            map.put("Nombre_Componente", sNombreComponente);
                            map.put("Apellidos_Componente", sApellidosComponente);
                            map.put("Alias_Componente", sAliasComponente);
                            map.put("Puesto_Componente", sPuestoComponente);
                            map.put("Numero_Update", sNumeroUpdate);

                            // adding HashList to ArrayList
                            noticiasList.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            if (getContext() == null) return;

            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            if (getActivity() != null) {
                // updating UI on the UI thread
                getActivity().runOnUiThread(() -> {

                    // Now we create a new adapter
                    ListAdapterNoticias adapter = new ListAdapterNoticias(getActivity(), noticiasList);

                    // updating listview
                    lvListaPublicaciones.setAdapter(adapter);
                    lvListaPublicaciones.setExpanded(true);

                    progressBarPublicaciones.setVisibility(View.GONE);

                    // Unlike the other sections there is no empty label; with no publications the
                    // list just stays hidden.
                    if (adapter.getCount() > 0) {
                        lvListaPublicaciones.setVisibility(View.VISIBLE);
                    } else {
                        lvListaPublicaciones.setVisibility(View.GONE);
                    }

                    // Set whether or not any publications were found, so an empty result still
                    // lets the profile appear.
                    bPublicacionesComponente = true;
                    mostrarPerfilComponente();
                });
            }
        }
    }

    /**
     * Marks the componente as a favourite for the stored account through a POST, blocking the
     * screen with a dialog while it runs.
     */
    class AddFan extends AsyncTask<String, String, String> {

        int success = 0;
        String mensajeJSON = "";
        String sError;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The error text is read here on the main thread while attached, so doInBackground can
            // use it as a fallback message without calling getString.
            sError = getString(R.string.toast_error);

            // Not cancellable, so the user cannot tap the star again until the request finishes.
            mProgressDialog = new ProgressDialog(getContext());
            // Set progressdialog message
            mProgressDialog.setMessage(getString(R.string.pdialog_espere));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // getting JSON Object from URL
                JSONParser jsonParser = new JSONParser();
                HashMap<String, String> map = new HashMap<>();
                map.put("ID_Componente", sIdComponente);
                // Usuario is only sent while the fragment is attached.
                if (getActivity() != null) {
                    map.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                }
                JSONObject jsonObject = jsonParser.makeHttpRequest(Urls.URL_COMPONENTE_FAN_ADD, "POST", map);

                // A null response keeps success at 0 and shows the generic error text.
                if (jsonObject != null) {
                    //obtenemos success y message
                    success = jsonObject.getInt("success");
                    mensajeJSON = jsonObject.getString("message");
                } else {
                    mensajeJSON = sError;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON = sError;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();

            // Only a success of 1 changes the icon and sSoyFan; the toast shows the server message
            // in either case.
            if (success == 1) {
                ivEstrella.setImageResource(R.drawable.favorite_on);
                sSoyFan = "1";
            }

            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Mirror of AddFan: posts to the delete endpoint and, on success, shows the off icon and sets
     * sSoyFan to "0".
     */
    class DeleteFan extends AsyncTask<String, String, String> {

        int success = 0;
        String mensajeJSON = "";
        String sError;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the main thread so the background step can fall back to it.
            sError = getString(R.string.toast_error);

            mProgressDialog = new ProgressDialog(getContext());
            // Set progressdialog message
            mProgressDialog.setMessage(getString(R.string.pdialog_espere));
            mProgressDialog.setIndeterminate(true);
            // Not cancellable, so a second tap cannot start another request while this one runs.
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // getting JSON Object from URL
                JSONParser jsonParser = new JSONParser();
                HashMap<String, String> map = new HashMap<>();
                map.put("ID_Componente", sIdComponente);
                if (getActivity() != null) {
                    map.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                }
                // Same parameters as AddFan; only the endpoint differs.
                JSONObject jsonObject = jsonParser.makeHttpRequest(Urls.URL_COMPONENTE_FAN_DELETE, "POST", map);

                if (jsonObject != null) {
                    //obtenemos success y message
                    success = jsonObject.getInt("success");
                    mensajeJSON = jsonObject.getString("message");
                } else {
                    mensajeJSON = sError;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON = sError;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();

            // A failed delete leaves the icon and sSoyFan as they were, so the next tap tries the
            // delete again.
            if (success == 1) {
                ivEstrella.setImageResource(R.drawable.favorite_cmp_off);
                sSoyFan = "0";
            }

            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Row adapter for both formación lists; it binds each field itself instead of calling
     * super.getView, and it hides the end-year views for rows without Ano_hasta.
     */
    public class MySimpleAdapter extends SimpleAdapter {

        /**
         * Same list object passed to the superclass, so position indexes match the adapter's
         * count.
         */
        private final ArrayList<HashMap<String, String>> formacionesList;

        public MySimpleAdapter(Context context, ArrayList<HashMap<String, String>> items, int resource, String[] from, int[] to) {
            super(context, items, resource, from, to);
            formacionesList = items;
        }

        @Override
        public View getView(final int position, View convertView, @NonNull final ViewGroup parent) {

            LayoutInflater inflater;

            View vi = convertView;

            // A new row is inflated only when no recycled view is given.
            if (convertView == null && getActivity() != null) {
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.fila_formacion_historico, parent, false);
            }
            // A recycled row (convertView) is filled again with this position's formación.
            if (vi != null) {
                ImageView ivIconoFormacion = vi.findViewById(R.id.ivIconoFormacion);
                // The icon is chosen from the tipo text; a null tipo leaves the icon as the
                // recycled or inflated view had it.
                String sTipoFormacion = formacionesList.get(position).get("Tipo_Formacion");
                if (sTipoFormacion != null) {
                    Procedimientos.setIconTipoFormacion(sTipoFormacion, ivIconoFormacion);
                }

                // The id and tipo go into text views that the list click listeners read back when
                // a row is tapped.
                TextView tvIdFormacion = vi.findViewById(R.id.tvIdFormacion);
                tvIdFormacion.setText(formacionesList.get(position).get("ID_Formacion"));

                TextView tvTipoFormacion = vi.findViewById(R.id.tvTipoFormacion);
                tvTipoFormacion.setText(formacionesList.get(position).get("Tipo_Formacion"));

                TextView tvNombreFormacion = vi.findViewById(R.id.tvNombreFormacion);
                tvNombreFormacion.setText(formacionesList.get(position).get("Nombre_Formacion"));

                TextView tvAnoDesde = vi.findViewById(R.id.tvAnoDesde);
                tvAnoDesde.setText(formacionesList.get(position).get("Ano_desde"));

                TextView tvAnoHasta = vi.findViewById(R.id.tvAnoHasta);
                TextView tvHasta = vi.findViewById(R.id.tvHasta);
                String sAnoHasta = formacionesList.get(position).get("Ano_hasta");
                // A null or empty Ano_hasta hides both tvAnoHasta and tvHasta; any other value
                // shows them, which covers every history row and no current row.
                if (sAnoHasta == null) {
                    tvAnoHasta.setVisibility(View.GONE);
                    tvHasta.setVisibility(View.GONE);
                } else {
                    if (sAnoHasta.equals("")) {
                        tvAnoHasta.setVisibility(View.GONE);
                        tvHasta.setVisibility(View.GONE);
                    } else {
                        tvAnoHasta.setText(formacionesList.get(position).get("Ano_hasta"));
                        tvAnoHasta.setVisibility(View.VISIBLE);
                        tvHasta.setVisibility(View.VISIBLE);
                    }
                }

            }
            return vi;
        }
    }

    /**
     * Five-way gate called after each section finishes; for example, if all four lists are done
     * but GetDatosComponente failed, the loading layout stays visible.
     */
    private void mostrarPerfilComponente() {
        if (bDatosComponente && bFormacionActual && bHistoricoFormaciones && bPublicacionesComponente && bRankingComponente) {
            llCargandoDatos.setVisibility(View.GONE);
            llInfoComponente.setVisibility(View.VISIBLE);
        }
    }
}

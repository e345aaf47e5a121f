/*
 * Main screen of the app: a navigation drawer whose menu swaps fragments into one content frame,
 * plus start-up work for the legal notice, subscription state, in-app updates, ads and
 * notification deep links. onCreate builds one instance of each menu fragment and reads the
 * launching intent. It then opens the news entry by default and, if the intent carries an
 * identifier, stacks the matching detail fragment on top. Every fragment replacement goes on the
 * back stack with its title as tag, and onBackPressed reads that tag back to restore the toolbar
 * title. The static anunciosVisibles flag comes from the intent and is refreshed by the billing
 * query on each resume; it decides whether the premium menu item, the premium promotion and
 * interstitial ads are offered. The update manager is created in onCreate, its state listener is
 * registered again on every resume and unregistered on stop, on cancel or when the update flow is
 * refused.
 */
package es.melsatia;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.AccountPicker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import es.melsatia.databinding.ActivityMainBinding;
import es.melsatia.ui.admin.AdminViewModel;
import es.melsatia.ui.admin.ComprobarLogin;
import es.melsatia.ui.admin.LoginFragment;
import es.melsatia.ui.admin.TabAdminFragment;
import es.melsatia.ui.agencias.AgenciasFragment;
import es.melsatia.ui.agenda.TabAgendaPersonalFragment;
import es.melsatia.ui.anuncios.AnunciosFragment;
import es.melsatia.ui.anuncios.AnunciosViewModel;
import es.melsatia.ui.componentes.ComponentesFragment;
import es.melsatia.ui.contacto.ContactoFragment;
import es.melsatia.ui.favoritas.TabFavoritasFragment;
import es.melsatia.ui.fichajes.TabFichajesFragment;
import es.melsatia.ui.fiestas.FiestaInfoFragment;
import es.melsatia.ui.fiestas.TabFiestasFragment;
import es.melsatia.ui.formaciones.FormacionesViewModel;
import es.melsatia.ui.formaciones.TabFormacionFragment;
import es.melsatia.ui.formaciones.TabFormacionesFragment;
import es.melsatia.ui.fragmentos.NavegadorFragment;
import es.melsatia.ui.mapa.MapaFiestasFragment;
import es.melsatia.ui.noticias.NoticiaFragment;
import es.melsatia.ui.noticias.NoticiasFragment;
import es.melsatia.ui.premium.PremiumFragment;
import es.melsatia.ui.qr.GeneradorQRFragment;
import es.melsatia.ui.rankings.TabRankingsFragment;
import es.melsatia.ui.videos.VideosFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own drawer listener: onNavigationItemSelected handles every menu tap, and
 * also the selections made from code in onCreate and abrirFragmentUsuarioPremium.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Created in comprobarSiHayActualizacion during onCreate; onResume, onStop, the update
     * listener and the update helpers all dereference it, so it must exist before the first
     * resume.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Stays null until the first PENDING install state; once set it is never cleared, so the
     * download toast is shown at most once per activity instance.
     */
    private Toast mensajeDescargandoUpdate = null;

    /**
     * Static, so the same reference outlives this activity instance; abrirApartadoAdmin fills it
     * lazily on first use and reuses it afterwards.
     */
    public static AdminViewModel adminViewModel;
    public static FormacionesViewModel formacionesViewModel;
    public static AnunciosViewModel anunciosViewModel;
    /**
     * True means the user is treated as non-premium: ads may load and the premium menu item and
     * promotion are offered. Within this class only setSuscripcion writes it, always as the
     * inverse of the subscription state.
     */
    public static Boolean anunciosVisibles = true;
    /**
     * Must be true, together with anunciosVisibles and an unopened interstitial, for
     * onNavigationItemSelected to load an interstitial; this class only reads it.
     */
    public static Boolean adInterstitial = false;
    /**
     * Checked in onNavigationItemSelected; once true, no further interstitial is requested from
     * the menu.
     */
    public static Boolean seAbrioAdInterstitial = false; //indica si ya se ha abierto el anuncio intersticial


    /**
     * Deep-link values copied from the launching intent by getDatosIntent; abrirFragmentNotify
     * checks them in a fixed priority order and acts only on the first non-empty one.
     */
    String sIdNoticia = "";
    String sIdComunicado = "";
    String sIdFormacion = "";
    /**
     * Read only when sIdFormacion is used, to choose which tab of the formation screen opens
     * first.
     */
    String sTab = "";
    String sTipoRanking = "";
    String sIdFecha = "";
    String sMapaFiestasFecha = "";
    String sURL = "";

    /**
     * Runs after onCreate and on every return to the foreground, so the subscription is re-queried
     * and a change in purchase state updates the ads flag without restarting the activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        comprobarSuscripcion();
        // Re-registers the listener that onStop removed; comprobarSiHayActualizacion has already
        // created appUpdateManager by the time this runs.
        appUpdateManager.registerListener(listenerStateUpdate);
        // Picks up an update that finished downloading while the listener was unregistered.
        comprobarSiHayInstalacionPendiente();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the registration in onResume, so the listener, which captures this activity
        // for its toast, is not called while the activity is stopped.
        cancelarListenerUpdateApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs first, so the legal dialog appears over everything built below; rejecting or
        // cancelling it finishes the activity.
        comprobarAvisoLegal();

        // These must exist before performIdentifierAction below, because onNavigationItemSelected
        // places these cached instances rather than creating new ones.
        premiumFragment = new PremiumFragment();
        noticiasFragment = new NoticiasFragment();
        generadorQRFragment = new GeneradorQRFragment();
        favoritasFragment = new TabFavoritasFragment();
        agendaPersonalFragment = new TabAgendaPersonalFragment();
        formacionesFragment = new TabFormacionesFragment();
        fiestasFragment = new TabFiestasFragment();
        mapaFiestasFragment = new MapaFiestasFragment();
        componentesFragment = new ComponentesFragment();
        fichajesFragment = new TabFichajesFragment();
        agenciasFragment = new AgenciasFragment();
        rankingsFragment = new TabRankingsFragment();
        videosFragment = new VideosFragment();
        anunciosFragment = new AnunciosFragment();
        contactoFragment = new ContactoFragment();
        acercaDeFragment = new AcercaDeFragment();

        inicializarAdMob();

        // Must run before mostrarNavUsuarioPremium and promocionarUsuarioPremium, since it sets
        // anunciosVisibles from the subscription extra that both read.
        getDatosIntent();

        // Set a Toolbar to replace the ActionBar.
        toolbar = binding.appBarMain.toolbar;
        // The toolbar field has to be assigned before setupDrawerToggle, which hands it to the
        // toggle as its navigation button.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Find our drawer view
        drawer = binding.drawerLayout;
        // Uses the drawer field assigned just above together with the toolbar; calling it earlier
        // would pass nulls to the toggle.
        drawerToggle = setupDrawerToggle();

        // Find our navigation view
        navigationView = binding.navView;
        // Setup drawer view
        navigationView.setItemIconTintList(null);   //esto es para que respete el color original de los iconos
        // Without this listener, taps on menu items would not reach onNavigationItemSelected and
        // no fragment would be shown.
        navigationView.setNavigationItemSelectedListener(this);
        // Tie DrawerLayout events to the ActionBarToggle
        drawer.addDrawerListener(drawerToggle);
        // Opens the news entry through the normal selection path, so it becomes the first
        // back-stack entry; onBackPressed finishes the activity when only that one entry is left.
        navigationView.getMenu().performIdentifierAction(R.id.nav_noticias, 0);
        navigationView.getMenu().getItem(0).setChecked(true);

        // Opened after the selection above, which closed it; a deep link handled by
        // abrirFragmentNotify closes it again.
        drawer.openDrawer(GravityCompat.START);

        //Recuperamos los parámetros de la base de datos remota
        ObtenerParametros hiloParametros = new ObtenerParametros(this, navigationView);
        // Runs as a background task started with execute and is handed both this activity and the
        // navigation view.
        hiloParametros.execute();

        // Creates appUpdateManager; it has to happen here because onResume uses the manager right
        // after onCreate returns.
        comprobarSiHayActualizacion();

        //comprobamos si se ha baneado la cuenta de google
        new ComprobarSiHayBaneo(this, getApplicationContext()).execute();

        //comprobamos si hay una versión más reciente publicada
        new ComprobarVersion(this).execute();

        //aquí comprobamos si se ha lanzado la aplicación después de haber pulsado en un notify
        abrirFragmentNotify();

        // Uses the value taken from the intent; the billing query started in onResume refreshes
        // the item again once it answers.
        mostrarNavUsuarioPremium(anunciosVisibles);

        //Abrimos el fragmento para promocionar ser usuario premium
        promocionarUsuarioPremium();
    }

    /**
     * Only the exact extra value "1" counts as subscribed; a missing extra or any other value
     * leaves ads visible. E.g. suscripcion="1" gives anunciosVisibles=false, suscripcion="0" gives
     * true.
     */
    private void getDatosIntent() {
        Intent i = getIntent();

        if (i.getStringExtra("suscripcion") == null) {
            setSuscripcion(false);
        } else {
            if (i.getStringExtra("suscripcion").equals("1")) {
                setSuscripcion(true);
            } else {
                setSuscripcion(false);
            }
        }

        sIdNoticia = i.getStringExtra("ID_Noticia");
        sIdComunicado = i.getStringExtra("ID_Comunicado");
        sIdFormacion = i.getStringExtra("ID_Formacion");
        sIdFecha = i.getStringExtra("ID_Fecha");
        sMapaFiestasFecha = i.getStringExtra("mapa_fiestas_fecha");
        sTipoRanking = i.getStringExtra("Tipo_Ranking");
        sTab = i.getStringExtra("tab");
        sURL = i.getStringExtra("url");
    }

    /**
     * Stores the inverse: subscribed (true) makes anunciosVisibles false, so ads and premium
     * offers are hidden.
     */
    private void setSuscripcion(boolean valor) {
        MainActivity.anunciosVisibles = !valor;
    }

    /**
     * The premium-purchase menu item is visible only to users who still see ads.
     */
    private void mostrarNavUsuarioPremium(boolean anunciosVisibles) {
        if (anunciosVisibles) {
            navigationView.getMenu().findItem(R.id.nav_usuario_premium).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.nav_usuario_premium).setVisible(false);
        }
    }

    /**
     * Handles launches from a notification: the first non-empty identifier in the chain below
     * selects one detail fragment, which is pushed over the news fragment that onCreate already
     * opened, so Back returns to the news. Every bundle also carries Origen=USUARIO.
     */
    private void abrirFragmentNotify() {
        boolean abrirFragment = true;
        String sTag = "";
        Bundle bundle = new Bundle();
        bundle.putString("Origen", "USUARIO");

        if (!sIdNoticia.equals("")) {
            sTag = "noticia";
            bundle.putString("ID_Noticia", sIdNoticia);
        } else if (!sIdComunicado.equals("")) {
            sTag = "noticia";
            bundle.putString("ID_Comunicado", sIdComunicado);
        } else if (!sIdFormacion.equals("")) {
            sTag = "formacion";

            // Maps the tab name to the index passed to the formation screen as a string: "fechas"
            // gives 2, "componentes" 3, "videos" 5; any other value, including an empty one,
            // leaves 0. E.g. tab=videos puts "5" in the bundle.
            int iTab = 0;
            switch (sTab) {
                case "fechas":
                    iTab = 2;
                    break;
                case "componentes":
                    iTab = 3;
                    break;
                case "videos":
                    iTab = 5;
                    break;
            }
            bundle.putString("tab", iTab + "");
            bundle.putString("ID_Formacion", sIdFormacion);
        } else if (!sIdFecha.equals("")) {
            sTag = "info_actuacion";
            bundle.putString("ID_Fecha", sIdFecha);
        } else if (!sMapaFiestasFecha.equals("")) {
            sTag = "mapa_fiestas_fecha";
            bundle.putString("mapa_fiestas_fecha", sMapaFiestasFecha);
        } else if (!sTipoRanking.equals("")) {
            sTag = "ranking";
            bundle.putString("Tipo_Ranking", sTipoRanking);
        } else if (!sURL.equals("")) {
            sTag = "url";
            bundle.putString("url", sURL);
        } else {
            // No identifier present: a normal launch, so nothing is stacked and the drawer stays
            // open.
            abrirFragment = false;
        }

        if (abrirFragment) {
            Fragment fragment = null;
            // Each case uses the same text for the transaction tag and the toolbar title, so
            // onBackPressed can restore the title from the tag after a later pop.
            switch (sTag) {
                case "noticia":
                    //Mostramos el fragment de noticia
                    fragment = new NoticiaFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(R.id.content_frame, fragment, "Noticia");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("Noticia");
                    }
                    break;
                case "formacion":
                    //Mostramos el fragment de la formación
                    fragment = new TabFormacionFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                    ft2.addToBackStack(null);
                    ft2.replace(R.id.content_frame, fragment, "Formación");
                    ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft2.commit();
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("Formación");
                    }
                    break;
                case "info_actuacion":
                    //Mostramos el fragment de la información de la fiesta
                    fragment = new FiestaInfoFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
                    ft3.addToBackStack(null);
                    ft3.replace(R.id.content_frame, fragment, "Información Fiesta");
                    ft3.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft3.commit();
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("Información Fiesta");
                    }

                    break;
                case "mapa_fiestas_fecha":
                    //Mostramos el fragment del mapa de fiestas
                    fragment = new MapaFiestasFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction ft4 = getSupportFragmentManager().beginTransaction();
                    ft4.addToBackStack(null);
                    ft4.replace(R.id.content_frame, fragment, getString(R.string.menu_mapa_fiestas));
                    ft4.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft4.commit();
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.menu_mapa_fiestas));
                    }

                    break;
                case "ranking":
                    //Mostramos el fragment de los rankings
                    fragment = new TabRankingsFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction ft5 = getSupportFragmentManager().beginTransaction();
                    ft5.addToBackStack(null);
                    ft5.replace(R.id.content_frame, fragment, "Rankings");
                    ft5.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft5.commit();
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("Rankings");
                    }

                    break;
                case "url":
                    //Mostramos el fragment del navegador
                    fragment = new NavegadorFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction ft6 = getSupportFragmentManager().beginTransaction();
                    ft6.addToBackStack(null);
                    // The browser fragment gets an empty tag and an empty title, so returning to
                    // it later also shows no title.
                    ft6.replace(R.id.content_frame, fragment, "");
                    ft6.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft6.commit();
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("");
                    }
                    break;
            }
        }

        // Closes the drawer that onCreate opened so the detail screen is visible straight away.
        if (abrirFragment) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * A new billing client is built on every call, which happens on each onResume. Once connected
     * it queries subscription purchases: any purchase whose first product is usuario_premium marks
     * the user premium, an empty list marks them non-premium, and a non-empty list with no match
     * leaves the current flag unchanged. The menu item is refreshed afterwards. A failed
     * connection or query changes nothing.
     */
    private void comprobarSuscripcion() {
        // Purchase updates from this client are not processed; the builder requires a listener, so
        // an empty one is supplied.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {

        };

        BillingClient finalBillingClient = BillingClient.newBuilder(MainActivity.this).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            (billingResult1, list) -> {
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (list.size() > 0) {
                                        for (Purchase purchase : list) {
                                            // Only the first product id of each purchase is
                                            // compared.
                                            if (purchase.getProducts().get(0).equals("usuario_premium")) {
                                                setSuscripcion(true);
                                            }
                                        }
                                    } else {
                                        setSuscripcion(false);
                                    }

                                    mostrarNavUsuarioPremium(anunciosVisibles);
                                }
                            }
                    );
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * With no stored acceptance, shows a dialog with the legal notice in a WebView; Accept records
     * it, while Reject or a cancel closes the activity, so the app cannot be used until the notice
     * is accepted.
     */
    private void comprobarAvisoLegal() {
        String sAvisoLegal;
        SharedPreferences spAvisoLegal = getSharedPreferences("Aviso_Legal", Context.MODE_PRIVATE);

        // Any non-empty stored value counts as accepted; guardarAvisoLegalComoLeido writes "SI".
        sAvisoLegal = spAvisoLegal.getString("Leido y aceptado", "");
        if (sAvisoLegal.equals("")) {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE://Aceptar
                        guardarAvisoLegalComoLeido();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE://Rechazar
                        finish();
                        break;
                }
            };

            // Dismissing the dialog without a button, through Back or a tap outside, is treated
            // the same as rejecting.
            DialogInterface.OnCancelListener cancelListener = dialogInterface -> finish();

            WebView wvAvisoLegal = new WebView(this);
            // The notice text is loaded from the remote site, so the dialog shows it only when the
            // page can be reached.
            wvAvisoLegal.loadUrl(Urls.URL_DOMINIO + "avisoLegalDialog.html");

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MelsaTia_Popup);
            builder.setTitle(getString(R.string.aviso_legal_privacidad))
                    .setView(wvAvisoLegal)
                    .setPositiveButton("Aceptar", dialogClickListener)
                    .setNegativeButton("Rechazar", dialogClickListener)
                    .setOnCancelListener(cancelListener)
                    .show();
        }
    }

    /**
     * Acts only on API 33 (TIRAMISU) and above. With no stored answer it asks at once; with a
     * stored "NO" and a request date it asks again only when at least 15 days separate that date
     * from today; any other stored combination asks nothing. onNavigationItemSelected calls it
     * when the second fragment is opened.
     */
    private void comprobarPermisoNotificaciones() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SharedPreferences spPermiso = getSharedPreferences("Permiso", Context.MODE_PRIVATE);
            String sPermisoNotificaciones = spPermiso.getString("POST_NOTIFICATIONS", "");
            String sPermisoNotificacionesDate = spPermiso.getString("POST_NOTIFICATIONS_DATE_REQUEST", "");

            if (sPermisoNotificaciones.equals("")) {
                PermisosUtil.checkPermisoNotificaciones(this, true);
            } else if (!sPermisoNotificacionesDate.equals("") && sPermisoNotificaciones.equals("NO")) {
                ConvertirStringEnDate convStringDate = new ConvertirStringEnDate();
                // Parsed with the yyyy-MM-dd pattern, so the stored value must use that form.
                Date dateSharedPreference = convStringDate.getDate(sPermisoNotificacionesDate, "yyyy-MM-dd");
                Date dateNow = Calendar.getInstance().getTime();

                long days = Funciones.getDateDiff(dateNow, dateSharedPreference, TimeUnit.DAYS);
                // E.g. a difference of 14 days gives no prompt; at 15 or more the permission
                // request is made again.
                if (days >= 15) {
                    PermisosUtil.checkPermisoNotificaciones(this, true);
                }
            }
        }
    }

    /**
     * Only for non-premium users. If no promotion date is stored the premium screen opens now;
     * otherwise it opens once 15 or more days separate the stored date from today, e.g. 20 days
     * shows it and 10 days skips it.
     */
    private void promocionarUsuarioPremium() {
        SharedPreferences spPremium = getSharedPreferences("Premium", Context.MODE_PRIVATE);
        if (anunciosVisibles) { //Si usuario no premium, entonces hacemos la promoción cada x días
            String sPremiumDateRequest = spPremium.getString("PREMIUM_DATE_REQUEST", "");

            if (sPremiumDateRequest.equals("")) {
                //Abrimos el fragment para promocionar ser usuario premium
                abrirFragmentUsuarioPremium();
            } else {
                ConvertirStringEnDate convStringDate = new ConvertirStringEnDate();
                Date dateSharedPreference = convStringDate.getDate(sPremiumDateRequest, "yyyy-MM-dd");
                Date dateNow = Calendar.getInstance().getTime();

                long days = Funciones.getDateDiff(dateNow, dateSharedPreference, TimeUnit.DAYS);
                if (days >= 15) {
                    //Abrimos el fragment para promocionar ser usuario premium
                    abrirFragmentUsuarioPremium();
                }
            }
        }
    }

    /**
     * Abrimos el fragment para promocionar ser usuario premium
     */
    private void abrirFragmentUsuarioPremium() {
        // Goes through onNavigationItemSelected, which places premiumFragment and closes the
        // drawer; the drawer is opened again right after so the menu stays in view.
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_premium);
        onNavigationItemSelected(item);
        drawer.openDrawer(GravityCompat.START);

        // Today's date in yyyy-MM-dd is stored so promocionarUsuarioPremium waits another 15 days;
        // the same pattern is used when the value is read back.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calSharedPreference = Calendar.getInstance();
        SharedPreferences spPremium = getSharedPreferences("Premium", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPremium = spPremium.edit();
        editorPremium.putString("PREMIUM_DATE_REQUEST", dateFormat.format(calSharedPreference.getTime()));
        editorPremium.apply();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * later reads in this process already see "SI".
     */
    private void guardarAvisoLegalComoLeido() {
        SharedPreferences spAvisoLegal = getSharedPreferences("Aviso_Legal", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorAvisoLegal = spAvisoLegal.edit();
        editorAvisoLegal.putString("Leido y aceptado", "SI");
        editorAvisoLegal.apply();
    }

    /**
     * Syncs the toggle's indicator with the drawer's state after the activity has restored it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Forwards the change so the toggle can update its indicator for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The completion callback is empty, so nothing here waits for ad initialization before
     * continuing.
     */
    private void inicializarAdMob() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Passing the toolbar makes the toggle its navigation button; drawer and toolbar must already
     * be assigned when this is called.
     */
    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    }

    /**
     * An open drawer is closed first. With only one back-stack entry left the activity finishes
     * instead of popping, which would leave the content frame empty. Otherwise the stack is
     * popped, every menu check is cleared because the visible screen may not match a menu item,
     * and the toolbar title is set from the tag of the fragment in the content frame.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();

                for (int i = 0; i < navigationView.getMenu().size(); i++) {
                    navigationView.getMenu().getItem(i).setChecked(false);
                }

                try {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    if (fragment != null) {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle(fragment.getTag());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts fragment openings from the menu, capped at 3; reaching exactly 2 triggers the
     * notification permission check. Premium decrements before the shared increment, so it does
     * not count: news from onCreate gives 1, the promotion gives 0 then 1, the user's next choice
     * gives 2.
     */
    private int iFragmentsAbiertos = 0;

    /*
    FRAGMENTS VARIABLES
    Se crean una sola vez en onCreate y se reutilizan al navegar por el menú
     */
    Fragment premiumFragment;
    Fragment noticiasFragment;
    Fragment generadorQRFragment;
    Fragment favoritasFragment;
    Fragment agendaPersonalFragment;
    Fragment formacionesFragment;
    Fragment fiestasFragment;
    Fragment mapaFiestasFragment;
    Fragment componentesFragment;
    Fragment fichajesFragment;
    Fragment agenciasFragment;
    Fragment rankingsFragment;
    Fragment videosFragment;
    Fragment anunciosFragment;
    Fragment contactoFragment;
    Fragment acercaDeFragment;

    /**
     * Maps a menu id to a cached fragment or an action. Items that only launch something (admin,
     * social links, options, account picker) leave abrirFragment false, so no transaction, check
     * mark or title change happens for them here. The drawer is closed in every case and the
     * method always returns true.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Fragment fragmentActualizado = null;
        boolean abrirFragment = false;

        // Handle navigation view item clicks here.
        @IdRes int id = menuItem.getItemId();

        if (id == R.id.nav_premium) {
            iFragmentsAbiertos--;
            fragmentActualizado = premiumFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_noticias) {
            fragmentActualizado = noticiasFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_generador_qr) {
            fragmentActualizado = generadorQRFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_favoritos) {
            // Favorites and the personal agenda need a stored Google account; without one the
            // account picker is launched and onActivityResult opens the screen once an account is
            // chosen.
            if (Funciones.getCuentaGoogleDeSharedPreference(this).equals("")) {
                startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null), Constantes.REQUEST_CODE_CUENTA_FAVORITAS);
            } else {
                fragmentActualizado = favoritasFragment;
                abrirFragment = true;
            }
        } else if (id == R.id.nav_agenda_personal) {
            if (Funciones.getCuentaGoogleDeSharedPreference(this).equals("")) {
                startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null), Constantes.REQUEST_CODE_CUENTA_AGENDA_PERSONAL);
            } else {
                fragmentActualizado = agendaPersonalFragment;
                abrirFragment = true;
            }
        } else if (id == R.id.nav_formaciones) {
            fragmentActualizado = formacionesFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_fiestas) {
            fragmentActualizado = fiestasFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_mapa_fiestas) {
            fragmentActualizado = mapaFiestasFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_componentes) {
            fragmentActualizado = componentesFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_fichajes) {
            fragmentActualizado = fichajesFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_agencias) {
            fragmentActualizado = agenciasFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_rankings) {
            fragmentActualizado = rankingsFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_videos) {
            fragmentActualizado = videosFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_anuncios) {
            fragmentActualizado = anunciosFragment;
            abrirFragment = true;
        } else if (id == R.id.nav_administrador) {
            abrirApartadoAdmin();

        } else if (id == R.id.nav_contacto) {
            // The same contact fragment instance is reused, so its arguments are set again on
            // every selection.
            fragmentActualizado = contactoFragment;
            Bundle bundle = new Bundle();
            bundle.putString("Tipo_Contacto", "Normal");
            fragmentActualizado.setArguments(bundle);
            abrirFragment = true;
        } else if (id == R.id.nav_facebook) {
            lanzarFacebook();
        } else if (id == R.id.nav_instagram) {
            lanzarInstagram();
        } else if (id == R.id.nav_twitter) {
            lanzarTwitter();
        } else if (id == R.id.nav_youtube) {
            lanzarYoutube();
        } else if (id == R.id.nav_opciones) {
            startActivity(new Intent(this, Opciones.class));
        } else if (id == R.id.nav_acerca_de) {
            fragmentActualizado = acercaDeFragment;
            abrirFragment = true;
        }

        if (abrirFragment) {
            // An interstitial is requested only for non-premium users, when interstitials are
            // enabled, if none has opened yet, and never on the way to the premium screen.
            if (MainActivity.anunciosVisibles && MainActivity.adInterstitial && !MainActivity.seAbrioAdInterstitial && fragmentActualizado != premiumFragment) {
                //Cargamos el anuncio intersticial
                AdMob.cargarAnuncioAdMobIntersticial(this, getApplicationContext());
            }

            // The cap keeps the counter from growing without bound; after it reaches 3 further
            // openings leave it at 3.
            if (iFragmentsAbiertos < 3) {
                iFragmentsAbiertos++;
            }
            if (iFragmentsAbiertos == 2) {
                //Al abrir el segundo fragment comprobamos si debe aceptar permiso de notificaciones
                comprobarPermisoNotificaciones();
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            getSupportFragmentManager().getFragments();
            ft.addToBackStack(null);
            // The menu title becomes the tag, which onBackPressed later shows as the toolbar
            // title.
            ft.replace(R.id.content_frame, fragmentActualizado, menuItem.getTitle().toString());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();

            // Marks the chosen item; onBackPressed clears every check again when the stack is
            // popped.
            menuItem.setChecked(true);
            toolbar.setTitle(menuItem.getTitle());
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The result is forwarded to the fragment in the content frame first, then the activity
     * handles its own request codes below; a code meaningful to both is handled by both.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case Constantes.REQUEST_CODE_CUENTA_FAVORITAS:
                // A chosen account is saved and a new favorites fragment is pushed directly, not
                // the cached favoritasFragment; a cancelled picker only shows a toast.
                if (resultCode == RESULT_OK) {
                    String nombreCuentaGoogle = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                    Funciones.setCuentaGoogleASharedPreference(this, nombreCuentaGoogle);

                    //Una vez seleccionada la cuenta, abrimos directamente las favoritas
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    TabFavoritasFragment fragment2 = new TabFavoritasFragment();
                    ft.addToBackStack(null);
                    ft.replace(R.id.content_frame, fragment2, "Favoritas");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle("Favoritas");
                    }
                } else {
                    Toast.makeText(this, R.string.tienes_que_seleccionar_cuenta, Toast.LENGTH_LONG).show();
                }
                break;
            case Constantes.REQUEST_CODE_CUENTA_AGENDA_PERSONAL:
                // Same flow as favorites: the saved account lets later menu taps open the agenda
                // without the picker.
                if (resultCode == RESULT_OK) {
                    String nombreCuentaGoogle = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                    Funciones.setCuentaGoogleASharedPreference(this, nombreCuentaGoogle);

                    //Una vez seleccionada la cuenta, abrimos directamente la agenda
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    TabAgendaPersonalFragment fragment2 = new TabAgendaPersonalFragment();
                    ft.addToBackStack(null);
                    ft.replace(R.id.content_frame, fragment2, "Mi Agenda");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle("Mi Agenda");
                    }
                } else {
                    Toast.makeText(this, R.string.tienes_que_seleccionar_cuenta, Toast.LENGTH_LONG).show();
                }
                break;
            case Constantes.SOLICITUD_PERMISO_LOCALIZACION:
                // Only a result code of 10 opens the fiestas screen; any other result shows the
                // location-permission toast.
                if (resultCode == 10) {
                    //Abrimos las fiestas
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    TabFiestasFragment fiestasFragment = new TabFiestasFragment();
                    ft.addToBackStack(null);
                    ft.replace(R.id.content_frame, fiestasFragment, "Fiestas");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle("Fiestas");
                    }
                } else {
                    Toast.makeText(this, R.string.tienes_que_dar_permisos_ubicacion, Toast.LENGTH_LONG).show();
                }
                break;
            case Constantes.REQUEST_CODE_UPDATE_APP:
                // A declined or failed update flow drops the install listener; it is registered
                // again on the next onResume.
                if (resultCode != RESULT_OK) {
                    //Cancelamos el listener de la actualización
                    cancelarListenerUpdateApp();
                }
                break;
        }
    }

    /**
     * Picks the admin screen from stored credentials: no password leads to login, a password
     * without an active session starts a background login check, and an active session opens the
     * admin tabs directly.
     */
    private void abrirApartadoAdmin() {
        Fragment fragment;
        FragmentTransaction ft;
        ActionBar actionBar;

        // Scoped to this activity by ViewModelProvider but held in a static field, so later calls
        // reuse it.
        if (adminViewModel == null) {
            adminViewModel = new ViewModelProvider(this).get(AdminViewModel.class);

        }

        SharedPreferences preferences = getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        String sEmail = preferences.getString("eMail", "");
        String sPassword = preferences.getString("Password", "");
        // An empty stored password sends the user to the login screen.
        if (sPassword.equals("")) {
            fragment = new LoginFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            ft.replace(R.id.content_frame, fragment, "Login");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("Login");
            }
        } else {
            // With stored credentials but no active session, ComprobarLogin runs in the background
            // with the stored email and password; otherwise the admin tabs open for the view
            // model's formation id.
            if (!adminViewModel.getSesionIniciada()) {
                ComprobarLogin comprobarLogin = new ComprobarLogin(this, sEmail, sPassword, 1);
                comprobarLogin.execute();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ID_Formacion", adminViewModel.getIdFormacion());
                fragment = new TabAdminFragment();
                fragment.setArguments(bundle);
                ft = getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.content_frame, fragment, "Administrador");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
                actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Administrador");
                }
            }

        }
    }

    /**
     * getPackageInfo throws when the app package is not installed, which sends control to the web
     * URL in the catch; a failing startActivity ends up there as well.
     */
    private void lanzarFacebook() {
        try {
            //Comprobamos si existe (está instalada)
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            //Y la lanzamos
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")));
        } catch (Exception e) {
            //Si hay error entonces lanzamos la web
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000000")));
        }
    }

    /**
     * Always opens the profile URL; the system chooses the app or browser that handles it.
     */
    public void lanzarInstagram() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/_u/examplehandle/")));
    }

    /**
     * startActivity throws when no installed app handles the custom scheme, so the catch falls
     * back to the web address.
     */
    public void lanzarTwitter() {
        try {
            //Lanzamos el cliente del twitter
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplehandle")));
        } catch (Exception e) {
            //Si hay error entonces lanzamos la web
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplehandle")));
        }
    }

    /**
     * setPackage limits the intent to that one app; if it is missing startActivity throws and the
     * catch opens the same URL without a package restriction.
     */
    public void lanzarYoutube() {
        try {
            //Lanzamos el cliente de youtube
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
            startActivity(intent);
        } catch (Exception e) {
            //Si hay error entonces lanzamos la web
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000")));
        }
    }

    /**
     * Reacts to download states of the in-app update: PENDING shows a toast once, DOWNLOADED
     * completes the update right away, CANCELED unregisters this listener; other states are
     * ignored. It is registered in comprobarSiHayActualizacion and again in onResume.
     */
    InstallStateUpdatedListener listenerStateUpdate = state -> {
        if (state.installStatus() == InstallStatus.PENDING) {
            if (mensajeDescargandoUpdate == null) {
                mensajeDescargandoUpdate = Toast.makeText(this, "Descargando actualización...", Toast.LENGTH_SHORT);
                mensajeDescargandoUpdate.show();
            }
        }
        // For a flexible update this installs and restarts the app without asking the user first.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // Tras descargar la actualización, iniciamos su instalación
            appUpdateManager.completeUpdate();
        }
        if (state.installStatus() == InstallStatus.CANCELED) {
            cancelarListenerUpdateApp();
        }
    };

    /**
     * Asks the store for update info asynchronously. An available update with priority 5 or more,
     * when immediate mode is allowed, starts the blocking immediate flow; otherwise an available
     * update that allows flexible mode starts a background download. E.g. priority 3 with flexible
     * allowed gives flexible; priority 5 with only flexible allowed also gives flexible.
     */
    private void comprobarSiHayActualizacion() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.updatePriority() >= 5 // Alta prioridad
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                //Check si la actualización está disponible
                iniciarActualizacionApp(appUpdateInfo, AppUpdateType.IMMEDIATE);
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                //Check si la actualización está disponible
                iniciarActualizacionApp(appUpdateInfo, AppUpdateType.FLEXIBLE);
            }
        });
        // Registered right away, before the update info arrives, so download states from a
        // flexible flow are caught.
        appUpdateManager.registerListener(listenerStateUpdate);
    }

    /**
     * Shows an indefinite snackbar whose action installs a downloaded flexible update when tapped.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("INSTALL", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.red_trans));
        snackbar.show();
    }

    /**
     * The flow's outcome returns to onActivityResult under REQUEST_CODE_UPDATE_APP; a failure to
     * send the intent is only logged.
     */
    private void iniciarActualizacionApp(AppUpdateInfo appUpdateInfo, int tipoActualizacion) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, tipoActualizacion, MainActivity.this, Constantes.REQUEST_CODE_UPDATE_APP);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers an update that finished downloading while the activity was stopped and its listener
     * was unregistered.
     */
    private void comprobarSiHayInstalacionPendiente() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                appUpdateManager.completeUpdate();
                            }
                        });
    }

    /**
     * Called from onStop, from a CANCELED install state and when the update flow returns a non-OK
     * result.
     */
    private void cancelarListenerUpdateApp() {
        appUpdateManager.unregisterListener(listenerStateUpdate);
    }
}

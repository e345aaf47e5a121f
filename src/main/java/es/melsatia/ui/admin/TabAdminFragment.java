/*
 * Runs the administrator screen for one formación. It builds the layout, then starts background
 * loads whose results decide what is shown. CargarDatosFormacion fetches the formación's type and
 * name. On success it installs the tab pager and ties the toolbar's add action to the selected
 * tab; on failure it ends the admin session and pops the back stack. ComprobarFechasHoy asks the
 * server for today's date twice, once for location sharing and once for editing, and reveals the
 * matching cards, while ObtenerLugares fills the shared view model's place list when that list is
 * missing or empty. Menu items and card buttons then open child forms in content_frame, passing
 * along the ID, type and name held in this fragment's fields.
 */
package es.melsatia.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.Constantes;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.PermisosUtil;
import es.melsatia.R;
import es.melsatia.SolicitarPermiso;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabAdminFragment extends Fragment {

    LinearLayout llCargandoDatos;
    /**
     * These three cards and the pager below are static, so they belong to the class rather than to
     * one instance. Each call to onCreateView overwrites them, and code outside this fragment can
     * reach them without holding a reference to it.
     */
    public static LinearLayout llAvisoCompartirUbicacion, llCompartirUbicacion, llActualizarFiesta;
    LinearLayout llBtCompartirUbicacion, llBtCerrarCompartirUbicacion, llBtActualizarFiesta, llBtCerrarActualizarFiesta;
    TextView tvNombreSesion, tvLugar, tvLugar2;
    public static ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Set from the arguments in mostrarDatosBundle, sent with every request here and forwarded to
     * each add form. Type and name stay null until CargarDatosFormacion reads them from a
     * successful response.
     */
    String sIdFormacion;
    String sTipoFormacion;
    String sNombreFormacion;
    /**
     * Fields of the first date returned for location sharing. They are filled on the background
     * thread by ComprobarFechasHoy and read when the share fragment opens, and stay null if no
     * such date was found.
     */
    String sIdFechaUbi, sLugarUbi, sProvinciaUbi, sLatitudUbi, sLongitudUbi, sGPSPorCoordenadasUbi;
    /**
     * ID and place of the first date returned for editing. Only the ID is handed on, to
     * EditFiestaAdminFragment; the place is shown in tvLugar2.
     */
    String sIdFechaAct, sLugarAct;

    /**
     * Index of the selected tab. Position 0 hides the add action, and positions 1 to 5 decide
     * which form onOptionsItemSelected opens.
     */
    int currentPositionTab = 0;

    View view;
    Menu menu;
    /**
     * Assigned in onCreateOptionsMenu; from then on its visibility follows currentPositionTab.
     */
    MenuItem optAdd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_tab, container, false);
        setHasOptionsMenu(true);
        // configView must come first, because every later step reads the views it looks up. It
        // also hides the three cards, so they appear only if ComprobarFechasHoy finds dates.
        configView();
        mostrarDatosBundle();
        mostrarDatosSharedPreference();
        // Plain execute() puts these tasks on AsyncTask's default serial executor, so they run one
        // after another. Their onPostExecute callbacks run on the main thread only after this
        // method returns, so the click listeners attached below are already in place by then.
        new CargarDatosFormacion().execute();
        new ComprobarFechasHoy().execute();
        // Places are fetched only when the shared view model is missing or holds no places, so
        // coming back to this screen reuses a list loaded earlier.
        if (MainActivity.adminViewModel == null || MainActivity.adminViewModel.getListLugares() == null || MainActivity.adminViewModel.getListLugares().isEmpty()) {
            new ObtenerLugares().execute();
        }
        lanzarCompartirUbicacion();
        lanzarActualizarFiesta();
        cerrarCompartirUbicacion();
        cerrarActualizarFiesta();
        // Logs an analytics event with an empty parameter bundle each time the view is created,
        // provided an activity is attached.
        if (getActivity() != null)
            FirebaseAnalytics.getInstance(getActivity()).logEvent("administrador", new Bundle());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share fragment opens here only when both the request code and the result code equal
        // SOLICITUD_PERMISO_LOCALIZACION. Any other result from the permission activity leaves the
        // screen unchanged.
        if (requestCode == Constantes.SOLICITUD_PERMISO_LOCALIZACION && resultCode == Constantes.SOLICITUD_PERMISO_LOCALIZACION) {
            abrirFragmentCompartirUbicacion();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear(); // Borrar todos los menús de anteriores fragments
        inflater.inflate(R.menu.menu_admin, menu);
        // Kept so the tab listener can show or hide the add action later. Because of the clear
        // above, the menu holds only this fragment's items.
        this.menu = menu;
        optAdd = menu.findItem(R.id.action_add);
        optAdd.setVisible(false); // Por defecto no es visible hasta que se haya seleccionado otra página
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The tab position picks the form. Position 0 and any value above 5 match no case, so
        // nothing opens. The checks below are separate ifs, and the item is always passed on to
        // the superclass, whose result is returned.
        if (item.getItemId() == R.id.action_add) {
            switch (currentPositionTab) {
                case 1: // Noticias
                    addNoticia();
                    break;
                case 2: // Fechas
                    addFecha();
                    break;
                case 3: // Componentes
                    addComponente();
                    break;
                case 4: // Fichajes
                    addFichaje();
                    break;
                case 5: // Vídeos
                    addVideo();
                    break;
            }
        }
        if (item.getItemId() == R.id.action_cambiar_clave)
            cambiarContrasena();
        if (item.getItemId() == R.id.action_cerrar_sesion)
            preguntaCerrarSesion();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before logging out. The dialog is not cancelable, so only the yes or
     * no button closes it, and the whole step is skipped when the fragment has no context.
     */
    private void preguntaCerrarSesion() {
        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.adialog_cerrar_sesion));
            builder.setMessage(getString(R.string.adialog_cerrar_sesion_estas_seguro));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.bt_si),
                    (dialog, which) -> cerrarSesion());
            builder.setNegativeButton(getString(R.string.bt_no),
                    (dialog, which) -> dialog.cancel());
            builder.show();
        }
    }

    /**
     * Marks the session closed in the shared view model even when no activity is attached. The
     * stored password is then overwritten with an empty string, leaving Nombre and Apellidos
     * stored, and the back press leaves this screen.
     */
    private void cerrarSesion() {
        MainActivity.adminViewModel.setSesionIniciada(false);
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Password", "");
            editor.apply();
            getActivity().onBackPressed();
        }
    }

    /**
     * Shown as a dialog over the activity under the given tag; nothing happens if the fragment is
     * detached.
     */
    private void cambiarContrasena() {
        if (getActivity() != null)
            new CambiarPwFragment().show(getActivity().getSupportFragmentManager(), "Cambiar Contraseña");
    }

    /**
     * The five add methods share one pattern. Each packs ID, type and name into a bundle, replaces
     * content_frame with the form, and records the change on the back stack so Back returns here.
     * The action bar title is set to the same string used as the fragment tag.
     */
    private void addNoticia() {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);
            AddNoticiaAdminFragment fragment = new AddNoticiaAdminFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The back stack entry is recorded before commit so that pressing Back undoes the
            // replace and rebuilds this screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.content_frame, fragment, "Nueva Noticia");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) ab.setTitle("Nueva Noticia");
        }
    }

    /**
     * Same flow as addNoticia, reached from tab 2, with AddFiestaAdminFragment as the form.
     */
    private void addFecha() {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);
            AddFiestaAdminFragment fragment = new AddFiestaAdminFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.content_frame, fragment, "Añadir Fiesta");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) ab.setTitle("Añadir Fiesta");
        }
    }

    /**
     * Same flow as addNoticia, reached from tab 3, opening AddComponenteAdminFragment.
     */
    private void addComponente() {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);
            AddComponenteAdminFragment fragment = new AddComponenteAdminFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.content_frame, fragment, "Añadir Componente");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) ab.setTitle("Añadir Componente");
        }
    }

    /**
     * Same flow as addNoticia, reached from tab 4, opening AddFichajeAdminFragment.
     */
    private void addFichaje() {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);
            AddFichajeAdminFragment fragment = new AddFichajeAdminFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.content_frame, fragment, "Añadir Fichaje");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) ab.setTitle("Añadir Fichaje");
        }
    }

    /**
     * Reached from tab 5. Unlike the other add forms, it opens a search fragment,
     * BuscarVideoAdminFragment, but with the same three arguments.
     */
    private void addVideo() {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);
            BuscarVideoAdminFragment fragment = new BuscarVideoAdminFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.content_frame, fragment, "Buscar Vídeo");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) ab.setTitle("Buscar Vídeo");
        }
    }

    /**
     * Looks up every view in the freshly inflated layout. The static fields are reassigned on each
     * call, so they point at the latest view.
     */
    private void configView() {
        llCargandoDatos = view.findViewById(R.id.llCargandoDatos);
        llAvisoCompartirUbicacion = view.findViewById(R.id.llTopAyudaCompartirUbicacion);
        llCompartirUbicacion = view.findViewById(R.id.llCompartirUbicacion);
        llBtCompartirUbicacion = view.findViewById(R.id.llBtCompartirUbicacion);
        llBtCerrarCompartirUbicacion = view.findViewById(R.id.llBtCerrarCompartirUbicacion);
        llActualizarFiesta = view.findViewById(R.id.llActualizarFiesta);
        llBtActualizarFiesta = view.findViewById(R.id.llBtActualizarFiesta);
        llBtCerrarActualizarFiesta = view.findViewById(R.id.llBtCerrarActualizarFiesta);
        tvNombreSesion = view.findViewById(R.id.tvNombreSesion);
        tvLugar = view.findViewById(R.id.tvLugar);
        tvLugar2 = view.findViewById(R.id.tvLugar2);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);
        llAvisoCompartirUbicacion.setVisibility(View.GONE);
        llCompartirUbicacion.setVisibility(View.GONE);
        llActualizarFiesta.setVisibility(View.GONE);
    }

    /**
     * Only the ID comes from the arguments. Without arguments it stays null, and the requests
     * below are built with that null value.
     */
    private void mostrarDatosBundle() {
        if (getArguments() != null) sIdFormacion = getArguments().getString("ID_Formacion");
    }

    /**
     * Shows first name and surname separated by a space. With neither stored, the label holds a
     * single space, because missing keys default to empty strings.
     */
    private void mostrarDatosSharedPreference() {
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
            String sNombre = sharedPreferences.getString("Nombre", "");
            String sApellidos = sharedPreferences.getString("Apellidos", "");
            tvNombreSesion.setText((sNombre + " " + sApellidos));
        }
    }

    /**
     * The location permission is checked on every tap, not once at setup. Without it,
     * SolicitarPermiso is started and its answer arrives through onActivityResult.
     */
    private void lanzarCompartirUbicacion() {
        llBtCompartirUbicacion.setOnClickListener(v -> {
            if (!PermisosUtil.getPermisoAccesoLocalizacion(getContext(), false)) {
                Intent iSolicitarPermiso = new Intent(getContext(), SolicitarPermiso.class);
                iSolicitarPermiso.putExtra("Permiso", "ACCESS_LOCATION");
                startActivityForResult(iSolicitarPermiso, Constantes.SOLICITUD_PERMISO_LOCALIZACION);
            } else { // Si ya tiene permiso
                abrirFragmentCompartirUbicacion();
            }
        });
    }

    /**
     * Passes the sharing date's fields as strings; any not yet set by ComprobarFechasHoy are
     * passed as null. Unlike the add forms, this fragment is added on top of the current one
     * rather than replacing it, so this fragment's view stays underneath while it is shown.
     */
    private void abrirFragmentCompartirUbicacion() {
        Bundle bundle = new Bundle();
        bundle.putString("ID_Fecha", sIdFechaUbi);
        bundle.putString("Lugar", sLugarUbi);
        bundle.putString("Provincia", sProvinciaUbi);
        bundle.putString("Latitud", sLatitudUbi);
        bundle.putString("Longitud", sLongitudUbi);
        bundle.putString("TipoUbicacionGPS", sGPSPorCoordenadasUbi);
        CompartirUbicacionFragment fragment = new CompartirUbicacionFragment();
        fragment.setArguments(bundle);
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.content_frame, fragment, "Compartir ubicación");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) ab.setTitle("Compartir ubicación");
        }
    }

    /**
     * Opens the edit form for the date found by ComprobarFechasHoy, also added over this screen,
     * with only the date ID passed.
     */
    private void lanzarActualizarFiesta() {
        llBtActualizarFiesta.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("ID_Fecha", sIdFechaAct);
            EditFiestaAdminFragment fragment = new EditFiestaAdminFragment();
            fragment.setArguments(bundle);
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.content_frame, fragment, "Editar/Eliminar Fiesta");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (ab != null) ab.setTitle("Editar/Eliminar Fiesta");
            }
        });
    }

    /**
     * Hides both the sharing card and its notice. It then gives the update card a 15-pixel margin
     * on every side, the same layout ComprobarFechasHoy applies when no sharing card is shown.
     */
    private void cerrarCompartirUbicacion() {
        llBtCerrarCompartirUbicacion.setOnClickListener(v -> {
            llAvisoCompartirUbicacion.setVisibility(View.GONE);
            llCompartirUbicacion.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are raw pixels, so the 15 is not scaled by screen density.
            params.setMargins(15, 15, 15, 15);
            llActualizarFiesta.setLayoutParams(params);
        });
    }

    private void cerrarActualizarFiesta() {
        // Only hides the update card and changes no state; the card stays hidden until the view is
        // created again.
        llBtCerrarActualizarFiesta.setOnClickListener(v -> llActualizarFiesta.setVisibility(View.GONE));
    }

    class CargarDatosFormacion extends AsyncTask<String, String, String> {
        /**
         * Starts at 0 and becomes 1 only when the server reports success 1, and only that value
         * builds the tabs.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading overlay stays visible until a successful load hides it; on failure the
            // screen is popped instead.
            llCargandoDatos.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            try {
                JSONParser jsonParser = new JSONParser();
                final String url = Urls.URL_FORMACION_DATOS;
                final String metodo = "GET";
                HashMap<String, String> param = new HashMap<>();
                param.put("ID_Formacion", sIdFormacion);
                if (getActivity() != null) {
                    // Account and device ID are added only if the fragment is still attached when
                    // the background thread reaches these lines; otherwise those keys are left out
                    // of the request.
                    param.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference((getActivity())));
                }
                if (getContext() != null) {
                    param.put("ID_Android", Funciones.getIdAndroid(getContext()));
                }
                // Both version values are turned into strings by concatenating them with an empty
                // string.
                param.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
                param.put("Version_OS", "" + Funciones.getVersionOS());
                JSONObject json = jsonParser.makeHttpRequest(url, metodo, param);
                // Reset so that a null response counts as failure. A JSONException after getInt
                // keeps the value already read. For example, success 1 with no Tipo_Formacion key
                // keeps success at 1 while type and name stay null.
                success = 0;
                if (json != null) success = json.getInt("success");
                if (success == 1) {
                    sTipoFormacion = json.getString("Tipo_Formacion");
                    sNombreFormacion = json.getString("Nombre_Formacion");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            if (success == 1) {
                // Checked after the success test, so a fragment detached while loading skips
                // building the tabs.
                if (!isAdded()) return;
                // The pager uses the child fragment manager, so its pages belong to this
                // fragment's lifecycle.
                AdminSectionsPagerAdapter sectionsPagerAdapter = new AdminSectionsPagerAdapter(getContext(), getChildFragmentManager(), sIdFormacion, sTipoFormacion, sNombreFormacion);
                viewPager.setOffscreenPageLimit(0);
                viewPager.setAdapter(sectionsPagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                // A null tint leaves the tab icons in their own colours.
                tabLayout.setTabIconTint(null);
                // Tracks the selected tab so the add action is shown on every tab except the
                // first.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        currentPositionTab = tab.getPosition();
                        optAdd.setVisible(currentPositionTab != 0);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                // The listener was set after the pager was wired, so the current position is
                // applied once here. With currentPositionTab still 0, the add action stays hidden.
                optAdd.setVisible(currentPositionTab != 0);
                llCargandoDatos.setVisibility(View.GONE);
            } else {
                // Ending the session here means the admin must log in again after a load failure,
                // even when the screen was already left.
                MainActivity.adminViewModel.setSesionIniciada(false);
                if (!isAdded()) return;
                // The toast and the back-stack pop need an attached fragment.
                // popBackStackImmediate leaves this screen at once, before the method returns.
                Toast.makeText(getActivity(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
                if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    // Obtener Lugares
    static class ObtenerLugares extends AsyncTask<String, String, String> {

        /**
         * This task is a static nested class, so it holds no reference to the fragment and reports
         * only to the shared view model. It posts an empty parameter map and collects each entry's
         * Lugar field in array order.
         */
        JSONParser jsonParser = new JSONParser();

        final String url = Urls.URL_LUGARES;
        final String metodo = "POST";

        int success = 0;

        JSONArray json = null;

        List<String> lugares = new ArrayList<>();

        protected String doInBackground(String... args) {
            try {
                HashMap<String, String> param = new HashMap<>();
                JSONObject jsonObject = jsonParser.makeHttpRequest(url, metodo, param);
                // A null response, or a success value other than 1, leaves the list empty and the
                // view model untouched.
                if (jsonObject != null) {
                    success = jsonObject.getInt("success");
                    if (success == 1) { // Lugares found
                        json = jsonObject.getJSONArray("lugares");
                        // If a JSONException occurs partway through, the places read so far are
                        // kept. Because success is already 1, onPostExecute still stores them.
                        for (int i = 0; i < json.length(); i++) {
                            String lugar = json.getJSONObject(i).getString("Lugar");
                            lugares.add(lugar);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            if (success == 1) { // Lugares found
                // Hands the collected list to the shared view model on the main thread.
                MainActivity.adminViewModel.setListLugares(lugares);
            }
        }
    }

    // Comprobar si hay una fecha para hoy
    class ComprobarFechasHoy extends AsyncTask<String, String, String> {

        /**
         * Both requests share this parser and one parameter map. The map sends the formación ID
         * under the key ID rather than ID_Formacion.
         */
        JSONParser jParser = new JSONParser();

        final String url = Urls.URL_GET_FECHA_HOY_PARA_UBICACION;
        final String url2 = Urls.URL_GET_FECHA_HOY_PARA_UPDATE_INFO;
        final String metodo = "GET";

        /**
         * Both start at 0. Each is set to the server's success value, or to 0 for a null response,
         * and only the value 1 reveals the matching card.
         */
        int successUbicacion, successActualizar;

        JSONArray fechas = null;

        protected String doInBackground(String... args) {
            HashMap<String, String> param = new HashMap<>();
            param.put("ID", sIdFormacion);
            // Both requests are sent one after the other before any parsing, so the second goes
            // out even if the first response later fails to parse.
            JSONObject json = jParser.makeHttpRequest(url, metodo, param);
            JSONObject json2 = jParser.makeHttpRequest(url2, metodo, param);
            // One try covers both responses, so a JSONException while reading the first skips the
            // second and leaves successActualizar at 0.
            try {
                if (json != null) {
                    successUbicacion = json.getInt("success");
                    if (successUbicacion == 1) { // Fecha(s) found
                        fechas = json.getJSONArray("fechas");
                        // Only the first date in the array is used; any further dates for today
                        // are ignored.
                        JSONObject fecha = fechas.getJSONObject(0);
                        sIdFechaUbi = fecha.getString("ID_Fecha");
                        sLugarUbi = fecha.getString("Lugar");
                        sProvinciaUbi = fecha.getString("Provincia");
                        sLatitudUbi = fecha.getString("Latitud");
                        sLongitudUbi = fecha.getString("Longitud");
                        sGPSPorCoordenadasUbi = fecha.getString("TipoUbicacionGPS");
                    }
                } else {
                    successUbicacion = 0;
                }
                if (json2 != null) {
                    successActualizar = json2.getInt("success");
                    if (successActualizar == 1) { // Fecha(s) found
                        fechas = json2.getJSONArray("fechas");
                        JSONObject fecha = fechas.getJSONObject(0);
                        sIdFechaAct = fecha.getString("ID_Fecha");
                        sLugarAct = fecha.getString("Lugar");
                    }
                } else {
                    successActualizar = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            if (getActivity() != null) {
                // onPostExecute already runs on the main thread, so the runnable executes straight
                // away. It is skipped entirely when the fragment has no activity.
                getActivity().runOnUiThread(() -> {
                    if (successUbicacion == 1) {
                        tvLugar.setText(sLugarUbi);
                        llAvisoCompartirUbicacion.setVisibility(View.VISIBLE);
                        llCompartirUbicacion.setVisibility(View.VISIBLE);
                    }
                    if (successActualizar == 1) {
                        tvLugar2.setText(sLugarAct);
                        // When only the update card will show, it gets a 15-pixel margin on all
                        // sides. For example, successUbicacion 0 with successActualizar 1 shows
                        // just this card, spaced from the edges.
                        if (successUbicacion == 0) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(15, 15, 15, 15);
                            llActualizarFiesta.setLayoutParams(params);
                        }
                        llActualizarFiesta.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}

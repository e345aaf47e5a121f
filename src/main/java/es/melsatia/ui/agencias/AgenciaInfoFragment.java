/*
 * Shows one agency's profile: the agency id and name come from the fragment arguments, then the
 * views are bound, a banner ad and header image are loaded, and two background tasks start. One
 * task fetches the contact details and the other fetches the agency's list of formations. Each
 * task sets its own flag when it finishes, and mostrarPerfilAgencia swaps the loading layout for
 * the profile only once both flags are true. The contact strings written by the details task are
 * read later by the click handlers and the share action, so they hold values only after that task
 * has filled them. Tapping a list row replaces the content frame with a TabFormacionFragment for
 * that formation.
 */
package es.melsatia.ui.agencias;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.ExpandableHeightListView;
import es.melsatia.Funciones;
import es.melsatia.ImageLoader;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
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
 * Fragment for one agency's profile; it expects arguments with the keys ID_Agencia and
 * Nombre_Agencia, which getDatosBundle reads.
 */
public class AgenciaInfoFragment extends Fragment {

    /**
     * llTelefono wraps both phone TextViews and is hidden as a whole only when neither number is
     * available.
     */
    LinearLayout llEmail, llWeb, llTelefono;
    LinearLayout llPubliTop;
    /**
     * Created by cargarAnuncio only when ads are enabled; onDestroyView destroys it and clears the
     * reference.
     */
    private AdView adView;
    ExpandableHeightListView lvListaFormaciones;
    View view;
    ImageView ivImagenAgencia;
    TextView tvNoHayFormaciones, tvEmail, tvWeb, tvTelefono, tvMovil, tvDireccion, tvPoblacion, tvNombreAgencia;
    /**
     * Filled on the background thread by CargarFormacionesAgencia, then handed to the list adapter
     * on the UI thread in mostrarDatosEnLista.
     */
    ArrayList<HashMap<String, String>> formacionesList;
    ProgressBar progressBarFormaciones;
    LinearLayout llCargandoDatos;
    LinearLayout llInfoAgencia;

    /**
     * Used for the header image URL and as the ID_Agencia parameter of both requests; it stays
     * null if the fragment has no arguments.
     */
    String sIdAgencia;
    String sNombreAgencia;

    /**
     * Readiness flags, one per background task; the profile is revealed only when both are true,
     * whichever task finishes first.
     */
    boolean bDatosAgencia, bFormaciones;
    /**
     * Copied from the details response. Android's org.json getString turns a JSON null into the
     * text "null", which is why the checks compare against both "" and "null".
     */
    String sEmail, sWeb, sTelefono, sMovil, sDireccion, sPoblacion, sProvincia, sCP;
    /**
     * Kept from onCreateOptionsMenu so that presentarInformacion can show the share item once the
     * data has arrived.
     */
    Menu menu;


    public AgenciaInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where no ad was loaded, and clearing the field prevents a
        // second destroy on a later call.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    /**
     * The order of the steps matters. configView must run before any view is touched,
     * getDatosBundle before the image and the tasks that use sIdAgencia, and formacionesList must
     * exist before CargarFormacionesAgencia adds to it. The click handlers read the contact fields
     * when a click happens, not when they are attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_agencia_info, container, false);

        // --------------------------------
        // Habilitamos menú contextual
        // --------------------------------
        setHasOptionsMenu(true);

        // --------------------------------
        // Views
        // --------------------------------
        configView();

        // --------------------------------
        // Recuperamos el ID de la agencia
        // --------------------------------
        getDatosBundle();

        // --------------------------------
        // Cargamos el anuncio
        // --------------------------------
        cargarAnuncio();

        // --------------------------------
        // Mostrmos el nombre de la agencia
        // --------------------------------
        tvNombreAgencia.setText(sNombreAgencia);

        // --------------------------------
        // Cargamos la imagen de la agencia
        // --------------------------------
        cargamosImagenAgencia();

        // --------------------------------
        // ArrayList para los datos
        // --------------------------------
        formacionesList = new ArrayList<HashMap<String, String>>();

        // --------------------------------
        // Cargamos los datos en background
        // --------------------------------
        new CargarDatosAgencia().execute();

        // --------------------------------
        // Cargamos las formaciones en background
        // --------------------------------
        new CargarFormacionesAgencia().execute();

        // --------------------------------
        // Click en Email
        // --------------------------------
        clickEnEmail();

        // --------------------------------
        // Click en Web
        // --------------------------------
        clickEnWeb();

        // --------------------------------
        // Click en Teléfono
        // --------------------------------
        clickEnTelefono();

        // --------------------------------
        // Click en Móvil
        // --------------------------------
        clickEnMovil();

        // --------------------------------
        // Clickamos en la lista de formaciones
        // --------------------------------
        clickEnListaFormaciones();


        return view;
    }

    /**
     * Clearing first drops items left by the host activity or earlier fragments; only the share
     * menu remains.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Borramos y reconstruimos el menú
        menu.clear();

        // Cargamos el menú que contiene el botón de compartir
        inflater.inflate(R.menu.menu_share, menu);
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Click en "Compartir"
        if (item.getItemId()==R.id.action_share){
            // Other items, and the share item after it has launched, still pass to the default
            // handling.
            lanzarCompartir();
        }
        return super.onOptionsItemSelected(item);
    }




    // ----------------------------------------------------------------------------------
    // -----------------------    Click en Email   --------------------------------------
    // ----------------------------------------------------------------------------------
    public void clickEnEmail(){

        llEmail.setOnClickListener(v -> {
            // Missing means empty or the text "null"; otherwise the address is wrapped in a
            // mailto: URI and opened with ACTION_VIEW.
            if (!sEmail.equals("") && !sEmail.equals("null")) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mailto:" + sEmail));
                startActivity(emailIntent);
            }else {
                Toast.makeText(getContext(), getString(R.string.toast_email_no_disponible), Toast.LENGTH_SHORT).show();
            }
        });
    }




    // ----------------------------------------------------------------------------------
    // -----------------------    Click en Web     --------------------------------------
    // ----------------------------------------------------------------------------------
    public void clickEnWeb(){

        llWeb.setOnClickListener(v -> {
            if (!sWeb.equals("") && !sWeb.equals("null")) {
                Intent webIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://" + sWeb));
                startActivity(webIntent);
            }else {
                Toast.makeText(getContext(), getString(R.string.toast_web_no_disponible), Toast.LENGTH_SHORT).show();
            }
        });
    }




    // ----------------------------------------------------------------------------------
    // -----------------------    Click en Teléfono    ----------------------------------
    // ----------------------------------------------------------------------------------
    public void clickEnTelefono(){

        tvTelefono.setOnClickListener(v -> {
            // ACTION_DIAL opens the dialer with the number filled in without placing a call.
            // Unlike email and web, there is no emptiness check here; presentarInformacion hides
            // this view when the value is "null".
            Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sTelefono));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }




    // ----------------------------------------------------------------------------------
    // -----------------------    Click en Móvil   --------------------------------------
    // ----------------------------------------------------------------------------------
    public void clickEnMovil(){

        tvMovil.setOnClickListener(v -> {
            // Same as the landline handler, but uses the mobile number.
            Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sMovil));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }



    // ----------------------------------------------------------------------------------
    // ----------------------  Lanzar menú de compartir  --------------------------------
    // ----------------------------------------------------------------------------------
    private void lanzarCompartir() {

        String poblacion = "";
        // The town, postcode and province line is added to the shared text only when the address
        // is neither empty nor "null".
        if (!sDireccion.equals("") && !sDireccion.equals("null")){
            // Example: CP "15001", town "Lugar" and province "Prov" give "15001 Lugar (Prov)", the
            // same line presentarInformacion shows on screen.
            poblacion = sCP + " " + sPoblacion + " (" + sProvincia + ")";
        }

        // lanzamos la acción para compartir
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Email, web and phone values go into the text as they stand, without the empty or "null"
        // filtering applied on screen.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                sNombreAgencia
                        + "\n\n" + "Email: " + sEmail
                        + "\n" + "Web: " + sWeb
                        + "\n" + "Teléfonos: " + sTelefono + " " + sMovil
                        + "\n" + "Dirección: " + sDireccion+ " " + poblacion
                        + "\n\n" + "Descárgate gratis la aplicación Orquestas de Galicia desde la Play Store."
                        + "\n\n" + "Orquestas de Galicia"
                        + "\n" + "www.bandportal.example");
        // createChooser shows the app picker on every share instead of reusing a default app.
        startActivity(Intent.createChooser(sendIntent, "Orquestas de Galicia"));
    }





    /**
     * Looks up every child view in the inflated root; it must run after inflation and before any
     * other method uses these fields.
     */
    private void configView() {
        llPubliTop = (LinearLayout)view.findViewById(R.id.llPubliTop);
        llCargandoDatos = (LinearLayout)view.findViewById(R.id.llCargandoDatos);
        llInfoAgencia = (LinearLayout)view.findViewById(R.id.llInfoAgencia);
        llEmail = (LinearLayout)view.findViewById(R.id.llEmail);
        llWeb = (LinearLayout)view.findViewById(R.id.llWeb);
        llTelefono = (LinearLayout)view.findViewById(R.id.llTelefono);
        progressBarFormaciones = (ProgressBar)view.findViewById(R.id.progressBarFormaciones);
        tvNombreAgencia = (TextView)view.findViewById(R.id.tvNombreAgencia);
        tvEmail = (TextView)view.findViewById(R.id.tvEmail);
        tvWeb = (TextView)view.findViewById(R.id.tvWeb);
        tvTelefono = (TextView)view.findViewById(R.id.tvTelefono);
        tvMovil = (TextView)view.findViewById(R.id.tvMovil);
        tvDireccion = (TextView)view.findViewById(R.id.tvDireccion);
        tvPoblacion = (TextView)view.findViewById(R.id.tvPoblacion);
        tvNoHayFormaciones = (TextView)view.findViewById(R.id.tvNoHayFormaciones);
        ivImagenAgencia = (ImageView)view.findViewById(R.id.ivImagenAgencia);
        lvListaFormaciones = (ExpandableHeightListView)view.findViewById(R.id.lvListaFormaciones);
    }

    /**
     * When there are no arguments, both fields stay null.
     */
    private void getDatosBundle() {
        if (getArguments()!=null) {
            Bundle bundle = getArguments();
            sIdAgencia = bundle.getString("ID_Agencia" );
            sNombreAgencia = bundle.getString("Nombre_Agencia" );
        }
    }



    // ----------------------------------------------------------------------------------
    // ---------------------------   Cargar anuncios   ----------------------------------
    // ----------------------------------------------------------------------------------
    private void cargarAnuncio() {
        // The ad loads only when the static MainActivity.anunciosVisibles flag is set and the
        // fragment is attached. The result is kept so onDestroyView can release it.
        if (MainActivity.anunciosVisibles && getActivity()!=null) {
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize(getActivity()), llPubliTop);
        }
    }



    // ----------------------------------------------------------------------------------
    // ------------------------   Cargar imagen agencia   -------------------------------
    // ----------------------------------------------------------------------------------
    private void cargamosImagenAgencia() {

        // Example: an id of "7" gives a path ending in cabecera/id7portada.jpg under the domain
        // constant.
        String url = Urls.URL_DOMINIO + "img/portada/agencias/cabecera/id" + sIdAgencia + "portada.jpg";
        ImageLoader il = new ImageLoader(getContext());
        il.DisplayPortada(url , ivImagenAgencia);
    }




    // ----------------------------------------------------------------------------------
    // ---------------------   Clickamos en la lista de formaciones   -------------------
    // ----------------------------------------------------------------------------------
    private void clickEnListaFormaciones() {

        // The lambda's view parameter hides the fragment's view field, so these findViewById calls
        // search the clicked row, reading the id, type and name from that row's TextViews.
        lvListaFormaciones.setOnItemClickListener((parent, view, position, id) -> {

            // Datos del item clickado
            String idFormacion = ((TextView) view.findViewById(R.id.tvIdFormacion)).getText().toString();
            String tipoFormacion = ((TextView) view.findViewById(R.id.tvTipoFormacion)).getText().toString();
            String nombreFormacion = ((TextView) view.findViewById(R.id.tvNombreFormacion)).getText().toString();

            // ----------------------------------------------------------------------------------
            // ------------ Lanzamos el fragment "Información de la formación" ------------------
            // ----------------------------------------------------------------------------------
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", idFormacion);
            bundle.putString("Tipo_Formacion", tipoFormacion);
            bundle.putString("Nombre_Formacion", nombreFormacion);
            // The bundle keys are the ones TabFormacionFragment reads for the selected formation.
            Fragment newFragment = new TabFormacionFragment();
            newFragment.setArguments(bundle);
            if (getActivity()!=null) {

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                // Adding to the back stack lets the back button return to this profile instead of
                // leaving the screen.
                ft.addToBackStack(null);
                // The transaction tag and the action bar title are the same "type name" string.
                ft.replace(R.id.content_frame, newFragment, tipoFormacion + " " + nombreFormacion);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();

                // Modificamos el título de la barra superior
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(tipoFormacion + " " + nombreFormacion);
                }
            }

        });
    }





    // ----------------------------------------------------------------------------------
    // ------------------- Mostrar datos de la agencia en pantalla ----------------------
    // ----------------------------------------------------------------------------------
    private void presentarInformacion() {

        // Mostramos botón compartir
        menu.findItem(R.id.action_share).setVisible(true);

        // The email row is shown only for a real value, which is also the condition the email
        // click handler checks.
        if (!sEmail.equals("") && !sEmail.equals("null")) {
            llEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(sEmail);
        }else {
            llEmail.setVisibility(View.GONE);
        }

        if (!sWeb.equals("") && !sWeb.equals("null")) {
            llWeb.setVisibility(View.VISIBLE);
            tvWeb.setText(sWeb);
        }else {
            llWeb.setVisibility(View.GONE);
        }

        // The phone block is hidden only when both numbers are missing. Otherwise each number is
        // hidden on its own only when it is the text "null", so an empty string still shows an
        // empty view.
        if ((sTelefono.equals("") || sTelefono.equals("null"))
                && (sMovil.equals("") || sMovil.equals("null"))) {
            llTelefono.setVisibility(View.GONE);
        }else {
            llTelefono.setVisibility(View.VISIBLE);
            if (sTelefono.equals("null")) {
                tvTelefono.setVisibility(View.GONE);
            }else {
                tvTelefono.setVisibility(View.VISIBLE);
                tvTelefono.setText(sTelefono);
            }
            if (sMovil.equals("null")) {
                tvMovil.setVisibility(View.GONE);
            }else {
                tvMovil.setVisibility(View.VISIBLE);
                tvMovil.setText(sMovil);
            }
        }

        // With no address, a placeholder replaces it and the postcode/town line is hidden,
        // matching the condition lanzarCompartir uses.
        if (!sDireccion.equals("") && !sDireccion.equals("null")) {
            tvDireccion.setText(sDireccion);
            tvPoblacion.setText(sCP + " " + sPoblacion + " (" + sProvincia + ")");
        }else {
            tvDireccion.setText(getString(R.string.toast_direccion_no_disponible));
            tvPoblacion.setVisibility(View.GONE);
        }

    }






    /**
     * Binding runs on the UI thread, and the activity is checked again inside because the fragment
     * can detach between posting and running. bFormaciones is set after the adapter is attached,
     * so the profile can appear only after the list is filled.
     */
    private void mostrarDatosEnLista() {
        if (getActivity()!=null) {
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null) {
                    ListAdapterFormaciones adapterFormaciones = new ListAdapterFormaciones(getActivity(), formacionesList);
                    lvListaFormaciones.setAdapter(adapterFormaciones);
                    lvListaFormaciones.setExpanded(true);
                    bFormaciones = true;
                    mostrarPerfilAgencia();
                }
            });
        }
    }



    // Muestra el perfil cuando los datos y las formaciones se han cargado
    private void mostrarPerfilAgencia() {
        // Example: if the details arrive first, bDatosAgencia is true and bFormaciones false, so
        // nothing changes; when the list is bound, both are true and the loading layout is
        // replaced.
        if (bDatosAgencia && bFormaciones) {
            llInfoAgencia.setVisibility(View.VISIBLE);
            llCargandoDatos.setVisibility(View.GONE);
        }
    }











    // ----------------------------------------------------------------------------------
    // ------------------- Datos de la agencia (background)   ---------------------------
    // ----------------------------------------------------------------------------------
    class CargarDatosAgencia extends AsyncTask<String, String, String>{

        /**
         * Starts at 0 so a null response or a JSON error before the assignment counts as a failure
         * in onPostExecute.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            // Hides the profile and shows the loading layout until mostrarPerfilAgencia reveals
            // it.
            super.onPreExecute();

            // Ocultamos el perfil mientras cargamos los datos
            llInfoAgencia.setVisibility(View.GONE);

            // Mostramos el loading
            llCargandoDatos.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                JSONParser jParser = new JSONParser();

                HashMap<String, String> datos = new HashMap<>();

                // The account, version code and device id are added only while the fragment is
                // attached; the id and OS version are always sent.
                datos.put("ID_Agencia", sIdAgencia);
                if (getActivity()!=null) {
                    datos.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                    datos.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
                }
                if (getContext()!=null) {
                    datos.put("ID_Android", Funciones.getIdAndroid(getContext()));
                }
                datos.put("Version_OS", "" + Funciones.getVersionOS());

                // A null result skips parsing and leaves success at 0.
                JSONObject jObj = jParser.makeHttpRequest(Urls.URL_AGENCIA_DATOS, "GET", datos);
                if(jObj!=null){
                    // The contact fields are assigned only when success is 1.
                    success = jObj.getInt("success");
                    if (success == 1) {
                        sTelefono = jObj.getString("Telefono_Agencia");
                        sMovil = jObj.getString("Movil_Agencia");
                        sEmail = jObj.getString("Email_Agencia");
                        sWeb = jObj.getString("Web_Agencia");
                        sDireccion = jObj.getString("Direccion_Agencia");
                        sCP = jObj.getString("CP_Agencia");
                        sPoblacion = jObj.getString("Poblacion_Agencia");
                        sProvincia = jObj.getString("Provincia_Agencia");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is returned through the fields and success rather than the return value.
            return null;
        }


        protected void onPostExecute(String result) {
            // Returns without touching the UI if the fragment has detached while the request ran.
            if (getContext() == null) return;

            if (success == 1){

                // Runs before bDatosAgencia is set, so the fields are on screen before the profile
                // can become visible.
                presentarInformacion();

                // Datos de la agencia cargados
                bDatosAgencia = true;

                mostrarPerfilAgencia();

            }else {
                if (getActivity()!=null) {
                    Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
                    // On failure, the error toast is shown and a back press leaves this screen.
                    getActivity().onBackPressed();
                }
            }

        }
    }








    // ----------------------------------------------------------------------------------
    // ------------------- Datos de las formaciones (background)   ----------------------
    // ----------------------------------------------------------------------------------
    class CargarFormacionesAgencia extends AsyncTask<String, String, String> {

        JSONParser jParser = new JSONParser();
        /**
         * Kept as a field so onPostExecute can tell a missing response apart from an empty list.
         */
        JSONObject json;

        // Array de formaciones
        JSONArray arrFormaciones = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides both the empty-list text and the list while the spinner runs; onPostExecute
            // shows one of them.
            tvNoHayFormaciones.setVisibility(View.GONE);
            lvListaFormaciones.setVisibility(View.GONE);
            progressBarFormaciones.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            // Parametros
            HashMap<String, String> datos = new HashMap<>();

            datos.put("ID_Agencia",sIdAgencia);
            datos.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            datos.put("Version_OS", "" + Funciones.getVersionOS());

            // Obtenemos las formaciones desde la url
            json = jParser.makeHttpRequest(Urls.URL_AGENCIA_FORMACIONES, "GET", datos);

            // Comprobamos el éxito, si success es 1 se construyen las formaciones
            try {
                // A null response leaves success at 0, so no formations are read.
                int success = 0;
                if (json!=null) {
                    success = json.getInt("success");
                }
                if (success == 1) {

                    // Obtenemos las formaciones del Objeto JSON
                    arrFormaciones = json.getJSONArray("formaciones");

                    // Recorremos todas las formaciones
                    for (int i = 0; i < arrFormaciones.length(); i++) {
                        // Each entry's seven fields are copied into a map under the same keys as
                        // the JSON, one map per list row for ListAdapterFormaciones.
                        JSONObject objFormaciones = arrFormaciones.getJSONObject(i);

                        // Campos de las formaciones
                        String id = objFormaciones.getString("ID_Formacion");
                        String tipo = objFormaciones.getString("Tipo_Formacion");
                        String nombre = objFormaciones.getString("Nombre_Formacion");
                        String provincia = objFormaciones.getString("Provincia_Formacion");
                        String nombre_tipo_premium = objFormaciones.getString("Nombre_Tipo_Premium_Formacion");
                        String color_fuente_tipo_premium = objFormaciones.getString("Color_Fuente_Tipo_Premium_Formacion");
                        String color_fondo_tipo_premium = objFormaciones.getString("Color_Fondo_Tipo_Premium_Formacion");

                        // Hashmap para el ListView
                        HashMap<String, String> map = new HashMap<String, String>();

                        // Añadir cada dato en el HashMap
                        map.put("ID_Formacion", id);
                        map.put("Tipo_Formacion", tipo);
                        map.put("Nombre_Formacion", nombre);
                        map.put("Provincia_Formacion", provincia);
                        map.put("Nombre_Tipo_Premium_Formacion", nombre_tipo_premium);
                        map.put("Color_Fuente_Tipo_Premium_Formacion", color_fuente_tipo_premium);
                        map.put("Color_Fondo_Tipo_Premium_Formacion", color_fondo_tipo_premium);

                        // Rows are added to the shared list on the background thread, before any
                        // adapter exists.
                        formacionesList.add(map);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            if (getContext() == null) return;

            if (json == null) {
                // A missing response triggers the server-problem notice, but processing continues
                // so the spinner is hidden and the empty text is shown.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            progressBarFormaciones.setVisibility(View.GONE);

            // A null array and an empty array both show the "no formations" text; only a non-empty
            // array shows the list.
            if (arrFormaciones == null) {

                tvNoHayFormaciones.setVisibility(View.VISIBLE);

            }else if (arrFormaciones.length() == 0) {

                tvNoHayFormaciones.setVisibility(View.VISIBLE);

            }else {

                lvListaFormaciones.setVisibility(View.VISIBLE);

            }

            // Called on every path, including an empty list, so bFormaciones is always set and the
            // profile can still appear.
            mostrarDatosEnLista();

        }
    }




}

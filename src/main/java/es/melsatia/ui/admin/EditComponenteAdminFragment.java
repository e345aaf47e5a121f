/*
 * Shows and saves one member of a formación, in Edit mode (sModo is MODO_EDIT here) or in Add mode
 * (set by AddComponenteAdminFragment). onCreateView binds the views, fills the puesto spinner and
 * reads the arguments and header. In Edit mode it then runs CargarDatosComponente once to fill the
 * form, and when the view is created again it only redraws the photo. A picked photo is copied
 * into the cache as perfil.jpg, and its state is kept in MainActivity.adminViewModel, which
 * onCreate resets and which presentarFoto and GuardarComponente read. Saving checks the fields in
 * order. GuardarComponente then posts them to the add or edit URL and, once it has the member's
 * id, uploads the photo.
 */
package es.melsatia.ui.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Constantes;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.Funciones;
import es.melsatia.ImageLoader;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.PermisosUtil;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Urls;
import es.melsatia.Utils;
import es.melsatia.Variables;
import es.melsatia.ui.fragmentos.AvisoLegalFragment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for one member of the formación passed in the arguments. In Edit mode (this class) it
 * loads the member, saves the changes and offers Desvincular; in Add mode
 * (AddComponenteAdminFragment) it creates a new member in the formación. A profile photo picked
 * on the device is uploaded after the data is saved.
 */
public class EditComponenteAdminFragment extends Fragment {

    /**
     * Longer side, in pixels, above which a picked photo is reduced before it is uploaded.
     */
    static final int MAX_LADO_FOTO = 800;

    /**
     * Constantes.MODO_EDIT here; AddComponenteAdminFragment sets Constantes.MODO_ADD.
     */
    String sModo = Constantes.MODO_EDIT;

    /**
     * Root of the inflated layout. configView looks up every widget in it, so it must be set
     * before the other setup calls.
     */
    View view;

    LinearLayout llCargandoDatos;
    ScrollView svFormulario;
    TextView tvTipoFormacion, tvNombreFormacion, tvVerTerminos;
    ImageView ivFotoPerfil;
    EditText etNombre, etApellidos, etAlias, etAnoDesde, etFechaNacimiento, etLugar, etBiografia,
            etWeb, etUsuarioFacebook, etUsuarioInstagram, etUsuarioTwitter, etCanalYoutube;
    Spinner spPuesto;
    CheckBox ckMostrarEdad, ckAceptoTerminos;
    Button btEditarFotoPerfil, btGuardar, btDesvincular;

    ArrayAdapter<String> adaptadorPuestos;

    /**
     * Read from the arguments in getDatosBundle. sIdComponente is sent as ID_Componente only in
     * Edit mode, and in Add mode it is replaced by the id the server returns.
     */
    String sIdFormacion, sTipoFormacion, sNombreFormacion, sIdComponente, sAnoDesde;

    /**
     * The member as loaded from the server (Edit mode). These go to the Desvincular dialog, which
     * needs apellidos and alias non-null.
     */
    String sNombreComponente = "", sApellidosComponente = "", sAliasComponente = "", sPuestoComponente = "";
    /**
     * Numero_Update from the load answer, added to the photo URL as lastMod. While it is null,
     * presentarFoto shows no server photo.
     */
    String sNumeroUpdate;

    /**
     * Set once the member's data has been shown. The fields outlive the view, so a view created
     * again (back from the terms) keeps what the admin typed instead of loading again.
     */
    boolean bDatosCargados = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo state in the view model belongs to this form only.
        MainActivity.adminViewModel.setFotoPerfilAdd(false);
        MainActivity.adminViewModel.setUriFotoPerfil(null);
        MainActivity.adminViewModel.setUriFotoPerfilOld(null);
        MainActivity.adminViewModel.setPathDestinoFotoPerfil(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attach set to false, because the fragment manager adds the returned view
        // to container.
        view = inflater.inflate(R.layout.fragment_admin_componente_edit, container, false);

        // configView must run first, and cargarSpinner must run before presentarDatos, which looks
        // up the loaded puesto in adaptadorPuestos.
        configView();
        cargarSpinner();
        getDatosBundle();
        presentarCabecera();

        // Edit mode loads from the server only the first time. After that the form keeps its
        // fields, but an ImageView does not keep its picture, so presentarFoto draws it again.
        if (esModoEdit()) {
            btDesvincular.setVisibility(View.VISIBLE);
            if (!bDatosCargados) {
                // The year comes from the arguments, not from the load answer, so it is set before
                // the request starts.
                etAnoDesde.setText(sAnoDesde);
                new CargarDatosComponente().execute();
            } else {
                presentarFoto();
            }
        } else {
            btDesvincular.setVisibility(View.GONE);
            // With Add mode, presentarFoto can only show a photo picked in this form, because its
            // server branch needs Edit mode.
            presentarFoto();
        }

        // Listeners are set again each time the view is created, because the old widgets are gone.
        botonEditarFoto();
        abrirTextoTerminos();
        botonGuardar();
        botonDesvincular();

        return view;
    }

    boolean esModoEdit() {
        // Compared with the constant, so a null or any other sModo counts as Add.
        return Constantes.MODO_EDIT.equals(sModo);
    }

    private void configView() {
        llCargandoDatos = view.findViewById(R.id.llCargandoDatos);
        svFormulario = view.findViewById(R.id.svFormulario);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvVerTerminos = view.findViewById(R.id.tvVerTerminos);
        ivFotoPerfil = view.findViewById(R.id.ivFotoPerfil);
        etNombre = view.findViewById(R.id.etNombre);
        etApellidos = view.findViewById(R.id.etApellidos);
        etAlias = view.findViewById(R.id.etAlias);
        etAnoDesde = view.findViewById(R.id.etAnoDesde);
        etFechaNacimiento = view.findViewById(R.id.etFechaNacimiento);
        etLugar = view.findViewById(R.id.etLugar);
        etBiografia = view.findViewById(R.id.etBiografia);
        etWeb = view.findViewById(R.id.etWeb);
        etUsuarioFacebook = view.findViewById(R.id.etUsuarioFacebook);
        etUsuarioInstagram = view.findViewById(R.id.etUsuarioInstagram);
        etUsuarioTwitter = view.findViewById(R.id.etUsuarioTwitter);
        etCanalYoutube = view.findViewById(R.id.etCanalYoutube);
        spPuesto = view.findViewById(R.id.spPuesto);
        ckMostrarEdad = view.findViewById(R.id.ckMostrarEdad);
        ckAceptoTerminos = view.findViewById(R.id.ckAceptoTerminos);
        btEditarFotoPerfil = view.findViewById(R.id.btEditarFotoPerfil);
        btGuardar = view.findViewById(R.id.btGuardar);
        btDesvincular = view.findViewById(R.id.btDesvincular);

        // The form starts visible. CargarDatosComponente swaps it for the loading panel while it
        // runs.
        llCargandoDatos.setVisibility(View.GONE);
        svFormulario.setVisibility(View.VISIBLE);
    }

    private void cargarSpinner() {
        // Index 0 is the "Selecciona el puesto" prompt, which the save button rejects.
        adaptadorPuestos = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, Variables.arrayPuestos);
        adaptadorPuestos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPuesto.setAdapter(adaptadorPuestos);
    }

    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
            sIdComponente = bundle.getString("ID_Componente");
            // The list shows "-" for an unknown year.
            sAnoDesde = limpiar(bundle.getString("Ano_desde"));
            // For example, "-" and "0" both become "", so the year field is empty and the optional
            // year check passes.
            if (sAnoDesde.equals("-") || sAnoDesde.equals("0")) sAnoDesde = "";
        }
    }

    private void presentarCabecera() {
        // "Artista" is shown as "Solista", as in the other admin screens.
        String sTipoPresentado = "Artista".equals(sTipoFormacion) ? "Solista" : sTipoFormacion;
        tvTipoFormacion.setText(sTipoPresentado);
        tvNombreFormacion.setText(sNombreFormacion);
    }

    /**
     * JSON null arrives as the text "null"; both it and a missing value become "".
     */
    static String limpiar(String s) {
        // For example, null gives "", "null" gives "", and "Pérez" is returned unchanged.
        if (s == null || s.equals("null")) return "";
        return s;
    }

    /**
     * A photo picked in this form is shown from its copy; otherwise the member's current photo.
     */
    private void presentarFoto() {
        String sPath = MainActivity.adminViewModel.getPathDestinoFotoPerfil();
        // The pick flag is set only after a successful copy. Without a pick, the server photo is
        // shown, but only in Edit mode once the member has loaded.
        if (MainActivity.adminViewModel.isFotoPerfilAdd() && sPath != null) {
            ivFotoPerfil.setImageURI(null);
            // Each pick writes to the same perfil.jpg, and an equal URI would not reload, so it is
            // cleared first.
            ivFotoPerfil.setImageURI(Uri.fromFile(new File(sPath)));
        } else if (esModoEdit() && sNumeroUpdate != null) {
            // For example, member id 12 with Numero_Update 3 loads URL_DOMINIO plus
            // "img/componentes/perfil/id12perfil.jpg?lastMod=3".
            String sUrlFoto = Urls.URL_DOMINIO + "img/componentes/perfil/id" + sIdComponente + "perfil.jpg?lastMod=" + sNumeroUpdate;
            ImageLoader imageLoader = new ImageLoader(getActivity());
            imageLoader.DisplayPerfilComponente(sUrlFoto, ivFotoPerfil);
        }
    }

    private void presentarDatos(JSONObject json) {
        etNombre.setText(sNombreComponente);
        etApellidos.setText(sApellidosComponente);
        etAlias.setText(sAliasComponente);
        // An unknown puesto text leaves the prompt selected.
        int iPosicionPuesto = adaptadorPuestos.getPosition(sPuestoComponente);
        // getPosition gives -1 for a puesto not in the list, and Math.max turns that into 0, the
        // prompt. The admin must then pick a puesto before saving.
        spPuesto.setSelection(Math.max(iPosicionPuesto, 0));

        // The server sends the birth date as yyyy-MM-dd; the form uses dd/MM/yyyy.
        String sFecha = limpiar(json.optString("Fecha_Nacimiento_Componente"));
        // For example, "1985-07-21" is shown as "21/07/1985". A date ConvertirStringEnDate returns
        // as null shows an empty field.
        Date dFecha = sFecha.equals("") ? null : new ConvertirStringEnDate().getDate(sFecha);
        etFechaNacimiento.setText(dFecha == null ? "" : new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(dFecha));
        // Only "1" checks the box. optString gives "" for a missing key, which leaves it
        // unchecked.
        ckMostrarEdad.setChecked(json.optString("Mostrar_Edad_Componente").equals("1"));

        // optString turns missing keys into "", and limpiar also clears a JSON null, so no field
        // ever shows "null".
        etLugar.setText(limpiar(json.optString("Lugar_Componente")));
        etBiografia.setText(limpiar(json.optString("Biografia_Componente")));
        etWeb.setText(limpiar(json.optString("Web_Componente")));
        etUsuarioFacebook.setText(limpiar(json.optString("Usuario_Facebook")));
        etUsuarioInstagram.setText(limpiar(json.optString("Usuario_Instagram")));
        etUsuarioTwitter.setText(limpiar(json.optString("Usuario_Twitter")));
        etCanalYoutube.setText(limpiar(json.optString("Canal_Youtube")));
    }

    private void botonEditarFoto() {
        btEditarFotoPerfil.setOnClickListener(v -> {
            // Without permission to read images the request screen is opened instead; the admin
            // taps the button again after answering.
            if (getContext() != null && PermisosUtil.getPermisoLecturaAlmacenamiento(getContext())) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, Constantes.REQUEST_CODE_SELECT_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constantes.REQUEST_CODE_SELECT_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null && getContext() != null) {
            // Every pick overwrites this one cache file.
            File destino = new File(getContext().getCacheDir(), "perfil.jpg");
            if (ImagenAdmin.copiarImagen(getContext(), data.getData(), destino)) {
                // The previous URI is saved as the old one before the new one is stored. Keeping
                // the pick in the view model lets a recreated view and the save task read it.
                MainActivity.adminViewModel.setUriFotoPerfilOld(MainActivity.adminViewModel.getUriFotoPerfil());
                MainActivity.adminViewModel.setUriFotoPerfil(data.getData());
                MainActivity.adminViewModel.setPathDestinoFotoPerfil(destino.getAbsolutePath());
                // The flag is set last, after the path, because presentarFoto and
                // GuardarComponente use the path only while this flag is true.
                MainActivity.adminViewModel.setFotoPerfilAdd(true);
                presentarFoto();
            } else {
                // After a failed copy, any earlier pick stays in the view model and is still
                // uploaded.
                Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void abrirTextoTerminos() {
        tvVerTerminos.setOnClickListener(v -> {
            if (getActivity() != null) {
                AvisoLegalFragment avisoLegalFragment = new AvisoLegalFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Kept on the back stack so Back returns to this form.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, avisoLegalFragment, Constantes.FRAGMENT_LABEL_AVISO_LEGAL);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) actionBar.setTitle(Constantes.FRAGMENT_LABEL_AVISO_LEGAL);
            }
        });
    }

    /**
     * Returns the birth date as yyyy-MM-dd, "" when the field is empty, or null when it is not a
     * real dd/MM/yyyy date.
     */
    private String getFechaNacimientoBD() {
        String sFecha = etFechaNacimiento.getText().toString().trim();
        // An empty date is allowed and is sent as "".
        if (sFecha.equals("")) return "";
        SimpleDateFormat formatoLocal = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Strict parsing rejects impossible dates such as 31/02.
        formatoLocal.setLenient(false);
        try {
            Date date = formatoLocal.parse(sFecha);
            // Locale.US keeps the output in ASCII digits. For example, "05/03/1990" becomes
            // "1990-03-05".
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        } catch (ParseException e) {
            // botonGuardar treats null as a bad date and stops the save.
            return null;
        }
    }

    private void botonGuardar() {
        btGuardar.setOnClickListener(v -> {
            // Checks run in order; only the first failing one shows a toast and takes focus.
            String sAno = etAnoDesde.getText().toString().trim();
            if (etNombre.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_nombre_musico), Toast.LENGTH_SHORT).show();
                etNombre.requestFocus();
            } else if (spPuesto.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_puesto_trabajo), Toast.LENGTH_SHORT).show();
                spPuesto.requestFocus();
            } else if (!sAno.equals("") && (sAno.length() != 4 || !Utils.esNumeroEntero(sAno))) {
                Toast.makeText(getContext(), "El año no es correcto", Toast.LENGTH_SHORT).show();
                etAnoDesde.requestFocus();
            } else if (getFechaNacimientoBD() == null) {
                Toast.makeText(getContext(), getString(R.string.toast_fecha_error_formato), Toast.LENGTH_SHORT).show();
                etFechaNacimiento.requestFocus();
            } else if (!ckAceptoTerminos.isChecked()) {
                Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoTerminos.requestFocus();
            } else {
                if (getActivity() != null) Procedimientos.closeKeyboard(getActivity());
                // A new task is created on every tap, because an AsyncTask instance can run only
                // once.
                new GuardarComponente().execute();
            }
        });
    }

    private void botonDesvincular() {
        btDesvincular.setOnClickListener(v -> {
            // Until the member has loaded, its names are still empty, so the tap does nothing. In
            // Add mode the button is hidden.
            if (!bDatosCargados || getActivity() == null) return;

            // The keys DesvincularComponenteAdminFragment reads. On success it closes itself and
            // goes back from this form.
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);
            bundle.putString("Tipo_Formacion", sTipoFormacion);
            bundle.putString("Nombre_Formacion", sNombreFormacion);
            bundle.putString("ID_Componente", sIdComponente);
            bundle.putString("Nombre_Componente", sNombreComponente);
            bundle.putString("Apellidos_Componente", sApellidosComponente);
            bundle.putString("Alias_Componente", sAliasComponente);
            bundle.putString("Puesto_Componente", sPuestoComponente);

            DesvincularComponenteAdminFragment fragment = new DesvincularComponenteAdminFragment();
            fragment.setArguments(bundle);
            // Shown as a dialog over this form, which stays underneath.
            fragment.show(getActivity().getSupportFragmentManager(), Constantes.FRAGMENT_LABEL_ADMIN_COMPONENTE_DESVINCULAR);
        });
    }

    /**
     * Loads the member's data into the form (Edit mode only).
     */
    class CargarDatosComponente extends AsyncTask<String, String, String> {

        JSONParser jParser = new JSONParser();
        /**
         * Kept as a field so onPostExecute can pass it to presentarDatos and can tell no answer
         * (null) from a refusal.
         */
        JSONObject json;
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The form is hidden while loading, so it cannot be edited or saved before it is
            // filled.
            svFormulario.setVisibility(View.GONE);
            llCargandoDatos.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ID_Componente", sIdComponente);
            map.put("ID_Formacion", sIdFormacion);
            map.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            map.put("Version_OS", "" + Funciones.getVersionOS());

            // A GET request that sends the ids of the member and the formación.
            json = jParser.makeHttpRequest(Urls.URL_COMPONENTE_DATOS, "GET", map);

            try {
                if (json != null) success = json.getInt("success");
                if (success == 1) {
                    // Nombre_Componente is required here: getString throws when it is missing,
                    // success drops to 0 and the form is left. The other fields use optString.
                    sNombreComponente = limpiar(json.getString("Nombre_Componente"));
                    sApellidosComponente = limpiar(json.optString("Apellidos_Componente"));
                    sAliasComponente = limpiar(json.optString("Alias_Componente"));
                    sPuestoComponente = limpiar(json.optString("Puesto_Componente"));
                    // Not passed through limpiar, so presentarFoto adds it to the URL as it
                    // arrives.
                    sNumeroUpdate = json.optString("Numero_Update");
                }
            } catch (JSONException e) {
                success = 0;
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // A fragment that is no longer attached skips everything, including the loading panel.
            if (!isAdded()) return;

            llCargandoDatos.setVisibility(View.GONE);
            if (success == 1) {
                // Set before the form is filled, so a view created later keeps the form instead of
                // loading it again.
                bDatosCargados = true;
                presentarDatos(json);
                presentarFoto();
                svFormulario.setVisibility(View.VISIBLE);
            } else {
                // With no answer, the server-problem notice is shown. With a refusal, a generic
                // toast is shown. In both cases the admin is sent back.
                if (json == null) {
                    Procedimientos.lanzarAvisoProblemaServidor(getActivity());
                } else {
                    Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
                }
                if (getActivity() != null) getActivity().onBackPressed();
            }
        }
    }

    /**
     * Saves the member (modify in Edit mode, create in Add mode) and then uploads the picked
     * photo, named by the member's id.
     */
    class GuardarComponente extends AsyncTask<String, String, String> {

        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        int success = 0;
        String sMensajeJSON, sMensajeError;
        /**
         * Filled on the UI thread in onPreExecute. doInBackground only sends it and copies some
         * values for the photo request.
         */
        HashMap<String, String> params = new HashMap<>();
        String sPathFoto;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_guardando_datos));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

            sMensajeError = getString(R.string.toast_error);
            sMensajeJSON = sMensajeError;

            // GET CREDENTIALS
            String sEmailAdmin = "", sPasswordAdmin = "";
            if (getActivity() != null) {
                SharedPreferences preferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                sEmailAdmin = preferences.getString("eMail", "");
                sPasswordAdmin = preferences.getString("Password", "");
            }

            // The form is read here, on the UI thread, before the request.
            params.put("Email_Admin", sEmailAdmin);
            params.put("Password_Admin", sPasswordAdmin);
            params.put("ID_Formacion", sIdFormacion);
            if (esModoEdit()) params.put("ID_Componente", sIdComponente);
            params.put("Nombre_Componente", etNombre.getText().toString().trim());
            params.put("Apellidos_Componente", etApellidos.getText().toString().trim());
            params.put("Alias_Componente", etAlias.getText().toString().trim());
            // The adapter holds the strings of Variables.arrayPuestos, and the checks have already
            // ruled out the prompt at index 0.
            params.put("Puesto_Componente", (String) spPuesto.getSelectedItem());
            params.put("Ano_desde", etAnoDesde.getText().toString().trim());
            // Already checked as a valid date, so this is either "" or yyyy-MM-dd.
            params.put("Fecha_Nacimiento_Componente", getFechaNacimientoBD());
            params.put("Mostrar_Edad_Componente", ckMostrarEdad.isChecked() ? "1" : "0");
            params.put("Lugar_Componente", etLugar.getText().toString().trim());
            params.put("Biografia_Componente", etBiografia.getText().toString().trim());
            params.put("Web_Componente", etWeb.getText().toString().trim());
            // Only the Facebook field goes through Utils.getIdFacebook. The other networks are
            // sent as typed.
            params.put("Usuario_Facebook", Utils.getIdFacebook(etUsuarioFacebook.getText().toString().trim()));
            params.put("Usuario_Instagram", etUsuarioInstagram.getText().toString().trim());
            params.put("Usuario_Twitter", etUsuarioTwitter.getText().toString().trim());
            params.put("Canal_Youtube", etCanalYoutube.getText().toString().trim());
            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            params.put("Device_Model", Funciones.getDeviceModel());

            // Read now, on the UI thread. It is null unless a copy succeeded in this form, and
            // while it is null the upload is skipped.
            sPathFoto = MainActivity.adminViewModel.isFotoPerfilAdd() ? MainActivity.adminViewModel.getPathDestinoFotoPerfil() : null;
        }

        @Override
        protected String doInBackground(String... args) {
            // Edit mode keeps the known id. Add mode replaces it with the id from the answer, or
            // leaves it as received when the save fails.
            String sIdGuardado = sIdComponente;
            JSONObject json = jsonParser.makeHttpRequest(esModoEdit() ? Urls.URL_COMPONENTE_EDIT : Urls.URL_COMPONENTE_ADD, "POST", params);
            try {
                if (json != null) {
                    success = json.getInt("success");
                    sMensajeJSON = json.getString("message");
                    // A new member's id comes in the answer.
                    if (success == 1 && !esModoEdit()) sIdGuardado = json.getString("ID_Componente");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The data is saved by now; a failed upload only leaves the previous photo.
            if (success == 1 && sPathFoto != null && sIdGuardado != null) {
                String sImagen = ImagenAdmin.leerEnBase64(sPathFoto, MAX_LADO_FOTO);
                HashMap<String, String> paramsFoto = new HashMap<>();
                // The credentials and version values come from params, so both requests send the
                // same ones.
                paramsFoto.put("Email_Admin", params.get("Email_Admin"));
                paramsFoto.put("Password_Admin", params.get("Password_Admin"));
                paramsFoto.put("ID_Formacion", sIdFormacion);
                paramsFoto.put("ID_Componente", sIdGuardado);
                // A null result from leerEnBase64 is sent as an empty field.
                paramsFoto.put(ImagenAdmin.PARAM_IMAGEN, sImagen == null ? "" : sImagen);
                paramsFoto.put("Version_Code", params.get("Version_Code"));
                paramsFoto.put("Version_OS", params.get("Version_OS"));

                JSONObject jsonFoto = jsonParser.makeHttpRequest(Urls.URL_COMPONENTE_SUBIR_FOTO, "POST", paramsFoto);
                try {
                    if (jsonFoto == null || jsonFoto.getInt("success") != 1) {
                        // A failed upload only replaces the message. success stays 1, so the form
                        // still closes.
                        sMensajeJSON = jsonFoto != null ? jsonFoto.getString("message") : sMensajeError;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // A fragment that is no longer attached stops here, before it uses its context or
            // dialog.
            if (!isAdded()) return;
            pDialog.dismiss();
            Toast.makeText(getContext(), sMensajeJSON, Toast.LENGTH_SHORT).show();
            if (success == 1 && getActivity() != null) {
                // Back to the tabs, where the componentes list loads again.
                getActivity().onBackPressed();
            }
        }
    }
}

/*
 * Shows the detail screen for one group whose id, type and name arrive as fragment arguments. The
 * header is filled from those arguments at once, then CargarDatosFormacion fetches the full record
 * with a GET and stores it in the fragment's String fields. On success it draws the poster,
 * header, activity counts, contact rows and history. The star toggles the favourite through
 * AddFavorita or DeleteFavorita, but first needs a Google account in shared preferences; otherwise
 * it runs the account picker, and onActivityResult saves the account and reloads. Row taps read
 * the fields at click time and open external apps or push another fragment onto the back stack.
 */
package es.melsatia.ui.formaciones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.google.android.gms.common.AccountPicker;

import es.melsatia.AmpliarImagen;
import es.melsatia.Constantes;
import es.melsatia.Funciones;
import es.melsatia.ImageLoader;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.ui.agencias.AgenciaInfoFragment;
import es.melsatia.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String fields are shared state: the background task writes them, and the presentar methods
 * and click listeners read them later on the UI thread.
 */
public class InfoFormacionFragment extends Fragment {

    /**
     * Only the first three are set before the fetch. The others stay null until a successful load.
     * JSONObject.getString turns a JSON null into the text "null", which is why the checks below
     * treat null, "" and "null" alike as missing.
     */
    String idFormacion, tipoFormacion, nombreFormacion, web, historia, idFacebook,
            nombreFacebook, instagram, twitter, idAgencia, nombreAgencia, provincia, 
            email, anoFundacion, sNumeroUpdate, actEsteMes, actMesAnterior, actEsteAno, 
            actAnoAnterior, urlPortada;
    /**
     * Starts as "" rather than null so the equals calls in presentarInformacion and the star
     * listener work before any load. "1" means favourite; AddFavorita sets "1" and DeleteFavorita
     * sets "0".
     */
    String favorita = "";
    LinearLayout llInfoFormacion, llEstrella, llProgress, llActividad, llHistoria,
            llEmail, llWeb, llFacebook, llInstagram, llTwitter, llAgencia, llProvincia, llAnoFundacion;
    TextView tvTipoFormacion, tvNombreFormacion, tvEmail, tvWeb, tvFacebook, tvInstagram,
            tvTwitter, tvIDAgencia, tvAgencia, tvProvincia, tvAnoFundacion, tvHistoria,
            tvActuacionesEsteMes, tvActuacionesMesAnterior, tvActuacionesEsteAno, tvActuacionesAnoAnterior;
    ImageView ivIconoFormacion, ivEstrella, ivAfiche;
    ProgressBar adProgressAfiche;

    /**
     * The inflated root is kept so configView can look up views and the background task can reach
     * a Context through it.
     */
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters. configView must run first because every later step touches the views, and
     * getDatosBundle must run before presentarCabecera, which reads tipoFormacion. The header
     * shows the argument values while the fetch runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_formacion_info, container, false);
        configView();
        getDatosBundle();
        presentarCabecera();
        // Listeners are registered right after the load starts. The content block stays hidden
        // until a load succeeds, so the contact rows can only be tapped after their fields are
        // filled.
        new CargarDatosFormacion().execute();
        clickIconoEstrella();
        clickAfiche();
        botonLanzarEmail();
        botonLanzarWeb();
        botonLanzarFacebook();
        botonLanzarInstagram();
        botonLanzarTwitter();
        botonLanzarAgencia();
        return view;
    }

    private void configView() {
        llActividad = view.findViewById(R.id.llActividad);
        llInfoFormacion = view.findViewById(R.id.llInfoFormacion);
        llEstrella = view.findViewById(R.id.llEstrella);
        llProgress = view.findViewById(R.id.llProgress);
        llHistoria = view.findViewById(R.id.llHistoria);
        ivIconoFormacion = view.findViewById(R.id.ivIconoFormacion);
        ivAfiche = view.findViewById(R.id.ivAfiche);
        ivEstrella = view.findViewById(R.id.ivEstrella);
        adProgressAfiche = view.findViewById(R.id.adProgressAfiche);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvActuacionesEsteMes = view.findViewById(R.id.tvActuacionesEsteMes);
        tvActuacionesMesAnterior = view.findViewById(R.id.tvActuacionesMesAnterior);
        tvActuacionesEsteAno = view.findViewById(R.id.tvActuacionesEsteAno);
        tvActuacionesAnoAnterior = view.findViewById(R.id.tvActuacionesAnoAnterior);
        llEmail = view.findViewById(R.id.llEmail);
        llWeb = view.findViewById(R.id.llWeb);
        llFacebook = view.findViewById(R.id.llFacebook);
        llInstagram = view.findViewById(R.id.llInstagram);
        llTwitter = view.findViewById(R.id.llTwitter);
        llAgencia = view.findViewById(R.id.llAgencia);
        llProvincia = view.findViewById(R.id.llProvincia);
        llAnoFundacion = view.findViewById(R.id.llAnoFundacion);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvWeb = view.findViewById(R.id.tvWeb);
        tvFacebook = view.findViewById(R.id.tvFacebook);
        tvInstagram = view.findViewById(R.id.tvInstagram);
        tvTwitter = view.findViewById(R.id.tvTwitter);
        tvIDAgencia = view.findViewById(R.id.tvIDAgencia);
        tvAgencia = view.findViewById(R.id.tvAgencia);
        tvProvincia = view.findViewById(R.id.tvProvincia);
        tvAnoFundacion = view.findViewById(R.id.tvAnoFundacion);
        tvHistoria = view.findViewById(R.id.tvHistoria);
    }

    /**
     * Copies the three keys the caller must supply. Without arguments the fields keep their
     * previous values, which are null on a fresh fragment.
     */
    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle datos = this.getArguments();
            idFormacion = datos.getString("ID_Formacion");
            tipoFormacion = datos.getString("Tipo_Formacion");
            nombreFormacion = datos.getString("Nombre_Formacion");
        }
    }

    /**
     * Builds the poster URL from the id and the Numero_Update value, so it must run only after a
     * successful load. For example, id "15" and update "3" give URL_DOMINIO +
     * "img/portada/orquestas/id15portada.jpg?lastMod=3". The URL is kept in urlPortada for the
     * enlarge action.
     */
    private void cargarAfiche() {

        urlPortada = Urls.URL_DOMINIO + "img/portada/orquestas/id" + idFormacion + "portada.jpg?lastMod=" + sNumeroUpdate;

        ImageLoader imageLoader = new ImageLoader(getActivity());
        imageLoader.DisplayPortada(urlPortada, ivAfiche);
    }

    /**
     * Called twice: once with the argument values and again after the load with the server values.
     * Only the exact type "Artista" is shown under a different label, "Solista"; any other type is
     * shown as received.
     */
    private void presentarCabecera() {

        Procedimientos.setIconTipoFormacion(tipoFormacion, ivIconoFormacion);

        String tipoFormacionModificado = tipoFormacion;
        if (tipoFormacion.equals("Artista")) {
            tipoFormacionModificado = "Solista";
        }
        tvTipoFormacion.setText(tipoFormacionModificado);
        tvNombreFormacion.setText(nombreFormacion);
    }

    /**
     * The whole activity block is hidden only when all four counts are missing. If at least one is
     * present, the block is shown and each missing count reads "0". For example, actEsteMes "null"
     * with the other three "2" shows 0, 2, 2, 2.
     */
    private void presentarActividad() {

        if (actEsteMes==null || actEsteMes.equals("null") || actEsteMes.equals("")) {
            if (actMesAnterior==null || actMesAnterior.equals("null") || actMesAnterior.equals("")) {
                if (actEsteAno==null || actEsteAno.equals("null") || actEsteAno.equals("")) {
                    if (actAnoAnterior==null || actAnoAnterior.equals("null") || actAnoAnterior.equals("")) {
                        llActividad.setVisibility(View.GONE);
                        return;
                    }
                }
            }
        }

        llActividad.setVisibility(View.VISIBLE);

        // Actuaciones este mes
        if (actEsteMes==null || actEsteMes.equals("null") || actEsteMes.equals("")) {
            tvActuacionesEsteMes.setText("0");
        } else {
            tvActuacionesEsteMes.setText(actEsteMes);
        }

        // Actuaciones mes anterior
        if (actMesAnterior==null || actMesAnterior.equals("null") || actMesAnterior.equals("")) {
            tvActuacionesMesAnterior.setText("0");
        } else {
            tvActuacionesMesAnterior.setText(actMesAnterior);
        }

        // Actuaciones este año
        if (actEsteAno==null || actEsteAno.equals("null") || actEsteAno.equals("")) {
            tvActuacionesEsteAno.setText("0");
        } else {
            tvActuacionesEsteAno.setText(actEsteAno);
        }

        // Actuaciones año anterior
        if (actAnoAnterior==null || actAnoAnterior.equals("null") || actAnoAnterior.equals("")) {
            tvActuacionesAnoAnterior.setText("0");
        } else {
            tvActuacionesAnoAnterior.setText(actAnoAnterior);
        }

    }

    /**
     * The star container becomes visible only here, after a load, so the favourite cannot be
     * toggled before its state is known. Every row follows the same rule: hidden when its value is
     * null, "" or "null", otherwise shown with the value.
     */
    private void presentarInformacion() {

        llEstrella.setVisibility(View.VISIBLE);
        if (favorita.equals("1")) {
            ivEstrella.setImageResource(R.drawable.favorite_on);
        } else {
            ivEstrella.setImageResource(R.drawable.favorite_off);
        }

        // Email
        if (email == null) {
            llEmail.setVisibility(View.GONE);
        } else {
            if (email.equals("") || email.equals("null")) {
                llEmail.setVisibility(View.GONE);
            } else {
                llEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(email);
            }
        }

        // Web
        if (web == null) {
            llWeb.setVisibility(View.GONE);
        } else {
            if (web.equals("") || web.equals("null")) {
                llWeb.setVisibility(View.GONE);
            } else {
                llWeb.setVisibility(View.VISIBLE);
                tvWeb.setText(web);
            }
        }

        // Facebook
        if (idFacebook == null) {
            llFacebook.setVisibility(View.GONE);
        } else {
            if (idFacebook.equals("") || idFacebook.equals("null")) {
                llFacebook.setVisibility(View.GONE);
            } else {
                llFacebook.setVisibility(View.VISIBLE);
                // When Utils.isLong accepts the Facebook id, the row shows the group name in lower
                // case; otherwise it shows nombreFacebook. The link opened on tap always uses
                // idFacebook.
                if (Utils.isLong(idFacebook)) {
                    tvFacebook.setText(nombreFormacion.toLowerCase());
                } else {
                    tvFacebook.setText(nombreFacebook);
                }
                // getResources needs an attached fragment; onPostExecute checks isAdded before
                // this runs.
                tvFacebook.setLinkTextColor(getResources().getColor(R.color.texto));
            }
        }

        // Instagram
        if (instagram == null) {
            llInstagram.setVisibility(View.GONE);
        } else {
            if (instagram.equals("") || instagram.equals("null")) {
                llInstagram.setVisibility(View.GONE);
            } else {
                llInstagram.setVisibility(View.VISIBLE);
                tvInstagram.setText(instagram);
                tvInstagram.setLinkTextColor(getResources().getColor(R.color.texto));
            }
        }

        // Twitter
        if (twitter == null) {
            llTwitter.setVisibility(View.GONE);
        } else {
            if (twitter.equals("") || twitter.equals("null")) {
                llTwitter.setVisibility(View.GONE);
            } else {
                llTwitter.setVisibility(View.VISIBLE);
                tvTwitter.setText(twitter);
                tvTwitter.setLinkTextColor(getResources().getColor(R.color.texto));
            }
        }

        // Agencia
        if (idAgencia == null) {
            llAgencia.setVisibility(View.GONE);
        } else {
            // The agency row is also hidden for id "0". An id of "1" still shows the row, with the
            // not-available text that doInBackground put in nombreAgencia, and tapping it only
            // raises a toast.
            if (idAgencia.equals("") || idAgencia.equals("null") || idAgencia.equals("0")) {
                llAgencia.setVisibility(View.GONE);
            } else {
                llAgencia.setVisibility(View.VISIBLE);
                tvIDAgencia.setText(idAgencia);
                tvAgencia.setText(nombreAgencia);
            }
        }

        // Provincia
        if (provincia == null) {
            llProvincia.setVisibility(View.GONE);
        } else {
            if (provincia.equals("") || provincia.equals("null")) {
                llProvincia.setVisibility(View.GONE);
            } else {
                llProvincia.setVisibility(View.VISIBLE);
                tvProvincia.setText(provincia);
            }
        }

        // Año fundación
        if (anoFundacion == null) {
            llAnoFundacion.setVisibility(View.GONE);
        } else {
            if (anoFundacion.equals("") || anoFundacion.equals("null")) {
                llAnoFundacion.setVisibility(View.GONE);
            } else {
                llAnoFundacion.setVisibility(View.VISIBLE);
                // Prefixes the localized label to the year, giving a line such as "<label> 1998".
                tvAnoFundacion.setText(String.format("%s %s", getString(R.string.ano_fundacion), anoFundacion));
            }
        }
    }

    /**
     * Same missing-value rule as the other rows, applied to the history block.
     */
    private void presentarHistoria() {
        if (historia == null) {
            llHistoria.setVisibility(View.GONE);
        } else {
            if (historia.equals("") || historia.equals("null")) {
                llHistoria.setVisibility(View.GONE);
            } else {
                llHistoria.setVisibility(View.VISIBLE);
                tvHistoria.setText(historia);
            }
        }
    }

    /**
     * Without a stored account, the first tap only opens the account picker. After an account is
     * picked, onActivityResult reloads the data instead of toggling, so the user taps again to
     * change the favourite. With an account, the current value of favorita decides whether to add
     * or remove.
     */
    private void clickIconoEstrella() {
        ivEstrella.setOnClickListener(v -> {
            if (getActivity() != null) {
                if (Funciones.getCuentaGoogleDeSharedPreference(getActivity()).equals("")) {
                    // Restricts the picker to accounts of type "com.google". The result is matched
                    // by request code in onActivityResult.
                    Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                            new String[]{"com.google"}, false, null, null, null, null);
                    startActivityForResult(intent, Constantes.REQUEST_CODE_CUENTA_FAVORITAS);
                } else {
                    if (favorita.equals("1")) {
                        // Borramos de favoritos
                        new DeleteFavorita().execute();
                    } else {
                        // Añadimos a favoritos
                        new AddFavorita().execute();
                    }
                }
            }
        });
    }

    /**
     * Opens the enlarged poster in place of this screen, using urlPortada, which is only set after
     * a successful load.
     */
    private void clickAfiche() {
        ivAfiche.setOnClickListener(v -> {
            // Solo se amplía si el afiche tiene la etiqueta "1"
            if (ivAfiche.getTag().equals("1")) {
                Bundle datos = new Bundle();
                datos.putString("URL", urlPortada);
                datos.putString("Origen", "PÚBLICO");
                datos.putString("Descripcion_Contenido", "Afiche de la formación "+tipoFormacion+" "+nombreFormacion);

                AmpliarImagen fragment_ampliar_imagen;
                try {
                    fragment_ampliar_imagen = new AmpliarImagen();
                    fragment_ampliar_imagen.setArguments(datos);
                    FragmentTransaction transaction;
                    if (getActivity() != null) {
                        transaction = (getActivity()).getSupportFragmentManager().beginTransaction();
                        // Adding to the back stack lets Back return to this screen. The action bar
                        // title is set by hand because the new fragment is not asked to set it.
                        transaction.addToBackStack( null );
                        transaction.replace(R.id.content_frame, fragment_ampliar_imagen, "Ampliar Imagen");
                        transaction.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN );
                        transaction.commit();

                        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setTitle("Ampliar Imagen");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The chosen account name is read from the "authAccount" extra, saved, and the record
     * reloaded. The reload matters because the request sends Usuario, so Favorita can then reflect
     * that account. Cancelling only shows a toast, and any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constantes.REQUEST_CODE_CUENTA_FAVORITAS) {//30 es el código con el que he lanzado el intent de selección de google
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    // The picker returns the chosen account name under "authAccount".
                    String nombreCuentaGoogle = data.getStringExtra("authAccount");
                    Funciones.setCuentaGoogleASharedPreference(getActivity(), nombreCuentaGoogle);
                    new CargarDatosFormacion().execute(); //cargamos los datos con la cuenta
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getContext(), R.string.tienes_que_seleccionar_cuenta, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the full record in the background. The success field carries the outcome from
     * doInBackground to onPostExecute; the fetched values themselves go straight into the
     * fragment's fields.
     */
    class CargarDatosFormacion extends AsyncTask<String, String, String> {

        int success = 0;

        /**
         * Hides the content and shows the progress block. This also covers the reload after an
         * account is picked.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            llInfoFormacion.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            JSONParser jParser;
            String crearURL = Urls.URL_FORMACION_DATOS;
            try {
                jParser = new JSONParser();
                HashMap<String, String> map = new HashMap<>();

                // Usuario and ID_Android are sent only while the fragment has a host; if it has
                // been detached mid-load, those keys are omitted from the request.
                map.put("ID_Formacion", idFormacion);
                if (getActivity() != null) {
                    map.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                }
                if (getContext() != null) {
                    map.put("ID_Android", Funciones.getIdAndroid(getContext()));
                }
                map.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
                map.put("Version_OS", "" + Funciones.getVersionOS());

                JSONObject json = jParser.makeHttpRequest(crearURL, "GET", map);

                // Reset before parsing so that a null response counts as failure. If "success" is
                // absent, getInt throws, the exception is caught below, and success stays 0.
                success = 0;
                if (json != null) {
                    success = json.getInt("success");
                }
                if (success == 1) {
                    tipoFormacion = json.getString("Tipo_Formacion");
                    nombreFormacion = json.getString("Nombre_Formacion");
                    email = json.getString("Email_Formacion");
                    web = json.getString("Web_Formacion");
                    nombreFacebook = json.getString("Nombre_Facebook");
                    idFacebook = json.getString("ID_Facebook");
                    instagram = json.getString("Instagram");
                    twitter = json.getString("Twitter");
                    historia = json.getString("Historia_Formacion");
                    idAgencia = json.getString("ID_Agencia");
                    // Agency ids "1", "" and "null" get the local not-available text instead of
                    // the server's Nombre_Agencia. The view's Context is used because this line
                    // runs off the UI thread.
                    if (idAgencia.equals("1") || idAgencia.equals("") || idAgencia.equals("null")) {
                        nombreAgencia = view.getContext().getString(R.string.toast_agencia_no_disponible);
                    } else {
                        nombreAgencia = json.getString("Nombre_Agencia");
                    }
                    anoFundacion = json.getString("Ano_Fundacion_Formacion");
                    provincia = json.getString("Provincia_Formacion");
                    favorita = json.getString("Favorita");
                    // Numero_Update is only used as the lastMod value in the poster URL.
                    sNumeroUpdate = json.getString("Numero_Update");
                    actEsteMes = json.getString("actuaciones_formacion_este_mes");
                    actMesAnterior = json.getString("actuaciones_formacion_mes_anterior");
                    actEsteAno = json.getString("actuaciones_formacion_este_ano");
                    actAnoAnterior = json.getString("actuaciones_formacion_ano_anterior");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * If the fragment is no longer added, nothing is drawn, since getString and the views need
         * an attached host.
         */
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;

            // On success the poster request starts first, then each section is filled. Only after
            // that are the progress block and content block swapped.
            if (success == 1) {
                cargarAfiche();
                presentarCabecera();
                presentarActividad();
                presentarInformacion();
                presentarHistoria();
                llProgress.setVisibility(View.GONE);
                llInfoFormacion.setVisibility(View.VISIBLE);
            } else {
                // On failure the error toast is shown and a back press leaves this screen, so a
                // screen with unloaded fields is never shown.
                Toast.makeText(getActivity(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
                if (getActivity() != null) {
                    (getActivity()).onBackPressed();
                }
            }
        }
    }

    /**
     * Adds the group to the stored account's favourites with a POST. The modal, non-cancelable
     * dialog stops further taps until the request ends.
     */
    class AddFavorita extends AsyncTask<String, String, String> {

        int success;
        private ProgressDialog mProgressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getString(R.string.pdialog_anadiendo_fr_favorita));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected String doInBackground(String... args) {
            try {
                JSONParser jParser = new JSONParser();
                HashMap<String, String> map = new HashMap<>();
                String crearURL = Urls.URL_FORMACION_FAVORITA_ADD;
                map.put("ID_Formacion", idFormacion);
                if (getActivity() != null) {
                    map.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                }

                JSONObject json = jParser.makeHttpRequest(crearURL, "POST", map);

                // Same rule as the load: a null response or a missing "success" key leaves success
                // at 0 and leads to the error toast.
                success = 0;
                if (json != null) {
                    success = json.getInt("success");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The star and favorita change only when the server reports success. Setting favorita to
         * "1" makes the next tap remove the favourite.
         */
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            mProgressDialog.dismiss();

            if (success == 1) {
                ivEstrella.setImageResource(R.drawable.favorite_on);
                favorita = "1";
                Toast.makeText(getContext(), nombreFormacion+" "+ getString(R.string.toast_fr_anadida_a_fav), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mirror of AddFavorita, sending the same parameters to the delete URL.
     */
    class DeleteFavorita extends AsyncTask<String, String, String> {

        int success;
        private ProgressDialog mProgressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getString(R.string.pdialog_quitando_fr_favorita));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected String doInBackground(String... args) {
            try {
                JSONParser jParser = new JSONParser();
                HashMap<String, String> map = new HashMap<>();
                String crearURL = Urls.URL_FORMACION_FAVORITA_DELETE;
                map.put("ID_Formacion", idFormacion);
                if (getActivity() != null) {
                    map.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                }

                JSONObject json = jParser.makeHttpRequest(crearURL, "POST", map);

                // Reset so a null response counts as failure.
                success = 0;
                if (json != null) {
                    success = json.getInt("success");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * On success favorita becomes "0", so the next tap adds the favourite again. On failure
         * the star is left unchanged.
         */
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            mProgressDialog.dismiss();

            if (success == 1) {
                ivEstrella.setImageResource(R.drawable.favorite_off);
                favorita = "0";
                Toast.makeText(getContext(), nombreFormacion+" "+ getString(R.string.toast_fr_quitada_de_fav), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens a mailto: link built from the stored address. This assumes some installed app handles
     * ACTION_VIEW for it.
     */
    private void botonLanzarEmail() {
        llEmail.setOnClickListener(
                view -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mailto:"+email)))
        );
    }

    private void botonLanzarWeb() {
        llWeb.setOnClickListener(
                view -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://"+web)))
        );
    }

    /**
     * Uses idFacebook as the path after facebook.com, whether it is numeric or a page name.
     */
    private void botonLanzarFacebook() {
        llFacebook.setOnClickListener(
                view -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/"+idFacebook)))
        );
    }

    /**
     * First targets the Instagram app package with the "/_u/" profile path. If that app is not
     * installed, startActivity throws ActivityNotFoundException and the plain web profile URL is
     * opened instead.
     */
    private void botonLanzarInstagram() {
        llInstagram.setOnClickListener(v -> {
            Intent intentInstagram = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/_u/"+instagram));
            intentInstagram.setPackage("com.instagram.android");
            try {
                startActivity(intentInstagram);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/"+instagram)));
            }
        });
    }

    private void botonLanzarTwitter() {
        llTwitter.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("twitter://user?screen_name="+twitter)));
            } catch (Exception e1) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/#!/"+twitter)));
            }
        });
    }

    /**
     * Ids "0", "1", "" and "null" only raise a toast. Any other id opens the agency fragment with
     * its id and name, on the back stack so Back returns here.
     */
    private void botonLanzarAgencia() {
        llAgencia.setOnClickListener(
                v -> {
                    if (idAgencia.equals("0") || idAgencia.equals("1") || idAgencia.equals("")
                            || idAgencia.equals("null")) {
                        Toast.makeText(getContext(), getString(R.string.toast_agencia_no_disponible), Toast.LENGTH_SHORT).show();
                    } else {
                        Bundle datos = new Bundle();
                        datos.putString("ID_Agencia", idAgencia);
                        datos.putString("Nombre_Agencia", nombreAgencia);

                        AgenciaInfoFragment fragment_ficha_agencia;
                        fragment_ficha_agencia = new AgenciaInfoFragment();
                        fragment_ficha_agencia.setArguments(datos);
                        FragmentTransaction transaction;
                        if (getActivity() != null) {
                            transaction = (getActivity()).getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack(null);
                            transaction.replace(R.id.content_frame, fragment_ficha_agencia, "Agencia");
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.commit();

                            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setTitle("Agencia");
                            }
                        }
                    }
                }
        );
    }

}

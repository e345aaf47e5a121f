/*
 * Shows one listing whose fields arrive as string arguments and sets up the actions that can be
 * taken on it. onCreateView runs the steps in a fixed order: bind views, read arguments,
 * optionally load a banner, fill the views, attach click listeners, then post a visit to the
 * server in the background. The string fields are shared state: getDatosBundle fills them, and the
 * display code, the click handlers and both AsyncTask inner classes read them later. Cancelling
 * asks for a password in a dialog, stores it in sPassword and then starts CancelarAnuncio. That
 * task posts the ID and password, shows the server message as a toast and goes back only on
 * success.
 */
package es.melsatia.ui.anuncios;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.ConvertirStringEnDateHour;
import es.melsatia.Funciones;
import es.melsatia.ImageLoader;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ResizableImageView;
import es.melsatia.VideoPlayer;
import es.melsatia.Urls;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnuncioInfoFragment extends Fragment {

  /**
   * VIEWS
   **/
  View view;
  /**
   * Created by AdMob.cargarAnuncioAdMob only when MainActivity.anunciosVisibles is true, and
   * released in onDestroyView.
   */
  private AdView adView;

  LinearLayout llPubliTop, llTelefono, llWeb, llPubli;
  TextView tvVisitasAnuncio, tvFechaAnuncio, tvNombre, tvTipoAnuncio, tvTipoTrabajo, tvEmailAnuncio, tvTelefonoAnuncio, tvWebAnuncio, tvComentarioAnuncio;
  ImageView ivIconoPuesto;
  FrameLayout flImagenVideo;
  ResizableImageView ivImagenVideo;
  ImageButton ibYoutube;
  Button btCancelarAnuncio;

  /**
   * All except sPassword come from the fragment arguments and stay null when no arguments exist;
   * sPassword is set from the cancel dialog just before CancelarAnuncio runs.
   */
  String sIdAnuncio, sTipoAnuncio, sTipoTrabajo, sNombre, sEmail, sTelefono, sWeb, sVideo, sTituloVideo, sUrlImagenVideo, sComentario, sVisitas, sFecha, sEnlace, sPassword;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // The banner is destroyed before super and set to null, so a later view of this fragment
    // starts with no AdView and cargarAnuncio builds a new one.
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    super.onDestroyView();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // Order matters: configView must bind the views before anything touches them, and
    // getDatosBundle must run before mostrarDatosDelAnuncio, which parses sVisitas.
    view = inflater.inflate(R.layout.fragment_anuncio_info, container, false);
    setHasOptionsMenu(true);
    configView();
    getDatosBundle();
    cargarAnuncio();
    mostrarDatosDelAnuncio();
    clickEnTelefono();
    clickEnImagenYoutube();
    clickEnBotonYoutube();
    // A new visit is posted every time the view is created, including when the view is recreated;
    // the server response is not read.
    new AddVisitaAnuncio().execute();
    botonCancelarAnuncio();
    return view;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first leaves share as the only item this fragment adds, whatever menu was there
    // before.
    menu.clear();
    inflater.inflate(R.menu.menu_share, menu);
    menu.findItem(R.id.action_share).setVisible(true);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == R.id.action_share)
      lanzarCompartir();
    // Share is handled here, but the superclass result is still returned.
    return super.onOptionsItemSelected(item);
  }

  private void configView() {
    llPubliTop = view.findViewById(R.id.llPubliTop);
    llTelefono = view.findViewById(R.id.llTelefono);
    llWeb = view.findViewById(R.id.llWeb);
    llPubli = view.findViewById(R.id.llPubli);
    tvVisitasAnuncio = view.findViewById(R.id.tvVisitasAnuncio);
    tvFechaAnuncio = view.findViewById(R.id.tvFechaAnuncio);
    tvNombre = view.findViewById(R.id.tvNombre);
    tvTipoAnuncio = view.findViewById(R.id.tvTipoAnuncio);
    tvTipoTrabajo = view.findViewById(R.id.tvTipoTrabajo);
    tvEmailAnuncio = view.findViewById(R.id.tvEmailAnuncio);
    tvTelefonoAnuncio = view.findViewById(R.id.tvTelefonoAnuncio);
    tvWebAnuncio = view.findViewById(R.id.tvWebAnuncio);
    tvComentarioAnuncio = view.findViewById(R.id.tvComentarioAnuncio);
    ivIconoPuesto = view.findViewById(R.id.ivIconoPuesto);
    flImagenVideo = view.findViewById(R.id.flImagenVideo);
    ivImagenVideo = view.findViewById(R.id.ivImagenVideo);
    ibYoutube = view.findViewById(R.id.ibYoutube);
    btCancelarAnuncio = view.findViewById(R.id.btCancelarAnuncio);
  }

  private void getDatosBundle() {

    // With no arguments every string field stays null, and mostrarDatosDelAnuncio then fails when
    // it parses sVisitas.
    if (getArguments() != null) {
      Bundle bundle = getArguments();

      sIdAnuncio = bundle.getString("ID_Anuncio");
      sTipoAnuncio = bundle.getString("Tipo_Anuncio");
      sTipoTrabajo = bundle.getString("Tipo_Trabajo");
      sVisitas = bundle.getString("Visitas");
      sFecha = bundle.getString("Fecha");
      sNombre = bundle.getString("Nombre");
      sEmail = bundle.getString("Email");
      sTelefono = bundle.getString("Telefono");
      sWeb = bundle.getString("Web");
      sVideo = bundle.getString("Video");
      sTituloVideo = bundle.getString("Titulo_Video");
      sUrlImagenVideo = bundle.getString("Imagen_Video");
      sComentario = bundle.getString("Comentario");
      sEnlace = bundle.getString("Enlace");
    }
  }

  private void cargarAnuncio() {
    if (MainActivity.anunciosVisibles) {
      // The current adView, null on first load, and the llPubli container are passed in; the
      // returned AdView is kept so onDestroyView can release it.
      adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
    }
  }

  private void mostrarDatosDelAnuncio() {
    // Visitas must be a numeric string. One is added so the count includes the visit
    // AddVisitaAnuncio is posting: for example, "4" displays "5 Visitas" and "0" displays the
    // singular "1 Visita".
    int iNumVisitas = Integer.parseInt(sVisitas) + 1;

    if (iNumVisitas == 1) tvVisitasAnuncio.setText("1 Visita");
    else tvVisitasAnuncio.setText(iNumVisitas + " Visitas");

    // MOSTRAR LA FECHA.
    ConvertirStringEnDateHour convertirStringEnDateHour = new ConvertirStringEnDateHour();
    Funciones fechaClass = new Funciones();
    Date date = convertirStringEnDateHour.getDate(sFecha);
    tvFechaAnuncio.setText(fechaClass.formatearFecha(date));

    tvNombre.setText(sNombre);
    tvTipoAnuncio.setText(sTipoAnuncio);
    tvTipoTrabajo.setText(sTipoTrabajo);
    Procedimientos.setIconPuestoComponente(sTipoTrabajo, ivIconoPuesto);
    tvEmailAnuncio.setText(sEmail);

    // Si el teléfono no es null ni vacío, lo mostramos, si no, ocultamos el LinearLayout.
    if (sTelefono == null || sTelefono.equals("null") || sTelefono.equals("")) {
      tvTelefonoAnuncio.setText("");
      llTelefono.setVisibility(View.GONE);
    } else {
      tvTelefonoAnuncio.setText(sTelefono);
    }

    // Si el web no es null ni vacío, lo mostramos, si no, ocultamos el LinearLayout.
    if (sWeb == null || sWeb.equals("null") || sWeb.equals("")) {
      tvWebAnuncio.setText("");
      llWeb.setVisibility(View.GONE);
    } else {
      tvWebAnuncio.setText(sWeb);
    }

    // The video area appears only when the video, title and image URL are all present, meaning not
    // null, not empty and not "null"; otherwise it stays hidden and its click listeners can never
    // fire.
    if (sVideo == null || sTituloVideo == null || sUrlImagenVideo == null || sVideo.equals("") || sVideo.equals("null")
            || sTituloVideo.equals("") || sTituloVideo.equals("null") || sUrlImagenVideo.equals("") || sUrlImagenVideo.equals("null")) {
      flImagenVideo.setVisibility(View.GONE);
    } else {
      flImagenVideo.setVisibility(View.VISIBLE);
      ImageLoader imageLoader = new ImageLoader(getContext());
      imageLoader.DisplayImagenNoticia(sUrlImagenVideo, ivImagenVideo);
    }

    tvComentarioAnuncio.setText(sComentario);

    // Hacer que todos los links sean clickables
    Linkify.addLinks(tvEmailAnuncio, Linkify.EMAIL_ADDRESSES);
    Linkify.addLinks(tvWebAnuncio, Linkify.WEB_URLS);
  }

  private void clickEnTelefono() {
    tvTelefonoAnuncio.setOnClickListener(view -> {
      // The trimmed text shown in the row is dialled. ACTION_DIAL opens the dialer with the number
      // filled in and does not place the call.
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvTelefonoAnuncio.getText().toString().trim()));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    });
  }

  public void lanzarCompartir() {
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    // The shared text is only the Enlace argument, which is null if that argument was missing.
    String textoCompartir = sEnlace;
    share.putExtra(Intent.EXTRA_TEXT, textoCompartir);
    startActivity(Intent.createChooser(share, "Orquestas de Galicia"));
  }

  private void clickEnImagenYoutube() {
    ivImagenVideo.setOnClickListener(view -> lanzarVideo());
  }

  private void clickEnBotonYoutube() {
    ibYoutube.setOnClickListener(view -> lanzarVideo());
  }

  private void lanzarVideo() {
    // This local variable hides the field of the same name. The field's title is used when it is
    // non-null and non-empty; otherwise the title is "Vídeo de " followed by the name.
    String sTituloVideo = "Vídeo de " + sNombre;

    if (this.sTituloVideo != null) {
      if (!this.sTituloVideo.equals(""))
        sTituloVideo = this.sTituloVideo;
      else sTituloVideo = "Vídeo de " + sNombre;
    } else sTituloVideo = "Vídeo de " + sNombre;

    Intent i = new Intent(getContext(), VideoPlayer.class);
    sVideo = this.sVideo;
    // El código del vídeo de YouTube son los últimos 11 caracteres
    sVideo = sVideo.substring(sVideo.length() - 11);
    i.putExtra("Cod_Video_Youtube", sVideo);
    i.putExtra("Titulo_Video", sTituloVideo);
    startActivity(i);
    // The banner container is hidden while the video activity is started, but only when banners
    // are enabled.
    if (MainActivity.anunciosVisibles) {
      llPubli.setVisibility(View.GONE);
    }
  }

  /**
   * Función para el botón de cancelar el anuncio.
   */
  private void botonCancelarAnuncio() {
    // Each tap builds a new dialog; its views come from dialog_introducir_pw, so the lookups below
    // depend on those IDs.
    btCancelarAnuncio.setOnClickListener(view -> {

      // Creamos el Dialog para introducir el password
      Dialog dialog = new Dialog(getContext(), R.style.Theme_MelsaTia_Dialog);
      dialog.setContentView(R.layout.dialog_introducir_pw);
      dialog.setTitle("Cancelar Anuncio");

      EditText etPassword   = dialog.findViewById(R.id.etPassword);
      Button btAceptar      = dialog.findViewById(R.id.btAceptar);
      Button btCancelar     = dialog.findViewById(R.id.btCancelar);

      btAceptar.setOnClickListener(vAceptar -> {
        sPassword = etPassword.getText().toString();
        // An empty password does nothing: the dialog stays open and no request is sent.
        if (!sPassword.equals("")) {
          dialog.cancel();
          new CancelarAnuncio().execute();
        }
      });

      btCancelar.setOnClickListener(vCancelar -> dialog.cancel());
      dialog.show();
    });
  }


  // =============================================================================================
  // ==================================== ASYNC TASK =============================================

  /**
   * AddVisitaAnuncio
   */
  class AddVisitaAnuncio extends AsyncTask<String, String, String> {

    /**
     * Each task instance creates its own parser, and AsyncTask allows an instance to execute only
     * once.
     */
    JSONParser jsonParser = new JSONParser();

    @Override
    protected String doInBackground(String... strings) {
      // Parametros de entrada para el JSON.
      HashMap<String, String> map = new HashMap<>();
      // Only the listing ID is sent; the returned JSON is ignored and there is no onPostExecute.
      map.put("ID", sIdAnuncio);
      // Lanzar la solicitud HTTP
      jsonParser.makeHttpRequest(Urls.URL_ANUNCIO_ADD_VISITA, "POST", map);
      return null;
    }
  }

  /**
   * CancelarAnuncio
   */
  class CancelarAnuncio extends AsyncTask<String, String, String> {

    JSONParser jsonParser = new JSONParser();
    /**
     * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread; it cannot be
     * cancelled, so it blocks the screen until the request finishes.
     */
    private ProgressDialog pDialog;
    /**
     * Left at 0 unless the server returns a value, so any failure path stays on the screen.
     */
    int success;
    String mensajeJSON;
    String sError;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The error text is looked up on the UI thread before the background work, because
      // Fragment.getString needs the fragment to be attached.
      sError = getString(R.string.toast_error);
      // Mostrar progressDialog.
      pDialog = new ProgressDialog(getContext());
      pDialog.setMessage(getString(R.string.pdialog_cancelando_anuncio));
      pDialog.setIndeterminate(true);
      pDialog.setCancelable(false);
      pDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
      // Parametros de entrada para el JSON.
      HashMap<String, String> map = new HashMap<>();
      map.put("ID_Anuncio", sIdAnuncio);
      map.put("Password", sPassword);
      // The app version code and OS version are sent as decimal strings along with the
      // credentials.
      map.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
      map.put("Version_OS", "" + Funciones.getVersionOS());
      // Realizar la solicitud HTTP.
      JSONObject jsonObject;
      jsonObject = jsonParser.makeHttpRequest(Urls.URL_ANUNCIO_CANCELAR, "POST", map);
      try {
        // With no response the task reports failure with the generic error text. On a
        // JSONException the message falls back to the generic error text, and success stays 0
        // unless getInt already succeeded.
        if (jsonObject != null) {
          success = jsonObject.getInt("success");
          mensajeJSON = jsonObject.getString("message");
        }
        else {
          success = 0;
          mensajeJSON = sError;
        }
      } catch (JSONException e) {
        e.printStackTrace();
        mensajeJSON = sError;
      }
      return null;
    }

    @Override
    protected void onPostExecute(String s) {
      // If the fragment has been detached, this returns at once, so the progress dialog is not
      // dismissed and no toast is shown.
      if (getContext() == null) return;
      // The toast shows either the server's message or the generic error text set in
      // doInBackground.
      pDialog.dismiss();
      Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_SHORT).show();
      // Only success == 1 leaves the screen.
      if (success == 1) {
        // Volver a la pantalla anterior
        getActivity().onBackPressed();
      }
    }
    // End CancelarAnuncio class
  }

  // ================================== END ASYNC TASK ===========================================
  // =============================================================================================
}

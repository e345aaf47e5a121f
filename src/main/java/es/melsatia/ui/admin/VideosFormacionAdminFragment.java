/*
 * Shows the videos attached to one training item in an admin screen and opens an editor when a row
 * is tapped. On creation it reads the item's id and name from the fragment arguments, shows the
 * name, and starts a background task. The task requests the video list from the server, sending
 * the item id and the app and OS versions, and turns each returned object into a map of strings.
 * When the task finishes, it switches from the progress view to the list, empty-state or count
 * views and binds the adapter. onResume starts the same load again when the shared admin view
 * model flags a deleted video, then clears the flag.
 */
package es.melsatia.ui.admin;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import es.melsatia.Constantes;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ui.videos.ListAdapterVideosFr;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosFormacionAdminFragment extends Fragment {

    /**
     * Root of the inflated layout. Inside the click lambda the parameter of the same name is the
     * tapped row instead.
     */
    View view;

    LinearLayout llProgress, llLista;
    TextView tvNombreFormacion, tvTotalVideos, tvNoHayVideos;
    ListView lvVideos;
    ArrayList<HashMap<String, String>> videosList;

    /**
     * Replaced by the argument values whenever arguments exist. Bundle.getString returns null for
     * a missing key, so these can become null.
     */
    String sIdFormacion = "", sTipoFormacion = "", sNombreFormacion = "";

    JSONParser jParser = new JSONParser();
    /**
     * Stays null unless a response with success 1 was parsed. onPostExecute uses null versus empty
     * to choose what to show.
     */
    JSONArray videos = null;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read and cleared here, so a reload happens once per deletion report, the
        // next time this fragment resumes.
        if (MainActivity.adminViewModel.isVideoEliminado()) {
            //Recargar la lista de vídeos
            videos = null;
            // A fresh list must exist before the task is constructed, because the task captures
            // videosList in its field initializer.
            videosList = new ArrayList<>();
            new CargarVideosFormacion().execute();
            MainActivity.adminViewModel.setVideoEliminado(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_formacion_videos, container, false);
        // configView must run first, since presentarCabecera writes to the TextViews it finds.
        // getDatosBundle must run before the task, whose request needs sIdFormacion.
        configView();
        getDatosBundle();
        presentarCabecera();
        videosList = new ArrayList<>();
        new CargarVideosFormacion().execute();
        clickEnListaVideos();
        return view;
    }

    private void configView() {
        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);

        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvTotalVideos = view.findViewById(R.id.tvTotalVideos);
        tvNoHayVideos = view.findViewById(R.id.tvNoHayVideos);
        lvVideos = view.findViewById(R.id.lvVideos);

        // The progress view stays visible until onPostExecute hides it.
        llProgress.setVisibility(View.VISIBLE);
        llLista.setVisibility(View.GONE);
    }

    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {
        tvNombreFormacion.setText(sNombreFormacion);
        // Placeholder until the loaded count replaces it.
        tvTotalVideos.setText("-");
    }

    private void clickEnListaVideos() {

        lvVideos.setOnItemClickListener((parent, view, position, id) -> {

            // Values are read from the row's own TextViews, so the adapter's row layout must
            // contain these IDs. The date comes from the row's data: its TextView shows it as
            // relative text.
            String codVideo = ((TextView) view.findViewById(R.id.tvCodVideoYoutube)).getText().toString();
            String titulo = ((TextView) view.findViewById(R.id.tvTituloVideo)).getText().toString();
            String idCanal = ((TextView) view.findViewById(R.id.tvIdCanalYoutube)).getText().toString();
            String nombreUsuario = ((TextView) view.findViewById(R.id.tvNombreUsuarioYoutube)).getText().toString();
            String fechaPublicacion = videosList.get(position).get("Fecha_Publicacion");
            String descripcion = ((TextView) view.findViewById(R.id.tvDescripcionYoutube)).getText().toString();

            // Modo Edit together with the YouTube id, title, description, channel and date fill
            // the edit screen for the tapped video.
            Intent intent = new Intent(getContext(), EditVideoAdminActivity.class);
            intent.putExtra("Modo", "Edit");
            intent.putExtra("ID_Formacion", sIdFormacion);
            intent.putExtra("ID_Youtube", codVideo);
            intent.putExtra("Titulo_Youtube", titulo);
            intent.putExtra("Descripcion_Youtube", descripcion);
            intent.putExtra("ID_Canal_Youtube", idCanal);
            intent.putExtra("Titulo_Canal_Youtube", nombreUsuario);
            intent.putExtra("Fecha_Publicacion", fechaPublicacion);

            startActivityForResult(intent, Constantes.REQUEST_CODE_ADD_ITEM);
        });
    }

    /**
     * Each run fills the shared videos field and the list videosList held when the task was
     * created; callers reset both before calling execute.
     */
    class CargarVideosFormacion extends AsyncTask<String, String, String> {

        /**
         * Bound once per task, so replacing videosList later does not redirect rows from a task
         * that is already running.
         */
        final ArrayList<HashMap<String, String>> lista = videosList;
        /**
         * Null after the request means the server call failed. onPostExecute shows a warning in
         * that case.
         */
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("ID_Formacion", sIdFormacion);

            //RECOGER VERSIÓN APP
            parametros.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            parametros.put("Version_OS", "" + Funciones.getVersionOS());

            json = jParser.makeHttpRequest(Urls.URL_VIDEOS_FORMACION, "GET", parametros);

            if (json != null) {
                try {
                    // A success value other than 1 leaves videos null, so the screen shows zero
                    // videos without the server warning.
                    int success = json.getInt("success");
                    if (success == 1) {

                        // videos is set before the rows are parsed, so if a later field is missing
                        // the count still uses the full array length while the list keeps only
                        // the rows added before the error.
                        videos = json.getJSONArray("videos");

                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject c = videos.getJSONObject(i);

                            // getString throws JSONException when a key is absent, which ends the
                            // loop at that row.
                            String codVideo = c.getString("Cod_Video_Youtube");
                            String idUsuario = c.getString("ID_Usuario_Youtube");
                            String nombreUsuario = c.getString("Nombre_Usuario_Youtube");
                            String tituloVideo = c.getString("Titulo_Video");
                            String fechaYoutube = c.getString("Fecha_Youtube");
                            String fechaPublicacion = c.getString("Fecha_Publicacion");

                            HashMap<String, String> map = new HashMap<>();

                            map.put("Cod_Video_Youtube", codVideo);
                            map.put("ID_Usuario_Youtube", idUsuario);
                            map.put("Nombre_Usuario_Youtube", nombreUsuario);
                            map.put("Titulo_Video", tituloVideo);
                            map.put("Fecha_Youtube", fechaYoutube);
                            map.put("Fecha_Publicacion", fechaPublicacion);

                            lista.add(map);
                        }
                    }
                } catch (JSONException e) {
                    // The parse error is only logged, and the rows added before it are still
                    // shown.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The task can finish after the fragment has been detached. Without this check,
            // getString and getActivity would run against a fragment with no host.
            if (!isAdded()) return;

            // After the warning, the list area is still revealed, showing the zero-video state
            // because videos stays null.
            if (json == null) { //Si no se pudo hacer la llamada al servidor
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            // Null comes from a failed call or a success value other than 1. Both show "0 "
            // followed by the videos label.
            if (videos == null) {
                tvTotalVideos.setText("0 " + getString(R.string.ad_videos));
                tvNoHayVideos.setVisibility(View.VISIBLE);
                lvVideos.setVisibility(View.GONE);

            } else if (videos.length() == 0) {
                tvTotalVideos.setText(videos.length() + " " + getString(R.string.ad_videos));
                tvNoHayVideos.setVisibility(View.VISIBLE);
                lvVideos.setVisibility(View.GONE);

            } else {

                // For an array of 3 objects the header reads "3 " plus the ad_videos string. This
                // count is the array length, not the size of lista.
                tvTotalVideos.setText(videos.length() + " " + getString(R.string.ad_videos));
                tvNoHayVideos.setVisibility(View.GONE);
                lvVideos.setVisibility(View.VISIBLE);
            }

            if (getActivity() != null) {
                // onPostExecute already runs on the main thread, so this Runnable executes
                // immediately. The adapter receives lista, so the visible rows are exactly the
                // parsed ones.
                getActivity().runOnUiThread(() -> {

                    // Asignar el adaptador con los vídeos cargados
                    ListAdapterVideosFr listAdapterVideosFr = new ListAdapterVideosFr(getActivity(), lista);
                    lvVideos.setAdapter(listAdapterVideosFr);
                });
            }
        }
    }
}

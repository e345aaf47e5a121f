/*
 * Shows the videos of one formación, whose id, type and name come from the fragment arguments.
 * After the header is filled in, a CargarVideos AsyncTask fetches the list from the server with a
 * GET request. On the worker thread it turns each JSON entry into a map of strings. On the UI
 * thread it swaps the progress panel for the list, shows an empty-state message when there are no
 * videos and binds the adapter. Tapping a row opens VideoPlayer with that row's video code and
 * title.
 */
package es.melsatia.ui.formaciones;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.VideoPlayer;
import es.melsatia.ui.videos.ListAdapterVideosFr;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosFormacionFragment extends Fragment {

    View view;
    /**
     * Each fragment has its own parser instance, and that instance is used from the task's
     * background thread.
     */
    JSONParser jParser = new JSONParser();
    /**
     * Stays null when there is no response or success is not 1, and onPostExecute treats null the
     * same as an empty array.
     */
    JSONArray videos = null;
    /**
     * A new list is made on every onCreateView. Each task keeps the list that existed when it was
     * created.
     */
    ArrayList<HashMap<String, String>> videosList;
    String idFormacion, tipoFormacion, nombreFormacion;
    LinearLayout llProgress, llLista;
    ImageView ivIconoFormacion;
    TextView tvTipoFormacion, tvNombreFormacion, tvNoHayVideos;
    ListView lvVideos;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_formacion_videos, container, false);

        configView();
        // Must run before presentarCabecera and the task, because both read the fields it sets.
        getDatosBundle();
        presentarCabecera();

        //Defino el ArrayList de Videos
        videosList = new ArrayList<>();
        videos = null;

        //Invoco la clase CargarVideos
        new CargarVideos().execute();

        clickEnListaVideos();

        return view;
    }

    private void configView(){
        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);
        ivIconoFormacion = view.findViewById(R.id.ivIconoFormacion);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvNoHayVideos = view.findViewById(R.id.tvNoHayVideos);
        lvVideos = view.findViewById(R.id.lvVideos);
    }

    private void getDatosBundle(){
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            idFormacion = bundle.getString("ID_Formacion");
            tipoFormacion = bundle.getString("Tipo_Formacion");
            nombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera(){
        String tipoFormacionMostrar;
        // "Artista" is shown as "Solista", and any other type is shown unchanged, so "Dúo" stays
        // "Dúo".
        if (tipoFormacion.equals("Artista"))
            tipoFormacionMostrar = "Solista";
        else
            tipoFormacionMostrar = tipoFormacion;

        tvTipoFormacion.setText(tipoFormacionMostrar);
        tvNombreFormacion.setText(nombreFormacion);
    }

    private void clickEnListaVideos(){
        lvVideos.setOnItemClickListener((parent, view1, position, id) -> {
            // The code and title are read from the row's own TextViews, so the adapter's row
            // layout must contain tvCodVideoYoutube and tvTituloVideo.
            String codVideo = ((TextView)view1.findViewById(R.id.tvCodVideoYoutube)).getText().toString();
            String tituloVideo = ((TextView)view1.findViewById(R.id.tvTituloVideo)).getText().toString();

            Intent intent = new Intent(getContext(), VideoPlayer.class);
            intent.putExtra("Cod_Video_Youtube", codVideo);
            intent.putExtra("Titulo_Video", tituloVideo);
            startActivity(intent);
        });
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so only the callbacks touch views.
     */
    class CargarVideos extends AsyncTask<String, String, String> {

        JSONObject json;
        // The list of the view that created this task.
        final ArrayList<HashMap<String, String>> lista = videosList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {

            HashMap<String, String> param = new HashMap<>();

            param.put("ID_Formacion", idFormacion);
            // Appending "" turns the numeric version values into the strings the parameter map
            // needs.
            param.put("Version_Code", Funciones.getVersionCode(getActivity()) + "");
            param.put("Version_OS", Funciones.getVersionOS()+ "");

            json = jParser.makeHttpRequest(Urls.URL_VIDEOS_FORMACION, "GET", param);

            try {
                // A null response counts as success 0, so nothing is parsed. A response without a
                // "success" key throws JSONException, which is caught below.
                int successVal = (json != null) ? json.getInt("success") : 0;

                if (successVal == 1) {
                    // videos becomes non-null here, before the loop, so if a later entry throws,
                    // the entries already added remain and the list counts as non-empty.
                    videos = json.getJSONArray("videos");

                    for (int i = 0; i < videos.length(); ++i) {
                        JSONObject aVideos = videos.getJSONObject(i);

                        String valCodVideoYoutube = aVideos.getString("Cod_Video_Youtube");
                        String valIdUsuarioYoutube = aVideos.getString("ID_Usuario_Youtube");
                        String valNombreUsuarioYoutube = aVideos.getString("Nombre_Usuario_Youtube");
                        String valTituloVideo = aVideos.getString("Titulo_Video");
                        String valFechaYoutube = aVideos.getString("Fecha_Youtube");
                        String valFechaPublicacion = aVideos.getString("Fecha_Publicacion");

                        HashMap<String, String> mapVideos = new HashMap<>();

                        mapVideos.put("Cod_Video_Youtube", valCodVideoYoutube);
                        mapVideos.put("ID_Usuario_Youtube", valIdUsuarioYoutube);
                        mapVideos.put("Nombre_Usuario_Youtube", valNombreUsuarioYoutube);
                        mapVideos.put("Titulo_Video", valTituloVideo);
                        mapVideos.put("Fecha_Youtube", valFechaYoutube);
                        mapVideos.put("Fecha_Publicacion", valFechaPublicacion);

                        // Rows are added to the captured list, not the field, so a task started
                        // for an earlier view never changes a newer view's list.
                        lista.add(mapVideos);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            // Once the fragment is detached, getActivity is null and the views should not be
            // touched, so the result is dropped.
            if (!isAdded()) return;
            // A view made since then has its own task.
            if (lista != videosList) return;

            // The server problem notice is shown only when there was no response. A response with
            // success other than 1 just shows the empty state.
            if (json == null)
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            // Both null and an empty array show tvNoHayVideos and hide the list.
            if (videos == null) {
                tvNoHayVideos.setVisibility(View.VISIBLE);
                lvVideos.setVisibility(View.GONE);
            }else if (videos.length() == 0){
                tvNoHayVideos.setVisibility(View.VISIBLE);
                lvVideos.setVisibility(View.GONE);
            }else {
                tvNoHayVideos.setVisibility(View.GONE);
                lvVideos.setVisibility(View.VISIBLE);
            }

            if (getActivity() != null) {
                // onPostExecute already runs on the UI thread, so runOnUiThread runs the block
                // immediately. The adapter is bound even when the list is empty.
                getActivity().runOnUiThread(() -> {
                    ListAdapterVideosFr adapter = new ListAdapterVideosFr(getActivity(), videosList);
                    lvVideos.setAdapter(adapter);
                });
            }
        }
    }
}

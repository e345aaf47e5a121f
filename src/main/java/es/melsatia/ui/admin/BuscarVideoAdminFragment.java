/*
 * Lets an admin find a YouTube video to add to a formation, either by keywords or by pasting a
 * video link, and hands the chosen video to EditVideoAdminActivity. onCreateView binds the views,
 * reads the formation id, type and name from the arguments, fills the header and installs the
 * click listeners. The search button starts one of two AsyncTasks: BuscarVideosEnYoutube for
 * keywords, which can return many videos, or CargarDatosVideo for a link, which loads one. Both
 * fill the shared videosList with maps of the same keys, then swap the filters for the result
 * list. Tapping a row opens the editor in Add mode, and a matching result closes this screen too.
 */
package es.melsatia.ui.admin;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import es.melsatia.Constantes;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.ui.videos.ListAdapterVideosFr;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuscarVideoAdminFragment extends Fragment {

    /**
     * Root view inflated in onCreateView. configView looks every widget up from it, so it must be
     * set before anything else runs.
     */
    View view;

    String sIdFormacion, sTipoFormacion, sNombreFormacion;
    String sBusqueda, sIdYoutube;

    /**
     * Shared parser, used only by BuscarVideosEnYoutube. CargarDatosVideo creates its own.
     */
    JSONParser jParser = new JSONParser();
    /**
     * videos holds the JSON array of the last accepted search and is null until then. videosList
     * is replaced at each search; it is both what the adapter shows and what row clicks index by
     * position.
     */
    JSONArray videos = null;
    ArrayList<HashMap<String, String>> videosList;

    LinearLayout llFiltros, llProgress, llLista;
    EditText etPalabrasClave, etEnlaceYoutube;
    Button btNuevaBusqueda, btBuscar;
    TextView tvTipoFormacion, tvNombreFormacion, tvNoHayVideos;
    ListView lvVideos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_video_buscar, container, false);

        // configView must run first, because every later step uses the widgets it binds.
        configView();

        // Arguments are read before presentarCabecera, which needs the type and the name.
        getDatosBundle();

        presentarCabecera();
        botonNuevaBusqueda();
        botonBuscar();
        clickEnListaVideos();

        return view;
    }

    private void configView() {
        llFiltros = view.findViewById(R.id.llFiltros);
        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);
        etPalabrasClave = view.findViewById(R.id.etPalabrasClave);
        etEnlaceYoutube = view.findViewById(R.id.etEnlaceYoutube);
        btNuevaBusqueda = view.findViewById(R.id.btNuevaBusqueda);
        btBuscar = view.findViewById(R.id.btBuscar);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvNoHayVideos = view.findViewById(R.id.tvNoHayVideos);
        lvVideos = view.findViewById(R.id.lvVideos);

        // Initial state: the filters are shown, while the result list and the new-search button
        // stay hidden until a search returns videos.
        btNuevaBusqueda.setVisibility(View.GONE);
        llFiltros.setVisibility(View.VISIBLE);
        llLista.setVisibility(View.GONE);
    }

    private void getDatosBundle() {
        // Without arguments the three fields stay null, and presentarCabecera then throws on
        // sTipo.equals. The fragment must therefore be created with a Bundle holding at least
        // Tipo_Formacion.
        if (getArguments() != null) {
            Bundle datos = getArguments();
            sIdFormacion = datos.getString("ID_Formacion");
            sTipoFormacion = datos.getString("Tipo_Formacion");
            sNombreFormacion = datos.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {
        String sTipo = sTipoFormacion;
        // Only the label changes: a type of "Artista" is shown as "Solista", and sTipoFormacion
        // keeps the original value.
        if (sTipo.equals("Artista")) sTipo = "Solista";
        tvTipoFormacion.setText(sTipo);
        tvNombreFormacion.setText(sNombreFormacion);
    }

    private void botonNuevaBusqueda() {
        // Resets the form for another search by clearing both fields and bringing back the filters
        // and btBuscar. llLista is not hidden here, so the old results stay visible until the next
        // search replaces them.
        btNuevaBusqueda.setOnClickListener(view -> {
            etPalabrasClave.setText("");
            etEnlaceYoutube.setText("");
            llFiltros.setVisibility(View.VISIBLE);
            btNuevaBusqueda.setVisibility(View.GONE);
            btBuscar.setVisibility(View.VISIBLE);
        });
    }

    private void clickEnListaVideos() {
        lvVideos.setOnItemClickListener((parent, itemView, position, id) -> {
            // The video data is read back from the row's TextViews, so the row layout used by
            // ListAdapterVideosFr must contain and fill these ids. The date comes from the row's
            // data: its TextView shows it as relative text.
            String youytubeID = ((TextView) itemView.findViewById(R.id.tvCodVideoYoutube)).getText().toString();
            String tituloVideo = ((TextView) itemView.findViewById(R.id.tvTituloVideo)).getText().toString();
            String IDCanalYoutube = ((TextView) itemView.findViewById(R.id.tvIdCanalYoutube)).getText().toString();
            String NombreUsuarioYoutube = ((TextView) itemView.findViewById(R.id.tvNombreUsuarioYoutube)).getText().toString();
            String FechaPublicacion = videosList.get(position).get("Fecha_Publicacion");
            String DescripcionYoutube = ((TextView) itemView.findViewById(R.id.tvDescripcionYoutube)).getText().toString();

            // The editor opens in Add mode with the formation id and the row's video data. Its
            // result arrives in onActivityResult under REQUEST_CODE_ADD_ITEM.
            Intent iVideo = new Intent(getContext(), EditVideoAdminActivity.class);
            iVideo.putExtra("Modo", "Add");
            iVideo.putExtra("ID_Formacion", sIdFormacion);
            iVideo.putExtra("ID_Youtube", youytubeID);
            iVideo.putExtra("Titulo_Youtube", tituloVideo);
            iVideo.putExtra("Descripcion_Youtube", DescripcionYoutube);
            iVideo.putExtra("ID_Canal_Youtube", IDCanalYoutube);
            iVideo.putExtra("Titulo_Canal_Youtube", NombreUsuarioYoutube);
            iVideo.putExtra("Fecha_Publicacion", FechaPublicacion);
            startActivityForResult(iVideo, Constantes.REQUEST_CODE_ADD_ITEM);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is compared with the same constant as the request code. Any other result
        // code leaves this screen open with its current results.
        if (requestCode == Constantes.REQUEST_CODE_ADD_ITEM && resultCode == Constantes.REQUEST_CODE_ADD_ITEM) {
            //Cerrar también esta pantalla si la edición devolvió el resultado 60
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
    }

    private void botonBuscar() {
        btBuscar.setOnClickListener(view -> {
            // Both values are reset on every click. Each task reads them from the fragment in
            // doInBackground, and the non-empty one decides which query runs.
            sBusqueda = "";
            sIdYoutube = "";
            // The keyword field is trimmed before this check but the link field is not. Keywords
            // made only of spaces count as empty, while a link made of spaces counts as filled.
            // Example: keywords "   " with an empty link shows the no-filters toast, and keywords
            // "   " with a link goes to the link branch.
            if (etPalabrasClave.getText().toString().trim().equals("") &&
                    etEnlaceYoutube.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_sin_filtros), Toast.LENGTH_SHORT).show();
                etPalabrasClave.requestFocus();
            } else {
                // When both fields are filled, the keywords are used. The link is parsed only when
                // the trimmed keywords are empty, and the keywords are stored untrimmed.
                if (etPalabrasClave.getText().toString().trim().equals("")) {
                    sIdYoutube = Utils.getIdVideoYoutube(etEnlaceYoutube.getText().toString());
                    // An empty id means the link could not be parsed. The click ends here without
                    // starting a task or touching the list.
                    if(sIdYoutube.equals("")){
                        Toast.makeText(getContext(), "El enlace youtube es incorrecto.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    sBusqueda = etPalabrasClave.getText().toString();
                }
                if (getActivity() != null)
                    Procedimientos.closeKeyboard(getActivity());//Cerrar teclado
                // A fresh list is made before the task is created, because each task captures
                // videosList in its field initializer. A task started by an earlier click then
                // holds the older list, and its onPostExecute discards its results.
                videos = null;
                videosList = new ArrayList<>();
                // sBusqueda is non-empty only in the keyword branch. Keywords therefore run the
                // multi-result search, and a link runs the single-video load.
                if (!sBusqueda.equals("")) {
                    new BuscarVideosEnYoutube().execute();
                } else {
                    new CargarDatosVideo().execute();
                }
            }
        });
    }

    /**
     * Loads the data of one video by sIdYoutube and adds it as the only row of the list it
     * captured.
     */
    class CargarDatosVideo extends AsyncTask<String, String, String> {

        JSONObject json;
        JSONArray videosTarea;
        /**
         * Captured when the task object is built, right after videosList is replaced.
         * onPostExecute compares it with videosList to detect that a newer search has started.
         */
        ArrayList<HashMap<String, String>> listaTarea = videosList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                JSONParser jParser = new JSONParser();
                HashMap<String, String> params = new HashMap<>();
                params.put("ID_Youtube", sIdYoutube);
                params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
                params.put("Version_OS", "" + Funciones.getVersionOS());
                // Unlike the keyword search, no success flag is checked here; any non-null
                // response is parsed directly.
                json = jParser.makeHttpRequest(Urls.URL_YOUTUBE_DATOS, "GET", params);
                if (json != null) {
                    String sTitulo, sDescripcion, sImagen, sIDCanal, sNombreCanal, sFechaPublicacion;
                    // The array is kept before element 0 is read. If the array is empty,
                    // getJSONObject(0) throws, the exception is caught, and onPostExecute sees a
                    // length of 0 and shows the "no videos" message.
                    videosTarea = json.getJSONArray("youtube");
                    JSONObject v = videosTarea.getJSONObject(0);
                    sTitulo = v.getString("Titulo_Youtube");
                    sDescripcion = v.getString("Descripcion_Youtube");
                    sImagen = v.getString("Imagen_Youtube");
                    sIDCanal = v.getString("ID_Canal_Youtube");
                    sNombreCanal = v.getString("Titulo_Canal_Youtube");
                    sFechaPublicacion = v.getString("Fecha_Publicacion");

                    //Guardo en la lista los datos obtenidos
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The stored id is the one parsed from the link, not a value read from the
                    // response.
                    map.put("ID_Youtube", sIdYoutube);
                    map.put("Titulo_Youtube", sTitulo);
                    map.put("Descripcion_Youtube", sDescripcion);
                    map.put("Imagen_Youtube", sImagen);
                    map.put("ID_Canal_Youtube", sIDCanal);
                    map.put("Titulo_Canal_Youtube", sNombreCanal);
                    map.put("Fecha_Publicacion", sFechaPublicacion);
                    listaTarea.add(map);//Almacenas el registro
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            //En caso de error de conexión lanza aviso
            if (listaTarea != videosList || !isAdded()) return;
            videos = videosTarea;
            // A null response shows the server-problem notice. Because videosTarea is then still
            // null, it also falls into the no-videos branch below.
            if (json == null) Procedimientos.lanzarAvisoProblemaServidor(getActivity());

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);
            // A null array and an empty array get the same message, and the filters stay visible
            // so the query can be changed. Only a non-empty array switches to the result state
            // with the new-search button.
            if (videos == null) {
                tvNoHayVideos.setVisibility(View.VISIBLE);
                lvVideos.setVisibility(View.GONE);

            } else if (videos.length() == 0) {
                tvNoHayVideos.setVisibility(View.VISIBLE);
                lvVideos.setVisibility(View.GONE);
            } else {
                tvNoHayVideos.setVisibility(View.GONE);
                lvVideos.setVisibility(View.VISIBLE);

                //Escondo filtros y muestro btNuevaBusqueda
                llFiltros.setVisibility(View.GONE);
                btNuevaBusqueda.setVisibility(View.VISIBLE);
                btBuscar.setVisibility(View.GONE);
            }

            if (getActivity() != null) {
                // onPostExecute already runs on the UI thread, so runOnUiThread executes this at
                // once. The adapter is set even when there are no results, which clears rows left
                // from an earlier search.
                getActivity().runOnUiThread(() -> {
                    ListAdapterVideosFr adapter = new ListAdapterVideosFr(
                            getActivity(),
                            videosList);//Añadimos el contenido a la lista
                    lvVideos.setAdapter(adapter);
                });
            }
        }
    }

    /**
     * Searches videos by the keyword text sBusqueda and adds one row per returned item, in
     * response order, to the list it captured.
     */
    class BuscarVideosEnYoutube extends AsyncTask<String, String, String> {

        JSONObject json;
        JSONArray videosTarea;
        /**
         * Captured at construction, as in CargarDatosVideo, for the same stale-result check in
         * onPostExecute.
         */
        ArrayList<HashMap<String, String>> listaTarea = videosList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            int success;
            HashMap<String, String> params = new HashMap<>();
            params.put("Busqueda", sBusqueda);
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            json = jParser.makeHttpRequest(Urls.URL_YOUTUBE_BUSCAR, "GET", params);//Hacemos la conexion con PHP
            try {
                // A null response counts as success 0. Any success value other than 1 leaves
                // videosTarea null, so the no-videos message is shown; the server-problem notice
                // appears only when the response itself is null. Example: {"success":0} gives the
                // no-videos message without the notice.
                success = (json != null) ? json.getInt("success") : 0;//Variable de conexión
                if (success == 1) {
                    String sIDVideo, sTitulo, sImagen, sIDCanal, sNombreCanal, sFechaPublicacion;
                    videosTarea = json.getJSONArray("youtube");//Obtenemos los datos de los videos que pueden contener la búsqueda
                    // If one item lacks a key, getString throws and the loop stops. Items added
                    // before it stay in the list, and videosTarea keeps its full length, so the
                    // result view is still shown.
                    for (int i = 0; i < videosTarea.length(); i++) {
                        JSONObject v = videosTarea.getJSONObject(i);
                        sIDVideo = v.getString("ID_Youtube");
                        sTitulo = v.getString("Titulo_Youtube");
                        String sDescripcion = v.getString("Descripcion_Youtube");
                        sImagen = v.getString("Imagen_Youtube");
                        sIDCanal = v.getString("ID_Canal_Youtube");
                        sNombreCanal = v.getString("Titulo_Canal_Youtube");
                        sFechaPublicacion = v.getString("Fecha_Publicacion");

                        //Guardo en la lista los datos obtenidos
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ID_Youtube", sIDVideo);
                        map.put("Titulo_Youtube", sTitulo);
                        map.put("Descripcion_Youtube", sDescripcion);
                        map.put("Imagen_Youtube", sImagen);
                        map.put("ID_Canal_Youtube", sIDCanal);
                        map.put("Titulo_Canal_Youtube", sNombreCanal);
                        map.put("Fecha_Publicacion", sFechaPublicacion);
                        listaTarea.add(map);//Almacenas el registro
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            //En caso de error de conexión lanza aviso
            if (listaTarea != videosList || !isAdded()) return;
            videos = videosTarea;
            if (json == null) Procedimientos.lanzarAvisoProblemaServidor(getActivity());

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            // Same display rules as in CargarDatosVideo: null or empty shows the no-videos message
            // with the filters still visible, and otherwise the result state replaces the filters.
            if (videos == null) {
                tvNoHayVideos.setVisibility(View.VISIBLE);
                lvVideos.setVisibility(View.GONE);

            } else if (videos.length() == 0) {
                tvNoHayVideos.setVisibility(View.VISIBLE);
                lvVideos.setVisibility(View.GONE);
            } else {
                tvNoHayVideos.setVisibility(View.GONE);
                lvVideos.setVisibility(View.VISIBLE);

                //Escondo filtros y muestro btNuevaBusqueda
                llFiltros.setVisibility(View.GONE);
                btNuevaBusqueda.setVisibility(View.VISIBLE);
                btBuscar.setVisibility(View.GONE);
            }

            if (getActivity() != null) {
                // Runs at once on the UI thread. The adapter is built from videosList, which at
                // this point is the same list this task filled.
                getActivity().runOnUiThread(() -> {
                    ListAdapterVideosFr adapter = new ListAdapterVideosFr(
                            getActivity(),
                            videosList);//Añadimos el contenido a la lista
                    lvVideos.setAdapter(adapter);
                });
            }
        }
    }

}

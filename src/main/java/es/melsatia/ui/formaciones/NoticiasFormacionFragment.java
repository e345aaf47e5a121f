/*
 * Shows the news list of one formación whose id, type and name arrive in the fragment arguments.
 * onCreateView binds the views, reads the arguments, fills the header, starts a CargarNoticias
 * task and wires the row click. The task sends a GET with the id and version data and turns each
 * returned item into a string map appended to noticiasList. Back on the main thread it toggles the
 * progress, list and empty-message views and binds the adapter. Tapping a row opens a
 * NoticiaFragment chosen by the id and type texts shown in that row.
 */
package es.melsatia.ui.formaciones;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ui.noticias.ListAdapterNoticiasFr;
import es.melsatia.ui.noticias.NoticiaFragment;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticiasFormacionFragment extends Fragment {
    View view;
    /**
     * The three strings keep their empty default when the fragment has no arguments; the id is
     * sent with the request, and all three are copied into each row map.
     */
    String sIdFormacion = "";
    String sTipoFormacion = "";
    String sNombreFormacion = "";

    LinearLayout llProgress;
    LinearLayout llLista;

    TextView tvTipoFormacion;
    TextView tvNombreFormacion;
    TextView tvNoHayNoticias;

    //Listas
    ListView lvNoticias;

    //JSONParser
    JSONParser jParser = new JSONParser();
    /**
     * Holds the server's news array only after a reply with success 1; otherwise it stays null,
     * and onPostExecute treats null and length zero alike as no news.
     */
    JSONArray noticias = null;

    //Adapters
    ListAdapterNoticiasFr adapterNoticiasFr;
    ArrayList<HashMap<String, String>> noticiasList;

    public NoticiasFormacionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_formacion_noticias, container, false);

        // Views must be bound and arguments read before the header is filled and the task starts,
        // since both use these fields.
        configView();
        getDatosBundle();
        presentarCabecera();
        // The list must exist before the task starts, because the task keeps it, appends to it and
        // builds the adapter on it afterwards.
        noticiasList = new ArrayList<HashMap<String, String>>();
        // Cleared so that onPostExecute reads only the array this task sets, not one left from an
        // earlier view.
        noticias = null;
        new CargarNoticias().execute();
        clickLista();
        return view;
    }

    //CONFIGURAR LA VISTA
    private void configView(){
        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);
        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvNoHayNoticias = view.findViewById(R.id.tvNoHayNoticias);
        lvNoticias = view.findViewById(R.id.lvNoticias);
    }

    //OBTENER LOS DATOS DEL BUNDLE
    private void getDatosBundle(){
        if (getArguments() != null) {
            Bundle args = getArguments();
            sIdFormacion = args.getString("ID_Formacion");
            sTipoFormacion = args.getString("Tipo_Formacion");
            sNombreFormacion = args.getString("Nombre_Formacion");
        }
    }

    //RELLENAR LA CABECERA
    private void presentarCabecera() {
        //Tipo de formación
        String tipo = sTipoFormacion;
        // The type Artista is shown as Solista; any other type is shown unchanged.
        if (tipo.equals("Artista")) {
            tipo = "Solista";
        }
        tvTipoFormacion.setText(tipo);
        //Nombre de la formación
        tvNombreFormacion.setText(sNombreFormacion);
    }

    //DETECTAR LA PULSACIÓN EN LA LISTA
    private void clickLista() {
        // The id and type come from the tvIdNoticia and tvTipoNoticia texts of the tapped row, so
        // the adapter has to fill those views for the click to work.
        lvNoticias.setOnItemClickListener((parent, view, position, id) -> {
            String idNoticia = ((TextView) view.findViewById(R.id.tvIdNoticia)).getText().toString();
            String tipo = ((TextView) view.findViewById(R.id.tvTipoNoticia)).getText().toString();
            String titulo = "";

            Bundle args = new Bundle();
            args.putString("Origen", "USUARIO");

            // Noticia and Estado pass the id as ID_Noticia; Comunicado passes it as ID_Comunicado
            // under the title Noticia. Any other type adds no id and leaves the title empty.
            switch (tipo){
                case "Noticia":
                    args.putString("ID_Noticia", idNoticia);
                    titulo = "Noticia";
                    break;

                case "Estado":
                    args.putString("ID_Noticia", idNoticia);
                    titulo = "Estado";
                    break;

                case "Comunicado":
                    args.putString("ID_Comunicado", idNoticia);
                    titulo = "Noticia";
                    break;
            }

            Fragment fr = new NoticiaFragment();
            fr.setArguments(args);

            // Replaces the content frame and puts the step on the back stack, so Back returns to
            // this list; titulo is used both as the fragment tag and as the action bar title.
            if (getActivity() != null){
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.content_frame, fr, titulo);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (ab != null) {
                    ab.setTitle(titulo);
                }
            }
        });
    }

    //IMPLEMENTAR ASYNCTASK
    class CargarNoticias extends AsyncTask<String, String, String> {
        /**
         * Marks each row map with the same Origen value that the click handler passes on to
         * NoticiaFragment.
         */
        private static final String TAG_ORIGEN = "Origen";

        JSONObject json;
        // The list of the view that created this task.
        final ArrayList<HashMap<String, String>> lista = noticiasList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden behind the progress layout until onPostExecute swaps them
            // back.
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();

            //Parámetros a enviar
            params.put("ID_Formacion", sIdFormacion);
            params.put("Version_Code","" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS","" + Funciones.getVersionOS());

            // A null result leaves noticias null, which later shows both the server warning and
            // the empty message.
            json = jParser.makeHttpRequest(Urls.URL_NOTICIAS_FORMACION, "GET", params);

            try {
                if (json != null){
                    // Any success value other than 1 keeps noticias null and adds no rows.
                    if (json.getInt("success") == 1){
                        noticias = json.getJSONArray("noticias");

                        for (int i = 0; i < noticias.length(); i++){
                            JSONObject c = noticias.getJSONObject(i);

                            // getString throws JSONException on a missing key, which ends the
                            // loop; rows added before that item stay in the list.
                            String idNoticia = c.getString("ID_Noticia");
                            String tipo = c.getString("Tipo_Noticia");
                            String titular = c.getString("Titular_Noticia");
                            String foto = c.getString("Foto_Noticia");
                            String video = c.getString("Video_Noticia");
                            String texto = c.getString("Texto_Noticia");
                            String fecha = c.getString("Fecha_Publicacion_Noticia");
                            String url = c.getString("Enlace_Noticia");
                            String numUpdate = c.getString("Numero_Update_Noticia");

                            // Each map holds the item's nine fields, the formación id, type and
                            // name, and the Origen key, thirteen entries in all.
                            HashMap<String, String> map = new HashMap<>();

                            map.put("ID_Noticia", idNoticia);
                            map.put("ID_Formacion", sIdFormacion);
                            map.put("Tipo_Noticia", tipo);
                            map.put("Tipo_Formacion",sTipoFormacion);
                            map.put("Nombre_Formacion",sNombreFormacion);
                            map.put("Titular_Noticia", titular);
                            map.put("Foto_Noticia", foto);
                            map.put("Video_Noticia", video);
                            map.put("Texto_Noticia", texto);
                            map.put("Fecha_Publicacion_Noticia", fecha);
                            map.put("Enlace_Noticia", url);
                            map.put("Numero_Update_Noticia", numUpdate);

                            map.put(TAG_ORIGEN, "USUARIO");

                            lista.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Stops when the fragment is no longer attached, because the steps below need its
            // activity and views.
            if (!isAdded()) return;
            // A view made since then has its own task.
            if (lista != noticiasList) return;
            //Mensaje de Error si no se ha podido conectar con el Servidor
            if (json == null){
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);
            // Example: a success reply with an empty array gives length 0 and shows
            // tvNoHayNoticias, the same screen as a failed request but without the warning.
            if (noticias == null){
                tvNoHayNoticias.setVisibility(View.VISIBLE);
                lvNoticias.setVisibility(View.GONE);
            } else if (noticias.length() == 0){
                tvNoHayNoticias.setVisibility(View.VISIBLE);
                lvNoticias.setVisibility(View.GONE);
            } else {
                tvNoHayNoticias.setVisibility(View.GONE);
                lvNoticias.setVisibility(View.VISIBLE);
            }

            //Actualizo UI desde el Hilo Principal
            if (getActivity() != null){
            // runOnUiThread runs the action at once when called on the main thread, where
            // onPostExecute already runs. The adapter is built on noticiasList, which at this
            // point is the same list the task filled.
            getActivity().runOnUiThread(() -> {
                adapterNoticiasFr = new ListAdapterNoticiasFr(getActivity(), noticiasList);
                lvNoticias.setAdapter(adapterNoticiasFr);
            });
            }
        }
    }
}

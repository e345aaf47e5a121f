/*
 * Shows an admin the news items of one group (formacion) whose id, type and name arrive as
 * fragment arguments, and opens a detail fragment when a row is tapped. onCreateView binds the
 * views, reads the arguments, fills the header, starts CargarNoticiasFormacion and installs the
 * click listener, in that order, because the header and the task read the fields filled from the
 * bundle. The task posts the stored admin email and password with the group id, turns each
 * returned item into a string map and hands the list to ListAdapterNoticiasFr. The list also
 * reloads when the fragment becomes visible while the shared admin view model flags a publication.
 */
package es.melsatia.ui.admin;

import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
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

public class NoticiasFormacionAdminFragment extends Fragment {

    LinearLayout llProgress, llLista;
    TextView tvTipoFormacion, tvNombreFormacion, tvNoHayNoticias;
    ListView lvNoticias;

    /**
     * Empty defaults stay in place when the fragment has no arguments; getDatosBundle overwrites
     * them otherwise.
     */
    String sIdFormacion = "", sTipoFormacion = "", sNombreFormacion = "";

    View view;
    JSONParser jParser = new JSONParser();


    /**
     * Reloads only when the fragment becomes visible and the view model reports a publication;
     * clearing the flag afterwards stops every later swipe back to this page from reloading again.
     */
    @Override
    public void setUserVisibleHint(boolean visible){
        super.setUserVisibleHint(visible);
        if (visible && MainActivity.adminViewModel.isEstadoPublicado()){
            new CargarNoticiasFormacion().execute();
            MainActivity.adminViewModel.setEstadoPublicado(false);
        }  
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_admin_formacion_noticias, container, false);

        configView();
        getDatosBundle();
        presentarCabecera();

        new CargarNoticiasFormacion().execute();

        clickEnListaNoticias();

        return view;
    }

    private void configView() {
        llProgress = view.findViewById(R.id.llProgress);
        llLista = view.findViewById(R.id.llLista);

        tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
        tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);
        tvNoHayNoticias = view.findViewById(R.id.tvNoHayNoticias);

        lvNoticias = view.findViewById(R.id.lvNoticias);

        // The progress panel stays up until the task's onPostExecute swaps it for the list panel.
        llProgress.setVisibility(View.VISIBLE);
        llLista.setVisibility(View.GONE);
    }

    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            sIdFormacion = bundle.getString("ID_Formacion");
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
        }
    }

    private void presentarCabecera() {
        String sTipoFormacionPresentar = sTipoFormacion;
        // Only the type "Artista" is shown as "Solista"; every other type is shown unchanged.
        if (sTipoFormacionPresentar.equals("Artista"))
            sTipoFormacionPresentar = "Solista";
        tvTipoFormacion.setText(sTipoFormacionPresentar);
        tvNombreFormacion.setText(sNombreFormacion);
    }

    private void clickEnListaNoticias() {
        // The lambda's view parameter shadows the field, so the lookups below read the hidden id
        // and type TextViews of the tapped row, not of the fragment layout.
        lvNoticias.setOnItemClickListener((parent, view, position, id) -> {
            TextView tvIdNoticia = view.findViewById(R.id.tvIdNoticia);
            String idNoticiaPasar = tvIdNoticia.getText().toString();

            TextView tvTipoNoticia = view.findViewById(R.id.tvTipoNoticia);
            String tipoNoticiaPasar = tvTipoNoticia.getText().toString();

            Bundle bundleIdEnviar = new Bundle();
            bundleIdEnviar.putString("Origen", "ADMIN");

            String title = "";
            // "Estado" and "Noticia" pass the id as ID_Noticia, while "Comunicado" passes it as
            // ID_Comunicado but reuses the "Noticia" title; any other type leaves the title empty
            // and puts no id in the bundle.
            switch (tipoNoticiaPasar) {
                case "Estado":
                    title = "Estado";
                    bundleIdEnviar.putString("ID_Noticia", idNoticiaPasar);
                    break;
                case "Noticia":
                    title = "Noticia";
                    bundleIdEnviar.putString("ID_Noticia", idNoticiaPasar);
                    break;
                case "Comunicado":
                    title = "Noticia";
                    bundleIdEnviar.putString("ID_Comunicado", idNoticiaPasar);
                    break;
            }

            NoticiaFragment noticiaFragment = new NoticiaFragment();
            noticiaFragment.setArguments(bundleIdEnviar);
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding to the back stack lets Back return to this list; the title string doubles
                // as the fragment tag and the action bar title.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, noticiaFragment, title);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                ActionBar a = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (a != null)
                    a.setTitle(title);
            }
        });
    }

    /**
     * A new instance is created for each load because an AsyncTask runs only once; json, noticias
     * and noticiasList are written in doInBackground and read in onPostExecute.
     */
    class CargarNoticiasFormacion extends AsyncTask<String, String, String> {

        JSONObject json;
        JSONArray noticias = null;
        ArrayList<HashMap<String, String>> noticiasList = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
            llLista.setVisibility(View.GONE);
            llProgress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {

            // If the fragment is detached, the credentials stay empty and are still sent.
            String eMail = "", password = "";
            if (getActivity() != null) {
                SharedPreferences preferencias = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                eMail = preferencias.getString("eMail", "");
                password = preferencias.getString("Password", "");
            }

            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("Email_Admin", eMail);
            parametros.put("Password_Admin", password);
            parametros.put("ID_Formacion", sIdFormacion);

            // The app version code and OS version travel with every request alongside the admin
            // credentials and group id.
            parametros.put("Version_Code", String.valueOf(Funciones.getVersionCode(getActivity())));
            parametros.put("Version_OS", String.valueOf(Funciones.getVersionOS()));

            // Getting JSON from URL
            json = jParser.makeHttpRequest(Urls.URL_NOTICIAS_FORMACION_ADMIN,
                    "POST", parametros);

            // With no response, success stays 0, nothing is parsed and noticias stays null.
            int success = 0;
            try {
                if (json != null)
                    success = json.getInt("success");
                if (success == 1) {
                    noticias = json.getJSONArray("noticias");
                    // A missing key throws JSONException and ends the loop early; items already
                    // parsed stay in noticiasList while noticias keeps its full length, so with
                    // five items and the third lacking Foto_Noticia, two rows are shown.
                    for (int i = 0; i < noticias.length(); i++) {
                        JSONObject c = noticias.getJSONObject(i);

                        String idNoticia = c.getString("ID_Noticia");
                        String tipoNoticia = c.getString("Tipo_Noticia");
                        String titularNoticia = c.getString("Titular_Noticia");
                        String fotoNoticia = c.getString("Foto_Noticia");
                        String videoNoticia = c.getString("Video_Noticia");
                        String textoNoticia = c.getString("Texto_Noticia");
                        String fechaPublicacionNoticia = c.getString("Fecha_Publicacion_Noticia");
                        String numeroUpdateNoticia = c.getString("Numero_Update_Noticia");

                        // Each row map also carries the group id, type and name and the "ADMIN"
                        // origin, so the adapter gets everything from the row alone.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ID_Noticia", idNoticia);
                        map.put("ID_Formacion", sIdFormacion);
                        map.put("Tipo_Noticia", tipoNoticia);
                        map.put("Tipo_Formacion", sTipoFormacion);
                        map.put("Nombre_Formacion", sNombreFormacion);
                        map.put("Titular_Noticia", titularNoticia);
                        map.put("Foto_Noticia", fotoNoticia);
                        map.put("Video_Noticia", videoNoticia);
                        map.put("Texto_Noticia", textoNoticia);
                        map.put("Fecha_Publicacion_Noticia", fechaPublicacionNoticia);
                        map.put("Numero_Update_Noticia", numeroUpdateNoticia);
                        map.put("Origen", "ADMIN");

                        noticiasList.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // Stops before touching views or the activity once the fragment is no longer attached.
            if (!isAdded()) return;
            // The server warning appears only when there was no response at all; a reply with
            // success other than 1 just falls through to the empty message.
            if (json == null)
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());

            llProgress.setVisibility(View.GONE);
            llLista.setVisibility(View.VISIBLE);

            // A missing array and an empty one are treated alike: the no-news text replaces the
            // list.
            if (noticias == null) {
                tvNoHayNoticias.setVisibility(View.VISIBLE);
                lvNoticias.setVisibility(View.GONE);
            } else if (noticias.length() == 0) {
                tvNoHayNoticias.setVisibility(View.VISIBLE);
                lvNoticias.setVisibility(View.GONE);
            } else {
                tvNoHayNoticias.setVisibility(View.GONE);
                lvNoticias.setVisibility(View.VISIBLE);
            }

            if (getActivity() != null) {
                // The adapter is set even when noticiasList is empty, which replaces any rows from
                // an earlier load.
                getActivity().runOnUiThread(() -> {
                    ListAdapterNoticiasFr adapter = new ListAdapterNoticiasFr(getActivity(), noticiasList);
                    lvNoticias.setAdapter(adapter);
                });
            }
        }
    }
}

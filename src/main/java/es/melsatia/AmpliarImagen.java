/*
 * Shows one image full screen in a zoomable TouchImageView. The image comes from a remote URL
 * through ImageLoader or from a local URI, both read from the fragment arguments. Unless the
 * arguments mark the origin as ADMIN, a report button is shown. Tapping it puts DenunciarImagen,
 * given the content description and the URL, in place of this fragment and updates the action bar
 * title. The activity's options menu is emptied while this fragment is shown.
 */
package es.melsatia;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AmpliarImagen extends Fragment {

    String urlFoto;
    String origen;
    String descripcionContenido;
    String uriFotoString;
    Uri uriFoto = null;
    Button btDenunciarImagen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ampliar_imagen, container, false);

        // Needed so that onCreateOptionsMenu below is called, which is what clears the menu.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            Bundle bundle = getArguments();

            // A missing URL becomes an empty string, so the check before loading can compare with
            // equals instead of testing for null.
            if(bundle.getString("URL") != null)
                urlFoto = bundle.getString("URL");
            else
                urlFoto = "";

            if(bundle.getString("URI") != null) {
                uriFotoString = bundle.getString("URI");
                uriFoto = Uri.parse(uriFotoString);
            }

            if(bundle.getString("Origen") != null) {
                origen = bundle.getString("Origen");
            }

            if(bundle.getString("Descripcion_Contenido") != null)
                descripcionContenido = bundle.getString("Descripcion_Contenido");
        }

        TouchImageView tivImagen = view.findViewById(R.id.tivImagen);
        btDenunciarImagen = view.findViewById(R.id.btDenunciarImagen);

        // When the arguments carry both a URL and a URI, both branches run, and each sets a
        // maximum zoom of 4.
        if(!urlFoto.equals("")) {
            ImageLoader imgLoader = new ImageLoader(getContext());
            imgLoader.DisplayPortada(urlFoto, tivImagen);
            tivImagen.setMaxZoom(4f);
        }

        if(uriFoto != null) {
            tivImagen.setImageURI(uriFoto);
            tivImagen.setMaxZoom(4f);
        }

        // Mirar el origen, para saber si debemos ver o no lo de "Denunciar imagen"
        if(origen.equals("ADMIN")) {
            btDenunciarImagen.setVisibility(View.GONE);
        } else {
            btDenunciarImagen.setVisibility(View.VISIBLE);
        }

        botonFormularioDenuncia();

        return view;
    }

    /**************************************************************************************************
     * Botón para abrir el formulario para denunciar imagen
     *************************************************************************************************/
    public void botonFormularioDenuncia () {
        btDenunciarImagen.setOnClickListener(v -> {

            // Generar el bundle
            Bundle bundle =  new Bundle();
            // For an image opened only from a URI, URL_Denunciada is sent as the empty string set
            // above.
            bundle.putString("Descripcion_Contenido", descripcionContenido);
            bundle.putString("URL_Denunciada", urlFoto);

            DenunciarImagen fragment = new DenunciarImagen();
            fragment.setArguments(bundle);

            if(getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                // Because the replacement of content_frame goes on the back stack, back returns to
                // the enlarged image.
                fragmentTransaction.replace(R.id.content_frame, fragment, "Denunciar Imagen");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();

                // Cambio el título:
                ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();

                if(actionBar != null)
                    actionBar.setTitle("Denunciar Imagen");
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu instead of inflating one leaves the action bar without the activity's
        // items while the image is shown.
        menu.clear();
    }
}

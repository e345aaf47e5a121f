/*
 * Turns a list of string maps into rows of the fila_video layout for a ListView. getView reuses or
 * inflates a row and stores it in the shared view field. It then hands off to one of two fill
 * methods, chosen by whether the map has a Cod_Video_Youtube value. Both methods read that field,
 * so they only work right after getView has set it. Each one fills the same TextViews, formats the
 * date through ConvertirStringEnDateHour and Funciones, and starts an async image load.
 */
package es.melsatia.ui.videos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.melsatia.ConvertirStringEnDateHour;
import es.melsatia.Funciones;
import es.melsatia.ImageLoader;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterVideosFr extends BaseAdapter {

    /**
     * Per instance, so each adapter uses the inflater of the activity it was created with.
     */
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    /**
     * Held by reference, not copied, so rows added by the owner before the next layout pass are
     * counted and shown.
     */
    private final ArrayList<HashMap<String, String>> videosList;
    /**
     * Scratch row shared by getView and the two fill methods; it is overwritten on every getView
     * call.
     */
    View view;

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Constructor
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public ListAdapterVideosFr(Activity a, ArrayList<HashMap<String, String>> list) {
        videosList = list;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(a.getApplicationContext());
    }

    @Override
    public int getCount() {
        return videosList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the map, so callers get an index rather than the video
        // data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        view = convertView;

        if (convertView == null) {
            // Passing the parent with attachToRoot false applies its layout params without
            // attaching the row; the ListView adds the row itself.
            view = inflater.inflate(R.layout.fila_video, parent, false);
        }

        // Maps built by VideosFragment always put a non-null Cod_Video_Youtube string, so its rows
        // take the first branch. A map without that key falls back to the ID_Youtube and
        // Titulo_Youtube keys.
        if (videosList.get(position).get("Cod_Video_Youtube") != null) {
            cargarVideoInterno(position);
        } else {
            cargarVideoYoutube(position);
        }

        return view;
    }

    /**
     * Fills a row from the Cod_Video_Youtube, Titulo_Video, ID_Usuario_Youtube,
     * Nombre_Usuario_Youtube and Fecha_Publicacion keys. The thumbnail URL is derived from the
     * video code and sent through the site's resizing script, which asks for a 480 by 270 crop.
     */
    private void cargarVideoInterno(int position) {
        String sCodVideo;
        String sTitulo;
        String sIdUsuario;
        String sNombreUsuario;
        String sFecha;
        ImageView ivImagen;
        TextView tvCodVideo;
        TextView tvTitulo;
        TextView tvIdCanal;
        TextView tvNombreUsuario;
        TextView tvFecha;
        ConvertirStringEnDateHour convertirStringEnDateHour;
        Funciones funciones;
        String txtFecha;
        String imagenNoticia;

        // Recuperamos los datos de cada video
        sCodVideo = videosList.get(position).get("Cod_Video_Youtube");
        sTitulo = videosList.get(position).get("Titulo_Video");
        sIdUsuario = videosList.get(position).get("ID_Usuario_Youtube");
        sNombreUsuario = videosList.get(position).get("Nombre_Usuario_Youtube");
        sFecha = videosList.get(position).get("Fecha_Publicacion");

        // Configuramos los valores en la lista
        ivImagen = view.findViewById(R.id.ivImagen);
        tvCodVideo = view.findViewById(R.id.tvCodVideoYoutube);
        tvTitulo = view.findViewById(R.id.tvTituloVideo);
        tvIdCanal = view.findViewById(R.id.tvIdCanalYoutube);
        tvNombreUsuario = view.findViewById(R.id.tvNombreUsuarioYoutube);
        tvFecha = view.findViewById(R.id.tvFechaPublicacion);

        // Convertimos la fecha
        convertirStringEnDateHour = new ConvertirStringEnDateHour();
        funciones = new Funciones();

        // The hidden code field is what VideosFragment's click listener reads back to start the
        // player, so it must hold the playable video code.
        tvCodVideo.setText(sCodVideo);

        tvTitulo.setText(sTitulo);
        tvIdCanal.setText(sIdUsuario);
        tvNombreUsuario.setText(sNombreUsuario);

        // The raw string is parsed into a date first and then formatted for display; a malformed
        // value is handled however those helpers handle it.
        txtFecha = funciones.formatearFecha(convertirStringEnDateHour.getDate(sFecha));
        tvFecha.setText(txtFecha);

        // Utilizamos un timThumb para obtener una imagen del tamaño adecuadao para el diseño.
        imagenNoticia = Urls.URL_DOMINIO + "php/timthumb.php?src=http://img.youtube.com/vi/" + sCodVideo + "/0.jpg" + "&a=c&w=480&h=270&q=100";
        // Cargamos la imagen de la noticia en la lista
        imageLoader.DisplayImagenNoticia(imagenNoticia, ivImagen);
    }

    private void cargarVideoYoutube(int position) {
        String sIdYoutube;
        String sTituloYoutube;
        String sDescripcionYoutube;
        String sImagenYoutube;
        String sIdCanalYoutube;
        String sTituloCanalYoutube;
        String sFechaYoutube;
        String sFecha;
        ImageView ivImagen;
        TextView tvCodVideo;
        TextView tvTitulo;
        TextView tvDescripcion;
        TextView tvIdCanal;
        TextView tvNombreUsuario;
        TextView tvFecha;
        ConvertirStringEnDateHour convertirStringEnDateHour;
        Funciones funciones;
        String txtFecha;

        // Recuperamos los valores de cada video
        sIdYoutube = videosList.get(position).get("ID_Youtube");
        sTituloYoutube = videosList.get(position).get("Titulo_Youtube");
        sDescripcionYoutube = videosList.get(position).get("Descripcion_Youtube");
        sImagenYoutube = videosList.get(position).get("Imagen_Youtube");
        sIdCanalYoutube = videosList.get(position).get("ID_Canal_Youtube");
        sTituloCanalYoutube = videosList.get(position).get("Titulo_Canal_Youtube");
        sFechaYoutube = videosList.get(position).get("Fecha_Publicacion");

        // Strips the ISO markers so the parser sees a plain date and time; a value in the form
        // yyyy-MM-ddTHH:mm:ssZ becomes yyyy-MM-dd HH:mm:ss with a trailing space.
        if (sFechaYoutube != null) {
            sFecha = sFechaYoutube.replace("T", " ");
            sFecha = sFecha.replace("Z", " ");
        } else {
            // A missing date stays null and is passed unchanged to getDate.
            sFecha = sFechaYoutube;
        }

        // Asignamos los valores de los videos a la lista.
        ivImagen = view.findViewById(R.id.ivImagen);
        tvCodVideo = view.findViewById(R.id.tvCodVideoYoutube);
        tvTitulo = view.findViewById(R.id.tvTituloVideo);
        tvIdCanal = view.findViewById(R.id.tvIdCanalYoutube);
        tvNombreUsuario = view.findViewById(R.id.tvNombreUsuarioYoutube);
        tvFecha = view.findViewById(R.id.tvFechaPublicacion);
        tvDescripcion = view.findViewById(R.id.tvDescripcionYoutube);

        convertirStringEnDateHour = new ConvertirStringEnDateHour();
        funciones = new Funciones();

        tvCodVideo.setText(sIdYoutube);

        tvTitulo.setText(sTituloYoutube);
        // Only this branch writes the description view.
        tvDescripcion.setText(sDescripcionYoutube);

        tvIdCanal.setText(sIdCanalYoutube);
        // The channel title goes into the view that the other branch fills with the user name.
        tvNombreUsuario.setText(sTituloCanalYoutube);

        txtFecha = funciones.formatearFecha(convertirStringEnDateHour.getDate(sFecha));
        tvFecha.setText(txtFecha);

        // This branch uses the image URL as given in the map, with no resizing step.
        imageLoader.DisplayImagenNoticia(sImagenYoutube, ivImagen);
    }


}

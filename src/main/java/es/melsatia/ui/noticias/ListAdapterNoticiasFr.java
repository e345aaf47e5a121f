/*
 * Binds news entries, maps from column names to strings, into list rows that add a publication
 * status to each entry. getView copies the fields into the row's TextViews. It then chooses
 * between a pending-review label, a formatted date, and a PROGRAMADA or PUBLICADA tag; that choice
 * depends on whether the date is present, on the entry's Origen, and on the current time. Title or
 * body visibility and the thumbnail URL follow the same rules as ListAdapterNoticias, with no
 * credit icon or caption.
 */
package es.melsatia.ui.noticias;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import java.util.Date;
import java.util.HashMap;

public class ListAdapterNoticiasFr extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<HashMap<String, String>> noticiasList;
    private final ImageLoader imageLoader;
    /**
     * Kept only to reach resources for the pending-review string and the status colours.
     */
    private final Activity activity;

    public ListAdapterNoticiasFr(Activity a, ArrayList<HashMap<String, String>> d) {
        noticiasList = d;
        activity = a;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(a.getApplicationContext());
    }

    public int getCount() {
        return noticiasList.size();
    }

    /**
     * Returns the boxed position rather than the entry map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row keeps the visibility and colour of the entry it showed before, so every
        // branch below sets them again.
        if (vi == null)
            vi = inflater.inflate(R.layout.fila_noticia_fr, parent, false);

        String urlImage = "";
        // Origen only affects the status label; a null or non-ADMIN value hides that label
        // whenever a date exists.
        String origen = noticiasList.get(position).get("Origen");
        String fecha = "";

        TextView tvIdNoticia = vi.findViewById(R.id.tvIdNoticia);
        TextView tvIdFormacion = vi.findViewById(R.id.tvIdFormacion);
        TextView tvTipoNoticia = vi.findViewById(R.id.tvTipoNoticia);
        TextView tvTipoFormacion = vi.findViewById(R.id.tvTipoFormacion);
        TextView tvNombreFormacion = vi.findViewById(R.id.tvNombreFormacion);
        TextView tvTitular = vi.findViewById(R.id.tvTitular);
        TextView tvTexto = vi.findViewById(R.id.tvTexto);
        TextView tvFoto = vi.findViewById(R.id.tvFoto);
        TextView tvVideo = vi.findViewById(R.id.tvVideo);
        TextView tvFechaID = vi.findViewById(R.id.tvFechaID);
        TextView tvPublicado = vi.findViewById(R.id.tvPublicado);
        TextView tvFechaPublicacion = vi.findViewById(R.id.tvFechaPublicacion);
        ImageView ivImagen = vi.findViewById(R.id.ivImagen);
        TextView tvEnlace = vi.findViewById(R.id.tvEnlace);
        TextView tvNumeroUpdate = vi.findViewById(R.id.tvNumeroUpdate);

        String idNoticia = noticiasList.get(position).get("ID_Noticia");
        String tipoNoticia = noticiasList.get(position).get("Tipo_Noticia");
        String idFormacion = noticiasList.get(position).get("ID_Formacion");
        String tipoFormacion = noticiasList.get(position).get("Tipo_Formacion");
        String nombreFormacion = noticiasList.get(position).get("Nombre_Formacion");
        String titular = noticiasList.get(position).get("Titular_Noticia");
        String texto = noticiasList.get(position).get("Texto_Noticia");
        String foto = noticiasList.get(position).get("Foto_Noticia");
        String video = noticiasList.get(position).get("Video_Noticia");
        // The raw date string goes into tvFechaID, separate from the formatted text set further
        // down.
        String fecha2 = noticiasList.get(position).get("Fecha_Publicacion_Noticia");
        String enlace = noticiasList.get(position).get("Enlace_Noticia");
        String numeroUpdate = noticiasList.get(position).get("Numero_Update_Noticia");

        tvIdNoticia.setText(idNoticia);
        tvTipoNoticia.setText(tipoNoticia);
        tvIdFormacion.setText(idFormacion);
        tvTipoFormacion.setText(tipoFormacion);
        tvNombreFormacion.setText(nombreFormacion);
        tvTitular.setText(titular);
        tvTexto.setText(texto);
        tvFoto.setText(foto);
        tvVideo.setText(video);
        tvFechaID.setText(fecha2);
        tvEnlace.setText(enlace);
        tvNumeroUpdate.setText(numeroUpdate);

        fecha = noticiasList.get(position).get("Fecha_Publicacion_Noticia");
        // A missing date key marks the entry as pending review, takes its colour from a literal
        // hex value, and hides the date view.
        if(fecha == null) {
            tvPublicado.setText(activity.getResources().getString(R.string.pendiente_revision_mayus));
            tvPublicado.setTextColor(Color.parseColor("#fff000"));
            tvPublicado.setVisibility(TextView.VISIBLE);
            tvFechaPublicacion.setVisibility(TextView.GONE);
        }
        else if(fecha.equals("") || fecha.equals("null")) {
            // An empty date or the text "null" gives the same pending label, but takes its colour
            // from the noticia_pendiente_revision resource.
            tvPublicado.setText(activity.getResources().getString(R.string.pendiente_revision_mayus));
            tvPublicado.setTextColor(activity.getResources().getColor(R.color.noticia_pendiente_revision));
            tvPublicado.setVisibility(TextView.VISIBLE);
            tvFechaPublicacion.setVisibility(TextView.GONE);
        }
        else {
            // Only this branch parses the date, because both earlier branches already handled
            // absent values.
            Funciones funcion = new Funciones();
            Date fechaPublicacion = new ConvertirStringEnDateHour().getDate(fecha);
            tvFechaPublicacion.setText(funcion.formatearFecha(fechaPublicacion));
            tvFechaPublicacion.setVisibility(TextView.VISIBLE);

            if(origen != null) {
                if (origen.equals("ADMIN")) {
                    Date fechaActual = new Date();
                    // Date.before is strict, so a publication date one day ahead shows PROGRAMADA,
                    // while a date equal to now or in the past shows PUBLICADA.
                    if (fechaActual.before(fechaPublicacion)) {
                        tvPublicado.setText("PROGRAMADA");
                        tvPublicado.setTextColor(activity.getResources().getColor(R.color.noticia_programada));
                    } else {
                        tvPublicado.setText("PUBLICADA");
                        tvPublicado.setTextColor(activity.getResources().getColor(R.color.noticia_publicada));
                    }
                    // The label is made visible again here because a recycled row may have hidden
                    // it.
                    tvPublicado.setVisibility(TextView.VISIBLE);
                } else
                    tvPublicado.setVisibility(TextView.GONE);
            } else
                tvPublicado.setVisibility(TextView.GONE);
        }

        // si en la TextView tvTipoNoticia se muestra 'Estado' mostrará el texto de la notica
        if (tvTipoNoticia.getText().equals("Estado")) {
            tvTexto.setVisibility(TextView.VISIBLE);
            tvTitular.setVisibility(TextView.GONE);
        } else {
            tvTexto.setVisibility(TextView.GONE);
            tvTitular.setVisibility(TextView.VISIBLE);
        }

        // Descargamos la imagen correspondiente desde URL
        if (!tvFoto.getText().equals("") && !tvFoto.getText().equals("null")) {
            // Only reached when the photo is neither empty nor the text "null". As in
            // ListAdapterNoticias, relative file names of a Comunicado resolve under img/comunicados.
            if(tvFoto.getText().toString().startsWith("http")) {
                // The whole http URL becomes the src parameter of the thumbnail request.
                urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src="+tvFoto.getText().toString()+"&a=c&w=800&h=400&q=60";
            }else if (tvTipoNoticia.getText().equals("Comunicado")) {
                urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src=" + Urls.URL_DOMINIO + "img/comunicados/" + tvFoto.getText().toString() + "&a=c&w=800&h=400&q=60";
            }else {
                urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src=" + Urls.URL_DOMINIO + "img/noticias/" + tvFoto.getText().toString() + "&a=c&w=800&h=400&q=60";
            }
        } else {
            if (!tvVideo.getText().equals("") && !tvVideo.getText().equals("null")) {
                urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src=http://img.youtube.com/vi/" + tvVideo.getText().toString() + "/0.jpg&a=c&w=480&h=270&q=100";
            }
        }
        // Neither photo nor video leaves the URL empty, and the image view is hidden so no earlier
        // picture stays on the recycled row.
        if(urlImage.equals("")){
            ivImagen.setVisibility(ImageView.GONE);
        } else {
            ivImagen.setVisibility(ImageView.VISIBLE);
            imageLoader.DisplayImagenNoticia(urlImage, ivImagen);
        }

        // The same view object is returned whether it was reused or newly inflated.
        return vi;
    }
}

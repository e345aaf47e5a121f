/*
 * Binds each news entry, a map from column names to strings, into a list row, reusing the row view
 * the list hands back when it has one. getView copies every field into the row's TextViews, then
 * formats the publication date. It reads the type, photo and video back from those views to pick
 * title or body, to build the thumbnail URL that the shared ImageLoader loads, and to choose the
 * credit icon and caption. Noticia and Estado entries credit a formation; Comunicado entries
 * credit a member.
 */
package es.melsatia.ui.noticias;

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
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ListAdapterNoticias extends BaseAdapter {

    private final ArrayList<HashMap<String, String>> data;
    /**
     * One loader serves every row of this adapter; it is built with the application context rather
     * than the Activity passed in.
     */
    public ImageLoader imageLoader;
    private final LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, so entries the caller adds or removes show up
     * once the list view asks the adapter again.
     */
    public ListAdapterNoticias(Activity a, ArrayList<HashMap<String, String>> d) {
        data = d;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(a.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the boxed position, not the map, so code that needs the entry must index the list
     * itself.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates only when the list has no recycled row to offer; every later step sets each
        // view it touches again, because a recycled row still carries the previous entry's text
        // and visibility.
        if (vi == null) vi = inflater.inflate(R.layout.fila_noticia, parent, false);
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
        TextView tvFechaPublicacion = vi.findViewById(R.id.tvFechaPublicacion);
        ImageView ivImagen = vi.findViewById(R.id.ivImagen);
        ImageView ivIcono = vi.findViewById(R.id.ivIcono);
        TextView tvFormacion = vi.findViewById(R.id.tvFormacion);
        TextView tvEnlace = vi.findViewById(R.id.tvEnlace);
        TextView tvNumeroUpdate = vi.findViewById(R.id.tvNumeroUpdate);
        TextView tvIdComponente = vi.findViewById(R.id.tvIdComponente);
        TextView tvNombreComponente = vi.findViewById(R.id.tvNombreComponente);
        TextView tvApellidosComponente = vi.findViewById(R.id.tvApellidosComponente);
        TextView tvAliasComponente = vi.findViewById(R.id.tvAliasComponente);
        TextView tvPuestoComponente = vi.findViewById(R.id.tvPuestoComponente);
        TextView tvNumeroUpdateComponente = vi.findViewById(R.id.tvNumeroUpdateComponente);

        // A missing key yields null, which TextView.setText shows as empty text.
        String idNoticia = data.get(position).get("ID_Noticia");
        String tipoNoticia = data.get(position).get("Tipo_Noticia");
        String idFormacion = data.get(position).get("ID_Formacion");
        String tipoFormacion = data.get(position).get("Tipo_Formacion");
        String nombreFormacion = data.get(position).get("Nombre_Formacion");
        String titular = data.get(position).get("Titular_Noticia");
        String texto = data.get(position).get("Texto_Noticia");
        String foto = data.get(position).get("Foto_Noticia");
        String video = data.get(position).get("Video_Noticia");
        String fecha = data.get(position).get("Fecha_Publicacion_Noticia");
        String enlace = data.get(position).get("Enlace_Noticia");
        String numeroUpdate = data.get(position).get("Numero_Update_Noticia");
        String idComponente = data.get(position).get("ID_Componente");
        String nombre = data.get(position).get("Nombre_Componente");
        String apellidos = data.get(position).get("Apellidos_Componente");
        String alias = data.get(position).get("Alias_Componente");
        String puesto = data.get(position).get("Puesto_Componente");
        String numeroUpdateComponente = data.get(position).get("Numero_Update");

        tvIdNoticia.setText(idNoticia);
        tvTipoNoticia.setText(tipoNoticia);
        tvIdFormacion.setText(idFormacion);
        tvTipoFormacion.setText(tipoFormacion);
        tvNombreFormacion.setText(nombreFormacion);
        tvTitular.setText(titular);
        tvTexto.setText(texto);
        tvFoto.setText(foto);
        tvVideo.setText(video);
        tvFechaID.setText(fecha);
        tvEnlace.setText(enlace);
        tvNumeroUpdate.setText(numeroUpdate);
        tvIdComponente.setText(idComponente);
        tvNombreComponente.setText(nombre);
        tvApellidosComponente.setText(apellidos);
        tvAliasComponente.setText(alias);
        tvPuestoComponente.setText(puesto);
        tvNumeroUpdateComponente.setText(numeroUpdateComponente);

        // These aliases point at the same strings read above and feed the credit branch at the
        // end.
        String tipoFormacionTemp = tipoFormacion;
        String nombreFormacionTemp = nombreFormacion;
        String nombreComponenteTemp = nombre;
        String apellidosComponenteTemp = apellidos;
        String aliasComponenteTemp = alias;
        String puestoComponenteTemp = puesto;

        // Reads the same key again; the raw string stays in tvFechaID and only the formatted form
        // goes into tvFechaPublicacion.
        fecha = data.get(position).get("Fecha_Publicacion_Noticia");
        // The string is parsed into a Date by ConvertirStringEnDateHour, then turned back into
        // display text by Funciones.formatearFecha.
        Date date = new ConvertirStringEnDateHour().getDate(fecha);
        Funciones funcion = new Funciones();
        fecha = funcion.formatearFecha(date);
        tvFechaPublicacion.setText(fecha);

        String urlImage="";
        // si en la TextView tvTipoNoticia se muestra 'Estado' mostrará el texto de la notica
        if (tvTipoNoticia.getText().equals("Estado")) {
            tvTexto.setVisibility(TextView.VISIBLE);
            tvTitular.setVisibility(TextView.GONE);
        } else {
            // Both branches set both views, so a recycled row never keeps the title or body
            // visibility of the entry it showed before.
            tvTexto.setVisibility(TextView.GONE);
            tvTitular.setVisibility(TextView.VISIBLE);
        }

        // Descargamos la imagen correspondiente desde URL
        if (!tvFoto.getText().equals("") && !tvFoto.getText().equals("null")) {
            // A photo value that already starts with http is passed whole as the src parameter;
            // any other value is treated as a file name under the site's image folders.
            if(tvFoto.getText().toString().startsWith("http")) {
                urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src="+tvFoto.getText().toString()+"&a=c&w=800&h=400&q=60";
            }else {
                // si en la TextView tvTipoNoticia se muestra "Comunicado" la imagen proviene de la ruta img/comunicados sino img/noticias
                if (tvTipoNoticia.getText().equals("Comunicado")) {
                    urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src=" + Urls.URL_DOMINIO + "img/comunicados/" + tvFoto.getText().toString() + "&a=c&w=800&h=400&q=60";
                } else {
                    // For a Noticia with photo a.jpg this gives URL_DOMINIO +
                    // "php/timthumb.php?src=" + URL_DOMINIO +
                    // "img/noticias/a.jpg&a=c&w=800&h=400&q=60".
                    urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src=" + Urls.URL_DOMINIO + "img/noticias/" + tvFoto.getText().toString() + "&a=c&w=800&h=400&q=60";
                }
            }

        } else {
            if (!tvVideo.getText().equals("") && !tvVideo.getText().equals("null")) {
                urlImage = Urls.URL_DOMINIO + "php/timthumb.php?src=http://img.youtube.com/vi/" + tvVideo.getText().toString() + "/0.jpg&a=c&w=480&h=270&q=100";
            }
        }
        // An empty URL means neither a photo nor a video was present, so the image view is hidden
        // rather than left showing an earlier row's picture.
        if(urlImage.equals("")){
            ivImagen.setVisibility(ImageView.GONE);
        } else {
            ivImagen.setVisibility(ImageView.VISIBLE);
            imageLoader.DisplayImagenNoticia(urlImage, ivImagen);
        }

        // Descargamos la imagen correspondiente al componente o formación
        if (tvTipoNoticia.getText().equals("Noticia") || tvTipoNoticia.getText().equals("Estado")) {
            // The null check must come before equals; an empty string and the text "null" are both
            // treated as having no formation.
            if(tipoFormacionTemp != null) {
                // The icon is set from the type first; in the no-formation case the launcher icon
                // below replaces it.
                Procedimientos.setIconTipoFormacion(tipoFormacionTemp,ivIcono);

                if (tipoFormacionTemp.equals("") || tipoFormacionTemp.equals("null")) {
                    ivIcono.setImageResource(R.mipmap.ic_launcher);
                    tvFormacion.setText("Orquestas de Galicia");
                } else {
                    // Type Artista shows the name alone; any other type is prefixed, so type
                    // Orquesta with name X gives "Orquesta X".
                    if (tipoFormacionTemp.equals("Artista"))
                        tvFormacion.setText(nombreFormacionTemp);
                    else
                        tvFormacion.setText(tipoFormacionTemp + " " + nombreFormacionTemp);
                }
            } else {
                // A missing Tipo_Formacion key takes the same fallback as an empty one.
                ivIcono.setImageResource(R.mipmap.ic_launcher);
                tvFormacion.setText("Orquestas de Galicia");
            }

        } else {
            // Types other than Noticia, Estado and Comunicado change neither the icon nor the
            // caption.
            if (tvTipoNoticia.getText().equals("Comunicado")) {
                if(puestoComponenteTemp != null) {
                    Procedimientos.setIconPuestoComponente(puestoComponenteTemp, ivIcono);
                }
                if(aliasComponenteTemp != null) {
                    // Name N, surname A and alias "" give "N A"; alias Z gives "N A (Z)".
                    if (aliasComponenteTemp.equals("") || aliasComponenteTemp.equals("null")) {
                        tvFormacion.setText(nombreComponenteTemp + " " + apellidosComponenteTemp);
                    } else {
                        tvFormacion.setText(nombreComponenteTemp + " " + apellidosComponenteTemp + " (" + aliasComponenteTemp + ")");
                    }
                }
            }
        }

        // The row is returned whether it was recycled or freshly inflated.
        return vi;
    }
}

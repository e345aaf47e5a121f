/*
 * Turns the list of ad maps into fila_anuncio rows for the ads ListView, setting a job icon and
 * one text view per map key. Rows are recycled through convertView, and every field is written to
 * the row because the fragment's click handler reads the values back from these views to build the
 * detail screen's arguments.
 */
package es.melsatia.ui.anuncios;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.melsatia.Procedimientos;
import es.melsatia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterAnuncios extends BaseAdapter {

    /**
     * Per instance, so each adapter holds the inflater from its own activity.
     */
    private final LayoutInflater inflater;
    /**
     * The list passed in by the fragment, which builds a new list on each load and then a new
     * adapter, so this one never sees later rows.
     */
    private final ArrayList<HashMap<String, String>> anunciosList;

    public ListAdapterAnuncios(Activity activity, ArrayList<HashMap<String, String>> data) {

        anunciosList = data;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return anunciosList.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the map; data must be read from anunciosList or from the row's
        // views.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is; every text view is overwritten below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.fila_anuncio, parent, false);
        }

        ImageView ivPuesto = (ImageView) vi.findViewById(R.id.ivIconoPuesto);
        String strPuesto = anunciosList.get(position).get("Tipo_Trabajo");
        // The icon is set only when the map has a Tipo_Trabajo value;
        // Procedimientos.setIconPuestoComponente picks it from that text.
        if (strPuesto != null) {
            Procedimientos.setIconPuestoComponente(strPuesto, ivPuesto);
        }

        TextView tvIDAnuncio = (TextView) vi.findViewById(R.id.tvIDAnuncio);
        TextView tvEmail = (TextView) vi.findViewById(R.id.tvEmailAnuncio);
        TextView tvTelefono = (TextView) vi.findViewById(R.id.tvTelefonoAnuncio);
        TextView tvWeb = (TextView) vi.findViewById(R.id.tvWebAnuncio);
        TextView tvVideo = (TextView) vi.findViewById(R.id.tvVideoAnuncio);
        TextView tvTituloVideo = (TextView) vi.findViewById(R.id.tvTituloVideo);
        TextView tvImagenVideo = (TextView) vi.findViewById(R.id.tvImagenVideo);
        TextView tvComentario = (TextView) vi.findViewById(R.id.tvComentarioAnuncio);
        TextView tvVisitas = (TextView) vi.findViewById(R.id.tvVisitasAnuncio);
        TextView tvEnlace = (TextView) vi.findViewById(R.id.tvEnlace);
        TextView tvTipo = (TextView) vi.findViewById(R.id.tvTipoAnuncio);
        TextView tvTipoTrabajo = (TextView) vi.findViewById(R.id.tvTipoTrabajo);
        TextView tvNombre = (TextView) vi.findViewById(R.id.tvNombreAnuncio);
        TextView tvFecha = (TextView) vi.findViewById(R.id.tvFecha);
        TextView tvFechaFormateada = (TextView) vi.findViewById(R.id.tvFechaAnuncio);


        tvIDAnuncio.setText(anunciosList.get(position).get("ID_Anuncio"));
        tvEmail.setText(anunciosList.get(position).get("Email"));
        tvTelefono.setText(anunciosList.get(position).get("Telefono"));
        tvWeb.setText(anunciosList.get(position).get("Web"));
        tvVideo.setText(anunciosList.get(position).get("Video"));
        tvTituloVideo.setText(anunciosList.get(position).get("Titulo_Video"));
        tvImagenVideo.setText(anunciosList.get(position).get("Imagen_Video"));
        tvComentario.setText(anunciosList.get(position).get("Comentario"));
        tvVisitas.setText(anunciosList.get(position).get("Visitas"));
        tvEnlace.setText(anunciosList.get(position).get("Enlace"));
        tvTipo.setText(anunciosList.get(position).get("Tipo_Anuncio"));
        tvTipoTrabajo.setText(anunciosList.get(position).get("Tipo_Trabajo"));
        tvNombre.setText(anunciosList.get(position).get("Nombre"));

        // Fecha goes to tvFecha in the yyyy-MM-dd HH:mm form and Fecha_Formateada to
        // tvFechaAnuncio; the click handler takes tvFecha.
        tvFecha.setText(anunciosList.get(position).get("Fecha"));
        tvFechaFormateada.setText(anunciosList.get(position).get("Fecha_Formateada"));

        return vi;
    }

}

/*
 * Turns a list of string maps, one per formation, into rows for a list view. Each row shows the
 * id, type, name and province, an optional premium badge coloured from the map, and a cover
 * thumbnail loaded through ImageLoader. The list is kept by reference, so rows follow whatever the
 * caller puts in it.
 */
package es.melsatia.ui.formaciones;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.melsatia.ImageLoader;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterFormaciones extends BaseAdapter {

    private final Activity activity;
    /**
     * Each map is read by the fixed keys used in getView, so the producer must use the same key
     * strings.
     */
    private final ArrayList<HashMap<String, String>> formacionesList;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;

    public ListAdapterFormaciones(Activity activity, ArrayList<HashMap<String, String>> formacionesList) {
        this.activity = activity;
        this.formacionesList = formacionesList;
        // The inflater is per instance, so each adapter uses the one from its own activity.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One ImageLoader per adapter, built on the application context rather than on the
        // activity.
        this.imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return formacionesList.size();
    }

    /**
     * Returns the boxed position, not the row map, so callers needing row data read the list or
     * the row's views instead.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is; a new one is inflated without attaching, because the
        // ListView adds it itself.
        if (convertView == null)
            vi = inflater.inflate(R.layout.fila_formacion, parent, false);

        ImageView ivImagenFormacion = vi.findViewById(R.id.ivImagenFormacion);
        TextView tvIdFormacion = vi.findViewById(R.id.tvIdFormacion);
        TextView tvTipoFormacion = vi.findViewById(R.id.tvTipoFormacion);
        TextView tvNombreFormacion = vi.findViewById(R.id.tvNombreFormacion);
        TextView tvProvincia = vi.findViewById(R.id.tvProvincia);
        LinearLayout llTipoPremium = vi.findViewById(R.id.llTipoPremium);
        TextView tvTipoPremium = vi.findViewById(R.id.tvTipoPremium);

        String idFormacion = formacionesList.get(position).get("ID_Formacion");
        String tipoFormacion = formacionesList.get(position).get("Tipo_Formacion");
        String nombreFormacion = formacionesList.get(position).get("Nombre_Formacion");
        String provinciaFormacion = formacionesList.get(position).get("Provincia_Formacion");
        String tipoPremiumFormacion = formacionesList.get(position).get("Nombre_Tipo_Premium_Formacion");
        String colorFuenteTipoPremiumFormacion = formacionesList.get(position).get("Color_Fuente_Tipo_Premium_Formacion");
        String colorFondoTipoPremiumFormacion = formacionesList.get(position).get("Color_Fondo_Tipo_Premium_Formacion");

        tvIdFormacion.setText(idFormacion);
        tvTipoFormacion.setText(tipoFormacion);
        tvNombreFormacion.setText(nombreFormacion);
        // The literal "null" is checked because org.json turns a JSON null into that text through
        // getString. The colours go through Color.parseColor, which accepts forms such as
        // "#FF0000" and throws on an unknown format. The GONE branch matters because recycled rows
        // may still show an earlier badge.
        if (tipoPremiumFormacion != null && !tipoPremiumFormacion.equals("null") && !tipoPremiumFormacion.equals("")){
            tvTipoPremium.setText(tipoPremiumFormacion);
            tvTipoPremium.setTextColor(Color.parseColor(colorFuenteTipoPremiumFormacion));
            llTipoPremium.setBackgroundColor(Color.parseColor(colorFondoTipoPremiumFormacion));
            llTipoPremium.setVisibility(View.VISIBLE);
        } else {
            llTipoPremium.setVisibility(View.GONE);
        }

        // An absent, empty or "null" province shows a localized fallback text instead.
        if (provinciaFormacion == null || provinciaFormacion.equals("") || provinciaFormacion.equals("null")) {
            tvProvincia.setText(activity.getString(R.string.toast_provincia_no_disponible));
        } else
            tvProvincia.setText(provinciaFormacion);

        // With id "12" the path ends in "thumb-238x140/id12portada.jpg".
        String image_url_grande = Urls.URL_DOMINIO + "img/portada/orquestas/thumb-238x140/id" +
                idFormacion + "portada.jpg";
        this.imageLoader.DisplayPortadaMini(image_url_grande, ivImagenFormacion);

        return vi;
    }
}

/*
 * Builds rows for a list of componentes, one string map per row. getView fills the row's text
 * views from the map and loads the profile photo through ImageLoader. The photo URL carries
 * Numero_Update, so a new number gives a new URL.
 */
package es.melsatia.ui.formaciones;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.melsatia.ImageLoader;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterComponentesFr extends BaseAdapter {
    /**
     * Per instance, so each adapter holds the inflater from its own activity.
     */
    private final LayoutInflater inflater;
    /**
     * Created once per adapter from the application context, and used for every row's photo.
     */
    public ImageLoader imageLoader;
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> componentesList;

    public ListAdapterComponentesFr(Activity activity, ArrayList<HashMap<String, String>> componentesList) {
        this.activity = activity;
        this.componentesList = componentesList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Crear nueva imagen loader para el componente
        imageLoader = new ImageLoader(this.activity.getApplicationContext());
    }

    public int getCount() {
        return componentesList.size();
    }

    /**
     * Returns the position, not the map, so data has to be read from componentesList or from the
     * row views.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row is reused as it is; every text view and the photo are set again below, so
        // no data from its earlier row remains.
        if (convertView == null)
            vi = inflater.inflate(R.layout.fila_componente_fr, null); // Inflamos el listado personalizado (ROW)

        TextView tvIdComponente = vi.findViewById(R.id.tvIdComponente);
        TextView tvNombreComponente = vi.findViewById(R.id.tvNombreComponente);
        TextView tvPuestoComponente = vi.findViewById(R.id.tvPuestoComponente);
        TextView tvAnoDesde = vi.findViewById(R.id.tvAnoDesde);
        TextView tvNumeroUpdate = vi.findViewById(R.id.tvNumeroUpdate);
        ImageView ivFotoComponente = vi.findViewById(R.id.ivFotoComponente);

        // Cargar los datos en el listado personalizado
        tvIdComponente.setText(componentesList.get(position).get("ID_Componente"));
        tvNombreComponente.setText(componentesList.get(position).get("Nombre_Componente"));
        tvPuestoComponente.setText(componentesList.get(position).get("Puesto_Componente"));
        tvAnoDesde.setText(componentesList.get(position).get("Ano_desde"));

        //Añadimos el numero update de la imagen para evitar caché del componente
        String Numero_Update = componentesList.get(position).get("Numero_Update");
        tvNumeroUpdate.setText(Numero_Update);

        // Cargar la foto del componente en el listado personalizado
        String lastmod = "?lastMod=" + Numero_Update;
        // For example, ID_Componente "42" and Numero_Update "3" give URL_DOMINIO +
        // "img/componentes/perfil/id42perfil.jpg?lastMod=3". A missing Numero_Update puts "null"
        // in the query through string concatenation.
        String image_url = Urls.URL_DOMINIO + "img/componentes/perfil/id" + componentesList.get(position).get("ID_Componente") + "perfil.jpg" + lastmod;
        imageLoader.DisplayPerfilComponente(image_url, ivFotoComponente);

        return vi;
    }
}

/*
 * Feeds a ListView with agency rows taken from a list of string maps keyed ID_Agencia,
 * Nombre_Agencia and Web_Agencia. getView inflates a row only when no recycled view is given,
 * fills its three text views from the map at that position, and has ImageLoader show a logo whose
 * URL is built from the agency ID.
 */
package es.melsatia.ui.agencias;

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

public class ListAdapterAgencias extends BaseAdapter {

    /**
     * Kept by reference, so getCount reflects the list's size at each call.
     */
    private final ArrayList<HashMap<String, String>> agenciasList;
    /**
     * Per instance, so each adapter holds the inflater from its own activity.
     */
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;

    public ListAdapterAgencias (Activity activity, ArrayList<HashMap<String, String>> agenciasList)
    {
        this.agenciasList = agenciasList;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return agenciasList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creamos el view para añadir los datos
        View vi = convertView;
        // A recycled row is reused as is; every field below is overwritten, so no earlier row's
        // data remains.
        if(vi == null)
            vi = inflater.inflate(R.layout.fila_agencia, parent, false);

        TextView tvIDAgencia = vi.findViewById(R.id.tvIDAgencia);
        TextView tvNombreAgencia = vi.findViewById(R.id.tvNombreAgencia);
        TextView tvWeb = vi.findViewById(R.id.tvWeb);
        ImageView ivImagenAgencia = vi.findViewById(R.id.ivImagenAgencia);

        // Establecemos los datos
        tvIDAgencia.setText(agenciasList.get(position).get("ID_Agencia"));
        tvNombreAgencia.setText(agenciasList.get(position).get("Nombre_Agencia"));
        tvWeb.setText(agenciasList.get(position).get("Web_Agencia"));


        // Establecemos foto, hacemos la llamada a imageloader
        String imagen = Urls.URL_DOMINIO + "img/portada/agencias/logos/id" + agenciasList.get(position).get("ID_Agencia") + "logo.png";
        imageLoader.DisplayLogoAgencia(imagen, ivImagenAgencia);

        return vi;
    }
}

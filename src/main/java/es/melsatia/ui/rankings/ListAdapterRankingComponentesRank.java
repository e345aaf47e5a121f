/*
 * Adapter that fills each row of a member ranking from a list of string maps. The identifier,
 * name, role, groups, position, points and update number are shown as text, the trend icon comes
 * from Variacion, and a profile photo is loaded through ImageLoader. Rows are reused through
 * convertView, so every view in the row, including the photo, is set again on each call.
 */
package es.melsatia.ui.rankings;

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

public class ListAdapterRankingComponentesRank extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Created once per adapter from the application context and shared by all rows.
     */
    private final ImageLoader imageLoader;
    private final ArrayList<HashMap<String, String>> rankingList;

    public ListAdapterRankingComponentesRank(Activity a, ArrayList<HashMap<String, String>> data) {
        rankingList = data;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(a.getApplicationContext());
    }

    public int getCount() {
        return rankingList.size();
    }

    /**
     * getItem returns the position itself, not the row map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vistaFila = convertView;

        if(convertView==null) {
            vistaFila = inflater.inflate(R.layout.fila_ranking_componente_rank, parent, false);
        }
        TextView tvIdComponente = vistaFila.findViewById(R.id.tvIdComponente);
        ImageView ivFotoComponente = vistaFila.findViewById(R.id.ivFotoComponente);
        TextView tvNombreComponente = vistaFila.findViewById(R.id.tvNombreComponente);
        TextView tvPuestoComponente = vistaFila.findViewById(R.id.tvPuestoComponente);
        TextView tvFormacionActual = vistaFila.findViewById(R.id.tvFormacionActual);
        TextView tvPosicion = vistaFila.findViewById(R.id.tvPosicion);
        TextView tvPuntos = vistaFila.findViewById(R.id.tvPuntos);
        TextView tvNumeroUpdate = vistaFila.findViewById(R.id.tvNumeroUpdate);
        ImageView ivIcono = vistaFila.findViewById(R.id.ivIcono);

        tvIdComponente.setText(rankingList.get(position).get("ID_Componente"));
        tvNombreComponente.setText(rankingList.get(position).get("Nombre_Componente"));
        tvPuestoComponente.setText(rankingList.get(position).get("Puesto_Componente"));
        tvFormacionActual.setText(rankingList.get(position).get("Formaciones"));
        tvPosicion.setText(rankingList.get(position).get("Posicion"));
        tvPuntos.setText(rankingList.get(position).get("Puntos"));

        // Numero_Update is both displayed and appended to the image URL below.
        String numeroUpdate = rankingList.get(position).get("Numero_Update");
        tvNumeroUpdate.setText(numeroUpdate);

        String sPrimerCaracterVariacion;
        String sVariacion = rankingList.get(position).get("Variacion");

        // A missing Variacion counts as empty, which shows nuevo, as does the text "null".
        // Otherwise a leading '-' shows baja, a leading '0' igual, and anything else alta: "-1"
        // gives baja, "0" igual, "5" alta.
        if (sVariacion != null) {
            sPrimerCaracterVariacion = sVariacion.isEmpty() ? "" : Character.toString(sVariacion.charAt(0));
        } else {
            sVariacion = "";
            sPrimerCaracterVariacion = "";
        }

        if (sVariacion.equals("null") || sVariacion.equals("")) {
            ivIcono.setImageResource(R.drawable.nuevo);
        } else {
            if (sPrimerCaracterVariacion.equals("-")) {
                ivIcono.setImageResource(R.drawable.baja);
            } else {
                if (sPrimerCaracterVariacion.equals("0")) {
                    ivIcono.setImageResource(R.drawable.igual);
                } else {
                    ivIcono.setImageResource(R.drawable.alta);
                }
            }
        }

        // The photo path is id + ID_Componente + perfil.jpg, so ID_Componente 42 gives
        // img/componentes/perfil/id42perfil.jpg, wrapped in the site's timthumb.php script with
        // fixed size and quality parameters. lastMod carries Numero_Update, so the URL changes
        // whenever that number does.
        String sUrlComponente = rankingList.get(position).get("ID_Componente")  + "perfil";
        String sUrlImagenComponente = Urls.URL_DOMINIO + "php/timthumb.php?src=" + Urls.URL_DOMINIO + "img/componentes/perfil/id"+ sUrlComponente +".jpg&a=c&w=150&h=150&q=60&lastMod=" + numeroUpdate;

        // Cargamos la foto de perfil del componente
        imageLoader.DisplayPerfilComponente(sUrlImagenComponente, ivFotoComponente);

        return vistaFila;
    }

}

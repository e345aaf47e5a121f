package es.melsatia.ui.fichajes;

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
import java.util.Objects;

public class ListAdapterFichajes extends BaseAdapter {

    //Inflater con el que se crean las filas de la lista.
    private final LayoutInflater inflater;
    private final ArrayList<HashMap<String, String>> fichajesList;

    public ListAdapterFichajes(Activity a, ArrayList<HashMap<String, String>> fichajes) {
        // The list is kept by reference, not copied.
        fichajesList = fichajes;
        //Obtenemos un manejador que nos va a permitir acceder a los layouts xml definidos.
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return fichajesList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is passed in. A recycled view keeps
            // whatever the previous row set unless a branch below overwrites it.
            vi = inflater.inflate(R.layout.fila_movimiento, parent, false);
        }

        ImageView ivIconoPuesto = vi.findViewById(R.id.ivIconoPuesto);
        ImageView ivIconoFichaje = vi.findViewById(R.id.ivIconoFichaje);

        //Elementos que conforman cada item de la lista inicial
        String sIdComponente = fichajesList.get(position).get("ID_Componente");
        String sNombreFormacion = fichajesList.get(position).get("Nombre_Formacion");
        String sNombreComponente = fichajesList.get(position).get("Nombre_Componente");
        // Puesto_Componente is required. A row without it throws NullPointerException before any
        // field is filled.
        String sPuestoComponente = fichajesList.get(position).get("Puesto_Componente");
        String sMovimiento = fichajesList.get(position).get("Movimiento");
        String sTemporada = fichajesList.get(position).get("Temporada");

        //Elegir el icono del puesto de cada componente
        Objects.requireNonNull(sPuestoComponente);
        Procedimientos.setIconPuestoComponente(sPuestoComponente, ivIconoPuesto);

        //Mostrará el icono en función de si es un alta o una baja
        if (sMovimiento != null) {
            // Only the exact strings "Alta" and "Baja" choose an icon. Any other value leaves the
            // image as it was.
            if (sMovimiento.equals("Alta")) {
                ivIconoFichaje.setImageResource(R.drawable.alta);
            }
            if (sMovimiento.equals("Baja")) {
                ivIconoFichaje.setImageResource(R.drawable.baja);
            }
        }

        //El TextView donde aparecerán los datos
        TextView tvIdComponente = vi.findViewById(R.id.tvIdComponente);
        TextView tvFormacion = vi.findViewById(R.id.tvFormacion);
        TextView tvComponente = vi.findViewById(R.id.tvNombreYPuesto);
        TextView tvMovimiento = vi.findViewById(R.id.tvMovimiento);
        TextView tvTemporada = vi.findViewById(R.id.tvTemporada);


        //Vamos rellenando los elementos del item con los datos obtenidos de la base de datos
        if (sIdComponente != null) {
            tvIdComponente.setText(sIdComponente);
        }

        // Rows without Nombre_Formacion show the member name on the first line and the post on the
        // second. The maps built by the search always carry Nombre_Formacion, so they take the
        // else branch.
        if (sNombreFormacion == null) {
            tvFormacion.setText(sNombreComponente);
            tvComponente.setText(sPuestoComponente);
        } else {
            tvFormacion.setText(sNombreFormacion);
            tvComponente.setText(sNombreComponente);
        }

        if (sMovimiento != null) {
            tvMovimiento.setText(sMovimiento);
        }

        if (sTemporada != null) {
            tvTemporada.setText(sTemporada);
        }

        return vi;
    }
}

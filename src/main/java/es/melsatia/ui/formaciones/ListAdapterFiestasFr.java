/*
 * Builds rows for a list of fiestas, one string map per row, filling text views for date,
 * formacion and place. Three flags, Oculta, Suspendida and Privada, each show or hide a notice,
 * and only the value "1" shows it. Recycled rows are reused, so every view is set again on each
 * call.
 */
package es.melsatia.ui.formaciones;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.melsatia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ListAdapterFiestasFr extends BaseAdapter {
    /**
     * Per instance, so each adapter holds the inflater from its own activity.
     */
    private final LayoutInflater inflater;
    private final ArrayList<HashMap<String, String>> fiestasList;

    public ListAdapterFiestasFr(Activity activity, ArrayList<HashMap<String, String>> fiestasList) {
        this.fiestasList = fiestasList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return fiestasList.size();
    }

    /**
     * Returns the position, not the map; getItemId below uses the position as the ID too.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Inflated against the parent without attaching it, so the parent's layout params apply to
        // the row.
        if (convertView == null)
            vi = inflater.inflate(R.layout.fila_fecha_fr, parent, false); // Inflamos el listado personalizado (ROW)

        //region vistas fila_fecha_fr
        TextView tvIdFecha = vi.findViewById(R.id.tvIdFecha);
        TextView tvFechaID = vi.findViewById(R.id.tvFechaID);
        TextView tvMes = vi.findViewById(R.id.tvMes);
        TextView tvDia = vi.findViewById(R.id.tvDia);
        TextView tvDiaSemana = vi.findViewById(R.id.tvDiaSemana);

        TextView tvIdFormacion = vi.findViewById(R.id.tvIdFormacion);
        TextView tvTipoFormacion = vi.findViewById(R.id.tvTipoFormacion);
        TextView tvNombreFormacion = vi.findViewById(R.id.tvNombreFormacion);
        TextView tvLugar = vi.findViewById(R.id.tvLugar);
        TextView tvProvincia = vi.findViewById(R.id.tvProvincia);

        TextView tvAvisoOculta = vi.findViewById(R.id.tvAvisoOculta);
        TextView tvAvisoSuspendida = vi.findViewById(R.id.tvAvisoSuspendida);
        TextView tvAvisoPrivada = vi.findViewById(R.id.tvAvisoPrivada);
        //endregion vistas fila_fecha_fr

        // Cargar los datos en el listado personalizado
        tvIdFecha.setText(fiestasList.get(position).get("ID_Fecha"));
        tvFechaID.setText(fiestasList.get(position).get("Fecha_ID"));
        tvMes.setText(fiestasList.get(position).get("Mes"));
        tvDia.setText(fiestasList.get(position).get("Dia"));
        tvDiaSemana.setText(fiestasList.get(position).get("DiaSemana"));

        // The formacion keys here are "Tipo" and "Nombre", not the "Tipo_Formacion" and
        // "Nombre_Formacion" keys used by the formacion search maps.
        tvIdFormacion.setText(fiestasList.get(position).get("ID_Formacion"));
        tvTipoFormacion.setText(fiestasList.get(position).get("Tipo"));
        tvNombreFormacion.setText(fiestasList.get(position).get("Nombre"));
        tvLugar.setText(fiestasList.get(position).get("Lugar"));
        tvProvincia.setText(fiestasList.get(position).get("Provincia"));

        //Mostrar según bd si esta Oculta, Suspendida o Privada
        if (Objects.requireNonNull(fiestasList.get(position).get("Oculta")).equals("1"))
            tvAvisoOculta.setVisibility(View.VISIBLE);
        else
            tvAvisoOculta.setVisibility(View.GONE);

        // Objects.requireNonNull throws NullPointerException when a row map lacks a flag, so every
        // map must hold all three. Any value other than "1", such as "0", hides the notice. The
        // else branches are needed because a recycled row may still show a notice from its earlier
        // data. For example, Oculta "1" with Suspendida and Privada "0" shows only tvAvisoOculta.
        if (Objects.requireNonNull(fiestasList.get(position).get("Suspendida")).equals("1"))
            tvAvisoSuspendida.setVisibility(View.VISIBLE);
        else
            tvAvisoSuspendida.setVisibility(View.GONE);

        if (Objects.requireNonNull(fiestasList.get(position).get("Privada")).equals("1"))
            tvAvisoPrivada.setVisibility(View.VISIBLE);
        else
            tvAvisoPrivada.setVisibility(View.GONE);

        return vi;
    }
}

/*
 * Binds each date row, a map of display strings, to one fila_fecha_km row view, the same way as
 * the plain date adapter but with an extra distance field. Recycled rows are reused, and every
 * field is rewritten on each call so no value leaks from a previously shown row.
 */
package es.melsatia.ui.fiestas;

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

// --------------------------------------------------------------------------------------------------------------------------------
// Adaptador para la ListView
// --------------------------------------------------------------------------------------------------------------------------------

public class ListAdapterFiestasKm extends BaseAdapter {

    /**
     * Each adapter keeps its own inflater, taken from its own activity.
     */
    private final LayoutInflater inflater;
    /**
     * Holds the caller's list reference, not a copy; positions passed to getView must be below its
     * current size.
     */
    private final ArrayList<HashMap<String, String>> fechasList;

    public ListAdapterFiestasKm(Activity act, ArrayList<HashMap<String, String>> fechas) {

        fechasList = fechas;
        // The inflater is taken from the given activity, so rows use that activity's context and
        // theme.
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return fechasList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the row map; the row data is only
        // reachable through fechasList or the row's views.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // When convertView is not null it is a row from an earlier position, so each text and
        // visibility below must be set again.
        View vista = convertView;

        // Si no existe, entonces inflarlo con fila_fecha_km.xml
        if (vista == null)
            vista = inflater.inflate(R.layout.fila_fecha_km, parent, false);

        TextView IDfecha = vista.findViewById(R.id.tvIdFecha);
        TextView Mes = vista.findViewById(R.id.tvMes);
        TextView Dia = vista.findViewById(R.id.tvDia);
        TextView DiaSemana = vista.findViewById(R.id.tvDiaSemana);
        TextView NombreFormacion = vista.findViewById(R.id.tvNombreFormacionFull);
        TextView Lugar = vista.findViewById(R.id.tvLugar);
        // This layout adds tvDistancia, so fila_fecha_km must define every id looked up here or
        // findViewById returns null and setText throws.
        TextView Distancia = vista.findViewById(R.id.tvDistancia);
        TextView AvisoPrivada = vista.findViewById(R.id.tvAvisoPrivada);
        TextView avisoSuspendido = vista.findViewById(R.id.tvAvisoSuspendida);


        // Setear los campos
        IDfecha.setText(fechasList.get(position).get("ID_Fecha"));
        Mes.setText(fechasList.get(position).get("Mes"));
        Dia.setText(fechasList.get(position).get("Dia"));
        DiaSemana.setText(fechasList.get(position).get("DiaSemana"));
        // A missing Tipo or Nombre becomes the literal text "null" through string concatenation.
        NombreFormacion.setText(fechasList.get(position).get("Tipo") + " " + fechasList.get(position).get("Nombre"));
        Lugar.setText(fechasList.get(position).get("Lugar"));
        // The distance is shown exactly as stored under the "Distancia" key, with no formatting
        // applied here.
        Distancia.setText(fechasList.get(position).get("Distancia"));

        String privada = fechasList.get(position).get("Privada");
        String suspendido = fechasList.get(position).get("Suspendida");

        // Si es una fecha privada ponemos el aviso visible
        AvisoPrivada.setVisibility(View.GONE);
        // The notice is first set to GONE so a recycled row cannot keep it from an earlier private
        // date; only the exact string "1" makes it visible, while null, "0" or anything else keeps
        // it hidden.
        if (privada != null && privada.equals("1"))
            AvisoPrivada.setVisibility(View.VISIBLE);

        // Si es una fecha suspendida ponemos el aviso visible
        avisoSuspendido.setVisibility(View.GONE);
        // Same reset-then-show rule as the private notice, keyed on "Suspendida".
        if (suspendido != null && suspendido.equals("1"))
            avisoSuspendido.setVisibility(View.VISIBLE);

        return vista;
    }

}

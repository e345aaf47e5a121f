/*
 * Adapter that maps each string map of a group ranking to a row with the identifier, type, name,
 * position, percentage and a trend icon chosen from Variacion. It inflates a row only when no view
 * is offered for reuse, and it always rebinds every field.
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

import es.melsatia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterRankingFormacion extends BaseAdapter {

	private final ArrayList<HashMap<String, String>> rankingList;
	private final LayoutInflater inflater;

	public ListAdapterRankingFormacion(Activity a, ArrayList<HashMap<String, String>> data) {
		rankingList = data;
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			vistaFila = inflater.inflate(R.layout.fila_ranking_formacion, parent, false);
		}
		ImageView ivIcono = vistaFila.findViewById(R.id.ivIcono);
		TextView tvIdFormacion = vistaFila.findViewById(R.id.tvIdFormacion);
		TextView tvTipoFormacion = vistaFila.findViewById(R.id.tvTipoFormacion);
		TextView tvNombreFormacion = vistaFila.findViewById(R.id.tvNombreFormacion);
		TextView tvPosicion = vistaFila.findViewById(R.id.tvPosicion);
		TextView tvPorcentaje = vistaFila.findViewById(R.id.tvPorcentaje);

		String sPrimerCaracterVariacion;
		String sVariacion = rankingList.get(position).get("Variacion");

		// A missing key is folded into the empty case, so the checks below never see null.
		if (sVariacion != null) {
			sPrimerCaracterVariacion = sVariacion.isEmpty() ? "" : Character.toString(sVariacion.charAt(0));
		} else {
			sVariacion = "";
			sPrimerCaracterVariacion = "";
		}

		// Un valor "null" (String) o vacío se muestra como nuevo
		if (sVariacion.equals("null") || sVariacion.equals("")) {
			ivIcono.setImageResource(R.drawable.nuevo);
		} else {
			// A leading '-' shows baja, a leading '0' shows igual and any other first character
			// shows alta: "-1" gives baja, "0" igual, "4" or "+4" alta.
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

		tvIdFormacion.setText(rankingList.get(position).get("ID_Formacion"));
		tvTipoFormacion.setText(rankingList.get(position).get("Tipo_Formacion"));
		tvNombreFormacion.setText(rankingList.get(position).get("Nombre_Formacion"));
		tvPosicion.setText(rankingList.get(position).get("Posicion"));
		// Porcentaje is shown exactly as stored; no percent sign or number formatting is added
		// here.
		tvPorcentaje.setText(rankingList.get(position).get("Porcentaje"));

		return vistaFila;
	}

}

/*
 * Adapter that turns each map of a ranking history list into a row with the position, a trend
 * icon, the month and year, the ranking type and the points. The list is kept by reference, and
 * rows are reused through convertView, so every field is set again on each call.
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

import es.melsatia.ConvertirStringEnDate;
import es.melsatia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ListAdapterRankingComponentesInfo extends BaseAdapter {

	private final ArrayList<HashMap<String, String>> rankingList;
	private final LayoutInflater inflater;

	public ListAdapterRankingComponentesInfo(Activity a, ArrayList<HashMap<String, String>> data) {
		rankingList = data;
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return rankingList.size();
	}

	/**
	 * getItem returns the position itself, not the row map, so callers must index the list to get
	 * the data.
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
			vistaFila = inflater.inflate(R.layout.fila_ranking_componente_info, parent, false);
		}
		TextView tvPosicion = vistaFila.findViewById(R.id.tvPosicion);
		ImageView ivIcono = vistaFila.findViewById(R.id.ivIcono);
		TextView tvMesAno = vistaFila.findViewById(R.id.tvMesAno);
		TextView tvTipoRanking = vistaFila.findViewById(R.id.tvTipoRanking);
		TextView tvPuntos = vistaFila.findViewById(R.id.tvPuntos);

		String sPrimerCaracterVariacion;
		String sVariacion = rankingList.get(position).get("Variacion");
		String sMesAno;

		// A missing Variacion is treated like an empty one. After that, "null" or empty shows
		// nuevo, a leading '-' shows baja, a leading '0' shows igual and any other first character
		// shows alta: "-2" gives baja, "0" igual, "3" or "+3" alta.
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

		// Convertimos el Mes y Año a Date
		ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
		SimpleDateFormat mes_ano = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
		// Builds Ano-Mes-01, the first day of the month, for ConvertirStringEnDate. Only the full
		// month name and the year are printed, in the device locale and in upper case.
		Date date = convertirStringEnDate.getDate(rankingList.get(position).get("Ano") + "-" + rankingList.get(position).get("Mes") + "-01");
		sMesAno = mes_ano.format(date).toUpperCase(Locale.getDefault());

		tvPosicion.setText(rankingList.get(position).get("Posicion"));
		tvMesAno.setText(sMesAno);
		// The type is prefixed with the literal word "Ranking".
		tvTipoRanking.setText("Ranking " + rankingList.get(position).get("Tipo_Ranking"));
		tvPuntos.setText(rankingList.get(position).get("Puntos"));

		return vistaFila;
	}
}

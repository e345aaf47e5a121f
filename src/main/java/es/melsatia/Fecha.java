/*
 * Holds one date entry for a formation as plain string fields with getters and setters, and builds
 * a display string for the current day. No field is checked or converted, and fecha is kept as
 * text.
 */
package es.melsatia;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Fecha {

    private String idFecha;
    private String idFormacion;
    private String fecha;
    private String lugar;
    private String provincia;

    public String getIdFecha() {
        return idFecha;
    }

    public void setIdFecha(String idFecha) {
        this.idFecha = idFecha;
    }

    public String getIdFormacion() {
        return idFormacion;
    }

    public void setIdFormacion(String idFormacion) {
        this.idFormacion = idFormacion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia (String provincia){
        this.provincia = provincia;
    }

    // Devuelve la fecha actual; entre las 00:00 y las 06:59 devuelve el dia de ayer.
    public String getFechaActual(){

        // Uses the device's default time zone for the hour and the default locale for the
        // dd/MM/yyyy text.
        Calendar fechaCalendario = Calendar.getInstance();
        SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date fechaHoy;
        String fechaActual;

        // Hours 0 to 6 move back one day, so at 03:15 the result is yesterday's date and at 07:00
        // today's. The add call also rolls month and year back, so on day 1 it gives the last day
        // of the previous month.
        switch (fechaCalendario.get(Calendar.HOUR_OF_DAY)){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                fechaCalendario.add(Calendar.DAY_OF_MONTH, -1);
                fechaHoy = fechaCalendario.getTime();
                fechaActual = formatoFecha.format(fechaHoy);
                break;
            default:
                fechaHoy = fechaCalendario.getTime();
                fechaActual = formatoFecha.format(fechaHoy);
                break;
        }
        return fechaActual;
    }
}

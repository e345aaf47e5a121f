/*
 * Turns a Date into display text for its weekday, its month, or a combined day-and-month phrase.
 * Weekday and month names come from the app's string resources, reached through the Context given
 * at construction. When that Context or its Resources is null, each getter falls back to the full
 * name that SimpleDateFormat gives in the device's default locale. getFechaFull calls both getters
 * on the same Date and joins their results with the day number, so it follows whichever source
 * those getters use.
 */
package es.melsatia;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TraduccionFecha {


    /**
     * Set once in the constructor and only read afterwards; a null value is accepted and sends
     * both name getters to the locale-based fallback.
     */
    private final Context mContext;


    public TraduccionFecha(Context context) {
        mContext = context;
    }


    public String getDiaSemana(Date fecha){
        String sDateStaus = "";

        // Obtenemos el calendario y establecemos la fecha
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the weekday is the one in the
        // device's zone; the same instant can fall on different days in different zones.
        calendar.setTime(fecha);

        if( mContext == null ){
            sDateStaus = new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime());
            return sDateStaus;
        }

        Resources resources = mContext.getResources();
        if( resources == null ){
            sDateStaus = new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime());
            return sDateStaus;
        }

        // DAY_OF_WEEK counts from Sunday as 1 to Saturday as 7; for example, a Monday date gives 2
        // and picks R.string.lunes.
        switch (calendar.get(Calendar.DAY_OF_WEEK)){

            case 1: {
                sDateStaus = resources.getString(R.string.domingo);
                break;
            }
            case 2:{
                sDateStaus = resources.getString(R.string.lunes);
                break;
            }
            case 3:{
                sDateStaus = resources.getString(R.string.martes);
                break;
            }
            case 4:{
                sDateStaus = resources.getString(R.string.miercoles);
                break;
            }
            case 5:{
                sDateStaus = resources.getString(R.string.jueves);
                break;
            }
            case 6:{
                sDateStaus = resources.getString(R.string.viernes);
                break;
            }
            case 7:{
                sDateStaus = resources.getString(R.string.sabado);
                break;
            }
            default:
                sDateStaus = null;
        }

        return sDateStaus;
    }


    public String getMes(Date fecha){
        String sDateStaus = "";

        // Obtenemos el calendario y establecemos la fecha
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);

        if( mContext == null  ){
            sDateStaus = new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.getTime());
            return sDateStaus;
        }

        Resources resources = mContext.getResources();
        if( resources == null ){
            sDateStaus = new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.getTime());
            return sDateStaus;
        }

        // Calendar.MONTH is zero-based, so 1 is added to match the case labels: a March date gives
        // MONTH 2, the switch sees 3 and picks R.string.marzo.
        switch (calendar.get(Calendar.MONTH) + 1 ){

            case 1: {
                sDateStaus = resources.getString(R.string.enero);
                break;
            }
            case 2:{
                sDateStaus = resources.getString(R.string.febrero);
                break;
            }
            case 3:{
                sDateStaus = resources.getString(R.string.marzo);
                break;
            }
            case 4:{
                sDateStaus = resources.getString(R.string.abril);
                break;
            }
            case 5:{
                sDateStaus = resources.getString(R.string.mayo);
                break;
            }
            case 6:{
                sDateStaus = resources.getString(R.string.junio);
                break;
            }
            case 7:{
                sDateStaus = resources.getString(R.string.julio);
                break;
            }
            case 8:{
                sDateStaus = resources.getString(R.string.agosto);
                break;
            }
            case 9:{
                sDateStaus = resources.getString(R.string.septiembre);
                break;
            }
            case 10:{
                sDateStaus = resources.getString(R.string.octubre);
                break;
            }
            case 11:{
                sDateStaus = resources.getString(R.string.noviembre);
                break;
            }
            case 12:{
                sDateStaus = resources.getString(R.string.diciembre);
                break;
            }
            default:
                sDateStaus = null;
        }

        return sDateStaus;
    }


    /**
     * For Tuesday 5 March with bIncluirDia set, the result is the martes text, then ", 5 ", then
     * the marzo text; without the flag it is "5 " followed by the marzo text.
     */
    public String getFechaFull(Date fecha, boolean bIncluirDia){
        String sDateStaus = "";

        String sDiaSemana = getDiaSemana(fecha);
        String sMes = getMes(fecha);
        // The "d" pattern prints the day without padding, so the 5th gives "5", not "05".
        String sDia = new SimpleDateFormat("d", Locale.getDefault()).format(fecha);

        if( bIncluirDia ){

            sDateStaus = sDiaSemana + ", " + sDia + " " + sMes;

        }else{

            sDateStaus = sDia + " " + sMes;
        }

        return sDateStaus;
    }
}

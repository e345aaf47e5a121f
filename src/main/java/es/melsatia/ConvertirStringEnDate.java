package es.melsatia;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConvertirStringEnDate {

    // Convierte un String con el patrón indicado en Date.
    public Date getDate(String date, String patron) {
        // Returns null when the text does not match the pattern, so callers must check for null.
        // Parsing is lenient: month 13 rolls into January of the following year.
        DateFormat sdf = new SimpleDateFormat(patron, Locale.getDefault());
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    // Convierte un String con el patrón 'yyyy-MM-dd' en Date.
    public Date getDate(String date) {
        return getDate(date, "yyyy-MM-dd");
    }
}

package es.melsatia;

import java.util.Date;

public class ConvertirStringEnDateHour {

    // Convierte un String con el patrón 'yyyy-MM-dd HH:mm' en Date.
    public Date getDate(String date) {
        // Same rules as ConvertirStringEnDate: null when the text does not match, and trailing
        // text after the minutes is ignored, so the server's "yyyy-MM-dd HH:mm:ss" parses too, and
        // so does the "yyyy-MM-dd HH:mm" that the ads list hands to the ad's screen.
        return new ConvertirStringEnDate().getDate(date, "yyyy-MM-dd HH:mm");
    }
}

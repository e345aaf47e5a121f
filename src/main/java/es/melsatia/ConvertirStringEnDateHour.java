package es.melsatia;

import java.util.Date;

public class ConvertirStringEnDateHour {

    // Convierte un String con el patrón 'yyyy-MM-dd HH:mm:ss' en Date.
    public Date getDate(String date) {
        // Same rules as ConvertirStringEnDate: null when the text does not match, and trailing
        // text after the seconds is ignored (the YouTube dates end in a space).
        return new ConvertirStringEnDate().getDate(date, "yyyy-MM-dd HH:mm:ss");
    }
}

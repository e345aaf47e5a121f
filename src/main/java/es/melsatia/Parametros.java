/*
 * Process-wide holder for two advertising settings. Starting at 5000 and false, they are replaced
 * when ObtenerParametros receives IDs 1 and 2.
 */
package es.melsatia;

public class Parametros {
    private static int TiempoPubli = 5000;
    private static boolean BotonPubli = false;

    public static int getTiempoPubli() {
        return TiempoPubli;
    }

    public static void setTiempoPubli(int tiempoPubli) {
        TiempoPubli = tiempoPubli;
    }


    public static boolean isBotonPubli() {
        return BotonPubli;
    }

    public static void setBotonPubli(boolean botonPubli) {
        BotonPubli = botonPubli;
    }

}

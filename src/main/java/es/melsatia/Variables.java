/*
 * Keeps app-wide static data: three tables of position labels and a few mutable values shared by
 * the whole process. The tables hold the same 23 labels at indices 1 to 23 and differ only in the
 * placeholder at index 0. An index therefore stands for the same position in all three, and a
 * change to one list has to be made in each.
 */
package es.melsatia;

public class Variables {


    // Puestos en la formación
    public static final String[] arrayPuestos = {
            "Selecciona el puesto",
            "Cantante femenina",
            "Cantante masculino",
            "Bailarina femenina",
            "Bailarín masculino",
            "Bajista",
            "Guitarrista",
            "Teclista",
            "Bateria",
            "Percusionista",
            "Saxofonista",
            "Trompetista",
            "Trombonista",
            "Tubista",
            "Trompista",
            "Acordeonista",
            "Bombardinista",
            "Gaiteiro",
            "Técnico de iluminación",
            "Técnico de sonido",
            "Deejay",
            "Montador",
            "Arreglista",
            "Conductor",
    };

    /**
     * These flags are public, static and not final, so any code can switch them; they start false
     * each time the process starts.
     */
    public static boolean bMostrarDatosUsuarioEnQR = false;

    public static boolean bMostrarApartadoGeneradorQR = false;

    /**
     * Neither string has an initializer, so both stay null until some code assigns them.
     */
    public static String ultimaVersionOperativa;
    public static String urlActualizacion;

    public static final String[] arrayPuestos_Puesto = {
            "Puesto",
            "Cantante femenina",
            "Cantante masculino",
            "Bailarina femenina",
            "Bailarín masculino",
            "Bajista",
            "Guitarrista",
            "Teclista",
            "Bateria",
            "Percusionista",
            "Saxofonista",
            "Trompetista",
            "Trombonista",
            "Tubista",
            "Trompista",
            "Acordeonista",
            "Bombardinista",
            "Gaiteiro",
            "Técnico de iluminación",
            "Técnico de sonido",
            "Deejay",
            "Montador",
            "Arreglista",
            "Conductor",
    };

    /**
     * The empty string at index 0 lets this table show nothing for index 0 while sharing indices 1
     * to 23 with the other two.
     */
    public static final String[] arrayPuestos_Todos = {
            "",
            "Cantante femenina",
            "Cantante masculino",
            "Bailarina femenina",
            "Bailarín masculino",
            "Bajista",
            "Guitarrista",
            "Teclista",
            "Bateria",
            "Percusionista",
            "Saxofonista",
            "Trompetista",
            "Trombonista",
            "Tubista",
            "Trompista",
            "Acordeonista",
            "Bombardinista",
            "Gaiteiro",
            "Técnico de iluminación",
            "Técnico de sonido",
            "Deejay",
            "Montador",
            "Arreglista",
            "Conductor",
    };

}

package es.melsatia.backend;

import java.util.Map;

/**
 * Fiestas and the map of fiestas (backend-3.md A1-A5, A9, A10): obtener_todas_fechas, obtener_actuaciones_por_fecha,
 * obtener_ultimas_fechas, realizar_busqueda, obtener_datos_fiesta, fechas/enviarFecha, obtener_mapa_fiestas.
 * No endpoint yet: each one is added with one line here, e.g.
 * {@code rutas.put("/php_bd_apk/<path>.php", FiestasHandlers::metodo);} and a static method {@code metodo(Peticion p)}.
 */
public class FiestasHandlers {

    public static void registrar(Map<String, Handler> rutas) {
    }
}

package es.melsatia.backend;

import java.util.Map;

/**
 * Administrador (backend-1.md A.2-A.8; backend-3.md A25): admin/*.php, obtener_lugares,
 * obtener_fechas_formacion_hoy, obtener_fechas_formacion_hoy_para_actualizar, youtube/youtubeDatos,
 * youtube/buscarVideosYoutube, lugares/compartirUbicacion, componentes/componenteDatos.
 * No endpoint yet: each one is added with one line here, e.g.
 * {@code rutas.put("/php_bd_apk/<path>.php", AdminHandlers::metodo);} and a static method {@code metodo(Peticion p)}.
 */
public class AdminHandlers {

    public static void registrar(Map<String, Handler> rutas) {
    }
}

package es.melsatia.backend;

import java.util.Map;

/**
 * Formaciones and a formación's tabs (backend-3.md A11-A13, A16, A17, A20, A21): formaciones/formaciones,
 * formaciones/formacionesBuscar, formaciones/formacionDatos, formaciones/formacionRegistrar, fechas/fechasFormacion,
 * videos/videosFormacion, noticias/noticiasFormacion.
 * No endpoint yet: each one is added with one line here, e.g.
 * {@code rutas.put("/php_bd_apk/<path>.php", FormacionesHandlers::metodo);} and a static method {@code metodo(Peticion p)}.
 */
public class FormacionesHandlers {

    public static void registrar(Map<String, Handler> rutas) {
    }
}

package es.melsatia.backend;

import java.util.Map;

/**
 * Favoritas and Mi Agenda of a Google account (backend-2.md A4, A5, A20-A23; backend-3.md A6-A8, A14, A15):
 * favorita_add, favorita_delete, formaciones/formacionesFavoritas, componentes/componentesFavoritos,
 * obtener_fechas_de_favoritas, noticias/noticiasDeFavoritas, fechas/esFechaPersonal, fechas/fechaPersonal_add,
 * fechas/fechaPersonal_delete, fechas/fechasPersonales, fechas/fechasPersonalesHistorico.
 * No endpoint yet: each one is added with one line here, e.g.
 * {@code rutas.put("/php_bd_apk/<path>.php", FavoritasHandlers::metodo);} and a static method {@code metodo(Peticion p)}.
 */
public class FavoritasHandlers {

    public static void registrar(Map<String, Handler> rutas) {
    }
}

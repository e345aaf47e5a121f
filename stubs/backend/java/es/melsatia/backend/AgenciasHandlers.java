package es.melsatia.backend;

import java.util.Map;

/**
 * Agencias, vídeos, anuncios and contacto (backend-2.md A1-A3, A6-A10, A19, A30): agencias/agencias,
 * agencias/agenciaDatos, formaciones/formacionesAgencia, videos/videos, obtener_lista_anuncios, add_visita_anuncio,
 * anuncios/anuncioCancelar, anuncios/anuncioTrabajoAnadir, obtener_reglas, contacto/enviarComentario.
 * No endpoint yet: each one is added with one line here, e.g.
 * {@code rutas.put("/php_bd_apk/<path>.php", AgenciasHandlers::metodo);} and a static method {@code metodo(Peticion p)}.
 */
public class AgenciasHandlers {

    public static void registrar(Map<String, Handler> rutas) {
    }
}

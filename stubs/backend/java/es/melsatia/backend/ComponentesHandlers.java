package es.melsatia.backend;

import java.util.Map;

/**
 * Componentes, fichajes and rankings (backend-2.md A11-A14, A16-A18, A24-A29; backend-3.md A18, A19):
 * realizar_busqueda_componentes, componentes/componenteDatosFan, obtener_formacion_actual_componente,
 * obtener_historial_componente, componentes/fan_add, componentes/fan_delete, componentes/componentesFormacion,
 * fichajes/fichajesFormacion, fichajes/enviarFichaje, obtener_fichajes, realizar_busqueda_fichajes,
 * obtener_ultimos_movimientos, rankings/getRankingComponente, rankings/getRankingComponentes,
 * rankings/getRankingFormaciones.
 * No endpoint yet: each one is added with one line here, e.g.
 * {@code rutas.put("/php_bd_apk/<path>.php", ComponentesHandlers::metodo);} and a static method {@code metodo(Peticion p)}.
 */
public class ComponentesHandlers {

    public static void registrar(Map<String, Handler> rutas) {
    }
}

package es.melsatia.backend;

import java.util.Map;

/**
 * Formaciones and a formación's tabs (backend-3.md A11-A21): formaciones/formaciones, formaciones/formacionesBuscar,
 * formaciones/formacionDatos, favorita_add, favorita_delete, formaciones/formacionRegistrar, fechas/fechasFormacion,
 * componentes/componentesFormacion, fichajes/fichajesFormacion, videos/videosFormacion, noticias/noticiasFormacion.
 */
public class FormacionesHandlers {

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/formaciones/formacionDatos.php", FormacionesHandlers::formacionDatos);
        rutas.put("/php_bd_apk/componentes/componentesFormacion.php", FormacionesHandlers::componentesFormacion);
        rutas.put("/php_bd_apk/fichajes/fichajesFormacion.php", FormacionesHandlers::fichajesFormacion);
        rutas.put("/php_bd_apk/videos/videosFormacion.php", FormacionesHandlers::videosFormacion);
    }

    /**
     * One formación as top-level keys: its row, the agency name, Favorita ("1"/"0") for the Google account in
     * Usuario, and the counts of its (not hidden) fiestas this month, last month, this year and last year.
     */
    static Map<String, Object> formacionDatos(Peticion p) throws Exception {
        Map<String, Object> formacion = p.fila("SELECT f.Tipo_Formacion, f.Nombre_Formacion, f.Email_Formacion, "
                + "f.Web_Formacion, f.Nombre_Facebook, f.ID_Facebook, f.Instagram, f.Twitter, f.Historia_Formacion, "
                + "f.ID_Agencia, a.Nombre_Agencia, f.Ano_Fundacion_Formacion, f.Provincia_Formacion, f.Numero_Update, "
                + "CASE WHEN EXISTS (SELECT 1 FROM favoritas v WHERE v.ID_Formacion = f.ID_Formacion AND v.Usuario = ?) "
                + "THEN '1' ELSE '0' END AS Favorita, "
                + "(SELECT COUNT(*) FROM fechas e WHERE e.ID_Formacion = f.ID_Formacion AND e.Oculta = 0 "
                + "AND e.Fecha >= DATE_TRUNC(MONTH, CURRENT_DATE) "
                + "AND e.Fecha < DATEADD(MONTH, 1, DATE_TRUNC(MONTH, CURRENT_DATE))) AS actuaciones_formacion_este_mes, "
                + "(SELECT COUNT(*) FROM fechas e WHERE e.ID_Formacion = f.ID_Formacion AND e.Oculta = 0 "
                + "AND e.Fecha >= DATEADD(MONTH, -1, DATE_TRUNC(MONTH, CURRENT_DATE)) "
                + "AND e.Fecha < DATE_TRUNC(MONTH, CURRENT_DATE)) AS actuaciones_formacion_mes_anterior, "
                + "(SELECT COUNT(*) FROM fechas e WHERE e.ID_Formacion = f.ID_Formacion AND e.Oculta = 0 "
                + "AND YEAR(e.Fecha) = YEAR(CURRENT_DATE)) AS actuaciones_formacion_este_ano, "
                + "(SELECT COUNT(*) FROM fechas e WHERE e.ID_Formacion = f.ID_Formacion AND e.Oculta = 0 "
                + "AND YEAR(e.Fecha) = YEAR(CURRENT_DATE) - 1) AS actuaciones_formacion_ano_anterior "
                + "FROM formaciones f LEFT JOIN agencias a ON a.ID_Agencia = f.ID_Agencia "
                + "WHERE f.ID_Formacion = ?", p.param("Usuario"), p.entero("ID_Formacion"));
        if (formacion == null) {
            return Respuesta.fallo("La formación no existe");
        }
        Map<String, Object> respuesta = Respuesta.exito("");
        respuesta.putAll(formacion);
        return respuesta;
    }

    /**
     * The current members of a formación (membership with no end year), by role and start year.
     */
    static Map<String, Object> componentesFormacion(Peticion p) throws Exception {
        return Respuesta.lista("componentes", p.lista("SELECT c.ID_Componente, c.Nombre_Componente, "
                + "c.Apellidos_Componente, c.Alias_Componente, cf.Puesto_Componente, cf.Ano_desde, c.Numero_Update "
                + "FROM componentes_formaciones cf JOIN componentes c ON c.ID_Componente = cf.ID_Componente "
                + "WHERE cf.ID_Formacion = ? AND cf.Ano_hasta IS NULL "
                + "ORDER BY cf.Ano_desde, c.Nombre_Componente", p.entero("ID_Formacion")));
    }

    /**
     * The signings (altas and bajas) of a formación in the current season, newest first. No Nombre_Formacion: the
     * fichajes adapter would show it instead of the member's name.
     */
    static Map<String, Object> fichajesFormacion(Peticion p) throws Exception {
        return Respuesta.lista("fichajes", p.lista("SELECT ID_Componente, Nombre_Componente, Puesto_Componente, "
                + "Movimiento, Temporada FROM fichajes WHERE ID_Formacion = ? "
                + "AND Temporada = CAST(YEAR(CURRENT_DATE) AS VARCHAR) "
                + "ORDER BY Fecha_Alta DESC, ID_Fichaje DESC", p.entero("ID_Formacion")));
    }

    /**
     * The videos linked to a formación, newest first.
     */
    static Map<String, Object> videosFormacion(Peticion p) throws Exception {
        return Respuesta.lista("videos", p.lista("SELECT Cod_Video_Youtube, ID_Usuario_Youtube, "
                + "Nombre_Usuario_Youtube, Titulo_Video, Fecha_Youtube, Fecha_Publicacion FROM videos "
                + "WHERE ID_Formacion = ? ORDER BY Fecha_Publicacion DESC, ID_Video DESC", p.entero("ID_Formacion")));
    }
}

/*
 * Holds the server endpoint addresses the app calls, with one public constant per script. Every
 * other constant is formed by appending a relative path to URL_DOMINIO, nearly all of them through
 * URL_SERVICIOS, so changing the host means editing URL_DOMINIO only. The comment headings group
 * entries by feature, but several entries under a heading point into another server folder. The
 * path text, not the heading, tells where a request goes.
 */
package es.melsatia;

/**
 * All values are compile-time constants, so the Java compiler copies them into each class that
 * reads them; after editing a value, those classes must be recompiled too or they keep the old
 * address.
 */
public class Urls {

    /**
     * The trailing slash is required: the paths appended below have no leading slash, so dropping
     * it would run the host and the path together.
     */
    public static final String URL_DOMINIO = "https://servicio-app.example/";

    /**
     * Adds the service folder, again ending in a slash; for example, URL_DEVICE_REGISTRAR resolves
     * to the host, then php_bd_apk/usuarios/registrarDeviceUsuario.php.
     */
    public static final String URL_SERVICIOS = URL_DOMINIO + "php_bd_apk/";

    // DISPOSITIVOS
    public static final String URL_DEVICE_REGISTRAR = URL_SERVICIOS + "usuarios/registrarDeviceUsuario.php";

    // APP
    public static final String URL_GET_PARAMETROS = URL_SERVICIOS + "app/obtenerParametros.php";
    /**
     * The script name is used exactly as written here, so it has to match the file name the server
     * exposes, letter for letter.
     */
    public static final String URL_GET_ULTIMA_VERSION = URL_SERVICIOS + "app/obteneUltimaVersion.php";
    // FECHAS
    public static final String URL_GET_FECHA_HOY_PARA_UPDATE_INFO = URL_SERVICIOS + "obtener_fechas_formacion_hoy_para_actualizar.php";
    /**
     * These two date scripts sit directly in the service folder rather than under fechas/, unlike
     * the entries just below; the folder is part of each path string, not of the heading.
     */
    public static final String URL_GET_FECHA_HOY_PARA_UBICACION = URL_SERVICIOS + "obtener_fechas_formacion_hoy.php";
    public static final String URL_FECHA_ES_PERSONAL = URL_SERVICIOS + "fechas/esFechaPersonal.php";
    public static final String URL_FECHA_DATOS = URL_SERVICIOS + "obtener_datos_fiesta.php";
    public static final String URL_FECHA_ENVIAR = URL_SERVICIOS + "fechas/enviarFecha.php";
    public static final String URL_FECHA_PERSONAL_ADD = URL_SERVICIOS + "fechas/fechaPersonal_add.php";
    public static final String URL_FECHA_PERSONAL_DELETE = URL_SERVICIOS + "fechas/fechaPersonal_delete.php";
    public static final String URL_FECHAS_FORMACION = URL_SERVICIOS + "fechas/fechasFormacion.php";
    // FICHAJES
    public static final String URL_FICHAJE_ENVIAR = URL_SERVICIOS + "fichajes/enviarFichaje.php";
    /**
     * The entries from here down to the next heading read component, favourite and formation data
     * from several folders, so the FICHAJES heading does not mark one server folder.
     */
    public static final String URL_COMPONENTE_FORMACION_ACTUAL = URL_SERVICIOS + "obtener_formacion_actual_componente.php";
    public static final String URL_COMPONENTE_HISTORIAL = URL_SERVICIOS + "obtener_historial_componente.php";
    public static final String URL_FAVORITAS_FECHAS = URL_SERVICIOS + "obtener_fechas_de_favoritas.php";
    public static final String URL_FAVORITAS_FORMACIONES = URL_SERVICIOS + "formaciones/formacionesFavoritas.php";
    public static final String URL_FAVORITAS_COMPONENTES = URL_SERVICIOS + "componentes/componentesFavoritos.php";
    /**
     * URL_FICHAJES_POR_FORMACION and URL_FICHAJES_FORMACION just below name different scripts, one
     * at the service root and one under fichajes/; swapping them would call the wrong script.
     */
    public static final String URL_FICHAJES_POR_FORMACION = URL_SERVICIOS + "obtener_fichajes.php";
    public static final String URL_FORMACION_DATOS = URL_SERVICIOS + "formaciones/formacionDatos.php";
    public static final String URL_FICHAJES_FORMACION = URL_SERVICIOS + "fichajes/fichajesFormacion.php";
    /**
     * The favourite add and delete pair are two separate root-level scripts, unlike
     * URL_FAVORITAS_FORMACIONES above, which lives under formaciones/.
     */
    public static final String URL_FORMACION_FAVORITA_ADD = URL_SERVICIOS + "favorita_add.php";
    public static final String URL_FORMACION_FAVORITA_DELETE = URL_SERVICIOS + "favorita_delete.php";
    // FORMACIONES
    public static final String URL_FORMACIONES = URL_SERVICIOS + "formaciones/formaciones.php";
    public static final String URL_FORMACION_REGISTRAR = URL_SERVICIOS + "formaciones/formacionRegistrar.php";
    public static final String URL_COMPONENTE_DATOS = URL_SERVICIOS + "componentes/componenteDatos.php";
    public static final String URL_COMPONENTES_FORMACION = URL_SERVICIOS + "componentes/componentesFormacion.php";
    public static final String URL_COMPONENTE_FAN_ADD = URL_SERVICIOS + "componentes/fan_add.php";
    public static final String URL_COMPONENTE_FAN_DELETE = URL_SERVICIOS + "componentes/fan_delete.php";
    public static final String URL_COMPONENTES_BUSCAR = URL_SERVICIOS + "realizar_busqueda_componentes.php";
    /**
     * Each search type has its own script; URL_FECHAS_BUSCAR and URL_FICHAJES_BUSCAR differ only
     * by a suffix on the same base name, so check the suffix when wiring a search.
     */
    public static final String URL_FECHAS_BUSCAR = URL_SERVICIOS + "realizar_busqueda.php";
    public static final String URL_FICHAJES_ULTIMOS_MOV = URL_SERVICIOS + "obtener_ultimos_movimientos.php";
    public static final String URL_FICHAJES_BUSCAR = URL_SERVICIOS + "realizar_busqueda_fichajes.php";
    public static final String URL_FORMACIONES_BUSCAR = URL_SERVICIOS + "formaciones/formacionesBuscar.php";
    public static final String URL_FECHAS_MAPA = URL_SERVICIOS + "obtener_mapa_fiestas.php";
    public static final String URL_FECHAS_ULTIMAS = URL_SERVICIOS + "obtener_ultimas_fechas.php";
    /**
     * Constant names and script names differ here: URL_FECHAS_PROXIMAS points at
     * obtener_todas_fechas.php and URL_FECHAS_CERCANAS at obtener_actuaciones_por_fecha.php, so
     * trace a call by its path.
     */
    public static final String URL_FECHAS_PROXIMAS = URL_SERVICIOS + "obtener_todas_fechas.php";
    public static final String URL_FECHAS_CERCANAS = URL_SERVICIOS + "obtener_actuaciones_por_fecha.php";
    // NOTICIAS
    public static final String URL_NOTICIAS = URL_SERVICIOS + "noticias/noticias.php";
    public static final String URL_NOTICIAS_FORMACION = URL_SERVICIOS + "noticias/noticiasFormacion.php";
    public static final String URL_FAVORITAS_NOTICIAS = URL_SERVICIOS + "noticias/noticiasDeFavoritas.php";
    public static final String URL_NOTICIA_DATOS = URL_SERVICIOS + "noticias/noticiaDatos.php";
    public static final String URL_COMUNICADO_DATOS = URL_SERVICIOS + "noticias/comunicadoDatos.php";
    // VIDEOS
    public static final String URL_VIDEOS = URL_SERVICIOS + "videos/videos.php";
    public static final String URL_VIDEOS_FORMACION = URL_SERVICIOS + "videos/videosFormacion.php";
    /**
     * Video search and video details go through the app's own server under youtube/, not straight
     * to the YouTube service.
     */
    public static final String URL_YOUTUBE_BUSCAR = URL_SERVICIOS + "youtube/buscarVideosYoutube.php";
    public static final String URL_YOUTUBE_DATOS = URL_SERVICIOS + "youtube/youtubeDatos.php";
    // LUGARES
    public static final String URL_LUGARES = URL_SERVICIOS + "obtener_lugares.php";
    public static final String URL_LUGARES_COMPARTIR_UBICACION = URL_SERVICIOS + "lugares/compartirUbicacion.php";
    // CONTACTO
    public static final String URL_COMENTARIO_ENVIAR = URL_SERVICIOS + "contacto/enviarComentario.php";
    public static final String URL_DENUNCIA_ENVIAR = URL_SERVICIOS + "contacto/denunciarImagen.php";
    // AGENCIAS
    public static final String URL_AGENCIAS = URL_SERVICIOS + "agencias/agencias.php";
    public static final String URL_AGENCIA_DATOS = URL_SERVICIOS + "agencias/agenciaDatos.php";
    /**
     * Formations of an agency are served from formaciones/, not agencias/, even though the entry
     * sits under AGENCIAS.
     */
    public static final String URL_AGENCIA_FORMACIONES = URL_SERVICIOS + "formaciones/formacionesAgencia.php";
    // RANKINGS
    public static final String URL_GET_RANKING_FORMACIONES = URL_SERVICIOS + "rankings/getRankingFormaciones.php";
    public static final String URL_GET_RANKING_COMPONENTES = URL_SERVICIOS + "rankings/getRankingComponentes.php";
    public static final String URL_GET_RANKING_COMPONENTE = URL_SERVICIOS + "rankings/getRankingComponente.php";
    // BANEOS
    public static final String URL_GET_BANEO = URL_SERVICIOS + "baneos/getBaneo.php";
    public static final String URL_ACTUALIZAR_BANEO_FECHA_DESDE = URL_SERVICIOS + "baneos/actualizarBaneoFechaDesde.php";
    public static final String URL_BANEO_ENVIAR_CONTACTO = URL_SERVICIOS + "baneos/enviarComentarioBaneo.php";
    // ANUNCIOS
    public static final String URL_ANUNCIO_ADD = URL_SERVICIOS + "anuncios/anuncioTrabajoAnadir.php";
    public static final String URL_ANUNCIO_CANCELAR = URL_SERVICIOS + "anuncios/anuncioCancelar.php";
    /**
     * This history of personal dates lives under fechas/ although it is listed with the ANUNCIOS
     * entries.
     */
    public static final String URL_FECHAS_PERSONALES_HISTORICO = URL_SERVICIOS + "fechas/fechasPersonalesHistorico.php";
    public static final String URL_ANUNCIO_ADD_VISITA = URL_SERVICIOS + "add_visita_anuncio.php";
    public static final String URL_ANUNCIOS = URL_SERVICIOS + "obtener_lista_anuncios.php";
    public static final String URL_ANUNCIOS_REGLAS = URL_SERVICIOS + "obtener_reglas.php";
    // MIS FECHAS
    public static final String URL_FECHAS_PERSONALES = URL_SERVICIOS + "fechas/fechasPersonales.php";
    // BACK OFFICE
    public static final String URL_USER_LOGIN = URL_DOMINIO + "php_bd_apk/admin/adminLogin.php";
    /**
     * These back-office entries, the login just above included, append the literal php_bd_apk/ to
     * URL_DOMINIO instead of using URL_SERVICIOS. The text comes out the same, for example the
     * host then php_bd_apk/admin/adminLogin.php, but an edit to URL_SERVICIOS would not reach
     * them.
     */
    public static final String URL_USER_CAMBIO_PASSWORD = URL_DOMINIO + "php_bd_apk/admin/adminPasswordCambiar.php";
    public static final String URL_USER_REGENERAR_PASSWORD = URL_DOMINIO + "php_bd_apk/admin/adminPasswordRegenerar.php";
    // ADMIN FORMACION
    public static final String URL_FORMACION_GUARDAR_DATOS = URL_SERVICIOS + "admin/adminFormacionGuardarDatos.php";
    public static final String URL_FORMACION_SUBIR_AFICHE = URL_SERVICIOS + "admin/adminFormacionSubirAfiche.php";
    // ADMIN ESTADO
    public static final String URL_ESTADO_ADD = URL_SERVICIOS + "admin/adminEstadoAnadir.php";
    public static final String URL_ESTADO_SUBIR_IMAGEN = URL_SERVICIOS + "admin/adminEstadoSubirImagen.php";
    // ADMIN FECHAS FORMACION
    public static final String URL_FECHAS_FORMACION_ADMIN = URL_SERVICIOS + "admin/adminFechasFormacion.php";
    /**
     * Date add, edit and delete go to three separate scripts in admin/, and the admin listing
     * above uses adminFechasFormacion.php, a different script from the public
     * fechas/fechasFormacion.php.
     */
    public static final String URL_FECHA_ADD = URL_SERVICIOS + "admin/adminFechaAnadir.php";
    public static final String URL_FECHA_EDIT = URL_SERVICIOS + "admin/adminFechaModificar.php";
    public static final String URL_FECHA_DELETE = URL_SERVICIOS + "admin/adminFechaEliminar.php";
    // ADMIN FICHAJES
    public static final String URL_FICHAJE_EDIT = URL_SERVICIOS + "admin/adminFichajeModificar.php";
    public static final String URL_FICHAJE_ADD = URL_SERVICIOS + "admin/adminFichajeAnadir.php";
    public static final String URL_FICHAJE_DELETE = URL_SERVICIOS + "admin/adminFichajeEliminar.php";
    // ADMIN NOTICIAS FORMACION
    public static final String URL_NOTICIAS_FORMACION_ADMIN = URL_SERVICIOS + "admin/adminNoticiasFormacion.php";
    public static final String URL_NOTICIA_ADD = URL_SERVICIOS + "admin/adminNoticiaAnadir.php";
    public static final String URL_NOTICIA_DELETE = URL_SERVICIOS + "admin/adminNoticiaEliminar.php";
    public static final String URL_NOTICIA_SUBIR_IMAGEN = URL_SERVICIOS + "admin/adminNoticiaSubirImagen.php";
    // ADMIN COMPONENTES
    public static final String URL_COMPONENTE_SUBIR_FOTO = URL_SERVICIOS + "admin/adminComponenteSubirFoto.php";
    public static final String URL_COMPONENTE_EDIT = URL_SERVICIOS + "admin/adminComponenteModificar.php";
    public static final String URL_COMPONENTE_ADD = URL_SERVICIOS + "admin/adminComponenteAnadir.php";
    public static final String URL_COMPONENTE_DESVINCULAR = URL_SERVICIOS + "admin/adminComponenteDesvincular.php";
    /**
     * This fan-data script lives under componentes/, not admin/, although it is listed with the
     * admin component entries.
     */
    public static final String URL_COMPONENTE_DATOS_FAN = URL_SERVICIOS + "componentes/componenteDatosFan.php";
    // ADMIN VIDEOS
    public static final String URL_VIDEOS_DELETE = URL_SERVICIOS + "admin/adminVideoEliminar.php";
    /**
     * Video add and delete both sit in admin/, as do all other entries under ADMIN headings except
     * URL_COMPONENTE_DATOS_FAN.
     */
    public static final String URL_VIDEOS_ADD = URL_SERVICIOS + "admin/adminVideoAnadir.php";
}

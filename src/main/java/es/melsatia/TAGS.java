/*
 * Collects the fixed string keys the app uses when it talks to the PHP server, reads JSON replies,
 * stores XML preferences, handles notifications, passes values between its own screens and names
 * paid subscription plans. Every member is a static final String set from a literal or from
 * another constant, so none of them holds state or runs code. Most JAVA_ and XML_ constants are
 * defined as another constant of this class rather than as a literal, so they carry exactly the
 * same text. Changing one PHP_ literal therefore changes every constant built from it. Many keys
 * in unrelated groups also share the same text by coincidence, such as "Comentario", "Enlace" and
 * "Fecha_Desde".
 */
package es.melsatia;

/**
 * All fields are compile-time constant expressions, so javac copies their text into every class
 * that reads them. After editing a value, recompile every class that uses it, or those classes
 * keep the old text.
 */
public class TAGS {

    // TAGS PARA COMUNICAR CON EL SISTEMA PHP
    // ADMIN
    public static final String PHP_ADMIN_NOMBRE = "Nombre_Admin";
    /**
     * The admin keys carry an "_Admin" suffix, so they do not collide with the generic "Nombre",
     * "Email" and "Password" keys used elsewhere. The old and new password use different keys,
     * "Password_Old_Admin" and "Password_Admin", so one request can carry both.
     */
    public static final String PHP_ADMIN_APELLIDOS = "Apellidos_Admin";
    public static final String PHP_ADMIN_EMAIL = "Email_Admin";
    public static final String PHP_ADMIN_PASSWORD = "Password_Admin";
    public static final String PHP_ADMIN_PASSWORD_OLD = "Password_Old_Admin";
    // AGENCIAS
    public static final String PHP_AGENCIA_ARRAY = "agencias";
    /**
     * The _ARRAY constants, such as "agencias" just above, name a whole list in lowercase. The
     * field keys that follow name values inside each list element and use capitalised, suffixed
     * text such as "ID_Agencia".
     */
    public static final String PHP_AGENCIA_ID = "ID_Agencia";
    public static final String PHP_AGENCIA_NOMBRE = "Nombre_Agencia";
    public static final String PHP_AGENCIA_DIRECCION = "Direccion_Agencia";
    public static final String PHP_AGENCIA_CP = "CP_Agencia";
    public static final String PHP_AGENCIA_POBLACION = "Poblacion_Agencia";
    public static final String PHP_AGENCIA_PROVINCIA = "Provincia_Agencia";
    public static final String PHP_AGENCIA_TELEFONO = "Telefono_Agencia";
    public static final String PHP_AGENCIA_MOVIL = "Movil_Agencia";
    public static final String PHP_AGENCIA_EMAIL = "Email_Agencia";
    public static final String PHP_AGENCIA_WEB = "Web_Agencia";
    // ANUNCIOS (TIPOS DE ANUNCIOS QUE SE MUESTRAN EN LA APP)
    public static final String PHP_ANUNCIOS_ARRAY = "anuncios";
    /**
     * Unlike the agency keys, the ad keys have no suffix. "ID" and "ID_Agencia" are separate keys,
     * as are "ID" and "ID_Anuncio", so using the wrong one reads a different field. "Nombre" and
     * "Tipo" have the same text as PHP_FECHAS_FORMACION_NOMBRE and PHP_FECHAS_FORMACION_TIPO, and
     * "Nombre" also matches PHP_DENUNCIA_NOMBRE.
     */
    public static final String PHP_ANUNCIOS_ID = "ID";
    public static final String PHP_ANUNCIOS_ID_ANUNCIO = "ID_Anuncio";
    public static final String PHP_ANUNCIOS_TIPO = "Tipo";
    public static final String PHP_ANUNCIOS_NOMBRE = "Nombre";
    public static final String PHP_ANUNCIOS_PASSWORD = "Password";
    public static final String PHP_ANUNCIOS_FECHA = "Fecha";
    public static final String PHP_ANUNCIOS_TIPO_ANUNCIO = "Tipo_Anuncio";
    public static final String PHP_ANUNCIOS_TIPO_TRABAJO = "Tipo_Trabajo";
    /**
     * "Comentario" is also the text of PHP_CONTACTO_COMENTARIO, PHP_FECHAS_COMENTARIO and
     * PHP_FICHAJE_COMENTARIO. "Email" and "Telefono" match the denuncia keys, and "Telefono" also
     * matches PHP_USUARIO_TELEFONO. Code that holds only the text cannot tell which group a key
     * came from.
     */
    public static final String PHP_ANUNCIOS_COMENTARIO = "Comentario";
    public static final String PHP_ANUNCIOS_EMAIL = "Email";
    public static final String PHP_ANUNCIOS_TELEFONO = "Telefono";
    public static final String PHP_ANUNCIOS_WEB = "Web";
    /**
     * "Enlace" is shared with PHP_COMPONENTE_ENLACE and PHP_FECHAS_ENLACE, and "Web" on the line
     * above is shared with PHP_FACEBOOK_WEB.
     */
    public static final String PHP_ANUNCIOS_ENLACE = "Enlace";
    public static final String PHP_ANUNCIOS_VIDEO = "Video";
    /**
     * "Titulo_Video" is the same text as PHP_VIDEO_TITULO. The ad video keys differ from the
     * noticia and comunicado video keys, which add a group suffix such as "Titulo_Video_Noticia".
     */
    public static final String PHP_ANUNCIOS_VIDEO_TITULO = "Titulo_Video";
    public static final String PHP_ANUNCIOS_VIDEO_IMAGEN = "Imagen_Video";
    public static final String PHP_ANUNCIOS_VISITAS = "Visitas";
    // BANEO (ELIMINADOS DE LA APLICACION MEDIANTE EL ID DE ANDROID)
    public static final String PHP_BANEO_ID = "ID_Baneo";
    /**
     * "ID_Android" equals PHP_ID_ANDROID, and through that XML_ID_ANDROID. These are separate
     * literals, though, so editing this line does not change the others. "Cuenta_Google" on the
     * next line equals PHP_USUARIO_CUENTA_GOOGLE in the same way.
     */
    public static final String PHP_BANEO_ID_ANDROID = "ID_Android";
    public static final String PHP_BANEO_CUENTA_GOOGLE = "Cuenta_Google";
    public static final String PHP_BANEO_MOTIVO = "Motivo";
    public static final String PHP_BANEO_DURANTE = "Durante";
    /**
     * "Fecha_Desde" is also the text of PHP_FECHAS_FECHA_DESDE and PHP_VIDEO_FECHA_DESDE.
     */
    public static final String PHP_BANEO_FECHA_DESDE = "Fecha_Desde";
    // COMPONENTE (LOS MUSICOS DE LAS ORQUESTAS Y AGRUPACIONES MUSICALES)
    public static final String PHP_COMPONENTE_ARRAY = "componentes";
    /**
     * Most member keys end in "_Componente". "Ano_desde" and "Ano_hasta" further down are
     * exceptions: they use a lowercase second word, unlike "Fecha_Desde" and "Fecha_Hasta". The
     * key is exact text, so changing its case changes which key is sent or read.
     */
    public static final String PHP_COMPONENTE_ID = "ID_Componente";
    public static final String PHP_COMPONENTE_FORMACIONES = "Formaciones";
    public static final String PHP_COMPONENTE_NOMBRE = "Nombre_Componente";
    public static final String PHP_COMPONENTE_APELLIDOS = "Apellidos_Componente";
    public static final String PHP_COMPONENTE_ALIAS = "Alias_Componente";
    public static final String PHP_COMPONENTE_PUESTO = "Puesto_Componente";
    /**
     * The _OLD keys are separate from "Nombre_Componente" and "Puesto_Componente", so a request
     * can carry the previous value and the new value side by side.
     */
    public static final String PHP_COMPONENTE_NOMBRE_OLD = "Nombre_Componente_Old";
    public static final String PHP_COMPONENTE_PUESTO_OLD = "Puesto_Componente_Old";
    public static final String PHP_COMPONENTE_LUGAR = "Lugar_Componente";
    public static final String PHP_COMPONENTE_FECHA_NACIMIENTO = "Fecha_Nacimiento_Componente";
    public static final String PHP_COMPONENTE_CUMPLE = "Cumple_Componente";
    public static final String PHP_COMPONENTE_MOSTRAR_EDAD = "Mostrar_Edad_Componente";
    public static final String PHP_COMPONENTE_BIOGRAFIA = "Biografia_Componente";
    public static final String PHP_COMPONENTE_ANO_DESDE = "Ano_desde";
    public static final String PHP_COMPONENTE_ANO_HASTA = "Ano_hasta";
    public static final String PHP_COMPONENTE_ENLACE = "Enlace";
    public static final String PHP_COMPONENTE_WEB = "Web_Componente";
    /**
     * "Canal_Youtube" equals PHP_YOUTUBE_CANAL. The three social user keys below match
     * PHP_FACEBOOK_USUARIO, PHP_INSTAGRAM_USUARIO and PHP_TWITTER_USUARIO character for character.
     */
    public static final String PHP_COMPONENTE_YOUTUBE = "Canal_Youtube";
    public static final String PHP_COMPONENTE_FACEBOOK = "Usuario_Facebook";
    public static final String PHP_COMPONENTE_INSTAGRAM = "Usuario_Instagram";
    public static final String PHP_COMPONENTE_TWITTER = "Usuario_Twitter";
    public static final String PHP_COMPONENTE_EDAD = "Edad_Componente";
    /**
     * "Fichaje_Add" and "Baja_Add" below are defined again as PHP_FICHAJE_ADD and
     * PHP_FICHAJE_BAJA_ADD with the same text. Both pairs are independent literals, so they have
     * to be edited together.
     */
    public static final String PHP_COMPONENTE_FICHAJE_ADD = "Fichaje_Add";
    public static final String PHP_COMPONENTE_FICHAJE_MOVIMIENTO_OLD = "Movimiento_Old";
    public static final String PHP_COMPONENTE_FOTO_ADD = "Foto_Add";
    public static final String PHP_COMPONENTE_FOTO_EDIT = "Foto_Edit";
    public static final String PHP_COMPONENTE_FAN = "Fan";
    public static final String PHP_COMPONENTE_BAJA_ADD = "Baja_Add";
    /**
     * "Numero_Update" is also the text of PHP_FORMACION_NUMERO_UPDATE. The comunicado and noticia
     * groups instead use suffixed keys such as "Numero_Update_Comunicado".
     */
    public static final String PHP_COMPONENTE_NUMERO_UPDATE = "Numero_Update";
    // COMUNICADOS (COMUNICADOS OFICIALES RECIBIDOS POR PARTE DE LAS ORQUESTAS Y AGRUPACIONES MUSICALES)
    public static final String PHP_COMUNICADO_BUSCADOR = "Buscador";
    public static final String PHP_COMUNICADO_ID = "ID_Comunicado";
    public static final String PHP_COMUNICADO_TITULAR = "Titular_Comunicado";
    public static final String PHP_COMUNICADO_FECHA_PUBLICACION = "Fecha_Publicacion_Comunicado";
    public static final String PHP_COMUNICADO_ENLACE = "Enlace_Comunicado";
    public static final String PHP_COMUNICADO_FOTO = "Foto_Comunicado";
    /**
     * The photo itself and the photo being added use different keys, "Foto_Comunicado" and
     * "Foto_Comunicado_Add".
     */
    public static final String PHP_COMUNICADO_FOTO_ADD = "Foto_Comunicado_Add";
    public static final String PHP_COMUNICADO_TEXTO = "Texto_Comunicado";
    public static final String PHP_COMUNICADO_VIDEO = "Video_Comunicado";
    public static final String PHP_COMUNICADO_VIDEO_TITULO = "Titulo_Video_Comunicado";
    public static final String PHP_COMUNICADO_VIDEO_IMAGEN = "Imagen_Video_Comunicado";
    public static final String PHP_COMUNICADO_ID_VIDEO = "ID_Video_Comunicado";
    public static final String PHP_COMUNICADO_NUMERO_UPDATE = "Numero_Update_Comunicado";
    // CONTACTO (ENVIO DE MENSAJES)
    public static final String PHP_CONTACTO_TIPO = "Tipo_Contacto";
    public static final String PHP_CONTACTO_NOMBRE_REMITENTE = "Nombre_Remitente";
    public static final String PHP_CONTACTO_APELLIDOS_REMITENTE = "Apellidos_Remitente";
    public static final String PHP_CONTACTO_EMAIL_REMITENTE = "Email_Remitente";
    public static final String PHP_CONTACTO_ASUNTO = "Asunto";
    public static final String PHP_CONTACTO_COMENTARIO = "Comentario";
    // DENUNCIA (DENUNCIAS RECIBIDAS SOBRE ALGUNA CUENTA EN LAS REDES SOCIALES O WEBS SOBRE LAS QUE SE DENUNCIA)
    public static final String PHP_DENUNCIA_NOMBRE = "Nombre";
    public static final String PHP_DENUNCIA_TELEFONO = "Telefono";
    public static final String PHP_DENUNCIA_EMAIL = "Email";
    public static final String PHP_DENUNCIA_NOMBRE_EMPRESA = "Nombre_Empresa";    
    public static final String PHP_DENUNCIA_CONTENIDO_DENUNCIADO = "Contenido_Denunciado";   
    public static final String PHP_DENUNCIA_MOTIVO_DENUNCIA = "Motivo_Denuncia";
    public static final String PHP_DENUNCIA_TIPO = "Tipo_Denuncia";
    public static final String PHP_DENUNCIA_URL = "URL_Denunciada";
    // FACEBOOK (DATOS DEL USUARIO DE FACEBOOK)
    public static final String PHP_FACEBOOK_ID = "ID_Facebook";
    public static final String PHP_FACEBOOK_NOMBRE = "Nombre_Facebook";
    public static final String PHP_FACEBOOK_EMAIL = "Email_Facebook";
    public static final String PHP_FACEBOOK_WEB = "Web";
    public static final String PHP_FACEBOOK_HISTORIA = "Historia";
    public static final String PHP_FACEBOOK_USUARIO = "Usuario_Facebook";
    // FECHAS (LAS ACTUACIONES QUE TIENE LA ORQUESTA/AGRUPACION MUSICAL)
    public static final String PHP_FECHAS_ARRAY = "fechas";
    /**
     * "Fecha_ID" and "ID_Fecha" on the next line are two different keys that are easy to swap by
     * mistake.
     */
    public static final String PHP_FECHAS_FECHA_ID = "Fecha_ID";
    public static final String PHP_FECHAS_ID = "ID_Fecha";
    /**
     * The performance's band id is read from "ID_Orquesta", but JAVA_FECHAS_FORMACION_ID is set
     * from PHP_FORMACION_ID, which is "ID_Formacion". A value copied from a reply into an in-app
     * bundle changes key along the way.
     */
    public static final String PHP_FECHAS_FORMACION_ID = "ID_Orquesta";
    public static final String PHP_FECHAS_FORMACION_TIPO = "Tipo";
    public static final String PHP_FECHAS_FORMACION_NOMBRE = "Nombre";
    public static final String PHP_FECHAS_TERRENO_ID = "ID_Tipo_Terreno";
    public static final String PHP_FECHAS_TERRENO_TIPO = "Tipo_Terreno";
    public static final String PHP_FECHAS_DIA_SEMANA = "DiaSemana";
    public static final String PHP_FECHAS_DIA = "Dia";
    public static final String PHP_FECHAS_MES = "Mes";
    public static final String PHP_FECHAS_FECHA = "Fecha";
    /**
     * The range keys "Fecha_Desde" and "Fecha_Hasta" match the ban and video keys of the same
     * name.
     */
    public static final String PHP_FECHAS_FECHA_DESDE = "Fecha_Desde";
    public static final String PHP_FECHAS_FECHA_HASTA = "Fecha_Hasta";
    public static final String PHP_FECHAS_FECHA_LARGA = "Fecha_Larga";
    public static final String PHP_FECHAS_HORA_TARDE = "Hora_Tarde";
    public static final String PHP_FECHAS_HORA_NOCHE = "Hora_Noche";
    public static final String PHP_FECHAS_HORA_VERMU = "Hora_Vermu";
    public static final String PHP_FECHAS_DESCRIPCION = "Descripcion";
    public static final String PHP_FECHAS_COMENTARIO = "Comentario";
    public static final String PHP_FECHAS_LUGAR = "Lugar";
    public static final String PHP_FECHAS_PROVINCIA = "Provincia";
    /**
     * "Latitud" and "Longitud" are also the text of PHP_USUARIO_LATITUD and PHP_USUARIO_LONGITUD.
     */
    public static final String PHP_FECHAS_LATITUD = "Latitud";
    public static final String PHP_FECHAS_LONGITUD = "Longitud";
    public static final String PHP_FECHAS_PRECISION = "Precision";
    /**
     * The key text "TipoUbicacionGPS" does not follow the constant's name, so search by the text
     * when tracing it through replies.
     */
    public static final String PHP_FECHAS_GPS_POR_COORDENADAS = "TipoUbicacionGPS";
    /**
     * "Vermu", "Sesion_Vermu" and "Hora_Vermu" are three distinct keys. Only "Vermu" and
     * "Hora_Vermu" have JAVA_ aliases.
     */
    public static final String PHP_FECHAS_VERMU = "Vermu";
    public static final String PHP_FECHAS_SESION_VERMU = "Sesion_Vermu";
    public static final String PHP_FECHAS_ATRACCIONES = "Atracciones";
    public static final String PHP_FECHAS_BOCATERIA = "Bocateria";
    public static final String PHP_FECHAS_TARDE = "Tarde";
    public static final String PHP_FECHAS_NOCHE = "Noche";
    public static final String PHP_FECHAS_CARPA = "Carpa";
    public static final String PHP_FECHAS_PRIVADA = "Privada";
    public static final String PHP_FECHAS_OCULTA = "Oculta";
    public static final String PHP_FECHAS_SUSPENDIDA = "Suspendida";
    public static final String PHP_FECHAS_APARCAMIENTO = "Aparcamiento";
    public static final String PHP_FECHAS_DISTANCIA = "Distancia";
    /**
     * "RangoDias", "Precision", "Comentario", "Sesion_Vermu" and "Tipo_Terreno" in this group have
     * no JAVA_ counterpart in this class.
     */
    public static final String PHP_FECHAS_RANGO_DIAS = "RangoDias";
    public static final String PHP_FECHAS_ENLACE = "Enlace";
    public static final String PHP_FECHAS_FECHA_MOD = "Fecha_Mod";
    // FORMACIONES (ORQUESTAS Y AGRUPACIONES MUSICALES)
    public static final String PHP_FORMACION_ARRAY = "formaciones";
    /**
     * "Numero_Update" here has the same text as PHP_COMPONENTE_NUMERO_UPDATE.
     */
    public static final String PHP_FORMACION_NUMERO_UPDATE = "Numero_Update";
    public static final String PHP_FORMACION_ID = "ID_Formacion";
    public static final String PHP_FORMACION_NOMBRE = "Nombre_Formacion";
    public static final String PHP_FORMACION_ANO_FUNDACION = "Ano_Fundacion_Formacion";
    public static final String PHP_FORMACION_TIPO = "Tipo_Formacion";
    public static final String PHP_FORMACION_HISTORIA = "Historia_Formacion";
    public static final String PHP_FORMACION_WEB = "Web_Formacion";
    public static final String PHP_FORMACION_EMAIL = "Email_Formacion";
    public static final String PHP_FORMACION_FACEBOOK = "Facebook_Formacion";
    public static final String PHP_FORMACION_INSTAGRAM = "Instagram_Formacion";
    public static final String PHP_FORMACION_TWITTER = "Twitter_Formacion";
    public static final String PHP_FORMACION_VIDEO = "Video_Formacion";
    public static final String PHP_FORMACION_COMPONENTES = "Componentes_Formacion";
    public static final String PHP_FORMACION_PROVINCIA = "Provincia_Formacion";
    /**
     * The four premium-type keys each end in "_Tipo_Premium_Formacion" and all have JAVA_ aliases
     * of the same text.
     */
    public static final String PHP_FORMACION_PREMIUM_TIPO_NOMBRE = "Nombre_Tipo_Premium_Formacion";
    public static final String PHP_FORMACION_PREMIUM_TIPO_COLOR_FONDO = "Color_Fondo_Tipo_Premium_Formacion";
    public static final String PHP_FORMACION_PREMIUM_TIPO_COLOR_FUENTE = "Color_Fuente_Tipo_Premium_Formacion";
    public static final String PHP_FORMACION_PREMIUM_TIPO_COLOR_MARCA_ANDROID = "Color_Marca_Android_Tipo_Premium_Formacion";
    public static final String PHP_FORMACION_URL_TIENDA = "URL_Tienda";
    public static final String PHP_FORMACION_FAVORITA = "Favorita";
    /**
     * The four performance-count keys use lowercase text with underscores, like the _ARRAY keys,
     * not the capitalised style of the other formacion fields.
     */
    public static final String PHP_FORMACION_ACTUACIONES_ESTE_MES = "actuaciones_formacion_este_mes";
    public static final String PHP_FORMACION_ACTUACIONES_MES_ANTERIOR = "actuaciones_formacion_mes_anterior";
    public static final String PHP_FORMACION_ACTUACIONES_ESTE_ANO = "actuaciones_formacion_este_ano";
    public static final String PHP_FORMACION_ACTUACIONES_ANO_ANTERIOR = "actuaciones_formacion_ano_anterior";
    // FICHAJES Y BAJAS (ALTAS Y BAJAS PRODUCIDAS ENTRE COMPONENTES DE LAS ORQUESTAS Y AGRUPACIONES MUSICALES)
    public static final String PHP_FICHAJES_ARRAY = "fichajes";
    /**
     * JAVA_COMPONENTE_FICHAJE_MOVIMIENTO and JAVA_COMPONENTE_FICHAJE_TEMPORADA are defined from
     * these two constants, not from the componente group.
     */
    public static final String PHP_FICHAJE_MOVIMIENTO = "Movimiento";
    public static final String PHP_FICHAJE_TEMPORADA = "Temporada";
    public static final String PHP_FICHAJE_COMENTARIO = "Comentario";
    public static final String PHP_FICHAJE_ADD = "Fichaje_Add";
    public static final String PHP_FICHAJE_BAJA_ADD = "Baja_Add";
    // INSTAGRAM
    public static final String PHP_INSTAGRAM = "Instagram";
    public static final String PHP_INSTAGRAM_USUARIO = "Usuario_Instagram";
    // LUGARES
    public static final String TAG_LUGARES_ARRAY = "lugares";
    // MODO
    public static final String PHP_MODO = "Modo";
    /**
     * PHP_MODO and JAVA_MODO hold the same text but are separate literals rather than an alias, so
     * changing one leaves the other as it was.
     */
    public static final String JAVA_MODO = "Modo";
    // NOTICIAS (NOTICIAS RECIBIDAS POR PARTE DE LAS ORQUESTAS Y AGRUPACIONES MUSICALES)
    public static final String PHP_NOTICIA_ARRAY = "noticias";
    public static final String PHP_NOTICIA_BUSCADOR = "Buscador";
    /**
     * The noticia keys mirror the comunicado keys, each ending in "_Noticia" instead of
     * "_Comunicado". "Buscador" is the exception and has no suffix.
     */
    public static final String PHP_NOTICIA_ID = "ID_Noticia";
    public static final String PHP_NOTICIA_TITULAR = "Titular_Noticia";
    public static final String PHP_NOTICIA_FECHA_PUBLICACION = "Fecha_Publicacion_Noticia";
    public static final String PHP_NOTICIA_ENLACE = "Enlace_Noticia";
    public static final String PHP_NOTICIA_TEXTO = "Texto_Noticia";
    public static final String PHP_NOTICIA_FOTO = "Foto_Noticia";
    public static final String PHP_NOTICIA_FOTO_ADD = "Foto_Noticia_Add";
    public static final String PHP_NOTICIA_TIPO = "Tipo_Noticia";
    public static final String PHP_NOTICIA_VIDEO = "Video_Noticia";
    public static final String PHP_NOTICIA_VIDEO_TITULO = "Titulo_Video_Noticia";
    public static final String PHP_NOTICIA_VIDEO_IMAGEN = "Imagen_Video_Noticia";
    public static final String PHP_NOTICIA_ID_VIDEO = "ID_Video_Noticia";
    public static final String PHP_NOTICIA_NUMERO_UPDATE = "Numero_Update_Noticia";
    // PREFERENCIAS (VERSION DE LA APP)
    public static final String PHP_VERSION_NAME = "Version_Name";
    public static final String PHP_VERSION_CODE = "Version_Code";
    public static final String PHP_VERSION_OS = "Version_OS";
    // RANKING (PUNTUACION DE LAS ORQUESTAS Y AGRUPACIONES MUSICALES)
    public static final String PHP_RANKING_ARRAY = "ranking";
    /**
     * "Ano" and "Mes" have no ranking suffix. "Mes" is also the text of PHP_FECHAS_MES.
     */
    public static final String PHP_RANKING_ANO = "Ano";
    public static final String PHP_RANKING_TIPO = "Tipo_Ranking";
    public static final String PHP_RANKING_MES = "Mes";
    public static final String PHP_RANKING_POSICION = "Posicion";
    public static final String PHP_RANKING_PUNTOS = "Puntos";
    public static final String PHP_RANKING_PORCENTAJE = "Porcentaje";
    public static final String PHP_RANKING_VARIACION = "Variacion";
    // TWITTER
    public static final String PHP_TWITTER = "Twitter";
    /**
     * "Usuario_Twitter" equals PHP_COMPONENTE_TWITTER.
     */
    public static final String PHP_TWITTER_USUARIO = "Usuario_Twitter";
    // USUARIO (PROPIETARIO DEL TELEFONO EN EL QUE SE INSTALA LA APP)    
    public static final String PHP_USUARIO = "Usuario";
    /**
     * PHP_USUARIO and JAVA_USUARIO, and the two "Cuenta_Google" constants below, are independent
     * literals with equal text.
     */
    public static final String JAVA_USUARIO = "Usuario";
    public static final String PHP_USUARIO_TELEFONO = "Telefono";
    public static final String PHP_USUARIO_TELEGRAM = "Telegram";
    public static final String PHP_USUARIO_CUENTA_GOOGLE = "Cuenta_Google";
    public static final String JAVA_USUARIO_CUENTA_GOOGLE = "Cuenta_Google";
    /**
     * "Idioma", "Latitud" and "Longitud" have no user suffix, and the last two coincide with the
     * fechas location keys.
     */
    public static final String PHP_USUARIO_IDIOMA = "Idioma";
    public static final String PHP_USUARIO_LATITUD = "Latitud";
    public static final String PHP_USUARIO_LONGITUD = "Longitud";
    // VIDEOS (VIDEOS DE YOUTUBE)
    public static final String PHP_VIDEOS_ARRAY = "videos";
    public static final String PHP_VIDEO_BUSCADOR = "Buscador";
    /**
     * The video keys that name the uploader end in "_Usuario_Youtube", while "Fecha_Publicacion"
     * and "Titulo_Video" are unsuffixed and shared with other groups.
     */
    public static final String PHP_VIDEO_ID_USUARIO = "ID_Usuario_Youtube";
    public static final String PHP_VIDEO_NOMBRE_USUARIO = "Nombre_Usuario_Youtube";
    public static final String PHP_VIDEO_YOUTUBE_CODIGO = "Cod_Video_Youtube";
    public static final String PHP_VIDEO_YOUTUBE_FECHA = "Fecha_Youtube";
    public static final String PHP_VIDEO_TITULO = "Titulo_Video";
    public static final String PHP_VIDEO_FECHA_PUBLICACION = "Fecha_Publicacion";
    public static final String PHP_VIDEO_FECHA_DESDE = "Fecha_Desde";
    public static final String PHP_VIDEO_FECHA_HASTA = "Fecha_Hasta";
    // YOUTUBE (DATOS DEVUELTOS DESPUES DE HACER UNA BUSQUEDA EN LA API DE YOUTUBE)
    public static final String PHP_YOUTUBE_ARRAY = "youtube";
    /**
     * "Fecha_Publicacion" in this group has the same text as PHP_VIDEO_FECHA_PUBLICACION, and
     * "Canal_Youtube" matches PHP_COMPONENTE_YOUTUBE.
     */
    public static final String PHP_YOUTUBE_BUSQUEDA = "Busqueda";
    public static final String PHP_YOUTUBE_CANAL = "Canal_Youtube";
    public static final String PHP_YOUTUBE_CANAL_ID = "ID_Canal_Youtube";
    public static final String PHP_YOUTUBE_CANAL_TITULO = "Titulo_Canal_Youtube";
    public static final String PHP_YOUTUBE_ID = "ID_Youtube";
    public static final String PHP_YOUTUBE_FECHA_PUBLICACION = "Fecha_Publicacion";
    public static final String PHP_YOUTUBE_TITULO = "Titulo_Youtube";
    public static final String PHP_YOUTUBE_DESCRIPCION = "Descripcion_Youtube";
    public static final String PHP_YOUTUBE_URL_IMAGEN = "Imagen_Youtube";

    // TAGS QUE VIENEN DESDE EL PHP
    public static final String PHP_ID_ANDROID = "ID_Android";
    /**
     * XML_ID_ANDROID and XML_DEVICE_MODEL are defined from these two, so the device id and model
     * are stored locally under the same text as in server traffic.
     */
    public static final String PHP_DEVICE_MODEL = "Device_Model";

    // TAGS PARA EL XML
    public static final String XML_DISPOSITIVO = "Dispositivo";
    public static final String XML_ID_ANDROID = PHP_ID_ANDROID;
    public static final String XML_DEVICE_MODEL = PHP_DEVICE_MODEL;
    
    public static final String XML_PREMIUM = "Premium";
    /**
     * Unlike the other XML names, "PREMIUM_DATE_REQUEST" is all upper case, in the same style as
     * the permission names below.
     */
    public static final String XML_PREMIUM_DATE_REQUEST = "PREMIUM_DATE_REQUEST";

    public static final String XML_VERSIONES = "Versiones";
    public static final String XML_VERSION_NAME = PHP_VERSION_NAME;
    public static final String XML_VERSION_CODE = PHP_VERSION_CODE;
    public static final String XML_VERSION_OS = PHP_VERSION_OS;

    public static final String XML_PREFERENCIAS = "Preferencias";
    public static final String XML_PREFERENCIAS_CODIGO_QR = "Codigo_QR";
    public static final String XML_PREFERENCIAS_USUARIO_EMAIL = "Email_Usuario";
    /**
     * The admin data is stored locally as "Nombre", "Apellidos", "eMail" and "Password", not under
     * the PHP_ADMIN_ keys. Moving values between the store and a request means mapping each key.
     * Note the casing in "eMail".
     */
    public static final String XML_PREFERENCIAS_ADMIN_NOMBRE = "Nombre";
    public static final String XML_PREFERENCIAS_ADMIN_APELLIDOS = "Apellidos";
    public static final String XML_PREFERENCIAS_ADMIN_EMAIL = "eMail";
    public static final String XML_PREFERENCIAS_ADMIN_PASSWORD = "Password";

    public static final String XML_PERMISOS = "Permiso";
    /**
     * Each permission key is exact text, and JAVA_PERMISO_GET_ACCOUNTS through
     * JAVA_PERMISO_POST_NOTIFICATIONS reuse it, so in-app and stored permission flags share the
     * same names.
     */
    public static final String XML_PERMISO_GET_ACCOUNTS = "GET_ACCOUNTS";
    public static final String XML_PERMISO_ACCESS_LOCATION = "ACCESS_LOCATION";
    public static final String XML_PERMISO_READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";
    public static final String XML_PERMISO_READ_MEDIA_IMAGES = "READ_MEDIA_IMAGES";
    public static final String XML_PERMISO_POST_NOTIFICATIONS = "POST_NOTIFICATIONS";
    // FECHA DE LA ULTIMA VEZ QUE LA APP LE PREGUNTO AL USUARIO SI LE DABA PERMISO PARA RECIBIR NOTIFICACIONES
    public static final String XML_PERMISO_POST_NOTIFICATIONS_DATE_REQUEST = "POST_NOTIFICATIONS_DATE_REQUEST";

    // JSON (RESPUESTAS RECIBIDAS POR PARTE DEL SERVIDOR)
    public static final String JSON_SUCCESS = "success"; // INDICA SI LA OPERACION SOLICITADA AL SERVIDOR HA SIDO CON EXITO O NO
    public static final String JSON_MESSAGE = "message"; // OPCIONALMENTE EL SERVIDOR PUEDE DEVOLVER UNA RESPUESTA EN TEXTO PLANO

    // NOTIFY_KEY Y NOTIFY_VALUE SON LOS TAGS USADOS EN LAS NOTIFICACIONES
    public static final String NOTIFY_KEY_COMUNICADO = "comunicado";
    public static final String NOTIFY_KEY_NOTICIA = "noticia";
    public static final String NOTIFY_KEY_INFO_FIESTA = "info_actuacion";
    public static final String NOTIFY_KEY_RANKING = "ranking";
    public static final String NOTIFY_KEY_FORMACION = "formacion";
    public static final String NOTIFY_KEY_FORMACION_COMPONENTES = "componentes_formacion";
    public static final String NOTIFY_KEY_FORMACION_FECHAS = "fechas_formacion";
    public static final String NOTIFY_KEY_FORMACION_VIDEOS = "videos_formacion";
    /**
     * "mapa_fiestas_fecha" is also the literal in JAVA_MAPA_FIESTAS_FECHA. Editing only one of
     * them makes the notification key and the in-app key differ.
     */
    public static final String NOTIFY_KEY_MAPA_FIESTAS = "mapa_fiestas_fecha";
    public static final String NOTIFY_KEY_URL = "url";
    /**
     * "componentes" is the same text as PHP_COMPONENTE_ARRAY.
     */
    public static final String NOTIFY_VALUE_COMPONENTES = "componentes";
    public static final String NOTIFY_VALUE_ORQUESTAS = "orquestas";

    // JAVA (CLAVES USADAS DENTRO DE LA APP)
    public static final String JAVA_AGENCIA_ID = PHP_AGENCIA_ID;
    public static final String JAVA_AGENCIA_NOMBRE = PHP_AGENCIA_NOMBRE;
    public static final String JAVA_AGENCIA_WEB = PHP_AGENCIA_WEB;
    public static final String JAVA_ANUNCIOS_ID_ANUNCIO = PHP_ANUNCIOS_ID_ANUNCIO;
    public static final String JAVA_ANUNCIOS_FECHA = PHP_ANUNCIOS_FECHA;
    /**
     * "Fecha_Formateada" has no server counterpart. JAVA_ANUNCIOS_FECHA on the line above still
     * carries the plain "Fecha" key, so both can sit in one bundle.
     */
    public static final String JAVA_ANUNCIOS_FECHA_FORMATEADA = "Fecha_Formateada";
    public static final String JAVA_ANUNCIOS_NOMBRE = PHP_ANUNCIOS_NOMBRE;
    public static final String JAVA_ANUNCIOS_TIPO_ANUNCIO = PHP_ANUNCIOS_TIPO_ANUNCIO;
    public static final String JAVA_ANUNCIOS_TIPO_TRABAJO = PHP_ANUNCIOS_TIPO_TRABAJO;
    public static final String JAVA_ANUNCIOS_COMENTARIO = PHP_ANUNCIOS_COMENTARIO;
    public static final String JAVA_ANUNCIOS_EMAIL = PHP_ANUNCIOS_EMAIL;
    public static final String JAVA_ANUNCIOS_TELEFONO = PHP_ANUNCIOS_TELEFONO;
    public static final String JAVA_ANUNCIOS_WEB = PHP_ANUNCIOS_WEB;
    public static final String JAVA_ANUNCIOS_ENLACE = PHP_ANUNCIOS_ENLACE;
    public static final String JAVA_ANUNCIOS_VIDEO = PHP_ANUNCIOS_VIDEO;
    public static final String JAVA_ANUNCIOS_VIDEO_TITULO = PHP_ANUNCIOS_VIDEO_TITULO;
    public static final String JAVA_ANUNCIOS_VIDEO_IMAGEN = PHP_ANUNCIOS_VIDEO_IMAGEN;
    public static final String JAVA_ANUNCIOS_VISITAS = PHP_ANUNCIOS_VISITAS;
    public static final String JAVA_BANEO_ID = PHP_BANEO_ID;
    public static final String JAVA_BANEO_ID_ANDROID = PHP_BANEO_ID_ANDROID;
    public static final String JAVA_BANEO_CUENTA_GOOGLE = PHP_BANEO_CUENTA_GOOGLE;
    public static final String JAVA_BANEO_MOTIVO = PHP_BANEO_MOTIVO;
    public static final String JAVA_BANEO_DURANTE = PHP_BANEO_DURANTE;
    public static final String JAVA_BANEO_FECHA_DESDE = PHP_BANEO_FECHA_DESDE;
    public static final String JAVA_COMPONENTE_ID = PHP_COMPONENTE_ID;
    public static final String JAVA_COMPONENTE_FORMACIONES = PHP_COMPONENTE_FORMACIONES;
    public static final String JAVA_COMPONENTE_NOMBRE = PHP_COMPONENTE_NOMBRE;
    public static final String JAVA_COMPONENTE_APELLIDOS = PHP_COMPONENTE_APELLIDOS;
    public static final String JAVA_COMPONENTE_ALIAS = PHP_COMPONENTE_ALIAS;
    public static final String JAVA_COMPONENTE_PUESTO = PHP_COMPONENTE_PUESTO;
    public static final String JAVA_COMPONENTE_ANO_DESDE = PHP_COMPONENTE_ANO_DESDE;
    public static final String JAVA_COMPONENTE_ANO_HASTA = PHP_COMPONENTE_ANO_HASTA;
    public static final String JAVA_COMPONENTE_FICHAJE_MOVIMIENTO = PHP_FICHAJE_MOVIMIENTO;
    public static final String JAVA_COMPONENTE_FICHAJE_TEMPORADA = PHP_FICHAJE_TEMPORADA;
    public static final String JAVA_COMPONENTE_NUMERO_UPDATE = PHP_COMPONENTE_NUMERO_UPDATE;
    public static final String JAVA_COMUNICADO_ID = PHP_COMUNICADO_ID;
    public static final String JAVA_CONTACTO_TIPO = PHP_CONTACTO_TIPO;
    /**
     * The report URL key keeps the server text "URL_Denunciada", while the content description
     * uses the app-only key "Descripcion_Contenido".
     */
    public static final String JAVA_DENUNCIA_URL_DENUNCIADA = PHP_DENUNCIA_URL;
    public static final String JAVA_DENUNCIA_DESCRIPCION_CONTENIDO = "Descripcion_Contenido";
    public static final String JAVA_FECHAS_ARRAY = PHP_FECHAS_ARRAY;
    public static final String JAVA_FECHAS_FECHA_ID = PHP_FECHAS_FECHA_ID;
    public static final String JAVA_FECHAS_ID = PHP_FECHAS_ID;
    /**
     * This alias points at PHP_FORMACION_ID ("ID_Formacion"), not at PHP_FECHAS_FORMACION_ID
     * ("ID_Orquesta"). A value read from a fechas reply is therefore stored in the app under a
     * different key than the one it arrived with.
     */
    public static final String JAVA_FECHAS_FORMACION_ID = PHP_FORMACION_ID;
    public static final String JAVA_FECHAS_FORMACION_TIPO = PHP_FECHAS_FORMACION_TIPO;
    public static final String JAVA_FECHAS_FORMACION_NOMBRE = PHP_FECHAS_FORMACION_NOMBRE;
    public static final String JAVA_FECHAS_TERRENO_ID = PHP_FECHAS_TERRENO_ID;
    public static final String JAVA_FECHAS_DIA_SEMANA = PHP_FECHAS_DIA_SEMANA;
    public static final String JAVA_FECHAS_DIA = PHP_FECHAS_DIA;
    public static final String JAVA_FECHAS_MES = PHP_FECHAS_MES;
    public static final String JAVA_FECHAS_FECHA = PHP_FECHAS_FECHA;
    public static final String JAVA_FECHAS_FECHA_DESDE = PHP_FECHAS_FECHA_DESDE;
    public static final String JAVA_FECHAS_FECHA_HASTA = PHP_FECHAS_FECHA_HASTA;
    public static final String JAVA_FECHAS_FECHA_LARGA = PHP_FECHAS_FECHA_LARGA;
    public static final String JAVA_FECHAS_HORA_TARDE = PHP_FECHAS_HORA_TARDE;
    public static final String JAVA_FECHAS_HORA_NOCHE = PHP_FECHAS_HORA_NOCHE;
    public static final String JAVA_FECHAS_HORA_VERMU = PHP_FECHAS_HORA_VERMU;
    public static final String JAVA_FECHAS_DESCRIPCION = PHP_FECHAS_DESCRIPCION;
    public static final String JAVA_FECHAS_LUGAR = PHP_FECHAS_LUGAR;
    public static final String JAVA_FECHAS_PROVINCIA = PHP_FECHAS_PROVINCIA;
    public static final String JAVA_FECHAS_LATITUD = PHP_FECHAS_LATITUD;
    public static final String JAVA_FECHAS_LONGITUD = PHP_FECHAS_LONGITUD;
    public static final String JAVA_FECHAS_GPS_POR_COORDENADAS = PHP_FECHAS_GPS_POR_COORDENADAS;
    public static final String JAVA_FECHAS_VERMU = PHP_FECHAS_VERMU;
    public static final String JAVA_FECHAS_ATRACCIONES = PHP_FECHAS_ATRACCIONES;
    public static final String JAVA_FECHAS_BOCATERIA = PHP_FECHAS_BOCATERIA;
    public static final String JAVA_FECHAS_TARDE = PHP_FECHAS_TARDE;
    public static final String JAVA_FECHAS_NOCHE = PHP_FECHAS_NOCHE;
    public static final String JAVA_FECHAS_CARPA = PHP_FECHAS_CARPA;
    public static final String JAVA_FECHAS_PRIVADA = PHP_FECHAS_PRIVADA;
    public static final String JAVA_FECHAS_OCULTA = PHP_FECHAS_OCULTA;
    public static final String JAVA_FECHAS_SUSPENDIDA = PHP_FECHAS_SUSPENDIDA;
    public static final String JAVA_FECHAS_APARCAMIENTO = PHP_FECHAS_APARCAMIENTO;
    public static final String JAVA_FECHAS_DISTANCIA = PHP_FECHAS_DISTANCIA;
    public static final String JAVA_FECHAS_ENLACE = PHP_FECHAS_ENLACE;
    /**
     * JAVA_FECHAS_FECHA_MOD ends the fechas aliases. Fechas keys left out of this list cannot be
     * looked up through a JAVA_ name.
     */
    public static final String JAVA_FECHAS_FECHA_MOD = PHP_FECHAS_FECHA_MOD;
    public static final String JAVA_FORMACION_ID = PHP_FORMACION_ID;
    public static final String JAVA_FORMACION_NOMBRE = PHP_FORMACION_NOMBRE;
    public static final String JAVA_FORMACION_ANO_FUNDACION = PHP_FORMACION_ANO_FUNDACION;
    public static final String JAVA_FORMACION_TIPO = PHP_FORMACION_TIPO;
    public static final String JAVA_FORMACION_HISTORIA = PHP_FORMACION_HISTORIA;
    public static final String JAVA_FORMACION_WEB = PHP_FORMACION_WEB;
    public static final String JAVA_FORMACION_EMAIL = PHP_FORMACION_EMAIL;
    public static final String JAVA_FORMACION_FACEBOOK = PHP_FORMACION_FACEBOOK;
    public static final String JAVA_FORMACION_INSTAGRAM = PHP_FORMACION_INSTAGRAM;
    public static final String JAVA_FORMACION_TWITTER = PHP_FORMACION_TWITTER;
    public static final String JAVA_FORMACION_PROVINCIA = PHP_FORMACION_PROVINCIA;
    public static final String JAVA_FORMACION_PREMIUM_TIPO_NOMBRE = PHP_FORMACION_PREMIUM_TIPO_NOMBRE;
    public static final String JAVA_FORMACION_PREMIUM_TIPO_COLOR_FONDO = PHP_FORMACION_PREMIUM_TIPO_COLOR_FONDO;
    public static final String JAVA_FORMACION_PREMIUM_TIPO_COLOR_FUENTE = PHP_FORMACION_PREMIUM_TIPO_COLOR_FUENTE;
    public static final String JAVA_FORMACION_PREMIUM_TIPO_COLOR_MARCA_ANDROID = PHP_FORMACION_PREMIUM_TIPO_COLOR_MARCA_ANDROID;
    public static final String JAVA_NOTICIA_ID = PHP_NOTICIA_ID;
    public static final String JAVA_NOTICIA_TIPO = PHP_NOTICIA_TIPO;
    public static final String JAVA_NOTICIA_TITULAR = PHP_NOTICIA_TITULAR;
    public static final String JAVA_NOTICIA_FECHA_PUBLICACION = PHP_NOTICIA_FECHA_PUBLICACION;
    public static final String JAVA_NOTICIA_ENLACE = PHP_NOTICIA_ENLACE;
    public static final String JAVA_NOTICIA_TEXTO = PHP_NOTICIA_TEXTO;
    public static final String JAVA_NOTICIA_VIDEO = PHP_NOTICIA_VIDEO;
    public static final String JAVA_NOTICIA_FOTO = PHP_NOTICIA_FOTO;
    public static final String JAVA_NOTICIA_NUMERO_UPDATE = PHP_NOTICIA_NUMERO_UPDATE;
    /**
     * "Origen", "suscripcion", "tab" and "url" are used only inside the app. "url" equals
     * NOTIFY_KEY_URL as a separate literal.
     */
    public static final String JAVA_ORIGEN = "Origen";
    public static final String JAVA_RANKING_ANO = PHP_RANKING_ANO;
    public static final String JAVA_RANKING_MES = PHP_RANKING_MES;
    public static final String JAVA_RANKING_TIPO = PHP_RANKING_TIPO;
    public static final String JAVA_RANKING_POSICION = PHP_RANKING_POSICION;
    public static final String JAVA_RANKING_PUNTOS = PHP_RANKING_PUNTOS;
    public static final String JAVA_RANKING_PORCENTAJE = PHP_RANKING_PORCENTAJE;
    public static final String JAVA_RANKING_VARIACION = PHP_RANKING_VARIACION;
    public static final String JAVA_SUSCRIPCION = "suscripcion";
    public static final String JAVA_TAB = "tab";
    public static final String JAVA_URL = "url";
    public static final String JAVA_VIDEO_FECHA_PUBLICACION = PHP_VIDEO_FECHA_PUBLICACION;
    public static final String JAVA_VIDEO_ID_USUARIO = PHP_VIDEO_ID_USUARIO;
    public static final String JAVA_VIDEO_NOMBRE_USUARIO = PHP_VIDEO_NOMBRE_USUARIO;
    public static final String JAVA_VIDEO_TITULO = PHP_VIDEO_TITULO;
    /**
     * JAVA_YOUTUBE_ID and the other JAVA_YOUTUBE_ aliases keep the suffixed YouTube text, while
     * the JAVA_VIDEO_ aliases keep the shorter video text, for example "Fecha_Publicacion" for
     * both publication dates.
     */
    public static final String JAVA_YOUTUBE_ID = PHP_YOUTUBE_ID;
    public static final String JAVA_VIDEO_YOUTUBE_CODIGO = PHP_VIDEO_YOUTUBE_CODIGO;
    public static final String JAVA_VIDEO_YOUTUBE_FECHA = PHP_VIDEO_YOUTUBE_FECHA;
    public static final String JAVA_YOUTUBE_CANAL_ID = PHP_YOUTUBE_CANAL_ID;
    public static final String JAVA_YOUTUBE_TITULO = PHP_YOUTUBE_TITULO;
    public static final String JAVA_YOUTUBE_DESCRIPCION = PHP_YOUTUBE_DESCRIPCION;
    public static final String JAVA_YOUTUBE_CANAL_TITULO = PHP_YOUTUBE_CANAL_TITULO;
    public static final String JAVA_YOUTUBE_FECHA_PUBLICACION = PHP_YOUTUBE_FECHA_PUBLICACION;
    public static final String JAVA_YOUTUBE_URL_IMAGEN = PHP_YOUTUBE_URL_IMAGEN;
    /**
     * Same text as NOTIFY_KEY_MAPA_FIESTAS but defined as its own literal.
     */
    public static final String JAVA_MAPA_FIESTAS_FECHA = "mapa_fiestas_fecha";
    /**
     * The constant name is plural but the key is "Permiso", taken from XML_PERMISOS.
     */
    public static final String JAVA_PERMISO = XML_PERMISOS;
    public static final String JAVA_PERMISO_GET_ACCOUNTS = XML_PERMISO_GET_ACCOUNTS;
    public static final String JAVA_PERMISO_ACCESS_LOCATION = XML_PERMISO_ACCESS_LOCATION;
    public static final String JAVA_PERMISO_READ_EXTERNAL_STORAGE = XML_PERMISO_READ_EXTERNAL_STORAGE;
    public static final String JAVA_PERMISO_READ_MEDIA_IMAGES = XML_PERMISO_READ_MEDIA_IMAGES;
    public static final String JAVA_PERMISO_POST_NOTIFICATIONS = XML_PERMISO_POST_NOTIFICATIONS;

    // CODIGOS DE SUSCRIPCION DE PAGO
    public static final String PRODUCTO_USUARIO_PREMIUM = "usuario_premium";
    
    /**
     * The four plan ids differ only in the month count in the text (1, 3, 6 and 12), which matches
     * MENSUAL, TRIMESTRAL, SEMESTRAL and ANUAL. Each is compared as exact text, so the hyphens and
     * month words are part of the id.
     */
    public static final String PLAN_USUARIO_PREMIUM_MENSUAL = "plan-usuario-premium-1-mes";
    public static final String PLAN_USUARIO_PREMIUM_TRIMESTRAL = "plan-usuario-premium-3-meses";
    public static final String PLAN_USUARIO_PREMIUM_SEMESTRAL = "plan-usuario-premium-6-meses";
    public static final String PLAN_USUARIO_PREMIUM_ANUAL = "plan-usuario-premium-12-meses";
}

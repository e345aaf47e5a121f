/*
 * Collects fixed values shared across the app: on-screen titles for screens, names of publication
 * kinds, edit and add mode flags, integer codes for activity results and permission requests,
 * call-origin markers, contact kinds, musical formation and member categories, and tab keys. Every
 * member is a public static final String or int set from a literal, so each is a compile-time
 * constant that Java copies into the code that reads it. A changed value only reaches callers that
 * are recompiled with it. Strings here are matched by their text, so two constants with the same
 * text cannot be told apart.
 */
package es.melsatia;

/**
 * Declares only static members; the class holds no state and nothing in it needs an instance.
 */
public class Constantes {
    /**
     * Screen titles; each label text in this group differs from every other label, so a title can
     * be matched back to one constant with equals.
     */
    public static final String FRAGMENT_LABEL_AGENCIA = "Agencia";
    public static final String FRAGMENT_LABEL_PREMIUM = "Usuario Premium";
    public static final String FRAGMENT_LABEL_COMPARTIR_UBICACION = "Compartir ubicación";
    public static final String FRAGMENT_LABEL_FAVORITAS = "Favoritas";
    public static final String FRAGMENT_LABEL_AGENDA_PERSONAL = "Mi Agenda";
    public static final String FRAGMENT_LABEL_RESULTADOS_BUSQUEDA = "Resultados Búsqueda";
    public static final String FRAGMENT_LABEL_ANUNCIO_REGISTRAR = "Registrar Anuncio";
    public static final String FRAGMENT_LABEL_ANUNCIO_INFO = "Información Anuncio";
    public static final String FRAGMENT_LABEL_NOTICIA = "Noticia";
    public static final String FRAGMENT_LABEL_ESTADO = "Estado";
    public static final String FRAGMENT_LABEL_FORMACION = "Formación";
    public static final String FRAGMENT_LABEL_RANKINGS = "Rankings";
    public static final String FRAGMENT_LABEL_FIESTAS = "Fiestas";
    public static final String FRAGMENT_LABEL_FIESTAS_BUSCADOR = "Buscador de Fiestas";
    public static final String FRAGMENT_LABEL_FIESTAS_ENVIAR = "Enviar Fiestas";
    public static final String FRAGMENT_LABEL_FIESTA_INFO = "Información Fiesta";
    public static final String FRAGMENT_LABEL_COMPONENTE_INFO = "Componente";
    public static final String FRAGMENT_LABEL_FICHAJES_ENVIAR = "Enviar Fichaje";
    public static final String FRAGMENT_LABEL_REGLAS = "Reglas";
    public static final String FRAGMENT_LABEL_CONTACTO = "Contacto";
    public static final String FRAGMENT_LABEL_DENUNCIAR_IMAGEN = "Denunciar Imagen";
    public static final String FRAGMENT_LABEL_AMPLIAR_IMAGEN = "Ampliar Imagen";
    public static final String FRAGMENT_LABEL_AVISO_LEGAL = "Aviso Legal y Política de Privacidad";
    public static final String FRAGMENT_LABEL_ADMIN = "Administrador";
    public static final String FRAGMENT_LABEL_ADMIN_LOGIN = "Login";
    public static final String FRAGMENT_LABEL_ADMIN_NOTICIA_ADD = "Nueva Noticia";
    public static final String FRAGMENT_LABEL_ADMIN_FIESTA_ADD = "Añadir Fiesta";
    public static final String FRAGMENT_LABEL_ADMIN_FIESTA_EDIT = "Editar/Eliminar Fiesta";
    public static final String FRAGMENT_LABEL_ADMIN_COMPONENTE_ADD = "Añadir Componente";
    public static final String FRAGMENT_LABEL_ADMIN_COMPONENTE_EDIT = "Modificar Componente";
    public static final String FRAGMENT_LABEL_ADMIN_COMPONENTE_DESVINCULAR = "Desvincular Componente";
    public static final String FRAGMENT_LABEL_ADMIN_FICHAJE_ADD = "Añadir Fichaje";
    public static final String FRAGMENT_LABEL_ADMIN_FICHAJE_EDIT = "Editar/Eliminar Fichaje";
    public static final String FRAGMENT_LABEL_ADMIN_FORMACION_EDIT = "Editar Datos Formación";
    public static final String FRAGMENT_LABEL_REGISTRAR_FORMACION = "Registrar Formación";
    public static final String FRAGMENT_LABEL_ADMIN_VIDEO_ADD = "Añadir Vídeo";
    public static final String FRAGMENT_LABEL_ADMIN_VIDEO_EDIT = "Eliminar Vídeo";
    public static final String FRAGMENT_LABEL_ADMIN_VIDEO_BUSCAR = "Buscar Vídeo";
    public static final String FRAGMENT_LABEL_ADMIN_CAMBIAR_CLAVE = "Cambiar Contraseña";
    public static final String FRAGMENT_LABEL_ADMIN_MAPA_BUSCAR = "Buscar en el mapa";

    /**
     * Publication kinds; ESTADO and NOTICIA have the same text as FRAGMENT_LABEL_ESTADO and
     * FRAGMENT_LABEL_NOTICIA, so equals cannot tell a publication kind from the screen title of
     * the same name.
     */
    public static final String TIPO_PUBLICACION_ESTADO = "Estado";
    public static final String TIPO_PUBLICACION_COMUNICADO = "Comunicado";
    public static final String TIPO_PUBLICACION_NOTICIA = "Noticia";

    /**
     * Two distinct mode values; a mode that comes back through a Bundle or is parsed from text
     * arrives as a different String object, so test it with equals rather than ==.
     */
    public static final String MODO_EDIT = "Edit";
    public static final String MODO_ADD = "Add";

    // Request Codes.
    public static final int REQUEST_CODE_CUENTA_FAVORITAS = 30;
    /**
     * Request codes here are 30, 40, 50, 60 and 80, and no value in this group repeats.
     */
    public static final int REQUEST_CODE_CUENTA_AGENDA_PERSONAL = 40;
    public static final int REQUEST_CODE_SELECT_IMAGE = 50;
    public static final int REQUEST_CODE_ADD_ITEM = 60;
    public static final int REQUEST_CODE_UPDATE_APP = 80;
    /**
     * SOLICITUD_PERMISO_NOTIFICACIONES uses 70, which falls between the request codes 60 and 80
     * and equals no other code in this class. A single switch over request and permission codes
     * therefore never matches two cases.
     */
    public static final int SOLICITUD_PERMISO_NOTIFICACIONES = 70;

    // Solicitudes de permiso.
    public static final int SOLICITUD_PERMISO_LOCALIZACION = 10;
    /**
     * Permission codes 10 and 20 lie below the smallest request code, 30, so both families can
     * share one result handler without overlap.
     */
    public static final int SOLICITUD_PERMISO_ALMACENAMIENTO = 20;

    // Origen de la llamada.
    public static final int ORIGEN_MAIN_ACTIVITY = 1;
    public static final int ORIGEN_ADMIN_LOGIN = 2;

    // Prioridad para las nuevas versiones de la app.
    public final static int HIGH_PRIORITY_UPDATE = 5;

    // Tipo de contacto.
    public static final String TIPO_CONTACTO_NORMAL = "Normal";
    public static final String TIPO_CONTACTO_ADMIN = "Registro Admin";

    // Formaciones musicales
    public static final String TIPO_FORMACION = "Tipo Formación";
    public static final String TIPO_FORMACION_TODOS = "";
    /**
     * Formation kinds carry accented text such as "Dúo", "Trío" and "Disco Móvil", so a value
     * matched against server or user text must keep the same accents, spacing and case.
     */
    public static final String TIPO_FORMACION_ORQUESTA = "Orquesta";
    public static final String TIPO_FORMACION_GRUPO = "Grupo";
    public static final String TIPO_FORMACION_DUO = "Dúo";
    public static final String TIPO_FORMACION_TRIO = "Trío";
    public static final String TIPO_FORMACION_CHARANGA = "Charanga";
    public static final String TIPO_FORMACION_ARTISTA = "Artista";
    public static final String TIPO_FORMACION_SOLISTA = "Solista";
    public static final String TIPO_FORMACION_DISCO_MOVIL = "Disco Móvil";

    // Tipos de componentes.
    public static final String TIPO_COMPONENTE_ARREGLISTA = "Arreglista";
    /**
     * Member categories hold the exact display text with accents and spaces; a value from
     * elsewhere matches only if every character, including case, is the same.
     */
    public static final String TIPO_COMPONENTE_ACORDEONISTA = "Acordeonista";
    public static final String TIPO_COMPONENTE_BAILARIN_MASCULINO = "Bailarín masculino";
    public static final String TIPO_COMPONENTE_BAILARINA_FEMENINA = "Bailarina femenina";
    public static final String TIPO_COMPONENTE_BAJISTA = "Bajista";
    public static final String TIPO_COMPONENTE_BATERIA = "Bateria";
    public static final String TIPO_COMPONENTE_BOMBARDINISTA = "Bombardinista";
    public static final String TIPO_COMPONENTE_CANTANTE_FEMENINA = "Cantante femenina";
    public static final String TIPO_COMPONENTE_CANTANTE_MASCULINO = "Cantante masculino";
    public static final String TIPO_COMPONENTE_CONDUCTOR = "Conductor";
    public static final String TIPO_COMPONENTE_DEEJAY = "Deejay";
    public static final String TIPO_COMPONENTE_GAITEIRO = "Gaiteiro";
    public static final String TIPO_COMPONENTE_GUITARRISTA = "Guitarrista";
    public static final String TIPO_COMPONENTE_MONTADOR = "Montador";
    public static final String TIPO_COMPONENTE_PERCUSIONISTA = "Percusionista";
    public static final String TIPO_COMPONENTE_SAXOFONISTA = "Saxofonista";
    public static final String TIPO_COMPONENTE_TECLISTA = "Teclista";
    public static final String TIPO_COMPONENTE_TECNICO_ILUMINACION = "Técnico de iluminación";
    public static final String TIPO_COMPONENTE_TECNICO_SONIDO = "Técnico de sonido";
    public static final String TIPO_COMPONENTE_TROMBONISTA = "Trombonista";
    public static final String TIPO_COMPONENTE_TROMPETISTA = "Trompetista";
    public static final String TIPO_COMPONENTE_TROMPISTA = "Trompista";
    public static final String TIPO_COMPONENTE_TUBISTA = "Tubista";

    // Tabs (componentes, fechas y vídeos)
    public static final String TAB_COMPONENTES = "componentes";
    /**
     * Tab keys are lowercase, unaccented single words, unlike the display labels above, so a tab
     * key and a label text never compare equal.
     */
    public static final String TAB_FECHAS = "fechas";
    public static final String TAB_VIDEOS = "videos";
}

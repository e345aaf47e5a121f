-- Seed data of the backend replacement: a small coherent world. Dates are relative to the day the server starts,
-- so upcoming and past lists both fill. Explicit ids keep the references readable; the server moves every
-- identity past the highest id after the seeds have run.

-- ---------------------------------------------------------------------------------------------------------------
-- App
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO parametros (ID, Valor, Descripcion) VALUES
    (1, '3000', 'Tiempo de publicidad antes de mostrar una lista (ms)'),
    (2, '0', 'Mostrar el botón Continuar tras la publicidad (0/1)'),
    (4, '50', 'Última versión operativa (Version_Code mínimo)'),
    (5, '0', 'Mostrar anuncios intersticiales (0/1)'),
    (6, 'market://details?id=es.melsatia', 'URL de actualización'),
    (12, '1', 'Mostrar los datos del usuario en el código QR (0/1)'),
    (13, '1', 'Mostrar el apartado Generador QR (0/1)');

INSERT INTO versiones_app (App, Version_Code, Version_Name, Fecha_Publicacion) VALUES
    ('apk', 54, '3.3.1', DATEADD(DAY, -200, LOCALTIMESTAMP)),
    ('apk', 55, '3.3.2', DATEADD(DAY, -120, LOCALTIMESTAMP)),
    ('apk', 56, '3.3.3', DATEADD(DAY, -30, LOCALTIMESTAMP));

-- A ban of a device that no real device has, so that getBaneo can be tried by hand. Normal devices are not banned.
INSERT INTO baneos (ID_Baneo, ID_Android, Cuenta_Google, Durante, Motivo, Fecha_Desde, Fecha_Alta) VALUES
    (1, 'dispositivo-baneado-0001', 'cuenta.baneada@example.com', 48,
     'Envío repetido de fiestas falsas a través del formulario.', NULL, DATEADD(HOUR, -2, LOCALTIMESTAMP));

INSERT INTO textos_app (Clave, Texto) VALUES
    ('reglas_anuncios', 'Normas para publicar un anuncio:

1. Solo se admiten anuncios de trabajo en orquestas, grupos y demás formaciones musicales.
2. Indica con claridad si buscas o si ofreces trabajo, y el puesto.
3. Escribe un correo electrónico válido: es el medio de contacto del anuncio.
4. No se admiten anuncios con contenido ofensivo, publicidad ajena o datos de terceros.
5. Guarda la contraseña: la necesitarás para cancelar el anuncio.
6. Los anuncios se retiran a los 60 días de su publicación.');

-- ---------------------------------------------------------------------------------------------------------------
-- Formaciones, agencias
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO tipos_premium (ID_Tipo_Premium, Nombre_Tipo_Premium_Formacion, Color_Fuente_Tipo_Premium_Formacion,
                           Color_Fondo_Tipo_Premium_Formacion, Color_Marca_Android_Tipo_Premium_Formacion) VALUES
    (1, 'Oro', '#000000', '#FFD700', '45'),
    (2, 'Plata', '#000000', '#C0C0C0', '210');

INSERT INTO agencias (ID_Agencia, Nombre_Agencia, Telefono_Agencia, Movil_Agencia, Email_Agencia, Web_Agencia,
                      Direccion_Agencia, CP_Agencia, Poblacion_Agencia, Provincia_Agencia) VALUES
    (2, 'Producciones Atlántico', '986000111', '600000111', 'info@produccionesatlantico.example',
     'www.produccionesatlantico.example', 'Rúa do Porto, 12, 1º', '36202', 'Vigo', 'Pontevedra'),
    (3, 'Espectáculos Meseta', '983000222', NULL, 'contratacion@espectaculosmeseta.example',
     'www.espectaculosmeseta.example', 'Calle Mayor, 8', '47001', 'Valladolid', 'Valladolid');

INSERT INTO formaciones (ID_Formacion, Tipo_Formacion, Nombre_Formacion, Provincia_Formacion, Email_Formacion,
                         Web_Formacion, ID_Facebook, Usuario_Facebook, Nombre_Facebook, Instagram, Twitter,
                         Ano_Fundacion_Formacion, Historia_Formacion, ID_Agencia, ID_Tipo_Premium, Numero_Update) VALUES
    (1, 'Orquesta', 'Estrella del Norte', 'Pontevedra', 'contacto@estrelladelnorte.example', 'www.estrelladelnorte.example',
     '100000000000001', 'estrelladelnorte', 'Orquesta Estrella del Norte', 'estrelladelnorte', 'estrellanorte', 1998,
     'Nacida en las Rías Baixas en 1998, la orquesta Estrella del Norte recorre cada verano las fiestas de Galicia y Asturias con un espectáculo de luz y sonido propio.',
     2, 1, 2),
    (2, 'Orquesta', 'Mar de Fondo', 'A Coruña', 'info@mardefondo.example', 'www.mardefondo.example',
     'mardefondo', 'mardefondo', 'Orquesta Mar de Fondo', 'mardefondo.orquesta', NULL, 2005,
     'Mar de Fondo mezcla pop, verbena y música tradicional gallega. Más de cien actuaciones por temporada.',
     2, 2, 1),
    (3, 'Orquesta', 'Gran Vía Show', 'Madrid', 'booking@granviashow.example', 'www.granviashow.example',
     NULL, NULL, NULL, 'granviashow', 'granviashow', 2011,
     'Espectáculo de gran formato con cuerpo de baile y musicales de siempre.', 3, NULL, 0),
    (4, 'Grupo', 'Los Faros', 'Asturias', 'losfaros@example.com', NULL, NULL, NULL, NULL, 'losfaros.grupo', NULL, 2015,
     'Grupo de versiones de rock y pop nacido en Llanes.', 1, NULL, 0),
    (5, 'Trío', 'Trío Brisa', 'Lugo', 'triobrisa@example.com', NULL, NULL, NULL, NULL, NULL, NULL, 2019,
     'Tres músicos lucenses para bodas, verbenas y fiestas pequeñas.', NULL, NULL, 0),
    (6, 'Dúo', 'Dúo Alborada', 'Ourense', 'alborada@example.com', NULL, NULL, NULL, NULL, NULL, NULL, 2017,
     NULL, NULL, NULL, 0),
    (7, 'Solista', 'Nerea Castro', 'Pontevedra', 'nerea@example.com', 'www.nereacastro.example', NULL, NULL, NULL,
     'nereacastro.musica', 'nereacastro', 2020, 'Cantante solista de copla y canción española.', NULL, NULL, 0),
    (8, 'Charanga', 'El Zapato', 'Navarra', 'elzapato@example.com', NULL, NULL, NULL, NULL, 'charangaelzapato', NULL, 2008,
     'Charanga pamplonesa de fiestas y pasacalles.', NULL, NULL, 0),
    (9, 'Disco Móvil', 'Láser', 'León', 'laser@example.com', NULL, NULL, NULL, NULL, NULL, NULL, 2001,
     'Discoteca móvil con espectáculo de luces para verbenas.', 3, NULL, 0);

-- ---------------------------------------------------------------------------------------------------------------
-- Componentes, membership, fichajes
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO componentes (ID_Componente, Nombre_Componente, Apellidos_Componente, Alias_Componente, Puesto_Componente,
                         Lugar_Componente, Fecha_Nacimiento_Componente, Mostrar_Edad_Componente, Web_Componente,
                         Usuario_Facebook, Usuario_Instagram, Usuario_Twitter, Canal_Youtube, Biografia_Componente,
                         Numero_Update) VALUES
    (1, 'Lucía', 'Otero Vidal', 'Lu', 'Cantante femenina', 'Vilagarcía de Arousa', DATEADD(YEAR, -29, CURRENT_DATE), 1,
     NULL, 'lucia.otero', 'lu.otero.canta', NULL, '@luoterocanta', 'Voz principal de Estrella del Norte desde 2017.', 1),
    (2, 'Martín', 'Rial Souto', NULL, 'Cantante masculino', 'Cambados', DATE '1988-03-14', 1, NULL, NULL, 'martinrial',
     'martinrial', NULL, 'Empezó en Mar de Fondo y hoy es voz de Estrella del Norte.', 0),
    (3, 'Andrea', 'Castro Pazos', NULL, 'Bailarina femenina', 'Pontevedra', DATE '1996-07-02', 0, NULL, NULL, NULL,
     NULL, NULL, NULL, 0),
    (4, 'Brais', 'Fernández Lago', NULL, 'Guitarrista', 'Vigo', DATE '1990-11-21', 1, 'www.braisguitarra.example', NULL,
     NULL, NULL, 'q3VtR8xLm2A', 'Guitarrista de sesión y profesor.', 0),
    (5, 'Iago', 'Domínguez Rey', NULL, 'Bateria', 'Marín', DATE '1994-01-30', 1, NULL, NULL, NULL, NULL, NULL, NULL, 0),
    (6, 'Sara', 'Pereira Núñez', NULL, 'Cantante femenina', 'A Coruña', DATE '1992-05-09', 1, NULL, 'sara.pereira.voz',
     'sarapereira', NULL, NULL, 'Voz de Mar de Fondo.', 2),
    (7, 'Xoán', 'Vázquez Iglesias', 'Xoanciño', 'Cantante masculino', 'Carballo', DATE '1985-09-17', 1, NULL, NULL,
     NULL, 'xoancino', NULL, NULL, 0),
    (8, 'Noelia', 'Míguez Boo', NULL, 'Teclista', 'Betanzos', DATE '1993-12-04', 0, NULL, NULL, NULL, NULL, NULL, NULL, 0),
    (9, 'Diego', 'Sanmartín Lois', NULL, 'Trompetista', 'Ferrol', DATE '1997-04-25', 1, NULL, NULL, NULL, NULL, NULL,
     NULL, 0),
    (10, 'Carmen', 'Ruiz Ortega', NULL, 'Cantante femenina', 'Madrid', DATE '1989-08-12', 1, NULL, NULL, 'carmenruiz',
     NULL, NULL, NULL, 0),
    (11, 'Javier', 'Muñoz Gil', NULL, 'Bajista', 'Getafe', DATE '1983-02-18', 1, NULL, NULL, NULL, NULL, NULL, NULL, 0),
    (12, 'Álvaro', 'Peña Serrano', NULL, 'Técnico de sonido', 'Alcalá de Henares', NULL, 0, NULL, NULL, NULL, NULL,
     NULL, NULL, 0),
    (13, 'Pablo', 'Menéndez Álvarez', NULL, 'Cantante masculino', 'Llanes', DATE '1991-06-06', 1, NULL, NULL,
     'pablomenendez', NULL, NULL, 'Voz y guitarra rítmica de Los Faros.', 0),
    (14, 'Ana', 'García Suárez', NULL, 'Guitarrista', 'Gijón', DATE '1995-10-10', 1, NULL, NULL, NULL, NULL, NULL, NULL, 0),
    (15, 'Rubén', 'Fernández Cueto', NULL, 'Bateria', 'Oviedo', DATE '1990-03-03', 1, NULL, NULL, NULL, NULL, NULL, NULL, 0),
    (16, 'Marta', 'López Río', NULL, 'Cantante femenina', 'Lugo', DATE '1998-01-15', 1, NULL, NULL, NULL, NULL, NULL,
     NULL, 0),
    (17, 'Óscar', 'Teijeiro Mato', NULL, 'Teclista', 'Sarria', DATE '1987-07-27', 1, NULL, NULL, NULL, NULL, NULL, NULL, 0),
    (18, 'Nuria', 'Baamonde Pardo', NULL, 'Saxofonista', 'Vilalba', DATE '1993-09-09', 0, NULL, NULL, NULL, NULL, NULL,
     NULL, 0),
    (19, 'Iria', 'Gómez Feijoo', NULL, 'Cantante femenina', 'Ourense', DATE '1994-04-04', 1, NULL, NULL, 'iriagomez',
     NULL, NULL, NULL, 0),
    (20, 'Manuel', 'Rodríguez Doval', 'Lolo', 'Acordeonista', 'Celanova', DATE '1979-11-11', 1, NULL, NULL, NULL, NULL,
     NULL, NULL, 0),
    (21, 'Nerea', 'Castro Mouriño', NULL, 'Cantante femenina', 'Redondela', DATE '2000-02-22', 1,
     'www.nereacastro.example', NULL, 'nereacastro.musica', 'nereacastro', NULL, NULL, 0),
    (22, 'Íñigo', 'Etxeberria Goñi', NULL, 'Trompetista', 'Pamplona', DATE '1986-07-07', 1, NULL, NULL, NULL, NULL, NULL,
     NULL, 0),
    (23, 'Mikel', 'Arana Sáez', 'Txiki', 'Tubista', 'Burlada', DATE '1999-12-12', 1, NULL, NULL, NULL, NULL, NULL, NULL, 0),
    (24, 'Roberto', 'Díez Prieto', NULL, 'Deejay', 'León', DATE '1984-05-05', 1, NULL, NULL, NULL, NULL, NULL, NULL, 0),
    (25, 'Begoña', 'Souto Carballo', NULL, 'Cantante femenina', 'Santiago de Compostela', DATE '1982-08-30', 1, NULL,
     NULL, 'begosouto', NULL, NULL, 'Quince años de escenarios gallegos.', 1),
    (26, 'Tomás', 'Ferreiro Lamas', NULL, 'Gaiteiro', 'Lalín', DATEADD(YEAR, -41, CURRENT_DATE), 1, NULL, NULL, NULL,
     NULL, NULL, NULL, 0);

-- Current members (Ano_hasta NULL) and past memberships.
INSERT INTO componentes_formaciones (ID_Componente, ID_Formacion, Tipo_Formacion_Externa, Nombre_Formacion_Externa,
                                     Puesto_Componente, Ano_desde, Ano_hasta) VALUES
    (1, 1, NULL, NULL, 'Cantante femenina', 2017, NULL),
    (2, 1, NULL, NULL, 'Cantante masculino', 2020, NULL),
    (3, 1, NULL, NULL, 'Bailarina femenina', 2021, NULL),
    (4, 1, NULL, NULL, 'Guitarrista', 0, NULL),
    (5, 1, NULL, NULL, 'Bateria', YEAR(CURRENT_DATE), NULL),
    (6, 2, NULL, NULL, 'Cantante femenina', 2016, NULL),
    (7, 2, NULL, NULL, 'Cantante masculino', 2018, NULL),
    (8, 2, NULL, NULL, 'Teclista', 2019, NULL),
    (9, 2, NULL, NULL, 'Trompetista', YEAR(CURRENT_DATE), NULL),
    (10, 3, NULL, NULL, 'Cantante femenina', 2012, NULL),
    (11, 3, NULL, NULL, 'Bajista', 2011, NULL),
    (12, 3, NULL, NULL, 'Técnico de sonido', 2014, NULL),
    (13, 4, NULL, NULL, 'Cantante masculino', 2015, NULL),
    (14, 4, NULL, NULL, 'Guitarrista', 2015, NULL),
    (15, 4, NULL, NULL, 'Bateria', YEAR(CURRENT_DATE), NULL),
    (16, 5, NULL, NULL, 'Cantante femenina', 2019, NULL),
    (17, 5, NULL, NULL, 'Teclista', 2019, NULL),
    (18, 5, NULL, NULL, 'Saxofonista', 2022, NULL),
    (19, 6, NULL, NULL, 'Cantante femenina', 2017, NULL),
    (20, 6, NULL, NULL, 'Acordeonista', 2017, NULL),
    (21, 7, NULL, NULL, 'Cantante femenina', 2020, NULL),
    (22, 8, NULL, NULL, 'Trompetista', 2008, NULL),
    (23, 8, NULL, NULL, 'Tubista', YEAR(CURRENT_DATE), NULL),
    (24, 9, NULL, NULL, 'Deejay', 2001, NULL),
    (1, 6, NULL, NULL, 'Cantante femenina', 2014, 2016),
    (2, 2, NULL, NULL, 'Cantante masculino', 2014, 2019),
    (7, NULL, 'Grupo', 'Brétema', 'Cantante masculino', 2012, 2017),
    (25, 2, NULL, NULL, 'Cantante femenina', 2016, YEAR(CURRENT_DATE)),
    (25, NULL, 'Orquesta', 'Compostela Swing', 'Cantante femenina', 2010, 2015),
    (26, 1, NULL, NULL, 'Gaiteiro', 2018, YEAR(CURRENT_DATE)),
    (9, 8, NULL, NULL, 'Trompetista', 2019, YEAR(CURRENT_DATE) - 1);

-- Signings of the current season (the year) and of the previous one.
INSERT INTO fichajes (ID_Formacion, ID_Componente, Nombre_Componente, Puesto_Componente, Movimiento, Temporada,
                      Fecha_Alta) VALUES
    (1, 5, 'Iago Domínguez Rey', 'Bateria', 'Alta', CAST(YEAR(CURRENT_DATE) AS VARCHAR), DATEADD(DAY, -20, LOCALTIMESTAMP)),
    (1, 26, 'Tomás Ferreiro Lamas', 'Gaiteiro', 'Baja', CAST(YEAR(CURRENT_DATE) AS VARCHAR), DATEADD(DAY, -18, LOCALTIMESTAMP)),
    (2, 9, 'Diego Sanmartín Lois', 'Trompetista', 'Alta', CAST(YEAR(CURRENT_DATE) AS VARCHAR), DATEADD(DAY, -15, LOCALTIMESTAMP)),
    (2, 25, 'Begoña Souto Carballo', 'Cantante femenina', 'Baja', CAST(YEAR(CURRENT_DATE) AS VARCHAR), DATEADD(DAY, -12, LOCALTIMESTAMP)),
    (3, NULL, 'Laura Méndez Torres', 'Bailarina femenina', 'Baja', CAST(YEAR(CURRENT_DATE) AS VARCHAR), DATEADD(DAY, -10, LOCALTIMESTAMP)),
    (4, 15, 'Rubén Fernández Cueto', 'Bateria', 'Alta', CAST(YEAR(CURRENT_DATE) AS VARCHAR), DATEADD(DAY, -7, LOCALTIMESTAMP)),
    (8, 23, 'Mikel Arana Sáez', 'Tubista', 'Alta', CAST(YEAR(CURRENT_DATE) AS VARCHAR), DATEADD(DAY, -5, LOCALTIMESTAMP)),
    (8, 9, 'Diego Sanmartín Lois', 'Trompetista', 'Baja', CAST(YEAR(CURRENT_DATE) AS VARCHAR), DATEADD(DAY, -16, LOCALTIMESTAMP)),
    (5, 18, 'Nuria Baamonde Pardo', 'Saxofonista', 'Alta', CAST(YEAR(CURRENT_DATE) - 1 AS VARCHAR), DATEADD(DAY, -380, LOCALTIMESTAMP)),
    (1, 3, 'Andrea Castro Pazos', 'Bailarina femenina', 'Alta', CAST(YEAR(CURRENT_DATE) - 1 AS VARCHAR), DATEADD(DAY, -400, LOCALTIMESTAMP));

-- ---------------------------------------------------------------------------------------------------------------
-- Places and fiestas
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO lugares (ID_Lugar, Lugar, Provincia, Latitud, Longitud, TipoUbicacionGPS) VALUES
    (1, 'Sanxenxo', 'Pontevedra', 42.399600, -8.807000, 1),
    (2, 'Cangas', 'Pontevedra', 42.264400, -8.783300, 1),
    (3, 'Lalín', 'Pontevedra', 42.661000, -8.113000, 2),
    (4, 'Betanzos', 'A Coruña', 43.280000, -8.213000, 1),
    (5, 'Carballo', 'A Coruña', 43.213000, -8.691000, 1),
    (6, 'Ribeira', 'A Coruña', 42.554000, -8.991000, 1),
    (7, 'Monforte de Lemos', 'Lugo', 42.522000, -7.514000, 1),
    (8, 'Viveiro', 'Lugo', 43.662000, -7.595000, 1),
    (9, 'Verín', 'Ourense', 41.941000, -7.436000, 1),
    (10, 'O Carballiño', 'Ourense', 42.431000, -8.077000, 1),
    (11, 'Llanes', 'Asturias', 43.420000, -4.756000, 1),
    (12, 'Cangas del Narcea', 'Asturias', 43.177000, -6.549000, 1),
    (13, 'Ponferrada', 'León', 42.546000, -6.596000, 1),
    (14, 'Astorga', 'León', 42.459000, -6.056000, 1),
    (15, 'Pamplona', 'Navarra', 42.812500, -1.645800, 1),
    (16, 'Tudela', 'Navarra', 42.061700, -1.604400, 1),
    (17, 'Aranjuez', 'Madrid', 40.031800, -3.603500, 1),
    (18, 'Santiso', 'Lugo', NULL, NULL, 0);

-- v: id, formación, days from today, place, vermú/tarde/noche hours (NULL = slot off), terrain, extras, flags,
-- description, hours since it was added.
INSERT INTO fechas (ID_Fecha, ID_Formacion, Fecha, Lugar, Provincia, Latitud, Longitud, TipoUbicacionGPS,
                    Vermu, Hora_Vermu, Tarde, Hora_Tarde, Noche, Hora_Noche, ID_Tipo_Terreno, Carpa, Aparcamiento,
                    Bocateria, Atracciones, Oculta, Suspendida, Privada, Descripcion, Fecha_Alta, Fecha_Mod)
SELECT v.id, v.formacion, DATEADD(DAY, v.dias, CURRENT_DATE), l.Lugar, l.Provincia, l.Latitud, l.Longitud,
       l.TipoUbicacionGPS,
       CASE WHEN v.vermu IS NULL THEN 0 ELSE 1 END, v.vermu,
       CASE WHEN v.tarde IS NULL THEN 0 ELSE 1 END, v.tarde,
       CASE WHEN v.noche IS NULL THEN 0 ELSE 1 END, v.noche,
       v.terreno, v.carpa, v.aparcamiento, v.bocateria, v.atracciones, v.oculta, v.suspendida, v.privada,
       v.descripcion, DATEADD(HOUR, -v.horas_alta, LOCALTIMESTAMP), DATEADD(HOUR, -v.horas_alta, LOCALTIMESTAMP)
FROM (VALUES
    (1, 1, 0, 1, '13:30', NULL, '23:45', 2, 1, 1, 1, 1, 0, 0, 0, 'Fiestas del Carmen. Verbena en el paseo marítimo.', 300),
    (2, 2, 0, 4, NULL, NULL, '0:30', 2, 0, 1, 1, 0, 0, 0, 0, 'Fiestas de San Roque.', 250),
    (3, 5, 0, 7, NULL, '19:00', NULL, 3, 1, 0, 1, 0, 0, 0, 0, NULL, 240),
    (4, 1, 1, 2, NULL, NULL, '23:30', 2, 0, 1, 1, 1, 0, 0, 0, 'Festas do Cristo.', 200),
    (5, 3, 1, 17, NULL, NULL, '22:30', 2, 0, 1, 1, 1, 0, 0, 0, 'Fiestas del Motín.', 190),
    (6, 4, 2, 11, NULL, NULL, '23:00', 5, 1, 1, 1, 0, 0, 0, 0, 'Fiesta de la Magdalena.', 180),
    (7, 2, 2, 5, '13:00', NULL, '0:00', 2, 1, 1, 1, 1, 0, 0, 0, NULL, 170),
    (8, 6, 3, 9, NULL, '18:30', NULL, 6, 0, 1, 0, 0, 0, 0, 0, 'Festa da Cachena.', 160),
    (9, 8, 3, 15, '12:00', '18:00', NULL, 2, 0, 0, 1, 0, 0, 0, 0, 'Pasacalles por el Casco Viejo.', 150),
    (10, 9, 4, 13, NULL, NULL, '23:59', 2, 0, 1, 1, 0, 0, 0, 0, NULL, 140),
    (11, 7, 5, 10, NULL, '20:00', NULL, 3, 1, 1, 0, 0, 0, 0, 1, 'Actuación privada en una boda.', 130),
    (12, 1, 6, 6, NULL, NULL, '23:30', 2, 0, 1, 1, 1, 0, 0, 0, 'Fiestas de la Dorna.', 120),
    (13, 2, 7, 8, NULL, NULL, '0:15', 2, 0, 1, 1, 1, 0, 0, 0, 'Semana Grande.', 110),
    (14, 3, 9, 17, NULL, NULL, '22:00', 2, 0, 1, 1, 1, 0, 1, 0, 'Suspendida por la previsión de lluvia.', 100),
    (15, 5, 10, 18, NULL, '18:00', NULL, 5, 0, 1, 0, 0, 0, 0, 0, 'Festa parroquial.', 90),
    (16, 4, 12, 12, NULL, NULL, '23:00', 2, 1, 1, 1, 0, 0, 0, 0, NULL, 80),
    (17, 1, 14, 3, '13:00', NULL, '23:30', 2, 0, 1, 1, 1, 0, 0, 0, 'Fiestas del Cocido.', 70),
    (18, 8, 15, 16, '12:30', NULL, NULL, 2, 0, 0, 1, 0, 0, 0, 0, NULL, 60),
    (19, 2, 20, 1, NULL, NULL, '23:45', 2, 0, 1, 1, 1, 1, 0, 0, 'Pendiente de confirmar.', 50),
    (20, 9, 25, 14, NULL, NULL, '0:00', 2, 0, 1, 1, 0, 0, 0, 0, NULL, 40),
    (21, 6, 30, 10, NULL, '19:30', NULL, 3, 0, 0, 0, 0, 0, 0, 0, NULL, 30),
    (22, 1, 40, 5, NULL, NULL, '23:30', 2, 0, 1, 1, 1, 0, 0, 0, NULL, 20),
    (23, 1, -3, 4, NULL, NULL, '23:30', 2, 0, 1, 1, 1, 0, 0, 0, 'Fiestas patronales.', 900),
    (24, 2, -5, 6, NULL, NULL, '0:00', 2, 0, 1, 1, 1, 0, 0, 0, NULL, 950),
    (25, 3, -8, 17, NULL, NULL, '22:30', 2, 0, 1, 1, 0, 0, 0, 0, NULL, 1000),
    (26, 4, -10, 11, NULL, NULL, '23:00', 5, 1, 1, 1, 0, 0, 0, 0, NULL, 1100),
    (27, 5, -12, 8, NULL, '19:00', NULL, 3, 0, 1, 0, 0, 0, 0, 0, NULL, 1200),
    (28, 8, -15, 15, '12:00', NULL, NULL, 2, 0, 0, 1, 0, 0, 0, 0, NULL, 1300),
    (29, 1, -20, 2, NULL, NULL, '23:30', 2, 0, 1, 1, 1, 0, 0, 0, NULL, 1400),
    (30, 7, -25, 9, NULL, '20:00', NULL, 3, 0, 1, 0, 0, 0, 0, 0, NULL, 1500),
    (31, 9, -30, 13, NULL, NULL, '0:00', 2, 0, 1, 1, 0, 0, 0, 0, NULL, 1600),
    (32, 2, -40, 5, NULL, NULL, '23:45', 2, 0, 1, 1, 1, 0, 1, 0, 'Suspendida.', 1700)
) AS v(id, formacion, dias, lugar, vermu, tarde, noche, terreno, carpa, aparcamiento, bocateria, atracciones,
       oculta, suspendida, privada, descripcion, horas_alta)
JOIN lugares l ON l.ID_Lugar = v.lugar;

-- ---------------------------------------------------------------------------------------------------------------
-- Noticias, estados, comunicados
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO noticias (ID_Noticia, Tipo_Noticia, ID_Formacion, Titular_Noticia, Foto_Noticia, Video_Noticia,
                      Titulo_Video_Noticia, Texto_Noticia, Fecha_Publicacion_Noticia, Numero_Update_Noticia) VALUES
    (1, 'Noticia', 1, 'Estrella del Norte estrena escenario para la temporada', 'noticia1.jpg', NULL, NULL,
     '<p>La orquesta <b>Estrella del Norte</b> presenta este año un escenario nuevo de 18 metros, con pantallas LED y un espectáculo de luces renovado.</p><p>El estreno será en Sanxenxo.</p>',
     DATEADD(HOUR, -2, LOCALTIMESTAMP), 1),
    (2, 'Estado', 2, NULL, NULL, NULL, NULL, '¡Esta noche en Betanzos! Os esperamos a todos en la plaza.',
     DATEADD(HOUR, -5, LOCALTIMESTAMP), 0),
    (3, 'Noticia', NULL, 'Nueva versión de la aplicación con el mapa de fiestas', 'app_novedades.jpg', NULL, NULL,
     '<p>Ya puedes ver en el mapa todas las fiestas del día y buscar las más cercanas a ti.</p>',
     DATEADD(DAY, -1, LOCALTIMESTAMP), 0),
    (4, 'Noticia', 3, 'Gran Vía Show presenta su nuevo espectáculo', NULL, 'hT9bX2cVq5R', NULL,
     '<p>Musicales de siempre, cuerpo de baile y un repertorio de más de tres horas. Mira el avance en vídeo.</p>',
     DATEADD(DAY, -2, LOCALTIMESTAMP), 0),
    (5, 'Estado', 4, NULL, 'ensayo.jpg', NULL, NULL, 'Ensayando el repertorio nuevo 🎸 ¡Nos vemos en Llanes!',
     DATEADD(HOUR, -60, LOCALTIMESTAMP), 0),
    (6, 'Noticia', 5, 'Trío Brisa cumple cinco años de música', 'noticia6.jpg', NULL, NULL,
     '<p>El trío lucense celebra su quinto aniversario con una gira por la provincia.</p>',
     DATEADD(DAY, -4, LOCALTIMESTAMP), 0),
    (7, 'Noticia', 8, 'La charanga El Zapato ficha a un nuevo tubista', NULL, NULL, NULL,
     '<p>Mikel Arana «Txiki» se incorpora a la charanga para esta temporada.</p>',
     DATEADD(DAY, -6, LOCALTIMESTAMP), 0),
    (8, 'Noticia', 1, 'Gira de otoño de Estrella del Norte', 'noticia8.jpg', NULL, NULL,
     '<p>Las fechas de otoño se anunciarán muy pronto.</p>', DATEADD(DAY, 2, LOCALTIMESTAMP), 0),
    (9, 'Noticia', 1, 'Nuevo single de la orquesta', NULL, NULL, NULL, '<p>Pendiente de revisión.</p>', NULL, 0),
    (10, 'Estado', 6, NULL, NULL, NULL, NULL, 'Gracias Verín por una noche inolvidable.',
     DATEADD(DAY, -9, LOCALTIMESTAMP), 0),
    (11, 'Noticia', 2, 'Mar de Fondo graba su primer disco en directo', 'noticia11.jpg', 'Zk7pW1sNd4E',
     'Mar de Fondo - Directo en Betanzos',
     '<p>El concierto de Betanzos quedará grabado en el primer disco en directo de la orquesta.</p>',
     DATEADD(DAY, -11, LOCALTIMESTAMP), 2);

INSERT INTO comunicados (ID_Comunicado, ID_Componente, ID_Formacion, Titular_Comunicado, Foto_Comunicado,
                         Video_Comunicado, Titulo_Video_Comunicado, Texto_Comunicado, Fecha_Publicacion_Comunicado,
                         Numero_Update_Comunicado) VALUES
    (1, 2, 1, 'Martín Rial: «Vuelvo con más ganas que nunca»', 'comunicado1.jpg', NULL, NULL,
     '<p>Tras unas semanas de descanso por una afonía, vuelvo a los escenarios con Estrella del Norte este fin de semana.</p>',
     DATEADD(HOUR, -27, LOCALTIMESTAMP), 1),
    (2, 25, 2, 'Begoña Souto se despide de Mar de Fondo', 'comunicado2.jpg', NULL, NULL,
     '<p>Después de ocho temporadas, dejo la orquesta. Gracias a todos los compañeros y al público.</p>',
     DATEADD(DAY, -3, LOCALTIMESTAMP), 0),
    (3, 13, 4, 'Pablo Menéndez presenta su canción para las fiestas', NULL, 'Lm4nB7vCx1Z', NULL,
     '<p>Este verano cantaremos una canción propia dedicada a Llanes.</p>', DATEADD(DAY, -8, LOCALTIMESTAMP), 0),
    (4, 1, 1, 'Comunicado pendiente', NULL, NULL, NULL, '<p>Texto pendiente de revisión.</p>', NULL, 0);

-- ---------------------------------------------------------------------------------------------------------------
-- Vídeos
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO youtube_catalogo (ID_Youtube, Titulo_Youtube, Descripcion_Youtube, ID_Canal_Youtube, Titulo_Canal_Youtube,
                              Fecha_Publicacion) VALUES
    ('q3VtR8xLm2A', 'Estrella del Norte - Popurrí verbena', 'Popurrí de la temporada en directo.', 'UCestrelladelnorte0001aa', 'Orquesta Estrella del Norte', DATEADD(DAY, -40, LOCALTIMESTAMP)),
    ('aS2dF5gH8jK', 'Estrella del Norte - Presentación de temporada', 'Vídeo de presentación del nuevo escenario.', 'UCestrelladelnorte0001aa', 'Orquesta Estrella del Norte', DATEADD(DAY, -10, LOCALTIMESTAMP)),
    ('Zk7pW1sNd4E', 'Mar de Fondo - Directo en Betanzos', 'Concierto completo en las fiestas de San Roque.', 'UCmardefondo000000000001', 'Mar de Fondo Orquesta', DATEADD(DAY, -12, LOCALTIMESTAMP)),
    ('pQ8wE3rTy6U', 'Mar de Fondo - Muiñeira de verbena', 'Clásico de la música gallega en versión orquesta.', 'UCmardefondo000000000001', 'Mar de Fondo Orquesta', DATEADD(DAY, -70, LOCALTIMESTAMP)),
    ('hT9bX2cVq5R', 'Gran Vía Show - Avance del espectáculo', 'Avance del nuevo espectáculo de musicales.', 'UCgranviashow00000000001', 'Gran Vía Show', DATEADD(DAY, -3, LOCALTIMESTAMP)),
    ('Lm4nB7vCx1Z', 'Los Faros - Canción para Llanes', 'Canción propia para las fiestas.', 'UClosfaros00000000000001', 'Los Faros', DATEADD(DAY, -9, LOCALTIMESTAMP)),
    ('Yx6cV9bN3mQ', 'Trío Brisa - Boleros', 'Selección de boleros en acústico.', 'UCtriobrisa0000000000001', 'Trío Brisa', DATEADD(DAY, -25, LOCALTIMESTAMP)),
    ('Wr1tY4uI7oP', 'Dúo Alborada - Pasodobles', 'Pasodobles con acordeón.', 'UCduoalborada00000000001', 'Dúo Alborada', DATEADD(DAY, -33, LOCALTIMESTAMP)),
    ('Gh5jK8lZ2xC', 'El Zapato - Pasacalles en Pamplona', 'Charanga por el Casco Viejo.', 'UCelzapato00000000000001', 'Charanga El Zapato', DATEADD(DAY, -50, LOCALTIMESTAMP)),
    ('Nb3vC6xZ9aS', 'Nerea Castro - Copla en directo', 'Actuación en directo.', 'UCnereacastro00000000001', 'Nerea Castro', DATEADD(DAY, -15, LOCALTIMESTAMP)),
    ('Tq7wE1rY4uI', 'Estrella del Norte - Ensayo general', 'Ensayo antes del estreno.', 'UCestrelladelnorte0001aa', 'Orquesta Estrella del Norte', DATEADD(DAY, -5, LOCALTIMESTAMP)),
    ('Dk2fG5hJ8kL', 'Los Faros - Versión rock de verbena', 'Versión en directo.', 'UClosfaros00000000000001', 'Los Faros', DATEADD(DAY, -60, LOCALTIMESTAMP));

INSERT INTO videos (ID_Formacion, Cod_Video_Youtube, Titulo_Video, ID_Usuario_Youtube, Nombre_Usuario_Youtube,
                    Fecha_Youtube, Fecha_Publicacion)
SELECT v.formacion, y.ID_Youtube, y.Titulo_Youtube, y.ID_Canal_Youtube, y.Titulo_Canal_Youtube, y.Fecha_Publicacion,
       DATEADD(HOUR, -v.horas, LOCALTIMESTAMP)
FROM (VALUES
    (1, 'q3VtR8xLm2A', 900),
    (1, 'aS2dF5gH8jK', 200),
    (2, 'Zk7pW1sNd4E', 250),
    (2, 'pQ8wE3rTy6U', 1500),
    (3, 'hT9bX2cVq5R', 3),
    (4, 'Lm4nB7vCx1Z', 180),
    (5, 'Yx6cV9bN3mQ', 500),
    (8, 'Gh5jK8lZ2xC', 1100),
    (7, 'Nb3vC6xZ9aS', 340)
) AS v(formacion, codigo, horas)
JOIN youtube_catalogo y ON y.ID_Youtube = v.codigo;

-- ---------------------------------------------------------------------------------------------------------------
-- Anuncios (password of each seeded ad: clave123)
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO anuncios (ID_Anuncio, Tipo, Tipo_Trabajo, Fecha, Nombre, eMail, Telefono, Web, Video, Titulo_Video,
                      Imagen_Video, Comentario, Visitas, Password) VALUES
    (1, 'Se busca', 'Cantante femenina', DATEADD(MINUTE, -40, LOCALTIMESTAMP), 'Orquesta Estrella del Norte',
     'contacto@estrelladelnorte.example', '600000111', 'www.estrelladelnorte.example', NULL, NULL, NULL,
     'Buscamos cantante femenina para la temporada de verano. Imprescindible experiencia en verbenas.', 12,
     RAWTOHEX(HASH('SHA-256', 'clave123'))),
    (2, 'Se ofrece', 'Bateria', DATEADD(HOUR, -26, LOCALTIMESTAMP), 'Hugo Seoane', 'hugo.seoane@example.com',
     '611000222', NULL, 'https://www.youtube.com/watch?v=Dk2fG5hJ8kL', 'Los Faros - Versión rock de verbena',
     'https://img.youtube.com/vi/Dk2fG5hJ8kL/0.jpg',
     'Batería con diez años de experiencia en orquestas. Disponibilidad total.', 34,
     RAWTOHEX(HASH('SHA-256', 'clave123'))),
    (3, 'Se busca', 'Técnico de sonido', DATEADD(DAY, -4, LOCALTIMESTAMP), 'Gran Vía Show', 'booking@granviashow.example',
     NULL, NULL, NULL, NULL, NULL, 'Se necesita técnico de sonido con carné C.', 7,
     RAWTOHEX(HASH('SHA-256', 'clave123'))),
    (4, 'Se ofrece', 'Saxofonista', DATEADD(DAY, -9, LOCALTIMESTAMP), 'Lorena Vilas', 'lorena.vilas@example.com',
     '622000333', NULL, NULL, NULL, NULL, 'Saxofonista alto y tenor, también coros.', 3,
     RAWTOHEX(HASH('SHA-256', 'clave123')));

-- ---------------------------------------------------------------------------------------------------------------
-- Rankings of the two previous months
-- ---------------------------------------------------------------------------------------------------------------

-- v: months back, type of ranking, formación, position (within its type), variation, percentage.
INSERT INTO rankings_formaciones (Ano, Mes, Tipo_Ranking, ID_Formacion, Posicion, Variacion, Porcentaje)
SELECT YEAR(DATEADD(MONTH, -v.meses, CURRENT_DATE)), MONTH(DATEADD(MONTH, -v.meses, CURRENT_DATE)), v.tipo,
       v.formacion, v.posicion, v.variacion, v.porcentaje
FROM (VALUES
    (1, 'General', 1, 1, '1', '42,5 %'), (1, 'General', 2, 2, '-1', '35,1 %'), (1, 'General', 3, 3, '0', '22,4 %'),
    (1, 'Visitas', 2, 1, '2', '40,0 %'), (1, 'Visitas', 1, 2, '0', '38,2 %'), (1, 'Visitas', 3, 3, NULL, '21,8 %'),
    (1, 'Favoritas', 1, 1, '0', '51,0 %'), (1, 'Favoritas', 3, 2, '1', '26,0 %'), (1, 'Favoritas', 2, 3, '-1', '23,0 %'),
    (1, 'Fechas', 1, 1, '0', '44,0 %'), (1, 'Fechas', 2, 2, '0', '40,0 %'), (1, 'Fechas', 3, 3, '0', '16,0 %'),
    (1, 'General', 4, 1, '0', '100 %'), (1, 'General', 5, 1, '0', '100 %'), (1, 'General', 6, 1, NULL, '100 %'),
    (1, 'General', 7, 1, '0', '100 %'), (1, 'General', 8, 1, '0', '100 %'), (1, 'General', 9, 1, '0', '100 %'),
    (2, 'General', 2, 1, '0', '39,9 %'), (2, 'General', 1, 2, '1', '37,0 %'), (2, 'General', 3, 3, '-1', '23,1 %'),
    (2, 'Visitas', 1, 1, '0', '41,0 %'), (2, 'Visitas', 2, 2, '0', '36,0 %'), (2, 'Visitas', 3, 3, '0', '23,0 %'),
    (2, 'General', 4, 1, NULL, '100 %')
) AS v(meses, tipo, formacion, posicion, variacion, porcentaje);

-- v: months back, type of ranking, componente, position, variation, points.
INSERT INTO rankings_componentes (Ano, Mes, Tipo_Ranking, ID_Componente, Posicion, Variacion, Puntos)
SELECT YEAR(DATEADD(MONTH, -v.meses, CURRENT_DATE)), MONTH(DATEADD(MONTH, -v.meses, CURRENT_DATE)), v.tipo,
       v.componente, v.posicion, v.variacion, v.puntos
FROM (VALUES
    (1, 'General', 1, 1, '2', 980), (1, 'General', 6, 2, '-1', 910), (1, 'General', 2, 3, '1', 870),
    (1, 'General', 10, 4, NULL, 640), (1, 'General', 13, 5, '-2', 600), (1, 'General', 21, 6, '0', 420),
    (1, 'Visitas', 6, 1, '0', 1520), (1, 'Visitas', 1, 2, '0', 1490), (1, 'Visitas', 7, 3, '3', 1100),
    (1, 'Fans', 1, 1, '0', 310), (1, 'Fans', 21, 2, '1', 250), (1, 'Fans', 6, 3, '-1', 240),
    (2, 'General', 6, 1, '0', 940), (2, 'General', 1, 2, '0', 930), (2, 'General', 2, 3, NULL, 800),
    (2, 'Fans', 1, 1, '0', 290), (2, 'Fans', 6, 2, '0', 260)
) AS v(meses, tipo, componente, posicion, variacion, puntos);

-- ---------------------------------------------------------------------------------------------------------------
-- Admins (passwords: estrella2024 and faros2024)
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO admins (ID_Admin, Email_Admin, Password_Admin, Nombre_Admin, Apellidos_Admin, ID_Formacion) VALUES
    (1, 'admin@estrelladelnorte.example', RAWTOHEX(HASH('SHA-256', 'estrella2024')), 'Rosa', 'Paz Otero', 1),
    (2, 'admin@losfaros.example', RAWTOHEX(HASH('SHA-256', 'faros2024')), 'Luis', 'Cueto Sánchez', 4);

-- ---------------------------------------------------------------------------------------------------------------
-- A user's Google account with favourites, fans and agenda
-- ---------------------------------------------------------------------------------------------------------------

INSERT INTO favoritas (Usuario, ID_Formacion) VALUES
    ('usuario.prueba@example.com', 1),
    ('usuario.prueba@example.com', 5);

INSERT INTO fans (Usuario, ID_Componente) VALUES
    ('usuario.prueba@example.com', 1),
    ('usuario.prueba@example.com', 19);

INSERT INTO agenda (Usuario, ID_Fecha) VALUES
    ('usuario.prueba@example.com', 4),
    ('usuario.prueba@example.com', 13),
    ('usuario.prueba@example.com', 23),
    ('usuario.prueba@example.com', 29);

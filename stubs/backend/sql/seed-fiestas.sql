-- Fiestas for "Más cercanas": two fiestas tomorrow north and south of 41.5, -5.75 (a spot with no other fiesta
-- within 100 km), one 9.5 km and one 10.0 km away, so the list must sort the distances as numbers; a third one
-- 60 km away stays outside the default 50 km.
INSERT INTO fechas (ID_Fecha, ID_Formacion, Fecha, Lugar, Provincia, Latitud, Longitud, TipoUbicacionGPS, Noche,
                    Hora_Noche, ID_Tipo_Terreno, Descripcion, Fecha_Alta, Fecha_Mod) VALUES
    (101, 9, DATEADD(DAY, 1, CURRENT_DATE), 'Villalpando', 'Zamora', 41.410068, -5.750000, 1, 1, '23:30', 2,
     'Verbena de verano.', DATEADD(HOUR, -2000, LOCALTIMESTAMP), DATEADD(HOUR, -2000, LOCALTIMESTAMP)),
    (102, 6, DATEADD(DAY, 1, CURRENT_DATE), 'Toro', 'Zamora', 41.585436, -5.750000, 1, 1, '0:00', 2,
     'Fiestas de San Agustín.', DATEADD(HOUR, -2010, LOCALTIMESTAMP), DATEADD(HOUR, -2010, LOCALTIMESTAMP)),
    (103, 9, DATEADD(DAY, 1, CURRENT_DATE), 'Benavente', 'Zamora', 42.039600, -5.750000, 1, 1, '23:00', 2,
     NULL, DATEADD(HOUR, -2020, LOCALTIMESTAMP), DATEADD(HOUR, -2020, LOCALTIMESTAMP));

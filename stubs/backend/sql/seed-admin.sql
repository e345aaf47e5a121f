-- Administrador: two more admins, whose passwords the password reset and change tests may change without touching
-- the admins the other admin tests log in with.
INSERT INTO admins (ID_Admin, Email_Admin, Password_Admin, Nombre_Admin, Apellidos_Admin, ID_Formacion) VALUES
    (3, 'admin@mardefondo.example', RAWTOHEX(HASH('SHA-256', 'mardefondo2024')), 'Iria', 'Vázquez Lema', 2),
    (4, 'admin@granviashow.example', RAWTOHEX(HASH('SHA-256', 'granvia2024')), 'Jorge', 'Martín Ruiz', 3);

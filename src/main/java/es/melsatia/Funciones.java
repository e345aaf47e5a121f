package es.melsatia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for dates, preferences, device data and network. formatearFecha is the only
 * instance method, so callers need an instance for it.
 */
public class Funciones {

    /**
     * Las fechas anteriores a hoy, se formatean con un String legible.\n
     * A partir del segundo se muestran "Hace unos segundos" / "Hace 1 minuto" / "Hace x minutos" \n
     * A partir de los 60 minutos se muestran "Hace 1 hora" / "Hace x horas" \n
     * A partir de 24 horas se muestran "Ayer a las 12:00" \n
     * A partir de 48 horas, se muestra la fecha.
     * @param fechaPublicacion La fecha a formatear
     * @return El String legible con la fecha formateada (o la propia fecha)
     */
    @SuppressLint("SimpleDateFormat")
    public String formatearFecha (Date fechaPublicacion) {
        String fecharesultado;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        DateFormat dateFormatAyer = new SimpleDateFormat("H:mm", Locale.getDefault());

        Date fechaActual = new Date();

        // Positive means the publication lies in the past. The count is whole minutes truncated
        // toward zero, so a date up to a minute ahead also yields 0 and reads "Hace unos
        // segundos".
        int diferenciaMinutos = fechasDiferenciaEnMinutos(fechaPublicacion, fechaActual);

        if (diferenciaMinutos < 0) { // Fecha posterior a la actual, no hay formateo posible
            fecharesultado = dateFormat.format(fechaPublicacion);
            return fecharesultado;
        }

        if (diferenciaMinutos < 60) {
            // Only 0 can reach this test, meaning less than one full minute has passed.
            if (diferenciaMinutos <= 0) {
                fecharesultado = "Hace unos segundos";
            } else if (diferenciaMinutos == 1) {
                fecharesultado = "Hace 1 minuto";
            } else {
                fecharesultado = "Hace " + diferenciaMinutos + " minutos";
            }
        } else if (diferenciaMinutos < 1440) { // 24h
            // Integer division rounds down, so 119 minutes give 1 and read "Hace 1 hora".
            int horas = diferenciaMinutos/60;
            if (horas == 1) {
                fecharesultado = "Hace 1 hora";
            } else {
                fecharesultado = "Hace " + horas + " horas";
            }
        } else { // más de 24h
            // At least 24 hours have passed here, but "Ayer" depends on calendar days. For
            // example, 23:00 two days ago read at 05:00 today is 30 hours but 2 calendar days, so
            // the full date is printed.
            int diferenciaDias = fechasDiferenciaEnDias(fechaPublicacion, fechaActual);
            if (diferenciaDias == 1) { // ayer
                fecharesultado = "Ayer a las " + dateFormatAyer.format(fechaPublicacion);
            } else {
                fecharesultado = dateFormat.format(fechaPublicacion);
            }
        }
        return fecharesultado;
    }

    /**
     * Función que devuelve la diferencia de minutos entre dos fechas
     * @param fechaInicial fecha incial
     * @param fechaFinal fecha final
     * @return la diferencia en minutos, con signo
     * @apiNote Si da positivo, final es posterior a inicial
     */
    public static int fechasDiferenciaEnMinutos(Date fechaInicial, Date fechaFinal){
        long fechaInicialMs = fechaInicial.getTime();
        long fechaFinalMs = fechaFinal.getTime();
        long diferencia = fechaFinalMs - fechaInicialMs;
        // diferencia / (60*1000) is a long division that already truncates toward zero, so
        // Math.floor receives a whole number: -90 000 ms gives -1, while -30 000 ms gives 0.
        double dias = Math.floor(diferencia / (60*1000));

        // The cast assumes the gap fits in an int, which is roughly 4000 years of minutes.
        return ((int) dias);
    }

    /**
     * Función que devuelve la diferencia de días entre dos fechas
     * @param fechaInicial fecha incial
     * @param fechaFinal fecha final
     * @return la diferencia en días, con signo
     * @apiNote Si da positivo, final es posterior a inicial
     */
    public static int fechasDiferenciaEnDias(Date fechaInicial, Date fechaFinal){

        ConvertirStringEnDate objConvertirDate = new ConvertirStringEnDate();

        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Both dates are written as yyyy-MM-dd in the default locale and read back through
        // ConvertirStringEnDate, so hours and minutes drop out and the result counts calendar
        // days.
        long fechaInicialMs = objConvertirDate.getDate(dateFormat.format(fechaInicial)).getTime();
        long fechaFinalMs = objConvertirDate.getDate(dateFormat.format(fechaFinal)).getTime();

        long diferencia = fechaFinalMs - fechaInicialMs;
        // 1000*60*60*24 is 86 400 000 and fits in an int. The long division truncates toward zero.
        double dias = Math.floor(diferencia / (1000*60*60*24));

        return ((int) dias);
    }


    /**
     * Función que devuelve la diferencia entre dos fechas en la unidad indicada
     * @param dFechaInicial fecha inicial
     * @param dFechaFinal fecha final
     * @param timeUnit diferenciamos: días, horas, minutos, segundos, milisegundos
     * @return la cantidad solicitada, en formato long
     */
    public static long getDateDiff(Date dFechaInicial, Date dFechaFinal, TimeUnit timeUnit) {
        // The sign is the reverse of the two helpers above: the result is positive when
        // dFechaInicial is the later date. TimeUnit.convert truncates, so 90 minutes asked in
        // HOURS gives 1.
        long diffInMili = dFechaInicial.getTime() - dFechaFinal.getTime();
        return timeUnit.convert(diffInMili, TimeUnit.MILLISECONDS);
    }

    /**
     * Función que determina si una hora tiene un formato válido
     * @param hora String que contiene la hora a analizar
     * @return boolean
     */
    public static boolean esHoraValida(String hora) {
        try {
            int hor, min;

            // Accepts "H:mm" by padding it to "HH:mm", so "9:05" becomes "09:05".
            if (hora.length() == 4) { // si falta el 0 delante de la hora
                hora = "0" + hora; // lo añadimos
            }

            // Null, short or non-numeric input throws here and is caught as invalid. Characters
            // after the fifth are never examined.
            hor = Integer.parseInt(hora.substring(0, 2)); // hora entre 0 y 23
            min = Integer.parseInt(hora.substring(3, 5)); // min entre 0 y 59

            // parseInt admits a sign, so "-1:30" parses as -1 and is rejected by this range check.
            if (hor < 0 || hor > 23) { return false; }
            if (!hora.substring(2, 3).equals(":")) { return false; }
            if (min < 0 || min > 59) { return false; }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Función que almacena el Email de la cuenta Google usada para crear los QR en SharedPreference
     * @param activity Actividad, context
     * @param cuentaGoogle Email de la cuenta Google, String
     */
    public static void setCuentaGoogleASharedPreference (Activity activity, String cuentaGoogle) {
        // All these preference helpers share the "Preferencias" file in private mode. apply()
        // updates memory at once and writes to disk asynchronously.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("Email_Usuario", cuentaGoogle);
        editor.apply();
    }

    /**
     * Función que devuelve el Email de la cuenta Google usada para crear los QR de SharedPreference
     * @param activity Actividad, context
     * @return Email de la cuenta Google, String
     */
    public static String getCuentaGoogleDeSharedPreference (Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored yet.
        return sharedPreferences.getString("Email_Usuario", "");
    }

    /**
     * Función que devuelve el Email del admin
     * @param activity Actividad, context
     * @return Email de la cuenta admin, String
     */
    public static String getEmailAdminDeSharedPreference (Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        // Reads the key "eMail" of the same file, not "Email_Usuario". Returns "" if it is absent.
        return sharedPreferences.getString("eMail", "");
    }

    /**
     * Función que almacena el texto para el Código QR en SharedPreference
     * @param activity  Actividad, context
     * @param sTexto Texto a obtener en el gereador de QR para compartir, String
     */
    public static void setTextoCodigoQRASharedPreference (Activity activity, String sTexto) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("Codigo_QR", sTexto);
        editor.apply();
    }

    /**
     * Función que devuelve el texto para el Código QR de SharedPreference
     * @param activity Actividad, context
     * @return Texto a obtener en el gereador de QR para compartir, String
     */
    public static String getTextoCodigoQRDeSharedPreference (Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Codigo_QR", "");
    }

    /**
     * Función que determina si hay una red activa de datos
     *
     * @param act Actividad, context
     * @return boolean
     */
    public static boolean haveNetworkConnection(Activity act) {
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that counts as no
        // connection.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Función que devuelve la versión Android del dispositivo
     * @return int - getVersionOS
     */
    @SuppressWarnings("SameReturnValue")
    public static int getVersionOS () {
        return Build.VERSION.SDK_INT; // 21 Lollipop, 22 LollipopMR, 23 Marshmallow, 24 Nougat
    }

    /**
     * Función que devuelve el código de versión de nuestra app instalada
     * @return int - Devuelve 0 si no pudo obtener el dato
     */
    public static int getVersionCode (Activity activity) {
        int v = 0;
        try {
            // The result stays 0 if the package lookup throws. ObtenerParametros compares this
            // value against the minimum operative version.
            v = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Función que devuelve el nombre de la versión de nuestra app instalada.
     * Ejemplo: 0.0.1
     * @return String - Devuelve "" si no pudo obtener el dato
     */
    public static String getVersionName (Activity activity) {
        String sVersion = "";
        try {
            // "" is returned if the package lookup throws.
            sVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sVersion;
    }

    /**
     * Función para obtener un bitmap desde una URL (utilizado en la notificación PUSH como Big Picture)
     *
     * @param imageUrl URL de la imagen con formato String
     * @return El Bitmap descargado, o null si no se pudo obtener
     */
    public static Bitmap getBitmapFromUrl(String imageUrl) {
        // The download blocks the calling thread. On the main thread Android throws
        // NetworkOnMainThreadException, which lands in the catch and yields null. decodeStream
        // also returns null for data it cannot decode.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Función que obtiene el Modelo del Móvil
     * @return String con el modelo del Móvil
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The format is "<manufacturer>, <model>".
        return manufacturer+", "+model;
    }



    /**
     * Función que obtiene el ID del teléfono Android.
     * Sin permiso de lectura del teléfono, ni Cuentas Google.
     * @param context Context de la actividad
     * @return ID del teléfono Android.
     */
    @SuppressLint("HardwareIds")
    public static String getIdAndroid(Context context) {
        // Since Android 8 this value differs per app signing key and per user, and it can change
        // after a factory reset. Inicio sends it as ID_Android when registering the device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}

/*
 * Checks whether the app already holds a runtime permission and, when it does not, starts the
 * SolicitarPermiso activity with a "Permiso" extra naming the one to explain and request. Each
 * check reads the platform API level first, because both the permission that matters and whether
 * it must be asked for at run time depend on it. The boolean methods report only the state at the
 * moment of the call; a request they launch is answered later in that activity, so callers must
 * check again afterwards rather than rely on the return value.
 */
package es.melsatia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermisosUtil {


    //Comprobamos si tenemos el permiso para leer el almacenamiento
    public static boolean getPermisoLecturaAlmacenamiento(Context context){

        // Levels M through S_V2 gate image access on READ_EXTERNAL_STORAGE and from TIRAMISU on it
        // is READ_MEDIA_IMAGES; below M permissions are granted at install, so that branch returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                Intent miIntent = new Intent(context, SolicitarPermiso.class);
                // The extra value must match a case in SolicitarPermiso's switches, or that screen
                // shows and requests nothing specific for it.
                miIntent.putExtra("Permiso", "READ_EXTERNAL_STORAGE");
                context.startActivity(miIntent);
                return false;
            }else{
               return true;
            }
        }else {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){

                if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    Intent miIntent = new Intent(context, SolicitarPermiso.class);
                    miIntent.putExtra("Permiso", "READ_MEDIA_IMAGES");
                    context.startActivity(miIntent);
                    return false;
                }else{
                    //Si tenemos el permiso
                    return true;
                }
            }else{
                //como en android < M no hay que pedir permisos, devolvemos true
                return true;
            }
        }
    }


    public static boolean getPermisoAccesoLocalizacion(Context context, boolean lanzaPeticionPermiso){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //si no tenemos el permiso
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // With lanzaPeticionPermiso false the method only reports a missing permission, so
                // a caller can test quietly without opening the request screen.
                if(lanzaPeticionPermiso) {

                    Intent miIntent = new Intent(context, SolicitarPermiso.class);
                    miIntent.putExtra("Permiso", "ACCESS_LOCATION");
                    context.startActivity(miIntent);
                }
                return false;
            }else{
                return true;
            }
        }else{
            //como en android < M no hay que pedir permisos, devolvemos true
            return true;
        }
    }

    public static void checkPermisoNotificaciones(Context context, boolean lanzaPeticionPermiso){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // Nothing is returned; the request screen opens only when the permission is missing
            // and the caller asked for it, and below TIRAMISU the method does nothing.
            if((ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) && lanzaPeticionPermiso){

                Intent miIntent = new Intent(context, SolicitarPermiso.class);
                miIntent.putExtra("Permiso", "POST_NOTIFICATIONS");
                context.startActivity(miIntent);
            }
        }
    }
}

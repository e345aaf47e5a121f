/*
 * Shared helpers for activities: three non-cancelable alert dialogs about server and version
 * state, mappings from Spanish label strings to icon resources, hiding the soft keyboard and
 * switching the resources' locale. The methods keep no state between calls; each works on the
 * Activity or ImageView passed in. Both update dialogs send the user to the same address,
 * Variables.urlActualizacion, through an ACTION_VIEW intent.
 */
package es.melsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.util.Locale;

public class Procedimientos {


    //Avisamos de que no hay conexion con el servidor y cerramos la actividad al aceptar
    public static void lanzarAvisoProblemaServidor(Activity activity){

        AlertDialog.Builder miDialog=new AlertDialog.Builder(activity);
        miDialog.setIcon(R.mipmap.error);
        miDialog.setTitle(activity.getString(R.string.adialog_error_conexion));
        miDialog.setMessage(activity.getString(R.string.adialog_imposible_conexion));
        // Not cancelable, so back presses and taps outside are ignored and the only way out is the
        // button, which ends the activity.
        miDialog.setCancelable(false);
        miDialog.setPositiveButton("Aceptar", (dialog, which) ->  activity.finish());
        miDialog.show();
    }

    public static void lanzarAvisoVersionAnticuada(Activity activity){

        AlertDialog.Builder miDialog=new AlertDialog.Builder(activity);
        miDialog.setIcon(R.drawable.warning);
        miDialog.setTitle(activity.getString(R.string.adialog_version_obsoleta));
        miDialog.setMessage(activity.getString(R.string.adialog_version_obsoleta_desc));
        miDialog.setCancelable(false);
        // Unlike lanzarActualizacion, this button also finishes the activity after opening the
        // address, so the user does not come back to this screen after the update page opens.
        miDialog.setPositiveButton("Actualizar", (dialog, which) -> {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(Variables.urlActualizacion));
            activity.startActivity(intent);
            activity.finish();});
        miDialog.show();
    }


    public static void lanzarActualizacion(Activity activity){

        AlertDialog.Builder miDialog=new AlertDialog.Builder(activity);
        miDialog.setIcon(R.drawable.update);
        miDialog.setTitle(activity.getString(R.string.adialog_actualizacion_disponible));
        miDialog.setMessage(activity.getString(R.string.adialog_hay_nueva_version));
        miDialog.setCancelable(false);
        // The activity stays open here, so after viewing the update page the user returns to it;
        // the dialog announces an update without closing anything.
        miDialog.setPositiveButton("Actualizar", (dialog, which) -> {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(Variables.urlActualizacion));
            activity.startActivity(intent);});
        miDialog.show();
    }


    
    public static void setIconTipoFormacion(String sTipoFormacion, ImageView ivIcono){

        // Labels must match exactly, accents and capitals included; an unknown label leaves the
        // ImageView's current image unchanged, and a null label throws NullPointerException from
        // the string switch. For example "Solista" and "Artista" both show the solista icon, while
        // "Trio" without the accent matches nothing.
        switch (sTipoFormacion){

            case "Disco Móvil": ivIcono.setImageResource(R.mipmap.disco); break;

            case "Solista":
            case "Artista":
                ivIcono.setImageResource(R.mipmap.solista); break;

            case "Dúo": ivIcono.setImageResource(R.mipmap.duo); break;

            case "Trío": ivIcono.setImageResource(R.mipmap.trio); break;

            case "Grupo": ivIcono.setImageResource(R.mipmap.grupo); break;

            case "Charanga": ivIcono.setImageResource(R.mipmap.charanga); break;

            case "Orquesta": ivIcono.setImageResource(R.mipmap.orquestas); break;

        }
    }
    
    public static void setIconPuestoComponente(String sPuesto, ImageView ivIconoPuesto){

        // Same exact-match rule as setIconTipoFormacion, but these icons are drawable resources;
        // "Deejay" reuses the disco drawable.
        switch (sPuesto){

            case "Bombardinista": ivIconoPuesto.setImageResource(R.drawable.bombardino); break;
            case "Gaiteiro": ivIconoPuesto.setImageResource(R.drawable.gaita); break;
            case "Trompista": ivIconoPuesto.setImageResource(R.drawable.trompa); break;
            case "Cantante femenina": ivIconoPuesto.setImageResource(R.drawable.cantante_femenina); break;
            case "Teclista": ivIconoPuesto.setImageResource(R.drawable.teclista); break;
            case "Guitarrista": ivIconoPuesto.setImageResource(R.drawable.guitarra); break;
            case "Acordeonista": ivIconoPuesto.setImageResource(R.drawable.acordeon); break;
            case "Bailarina femenina": ivIconoPuesto.setImageResource(R.drawable.bailarina); break;
            case "Técnico de sonido": ivIconoPuesto.setImageResource(R.drawable.tecnico_sonido); break;
            case "Arreglista": ivIconoPuesto.setImageResource(R.drawable.arreglista); break;
            case "Montador": ivIconoPuesto.setImageResource(R.drawable.montador); break;
            case "Trompetista": ivIconoPuesto.setImageResource(R.drawable.trompeta); break;
            case "Bailarín masculino": ivIconoPuesto.setImageResource(R.drawable.bailarin); break;
            case "Tubista": ivIconoPuesto.setImageResource(R.drawable.tuba); break;
            case "Trombonista": ivIconoPuesto.setImageResource(R.drawable.trombon); break;
            case "Saxofonista": ivIconoPuesto.setImageResource(R.drawable.saxo); break;
            case "Percusionista": ivIconoPuesto.setImageResource(R.drawable.percusion); break;
            case "Conductor": ivIconoPuesto.setImageResource(R.drawable.conductor); break;
            case "Técnico de iluminación": ivIconoPuesto.setImageResource(R.drawable.tecnico_iluminacion); break;
            case "Bajista": ivIconoPuesto.setImageResource(R.drawable.bajo); break;
            case "Bateria": ivIconoPuesto.setImageResource(R.drawable.bateria); break;
            case "Cantante masculino": ivIconoPuesto.setImageResource(R.drawable.cantante_masculino); break;
            case "Deejay": ivIconoPuesto.setImageResource(R.drawable.disco); break;
        }
    }



    //si el usuario tiene abierto el teclado lo cierra
    public static void closeKeyboard(Activity activity)
    {
        View view = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view in the window has focus; then there is no
        // window token to hide the keyboard from, so nothing happens.
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 puts no restriction such as HIDE_IMPLICIT_ONLY on the hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    //cambia el idioma, hay que pasarle el locale y la actividad donde todo se ejecuta
    public static void setLocale(Locale locale, Activity activity) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only strings and resources looked up after this call use the new locale; text already
        // set on views stays until those views are rebuilt, for example by recreating the
        // activity.
        config.setLocale(locale);
        // Applied on every version: a context made with createConfigurationContext would only
        // take effect where it is used.
        resources.updateConfiguration(config, dm);
    }
}

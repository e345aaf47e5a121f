package es.melsatia.ui.admin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import es.melsatia.FuncionesImagen;
import es.melsatia.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image steps shared by the admin upload screens (afiche, noticia image, profile photo). The
 * picked image is copied to a file of the app, reduced there when it is too large, and sent to
 * the server as Base64 text in a form field through JSONParser.
 */
class ImagenAdmin {

    /**
     * Name of the form field that carries the image, Base64 encoded (standard alphabet, no line
     * breaks).
     */
    static final String PARAM_IMAGEN = "Imagen";

    /**
     * Copies the image picked on the device to the destination file, replacing it. Returns false
     * when the image cannot be read.
     */
    static boolean copiarImagen(Context context, Uri uri, File destino) {
        if (context == null || uri == null) return false;
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is == null) return false;
            try {
                OutputStream os = new FileOutputStream(destino);
                try {
                    Utils.CopyStream(is, os);
                    os.flush();
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
            return destino.length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the image file as Base64. When its longer side is above maxLado it is first reduced in
     * place with FuncionesImagen (JPEG); a smaller image is sent as it is. Returns null when the
     * file cannot be read.
     */
    static String leerEnBase64(String path, int maxLado) {
        if (path == null) return null;
        try {
            BitmapFactory.Options opciones = new BitmapFactory.Options();
            opciones.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opciones);
            if (opciones.outWidth > maxLado || opciones.outHeight > maxLado) {
                FuncionesImagen.reescalarImagen(path, maxLado, maxLado);
            }

            InputStream is = new FileInputStream(path);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Utils.CopyStream(is, os);
            is.close();
            byte[] bytes = os.toByteArray();
            if (bytes.length == 0) return null;
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

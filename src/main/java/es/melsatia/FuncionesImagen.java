package es.melsatia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FuncionesImagen {

    /**
     * Reduce la imagen indicada y la sobrescribe en el mismo path como JPEG.
     * @param FotoPathOrigen Path Origen de la foto a tratar
     * @param sWidth Anchura de la imagen destino
     * @param sHeight Altura de la imagen destino
     */
    public static void reescalarImagen (String FotoPathOrigen, int sWidth, int sHeight) {
        Bitmap bitmapimagen;

        int AnchoFoto, AltoFoto;

        int newAnchoFoto, newAltoFoto;

        float escalaAnchoFoto, escalaAltoFoto;

        Matrix matrix;

        try {
            FileInputStream fis = new FileInputStream(FotoPathOrigen);
            final BufferedInputStream bufis = new BufferedInputStream(fis);
            // decodeStream returns null for an unreadable file. The next line then throws and the
            // catch is reached before the file is opened for writing.
            bitmapimagen = BitmapFactory.decodeStream(bufis);
            bufis.close();
            AnchoFoto = bitmapimagen.getWidth();
            AltoFoto = bitmapimagen.getHeight();

            if (AltoFoto > AnchoFoto) // La foto es retrato
            {
                if (AltoFoto > sHeight) {
                    newAltoFoto = sHeight; // Altura
                    // Integer arithmetic with the multiplication first, so the ratio is not lost
                    // to truncation. For example, 3000x4000 with sHeight 800 gives 600x800.
                    newAnchoFoto = (AnchoFoto * newAltoFoto) / AltoFoto; // Anchura
                } else {
                    newAnchoFoto = AnchoFoto;
                    newAltoFoto = AltoFoto;
                }
            } else // La foto es apaisada
            {
                if (AnchoFoto > sWidth) {
                    newAnchoFoto = sWidth;
                    newAltoFoto = (AltoFoto * newAnchoFoto) / AnchoFoto;
                } else {
                    newAnchoFoto = AnchoFoto;
                    newAltoFoto = AltoFoto;
                }
            }

            // CALCULAMOS EL ESCALADO A APLICAR
            // (newWidth + 0.0f) / Ancho_Total_Imagen;
            // (newHeight + 0.0f) / Alto_Total_Imagen;

            // EJEMPLO:
            // (400 + 0.0f) / 800 = 0.5f // Reduccion al 50% del ancho
            // (400 + 0.0f) / 600 = 0.6667f // Reduccion al 66% del alto

            escalaAnchoFoto = (newAnchoFoto + 0.0f) / AnchoFoto;
            escalaAltoFoto = (newAltoFoto + 0.0f) / AltoFoto;

            matrix = new Matrix();

            // REALIZAMOS EL ESCALADO DE LA IMAGEN
            matrix.postScale(escalaAnchoFoto, escalaAltoFoto);

            // CREAMOS UNA NUEVA IMAGEN CON LOS VALORES ESCALADOS DE ANCHO Y ALTO
            Bitmap rezisedBitmap = Bitmap.createBitmap(bitmapimagen, 0, 0, AnchoFoto, AltoFoto, matrix, true); // CREA LA IMAGEN A PARTIR DE LOS DATOS PREVIOS

            // This is the same path as the source, so the original image is replaced.
            File resizedFile = new File(FotoPathOrigen);
            OutputStream os = new FileOutputStream(resizedFile);

            // Se comprimen los datos del Bitmap en un formato de imagen estandar JPEG
            // Quality: 0..100, 0->Más pequeño, Menor calidad; 100->Mas grande, Mejor calidad
            try {
                rezisedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);

                os.flush();
            } finally {
                os.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

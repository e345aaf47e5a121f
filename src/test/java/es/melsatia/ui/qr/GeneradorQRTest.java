/*
 * Robolectric tests with native graphics open Generador QR from the drawer through Anfitrion, fill
 * its form, and decode the shown image with ZXing to compare its text with the data entered. The
 * single test walks the validation toasts, then generates a code and checks its label and the
 * Codigo_QR preference. It then reopens the screen to find the kept code and makes a new one to
 * replace it.
 */
package es.melsatia.ui.qr;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.melsatia.Anfitrion;
import es.melsatia.SolicitarPermiso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * The Generador QR form, the code made from its data, kept for the next visit, and a new code on request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneradorQRTest {

    private static Anfitrion abrirGenerador(Anfitrion h) {
        h.menu().pulsar("Generador QR");
        // The permission screen does not always appear, so it is dismissed only when it is the
        // current activity.
        if (h.actual() instanceof SolicitarPermiso) {
            h.pulsar("Ahora no");
        }
        return h;
    }

    /** The text the QR code on the screen reads as. */
    private static String leerQR(Anfitrion h) throws Exception {
        // The casts require the ImageView to hold a BitmapDrawable.
        Bitmap bmp = ((BitmapDrawable) ((ImageView) h.vista("ivCodigoQR")).getDrawable()).getBitmap();
        int[] pixeles = new int[bmp.getWidth() * bmp.getHeight()];
        // getPixels fills ARGB ints row by row, with a stride equal to the width, as
        // RGBLuminanceSource expects.
        bmp.getPixels(pixeles, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        RGBLuminanceSource fuente = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixeles);
        // HybridBinarizer turns luminance into black and white; decode throws if no QR code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(fuente))).getText();
    }

    @Test
    public void formularioCodigoGuardadoYNuevoCodigo() throws Exception {
        Anfitrion h = abrirGenerador(new Anfitrion().iniciar().pulsar("Aceptar"));
        // Each row gives a field ID, the text to type and the expected toast; a null ID presses
        // with nothing typed. Three spaces still give "Introduce tu nombre", so a blank name
        // counts as empty. Five digits are rejected and nine are accepted.
        String[][] pasos = {
                {null, null, "Introduce tu nombre"},
                {"etNombre", "   ", "Introduce tu nombre"},
                {"etNombre", "Ana", "Introduce tus apellidos"},
                {"etApellidos", "Souto Pena", "Introduce tu número de teléfono"},
                {"etNumeroTelefono", "12345", "El número de teléfono no es correcto"},
                {"etNumeroTelefono", "612345678", "Debes leer y aceptar los términos y condiciones"},
        };
        for (String[] paso : pasos) {
            if (paso[0] != null) {
                h.escribir(paso[0], paso[1]);
            }
            h.pulsar("Generar QR");
            assertEquals(paso[2], h.textoToast());
        }
        // No code is shown after any of the failed attempts.
        assertEquals(View.GONE, h.vista("llCodigoQR").getVisibility());

        h.pulsar("Acepto los términos y condiciones").pulsar("Generar QR");
        assertEquals(View.VISIBLE, h.vista("llCodigoQR").getVisibility());
        // The encoded text joins key=value pairs with "||", and the same string is stored in the
        // preference ("" is only the default when it is missing).
        assertEquals("nombre=Ana||apellidos=Souto Pena||telefono=612345678", leerQR(h));
        assertEquals("Ana Souto Pena 612345678", ((TextView) h.vista("tvDatosUsuario")).getText().toString());
        assertEquals("nombre=Ana||apellidos=Souto Pena||telefono=612345678", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Preferencias", Context.MODE_PRIVATE).getString("Codigo_QR", ""));

        // the next visit shows the kept code; a new one replaces it
        abrirGenerador(h.atras());
        assertEquals(View.VISIBLE, h.vista("llCodigoQR").getVisibility());
        assertEquals("nombre=Ana||apellidos=Souto Pena||telefono=612345678", leerQR(h));

        // Generar nuevo QR brings the form back, and the terms box must be ticked again.
        h.pulsar("Generar nuevo QR").escribir("etNombre", "Luis").escribir("etApellidos", "Rey")
                .escribir("etNumeroTelefono", "+34 699000111").pulsar("Acepto los términos y condiciones")
                .pulsar("Generar QR");
        // A leading "+" and a space are accepted and encoded exactly as typed.
        assertEquals("nombre=Luis||apellidos=Rey||telefono=+34 699000111", leerQR(h));
        assertEquals("Luis Rey +34 699000111", ((TextView) h.vista("tvDatosUsuario")).getText().toString());
    }
}

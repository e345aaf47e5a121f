/*
 * Static helpers with no shared state: a stream copier, a converter for spaces and accented
 * vowels, regular-expression checks for e-mail and phone text, extractors that pull an identifier
 * out of a link, and parse checks for whole numbers. Each pattern is compiled anew on every call.
 */
package es.melsatia;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {


    /**
     * Reads 1024-byte chunks until read returns -1 and writes each chunk as it is read. Any
     * exception is printed and swallowed, so the caller gets no sign of a partial copy, and
     * neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os){
        try{
            final int buffer_size=1024;
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                int count= is.read(bytes, 0, buffer_size);
                if(count==-1) break;
                os.write(bytes, 0, count);
            }
        }catch(Exception ex){ ex.printStackTrace(); }
    }


    /**
     * Replaces each space with "-" and each lowercase acute vowel with its plain letter, leaving
     * all other characters as they are, uppercase accents included; "Día de fiesta" becomes
     * "Dia-de-fiesta".
     */
    public static String reemplazarCaracteresEsp(String sCadena){
        char a[]={' ','á','é','í','ó','ú'};// a modificar
        String b[]={"-","a", "e", "i", "o", "u"}; // a sustituir
        char textocompara[]=sCadena.toCharArray();
        StringBuilder textotra1 = new StringBuilder(sCadena.length());// esta variable va a formar la nueva cadena
        int index;
        boolean colocarletra;
        //for que recorre el texto a analizar
        for (int i=0;i<textocompara.length;i++)
        {
            colocarletra=true;
            // for que busca cada caracter a sustituir en a[]
            for (index=0;index<6;index++)
            {
                if (textocompara[i]==a[index]) // si ha encontrado caracter a sustituir
                {
                    colocarletra=false;
                    break;
                }
            }
            if (!colocarletra)
                if (index<6)
                    textotra1.append(b[index]);
            if (colocarletra)
                textotra1.append(textocompara[i]);
        }
        return textotra1.toString();
    }


    public static boolean validarEmail(String sEmail) {

        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

        Matcher matcher = pattern.matcher(sEmail);
        if( matcher.matches() ) return true;
        else return false;
    }


    public static boolean validarTelefono(String sTelefono) {

        // Accepts an optional +34, 0034 or 34 prefix, optional spaces or dashes, then nine digits
        // starting with 6 to 9 with no inner separators: "+34 612345678" matches, "612 345 678"
        // does not.
        Pattern pattern = Pattern.compile("^(\\+34|0034|34)?[ -]*[6789][0-9]{8}$");

        Matcher matcher = pattern.matcher(sTelefono);
        if( matcher.matches() ) return true;
        else return false;
    }

    public static boolean validarTelefonoPortugues(String sTelefono) {

        // Unlike validarTelefono, separators may follow any of the nine digits, so "+351 912 345
        // 678" matches.
        Pattern pattern = Pattern.compile("^(\\+351|\\+00351|351|00351)?[ -]*([0-9][ -]*){9}$");
        Matcher matcher = pattern.matcher(sTelefono);
        if( matcher.matches() ) return true;
        else return false;
    }

    public static String getIdVideoYoutube(String sURL){
        String id = "";

        Pattern compiledPattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|shorts/|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*");
        Matcher matcher = compiledPattern.matcher(sURL);
        if(matcher.find()){
            id = matcher.group();
        } else  {
            id = "";
        }

        return id;
    }


    public static String getIdFacebook(String sURL) {
        String id = sURL;

        // The greedy prefix backtracks to the last slash that still allows a match, so
        // ".../profile.php?id=123" yields "123"; input with no slash is returned unchanged.
        Pattern pattern = Pattern.compile("^.*/(?:pages/[A-Za-z0-9-]+/)?(?:profile\\.php\\?id=)?([A-Za-z0-9.]+)");

        Matcher matcher = pattern.matcher(sURL);
        if( matcher.find() ) id = "" + matcher.group(1);

        return id;
    }


    /**
     * Any parse failure returns false, including null, empty text or a value beyond the long
     * range.
     */
    public static boolean isLong(String sNumero) {

        try{  Long.parseLong(sNumero); return true; }
        catch(Exception e){ return false; }
    }


    /**
     * The same test for int: "3000000000" passes isLong but fails here.
     */
    public static boolean esNumeroEntero(String sEntero){

        try {
            Integer.parseInt(sEntero);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}

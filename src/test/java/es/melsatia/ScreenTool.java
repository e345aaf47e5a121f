package es.melsatia;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (its name matches no surefire include): the app's start for a person, from the command line.
 *   mvn -q test -Dtest=ScreenTool "-Dactions=wait:3000;drawer;click:Fiestas" [-Dqualifiers=w411dp-h891dp-xxhdpi]
 * Starts the launcher (Inicio) with the backend replacement running, then runs each action; after each step it
 * prints the visible texts of the top window (dialog or activity), the latest toast, and writes
 * target/screens/step-N.png. Actions (separated by ';'):
 *   drawer | click:TEXT | tap:ID (a view without text) | row:TEXT (list item) | menu:TITLE (toolbar option) |
 *   search:TEXT (toolbar search box) | restart (close the app and start it again) | type:ID=TEXT | spinner:ID=ITEM |
 *   back | wait:MS | date:YYYY-MM-DD | time:HH:MM (showing picker) | account:NAME | account:cancel |
 *   grant | refuse (the permission request) | location:LAT,LON | image:PATH | place:NAME=LAT,LON (geocoder) |
 *   push:KEY=VALUE,...|TITLE|BODY (a push message) | notification (tap the newest notification)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTool {

    @Test
    public void run() throws Exception {
        String q = System.getProperty("qualifiers", "");
        if (!q.isEmpty()) {
            RuntimeEnvironment.setQualifiers(q);
        }
        Anfitrion h = new Anfitrion().iniciar();
        if (!show(h, 0, "start")) {
            return;
        }
        int step = 0;
        for (String act : System.getProperty("actions", "").split(";")) {
            act = act.trim();
            if (act.isEmpty()) {
                continue;
            }
            try {
                hacer(h, act);
            } catch (AssertionError | RuntimeException e) {
                System.out.println("!! " + e);
            }
            if (!show(h, ++step, act)) {
                return;
            }
        }
    }

    private static void hacer(Anfitrion h, String act) {
        int i = act.indexOf(':');
        String verbo = i < 0 ? act : act.substring(0, i);
        String arg = i < 0 ? "" : act.substring(i + 1);
        String[] kv = arg.split("=", 2);
        switch (verbo) {
            case "drawer": h.menu(); break;
            case "click": h.pulsar(arg); break;
            case "tap": h.tocar(arg); break;
            case "row": h.pulsarFila(arg); break;
            case "search": h.buscador(arg); break;
            case "restart": h.reiniciar(); break;
            case "menu": h.opcion(arg); break;
            case "type": h.escribir(kv[0], kv.length > 1 ? kv[1] : ""); break;
            case "spinner": h.elegir(kv[0], kv[1]); break;
            case "back": h.atras(); break;
            case "wait": h.espera(Long.parseLong(arg)); break;
            case "date": {
                String[] f = arg.split("-");
                h.fecha(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                break;
            }
            case "time": {
                String[] t = arg.split(":");
                h.hora(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
                break;
            }
            case "account": h.cuenta(arg.equals("cancel") ? null : arg); break;
            case "grant": h.permiso(true); break;
            case "refuse": h.permiso(false); break;
            case "location": {
                String[] ll = arg.split(",");
                h.ubicacion(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
                break;
            }
            case "image": h.imagen(new File(arg)); break;
            case "place": {
                String[] ll = kv[1].split(",");
                h.lugar(kv[0], Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
                break;
            }
            case "push": {
                String[] p = arg.split("\\|");
                Map<String, String> datos = new LinkedHashMap<>();
                for (String par : p[0].split(",")) {
                    String[] d = par.split("=", 2);
                    if (d.length == 2) {
                        datos.put(d[0], d[1]);
                    }
                }
                h.push(datos, p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "");
                break;
            }
            case "notification": h.tocarNotificacion(); break;
            default: throw new IllegalArgumentException("unknown action " + act);
        }
    }

    /** Prints the step's screen; false, after saying so, when the app has closed. */
    private static boolean show(Anfitrion h, int step, String what) throws Exception {
        if (h.actual() == null) {
            System.out.println("== step " + step + ": " + what + " -> the app is closed");
            return false;
        }
        File png = h.captura(new File("target/screens/step-" + step + ".png"));
        String donde = h.actual().getClass().getSimpleName();
        if (h.actual() instanceof androidx.fragment.app.FragmentActivity) {
            androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) h.actual())
                    .getSupportFragmentManager().findFragmentById(R.id.content_frame);
            donde += f == null ? "" : " / " + f.getClass().getSimpleName();
        }
        System.out.println("== step " + step + ": " + what + " -> " + png + "  [" + donde + "]");
        for (String t : h.textos()) {
            System.out.println("   " + t);
        }
        return true;
    }
}

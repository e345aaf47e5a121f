package es.melsatia;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host the app runs in under Robolectric, as a person's phone would be: it starts the launcher, follows the
 * activities the app starts (and hands results back), and gives the answers that the system and the user give:
 * clicks, typing, spinner choices, back, the account chooser, permission requests, the device location, a picked
 * image, a push message and a tap on its notification. Used by the tests and by {@link ScreenTool}.
 */
public class Anfitrion {

    /** The ANDROID_ID of this phone. */
    public static final String ID_DISPOSITIVO = "5e1a7c0d9b3f2a64";

    private final List<ActivityController<? extends Activity>> pila = new ArrayList<>();
    private final Map<Activity, Intent> pedidaPor = new HashMap<>();
    /** Intents the app started that no activity of the app answers (account chooser, image picker, links...). */
    public final List<Intent> externos = new ArrayList<>();
    private Intent pendiente;
    private MyFirebaseMessagingService servicioMensajes;
    private android.widget.Toast ultimoToast;

    /** Starts the launcher activity (Inicio) as the system does. */
    public Anfitrion iniciar() {
        Context ctx = RuntimeEnvironment.getApplication();
        return iniciar(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
    }

    /** Starts the launcher and comes back while the splash still shows. */
    public Anfitrion lanzar() {
        Context ctx = RuntimeEnvironment.getApplication();
        return lanzar(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
    }

    private Anfitrion lanzar(Intent intent) {
        prepararGraficos();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, ID_DISPOSITIVO);
        abrir(intent, null);
        return this;
    }

    /**
     * Robolectric's native graphics set up their JNI constants at the first decode of a file, and that set-up is not
     * safe when threads make it at once: the process aborts ("Class not found: java/nio/FloatBuffer"). The app's image
     * threads make their first decodes together, so the host makes one first, on its own thread.
     */
    private static void prepararGraficos() {
        try {
            File vacio = File.createTempFile("vacio", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileInputStream in = new FileInputStream(vacio)) {
                BitmapFactory.decodeFileDescriptor(in.getFD());
            }
            vacio.delete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts an activity of the app; from the splash, waits until its pause has passed. */
    public Anfitrion iniciar(Intent intent) {
        return lanzar(intent).pasarSplash();
    }

    /** Lets the splash's pause pass. */
    public Anfitrion pasarSplash() {
        esperar();
        long fin = SystemClock.uptimeMillis() + 10_000;
        while (actual() instanceof Inicio && SystemClock.uptimeMillis() < fin) {
            espera(100);
        }
        return this;
    }

    /** Closes every activity of the app and starts it again from the launcher: a person's next start. */
    public Anfitrion reiniciar() {
        cerrarTodo();
        return iniciar();
    }

    public Activity actual() {
        return pila.isEmpty() ? null : pila.get(pila.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void abrir(Intent intent, Intent paraResultado) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!pila.isEmpty()) {
                pila.get(pila.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            pila.add(c);
            if (paraResultado != null) {
                pedidaPor.put(c.get(), paraResultado);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run until it is quiet: the main looper, the AsyncTasks' threads and the app's own threads
     * (the splash pause). Follows started and finished activities.
     */
    public Anfitrion esperar() {
        // real time: the looper's clock only moves as the frames are run
        long fin = System.currentTimeMillis() + 30_000;
        int quieto = 0;
        String motivo = "";
        while (quieto < 8 && System.currentTimeMillis() < fin) {
            boolean cambio = paso();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean tareas = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            motivo = (cambio ? " activities" : "") + (tareas ? " tasks" : "");
            quieto = motivo.isEmpty() ? quieto + 1 : 0;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (quieto < 8) {
            System.out.println("   [host] still busy after 30 s:" + motivo);
        }
        for (int i = 0; i < 16; i++) {
            paso();
        }
        // a toast is new when it is another Toast object: the same message twice is the same text object
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t != null && t != ultimoToast) {
            ultimoToast = t;
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
        return this;
    }

    /** One frame: runs 16 ms of the main looper, draws the window (drives drawers, pagers) and follows activities. */
    private boolean paso() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Activity a = actual();
        if (a == null) {
            return false;
        }
        View root = a.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas lienzo = new Canvas(bmp);
            root.draw(lienzo);
            // native pixel memory is only given back by a collection of the Java heap unless freed here
            lienzo.setBitmap(null);
            bmp.recycle();
        }
        return seguirActividades();
    }

    private boolean seguirActividades() {
        boolean cambio = false;
        Activity a = actual();
        ShadowActivity sa = shadowOf(a);
        // every start of an activity is recorded with its request code (-1 for a plain start)
        ShadowActivity.IntentForResult pr = sa.getNextStartedActivityForResult();
        Intent nuevo = pr == null ? null : pr.intent;
        if (pr != null && pr.requestCode < 0) {
            pr = null;
        }
        if (nuevo != null) {
            cambio = true;
            if (nuevo.getComponent() != null && nuevo.getComponent().getPackageName().equals(a.getPackageName())) {
                if ((nuevo.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    cerrarTodo();
                }
                abrir(nuevo, pr != null ? nuevo : null);
            } else {
                System.out.println("   [intent] " + nuevo);
                externos.add(nuevo);
                pendiente = nuevo;
            }
        }
        a = actual();
        if (a != null && a.isFinishing()) {
            cambio = true;
            ActivityController<? extends Activity> c = pila.remove(pila.size() - 1);
            Intent peticion = pedidaPor.remove(a);
            c.pause().stop().destroy();
            if (!pila.isEmpty()) {
                ActivityController<? extends Activity> ant = pila.get(pila.size() - 1);
                // as Android does, the result arrives once the activity is started again, before onResume
                ant.restart().start();
                if (peticion != null) {
                    shadowOf(ant.get()).receiveResult(peticion, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                ant.resume();
            }
        }
        return cambio;
    }

    private void cerrarTodo() {
        for (int i = pila.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = pila.get(i);
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        pila.clear();
        pedidaPor.clear();
    }

    /** The window a person sees on top: a showing dialog, else the activity. */
    public View arriba() {
        Dialog d = dialogo();
        return d != null ? d.getWindow().getDecorView() : actual().getWindow().getDecorView();
    }

    /**
     * The newest dialog showing over the current activity, or null (a dialog stays on top when a newer one, e.g. a
     * progress dialog, has closed).
     */
    public Dialog dialogo() {
        List<Dialog> l = ShadowDialog.getShownDialogs();
        for (int i = l.size() - 1; i >= 0; i--) {
            Dialog d = l.get(i);
            if (!d.isShowing()) {
                continue;
            }
            Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (c == actual()) {
                return d;
            }
        }
        return null;
    }

    // --- what the user does ---

    public Anfitrion menu() {
        DrawerLayout d = buscar(actual().getWindow().getDecorView(), DrawerLayout.class);
        d.openDrawer(GravityCompat.START);
        return esperar();
    }

    public Anfitrion pulsar(String texto) {
        View raiz = cajon() != null ? cajon() : arriba();
        View t = verTexto(raiz, texto);
        View v = t;
        // a view with the text that nothing clickable holds (a group header) is passed over for the next one
        java.util.Set<View> probadas = new java.util.HashSet<>();
        while (t != null && (v = clicable(t)) == null) {
            probadas.add(t);
            t = porTexto(raiz, texto, probadas);
        }
        if (v == null) {
            throw new AssertionError("no clickable text: " + texto + " in " + textos());
        }
        v.performClick();
        return esperar();
    }

    private static View clicable(View v) {
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The open navigation drawer, which covers the screen (a person taps in it), or null. */
    private View cajon() {
        DrawerLayout d = dialogo() == null ? buscar(actual().getWindow().getDecorView(), DrawerLayout.class) : null;
        return d != null && d.isDrawerOpen(GravityCompat.START)
                ? buscar(d, com.google.android.material.navigation.NavigationView.class) : null;
    }

    /** A tap on a view by its id name (a picture, an icon: views without text). */
    public Anfitrion tocar(String idNombre) {
        Context ctx = RuntimeEnvironment.getApplication();
        View v = porId(arriba(), ctx.getResources().getIdentifier(idNombre, "id", ctx.getPackageName()), false);
        if (v == null) {
            throw new AssertionError("no shown view " + idNombre);
        }
        v.performClick();
        return esperar();
    }

    /** The first shown view with the id; enPantalla: only one on the screen (a pager's pages repeat ids). */
    private static View porId(View v, int id, boolean enPantalla) {
        if (!v.isShown() || enPantalla && !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = porId(g.getChildAt(i), id, enPantalla);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A tap on an item of a list: the row that shows the text. */
    public Anfitrion pulsarFila(String texto) {
        View v = verTexto(arriba(), texto);
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row with text: " + texto + " in " + textos());
        }
        android.widget.AdapterView<?> lista = (android.widget.AdapterView<?>) v.getParent();
        int pos = lista.getPositionForView(v);
        lista.performItemClick(v, pos, lista.getItemIdAtPosition(pos));
        return esperar();
    }

    /** The view under raiz that shows the text, scrolling its lists down (as a person swipes) until it shows. */
    private View verTexto(View raiz, String texto) {
        View v = porTexto(raiz, texto);
        // down first, then back up (a list left scrolled down, like the drawer after its last entries)
        for (int sentido : new int[]{1, -1}) {
            for (int i = 0; v == null && i < 30 && desplazar(raiz, sentido); i++) {
                paso();
                paso();
                v = porTexto(raiz, texto);
            }
        }
        return v;
    }

    /** Scrolls the topmost shown view that can still go that way (1 down, -1 up) by half its height; false when none can. */
    private static boolean desplazar(View v, int sentido) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                if (desplazar(g.getChildAt(i), sentido)) {
                    return true;
                }
            }
        }
        if (!v.canScrollVertically(sentido)) {
            return false;
        }
        if (v instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) v).scrollListBy(sentido * v.getHeight() / 2);
        } else {
            v.scrollBy(0, sentido * v.getHeight() / 2);
        }
        return true;
    }

    /** Presses an item of the toolbar's options menu by its title. */
    public Anfitrion opcion(String titulo) {
        android.view.Menu m = shadowOf(actual()).getOptionsMenu();
        for (int i = 0; m != null && i < m.size(); i++) {
            if (titulo.contentEquals(m.getItem(i).getTitle())) {
                // as the toolbar does: the activity hands the item on to its fragments too
                actual().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, m.getItem(i));
                return esperar();
            }
        }
        throw new AssertionError("no menu item " + titulo);
    }

    /** Opens the toolbar's search box and submits the text. */
    public Anfitrion buscador(String texto) {
        android.view.Menu m = shadowOf(actual()).getOptionsMenu();
        for (int i = 0; m != null && i < m.size(); i++) {
            if (m.getItem(i).getActionView() instanceof androidx.appcompat.widget.SearchView) {
                m.getItem(i).expandActionView();
                ((androidx.appcompat.widget.SearchView) m.getItem(i).getActionView()).setQuery(texto, true);
                return esperar();
            }
        }
        throw new AssertionError("no search box in the toolbar");
    }

    public Anfitrion escribir(String idNombre, String texto) {
        TextView t = (TextView) vista(idNombre);
        t.setText(texto);
        return esperar();
    }

    public Anfitrion elegir(String idNombre, String item) {
        Spinner s = (Spinner) vista(idNombre);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                return esperar();
            }
        }
        throw new AssertionError("no item " + item + " in spinner " + idNombre);
    }

    /** Back: closes the showing dialog, else goes back in the activity. */
    public Anfitrion atras() {
        if (dialogo() != null) {
            dialogo().onBackPressed();
        } else {
            actual().onBackPressed();
        }
        return esperar();
    }

    /** Closes every activity of the app, as a person leaving it (the process, and its static fields, live on). */
    public void cerrar() {
        cerrarTodo();
    }

    /** Turns the phone: the top activity is made again from its saved state, as on a configuration change. */
    public Anfitrion girar() {
        pila.get(pila.size() - 1).recreate();
        return esperar();
    }

    public Anfitrion espera(long ms) {
        long fin = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < fin) {
            paso();
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return esperar();
    }

    /** Sets the date of the showing date picker and accepts it. */
    public Anfitrion fecha(int ano, int mes, int dia) {
        DatePickerDialog d = (DatePickerDialog) dialogo();
        d.updateDate(ano, mes - 1, dia);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        return esperar();
    }

    /** Sets the time of the showing time picker and accepts it. */
    public Anfitrion hora(int h, int m) {
        TimePickerDialog d = (TimePickerDialog) dialogo();
        d.updateTime(h, m);
        d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        return esperar();
    }

    // --- what the system answers ---

    /** Answers the account chooser the app opened: an account name, or null to cancel. */
    public Anfitrion cuenta(String nombre) {
        Intent data = null;
        int res = Activity.RESULT_CANCELED;
        if (nombre != null) {
            data = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, nombre)
                    .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
            res = Activity.RESULT_OK;
        }
        return responder(res, data);
    }

    /** Answers the image picker the app opened with a file on the device. */
    public Anfitrion imagen(File fichero) {
        return responder(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(fichero)));
    }

    private Anfitrion responder(int res, Intent data) {
        if (pendiente == null) {
            throw new AssertionError("the app opened no chooser");
        }
        shadowOf(actual()).receiveResult(pendiente, res, data);
        pendiente = null;
        return esperar();
    }

    /** Answers the permission request the current activity made. */
    public Anfitrion permiso(boolean conceder) {
        Activity a = actual();
        ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        if (p == null) {
            throw new AssertionError("no permission was requested");
        }
        int[] res = new int[p.requestedPermissions.length];
        for (int i = 0; i < res.length; i++) {
            res[i] = conceder ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (conceder) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(p.requestedPermissions);
        }
        a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, res);
        return esperar();
    }

    /** Sets the device location (GPS and network) and tells the listeners. */
    public Anfitrion ubicacion(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String prov : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(prov, true);
            Location l = new Location(prov);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
        return esperar();
    }

    /** Makes the device's geocoder find a place ("lugar, provincia", as the app asks) at these coordinates. */
    public Anfitrion lugar(String nombre, double lat, double lon) {
        Geocodificador.LUGARES.put(nombre, new double[]{lat, lon});
        return this;
    }

    /**
     * Delivers a push message to the app's messaging service, as the push service does: messages that arrive while
     * the service runs go to the same service instance.
     */
    public Anfitrion push(Map<String, String> datos, String titulo, String cuerpo) {
        if (servicioMensajes == null) {
            servicioMensajes = Robolectric.setupService(MyFirebaseMessagingService.class);
        }
        servicioMensajes.onMessageReceived(new RemoteMessage(datos, new RemoteMessage.Notification(titulo, cuerpo, null)));
        return esperar();
    }

    /** The newest notification the app posted. */
    public Notification notificacion() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> l = shadowOf(nm).getAllNotifications();
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Taps the newest notification: starts what its PendingIntent holds. */
    public Anfitrion tocarNotificacion() {
        Intent i = shadowOf(notificacion().contentIntent).getSavedIntent();
        cerrarTodo();
        abrir(i, null);
        return esperar();
    }

    // --- what the user sees ---

    /** Texts of every shown TextView of the top window, in tree order. */
    public List<String> textos() {
        List<String> out = new ArrayList<>();
        recoger(arriba(), out);
        return out;
    }

    public String textoToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    private static void recoger(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (((TextView) v).getHint() != null) {
                out.add("[hint] " + ((TextView) v).getHint());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                recoger(g.getChildAt(i), out);
            }
        }
    }

    public View vista(String idNombre) {
        Context ctx = RuntimeEnvironment.getApplication();
        int id = ctx.getResources().getIdentifier(idNombre, "id", ctx.getPackageName());
        // the one on screen, when pages (a pager's) repeat an id
        View v = porId(arriba(), id, true);
        if (v == null) {
            v = arriba().findViewById(id);
        }
        if (v == null) {
            v = actual().findViewById(id);
        }
        if (v == null) {
            throw new AssertionError("no view " + idNombre);
        }
        return v;
    }

    public static View porTexto(View v, String texto) {
        return porTexto(v, texto, java.util.Collections.emptySet());
    }

    /** The first shown view with the text, other than those passed over. */
    private static View porTexto(View v, String texto, java.util.Set<View> salvo) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && !salvo.contains(v)) {
            TextView t = (TextView) v;
            // an empty field is found by the hint it shows
            if (texto.contentEquals(t.getText()) || t.length() == 0 && texto.equals(String.valueOf(t.getHint()))) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = porTexto(g.getChildAt(i), texto, salvo);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static <T> T buscar(View v, Class<T> tipo) {
        if (tipo.isInstance(v)) {
            return tipo.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = buscar(g.getChildAt(i), tipo);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Draws the top window into a PNG (needs @GraphicsMode(NATIVE)). */
    public File captura(File png) throws IOException {
        View root = arriba();
        if (dialogo() != null) {
            // a dialog window is laid out at its first size; measure it again so its buttons fit in the picture
            int alto = actual().getWindow().getDecorView().getHeight();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(alto, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(bmp);
        root.draw(lienzo);
        lienzo.setBitmap(null);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bmp.recycle();
        return png;
    }
}

package es.melsatia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads remote images into ImageViews without blocking the UI thread.
 * The image is looked for in a memory cache, then in a disk cache (getCacheDir()), then
 * downloaded; the cache key is the whole URL (with its "?lastMod=N"), plus the decoded size in
 * the memory cache. Each Display* method differs
 * only in its placeholder image and in the size the picture is decoded at.
 * While loading, the view shows the placeholder and its tag is "0"; once the picture is set the
 * tag is "1" (screens only open the zoom when the tag is "1"). When a view is asked for another
 * URL before an earlier one arrives (recycled list rows), only the last URL requested is shown.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    // Tag of the view while the picture is missing / once it is set.
    private static final String TAG_CARGANDO = "0";
    private static final String TAG_CARGADA = "1";

    // Longest side (px) each kind of picture is decoded at (at least this size, in powers of two).
    private static final int TAMANO_NOTICIA = 800;
    private static final int TAMANO_PORTADA = 1200;
    private static final int TAMANO_PORTADA_MINI = 200;
    private static final int TAMANO_PERFIL = 400;
    private static final int TAMANO_LOGO = 200;

    private static final int TIEMPO_CONEXION = 15000;
    private static final int TIEMPO_LECTURA = 20000;

    // Shared by every loader: screens create a loader per call, and the caches and threads must
    // outlive them.
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return Math.max(1, bitmap.getByteCount() / 1024);
                }
            };

    // Last URL requested for each view.
    private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "imagenes");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    // Imagen de una noticia, comunicado o vídeo.
    public void DisplayImagenNoticia(String url, ImageView imageView) {
        display(url, imageView, R.mipmap.images, TAMANO_NOTICIA);
    }

    // Afiche de una formación (también la imagen ampliada).
    public void DisplayPortada(String url, ImageView imageView) {
        display(url, imageView, R.mipmap.orquestas, TAMANO_PORTADA);
    }

    // Afiche pequeño de una formación en las listas.
    public void DisplayPortadaMini(String url, ImageView imageView) {
        display(url, imageView, R.mipmap.orquestas, TAMANO_PORTADA_MINI);
    }

    // Foto de perfil de un componente.
    public void DisplayPerfilComponente(String url, ImageView imageView) {
        display(url, imageView, R.mipmap.user_account, TAMANO_PERFIL);
    }

    // Logo de una agencia.
    public void DisplayLogoAgencia(String url, ImageView imageView) {
        display(url, imageView, R.mipmap.ic_launcher, TAMANO_LOGO);
    }

    private void display(final String url, final ImageView imageView, final int placeholder, final int tamano) {
        imageViews.put(imageView, url);

        final String clave = tamano + "|" + url;
        Bitmap bitmap = (url == null) ? null : memoryCache.get(clave);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setTag(TAG_CARGADA);
            return;
        }

        imageView.setImageResource(placeholder);
        imageView.setTag(TAG_CARGANDO);

        if (url == null || url.equals("")) {
            return;
        }

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (!sigueSiendoLaUltima(imageView, url)) return;

                final Bitmap descargada = getBitmap(url, tamano);
                if (descargada != null) {
                    memoryCache.put(clave, descargada);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer request for this view wins over this one.
                        if (!sigueSiendoLaUltima(imageView, url)) return;
                        if (descargada != null) {
                            imageView.setImageBitmap(descargada);
                            imageView.setTag(TAG_CARGADA);
                        } else {
                            // Failed: the placeholder stays and the tag stays "0".
                            imageView.setImageResource(placeholder);
                        }
                    }
                });
            }
        });
    }

    private boolean sigueSiendoLaUltima(ImageView imageView, String url) {
        String ultima = imageViews.get(imageView);
        return ultima != null && ultima.equals(url);
    }

    // Picture from the disk cache, or downloaded into it; null when it can't be had.
    private Bitmap getBitmap(String url, int tamano) {
        File f = new File(cacheDir, nombreFichero(url));

        // From the disk cache
        if (f.exists()) {
            Bitmap b = decodeFile(f, tamano);
            if (b != null) return b;
            f.delete();
        }

        // From the web
        HttpURLConnection conexion = null;
        File temporal = null;
        try {
            conexion = (HttpURLConnection) new URL(url).openConnection();
            conexion.setConnectTimeout(TIEMPO_CONEXION);
            conexion.setReadTimeout(TIEMPO_LECTURA);
            conexion.setInstanceFollowRedirects(true);

            int codigo = conexion.getResponseCode();
            if (codigo < 200 || codigo > 299) {
                Log.e(TAG, "HTTP " + codigo + " from " + url);
                return null;
            }

            // Written to a file of its own first, so a half-written picture never sits under the
            // cache name.
            temporal = File.createTempFile("descarga", ".tmp", cacheDir);
            InputStream is = conexion.getInputStream();
            OutputStream os = new FileOutputStream(temporal);
            try {
                Utils.CopyStream(is, os);
            } finally {
                os.close();
                is.close();
            }

            Bitmap b = decodeFile(temporal, tamano);
            if (b != null && !temporal.renameTo(f)) {
                temporal.delete();
            }
            return b;
        } catch (Throwable ex) {
            Log.e(TAG, "Error loading " + url + ": " + ex.toString());
            return null;
        } finally {
            if (temporal != null && temporal.exists()) {
                temporal.delete();
            }
            if (conexion != null) {
                conexion.disconnect();
            }
        }
    }

    // Decodes the file scaled down by a power of two, keeping the longest side at least tamano.
    private Bitmap decodeFile(File f, int tamano) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);

            int escala = 1;
            int lado = Math.max(o.outWidth, o.outHeight);
            while (lado / (escala * 2) >= tamano) {
                escala *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = escala;
            return BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
        } catch (Throwable e) {
            Log.e(TAG, "Error decoding " + f + ": " + e.toString());
            return null;
        }
    }

    // File name of a URL in the disk cache.
    private String nombreFichero(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}

package es.melsatia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch zoom, pan and double-tap zoom. The picture starts fitted and centred in the
 * view; the zoom goes from that fit (1x) up to the maximum set with setMaxZoom. A picture set
 * later (for example by the image loader) is fitted again when it arrives.
 */
public class TouchImageView extends AppCompatImageView {

    // Zoom relative to the fitted picture.
    private static final float MIN_ZOOM = 1f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Matrix matrix;
    private float currentZoom = MIN_ZOOM;
    private float maxZoom = 3f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        iniciar(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniciar(context);
    }

    private void iniciar(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        setClickable(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                escalar(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    ajustarTraslacion();
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in: back to the fitted picture. Fitted: zoom in around the tapped point.
                if (currentZoom > MIN_ZOOM) {
                    ajustarImagen();
                } else {
                    float destino = Math.min(DOUBLE_TAP_ZOOM, maxZoom);
                    escalar(destino / currentZoom, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });

        ajustarImagen();
    }

    /**
     * Largest zoom allowed, relative to the fitted picture (4f = four times).
     */
    public void setMaxZoom(float max) {
        maxZoom = Math.max(max, MIN_ZOOM);
        if (currentZoom > maxZoom) {
            escalar(maxZoom / currentZoom, getWidth() / 2f, getHeight() / 2f);
        }
    }

    // Every way of setting a picture fits the new one to the view.

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        ajustarImagen();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        ajustarImagen();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        ajustarImagen();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        ajustarImagen();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ajustarImagen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        // While zoomed in, the pan belongs to this view and not to a scrolling parent.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(currentZoom > MIN_ZOOM);
        }
        return true;
    }

    // Fits the whole picture in the view, centred, and resets the zoom.
    private void ajustarImagen() {
        // The super constructor may set a picture before the fields exist.
        if (matrix == null) return;

        Drawable drawable = getDrawable();
        int anchoVista = getWidth();
        int altoVista = getHeight();

        matrix.reset();
        currentZoom = MIN_ZOOM;

        if (drawable != null && anchoVista > 0 && altoVista > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float anchoImagen = drawable.getIntrinsicWidth();
            float altoImagen = drawable.getIntrinsicHeight();
            float escala = Math.min(anchoVista / anchoImagen, altoVista / altoImagen);

            matrix.postScale(escala, escala);
            matrix.postTranslate((anchoVista - anchoImagen * escala) / 2f,
                    (altoVista - altoImagen * escala) / 2f);
        }

        setImageMatrix(matrix);
    }

    // Multiplies the zoom by factor around (focoX, focoY), kept between the fit and maxZoom.
    private void escalar(float factor, float focoX, float focoY) {
        if (getDrawable() == null) return;

        float nuevoZoom = currentZoom * factor;
        if (nuevoZoom > maxZoom) {
            factor = maxZoom / currentZoom;
            nuevoZoom = maxZoom;
        } else if (nuevoZoom < MIN_ZOOM) {
            factor = MIN_ZOOM / currentZoom;
            nuevoZoom = MIN_ZOOM;
        }

        currentZoom = nuevoZoom;
        matrix.postScale(factor, factor, focoX, focoY);
        ajustarTraslacion();
        setImageMatrix(matrix);
    }

    // Keeps the picture on screen: centred on an axis where it is smaller than the view, and with
    // no empty border on an axis where it is larger.
    private void ajustarTraslacion() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);

        float dx = corregir(rect.left, rect.right, getWidth());
        float dy = corregir(rect.top, rect.bottom, getHeight());

        if (dx != 0 || dy != 0) {
            matrix.postTranslate(dx, dy);
        }
    }

    private float corregir(float inicio, float fin, float tamanoVista) {
        float tamanoImagen = fin - inicio;
        if (tamanoImagen <= tamanoVista) {
            return (tamanoVista - tamanoImagen) / 2f - inicio;
        }
        if (inicio > 0) {
            return -inicio;
        }
        if (fin < tamanoVista) {
            return tamanoVista - fin;
        }
        return 0;
    }
}

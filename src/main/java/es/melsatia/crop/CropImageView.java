package es.melsatia.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the crop screen (layout crop_activity, CropActivityBinding). It shows the
 * image to crop; the layouts only need it to inflate as an ImageView.
 */
public class CropImageView extends ImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

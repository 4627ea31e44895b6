package cn.ixsaren.learningplusnew.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Crop frame view of the image picker. The app turns cropping off (ImagePicker.setCrop(false)), so
 * only the frame shape setting, {@link Style}, is used.
 */
public class CropImageView extends ImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Shows the login "remember password" box as a checked or unchecked image and swaps the image
 * whenever the flag changes. Every constructor runs init, which reads a saved "train_color"
 * preference. When that value is present, init loads an alternate selected image that is preferred
 * over the bundled one.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

/**
 * 登录时的CheckedImageView
 */
public class CheckedImageView extends ImageView {

    private boolean isChecked ;//是否选中

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Redraws at once, so callers need no separate refresh step.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        setCheckedImage();
    }

    public CheckedImageView(Context context) {
        super(context);
        init(context);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The alternate drawable is loaded only when the saved color is non-empty; otherwise it stays
     * null. The closing setCheckedImage call makes the view show the unchecked image from
     * construction.
     */
    private void init(Context context){
        newColor = SharedPrefUtils.readStringFromSP(context, "train_color");
        if (!TextUtils.isEmpty(newColor)){
            rememberPasswordSelectedDrawable = ImgResourceUtil.getBackGrounDrawable(context, "train_login_remember_password_selected.png",
                    0);
        }
        setCheckedImage();
    }

    private String newColor;
    private Drawable rememberPasswordSelectedDrawable;
    /**
     * Uses the bundled selected image when the color is empty or the alternate failed to load and
     * is null. The unchecked image never varies.
     */
    private void setCheckedImage(){
        if(isChecked){
            if(TextUtils.isEmpty(newColor) || rememberPasswordSelectedDrawable == null){
                setImageResource(R.drawable.train_login_remember_password_selected);
            }else{
                setImageDrawable(rememberPasswordSelectedDrawable);
            }
        }else{
            setImageResource(R.drawable.train_login_remember_password_unselected);
        }
    }
}

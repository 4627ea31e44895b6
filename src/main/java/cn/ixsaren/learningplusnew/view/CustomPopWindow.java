/*
 * Wraps an Android PopupWindow that is configured once through the nested builder. The builder
 * setters only record values, starting from wrap-content size, focusable and outside-touchable set
 * to true, and no dismiss listener. create() hands the builder to the private constructor, which
 * copies those values into a new PopupWindow. The caller then shows it with showAsDropDown and
 * closes it with dissmiss; the PopupWindow field is private and final and no setter touches it, so
 * the settings cannot change after create().
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow made with {@link PopupWindowBuilder}: content view, size, focus, outside touch and a
 * dismiss listener, then create().
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mPopupWindow = new PopupWindow(builder.view, builder.width, builder.height, builder.focusable);
        mPopupWindow.setOutsideTouchable(builder.outsideTouchable);
        // A background is needed for outside touches (and Back) to reach the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When the builder got no listener, no dismiss callback is installed at all.
        if (builder.onDismissListener != null) {
            mPopupWindow.setOnDismissListener(builder.onDismissListener);
        }
    }

    /**
     * Returns this so showing can be chained onto creation, e.g.
     * builder.create().showAsDropDown(anchor, 0, 0), and the result kept for a later dissmiss
     * call.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        /**
         * Width and height default to WRAP_CONTENT, so the popup takes the size of its content
         * view unless size() is called.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private PopupWindow.OnDismissListener onDismissListener;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /** Width and height in pixels, or MATCH_PARENT / WRAP_CONTENT. */
        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}

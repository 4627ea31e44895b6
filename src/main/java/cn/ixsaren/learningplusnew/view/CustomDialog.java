/*
 * Builder only stores text, views and listeners until create(). create() builds the whole view
 * tree in code (a white rounded card holding either the caller's view or a title and message, then
 * an optional button row) and sizes the window. The button handlers and Builder.dismiss() reach
 * the dialog through the builder's dialog field, which create() sets, so create() must come before
 * them, and each create() call points them at the newest dialog.
 */
package cn.ixsaren.learningplusnew.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;

/**
 * Centered dialog without a title bar. Either built with a theme and filled by the caller, or made
 * by {@link Builder}: title, message or a custom content view, and a "negative | positive" button
 * row. A button's listener decides whether to close the dialog (callers use Builder.dismiss());
 * a button without a listener closes it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set, so it is done in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private View contentView;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * Null until create(); read by dismiss() and, at click time, by the button handlers.
         */
        private CustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Shows the view instead of title and message (buttons, if any, stay below it). */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * A null text leaves the button out; a null listener makes the button close the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Dismisses the dialog made by create(). */
        public void dismiss() {
            // Before create() there is nothing to close, and the call does nothing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public CustomDialog create() {
            final float density = context.getResources().getDisplayMetrics().density;
            dialog = new CustomDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // Corners are 8 dp, which is 16 px at density 2.
            bg.setCornerRadius(8 * density);
            root.setBackground(bg);

            // The caller's view replaces the title and message entirely; it is added with the
            // root's default layout params.
            if (contentView != null) {
                root.addView(contentView);
            } else {
                int pad = (int) (20 * density);
                // Title and message are each left out when null; an empty string still adds its
                // view.
                if (title != null) {
                    TextView titleView = new TextView(context);
                    titleView.setText(title);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    titleView.setTextColor(Color.parseColor("#1B1B1B"));
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setPadding(pad, pad, pad, 0);
                    root.addView(titleView);
                }
                if (message != null) {
                    // The message sits in a ScrollView so that text taller than the space left can
                    // scroll.
                    ScrollView scroll = new ScrollView(context);
                    TextView messageView = new TextView(context);
                    messageView.setText(message);
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    messageView.setTextColor(Color.parseColor("#3B3B3B"));
                    messageView.setLineSpacing(3 * density, 1f);
                    messageView.setPadding(pad, pad, pad, pad);
                    scroll.addView(messageView);
                    root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                }
            }

            // The button row, and the grey line above it, appear only when at least one button
            // text is set.
            if (positiveText != null || negativeText != null) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E6E6E6"));
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                LinearLayout buttons = new LinearLayout(context);
                int height = (int) (48 * density);
                // Negative goes on the left and positive on the right, each with weight 1: one
                // button fills the row, while two share it half and half around a 1-pixel divider.
                if (negativeText != null) {
                    buttons.addView(button(negativeText, Color.parseColor("#ABABAB"), negativeListener,
                            DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, height, 1f));
                }
                if (positiveText != null && negativeText != null) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#E6E6E6"));
                    buttons.addView(divider, new LinearLayout.LayoutParams(1, height));
                }
                if (positiveText != null) {
                    // The positive text takes the app's theme_color resource; the negative text is
                    // grey.
                    buttons.addView(button(positiveText, context.getResources().getColor(R.color.theme_color),
                            positiveListener, DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, height, 1f));
                }
                root.addView(buttons);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The window takes 85% of the screen width, for example 918 px on a 1080 px
                // screen.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Builds one button; which is the value passed on to the listener.
         */
        private TextView button(String text, int color, final DialogInterface.OnClickListener listener, final int which) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(color);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener closes it; the
                    // listener receives the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return tv;
        }
    }
}

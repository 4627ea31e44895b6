/*
 * Builds a white, rounded alert dialog entirely in code: a title line, a scrollable message area
 * that a custom view can replace, and a right-aligned row with the negative and then the positive
 * button. The constructor creates every view once and keeps the ones later setters touch in final
 * fields. The setters only change text, visibility, children or click handling on those views.
 * Every dp size goes through dp(), which reads mDensity, so the density is read before any view is
 * built.
 */
package cn.ixsaren.learningplusnew.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;

/**
 * Material-style alert: title, message (or a custom view) and up to two text buttons at the bottom
 * right. A button shows only when it was given a text. Its listener gets this dialog and decides
 * whether to dismiss it; a button without a listener just dismisses the dialog.
 */
public class MaterialDialog extends Dialog {

    public interface OnClickListener {
        void onClick(MaterialDialog dialog, View view);
    }

    private final TextView mTitleView;
    private final TextView mMessageView;
    private final FrameLayout mContentLayout;
    private final TextView mPositiveButton;
    private final TextView mNegativeButton;
    private final float mDensity;

    public MaterialDialog(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Window features must be requested before setContentView below; the platform throws if
        // the request comes after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The rounded corners only show because the window background is made transparent further
        // down; otherwise the default window background would fill in behind them.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        root.setBackground(bg);
        root.setPadding(0, dp(20), 0, dp(8));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.parseColor("#1B1B1B"));
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setPadding(dp(24), 0, dp(24), dp(12));
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);

        mContentLayout = new FrameLayout(context);
        ScrollView scroll = new ScrollView(context);
        mMessageView = new TextView(context);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setTextColor(Color.parseColor("#3B3B3B"));
        mMessageView.setLineSpacing(dp(3), 1f);
        mMessageView.setPadding(dp(24), 0, dp(24), 0);
        scroll.addView(mMessageView);
        mContentLayout.addView(scroll);
        // Height 0 with weight 1 gives the content area the height left after the title and
        // buttons, and the ScrollView lets a long message scroll inside it.
        root.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        buttons.setPadding(dp(12), dp(12), dp(12), 0);
        // Adding the negative button first places it to the left of the positive one, at the right
        // end of the row.
        mNegativeButton = button(context);
        mPositiveButton = button(context);
        buttons.addView(mNegativeButton);
        buttons.addView(mPositiveButton);
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is 85% of the screen width, e.g. 918 px on a 1080 px wide screen, and as
            // tall as its content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // Only null hides the title; an empty string still leaves the padded, empty title view
        // visible.
        mTitleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public MaterialDialog setMessage(String message) {
        mMessageView.setText(message);
        return this;
    }

    /** Shows the view in place of the message. */
    public MaterialDialog setView(View view) {
        // Removing all children also detaches the ScrollView that holds the message, so text set
        // with setMessage no longer shows after this.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, OnClickListener listener) {
        bind(mPositiveButton, text, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(String text, OnClickListener listener) {
        bind(mNegativeButton, text, listener);
        return this;
    }

    private void bind(TextView button, String text, final OnClickListener listener) {
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open unless the listener dismisses it;
                // automatic dismissal happens only when no listener was given.
                if (listener != null) {
                    listener.onClick(MaterialDialog.this, v);
                } else {
                    dismiss();
                }
            }
        });
    }

    private TextView button(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(context.getResources().getColor(R.color.theme_color));
        tv.setGravity(Gravity.CENTER);
        tv.setMinWidth(dp(64));
        tv.setPadding(dp(12), dp(10), dp(12), dp(10));
        tv.setVisibility(View.GONE);
        return tv;
    }

    private int dp(float v) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, dp(3) is 4.5 +
        // 0.5 = 5.0, giving 5 rather than 4.
        return (int) (v * mDensity + 0.5f);
    }
}

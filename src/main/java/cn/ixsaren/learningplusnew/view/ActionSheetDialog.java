/*
 * builder() creates the Dialog and its fixed views: a white rounded card holding the hidden title,
 * then the cancel button. setTitle and addSheetItem fill in that state, and show() turns the
 * queued items into rows. Every call other than the constructor works on views that builder()
 * makes, so builder() comes first, and items belong before the first show().
 */
package cn.ixsaren.learningplusnew.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style sheet of options rising from the bottom of the screen, with an optional title and a
 * separate "取消" button. Usage: new ActionSheetDialog(ctx).builder(), then setTitle / addSheetItem,
 * then show(). Choosing an item closes the sheet and calls its listener with the item's number,
 * counted from 1.
 */
public class ActionSheetDialog {

    /**
     * Receives the chosen item's number counted from 1; the cancel button only closes the sheet
     * and never calls it.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mItemLayout;
    private TextView mTitleView;
    private final List<SheetItem> mItems = new ArrayList<>();
    /**
     * Read once so that dp() can turn dp sizes into pixels.
     */
    private final float mDensity;

    public ActionSheetDialog(Context context) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /** Builds the dialog; must come before the other calls. */
    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);

        mItemLayout = new LinearLayout(mContext);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        // The card's first child is always the title view, which show() relies on to tell whether
        // item rows exist yet.
        mItemLayout.setBackground(round(Color.WHITE));
        mTitleView = new TextView(mContext);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(Color.parseColor("#8F8F8F"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleView.setPadding(dp(15), dp(12), dp(15), dp(12));
        mTitleView.setMaxLines(3);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Hidden until setTitle(); show() also reads this visibility to decide whether the first
        // item gets a divider above it.
        mTitleView.setVisibility(View.GONE);
        mItemLayout.addView(mTitleView);
        root.addView(mItemLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = itemView("取消", Color.parseColor(SheetItemColor.Blue.color));
        cancel.getPaint().setFakeBoldText(true);
        cancel.setBackground(pressable());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelLp.topMargin = dp(8);
        root.addView(cancel, cancelLp);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Transparent so that only the rounded card and the cancel button show, with the
            // root's 8 dp padding as the gaps; the window sits at the bottom at full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        // A null colour falls back to Blue; a null listener still gives a row, and tapping it
        // closes the sheet.
        mItems.add(new SheetItem(name, color == null ? SheetItemColor.Blue : color, listener));
        return this;
    }

    public void show() {
        // Items are added once, at the first show.
        if (mItemLayout.getChildCount() == 1) {
            for (int i = 0; i < mItems.size(); i++) {
                // Numbers count from 1, so the third item reports 3.
                final int which = i + 1;
                final SheetItem item = mItems.get(i);
                // A 1-pixel grey line goes before each item except the first, and before the first
                // too when a title shows: a titled sheet with items A and B reads title, line, A,
                // line, B.
                if (i > 0 || mTitleView.getVisibility() == View.VISIBLE) {
                    View line = new View(mContext);
                    line.setBackgroundColor(Color.parseColor("#E0E0E0"));
                    mItemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                TextView tv = itemView(item.name, Color.parseColor(item.color.color));
                tv.setBackground(pressable());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed before the listener runs.
                        mDialog.dismiss();
                        if (item.listener != null) {
                            item.listener.onClick(which);
                        }
                    }
                });
                mItemLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            }
        }
        mDialog.show();
    }

    private TextView itemView(String text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(color);
        return tv;
    }

    private Drawable pressable() {
        StateListDrawable d = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first state set
        // that matches, and the empty set matches every state.
        d.addState(new int[]{android.R.attr.state_pressed}, round(Color.parseColor("#ECECEC")));
        d.addState(new int[]{}, round(Color.WHITE));
        return d;
    }

    private GradientDrawable round(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(10));
        return d;
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (v * mDensity + 0.5f);
    }

    /**
     * Holds an item's text, colour and listener until show() builds its row.
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}

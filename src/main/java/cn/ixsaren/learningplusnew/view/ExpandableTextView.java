package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;

/**
 * Text block that shows at most {@link #MAX_COLLAPSED_LINES} lines with a "展开全文" switch below
 * when the text is longer; the switch (or onClick) expands and collapses it. The text view is the
 * child with id expandable_text when the layout has one, otherwise a TextView made here. In list
 * rows the collapsed state can be kept per position in a SparseBooleanArray.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView mTv;
    private TextView mToggle;
    private boolean mRelayout;
    private boolean mCollapsed = true;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    private void ensureViews() {
        if (mTv != null) {
            return;
        }
        View tv = findViewById(R.id.expandable_text);
        if (tv instanceof TextView) {
            mTv = (TextView) tv;
        } else {
            mTv = new TextView(getContext());
            mTv.setId(R.id.expandable_text);
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTv.setTextColor(Color.parseColor("#3B3B3B"));
            addView(mTv, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mToggle = new TextView(getContext());
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mToggle.setTextColor(Color.parseColor("#2481FF"));
        mToggle.setGravity(Gravity.END);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        mToggle.setPadding(0, pad, 0, pad);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateToggle();
    }

    /** Expands or collapses the text (only when it is long enough to have the switch). */
    @Override
    public void onClick(View view) {
        if (mToggle == null || mToggle.getVisibility() != VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        updateToggle();
        mRelayout = true;
        requestLayout();
    }

    public void setText(CharSequence text) {
        ensureViews();
        mRelayout = true;
        mTv.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        requestLayout();
    }

    /** Sets the text starting collapsed (true) or expanded (false). */
    public void setText(CharSequence text, boolean collapsed) {
        mCollapsedStatus = null;
        mCollapsed = collapsed;
        updateToggle();
        setText(text);
    }

    /** For list rows: the state of this position is read from and saved to collapsedStatus. */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        mCollapsed = collapsedStatus.get(position, true);
        updateToggle();
        setText(text);
    }

    public CharSequence getText() {
        return mTv == null ? "" : mTv.getText();
    }

    private void updateToggle() {
        if (mToggle != null) {
            mToggle.setText(mCollapsed ? "展开全文" : "收起");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE || mTv == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measure the full text first to learn whether the switch is needed at all.
        mToggle.setVisibility(GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
            mTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        mToggle.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

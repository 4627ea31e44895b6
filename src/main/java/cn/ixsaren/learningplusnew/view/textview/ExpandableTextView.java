/*
 * Sets end ellipsizing once and applies the collapsed limit, then installs a click listener that
 * flips mExpanded and reapplies it; applyState maps the flag to the line limit.
 */
package cn.ixsaren.learningplusnew.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView for introductions: shows at most {@link #COLLAPSED_LINES} lines ending in "…" and
 * switches between that and the full text on each tap.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the platform's default TextView style for views inflated
        // from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        applyState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                applyState();
            }
        });
    }

    private void applyState() {
        // Integer.MAX_VALUE lifts the limit; at three lines the END ellipsizing shows the trailing
        // ellipsis.
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}

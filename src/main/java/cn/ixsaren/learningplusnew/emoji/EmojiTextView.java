/*
 * A plain TextView subclass with the three standard View constructors. Each passes its arguments
 * straight to TextView and adds no behaviour, so it renders exactly like a TextView.
 */
package cn.ixsaren.learningplusnew.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for user-written texts (answers, replies, notes).
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package cn.ixsaren.learningplusnew.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input box for comments, notes and replies. Screens check its text with EmojiUtil and strip
 * emoji, which the server does not accept.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

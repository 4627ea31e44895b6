package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Option button of an exam question (single choice). It stays an android.widget.RadioButton so a
 * RadioGroup keeps only one option checked. view.CheckBox builds on it for multiple choice.
 */
public class RadioButton extends android.widget.RadioButton {

    public RadioButton(Context context) {
        super(context);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

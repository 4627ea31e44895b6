package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Option button of a multiple-choice exam question: the same view as view.RadioButton, but a tap
 * on a checked option unchecks it again.
 */
public class CheckBox extends RadioButton {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}

package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for use inside another scrolling list or ScrollView.
 */
public class MeasureHeightListView extends ListView {

    public MeasureHeightListView(Context context) {
        super(context);
    }

    public MeasureHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

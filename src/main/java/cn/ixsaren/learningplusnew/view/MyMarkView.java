/*
 * Draws a white dot of radius 10 for each mark added with a time point, centred vertically. Its x
 * position is the mark's time point as a share of its total time, scaled to the view width. Adding
 * a mark does not invalidate the view, so the new dot appears on the next draw.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.TrainMark;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;

/**
 * 进度条上打标记的View
 */
public class MyMarkView extends View {
    private static final String TAG = "MyMarkView";

    private ArrayList<Float> positions = new ArrayList<>();
    private ArrayList<TrainMark> marks = new ArrayList<>();
    private Bitmap mSlider;
    private Paint mShapePaint;

    public MyMarkView(Context context) {
        super(context);
        init();
    }

    public MyMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mSlider = BitmapFactory.decodeResource(getResources(), R.drawable.player_icon_slider);//进度条上圆形的位置的图标
        mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        positions.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int sWidth = mSlider.getWidth();

        LogerUtil.d(TAG, "measuredWidth="+width+",measuredHeight="+height);
        LogerUtil.d(TAG, "mSliderWidth="+sWidth);
        mShapePaint.setColor(Color.WHITE);

        if(marks.size() > 0) {
            for(int i=0;i<marks.size();i++) {
                TrainMark mark = marks.get(i);
                float total_time = mark.getTotalTime();
                float time_point = mark.getTimePoint();
                // Example: width 600 and a time point of 30 out of 120 give tx 150, a quarter of
                // the way across.
                float tx = width*time_point/total_time;
                LogerUtil.d(TAG, "tx="+tx);
                canvas.drawCircle(tx, height/2, 10, mShapePaint);
            }
        }
        super.onDraw(canvas);
    }
    //添加播放位置
    public void addMark(float position){
        positions.add(position);
    }

    //通过时间来计算
    public void addMark(int time_point,long totalTime) {
        // The time point and total time only need the same unit, because onDraw uses their ratio.
        marks.add(new TrainMark(time_point,totalTime));
    }
}

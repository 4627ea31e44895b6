/*
 * Shows a themed progress dialog whose spinner rotates while the dialog is visible and whose label
 * can cycle a dotted loading text. If a "train_color" preference is saved and its loading image
 * loads, onCreate recolours the label and replaces the spinner drawable. show starts a linear
 * rotation and dismiss cancels it. A Handler drives the dots: message 1 redraws the label and
 * reposts itself every 500 ms, and message 2 clears all pending messages.
 */
package cn.ixsaren.learningplusnew.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

public class LearnProgressDialog extends ProgressDialog {

    private TextView tv_loading;
    private Animation animation;
    private ProgressBar pb_load;

    private Context context;
    public String newColor;

    /**
     * 设置Dialog主题
     *
     * @param context
     */

    public LearnProgressDialog(Context context) {
        super(context, R.style.dialog_normal);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_progress);
        setCanceledOnTouchOutside(false);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        pb_load = (ProgressBar) findViewById(R.id.pb_load);
        newColor = SharedPrefUtils.readStringFromSP(context, "train_color");
        // The colour and the drawable change only together and only if the image loads.
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse.
        if (!TextUtils.isEmpty(newColor)) {
            Drawable drawable = ImgResourceUtil.getBackGrounDrawable(context, "train_loading.png", 0);
            if (drawable != null) {
                tv_loading.setTextColor(Color.parseColor(newColor));
                pb_load.setIndeterminateDrawable(drawable);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // A new animation is loaded on each show; dismiss cancels the latest one.
        animation = AnimationUtils.loadAnimation(context, R.anim.load_progressbar_rotate);
        animation.setInterpolator(new LinearInterpolator());
        pb_load.setAnimation(animation);
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animation != null) {
            animation.cancel();
        }
    }

    private int count = 0;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Clearing every pending message stops the repeating 500 ms loop of message 1.
                    removeCallbacksAndMessages(null);
                    break;
                case 1://定时器
                    if (tv_loading != null) {
                        String loadStr = getLoadingStr();
                        tv_loading.setText(loadStr);
                    }
                    count++;
                    // count runs from 0 to 5, so the label shows one to six dots before wrapping.
                    if (count == 6) {//从0开始计算
                        count = 0;
                    }
                    sendEmptyMessageDelayed(1, 500);
                    break;
            }
        }
    };

    /**
     * Builds the base text plus count + 1 dots; for example, count 2 gives three dots.
     */
    private String getLoadingStr() {
        String point = ".";
        String text = "加载中";
        for (int i = 0; i < count; i++) {
            point += ".";
        }
        text += point;
        return text;
    }

}

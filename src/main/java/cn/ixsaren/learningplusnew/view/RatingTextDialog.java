/*
 * Dialog that collects a star rating and a text comment. onCreate inflates rating_text_dialog;
 * initView then binds the views and hooks the rating bar to a score label, initData copies any
 * stored title into the layout, and initEvent wires the two buttons. The yes button hands the
 * rating and text to its listener without closing the dialog; the no button notifies its listener
 * and then dismisses.
 */
package cn.ixsaren.learningplusnew.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;

public class RatingTextDialog extends Dialog {
    public static final String TAG = "RatingTextDialog";
    
    private TextView titleTv;
    private TextView content_tv;
    private TextView yes;
    private TextView no;

    /**
     * Stored values reach the views only in initData during onCreate, so they must be set before
     * the dialog is first shown; a null value keeps the layout's own text.
     */
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;

    private Context mContext;

    // 提示信息
    private EditText messageTv;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private MyRatingBar course_appraise_ratingbar;

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    public RatingTextDialog(Context context) {
        super(context, R.style.LecturerDialog);
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.rating_text_dialog, null);
        setContentView(layout);
        this.setCanceledOnTouchOutside(true);//外部点击可以取消窗口
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and even with one the dialog stays
                // open, so the listener must dismiss it.
                if (yesOnclickListener != null) {
                    // Rating and message are read at tap time, so they reflect the user's latest
                    // input.
                    float ratingCount = course_appraise_ratingbar.getStarStep();
                    String msg = messageTv.getText().toString();
                    yesOnclickListener.onYesClick(v, ratingCount, msg);
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick(v);
                }
                // Dismisses whether or not a listener is set, after the listener has run.
                dismiss();
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initView() {
        course_appraise_ratingbar = (MyRatingBar) findViewById(R.id.course_appraise_ratingbar);
        messageTv = (EditText) findViewById(R.id.message);
        titleTv = (TextView) findViewById(R.id.title);
        content_tv= (TextView) findViewById(R.id.content_tv);
        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);

        course_appraise_ratingbar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The label shows the float followed by 分; for example, a rating of 3.5 gives
                // "3.5分" and 4 gives "4.0分".
                content_tv.setText(ratingCount+"分");
            }
        });
    }

    /**
     * 设置对话框的标题
     *
     * @param str
     */
    public void setTitle(String str) {
        // Overloads Dialog.setTitle for String arguments and only stores the text; it reaches
        // titleTv in onCreate, so a call made after the dialog is created has no visible effect.
        this.titleStr = str;
    }

    /**
     * messageTv is bound in onCreate, so this method and setMessageTvText need the dialog to have
     * been created, for example by showing it, first.
     */
    public String getMessageText() {
        return messageTv.getText().toString();
    }

    public void setMessageTvText(String str) {
        messageTv.setText(str);
    }


    public interface onYesOnclickListener {
        void onYesClick(View view, float ratingCount, String message);
    }

    public interface onNoOnclickListener {
        public void onNoClick(View view);
    }

}

/*
 * Reply dialog built from the same rating_text_dialog layout as RatingTextDialog. The star bar is
 * removed from the layout and the score label is made invisible, so only the title, the text field
 * and the two buttons remain. onCreate inflates the layout, binds and adjusts the views, applies a
 * stored title and then wires the buttons: yes passes the bar's value and the typed text to its
 * listener and leaves the dialog open, while no notifies its listener and dismisses.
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

/**
 * 回复留言
 * 
 * @ClassName: ReplyTextDialog
 */
public class ReplyTextDialog extends Dialog {
    private TextView titleTv;
    private TextView content_tv;
    private TextView yes;
    private TextView no;

    /**
     * Applied to the views only once, in initData during onCreate, so set them before the dialog
     * is shown; a null value keeps the layout's own text.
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

    public ReplyTextDialog(Context context) {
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
                // The dialog stays open after this listener runs, so the listener is responsible
                // for dismissing it.
                if (yesOnclickListener != null) {
                    // The bar is hidden, so the user cannot change it here; the value passed is
                    // whatever the bar currently holds.
                    float ratingCount = course_appraise_ratingbar.getStarStep();
                    yesOnclickListener.onYesClick(v, ratingCount, messageTv.getText().toString());
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick(v);
                }
                // Runs after the listener, whether or not one is set.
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
        content_tv = (TextView) findViewById(R.id.content_tv);
        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);
        // GONE removes the bar from the layout, while the INVISIBLE below keeps the label's space
        // reserved, so the dialog height still includes the label row.
        course_appraise_ratingbar.setVisibility(View.GONE);//隐藏评分
        course_appraise_ratingbar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                content_tv.setText(ratingCount + "分");
            }
        });
        content_tv.setVisibility(View.INVISIBLE);//文本不显示了
    }

    /**
     * 设置对话框的标题
     * 
     * @param str
     */
    public void setTitle(String str) {
        // Only stores the text for initData; calling it after the dialog is created does not
        // update the title.
        this.titleStr = str;
    }

    /**
     * 获取输入文本
     * 
     * @return
     */
    public String getMessageText() {
        // messageTv is bound in onCreate, so this method and setMessageTvText must run after the
        // dialog has been created.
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

package cn.ixsaren.learningplusnew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

/**
 * 扫一扫 (the home page sign-in entry). There is no camera scanner in this build, so the code's
 * text is shown (bundle "result", when a scanner hands one over) or typed/pasted in. Confirming
 * returns it as RESULT_OK with the extra "result"; a web address is also opened in the in-app
 * browser, which is where a sign-in code leads.
 */
public class TrainCaptureActivity extends BaseActivity {

    private View back;
    private EditText et_content;
    private Button confirm_btn;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_capture);
    }

    @Override
    protected void initView() {
        setMyTitleBar("扫一扫", 303);
        back = f(R.id.back);
        et_content = (EditText) f(R.id.et_content);
        confirm_btn = (Button) f(R.id.confirm_btn);
        setImmergeState();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String result = bundle == null ? null : bundle.getString("result");
        if (!TextUtils.isEmpty(result)) {
            et_content.setText(result);
            et_content.setSelection(result.length());
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
            case R.id.confirm_btn:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String result = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(this, "请输入二维码内容");
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", result));
        String lower = result.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", result);
            bundle.putString("title", "签到");
            intoActivity(TrainWebBrowserActivity.class, bundle);
        }
        myFinish(true);
    }
}

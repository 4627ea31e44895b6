/*
 * Feedback screen where the user types up to 500 characters and posts them to the server's
 * add-feedback endpoint. Text not yet sent is kept in the static GTool.feedbackCache when the
 * screen closes, and put back into the field on the next opening, so a draft outlives the
 * activity. The send button stays disabled while a request is pending and is re-enabled only on
 * failure. On success the cache is cleared and the screen closes one second later. The isVisible
 * flag, cleared in finish, stops the delayed keyboard popup on a screen that is already closing.
 */
package cn.ixsaren.learningplusnew.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.GTool;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.gyf.barlibrary.ImmersionBar;

/**
 *
 * 意见反馈界面
 *
 */
public class FeedbackActivity extends BaseActivity {

	private EditText etInput;
	int keyHidden;
	int keyShow;
	private TextView btSent;
	private View rlBack;
	String before = "";
	private TextView tv_textsize;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initView() {
		initImmersionBar();
		mImmersionBar.statusBarDarkFont(true, 0.2f).
				navigationBarColor(R.color.white).init();
		View type1_toolbar = findViewById(R.id.type1_toolbar);
		ImmersionBar.setTitleBar(this, type1_toolbar);
		setMyTitleBar("意见反馈", 303);
		rlBack = f(R.id.back);
		etInput = (EditText) this.f(R.id.et_set_feedback_input);
		btSent = (TextView) this.f(R.id.bt_feedback_sent);
		tv_textsize = (TextView) this.f(R.id.tv_textsize);
		etInput.requestFocus();


		// The send button uses the theme colour in newColor when one is set; otherwise it falls
		// back to the fixed orange drawable.
		setImmergeState();
		if (!TextUtils.isEmpty(newColor)) {
			GradientDrawable shapeBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor), 5);
			btSent.setBackgroundDrawable(shapeBg);
		}else {
			btSent.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_orange_solid3_));
		}
	}

	@Override
	protected void initData() {
		// The keyboard is raised after 500 ms, and only if finish has not cleared isVisible in the
		// meantime.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (isVisible)
					KeyboardUtils.showKeyBoard(FeedbackActivity.this);

			};
		}, 500);
		// Restores an unsent draft and puts the cursor at its end.
		if(!TextUtils.isEmpty(GTool.feedbackCache)){
			etInput.setText(GTool.feedbackCache);
			etInput.setSelection(etInput.getText().toString().length());
		}
	}

	@Override
	protected void setListener() {
		this.s(btSent, this);
		this.s(rlBack, this);
		etInput.addTextChangedListener(new TextWatcher() {

					@Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {

			             }

					 @Override
					 public void beforeTextChanged(CharSequence s, int start, int count, int after){


					 }
					 //输入之后
					 @Override
					 public void afterTextChanged(Editable s){
						 // Pasting 520 characters shows the warning and cuts the text to 500. That
						 // setText fires this watcher again, where the length is exactly 500, so
						 // the else branch runs and the counter reads 500/500.
						 if (etInput.getText().toString().length() > 500) {
							 showToast("反馈意见最大长度不能超过500个字");
							 etInput.setText(etInput.getText().toString().substring(0, 500));
							 etInput.setSelection(etInput.getText().toString().length());
						 }else {
							 tv_textsize.setText(etInput.getText().toString().length() + "/500");
						 }


					 }
		});

	}



	/**
	 * Set once the server accepts the feedback, so finish no longer saves the text as a draft.
	 */
	private boolean hasSend = false;
	/**
	 * 回调请求的数据
	 */
	private DataCallback<BaseResult> callBack = new DataCallback<BaseResult>() {

		@Override
		public boolean processData(final BaseResult result) {

			// The server's info message is shown on every reply; on success it is cancelled just
			// before the screen closes.
			final Toast infoToast = ToastUtils.showToast(FeedbackActivity.this, result.info);
			if (result.requestState == SysProperty.RequestState.Success) {
				ToastUtils.showToast(FeedbackActivity.this, "反馈已提交，感谢您的宝贵意见，我们会尽快给您答复。");
				hasSend = true;
				GTool.feedbackCache = null;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if(infoToast != null)
							infoToast.cancel();
						finish();
					}
				}, 1000);
			}else{
				ToastUtils.showToast(FeedbackActivity.this, "提交失败，请检查网络后再次尝试。");
				// The button is re-enabled only here, so a failed send can be retried while a
				// successful one stays locked.
				btSent.setEnabled(true);
			}
			return true;
		}
	};

	public void showToast(String info){
		ToastUtils.showToast(this, info);
	}

	private void sendOpinion() {
		KeyboardUtils.hideKeyBoard(this, etInput);

		RequestVo reqVo = new RequestVo();
		// Content is trimmed before sending, in line with the emptiness check in onClick.
		reqVo.putRequestData("feedBack.content", etInput.getText().toString().trim());
		reqVo.putRequestData("feedBack.create_by_date", DateFormatUtil.getDateNow());
		reqVo.putRequestData("feedBack.version", MyApplication.version);
		reqVo.putRequestData("feedBack.create_by", appContext.getUserId_2());
		reqVo.putRequestData("feedBack.terminal", "Android");
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/addFeedBack.action");
		reqVo.jsonToBean = new BaseResult();
		getDataFromServer(reqVo, callBack, true, "");
		btSent.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_feedback_sent:
			// Checks run in order: length, then network, then non-empty trimmed text; sendOpinion
			// is reached only when all three pass.
			if (etInput.getText().toString().length() > 500) {
				showToast("反馈失败，反馈内容过长！");
				break;
			}
			if (NetUtil.hasNetwork(this)) {
				if(!TextUtils.isEmpty(etInput.getText().toString().trim())){
					sendOpinion();
				}else {
					ToastUtils.showToast(this, "你没有填写意见哦！");
				}
			} else {
				ToastUtils.showToast(this, R.string.requestStateNetworkFail);
			}
			break;
		case R.id.back:
			this.finish();

			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Clearing isVisible first keeps the pending keyboard task from showing the keyboard. The
		// actual close runs 100 ms later, after the keyboard has been hidden.
		isVisible = false;
		KeyboardUtils.hideKeyBoard(this, etInput);
		handler.postDelayed(new Runnable() {
			public void run() {
				myFinish(true);
			};
		}, 100);
		// The draft is stored only when nothing was sent and the field holds text.
		if(!hasSend && !TextUtils.isEmpty(etInput.getText()))
			GTool.feedbackCache = etInput.getText().toString();
	}

	private boolean isVisible = true;



}

/*
 * Collects a written evaluation and a star rating, then returns both to the launching screen
 * through the activity result. The text is capped at INPUT_LIMIT_NUM characters: onTextChanged
 * stores the current text in temp, and afterTextChanged reads it to update the remaining-count
 * label and cut off any excess. Submitting with a rating of zero shows a dialog instead of
 * returning. The dialog wording depends on the "from" value read in initData.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

/**
 * 课程评价的添加
 * 
 */
public class AddEvaluationActivity extends BaseActivity implements
		TextWatcher, RatingBar.OnRatingBarChangeListener {
	private static final String TAG = "AddEvaluationActivity";

	private View back;
	private Button bt_add;
	private EmojiEditText et_add_evaluation;
	private RatingBar ratb_evaluation;
	private TextView tv_evaluation_size;
	/**
	 * Set by onTextChanged before afterTextChanged runs, so afterTextChanged can measure the
	 * current length.
	 */
	private CharSequence temp;//键盘输入的字
	private int deleteNum;
	public static final int INPUT_LIMIT_NUM = 500;
	/**
	 * Read from the "bundle" extra; the value "class" switches the no-rating prompt to class
	 * wording.
	 */
	private String from;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_add_evaluation);
	}

	@Override
	protected void initView() {
		setMyTitleBar("添加评价", 303);
		back = f(R.id.back);
		bt_add = (Button) f(R.id.btn_com_edit);
		bt_add.setText("提交");
		bt_add.setVisibility(View.VISIBLE);
		ratb_evaluation=(RatingBar) f(R.id.rb_evaluation);
		et_add_evaluation=(EmojiEditText) f(R.id.et_add_evaluation);
		tv_evaluation_size=(TextView) f(R.id.tv_evaluation_size);
		setImmergeState();
		// The themed background is applied only when the base class supplies newColor.
		if (!TextUtils.isEmpty(newColor)) {
			GradientDrawable shapeBg = UIUtil.getShapeBg(GradientDrawable.OVAL, Color.parseColor(newColor), Color.WHITE, 2);
			et_add_evaluation.setBackgroundDrawable(shapeBg);
		}
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent!=null) {
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle!=null) {
				from=bundle.getString("from");
			}
		}
	}

	@Override
	protected void setListener() {
		et_add_evaluation.addTextChangedListener(this);
		bt_add.setOnClickListener(this);
		back.setOnClickListener(this);
		ratb_evaluation.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		case R.id.btn_com_edit:
			addEvaluation();
			break;
		default:
			break;
		}

	}

	/**
	 * 添加评价
	 */
	private void addEvaluation() {
		String evaluation = et_add_evaluation.getText().toString().trim();
		float rating = ratb_evaluation.getRating();
		// A rating of 0 means no star was chosen, so nothing is returned.
		if(rating==0){
			//提示用户"为此课程打个分吧！"
			String text=null;
			if ("class".equals(from)) {
				text="为此班级打个分吧！";
			}else {
				text="为此课程打个分吧！";
			}
			DialogUtils.showMaterialDialog(this, "提示", text, "去评分", null, new MaterialDialog.OnClickListener() {

				@Override
				public void onClick(MaterialDialog dialog, View which) {
					dialog.dismiss();
				}
			});
		}else{
			//将数据返回
			Intent intent=getIntent();
			Bundle bundle=new Bundle();
			bundle.putString("evaluation", evaluation);
			bundle.putFloat("rating", rating);
			intent.putExtras(bundle);
			// The caller must check for result code 3 to pick up the evaluation.
			this.setResult(3, intent);
			myFinish(true);
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		ratingBar.setRating(rating);
	}

	@Override
	public void afterTextChanged(Editable s) {
		/** 得到此时EditText中的文本长度 */
		int editEnd = temp.length();
		// Example: with 503 characters, deleteNum is 3, num is -3 and is clamped to 0, and the
		// delete below removes characters 500 to 503.
		deleteNum = editEnd - INPUT_LIMIT_NUM;//获取超出系统限制的字数

		int num = INPUT_LIMIT_NUM - editEnd;//计算出用户还可输入的字数

		if (num < 0) {
			num = 0;
		}
		tv_evaluation_size.setText("您还可输入 " + num + "个字");

		if (editEnd > INPUT_LIMIT_NUM) {
			ToastUtils.showToast(this, "你输入的字数已经超过了限制!");
			int editStart = editEnd - deleteNum;
			// Deleting fires the watcher again with 500 characters, which shows 0 remaining and
			// deletes nothing more.
			s.delete(editStart, editEnd);
		}
		// Keeps the cursor at the end after every change, including after a trim.
		et_add_evaluation.setSelection(et_add_evaluation.getText().length());

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;
	}

}

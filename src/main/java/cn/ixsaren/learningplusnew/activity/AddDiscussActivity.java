/*
 * Collects the text of a new discussion, capped at 500 characters, and returns it to the screen
 * that opened this one. The text watcher tracks the current text and cuts anything past the limit.
 * The submit button either asks before leaving when the input is blank or returns the trimmed text
 * as the result.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

/**
 * 模块名称：添加讨论
 */
public class AddDiscussActivity extends BaseActivity implements TextWatcher {
	private EditText et_add_discuss;
	private TextView tv_discuss_size;
	private Button bt_add;
	private View back;

	private CharSequence temp;//当前输入的文本
	private int deleteNum;//超出限制的字数
	public static final int INPUT_LIMIT_NUM = 500;//输入最大限制

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_add_discuss);
	}

	@Override
	protected void initView() {
		setMyTitleBar("添加讨论",303);
		back = f(R.id.back);

		bt_add = (Button) f(R.id.btn_com_edit);
		bt_add.setText("提交");
		bt_add.setVisibility(View.VISIBLE);

		et_add_discuss = (EditText) f(R.id.et_add_discuss);
		tv_discuss_size = (TextView) f(R.id.tv_discuss_size);

		setImmergeState();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		et_add_discuss.addTextChangedListener(this);
		bt_add.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				myFinish(true);
				break;
			case R.id.btn_com_edit:
				addDiscuss();//提交讨论
				break;
		}
	}

	/**
	 * Non-blank trimmed text is returned as the "discuss" extra on the launching intent with
	 * result code 2. Blank input opens a dialog instead, whose listener dismisses it and finishes
	 * without setting a result.
	 */
	private void addDiscuss() {
		String discuss = et_add_discuss.getText().toString().trim();
		if (TextUtils.isEmpty(discuss)) {
			DialogUtils.showMaterialDialog(this, "提示", "您还没有输入讨论", "不写了", "继续写", new MaterialDialog.OnClickListener() {
				@Override
				public void onClick(MaterialDialog dialog, View v) {
					dialog.dismiss();
					myFinish(true);
				}
			});
		} else {
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("discuss", discuss);
			intent.putExtras(bundle);
			setResult(2, intent);
			myFinish(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the whole current text so that afterTextChanged can measure its length.
		temp = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: 520 characters gives deleteNum 20 and size -20, which is clamped to 0; delete
		// then removes positions 500 to 520, so exactly the first 500 characters remain. The
		// deletion fires this watcher again, and that second pass sees 500 characters and cuts
		// nothing.
		int length = temp.length();
		deleteNum = length - INPUT_LIMIT_NUM;
		int size = INPUT_LIMIT_NUM - length;
		if (size < 0) {
			size = 0;
		}
		tv_discuss_size.setText("您还可输入 " + size + "个字");
		if (length > INPUT_LIMIT_NUM) {
			ToastUtils.showToast(this, "你输入的字数已经超过了限制!");
			s.delete(length - deleteNum, length);
		}
		// Moves the cursor to the end, including after characters past the limit were cut.
		et_add_discuss.setSelection(et_add_discuss.getText().length());
	}

}

/*
 * A placeholder page whose view is a single text label built in code and whose data load does
 * nothing.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.base.BasePager;

public class AssessPager extends BasePager {

	public AssessPager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		TextView textView = new TextView(mContext);
		textView.setText("评估");
		return textView;
	}

	@Override
	public void initData() {

	}

}

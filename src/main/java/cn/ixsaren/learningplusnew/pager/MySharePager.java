/*
 * Reuses SharePager's list unchanged apart from two things: the hot flag is "2", and the request
 * goes to share.action with the current user's employee id sent as document.emp_id.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;

import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HotShareResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

public class MySharePager extends SharePager {

	public MySharePager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public String getIsHot() {
		return "2";
		
	}
	@Override
	public RequestVo getRequestVo() {
		RequestVo  reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new HotShareResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/share.action");
		reqVo.putRequestData("document.emp_id", ""+mUser.getEmp_id());
		return reqVo;
	}
}

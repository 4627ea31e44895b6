/*
 * Lists a training class's exams one page at a time, using the paging, list view and empty view
 * provided by the base pager. loadDataFromServer asks for the current page of EXAM items for this
 * class and user, and the reply replaces the list data and the page total. getAdapter copies the
 * register, start and end flags into a new exam adapter, so setIs_end and setIs_start must be
 * called before it. setIsRegister also pushes its flag to an adapter that already exists.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TrainExamAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseClassDetailPager;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainExam;
import cn.ixsaren.learningplusnew.bean.result.TrainClassExamResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

/**
 * 考试信息
 */
public class TrainClassExamPager extends BaseClassDetailPager<TrainExam>{
	
	private TrainExamAdapter trainExamAdapter;
	private int is_end,is_start;
	private String classId;
	
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}
	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}
	
	public TrainClassExamPager(Activity mActivity,String classId) {
		super(mActivity);
		this.classId = classId;
	}
	
	@Override
	public void loadDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new TrainClassExamResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassExamSvEv.action");
		// currentPager and totPage come from the base pager and drive which page is requested.
		reqVo.putRequestData("mobileTrainingClass_Json.curPage", ""+currentPager);
		reqVo.putRequestData("mobileTrainingClass_Json.type", "EXAM");
		reqVo.putRequestData("emp_id", ""+mUser.getSessionId());
		reqVo.putRequestData("mobileTrainingClass_Json.object_id", classId);
		getDataFromServer(reqVo,new BaseActivity.DataCallback<TrainClassExamResult>() {

			@Override
			public boolean processData(TrainClassExamResult bean) {
				// On success the data field is replaced with the returned page rather than
				// appended to; on failure it keeps its previous value and only the message
				// changes.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					loadData();
					setEmptyMsg("暂无班级考试");
				} else {
					setEmptyMsg(mActivity.getResources().getString(
							R.string.train_load_failed));
				}
				// 判断空布局
				updataEmptyView(datas);
				mListView.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		},true, "post", "TrainClassExamPager");
	}

	@Override
	public BaseListViewAdapter getAdapter() {
		// A new adapter is created on each call and kept in a field so later flag changes can
		// reach it.
		trainExamAdapter = new TrainExamAdapter(mActivity);
		trainExamAdapter.setType("exam");
		trainExamAdapter.setReType("CLASS");
		trainExamAdapter.setIsRegister(isRegister);
		trainExamAdapter.setIs_end(is_end);
		trainExamAdapter.setIs_start(is_start);
		return trainExamAdapter;
	}
	
	
	@Override
	public void toDetail(Object obj) {
	}
	
	@Override
	public void setIsRegister(boolean isRegister) {
		this.isRegister = isRegister;
		// The adapter exists only after getAdapter has run; before that, the stored flag is passed
		// in when it is created.
		if (trainExamAdapter != null) {
			trainExamAdapter.setIsRegister(isRegister);
		}
	}
}

/*
 * Shows the survey items of one training class as a paged list. loadDataFromServer posts the page
 * number, the fixed type SURVEY, the user id and the class id, and its callback stores the
 * returned list and page count in inherited fields, hands them to loadData and sets the empty-view
 * message. getAdapter copies is_end, is_start and isRegister into a new adapter, so those values
 * must be set before the adapter is built. Only setIsRegister also updates an adapter that already
 * exists.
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

public class TrainClassSurveyPager extends BaseClassDetailPager<TrainExam> {

	private int is_end;

	private int is_start;

	private TrainExamAdapter trainExamAdapter;

	/**
	 * Only adapters built afterwards by getAdapter see this value; an existing adapter is not
	 * updated, unlike setIsRegister.
	 */
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}

	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}

	private String classId;

	public TrainClassSurveyPager(Activity mActivity, String classId) {
		super(mActivity);
		this.classId = classId;
	}

	/**
	 * 从服务器加载数据
	 */
	@Override
	public void loadDataFromServer() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mActivity;
		reqVo.jsonToBean = new TrainClassExamResult();
		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getClassExamSvEv.action");
		// currentPager is the inherited page counter, sent as a decimal string, e.g. 2 becomes
		// "2".
		reqVo.putRequestData("mobileTrainingClass_Json.curPage", currentPager
				+ "");
		reqVo.putRequestData("mobileTrainingClass_Json.type", "SURVEY");
		reqVo.putRequestData("user_id", mUser.getUserId() + "");
		reqVo.putRequestData("mobileTrainingClass_Json.object_id", classId);

		// 网络请求
		getDataFromServer(reqVo,
				new BaseActivity.DataCallback<TrainClassExamResult>() {

					@Override
					public boolean processData(TrainClassExamResult bean) {

						// On success the empty message says there are no class surveys; on failure
						// it uses the load-failed string resource, and datas keeps whatever it
						// held before.
						if (bean.requestState == SysProperty.RequestState.Success) {
							// 获取数据并绑定
							datas = bean.getDatas();
							totPage = bean.getTotPage();
							// 加载更多用
							loadData();
							setEmptyMsg("暂无班级调查");
						} else {
							setEmptyMsg(mActivity.getResources().getString(
									R.string.train_load_failed));
						}
						// Runs on both branches so the empty view always matches the current datas
						// after a response.
						updataEmptyView(datas);

						// 更新时间
						mListView.onRefreshComplete();
						closeProgressDialog();
						return true;
					}
				}, true, "post", "TrainClassSurveyPager");

	}

	@Override
	public BaseListViewAdapter getAdapter() {
		trainExamAdapter = new TrainExamAdapter(mActivity);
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
		// The adapter is null until getAdapter has run, so the flag is kept in the field and
		// copied into the adapter when it is created.
		if (trainExamAdapter != null) {
			trainExamAdapter.setIsRegister(isRegister);
		}
	}

}

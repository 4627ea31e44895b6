/*
 * Lists courses fetched from the server for the current user in a pull-to-refresh list, paging on
 * pull-up and restarting at page one on pull-down or initData. Each request goes through
 * loadDataFromServer. Its callback stores the page in datas and totPage and calls loadData, which
 * creates or refreshes the adapter and then replaces or appends rows depending on currentPager.
 * Tapping a row first asks the server whether the user is registered for that course. It then
 * opens the course detail screen with that answer and the course's ids in a bundle.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HasSignUpResult;
import cn.ixsaren.learningplusnew.bean.result.HomeCourseResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectCoursePager extends BasePager implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener

{

	private static final String TAG = "CollectTopicPager";
	private PullToRefreshListView mListView;
	private View listNoMoreView;
	private List<HotCourse> datas;
	/**
	 * Total page count from the last successful response; it is passed to UIUtil.selectorMode
	 * together with currentPager.
	 */
	private int totPage;
	private CouserResutlAdapter mAdapter;
	/**
	 * 1-based page number sent as courseTrain.curPage; both refresh directions change it.
	 */
	public int currentPager = 1;
	/**
	 * Sent to the detail screen as the bundle's from value.
	 */
	private String formName = "CollectCoursePager";

	public CollectCoursePager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.layout_base_listview,
				null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
		listNoMoreView = View.inflate(mActivity,
				R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		isLoading = true;
		// The no-more footer is set only while the list has no footer, so repeated initData calls
		// don't stack it.
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		loadDataFromServer("post");

	}

	private void loadDataFromServer(String type) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new HomeCourseResult();

		reqVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getCourseList.action");
		// Sent as a string, so page 3 becomes "3".
		reqVo.putRequestData("courseTrain.curPage", "" + currentPager);
		reqVo.putRequestData("courseTrain.user_id", mUser.getUserId());
		reqVo.putRequestData("courseTrain.order_type", "NEW");
		reqVo.putRequestData("courseTrain.category_id", "-1");

		getDataFromServer(reqVo, new BaseActivity.DataCallback<HomeCourseResult>() {

			@Override
			public boolean processData(HomeCourseResult bean) {

				// On success, datas holds just this page; loadData then decides whether it
				// replaces or extends the list.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					loadData();
				} else {
					// On any other state an empty list goes through loadData, so the refresh
					// indicator still closes.
					datas = new ArrayList<HotCourse>();
					loadData();
					// Page 1 is never stepped below 1; a failed first load just leaves an empty
					// list.
					if (currentPager > 1) {
						currentPager--;
						UIUtil.selectorMode(currentPager, totPage, mListView);
					}
				}
				closeProgressDialog();

				return true;
			}

		}, true, type, "");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
		// Resetting to 1 makes loadData replace the rows and scroll back to the top.
		currentPager = 1;
		loadDataFromServer("post");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
		// The page number advances before the request. A failed response appends an empty list and
		// steps the number back so the same page is requested again.
		currentPager++;
		loadDataFromServer("post");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh list counts its header as the first row
		HotCourse mHotCourse = (HotCourse) mAdapter.getItem(position - 1);
		isTodetail(mHotCourse);
	}

	@Override
	public void loadData() {
		isLoading = true;
		mListView.onRefreshComplete();
		// On the first load the adapter is created with this page and attached; later loads only
		// notify, before the rows are replaced or appended below.
		if (mAdapter == null) {
			mAdapter = new CouserResutlAdapter();
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		UIUtil.selectorMode(currentPager, totPage, mListView);
		// Page 1 replaces all rows and jumps to the top, while a later page is added after the
		// rows already shown: if page 1 gave 20 rows and page 2 gives 20, the list shows 40.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}

	}

	class CouserResutlAdapter extends BaseListViewAdapter<HotCourse> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.item_search_result_course, null);
			}
			SmartImageView courseImgView = BaseViewHolder.get(convertView,
					R.id.iv_course_img);
			TextView cousreTitleView = BaseViewHolder.get(convertView,
					R.id.tv_course_title);
			TextView studyNumView = BaseViewHolder.get(convertView,
					R.id.tv_study_num);
			TextView chapterNumView = BaseViewHolder.get(convertView,
					R.id.tv_chapter_num);
			TextView totalTimeView = BaseViewHolder.get(convertView,
					R.id.tv_total_time);

			HotCourse hotCourse = datas.get(position);
			String picUrl = TrainCommenUtils.getUrl(hotCourse.getPicture());
			courseImgView.setImageUrl(picUrl);
			cousreTitleView.setText(hotCourse.getName());
			studyNumView.setText(hotCourse.getStudy_num() + "人学过");
			chapterNumView.setText(hotCourse.getHours() + "个章节");
			String totTime = hotCourse.getTotTime();
			// A total time that is the literal text "null" is shown as a zero-minute label
			// instead.
			if ("null".equals(totTime)) {
				totTime = "0分钟";
			}
			totalTimeView.setText(totTime);

			return convertView;
		}
	}

	private void isTodetail(final HotCourse course) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/isRegi.action");
		requestVo.jsonToBean = new HasSignUpResult();
		requestVo.putRequestData("courseTrain.object_id",
				"" + course.getObject_id());
		requestVo.putRequestData("emp_id", "" + mUser.getEmp_id());
		// The dialog is closed at the start of the callback, whatever the result.
		showProgressDialog(true);
		getDataFromServer(requestVo, new BaseActivity.DataCallback<HasSignUpResult>() {

			@Override
			public boolean processData(HasSignUpResult bean) {
				closeProgressDialog();
				// Success opens the detail screen as registered and Failure as not registered; any
				// other state only closes the dialog.
				if (bean.requestState == SysProperty.RequestState.Success) {
					
					toDetail(course, true);
				} else if (bean.requestState == SysProperty.RequestState.Failure) {
					toDetail(course, false);
				}
				return true;
			}
		}, false, "post", "");
	}

	private void toDetail(HotCourse course, boolean isSignUp) {
		Intent intent = new Intent(mActivity, TrainCourseDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_Download", false);
		bundle.putBoolean("isSignUp", isSignUp);
		bundle.putLong("course_id", course.getObject_id());
		bundle.putString("type", course.getType());
		bundle.putInt("class_id", course.getClass_id());
		bundle.putInt("room_id", course.getRoom_id());
		bundle.putString("from", formName);
		bundle.putString("pictureUrl",
				TrainCommenUtils.getUrl(course.getPicture()));

		// The detail screen gets these values nested under the key bundle, plus a top-level from
		// of BaseActivity that is separate from the bundle's own from.
		intent.putExtra("bundle", bundle);
		intent.putExtra("from", "BaseActivity");
		
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}

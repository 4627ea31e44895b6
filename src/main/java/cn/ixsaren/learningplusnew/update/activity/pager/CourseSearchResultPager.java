/*
 * Shows course search results for a search name and tag in a pull-to-refresh list. The first page
 * comes from initData through getDateInfo, which posts to the course list endpoint and maps each
 * returned item into a HotCourse before loadData binds it. Pull-down and pull-up go through
 * loadDataFromServer instead, a different search endpoint whose beans feed loadData directly.
 * currentPager is the shared page cursor: both request paths send it, and loadData reads it to
 * choose between replacing and appending the adapter's rows. Tapping a row opens course detail
 * only when the course's start and end flags are both positive.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.CouserResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.SearchCourseResult;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseSearchResultPager extends BasePager implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

	private CouserResutlAdapter mAdapter;
	private List<HotCourse> datas;
	/**
	 * One-based page cursor, reset to 1 by initData and pull-down and incremented by pull-up
	 * before its request is sent.
	 */
	public int currentPager = 1;
	private String searchTag;
	/**
	 * Total page count, assigned only from SearchCourseResult in loadDataFromServer and passed
	 * with currentPager to UIUtil.selectorMode.
	 */
	private int totPage;
	private PullToRefreshListView mListView;
	private String formName = "CourseSearchResultPager";
	private View listNoMoreView;
	private String searchName;
	/**
	 * Raw items of the last course list response, which myLoadData converts into datas.
	 */
	private List<CourseBean.ListBean> mDatas;
	private int total;

	public CourseSearchResultPager(Activity mActivity, String searchName,String searchTag) {
		super(mActivity);
		this.searchName = searchName;
		this.searchTag = searchTag;
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.layout_course_search_result, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.course_listview);
		// Footer for the end of the results, attached to the list in initData.
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		addEmptyView(mListView);
		return view;
	}

	@Override
	public void initData() {
		isLoading = true;
		// Attaches the footer only when the list has none yet, so that running initData again does
		// not add it a second time.
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		getDateInfo(searchName, searchTag);
	}

	private void getDateInfo(String searchName, String searchTag) {
		HashMap<String, String> params = new HashMap<>();
		// username
		String userName = mBaseActivity.getUser_2().getUserName();
		params.put("username", userName);

		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);

		// pageNum carries currentPager, which initData has just reset to 1.
		params.put("pageNum", String.valueOf(currentPager));
		params.put("order_num", "0");
		params.put("category_id", "0");
		params.put("pageSize", HttpUtil.PAGE_SIZE);
		params.put("orderBy", "new");
		params.put("c_type", "");
		params.put("lid", searchTag);
		params.put("is_rec", "0");
		params.put("name", searchName);

		RequestVo vo = new RequestVo();
		vo.requestDataMap = params;
		vo.requestUrl = mBaseActivity.getBaseUrl() + "/course/list";
		vo.context = mActivity;
		vo.requsetWay = 1;
		mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
			@Override
			public boolean processData(String data) {

				CourseBean bean = JSON.parseObject(data, CourseBean.class);
				if (bean.getResultCode() == 200) {

					mDatas = bean.getList();
					total = bean.getTotal();
					// A null list changes nothing before the empty-view update below. An empty
					// first page sets the empty message, naming the tag when no search name was
					// given, while an empty later page only shows a toast.
					if (mDatas != null) {
						if (mDatas.size() > 0) {

							myLoadData();

						} else {
							if (currentPager == 1) {
								if (TextUtils.isEmpty(searchName)) {
									setEmptyMsg("没有找到'" + searchTag + "'相关的课程");
								} else {
									setEmptyMsg("没有找到'" + searchName + "'相关的课程");
								}

							} else {
								ToastUtils.showToast(mActivity, "没有更多了");
							}
						}
					}
				}

				// This runs for every parsed response, including non-200 result codes, so the
				// progress dialog is closed in each of those cases.
				updataEmptyView(datas);
				closeProgressDialog();
				return false;
			}

			@Override
			public void onError() {

			}
		}, true, "");

	}

	private void myLoadData() {
		// Builds a fresh list on each call and copies only picture, c_type and name from each
		// item.
		datas = new ArrayList<>();
		for (int i = 0; i < mDatas.size(); i++) {
			CourseBean.ListBean listBean = mDatas.get(i);
			HotCourse hotCourse = new HotCourse();
			hotCourse.setPicture(listBean.getPicture());
			hotCourse.setC_type(listBean.getC_type());
			hotCourse.setName(listBean.getName());
			datas.add(hotCourse);
		}
		loadData();	
	}

	private void loadDataFromServer(final String search_name, final String search_tag, String type) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new SearchCourseResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/mobileSearch.action");
		reqVo.putRequestData("courseTrain.curPage", "" + currentPager);
		reqVo.putRequestData("search_type", "COURSE");
		reqVo.putRequestData("courseTrain.title", search_name);
		reqVo.putRequestData("courseTrain.tags", search_tag);
		reqVo.putRequestData("courseTrain.user_id", mUser.getUserId());
		getDataFromServer(reqVo, new BaseActivity.DataCallback<SearchCourseResult>() {
			@Override
			public boolean processData(SearchCourseResult bean) {
				// On failure only the refresh spinner is stopped; datas keeps its previous
				// contents, which are then passed to updataEmptyView.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					loadData(); 
				} else {
					mListView.onRefreshComplete();
				}

				// The empty message is set on every response whatever its state; updataEmptyView
				// decides from datas whether it appears.
				if (TextUtils.isEmpty(search_name)) {
					setEmptyMsg("没有找到'" + search_tag + "'相关的课程");
				} else {
					setEmptyMsg("没有找到'" + search_name + "'相关的课程");
				}

				updataEmptyView(datas);
				closeProgressDialog();
				return true;
			}
		}, true, type, "");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by the list's refresh header
		HotCourse mCourse = (HotCourse) mAdapter.getItem(position -1);
		// The course must have a positive is_start and then a positive is_end; for example,
		// is_start 1 with is_end 0 shows a dialog instead of opening detail.
		int is_start = mCourse.getIs_start();
		if (is_start > 0) {
			int is_end = mCourse.getIs_end();
			if (is_end > 0) {
				toDetail(mCourse);
			} else {
				DialogUtils.showMaterialDialog(mActivity, "该课程已结束!");
			}

		} else {
			DialogUtils.showMaterialDialog(mActivity, "该课程未开始!");
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer(searchName, searchTag, "post");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page, e.g. after page 2 the request sends curPage 3, and loadData then
		// appends the result instead of replacing the rows.
		currentPager += 1;
		loadDataFromServer(searchName, searchTag, "post");

	}

	@Override
	public void loadData() {
		isLoading = true;
		mListView.onRefreshComplete();
		// Creates the adapter and fills it through initDatas on the first load. Later loads notify
		// it first, and the page check below then replaces or appends datas.
		if (mAdapter == null) {
			mAdapter = new CouserResutlAdapter(mActivity);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		mAdapter.setSearchName(searchName);

		UIUtil.selectorMode(currentPager, totPage, mListView);

		// Page 1 replaces the rows and scrolls back to the top; any later page is appended to the
		// existing rows.
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}
	}

	private void toDetail(HotCourse course) {
		// The numeric ids are turned into strings by concatenating them with an empty string.
		UIHelper.jumpToCourseDetailActivity(course.getPicture(), mActivity, course.getObject_id() + "",course.getC_id() + "",course.getName());
	}
}

/*
 * Shows a paged list of courses fetched from course.action and reused for the hot, own and
 * course-center lists, chosen by is_hot. initData, a pull-down or an Enter-key search reset to
 * page 1 and call loadCourse; a pull-up asks for the next page with the last search term. The
 * callback stores the page in courseList and totPage, then loadData either replaces or appends the
 * adapter rows. oldDatas keeps the unfiltered rows and their paging, so emptying the search box
 * restores them without a request. Tapping a row checks sign-up status, unless the list holds the
 * user's own courses, and then opens the detail screen; is_hot must be set before initData.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.HasSignUpResult;
import cn.ixsaren.learningplusnew.bean.result.HotCourseResult;
import cn.ixsaren.learningplusnew.utils.CharacterParser;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.ClearEditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: HotCoursePager
 * @Description: 最热课程页面(我的课程页面+课程中心页面使用)
 * 
 */
public class HotCoursePager extends BasePager implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	protected static final String TAG = "HotCoursePager";
	// 参数名
	public static final String SEARCH_NAME = "courseTrain.title";
	public static final String PAGER = "curPage";
	public static final String EMP_ID = "emp_id";
	public static final String IS_HOT = "is_hot";
	// is_hot
	public static final String COURSE_HOT = "1";
	public static final String COURSE_OWN = "2";
	public static final String COURSE_CENTER = "3";
	/**
	 * 1-based page index sent as curPage; initData, pull-down and search reset it to 1, and each
	 * pull-up adds one before its request.
	 */
	protected int currentPager = 1;
	protected int pageSize = 10;
	/**
	 * Total page count taken from the first row of the latest response; set to 0 when a page comes
	 * back empty.
	 */
	protected int totPage = 0;
	public PullToRefreshListView train_listview;
	/**
	 * Rows of the most recent response only; loadData reads them to fill or extend the adapter.
	 */
	protected List<HotCourse> courseList;
	protected List<HotCourse> oldDatas;
	protected CourseAdapter courseAdapter;
	protected ClearEditText search_edit;
	protected View listNoMoreView;
	protected View ff_fail_layout;
	protected TextView ff_fail_text;
	protected View emptyView;
	protected CharacterParser characterParser;
	protected String is_hot;
	/**
	 * Sent to the detail screen as the "from" extra; defaults to TAG unless a caller changes it
	 * through setFormName.
	 */
	private String formName = TAG;
	/**
	 * Keyword of the last request; pull-up sends it again so later pages keep the same filter.
	 */
	private String searchName = "";
	/** The page and page count of the unfiltered list in oldDatas, brought back with it. */
	private int oldPager = 1, oldTotPage = 0;

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public HotCoursePager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.pager_train_home_hot_listview, null);
		search_edit = (ClearEditText) view.findViewById(R.id.search_edit);
		ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
		ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
		train_listview = (PullToRefreshListView) view.findViewById(R.id.train_listview);
		setListViewItemBG();
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		emptyView = View.inflate(mActivity, R.layout.newslist_no_data, null);
		// The list stays hidden until a successful load with at least one row makes it visible.
		train_listview.setVisibility(View.INVISIBLE);
		// The search box starts hidden; getSearch_edit lets a caller show it.
		search_edit.setVisibility(View.GONE);
		ff_fail_text.setOnClickListener(this);
		train_listview.setOnRefreshListener(this);
		train_listview.setOnItemClickListener(this);
		characterParser = CharacterParser.getInstance();
		search_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter starts a fresh page-1 search with the trimmed text and closes the soft
				// keyboard; every other key goes on to the default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					String search_name = search_edit.getText().toString().trim();
					filterData(search_name);
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框为空时，更新列表为原始数据
				if ("".equals(s.toString()) && courseAdapter != null) {
					searchName = "";
					// Restores the unfiltered paging as well as its rows, so a later pull-up
					// continues from the last unfiltered page. For example, after pages 1 to 3
					// load unfiltered and a search follows, clearing the box puts currentPager
					// back to 3.
					currentPager = oldPager;
					totPage = oldTotPage;
					selectorMode(currentPager, totPage);
					courseAdapter.initDatas(oldDatas);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		return view;
	}

	/**
	 * @Title setListViewItemBG
	 * @Description 设置listView 的item 背景。兼容不同的模块（重写）
	 */
	public void setListViewItemBG() {

	}

	public ClearEditText getSearch_edit() {
		return search_edit;
	}

	@Override
	public void initData() {
		// oldDatas gathers every unfiltered course page loaded since this reset, so clearing the search box
		// can bring back the full unfiltered list.
		oldDatas = new ArrayList<HotCourse>();
		// The no-more footer is attached only once, so running initData again from the retry text
		// does not stack footers.
		if (train_listview.getRefreshableView().getFooterViewsCount() == 0) {
			train_listview.setNoMoreView(listNoMoreView);
		}
		currentPager = 1;
		loadCourse("", "post");
	}

	/**
	 * 
	 * @Description 加载课程信息
	 * @param search_name
	 *            搜索关键字 method 请求方式
	 */
	public void loadCourse(final String search_name, String method) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new HotCourseResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/course.action");
		// The string concatenation sends "null" when is_hot was never set.
		reqVo.putRequestData(IS_HOT, "" + getIs_hot());
		reqVo.putRequestData(PAGER, "" + currentPager);
		reqVo.putRequestData(SEARCH_NAME, search_name);
		// searchName is recorded when the request is sent, so loadData can tell a filtered
		// response from an unfiltered one.
		searchName = search_name;
		reqVo.putRequestData(EMP_ID, "" + mUser.getEmp_id());
		getDataFromServer(reqVo, new BaseActivity.DataCallback<HotCourseResult>() {
			@Override
			public boolean processData(HotCourseResult result) {
				if (result.requestState == SysProperty.RequestState.Success) {
					courseList = result.getCourseList();
					if (courseList.size() > 0) {
						// Each course carries the total page count, so the first row supplies it
						// for the whole response.
						totPage = courseList.get(0).getTotPage();
						train_listview.setVisibility(View.VISIBLE);
						ff_fail_layout.setVisibility(View.INVISIBLE);
						loadData();
					} else {
						// An empty page hides the list and shows the message from getNoDataInfo
						// instead.
						totPage = 0;
						train_listview.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText(getNoDataInfo());
					}
				} else {
					// Any state other than success shows the retry text; tapping it runs initData
					// through onClick.
					train_listview.setVisibility(View.INVISIBLE);
					ff_fail_layout.setVisibility(View.VISIBLE);
					ff_fail_text.setText("加载失败 点击重新加载");
				}
				// The refresh spinner and progress dialog are closed on every branch, including
				// failure.
				train_listview.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true, method, "" + getIs_hot());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The pull-to-refresh list puts a header row at position 0, so one is subtracted to index
		// the adapter data.
		HotCourse course = (HotCourse) courseAdapter.getItem(position - 1);
		// 进入详情页前，先确认是否报名
		isTodetail(course);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads without a keyword, even if the search box still holds text.
		currentPager = 1;
		loadCourse("", "post");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request, so loadCourse sends the next page with the
		// current filter.
		currentPager++;
		loadCourse(searchName, "post");
	}

	@Override
	public void loadData() {
		isLoading = true;
		train_listview.onRefreshComplete();
		if (courseAdapter == null) {
			courseAdapter = new CourseAdapter();
			train_listview.getRefreshableView().setAdapter(courseAdapter);
		} else {
			courseAdapter.notifyDataSetChanged();
		}
		// 判断是否全部加载完
		selectorMode(currentPager, totPage);
		// Page 1 replaces the adapter data and scrolls to the top; later pages are appended.
		// oldDatas follows only unfiltered loads, so it keeps the full list.
		if (currentPager == 1) {
			// initData and pull-down both start with page 1, so this branch also replaces oldDatas
			// on a plain refresh.
			courseAdapter.initDatas(courseList);
			if (TextUtils.isEmpty(searchName)) {
				oldDatas.clear();
				oldDatas.addAll(courseList);
				// The saved page and total are what the text watcher restores when the search box
				// is emptied.
				oldPager = currentPager;
				oldTotPage = totPage;
			}
			UIUtil.setSelectionTop(train_listview, courseAdapter);
		} else {
			courseAdapter.appendDatas(courseList);
			if (TextUtils.isEmpty(searchName)) {
				oldDatas.addAll(courseList);
				oldPager = currentPager;
				oldTotPage = totPage;
			}
		}
	}

	/**
	 * 
	 * @Description 判断是否全部加载完
	 * @param currentPager
	 */
	public void selectorMode(int currentPager, int totPage) {
		// Hands the current page and total to UIUtil, which updates the list's refresh mode from
		// them.
		UIUtil.selectorMode(currentPager, totPage, train_listview);
	}

	/**
	 * Holds its own datas list; initDatas copies the given rows into it. Because of this copy,
	 * later appends never change oldDatas or courseList.
	 */
	class CourseAdapter extends BaseAdapter {
		private Context mContext;
		public List<HotCourse> datas = new ArrayList<HotCourse>();

		public void appendDatas(List<HotCourse> courseList) {
			datas.addAll(courseList);
			notifyDataSetChanged();
		}

		public void initDatas(List<HotCourse> courseList) {
			datas.clear();
			appendDatas(courseList);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public List<HotCourse> getAllDatas() {
			return datas;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the layout and keeps its views in a ViewHolder tag; a recycled
			// row reads the holder back from the tag.
			if (convertView == null) {
				if (holder == null) {
					holder = new ViewHolder();
				}

				convertView = View.inflate(mActivity, R.layout.item_train_hot_course_listview, null);
				holder.tv_hot_course_name = (TextView) convertView.findViewById(R.id.tv_hot_course_name);
				holder.siv_hot_course_pic = (SmartImageView) convertView.findViewById(R.id.siv_hot_course_pic);
				holder.tv_hot_course_content = (TextView) convertView.findViewById(R.id.tv_hot_course_content);
				holder.tv_hot_course_teacher_name = (TextView) convertView.findViewById(R.id.tv_hot_course_teacher_name);
				holder.tv_hot_course_study_num = (TextView) convertView.findViewById(R.id.tv_hot_course_study_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HotCourse course = datas.get(position);
			holder.tv_hot_course_name.setText(course.getName());
			String url = TrainCommenUtils.getUrl(course.getPicture());
			// A picture URL ending in "null" is treated as having no picture and shows the default
			// course image.
			if (url.endsWith("null")) {
				holder.siv_hot_course_pic.setImageResource(R.drawable.train_course_default);
			} else {
				holder.siv_hot_course_pic.setImageUrl(url);
			}
			String introduction = course.getIntroduction();
			if (TextUtils.isEmpty(introduction)) {
				introduction = "暂无简介";
			}
			// Introductions may contain the &nbsp; entity, which would otherwise show as literal
			// text.
			introduction = introduction.replace("&nbsp;", "");
			holder.tv_hot_course_content.setText(introduction);
			String stu_num = course.getStudy_num();
			// A missing study count is shown as 0.
			if (TextUtils.isEmpty(stu_num)) {
				stu_num = "0";
			}
			holder.tv_hot_course_study_num.setText("学习人数：" + stu_num);

			String teacher = course.getLecturer_name();
			// A null lecturer name leaves the label with an empty name.
			if (teacher == null) {
				teacher = "";
			}
			holder.tv_hot_course_teacher_name.setText(" 讲师：" + teacher);
			return convertView;
		}

	}

	class ViewHolder {
		/** 最热课程标题 */
		private TextView tv_hot_course_name;
		/** 最热课程图片 */
		private SmartImageView siv_hot_course_pic;
		/** 最热内容简介 */
		private TextView tv_hot_course_content;
		/** 最热课程学习人数 */
		private TextView tv_hot_course_study_num;
		/** 最热课程讲师姓名 */
		private TextView tv_hot_course_teacher_name;
	}

	private void filterData(String filterStr) {
		currentPager = 1;
		loadCourse(filterStr, "post");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ff_fail_text:
			initData();
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * @Description 进入详情页前，先确认是否报名
	 * @param course
	 */
	private void isTodetail(final HotCourse course) {
		// The own-courses list skips the sign-up request and opens the detail screen as signed up;
		// is_hot must be non-null here.
		if (is_hot.equals(COURSE_OWN)) {// 说明是我的课程，则已经报名了
			toDetail(course, true);
		} else {
			RequestVo requestVo = new RequestVo();
			requestVo.context = mActivity;
			requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/isRegi.action");
			requestVo.jsonToBean = new HasSignUpResult();

			requestVo.putRequestData("courseTrain.object_id", "" + course.getObject_id());
			requestVo.putRequestData("emp_id", "" + mUser.getEmp_id());
			// The progress dialog is closed in the callback before the result is checked.
			showProgressDialog(true);
			this.getDataFromServer(requestVo, new BaseActivity.DataCallback<HasSignUpResult>() {

				@Override
				public boolean processData(HasSignUpResult bean) {
					closeProgressDialog();
					if (bean.requestState == SysProperty.RequestState.Success) {
						// 已经报名 进入详情
						toDetail(course, true);
					} else if (bean.requestState == SysProperty.RequestState.Failure) {
						toDetail(course, false);
					}
					return true;
				}
			}, false, "post", "");
		}
	}

	/**
	 * 
	 * @Description 进入课程详情
	 * @param course
	 * @param isSignUp
	 */
	private void toDetail(HotCourse course, boolean isSignUp) {
		// The course id, sign-up flag, source name and picture URL travel in a Bundle under the
		// "bundle" extra.
		Intent intent = new Intent(mActivity, TrainCourseDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_Download", false);
		bundle.putBoolean("isSignUp", isSignUp);
		bundle.putLong("course_id", course.getObject_id());
		// 课程来源
		bundle.putString("from", formName);
		// 传递课程图片地址
		bundle.putString("pictureUrl", TrainCommenUtils.getUrl(course.getPicture()));
		intent.putExtra("bundle", bundle);
		intent.putExtra("from", "BaseActivity");
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * @return the formName
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * @param formName
	 *            the formName to set
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * 根据 is_hot 返回无数据时的提示（可重写）
	 */
	public String getNoDataInfo() {
		// Any is_hot value other than the three constants gives an empty message.
		String is_hot = getIs_hot();
		String noDataInfo = "";
		if (is_hot.equals(COURSE_HOT)) {
			noDataInfo = "暂无最热课程";
		} else if (is_hot.equals(COURSE_OWN)) {
			noDataInfo = "暂无我的课程";
		} else if (is_hot.equals(COURSE_CENTER)) {
			noDataInfo = "暂无课程";
		}
		return noDataInfo;
	}
}

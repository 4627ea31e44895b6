/*
 * Shows the training-course tab: a paged, pull-to-refresh course list that can be filtered three
 * ways. The radio group picks newest or hottest, a grid of delivery types sets C_TYPE, and a
 * two-level category panel sets a category id. Each filter change goes through loadDataFromServer
 * with currentPager reset to 1, and its callback either fills the list through loadData or shows
 * the failure or empty layout. The category panel and the filter grid take turns inside the shared
 * backgroundLayout, so at most one is attached at a time, tracked by isCategoryBgVisible and
 * isFilterBgVisible.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.adapter.CategoryOneAdapter;
import cn.ixsaren.learningplusnew.adapter.CategoryTwoAdapter;
import cn.ixsaren.learningplusnew.adapter.CouserResutlAdapter;
import cn.ixsaren.learningplusnew.adapter.TrainFilterAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.Category;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainFilter;
import cn.ixsaren.learningplusnew.bean.result.CategoryNewResult;
import cn.ixsaren.learningplusnew.bean.result.HomeCourseResult;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.update.adapter.NoDoubleClickListener;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TrainCoursePagerNew extends BasePager  implements RadioGroup.OnCheckedChangeListener
		, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	protected static final String TAG = "TrainCoursePagerNew";

	private RadioButton rbtn_category;
	private RadioButton rbtn_type;

	/**
	 * Order type sent to the server: "NEW" or "HOT" from the radio group, or "CATEGORY" once a
	 * second-level category is picked. It is static, so all instances of this pager share it.
	 */
	private static String COURSE_TYPE = "NEW";
	/**
	 * Category id sent with each request; -1 means no category and is restored whenever the order
	 * type is changed from the radio group or from the first category row.
	 */
	private static int CATEGORY = -1;

	private LinearLayout backgroundLayout;
	private View categoryView;
	private View filterView;
	private List<HotCourse> datas;
	public boolean isCategoryBgVisible = false;
	public boolean isFilterBgVisible = false;
	private View listNoMoreView;
	private View ff_fail_layout;
	private TextView ff_fail_text;
	private TextView category_fail_text;

	private List<Category> categoryOneDatas;
	private List<Category> categoryTwoDatas;
	private List<Category> categoryThridDatas;
	private CategoryOneAdapter categoryOneAdapter;
	private CategoryTwoAdapter categoryTwoAdapter;

	private PullToRefreshListView mListView;
	private CouserResutlAdapter mAdapter;

	private GridView mGridView;
	private TrainFilterAdapter mTrainFilterAdapter;
	private List<TrainFilter> trainFilterDatas;
	/**
	 * Index of the currently checked delivery-type filter, so its checked flag can be cleared when
	 * another one is tapped.
	 */
	private int lastTrainFilterPosition = 0;

	private RadioGroup mRadioGroup;

	private ListView categoryOneListView;
	private ListView categorySecondListView;
	private LinearLayout ll_category_container;
	private RelativeLayout rl_category_container;

	/**
	 * Index of the checked top-level category; it starts at 1 because row 0 is handled as a reset
	 * to the newest courses rather than as a category.
	 */
	private int lastPosition = 1;
	private String categoryName;

	/**
	 * One-based page being requested; pull-up increments it and a failed page load steps it back.
	 */
	public int currentPager = 1;
	private int totPage;
	/**
	 * Delivery-type code from the filter grid: "" for all, "O" online, "C" face-to-face, "L" live.
	 */
	private String C_TYPE = "";
	private String formName = "TrainCoursePagerNew";

	public TrainCoursePagerNew(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.layout_train_course_pager_new, null);

		setMyTitleBar("课程", 303, view);

		View go_back = view.findViewById(R.id.back);
		View search = view.findViewById(R.id.iv_file_search);
		search.setOnClickListener(this);
		go_back.setVisibility(View.INVISIBLE);
		search.setVisibility(View.VISIBLE);

		mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_course);
		mRadioGroup.setOnCheckedChangeListener(this);

		rbtn_category = (RadioButton) view.findViewById(R.id.rbtn_category);
		rbtn_type = (RadioButton) view.findViewById(R.id.rbtn_type);

		mListView = (PullToRefreshListView) view.findViewById(R.id.course_listview);
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		CourseItemClickListener mCourseItemClickListener = new CourseItemClickListener();
		mListView.setOnItemClickListener(mCourseItemClickListener);

		backgroundLayout = (LinearLayout) view.findViewById(R.id.bg);

		//gridView
		//选择课程类型的筛选项
		filterView = View.inflate(mActivity, R.layout.layout_course_type_gridview, null);
		mGridView = (GridView)filterView.findViewById(R.id.mgridview);
		CourseTypeItemClickListener mCourseTypeItemClickListener = new CourseTypeItemClickListener();
		mGridView.setOnItemClickListener(mCourseTypeItemClickListener);

		//课程分类
		categoryView = View.inflate(mActivity, R.layout.layout_category_new, null);
		rl_category_container = (RelativeLayout)categoryView.findViewById(R.id.rl_category_container);
		categoryOneListView = (ListView)categoryView.findViewById(R.id.lv_category_one);
		categorySecondListView = (ListView)categoryView.findViewById(R.id.lv_category_second);
		category_fail_text = (TextView)categoryView.findViewById(R.id.category_fail_text);
		ll_category_container = (LinearLayout)categoryView.findViewById(R.id.ll_container);
		CategoryOneItemClickListener mCategoryOneItemClickListener = new CategoryOneItemClickListener();
		categoryOneListView.setOnItemClickListener(mCategoryOneItemClickListener);

		// Returning true consumes every touch on the overlay, so taps on the dimmed area do not
		// reach the course list underneath.
		backgroundLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		UIUtil.setRightRBSelector(rbtn_category, mActivity);
		UIUtil.setRightRBSelector(rbtn_type, mActivity);
		// Toggles the category panel; opening it first closes the filter grid, and getCategoryInfo
		// both shows the panel and loads its data.
		rbtn_category.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (isCategoryBgVisible) {
					hideCategoryView();
				} else {
					if (isFilterBgVisible) {
						hideFilterView();
					}
					getCategoryInfo();
				}
			}
		});
		rbtn_type.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (isFilterBgVisible) {
					hideFilterView();
				} else {
					if (isCategoryBgVisible) {
						hideCategoryView();
					}
					showFilterView(filterView);
				}
			}
		});

		ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
		ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
		//默认情况
		mListView.setVisibility(View.INVISIBLE);
		ff_fail_text.setOnClickListener(this);
		category_fail_text.setOnClickListener(this);

		//课程类型的集合
		trainFilterDatas = new ArrayList<TrainFilter>();

		//设置颜色
		if (!TextUtils.isEmpty(newColor)) {
			int newColorValue = Color.parseColor(newColor);
			updataTopRadioButtonStatus(mRadioGroup, R.id.rbt_one, newColorValue, -1);
		}
		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
			int color = mActivity.getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_new, Color.parseColor(newColor), color, pDrawable);
		}
		return view;
	}

	@Override
	public void initData() {
		// Rebuilds the filter choices with "全部" checked, which matches lastTrainFilterPosition
		// starting at 0, then checks the first radio button. When that button was not already
		// checked, the group fires onCheckedChanged, which performs the first load.
		isLoading = true;
		// The no-more footer is attached only when the list has no footer yet, so it is not added
		// twice.
		if(mListView.getRefreshableView().getFooterViewsCount() == 0){
			//添加底部信息
			mListView.setNoMoreView(listNoMoreView);
		}
			currentPager = 1;


		TrainFilter trainFilter = new TrainFilter();
		trainFilter.setName("全部");
		trainFilter.setType("");
		trainFilter.setChecked(true);
		trainFilterDatas.add(trainFilter);

		TrainFilter trainFilterOnline = new TrainFilter();
		trainFilterOnline.setName("在线");
		trainFilterOnline.setType("O");
		trainFilterOnline.setChecked(false);
		trainFilterDatas.add(trainFilterOnline);

		TrainFilter trainFilterFace = new TrainFilter();
		trainFilterFace.setName("面授");
		trainFilterFace.setType("C");
		trainFilterFace.setChecked(false);
		trainFilterDatas.add(trainFilterFace);

		TrainFilter trainFilterLive = new TrainFilter();
		trainFilterLive.setChecked(false);
		trainFilterLive.setName("直播");
		trainFilterLive.setType("L");
		trainFilterDatas.add(trainFilterLive);

		mTrainFilterAdapter = new TrainFilterAdapter(mActivity);
		mTrainFilterAdapter.initDatas(trainFilterDatas);
		mGridView.setAdapter(mTrainFilterAdapter);
		((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
	}

	/**
	 * Only the page-1 request updates the visible layouts for empty or failed results; later pages
	 * report through toasts. On failure with currentPager above 1, the counter is stepped back, so
	 * after page 3 fails it returns to 2 and the next pull-up asks for page 3 again.
	 */
	private void loadDataFromServer(String courseType, final int category, String type) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new HomeCourseResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getCourseList.action");
		reqVo.putRequestData("courseTrain.curPage", currentPager + "");
		reqVo.putRequestData("courseTrain.user_id",mUser.getUserId());
		reqVo.putRequestData("courseTrain.order_type", courseType);
		// The category argument is sent as text, so the default is sent as "-1".
		reqVo.putRequestData("courseTrain.category_id", category + "");
		reqVo.putRequestData("courseTrain.c_type", C_TYPE);//O 线上 C 线下 L 直播
		getDataFromServer(reqVo, new BaseActivity.DataCallback<HomeCourseResult>() {
			@Override
			public boolean processData(HomeCourseResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas = bean.getDatas();
					totPage = bean.getTotPage();
					if (datas != null) {
						if (datas.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							loadData();
						} else {
							if (currentPager == 1) {
								mListView.setVisibility(View.INVISIBLE);
								ff_fail_layout.setVisibility(View.VISIBLE);
								ff_fail_text.setText(getEmptyText());
							}else{
								ToastUtils.showToast(mContext,"没有更多了");
							}
						}
					} else if (currentPager > 1) {
						currentPager--;
						ToastUtils.showToast(mContext, "加载失败");
					} else {
						mListView.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText("加载失败 点击重新加载");
					}
				} else if (currentPager > 1) {
					currentPager--;
					ToastUtils.showToast(mContext, "加载失败");
				} else {
					mListView.setVisibility(View.INVISIBLE);
					ff_fail_layout.setVisibility(View.VISIBLE);
					ff_fail_text.setText("加载失败 点击重新加载");
				}
				// Both ends of the request stop the pull-to-refresh spinner and close the progress
				// dialog, whatever the outcome.
				mListView.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true, type, courseType + "_" + category + "_" + C_TYPE);
	}

	/**
	 * Builds the empty-list message from C_TYPE. For example, "O" gives "暂无在线课程", while "" or any
	 * other value gives "暂无课程".
	 */
	protected String getEmptyText(){
		String emptyText = "暂无";
		if (C_TYPE.equals("O")) {
			emptyText += "在线";
		} else if (C_TYPE.equals("L")) {
			emptyText += "直播";
		} else if (C_TYPE.equals("C")) {
			emptyText += "面授";
		}

		if (C_TYPE.equals("CATEGORY")) {
		}
		return emptyText + "课程";
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Ids other than the two order buttons leave COURSE_TYPE unchanged but still trigger the
		// reload below.
		switch (checkedId) {
			case R.id.rbtn_new:
				COURSE_TYPE = "NEW";
				break;
			case R.id.rbtn_hot:
				COURSE_TYPE = "HOT";
				break;
		}

		if (isCategoryBgVisible) {
			hideCategoryView();
		}
		if (isFilterBgVisible) {
			hideFilterView();
		}
		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
			int color = mActivity.getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), color, pDrawable);
		}
		// Switching order resets the page and the category but keeps the delivery-type filter in
		// C_TYPE.
		currentPager = 1;
		CATEGORY = -1;
		loadDataFromServer(COURSE_TYPE, CATEGORY, "post");
	}

	//课程分类
	private void getCategoryInfo() {
		// The panel is shown before the data arrives, so a failed fetch can display its message
		// inside it.
		this.showCategoryView(categoryView);
		// Top-level categories are fetched once and then reused. After an empty or failed
		// response, the next opening requests them again.
		if (categoryOneDatas != null && categoryOneDatas.size() > 0) {
			setCategoryAdapter();
		} else {
			final String typName = "CourseCategory";
			RequestVo reqVo = new RequestVo();
			reqVo.context = mBaseActivity;
			reqVo.jsonToBean = new CategoryNewResult();
			reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getCourseCategoryLst.action");
			getDataFromServer(reqVo, new BaseActivity.DataCallback<CategoryNewResult>() {

				@Override
				public boolean processData(CategoryNewResult bean) {
					if(bean.requestState == SysProperty.RequestState.Success){
						categoryOneDatas =  bean.getCategoryOneDatas();
						categoryTwoDatas = bean.getCategoryTwoDatas();
						categoryThridDatas = bean.getCategoryThirdDatas();

						// With categories present, the lists are shown over a transparent
						// background. Otherwise only the message text is shown over white.
						if(categoryOneDatas != null && categoryOneDatas.size() > 0){
							rl_category_container.setBackgroundColor(Color.TRANSPARENT);
							ll_category_container.setVisibility(View.VISIBLE);
							category_fail_text.setVisibility(View.GONE);
							setCategoryAdapter();
						}else{
							rl_category_container.setBackgroundColor(Color.WHITE);
							ll_category_container.setVisibility(View.GONE);
							category_fail_text.setVisibility(View.VISIBLE);
							category_fail_text.setText("暂无课程分类数据");
						}
					}else{
						rl_category_container.setBackgroundColor(Color.WHITE);
						ll_category_container.setVisibility(View.GONE);
						category_fail_text.setVisibility(View.VISIBLE);
						category_fail_text.setText(mActivity.getResources().getString(R.string.train_load_failed));
					}
					closeProgressDialog();
					return true;
				}
			}, true, "post" , typName);
		}
	}

	/**
	 * The panel fills the overlay's height, unlike the filter grid, which wraps its content.
	 * Existing children are removed first because the overlay holds only one panel at a time.
	 */
	private void showCategoryView(View layout) {
		if (null != layout && !isCategoryBgVisible) {
			if (isFilterBgVisible) {
				hideFilterView();
			}
			backgroundLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.up_in);
			animation.setStartOffset(0);
			layout.startAnimation(animation);
			backgroundLayout.removeAllViews();
			backgroundLayout.addView(layout, params);
			isCategoryBgVisible = true;
		}
	}

	/**
	 * Detaches the panel view so it can be added again on the next opening. It does nothing when
	 * the panel is already hidden.
	 */
	public void hideCategoryView() {
		if (isCategoryBgVisible) {
			backgroundLayout.setVisibility(View.GONE);
			if (backgroundLayout.getChildCount() > 0) {
				backgroundLayout.removeAllViews();
			}
			isCategoryBgVisible = false;
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer(COURSE_TYPE, CATEGORY, "post");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager++;
		loadDataFromServer(COURSE_TYPE, CATEGORY, "post");
	}

	@Override
	public void loadData() {
		isLoading = true;

		mListView.onRefreshComplete();
		if (mAdapter == null) {
			mAdapter = new CouserResutlAdapter(mActivity);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		UIUtil.selectorMode(currentPager, totPage, mListView);
		if (currentPager == 1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		} else {
			mAdapter.appendDatas(datas);
		}
	}


	/**
	 * 课程详情的点击事件监听  TrainCourseDetailActivity
	 */
	class CourseItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are one ahead of adapter indices, so the tap at position 1 reads
			// adapter item 0.
			HotCourse mHotCourse = (HotCourse) mAdapter.getItem(position - 1);

			int is_start = mHotCourse.getIs_start();// 判断课程是否开始
			// The detail screen opens only when both is_start and is_end are positive. Any other
			// combination shows one of the two dialogs.
			if (is_start > 0) {
				int is_end = mHotCourse.getIs_end();// 判断课程是否结束

				if (is_end > 0) {
					// 查看详情时，从这里进入到详情的activity里面
					toDetail(mHotCourse);
				} else {
					DialogUtils.showMaterialDialog(mActivity, "该课程已结束!");
				}
			} else {
				DialogUtils.showMaterialDialog(mActivity, "该课程未开始!");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_file_search:
				Bundle bundle = new Bundle();
				bundle.putString("SearchType", "SearchCourser");
				mBaseActivity.intoActivity(SearchInputActivity.class, bundle);
				break;
			// The failure layout is only shown for page 1, so retrying keeps the current page and
			// filters.
			case R.id.ff_fail_text:
				loadDataFromServer(COURSE_TYPE, CATEGORY, "post");
				break;
			case R.id.category_fail_text:
				// The message is hidden before the reload. If the fetch fails again, the callback
				// shows it once more.
				category_fail_text.setVisibility(View.GONE);
				getCategoryInfo();
				break;
		}
	}

	class CourseTypeItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TrainFilter filer = (TrainFilter) mTrainFilterAdapter.getItem(position);
			filer.setChecked(true);
			C_TYPE = filer.getType();
			rbtn_type.setText(filer.getName());
			LogerUtil.d(TAG, "position=" + position + ",lastTrainFilterPosition=" + lastTrainFilterPosition);
			if (position != lastTrainFilterPosition) {
				((TrainFilter) mTrainFilterAdapter.getItem(lastTrainFilterPosition)).setChecked(false);
			}
			mTrainFilterAdapter.notifyDataSetChanged();
			hideFilterView();
			currentPager = 1;
			loadDataFromServer(COURSE_TYPE, CATEGORY, "post");
			// Updated after the reload is started; the request only reads C_TYPE, so the order
			// does not matter to it.
			lastTrainFilterPosition = position;
		}
	}

	class CategoryOneItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			LogerUtil.d(TAG, "lastPosition=" + lastPosition + ",position=" + position);
			Category category;
			int categoryId;
			//点击最新课程
			if (position == 0) {
				category = categoryOneDatas.get(position);
				categoryOneAdapter.notifyDataSetChanged();

				//相应刷新数据
				CATEGORY = -1;
				categoryName = category.getCategoryName();
				COURSE_TYPE = "NEW";
				currentPager = 1;
				loadDataFromServer(COURSE_TYPE, CATEGORY,  "post");
				hideCategoryView();

			}else{
				// Tapping the already selected row does nothing. Any other row moves the checked
				// flag and rebuilds the second-level list from categoryTwoDatas entries whose
				// parent id equals the row's id.
				if (position != lastPosition) {
					categoryOneDatas.get(lastPosition).setChecked(false);
					category = categoryOneDatas.get(position);
					categoryId = category.getId();
					category.setChecked(true);
					lastPosition = position;
					categoryOneAdapter.notifyDataSetChanged();

					//侧边的分类
					List<Category> twoDatas = new ArrayList<Category>();
					for (Category mCategory : categoryTwoDatas) {
						if (categoryId == mCategory.getParentId()) {
							twoDatas.add(mCategory);
						}
					}
					categoryTwoAdapter.initDatas(twoDatas);

					categoryTwoAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	//选中二级分类后按该分类刷新课程
	CategoryTwoAdapter.UpdataCategory mUpdataCategory = new CategoryTwoAdapter.UpdataCategory() {

		@Override
		public void updataData(String name, int id) {
			LogerUtil.d("UpdataCategory", "course updataData");
			COURSE_TYPE = "CATEGORY";
			CATEGORY = id;
			currentPager = 1;
			categoryName = name;
			loadDataFromServer(COURSE_TYPE, CATEGORY,  "post");
			hideCategoryView();
		}
	};

	/**
	 * New adapters are built on every opening, so checked state lives in the category objects, not
	 * in the adapters. The second-level list is filled only when there is more than one top-level
	 * row. A lastPosition of 0 is moved to 1, so with rows [newest, A id 5, B id 7] the children
	 * of A, whose parent id is 5, are shown first.
	 */
	private void setCategoryAdapter() {
		categoryOneAdapter = new CategoryOneAdapter(mActivity);
		categoryTwoAdapter = new CategoryTwoAdapter(mActivity);
		categoryTwoAdapter.setCategoryThridDatas(categoryThridDatas);
		categoryTwoAdapter.setType("Course");
		categoryTwoAdapter.setUpdataCategory(mUpdataCategory);
		categoryOneAdapter.initDatas(categoryOneDatas);
		categoryOneListView.setAdapter(categoryOneAdapter);
		if(categoryOneDatas.size()>1){
			if (lastPosition == 0) {
				lastPosition = 1;
			}
			Category categoryOne = categoryOneDatas.get(lastPosition);
			int categoryOneId = categoryOne.getId();
			List<Category> twoDatas = new ArrayList<Category>();
			for (Category category : categoryTwoDatas) {
				if (categoryOneId == category.getParentId()) {
					twoDatas.add(category);
				}
			}
			categoryTwoAdapter.initDatas(twoDatas);
			categorySecondListView.setAdapter(categoryTwoAdapter);
		}
	}

	/**
	 * Mirrors showCategoryView but wraps the grid's height, so it covers only the top of the
	 * overlay.
	 */
	private void showFilterView(View layout) {
		if (null != layout && !isFilterBgVisible) {
			if (isCategoryBgVisible) {
				hideCategoryView();
			}
			backgroundLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.up_in);
			animation.setStartOffset(0);
			layout.startAnimation(animation);
			backgroundLayout.removeAllViews();
			backgroundLayout.addView(layout, params);
			isFilterBgVisible = true;
		}
	}

	/**
	 * Detaches the grid so it can be attached again. It does nothing when the grid is already
	 * hidden.
	 */
	public void hideFilterView() {
		if (isFilterBgVisible) {
			backgroundLayout.setVisibility(View.GONE);
			if (backgroundLayout.getChildCount() > 0) {
				backgroundLayout.removeAllViews();
			}
			isFilterBgVisible = false;
		}
	}

	/**
	 * Passes the course's ids, name and picture URL in a nested bundle under "bundle", and marks
	 * the source both in that bundle and in the intent's own "from" extra.
	 */
	private void toDetail(HotCourse course) {
		Intent intent = new Intent(mActivity, TrainCourseDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_Download", false);
		bundle.putLong("course_id", course.getObject_id());
		bundle.putInt("c_id", course.getC_id());
		bundle.putInt("class_id", course.getClass_id());
		bundle.putInt("room_id", course.getRoom_id());
		bundle.putString("type", "TRAIN");
		bundle.putString("from", formName);
		bundle.putString("courseName", course.getName());
		bundle.putString("pictureUrl", TrainCommenUtils.getUrl(course.getPicture()));
		intent.putExtra("bundle", bundle);
		intent.putExtra("from", "BaseActivity");
		mActivity.startActivity(intent);
		// Called right after startActivity so that the new screen slides in from the left.
		mActivity.overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
	}

}

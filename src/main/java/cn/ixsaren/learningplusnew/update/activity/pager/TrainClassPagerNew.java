/*
 * Shows a paged list of training classes fetched from the server, with two radio tabs that change
 * the sort order and an overlay for picking a class category on up to three levels. Control runs
 * from a tab change, pull gesture, retry tap or first-level category tap into loadDataFromServer,
 * whose callback calls loadData to bind or append the page. The category button fetches all three
 * category lists on each opening, fills the overlay adapters and shows the overlay inside
 * backgroundLayout. State shared across these paths is the static CLASS_TYPE and CATEGORY,
 * currentPager, totPage, datas, isBgVisible and lastPosition.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.Category;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainClass;
import cn.ixsaren.learningplusnew.bean.result.CategoryNewResult;
import cn.ixsaren.learningplusnew.bean.result.SearchClassResult;
import cn.ixsaren.learningplusnew.update.activity.TrainClassDeatilActivity;
import cn.ixsaren.learningplusnew.update.adapter.NoDoubleClickListener;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MyGridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager that listens for tab changes, pull-to-refresh gestures and taps on the failure text.
 */
public class TrainClassPagerNew extends BasePager implements RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	protected static final String TAG = "TrainClassPagerNew";
	private RadioGroup mRadioGroup;
	private ClassResutlAdapter mAdapter;
	private PullToRefreshListView mListView;
	private View listNoMoreView;
	private View ff_fail_layout;
	private TextView ff_fail_text;
	private LinearLayout backgroundLayout;
	private View categoryView;
	private ListView categoryOneListView;
	private ListView categorySecondListView;
	private CategoryOneAdapter categoryOneAdapter;
	private CategoryTwoAdapter categoryTwoAdapter;
	private CategoryThridAdapter categoryThridAdapter;
	/**
	 * First-level categories as last received; index 0 is handled apart from the others in
	 * CategoryOneItemClickListener.
	 */
	private List<Category> categoryOneDatas;
	private List<Category> categoryTwoDatas;
	private List<Category> categoryThridDatas;
	/**
	 * True while the category overlay is attached; the category button and showCategoryView use it
	 * to toggle instead of opening twice.
	 */
	public boolean isBgVisible = false;
	/**
	 * Sent as cls.order_num: "0" from the rbtn_new tab, "1" from the rbtn_hot tab, and "CATEGORY"
	 * after tapping first-level item 0; being static, it is shared by every instance of this
	 * pager.
	 */
	private static String CLASS_TYPE = "0";
	/**
	 * Sent as cls.category_id; tab changes reset it to -1, and category picks overwrite it.
	 */
	private static int CATEGORY = -1;
	public int currentPager=1;
	/**
	 * Replaced by each successful response, so it holds only the latest page, not the whole list.
	 */
	private List<TrainClass> datas=new ArrayList<TrainClass>();
	/**
	 * Index of the checked first-level category; it starts at 1 because setCategoryAdapter first
	 * shows the children of item 1.
	 */
	private int lastPosition=1;
	private int totPage;

	public TrainClassPagerNew(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		// The list stays invisible until a load returns at least one class.
		View view=View.inflate(mActivity, R.layout.layout_train_class_pager_new, null);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_class);
		mRadioGroup.setOnCheckedChangeListener(this);
		RadioButton rbtn_category=(RadioButton) view.findViewById(R.id.rbtn_category);
		mListView = (PullToRefreshListView) view.findViewById(R.id.class_listview);
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		mListView.setOnRefreshListener(this);
		ClassItemClickListener mClassItemClickListener = new ClassItemClickListener();
		mListView.setOnItemClickListener(mClassItemClickListener);
		
		backgroundLayout=(LinearLayout) view.findViewById(R.id.bg);
		
		categoryView=View.inflate(mActivity, R.layout.layout_category_new, null);
		categoryOneListView=(ListView) categoryView.findViewById(R.id.lv_category_one);
		categorySecondListView=(ListView) categoryView.findViewById(R.id.lv_category_second);
		categoryOneListView.setOnItemClickListener(new CategoryOneItemClickListener());
		
		rbtn_category.setOnClickListener(new NoDoubleClickListener() {
 
			@Override
			public void onNoDoubleClick(View v) {
				if(isBgVisible){
					hideCategoryView();
				}else {
					getCategoryInfo();
				}
			}
		});
		
		ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
		ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
		mListView.setVisibility(View.INVISIBLE);
		ff_fail_text.setOnClickListener(this);
		// Colours the rbtn_new tab at start with the inherited newColor and pDrawable, only when
		// both are set.
		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {

			int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_new, Color.parseColor(newColor), unpressedColor, pDrawable);

		}
		return view;
	}
	
	@Override
	public void initData() {
		isLoading=true;
		// Adds the no-more footer only once, so repeated initData calls do not stack footers.
		if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
			mListView.setNoMoreView(listNoMoreView);
		}
		// Checking the first tab fires onCheckedChanged, which starts the first load, but only
		// when that actually changes the checked state.
		currentPager=1;
		((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
	}

	/**
	 * Opens the detail screen for a tapped class, passing its name and id as strings.
	 */
	class ClassItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions from the pull-to-refresh list count its header row, so the first class
			// arrives as position 1 and maps to item 0.
			TrainClass mClass = (TrainClass) mAdapter.getItem(position-1);
			String mClassName = mClass.getName();
			Bundle bundle=new Bundle();
			bundle.putString("className", mClassName);
			bundle.putString("classId", ""+mClass.getId());
			mBaseActivity.intoActivity(TrainClassDeatilActivity.class, bundle);
		}

	}

	/**
	 * Binds one class row; datas here is the adapter's inherited list, not the pager's field of
	 * the same name.
	 */
	class ClassResutlAdapter extends BaseListViewAdapter<TrainClass> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.item_search_result_course, null);
			}
			SmartImageView courseImgView = BaseViewHolder.get(convertView, R.id.iv_course_img);
			TextView cousreTitleView =BaseViewHolder.get(convertView, R.id.tv_course_title);
			TextView studyNumView = BaseViewHolder.get(convertView, R.id.tv_study_num);
			TextView chapterNumView = BaseViewHolder.get(convertView, R.id.tv_chapter_num);
			TextView totalTimeView = BaseViewHolder.get(convertView, R.id.tv_total_time);
			TrainClass mTrainClass=datas.get(position);
			// Resets to the default picture first so a recycled row does not keep the previous
			// class's image while the new URL loads.
			courseImgView.setImageResource(R.drawable.train_class_default);
			String picUrl = TrainCommenUtils.getUrl( mTrainClass.getPicture());
			courseImgView.setImageUrl(picUrl);
			cousreTitleView.setText(mTrainClass.getName());
			studyNumView.setText(mTrainClass.getPnum()+"人在学");
			chapterNumView.setText(mTrainClass.getCnum()+"个课程");
			totalTimeView.setText("0分钟");
			return convertView;
		}
	}
	
	/**
	 * Called only after a non-empty page arrives: page 1 replaces the rows and scrolls to the top,
	 * any later page is appended to the ones already shown.
	 */
	@Override
	public void loadData() {
		isLoading=true;
		// Stops the refresh indicator before rebinding.
		mListView.onRefreshComplete();
		if (mAdapter==null) {
			mAdapter=new ClassResutlAdapter();
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);
		}else {
			mAdapter.notifyDataSetChanged();
		}
		// Passes the current page and total page count to UIUtil.selectorMode along with the list.
		UIUtil.selectorMode(currentPager, totPage, mListView);
		if (currentPager==1) {
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		}else {
			mAdapter.appendDatas(datas);
		}
	}

	/**
	 * Requests one page of classes for the given order and category, using currentPager as
	 * cls.curPage; callers set currentPager before calling.
	 */
	private void loadDataFromServer(final String classType ,int category,String type) {
		RequestVo reqVo=new RequestVo();
		reqVo.context=mBaseActivity;
		reqVo.jsonToBean=new SearchClassResult();
		reqVo.requestUrl=TrainCommenUtils.getLoginUrl("/appws/user/getClassList.action");
		reqVo.putRequestData("cls.curPage", ""+currentPager);
		reqVo.putRequestData("cls.order_num", classType);
		reqVo.putRequestData("cls.category_id", category + "");
		reqVo.putRequestData("cls.user_id", mUser.getUserId());
		getDataFromServer(reqVo, new BaseActivity.DataCallback<SearchClassResult>() {
			@Override
			public boolean processData(SearchClassResult bean) {
				// An empty list on page 1 shows the empty-state text, while on later pages it only
				// shows a toast; a null list or failed request shows the retry text, which onClick
				// reloads.
				if (bean.requestState == SysProperty.RequestState.Success) {
					datas=bean.getDatas();
					totPage = bean.getTotPage();
					if (datas!=null) {
						if (datas.size()>0) {
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							loadData();
						
						}else {
							if (currentPager==1) {
								mListView.setVisibility(View.INVISIBLE);
								ff_fail_layout.setVisibility(View.VISIBLE);
								ff_fail_text.setText("暂无班级");
							}else {
								ToastUtils.showToast(mActivity, "没有更多了");
							}
							
						}
					}else {
						mListView.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText("加载失败 点击重新加载");
					}
				}else {

					mListView.setVisibility(View.INVISIBLE);
					ff_fail_layout.setVisibility(View.VISIBLE);
					ff_fail_text.setText("加载失败 点击重新加载");
				}
				mListView.onRefreshComplete();
				closeProgressDialog();
				return true;
			}
		}, true,type , classType+"_"+category);
	}

	/**
	 * Toggles the overlay: if shown it hides it, otherwise it slides the layout in with the up_in
	 * animation and fills backgroundLayout with it.
	 */
	private void showCategoryView(View layout) {
		if (layout!=null) {
			if (isBgVisible) {
				hideCategoryView();
			}else {
				backgroundLayout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				Animation animation = AnimationUtils.loadAnimation(mActivity,
						R.anim.up_in);
				animation.setStartOffset(0);
				layout.startAnimation(animation);
				// categoryView is reused on every opening, so it is removed before being added
				// again; a view can have only one parent.
				backgroundLayout.removeAllViews();
				backgroundLayout.addView(layout, layoutParams);
				isBgVisible = true;
			}
			
		}
	}

	/**
	 * Also resets lastPosition to 1 whether or not the overlay was shown, matching the item-1
	 * default that setCategoryAdapter builds next time.
	 */
	private void hideCategoryView() {
		lastPosition=1;
		if (isBgVisible) {
			backgroundLayout.setVisibility(View.GONE);
			if (backgroundLayout.getChildCount()>0) {
				backgroundLayout.removeAllViews();
			}
			
			isBgVisible=false;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both tabs reset to page 1 and category -1, close the overlay and reload; any other id
		// changes nothing but the colours.
		switch (checkedId) {
		case R.id.rbtn_new:
		
			CLASS_TYPE="0";
			currentPager=1;
			CATEGORY=-1;
			if (isBgVisible) {
				hideCategoryView();
			}
			loadDataFromServer(CLASS_TYPE, CATEGORY, "post");
			break;
		case R.id.rbtn_hot:
			
			CLASS_TYPE="1";
			currentPager=1;
			CATEGORY=-1;
			if (isBgVisible) {
				hideCategoryView();
			}
			loadDataFromServer(CLASS_TYPE, CATEGORY, "post");
			break;
		default:
			break;
		}
		// Recolours the tabs so the newly checked one uses newColor.
		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
			
			int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), unpressedColor, pDrawable);
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ff_fail_text:
			loadDataFromServer(CLASS_TYPE, CATEGORY, "post");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pull down restarts from page 1 with the current order and category.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		loadDataFromServer(CLASS_TYPE,CATEGORY, "post");
	}

	/**
	 * Pull up asks for the next page; the response is appended in loadData.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager += 1;
		loadDataFromServer(CLASS_TYPE, CATEGORY, "post");
	}

	/**
	 * Fetches all three category levels and shows the overlay only on success; on failure nothing
	 * is shown.
	 */
	private void getCategoryInfo() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new CategoryNewResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getCourseCategoryLst.action");
		getDataFromServer(reqVo, new BaseActivity.DataCallback<CategoryNewResult>() {
			@Override
			public boolean processData(CategoryNewResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					categoryOneDatas = bean.getCategoryOneDatas();
					categoryTwoDatas = bean.getCategoryTwoDatas();
					categoryThridDatas = bean.getCategoryThirdDatas();
					
					setCategoryAdapter();
					showCategoryView(categoryView);
				} 
				return true;
			}
		}, false, "post", "classCategory");
	}
	
	/**
	 * Builds fresh first- and second-level adapters; the second list starts with the children of
	 * first-level item 1, so at least two first-level entries are needed or get(1) throws.
	 */
	private void setCategoryAdapter() {
		categoryOneAdapter = new CategoryOneAdapter();
		categoryTwoAdapter = new CategoryTwoAdapter();
		categoryOneAdapter.initDatas(categoryOneDatas);
		categoryOneListView.setAdapter(categoryOneAdapter);
		Category categoryOne = categoryOneDatas.get(1);
		int categoryOneId = categoryOne.getId();
		List<Category> twoDatas = new ArrayList<Category>();
		// Children are matched by parentId, e.g. a second-level entry with parentId 7 appears only
		// under the first-level entry with id 7.
		for (Category category : categoryTwoDatas) {
			if (categoryOneId==category.getParentId()) {
				twoDatas.add(category);
			}
		}
		categoryTwoAdapter.initDatas(twoDatas);
		categorySecondListView.setAdapter(categoryTwoAdapter);
	}
	
	/**
	 * Draws a first-level row; the checked one gets a visible left line, green text and a white
	 * background, the others a grey background.
	 */
	class CategoryOneAdapter extends BaseListViewAdapter<Category>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView=View.inflate(mContext, R.layout.item_category_one_new, null);
			}
			View left_line=BaseViewHolder.get(convertView, R.id.left_line);
			TextView tv_category_new=BaseViewHolder.get(convertView, R.id.tv_category_new);
			RelativeLayout rl_bg = BaseViewHolder.get(convertView, R.id.rl_bg);
			Category category = datas.get(position);
			if (category.isChecked()) {
				left_line.setVisibility(View.VISIBLE);
				tv_category_new.setTextColor(mContext.getResources().getColor(R.color.status_bar_green));
				rl_bg.setBackgroundColor(Color.WHITE);
			}else {
				left_line.setVisibility(View.INVISIBLE);
				tv_category_new.setTextColor(mContext.getResources().getColor(R.color.text_black2));
				rl_bg.setBackgroundColor(mContext.getResources().getColor(R.color.text_bg_gray));
			}
			tv_category_new.setText(datas.get(position).getCategoryName());
			return convertView;
		}

	}
	
	/**
	 * Each second-level row shows its name plus a grid of its third-level children, filtered by
	 * parentId on every bind.
	 */
	class CategoryTwoAdapter extends BaseListViewAdapter<Category>{

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView=View.inflate(mContext, R.layout.item_category_two_new, null);
			}
			TextView tv_category_two=BaseViewHolder.get(convertView, R.id.tv_category_two);
			MyGridView gridview_category_third=BaseViewHolder.get(convertView, R.id.gridview_category_third);
			final Category category = datas.get(position);
			final int id = category.getId();
			tv_category_two.setText(category.getCategoryName());
			// Tapping the second-level name stores its id in CATEGORY and closes the overlay; no
			// load starts here, so the id is used by the next request.
			tv_category_two.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogerUtil.d(TAG, "name="+category.getCategoryName());
					ToastUtils.showToast(mActivity,  "name="+category.getCategoryName());
					CATEGORY=category.getId();
					hideCategoryView();
				}
			});
			final List<Category> gridDatas = new ArrayList<Category>();
			for (Category categoryThrid : categoryThridDatas) {
				if (categoryThrid.getParentId()==id) {
					gridDatas.add(categoryThrid);
				}
			}
			// A new grid adapter is built per bind, so the field keeps only the last one created.
			categoryThridAdapter = new CategoryThridAdapter();
			categoryThridAdapter.initDatas(gridDatas);
			gridview_category_third.setAdapter(categoryThridAdapter);
			gridview_category_third.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LogerUtil.d(TAG, "position="+position);
					Category mCategory = gridDatas.get(position); 
					ToastUtils.showToast(mActivity,  "name="+mCategory.getCategoryName()+",position="+position);
					CATEGORY=mCategory.getId();
					hideCategoryView();
				}
			});
			return convertView;
		}

	}
	
	/**
	 * Fills a third-level grid cell with the category name.
	 */
	class CategoryThridAdapter extends BaseListViewAdapter<Category>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView=View.inflate(mContext, R.layout.item_category_thrid_gridview, null);
			}
			TextView tv_category_thrid=BaseViewHolder.get(convertView, R.id.tv_category_thrid);
			View view_line = BaseViewHolder.get(convertView, R.id.view_line);
			tv_category_thrid.setText(datas.get(position).getCategoryName());
			// the grid has three columns; the last column has no divider line
			if (position%3==2) {
				view_line.setVisibility(View.GONE);
			}else {
				view_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Handles taps in the first-level list, which has no header, so positions index
	 * categoryOneDatas directly.
	 */
	class CategoryOneItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogerUtil.d(TAG, "lastPosition="+lastPosition+",position="+position);
			// Item 0 loads classes at once with order "CATEGORY" and its id, then closes the
			// overlay.
			if (position==0) {
				Category category = categoryOneDatas.get(position);
 
				CATEGORY=category.getId();
				CLASS_TYPE="CATEGORY";
				currentPager=1;
				loadDataFromServer(CLASS_TYPE, CATEGORY, "post");
				hideCategoryView();
			}else {
				// Tapping the checked item again does nothing; otherwise the check moves, e.g.
				// from lastPosition 1 to tap 3, item 3 is checked, item 1 unchecked and
				// lastPosition becomes 3.
				if (position!=lastPosition) {
					Category category = categoryOneDatas.get(position);
					int categoryId = category.getId();
					category.setChecked(true);
					categoryOneDatas.get(lastPosition).setChecked(false);
					lastPosition=position;
					categoryOneAdapter.notifyDataSetChanged();
					// Rebuilds the second-level list from the children of the newly checked
					// first-level entry.
					List<Category> twoDatas = new ArrayList<Category>();
					for (Category mCategory : categoryTwoDatas) {
						if (categoryId==mCategory.getParentId()) {
							twoDatas.add(mCategory);
						}
					}
					categoryTwoAdapter.initDatas(twoDatas);
					categoryTwoAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}
}

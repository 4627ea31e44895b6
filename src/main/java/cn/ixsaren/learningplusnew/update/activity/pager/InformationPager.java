/*
 * Shows a paged, pull-to-refresh list of information items fetched from the server, filtered
 * either by a tab (latest, hot, recommended) or by a category picked from a slide-in panel. Tabs,
 * panel picks, pull gestures and the retry text all set the shared fields INFORMATION_TYPE,
 * CATEGORY and currentPager and then call loadDataFromServer, whose callback either passes the
 * page to loadData or shows the failure layout. The panel is inflated once in initView, attached
 * and detached by showCategoryView and hideCategoryView, and filled by getCategoryInfo, which
 * fetches the three category levels once and caches them. Lower levels are matched to their parent
 * by getParent_id. initView must run before initData, which checks the first tab so the change
 * listener can start the first load.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.Information;
import cn.ixsaren.learningplusnew.bean.InformationCategory;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.InformationCategoryResult;
import cn.ixsaren.learningplusnew.bean.result.InformationResult;
import cn.ixsaren.learningplusnew.update.adapter.InformationAdapter;
import cn.ixsaren.learningplusnew.update.adapter.NoDoubleClickListener;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MyGridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 */
@SuppressWarnings("deprecation")
public class InformationPager extends BasePager implements RadioGroup.OnCheckedChangeListener,PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener, AdapterView.OnItemClickListener {
	protected static final String TAG = "InformationPager";
	private RadioGroup mRadioGroup;
	private PullToRefreshListView mListView;
	/**
	 * Holds only the page most recently returned by the server; loadData either replaces the
	 * adapter contents with it or appends it.
	 */
	private List<Information> datas;
	/**
	 * The three category levels from the category request, kept between panel openings;
	 * getCategoryInfo fetches again only while infoOneDatas is null or empty.
	 */
	private List<InformationCategory> infoOneDatas,infoTwoDatas,infoThirdDatas;
	private InformationAdapter mAdapter;
	/**
	 * currentPager is the 1-based page to request next; totPage comes from the last list response.
	 */
	private int currentPager,totPage;
	private View listNoMoreView,ff_fail_layout,categoryView;
	private TextView ff_fail_text,category_fail_text;
	/**
	 * Current list filter: "" for latest, "H" for hot, "Y" for recommended, mapped to request
	 * parameters in loadDataFromServer.
	 */
	private String INFORMATION_TYPE="";
	/**
	 * Category id sent as dynamic.category_id; tabs reset it to 0, while panel picks set it to the
	 * chosen category's id.
	 */
	private int CATEGORY=0;
	private RadioButton rbtn_category;
	private LinearLayout backgroundLayout,ll_category_container;//背景视图
	/**
	 * True while the panel sits inside backgroundLayout; show and hide both check it so each acts
	 * only once, and the category button uses it to toggle.
	 */
	public boolean isCategoryBgVisible = false;//背景是否显示
	private ListView categoryOneListView,categorySecondListView;
	private InfoOneAdapter infoOneAdapter;
	private InfoTwoAdapter infoTwoAdapter;
	private InfoThridAdapter infoThridAdapter;
	/**
	 * Index in infoOneDatas of the highlighted first-level item; it starts at 1 because position 0
	 * is applied as a filter at once rather than highlighted.
	 */
	private int lastPosition=1;
	private RelativeLayout rl_category_container;
	
	public InformationPager(Activity mActivity){
		super(mActivity);
	}
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.pager_train_information_new, null);
		//隐藏返回按钮
		setMyTitleBar("资讯", 303, view);
		View go_back = view.findViewById(R.id.back);
		go_back.setVisibility(View.INVISIBLE);
		
		mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_information);
		mRadioGroup.setOnCheckedChangeListener(this);
		rbtn_category = (RadioButton) view.findViewById(R.id.rbtn_category);
		
		mListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		backgroundLayout = (LinearLayout) view.findViewById(R.id.bg);
		ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
		ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
		
		// Stays hidden until a request returns a non-empty page.
		mListView.setVisibility(View.INVISIBLE);
		
		ff_fail_text.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		
		// The category panel is inflated once and reused; every opening attaches this same view to
		// backgroundLayout.
		categoryView = View.inflate(mActivity, R.layout.layout_category_new, null);
		rl_category_container = (RelativeLayout) categoryView.findViewById(R.id.rl_category_container);
		ll_category_container = (LinearLayout) categoryView.findViewById(R.id.ll_container);
		category_fail_text = (TextView) categoryView.findViewById(R.id.category_fail_text);
		categoryOneListView = (ListView) categoryView.findViewById(R.id.lv_category_one);
		categorySecondListView = (ListView) categoryView.findViewById(R.id.lv_category_second);

		rbtn_category.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				// A second tap closes the panel, resets the filter to latest with no category and
				// reloads the list from page 1.
				if(isCategoryBgVisible){
					INFORMATION_TYPE="";
					CATEGORY=0;
					currentPager=1;
					loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
					hideCategoryView();
					return;
				}
				getCategoryInfo();
			}
		});
		//拦截整个viewpager的点击事件   避免触碰点击事件
		backgroundLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		CategoryOneItemClickListener mCategoryOneItemClickListener = new CategoryOneItemClickListener();
		categoryOneListView.setOnItemClickListener(mCategoryOneItemClickListener);
		category_fail_text.setOnClickListener(this);
		//设置RadioButton背景色
		if(!TextUtils.isEmpty(newColor)&&pDrawable!=null){
			int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_new,Color.parseColor(newColor),unpressedColor,pDrawable);
		}
		//设置分类图片
		UIUtil.setRightRBSelector(rbtn_category, mActivity);
		
		return view;
	}
	@Override
	public void initData() {
		isLoading = true;
		// Checking the footer count keeps setNoMoreView from running again once the list already
		// has a footer view.
		if(mListView.getRefreshableView().getFooterViewsCount()==0){
			mListView.setNoMoreView(listNoMoreView);
		}
		currentPager=1;
		//初始化数据默认显示第一个
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A tab change alters the filter, so paging always restarts from the first page.
		currentPager=1;
		// Each tab sets the type and clears the category; for example rbtn_hot gives type "H" and
		// category 0, so the request sends orderField "H", promoted "" and category_id "0".
		switch (checkedId) {
		case R.id.rbtn_new:
			INFORMATION_TYPE="";
			CATEGORY=0;
			loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
			if(isCategoryBgVisible){
				hideCategoryView();
			}
			break;
		case R.id.rbtn_hot:
			INFORMATION_TYPE="H";
			CATEGORY=0;
			loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
			if(isCategoryBgVisible){
				hideCategoryView();
			}
			break;
		case R.id.rbtn_recommend:
			INFORMATION_TYPE="Y";
			CATEGORY=0;
			loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
			if(isCategoryBgVisible){
				hideCategoryView();
			}
			break;
		default:
			break;
		}
		//设置RadioButton背景色
		if(!TextUtils.isEmpty(newColor)&&pDrawable!=null){
			int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(mRadioGroup, checkedId,Color.parseColor(newColor),unpressedColor,pDrawable);
		}
	}
	
	/**
	 * information_type and category choose the filter and type is passed on to getDataFromServer;
	 * the last argument joins type and category, for example "H_0" or "_12". The page number is
	 * read from currentPager, so callers set it first.
	 */
	private void loadDataFromServer(String information_type,int category,String type) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = mBaseActivity;
		reqVo.jsonToBean = new InformationResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/findDynamicList.action");
		// Any type other than "", "H" or "Y" adds neither the promoted nor the orderField
		// parameter.
		if(TextUtils.isEmpty(information_type)){//最新
			reqVo.putRequestData("dynamic.promoted", "");
			reqVo.putRequestData("dynamic.orderField", "");
		}else if("H".equals(information_type)){//热门
			reqVo.putRequestData("dynamic.promoted", "");
			reqVo.putRequestData("dynamic.orderField", "H");
		}else if("Y".equals(information_type)){//推荐
			reqVo.putRequestData("dynamic.promoted", "Y");
			reqVo.putRequestData("dynamic.orderField", "");
		}
		
		reqVo.putRequestData("dynamic.category_id", ""+category);
		reqVo.putRequestData("dynamic.curPage", ""+currentPager);
		reqVo.putRequestData("dynamic.pageSize", HttpUtil.PAGE_SIZE);
		reqVo.putRequestData("user_id", mUser.getUserId());
		
		getDataFromServer(reqVo, new BaseActivity.DataCallback<InformationResult>() {

			@Override
			public boolean processData(InformationResult bean) {

				// Three outcomes: a non-empty page is shown, an empty page is handled by page
				// number, and a null list or failed request shows the retry text.
				if(bean.requestState==SysProperty.RequestState.Success){

					datas = bean.getDatas();
					totPage = bean.getTotPage();

					if(datas!=null){
						if(datas.size()>0){
							mListView.setVisibility(View.VISIBLE);
							ff_fail_layout.setVisibility(View.INVISIBLE);
							loadData();
						}else{
							// An empty first page means nothing matches the filter; an empty later
							// page only shows a toast and leaves the rows already loaded on
							// screen.
							if(currentPager==1){
								mListView.setVisibility(View.INVISIBLE);
								ff_fail_layout.setVisibility(View.VISIBLE);
								ff_fail_text.setText("暂无资讯");
							}else{
								ToastUtils.showToast(mActivity, "没有更多了");
							}
						}
					}else{
						mListView.setVisibility(View.INVISIBLE);
						ff_fail_layout.setVisibility(View.VISIBLE);
						ff_fail_text.setText("加载失败 点击重新加载");
					}

				}else{
					mListView.setVisibility(View.INVISIBLE);
					ff_fail_layout.setVisibility(View.VISIBLE);
					ff_fail_text.setText("加载失败 点击重新加载");
				}
				// Runs on every outcome so the pull-to-refresh indicator stops even after a
				// failure.
				mListView.onRefreshComplete();
				closeProgressDialog();
				
				return true;
			}
   
		},true,type,information_type+"_"+category);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ff_fail_text:
			// Retrying reuses the current filter and currentPager unchanged.
			loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
			break;

		case R.id.category_fail_text:
			// The message is hidden before retrying; the callback in getCategoryInfo shows it
			// again if the request fails or returns no first-level items.
			category_fail_text.setVisibility(View.GONE);
			getCategoryInfo();
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager=1;
		loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up asks for the next page, for example 2 becomes 3, and loadData appends the
		// result.
		currentPager++;
		loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
	}
	@Override
	public void loadData() {
		isLoading = true;
		mListView.onRefreshComplete();
		// The first call creates the adapter and attaches it; later calls only notify it before
		// the contents change below.
		if(mAdapter==null){
			mAdapter = new InformationAdapter(mActivity);
			mAdapter.initDatas(datas);
			mListView.getRefreshableView().setAdapter(mAdapter);		
		}else{
			mAdapter.notifyDataSetChanged();
		}
		UIUtil.selectorMode(currentPager, totPage, mListView);
	
		// Page 1 replaces the adapter contents and scrolls to the top; later pages are appended
		// after the existing rows.
		if(currentPager==1){
			mAdapter.initDatas(datas);
			UIUtil.setSelectionTop(mListView, mAdapter);
		}else{
			mAdapter.appendDatas(datas);
		}
		
	}
	//ListviewItem点击事件

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// The refreshable ListView counts its header row in the position, so position 1 maps to
		// the adapter's first item.
		Information info = (Information) mAdapter.getItem(position-1);
		
		// Builds a web address from the item id with access_way set to app, then opens it in
		// TrainWebBrowserActivity titled with the section name.
		String url = TrainCommenUtils.getWebUrl("dyndtls", info.getId()+"", "access_way", "app");
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		LogerUtil.d(TAG, "url="+url);
		bundle.putString("title", "资讯");
		mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
		
	}
	
	/**
	 * Detaches the panel and hides the overlay; calling it while the panel is closed does nothing.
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
	
	/**
	 * Plays the up_in animation on the panel and adds it full size to backgroundLayout; does
	 * nothing for a null layout or when already shown.
	 */
	private void showCategoryView(View layout) { // 将子视图添加到父视图
		if (layout != null && !isCategoryBgVisible) {
			backgroundLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			Animation animation = AnimationUtils.loadAnimation(
					mActivity, R.anim.up_in);
			animation.setStartOffset(0);
			layout.startAnimation(animation);
			// Clearing first keeps backgroundLayout holding only this one reused panel.
			backgroundLayout.removeAllViews();
			backgroundLayout.addView(layout, params);
			isCategoryBgVisible = true;
		}
	}
	
	/**
	 * Opens the panel at once, then fills it: cached categories go straight to setCategoryAdapter,
	 * otherwise all three levels are requested and cached when the first level is non-empty.
	 */
	private void getCategoryInfo(){
		
		showCategoryView(categoryView);
		if(infoOneDatas==null||infoOneDatas.size()<=0){
			RequestVo reqVo = new RequestVo();
			reqVo.context = mBaseActivity;
			reqVo.jsonToBean = new InformationCategoryResult();
			reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/findDynamicCategory.action");
			getDataFromServer(reqVo, new BaseActivity.DataCallback<InformationCategoryResult>() {
				
				@Override
				public boolean processData(InformationCategoryResult bean) {
					if(bean.requestState==SysProperty.RequestState.Success){
						infoOneDatas = bean.getInfoOneDatas();
						infoTwoDatas = bean.getInfoTwoDatas();
						infoThirdDatas = bean.getInfoThirdDatas();
						if(infoOneDatas!=null&&infoOneDatas.size()>0){
							// With categories the container turns transparent and shows the lists;
							// with none or on failure it turns white and shows the message that
							// onClick uses for retry.
							rl_category_container.setBackgroundColor(Color.TRANSPARENT);
							ll_category_container.setVisibility(View.VISIBLE);
							category_fail_text.setVisibility(View.GONE);
							setCategoryAdapter();
						}else {
							rl_category_container.setBackgroundColor(Color.WHITE);
							ll_category_container.setVisibility(View.GONE);
							category_fail_text.setVisibility(View.VISIBLE);
							category_fail_text.setText("暂无资讯分类数据");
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
			}, true, "post", "information");
		}else{
			setCategoryAdapter();
		}
		
		
	}
	
	/**
	 * Rebuilds both adapters on every call. The second level is filled only when there are at
	 * least two first-level items, because index 0 is never used as a parent; for example ids [5,
	 * 8, 9] with lastPosition 1 select id 8, so the second list gets the entries whose parent_id
	 * is 8.
	 */
	private void setCategoryAdapter() {
		infoOneAdapter = new InfoOneAdapter();
		infoTwoAdapter = new InfoTwoAdapter();
		infoOneAdapter.initDatas(infoOneDatas);
		categoryOneListView.setAdapter(infoOneAdapter);
		if(infoOneDatas.size()>1){
			if(lastPosition==0){
				lastPosition=1;
			}
			InformationCategory infoCategory = infoOneDatas.get(lastPosition);
			int infoOneId = infoCategory.getId();
			List<InformationCategory>  twoDatas = new ArrayList<InformationCategory>();
			for(InformationCategory infoCategory2:infoTwoDatas){
				if(infoOneId==infoCategory2.getParent_id()){
					twoDatas.add(infoCategory2);
				}
			}
			infoTwoAdapter.initDatas(twoDatas);
			categorySecondListView.setAdapter(infoTwoAdapter);
		}
	}
	
	/**
	 * Position 0 applies that category directly and closes the panel; any other position moves the
	 * highlight and refilters the second level, and tapping the already highlighted item does
	 * nothing.
	 */
	class CategoryOneItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogerUtil.d(TAG, "lastPosition="+lastPosition+",position="+position);
			if(position==0){
				InformationCategory infoCategory = infoOneDatas.get(position);
				currentPager=1;
				CATEGORY = infoCategory.getId();
				INFORMATION_TYPE = "";
				loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
				hideCategoryView();
				return;
			}
			if(position!=lastPosition){
				InformationCategory infoCate = infoOneDatas.get(position);
				int infoCateId = infoCate.getId();
				
				infoCate.setChecked(true);
				// The old highlight is cleared through lastPosition before lastPosition is moved
				// to the new index.
				infoOneDatas.get(lastPosition).setChecked(false);
				lastPosition = position;
				infoOneAdapter.notifyDataSetChanged();
				
				List<InformationCategory>  twoDatas = new ArrayList<InformationCategory>();
				for(InformationCategory mInfoCate:infoTwoDatas){
					if(infoCateId==mInfoCate.getParent_id()){
						twoDatas.add(mInfoCate);
					}
				}
				
				infoTwoAdapter.initDatas(twoDatas);
				infoTwoAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	
	/**
	 * The highlighted item gets a visible left line, text in the stored train_color (or
	 * status_bar_green when none is stored) and a white background; others get gray styling. datas
	 * here is the adapter's inherited list, not the pager's field of the same name.
	 */
	class InfoOneAdapter extends BaseListViewAdapter<InformationCategory>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView==null){
				convertView = View.inflate(InformationPager.this.mContext, R.layout.item_category_one_new, null);
			}
			
			View left_line = BaseViewHolder.get(convertView, R.id.left_line);
			TextView tv_category_new = BaseViewHolder.get(convertView, R.id.tv_category_new);
			RelativeLayout rl_bg = BaseViewHolder.get(convertView,R.id.rl_bg);
			
			String newColor = SharedPrefUtils.readStringFromSP(mContext, "train_color");
			if(!TextUtils.isEmpty(newColor)){
				left_line.setBackgroundColor(Color.parseColor(newColor));
			}
			
			InformationCategory infoCategory = datas.get(position);
			if(infoCategory.isChecked()){
				left_line.setVisibility(View.VISIBLE);
				
				if(!TextUtils.isEmpty(newColor)){
					tv_category_new.setTextColor(Color.parseColor(newColor));
				}else{
					tv_category_new.setTextColor(mContext.getResources().getColor(R.color.status_bar_green));
				}
				
				rl_bg.setBackgroundColor(Color.WHITE);
			}else{
				left_line.setVisibility(View.INVISIBLE);
				tv_category_new.setTextColor(mContext.getResources().getColor(R.color.text_black2));
				rl_bg.setBackgroundColor(mContext.getResources().getColor(R.color.text_bg_gray));
			}
			
			tv_category_new.setText(infoCategory.getName());
			
			return convertView;
		}
		
	}
	
	/**
	 * Each row shows a second-level name that filters the list when tapped, plus a grid of the
	 * third-level entries whose parent_id equals that row's id; tapping a grid cell filters by it.
	 * Both actions reset to page 1 and close the panel.
	 */
	class InfoTwoAdapter extends BaseListViewAdapter<InformationCategory>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView==null){
				convertView = View.inflate(InformationPager.this.mContext, R.layout.item_category_two_new, null);
			}
			
			TextView tv_category_two = BaseViewHolder.get(convertView, R.id.tv_category_two);
			MyGridView gridview_category_third = BaseViewHolder.get(convertView, R.id.gridview_category_third);
			
			final InformationCategory infoCategory = datas.get(position);
			
			int id = infoCategory.getId();
			tv_category_two.setText(infoCategory.getName());
			tv_category_two.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogerUtil.d(TAG, "name="+infoCategory.getName());
					currentPager=1;
					CATEGORY = infoCategory.getId();
					INFORMATION_TYPE = "";
					loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
					hideCategoryView();
				}
			});
			
			// Final so the grid's click listener maps a tapped position to the same list the grid
			// displays.
			final List<InformationCategory> gridDatas =  new ArrayList<InformationCategory>();
			for(InformationCategory infoThrid:infoThirdDatas){
				if(infoThrid.getParent_id()==id){
					gridDatas.add(infoThrid);
				}
			}
			
			// The field is overwritten for every row drawn, so each grid keeps its own adapter and
			// the field refers only to the last one built.
			infoThridAdapter = new InfoThridAdapter();
			infoThridAdapter.initDatas(gridDatas);
			gridview_category_third.setAdapter(infoThridAdapter);
			
			gridview_category_third.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					LogerUtil.d(TAG, "position="+position);
					InformationCategory mInfoCategory = gridDatas.get(position);
					currentPager=1;
					CATEGORY = mInfoCategory.getId();
					INFORMATION_TYPE = "";
					loadDataFromServer(INFORMATION_TYPE, CATEGORY, "post");
					hideCategoryView();
				}
				
			});
			
			return convertView;
		}
		
	}
	
	class InfoThridAdapter extends BaseListViewAdapter<InformationCategory>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView==null){
				convertView = View.inflate(InformationPager.this.mContext, R.layout.item_category_thrid_gridview, null);
			}
			TextView tv_category_thrid = BaseViewHolder.get(convertView, R.id.tv_category_thrid);
			View view_line = BaseViewHolder.get(convertView, R.id.view_line);
			
			tv_category_thrid.setText(datas.get(position).getName());
			
			// Hides the divider at positions 2, 5, 8 and so on, the third cell of each group of
			// three.
			if(position%3==2){
				view_line.setVisibility(View.GONE);
			}else {
				view_line.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
	}
}

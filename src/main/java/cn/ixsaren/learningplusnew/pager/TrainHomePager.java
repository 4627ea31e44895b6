/*
 * Hosts the micro-training home screen: a horizontally scrolling RadioGroup of five category tabs
 * sits above a CustomViewPager with one child pager per tab, and the tab at index i drives page i.
 * Checking a tab switches the page, recolors the old and new tab text and closes the drop-down;
 * selecting a page loads that child only when it is not already loading. The "+" button toggles a
 * grid overlay that mirrors the tab labels, and picking a grid cell checks the matching tab,
 * scrolls the strip and hides the overlay. initView must run before initData, which builds the
 * tabs and the pagers and loads only the first child.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.Category;
import cn.ixsaren.learningplusnew.utils.ArraysUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 微培训
 */
public class TrainHomePager extends BasePager implements
		RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * ViewPager的数据适配器
	 */
	public List<BasePager> mPagers;
	/**
	 * radioGroup下的一级分类集合
	 */
	private List<Category> mCategorys;
	/**
	 * radio选中项控制类
	 */
	public RadioGroup mRadioGroup;
	/**
	 * 子页面
	 */
	public CustomViewPager mViewPager;
	/**
	 * Scrolled in onItemClick so that a tab chosen from the grid is brought into view.
	 */
	public HorizontalScrollView mHorizontalScrollView;
	// 弹出的账户筛选布局
	private View accountFilterView;
	// 需要展示的账户列表
	private GridView accountFilterGrid;
	// 账户筛选显示的外层布局
	private LinearLayout backgroundLayout;
	// 判断账户筛选布局是否显示中
	public boolean isBgVisible = false;
	//上次点击的位置
	private int oldposition = 0;
	//显示背景的图片
	private ImageView showBgImage;

	public TrainHomePager(Activity activity) {
		super(activity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.pager_train_home, null);
		mHorizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.train_home_scrollview);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.train_home_group);
		mViewPager = (CustomViewPager) view
				.findViewById(R.id.train_home_viewPager);
		//ViewPager置顶的"+"按钮
		showBgImage = (ImageView) view.findViewById(R.id.iv_self_more_category);
		// 用来填充账户筛选列表的布局
		backgroundLayout = (LinearLayout) view.findViewById(R.id.bg);
		// 账户筛选列表内的子元素
		accountFilterView = View.inflate(mActivity,
				R.layout.msg_account_filter_layout, null);
		// 取到账户筛选列表内的元素
		accountFilterGrid = (GridView) accountFilterView
				.findViewById(R.id.gv_account_list);
		// Check changes on the group move the pager through onCheckedChanged, and page changes
		// trigger lazy loading through onPageSelected.
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);
		//设置ViewPager置顶的"+"按钮的点击效果
		showBgImage.setOnClickListener(this);
		// 设置账户列表的条目点击事件
		accountFilterGrid.setOnItemClickListener(this);
		// 拦截外层布局的触摸事件
		this.backgroundLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning true consumes touches on the overlay outside the grid, so they do not
				// reach the tabs or pages beneath it while it is shown.
				return true;
			}
		});
		return view;
	}

	@Override
	public void initData() {
		// This is the same flag that onPageSelected checks on the child pagers before calling
		// their initData.
		isLoading = true;

		// The five labels must stay in the same order as the pagers added below, since tab index i
		// selects page i.
		String[] nameList = new String[] { "最新资讯", "热门课程", "最热话题", "最热分享", "最热圈子" };
		mCategorys = new ArrayList<Category>();
		for (int j = 0; j < nameList.length; j++) {
			Category category = new Category();
			category.setCategoryName(nameList[j]);
			mCategorys.add(category);
		}
		// Clearing the group first keeps a repeated initData from adding a second set of buttons.
		mRadioGroup.removeAllViews();
		if (!ArraysUtil.isListEmpty(mCategorys)) {
			for (Category category : mCategorys) {
				// 创建单选按钮
				RadioButton radioButton = TrainCommenUtils
						.createCatRadioButton();
				radioButton
						.setBackgroundResource(R.drawable.approval_train_category_radiobuton_selector);
				radioButton.setText(category.getCategoryName());
				radioButton.setTextColor(mActivity.getResources().getColor(
						R.color.train_home_top_gray));
				mRadioGroup.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
		// Order matters: getLastInformationPager casts index 0 to LastInformationPager, and each
		// index must line up with its tab label.
		mPagers = new ArrayList<BasePager>();
		LastInformationPager lastPager = new LastInformationPager(mActivity, this);
		mPagers.add(lastPager);
		HotCoursePager hotCoursePager = new HotCoursePager(mActivity);
		// The hot-course tab asks for the hot list with "1", matching the value SharePager returns
		// from getIsHot.
		hotCoursePager.setIs_hot("1");
		mPagers.add(hotCoursePager);
		mPagers.add(new HottestTopicPager(mActivity));
		mPagers.add(new SharePager(mActivity));
		mPagers.add(new HottestCirclePager(mActivity));
		// 设置适配器
		MyBasePagerAdapter adapter = new MyBasePagerAdapter(mPagers);
		this.mViewPager.setAdapter(adapter);
		// The grid reads its count and labels from mRadioGroup, so it only mirrors the strip
		// correctly once the buttons exist.
		MyGridAdapter gridAdapter = new MyGridAdapter();
		this.accountFilterGrid.setAdapter(gridAdapter);
		// 设置默认的选择
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		mViewPager.setCurrentItem(0,false);
		// Only the first child is loaded here; the others wait until onPageSelected finds them not
		// yet loading.
		mPagers.get(0).initData();
	}


	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// A child whose isLoading is already true is left alone, so returning to a page that has
		// already started loading does not call initData again.
		if(!mPagers.get(position).isLoading){
			mPagers.get(position).initData();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is matched against each child's id to recover its index, which is also
		// the page index.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			// 切换ViewPager中的内容
			if (checkedId == mRadioGroup.getChildAt(i).getId()) {
				//获取上次选中的RadioButton
				RadioButton oldrb = (RadioButton) mRadioGroup.getChildAt(oldposition);
				//设置成未选中的状态
				oldrb.setTextColor(mActivity.getResources().getColor(R.color.train_home_top_gray));
				//更新本次选中的位置
				oldposition = i;
				//获取本次选中的RadioButton
				RadioButton rb = (RadioButton) mRadioGroup.getChildAt(i);
				//设置选中的状态
				rb.setTextColor(mActivity.getResources().getColor(R.color.train_home_top_blue));
				// Switches without animation and closes any open drop-down.
				mViewPager.setCurrentItem(i,false);
				hideAccountFilter();
				break;
			}
		}
	}

	/**
	 * 账户筛选条目列表适配器
	 * */
	class MyGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One grid cell per tab; getView copies each tab's label, so the grid mirrors the
			// strip.
			return mRadioGroup.getChildCount();
		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed; the click handler uses only the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = View.inflate(mActivity,
						R.layout.msg_account_filter_grid_item, null);
			}
			// 获取子布局中的text对象
			TextView tvName = (TextView) itemView
					.findViewById(R.id.tv_msg_account_grid_item_name);
			// 获取mRadioGroup对象中的子元素
			RadioButton view = (RadioButton) mRadioGroup.getChildAt(position);
			tvName.setText(view.getText());
			return itemView;
		}
	}

	// 更多分类按钮的点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_self_more_category:
			// 显示下拉选择
			showAccountFilter(accountFilterView);
			break;
		default:
			break;
		}
	}

	/**
	 * 展示账号筛选列表
	 * */
	public void showAccountFilter(View layout) {
		// Works as a toggle: a call while the overlay is shown hides it instead.
		if (layout != null) {// 如果当前子元素不为空
			if (isBgVisible) {// 如果账户筛选列表可见
				this.hideAccountFilter();// 隐藏账户筛选列表
			} else {// 如果当前账户筛选列表不可见
					// 做账户筛选列表不可见状态到可见状态的转换
					// 将外层布局显示出来
				this.backgroundLayout.setVisibility(View.VISIBLE);
				// 设置布局的 宽高 大小
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// 加载账户筛选列表的渐现动画
				Animation animation = AnimationUtils.loadAnimation(mActivity,
						R.anim.up_in);
				animation.setStartOffset(0);// 设置动画延迟时间为0毫秒
				layout.startAnimation(animation);// 为当前子元素添加动画并且把动画设置为向上平滑渐现
				// The overlay is emptied before the filter view is added, because a view can have
				// only one parent at a time.
				this.backgroundLayout.removeAllViews();
				this.backgroundLayout.addView(layout, params);// 将子元素添加到父容器中，并且填满父容器
				this.isBgVisible = true;// 现在账户筛选列表已经处于可见状态
			}
		}
	}

	/**
	 * 隐藏账户筛选列表
	 * */
	public void hideAccountFilter() {
		// Does nothing when the overlay is already hidden, so onCheckedChanged can call it on
		// every tab change.
		if (this.isBgVisible) {// 如果账户筛选列表可见
			this.backgroundLayout.setVisibility(View.GONE);// 将账户筛选列表的外层布局设置为不可见
			if (this.backgroundLayout.getChildCount() > 0) {
				this.backgroundLayout.removeAllViews();
			}
			this.isBgVisible = false;
		}

	}

	/**
	 * 点击筛选账户列表的选项
	 * 
	 * @param position
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 修改当前选中的一级分类
		mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
		//通知HorizontalScrollView修改位置
		mHorizontalScrollView.scrollTo(mRadioGroup.getChildAt(position).getWidth()*position, 0);
		// 隐藏筛选列表
		hideAccountFilter();
	}

	public RadioGroup getmRadioGroup() {
		return mRadioGroup;
	}

	public CustomViewPager getmViewPager() {
		return mViewPager;
	}

	public HorizontalScrollView getmHorizontalScrollView() {
		return mHorizontalScrollView;
	}
	
	/**
	 * 获取最新资讯的对象
	 */
	public LastInformationPager getLastInformationPager(){
		// Needs initData to have run and index 0 to still hold the LastInformationPager; before
		// initData, mPagers is null.
		LastInformationPager lastPager = (LastInformationPager) mPagers.get(0);
		return lastPager;
	}
}

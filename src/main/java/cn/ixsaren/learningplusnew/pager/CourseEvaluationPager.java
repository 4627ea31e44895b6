/*
 * Shows a course's evaluations as a paged pull-to-refresh list, together with the current user's
 * own evaluation or a rating bar for adding one. initData resets to page 1 and calls
 * getEvaluation, whose server callback stores the page, the own evaluation and the total page
 * count, and then calls loadData to bind them and choose the pull modes. Pulling down reloads page
 * 1, while pulling up increments currentPager so that loadData appends the fetched page. Touching
 * the rating bar opens the add screen when the flags from updataCanLookStatus allow it. Long
 * presses or the delete_holder click ask for confirmation and then call deleteMyEva.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.AddEvaluationActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.CourseEvaluation;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.CourseEvaluationResult;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.SlideView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程 -- 课程评价
 * @description:填写课程评价
 * @className CourseEvaluationPager
 */
public class CourseEvaluationPager extends BaseHeaderPager implements RatingBar.OnRatingBarChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, SlideView.OnSlideListener, View.OnTouchListener{
	private static final String TAG = "CourseEvaluationPager";
	/**
	 * Supplies the id, type, room_id and c_id sent with every request, so it must be set through
	 * the two-argument constructor before initData runs; getEvaluation dereferences it directly.
	 */
	private CourseDetial mCourseDetial;
	private View view;
	/**
	 * One-based page number sent as curPage; initData and pull-down reset it to 1, pull-up
	 * increments it, and loadData uses it to decide between replacing and appending rows.
	 */
	private int currentPager = 1;
	/** 每页展示多少条数据*/
	private int pageSize = 10;
	/** 一共多少页*/
	private int totPage;
	
	/**
	 * Holds only the most recently fetched page; the adapter keeps the accumulated rows through
	 * initDatas and appendDatas.
	 */
	private List<CourseEvaluation> mEvaluationList;
	private CourseEvaluationAdapter mAdapter;
	private PullToRefreshListView course_evaluation_listview;
	private RatingBar ratb_add;
	private LinearLayout ll_eva;
	/**
	 * Shown in place of ratb_add whenever an own evaluation exists; every callback toggles the two
	 * views to opposite visibilities.
	 */
	private View ll_own_eva;
	
	private TextView myDateView;
	private TextView myShengheView;
	private SmartImageView myPicView;
	private TextView myNameView;
	private RatingBar myGradeView;
	private ExpandableTextView myContent;
	
	/**
	 * These three flags are set only by updataCanLookStatus and default to false, so before that
	 * call onRatingChanged takes the non-free branch and, with needPay false, opens the add
	 * screen.
	 */
	private boolean isFree;
	private boolean isSignUp;
	private boolean needPay;
	/**
	 * Inflated once in initView and attached as the list's no-more footer in initData.
	 */
	private View listNoMoreView;
	/**
	 * Last own evaluation returned by the server; deleteMyEva needs its id and does nothing while
	 * it is null.
	 */
	private CourseEvaluation ownEvaluation;
	private SlideView slideView;
	//滑动的状态
	private int slide_status;
	public CourseEvaluationPager(Activity mActivity) {
		super(mActivity);
	}
	public int getSlide_status() {
		return slide_status;
	}

	public CourseEvaluationPager(Activity mActivity, CourseDetial mCourseDetial) {
		// Delegates to the base constructor first, then keeps the course used by every request.
		this(mActivity);
		this.mCourseDetial = mCourseDetial;
	}
	@Override
	public View initView() {
		view = View.inflate(mActivity, R.layout.layout_train_course_evaluation, null);
		ll_eva = (LinearLayout) view.findViewById(R.id.ll_eva);
		ratb_add = (RatingBar) view.findViewById(R.id.ratingbar_add);
		slideView = (SlideView) view.findViewById(R.id.slideview);
		ll_own_eva = view.findViewById(R.id.ll_own_eva);
		myPicView = (SmartImageView) view.findViewById(R.id.riv_evalation_user_own);
		myNameView = (TextView) view.findViewById(R.id.tv_evalation_user_own);
		myDateView = (TextView) view.findViewById(R.id.tv_evalation_date_own);
		myShengheView = (TextView) view.findViewById(R.id.tv_shenghe);
		myContent = (ExpandableTextView) view.findViewById(R.id.expand_evalation_content_own);
		myGradeView = (RatingBar) view.findViewById(R.id.ratb_evalation_own);
		course_evaluation_listview = (PullToRefreshListView) view.findViewById(R.id.course_evaluation_listview);
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		ratb_add.setOnRatingBarChangeListener(this);
		course_evaluation_listview.setOnRefreshListener(this);
		Drawable drawable = mActivity.getResources().getDrawable(R.drawable.train_listview_selector_tran);
		course_evaluation_listview.getRefreshableView().setSelector(drawable);
		// Returning true consumes the long press, and deletion only runs from the dialog callback
		// after it has dismissed the dialog.
		ll_own_eva.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogUtils.showMaterialDialog(mActivity, "确定要删除自己的评价么?", new MaterialDialog.OnClickListener() {
					@Override
					public void onClick(MaterialDialog dialog, View v) {
						dialog.dismiss();
						deleteMyEva();
					}
				});
				return true;
			}
		});
		// Same confirmation handler on the content view, so a long press on the expandable text
		// also offers deletion.
		myContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogUtils.showMaterialDialog(mActivity, "确定要删除自己的评价么?", new MaterialDialog.OnClickListener() {
					@Override
					public void onClick(MaterialDialog dialog, View v) {
						dialog.dismiss();
						deleteMyEva();
					}
				});
				return true;
			}
		});
		return view;
	}
	@Override
	public void initData() {
		//加载底部
		if(course_evaluation_listview.getRefreshableView().getFooterViewsCount() == 0){
			// Guarded by the footer count so that repeated initData calls do not attach a second
			// no-more footer.
			course_evaluation_listview.setNoMoreView(listNoMoreView);
		}
		// Starts from an empty list and page 1, so the fetch below always replaces whatever rows
		// were shown.
		mEvaluationList = new ArrayList<CourseEvaluation>();
		currentPager = 1;
		getEvaluation();
	}
	/**
	 * The rating value is ignored and any change only navigates: free courses need isSignUp, other
	 * courses need needPay false. For example, isFree true and isSignUp false shows the sign-up
	 * toast, while isFree false and needPay false opens AddEvaluationActivity with from set to
	 * course.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		//跳转到评价界面
		if(isFree){
			if(!isSignUp){
				ToastUtils.showToast(mActivity, "您还没有报名，请先报名");
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("from", "course");
				mBaseActivity.intoActivity(AddEvaluationActivity.class,bundle);
			}
		}else{
			if(needPay){
				ToastUtils.showToast(mActivity, mActivity.getString(R.string.course_need_pay));
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("from", "course");
				mBaseActivity.intoActivity(AddEvaluationActivity.class,bundle);
			}
		}
	}
	/**
	 * 把评论的内容上传到服务器上
	 * @param eva
	 */
	public void addEvaluationToServer(String eva, float rating) {
		// Collects the employee and course ids and passes them to addEvaluationPost, which sends
		// the request.
		String emp_id = mUser.getEmp_id()+"";
		int course_id = mCourseDetial.getId();
		addEvaluationPost(eva, rating, emp_id, course_id);
	}
	/**
	 * Posts the content, grade and course fields to addComment.action. On success it shows the
	 * own-evaluation block and fills it if the server returned one; on failure it restores the
	 * rating bar and shows a toast. Any other state only stops a running refresh.
	 */
	private void addEvaluationPost(String eva, float rating, String emp_id, int course_id) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.jsonToBean = new CourseEvaluationResult();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(EVA_CONTENT, eva);
		hashMap.put("user_id", mUser.getUserId()+"");
		hashMap.put(CourseEvaluationPager.EVA_COURSE, mCourseDetial.getId()+"");
		// The cast binds before concatenation, so the rating is truncated: 4.5f becomes 4 and is
		// sent as "4".
		hashMap.put(CourseEvaluationPager.EVA_GRADE, (int)rating+"");
		hashMap.put("room_id", mCourseDetial.getRoom_id()+"");
		hashMap.put("type", mCourseDetial.getType()+"");
		requestVo.requestDataMap = hashMap;
		requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/addComment.action");
		getDataFromServer(requestVo, new BaseActivity.DataCallback<CourseEvaluationResult>() {
			@Override
			public boolean processData(CourseEvaluationResult bean) {
				// Success shows the own block even when no own evaluation comes back, in which
				// case the block keeps its previous content.
				if (bean.requestState == SysProperty.RequestState.Success) {
					ownEvaluation = bean.getOwnEvaluation();
					ratb_add.setVisibility(View.GONE);
					ll_own_eva.setVisibility(View.VISIBLE);
					if(ownEvaluation != null){
						ratb_add.setVisibility(View.GONE);
						ll_own_eva.setVisibility(View.VISIBLE);
						setOwnEva(ownEvaluation);
					}
				}else if(bean.requestState == SysProperty.RequestState.Failure){
					ratb_add.setVisibility(View.VISIBLE);
					ll_own_eva.setVisibility(View.GONE);
					ToastUtils.showToast(mActivity, "添加失败");
				}else if(course_evaluation_listview!=null & course_evaluation_listview.isRefreshing()){
					course_evaluation_listview.onRefreshComplete();
				}
				// Runs after every branch, so the progress dialog closes whatever state came back.
				closeProgressDialog();
				return true;
			}
		}, true, "post", course_id+"");
	}
	
	/**
	 * Fetches one page from findCommentLst.action for the current course and user. Success
	 * replaces mEvaluationList, toggles the own block against the rating bar and stores totPage
	 * before loadData. Failure feeds loadData an empty list, which clears the rows on page 1 and
	 * appends nothing on later pages. Any other state hides ll_eva and stops the refresh.
	 */
	private void getEvaluation() {
		//从服务器获取数据
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/findCommentLst.action");
		requestVo.putRequestData("curPage", currentPager+"");
		requestVo.putRequestData("type", mCourseDetial.getType()+"");
		requestVo.putRequestData(EVA_COURSE, mCourseDetial.getId()+"");
		requestVo.putRequestData("room_id", mCourseDetial.getRoom_id()+"");
		requestVo.putRequestData("c_id", mCourseDetial.getC_id()+"");
		requestVo.putRequestData("user_id", mUser.getUserId()+"");
		requestVo.jsonToBean = new CourseEvaluationResult();
		getDataFromServer(requestVo, new BaseActivity.DataCallback<CourseEvaluationResult>() {
			@Override
			public boolean processData(CourseEvaluationResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					mEvaluationList = bean.getCourseEvaluationList();
					ll_eva.setVisibility(View.VISIBLE);
							ownEvaluation = bean.getOwnEvaluation();
							if(ownEvaluation != null){
								ownEvaluation.getAudit_status();
									ratb_add.setVisibility(View.GONE);
									ll_own_eva.setVisibility(View.VISIBLE);
									setOwnEva(ownEvaluation);
							}else{
								ratb_add.setVisibility(View.VISIBLE);
								ll_own_eva.setVisibility(View.GONE);
							}
					// Must be stored before loadData, which compares it with currentPager.
					totPage = bean.getTotPage();
					loadData();
				}else if(bean.requestState == SysProperty.RequestState.Failure){
					mEvaluationList = new ArrayList<CourseEvaluation>();
					closeProgressDialog();
					ll_eva.setVisibility(View.VISIBLE);
					ratb_add.setVisibility(View.VISIBLE);
					ll_own_eva.setVisibility(View.GONE);
					loadData();
				}else if(course_evaluation_listview!=null & course_evaluation_listview.isRefreshing()){
					ll_eva.setVisibility(View.INVISIBLE);
					course_evaluation_listview.onRefreshComplete();
				}
				closeProgressDialog();
				return true;
			}
		}, true, "post", mCourseDetial.getId()+"");
	}
	
	/**
	 * Builds the avatar URL: a value already containing the upload path goes to getUrl as is,
	 * while a bare name such as a.jpg becomes getUrl("/upload/user/pic/a.jpg"). An empty value
	 * shows the default avatar instead.
	 */
	protected void setOwnEva(CourseEvaluation eva) {
		String url = eva.getIconUrl();
		LogerUtil.d(TAG, url);
		if(!TextUtils.isEmpty(url)){
			String imgUrl;
			if(url.contains("/upload/user/pic/")){
				imgUrl = TrainCommenUtils.getUrl(url);
			}else{
				imgUrl = TrainCommenUtils.getUrl("/upload/user/pic/" + url);
			}
			LogerUtil.d(TAG,"imgUrl="+imgUrl);
			myPicView.setImageUrl(imgUrl);
		}else{
			myPicView.setImageResource(R.drawable.user_avatar_default);
		}
		myNameView.setText(eva.getName());
		// The server name is set first and replaced with the logged-in user's name only when it is
		// empty.
		if(TextUtils.isEmpty(eva.getName())){
			myNameView.setText(mUser.getUserName());
		}
		myDateView.setText(eva.getDate());
		
		String content = eva.getContent();
		LogerUtil.d(TAG, "content="+content);
		myContent.setText(content);
		myGradeView.setRating(eva.getRating());
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPager = 1;
		getEvaluation();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page is requested, and loadData appends it because currentPager is no longer 1.
		currentPager++;
		getEvaluation();
	}
	@Override
	public void loadData() {
		course_evaluation_listview.onRefreshComplete();
		isLoading = true;
		if(mAdapter == null){
			mAdapter = new CourseEvaluationAdapter();
			course_evaluation_listview.getRefreshableView().setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		if(totPage <= currentPager){
			course_evaluation_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			course_evaluation_listview.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if(currentPager == 1){
			// Expand states are keyed by row position, so they are cleared before new page-1 rows
			// reuse those positions.
			mAdapter.clearSparseBooleanArray();
			mAdapter.initDatas(mEvaluationList);
			setSelectionTop();
		}else{
			mAdapter.appendDatas(mEvaluationList);
		}
	}
	/**
	 * Selects the first row only when the list is visible and has rows.
	 */
	private void setSelectionTop() {
		//设置listview选中第一条
		if(course_evaluation_listview.getVisibility() ==View.VISIBLE && mAdapter.getCount() > 0){
			course_evaluation_listview.getRefreshableView().setSelection(0);
		}
	}
	/**
	 * Row adapter over the inherited datas list; mCollapsedStatus maps each row position to its
	 * expand state so that recycled rows restore it.
	 */
	class CourseEvaluationAdapter extends BaseListViewAdapter<CourseEvaluation>{
		private ViewHolder viewHolder;
		private SparseBooleanArray mCollapsedStatus;
		public CourseEvaluationAdapter() {
			mCollapsedStatus = new SparseBooleanArray();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.item_train_evalation_listview, null);
				
				viewHolder.riv_evalation_user = (SmartImageView) convertView.findViewById(R.id.riv_evalation_user);
				viewHolder.tv_evalation_user = (TextView) convertView.findViewById(R.id.tv_evalation_user);
				viewHolder.tv_evalation_date = (TextView) convertView.findViewById(R.id.tv_evalation_date);
				viewHolder.tv_evalation_content = (TextView) convertView.findViewById(R.id.tv_evalation_content);
				viewHolder.ratb_evalation = (RatingBar) convertView.findViewById(R.id.ratb_evalation);
				viewHolder.expand_evalation_content = (ExpandableTextView) convertView.findViewById(R.id.expand_evalation_content);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
				// A recycled row first drops back to the default avatar so the previous row's
				// image does not show while the new URL loads.
				viewHolder.riv_evalation_user.setImageResource(R.drawable.user_avatar_default);
			}
			CourseEvaluation evaluation = datas.get(position);
			String iconUrl = evaluation.getIconUrl();
			if(!TextUtils.isEmpty(iconUrl)){
				String imgUrl;
				// Unlike setOwnEva, which tests with contains, rows only treat the upload path as
				// present when the URL starts with it.
				if(iconUrl.startsWith("/upload/user/pic/")){
					imgUrl = TrainCommenUtils.getUrl(iconUrl);
				}else{
					imgUrl = TrainCommenUtils.getUrl("/upload/user/pic/" + iconUrl);
				}
				viewHolder.riv_evalation_user.setImageUrl(imgUrl);
			}else{
				viewHolder.riv_evalation_user.setImageResource(R.drawable.user_avatar_default);
			}
			viewHolder.tv_evalation_user.setText(evaluation.getName());
			viewHolder.tv_evalation_date.setText(""+evaluation.getDate());
			// Passes the position and the shared state map so that the expand state follows the
			// row rather than the recycled view.
			viewHolder.expand_evalation_content.setText(evaluation.getContent(), mCollapsedStatus, position);
			viewHolder.ratb_evalation.setRating(evaluation.getRating());
			viewHolder.riv_evalation_user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}
		/**
		 * Called by loadData on page 1, before initDatas replaces the rows.
		 */
		public void clearSparseBooleanArray() {
			mCollapsedStatus.clear();
		}
	}
	
	/**
	 * Caches one row's child views on the row's tag, so findViewById runs once per inflated row.
	 */
	class ViewHolder{
		private SmartImageView riv_evalation_user;
		private TextView tv_evalation_user;
		private TextView tv_evalation_date;
		private TextView tv_evalation_content;
		private ExpandableTextView expand_evalation_content;
		private RatingBar ratb_evalation;
	}
	/**
	 * Only stores the access flags read by onRatingChanged; no view or request is refreshed here.
	 */
	public void updataCanLookStatus(boolean isFree, boolean needPay,
			boolean isSignUp) {
		this.isFree = isFree;
		this.needPay = needPay;
		this.isSignUp = isSignUp;
		
	}
	public static final String EVA_CONTENT= "content";// 内容
	public static final String EVA_USER= "emp_id";//雇员id
	/**
	 * EVA_COURSE is sent as object_id by both the add and list requests, and EVA_CONTENT and
	 * EVA_GRADE by the add request.
	 */
	public static final String EVA_COURSE = "object_id";//课程id
	public static final String EVA_GRADE = "grade";//分数
	public static final String EVA_CURPAGE = "urPage";//当前页码
	
	@Override
	public View getScrollableView() {
		return course_evaluation_listview;
	}
	public PullToRefreshListView getListView() {
		return course_evaluation_listview;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_holder:
			DialogUtils.showMaterialDialog(mActivity, "确定要删除自己的评价么", new MaterialDialog.OnClickListener() {
				@Override
				public void onClick(MaterialDialog dialog, View v) {
					dialog.dismiss();
					deleteMyEva();
				}
			});
			break;

		default:
			break;
		}
	}
	/**
	 * Sends the own evaluation's id and the user id to delComment.action. Success restores the
	 * rating bar, clears the content and hides the own block; failure keeps the block visible and
	 * shows a toast.
	 */
	private void deleteMyEva() {
		if(ownEvaluation == null){
			return;
		}
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/delComment.action");
		requestVo.putRequestData("id", ownEvaluation.getId()+"");
		requestVo.putRequestData("user_id", mUser.getUserId()+"");
		requestVo.jsonToBean = new CourseEvaluationResult();
		getDataFromServer(requestVo, new BaseActivity.DataCallback<CourseEvaluationResult>() {
			@Override
			public boolean processData(CourseEvaluationResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					ratb_add.setVisibility(View.VISIBLE);
					myContent.setText("", false);
					ll_own_eva.setVisibility(View.GONE);
				}else if(bean.requestState == SysProperty.RequestState.Failure){
					ratb_add.setVisibility(View.GONE);
					ll_own_eva.setVisibility(View.VISIBLE);
					ToastUtils.showToast(mActivity, "删除失败");
				}else if(course_evaluation_listview!=null & course_evaluation_listview.isRefreshing()){
					ll_eva.setVisibility(View.INVISIBLE);
					course_evaluation_listview.onRefreshComplete();
				}
				closeProgressDialog();
				return true;
			}
		}, true, "post", mCourseDetial.getId()+"");
	}
	public SlideView getSlideView() {
		return slideView;
	}
	@Override
	public void onSlide(View view, int status) {
		slide_status = status;
		// 0: 隐藏, 2: 展示
		if(status == 0){
			LogerUtil.d(TAG, "隐藏");
		}else if(status == 2){
			LogerUtil.d(TAG, "展示");
		}
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		SlideView mSlideView = (SlideView) view;
        mSlideView.onRequireTouchEvent(event);
		return true;
	}
}

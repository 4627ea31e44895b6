/*
 * Shows a class's evaluations in a pull-to-refresh list with all/good/mid/bad filter tabs, along
 * with a panel for the current user's own evaluation, which the user can add or delete. Each fetch
 * goes through getEvaluation, and its callback stores the returned page and the user's own
 * evaluation. loadData then either replaces the adapter's rows (page 1) or appends to them.
 * currentPager, Grade_Type, totPage and mEvaluationList are shared by the refresh callbacks, the
 * tab listener and loadData, so every request must set currentPager and Grade_Type before calling
 * getEvaluation. Long-pressing the own panel runs the delete request, and changing the add rating
 * bar opens AddEvaluationActivity.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.AddEvaluationActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.bean.ClassEvaluation;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.bean.result.ClassEvaluationResult;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainNewClassEvaluatePager extends BaseHeaderPager implements RatingBar.OnRatingBarChangeListener,PullToRefreshBase.OnRefreshListener2<ListView>,RadioGroup.OnCheckedChangeListener{

	private static final String TAG = "TrainNewClassEvaluatePager";
	
	/**
	 * Caches the row's child views on the row through setTag, so a recycled row skips
	 * findViewById.
	 */
	class ViewHolder{
		private RoundImageView riv_evalation_user;
		private TextView tv_evalation_user;
		private TextView tv_evalation_date;
		private TextView tv_evalation_content;
		private RatingBar ratb_evalation;
		private ExpandableTextView expand_evalation_content;
	}
	
	private PullToRefreshListView mListView;
	/**
	 * Page index sent to the server, starting at 1. It is reset to 1 by pull-down and by tab
	 * changes, and raised by pull-up.
	 */
	private int currentPager=1;
	/**
	 * Holds only the page returned by the latest request; the full list lives in the adapter,
	 * which receives this page in loadData.
	 */
	private List<ClassEvaluation> mEvaluationList;
	private View view;
	
	private ClassEvaluationAdapter mAdapter;
	private View listNoMoreView;
	private String classId;
	/**
	 * Page total from the last successful response; a failed request leaves the previous value in
	 * place.
	 */
	private int totPage;
	private int is_start;
	private int is_end;
	private RatingBar ratb_add;
	private LinearLayout ll_eva;
	private LinearLayout ll_own_eva;
	private ClassEvaluation ownEvaluation;
	private RoundImageView myPicView;
	private TextView myNameView;
	private TextView myDateView;
	private ExpandableTextView myContent;
	private RatingBar myGradeView;
	private RadioGroup mRadioGroup;
	/**
	 * Filter sent as grade_type: empty for all, or "1", "2", "3" as set by onCheckedChanged.
	 */
	private String Grade_Type = "";
	private boolean isSignUp;
	private boolean isRegister;
	
	public TrainNewClassEvaluatePager(Activity mActivity,String classId) {
		super(mActivity);
		this.classId=classId;
	}

	@Override
	public View initView() {
		view = View.inflate(mContext, R.layout.pager_new_class_evaluate, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.class_evaluation_listview);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_class_eva);
		//评论
		ll_eva = (LinearLayout) view.findViewById(R.id.ll_eva);
		ratb_add = (RatingBar) view.findViewById(R.id.ratingbar_add);
		
		//我的评价
		ll_own_eva = (LinearLayout) view.findViewById(R.id.ll_own_eva);
		myPicView = (RoundImageView) view.findViewById(R.id.riv_evalation_user_own);
		myNameView = (TextView) view.findViewById(R.id.tv_evalation_user_phone_own);
		myDateView = (TextView) view.findViewById(R.id.tv_evalation_date_own);
		myContent = (ExpandableTextView) view.findViewById(R.id.expand_evalation_content_own);
		myGradeView = (RatingBar) view.findViewById(R.id.ratb_evalation_own);
		
		//监听事件
		listNoMoreView=View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		ratb_add.setOnRatingBarChangeListener(this);
		mListView.setOnRefreshListener(this);
		// Returning true consumes the long press, and the delete request is sent only after the
		// dialog's confirm button.
		ll_own_eva.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				DialogUtils.showMaterialDialog(mActivity, "确定要删除自己的评价么?",new MaterialDialog.OnClickListener() {
					
					@Override
					public void onClick(MaterialDialog dialog, View v) {
						dialog.dismiss();
						deleteMyEva();
					}
				});
				return true;
			}
		});
		mRadioGroup.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public void initData() {
		isLoading=true;  //标记正在加载数据
		// Adds the footer only when the list has none, so calling initData again does not stack
		// footers.
		if(mListView.getRefreshableView().getFooterViewsCount()==0){
			mListView.setNoMoreView(listNoMoreView); //向mListView中添加一个脚布局:没有更多数据,请求加载
		}
		mEvaluationList = new ArrayList<ClassEvaluation>();
		((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
	}
	
	@Override
	public View getScrollableView(){
		return this.mListView;
	}

	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}

	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}

	public void setIsRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}
	
	//删除自己的评论
	private void deleteMyEva() {
		// Identifies the evaluation to delete by the class id and the current user's id, not by an
		// evaluation id.
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/delClassComment.action");  //设置请求路径
		requestVo.putRequestData("comment.object_id", classId+"");
		requestVo.putRequestData("comment.create_by", mUser.getUserId()+"");
		requestVo.jsonToBean=new BaseResult();
		getDataFromServer(requestVo, new BaseActivity.DataCallback<BaseResult>() {
			@Override
			public boolean processData(BaseResult bean) {
				//状态码
				if (bean.requestState == SysProperty.RequestState.Success) {
					// On success the add rating bar returns and the own panel is cleared and
					// hidden, so the user can evaluate again.
					ratb_add.setVisibility(View.VISIBLE);
					myContent.setText("", false);
					ll_own_eva.setVisibility(View.GONE);
				} else if (bean.requestState == SysProperty.RequestState.Failure) {
					ratb_add.setVisibility(View.GONE);
					ll_own_eva.setVisibility(View.VISIBLE);
					ToastUtils.showToast(mActivity, "删除失败");
				} else if (mListView!=null & mListView.isRefreshing()) {
					ll_eva.setVisibility(View.INVISIBLE);
					mListView.onRefreshComplete();
				}
				closeProgressDialog();
				return true;
			}
		}, true, "post",classId+"");
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
		// Runs on every rating change, whatever fromUser is. Unregistered users only get a toast;
		// registered users are sent to AddEvaluationActivity with "from" set to "class".
		if (!isRegister) {
			ToastUtils.showToast(mActivity, "您还没有报名，请先报名");
		}else{
			Bundle bundle=new Bundle();
			bundle.putString("from", "class");
			mBaseActivity.intoActivity(AddEvaluationActivity.class, bundle);
		}
	}

	//下拉刷新接口回调
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starting again from page 1 makes loadData replace the rows instead of appending.
		currentPager = 1;
		getEvaluation();
	}

	//上拉加载接口回调
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request, and loadData appends when currentPager is above
		// 1.
		currentPager++;
		getEvaluation();
	}

	private void getEvaluation() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassComment.action");  //设置请求路径
		requestVo.putRequestData("curPage", ""+currentPager);
		requestVo.putRequestData("class_id", ""+classId);
		requestVo.putRequestData("user_id", ""+mUser.getUserId());
		// Sends the current tab filter, so paging stays within the selected grade group.
		requestVo.putRequestData("grade_type", Grade_Type);
		requestVo.jsonToBean=new ClassEvaluationResult();
		getDataFromServer(requestVo, new BaseActivity.DataCallback<ClassEvaluationResult>() {
			@Override
			public boolean processData(ClassEvaluationResult bean) {
				//状态码
				if (bean.requestState == SysProperty.RequestState.Success) {
					mEvaluationList = bean.getClassEvaluationList();
					ll_eva.setVisibility(View.VISIBLE);
					
					//得到自己的课程评价信息
					ownEvaluation = bean.getOwnEvaluation();
					// A non-null own evaluation hides the add rating bar and fills the own panel;
					// otherwise the bar is shown and the panel hidden.
					if(ownEvaluation != null){
						ratb_add.setVisibility(View.GONE);
						ll_own_eva.setVisibility(View.VISIBLE);
						//显示自己的评价的基本信息
						setOwnEva(ownEvaluation);
					}else{
						ratb_add.setVisibility(View.VISIBLE);
						ll_own_eva.setVisibility(View.GONE);
					}
					totPage = bean.getTotPage(); //返回总页号
					loadData();
				} else if (bean.requestState == SysProperty.RequestState.Failure) {
					// On failure an empty page is bound, so page 1 clears the rows while a later
					// page appends nothing.
					mEvaluationList = new ArrayList<ClassEvaluation>();
					closeProgressDialog();
					ll_eva.setVisibility(View.VISIBLE);
					ratb_add.setVisibility(View.VISIBLE);
					ll_own_eva.setVisibility(View.GONE);
					loadData();
				} else if (mListView!=null & mListView.isRefreshing()) {
					ll_eva.setVisibility(View.INVISIBLE);
					mListView.onRefreshComplete();
				}
				closeProgressDialog();
				return true;
			}

		}, true, "post",classId+Grade_Type+currentPager);
	}
	
	//显示自己的评价的基本信息
	private void setOwnEva(ClassEvaluation eva) {
			String url = eva.getMphoto();
			LogerUtil.d("CourseEvaluationPager", url);
			String imgUrl = "";
			// A stored path containing the upload folder is passed to getUrl as is; a bare name is
			// prefixed, so "abc.jpg" becomes getUrl("/upload/user/pic/abc.jpg"). An empty value
			// shows the default avatar.
			if (!TextUtils.isEmpty(url)) {
				if (url.contains("/upload/user/pic/")) {
					imgUrl = TrainCommenUtils.getUrl(url);
				} else {
					imgUrl = TrainCommenUtils.getUrl("/upload/user/pic/"+url);
				}
				LogerUtil.d(TAG, "imgUrl="+imgUrl);
				myPicView.setImageUrl(imgUrl);
			}else{
				myPicView.setImageResource(R.drawable.user_avatar_default);
			}
			myNameView.setText(eva.getCreate_name());
			// Falls back to the logged-in user's name when the evaluation has no creator name.
			if(TextUtils.isEmpty(eva.getCreate_name())){
				myNameView.setText(mUser.getUserName());
			}
			myDateView.setText(eva.getCreate_date());
			String content = eva.getContent();
			LogerUtil.d(TAG, "content="+content);
			myContent.setText(content);
			myGradeView.setRating(eva.getGrade());
		}

	
	/* **************评论的子属性选型卡(好评、中评、差评)***************** */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each tab id to the server's grade_type value; an unknown id keeps the previous
		// filter but still refetches page 1.
		switch (checkedId) {
			case R.id.rbtn_class_eva_all:
				Grade_Type = "";
				break;
			case R.id.rbtn_class_eva_good:
				Grade_Type = "1";
				break;
			case R.id.rbtn_class_eva_mid:
				Grade_Type = "2";
				break;
			case R.id.rbtn_class_eva_bad:
				Grade_Type = "3";
				break;
			default:
				break;
		}
		currentPager = 1;
		getEvaluation();
	}
	/* **************加载小评论***************** */
	@Override
	public void loadData() {
		// Stops the pull indicator before binding, whether the request was a pull or a tab change.
		mListView.onRefreshComplete(); //收起下拉刷新控件
		
		isLoading=true;  //标记正在加载数据
		// The adapter is created and attached on the first load; later loads only notify before
		// the new rows are set.
		if(mAdapter == null){
			mAdapter = new ClassEvaluationAdapter();
			mListView.getRefreshableView().setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		//改变刷新模式  : 是否已加载到最后一页,如果是最后一页了,只能使用下拉刷新
		if(totPage <= currentPager){
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);  //只能下拉刷新
		}else{
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		// Page 1 replaces the rows, clears stored collapse states and scrolls to the top; any
		// other page is appended after the existing rows.
		if(currentPager == 1){
			mAdapter.clearSparseBooleanArray();
			mAdapter.initDatas(mEvaluationList);
			setSelectionTop();
		}else{
			mAdapter.appendDatas(mEvaluationList);
		}
	}

	class ClassEvaluationAdapter extends BaseListViewAdapter<ClassEvaluation>{
		
		private ViewHolder viewHolder;
		private SparseBooleanArray mCollapsedStatus;
		public ClassEvaluationAdapter() {
			// mCollapsedStatus is keyed by int and is emptied on every page-1 reload.
			mCollapsedStatus = new SparseBooleanArray();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				viewHolder=new ViewHolder();
				//创建视图,加载布局
				convertView=View.inflate(mActivity, R.layout.item_train_class_evalation_listview, null);
				viewHolder.riv_evalation_user=(RoundImageView) convertView.findViewById(R.id.riv_evalation_user);
				viewHolder.tv_evalation_user=(TextView) convertView.findViewById(R.id.tv_evalation_user_phone);
				viewHolder.tv_evalation_date=(TextView) convertView.findViewById(R.id.tv_evalation_date);
				viewHolder.tv_evalation_content=(TextView) convertView.findViewById(R.id.tv_evalation_content);
				viewHolder.ratb_evalation=(RatingBar) convertView.findViewById(R.id.ratb_evalation);
				viewHolder.expand_evalation_content = (ExpandableTextView)convertView.findViewById(R.id.expand_evalation_content);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
				// A recycled row is reset to the default avatar first, so an empty photo never
				// shows the previous row's picture.
				viewHolder.riv_evalation_user.setImageResource(R.drawable.user_avatar_default);		
			}
			ClassEvaluation evaluation = datas.get(position); 
			
			//显示数据
			String iconUrl = evaluation.getMphoto();
			if (!TextUtils.isEmpty(iconUrl)) {
				String imgUrl = "";
				// Unlike the own panel, only a path that starts with the upload folder is kept
				// unchanged; any other value is prefixed with it.
				if (iconUrl.startsWith("/upload/user/pic/")) {
					imgUrl = TrainCommenUtils.getUrl(iconUrl);
				} else {
					imgUrl = TrainCommenUtils.getUrl("/upload/user/pic/"+iconUrl);
				}
				viewHolder.riv_evalation_user.setImageUrl(imgUrl);
			}else{
				viewHolder.riv_evalation_user.setImageResource(R.drawable.user_avatar_default);
			}
			viewHolder.tv_evalation_user.setText(evaluation.getCreate_name());
			viewHolder.tv_evalation_date.setText(""+evaluation.getCreate_date());
			viewHolder.tv_evalation_content.setText(evaluation.getContent());
			viewHolder.ratb_evalation.setRating(evaluation.getGrade());
			return convertView;
		}
		public void clearSparseBooleanArray() {
			mCollapsedStatus.clear();
		}
		
	}
	private void setSelectionTop(){
		// Jumps to the first row only when the list is visible and has at least one item.
		if(mListView.getVisibility() == View.VISIBLE){
			if(mAdapter.getCount() > 0){
				//设置ListView当前显示数据的第一个位置
				mListView.getRefreshableView().setSelection(0); 
			}
		}
	}
	
	/**
	 * 添加用户评论
	 * 
	 * @param evaluation
	 * @param rating
	 */
	public void addEvaluationToServer(String evaluation, float rating) {
		// Public entry point that delegates to addEvaluationPost.
		addEvaluationPost(evaluation, rating);
	}
	
	private void addEvaluationPost(String evaluation, float rating){	
		RequestVo requestVo=new RequestVo();
		requestVo.context=mActivity;
		requestVo.jsonToBean=new ClassEvaluationResult();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("content", evaluation);
		hashMap.put("create_by", mUser.getUserId()+"");
		hashMap.put("object_id", classId+"");
		// The cast truncates the rating, so 3.5 stars is sent as "3".
		hashMap.put("grade", (int) rating+"");
		// Sets the whole request map directly instead of adding fields one by one with
		// putRequestData.
		requestVo.requestDataMap=hashMap;
		requestVo.requestUrl=TrainCommenUtils.getLoginUrl("/appws/user/addClassComment.action");
		getDataFromServer(requestVo, new BaseActivity.DataCallback<ClassEvaluationResult>() {
			@Override
			public boolean processData(ClassEvaluationResult bean) {
				//状态码
				if (bean.requestState == SysProperty.RequestState.Success) {
					ownEvaluation = bean.getOwnEvaluation();
					
					// On success the add bar is hidden and the panel shown even without a returned
					// evaluation; the panel is filled only when the response includes one.
					ratb_add.setVisibility(View.GONE);
					ll_own_eva.setVisibility(View.VISIBLE);
					
					if(ownEvaluation != null){
						ratb_add.setVisibility(View.GONE);
						ll_own_eva.setVisibility(View.VISIBLE);
						//显示自己的评价的基本信息
						setOwnEva(ownEvaluation);
					}
				} else if (bean.requestState == SysProperty.RequestState.Failure) {
					// On failure the add rating bar stays available and the own panel is hidden,
					// so the user can try again.
					ratb_add.setVisibility(View.VISIBLE);
					ll_own_eva.setVisibility(View.GONE);
					ToastUtils.showToast(mActivity, "添加失败");
				} else if (mListView!=null & mListView.isRefreshing()) {
					mListView.onRefreshComplete();
				}
				closeProgressDialog();
				return true;
			}
		}, true, "post",classId+Grade_Type+currentPager);
	}
	
	
	
}

/*
 * Shows one class's learning stages, one stage at a time, as an expandable list whose groups are
 * the stage's resources, and opens or plays the hour items under them. Loading runs initData →
 * getClassStageData → loadData → initClassStage → getClassStageDetailFromServer →
 * setClassCourseData, and the arrow buttons move stageIndex and rerun the last two steps. Clicking
 * a "CROOM" group fetches its hour list into that group and expands it. Clicking an hour asks the
 * server checkIsStudy first, then playVideo marks the row as playing, redraws rows in place and
 * either opens TrainWebBrowserActivity or fetches a play URL for the ClassVideoPlay host. The host
 * later calls toPlayNext or toRetryPlay with the group and child positions it was given, and
 * stageIndex, lastGroupPosition, lastChildPosition and the adapter are state shared by all these
 * paths.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.ClassStage;
import cn.ixsaren.learningplusnew.bean.ClassStageRes;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.result.ClassCourseHourResult;
import cn.ixsaren.learningplusnew.bean.result.ClassHourCanStudyResult;
import cn.ixsaren.learningplusnew.bean.result.ClassStageDetailResult;
import cn.ixsaren.learningplusnew.bean.result.ClassStageResult;
import cn.ixsaren.learningplusnew.bean.result.VideoLiveUrlResult;
import cn.ixsaren.learningplusnew.bean.result.VideoPlayUrlResult;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.CircularProgressBar;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

import com.loopj.android.image.SmartImageView;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class TrainNewClassTablePager extends BaseHeaderPager implements View.OnClickListener{
	private static final String TAG = "TrainNewClassTablePager";
	private int currentPager = 1;
	private ClassStageResAdapter classStageResAdapter;
	/**
	 * Index into classStageDatas of the stage on screen. It starts at 0, and onClick keeps it
	 * within 0..size-1, or at 0 when the list is empty.
	 */
	private int stageIndex = 0;
	private ImageView leftRawView;
	private ImageView rightRawView;
	private TextView stageNameView;
	private View view;
	private String classId;
	private VideoView mVideoView;
	private boolean isRegister;
	private ArrayList<ClassStage> classStageDatas;
	/**
	 * These initialisers run right after the superclass constructor returns, so they read mContext
	 * as that constructor left it.
	 */
	private int unableColor = mContext.getResources().getColor(R.color.text_gray10);
	private int ableColor = mContext.getResources().getColor(R.color.text_black6);
	/**
	 * Replaced in the ClassStageResAdapter constructor by the theme color or status_bar_green, so
	 * this value only holds before the first adapter exists.
	 */
	private int playingColor = Color.WHITE;
	private View listNoMoreView;
	/**
	 * Child row in the current group last marked as playing, or -1 for none. playVideo uses it to
	 * redraw the previously highlighted row, and a group click that opens a collapsed group resets
	 * it.
	 */
	private int lastChildPosition = -1;
	/**
	 * Group last expanded by getClassCourseHour, or -1. It is collapsed when a different group is
	 * loaded, and it is reset to -1 when the stage changes.
	 */
	private int lastGroupPosition = -1;
	private ClassVideoPlay mClassVideoPlay;
	private int is_start;
	private int is_end;
	/**
	 * Last hour handed to playVideo from a child click or from toPlayNext.
	 */
	private TrainVideo lastTrainVideo;
	
	//资源
	private Drawable tvsallDrawable;//已学完
	private Drawable tvshalfDrawable;//未学完
	private Drawable tvsnoneDrawable;//未开始
	private Drawable tfwordDrawable;//文档
	private Drawable tfexamDrawable;//考试
	private Drawable tcdownvideoDrawable;//缓存未观看
	private Drawable tcdelvideoDrawable;//删除缓存	
	private Drawable tcpauseDrawable;
	private Drawable tvh5scromDrawable;
	private Drawable tvhtmlDrawable;//链接
	
	private ExpandableListView mExpListView;
	
    /**
     * classId is sent with the stage, stage-detail, hour-list and checkIsStudy requests, and it
     * prefixes their cache keys.
     */
    public TrainNewClassTablePager(Activity mActivity,String classId) {
        super(mActivity);
        this.classId = classId;
    }

    /**
     * Optional. When set, playVideo pauses it before opening any other hour.
     */
    public void setVideoView(VideoView mVideoView)
    {
    	this.mVideoView = mVideoView;
    }
    
    /**
     * getVideoPlayUrl and getLivePlayUrl call this callback without a null check, so it must be
     * set before a "V" or "L" hour is played.
     */
    public void setVideoPlay(ClassVideoPlay mVideoPlay)
    {
    	this.mClassVideoPlay = mVideoPlay;
    }
    
	@Override
	public View initView() {
        view = View.inflate(mContext, R.layout.pager_new_class_table, null);
		mExpListView = (ExpandableListView) view.findViewById( R.id.class_course_Explistview);
		leftRawView = (ImageView) view.findViewById(R.id.iv_left_raw);
		rightRawView = (ImageView) view.findViewById(R.id.iv_right_raw);
		stageNameView = (TextView) view.findViewById(R.id.tv_stage_name);
		listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
		
		leftRawView.setOnClickListener(this);
		rightRawView.setOnClickListener(this);
		
		mExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		
		mExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				
			}
		});
		
		// Returning false lets ExpandableListView toggle the group itself. Only "CROOM" groups do
		// that, and any other type returns true, consuming the click so it never expands (it has
		// no children anyway).
		mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				boolean flag = true;
				if(classStageResAdapter != null)
				{
					ClassStageRes mClassStageRes = (ClassStageRes) classStageResAdapter.getGroup(groupPosition);
					String type = mClassStageRes.getObj_type();
					if( "CROOM".equals( type ))
					{
						// This flag is written by getGroupView each time the row is drawn, so it
						// reflects the state before this click toggles it.
						boolean isExpand = mClassStageRes.isExpanded();
						// Only opening triggers a load. The default expansion shows whatever hours
						// the group already holds, possibly none, and getClassCourseHour
						// re-expands once the server replies.
						if( !isExpand )
						{
							// A freshly loaded group has no highlighted row yet, so playVideo must
							// not redraw an old child position from another group.
							lastChildPosition = -1;
							getClassCourseHour( groupPosition );
						}
						flag = false;
					}
				}
				return flag;//true:结束此事件的传播；false:允许再传播
			}
		});
		//点击子条目，近实现播放逻辑
		mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					final int groupPosition, final int childPosition, long id) {
				if(classStageResAdapter != null)
				{
					int childType = classStageResAdapter.getChildType( groupPosition, childPosition );
					if( childType != 1 )
					{
						final TrainVideo mTrainVideo = (TrainVideo) classStageResAdapter.getChild( groupPosition, childPosition );
						ClassStageRes mClassStageRes = (ClassStageRes) classStageResAdapter.getGroup( groupPosition );
						// The stage is read at click time from stageIndex. The adapter exists only
						// after a stage was loaded from a non-empty classStageDatas, so get
						// succeeds here.
						ClassStage classStage = classStageDatas.get(stageIndex);
						
						RequestVo requestVo = new RequestVo();
						requestVo.context = mActivity;
						requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/checkIsStudy.action");
						requestVo.putRequestData("class_id", ""+classId);
						requestVo.putRequestData("user_id", ""+mUser.getUserId());
						requestVo.putRequestData("obj_id", ""+mClassStageRes.getObj_id());
						requestVo.putRequestData("sec_id", ""+classStage.getSec_id());
						requestVo.jsonToBean = new ClassHourCanStudyResult();
						getDataFromServer(requestVo, new BaseActivity.DataCallback<ClassHourCanStudyResult>() {
							@Override
							public boolean processData(ClassHourCanStudyResult bean) {
								if( bean.requestState == SysProperty.RequestState.Success )
								{
									boolean isStudy = bean.isStudy();
									String condition = bean.getCondition();
									// On refusal the server's condition text is shown as the
									// toast, and nothing is marked as playing.
									if( isStudy )
									{
										playVideo( mTrainVideo, groupPosition, childPosition ,false);
										lastTrainVideo = mTrainVideo;
									}
									else
									{
										//弹出提示消息
										ToastUtils.showToast( mActivity, condition );
									}
								}
								// Every callback in this class that is given true for that
								// argument closes the progress dialog, whatever the request state.
								closeProgressDialog();
								return true;
							}
						}, true, "post", "");
					}
				}
				return false;
			}
		});
		
		if(!TextUtils.isEmpty(newColor))
		{
			initThemeIcon();
		}
		
		return view;
	}
	
	/**
	 * Loads each themed icon by file name through ImgResourceUtil. tcdownvideoDrawable is not
	 * among them, so it keeps its default value.
	 */
	private void initThemeIcon()
	{
		tvsallDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_video_study_all.png", 0);
		tvshalfDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_video_study_half.png", 0);
		tvsnoneDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_video_study_none.png", 0);
		tfwordDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_file_word.png", 0);
		tfexamDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_file_exam.png", 0);
		tcdelvideoDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_course_delete_video.png", 0);
		tcpauseDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_cache_pasue.png", 0);
		tvh5scromDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_video_h5_scrom.png", 0);
		tvhtmlDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity, "train_video_html.png", 0);
	}
	
	//获取课程时
	private void getClassCourseHour(final int groupPosition) 
	{
		if(classStageResAdapter != null)
		{
			final ClassStageRes mClassStageRes = (ClassStageRes) classStageResAdapter.getGroup( groupPosition );
			if( mClassStageRes == null
					|| ("CROOM".equals( mClassStageRes.getObj_type() ) ))
			{
				RequestVo requestVo = new RequestVo();
				requestVo.context = mActivity;
				requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getHourList.action");
				requestVo.putRequestData("object_id", ""+classId);
				requestVo.putRequestData("user_id", ""+mUser.getUserId());
				requestVo.putRequestData("c_id", ""+mClassStageRes.getC_id());
				requestVo.putRequestData("room_id", ""+mClassStageRes.getClassroom_id());
				requestVo.putRequestData("from", "class");
				requestVo.jsonToBean = new ClassCourseHourResult();
				getDataFromServer(requestVo, new BaseActivity.DataCallback<ClassCourseHourResult>() {
					@Override
					public boolean processData(ClassCourseHourResult bean) {
						if( bean.requestState == SysProperty.RequestState.Success )
						{
							final List<TrainVideo> hourDatas = bean.getDatas();
							// The adapter reads children straight from the group's hoursData, so
							// this assignment is what makes the hours appear.
							mClassStageRes.setHoursData( hourDatas );//准备资源时
							// expandGroup does nothing on a group that is already open. Collapsing
							// first makes the expand take effect, so the list re-reads
							// getChildrenCount and shows the new hours.
							mExpListView.collapseGroup( groupPosition );
							mExpListView.expandGroup( groupPosition );
							// Keeps one group open through this path. Example: lastGroupPosition 2
							// and group 5 loads, so group 2 is collapsed and lastGroupPosition
							// becomes 5. Reloading group 5 collapses nothing.
							if( lastGroupPosition != -1 && lastGroupPosition != groupPosition )
							{
								mExpListView.collapseGroup( lastGroupPosition );
							}
							lastGroupPosition = groupPosition;
						}
						closeProgressDialog();
						return true;
					}
				}, true, "post", classId + "_stage_" + mClassStageRes.getC_id() );
			}
			else
			{	
				ToastUtils.showToast( mActivity, "当前资源类型为:" + mClassStageRes.getObj_type());
			}
		}
	}
	
	@Override
	public void initData() {
		isLoading = true;
		classStageDatas = new ArrayList<ClassStage>();
		getClassStageData();
	}

	/**
	 * Requests the class's stage list. On success it replaces classStageDatas and shows the stage
	 * at stageIndex through loadData. On any other state the list stays as it was.
	 */
	private void getClassStageData() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassJdList.action");
		requestVo.putRequestData("cls.id", ""+classId);
		requestVo.jsonToBean = new ClassStageResult();
		getDataFromServer(requestVo, new BaseActivity.DataCallback<ClassStageResult>() {
			@Override
			public boolean processData(ClassStageResult bean) {
				if( bean.requestState == SysProperty.RequestState.Success )
				{
					classStageDatas = bean.getClassStageDatas();
					loadData();
				}
				closeProgressDialog();
				return true;
			}
		}, true, "post", classId + "_stage");
	}

	@Override
	public View getScrollableView() {
		return mExpListView;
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
	
	@Override
	public void loadData() {
		initClassStage();
	}

	/**
	 * With no stages nothing is shown and no detail request is made. Otherwise the stage title is
	 * set before its resources are fetched.
	 */
	private void initClassStage() {
		if( classStageDatas.size() > 0 )
		{
			ClassStage classStage = classStageDatas.get(stageIndex);
			String sec_name = classStage.getSec_name();
			stageNameView.setText( sec_name );
			getClassStageDetailFromServer( classStage.getSec_id() );
		}
	}

	@Override
	public void onClick(View v) {
		String msg = "";
		switch (v.getId()) {
		case R.id.iv_left_raw:
			stageIndex--;
			if( stageIndex < 0 )
			{
				stageIndex = 0;
				msg = "没有上一个阶段了";
				ToastUtils.showToast(mActivity, msg);
				return;
			}
			break;
		case R.id.iv_right_raw:
			stageIndex++;
			if( stageIndex >= classStageDatas.size() )
			{
				stageIndex = Math.max( classStageDatas.size() - 1, 0 );
				msg = "没有下一个阶段了";
				ToastUtils.showToast(mActivity, msg);
				return;
			}
			break;
		}
		// The new stage starts with no group opened through getClassCourseHour.
		lastGroupPosition = -1;
		ClassStage classStage = classStageDatas.get(stageIndex);
		String sec_name = classStage.getSec_name();
		stageNameView.setText( sec_name );
		// Dropping the adapter makes setClassCourseData build a new one and call setAdapter, so
		// the old stage's expanded groups do not carry over to the new one.
		classStageResAdapter = null;
		getClassStageDetailFromServer( classStage.getSec_id() );
		
	}
	
	//获取阶段详细数据
	private void getClassStageDetailFromServer(final int sec_id) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassJdRes.action");
		requestVo.putRequestData("cls.id", ""+classId);
		requestVo.putRequestData("cls.user_id", ""+mUser.getUserId());
		requestVo.putRequestData("cls.sec_id", ""+sec_id);
		requestVo.jsonToBean = new ClassStageDetailResult();
		getDataFromServer(requestVo, new BaseActivity.DataCallback<ClassStageDetailResult>() {
			@Override
			public boolean processData(ClassStageDetailResult bean) {
				if( bean.requestState == SysProperty.RequestState.Success )
				{
					List<ClassStageRes> datas = bean.getDatas();
					setClassCourseData( datas );
				}
				closeProgressDialog();
				return true;
			}
		}, true, "post", classId + "_"+sec_id);
		
	}
	
	//设置列表数据
	private void setClassCourseData(List<ClassStageRes> datas) 
	{
		if( classStageResAdapter == null )
		{
			classStageResAdapter = new ClassStageResAdapter( datas );
			mExpListView.setAdapter( classStageResAdapter );
		}
		else
		{
			classStageResAdapter.addGroupDatas( datas );
			classStageResAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Adapter over one stage's resources. Group type 0 is a "CROOM" resource whose children are
	 * its loaded hours, and group type 1 is any other resource, which has no children. Child type
	 * 0 is an hour whose h_type is "H" or "E", shown with the full icon-and-status row, and type 1
	 * is any other hour, shown as a title line.
	 */
	class ClassStageResAdapter extends BaseExpandableListAdapter
	{
		private List<ClassStageRes> groupDatas;
		private static final String TAG = "ClassStageResAdapter";
		
		/**
		 * The given list itself becomes groupDatas, so addGroupDatas later clears and refills that
		 * same object. A null list gives an empty adapter.
		 */
		public ClassStageResAdapter(List<ClassStageRes> datas)
		{
			if( datas != null )
			{
				groupDatas = datas;
			}
			else
			{
				groupDatas = new ArrayList<ClassStageRes>();
			}
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
			// non-empty newColor must be a valid color string.
			if(!TextUtils.isEmpty(newColor))
			{
				playingColor = Color.parseColor(newColor);
			}
			else
			{
				playingColor = mActivity.getResources().getColor( R.color.status_bar_green );
			}
		}
		
		@Override
		public int getGroupCount() {
			return groupDatas.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			ClassStageRes mClassStageRes = (ClassStageRes) getGroup( groupPosition );
			String obj_type = mClassStageRes.getObj_type();
			if( "CROOM".equals( obj_type ) )
			{
				List<TrainVideo> hoursData = mClassStageRes.getHoursData();
				if( hoursData != null )
				{
					return hoursData.size();
				}
			}
			else {
				//其他资源
				return 0;
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupDatas.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			ClassStageRes mClassStageRes = (ClassStageRes) getGroup(groupPosition);
			String obj_type = mClassStageRes.getObj_type();
			if( "CROOM".equals( obj_type ) )
			{
				List<TrainVideo> hoursData = mClassStageRes.getHoursData();
				if( hoursData != null )
				{
					return hoursData.get(childPosition);
				}
			}
			else 
			{
				//其他资源
				return null;
			}
			return null;
		}

		/**
		 * Ids are plain positions and hasStableIds is false, so the list does not use them to keep
		 * rows in place across data changes.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override//根据子条目的不同类型，返回不同布局的View
		public int getChildType(int groupPosition, int childPosition) {
			int ret = 1;
			ClassStageRes mClassStageRes = (ClassStageRes) getGroup(groupPosition);
			String obj_type = mClassStageRes.getObj_type();
			if( "CROOM".equals( obj_type ) )
			{
				List<TrainVideo> hoursData = mClassStageRes.getHoursData();
				TrainVideo trainVideo = hoursData.get( childPosition );
				String h_type = trainVideo.getH_type();
				if( "H".equals( h_type ) || "E".equals( h_type ))
				{
					ret = 0;
				}else{
					ret = 1;
				}
			}
			else
			{
				return super.getChildType(groupPosition, childPosition);
			}
			return ret;
		}

		@Override
		public int getChildTypeCount() {
			return 2;
		}

		@Override
		public int getGroupType(int groupPosition) {
			ClassStageRes mClassStageRes = (ClassStageRes) getGroup(groupPosition);
			String obj_type = mClassStageRes.getObj_type();
			return "CROOM".equals( obj_type ) ? 0:1;
		}

		@Override
		public int getGroupTypeCount() {
			return 2;
		}

		//获取课程组条目View
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			int groupType = getGroupType(groupPosition);
		
			ClassStageRes classStageRes = groupDatas.get(groupPosition);
			switch (groupType) {
				case 0:
					if (convertView == null) {
						convertView = View.inflate( mContext, R.layout.item_class_stage_res_group_exp_listview, null);
					}
					LogerUtil.d( TAG, "groupPosition=" + groupPosition );
					SmartImageView classCourseImgView = BaseViewHolder.get(convertView, R.id.iv_class_course_img);
					TextView cousreTitleView = BaseViewHolder.get(convertView, R.id.tv_class_course_title);
					TextView isCompulsoryView = BaseViewHolder.get(convertView, R.id.tv_class_course_is_compulsory);
					TextView courseHoursView = BaseViewHolder.get(convertView, R.id.tv_class_course_hours);
					TextView courseStudyStatusView = BaseViewHolder.get(convertView, R.id.tv_class_course_study_status);
					TextView passView = BaseViewHolder.get(convertView, R.id.tv_class_course_status);
					ImageView courseIsExpand = BaseViewHolder.get(convertView,R.id.iv_class_res_is_expanded);
					// The group click handler reads this flag to decide whether the click will
					// open the group and so needs a fresh hour load.
					classStageRes.setIsExpanded( isExpanded );
					if( isExpanded )
					{
						courseIsExpand.setImageResource( R.drawable.course_up );
					}
					else
					{
						courseIsExpand.setImageResource( R.drawable.course_down );
					}
					
					cousreTitleView.setText( classStageRes.getObj_name() );
					
					// "N" and "Y" each select one of two labels, and any other value leaves the
					// label blank.
					String isCompulsory ="";
					if ("N".equals(classStageRes.getIs_compulsory()))
					{
						isCompulsory = "选修";
					}
					else if ("Y".equals(classStageRes.getIs_compulsory()))
					{
						isCompulsory = "必修";
					}
					isCompulsoryView.setText( isCompulsory );
					courseHoursView.setText( classStageRes.getHour_num() + " 课时" );
					String isStudyMsg = classStageRes.getIsStudyMsg();
					courseStudyStatusView.setText( isStudyMsg );
					break;
				case 1:
					if (convertView == null) {
						convertView = View.inflate( mContext, R.layout.item_class_stage_res_group_other_exp_listview, null);
					}
					TextView resTitleView = BaseViewHolder.get(convertView, R.id.tv_class_stage_res_title);
					TextView resStartDateView = BaseViewHolder.get(convertView, R.id.tv_start_date);
					TextView resCountView = BaseViewHolder.get(convertView,	R.id.tv_class_stage_res_count);
					TextView resScoreView = BaseViewHolder.get(convertView,	R.id.tv_class_stage_res_score);
					TextView resStudyStatusView = BaseViewHolder.get(convertView, R.id.tv_class_course_study_status);
					TextView resJoinView = BaseViewHolder.get(convertView,R.id.tv_class_stage_res_join);
					
					// Example: obj_type "EXAM" gives the exam label, so the title reads "[label]"
					// + obj_name and the date line starts with the same label. An unknown type
					// gives "[]".
					String typeMsg = getTypeMsg(classStageRes.getObj_type());
					resTitleView.setText("[" + typeMsg +"]"+ classStageRes.getObj_name());
					resStartDateView.setText(  typeMsg + "时间：" + classStageRes.getStart_date() );
					resStudyStatusView.setText( classStageRes.getIsStudyMsg() );
					break;
			}
			return convertView;
	    }

		/**
		 * "SURVEY", "EVALUATE" and "EXAM" each map to a label. Any other value, including null,
		 * returns "" because equals is called on the constant.
		 */
		private String getTypeMsg(String obj_type) {
			String typeMsg = "";
			if( "SURVEY".equals( obj_type ))
			{
				typeMsg = "调查";
			}
			else if( "EVALUATE".equals( obj_type ))
			{
				typeMsg = "评估";
			}
			else if( "EXAM".equals( obj_type ))
			{
				typeMsg = "考试";
			}
			return typeMsg;
		}

		/**
		 * Holds the views of a type-0 child row, kept as the row's tag so a recycled row skips the
		 * findViewById lookups.
		 */
		class VideoViewHolder
		{
			private TextView tv_course_video_name;
			private LinearLayout ll_course_video_download;
			private ImageView iv_course_video_type;
			private LinearLayout ll_video_downloaded;
			private TextView tv_course_video_download_size;//已下载
			private TextView tv_course_video_download_unable;
			private ImageView iv_course_video_download;
			private TextView tv_course_type;
			private CircularProgressBar acv_progress;
			private ImageView iv_progress_inside;
			private RelativeLayout rl_progress;
			private ImageView iv_course_video_delete;
			private FrameLayout fl_video_status;
		}
		
		class OtherViewHolder
		{
			private TextView mtvName;
		}
		//课程时条目
		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
				VideoViewHolder videoHolder = null;
				OtherViewHolder otherHolder = null;
				int childType = getChildType(groupPosition, childPosition);
				final TrainVideo trainVideo = (TrainVideo) getChild( groupPosition, childPosition);
				trainVideo.setIsLastChild( isLastChild );
				switch (childType) {
				case 0:
					if (convertView == null) {
						if( videoHolder == null )
						{
							videoHolder = new VideoViewHolder();
						}
						convertView = View.inflate(TrainNewClassTablePager.this.mContext, R.layout.item_class_stage_res_child_exp_listview, null);
						videoHolder.tv_course_video_name = (TextView) convertView.findViewById(R.id.tv_course_video_name);
						videoHolder.iv_course_video_type = (ImageView) convertView.findViewById(R.id.iv_course_video_type);
						videoHolder.ll_video_downloaded = (LinearLayout) convertView.findViewById(R.id.ll_video_downloaded);
						videoHolder.tv_course_video_download_size = (TextView) convertView.findViewById(R.id.tv_course_video_download_size);
						videoHolder.iv_course_video_download = (ImageView) convertView.findViewById(R.id.iv_course_video_download);
						videoHolder.tv_course_type = (TextView) convertView.findViewById(R.id.tv_course_type);
						videoHolder.acv_progress = (CircularProgressBar) convertView.findViewById(R.id.acv_progress);
						// Uses the same theme-or-green rule as playingColor.
						if(!TextUtils.isEmpty(newColor))
						{
							videoHolder.acv_progress.setPrimaryColor(Color.parseColor(newColor));
						}
						else
						{
							videoHolder.acv_progress.setPrimaryColor(mActivity.getResources().getColor( R.color.status_bar_green ));
						}
						videoHolder.iv_progress_inside = (ImageView) convertView.findViewById(R.id.iv_progress_inside);
						videoHolder.rl_progress = (RelativeLayout) convertView.findViewById(R.id.rl_progress);
						videoHolder.fl_video_status = (FrameLayout) convertView.findViewById(R.id.fl_video_status);
						videoHolder.ll_course_video_download = (LinearLayout) convertView.findViewById(R.id.ll_course_video_download);
						videoHolder.tv_course_video_download_unable = (TextView) convertView.findViewById(R.id.tv_course_video_download_unable);
						
						convertView.setTag(videoHolder);
					} else {
						videoHolder = (VideoViewHolder) convertView.getTag();
					}
					
					// playVideo sets isPlaying on exactly one hour of the group, so only that row
					// takes playingColor.
					if( trainVideo.isPlaying() )
					{
						videoHolder.tv_course_video_name.setTextColor(playingColor);
					}else{
						videoHolder.tv_course_video_name.setTextColor(ableColor);
					}
					// Reset on every bind because the "E" branch recolors this label and the row
					// may be reused for another item.
					videoHolder.tv_course_type.setTextColor(ableColor);
					// For "D" the download area is hidden, and the status label is shown only when
					// ua_status is "C". Any other status hides it.
					if( "D".equals( trainVideo.getC_type() ))
					{
						if(!TextUtils.isEmpty(newColor) && tfwordDrawable != null)
						{
							videoHolder.iv_course_video_type.setImageDrawable(tfwordDrawable);
						}
						else
						{
							videoHolder.iv_course_video_type.setImageResource( R.drawable.train_file_word );
						}
						videoHolder.ll_course_video_download.setVisibility(View.GONE);
						String ua_status = trainVideo.getUa_status();
						if( "C".equals( ua_status )){
							videoHolder.tv_course_type.setVisibility(View.VISIBLE);
							videoHolder.tv_course_type.setText("已学习");
						}else{
							videoHolder.tv_course_type.setVisibility(View.GONE);
							videoHolder.tv_course_type.setText("未学习");
						}
						
						videoHolder.fl_video_status.setVisibility(View.GONE);
					}
					else if( "E".equals( trainVideo.getC_type() ))
					{
						if(!TextUtils.isEmpty(newColor) && tfexamDrawable != null)
						{
							videoHolder.iv_course_video_type.setImageDrawable(tfexamDrawable);
						}
						else
						{
							videoHolder.iv_course_video_type.setImageResource( R.drawable.train_file_exam );
						}
						videoHolder.tv_course_type.setVisibility(View.VISIBLE);
						String ua_status = trainVideo.getUa_status();
						String examStatus = "";
						int color = mActivity.getResources().getColor( R.color.progress_green );
						if( "P".equals( ua_status ) || "C".equals( ua_status ) )
						{
							examStatus = "通过";
							color = mActivity.getResources().getColor( R.color.progress_green );
						}
						else if( "I".equals( ua_status ) )
						{
							examStatus = "进行中";
						}
						else if( "F".equals( ua_status ) )
						{
							examStatus = "未通过";
						}
						else if( "M".equals( ua_status ) )
						{
							examStatus = "待阅卷";
						}
						else
						{
							examStatus = "未参加";
						}
						videoHolder.tv_course_type.setTextColor( color );
						videoHolder.tv_course_type.setText(examStatus);
						videoHolder.fl_video_status.setVisibility(View.GONE);
					}
					else if( "P".equals( trainVideo.getC_type() ))
					{
						if( "H".equals( trainVideo.getH5() ))//是否是H5课件
						{
							if(!TextUtils.isEmpty(newColor) && tvh5scromDrawable != null)
							{
								videoHolder.iv_course_video_type.setImageDrawable( tvh5scromDrawable );
							}
							else
							{
								videoHolder.iv_course_video_type.setImageResource( R.drawable.train_video_h5_scrom );
							}
						}
						else
						{
							videoHolder.iv_course_video_type.setImageResource( R.drawable.train_file_unlook );
							videoHolder.tv_course_video_name.setTextColor(unableColor);
							videoHolder.tv_course_video_name.setTextColor(unableColor);
						}
						videoHolder.tv_course_type.setVisibility(View.GONE);
						videoHolder.fl_video_status.setVisibility( View.GONE );
					}
					else if( "O".equals( trainVideo.getC_type() ))
					{
						//html
						if(!TextUtils.isEmpty(newColor) && tvhtmlDrawable != null)
						{
							videoHolder.iv_course_video_type.setImageDrawable(tvhtmlDrawable);
						}
						else
						{
							videoHolder.iv_course_video_type.setImageResource( R.drawable.train_video_html );
						}
						videoHolder.tv_course_type.setVisibility(View.GONE);
						videoHolder.fl_video_status.setVisibility( View.GONE );
					}
					else if( "L".equals( trainVideo.getC_type() ))
					{
						String ua_status = trainVideo.getUa_status();
						videoHolder.tv_course_type.setVisibility(View.GONE);
						if( TextUtils.isEmpty( ua_status )){
							if(!TextUtils.isEmpty(newColor) && tvsnoneDrawable != null)
							{
								videoHolder.iv_course_video_type.setImageDrawable(tvsnoneDrawable);
							}
							else
							{
								videoHolder.iv_course_video_type.setImageResource( R.drawable.train_video_study_none );
							}
						}else{
							if(!TextUtils.isEmpty(newColor) && tvsallDrawable != null)
							{
								videoHolder.iv_course_video_type.setImageDrawable(tvsallDrawable);
							}
							else
							{
								videoHolder.iv_course_video_type.setImageResource( R.drawable.train_video_study_all );
							}
						}
						
					}
					else if( "V".equals( trainVideo.getC_type() ))
					{
						
						videoHolder.tv_course_type.setVisibility(View.GONE);
						videoHolder.fl_video_status.setVisibility( View.VISIBLE );
						String ua_status = trainVideo.getUa_status();
						if( TextUtils.isEmpty( ua_status ))
						{
							if(!TextUtils.isEmpty(newColor) && tvsnoneDrawable != null)
							{
								videoHolder.iv_course_video_type.setImageDrawable(tvsnoneDrawable);
							}
							else
							{
								videoHolder.iv_course_video_type.setImageResource( R.drawable.train_video_study_none );
							}
						}else{
							if("C".equalsIgnoreCase( ua_status ))
							{
								if(!TextUtils.isEmpty(newColor) && tvsallDrawable != null)
								{
									videoHolder.iv_course_video_type.setImageDrawable(tvsallDrawable);
								}
								else
								{
									videoHolder.iv_course_video_type.setImageResource( R.drawable.train_video_study_all );
								}
							}
							else
							{
								if(!TextUtils.isEmpty(newColor) && tvshalfDrawable != null)
								{
									videoHolder.iv_course_video_type.setImageDrawable(tvshalfDrawable);
								}
								else
								{
									videoHolder.iv_course_video_type.setImageResource( R.drawable.train_video_study_half );
								}
							}
						}
						videoHolder.ll_course_video_download.setVisibility(View.GONE);
						videoHolder.rl_progress.setVisibility(View.GONE);
						videoHolder.ll_video_downloaded.setVisibility(View.GONE);
						videoHolder.tv_course_video_download_unable.setText("");
					}
					else
					{
						videoHolder.iv_course_video_type.setImageResource( R.drawable.train_file_unlook );
						videoHolder.tv_course_type.setVisibility(View.GONE);
						videoHolder.tv_course_video_name.setTextColor(unableColor);
						videoHolder.tv_course_type.setTextColor(unableColor);
					}
					// The title is set after the branches, so every type-0 row shows it.
					videoHolder.tv_course_video_name.setText( trainVideo.getTitle() );
					break;
				case 1:
					// Type-1 rows use a separate layout and holder, so a recycled type-0 row is
					// never handed to this case.
					if (convertView == null) {
						
						if( otherHolder == null )
						{
							otherHolder = new OtherViewHolder();
						}
						convertView = View.inflate(mContext, R.layout.item_course_detail_list_othertype_listview, null);
						otherHolder.mtvName = (TextView) convertView.findViewById(R.id.tv_name);
						convertView.setTag(otherHolder);
					} else {
						otherHolder = (OtherViewHolder) convertView.getTag();
					}
					// h_type C, U and D set the text explicitly; any other h_type shows the title.
					String h_type = trainVideo.getH_type();
					if( "C".equals( h_type ))
					{
						otherHolder.mtvName.setText( trainVideo.getTitle() );
					}
					else if( "U".equals( h_type ))
					{
						otherHolder.mtvName.setText( ""+trainVideo.getTitle() );
					}
					else if( "D".equals( h_type ))
					{
						otherHolder.mtvName.setText( ""+trainVideo.getTitle() );
					}
					else
					{
						otherHolder.mtvName.setText( trainVideo.getTitle() );
					}
					break;
		
				default:
					break;
				}
				return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			
			return true;
		}
		
		/**
		 * Replaces the groups in place. datas must not be groupDatas itself, since clear would
		 * empty it before addAll. A null datas would fail in addAll.
		 */
		public void addGroupDatas(List<ClassStageRes> datas) {
			groupDatas.clear();
			groupDatas.addAll( datas );
		}
		
	}
	
    /**
     * Implemented by the host that plays media. setVideoInfo receives an hour whose m3u8url and
     * init_file were just filled, plus the group and child positions the host later passes back to
     * toPlayNext or toRetryPlay.
     */
    public interface ClassVideoPlay 
    {
    	public void setVideoInfo( TrainVideo video, int groupPosition, int childPosition );
    	public void myFinish();
    }
    
    /**
     * Marks the hour whose id matches video as playing and clears every other hour in the group,
     * redraws the old and new rows, pauses the video view, then dispatches on c_type. "D", "O",
     * "E" and H5 "P" open TrainWebBrowserActivity with a bundle, "V" and "L" fetch a URL
     * asynchronously, and anything else shows a toast.
     */
    private void playVideo(final TrainVideo video,final  int groupPosition,final int childPosition, boolean isRetry )
    {
		if(classStageResAdapter != null)
		{
			ClassStageRes mClassStageRes = (ClassStageRes) classStageResAdapter.getGroup( groupPosition );
			List<TrainVideo> hoursData = mClassStageRes.getHoursData();
			for( TrainVideo mVideo : hoursData )
			{
				if( mVideo.getId() == video.getId())
				{
					mVideo.setIsPlaying( true );
					continue;
				}
				mVideo.setIsPlaying(false);
			}
			LogerUtil.d( TAG, "groupPosition=" + groupPosition + "，childPosition=" + childPosition );
			// After a group was opened fresh this is -1, so only the new row is redrawn.
			if( lastChildPosition != -1 )
			{
				updataListItemStatus( groupPosition, lastChildPosition );
			}
			updataListItemStatus( groupPosition, childPosition );
			lastChildPosition = childPosition;
			if( mVideoView != null )
			{
				mVideoView.pause();
			}
			// ua_status is set to "C" locally before opening, so the row shows as learned once it
			// is redrawn. An init_file of "pic_txt" opens starting_url, and any other value builds
			// a document URL from it.
			if( "D".equals( video.getC_type() ))
			{
				video.setUa_status( "C" );
				String url = "";
				if( "pic_txt".equals( video.getInit_file() ))
				{
					url = video.getStarting_url();
				}else{
					url = TrainCommenUtils.getWebUrl( "viewcoursedoc", video.getInit_file() );
				}
				Bundle bundle = new Bundle();
				bundle.putString("url", url );
				bundle.putString("title", video.getTitle());
				bundle.putString("index", ""+childPosition );
				bundle.putString("type", "viewcoursedoc");
				new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle );
				mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
			}
			else if( "V".equals( video.getC_type() ))
			{
				getVideoPlayUrl( video, groupPosition, childPosition );
			}
			else if( "L".equals( video.getC_type() ))
			{
				getLivePlayUrl( video, groupPosition, childPosition );
			}
			else if( "P".equals( video.getC_type() ))
			{
	        	// The bundle's type field tells the browser activity which kind of page it shows:
	        	// "h5scrom" here, "outurl" for "O" and "courseexam" for "E". The last three also
	        	// carry the hour id.
	        	if( "H".equals( video.getH5() ))//是否是H5课件
	        	{
	        		String webUrl = video.getStarting_url();
	        		Bundle bundle = new Bundle();
	        		bundle.putString("url", webUrl );
	        		bundle.putString("title", video.getTitle());
	        		bundle.putString("index", ""+childPosition );
	        		bundle.putString("hourId", ""+video.getId() );
	        		bundle.putString("type", "h5scrom");
					mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
	        	}
        		else
        		{
            		ToastUtils.showToast(mActivity, "抱歉，此课时暂不支持移动端播放，请到PC端观看。");
        		}
			}
			else if( "O".equals( video.getC_type() ))
			{
				String webUrl = video.getStarting_url();
				Bundle bundle = new Bundle();
        		bundle.putString("url", webUrl );
        		bundle.putString("title", video.getTitle());
        		bundle.putString("index", ""+childPosition );
        		bundle.putString("hourId", ""+video.getId() );
        		bundle.putString("type", "outurl");
				mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
			}
			else if( "E".equals( video.getC_type() ))
			{
				final String webUrl = video.getStarting_url();
				Bundle bundle = new Bundle();
        		bundle.putString("url", webUrl );
        		bundle.putString("title", video.getTitle());
        		bundle.putString("index", ""+childPosition );
        		bundle.putString("hourId", ""+video.getId() );
        		bundle.putString("type", "courseexam");
				mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
			}
			else
			{
        		ToastUtils.showToast(mActivity, "抱歉，此课时暂不支持移动端播放，请到PC端观看。");
			}
		}
    }
    
	/**
	 * Redraws one visible hour row in place by calling getChildView with the row's current view,
	 * so icon, color and title change without notifyDataSetChanged. Rows outside the visible range
	 * are left alone and pick up the new state when next bound. Example: group 1, child 2 gives 2
	 * + 1 + 1 = 4. If positions 0 to 6 are visible, index is 1 + (2 - 0) + 1 = 4, and
	 * getChildAt(4) counts from the first visible row.
	 */
	private void updataListItemStatus( final int groupPosition, final  int childPosition) {
		if (classStageResAdapter != null && mExpListView != null) {
			int firstVisiblePosition = mExpListView
					.getFirstVisiblePosition();
			int lastVisiblePosition = mExpListView
					.getLastVisiblePosition();
			if ( (childPosition + groupPosition + 1) >= firstVisiblePosition
					&& (childPosition + groupPosition + 1) <= lastVisiblePosition) {
				LogerUtil.d(
						TAG,
						"firstVisiblePosition=" + firstVisiblePosition
								+ "，lastVisiblePosition="
								+ lastVisiblePosition);
				int index = groupPosition + (childPosition - firstVisiblePosition) + 1;
				View view = mExpListView.getChildAt( index );
				TrainVideo mTrainVideo = (TrainVideo)classStageResAdapter.getChild( groupPosition, childPosition );
				classStageResAdapter.getChildView(groupPosition, childPosition, mTrainVideo.isLastChild(), view, mExpListView);
			}
		}
	}
	
	//获取视频播放地址
	private void getVideoPlayUrl( final TrainVideo video,final int groupPosition,final  int childPosition) {
		RequestVo rv = new RequestVo();
		rv.requestUrl = TrainCommenUtils.getUrl( "/appws/user/getPlayLink.action" );
		rv.jsonToBean = new VideoPlayUrlResult();
		rv.context = mActivity;
		rv.putRequestData("object_id",""+video.getCw_id());
		getDataFromServer(rv, new BaseActivity.DataCallback<VideoPlayUrlResult>() {
			@Override
			public boolean processData(VideoPlayUrlResult videoPlayUrl) {
				if( videoPlayUrl.requestState == SysProperty.RequestState.Success )
				{
					String url = videoPlayUrl.getUrl();
					String m3u8url = videoPlayUrl.getM3u8url();
					video.setM3u8url( m3u8url );
					video.setInit_file( url );
				}
				// Called whatever the request state, so the host always receives the hour, with
				// fresh URLs only on success.
				mClassVideoPlay.setVideoInfo( video, groupPosition, childPosition );
				// An hour not yet finished is marked "1" and its row redrawn, which gives a "V"
				// row the half icon. An hour already at "C" keeps its status.
				if( !"C".equalsIgnoreCase( video.getUa_status() )){
					//标记为学习中
					video.setUa_status( "1" );
					updataListItemStatus( groupPosition, childPosition );
				}
				return true;
			}
		}, false, "post", "");
	}
	
	//获取直播播放地址
	private void getLivePlayUrl( final TrainVideo video, final int groupPosition, final int childPosition) {
		RequestVo rv = new RequestVo();
		rv.requestUrl = TrainCommenUtils.getUrl( "/appws/user/getLiveLink.action");
		rv.jsonToBean = new VideoLiveUrlResult();
		rv.context = mActivity;
		rv.putRequestData("init_file","" + video.getInit_file());
		getDataFromServer(rv, new BaseActivity.DataCallback<VideoLiveUrlResult>() {
			@Override
			public boolean processData(VideoLiveUrlResult bean) {
				if( bean.requestState == SysProperty.RequestState.Success )
				{
					String live_url = bean.getLive_url();
					String live_status = bean.getLive_status();
					String msg = bean.getMsg();
					if( !live_status.equals("R") )
					{
						ToastUtils.showToast( mActivity, msg );
						return true;
					}
					else
					{
						video.setM3u8url(live_url);
						video.setInit_file(live_url);
						mClassVideoPlay.setVideoInfo( video, groupPosition, childPosition );
					}
				}else{
					ToastUtils.showToast( mActivity, "未获取到直播地址" );
				}
				if( !"C".equalsIgnoreCase( video.getUa_status() )){
					video.setUa_status( "1" );
					updataListItemStatus( groupPosition, childPosition );
				}
				return true;
			}
		}, false, "post", "");
	}
	
	//播放下一课时
	public void toPlayNext(final int groupPosition, final int oldIndex) 
	{
		if( classStageResAdapter == null || groupPosition >= classStageResAdapter.getGroupCount() )
		{
			return;
		}
		ClassStageRes mClassStageRes = (ClassStageRes) classStageResAdapter.getGroup( groupPosition );
		List<TrainVideo> datas = mClassStageRes.getHoursData();
		if( datas == null )
		{
			return;
		}
		int nextIndex = oldIndex + 1;
		// Returns early above when classStageResAdapter or this group's hour list is not loaded.
		if( nextIndex == datas.size() )
		{
			// Example: with 5 hours and oldIndex 4, nextIndex is 5, which equals the size. An
			// oldIndex past the end makes nextIndex larger than the size, and nothing happens.
			ToastUtils.showToast(mActivity, "没有下一个课时了");
		}
		else if( nextIndex < datas.size() )
		{
			//直接播放当前章节下一节课时
			//分析接下来的课时是否可以观看
			for( int i = nextIndex; i < datas.size(); i++ )
			{
				final TrainVideo trainVideo = datas.get( i );
				// Null entries are skipped with a log line. The first non-null entry ends the
				// method through the return below, whichever branch it took.
				if( trainVideo != null )
				{
					if( "V".equals( trainVideo.getC_type() )
							|| "L".equals( trainVideo.getC_type() )){
						ToastUtils.showToast(mActivity, "自动为您播放下一个课时");
						playVideo( trainVideo, groupPosition, i, false );
						lastTrainVideo = trainVideo;
					}
					else
					{
						String msg = "";
						// Example: a "D" hour whose init_file is "pic_txt" gets the image-and-text
						// message, and any other "D" hour gets the document message.
						if( "D".equals( trainVideo.getC_type() ))
						{
							if("pic_txt".equals( trainVideo.getInit_file() ))
							{
								msg = "下一个课时为图文，是否开始学习？";
							}
							else
							{
								msg = "下一个课时为文档，是否开始学习？";
							}
						}
						else if( "E".equals( trainVideo.getC_type() ))
						{
							msg = "下一个课时为考试，是否开始考试？";
						}
						else if( "O".equals( trainVideo.getC_type() ))
						{
							msg = "下一个课时为链接，是否开始学习？";
						}
						else if( "P".equals( trainVideo.getC_type() ))
						{
				        	if( "H".equals( trainVideo.getH5() ))//是否是H5课件
				        	{
				        		msg = "下一个课时为H5课程包，是否开始学习？";
				        	}
			        		else
			        		{
			        			msg = "下一个课时为课程包，暂不支持移动端播放，请到PC端观看。";
			        		}
						}
						else
						{
							msg = "是否开始学习下一个课时？";
						}
						// i changes as the loop runs, so the dialog listener captures this final
						// copy of the chosen position.
						final int finalNextIndex = i;
						// Confirming calls playVideo. For a non-H5 "P" hour that only shows
						// playVideo's unsupported toast.
						DialogUtils.showMaterialDialog(mActivity, msg, new MaterialDialog.OnClickListener() {
							@Override
							public void onClick(MaterialDialog dialog, View v) {
								playVideo( trainVideo, groupPosition, finalNextIndex, false );
								lastTrainVideo = trainVideo;
								dialog.dismiss();
							}
						});
					}
					return;
				}
				LogerUtil.d( TAG, "nextIndex=" + (i + 1) );
			}
			ToastUtils.showToast(mActivity, "没有下一个课时了");
		}
	}
	
	//重新播放上一视频
	public void toRetryPlay(final TrainVideo lastTrainVideo,
			final int groupPosition, final int oldIndex) {
		LogerUtil.d( TAG, "toRetryPlay" );
		playVideo( lastTrainVideo, groupPosition, oldIndex ,true);
	}
	
}

package cn.ixsaren.learningplusnew.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.fragment.AnswerFragment;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.fragment.CourseIntroFragment;
import cn.ixsaren.learningplusnew.fragment.ExamWorkFragment;
import cn.ixsaren.learningplusnew.fragment.NotesFragment;
import cn.ixsaren.learningplusnew.fragment.SurveyFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.view.MyNewViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Course page: plays the course video and shows the course tabs beneath it.
 */
public class CourseDetailActivity extends BaseActivity implements
		MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
		TextWatcher,
		RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

	@BindView(R.id.add_topic)
	ImageView add_topic;

	private String c_id;
	private TrainControllerPopWindow mController;// 播放器控制类
	private VideoView mVideoView;// vitamio提供的视频view
	/** 可拖动到的最大进度（秒）*/
	public int mCanSeekProgress = 0;
	private TextView tv_begin_study;
	private TextView tv_last_study;

	private CourseHoresListBean.HoursBean lastTrainVideo;/*最近学习视频*/
	private TrainVideo downPlayVideo;
	private CourseDetial mCourseDetial;
	private CourseIntroFragment mCircleIntroFragment;//课程简介
	private CourseChapterFragment courseChapterFragment;//课程章节
	private AnswerFragment mineFragment2;
	private CommentsFragment mineFragment3;

	@BindView(R.id.magic_indicator1)
	MagicIndicator magicIndicator;
	@BindView(R.id.view_pager_)
	MyNewViewPager mViewPager;
	private List<VideoPoint> points;
	private Timer timer;
	private boolean is_download = false;
	private boolean isPointMark = false;
	public String courseId = "";
	private String cId = "";
	public String courseType = "";
	private int save_count = 0;
	private int videoStudyTime = -1;
	// 存放fragment的list
	private List<PagerBean> pagers = new ArrayList<>();

	protected void setProgress() {
		long position = 0;
		long duration = 0;
		long buffer = 0;
		// With no VideoView, position, duration and buffer stay 0 and the controller still
		// receives those zeros.
		if(null != mVideoView){
			position = mVideoView.getCurrentPosition();
			duration = mVideoView.getDuration();
			buffer = mVideoView.getBufferPercentage();
			//保存时是 s，而不是ms
			if(lastTrainVideo != null){
				lastTrainVideo.getCurrent_time();
				// The player reports milliseconds but progress is stored in seconds, e.g. 125400
				// ms is saved as 125.
				if(lastTrainVideo.getCurrent_time() != position/1000){
					lastTrainVideo.setCurrent_time(position/1000);
				}
				// Duration is written once, the first time the player reports a non-zero value;
				// later reads do not overwrite it.
				if(lastTrainVideo.getDuration() == 0 && duration != 0){
					lastTrainVideo.setDuration(duration/1000);//s
				}
			}
			if(is_download && downPlayVideo != null){
				if(downPlayVideo.getCurrent_time() != position / 1000)
				downPlayVideo.setCurrent_time(position /1000);
				if(downPlayVideo.getTotalTime() == 0)
				downPlayVideo.setTotalTime(duration/1000);
			}
		}

		if (mController != null) {
			// mCanSeekProgress only ever grows: it keeps the furthest second reached, so seeking
			// back does not lower how far the user may drag.
			if(mCanSeekProgress < (int)(position / 1000)){
				mCanSeekProgress = (int)(position / 1000);
			}
			mController.setProgress(position / 1000, duration / 1000,
					buffer / 1000);
			// Point marks are laid out only once, on the first progress update that reaches the
			// controller; isPointMark blocks repeats.
			if(!isPointMark){
				mController.initPointMark(points,duration);
				isPointMark = true;
			}
		}
	}

	public void reset(){
		try {
			// Drops pending messages of type 101; any exception is swallowed, so calling this more
			// than once is harmless.
			if(null != mHandler){
				LogerUtil.d("CourseDetailActivity", "reset");
				mHandler.removeMessages(101);
			}
		} catch (Exception e) {
		}
	}
	public void saveStudyTimeReset(){
		try {
			if(null != mHandler){
				// The save counter is zeroed only when a handler exists.
				save_count = 0;
				LogerUtil. d("CourseDetailActivity","saveStudyTimeReset");
				mHandler.removeMessages(104);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only the listed codes are mapped; any other value returns null, and extra is not used.
	 */
	private String getErrorMsg(int what, int extra) {
		String errMsg = null;
		switch (what) {
			case -1010:
				errMsg = "MEDIA_ERROR_UNSUPPORTED";
				break;
			case -1007:
				errMsg = "MEDIA_ERROR_MALFORMED";
				break;
			case -110:
				errMsg = "MEDIA_ERROR_TIMED_OUT";
				break;
			case -5:
				errMsg = "MEDIA_ERROR_IO";
				break;
			case 1:
				errMsg = "MEDIA_ERROR_UNKNOWN";
				break;
			case 200:
				errMsg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
				break;

			default:
				break;
		}
		return errMsg;
	}

	private String getWhatStatus(int what, int extra) {
		String str = "";
		switch (what) {
			case 700: {
				str = " 视频过于复杂，无法解码：不能快速解码帧";
				break;
			}
			case 701: {
				str = "暂停播放等待缓冲更多数据";
				break;
			}
			case 702: {
				str = "在缓冲完后继续播放";
				break;
			}
			case 801:{
				str = "媒体不支持Seek，例如直播流";
				break;
			}
			// For this code, extra holds the speed in KB/s; unlisted codes fall back to showing
			// the raw number.
			case 901:{
				str = "速度（" + extra + "KB/s）";
				break;
			}
			case 1001: {
				str = "MEDIA_INFO_UNKNOW_TYPE";
				break;
			}
			case 1002:{
				str = "MEDIA_INFO_GET_CODEC_INFO_ERROR";
				break;
			}
			default: {
				str = "其它 what=" + what;
			}
		}
		return str;
	}

	public void startTimer() {
		videoStudyTime = 0;
		timer = new Timer();
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				videoStudyTime += 1;
				LogerUtil. d("CourseDetailActivity", "videoStudyTime=" + videoStudyTime);
			}

		};
		// schedule(task, delay) runs the task once, one second after this call; videoStudyTime
		// starts again from 0 on each call.
		timer.schedule(tt, 1 * 1000);
	}

	public void stopTimer() {
		if (timer != null)
			timer.purge();
	}

	private void setLastVideoInfo() {
		// mCourseDetial must be set; a missing last video means the course has not been started.
		TrainVideo lastVideo = mCourseDetial.getLastVideo();
		if (lastVideo == null) {
			tv_last_study.setText("您还没有学习该课程");
			tv_begin_study.setText("开始学习");
		} else {
			tv_last_study.setText("上次学到：" + lastVideo.getTitle());
			tv_begin_study.setText("进入学习");
		}
	}

	@TargetApi(16)
	public void setRlBackgroud(){
	}

	private int mVideoLayout = 0;

	/*根据选择的view状态，改变视频的显示layout，比率，等大小关系*/
	public void changeLayout(View view){
		// Clicks cycle 1, 2, 3, 1. Layout 0 is only the starting state and is not returned to
		// after the first click.
		mVideoLayout++;
		if(mVideoLayout == 4){
			mVideoLayout = 1;
		}
		switch (mVideoLayout) {
			case 0:
				mVideoLayout = 0;
				view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_100);
				break;
			case 1:
				mVideoLayout = 1;
				view.setBackgroundResource(R.drawable.mediacontroller_screen_fit);
				break;
			case 2:
				mVideoLayout = 2;
				view.setBackgroundResource(R.drawable.mediacontroller_screen_size);
				break;
			case 3:
				mVideoLayout = 3;
				view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);
				break;
			default:
				break;
		}
		// 1.78f is the aspect ratio passed to the player, about 16:9.
		mVideoView.setVideoLayout(mVideoLayout, 1.78f);

	}

	public void updataCanLookStatus(boolean isFree,boolean needPay,boolean isSignUps) {
	}

	private String getType_id(String course_type) {
		String type_id = "";
		if("CLASS".equals(course_type)){
			// CLASS courses are keyed by the c_id string, all others by the numeric id, e.g. id 42
			// gives "TRAIN_42". mCourseDetial must already be loaded.
			String c_id = mCourseDetial.getC_id();
			type_id = "CLASS_"+c_id;
		}else{
			int object_id = mCourseDetial.getId();
			type_id ="TRAIN_"+object_id;
		}
		return type_id;
	}

	/**
	 *  数据初始化页面数据
	 */
	private void initTabDate() {
		// Cleared first so a repeated call does not append a second set of tabs. Tab order fixes
		// the page indices: 0 介绍, 1 章节, 2 问答, 3 评价, 4 问卷, 5 笔记资料, 6 考试作业.
		pagers.clear();

		PagerBean pagerBean = new PagerBean();
		mCircleIntroFragment = new CourseIntroFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putString("groupId", courseId);
		mCircleIntroFragment.setArguments(bundle4);
		pagerBean.setFragment(mCircleIntroFragment);
		pagerBean.setTitleStr("介绍");
		pagers.add(pagerBean);

		PagerBean pagerBean3 = new PagerBean();
		courseChapterFragment = new CourseChapterFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("groupId", courseId);
		bundle3.putString("cId", cId);
		// The chapter tab gets the same VideoView the activity plays into, so mVideoView must be
		// assigned before this runs.
		courseChapterFragment.setVideoView(mVideoView);
		courseChapterFragment.setArguments(bundle3);
		pagerBean3.setFragment(courseChapterFragment);
		pagerBean3.setTitleStr("章节");
		pagers.add(pagerBean3);

		PagerBean pagerBean1 = new PagerBean();
		mineFragment2 = new AnswerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("groupId", courseId);
		bundle.putString("cId", cId);
		mineFragment2.setArguments(bundle);
		pagerBean1.setFragment(mineFragment2);
		pagerBean1.setTitleStr("问答");
		pagers.add(pagerBean1);
		PagerBean pagerBean2 = new PagerBean();
		mineFragment3 = new CommentsFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("groupId", courseId);
		mineFragment3.setArguments(bundle2);
		pagerBean2.setFragment(mineFragment3);
		pagerBean2.setTitleStr("评价");
		pagers.add(pagerBean2);


		PagerBean surveyBean = new PagerBean();//问卷
		SurveyFragment mSurveyFragment = new SurveyFragment();
		Bundle surveyBundle = new Bundle();
		surveyBundle.putString("groupId", courseId);
		mSurveyFragment.setArguments(surveyBundle);
		surveyBean.setFragment(mSurveyFragment);
		surveyBean.setTitleStr("问卷");
		pagers.add(surveyBean);

		PagerBean notesBean = new PagerBean();//笔记
		NotesFragment mNotesFragment = new NotesFragment();
		Bundle notesBundle = new Bundle();
		// These two tabs read the ids under the keys ct_id and c_id rather than groupId and cId.
		notesBundle.putString("ct_id", courseId);
		notesBundle.putString("c_id", cId);
		mNotesFragment.setArguments(notesBundle);
		notesBean.setFragment(mNotesFragment);
		notesBean.setTitleStr("笔记资料");
		pagers.add(notesBean);
		PagerBean examBean = new PagerBean();//考试作业
		ExamWorkFragment mExamWorkFragment = new ExamWorkFragment();
		Bundle examBundle = new Bundle();
		examBundle.putString("ct_id", courseId);
		examBundle.putString("c_id", cId);
		mExamWorkFragment.setArguments(examBundle);
		examBean.setFragment(mExamWorkFragment);
		examBean.setTitleStr("考试作业");
		pagers.add(examBean);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}
	private int viewPagerPos = 0;
	/*  初始化 viewPager 及其指示器    */
	private void initSelectViewPager() {
		initTabDate();

		// Each title is at least a fifth of the screen width, e.g. 1080 px gives 216 px; with
		// adjust mode off, the seven tabs scroll sideways.
		final int textWidth = (int) (MyApplication.ScreenWidth / 5.0f);
		LogerUtil.d("CourseDetailActivity", "textWidth=" + textWidth);
		// The limit equals the tab count, so every fragment stays alive when the user switches
		// tabs.
		mViewPager.setOffscreenPageLimit(pagers.size());
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pagers.size();
			}
			@Override
			public Fragment getItem(int arg0) {
				return pagers.get(arg0).getFragment();
			}
		});

		magicIndicator.setBackgroundColor(Color.WHITE);
		CommonNavigator commonNavigator = new CommonNavigator(mActivity);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				return pagers == null? 0:pagers.size();
			}
			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setText(pagers.get(index).getTitleStr());
				simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_3b3b3b));
				simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
				LogerUtil.d("CourseDetailActivity", "index=" + index);
				simplePagerTitleView.setMinWidth(textWidth);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mViewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
				linePagerIndicator.setMode(1);
				linePagerIndicator.setColors(getResources().getColor(R.color.theme_color));
				return linePagerIndicator;
			}
		});
		commonNavigator.setAdjustMode(false);
		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, mViewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				viewPagerPos = position;
				// The add button shows only on index 2 (问答) and index 3 (评价); this depends on the
				// order in which initTabDate adds the tabs.
				if(position == 3|| position == 2){
					add_topic.setVisibility(View.VISIBLE);
				}else{
					add_topic.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		if("TYPE_R".equals(courseType)){
			getViewPager().setCurrentItem(1);
		}
		// The page opens on the chapter tab (index 1) whatever the course type.
		getViewPager().setCurrentItem(1);
	}


}

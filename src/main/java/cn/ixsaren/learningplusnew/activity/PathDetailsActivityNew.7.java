package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import cn.ixsaren.learningplusnew.adapter.PathChapterCourseAdapter;
import cn.ixsaren.learningplusnew.adapter.PathChapterHourAdapterNew;
import cn.ixsaren.learningplusnew.adapter.PathCurriculumAdapterNew;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState,
                                                              MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
                                                              MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
                                                              MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher,
                                                              RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    private VideoView mVideoView;
    private List<VideoPoint> points;
    private String lhId;
    private String title;
    private boolean is_download = false;        //是否是下载的播放
    private View mScreenMask;
    private TrainVideo downPlayVideo;
    private boolean isPlayCompleted;                //视频是否播放完成
    private PathClassBean.ResBean.HourViewsBean lastTrainVideo;
    private PathClassBean.ResBean.HourViewsBean mHoursBean;
    private PathCurriculumFragment mPathCurriculumFragment;
    private TrainControllerPopWindow mController;//控制面板
    private boolean isError = false;//是否加载失败

    private boolean isContinuePlay = false;//是否是可以继续播放的状态
    private boolean isPointMark = false;//是否进行知识点标记操作
    private int cwId,cId;//课程id 课程编号
    private String last_time_point;                //上次播放的时间点
    private int time;                               //视频存在的时间点
    private EditText et_discuss;                    //评论，发送评论
    /**
     * This is the furthest second of playback reached in this lesson.
     */
    public int mCanSeekProgress = 0;                //当前最大播放到的进度  色带

    /**
     * 统计学习时长  start_time本次学习的开始的时间点 current_time本学习的开始时候时候的观看进度点 pauseTime播放过程中多余的
     */
    private boolean isfirstPlay = true;//是否是第一次进入该界面加载视频
    /**
     * -1 means no network state has been recorded yet.
     */
    private int oldState = -1;//最初始的网络状态（WiFi 移动数据）
    /**
     * These are the buffering seconds subtracted from the session time, reset after each save
     * attempt.
     */
    private int pauseTime = 0;//播放缓冲耗的时间  此时间不计算时长中
    private long start_time,current_time,study_time;//开始播放时候的进度点  学习进度开始于结束的事件点   学习时长=结束-开始-缓冲
    /**
     * This is the last non-zero playback position, in milliseconds.
     */
    private long cp = 0;//当前视频播放到的时间点位置


    /**
     * @detail 保存初始状态、保存最后一次进度、保存本次观看的视频id、保存本次学习时长
     */
    protected void saveVideoStudyTime(PathClassBean.ResBean.HourViewsBean lastTrainVideo,String TAG,int lastJdIndex,int lastCourseIndex,int lastHourIndex) {
        long videoTotal = getVideoTotalTime(lastTrainVideo);//视频时长
        LogerUtil.d("TAG_SAVE","---------------------------- saveVideoStudyTime start----------------------------");
        LogerUtil.d("TAG_SAVE"," 视频总时长 videoTotal="+videoTotal);
        if (lastTrainVideo!=null){
            LogerUtil.d("TAG_SAVE",TAG+",当前播放进度Current_time="+lastTrainVideo.getCurrent_time());
        }
        long currentPosition =0 ;//当前播放的时间点
        if (mVideoView!=null){
            currentPosition =mVideoView.getCurrentPosition() / 1000;
            // The player reports 0 before playback has started. In that case the stored progress
            // is used instead, so that 0 is not sent.
            if (currentPosition==0 && lastTrainVideo!=null){
                currentPosition =lastTrainVideo.getCurrent_time() ;
                LogerUtil.d("TAG_SAVE",TAG+",lastTrainVideo  当前播放进度currentPosition="+currentPosition);
            }
        }
        LogerUtil.d("TAG_SAVE",TAG+",当前播放进度currentPosition="+currentPosition) ;//当前视频播放的时间点
        //1 更新学习的时长等
        updataStudyTime();

        //2 判断视频播放的进度 上次学习到的进度和本次播放的时间差
        //定义这次播放的的状态
        String status ="";
        //2 更新列表数据
        isSliding(true);
        if (lastTrainVideo == null) {
            LogerUtil.d("TAG_SAVE","lastTrainVideo==null");
        }else {
            // A position of 0 or 1 second is not written back, so the stored current and last time
            // stay as they were.
            if (currentPosition != 0&& currentPosition!=1) {
                lastTrainVideo.setCurrent_time(currentPosition);
                lastTrainVideo.setLast_time(currentPosition);
            }
            current_time = lastTrainVideo.getCurrent_time();//本次学习进度
            status = lastTrainVideo.getUa_status();//学习状态
            title = lastTrainVideo.getTitle();//标题
        }
        LogerUtil.d("TAG_SAVE",TAG+" name="+title+"，准备传送的本次学习进度 current_time="+current_time +",初始状态 ,ua_status="+status);

        // The accumulated study time is turned into whole seconds here, rounding up only when the
        // remainder is above 800. For example 12850 becomes 13 and 12700 becomes 12. The buffering
        // seconds in pauseTime are then subtracted, and the result is clamped at 0.
        if (study_time % 1000 > 800){
            study_time = study_time / 1000+1;//本次的学习时长
        }else {
            study_time = study_time / 1000;
        }
        study_time = study_time - pauseTime;//减去缓冲掉的时间
        if (study_time<0){
            study_time=0;
        }
        LogerUtil.d("TAG_SAVE",TAG+" name="+title+"，准备传送的本次学习时长 study_time="+study_time +",缓冲耗掉的时间 pauseTime="+pauseTime);
        LogerUtil.d("TAG_PROGRESS",TAG+" name="+title+"，准备传送的本次学习时长 study_time="+study_time +",缓冲耗掉的时间pauseTime="+pauseTime);
        // The buffering time is cleared after it has been used, so the next session does not
        // subtract it again.
        pauseTime = 0;//恢复状态

        // When playback has completed, progress is forced to the full duration and the state to C,
        // whatever time has been accumulated.
        if(isPlayCompleted){
            if (mHoursBean != null){
            }
            current_time = videoTotal;//完成状态下，本次学习进度等于视频时长
            status = "C";//完成状态
            LogerUtil.d("TAG_SAVE","视频播放完成数据更新 current_time="+current_time +",status="+status);
        }else {
            //1 当前的播放状态，不能因为本次的状态，覆盖原来的完成状态
            LogerUtil.d("TAG_SAVE",TAG+",初始状态 status="+status);
            //初始状态为空的时候，特殊处理为学习中进行存储
            if (StringUtils.isEmpty(status)){
                status = "I";
            }
            LogerUtil.d("TAG_SAVE",TAG+",初始状态 status为空 更新status="+status);
            //当前的状态不是完成状态，那么才会看是否是完成的

            if (!"C".equals(status)&& lastTrainVideo !=null) {
                LogerUtil.d("TAG_SAVE",TAG+",状态没有完成的情况下 ，做差距时长在10S内处理 status="+status);

                long ua_time = lastTrainVideo.getUa_time();//本次学习前的总学习时长
                long local_study_time =ua_time+study_time;//本地计算的总学习时长

                LogerUtil.d("TAG_SAVE","本次学习前的总学习时长 ua_time="+ua_time + ",本次学习时长 study_time="+study_time+",本地计算的总学习时长 local_study_time="+local_study_time + ",视频时长 videoTotal="+videoTotal);
                //比较视频时长和当前进度的差距（课时大于10秒时在10秒之内，否则在5秒之内）
                LogerUtil.d("TAG_SAVE","课时时长videoTotal="+videoTotal+",本次播放进度 current_time="+current_time);
                long time = videoTotal - current_time;
                LogerUtil.d("TAG_SAVE","课时时长减去当前播放进度 差距time="+time);
                //课时大于10S
                if (videoTotal>10){
                    LogerUtil.d("TAG_SAVE","课时时长时长大于10S");
                    if (videoTotal != 0 && time <= 10 && time > 0) {
                        //累计学习时长大于等于视频总时长  才完成
                        if ( local_study_time>= videoTotal){
                            //本次学习的时长累计加上时长大于了视频总时长
                            status="C";
                            LogerUtil.d("TAG_SAVE","总学习时长大于课时时长 status="+status);
                        }else{
                            //累计学习时长不够
                            LogerUtil.d("TAG_SAVE", "总学习时长不够， status="+status);
                        }
                    } else {
                        //时间差距不在10秒之内
                        LogerUtil.d("TAG_SAVE","没有接近播放进度10秒之内，差距时间time="+time+",videoTotal="+videoTotal);
                    }
                }else{//课时不大于10秒
                    LogerUtil.d("TAG_SAVE","课时时长时小于10S");
                    if (videoTotal != 0 && time <= 5 && time > 0) {
                        //累计学习时长大于等于视频总时长  才完成
                        if ( local_study_time>= videoTotal){
                            //本次学习的时长累计加上时长大于了视频总时长
                            status="C";
                            LogerUtil.d("TAG_SAVE","总学习时长大于课时时长 status="+status);
                        }else{
                            //累计学习时长不够
                            LogerUtil.d("TAG_SAVE", "总学习时长不够， status="+status);
                        }
                    }else {
                        //时间差距不在5秒之内
                        LogerUtil.d("TAG_SAVE","没有接近播放进度5秒之内，time="+time+",videoTotal="+videoTotal);
                    }
                }
            }
            LogerUtil.d("TAG_SAVE", "数据更新后的 status="+status);

            if (lastTrainVideo !=null){
                if (!"C".equals((lastTrainVideo.getUa_status()))){
                    LogerUtil.d("TAG_SAVE","原来课时不是完成状态的更新 status="+status);
                }else {
                    LogerUtil.d("TAG_SAVE","原来课时是完成状态");
                }
            }
        }

        //有网络的情况下才保存，否则清理本次的学习时长
        boolean networkConnected = TrainNetUtils.isNetworkConnected(this);
        //判断是否是有网络的情况下
        if (networkConnected ) {
            LogerUtil.d("TAG_SAVE","有网络的情况下保存学习记录");
            // A start_time of 0 means playback never started. Nothing is saved in that case, and
            // the accumulated study_time is left as it is.
            if (start_time !=0 ){
                saveVideoInfo(lhId,current_time,status,lastTrainVideo,study_time+"",lastJdIndex,lastCourseIndex,lastHourIndex);
                initSaveStudyStartTime();
                LogerUtil.d("TAG_SAVE","---------------------------- saveVideoStudyTime end----------------------------");
            }else {
                //start_time=0，视频没有开始或者出错了
                LogerUtil.d("TAG_SAVE","start_time=0,视频没有开始或者出错了 isError="+isError);
            }
        } else {
            LogerUtil.d("TAG_SAVE","没有网络的情况");
            //清理本次的学习时长
            study_time = 0;
            start_time = 0;
        }
    }

    /**
     * 把本次的播放进度和学习状态更新到列表对应课时的数据中
     * 列表中已是完成状态（C）的课时，状态不再变更
     */
    private void uploadLocalLastTime(PathClassBean.ResBean.HourViewsBean hoursBean, String ua_status,int jdIndex,int courseIndex,int hourIndex,long videoTotal,long lastTime) {
        if (mPathCurriculumFragment !=null){
            //开始更新比较
            LogerUtil.d("TAG_SAVE","-----------------------uploadLocalLastTime 开始更新状态-----------------------");
            LogerUtil.d("TAG_SAVE","ua_status="+ua_status+",hoursBean ua_status="+hoursBean.getUa_status());
            LogerUtil.d("TAG_SAVE","jdIndex="+jdIndex+",courseIndex="+courseIndex+",hourIndex="+hourIndex);
            LogerUtil.d("TAG_SAVE", "videoTotal=" + videoTotal + ",lastTime=" + lastTime);
            if ("V".equals(hoursBean.getC_type())){
                PathCurriculumAdapterNew pathCurriculumAdapterNew = mPathCurriculumFragment.getmPathCurriculumAdapterNew();
                //约定的意义不能改变，如果本身是空的，改为I
                if (StringUtils.isEmpty(ua_status)){
                    ua_status = "I";
                }
                if (pathCurriculumAdapterNew != null) {
                    //按阶段、课程、课时的位置找到对应的数据
                    SparseArray<ListBaseAdapter> childAdapters = pathCurriculumAdapterNew.getChildAdapters();
                    if (childAdapters == null) {
                        return;
                    }
                    PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(jdIndex);
                    if (mPathChapterCourseAdapter != null) {
                        SparseArray<ListBaseAdapter> currentChildAdapters = mPathChapterCourseAdapter.getChildAdapters();
                        if (currentChildAdapters==null){
                            return;
                        }
                        PathChapterHourAdapterNew mPathChapterHourAdapterNew = (PathChapterHourAdapterNew) currentChildAdapters.get(courseIndex);
                        if (mPathChapterHourAdapterNew != null) {
                            List<PathClassBean.ResBean.HourViewsBean> dataList = mPathChapterHourAdapterNew.getDataList();
                            if (dataList == null || dataList.size() == 0) {
                                return;
                            }
                            PathClassBean.ResBean.HourViewsBean hourViewsBean = dataList.get(hourIndex);
                            if (hourViewsBean != null) {
                                // A last time equal to the full duration is stored as 1 instead. A
                                // duration of 0 never takes this branch.
                                if (lastTime ==videoTotal &&videoTotal !=0) {
                                    hourViewsBean.setLast_time(1);
                                }else {
                                    hourViewsBean.setLast_time(lastTime);
                                }
                                LogerUtil.d("TAG_SAVE","ua_status="+ua_status+",bean ua_status="+hourViewsBean.getUa_status());
                                //刷新页面
                                if (!ua_status.equals(hourViewsBean.getUa_status())&&!"C".equals(hourViewsBean.getUa_status())){
                                    hoursBean.setUa_status(ua_status);
                                    hourViewsBean.setUa_status(ua_status);
                                    mPathChapterHourAdapterNew.notifyItemChanged(hourIndex);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**

     * 获取视频的总时长,需要非空判断

     */
    private long getVideoTotalTime(PathClassBean.ResBean.HourViewsBean lastTrainVideo) {
        long videoTotal = 0;
        if (lastTrainVideo == null) {
            //视频总时长为0
        } else {
            // The duration is in seconds. When it is 0, it is computed from minute and second and
            // cached on the bean; for example 3 and 25 give 205. If both are 0 the result stays 0
            // and is recomputed on the next call. A null bean gives 0.
            videoTotal = lastTrainVideo.getDuration();
            if (videoTotal == 0) {
                int minute = lastTrainVideo.getMinute();
                int second = lastTrainVideo.getSecond();
                LogerUtil.d("TAG_SAVE", "minute=" + minute + ",second=" + second);
                videoTotal = minute * 60 + second;
                lastTrainVideo.setDuration(videoTotal);
            }
        }
        return videoTotal;
    }

    /**
    * 显示输入框
    */
    protected void showSortInput() {
        // The text is cleared and the field is made focusable before requestFocus, because a view
        // that cannot take focus ignores the request.
        et_discuss.setText("");
        et_discuss.setFocusable (true);
        et_discuss.setFocusableInTouchMode(true);
        et_discuss.requestFocus();
        KeyboardUtils.showKeyBoard(this);
    }

    /**
     * 播放视频 用 0:00:00 格式来表示时间 (将秒数转换成时间格式)
     */
    private String formatTime(int seconds) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Hours do not wrap around. For example 3725 gives "1:02:05" and 90000 gives "25:00:00".
        int second = seconds % 60;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d", hours, minutes, second).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read without a null check for every handled result code, so the caller must
        // always return extras for these codes.
        if (resultCode == 1) {
            //笔记的回调
            Bundle bundle = data.getExtras();
            String evaluation = bundle.getString("notes");
            boolean checked = bundle.getBoolean("checked");
        } else if (resultCode == 2) { //讨论的回调
            Bundle bundle = data.getExtras();
            String discuss = bundle.getString("discuss");
        } else if (resultCode == 3) {
            Bundle bundle = data.getExtras();
            String evaluation = bundle.getString("evaluation");
            float rating = bundle.getFloat("rating");
        } else if (resultCode == 4) {
            Bundle bundle = data.getExtras();
            String p_status = bundle.getString("p_status");
            String p_score = bundle.getString("p_score");
            String p_exam_time = bundle.getString("p_exam_time");
            String hourId = bundle.getString("hourId");
            String examtitle = bundle.getString("examtitle");
            String mpostion = bundle.getString("index");

        } else if (resultCode == 5){
            //路径中的文档回调
            Bundle bundle = data.getExtras();
            String cwId = bundle.getString("cwId");
            String cId = bundle.getString("cId");
            String lhId = bundle.getString("lhId");
            long startDate = bundle.getLong("startDate");
            String jdIndex = bundle.getString("jdIndex");
            String courseIndex = bundle.getString("courseIndex");
            String hourIndex = bundle.getString("hourIndex");
            mPathCurriculumFragment.saveDocStatus(cwId, cId,lhId,startDate,jdIndex,courseIndex,hourIndex);
        } else if (resultCode == 6) {//从视频监听界面进行返回进行的回调
            //继续播放
            LogerUtil.d("TrainCourseDetailActivity", "继续播放");
            // Result 6 stores the chosen time point, marks playback as able to continue, and
            // resumes the video.
            Bundle bundle = data.getExtras();
            String point_id = bundle.getString("point_id");
            String time_point = bundle.getString("time_point");
            last_time_point = time_point; //点击的时间点
            isContinuePlay = true;

            if (mVideoView != null) {
                mVideoView.start();
            }

        } else if (resultCode == 7) {//任务返回
            LogerUtil.d("TaskDetailActivity", "任务详情回调");
            // Task results are passed on only when the curriculum fragment exists.
            if (mPathCurriculumFragment !=null){
                Bundle bundle = data.getExtras();
                int jdIndex = bundle.getInt("jdIndex");
                int taskIndex = bundle.getInt("taskIndex");
                String study_status = bundle.getString("status");
                LogerUtil.d("TaskDetailActivity", "study_status=" + study_status+",jdIndex="+jdIndex+",taskIndex="+taskIndex);
                mPathCurriculumFragment.updataTaskData(jdIndex,taskIndex,study_status);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 网络状态的监听
     * @param netState
     */
    @Override
    public void setNetState(int netState) {
        //已经进入课程之后的网络变化
        if (!isfirstPlay&&oldState!=netState){
            boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
            // In this method 1 stands for WiFi and 2 for mobile data.
            boolean mobile_conn= netState== 2;
            boolean wifi_conn = netState== 1;
            boolean mobile_Open = TrainNetUtils.isMobileOpen(this, null);
            if (!wifi_conn&&mobile_Open){//不是WIFI且移动数据已打开
                if (mobile_conn){//如果切换到了手机移动数据
                    //允许移动数据播放的情况下，提示切换网络
                    if (mobile_flag){
                        ToastUtils.showToast(this,"WIFI网络中断，正在切换至移动网络，请稍后");
                    }
                }
            }
            oldState = netState;
        }
    }


    private void showVideoLoading(boolean suspend, String from) {
        if (suspend) {
            mScreenMask.setVisibility(View.VISIBLE);

        } else {
            mScreenMask.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 视频进度的获取动作
     */
    protected void setProgress() {
        long position = 0, duration = 0, percentage = 0;
        if (mVideoView != null) {
            // cp keeps the last non-zero position in milliseconds, so a momentary 0 from the
            // player does not erase it.
            if (mVideoView.getCurrentPosition()!=0){
                cp = mVideoView.getCurrentPosition();
            }
            position = mVideoView.getCurrentPosition();
            duration = mVideoView.getDuration();
            percentage = mVideoView.getBufferPercentage();
            if (lastTrainVideo != null) {
                //更新当前进度和总时长
                if (lastTrainVideo.getCurrent_time() != position / 1000) {
                    lastTrainVideo.setCurrent_time(position / 1000);//记录当前进度
                }
                // The total time is set only once, when it is still unknown and the player reports
                // a non-zero duration.
                if (lastTrainVideo.getDuration() ==0&& duration!=0) {
                    lastTrainVideo.setDuration(duration / 1000);//记录总时长
                }
            }
            //下载的视频
            if (is_download && downPlayVideo != null) {
                //更新当前进度和总时长
                if (downPlayVideo.getCurrent_time() != position / 1000) {
                    downPlayVideo.setCurrent_time(position / 1000);
                }
                if (downPlayVideo.getTotalTime() == 0) {
                    downPlayVideo.setTotalTime(duration / 1000);
                }
            }
        }

        if (mController != null && mController.isShowing()) {
            //这里设置进度
            if (mCanSeekProgress < (int) (position / 1000)){
                mCanSeekProgress = (int) (position / 1000);
            }
            mController.setProgress(position / 1000, duration / 1000, percentage / 1000);

            //设置知识点
            if (!isPointMark) {
                mController.initPointMark(points, duration);
                isPointMark = true;
            }
        }
    }
    public void reset() {
        try {
            // This removes pending message 101 from the handler; any exception is swallowed.
            if (mHandler != null) {
                LogerUtil.d("TrainCourseDetailActivity", "reset");
                mHandler.removeMessages(101);
            }
        } catch (Exception e) {

        }
    }

}

package cn.ixsaren.learningplusnew.activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseChapterAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseChapterHourAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.emoji.EmojiUtil;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class CourseDetailActivity extends BaseActivity  implements  MyControllerWindow.ControllerVisibleListener,NetReceiver.CheckNetWorkState,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        TextWatcher,RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {



	/** 视频播放控件 */
	private VideoView mVideoView;


	/** 课程ID */
	private String c_id;

	/** 重新播放区域 */
	private RelativeLayout mPlayBack;


    /** 播放控制器 */
    private TrainControllerPopWindow mController;

    /**
     * 课程节
     */
    private CourseChapterFragment courseChapterFragment;


    private Drawable pDrawable;

	private String title;
	/**
	 * 离线下载的cwid
	 */
	private int down_cwId;

	/**
	 * 离线下载的课程id
	 */
	private String down_objectId;

	/**
	 * 离线下载的课程节id
	 */
	private String down_hourId;

	/**
	 * 离线下载的本地视频名称
	 */
	private String down_videoName;



	private String typeId;

	private boolean canShow;

	/** 上次观看位置 */
	private long d_lastTime;

    private boolean is_download = false;

	/**
	 * 下载播放 CourseHourStatusDao
	 */
	private CourseHourStatusDao courseHourStatusDao;


	private TrainVideo downPlayVideo;


	private long d_time;

	@BindView(R.id.rl_last_study_bg)
	ImageView rl_last_study_bg;

	@BindView(R.id.tv_user_name_id)
	TextView userNameView;

	private EditText et_discuss;


	//播放类型 是否是本地播放
	private boolean isPlayLocal = false;

	private RelativeLayout rl_train_player;

	private OfflineStudyStatusDao offlineStudyStatusDao;


	private CourseHoresListBean.HoursBean lastTrainVideo;

	private boolean isPlayCompleted;

	private int lastParent ;

	private int lastChild ;



    private int errorCount = 0;


    private String userId;


    @Override
    public void onCompletion(MediaPlayer mp) {


        LogerUtil.d("TAG_THREAD", "onCompletion thread name=" + Thread.currentThread().toString());
		// MediaPlayer callbacks are not assumed to arrive on the main thread. Every view change
		// below must run through runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
                LogerUtil.d("TAG_THREAD", "onCompletion run() thread name=" + Thread.currentThread().toString());

				LogerUtil.d("CourseDetailActivity", "视频播放完成");

				LogerUtil.d("TranslateAnimation", "视频播放完成");

                showVideoLoading(false,"onCompletion");
				LogerUtil.d("TAG_BUFFER", "视频播放完成  时隐藏");

				canShow = false;

				userNameView.clearAnimation();

				if (mHandler != null) {
					mHandler.sendEmptyMessage(102);
				}

				// After completion the replay area takes the place of the video surface.
				mPlayBack.setVisibility(View.VISIBLE);
				mVideoView.setVisibility(View.INVISIBLE);
				//播放完成更新
				if(mController != null && mController.isShowing()) {
					mController.updatefinshTime();
					mController.updatePlaypauseState(false);
				}
                if(is_download){
                    // 离线下载播放：标记课时完成并重新加密本地视频
                    courseHourStatusDao.upDataCourseHourStatus(down_hourId, typeId, Integer.parseInt(down_objectId),
                            0L, "C", userId, down_cwId);
                    if(downPlayVideo != null){
                        downPlayVideo.setUa_status("C");
                        // Setting last_time to the total time records the offline hour as watched
                        // to the end.
                        downPlayVideo.setLast_time(downPlayVideo.getTotalTime());
                        downPlayVideo.setD_time(initDownPlayStudyTime());
                    }
                    offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
                    encryVideo(down_hourId, MD5Util.str2Md5(down_videoName), "is_download onCompletion");
                    if(downPlayVideo != null){
                    	long current_time = downPlayVideo.getCurrent_time();
                    	long duration = downPlayVideo.getTotalTime();
                        if(duration != 0) {
                            // A completion more than 3 units of getTotalTime() short of the end
                            // counts as a premature stop, not a finish. For example, with a
                            // duration of 600, a position of 598 leaves 2 and finishes the
                            // activity, while 500 leaves 100 and resumes from 500.
                            if (duration - current_time <= 3) {

                                myFinish(true);

                            }else{
                                d_lastTime = current_time;
                                retryPlay();
                            }
                        }else{
                            d_lastTime = current_time;
                            retryPlay();
                        }

                    }

                }else{
                    //上次播放的更新
                    if(lastTrainVideo != null){
                        // The isEncry flag keeps a locally played file from being encrypted a
                        // second time on a later completion.
                        if(isPlayLocal && !lastTrainVideo.isEncry()){
                            encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()),"isPlayLocal onCompletion");
                            lastTrainVideo.setIsEncry(true);
                        }

						lastTrainVideo.setUa_status("C");
						if (mHandler != null) {
							LogerUtil.d("TAG_SAVE", "视频播放完成 取消2分钟自动保存");

							// The two-minute autosave is cancelled before the completion save
							// below, so a later timed save cannot write over the "C" status.
							mHandler.sendEmptyMessage(105);
						}
						isPlayCompleted = true;

						saveVideoStudyTime(lastTrainVideo, "视频播放完成保存",lastParent,lastChild);

						long current_time = lastTrainVideo.getCurrent_time();
						long duration = getVideoTotalTime(lastTrainVideo);
						LogerUtil.d("TAG_COM", "onCompletion current_time=" + current_time + ",duration=" + duration);
						if(duration != 0) {

							long d_time = duration - current_time;
							LogerUtil.d("TAG_COM", "onCompletion d_time=" + d_time);
							// The same 3-unit tolerance applies here. Within it the next hour at
							// lastParent/lastChild starts; otherwise last_time is set to where
							// playback stopped and the hour is replayed from there.
							if (d_time <= 3) {
								courseChapterFragment.toPlayNext(lastParent,lastChild);
							} else {
								lastTrainVideo.setLast_time(current_time);
								retryPlay();
								LogerUtil.d("TAG_COM", "onCompletion retryPlay");
							}
						}else{
							lastTrainVideo.setLast_time(current_time);
							retryPlay();
							LogerUtil.d("TAG_COM", "onCompletion retryPlay duration=0");
						}
                    }




                }

			}
		});


	}

	/**
	 * Writes status and last_time into the chapter list. lastChild == -1 means the hour is a
	 * top-level item at index lastParent. Otherwise it is item lastChild of the child adapter at
	 * lastParent. Both indexes must be in range. Nothing happens while courseChapterFragment is
	 * null.
	 */
	private void uploadLocalLastTime(long last_time,String status,long videoTotal,int lastParent,int lastChild,CourseHoresListBean.HoursBean lastTrainVideo){
		LogerUtil.d("TAG_LAST_TIME", "lastParent=" + lastParent + ",lastChild=" + lastChild);
		if(courseChapterFragment != null){
			// An empty or null status is treated as "I".
			if(StringUtils.isEmpty(status)){
				status = "I";
			}
			LogerUtil.d("TAG_LAST_TIME", "本次学习状态 status=" + status + ",last_time=" + last_time);

			CourseChapterAdapter mCourseChapterAdapter = courseChapterFragment.getCourseChapterAdapter();

			if(lastChild != -1){
				CourseChapterHourAdapter mCourseChapterHourAdapter = mCourseChapterAdapter.getChildAdapters().get(lastParent);


				CourseHoresListBean.HoursBean childHoursBean = mCourseChapterHourAdapter.getDataList().get(lastChild);



                String old_status = childHoursBean.getUa_status();

				LogerUtil.d("TAG_LAST_TIME", "次级原来学习状态  name=" + childHoursBean.getTitle() + ",old_status=" + old_status);
				// A status is only replaced when it differs and the old one is not "C", so a
				// completed hour is never downgraded. last_time below is written either way.
				if (!status.equals(old_status)&& !"C".equals(old_status)){

					lastTrainVideo.setUa_status(status);
					mCourseChapterHourAdapter.getDataList().get(lastChild).setUa_status(status);
					LogerUtil.d("TAG_LAST_TIME", "保存次级学习状态 name=" + childHoursBean.getTitle() + ",status=" + childHoursBean.getUa_status());

					mCourseChapterHourAdapter.notifyItemChanged(lastChild);
				}else{
					LogerUtil.d("TAG_LAST_TIME","状态不需要更新");
				}

				LogerUtil.d("TAG_LAST_TIME", "保存次级学习进度 保存前 lastTrainVideo name=" + lastTrainVideo.getTitle() + ",last_time=" + lastTrainVideo.getLast_time());
				lastTrainVideo.setLast_time(last_time);
				LogerUtil.d("TAG_LAST_TIME","保存次级学习进度 保存后 lastTrainVideo name=" + lastTrainVideo.getTitle() + ",last_time=" + lastTrainVideo.getLast_time());
				LogerUtil.d("TAG_LAST_TIME", "保存次级学习进度 保存前 Adapter name=" + childHoursBean.getTitle() + ",last_time=" + mCourseChapterHourAdapter.getDataList().get(lastChild).getLast_time());
                mCourseChapterHourAdapter.getDataList().get(lastChild).setLast_time(last_time);
				LogerUtil.d("TAG_LAST_TIME", "保存次级学习进度 保存后 Adapter name=" + childHoursBean.getTitle() + ",last_time=" + mCourseChapterHourAdapter.getDataList().get(lastChild).getLast_time());
			}else{

				CourseHoresListBean.HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(lastParent);

				String old_status = hoursBean.getUa_status();

				LogerUtil.d("TAG_LAST_TIME", "父级原来学习状态 name=" + hoursBean.getTitle() + ",old_status=" + old_status);
				if (!status.equals(old_status) && !"C".equals(old_status)){
					lastTrainVideo.setUa_status(status);
					mCourseChapterAdapter.getDataList().get(lastParent).setUa_status(status);
					LogerUtil.d("TAG_LAST_TIME", "保存父级学习状态 name=" + hoursBean.getTitle() + ",status=" + hoursBean.getUa_status());
					mCourseChapterAdapter.notifyItemChanged(lastParent);
				}

				LogerUtil.d("TAG_LAST_TIME", "保存父级播进度 lastTrainVideo 保存前name=" + lastTrainVideo.getTitle() + ",last_time=" + lastTrainVideo.getLast_time());
				lastTrainVideo.setLast_time(last_time);
				LogerUtil.d("TAG_LAST_TIME", "保存父级播进度 lastTrainVideo 保存后name=" + lastTrainVideo.getTitle() + ",last_time=" + lastTrainVideo.getLast_time());
				LogerUtil.d("TAG_LAST_TIME", "保存父级播进度 Adapter 保存前  name=" + hoursBean.getTitle() + ",last_time=" + mCourseChapterAdapter.getDataList().get(lastParent).getLast_time());
				mCourseChapterAdapter.getDataList().get(lastParent).setLast_time(last_time);
				LogerUtil.d("TAG_LAST_TIME", "保存父级播进度 Adapter 保存后 name=" + hoursBean.getTitle() + ",last_time=" + mCourseChapterAdapter.getDataList().get(lastParent).getLast_time());
			}
		}
	}




	@Override
    public void onSeekComplete(MediaPlayer mp) {
        LogerUtil.d("TAG_THREAD", "onSeekComplete thread name=" + Thread.currentThread().toString());

        LogerUtil.d("CourseDetailActivity", "onSeekComplete ,视频预览图隐藏");

        // The preview image is hidden only once. The first completed seek reveals the player area,
        // and later seeks leave the views alone.
        if(rl_last_study_bg.getVisibility() != View.GONE) {

			rl_last_study_bg.setVisibility(View.GONE);
            if(rl_train_player.getVisibility() != View.VISIBLE){
                rl_train_player.setVisibility(View.VISIBLE);
            }

        }
		showVideoLoading(false,"onSeekComplete");
        LogerUtil.d("TAG_BUFFER", "onSeekComplete  时隐藏");
    }



	/***********************错误处理代码****************************/

    @Override
	public boolean onError(MediaPlayer mp, final int what, final int extra) {
		LogerUtil.d("TAG_THREAD", "onError thread name=" + Thread.currentThread().toString());

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogerUtil.d("TAG_THREAD", "onError run() thread name=" + Thread.currentThread().toString());

				errorCount++;

				LogerUtil.d("CourseDetailActivity", "errorCount=" + errorCount);

				String errormsg = getErrorMsg(what, extra);

				errorCount = 0;
				mVideoView.stopPlayback();

				if(lastTrainVideo != null){
                    String videoUrl;
                    // The failure log prefers the getHttp_m3u8_l() address and falls back to
                    // getM3u8url() when getVideoUrl() is null. The log file is named after the
                    // hour title.
                    if(lastTrainVideo.getVideoUrl() != null) {
                        videoUrl= lastTrainVideo.getVideoUrl().getHttp_m3u8_l();
                    }else{
                        videoUrl = lastTrainVideo.getM3u8url();
                    }
                    String title = lastTrainVideo.getTitle();
                    int id = lastTrainVideo.getId();
                    int c_id = lastTrainVideo.getC_id();
                    boolean writeSucc = FileUtils.writeFile("视频播放失败日志" + TimeUtils.timeStampToS(System.currentTimeMillis()) + "\r\ntitle=" + title + "\r\nid=" + id + "\r\nc_id=" + c_id + "\r\nurl=" + videoUrl,
							StorageUtils.getAppErrorLogDir(mContext), title, mContext);
					LogerUtil.d("TAG_SAVE", "writeSucc=" + writeSucc);
				}
				handleError(0, "播放失败，请稍后重试 +\r\n" + errormsg, true, false);
			}
		});


		// Returning true reports the error as handled by this listener.
		return true;
	}

	/***********************错误处理代码****************************/





	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String msg = s.toString();
		boolean containsEmoji = EmojiUtil.containsEmoji(msg);
		LogerUtil.d("CourseDetailActivity", "msg=" + msg + ",containsEmoji=" + containsEmoji);
		if(containsEmoji){
			ToastUtils.showToast(this, "暂不支持表情输入");
			msg = EmojiUtil.filterEmoji(msg);
			LogerUtil.d("CourseDetailActivity", "msg2=" + msg);
			// setText re-enters this watcher. The filtered text has no emoji, so the second pass
			// stops at the check above.
			et_discuss.setText(msg);
			// setText resets the cursor, so it is moved back to the end of the filtered text.
			et_discuss.setSelection(msg.length());
		}


	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if(!TextUtils.isEmpty(newColor) && pDrawable != null){

			getResources().getColor(R.color.home_rbtn_gray);

		}

	}



	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}

	@Override
	public void onPageSelected(int position) {



	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}

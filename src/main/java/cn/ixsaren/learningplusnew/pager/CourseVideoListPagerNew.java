/*
 * Shows one course's hours in a list, decides which hours the user may open, and hands each opened
 * hour to a player callback or a web-browser screen. It also manages offline copies of video
 * hours. The caller builds it with the course detail, then initView must run before initData,
 * because initData writes to the views and binds the adapter to the ListView; setVideoPlay must be
 * called before any video or live hour is played. initData fetches the hour list from the server,
 * and loadData persists it in the background and binds it to CourseVideoAdapter. Download progress
 * flows from DownLoadManager through DownloadManagerListener into the matching TrainVideo row,
 * which updataListItemStatus redraws one row at a time. The access flags isFree, isSignUp and
 * needPay, videoList and the running totalDownloadSize are shared by all of these paths.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.VideoOption;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.bean.VideoQuestions;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.bean.result.CourseDetailVideoListResult;
import cn.ixsaren.learningplusnew.bean.result.TrainCourseHourStatusResult;
import cn.ixsaren.learningplusnew.bean.result.VideoLiveUrlResult;
import cn.ixsaren.learningplusnew.bean.result.VideoPlayUrlResult;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamOptionsDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamQuestionsDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.MemoryUtils;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.CircularProgressBar;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for both kinds of tap: onItemClick handles taps on list rows and
 * onClick handles the delete-all button.
 */
public class CourseVideoListPagerNew extends BaseHeaderPager implements
                AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Serves as the log tag and also as the key under which DownloadManagerListener is registered
     * with DownLoadManager, so both registrations in this class use the same key.
     */
    private static final String TAG = "CourseVideoListPagerNew";
    private ListView mListView;
    /**
     * Hour rows in server order. Every index passed to playVideo, setExamHourStatus,
     * getExamHourstatus, toPlayNext and updataListItemStatus is a position in this list. The whole
     * list is replaced when the server responds.
     */
    private List<TrainVideo> videoList;
    private CourseVideoAdapter adapter;
    /**
     * Course detail given at construction. Its id, c_id, type, price, order status and condition
     * drive the requests, type_id and the access flags.
     */
    private CourseDetial mCourseDetial;
    private TextView tv_available_disk;
    private TextView tv_delete_all_download;

    /**
     * Free bytes in defaultDir as read by setAvailableMomery; clickDownload reads the free space
     * again itself instead of using this value.
     */
    private long availableMemory;
    /**
     * Download directory chosen by setAvailableMomery; the available-space label shows the free
     * space at this path.
     */
    private String defaultDir;
    /**
     * Shared download manager; tasks are addressed by the hour id as a string.
     */
    private DownLoadManager downLoadManager;
    private String userId;
    private ArrayList<String> downloadVuids;
    private String course_name;
    private int course_id;
    private String course_picUrl;
    /**
     * Reads and updates cached download records by hour id, course key and user.
     */
    private CacheCourseDao courseDao;
    /**
     * Key that scopes cached downloads and hour statuses to this course, built by getType_id as
     * "CLASS_" plus c_id or "TRAIN_" plus the course id.
     */
    private String type_id;
    /**
     * Access flags derived in setLastVideoInfo and overridable through setIsSignUp, setNeedPay and
     * updataCanLookStatus. A free course needs isSignUp before playing or downloading; a paid one
     * needs needPay to be false.
     */
    private boolean isFree;
    private boolean isSignUp;
    private boolean needPay;
    /**
     * Grey used for the titles of hours that cannot be opened on mobile.
     */
    private int unableColor;

    /**
     * Changing the sign-up state redraws every row, because getView uses it to show or hide each
     * download button; before the adapter exists only the flag is stored.
     */
    public void setIsSignUp(boolean isSignUp) {
        this.isSignUp = isSignUp;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LogerUtil.d(TAG, "setIsSignUp isSignUp=" + isSignUp);
    }

    /**
     * As with setIsSignUp: for a paid course needPay hides or shows each row's download button, so
     * every row is redrawn.
     */
    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LogerUtil.d(TAG, "setNeedPay needPay=" + needPay);
    }

    /**
     * Title colour for ordinary rows; playingColor marks the row that is currently playing.
     */
    private int ableColor;
    private int playingColor;
    /**
     * DAOs that store the exam points, questions and options embedded in each hour; loadData's
     * background task fills them.
     */
    private CourseVideoExamOptionsDao examOptionsDao;
    private CourseVideoExamQuestionsDao examQuestionsDao;
    private CourseVideoExamPointsDao examPointsDao;
    private View view;
    /**
     * Course-level and per-hour study-status DAOs. The hour statuses back the ordered-study check
     * in onItemClick and are updated when a document is opened or an exam result arrives.
     */
    private CourseStatusDao courseStatusDao;
    private CourseHourStatusDao courseHourStatusDao;
    /**
     * Running byte total shown on the delete-all button. setAllDownloadSize seeds it,
     * clickDownload increases it when it queues or recovers a file, a single delete decreases it
     * and deleteAllCacheVideo resets it to 0. onClick only offers delete-all while it is above 0.
     */
    private long totalDownloadSize = 0;
    /**
     * Player callback. It must be set before a V or L hour is played, because the play paths call
     * it directly.
     */
    private VideoPlay mVideoPlay;
    private boolean isPlayLastVideo;
    /**
     * Hour most recently started from a row tap or by toPlayNext.
     */
    private TrainVideo lastTrainVideo;
    /**
     * Row of the previously playing hour, or -1 before anything has played; playVideo redraws that
     * row so its highlight is cleared.
     */
    private int lastIndex = -1;
    /**
     * Themed icons, loaded only when newColor is set. They stay null otherwise or when an asset
     * cannot be loaded, and every use checks for null and falls back to the bundled drawable
     * resource.
     */
    private Drawable tvsallDrawable;
    private Drawable tvshalfDrawable;
    private Drawable tvsnoneDrawable;
    private Drawable tfwordDrawable;
    private Drawable tfexamDrawable;
    private Drawable tcdownvideoDrawable;
    private Drawable tcdelvideoDrawable;
    private Drawable tcdelallvideoDrawable;
    private Drawable tcpauseDrawable;
    /**
     * Pixel size of the delete-all icon: 18 dp converted for the screen density.
     */
    private int iconSize;
    private Drawable tvh5scromDrawable;
    private Drawable tvhtmlDrawable;

    /**
     * Only sets up the three title colours; playingColor starts as white and is replaced when
     * CourseVideoAdapter is created.
     */
    public CourseVideoListPagerNew(Activity mActivity) {
        super(mActivity);
        unableColor = mContext.getResources().getColor(R.color.text_gray10);
        ableColor = mContext.getResources().getColor(R.color.text_black6);
        playingColor = Color.WHITE;
    }

    /**
     * Main constructor. mCourseDetial is assigned before getType_id runs because getType_id reads
     * it. The download listener is registered here so the rows reflect progress of tasks that are
     * already running.
     */
    public CourseVideoListPagerNew(Activity mActivity,
                    CourseDetial mCourseDetial) {
        this(mActivity);
        this.mCourseDetial = mCourseDetial;
        // userId is captured once here and used for every DAO lookup and every download record in
        // this pager.
        userId = mUser.getUserId();
        downloadVuids = new ArrayList<String>();
        course_name = mCourseDetial.getName();
        course_id = mCourseDetial.getId();
        course_picUrl = mCourseDetial.getPicture();
        courseDao = new CacheCourseDao(mActivity);
        String type = mCourseDetial.getType();
        type_id = getType_id(type);
        downLoadManager = DownLoadManager.getInstance();
        // The listener is keyed by TAG, and clickDownload registers a fresh one under the same key
        // after each new task.
        downLoadManager.setAllTaskListener(TAG, new DownloadManagerListener());
        courseHourStatusDao = new CourseHourStatusDao(mActivity);
        examOptionsDao = new CourseVideoExamOptionsDao(mActivity);
        examQuestionsDao = new CourseVideoExamQuestionsDao(mActivity);
        examPointsDao = new CourseVideoExamPointsDao(mActivity);
        courseStatusDao = new CourseStatusDao(mActivity);
    }

    /**
     * Inflates the list layout and wires the delete-all button and row taps. It must run before
     * initData, which writes to tv_delete_all_download and binds the adapter to mListView.
     */
    @Override
    public View initView() {
        view = View.inflate(mContext,
                        R.layout.pager_train_videolist_listview_new, null);
        mListView = (ListView) view.findViewById(R.id.video_listview);
        tv_available_disk = (TextView) view
                        .findViewById(R.id.tv_available_disk);
        tv_delete_all_download = (TextView) view
                        .findViewById(R.id.tv_delete_all_download);
        // 删除全部缓存
        tv_delete_all_download.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        iconSize = DensityUtil.dip2px(mActivity, 18);
        // The theme colour and icon are applied only when newColor is non-empty and the themed
        // delete-all icon could be loaded; otherwise the layout's own styling stays.
        if (!TextUtils.isEmpty(newColor)) {
            initThemeIcon();
            if (tcdelallvideoDrawable != null) {
                // setCompoundDrawables draws a drawable within its existing bounds, so the icon is
                // first given an 18 dp square; without bounds it would not appear.
                tcdelallvideoDrawable.setBounds(0,0,iconSize,iconSize);
                tv_delete_all_download.setCompoundDrawables(
                                tcdelallvideoDrawable,
                                null, null, null);
                tv_delete_all_download.setTextColor(
                                Color.parseColor(newColor));
            }
        }
        return view;
    }

    /**
     * Loads each themed icon by asset file name through ImgResourceUtil. Any of them may come back
     * null, and callers then use the bundled resource instead.
     */
    private void initThemeIcon() {
        tvsallDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_video_study_all.png", 0);
        tvshalfDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_video_study_half.png", 0);
        tvsnoneDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_video_study_none.png", 0);
        tfwordDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_file_word.png", 0);
        tfexamDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_file_exam.png", 0);
        tcdownvideoDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_course_download_video.png", 0);
        tcdelvideoDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_course_delete_video.png", 0);
        tcdelallvideoDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_course_delete_all_video.png", 0);
        tcpauseDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_cache_pasue.png", 0);
        tvh5scromDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                        "train_video_h5_scrom.png", 0);
        tvhtmlDrawable = ImgResourceUtil.getBackGrounDrawable(mActivity,
                "train_video_html.png", 0);
    }

    /**
     * Runs its steps in a fixed order: access flags first so that later row drawing is correct,
     * then the download directory, then the cached-size label, and last the server request that
     * fills the list. isLoading is a flag kept by the base pager.
     */
    @Override
    public void initData() {
        isLoading = true;
        setLastVideoInfo();
        setAvailableMomery();
        setAllDownloadSize();
        loadDataFromServer();
    }

    /**
     * 设置最后一个在学视频
     */
    private void setLastVideoInfo() {
        // isPlayLastVideo is raised here and lowered by updataBottomStudyInfo.
        isPlayLastVideo = true;
        LogerUtil.d(TAG, "isfree=" + isFree + ",isSignUp=" + isSignUp
                        + ",needPay="
                        + needPay);
        // Any price above 0 makes the course paid; a price of 0 or less makes it free.
        if (mCourseDetial.getPrice() > 0) {
            isFree = false;
        } else {
            isFree = true;
        }

        String order_status = mCourseDetial.getOrder_status();
        // A paid or approved order means the user is enrolled and owes nothing, whatever the
        // price.
        if ("FINISH_PAID".equals(order_status)
                        || "FINISH_APPROVED".equals(order_status)) {
            // 报名成功，不用支付
            needPay = false;
            isSignUp = true;
        } else if (TextUtils.isEmpty(order_status)) {
            String c_status = mCourseDetial.getC_status();
            if ("X".equals(c_status)) { // 没有报名
                isSignUp = false;// 没有报名
                if (isFree) {
                    // 免费
                    needPay = false;
                } else {
                    needPay = true;
                    // 不免费
                }
            } else if ("S".equals(c_status)) {
                // 报名成功
                isSignUp = true;
                needPay = false;
            }
        } else if (order_status != null) {
            // 其他订单状态均视为未完成支付
            needPay = true;
            isSignUp = false;
        }
    }

    /**
     * Builds five placeholder video rows that point at a movie file under external storage, then
     * renders them through loadData without asking the server.
     */
    private void initLocalDatas() {
        String url = null;
        if (CommonUtil.isSDcardExist()) {
            String sdPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
            // url stays null when no SD card is present, so the rows then carry a null init_file.
            url = sdPath + "/movie/testmovie.mp4";
            Log.d(TAG, "url=" + url);
        }
        videoList = new ArrayList<TrainVideo>();
        for (int i = 0; i < 5; i++) {
            TrainVideo tv = new TrainVideo();
            tv.setTitle("测试视频" + 1);
            tv.setH_type("H");
            tv.setC_type("V");
            tv.setInit_file(url);
            videoList.add(tv);
        }
        loadData();
    }

    /**
     * 请求服务器数据
     */
    private void loadDataFromServer() {
        // Requests the hour list for this course and user. On a successful response the list is
        // replaced and rendered; the progress dialog is closed whether or not the request
        // succeeded.
        RequestVo requestVo = new RequestVo();
        requestVo.context = mActivity;
        requestVo.jsonToBean = new CourseDetailVideoListResult();
        requestVo.requestUrl = TrainCommenUtils
                        .getLoginUrl("/appws/user/getHourList.action");
        requestVo.putRequestData("object_id", "" + mCourseDetial.getId());
        requestVo.putRequestData("user_id", "" + mUser.getUserId());
        requestVo.putRequestData("c_id", "" + mCourseDetial.getC_id());
        String type = mCourseDetial.getType();
        // Only class-type courses send the class and room ids, matching the CLASS_ prefix that
        // getType_id gives them.
        if ("CLASS".equals(type)) {
            requestVo.putRequestData("from", "class");
            requestVo.putRequestData("class_id", ""
                            + mCourseDetial.getClass_id());
            requestVo.putRequestData("room_id", ""
                            + mCourseDetial.getRoom_id());
        }
        getDataFromServer(requestVo,
                        new BaseActivity.DataCallback<CourseDetailVideoListResult>() {
                            @Override
                            public boolean processData(
                                            CourseDetailVideoListResult bean) {
                                // On failure videoList keeps its previous value and nothing is
                                // redrawn.
                                if (bean.requestState == SysProperty.RequestState.Success) {
                                    videoList = bean.getDatas();
                                    loadData();
                                }
                                closeProgressDialog();
                                return true;
                            }
                        }, true, "post", "" + mCourseDetial.getId());
    }

    /**
     * Persists the course status, the hour statuses and the embedded exam content on a pool
     * thread. It then binds or refreshes the adapter on the calling thread without waiting for
     * that work. onItemClick's ordered-study check later reads the hour statuses written here.
     */
    @Override
    public void loadData() {
        // 把课程及课时状态存入数据库
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                // Records the course with its study condition for this user, then one status row
                // per hour under type_id.
                courseStatusDao.initCourseStatus("" + mCourseDetial.getId(),
                                "" + mCourseDetial.getCondition(),
                                mUser.getUserId());
                courseHourStatusDao.initCourseHourStatus(videoList,
                                mCourseDetial.getId(),
                                type_id,
                                mUser.getUserId());
                // 把考试题存入到数据库中
                for (TrainVideo video : videoList) {
                    // Walks each hour's exam points, then each point's questions, then each
                    // question's options; a null or empty list is skipped at every level.
                    List<VideoPoint> mobileVideoPoints = video
                                    .getMobileVideoPointList();
                    // The hour's c_id and type_id are stored with each of its exam points.
                    String c_id = video.getC_id();
                    if (mobileVideoPoints != null
                                    && mobileVideoPoints.size() > 0) {
                        for (VideoPoint point : mobileVideoPoints) {
                            examPointsDao.insertCourseVideoExamPoints(point,
                                            c_id,
                                            type_id);
                            List<VideoQuestions> questionsList = point
                                            .getQuestionsList();
                            if (questionsList != null
                                            && questionsList.size() > 0) {
                                for (VideoQuestions question : questionsList) {
                                    examQuestionsDao
                                                    .insertCourseVideoExamQuestions(
                                                                    question);
                                    // A question's existing options are deleted before its new
                                    // ones are inserted, so loading the list again replaces that
                                    // question's options instead of adding a second set.
                                    examOptionsDao.deleteOptionByQueId(question
                                                    .getId());
                                    List<VideoOption> opt_list = question
                                                    .getOpt_list();
                                    if (opt_list != null && opt_list.size() > 0) {
                                        for (VideoOption option : opt_list) {
                                            examOptionsDao
                                                            .insertCourseVideoExamOptions(
                                                                            option);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // The adapter is created and attached once, on the first load; later loads only ask the
        // ListView to rebind.
        if (adapter == null) {
            adapter = new CourseVideoAdapter();
            adapter.initDatas(videoList);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sums the total size of every cached download record for this course and user and shows it on
     * the delete-all button; for example records of 30 MB and 20 MB give a label with the
     * formatted 50 MB. The sum is added onto the field's current value, and initData calls this
     * once, while the field is still 0.
     */
    private void setAllDownloadSize() {
        List<DownLoadInfo> infos = courseDao.getAllInfosByTypeId(type_id,
                        userId);
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                long totalSize = infos.get(i).getTotalSize();
                // Every record for this type_id and user is counted, finished or not.
                totalDownloadSize += totalSize;
            }
            // A total of 0, for example from records whose size was stored as 0, shows the plain
            // label without a size.
            if (totalDownloadSize > 0) {
                String total = FileUtils.formatFileSize(totalDownloadSize);
                tv_delete_all_download.setText("删除已下载(" + total + ")");

            } else {
                tv_delete_all_download.setText("删除已下载");
            }
        } else {
            tv_delete_all_download.setText("删除已下载");
        }

    }

    public void setBeginStudyViewVisiable(boolean visiable) {

    }

    /***
     * 更新能否播放的状态
     *
     * @param isfree 是否免费
     * @param needpay 是否需要支付
     * @param issignup 是否已报名
     */
    public void updataCanLookStatus(boolean isfree, boolean needpay,
                    boolean issignup) {
        // Sets all three access flags at once and redraws every row so the download buttons
        // follow; row taps read the new flags on the next tap.
        isFree = isfree;
        needPay = needpay;
        isSignUp = issignup;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新考试结果
     */
    public void setExamHourStatus(String p_status, final int hourId,
                    String examtitle, final int index, int p_score,
                    int p_exam_time) {
        // Posts an exam result for the hour at index and ignores the server's reply. If the hour
        // had already passed (C or P), nothing else changes. Otherwise the row takes the new
        // status, is redrawn, and a dialog explains the result. For example, a previous F and a
        // new P posts P, shows the congratulation text, then sets the row and its stored status to
        // C. index must be a valid position in videoList.
        final TrainVideo trainVideo = videoList.get(index);
        // 用户之前考试结果
        String ua_status = trainVideo.getUa_status();

        RequestVo rv = new RequestVo();
        rv.context = mActivity;
        rv.jsonToBean = new BaseResult();
        rv.requestUrl = TrainCommenUtils
                        .getUrl("/appws/user/saveMobileCourseExam.action");
        rv.putRequestData("ccm.object_id", "" + mCourseDetial.getId());
        rv.putRequestData("ccm.lh_id", "" + trainVideo.getId());
        rv.putRequestData("ccm.c_id", "" + trainVideo.getC_id());
        rv.putRequestData("ccm.cw_id", "" + trainVideo.getObject_id());
        rv.putRequestData("ccm.user_id", "" + mUser.getUserId());
        rv.putRequestData("ccm.status", "" + p_status);
        rv.putRequestData("ccm.time", "" + p_exam_time);
        rv.putRequestData("ccm.score", "" + p_score);
        getDataFromServer(rv, new BaseActivity.DataCallback<BaseResult>() {
            @Override
            public boolean processData(BaseResult bean) {
                return true;
            }
        }, false, "post", "");

        // 测验类型为（P：已完成；C：成绩通过，考试完成）的，不用更改状态
        if ("C".equals(ua_status) || "P".equals(ua_status)) {
            // The result has already been posted at this point, so an already passed hour still
            // reports the new attempt but keeps its displayed status.
            return;
        }

        // The row is updated and redrawn before the dialog opens, so the new status is visible
        // behind it.
        trainVideo.setUa_status(p_status);
        // 通过刷新adapter来更新状态
        updataListItemStatus(index);
        // 弹出对话框提示
        String examMsg = getExamStatus(p_status, examtitle);
        // For a status getExamStatus does not recognise, the dialog receives an empty message.
        DialogUtils.showMaterialDialog(mActivity, examMsg);
        // A newly passed exam is stored as C, the value that the ordered-study check and the row
        // drawing treat as complete; the DAO write runs on a pool thread.
        if ("P".equals(p_status)) {
            // 将状态更新为"C"
            trainVideo.setUa_status("C");
            ThreadPoolManager.getInstance().addTask(new Runnable() {

                @Override
                public void run() {
                    courseHourStatusDao
                                    .upDataCourseHourStatus("" + hourId,
                                                    type_id,
                                                    mCourseDetial.getId(), 0,
                                                    "C",
                                                    mUser.getUserId(),
                                                    trainVideo.getCw_id());
                }
            });

        }
    }

    /**
     * 获取考试结果状态
     */
    public void getExamHourstatus(final int hourId, final String examtitle,
                    final int index) {
        // Asks the server for the hour's exam status, unless the row is already C or P. On success
        // the row takes the returned value and is redrawn, a dialog appears only when
        // getExamStatus has a message for it, and the value is stored for this hour. For example,
        // M shows the awaiting-marking text and stores M.
        final TrainVideo trainVideo = videoList.get(index);
        // 用户之前考试结果
        String ua_status = trainVideo.getUa_status();

        // 测验类型为（P：已完成；C：成绩通过，考试完成）的，不用更改状态
        if ("C".equals(ua_status) || "P".equals(ua_status)) {
            return;
        }

        RequestVo rv = new RequestVo();
        rv.context = mActivity;
        rv.jsonToBean = new TrainCourseHourStatusResult();
        rv.requestUrl = TrainCommenUtils
                        .getUrl("/appws/user/getHourStatus.action");
        rv.putRequestData("object_id", "" + mCourseDetial.getId());
        rv.putRequestData("lh_id", "" + trainVideo.getId());
        rv.putRequestData("c_id", "" + trainVideo.getC_id());
        rv.putRequestData("user_id", "" + mUser.getUserId());
        getDataFromServer(rv,
                        new BaseActivity.DataCallback<TrainCourseHourStatusResult>() {

                            @Override
                            public boolean processData(
                                            TrainCourseHourStatusResult bean) {
                                // On failure the row and its stored status are left as they were.
                                if (bean.requestState == SysProperty.RequestState.Success) {
                                    final String is_complete = bean
                                                    .getIs_complete();
                                                                trainVideo.setUa_status(
                                                                                is_complete);
                                    updataListItemStatus(index);
                                    String examMsg = getExamStatus(is_complete,
                                                    examtitle);
                                    if (!TextUtils.isEmpty(examMsg)) {
                                        DialogUtils.showMaterialDialog(mActivity,
                                                        examMsg);
                                    }
                                    // The returned value is stored whatever it is, so a failed or
                                    // pending result also overwrites the hour's stored status.
                                    ThreadPoolManager.getInstance().addTask(new Runnable() {

                                        @Override
                                        public void run() {
                                            courseHourStatusDao
                                                            .upDataCourseHourStatus(
                                                                            ""
                                                                                            + hourId,
                                                                            type_id,
                                                                            mCourseDetial.getId(),
                                                                            0,
                                                                            is_complete,
                                                                            mUser.getUserId(),
                                                                            trainVideo.getCw_id());
                                        }
                                    });
                                }
                                return true;
                            }
                        }, false, "post", "");
    }

    /**
     * 获取考试结果
     *
     * @param p_status 考试状态
     * @param examtitle 考试标题
     */
    private String getExamStatus(String p_status, String examtitle) {
        // Maps an exam status to a message. P or C gives the congratulation naming the user and
        // the exam. I, F and M give the in-progress, failed and awaiting-marking texts. Any other
        // value, null included, gives an empty string.
        String msg = "";
        if ("P".equals(p_status) || "C".equals(p_status)) {
            msg = "恭喜" + mUser.getUserName() + examtitle + "通过，您可以开始学习下一个课时。";
        } else {
            if ("I".equals(p_status)) {
                msg = examtitle + "进行中";
            } else if ("F".equals(p_status)) {
                msg = examtitle + "未通过，请继续努力";
            } else if ("M".equals(p_status)) {
                msg = examtitle + "正等待阅卷，请耐心等待";
            }
        }
        return msg;
    }

    /**
     * 在学活动播放结束后播放下一个
     *
     * @param oldIndex
     */
    public void toPlayNext(final int oldIndex) {
        // Starts the hour after oldIndex when the current one finishes. Null rows are skipped. A V
        // or L hour plays straight away, and any other type is offered in a confirmation dialog
        // whose text depends on its type. For example, from oldIndex 2 in a list of 5, with row 3
        // null and row 4 an exam, the dialog asks whether to start the exam. No sign-up, payment
        // or ordered-study check is made here.
        int nextIndex = oldIndex + 1;
        // oldIndex is the last row, so there is nothing after it.
        if (nextIndex == videoList.size()) {
            // 当前播放的索引是videoList的最后一项时
            ToastUtils.showToast(mActivity, "没有下一个课时了");
            return;
        } else {
            while (nextIndex < videoList.size()) {
                final TrainVideo trainVideo = videoList.get(nextIndex);
                if (trainVideo != null) {
                    // 直接播放响应的课时
                    if ("V".equals(trainVideo.getC_type())
                                    || "L".equals(trainVideo.getC_type())) {
                        ToastUtils.showToast(mActivity, "自动为您播放下一个课时");
                        playVideo(trainVideo, nextIndex, false);
                        // lastTrainVideo is recorded as soon as playback is requested, before any
                        // link request has answered.
                        lastTrainVideo = trainVideo;
                        break;
                    } else {
                        String msg = "是否开始学习下一个课时？";
                        if ("D".equals(trainVideo.getC_type())) {
                            // A document whose init_file is "pic_txt" is an image-and-text page
                            // rather than a file.
                            if ("pic_txt".equals(trainVideo.getInit_file())) {
                                msg = "下一个课时为图文，是否开始学习？";
                            } else {
                                msg = "下一个课时为文档，是否开始学习？";
                            }
                        } else if ("E".equals(trainVideo.getC_type())) {
                            msg = "下一个课时为考试，是否开始考试？";
                        } else if ("O".equals(trainVideo.getC_type())) {
                            // 外链
                            msg = "下一个课时为链接，是否开始学习？";
                        } else if ("P".equals(trainVideo.getC_type())) {
                            // Only H5 packages open on mobile. The message for other packages says
                            // so, but confirming still calls playVideo, which then shows the same
                            // refusal as a toast.
                            if ("H".equals(trainVideo.getH5())) {
                                // 课程包H5
                                msg = "下一个课时为H5课程包，是否开始学习？";
                            } else {
                                // 课程包
                                msg = "下一个课时为课程包，暂不支持移动端播放，请到PC端观看。";
                            }
                        } else {
                            msg = "是否开始学习下一个课时？";
                        }

                        // nextIndex keeps changing in the loop, so the index is copied into a
                        // final local for the dialog's listener to capture.
                        final int nextVideoIndex = nextIndex;
                        DialogUtils.showMaterialDialog(mActivity, msg,
                                        new MaterialDialog.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                            MaterialDialog md,
                                                            View v) {
                                                playVideo(trainVideo,
                                                                nextVideoIndex,
                                                                false);
                                                lastTrainVideo = trainVideo;
                                                md.dismiss();
                                            }
                                        });
                        // Stops after offering one row, so later rows are never offered from the
                        // same call.
                        break;
                    }
                } else {
                    // Skips a null row; reaching the end after skipping ends with the
                    // no-more-hours toast.
                    nextIndex++;
                    LogerUtil.d(TAG, "nextIndex=" + nextIndex);
                    if (nextIndex == videoList.size()) {
                        // 已跳过的课时为空，后面没有课时了
                        ToastUtils.showToast(mActivity, "没有下一个课时了");
                        return;
                    }
                }

            }
        }

    }

    /**
     * 重试播放
     *
     * @param oldIndex
     */
    public void toRetryPlay(TrainVideo lastTrainVideo, int oldIndex) {
        // Replays the given hour at its index through playVideo with the retry flag set.
        LogerUtil.d(TAG, "toRetryPlay");
        // 直接播放响应的课时
        playVideo(lastTrainVideo, oldIndex, true);
    }

    /**
     * 上传文档状态
     *
     * @param index
     */
    public void setDocStatus(final int index) {
        // Marks a document hour as complete locally and redraws its row before telling the server,
        // so the row shows 已学习 at once; the server's reply is ignored. The courseware id is sent
        // only for course-package hours.
        final TrainVideo trainVideo = videoList.get(index);
        // 更新状态标识
        trainVideo.setUa_status("C");
        // 通知Adapter更新
        updataListItemStatus(index);

        RequestVo rv = new RequestVo();
        rv.context = mActivity;
        rv.jsonToBean = new BaseResult();
        rv.requestUrl = TrainCommenUtils
                        .getUrl("/appws/user/saveMobileCourseDoc.action");
        rv.putRequestData("ccm.object_id", "" + mCourseDetial.getId());
        rv.putRequestData("ccm.lh_id", "" + trainVideo.getId());
        rv.putRequestData("ccm.c_id", "" + trainVideo.getC_id());
        if ("P".equals(trainVideo.getC_type())) {
            rv.putRequestData("ccm.cw_id", "" + trainVideo.getObject_id());
        }
        rv.putRequestData("ccm.user_id", "" + mUser.getUserId());
        getDataFromServer(rv, new BaseActivity.DataCallback<BaseResult>() {
            @Override
            public boolean processData(BaseResult bean) {
                return true;
            }
        }, false, "post", "");
    }

    // 提供一个公共的方法出去，让外界知道Listview是什么东西
    @Override
    public View getScrollableView() {
        return mListView;
    }

    public ListView getListView() {
        return this.mListView;
    }


    /**
     * 获取文件大小
     *
     * @param url 下载地址
     */
    private int getDownLoadTotalSize(String url) {
        // Opens the URL-decoded download link and returns the Content-Length of a 200 response. It
        // returns -1 on any other status, on any exception, or when the server sends no length.
        // The call blocks on the network with a 5 second connect timeout and a 10 second read
        // timeout, so its caller in clickDownload runs it on a pool thread.
        int totalSize = -1;
        String decodeUrl = URLDecoder.decode(url);
        HttpURLConnection urlConn = null;
        try {
            URL downloadUrl = new URL(decodeUrl);
            urlConn = (HttpURLConnection) downloadUrl.openConnection();
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.setReadTimeout(10000);
            if (urlConn.getResponseCode() == 200) {
                                totalSize = urlConn.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConn != null) {
                try {
                    // The connection is released in finally, so it is closed on success and on
                    // failure alike.
                    urlConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return totalSize;
    }

    public void setVideoPlay(VideoPlay mVideoPlay) {
        this.mVideoPlay = mVideoPlay;
    }

    /**
     * Implemented by the hosting screen: setVideoInfo receives a video or live hour together with
     * its row index so that playback can start.
     */
    public interface VideoPlay {
        void myFinish();

        void setVideoInfo(TrainVideo trainVideo, int index);
    }

    /**
     * Caches the child views of a video-row layout in the row's tag, so recycled rows skip
     * findViewById.
     */
    class VideoViewHolder {
        private TextView tv_course_video_name;
        private ImageView iv_course_video_type;
        private LinearLayout ll_video_downloaded;
        private TextView tv_course_video_download_size;
        private ImageView iv_course_video_delete;
        private ImageView iv_course_video_download;
        private TextView tv_course_type;
        private CircularProgressBar acv_progress;
        private ImageView iv_progress_inside;
        private RelativeLayout rl_progress;
        private FrameLayout fl_video_status;

        private LinearLayout ll_course_video_download;
        private TextView tv_course_video_download_unable;
    }

    /**
     * Holder for the single-title layout used by rows whose h_type is neither H nor E.
     */
    class OtherViewHolder {
        private TextView mtvName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        int itemViewType = adapter.getItemViewType(position);
        if (itemViewType == 0) {
            final TrainVideo video = (TrainVideo) adapter.getItem(position);

            if (isFree) {
                if (!isSignUp) {
                    ToastUtils.showToast(mActivity,
                                    mActivity.getString(R.string.course_need_signup));
                } else {
                    // 先去判断课程是不是有序学习
                    String condition = mCourseDetial.getCondition();
                    if ("O".equals(condition)) {
                        // 有序学习,就需要判断课时的顺序,防止跨级收看视频
                        List<TrainVideo> recordDatas = courseHourStatusDao
                                        .getListByTypeId(type_id,
                                                        userId);
                        // The order comes from the hour-status rows that loadData stored for this
                        // course and user, not from the on-screen list.
                        for (int i = 0; i < recordDatas.size(); i++) {
                            TrainVideo recordVideo = recordDatas.get(i);
                            // If the tapped hour is not among the stored rows, the loop ends
                            // without playing anything.
                            if (recordVideo.getId() == video.getId()) {
                                // 该课时是第一个课时，可以开始收看
                                if (i == 0) {
                                    playVideo(video, position, false);
                                    lastTrainVideo = video;
                                    return;
                                }
                                // 判断该课时之前的课时是否都学完了
                                boolean isCanPlay = true;
                                // Checks earlier hours in stored order and stops at the first one
                                // that is neither C nor P, naming it by its 1-based position.
                                for (int j = 0; j < i; j++) {
                                    if ("C".equals(recordDatas.get(j)
                                                    .getUa_status())
                                                    || "P".equals(recordDatas
                                                                    .get(j)
                                                                    .getUa_status())) {

                                        LogerUtil.d(TAG,
                                                        "第" + (j + 1) + "个课时学习完成。");
                                    } else {
                                        isCanPlay = false;
                                        ToastUtils.showToast(
                                                        mActivity,
                                                        "第" + (j + 1)
                                                                        + "个课时还没有完成,请按顺序学习。");
                                        break;
                                    }
                                }
                                if (isCanPlay) {
                                    playVideo(video, position, false);
                                    lastTrainVideo = video;
                                }
                                return;
                            }
                        }

                    } else {
                        // Any condition other than O plays the hour without checking the order.
                        playVideo(video, position, false);
                        lastTrainVideo = video;
                    }
                    LogerUtil.d(TAG, "isSignUp onItemClick");
                }
            } else {
                // A paid course that still needs payment is blocked; when needPay is false the
                // same ordered-study check as in the free branch applies.
                if (needPay) {
                    ToastUtils.showToast(mActivity,
                                    mActivity.getString(R.string.course_need_pay));
                } else {

                    String condition = mCourseDetial.getCondition();
                    if ("O".equals(condition)) {
                        // 有序学习,就需要判断课时的顺序,防止跨级收看视频
                        List<TrainVideo> recordDatas = courseHourStatusDao
                                        .getListByTypeId(type_id,
                                                        userId);
                        for (int i = 0; i < recordDatas.size(); i++) {
                            TrainVideo recordVideo = recordDatas.get(i);
                            if (recordVideo.getId() == video.getId()) {
                                // 该课时是第一个课时，可以开始收看
                                if (i == 0) {
                                    playVideo(video, position, false);
                                    lastTrainVideo = video;
                                    return;
                                }
                                // 判断该课时之前的课时是否都学完了
                                boolean isCanPlay = true;
                                for (int j = 0; j < i; j++) {
                                    if ("C".equals(recordDatas.get(j)
                                                    .getUa_status())
                                                    || "P".equals(recordDatas
                                                                    .get(j)
                                                                    .getUa_status())) {
                                        LogerUtil.d(TAG, "第" + (j + 1) + "课时学习完成。");
                                    } else {
                                        isCanPlay = false;
                                        ToastUtils.showToast(mActivity,
                                                        "第" + (j + 1)
                                                                        + "个课时还没有完成,请按顺序学习。");
                                        break;
                                    }
                                }

                                if (isCanPlay) {
                                    playVideo(video, position, false);
                                    lastTrainVideo = video;
                                }
                                return;
                            }
                        }

                    } else {
                        playVideo(video, position, false);
                        lastTrainVideo = video;
                    }
                    LogerUtil.d(TAG, "needPay onItemClick");
                }
            }
        }
    }

    /**
     * 获取直播链接
     *
     * @param video
     */
    private void getLivePlayUrl(final TrainVideo video, final int index) {
        // 请求服务器地址
        RequestVo rv = new RequestVo();
        // Resolves a live hour's stream link from its init_file. When the stream is running
        // (status R), the link replaces both the m3u8 URL and init_file before the player gets the
        // hour. When it is not running, the server's message is shown and nothing plays. If the
        // request itself fails, a toast is shown and the player still receives the hour with its
        // existing link.
        rv.requestUrl = TrainCommenUtils
                        .getUrl("/appws/user/getLiveLink.action");
        rv.jsonToBean = new VideoLiveUrlResult();
        rv.context = mActivity;
        rv.putRequestData("init_file", "" + video.getInit_file());
        getDataFromServer(rv, new BaseActivity.DataCallback<VideoLiveUrlResult>() {
            @Override
            public boolean processData(VideoLiveUrlResult bean) {
                String live_url;
                if (bean.requestState == SysProperty.RequestState.Success) {
                    live_url = bean.getLive_url();
                    String live_status = bean.getLive_status();
                    String msg = bean.getMsg();
                    // 判断直播是否正在进行中
                    if (live_status.equals("R")) {
                        video.setM3u8url(live_url);
                        video.setInit_file(live_url);
                    } else {
                        ToastUtils.showToast(mActivity, msg);
                        return true;
                    }

                } else {
                    ToastUtils.showToast(mActivity, "未获取到直播地址");
                }
                // Reached after a running stream or after a failed request; a stream that is not
                // running has already returned.
                mVideoPlay.setVideoInfo(video, index);

                // Any hour that is not yet complete is marked "1", which getView draws as partly
                // studied; a C status is never downgraded.
                if (!"C".equalsIgnoreCase(video.getUa_status())) {
                    // 设置非第一次看完的状态
                    video.setUa_status("1");
                    updataListItemStatus(index);
                }
                return true;

            }
        }, false, "post", "");
    }

    /**
     * 获取视频播放地址
     *
     * @param video
     */
    private void getVideoPlayUrl(final TrainVideo video, final int index) {
        // 请求服务器地址
        RequestVo rv = new RequestVo();
        // Requests a playable link for a video hour and stores the plain and m3u8 URLs on the row.
        // If the request fails, the row keeps its old links but is still handed to the player.
        rv.requestUrl = TrainCommenUtils
                        .getUrl("/appws/user/getPlayLink.action");
        rv.jsonToBean = new VideoPlayUrlResult();
        rv.context = mActivity;
        // The link is looked up by courseware id, not by hour id.
        rv.putRequestData("object_id", "" + video.getCw_id());
        getDataFromServer(rv, new BaseActivity.DataCallback<VideoPlayUrlResult>() {
            @Override
            public boolean processData(VideoPlayUrlResult bean) {
                String url;
                if (bean.requestState == SysProperty.RequestState.Success) {
                    url = bean.getUrl();
                    String m3u8url = bean.getM3u8url();
                    video.setM3u8url(m3u8url);
                    video.setInit_file(url);
                }
                mVideoPlay.setVideoInfo(video, index);

                if (!"C".equalsIgnoreCase(video.getUa_status())) {
                    // 设置非第一次看完的状态
                    video.setUa_status("1");
                    updataListItemStatus(index);
                }
                return true;

            }
        }, false, "post", "");
    }

    /**
     * 点击播放课时
     */
    private void playVideo(final TrainVideo video, final int index,
                    boolean isRetry) {
        // 修改选中状态
        for (final TrainVideo mVideo : videoList) {
            // Highlights the chosen hour by matching ids, so every other row, including one
            // highlighted earlier, is cleared. It then opens the hour by c_type. D marks it
            // complete and opens the document page. V plays a finished download directly or first
            // fetches a link. L fetches a live link. H5 packages, links (O) and exams (E) open
            // TrainWebBrowserActivity with a type key. Anything else shows a not-supported toast.
            if (mVideo.getId() == video.getId()) {
                mVideo.setIsPlaying(true);
            } else {
                mVideo.setIsPlaying(false);
            }
        }
        // The old row is redrawn first, so at most one visible row keeps the playing colour;
        // lastIndex then tracks the new row.
        if (lastIndex != -1) {
            updataListItemStatus(lastIndex);
        }
        updataListItemStatus(index);
        lastIndex = index;
        // Opening a document counts as completing it: the row becomes C at once, and the stored
        // hour status is updated to C on a pool thread.
        if ("D".equals(video.getC_type())) {
            video.setUa_status("C");
            ThreadPoolManager.getInstance().addTask(new Runnable() {

                @Override
                public void run() {
                    courseHourStatusDao.upDataCourseHourStatus(
                                    "" + video.getId(),
                                    type_id,
                                    mCourseDetial
                                                    .getId(), 0, "C",
                                    mUser.getUserId(),
                                    video.getCw_id());
                }
            });
            // 打开文档浏览
            String url;
            // Image-and-text documents open their starting_url; other documents open a viewer page
            // built from init_file.
            if ("pic_txt".equals(video.getInit_file())) {
                url = video.getStarting_url();
            } else {
                url = TrainCommenUtils.getWebUrl("viewcoursedoc",
                                video.getInit_file());
            }

            // The browser screen receives url, title, index and type. Document pages get no
            // hourId, unlike package, link and exam pages.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", video.getTitle());
            bundle.putString("index", "" + index);
            bundle.putString("type", "viewcoursedoc");
            Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
            intent.putExtra("bundle", bundle);
            mBaseActivity.intoActivity(TrainWebBrowserActivity.class, bundle);
        } else if ("V".equals(video.getC_type())) {
            // 视频播放页面
            DownLoadInfo info = courseDao.getInfoByHourId(
                            "" + video.getId(), userId);
            // A finished local download skips the link request and hands the row straight to the
            // player.
            if (info != null && info.isCompleted()) {
                // 已下载完成，直接播放
                LogerUtil.d(TAG, "playVideo");
                mVideoPlay.setVideoInfo(video, index);

                if (!"C".equalsIgnoreCase(video.getUa_status())) {
                    // 设置非第一次看完的状态
                    video.setUa_status("1");
                    updataListItemStatus(index);
                }
            } else {
                // 获取播放地址
                getVideoPlayUrl(video, index);
            }
        } else {
            if ("L".equals(video.getC_type())) {
                getLivePlayUrl(video, index);
            } else {
                if ("P".equals(video.getC_type())) {
                    // Only H5 course packages ("H") open on mobile, as type h5scrom; other
                    // packages get the not-supported toast.
                    if ("H".equals(video.getH5())) {
                        String webUrl = video.getStarting_url();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", webUrl);
                        bundle.putString("title", video.getTitle());
                        bundle.putString("index", "" + index);
                        bundle.putString("hourId", "" + video.getId());
                        bundle.putString("type", "h5scrom");
                        mBaseActivity.intoActivity(
                                        TrainWebBrowserActivity.class, bundle);
                    } else {
                        ToastUtils.showToast(mActivity,
                                        "抱歉，此课时暂不支持移动端播放，请到PC端观看。");
                    }
                } else if ("O".equals(video.getC_type())) {
                    String webUrl = video.getStarting_url();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", webUrl);
                    bundle.putString("title", video.getTitle());
                    bundle.putString("index", "" + index);
                    bundle.putString("hourId", "" + video.getId());
                    bundle.putString("type", "outurl");
                    mBaseActivity.intoActivity(
                                    TrainWebBrowserActivity.class, bundle);
                } else if ("E".equals(video.getC_type())) {
                    String webUrl = video.getStarting_url();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", webUrl);
                    bundle.putString("title", video.getTitle());
                    bundle.putString("index", "" + index);
                    bundle.putString("hourId", "" + video.getId());
                    bundle.putString("type", "courseexam");
                    mBaseActivity.intoActivity(
                                    TrainWebBrowserActivity.class, bundle);
                } else {
                    ToastUtils.showToast(mActivity,
                                    "抱歉，此课时暂不支持移动端播放，请到PC端观看。");
                }

            }
        }
    }

    public CourseVideoAdapter getCourseVideoAdapter() {
        return this.adapter;
    }

    /**
     * Binds TrainVideo rows from the base adapter's datas list into two layouts: a full video row
     * for h_type H or E, and a title-only row for every other h_type.
     */
    public class CourseVideoAdapter extends BaseListViewAdapter<TrainVideo> {

        /**
         * Sets the outer pager's playingColor to the theme colour when newColor is set, or to the
         * green status-bar colour otherwise, so the highlight colour is fixed when the adapter is
         * created.
         */
        public CourseVideoAdapter() {
            if (!TextUtils.isEmpty(newColor)) {
                                playingColor = Color.parseColor(newColor);
            } else {
                                playingColor = mActivity.getResources().getColor(
                                                                R.color.status_bar_green);
            }
        }

        /**
         * Rows other than H or E are disabled, so the ListView does not treat them as clickable;
         * onItemClick also checks the view type.
         */
        @Override
        public boolean isEnabled(int position) {
            TrainVideo trainVideo = datas.get(position);
            String h_type = trainVideo.getH_type();
            if ("H".equals(h_type) || "E".equals(h_type)) {
                return super.isEnabled(position);
            } else {
                return false;
            }
        }

        /**
         * Must stay 2, because getItemViewType returns 0 or 1 and the ListView keeps a separate
         * recycling pool for each type.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Returns 0 for playable rows (h_type H or E) and 1 for all others; a null h_type falls
         * into 1.
         */
        @Override
        public int getItemViewType(int position) {
            TrainVideo trainVideo = datas.get(position);
            String h_type = trainVideo.getH_type();
            if ("H".equals(h_type) || "E".equals(h_type)) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Binds one row. Every branch sets visibility and colours explicitly, because convertView
         * may be a recycled row that last showed a different hour or state. The video layout picks
         * its icon and status by c_type and, for video hours, picks the download controls from the
         * stored download record.
         */
        @Override
        @SuppressWarnings("deprecation")
        public View getView(final int position, View convertView,
                        ViewGroup parent) {
            VideoViewHolder videoHolder = null;
            OtherViewHolder otherHolder = null;
            int itemViewType = getItemViewType(position);
            final TrainVideo trainVideo = datas.get(position);
            switch (itemViewType) {
                case 0:
                    // A new row inflates the layout and caches its views. The themed delete and
                    // download icons and the progress colour are applied once here, because they
                    // do not vary from row to row.
                    if (convertView == null) {
                        videoHolder = new VideoViewHolder();
                        convertView = View
                                        .inflate(mContext,
                                                        R.layout.item_train_course_video_listview,
                                                        null);
                        videoHolder.tv_course_video_name = (TextView) convertView
                                        .findViewById(R.id.tv_course_video_name);
                        videoHolder.iv_course_video_type = (ImageView) convertView
                                        .findViewById(R.id.iv_course_video_type);
                        videoHolder.ll_video_downloaded = (LinearLayout) convertView
                                        .findViewById(R.id.ll_video_downloaded);
                        videoHolder.tv_course_video_download_size = (TextView) convertView
                                        .findViewById(R.id.tv_course_video_download_size);
                        videoHolder.iv_course_video_delete = (ImageView) convertView
                                        .findViewById(R.id.iv_course_video_delete);
                        if (!TextUtils.isEmpty(newColor)
                                        && tcdelvideoDrawable != null) {
                            videoHolder.iv_course_video_delete
                                            .setImageDrawable(tcdelvideoDrawable);
                        } else {
                            videoHolder.iv_course_video_delete
                                            .setImageResource(R.drawable.train_course_delete_video);
                        }
                        videoHolder.iv_course_video_download = (ImageView) convertView
                                        .findViewById(R.id.iv_course_video_download);
                        if (!TextUtils.isEmpty(newColor)
                                        && tcdownvideoDrawable != null) {
                            videoHolder.iv_course_video_download
                                            .setImageDrawable(tcdownvideoDrawable);
                        } else {
                            videoHolder.iv_course_video_download
                                            .setImageResource(R.drawable.train_course_download_video);
                        }
                        videoHolder.tv_course_type = (TextView) convertView
                                        .findViewById(R.id.tv_course_type);
                        videoHolder.acv_progress = (CircularProgressBar) convertView
                                        .findViewById(R.id.acv_progress);
                        if (!TextUtils.isEmpty(newColor)) {
                            videoHolder.acv_progress
                                            .setPrimaryColor(Color
                                                            .parseColor(newColor));
                        } else {
                            videoHolder.acv_progress
                                            .setPrimaryColor(mActivity
                                                            .getResources()
                                                            .getColor(R.color.status_bar_green));
                        }
                        videoHolder.iv_progress_inside = (ImageView) convertView
                                        .findViewById(R.id.iv_progress_inside);
                        videoHolder.rl_progress = (RelativeLayout) convertView
                                        .findViewById(R.id.rl_progress);
                        videoHolder.fl_video_status = (FrameLayout) convertView
                                        .findViewById(R.id.fl_video_status);

                        videoHolder.ll_course_video_download = (LinearLayout) convertView
                                        .findViewById(R.id.ll_course_video_download);
                        videoHolder.tv_course_video_download_unable = (TextView) convertView
                                        .findViewById(R.id.tv_course_video_download_unable);
                        convertView.setTag(videoHolder);
                    } else {
                        videoHolder = (VideoViewHolder) convertView.getTag();
                    }

                    // Recomputed on every bind, so a recycled row does not keep another hour's
                    // highlight.
                    if (trainVideo.isPlaying()) {
                        videoHolder.tv_course_video_name
                                        .setTextColor(playingColor);
                    } else {
                        videoHolder.tv_course_video_name.setTextColor(ableColor);
                    }
                    // Reset to the normal colour because the exam branch recolours this label.
                    videoHolder.tv_course_type.setTextColor(ableColor);
                    if ("D".equals(trainVideo.getC_type())) {
                        if (!TextUtils.isEmpty(newColor)
                                        && tfwordDrawable != null) {
                            videoHolder.iv_course_video_type
                                            .setImageDrawable(tfwordDrawable);
                        } else {
                            videoHolder.iv_course_video_type
                                            .setImageResource(R.drawable.train_file_word);
                        }

                        // Documents cannot be downloaded. Their label shows 已学习 only when the
                        // status is C and is hidden otherwise.
                        videoHolder.ll_course_video_download.setVisibility(View.GONE);
                        String ua_status = trainVideo.getUa_status();
                        if ("C".equals(ua_status)) {
                            videoHolder.tv_course_type.setVisibility(View.VISIBLE);
                            videoHolder.tv_course_type.setText("已学习");
                        } else {
                            videoHolder.tv_course_type.setVisibility(View.GONE);
                            videoHolder.tv_course_type.setText("未学习");
                        }
                        videoHolder.fl_video_status.setVisibility(View.GONE);
                    } else if ("E".equals(trainVideo.getC_type())) {
                        if (!TextUtils.isEmpty(newColor)
                                        && tfexamDrawable != null) {
                            videoHolder.iv_course_video_type
                                            .setImageDrawable(tfexamDrawable);
                        } else {
                            videoHolder.iv_course_video_type
                                            .setImageResource(R.drawable.train_file_exam);
                        }
                        // D-文档;V-视频;O-外链;E-考试
                        videoHolder.tv_course_type.setVisibility(View.VISIBLE);
                        // 考试----P：已完成 C：成绩通过 I：考试中 F：考试未通过 M：等待阅卷
                        String ua_status = trainVideo.getUa_status();
                        // Maps P or C to passed; I, F and M to in progress, failed and awaiting
                        // marking; and anything else, null included, to not attempted. Every state
                        // is drawn in progress_green.
                        String examStatus = "";
                        int examColor = mActivity.getResources().getColor(
                                        R.color.progress_green);
                        if ("P".equals(ua_status) || "C".equals(ua_status)) {
                            examStatus = "通过";
                            examColor = mActivity.getResources().getColor(
                                            R.color.progress_green);
                        } else if ("I".equals(ua_status)) {
                            examStatus = "进行中";
                        } else if ("F".equals(ua_status)) {
                            examStatus = "未通过";
                        } else if ("M".equals(ua_status)) {
                            examStatus = "待阅卷";
                        } else {
                            // 未参加
                            examStatus = "未参加";
                        }
                        videoHolder.tv_course_type.setTextColor(examColor);
                        videoHolder.tv_course_type.setText(examStatus);
                        videoHolder.fl_video_status.setVisibility(View.GONE);
                    } else if ("V".equals(trainVideo.getC_type())) {
                        // --视频课----P：已完成 C:第一次观看完成 X：未完成观看 0：未开始观看
                        // 为了保持视重新观看时还是可以显示打勾
                        videoHolder.tv_course_type.setVisibility(View.GONE);
                        videoHolder.fl_video_status.setVisibility(View.VISIBLE);

                        // The icon follows ua_status. An empty or null status shows the
                        // not-studied icon, C in any letter case shows the complete icon, and any
                        // other value, such as the "1" set by playVideo, shows the half icon.
                        String ua_status = trainVideo.getUa_status();
                        if (TextUtils.isEmpty(ua_status)) {
                            if (!TextUtils.isEmpty(newColor)
                                            && tvsnoneDrawable != null) {
                                videoHolder.iv_course_video_type
                                                .setImageDrawable(tvsnoneDrawable);
                            } else {
                                videoHolder.iv_course_video_type
                                                .setImageResource(R.drawable.train_video_study_none);
                            }
                        } else if ("C".equalsIgnoreCase(ua_status)) {
                            if (!TextUtils.isEmpty(newColor)
                                            && tvsallDrawable != null) {
                                videoHolder.iv_course_video_type
                                                .setImageDrawable(tvsallDrawable);
                            } else {
                                videoHolder.iv_course_video_type
                                                .setImageResource(R.drawable.train_video_study_all);
                            }
                        } else {
                            if (!TextUtils.isEmpty(newColor)
                                            && tvshalfDrawable != null) {
                                videoHolder.iv_course_video_type
                                                .setImageDrawable(tvshalfDrawable);
                            } else {
                                videoHolder.iv_course_video_type
                                                .setImageResource(R.drawable.train_video_study_half);
                            }
                        }
                        final int hourId = trainVideo.getId();
                        final String video_name = trainVideo.getTitle();
                        // The stored download record for this hour and user decides which of three
                        // control sets is shown: the download button, the progress ring, or the
                        // downloaded size with a delete button.
                        DownLoadInfo downloadInfo = courseDao
                                        .getInfoByHourId(hourId + "", userId);

                        // With no record, the download button is shown only when the course may be
                        // studied: free and signed up, or paid with no payment due. For example, a
                        // paid course with needPay true hides it.
                        if (downloadInfo == null) {
                            // 是免费的
                            if (isFree) {
                                if (isSignUp) {
                                    // 是报名状态的
                                    videoHolder.ll_course_video_download.setVisibility(View.VISIBLE);
                                } else {
                                    videoHolder.ll_course_video_download.setVisibility(View.GONE);
                                }
                            } else {
                                // 是要收费的
                                if (needPay) {
                                    videoHolder.ll_course_video_download.setVisibility(View.GONE);
                                } else {
                                    videoHolder.ll_course_video_download.setVisibility(View.VISIBLE);
                                }
                            }

                            LogerUtil.d(TAG, "video_name=" + video_name
                                            + ",没有点击下载过,isSignUp="
                                            + isSignUp);
                            // 没有下载的时候,其他两个视图不可见
                            videoHolder.rl_progress.setVisibility(View.GONE);
                            videoHolder.ll_video_downloaded.setVisibility(View.GONE);
                            // Clears any failure text that a recycled row may still carry.
                            videoHolder.tv_course_video_download_unable.setText("");
                            // The icon is reset here because the failed state swaps in the unable
                            // icon.
                            if (!TextUtils.isEmpty(newColor)
                                            && tcdownvideoDrawable != null) {
                                videoHolder.iv_course_video_download
                                                .setImageDrawable(tcdownvideoDrawable);
                            } else {
                                videoHolder.iv_course_video_download
                                                .setImageResource(R.drawable.train_course_download_video);
                            }
                            // Copied into a final local so the click listener can capture this
                            // row's holder.
                            final VideoViewHolder clickVideoHolder = videoHolder;
                            videoHolder.iv_course_video_download
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    downloadByNet(
                                                                    clickVideoHolder,
                                                                    trainVideo);
                                                }
                                            });
                        } else {
                            // 已下载大小等于总大小时视为下载完成
                            if (downloadInfo.getDownloadSize() == downloadInfo
                                            .getTotalSize()) {
                                // Only the record's state changes here; the state reaches the row
                                // through copyTrainVideo below. A record whose two sizes are both
                                // 0 also matches.
                                downloadInfo.setDownloadState(4);
                            }
                            // Copies from the stored record only when it is ahead of the row, so
                            // newer values already pushed by the download listener are not
                            // replaced by an older database snapshot.
                            if (downloadInfo.getDownloadSize() > trainVideo
                                            .getDownloadSize()) {
                                copyTrainVideo(downloadInfo, trainVideo);
                            }

                            // Sizes are read from the row after the copy, so they come from
                            // whichever source was ahead.
                            final String fileLengthS = FileUtils
                                            .formatFileSize(trainVideo.getTotalSize());
                            final long fileLengthL = trainVideo.getTotalSize();
                            // 点击下载视频进度条
                            final VideoViewHolder progressVideoHolder = videoHolder;
                            // Tapping the ring acts by task state. Waiting (0) or downloading (2)
                            // stops the task and shows the resume icon. Paused (1) restarts it and
                            // shows the pause icon. Failed (3) restarts it. Completed (4) does
                            // nothing.
                            videoHolder.rl_progress.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (trainVideo.getDownloadState()) {
                                        case 0: // 等待下载
                                        case 2: // 正在下载
                                            LogerUtil.d(TAG, "暂停了");
                                            progressVideoHolder.iv_progress_inside
                                                            .setImageResource(R.drawable.train_cache_resume);
                                            // Tasks are addressed by the hour id as a string, the
                                            // same key that clickDownload gives the DownLoadInfo.
                                            downLoadManager
                                                            .stopTask(trainVideo
                                                                            .getId()
                                                                            + "");
                                            break;
                                        case 1: // 已暂停
                                            LogerUtil.d(TAG, "继续下载");
                                            if (!TextUtils.isEmpty(newColor)
                                                            && tcpauseDrawable != null) {
                                                progressVideoHolder.iv_progress_inside
                                                                .setImageDrawable(tcpauseDrawable);
                                            } else {
                                                progressVideoHolder.iv_progress_inside
                                                                .setImageResource(R.drawable.train_cache_pasue);
                                            }
                                            downLoadManager
                                                            .startTask(trainVideo
                                                                            .getId()
                                                                            + "");
                                            break;
                                        case 3: // 下载失败
                                            LogerUtil.d(TAG, "重新下载");
                                            progressVideoHolder.iv_progress_inside
                                                            .setImageResource(R.drawable.train_cache_resume);
                                            downLoadManager
                                                            .startTask(trainVideo
                                                                            .getId()
                                                                            + "");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            // Percentage of bytes received. The multiplication uses a long literal
                            // so that large byte counts do not overflow before the division, and a
                            // total of 0 leaves progress at 0 instead of dividing by zero. For
                            // example, 26214400 of 104857600 bytes gives 25.
                            int progress = 0;
                            if (fileLengthL != 0) {
                                progress = (int) ((trainVideo.getDownloadSize()
                                                * 100l) / fileLengthL);
                            }
                            LogerUtil.d(TAG, "progress=" + progress
                                            + ",DownloadSize()="
                                            + trainVideo
                                                            .getDownloadSize()
                                            + ",fileLengthL="
                                            + fileLengthL);
                            // Lays out the controls for the task state. Waiting shows the ring at
                            // 0 with the pause icon. Paused and downloading show the ring at the
                            // computed progress. Failed shows the download button with the unable
                            // icon and the failure text. Completed shows the size and the delete
                            // button.
                            switch (trainVideo.getDownloadState()) {
                                case 0:
                                    videoHolder.ll_video_downloaded.setVisibility(View.GONE);
                                    videoHolder.rl_progress.setVisibility(View.VISIBLE);
                                    videoHolder.ll_course_video_download.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(newColor)
                                                    && tcpauseDrawable != null) {
                                        videoHolder.iv_progress_inside
                                                        .setImageDrawable(tcpauseDrawable);
                                    } else {
                                        videoHolder.iv_progress_inside
                                                        .setImageResource(R.drawable.train_cache_pasue);
                                    }
                                    // A waiting task shows an empty ring whatever bytes its record
                                    // holds.
                                    videoHolder.acv_progress.setProgress(0);
                                    LogerUtil.d(TAG, "video_name=" + video_name
                                                    + ",等待下载中");
                                    break;
                                case 1:
                                    videoHolder.iv_progress_inside
                                                    .setImageResource(R.drawable.train_cache_resume);
                                    LogerUtil.d(TAG, "video_name=" + video_name
                                                    + ",下载停止中");
                                    videoHolder.rl_progress.setVisibility(View.VISIBLE);
                                    videoHolder.ll_video_downloaded.setVisibility(View.GONE);
                                    videoHolder.ll_course_video_download.setVisibility(View.GONE);
                                    videoHolder.acv_progress.setProgress(progress);
                                    break;
                                case 2:
                                    LogerUtil.d(TAG, "video_name=" + video_name
                                                    + ",正在下载");
                                    videoHolder.rl_progress.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(newColor)
                                                    && tcpauseDrawable != null) {
                                        videoHolder.iv_progress_inside
                                                        .setImageDrawable(tcpauseDrawable);
                                    } else {
                                        videoHolder.iv_progress_inside
                                                        .setImageResource(R.drawable.train_cache_pasue);
                                    }
                                    videoHolder.acv_progress.setProgress(progress);
                                    videoHolder.ll_video_downloaded
                                                    .setVisibility(View.GONE);
                                    videoHolder.ll_course_video_download
                                                    .setVisibility(View.GONE);
                                    LogerUtil.d(TAG,
                                                    "Progress="
                                                                    + trainVideo
                                                                                    .getDownloadSize()
                                                                    + ",fileLength="
                                                                    + fileLengthS
                                                                    + ",video_name="
                                                                    + video_name
                                                                    + ",hourId="
                                                                    + trainVideo
                                                                                    .getId());
                                    break;
                                case 3:
                                    LogerUtil.d(TAG, "video_name=" + video_name
                                                    + ",下载失败");
                                    videoHolder.ll_course_video_download
                                                    .setVisibility(View.VISIBLE);
                                    videoHolder.rl_progress
                                                    .setVisibility(View.GONE);
                                    videoHolder.ll_video_downloaded
                                                    .setVisibility(View.GONE);
                                    // The failed state uses the unable icon; when the row is next
                                    // drawn with no record, the normal icon is restored.
                                    videoHolder.iv_course_video_download
                                                    .setImageResource(R.drawable.train_course_download_video_unable);
                                    videoHolder.tv_course_video_download_unable
                                                    .setText("下载失败");
                                    break;

                                case 4:
                                    LogerUtil.d(TAG, "video_name=" + video_name
                                                    + ",已下载完成");
                                    videoHolder.ll_video_downloaded
                                                    .setVisibility(View.VISIBLE);
                                    videoHolder.rl_progress
                                                    .setVisibility(View.GONE);
                                    videoHolder.ll_course_video_download
                                                    .setVisibility(View.GONE);
                                    // A completed row also refreshes the shared available-space
                                    // label.
                                    tv_available_disk
                                                    .setText("可用空间："
                                                                    + MemoryUtils
                                                                                    .readAvailableStorage(defaultDir));
                                    videoHolder.tv_course_video_download_size
                                                    .setText(fileLengthS + "");
                                    final VideoViewHolder downloadedVideoHolder = videoHolder;
                                    // Deleting asks for confirmation first. A pool thread then
                                    // zeroes the row's download fields and deletes the task. Back
                                    // on the UI thread, the row switches to the download button
                                    // and the hour's size is subtracted from the total. For
                                    // example, a 50 MB total minus a 20 MB hour shows 30 MB;
                                    // reaching 0 or less shows the plain label.
                                    videoHolder.iv_course_video_delete
                                                    .setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                        View v) {
                                                            DialogUtils.showMaterialDialog(
                                                                            mActivity,
                                                                            "确认删除当前视频？",
                                                                            new MaterialDialog.OnClickListener() {

                                                                                @Override
                                                                                public void onClick(
                                                                                                MaterialDialog md,
                                                                                                View clickedView) {
                                                                                    md.dismiss();
                                                                                    threadPoolManager
                                                                                                    .addTask(new Runnable() {

                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            // The row's fields are zeroed so a later redraw does
                                                                                                            // not show the old progress.
                                                                                                            trainVideo.setDownloadState(0);
                                                                                                            trainVideo.setDownloadSize(0);
                                                                                                            trainVideo.setDownloadProgress(0);
                                                                                                            // The size is captured before the task is deleted,
                                                                                                            // for the total adjustment made on the UI thread.
                                                                                                            final long deleteSize = trainVideo
                                                                                                                            .getTotalSize();
                                                                                                            downLoadManager
                                                                                                                            .deleteTask(trainVideo
                                                                                                                                            .getId()
                                                                                                                                            + "");

                                                                                                            // View and label changes are posted to the UI thread
                                                                                                            // because this runnable runs on a pool thread.
                                                                                                            mActivity
                                                                                                                            .runOnUiThread(new Runnable() {
                                                                                                                                @Override
                                                                                                                                public void run() {
                                                                                                                                    // 隐藏下载完成界面的控件
                                                                                                                                    downloadedVideoHolder.ll_video_downloaded
                                                                                                                                                    .setVisibility(View.GONE);
                                                                                                                                    downloadedVideoHolder.ll_course_video_download
                                                                                                                                                    .setVisibility(View.VISIBLE);

                                                                                                                                    totalDownloadSize -= deleteSize;
                                                                                                                                    if (totalDownloadSize > 0) {
                                                                                                                                        String total = FileUtils
                                                                                                                                                        .formatFileSize(totalDownloadSize);
                                                                                                                                        tv_delete_all_download
                                                                                                                                                        .setText("删除已下载("
                                                                                                                                                                        + total
                                                                                                                                                                        + ")");

                                                                                                                                    } else {
                                                                                                                                        tv_delete_all_download
                                                                                                                                                        .setText("删除已下载");
                                                                                                                                    }

                                                                                                                                    tv_available_disk
                                                                                                                                                    .setText("可用空间："
                                                                                                                                                                    + MemoryUtils.readAvailableStorage(defaultDir));
                                                                                                                                }
                                                                                                                            });
                                                                                                        }
                                                                                                    });
                                                                                }
                                                                            });
                                                        }
                                                    });
                                    break;
                                default:
                                    break;
                            }

                        }
                    } else {
                        // Covers rows whose c_type is not D, E or V: packages, links, live hours
                        // and unknown types, none of which have download controls.
                        if ("P".equals(trainVideo.getC_type())) {
                            // 课程包
                            if ("H".equals(trainVideo.getH5())) {
                                if (!TextUtils.isEmpty(newColor)
                                                && tvh5scromDrawable != null) {
                                    videoHolder.iv_course_video_type
                                                    .setImageDrawable(tvh5scromDrawable);
                                } else {
                                    videoHolder.iv_course_video_type
                                                    .setImageResource(R.drawable.train_video_h5_scrom);
                                }
                            } else {
                                // Packages other than H5 get the unavailable icon and a grey
                                // title, matching playVideo's refusal to open them.
                                videoHolder.iv_course_video_type
                                                .setImageResource(R.drawable.train_file_unlook);
                                videoHolder.tv_course_video_name
                                                .setTextColor(unableColor);
                                videoHolder.tv_course_video_name
                                                .setTextColor(unableColor);
                            }

                            videoHolder.tv_course_type.setVisibility(View.GONE);
                            videoHolder.fl_video_status.setVisibility(View.GONE);
                        } else if ("O".equals(trainVideo.getC_type())) {
                            //外链
                            if (!TextUtils.isEmpty(newColor)
                                    && tvhtmlDrawable != null) {
                                videoHolder.iv_course_video_type
                                        .setImageDrawable(tvhtmlDrawable);
                            } else {
                                videoHolder.iv_course_video_type
                                        .setImageResource(R.drawable.train_video_html);
                            }
                            videoHolder.tv_course_type.setVisibility(View.GONE);
                            videoHolder.fl_video_status.setVisibility(View.GONE);
                        } else if ("L".equals(trainVideo.getC_type())) {
                            //直播课
                            String ua_status = trainVideo.getUa_status();
                            videoHolder.tv_course_type.setVisibility(View.GONE);
                            videoHolder.fl_video_status.setVisibility(View.GONE);
                            // Live hours have only two icons: not studied for an empty status, and
                            // complete for any other value, "1" included.
                            if (TextUtils.isEmpty(ua_status)) {
                                if (!TextUtils.isEmpty(newColor)
                                        && tvsnoneDrawable != null) {
                                    videoHolder.iv_course_video_type
                                            .setImageDrawable(tvsnoneDrawable);
                                } else {
                                    videoHolder.iv_course_video_type
                                            .setImageResource(R.drawable.train_video_study_none);
                                }
                            } else {
                                if (!TextUtils.isEmpty(newColor)
                                        && tvsallDrawable != null) {
                                    videoHolder.iv_course_video_type
                                            .setImageDrawable(tvsallDrawable);
                                } else {
                                    videoHolder.iv_course_video_type
                                            .setImageResource(R.drawable.train_video_study_all);
                                }
                            }
                        } else {
                            // Unknown types get the unavailable icon, with a grey title and label.
                            videoHolder.iv_course_video_type
                                            .setImageResource(R.drawable.train_file_unlook);
                            videoHolder.tv_course_type.setVisibility(View.GONE);
                            videoHolder.tv_course_video_name
                                            .setTextColor(unableColor);
                            videoHolder.tv_course_type
                                            .setTextColor(unableColor);
                        }

                    }
                    // The title is set last, for every video row whatever its type.
                    videoHolder.tv_course_video_name.setText(trainVideo
                                    .getTitle());
                    break;
                case 1:
                    // Title-only rows: h_types C, U and D show the title, and other h_types get no
                    // text on this pass.
                    if (convertView == null) {
                        otherHolder = new OtherViewHolder();
                        convertView = View
                                        .inflate(mContext,
                                                        R.layout.item_course_detail_list_othertype_listview,
                                                        null);
                        otherHolder.mtvName = (TextView) convertView
                                        .findViewById(R.id.tv_name);
                        convertView.setTag(otherHolder);
                    } else {
                        otherHolder = (OtherViewHolder) convertView.getTag();
                    }

                    String h_type = trainVideo.getH_type();
                    if ("C".equals(h_type)) {
                        otherHolder.mtvName.setText(trainVideo.getTitle());
                    } else if ("U".equals(h_type)) {
                        otherHolder.mtvName.setText("" + trainVideo.getTitle());
                    } else if ("D".equals(h_type)) {
                        otherHolder.mtvName.setText("" + trainVideo.getTitle());
                    }

                    break;

                default:
                    break;
            }
            return convertView;
        }

    }

    /**
     * Delete-all asks for confirmation only while the running total is above 0; otherwise a toast
     * says nothing is cached. The confirmation text covers tasks still in progress, which
     * deleteAllCacheVideo removes as well.
     */
    @Override
    public void onClick(View v) {
        // 删除全部已下载
        switch (v.getId()) {
            case R.id.tv_delete_all_download:
                if (totalDownloadSize > 0) {
                    DialogUtils.showMaterialDialog(mActivity, "确认删除该课程所有缓存视频（包括正在缓存的）？",
                                    new MaterialDialog.OnClickListener() {

                                        @Override
                                        public void onClick(MaterialDialog md, View v) {
                                            md.dismiss();
                                            deleteAllCacheVideo();
                                        }
                                    });
                } else {
                    ToastUtils.showToast(mActivity, "该课程没有缓存的视频");
                }
                break;

            default:
                break;
        }
    }

    private void updataBottomStudyInfo(TrainVideo video) {
        isPlayLastVideo = false;
    }

    /**
     * 开始学习,执行的操作
     */
    public void toBegin_study() {
        // With no last studied hour, the first hour whose c_type is D, V, L, E, P or O is played,
        // and rows of any other c_type are skipped. Otherwise the last hour plays only if its id
        // is still in videoList, and the matching list entry is passed.
        TrainVideo lastVideo = mCourseDetial.getLastVideo();
        // Neither branch checks sign-up, payment or study order before calling playVideo.
        if (lastVideo == null) {
            // 没有在学视频，则去播放视频列表第一个可以播放的视频
            if (videoList != null && videoList.size() > 0) {
                for (int i = 0; i < videoList.size(); i++) {
                    TrainVideo video = videoList.get(i);
                    if ("D".equals(video.getC_type())
                                    || "V".equals(video.getC_type())
                                    || "L".equals(video.getC_type())
                                    || "E".equals(video.getC_type())
                                    || "P".equals(video.getC_type())
                                    || "O".equals(video.getC_type())) {
                        playVideo(video, i, false);
                        break;
                    }
                }
            }
        } else {
            // 有在学视频，则直接播放该视频
            if (videoList != null) {
                for (int i = 0; i < videoList.size(); i++) {
                    if (lastVideo.getId() == videoList.get(i).getId()) {
                        playVideo(videoList.get(i), i, false);
                        break;
                    }
                }
            }
        }
    }

    // 下载视频通知Adapter开始更新
    private class DownloadManagerListener implements DownLoadListener {
        /**
         * Throttle counter for onProgress. It starts at 5 so that the first progress callback is
         * written at once, and it belongs to this listener instance, not to any single download.
         */
        private int count = 5;
        /**
         * onStart, onStop and onError only refresh the matching row from the callback's info; none
         * of them writes to the database.
         */
        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStart DownLoadState="
                            + downLoadInfo.getDownloadState()
                            + ",total="
                            + downLoadInfo.getTotalSize());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStart,hourId="
                            + downLoadInfo.getHourId() + ",name="
                            + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
        }

        /**
         * Writes the downloaded size and state to the database and refreshes the row on the 1st
         * call, the 6th, the 11th and every fifth call after that. When count is 5 the write
         * happens and count resets to 0, then each call adds 1. The while body runs at most once
         * per call because it sets count to 0.
         */
        @Override
        public void onProgress(DownLoadInfo downLoadInfo,
                        boolean isSupportBreakpoint) {
            // 每5次进度回调才写库并刷新一次
            while (count == 5) {
                courseDao.updataDownStatusByHourId(
                                downLoadInfo.getHourId(),
                                downLoadInfo.getDownloadSize(),
                                downLoadInfo.getDownloadState(), userId);
                updateData(downLoadInfo);
                count = 0;
            }
            count ++;

            LogerUtil.d(TAG, "CourseVideoListPagerNew onProgress DownLoadState="
                    + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onProgress,hourId="
                                            + downLoadInfo.getHourId()
                                            + ",name="
                                            + downLoadInfo.getVideoName()
                                            + ",Progress="
                                            + downLoadInfo.getDownloadSize()
                                            + ",totalSize="
                                            + downLoadInfo.getTotalSize());

        }

        @Override
        public void onStop(DownLoadInfo downLoadInfo,
                        boolean isSupportBreakpoint) {
            LogerUtil.d(TAG,
                            "CourseVideoListPagerNew onStop DownLoadState="
                                            + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStop,hourId="
                            + downLoadInfo.getHourId() + ",name="
                            + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
        }

        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG,
                            "CourseVideoListPagerNew onError DownLoadState="
                                            + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onError,hourId="
                                            + downLoadInfo.getHourId()
                                            + ",name="
                                            + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
        }

        /**
         * Stores the completed record with its sizes and state 4, then marks the info itself as
         * complete before refreshing. The row therefore switches to the downloaded layout even if
         * the info still carried an older state.
         */
        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG,
                            "CourseVideoListPagerNew onSuccess DownLoadState="
                                            + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onSuccess,hourId="
                                            + downLoadInfo.getHourId()
                                            + ",name="
                                            + downLoadInfo.getVideoName());

            // 4：下载完成
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(),
                            true,
                            downLoadInfo.getTotalSize(),
                            downLoadInfo.getDownloadSize(), 4, userId);
            downLoadInfo.setDownloadState(4);
            downLoadInfo.setIsCompleted(true);
            updateData(downLoadInfo);
        }
    }

    /**
     * 删除该课程的所有已经缓存的视频
     */
    private void deleteAllCacheVideo() {

        // Deletes every download task recorded for this course and user. It then resets the total,
        // the button label and the free-space text, and rebinds all rows.
        List<DownLoadInfo> infos = courseDao
                        .getAllInfosByTypeId(type_id,
                                        userId);
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                String hourId = infos.get(i).getHourId();
                // Each task is deleted by its hour id, through the same call that a single delete
                // uses.
                downLoadManager.deleteTask(hourId);
            }
        }
        // The total is set straight to 0 instead of being recomputed from the records.
        totalDownloadSize = 0;
        tv_delete_all_download.setText("删除已下载");
        tv_available_disk.setText("可用空间："
                        + MemoryUtils.readAvailableStorage(defaultDir));
        // Rebinds every row, so each one looks up its download record again.
        adapter.notifyDataSetChanged();
    }

    // 在View显示的时候就查看内存
    public void setAvailableMomery() {
        // Chooses the download directory. A saved directory is kept when an SD card is present and
        // replaced by the internal default when it is not; with nothing saved, the default on
        // external or internal storage is used. The directory is created if it is missing, then
        // its free space is stored and shown.
        defaultDir = SharedPrefUtils.readStringFromSP(mActivity,
                        "train_download_dir");
        if (TextUtils.isEmpty(defaultDir)) {
            if (!CommonUtil.isSDcardExist()) {
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, false);
            } else {
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, true);
            }
        } else {
            if (!CommonUtil.isSDcardExist()) {
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, false);
            }
        }
        File file = new File(defaultDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        availableMemory = MemoryUtils.readAvailableStorageByLong(defaultDir);
        tv_available_disk
                        .setText("可用空间："
                                        + FileUtils
                                                        .formatFileSize(availableMemory));
    }

    /**
     * 根据课程的类型来获取每个界面之间的区别
     * @param course_type
     * @return
     */
    private String getType_id(String course_type){
        // Builds the key that groups this course's records. A class course gives "CLASS_" plus
        // c_id, for example CLASS_88 for c_id 88; any other type gives "TRAIN_" plus the course
        // id, for example TRAIN_12 for id 12.
        String type_id;
        if ("CLASS".equals(course_type)) {
            String c_id = mCourseDetial.getC_id();
            type_id = "CLASS_" + c_id;
        } else {
            int object_id = mCourseDetial.getId();
            type_id = "TRAIN_" + object_id;
        }
        return type_id;
    }

    /**
     * 更新显示
     *
     * @param downLoadInfo
     */
    private void updateData(DownLoadInfo downLoadInfo) {
        // Finds the row whose id, as a string, equals the info's hour id, copies the download
        // fields into it and redraws it. With no match, position stays -1, which
        // updataListItemStatus ignores because it is below the first visible position.
        int position = -1;
        if (videoList != null && videoList.size() > 0) {

            for (int i = 0; i < videoList.size(); i++) {
                if (downLoadInfo.getHourId().equals(
                                videoList.get(i).getId() + "")) {
                    TrainVideo trainVideo = videoList.get(i);
                    copyTrainVideo(downLoadInfo, trainVideo);
                    position = i;
                    break;
                }

            }
        }
        updataListItemStatus(position);
    }

    /**
     * 更新列表中指定条目的显示
     *
     * @param position
     */
    private void updataListItemStatus(int position) {
        // Rebinds one row in place by calling getView with that row's existing child view, instead
        // of notifying the whole adapter. Off-screen rows are skipped because they are rebound
        // when they scroll into view. For example, with rows 3 to 8 visible, position 5 reuses
        // child 2.
        if (adapter != null && mListView != null) {
            // 获取当前ListView显示给用户的可见条目，的第一个和最后一个索引
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            int lastVisiblePosition = mListView.getLastVisiblePosition();
            if (position >= firstVisiblePosition
                            && position <= lastVisiblePosition) {

                View view = mListView
                                .getChildAt(position - firstVisiblePosition);
                // getView fills the child that is passed in, so its return value is not needed
                // here.
                adapter.getView(position, view, mListView);
            }
        }
    }

    /**
     * Copies a download record onto a row: the total size, the state, and the downloaded byte
     * count into both the size field and the progress field.
     */
    private void copyTrainVideo(DownLoadInfo downLoadInfo,
                    TrainVideo trainVideo) {

        LogerUtil.d(TAG, "hourId=" + downLoadInfo.getHourId()
                        + "downloadSize="
                        + downLoadInfo.getDownloadSize()
                        + ",downloadState="
                        + downLoadInfo
                                        .getDownloadState());
        trainVideo.setTotalSize(downLoadInfo.getTotalSize());
        trainVideo.setDownloadProgress(downLoadInfo.getDownloadSize());
        trainVideo.setDownloadSize(downLoadInfo.getDownloadSize());
        trainVideo.setDownloadState(downLoadInfo.getDownloadState());
    }

    /**
     * Decides whether a download may start on the current network. On Wi-Fi it starts at once. On
     * mobile data it starts at once only if the rule_enableMobilePlay preference allows it, and
     * otherwise after a data-usage confirmation. With neither network, a toast is shown whose text
     * depends on whether mobile data is switching on.
     */
    protected void downloadByNet(final VideoViewHolder videoHolder,
                    final TrainVideo trainVideo) {

        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(mContext,
                        "rule_enableMobilePlay", false);
        // Read before the Wi-Fi check but used only when neither network is connected.
        boolean mobileOpen = TrainNetUtils.isMobileOpen(mContext, null);
        // 判断wifi是否有网
        boolean wifiConnected = TrainNetUtils.isWifiConnected(mContext);
        if (wifiConnected) {
            // 直接下载
            clickDownload(videoHolder, trainVideo);
        } else {
            // 判断移动数据是否可用
            boolean mobileConnected = TrainNetUtils.isMobileConnected(mContext);
            if (mobileConnected) {
                if (mobile_flag) {
                    // 允许使用移动网络
                    clickDownload(videoHolder, trainVideo);
                } else {
                    DialogUtils.showMaterialDialog(mActivity,
                                    "使用移动网络下载视频会消耗较多流量。确定要下载吗？",
                                    new MaterialDialog.OnClickListener() {

                                        @Override
                                        public void onClick(MaterialDialog md, View v) {
                                            md.dismiss();
                                            clickDownload(videoHolder, trainVideo);
                                        }
                                    });
                }
            } else {
                if (mobileOpen) {
                    ToastUtils.showToast(mActivity, "移动网络正在启用，请稍后");
                } else {
                    ToastUtils.showToast(mActivity,
                                    "网络无效，请检查您的网络配置");
                }

            }
        }
    }

    /**
     * 点击下载事件
     *
     * @param videoHolder
     * @param trainVideo
     */
    private void clickDownload(final VideoViewHolder videoHolder,
                    final TrainVideo trainVideo) {
        // Switches the row to an empty ring at once, then requests the download link. On success
        // the file size is read on a pool thread and checked on the UI thread. An unknown size, or
        // one larger than the free space, restores the download button; otherwise a DownLoadInfo
        // is built and queued. If the link request fails, the button is restored as well.
        videoHolder.ll_course_video_download.setVisibility(View.GONE);
        videoHolder.rl_progress.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(newColor)
                        && tcpauseDrawable != null) {
            videoHolder.iv_progress_inside
                            .setImageDrawable(tcpauseDrawable);
        } else {
            videoHolder.iv_progress_inside
                            .setImageResource(R.drawable.train_cache_pasue);
        }
        videoHolder.acv_progress.setProgress(0);
        RequestVo rv = new RequestVo();
        rv.requestUrl = TrainCommenUtils
                        .getUrl("/appws/user/getPlayLink.action");
        rv.jsonToBean = new VideoPlayUrlResult();
        rv.context = mActivity;
        // The same link request as getVideoPlayUrl, used here to obtain the download URL.
        rv.putRequestData("object_id", "" + trainVideo.getCw_id());
        getDataFromServer(rv, new BaseActivity.DataCallback<VideoPlayUrlResult>() {
            @Override
            public boolean processData(VideoPlayUrlResult bean) {
                String url = "";
                if (bean.requestState == SysProperty.RequestState.Success) {
                    url = bean.getUrl();
                    // Copied into a final local so the pool-thread runnable can capture it.
                    final String downloadUrl = url;
                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                        public void run() {
                            // 获取下载文件的大小
                            final int downLoadTotalSize = getDownLoadTotalSize(
                                            downloadUrl);
                            // Toasts and view changes need the UI thread, so the result is posted
                            // back to it.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // -1 is getDownLoadTotalSize's signal that no usable length
                                    // was found.
                                    if (downLoadTotalSize == -1) {
                                        ToastUtils.showToast(mActivity,
                                                        "未获取到文件大小");
                                        videoHolder.rl_progress.setVisibility(View.GONE);
                                        videoHolder.ll_course_video_download.setVisibility(View.VISIBLE);
                                    } else {
                                        // 比较下载文件的大小和剩余存储空间的大小
                                        long availableMemory = MemoryUtils
                                                        .readAvailableStorageByLong(defaultDir);
                                        // The free space is read again at this point instead of
                                        // taken from availableMemory. For example, a 300 MB file
                                        // with 200 MB free is refused.
                                        if (downLoadTotalSize > availableMemory) {
                                            // 存储空间不足
                                            ToastUtils.showToast(mActivity,
                                                            "存储空间不足，请清理一些空间再来缓存。");
                                            videoHolder.rl_progress.setVisibility(View.GONE);
                                            videoHolder.ll_course_video_download.setVisibility(View.VISIBLE);
                                        } else {
                                            // 开始将视频缓存
                                            LogerUtil.d(TAG, "downloadUrl="
                                                            + downloadUrl);

                                            // 给的是目录，根据目录指定
                                            String savePath = DownLoadFileHelper
                                                            .getFileDefaultPath()
                                                            + "/"
                                                            + ("("
                                                                            + DownLoadFileHelper
                                                                                            .filterIDChars(trainVideo
                                                                                                            .getId()
                                                                                                            + ")"
                                                                            + MD5Util.str2Md5(trainVideo
                                                                            .getTitle())));
                                            // The record holds what is needed to resume or list
                                            // the download later: hour, course and class
                                            // identifiers, names, picture, URL, save path under
                                            // the default download folder and the current study
                                            // status. It starts in the waiting state (0) with the
                                            // probed total size. The file name is "(", then the
                                            // hour id followed by ")" and passed through
                                            // filterIDChars, then the MD5 of the title.
                                            DownLoadInfo info = new DownLoadInfo();
                                            info.setHourId(trainVideo.getId()
                                                            + "");
                                            info.setTypeId(type_id);
                                            info.setVideoName(trainVideo
                                                            .getTitle());
                                            info.setCourseName(mCourseDetial
                                                            .getName());
                                            info.setCoursePic(mCourseDetial
                                                            .getPicture());
                                            info.setClassId(""
                                                            + mCourseDetial
                                                                            .getClass_id());
                                            info.setcId(""
                                                            + mCourseDetial
                                                                            .getC_id());
                                            info.setRoomId(""
                                                            + mCourseDetial
                                                                            .getRoom_id());
                                            info.setObjectId(""
                                                            + trainVideo
                                                                            .getObject_id());
                                            info.setCourseType(mCourseDetial
                                                            .getType());
                                            // 0：等待下载
                                            info.setDownloadState(0);
                                            info.setIsCompleted(false);
                                            // The probed size is stored as the total, so getView's
                                            // progress percentage has a denominator.
                                            info.setTotalSize(downLoadTotalSize);

                                            info.setDownloadUrl(downloadUrl);
                                            info.setUa_status(trainVideo
                                                            .getUa_status());
                                            info.setUserId(mUser.getUserId());
                                            info.setCw_id(trainVideo.getCw_id());

                                            info.setSavePath(savePath);
                                            // 添加需要下载的对象
                                            int taskResult = downLoadManager
                                                            .addTask(info);
                                            // A fresh listener is registered under TAG after each
                                            // task is added, which also starts a new progress
                                            // throttle count.
                                            downLoadManager.setAllTaskListener(
                                                            TAG,
                                                            new DownloadManagerListener());
                                            // addTask results: 1 means queued, and the size is
                                            // added to the total at once. 0 means already queued,
                                            // and nothing changes. -1 means the file is already
                                            // present, and the row shows the downloaded layout
                                            // without changing the total. 2 means a lost cached
                                            // file was recovered, and the row shows the downloaded
                                            // size while the total grows.
                                            switch (taskResult) {
                                                case 1:
                                                    // 加到任务列表成功
                                                    ToastUtils.showToast(
                                                                    mActivity,
                                                                    "已添加进任务列表");
                                                    // The full probed size is counted as soon as the
                                                    // task is queued, before any bytes arrive.
                                                    totalDownloadSize += downLoadTotalSize;
                                                    tv_delete_all_download
                                                                    .setText("删除已下载("
                                                                                    + FileUtils.formatFileSize(totalDownloadSize)
                                                                                    + ")");
                                                    break;
                                                case 0:
                                                    // 已在任务列表中存在,不需要处理
                                                    ToastUtils.showToast(
                                                                    mActivity,
                                                                    "已存在任务列表");
                                                    break;
                                                case -1:
                                                    // 文件已存在
                                                    ToastUtils.showToast(
                                                                    mActivity,
                                                                    "文件已存在");
                                                    videoHolder.rl_progress
                                                                    .setVisibility(View.GONE);
                                                    videoHolder.ll_course_video_download
                                                                    .setVisibility(View.GONE);
                                                    videoHolder.ll_video_downloaded
                                                                    .setVisibility(View.VISIBLE);
                                                    break;
                                                case 2:
                                                    ToastUtils.showToast(
                                                                    mActivity,
                                                                    "已找回丢失的缓存视频");
                                                    videoHolder.ll_video_downloaded
                                                                    .setVisibility(View.VISIBLE);
                                                    videoHolder.rl_progress
                                                                    .setVisibility(View.GONE);
                                                    videoHolder.ll_course_video_download
                                                                    .setVisibility(View.GONE);
                                                    tv_available_disk
                                                                    .setText("可用空间："
                                                                                    + MemoryUtils.readAvailableStorage(defaultDir));
                                                    videoHolder.tv_course_video_download_size
                                                                    .setText(FileUtils
                                                                                    .formatFileSize(downLoadTotalSize)
                                                                                    + "");
                                                    totalDownloadSize += downLoadTotalSize;
                                                    tv_delete_all_download
                                                                    .setText("删除已下载("
                                                                                    + FileUtils.formatFileSize(totalDownloadSize)
                                                                                    + ")");
                                                    break;
                                                default:
                                                    break;
                                            }

                                            LogerUtil.d(
                                                            TAG,
                                                            "type_id="
                                                                            + type_id
                                                                            + ",hourId="
                                                                            + trainVideo
                                                                                            .getId()
                                                                            + ",video_name="
                                                                            + trainVideo
                                                                                            .getTitle()
                                                                            + ",course_name="
                                                                            + trainVideo
                                                                                            .getCourse_name()
                                                                            + ",course_picUrl="
                                                                            + course_picUrl);
                                        }
                                    }
                                }
                            });

                        }

                    });
                } else {
                    // The ring is hidden and the download button shown again, so the row returns
                    // to its state before the tap.
                    ToastUtils.showToast(mActivity, "获取下载地址失败");
                    videoHolder.rl_progress.setVisibility(View.GONE);
                    videoHolder.ll_course_video_download.setVisibility(View.VISIBLE);
                }
                LogerUtil.d(TAG, "downloadUrl=" + url);
                return true;
            }
        }, false, "post", "");
    }

}

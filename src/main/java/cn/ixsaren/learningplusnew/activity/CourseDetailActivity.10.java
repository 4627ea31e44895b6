package cn.ixsaren.learningplusnew.activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextWatcher;
import android.view.View;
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
import cn.ixsaren.learningplusnew.bean.CourseInfoBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.VideoUrl;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.fragment.CourseIntroFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.alibaba.fastjson.JSON;

import io.vov.vitamio.MediaPlayer;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course detail screen. It loads course info, keeps the sign-up and check-in bar in step with the
 * server, and sends video hours to the inline player and other hour types to a web page.
 */
public class CourseDetailActivity extends BaseActivity implements MyControllerWindow.ControllerVisibleListener,
        NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,TextWatcher,RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    @BindView(R.id.cancel_bm)
    TextView cancel_bm;
    @BindView(R.id.sign_up_tv)
    TextView sign_up_tv;
    @BindView(R.id.rl_last_study_bg)
    ImageView rl_last_study_bg;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.signin2)
    TextView signin2;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.title_tv)TextView title_tv;
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    private AppBarLayout.LayoutParams mParams;
    private boolean isRequired = false;
    private String type;
    public String courseId = "";
    private String cId = "";
    private boolean isToWebView = false;
    /**
     * Captured once when the activity is built, so every save from this screen sends the same
     * startDate.
     */
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
    public boolean isSignUps = false;
    public CourseInfoBean mParamObject;
    private boolean isCollect;
    private int registerType;
    private CourseIntroFragment mCircleIntroFragment;
    private CourseChapterFragment courseChapterFragment;
    private CourseHourStatusDao courseHourStatusDao;
    private String cwId;
    private String fl_on;
    private String pg_on;
    private TextView tv_begin_study;
    private String userId;
    private boolean isFirstPlay = true;
    /**
     * 获取课程详情信息
     */
    private void getInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cId", cId);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/info";
        vo.context = this;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                // The background image and title are set before the result code is checked, so
                // they are applied even when the response is an error.
                CourseInfoBean paramObject = JSON.parseObject(data, CourseInfoBean.class);
                if (mCircleIntroFragment != null)
                    mCircleIntroFragment.setData(paramObject);
                title_tv.setText(paramObject.getTitle());
                CourseInfoBean.LastHourBean lastHour = paramObject.getLastHour();
                // Prefers the cover of the last studied video. It falls back to the course picture
                // when there is no last hour or that hour has no video URL.
                if (lastHour!=null){
                    VideoUrl videoUrl = lastHour.getVideoUrl();
                    if (videoUrl!=null){
                        String image_url = videoUrl.getImage_url();
                        ImageLoader.displayByUrl2(mActivity,image_url,rl_last_study_bg);
                    }else {
                        ImageLoader.displayByUrl2(mActivity,paramObject.getPicture(),rl_last_study_bg);
                    }
                }else {
                    ImageLoader.displayByUrl2(mActivity,paramObject.getPicture(),rl_last_study_bg);
                }
                // Only a 200 response is stored in mParamObject. Until then getLastVideoData does
                // nothing.
                if (paramObject.getResultCode() == 200) {
                    mParamObject = paramObject;
                    pg_on = paramObject.getPg_on();
                    fl_on = paramObject.getFl_on();
                    if (courseChapterFragment != null) {
                        courseChapterFragment.setFl_on(fl_on);
                        courseChapterFragment.setCondition(paramObject.getCondition());
                        courseChapterFragment.setCourseIsStartOrEnd(paramObject.getStart(), paramObject.getEnd());
                    }
                    if (paramObject.getIs_fav() == 1) {
                        isCollect = true;
                        rightIcon.setImageResource(R.mipmap.img_collect);
                    } else {
                        isCollect = false;
                        rightIcon.setImageResource(R.mipmap.img_uncollect);
                    }
                    // "已签到" shows only when the course needs check-in and sign_num is 0. Every
                    // other case shows "签到".
                    if (paramObject.isIs_sign()) {
                        int sign_num = paramObject.getSign_num();
                        if (sign_num==0){
                            signin2.setText("已签到");
                        }else {
                            signin2.setText("签到");
                        }
                    } else {
                        signin2.setText("签到");
                    }
                    // Type "C" hides the bottom bar and skips the status switch below. isSignUps
                    // then keeps whatever value it already had.
                    boolean isms = false;
                    if ("C".equals(paramObject.getC_type())){
                        bottom_layout.setVisibility(View.GONE);
                        isms = true;
                    }
                    registerType = paramObject.getRegisterType();
                    // registerType 2 treats the user as enrolled without registering, so the bar
                    // stays hidden.
                    if (2 == registerType) {//不用报名限制
                        isRequired = true;
                        bottom_layout.setVisibility(View.GONE);
                        isSignUps = true;
                    }
                    paramObject.getStatus();
                    if (!isms){
                        // Status must be non-null here, because switching on a null String throws
                        // NullPointerException.
                        switch (paramObject.getStatus()) {
                            case "S":
                                if (2 == registerType) {//不用报名限制
                                    cancel_bm.setVisibility(View.GONE);
                                    sign_up_tv.setVisibility(View.GONE);
                                    bottom_layout.setVisibility(View.GONE);
                                }else {
                                    cancel_bm.setVisibility(View.VISIBLE);
                                    sign_up_tv.setVisibility(View.GONE);
                                    bottom_layout.setVisibility(View.VISIBLE);
                                }
                                isSignUps = true;
                                break;
                            // For registerType 2 the bar keeps the hidden state set above.
                            // isSignUps is still cleared for any status other than "S".
                            default:
                                if (2 != registerType) {
                                    cancel_bm.setVisibility(View.GONE);
                                    sign_up_tv.setVisibility(View.VISIBLE);
                                    bottom_layout.setVisibility(View.VISIBLE);
                                }
                                isSignUps = false;
                                break;
                        }
                    }
                    // "继续学习" needs both a last studied hour and enrollment. Otherwise the label
                    // stays "开始学习".
                    if (paramObject.getLastHour()!=null&&isSignUps){
                        tv_begin_study.setText("继续学习");
                    }else {
                        tv_begin_study.setText("开始学习");
                    }
                } else {
                    showResultErrorMessage(paramObject.getResultCode(), paramObject.getMessage());
                }
                return false;
            }
            @Override
            public void onError() {

            }
        }, true, "");
    }

    /**
     * 启动视频播放
     */
    private void getLastVideoData() {
        // Does nothing until course info has loaded with code 200. courseChapterFragment must
        // already exist here.
        if (mParamObject != null) {
            isFirstPlay = true;
            CourseInfoBean.LastHourBean lastHour = mParamObject.getLastHour();
            courseChapterFragment.toBegin_study(lastHour);
        }
    }
    /**
     * 播放视频
     */
    public void startVideo(CourseHoresListBean.HoursBean hoursBean, int parent, int child) {
        String ua_status = hoursBean.getUa_status();
        LogerUtil.d("TAG_SAVE","开始学习前 parent="+parent+",child="+child);
        LogerUtil.d("TAG_SAVE","开始学习前 ua_status="+ua_status+",name="+hoursBean.getTitle());
        // Only video hours ("V") play in place. Every other type opens TrainWebBrowserActivity.
        if ("V".equals(hoursBean.getC_type())) {
            // Hours already "C" or "P" keep their status. Others are marked in progress at once so
            // the chapter list updates before any save returns.
            if (!"C".equals(ua_status)&&!"P".equals(ua_status)){
                CourseChapterAdapter mCourseChapterAdapter = courseChapterFragment.getCourseChapterAdapter();
                // An empty status becomes "I".
                if (StringUtils.isEmpty(ua_status))ua_status = "I";
                hoursBean.setUa_status(ua_status);
                // child -1 means the hour sits directly in the parent list. Otherwise parent picks
                // the child adapter and child is the row within it.
                if (child!=-1){
                    LogerUtil.d("TAG_SAVE","开始学习前更新次级 ua_status="+ua_status+",name="+hoursBean.getTitle());
                    CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) mCourseChapterAdapter.getChildAdapters().get(parent);
                    if (mCourseChapterHourAdapter!=null){
                        LogerUtil.d("TAG_SAVE","开始学习前更新次级 mCourseChapterHourAdapter=null"+mCourseChapterHourAdapter.toString());
                        ((CourseHoresListBean.HoursBean) mCourseChapterHourAdapter.getDataList().get(child)).setUa_status(ua_status);
                        mCourseChapterHourAdapter.notifyItemChanged(child);
                    }else {
                        LogerUtil.d("TAG_SAVE","开始学习前更新次级 mCourseChapterHourAdapter=null");
                    }
                }else {
                    LogerUtil.d("TAG_SAVE","开始学习前更新父级 ua_status="+ua_status+",name="+hoursBean.getTitle());
                    ((CourseHoresListBean.HoursBean) mCourseChapterAdapter.getDataList().get(parent)).setUa_status(ua_status);
                    mCourseChapterAdapter.notifyItemChanged(parent);
                }
            }
            isToWebView = false;
            mVideoPlay.setVideoInfo(hoursBean, parent, child);
        } else {
            isToWebView = true;
            String type = "";
            // D, O, A and F open as "doc", E as "exam" and P as "scroom". Any other type sends an
            // empty type.
            if ("D".equals(hoursBean.getC_type()) || "O".equals(hoursBean.getC_type())||"A".equals(hoursBean.getC_type())||"F".equals(hoursBean.getC_type())) {
                type = "doc";
            } else if ("E".equals(hoursBean.getC_type())) {
                type = "exam";
            }else if ("P".equals(hoursBean.getC_type())){
                type = "scroom";
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", hoursBean.getStarting_url());
            bundle.putString("title", hoursBean.getTitle());
            // parent and child are passed as strings, so -1 arrives as "-1".
            bundle.putString("parent", "" + parent);
            bundle.putString("child", "" + child);
            bundle.putString("type", type);
            // The launch time goes with the page so it can work out how long it stayed open.
            bundle.putLong("startDate", System.currentTimeMillis());
            Intent mIntent = new Intent(mActivity, TrainWebBrowserActivity.class);
            mIntent.putExtra("bundle", bundle);
            intoActivity(TrainWebBrowserActivity.class, bundle);
        }
    }

    /**
     * Cleared only after a save returns 200. A failed save leaves it as it was.
     */
    private long study_time;
    /**
     *
     * @param lhId 课时id
     * @param lastTime//最后观看时间
     * @param status//观看状态
     */
    private void saveVideoInfo(String lhId, long lastTime, String status, CourseHoresListBean.HoursBean hoursBean,String studyTime,int lastParent,int lastChild) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // This endpoint takes the course id as "cid", while the info request uses "cId".
        params.put("cid", cId);
        params.put("ctId", courseId);
        params.put("lastTime", lastTime + "");
        params.put("lhId", lhId);
        params.put("cwId", cwId);
        params.put("status", status);
        params.put("startDate", timeStr);
        params.put("time",studyTime);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/2/1/hour/video/save";
        vo.context = this;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                try {
                    JSONObject mJSONObject = new JSONObject(data);
                    // optInt gives 0 when resultCode is missing, so such a reply goes to netError.
                    int resultCode = mJSONObject.optInt("resultCode");
                    String message = mJSONObject.optString("message");
                    String study_status = mJSONObject.optString("study_status");
                    if (resultCode == 200) {
                        //保存数据库
                        if (!StringUtils.isEmpty(study_status)&&hoursBean!=null){
                            uploadLocalLastTime(lastTime,study_status,getVideoTotalTime(hoursBean),lastParent,lastChild,hoursBean);
                            if (StringUtils.isEmpty(study_status)){
                                study_status = hoursBean.getUa_status();
                            }else if ("C".equals(hoursBean.getUa_status())){
                                study_status = hoursBean.getUa_status();
                            }
                            // Rows are keyed by hour id and "TRAIN_" plus the course id, for the
                            // current userId.
                            courseHourStatusDao.upDataCourseHourStatus(hoursBean.getId()+"", "TRAIN_" + hoursBean.getC_id(),hoursBean.getObject_id(),Long.valueOf(lastTime), study_status, userId,hoursBean.getCw_id());
                        }
                        study_time = 0;
                    } else {
                        netError(resultCode,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
            @Override
            public void onError() {

            }
        }, true, "");
    }
    /**
     * 获取软件签到信息
     */
    private void getSignInInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/sign";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                // 1007 and every other non-200 code get the same netError handling.
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "签到成功");
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }
            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }
    /**
     * Leaves the course. On success it restores the sign-up button and closes the screen.
     */
    private void getQuitInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/quit";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "退出学习成功");
                        cancel_bm.setVisibility(View.GONE);
                        sign_up_tv.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        // Cleared before mFinish, so anything still reading it during teardown
                        // sees the user as not enrolled.
                        isSignUps = false;
                        mFinish();
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }
            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }


    /**
     * 获取报名信息
     */
    private void getRegisterInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/register";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToastLong(mActivity, "报名成功");
                        cancel_bm.setVisibility(View.VISIBLE);
                        sign_up_tv.setVisibility(View.GONE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        isSignUps = true;
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }
            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }
    public void isSliding(boolean sliding){
        if (sliding){
            // 19 is SCROLL (1), EXIT_UNTIL_COLLAPSED (2) and SNAP (16), so the header collapses
            // with the content and snaps to fully open or closed.
            mParams.setScrollFlags(19);
            ctlayout.setLayoutParams(mParams);
        }else {
            // Expand first so that turning scrolling off with flag 0 never leaves the header stuck
            // half or fully collapsed.
            appbar.setExpanded(true);
            mParams.setScrollFlags(0);
            ctlayout.setLayoutParams(mParams);
        }
    }
}

/*
 * Hosts the training app's main screen: five pagers in a CustomViewPager, switched by a bottom
 * RadioGroup whose checked id maps to a fixed page index. initView creates the home pager that
 * initData puts first in the page list, so initView must run before initData. Selecting a page
 * loads that pager's data on demand unless it is already loading. Back presses first close the
 * home pager's account filter, then step back to the home tab and its first inner tab, and only
 * then offer an exit dialog; a separate dialog logs the user out.
 */
package cn.ixsaren.learningplusnew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.UpdateResult;
import cn.ixsaren.learningplusnew.db.dao.UserDao;
import cn.ixsaren.learningplusnew.pager.HotCoursePager;
import cn.ixsaren.learningplusnew.pager.MyStudyPager;
import cn.ixsaren.learningplusnew.pager.ShareCenterPager;
import cn.ixsaren.learningplusnew.pager.TrainCirclePager;
import cn.ixsaren.learningplusnew.pager.TrainHomePager;
import cn.ixsaren.learningplusnew.service.BackDownloadService;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainDownloadUtil;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the bottom RadioGroup's checked-change listener and the view pager's
 * page-change listener, so tab taps and page changes both arrive here.
 */
public class TrainingHomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    private static final String TAG = "TrainingHomeActivity";
    private CustomViewPager mViewPager;
    // 主页面下方切换图标
    private RadioGroup train_main_radio;
    private LinearLayout back;
    private Button outButton; // 退出按钮
    private ImageView homeSetting; // 主页设置
    private TrainHomePager homePager; // 首页pager
    /**
     * Same instance as homePager; onBackPressed reads it to check for and hide the account filter.
     */
    private TrainHomePager mTrainHomePager;
    /**
     * The order of this list fixes the indices used by onCheckedChanged: 0 home, 1 my study, 2
     * course center, 3 circle, 4 share.
     */
    private List<BasePager> mPagers;
    private HotCoursePager coursePager;
    private RadioButton rb_home;
    private RadioButton rb_mystudy;
    private String toWhere;


    private String from;
    private Dialog loginOutDialog;
    private CheckBox cb_isdownload_back;
    private User mUser;
    private boolean isfirstload = true;


    @Override
    protected void setLayout() {
        // 启动应用的时候启动服务
        try {
            // The running check compares against the service's full class name built from the
            // package name, so an already running service is not started again.
            boolean isServiceRunning = CommonUtil.isServiceRunning(this, getPackageName() + ".service.BackDownloadService");
            if (!isServiceRunning) {
                Intent service = new Intent(this, BackDownloadService.class);
                startService(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogerUtil.i(TAG, "ApplicationName=" + getApplicationContext().getClass().getSimpleName());
        setContentView(R.layout.activity_training_home);
    }

    /**
     * 功能描述: 添加一个模拟的用户
     */
    private void addUser() {
        // A placeholder login user is inserted only when the DAO reports no current user, so an
        // existing user is never overwritten.
        UserDao userDao = new UserDao(this);
        User currentUser = userDao.getCurrentUser();
        if (currentUser == null) {
            User u = new User();
            u.setEmp_id("29019");
            u.setUserName("test_user");
            u.setDeptName("");
            userDao.addLoginUser(u);
        }
    }

    @Override
    protected void initView() {
        train_main_radio = (RadioGroup) f(R.id.train_main_radio);
        back = (LinearLayout) f(R.id.back);
        mViewPager = (CustomViewPager) f(R.id.train_home_viewPager);
        outButton = (Button) f(R.id.bt_out);
        //首页模块设置
        homeSetting = (ImageView) f(R.id.iv_setting);
        // initData adds this instance as page 0, so it must exist before initData runs.
        homePager = new TrainHomePager(this);
        mTrainHomePager = homePager;
    }

    @Override
    protected void initData() {
        mPagers = new ArrayList<>();
        mPagers.add(homePager);
        mPagers.add(new MyStudyPager(this));
        coursePager = new HotCoursePager(this);
        coursePager.setIs_hot("3"); // 设置课程中心为3
        coursePager.getSearch_edit().setVisibility(View.VISIBLE); // 课程中心搜索
        mPagers.add(coursePager);
        mPagers.add(new TrainCirclePager(this));
        //分享中心
        ShareCenterPager shareCenterPager = new ShareCenterPager(this);
        mPagers.add(shareCenterPager);
        MyBasePagerAdapter mHomeAdapter = new MyBasePagerAdapter(mPagers);
        mViewPager.setAdapter(mHomeAdapter);
        //设置viewpager监听
        mViewPager.setOnPageChangeListener(this);
        rb_home = (RadioButton) f(R.id.train_rb_home);
        // The explicit setCurrentItem shows page 0 whether or not the group's checked-change
        // listener is registered yet.
        rb_home.setChecked(true);
        mViewPager.setCurrentItem(0, false);
        // The first page's data is loaded directly instead of relying on onPageSelected for the
        // initial page.
        homePager.initData();
    }

    private void checkUpdata() {
        RequestVo vo = new RequestVo();
        // Asks the server for the latest Android version; processData stores it and removes a
        // previously downloaded installer once the installed app is at least that version.
        vo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/updateVersion.action");
        vo.jsonToBean = new UpdateResult();
        vo.putRequestData("version.type", "Android");
        vo.context = this;
        getDataFromServer(vo, new DataCallback<UpdateResult>() {
            @Override
            public boolean processData(UpdateResult result) {
                if (result.requestState == SysProperty.RequestState.Success) {
                    String version = result.getVersion();
                    int serverAppVersion = 0;
                    if (!TextUtils.isEmpty(version)) {
                        // A missing or empty version leaves serverAppVersion at 0, which skips
                        // storing it and leads to the cleanup below; Integer.parseInt throws
                        // NumberFormatException for non-numeric text.
                        serverAppVersion = Integer.parseInt(version);
                        SharedPrefUtils.setServerAppVersion(TrainingHomeActivity.this, serverAppVersion);
                    }
                    int curAppVersion = CommonUtil.getAppVersionCode(TrainingHomeActivity.this);
                    String url = result.getUrl();
                    LogerUtil.d(TAG, "serverAppVersion=" + serverAppVersion + ",curAppVersion=" + curAppVersion + ",url=" + url);
                    if (serverAppVersion > curAppVersion && MyApplication.isUpdata && !MyApplication.isDownloadNow) {
                    }
                    // Example: server 12 and installed 12 gives 12 <= 12, so with external storage
                    // present, the file named after the app under AppConstant.FILE_PATH is deleted
                    // if it exists.
                    if (serverAppVersion <= curAppVersion && CommonUtil.isSDcardExist()) {
                        // 当前版本如果是最新版本且存在sd中的apk则删除文件
                        String file_path = AppConstant.FILE_PATH + getString(R.string.app_name) + ".apk";
                        File file = new File(file_path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                } else if (result.requestState == SysProperty.RequestState.Failure) {
                    // 请求数据失败，暂时不提示信息

                }
                return true;
            }
        }, false, "");

    }

    @Override
    protected void setListener() {
        // The activity is the click listener for all three views; onClick routes them by view id.
        back.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        train_main_radio.setOnCheckedChangeListener(this);
        outButton.setOnClickListener(this);
        homeSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 主页返回事件
                goBack();
                break;
            case R.id.bt_out: // 退出
                // 注销用户
                showLoginOutDialog();
                break;
            case R.id.iv_setting:
                // 首页设置功能
                showSetting();
                break;
        }
    }

    private void showSetting() {
    }

    /**
     * 功能描述: 注销登录确认提示
     */
    private void showLoginOutDialog() {
        // The dialog is built once and cached in loginOutDialog; later calls only show it again.
        if (loginOutDialog == null) {
            loginOutDialog = new Dialog(this, R.style.mystyle);
            View view = LayoutInflater.from(this).inflate(R.layout.login_out_dialog, null);
            Button positiveBtn = (Button) view.findViewById(R.id.confirm_btn);// 确定按钮
            Button negativeBtn = (Button) view.findViewById(R.id.cancel_btn);// 取消按钮

            loginOutDialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            /**
             * 退出按钮点击事件,并且跳转到登录界面,
             */
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(getApplicationContext(), "账号注销成功，已安全退出");
                    // Logging out, finishing this screen and opening the login screen with
                    // FLAG_ACTIVITY_CLEAR_TOP all happen before the dialog is dismissed.
                    appContext.logout();
                    TrainingHomeActivity.this.finish();
                    // 跳转到登陆界面
                    intoActivity(LoginActivity.class, 0, null,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
                    loginOutDialog.dismiss();
                }
            });
            /**
             * 取消按钮，让dialog消失
             */
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginOutDialog.dismiss();
                }

            });
            WindowManager.LayoutParams adParams = loginOutDialog.getWindow().getAttributes();
            // The width is the screen width less dip2px of 80. For example, on a 1080-pixel screen
            // where dip2px(80) gives 240, the dialog is 840 pixels wide. The height follows the
            // content.
            adParams.width = DensityUtil.getScreenWidth(TrainingHomeActivity.this) - DensityUtil.dip2px(TrainingHomeActivity.this, 80);
            loginOutDialog.getWindow().setAttributes(adParams);
            loginOutDialog.setCanceledOnTouchOutside(true);


        }
        loginOutDialog.show();

    }

    @Override
    protected void onResume() {
        // The lifecycle callbacks only log under the LastInformationPager tag before calling the
        // superclass.
        LogerUtil.d("LastInformationPager", "TrainingHomeActivity onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogerUtil.d("LastInformationPager", "TrainingHomeActivity onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogerUtil.d("LastInformationPager", "TrainingHomeActivity onDestroy");
        super.onDestroy();
    }

    /**
     * 功能描述: 返回按钮事件
     */
    private void goBack() {
        // Ends any pending refresh on the home pager's latest-information page before deciding
        // where back goes.
        homePager.getLastInformationPager().setRefreshComplete();
        RadioButton rb = (RadioButton) homePager.getmRadioGroup().getChildAt(0);
        // This local mViewPager is the home pager's inner pager and hides the activity field, so
        // setCurrentItem(0) below selects the first inner page, not the first outer one.
        CustomViewPager mViewPager = homePager.getmViewPager();
        // The home button is looked up again on each call rather than read from the field.
        rb_home = (RadioButton) f(R.id.train_rb_home);
        RadioButton button = (RadioButton) f(R.id.train_rb_mystudy);

        // There are three outcomes. If the home tab and its first inner tab are both checked, the
        // exit dialog opens. If the home tab is checked with another inner tab, the first inner
        // tab is selected. If another outer tab is checked, the home tab is selected.
        if (rb_home != null && rb_home.isChecked()) {
            //如果首页已经被选中的情况下
            if (rb != null && rb.isChecked()) {
                //最新消息被选中，则退出系统
                showExitDialog();
            } else {
                //如果rb未被选中，则最新消息被选中
                rb.setChecked(true);
                mViewPager.setCurrentItem(0, false);
            }
        } else {
            if (rb_home != null) {
                //如果首页未被选中，则首页被选中显示
                rb_home.setChecked(true);
                mViewPager.setCurrentItem(0, false);
                if (rb != null && !rb.isChecked()) {
                    //如果rb未被选中，则最新消息被选中
                    rb.setChecked(true);
                    mViewPager.setCurrentItem(0, false);
                }
            } else {
                //首页为null的情况
                showExitDialog();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * 功能描述: 系统退出确认提示
     */
    private void showExitDialog() {
        // Unlike the logout dialog, a new exit dialog is built on every call.
        final CustomDialog dialog = new CustomDialog(this, R.style.mystyle);
        // 是否有下载中的课程，不管是单个的还是包括专题中的单个课程
        final boolean isDownlLoading = false;
        // The checkbox starts from the saved train_download_exit choice, which defaults to false.
        boolean train_download_exit = SharedPrefUtils.readBooleanFromSP(TrainingHomeActivity.this, "train_download_exit", false);
        View view = View.inflate(TrainingHomeActivity.this, R.layout.layout_home_dialog_download, null);
        cb_isdownload_back = (CheckBox) view.findViewById(R.id.cb_isdownload_back);
        cb_isdownload_back.setChecked(train_download_exit);
        if (isDownlLoading) {
            cb_isdownload_back.setVisibility(View.VISIBLE);
        } else {
            cb_isdownload_back.setVisibility(View.GONE);
        }
        Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
        Button confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
        /**
         * 取消按钮，让dialog消失
         */
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final boolean shouldKillProcess = !isDownlLoading;
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!cb_isdownload_back.isChecked()) {
                    // 如果勾选复选框，则不暂停，有下载任务也不影响
                    TrainDownloadUtil.pasueALLTasks(TrainingHomeActivity.this);
                }
                // 保存是否退出后继续下载的选择
                SharedPrefUtils.writeBooleanToSP(TrainingHomeActivity.this, "train_download_exit", cb_isdownload_back.isChecked());
                // After the choice is saved, the home screen is brought to the front and the UI
                // thread waits one second. The process is then killed unless
                // MyApplication.isDownloadNow is set.
                MyApplication.isUpdata = true;
                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent2);
                SystemClock.sleep(1000);
                if (shouldKillProcess && !MyApplication.isDownloadNow) {
                    // 需要杀死进程，并且不是正在更新数据
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button id maps to the pager index fixed by the order in initData. The course center
        // is reset with an empty search and reloaded before it is shown.
        switch (checkedId) {
            case R.id.train_rb_lesson_center:
                coursePager.getSearch_edit().setText("");
                coursePager.initData();
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.train_rb_home:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.train_rb_circle:
                mViewPager.setCurrentItem(3, false);
                break;
            case R.id.train_rb_mystudy:

                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.train_rb_knowledge_share:
                mViewPager.setCurrentItem(4, false);
                break;
        }

    }

    @Override
    public void onPageSelected(int position) {
        // 页面未在加载时才加载数据
        if (!mPagers.get(position).isLoading) {
            mPagers.get(position).initData();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        LogerUtil.d("LastInformationPager", "onBackPressed");
        // super.onBackPressed is never called, so back never finishes the activity directly; it
        // either hides the open account filter or goes through goBack.
        if (mTrainHomePager != null && mTrainHomePager.isBgVisible) {
            // 隐藏筛选框，退出筛选状态
            mTrainHomePager.hideAccountFilter();
        } else {
            goBack();
        }
    }
}

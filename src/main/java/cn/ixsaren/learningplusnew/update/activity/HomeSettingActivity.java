/*
 * Builds the settings screen: it shows the signed-in user's profile and study totals fetched from
 * the server, shows the app cache size and a mobile-network playback switch, and routes each
 * settings row to its screen or action. initView binds the views and applies themed drawables when
 * newColor is set. initData fills in the cache size, requests the profile and restores the switch
 * from shared preferences, while setListener wires the rows to onClick. The playback setting is
 * held in three places that the handlers keep in step: the SlipSwitch state,
 * MyApplication.isMobilePlay and the "rule_enableMobilePlay" preference. Update checks go either
 * to the server's getUpdate endpoint or through PgyUpdateManager, and both sit behind an
 * indeterminate "checking" dialog.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.AboutActivity;
import cn.ixsaren.learningplusnew.activity.ChangePassWordActivity;
import cn.ixsaren.learningplusnew.activity.FeedbackActivity;
import cn.ixsaren.learningplusnew.activity.LoginActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainUserInfo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.TrainUpdataResult;
import cn.ixsaren.learningplusnew.bean.result.TrainUserInfoResult;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DataCleanManager;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ExitUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.SlipSwitch;

import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.image.SmartImageView;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

/**
 * 首页设置
 */
public class HomeSettingActivity extends BaseActivity implements SlipSwitch.OnSwitchListener {

    private static final String TAG = "HomeSettingActivity";
    /**
     * Read in setLayout; getTopUserInfo takes the request's user id from it, so it must be
     * non-null when that method runs.
     */
    private User mUser;

    @BindView(R.id.title_tv)
    protected TextView title_tv;

    @BindView(R.id.type1_toolbar)
    protected Toolbar type1_toolbar;

    private TextView userNameView;
    private TextView learnCourseCountView;
    private TextView learnTotalTimeView;
    private TextView learnCourseCountNumView;
    private TextView learnTotalTimeNumView;
    private TextView userDeptNameView;
    private TextView appVesrionView;
    private SmartImageView userPicView;
    /**
     * Logout confirmation dialog, created on the first tap and reused on later taps.
     */
    private MaterialDialog materialDialog;
    private TextView tv_cache_size; // 缓存大小

    private SlipSwitch playSlip;

    private RelativeLayout rl_wifi;
    private RelativeLayout rl_phone_binding;
    private RelativeLayout rl_updata;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_about;
    private RelativeLayout rl_clear_cache;

    //退出
    private TextView outTextView;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_setting);


        mUser = getUser_2();

    }

    @Override
    protected void initView() {


        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true,0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);

        title_tv.setText("关于我们");


        //移动网络播放开关
        playSlip = (SlipSwitch) f(R.id.switch_push_setting_mobile_play);
        // The switch itself is disabled; its state is changed instead by the rl_wifi row handler
        // and by initRule.
        playSlip.setEnabled(false);

        // When newColor is set, the switch's on-state image is replaced by the themed
        // slip_swith_on.png from ImgResourceUtil, and null is passed for the other two image
        // slots.
        if (!TextUtils.isEmpty(newColor)){
            Drawable switchOnBkgD = ImgResourceUtil.getBackGrounDrawable(HomeSettingActivity.this, "slip_swith_on.png", 0);
            playSlip.setImageDrawable(switchOnBkgD,null,null);
        }


        outTextView = (TextView) f(R.id.tv_login_out);
        tv_cache_size = (TextView) f(R.id.tv_cache_size);
        userNameView = (TextView) f(R.id.tv_user_name);
        learnCourseCountView = (TextView) f(R.id.tv_course_count);
        learnTotalTimeView = (TextView) f(R.id.tv_learn_total_time);
        learnCourseCountNumView = (TextView) f(R.id.tv_course_count_num);
        learnTotalTimeNumView = (TextView) f(R.id.tv_learn_total_time_num);

        userDeptNameView = (TextView) f(R.id.tv_user_dpet);
        appVesrionView = (TextView) f(R.id.tv_app_vesrion);

        userPicView = (SmartImageView) f(R.id.ri_user_pic);

        rl_updata = (RelativeLayout) f(R.id.rl_updata);
        rl_feedback = (RelativeLayout) f(R.id.rl_feedback);
        rl_about = (RelativeLayout) f(R.id.rl_about);
        rl_wifi = (RelativeLayout) f(R.id.rl_wifi);
        rl_phone_binding = (RelativeLayout) f(R.id.rl_phone_binding);
        rl_clear_cache = (RelativeLayout) f(R.id.rl_clear_cache);

        setImmergeState();

        // Themed icons for the two stat labels; a drawable that cannot be loaded comes back null
        // and is skipped, leaving that label unchanged.
        if (!TextUtils.isEmpty(newColor)){

            Drawable countsD = ImgResourceUtil.getBackGrounDrawable(HomeSettingActivity.this, "setting_course_counts.png", 0);
            Drawable hoursD = ImgResourceUtil.getBackGrounDrawable(HomeSettingActivity.this, "setting_course_hours.png", 0);
            if (countsD != null){
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds are
                // set first: 20 dp wide by 18 dp high, converted to pixels for this screen
                // density.
                countsD.setBounds(0, 0, DensityUtil.dip2px(HomeSettingActivity.this,20), DensityUtil.dip2px(HomeSettingActivity.this,18));
                learnCourseCountView.setCompoundDrawables(countsD, null, null, null);
            }
            if (hoursD != null){
                hoursD.setBounds(0, 0, DensityUtil.dip2px(HomeSettingActivity.this,20), DensityUtil.dip2px(HomeSettingActivity.this,18));
                learnTotalTimeView.setCompoundDrawables(hoursD, null, null, null);
            }
        }
    }


    /**
     * 初始化用户设置，
     */
    private void initRule() {

        //移动网络会自动播放
        playSlip.updateSwitchState(SharedPrefUtils.readBooleanFromSP(mActivity, "rule_enableMobilePlay", false));

    }

    @Override
    protected void initData() {

        // A failure to read the cache size is only logged, and tv_cache_size keeps its layout
        // text; the clear-cache handler later compares that text with "0K".
        try {
            String totalCacheSize = DataCleanManager.getCacheSize(this); // 缓存大小
            tv_cache_size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setAppVersion();
        getTopUserInfo();

        // Restores the playback switch from the saved preference, which defaults to off when
        // nothing has been saved.
        initRule();
    }

    private void setAppVersion() {
        CommonUtil.getAppVersionName(this);
    }

    private void getTopUserInfo() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;
        reqVo.jsonToBean = new TrainUserInfoResult();
        // The profile is requested from the user center endpoint with two fields: center.id
        // carries the user id, and center.sc carries a check value that TrainFileUtils.getCheckMD5
        // derives from the same id.
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/center.action");
        String userId = mUser.getUserId();
        reqVo.putRequestData("center.id", userId);
        reqVo.putRequestData("center.sc", TrainFileUtils.getCheckMD5(userId + ""));
        getDataFromServer(reqVo, new DataCallback<TrainUserInfoResult>() {

            @Override
            public boolean processData(TrainUserInfoResult bean) {

                // Only a successful response updates the header; in either case the progress
                // dialog is closed and true is returned to the callback.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    TrainUserInfo info = bean.getInfo();
                    setUserInfo(info);
                }
                closeProgressDialog();
                return true;
            }

        }, false, userId + "");
    }

    /**
     * Copies the name, department, avatar URL (built by TrainCommenUtils.getUrl from the picture
     * path), course count and study time into the header views; info must be non-null.
     */
    protected void setUserInfo(TrainUserInfo info) {
        userNameView.setText(info.getUserName());
        userDeptNameView.setText(info.getDepatName());
        userPicView.setImageUrl(TrainCommenUtils.getUrl(info.getPicUrl()));

        learnCourseCountNumView.setText(info.getCourseCount());
        learnTotalTimeNumView.setText(info.getCourseTimes());
    }

    @Override
    protected void setListener() {
        // Each settings row and the logout label send their clicks to this activity's onClick, and
        // the switch reports to onSwitched.
        outTextView.setOnClickListener(this);
        rl_updata.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_wifi.setOnClickListener(this);
        rl_phone_binding.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        f(R.id.rl_change_password).setOnClickListener(this);
        playSlip.setOnSwitchListener(this);

    }

    @Override
    @OnClick({R.id.back, R.id.rl_clear_cache})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
            case R.id.rl_clear_cache:

                // 清理缓存, 首先获取缓存大小，大于0才清理，否则提示暂无缓存
                try {
                    // The text on screen decides the outcome: exactly "0K" means there is nothing
                    // to clear and only a toast appears, while any other text, such as "1.2M",
                    // opens the confirmation. After a clear, the dialog sets the text to "0K", so
                    // a second tap only shows the toast.
                    CharSequence totalCacheSize = tv_cache_size.getText();
                    LogerUtil.d(TAG, totalCacheSize.toString());
                    if ("0K".equals(totalCacheSize.toString())) {
                        ToastUtils.showToast(getApplicationContext(), "暂无缓存");
                    } else {
                        showCleanCacheDialog();
                    }
                } catch (Exception e) {
                    // If reading the text fails, the confirmation is shown anyway so that clearing
                    // is still reachable.
                    e.printStackTrace();
                    showCleanCacheDialog();
                }

                break;
            case R.id.rl_wifi:

                // Turning mobile playback off takes effect at once, but turning it on happens only
                // after the user confirms the data-usage dialog. Both paths update the switch,
                // MyApplication.isMobilePlay and the saved preference together.
                if (playSlip.isSwitchOn()) {
                    playSlip.updateSwitchState(false);
                    MyApplication.isMobilePlay = false;
                    SharedPrefUtils.writeBooleanToSP(mActivity, "rule_enableMobilePlay", false);
                } else {
                    DialogUtils.showMaterialDialog(this, "网络提醒", "使用移动网络观看或下载视频会消耗较多流量。确定要开启吗？", "开启", "取消",
                            new MaterialDialog.OnClickListener() {

                                @Override
                                public void onClick(MaterialDialog dialog, View v) {

                                    dialog.dismiss();

                                    playSlip.updateSwitchState(true);
                                    MyApplication.isMobilePlay = true;
                                    SharedPrefUtils.writeBooleanToSP(mActivity, "rule_enableMobilePlay", true);
                                }
                            });
                }

                break;
            case R.id.rl_about:
                intoActivity(AboutActivity.class);
                break;
            case R.id.rl_phone_binding:
                ToastUtils.showToast(this, "功能开发中，敬请期待...");
                break;
            case R.id.rl_feedback:
                intoActivity(FeedbackActivity.class);
                break;
            case R.id.rl_updata:
                UIHelper.jumpToActivity(mActivity, AboutActivity.class);
                break;
            case R.id.rl_change_password:
                UIHelper.jumpToActivity(mActivity, ChangePassWordActivity.class);
                break;
            case R.id.tv_login_out:
                showLoginOutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 清除缓存确认对话框
     */
    private void showCleanCacheDialog() {

        // Only the positive button clears: it calls DataCleanManager.clearAllCache and then shows
        // "0K" without recomputing the size.
        DialogUtils.showMaterialDialog(this, "清理缓存会删除本应用缓存的图片和数据，请谨慎清理。", new MaterialDialog.OnClickListener() {

            @Override
            public void onClick(MaterialDialog dialog, View v) {
                ToastUtils.showToast(getApplicationContext(), "缓存已清理");
                DataCleanManager.clearAllCache(HomeSettingActivity.this);
                tv_cache_size.setText("0K");
                dialog.dismiss();
            }
        });
    }

    private void showLoginOutDialog() {

        // The dialog is created once through DialogUtils and kept in materialDialog; later taps
        // call show() on that same instance.
        if (materialDialog == null) {
            materialDialog = DialogUtils.showMaterialDialog(this, "确认退出当前账号？", new MaterialDialog.OnClickListener() {

                @Override
                public void onClick(MaterialDialog dialog, View v) {

                    ToastUtils.showToast(getApplicationContext(), "已安全退出");

                    // Logout sequence: the train_home_fn_version preference is reset to -1, the
                    // HomeActivity tracked by ExitUtil is finished, the login flag is cleared,
                    // appContext.logout() is called, this screen finishes, and LoginActivity
                    // starts with FLAG_ACTIVITY_CLEAR_TOP.
                    SharedPrefUtils.writeIntToSP(HomeSettingActivity.this, "train_home_fn_version", -1);

                    ExitUtil.getInstance().finishActivity(HomeActivity.class);

                    MyApplication.isLogin = false;
                    appContext.logout();
                    finish();

                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 109);
                    intoActivity(LoginActivity.class, 0, null, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
                    dialog.dismiss();
                }
            });

        } else {
            materialDialog.show();
        }

    }

    /**
     * 检查更新
     */
    private void myUpdate(final Context mContext) {

        // The checking dialog opens before the request, and processData dismisses it on every
        // outcome.
        final MaterialDialog showCheckDialog = showCheckDialog();
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;

        reqVo.requestUrl = TrainCommenUtils.getUrl("/appws/user/getUpdate.action");
        reqVo.jsonToBean = new TrainUpdataResult();
        reqVo.putRequestData("systemType", "android");

        getDataFromServer(reqVo, new DataCallback<TrainUpdataResult>() {

            @Override
            public boolean processData(TrainUpdataResult bean) {

                if (bean.requestState == SysProperty.RequestState.Success) {

                    String appVersion = bean.getAppVersion();
                    String appUrl = bean.getAppUrl();
                    String appVersionName = CommonUtil.getAppVersionName(mContext);

                    // StringUtils.replaceDot turns both the server and the local version names
                    // into ints, and -1 from either is treated as a bad version and only toasted.
                    // Otherwise a larger server number opens the update dialog (for example 120
                    // against 110), while an equal or lower one shows the up-to-date message.
                    int sappVesrion = StringUtils.replaceDot(appVersion);
                    int cappVesrion = StringUtils.replaceDot(appVersionName);

                    LogerUtil.d(TAG, "appVersion=" + appVersion + ",appVersionName=" + appVersionName + ",sappVesrion="
                            + sappVesrion + ",cappVesrion=" + cappVesrion + ",appUrl=" + appUrl);

                    if (sappVesrion != -1 && cappVesrion != -1) {
                        if (sappVesrion > cappVesrion) {
                            DialogUtils.showUpdateCustmerDialog(mContext, bean);
                        } else {
                            DialogUtils.showMaterialDialog(mContext, "当前是最新的版本");
                        }

                    } else {
                        ToastUtils.showToast(mContext, "app版本号错误 appVersion=" + appVersion);
                    }
                } else {
                    ToastUtils.showToast(mContext, "服务端接口错误");
                }

                showCheckDialog.dismiss();
                closeProgressDialog();
                return true;
            }

        }, false, "");

    }

    /**
     * 检查更新
     */
    private void update() {

        final MaterialDialog showCheckDialog = showCheckDialog();
        // Without a network, the check dialog is dismissed and a toast is shown. With one,
        // PgyUpdateManager is registered so that an available update is downloaded from its URL
        // and, once the download succeeds, installed from the returned Uri.
        if (NetUtil.hasNetwork(HomeSettingActivity.this)) {
            new PgyUpdateManager.Builder().setUpdateManagerListener(new UpdateManagerListener() {

                @Override
                public void onUpdateAvailable(final AppBean appBean) {

                    PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                }

                @Override
                public void onNoUpdateAvailable() {

                }

                @Override
                public void checkUpdateFailed(Exception e) {

                }
            }).setDownloadFileListener(new DownloadFileListener() {

                @Override
                public void downloadSuccessful(Uri uri) {

                    PgyUpdateManager.installApk(uri);
                }

                @Override
                public void onProgressUpdate(Integer... integers) {

                }

                @Override
                public void downloadFailed() {

                }
            }).register();
        } else {
            showCheckDialog.dismiss();
            ToastUtils.showToast(this, "网络无效，请检查您的网络配置");
        }

    }

    /**
     * 检查更新进度框
     */
    public MaterialDialog showCheckDialog() {

        // Builds and shows an indeterminate "checking" dialog from layout_download_dialog, then
        // returns it so the caller can dismiss it when the check ends.
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        View view = View.inflate(this, R.layout.layout_download_dialog, null);
        TextView tvProgress = (TextView) view.findViewById(R.id.tv_download_progress);
        ProgressBar downProgressBar = (ProgressBar) view.findViewById(R.id.train_download_progress_bar);

        tvProgress.setText("正在检查...");
        downProgressBar.setIndeterminate(true);

        mMaterialDialog.setView(view).show();
        return mMaterialDialog;
    }

    @Override
    public void onSwitched(View v, boolean isSwitchOn) {
        // Maps the switch id to its preference key; an unrecognised id leaves the key null, so
        // nothing is saved.
        String sharedKey = null;
        switch (v.getId()) {


            case R.id.switch_push_setting_mobile_play:
                sharedKey = "rule_enableMobilePlay";
                break;

        }
        if (sharedKey != null) {
            // Keeps the in-memory flag and the stored preference equal to the new switch state.
            MyApplication.isMobilePlay = isSwitchOn;
            SharedPrefUtils.writeBooleanToSP(mActivity, sharedKey, isSwitchOn);
        }


    }


}

/*
 * Shows the About screen with the app name and version, a launcher icon picked by package name,
 * and a new-version marker, and runs a manual update check. initView sets up the title bar and
 * views, initData compares the installed version with one cached in shared preferences to set
 * isUpdate and the marker, and setListener wires the clicks, so initView must run before
 * setListener. Clicking the check row, or the version text while isUpdate is set, posts to
 * /center/update; the parsed reply opens the update dialog or shows an up-to-date toast.
 */
package cn.ixsaren.learningplusnew.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CenterUpdateBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.CkUpdateResult;
import cn.ixsaren.learningplusnew.bean.result.TrainUpdataResult;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DelayTask;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.SystemUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements BaseActivity.DataCallback<CkUpdateResult> {
    private static final String TAG = "AboutActivity";

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.about_text_)
    TextView about_text_;
    @BindView(R.id.iv_launcher)
    ImageView ivLauncher;
    private RelativeLayout checkUpdateBtn;   //检测更新的按钮

    private TextView vVersion;   //版本号
    private TextView itemVersion; //列表上的版本号
    private ImageView newVersionImg;  //上面是否有图标

    private Toast infoToast;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_about);
    }

    /**
     * 开始检测更新
     */
    private void startCheckUpdate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("systemType","Android");
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // The endpoint is appended to getBaseUrl(), so the check goes to whichever server the base
        // class points at.
        vo.requestUrl = getBaseUrl()+ "/center/update";
        vo.context = this;
        vo.requsetWay = 0;//默认post方式,1 get方式

        setPostRequest(vo, new NetListener() {

            /**
             * 解析成功,在此处实现自己的解析行为
             *
             * @param data 解析成功后返回的json字符串
             */
            @Override
            public boolean processData(String data) {
                // The raw JSON goes straight into CenterUpdateBean; its appVersion is what the
                // installed version name is measured against.
                CenterUpdateBean mCenterUpdateBean = JSON.parseObject(data, CenterUpdateBean.class);
                // Only -1 from compareVersion(installed, server) counts as an update; 0, 1 or any
                // other value leads to the up-to-date toast.
                if (SystemUtil.compareVersion(CommonUtil.getAppVersionName(mActivity), mCenterUpdateBean.getAppVersion()) == -1) {
                    // The dialog expects a TrainUpdataResult, so the reply is copied across;
                    // appCode, success and status are fixed here rather than read from the reply.
                    TrainUpdataResult bean = new TrainUpdataResult();
                    bean.setAppCode(0);
                    bean.setAppUrl(mCenterUpdateBean.getAppUrl());
                    bean.setAppVersion(mCenterUpdateBean.getAppVersion());
                    bean.setSuccess(200 + "");
                    bean.setStatus("");
                    bean.setUpdateContent(mCenterUpdateBean.getUpdateContent());
                    DialogUtils.showUpdateCustmerDialog(AboutActivity.this, bean);
                } else {
                    ToastUtils.showToast(AboutActivity.this, "当前是最新版本");
                }
                return false;
            }


            /**
             * 解析失败,且(或)在此处实现自己的错误处理行为
             */
            @Override
            public void onError() {
                // Failures reported by the base request end in one generic network-error toast,
                // with no retry.
                ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.requestStateNetworkException));
            }
        }, true, "");
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        View type1_toolbar = findViewById(R.id.type1_toolbar);
        // setTitleBar keeps the custom toolbar clear of the status bar drawn by the immersion bar.
        ImmersionBar.setTitleBar(this, type1_toolbar);
        String app_name = getResources().getString(R.string.app_name);
        // Reads as the app name, " V" and getVerName, e.g. "App V2.1.0"; the version comparisons
        // use getAppVersionName instead.
        about_text_.setText(app_name + " V" + CommonUtil.getVerName(mActivity));
        title_tv.setText("关于我们");
        setImmergeState();
        checkUpdateBtn = (RelativeLayout) f(R.id.btn_check_update);
        vVersion = (TextView) f(R.id.tv_setting_v_version);
        itemVersion = (TextView) f(R.id.tv_item_version);
        newVersionImg = (ImageView) f(R.id.img_new_version);
        // Each listed package name gets its own launcher icon; any other package keeps the image
        // set by the layout.
        if (getPackageName().equals("cn.ixsaren.learningplusnew.zhengda")) {
            ivLauncher.setImageResource(R.drawable.ic_launcher_zhengda);
        } else if (getPackageName().equals("cn.ixsaren.learningplusnew.xingengxiang")) {
            ivLauncher.setImageResource(R.drawable.ic_launcher_xinfeng);
        } else if (getPackageName().equals("cn.ixsaren.learningplusnew")) {
            ivLauncher.setImageResource(R.drawable.ic_launcher);
        } else if (getPackageName().equals("cn.ixsaren.learningplusnew.abc")) {
            ivLauncher.setImageResource(R.drawable.ic_launcher_abc);
        } else if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
            ivLauncher.setImageResource(R.drawable.ic_launcher_fenglvshang);
        } else if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
            ivLauncher.setImageResource(R.drawable.ic_launcher_yyjl);
        } else if (getPackageName().equals("cn.ixsaren.learningplusnew.chj")) {
            ivLauncher.setImageResource(R.drawable.ic_launcher_chj);
        }
    }

    @Override
    protected void initData() {
        // When nothing is cached under "server_app_version", the installed version is substituted,
        // so the comparison below finds no update and shows no marker.
        String serverVersion = SharedPrefUtils.readStringFromSP(this, "server_app_version");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_update_new);
        if (StringUtils.isEmpty(serverVersion)) {
            serverVersion = CommonUtil.getAppVersionName(this);
        }
        // Only -1 sets isUpdate and attaches the marker; setCompoundDrawables draws nothing
        // without bounds, hence setBounds to the icon's minimum size.
        if (SystemUtil.compareVersion(CommonUtil.getAppVersionName(this), serverVersion) == -1) {
            isUpdate = true;
            //这里设置的位置是:图片显示在文本的右边
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            isUpdate = false;
            // A null drawable removes any marker left on the right of the version text.
            drawable = null;
        }
        //画在右侧
        // 1、2、3、4 分别对应 左、上、右、下, null即不设置
        about_text_.setCompoundDrawables(null, null, drawable,null);
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        // Both views go to this activity's onClick; the back view is bound through the @OnClick
        // annotation instead.
        checkUpdateBtn.setOnClickListener(this);
        about_text_.setOnClickListener(this);
    }

    //是否有新版本
    private boolean isUpdate = false;

    /**
     * DataCallback result path: on success it cancels any info toast, opens the update dialog only
     * when status data equals "1" and a data object exists, and otherwise shows an up-to-date
     * toast via DelayTask after 200L; other states do nothing, and true is always returned.
     */
    @Override
    public boolean processData(CkUpdateResult result) {
        if (result.requestState == SysProperty.RequestState.Success) {
            if (infoToast != null) {
                infoToast.cancel();
            }
            if(result.getStatusData() != null && "1".equals(result.getStatusData()) && result.getDataObject() != null) {
                DialogUtils.showUpdateCustmerDialog(AboutActivity.this, result);
            }else {
                new DelayTask() {
                    @Override
                    protected void runOnUiThread() {
                        ToastUtils.showToast(AboutActivity.this, "当前为最新版本");
                    }}.execute(200L);
            }
        }

        return true;
    }

    @Override
    @OnClick(R.id.back)
    public void onClick(View v) {
        // super.onClick runs first so base-class handling still happens; then the version text
        // checks only while isUpdate is set, the check row always checks, and back finishes the
        // activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.about_text_:
                if (isUpdate) {
                    startCheckUpdate();
                }
                break;
            case R.id.btn_check_update:
                startCheckUpdate();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

}

/*
 * Shows the current user's profile (avatar, sex, full name, account name, email and phone) with a
 * link to the password screen. The user is read from local storage in setLayout. If its full name
 * is empty and a password was saved, the saved credentials are posted to the server; the response
 * fills the views and is stored through appContext.loginUser_. Every other path, including request
 * errors and non-200 results, fills the views from the local user through initUser.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.LoginBean;
import cn.ixsaren.learningplusnew.db.UpdateDBUtil;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.RoundImageView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

/**
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    //标题栏
    @BindView(R.id.type1_toolbar)
    protected Toolbar type1_toolbar;
    //标题Textview
    @BindView(R.id.title_tv)
    protected TextView title_tv;
    @BindView(R.id.user_img)
    RoundImageView userImg;
    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_count)
    TextView tvUserCount;
    @BindView(R.id.tv_user_email)
    TextView tvUserEmail;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.rl_change_password)
    RelativeLayout rlChangePassword;
    private User mUser;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_user_info);
        //获得User
        mUser = getUser_2();

    }

    @Override
    protected void initView() {
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        //设置沉浸式
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        title_tv.setText("个人信息");
    }

    @Override
    protected void initData() {
        // The avatar is shown from the local user before any request; initUser or the server
        // response may show it again.
        String url = HttpUtil.getImgUrl(mActivity, mUser.getAvatarUrl());
        ImageLoader.displayByUrl(mActivity, url, userImg);
        UpdateDBUtil.updateUserInfoDB(this);
        // Only an empty full name leads to the server request; otherwise the local user fills the
        // views at once.
        if (StringUtils.isEmpty(mUser.getFullName())) {
            //请求数据
            getUserInfo();
        } else {
            initUser(mUser);
        }

    }

    //初始化user
    private void initUser(User user) {
        String mphoto = user.getAvatarUrl();
        if (!StringUtils.isEmpty(mphoto)) {
            String url = HttpUtil.getImgUrl(mActivity, mphoto);
            ImageLoader.displayByUrl(mActivity, url, userImg);
        }
        String sex = user.getSex();
        // Sex mapping: null gives 保密, "M" gives 男, and any other value, including an empty string,
        // gives 女.
        if (sex == null) {
            tvUserSex.setText("保密");
        } else if ("M".equals(sex)) {
            tvUserSex.setText("男");
        } else {
            tvUserSex.setText("女");
        }
        initUserInfo(user.getFullName(), tvUserName);
        initUserInfo(user.getUserName(), tvUserCount);
        initUserInfo(user.getEmail(), tvUserEmail);
        initUserInfo(user.getMobile(), tvUserPhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }





    /**
     * 从服务器获取基本信息，并转化成bean
     */
    private void getUserInfo() {
        String myLastPassword = SharedPrefUtils.readStringFromSP(this, "my_last_password");
        // Without a saved password no request is made.
        if (StringUtils.isEmpty(myLastPassword)) {
            // 没有保存的密码时直接显示本地用户信息
            initUser(mUser);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("username", userName);
            params.put("password", myLastPassword);
            String uuid = CommonUtil.getDeviceCode(mActivity);
            params.put("uuid", uuid);
            RequestVo vo = new RequestVo();
            vo.requestDataMap = params;
            //获取个人信息的地址
            vo.requestUrl = getBaseUrl() + "/user/info";
            vo.context = this;
            vo.requsetWay = 1;
            setPostRequest(vo, new BaseActivity.NetListener() {
                @Override
                public boolean processData(String data) {
                    LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                    // Only resultCode 200 counts as success. It clears need_relogin and fills the
                    // views from the response user, using the same mapping as initUser.
                    if (loginBean.getResultCode() == 200) {
                        SharedPrefUtils.writeBooleanToSP(UserInfoActivity.this, "need_relogin", false);
                        LoginBean.UserBean loginUser = loginBean.getUser();
                        String mphoto = loginUser.getMphoto();
                        if (!StringUtils.isEmpty(mphoto)) {
                            String url = HttpUtil.getImgUrl(mActivity, mphoto);
                            ImageLoader.displayByUrl(mActivity, url, userImg);
                        }
                        String sex = loginUser.getSex();
                        if (sex == null) {
                            tvUserSex.setText("保密");
                        } else if ("M".equals(sex)) {
                            tvUserSex.setText("男");
                        } else {
                            tvUserSex.setText("女");
                        }
                        initUserInfo(loginUser.getFull_name(), tvUserName);
                        initUserInfo(loginUser.getUsername(), tvUserCount);
                        initUserInfo(loginUser.getEmail(), tvUserEmail);
                        initUserInfo(loginUser.getMobile(), tvUserPhone);


                        // The fetched user is then handed to appContext.loginUser_ together with
                        // its username.
                        appContext.loginUser_(loginBean, loginUser.getUsername());
                    } else {
                        initUser(mUser);
                    }
                    return false;
                }

                @Override
                public void onError() {
                    // A network error falls back to the local user, so the views are still filled.
                    initUser(mUser);
                }

            }, false, "");
        }

    }

    private void initUserInfo(String data, TextView tvView) {
        // Whatever StringUtils.isEmpty treats as empty is shown as 暂无.
        tvView.setText(StringUtils.isEmpty(data) ? "暂无" : data);

    }

    @Override
    protected void setListener() {


    }

    @Override
    @OnClick({R.id.back, R.id.rl_change_password})
    public void onClick(View v) {
        // The superclass handles the click first. Then the back button closes the screen through
        // myFinish(true), and the password row opens ChangePassWordActivity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
            case R.id.rl_change_password:
                UIHelper.jumpToActivity(this, ChangePassWordActivity.class);
                break;

        }
    }
}

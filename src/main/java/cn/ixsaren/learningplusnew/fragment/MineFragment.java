/*
 * Shows the signed-in user's personal page: name, sex icon and avatar come from the locally stored
 * user in initView, and study statistics come from the server each time the page becomes visible.
 * setUserVisibleHint calls getCenterUserInfo. That method posts the username and device code to
 * "/center/user" through the host activity's setPostRequest. On a 200 result code it writes the
 * parsed counts into the bound TextViews. onClick sends each id in its @OnClick list to its own
 * activity.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.ArchivesActivity;
import cn.ixsaren.learningplusnew.activity.MyAnswerActivity;
import cn.ixsaren.learningplusnew.activity.MyCollectionActivity;
import cn.ixsaren.learningplusnew.activity.MyDownloadActivity;
import cn.ixsaren.learningplusnew.activity.MySurveyListActivity;
import cn.ixsaren.learningplusnew.activity.NotesListActivity;
import cn.ixsaren.learningplusnew.activity.RecentStudyListActivity;
import cn.ixsaren.learningplusnew.activity.TopicActivity;
import cn.ixsaren.learningplusnew.activity.UserInfoActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePageFragment;
import cn.ixsaren.learningplusnew.bean.CenterUserBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.update.activity.HomeSettingActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

/**
 * 个人中心
 */
public class MineFragment extends BasePageFragment {

    /**
     * ButterKnife fills these fields from the R.id values; they stay null until binding has run
     * for this fragment's view.
     */
    @BindView(R.id.main_layout)
    LinearLayout main_layout;
    @BindView(R.id.main_bar)
    Toolbar main_bar;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.sex_img)
    ImageView sex_img;
    @BindView(R.id.notice_ll)
    LinearLayout notice_ll;

    @BindView(R.id.study_time)
    TextView study_time;//学习时长
    @BindView(R.id.total_integral_score)
    TextView total_integral_score;//总积分
    @BindView(R.id.course_num)
    TextView course_num;//课程数
    @BindView(R.id.fans_count)
    TextView fans_count;//粉丝
    @BindView(R.id.focus_count)
    TextView focus_count;//关注
    @BindView(R.id.download_ll)
    LinearLayout download_ll;
    @BindView(R.id.topic_layout)
    LinearLayout topic_layout;



    public MineFragment() {

    }

    @Override
    protected int getLayoutId() {
        // This layout has to hold every id bound above and every id in the @OnClick list, since
        // required ButterKnife bindings fail when a view is absent.
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        ImmersionBar.setTitleBar(getActivity(), main_bar);
        // The stored user is used directly here, whereas getCenterUserInfo handles a null user by
        // sending an empty username.
        User mUser = baseActivity.appContext.getUser_2();
        String fullName = mUser.getFullName();
        // A null or empty full name is shown as "暂无"; the server callback applies the same rule
        // again.
        if (StringUtils.isEmpty(fullName)) {
            fullName = "暂无";
        }
        content_tv.setText(fullName);

        String sex = mUser.getSex();
        // A null sex hides the icon. "M" shows me_icon_nan, and any other non-null value, for
        // example "F", shows me_icon_nv.
        if (sex == null) {
            sex_img.setVisibility(View.GONE);
        } else {
            if ("M".equals(sex)) {
                sex_img.setImageResource(R.mipmap.me_icon_nan);
            } else {
                sex_img.setImageResource(R.mipmap.me_icon_nv);
            }
        }

        // The avatar path held by the user is turned into a full address by HttpUtil.getImgUrl
        // before ImageLoader draws it into img.
        String url = HttpUtil.getImgUrl(mActivity, baseActivity.appContext.getUser_2().getAvatarUrl());
        ImageLoader.displayByUrl(mActivity, url, img);


    }

    @Override
    public void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class records the new visibility first; after that, the statistics request runs
        // only when the page turns visible.
        super.setUserVisibleHint(isVisibleToUser);
        // A request goes out on every switch to visible, so the counts reload whenever the user
        // comes back to this page; hiding the page sends nothing.
        if (isVisibleToUser) {
            getCenterUserInfo();
        }
    }

    /**
     * Each id listed here reaches onClick; the switch below has a case for every one of them, so
     * no listed tap is ignored.
     */
    @OnClick({R.id.topic_layout, R.id.content_tv, R.id.setting_iv, R.id.img,
            R.id.notice_ll, R.id.collection_ll, R.id.archives_layout,
            R.id.student_ll, R.id.download_ll, R.id.questionnaire_ll, R.id.survey_ll})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img://用户头像
                UIHelper.jumpToActivity(mActivity, UserInfoActivity.class);//用户中心页
                break;
            case R.id.content_tv://用户名
                UIHelper.jumpToActivity(mActivity, UserInfoActivity.class);//用户中心页
                break;
            case R.id.setting_iv://设置
                UIHelper.jumpToActivity(mActivity, HomeSettingActivity.class);//设置页面
                break;
            case R.id.topic_layout:
                UIHelper.jumpToActivity(mActivity, TopicActivity.class);//我的话题页面
                break;
            case R.id.collection_ll://我的收藏页面
                UIHelper.jumpToActivity(mActivity, MyCollectionActivity.class);
                break;
            case R.id.download_ll://我的下载页面
                // The download page is opened with an explicit intent and FLAG_ACTIVITY_NEW_TASK
                // instead of through UIHelper.
                Intent intent = new Intent(mActivity, MyDownloadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                // Android applies overridePendingTransition only when it is called right after
                // startActivity, so this call must stay directly after it.
                mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.archives_layout://我的档案
                UIHelper.jumpToActivity(mActivity, ArchivesActivity.class);
                break;
            case R.id.notice_ll:
                UIHelper.jumpToActivity(mActivity, NotesListActivity.class);
                break;
            case R.id.questionnaire_ll://我的问卷
                UIHelper.jumpToActivity(mActivity, MyAnswerActivity.class);
                break;
            case R.id.student_ll://最近学习
                UIHelper.jumpToActivity(mActivity, RecentStudyListActivity.class);
                break;
            case R.id.survey_ll://我的考试
                UIHelper.jumpToActivity(mActivity, MySurveyListActivity.class);
                break;
        }
    }

    /**
     * 个人中心页面数据
     */
    private void getCenterUserInfo() {
        HashMap<String, String> params = new HashMap<>();

        // The user is read from MyApplication.context rather than baseActivity.appContext; if it
        // is null, "" is sent as the username.
        User user = MyApplication.context.getUser_2();
        String username = "";
        if (user != null) {
            username = user.getUserName();
        }
        params.put("username", username);//用户名

        // The device code goes out as "uuid" alongside the username on each statistics request.
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);//设备号

        //封装为请求对象
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/center/user";
        vo.context = mActivity;
        vo.requsetWay = 0;

        // setPostRequest runs the POST and hands the raw response text to processData; transport
        // failures reach onError.
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {

                CenterUserBean bean = JSON.parseObject(data, CenterUserBean.class);
                // Only result code 200 updates the views. Any other code sends its code and
                // message to netError and leaves the old values showing. For example, studyTime 12
                // and courseNum 3 give "学习时长：12    课程数：3".
                if (bean.getResultCode() == 200) {
                    study_time.setText("学习时长：" + bean.getStudyTime() + "    课程数：" + bean.getCourseNum());
                    // Each count is turned into text by joining it with "" before setText.
                    total_integral_score.setText(bean.getTotalCredits() + "");
                    course_num.setText(bean.getTotalIntegralScore() + "");
                    fans_count.setText(bean.getFansCount() + "");
                    focus_count.setText(bean.getFocusCount() + "");

                    // The name is read again from the stored user, not taken from the response,
                    // and gets the same "暂无" fallback as initView.
                    String fullName = baseActivity.appContext.getUser_2().getFullName();
                    if (StringUtils.isEmpty(fullName)) {
                        fullName = "暂无";
                    }
                    content_tv.setText(fullName);
                } else {
                    netError(bean.getResultCode(), bean
                            .getMessage());
                }
                return false;
            }

            @Override
            public void onError() {

                // On a transport failure the no-argument netError runs and the labels keep
                // whatever they showed before.
                netError();
            }
        }, true, "");
    }
}

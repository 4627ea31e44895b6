/*
 * Shows the signed-in user's learning archive: counts for courses, exams, groups, topics,
 * documents and classes, plus three completion rings. initView sets up the title bar, avatar, user
 * name and a bar chart built from locally generated points. initData then posts the user name and
 * device code to "/center/archives" and fills the counters and rings from the parsed response.
 * Views are bound through ArchivesActivity_ViewBinding, which also routes the back button to
 * onClick.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CenterArchivesBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.BarChartManager;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.utils.mpandroidchart.MPChartHelper;
import cn.ixsaren.learningplusnew.view.PercentageRing;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArchivesActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;
    @BindView(R.id.exam_num)
    TextView exam_num;
    @BindView(R.id.exam_pr)
    PercentageRing exam_pr;
    @BindView(R.id.exam_complete_num)
    TextView exam_complete_num;
    @BindView(R.id.course_num)
    TextView course_num;
    @BindView(R.id.course_pr)
    PercentageRing course_pr;
    @BindView(R.id.course_study_total_num)
    TextView course_study_total_num;
    @BindView(R.id.course_complete_num)
    TextView course_complete_num;
    @BindView(R.id.course_study_time_str)
    TextView course_study_time_str;
    @BindView(R.id.path_pr)
    PercentageRing path_pr;
    @BindView(R.id.group_num)
    TextView group_num;
    @BindView(R.id.topic_num)
    TextView topic_num;
    @BindView(R.id.doc_num)
    TextView doc_num;
    @BindView(R.id.class_nun)
    TextView class_nun;
    @BindView(R.id.class_complete_num)
    TextView class_complete_num;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * The x-axis labels and y-axis values for mBarChart, filled only by initTableData.
     */
    private List<String> xAxisValues;
    private List<Float> yAxisValues;
    @BindView(R.id.bar_chart1)
    BarChart mBarChart;
    private BarChartManager barChartManager1;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_archives);
    }

    @Override
    protected void initView() {
        title_tv.setText("档案");
        initImmersionBar();
        // Dark status-bar icons and a white navigation bar; setTitleBar then adjusts the toolbar
        // for the immersive status bar.
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        initTableData();
        // These initial 30% values stay visible until a successful response overwrites them.
        path_pr.setTargetPercent(30);
        exam_pr.setTargetPercent(30);
        content_tv.setText(userName);
        // The avatar path of the current user is expanded into a full URL before loading.
        String url = HttpUtil.getImgUrl(mContext, appContext.getUser_2().getAvatarUrl());
        ImageLoader.displayByUrl(mActivity, url, img);
    }

    private void initTableData() {
        xAxisValues = new ArrayList<>();
        yAxisValues = new ArrayList<>();
        // Builds ten points: the labels run "01-00" to "01-09" and the values 20 + i*10 run 20 to
        // 110. For example, i = 3 gives "01-03" and 50.
        for (int i = 0; i < 10; i++) {
            xAxisValues.add("01-0" + i);
            yAxisValues.add((float) (20 + i * 10));
        }

        MPChartHelper.setBarChart(mActivity, mBarChart, xAxisValues, yAxisValues, "", 9, getResources().getColor(R.color.orange_ff836b));

    }

    @Override
    protected void initData() {
        // Starts the archive request as soon as data loading begins.
        getCenterUserInfo();
    }

    /**
     * The back view reaches this method through the binding's click listener; super.onClick runs
     * first, then the activity finishes.
     */
    @Override
    @OnClick(R.id.back)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void setListener() {

    }

    private void getCenterUserInfo() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The server receives the user name and this device's code.
        paramMap.put("username", userName);
        final String uuid = CommonUtil.getDeviceCode(mActivity);
        paramMap.put("uuid", uuid);
        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = paramMap;
        requestVo.requestUrl = getBaseUrl() + "/center/archives";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(final String s) {
                // A result code of 200 means success; any other code goes to netError with the
                // server's message.
                CenterArchivesBean bean = JSON.parseObject(s, CenterArchivesBean.class);
                if (bean.getResultCode() == 200) {
                    course_study_time_str.setText(bean.getInfo().getCourse_study_time_str());
                    course_study_total_num.setText(String.valueOf(bean.getInfo().getCourse_study_total_num()));
                    course_complete_num.setText(String.valueOf(bean.getInfo().getCourse_complete_num()));
                    course_num.setText(String.valueOf(bean.getInfo().getCourse_num()));
                    // The cast to int drops the fraction, so a rate of 66.7 shows as 66%.
                    course_pr.setTargetPercent((int) bean.getInfo().getCourse_complete_rate());
                    exam_num.setText(String.valueOf(bean.getInfo().getExam_num()));
                    exam_complete_num.setText(String.valueOf(bean.getInfo().getExam_complete_num()));
                    exam_pr.setTargetPercent((int) bean.getInfo().getExam_complete_rate());
                    group_num.setText(String.valueOf(bean.getInfo().getGroup_num()));
                    topic_num.setText(String.valueOf(bean.getInfo().getTopic_num()));
                    doc_num.setText(String.valueOf(bean.getInfo().getDoc_num()));
                    class_nun.setText(String.valueOf(bean.getInfo().getClass_num()));
                    class_complete_num.setText(String.valueOf(bean.getInfo().getClass_complete_num()));
                    // path_pr shows the class completion rate.
                    path_pr.setTargetPercent((int) bean.getInfo().getClass_complete_rate());

                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Handles a request that failed without a parsed response.
                netError();
            }
        }, true, "");
    }
}

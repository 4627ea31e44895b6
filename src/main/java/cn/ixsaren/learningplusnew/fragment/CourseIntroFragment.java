/*
 * Shows the course-introduction tab of the course detail screen as a list whose header holds the
 * course description and the lecturer card. initView inflates the header, binds its child views
 * and hands it with a PlaceholderAdapter to the base list setup, with pull-to-refresh and
 * load-more turned off. setData can be called before or after initView: the bean is always stored
 * in mCourseInfo, and the views are filled only once they are bound. onAttach keeps a reference to
 * the host only when it is a CourseDetailActivity.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.adapter.PathStyAdapter;
import cn.ixsaren.learningplusnew.adapter.PlaceholderAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment_;
import cn.ixsaren.learningplusnew.bean.CircleTopicBean;
import cn.ixsaren.learningplusnew.bean.CourseInfoBean;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class CourseIntroFragment extends BaseRecyclerListFragment_ {
    private CourseDetailActivity mPathDetailsActivity;
    //课程详情 课程介绍
    private int totPage;
    private PathStyAdapter mLiveListAdapter;
    private LRecyclerViewAdapter mainLiveListAdapter;
    private DividerDecoration divider;
    private int total;
    private EmojiTextView expandable_text;
    private LinearLayout lecture_ll;
    private RelativeLayout price_rb;
    private TextView remark;
    private TextView state_tv,tname;
    private User mUser;
    private int pageNum = 1;
    private String groupId;
    private NestedRecyclerView home_list_recycler;
    private ImageView img;
    private PlaceholderAdapter mPathListAdapter;
    private List<CircleTopicBean.ListBean> datas;
    private View line_lecture;
    private CourseInfoBean mCourseInfo;

    @Override
    public void initView(View v) {
        super.initView(v);
        // Requires the fragment to have been created with an arguments Bundle, since
        // getArguments() returns null otherwise and this line would throw.
        groupId = getArguments().getString("groupId");
        initToolBar(NO_TOOLBAR);
        new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mPathListAdapter = new PlaceholderAdapter(mActivity);
        // The header's child views are bound inside initHeaderView; course info that arrived
        // before them is applied here.
        initRecyclerView(mPathListAdapter, initHeaderView(), null, null);
        if (mCourseInfo != null) {
            setData(mCourseInfo);
        }
        // The tab is a fixed header, so neither swipe-to-refresh nor paging applies here.
        setPullRefreshEnabld(false);
        setLoadMoreEnabled(false);

    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }


    private View initHeaderView() {
        // The activity's content view is passed only to supply layout parameters; with
        // attachToRoot false the header is not added there, and initRecyclerView places it above
        // the list.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_courseintro_new, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        home_list_recycler =  ButterKnife.findById(headerView, R.id.home_list_recycler);
        img =  ButterKnife.findById(headerView, R.id.img);
        tname =  ButterKnife.findById(headerView, R.id.tname);
        state_tv =  ButterKnife.findById(headerView, R.id.state_tv);
        remark =  ButterKnife.findById(headerView, R.id.remark);
        expandable_text =  ButterKnife.findById(headerView, R.id.expandable_text);
        lecture_ll =  ButterKnife.findById(headerView, R.id.lecture_ll);
        line_lecture = ButterKnife.findById(headerView,R.id.line_lecture);
        return headerView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For any other host activity mPathDetailsActivity stays null.
        if (activity instanceof CourseDetailActivity) {
            this.mPathDetailsActivity = (CourseDetailActivity) activity;
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Resets the page counter each time the base class loads data.
        pageNum = 1;
    }

    /**
     * Expects a non-null bean. Before initView has bound the views the bean is only kept, and
     * initView applies it. It can be called again, so every branch sets both text and visibility.
     */
    public void setData(CourseInfoBean wayDetailsBean) {
        mCourseInfo = wayDetailsBean;
        // A null expandable_text means initHeaderView has not run yet, so no other header view is
        // bound either.
        if (expandable_text == null) {
            return;
        }
        if (wayDetailsBean.getIntroduction() != null) {
            // The introduction is stored as HTML markup and rendered as styled text rather than
            // shown as raw tags.
            expandable_text.setText(Html.fromHtml(wayDetailsBean.getIntroduction()));
        } else {
            // Shown when the course has no introduction, replacing any text left from an earlier
            // call.
            expandable_text.setText("暂无内容");
        }

        // With no lecturer, both the lecturer block and its separator line are hidden, so no empty
        // card or stray divider remains.
        if (wayDetailsBean.getLecturer() == null) {
            lecture_ll.setVisibility(View.GONE);
            line_lecture.setVisibility(View.GONE);
        } else {
            lecture_ll.setVisibility(View.VISIBLE);
            line_lecture.setVisibility(View.VISIBLE);
            tname.setText(wayDetailsBean.getLecturer().getFull_name());
            state_tv.setText(wayDetailsBean.getLecturer().getL_level_name());
            remark.setText(wayDetailsBean.getLecturer().getRemark());
            // The stored photo path is turned into a full URL by HttpUtil.getImgUrl, and
            // train_course_default is passed to the loader as the default image.
            ImageLoader.displayByUrl(mActivity, HttpUtil.getImgUrl(mActivity,wayDetailsBean.getLecturer().getPhoto()), img, R.drawable.train_course_default);
        }


    }



}

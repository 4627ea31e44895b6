/*
 * Binds a learning path's item list, where each entry is either a course card that expands into a
 * nested list of its course hours, or a status row for an exam, survey, evaluation, task,
 * homework, practice or summary item. Course cards reuse one PathChapterHourAdapterNew per list
 * position, kept in childAdapters, while mLLMaps keeps the nested list's layout manager per
 * position so download callbacks can find and redraw the hour row a download belongs to. Clicks
 * open a detail screen or reach the parent listener directly, or first pass a POST check at
 * /way/check when ordered mode is on or a course's condition is "O". One DownloadManagerListener
 * is registered with the shared DownLoadManager; it writes download progress for the current user
 * through CacheCourseDao and refreshes the matching visible hour row.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.TaskDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CheckStudyBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Values from setDefaultDir and setGroupId are copied into a child adapter only when a position's
 * adapter is first created, so set them before the first bind. Values from setSecId, setJdIndex
 * and setOrder are read when an item is clicked.
 */
public class PathChapterCourseAdapter extends ListBaseAdapter<PathClassBean.ResBean> {
    public static final String TAG = "PathChapterCourseAdapter";

    private CacheCourseDao cacheCourseDao;
    /**
     * Field initializers run after the superclass constructor, so this reads mActivity as that
     * constructor left it.
     */
    private DividerDecoration divider = new DividerDecoration.Builder(mActivity).setHeight(R.dimen.dimen_1dp).setColorResource(R.color.color_e6e6e6).build();
    private PathCurriculumFragment mPathCurriculumFragment;
    private String defaultDir;

    private DownLoadManager downLoadManager;
    /**
     * Maps a list position to the layout manager of that position's nested hour list. Each bind
     * replaces the entry, and updateData reads the visible range from it.
     */
    private HashMap<Integer, LinearLayoutManager> mLLMaps;
    /**
     * When true, every non-course item click goes through checkCanStudy before any screen opens.
     */
    private boolean isOrder;
    private String secId;
    private int jdIndex;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read once at construction from the current user; every download-status write in
     * DownloadManagerListener is keyed by it.
     */
    private final String userId;

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }


    public void setOrder(boolean order) {
        isOrder = order;
    }

    public void setPathCurriculumFragment(PathCurriculumFragment mPathCurriculumFragment) {
        this.mPathCurriculumFragment = mPathCurriculumFragment;
    }

    public void setJdIndex(int jdIndex) {
        this.jdIndex = jdIndex;
    }

    public void setmLLMaps(HashMap<Integer, LinearLayoutManager> mLLMaps) {
    }

    public PathChapterCourseAdapter(Context context) {
        super(context);
        // Runs after super(context), so mBaseActivity must already be set by then for this call to
        // succeed.
        this.userId = mBaseActivity.getUser_2().getUserId();
        cacheCourseDao = new CacheCourseDao(context);
        downLoadManager = DownLoadManager.getInstance();
        // downloadManagerListener is already non-null here, because all field initializers run
        // before the constructor body, whatever their position in the class.
        downLoadManager.setAllTaskListener("PathChapterHourAdapterNew", downloadManagerListener);
        recordMaps = new HashMap<>();
        mLLMaps = new HashMap<>();
        LogerUtil.d("PathCurriculumAdapterNew", "1------PathChapterCourseAdapter=" + getDataList().hashCode());

    }

    public void setDefaultDir(String defaultDir) {
        this.defaultDir = defaultDir;
    }

    /**
     * Maps an item type code to the label shown in brackets before its name, e.g. "HWORK" gives
     * "作业" and the row reads "[作业]  title". An unlisted code gives an empty label, and a null code
     * throws NullPointerException because a switch on a String dereferences it.
     */
    private String getObjectName(String obj_type) {
        String name = "";
        switch (obj_type) {
            case "EXAM":
                name = "考试";
                break;
            case "TASK":
                name = "任务";
                break;
            case "SURVEY":
                name = "调查";
                break;
            case "HWORK":
                name = "作业";
                break;
            case "SUMMARY":
                name = "心得";
                break;
            case "PRACTICE":
                name = "实操";
                break;
            case "EVALUATE":
                name = "评估";
                break;
        }
        return name;
    }

    /**
     * 记录每个被点击课程位置对应的课时列表
     */
    private final HashMap<Integer, List<PathClassBean.ResBean.HourViewsBean>> recordMaps;
    private String groupId;
    /**
     * A single instance per adapter, shared by the download hooks of every child adapter, so its
     * index lists collect entries from all courses.
     */
    private final DownloadManagerListener downloadManagerListener = new DownloadManagerListener();
    public OnChapterItemClickListener mOnItemClickListener;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setOnChapterItemClickListener(OnChapterItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_curriculum_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LogerUtil.d("TAG_ADAPTER", "PathChapterCourseAdapter this=" + this.toString());
        PathClassBean.ResBean contentBean = getDataList().get(position);
        LinearLayout main_ll = holder.getView(R.id.main_ll);
        LinearLayout exam_ll = holder.getView(R.id.exam_ll);
        RatioImageView img = holder.getView(R.id.img);
        NestedRecyclerView ll_reply_two = holder.getView(R.id.ll_reply_two);
        ll_reply_two.setItemAnimator(null);//禁用默认动画，刷新item
        TextView elective_tv = holder.getView(R.id.elective_tv);
        TextView required_tv = holder.getView(R.id.required_tv);
        TextView exam_elective_tv = holder.getView(R.id.exam_elective_tv);
        TextView exam_required_tv = holder.getView(R.id.exam_required_tv);
        TextView content_tv = holder.getView(R.id.content_tv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView status_tv = holder.getView(R.id.status_tv);
        TextView exam_state_tv = holder.getView(R.id.exam_state_tv);

        TextView exam_name_tv = holder.getView(R.id.exam_name_tv);
        TextView exam_time_tv = holder.getView(R.id.exam_time_tv);
        TextView exam_status_tv = holder.getView(R.id.exam_status_tv);
        ImageView view1 = holder.getView(R.id.exam_lock_iv);
        ImageLoader.displayByUrl(mContext, contentBean.getPicture(), img, R.drawable.default_image_course, 1.4f);
        String studyStatus;
        int studyColor;
        // Only "Y" shows the required tag; any other value, null included, shows the elective tag.
        String is_compulsory = contentBean.getIs_compulsory();
        switch (contentBean.getObj_type()) {
            case "CROOM":
                //设置是否显示
                main_ll.setVisibility(View.VISIBLE);
                exam_ll.setVisibility(View.GONE);
                content_tv.setText(contentBean.getName());
                ll_reply_two.setVisibility(View.GONE);
                String c_hour_count = "";
                // Counts below 10 get a leading zero, so a completed count of 3 and a total of 12
                // give "03/12 课时".
                if (contentBean.getC_com_num() < 10) {
                    c_hour_count = "0" + contentBean.getC_com_num();
                } else {
                    c_hour_count = "" + contentBean.getC_com_num();
                }
                String hour_count = "";
                if (contentBean.getHour_count() < 10) {
                    hour_count = "0" + contentBean.getHour_count();
                } else {
                    hour_count = "" + contentBean.getHour_count();
                }
                time_tv.setText(c_hour_count + "/" + hour_count + " 课时");
                // "P" or "C" shows finished in green, "I" in-progress in green, and any other
                // status, null included, shows not-studied in gray.
                if ("P".equals(contentBean.getStudy_status()) || "C".equals(contentBean.getStudy_status())) {
                    studyStatus = "已学完";
                    studyColor = mContext.getResources().getColor(R.color.green_study);
                } else if ("I".equals(contentBean.getStudy_status())) {
                    studyStatus = "进行中";
                    studyColor = mContext.getResources().getColor(R.color.green_study);
                } else {
                    studyStatus = "未学习";
                    studyColor = mContext.getResources().getColor(R.color.gray_unstudy);
                }
                status_tv.setText(studyStatus);
                status_tv.setTextColor(studyColor);
                if ("Y".equals(is_compulsory)) {
                    elective_tv.setVisibility(View.GONE);
                    required_tv.setVisibility(View.VISIBLE);
                } else {
                    elective_tv.setVisibility(View.VISIBLE);
                    required_tv.setVisibility(View.GONE);
                }
                // The child adapter is built only on the first bind of this position. Its settings
                // and the click and download listeners below therefore capture the contentBean,
                // hourViews and position of that first bind, and later rebinds reuse them
                // unchanged.
                PathChapterHourAdapterNew mPathChapterAdapter = (PathChapterHourAdapterNew) childAdapters.get(position);
                final List<PathClassBean.ResBean.HourViewsBean> hourViews = contentBean.getHourViews();
                if (mPathChapterAdapter == null) {
                    mPathChapterAdapter = new PathChapterHourAdapterNew(mContext, contentBean.getObj_type());
                    mPathChapterAdapter.setDefaultDir(defaultDir);
                    mPathChapterAdapter.setCourseName(contentBean.getName());
                    mPathChapterAdapter.setmPictureUrl(contentBean.getPicture());
                    mPathChapterAdapter.setcId(contentBean.getC_id());
                    mPathChapterAdapter.setGroupId(groupId);
                    // Formed by string concatenation, so groupId "12" gives "PATH_12" and a null
                    // groupId gives "PATH_null".
                    mPathChapterAdapter.setTypeId("PATH_" + groupId);
                    mPathChapterAdapter.setCondition(contentBean.getCondition());
                    mPathChapterAdapter.setObj_type(contentBean.getObj_type());
                    mPathChapterAdapter.setObjId(contentBean.getObj_id() + "");
                    mPathChapterAdapter.setParentPosition(position);
                    mPathChapterAdapter.setCourseId(contentBean.getObj_id() + "");
                    mPathChapterAdapter.setFl_on(contentBean.getFl_on());
                    mPathChapterAdapter.setOnHourDownloadListener(new PathChapterHourAdapterNew.OnHourDownloadListener() {
                        @Override
                        public void onHourDownload(int childPosition, int parentPosition) {
                            // Each hour download appends one pair, so the i-th entries of both
                            // lists belong together and a repeated download adds a duplicate pair.
                            // updateData walks only the parent list and finds the child row by
                            // hour id.
                            downloadManagerListener.getChildIndexList().add(childPosition);
                            downloadManagerListener.getParentIndexList().add(parentPosition);
                        }
                    });
                    mPathChapterAdapter.setOnItemClickListener(new PathChapterHourAdapterNew.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int hourIndex) {
                            if (mOnItemClickListener != null) {
                                // Only courses with condition "O" need server approval before an
                                // hour opens; the hour id comes from the clicked index in
                                // hourViews. When no chapter listener is set, the click is ignored
                                // entirely, including the check.
                                if ("O".equals(contentBean.getCondition())) {
                                    int hour_id = hourViews.get(hourIndex).getId();
                                    checkCanStudy(contentBean, position, hourIndex, contentBean.getC_id(), hour_id);
                                } else {
                                    mOnItemClickListener.onChapterItemClick(position, hourIndex);
                                }
                            }
                        }
                    });
                }
                // Stores the adapter on every bind, which on rebinds is the same object already
                // stored.
                childAdapters.put(position, mPathChapterAdapter);
                // A new wrapper and layout manager are made on each bind, so mLLMaps must be
                // refreshed right after for updateData to read the manager that actually lays out
                // this list.
                final LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(mPathChapterAdapter);
                ll_reply_two.setLayoutManager(new LinearLayoutManager(mActivity));
                ll_reply_two.setAdapter(mainLecturedAdapter);
                //禁止下拉刷新功能与上拉加载
                ll_reply_two.setLoadMoreEnabled(false);
                ll_reply_two.setFocusable(false);
                ll_reply_two.setNestedScrollingEnabled(false);
                ll_reply_two.setPullRefreshEnabled(false);
                RecyclerView.LayoutManager lm = ll_reply_two.getLayoutManager();
                mLLMaps.put(position, (LinearLayoutManager) lm);
                // Expansion state lives in the item's check flag rather than the holder, so it
                // survives recycling; toShowHoursView flips it.
                if (contentBean.isCheck())
                    ll_reply_two.setVisibility(View.VISIBLE);
                else
                    ll_reply_two.setVisibility(View.GONE);
                final PathChapterHourAdapterNew finalMPathChapterAdapter1 = mPathChapterAdapter;
                main_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the hour list before toggling, for the position the click
                        // handler captured.
                        recordMaps.put(position, hourViews);
                        toShowHoursView(contentBean, ll_reply_two, finalMPathChapterAdapter1, position, holder);
                    }
                });
                holder.setAdapter(position, mPathChapterAdapter);
                break;
            case "SURVEY"://调查
            case "EVALUATE"://评估
            case "EXAM"://考试
            case "TASK"://任务
            case "HWORK"://作业
            case "PRACTICE"://实操
            case "SUMMARY"://心得
                // Every non-course type shares the exam row layout; only the label, the attempt
                // text and the status mapping differ by type.
                final String obj_type = contentBean.getObj_type();
                String name = getObjectName(obj_type);
                exam_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In ordered mode every item is checked with the server first. hourIndex
                        // and hour_id are -1, so no c_id or hour_id is sent, and on approval the
                        // item opens its exam or task detail screen.
                        if (isOrder) {
                            checkCanStudy(contentBean, position, -1, "-1", -1);
                        } else {
                            // Survey, evaluation and exam open in the web browser screen. Every
                            // other type here opens the task detail screen.
                            if ("SURVEY".equals(obj_type) || "EVALUATE".equals(obj_type) || "EXAM".equals(obj_type)) {
                                jumpToExamDetail(contentBean, position);
                            } else {
                                jumpToTaskDetail(contentBean, position);
                            }
                        }
                    }
                });
                // Shows the exam row and hides both the course card and the nested hour list.
                main_ll.setVisibility(View.GONE);
                exam_ll.setVisibility(View.VISIBLE);
                exam_name_tv.setText("[" + name + "]  " + contentBean.getName());
                ll_reply_two.setVisibility(View.GONE);
                String end_date = contentBean.getEnd_date();
                // An empty or null end date is shown as the no-limit text instead of a date.
                if (StringUtils.isEmpty(end_date)) {
                    end_date = "无限制";
                }
                exam_time_tv.setText("截至时间：" + end_date);
                // These defaults stand when study_status matches no case below, e.g. "X" still
                // shows not-attended in gray.
                String exam_status = "未参加";
                int exam_color = mContext.getResources().getColor(R.color.gray_unstudy);

                // Exams, surveys and evaluations show attempts only, e.g. 1 used of 3 allowed
                // gives "参加次数：1/3"; other types also append the pass score. "C" means finished for
                // these types but awaiting review, in yellow, for the others, and "M" and "F" are
                // recognised only here.
                if ("SURVEY".equals(obj_type) || "EVALUATE".equals(obj_type) || "EXAM".equals(obj_type)) {
                    exam_state_tv.setText("参加次数：" + contentBean.getAnswer_num() + "/" + contentBean.getAllow_num());
                    if (contentBean.getStudy_status() != null) {
                        switch (contentBean.getStudy_status()) {
                            case "P"://通过
                                exam_status = "已通过";
                                exam_color = mContext.getResources().getColor(R.color.green_study);
                                break;
                            case "I"://进行中
                                exam_status = "进行中";
                                exam_color = mContext.getResources().getColor(R.color.green_study);
                                break;
                            case "M"://待阅卷
                                exam_status = "待阅卷";
                                exam_color = mContext.getResources().getColor(R.color.yellow_daiyuejuan);
                                break;
                            case "F"://未通过
                                exam_status = "未通过";
                                exam_color = mContext.getResources().getColor(R.color.red_unpass);
                                break;
                            case "C"://完成
                                exam_status = "已学完";
                                exam_color = mContext.getResources().getColor(R.color.green_study);
                                break;
                        }
                    } else {
                        exam_status = "未参加";
                        exam_color = mContext.getResources().getColor(R.color.gray_unstudy);
                    }
                } else {
                    exam_state_tv.setText("参加次数：" + contentBean.getAnswer_num() + "/" + contentBean.getAllow_num() + "    及格分数：" + contentBean.getScore());
                    if (contentBean.getStudy_status() != null) {
                        switch (contentBean.getStudy_status()) {
                            case "P"://通过
                                exam_status = "已通过";
                                exam_color = mContext.getResources().getColor(R.color.green_study);
                                break;
                            case "C"://待批阅
                                exam_status = "待批阅";
                                exam_color = mContext.getResources().getColor(R.color.yellow_daiyuejuan);
                                break;
                            case "I"://进行中
                                exam_status = "进行中";
                                exam_color = mContext.getResources().getColor(R.color.green_study);
                                break;
                        }
                    } else {
                        exam_status = "未参加";
                        exam_color = mContext.getResources().getColor(R.color.gray_unstudy);
                    }
                }

                exam_status_tv.setText(exam_status);
                exam_status_tv.setTextColor(exam_color);
                // INVISIBLE keeps the hidden tag's space in the layout, unlike the course card,
                // which uses GONE.
                if ("Y".equals(is_compulsory)) {
                    exam_elective_tv.setVisibility(View.INVISIBLE);
                    exam_required_tv.setVisibility(View.VISIBLE);
                } else {
                    exam_elective_tv.setVisibility(View.VISIBLE);
                    exam_required_tv.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Toggles a course card's hour list. Collapsing only hides it. Expanding first reports c_id to
     * the fragment, where Integer.parseInt throws NumberFormatException for a non-numeric id, then
     * marks the item checked, shows the list and loads the hours. With null hourViews the list is
     * shown with whatever data the child adapter already holds.
     */
    private void toShowHoursView(PathClassBean.ResBean contentBean, NestedRecyclerView ll_reply_two, PathChapterHourAdapterNew mPathChapterAdapter, int position, SuperViewHolder holder) {
        if (contentBean.isCheck()) {
            contentBean.setCheck(false);
            ll_reply_two.setVisibility(View.GONE);
        } else {
            String c_id = contentBean.getC_id();
            if (mPathCurriculumFragment != null && !StringUtils.isEmpty(c_id))
                mPathCurriculumFragment.setLast_res_id(Integer.parseInt(c_id));
            contentBean.setCheck(true);
            ll_reply_two.setVisibility(View.VISIBLE);
            if (contentBean.getHourViews() != null) {
                // Both branches load the hours into the child adapter; only the first expansion of
                // this position also stores them on the holder.
                if (holder.getDatas(position) == null) {
                    mPathChapterAdapter.setDataList(contentBean.getHourViews());
                    holder.setDatas(position, contentBean.getHourViews());
                } else {
                    mPathChapterAdapter.setDataList(contentBean.getHourViews());
                }
            }
        }
    }

    //跳转到考试界面
    private void jumpToExamDetail(PathClassBean.ResBean contentBean, int position) {
        Bundle bundle = new Bundle();
        String url;
        String title;
        if (contentBean == null) {
            ToastUtils.showToast(mContext, "数据异常，请稍后再试。");
            return;
        } else {
            String obj_type = contentBean.getObj_type();
            int id = contentBean.getObj_id();
            if ("EXAM".equals(obj_type)) {
                if (contentBean.getExam() == null) {
                    ToastUtils.showToast(mContext, "数据异常，请稍后再试。");
                    return;
                }
                url = contentBean.getExam().getStarting_url();
            } else {
                if (contentBean.getSurvey() == null) {
                    ToastUtils.showToast(mContext, "数据异常，请稍后再试。");
                    return;
                }
                url = contentBean.getSurvey().getStarting_url();
            }
            title = contentBean.getName();
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putString("index", position + "");
            bundle.putString("type", "exam");
            Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle);
            ((BaseActivity) mActivity).intoActivity(TrainWebBrowserActivity.class, bundle);
        }
    }

    //跳转到任务界面
    private void jumpToTaskDetail(PathClassBean.ResBean contentBean, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("jdIndex", jdIndex);
        bundle.putInt("taskIndex", position);
        bundle.putString("status", contentBean.getStudy_status());
        bundle.putString("obj_name", contentBean.getName());
        bundle.putString("obj_type", contentBean.getObj_type());
        bundle.putString("obj_status", contentBean.getStudy_status());
        bundle.putInt("obj_id", contentBean.getObj_id());
        bundle.putString("class_id", groupId);
        bundle.putString("sec_id", secId);
        ((BaseActivity) mActivity).intoActivity(TaskDetailActivity.class, 2, bundle, -1, true);
    }

    /**
     * @param info                 当前回调的DownLoadInfo,用于区分当前是哪个下载
     * @param parentPositionList   下载过的课时列表的父级标识
     * @param childPositionList    下载过的课时列表的子级标识
     */
    private void updateData(DownLoadInfo info,
                            ArrayList<Integer> parentPositionList, ArrayList<Integer> childPositionList) {
        // A null info does nothing. Otherwise each recorded parent position is searched in turn
        // for the hour row this download belongs to.
        if (info != null) {
            for (int i = 0; i < parentPositionList.size(); i++) {
                Integer parentIndex = parentPositionList.get(i);
                LogerUtil.d(TAG, "i=" + i + ",parentIndex=" + parentIndex);
                if (childAdapters == null) {
                    return;
                } else {
                    LogerUtil.d(TAG, "updateData childAdapters=null ");
                    //获取需要处理的adapter
                    PathChapterHourAdapterNew adapter = (PathChapterHourAdapterNew) childAdapters.get(parentIndex.intValue());
                    LinearLayoutManager mLinearLayoutManager = mLLMaps.get(parentIndex);
                    if (adapter != null && mLinearLayoutManager != null) {
                        // Linear search comparing string forms, so a download hour id "305"
                        // matches a row whose id is 305.
                        for (int childIndex = 0; childIndex < adapter.getDataList().size(); childIndex++) {
                            PathClassBean.ResBean.HourViewsBean mHourViewsBean = adapter.getDataList().get(childIndex);
                            if (info.getHourId().equals(mHourViewsBean.getId() + "")) {
                                int firstIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
                                int lastIndex = mLinearLayoutManager.findLastVisibleItemPosition();
                                LogerUtil.d(TAG, "updateData adapter=" + adapter.toString());
                                LogerUtil.d(TAG, "updateData title=" + adapter.getDataList().get(childIndex).getTitle() + ",info.getHourId()=" + info.getHourId() + ",hourId=" + mHourViewsBean.getId());
                                LogerUtil.d(TAG, "updateData firstIndex=" + firstIndex + ",lastIndex=" + lastIndex + ",childPosition=" + childIndex + ",position=" + parentIndex);
                                // The visible range is checked one position after the data index,
                                // so childIndex 2 is redrawn only when 3 lies between the first
                                // and last visible positions. Rows off screen are skipped.
                                if (childIndex + 1 >= firstIndex && childIndex + 1 <= lastIndex) {
                                    if (info.getHourId().equals(mHourViewsBean.getId() + ""))
                                        adapter.notifyItemChanged(childIndex);
                                }
                                // Returns after the first matching row, redrawn or not, so later
                                // parents are not searched and an hour listed under two courses
                                // updates only the first recorded one.
                                return;
                            }
                        }
                    } else {
                        LogerUtil.d(TAG, "updateData adapter=null or linearLayoutManager=null");
                    }
                }
            }
        }
    }

    /**
     * Asks the server whether this item may be studied. hour_id -1 marks a whole-item check with
     * no course-hour fields. On approval, hourIndex -1 opens the exam or task detail; any other index is
     * forwarded as a hour click.
     */
    private void checkCanStudy(PathClassBean.ResBean contentBean, int position, final int hourIndex, final String c_id, final int hour_id) {
        // The username comes from the inherited userName field and the device code is sent as
        // uuid.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        String obj_type = contentBean.getObj_type();
        params.put("obj_type", obj_type);
        // An hour_id of -1 marks a whole-item check, so c_id and hour_id are left out of the
        // request.
        if (-1 != hour_id) {
            params.put("c_id", c_id);
            params.put("hour_id", hour_id + "");
        }
        // EXAM items are checked by their exam id; every other type uses obj_id.
        if ("EXAM".equals(obj_type)) {
            params.put("objId", contentBean.getExamId() + "");
        } else {
            params.put("objId", contentBean.getObj_id() + "");
        }

        params.put("classId", groupId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/way/check";
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CheckStudyBean bean = JSON.parseObject(data, CheckStudyBean.class);
                // Only result code 200 is acted on; any other code shows nothing, and the callback
                // still returns true.
                if (bean.getResultCode() == 200) {
                    if (bean.isCanStudy()) {
                        if (hourIndex == -1) {
                            if ("SURVEY".equals(obj_type) || "EVALUATE".equals(obj_type) || "EXAM".equals(obj_type)) {
                                jumpToExamDetail(contentBean, position);
                            } else {
                                jumpToTaskDetail(contentBean, position);
                            }
                        } else {
                            // Approval of a course-hour click is forwarded to the chapter listener
                            // with the same course and hour indexes.
                            mOnItemClickListener.onChapterItemClick(position, hourIndex);
                        }
                    } else {
                        // A refusal shows the server's message and opens nothing.
                        ToastUtils.showToast(mContext, bean.getMessage());
                    }
                }
                return true;
            }

            @Override
            public void onError() {

            }

        }, true, "");
    }

    /**
     * 下载的回调函数
     */
    public class DownloadManagerListener implements DownLoadListener {
        private int childPosition;
        private int position;
        /**
         * Filled by the child adapters' download hook; this class only appends to these lists.
         */
        private ArrayList<Integer> parentIndexList;
        private ArrayList<Integer> childIndexList;

        public DownloadManagerListener() {
            parentIndexList = new ArrayList<>();
            childIndexList = new ArrayList<>();
        }

        public ArrayList<Integer> getParentIndexList() {
            return parentIndexList;
        }

        public ArrayList<Integer> getChildIndexList() {
            return childIndexList;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }

        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, " onStart DownLoadState=" + downLoadInfo.getDownloadState() + ",total=" + downLoadInfo.getTotalSize());
            LogerUtil.d(TAG, " onStart,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo, parentIndexList, childIndexList);
        }

        @Override
        public void onProgress(final DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            // Persists the downloaded size and state before redrawing the row.
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo, parentIndexList, childIndexList);
            LogerUtil.d(TAG, " userId=" + userId + ",onProgress DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, " onProgress,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName()
                    + ",Progress=" + downLoadInfo.getDownloadSize() + ",totalSize=" + downLoadInfo.getTotalSize());
        }

        @Override
        public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            LogerUtil.d(TAG, " onStop DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, " onStop,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo, parentIndexList, childIndexList);
        }

        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, " onError DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, " onError,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // Shows the download's error text; the state is not written to the database on this
            // path.
            ToastUtils.showToast(mContext, downLoadInfo.getError());
            updateData(downLoadInfo, parentIndexList, childIndexList);
        }

        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, " onSuccess DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, " onSuccess,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            //isCompleted 更新isCompleted state 更新state
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), true, downLoadInfo.getTotalSize(), downLoadInfo.getDownloadSize(), 4, userId);//4: success
            // Mirrors the database write into the in-memory info, so the object passed to
            // updateData and any other holder of it report the completed state too.
            downLoadInfo.setDownloadState(4);
            downLoadInfo.setIsCompleted(true);
            updateData(downLoadInfo, parentIndexList, childIndexList);
        }
    }

    /**
     * courseIndex is the parent list position and hourIndex the index into that course's
     * hourViews; called directly on a click, or after an approved check for "O" condition courses.
     */
    public interface OnChapterItemClickListener {

        /**
         * @param courseIndex 当前子条目在父条目中的位置
         * @param hourIndex   当前课时的Index
         */
        void onChapterItemClick(int courseIndex, int hourIndex);
    }

}

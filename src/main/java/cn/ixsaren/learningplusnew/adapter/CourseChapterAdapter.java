/*
 * Binds a flat list of course entries into a RecyclerView and draws each row by its h_type. "C"
 * rows are collapsible chapters whose nested list is driven by a cached CourseChapterHourAdapter,
 * "U" and "D" rows are indented headings, and all other rows are hours with a type icon, a
 * duration and a study status. Hour rows of c_type "V" also carry a download area whose state is
 * read from CacheCourseDao on every bind. A download tap passes the start and end checks, an
 * optional server permission check and a network check, then builds a DownLoadInfo and queues it
 * on the shared DownLoadManager. One DownloadManagerListener, registered in the constructor and
 * handed to every nested adapter, writes progress back to CacheCourseDao and calls updateData,
 * which redraws the matching row so that the next bind reads the stored state.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.DownloadManagerListener;
import cn.ixsaren.learningplusnew.Listener.OnChildItemClickListener;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CheckStudyBean;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.CourseUrlBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.VideoUrl;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.MyDividerDecoration;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.CircularProgressBar;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseChapterAdapter extends ListBaseAdapter<CourseHoresListBean.HoursBean> {
    /**
     * Serves both as the log tag and as the key under which downloadManagerListener is registered
     * with DownLoadManager in the constructor, so changing it also changes that registration key.
     */
    private final String TAG = "CourseChapterAdapter";

    private final String TAG_STATUS = "TAG_STATUS";
    private String defaultDir;
    private OnDownClickListener onDownClickListener;
    private OnChildItemClickListener mOnChildItemClickListener;
    private List<CourseHoresListBean.HoursBean> topList = new ArrayList<>();
    /**
     * A value of -1 in start or end makes a download tap show a "not started" or "ended" toast
     * instead of downloading. Both default to 0, which blocks nothing, so they only take effect
     * once setCourseIsStartOrEnd is called.
     */
    private int start;
    private int end;
    private DownLoadManager downLoadManager;
    private MyDividerDecoration dividerChild;
    /**
     * Created once in the constructor and passed to every child adapter. Both download builders
     * also insert the hour's status through it before queueing the task.
     */
    private final CourseHourStatusDao courseHourStatusDao;
    /**
     * Read once when the adapter is built and stays null if no user was available then. It keys
     * every CacheCourseDao lookup and update and is passed to each nested adapter.
     */
    private String userId;
    private String fl_on;
    /**
     * When this equals "O", a download tap first asks the server through checkCanDownload. Any
     * other value, including null, goes straight to downloadByNet.
     */
    private String condition;
    private String courseName;
    private String mPictureUrl;
    private boolean isSignUps = false;
    private String groupId;
    private String cId;
    private String typeId;
    /**
     * This field is not created here. setCourseDao must be called before any video hour row binds
     * or any download callback arrives, because onBindItemHolder and the listener both call it
     * directly.
     */
    private CacheCourseDao courseDao;

    public CourseChapterAdapter(Context context) {
        super(context);
        // Resource lookups, the DAO and toasts raised from download callbacks use the application
        // context. Dialogs and network requests go through mActivity and mBaseActivity instead.
        mContext = context.getApplicationContext();

        downLoadManager = DownLoadManager.getInstance();
        dividerChild = new MyDividerDecoration.Builder(mContext).setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.color_e6e6e6).removeLastLine(true).build();
        courseHourStatusDao = new CourseHourStatusDao(mContext);
        User user = MyApplication.context.getUser_2();
        if (user != null) {
            userId = user.getUserId();
        }
        // The listener field is already assigned at this point, because field initializers run
        // after super() and before the rest of the constructor body. Registering it here lets
        // progress callbacks reach updateData even for downloads started from nested rows.
        downLoadManager.setAllTaskListener(TAG, downloadManagerListener);
    }

    /**
     * Only -1 has meaning to the download click handler. The same pair is copied into each child
     * adapter, but only when that adapter is first created.
     */
    public void setCourseIsStartOrEnd(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isSignUps() {
        return isSignUps;
    }

    public void setSignUps(boolean signUps) {
        isSignUps = signUps;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setmPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener itemClickListener) {
        mOnChildItemClickListener = itemClickListener;
    }

    public void setCourseDao(CacheCourseDao courseDao) {
        this.courseDao = courseDao;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_coursechapter_new;
    }

    public void setDefaultDir(String dir) {
        this.defaultDir = dir;
    }

    public void setOnDownClickListener(OnDownClickListener onDownClickListener) {
        this.onDownClickListener = onDownClickListener;
    }

    public interface OnDownClickListener {
        void onDownClickListener(int position);
    }

    /**
     * Every branch sets the visibility of each view it uses, because recycled holders would
     * otherwise keep another row's layout. ua_status is cleared before the switch for the same
     * reason.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final CourseHoresListBean.HoursBean contentBean = mDataList.get(position);
        CircularProgressBar acv_progress = (CircularProgressBar) holder.getView(R.id.acv_progress);
        TextView top_tv = (TextView) holder.getView(R.id.top_tv);
        LinearLayout top_ll = (LinearLayout) holder.getView(R.id.top_ll);
        ImageView open_img = (ImageView) holder.getView(R.id.open_img);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        LinearLayout bottom_ll = (LinearLayout) holder.getView(R.id.bottom_ll);
        TextView ua_status = (TextView) holder.getView(R.id.ua_status);
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageView iv_progress_inside = (ImageView) holder.getView(R.id.iv_progress_inside);
        ImageView iv_download = (ImageView) holder.getView(R.id.iv_download);
        ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
        RelativeLayout rl_download = (RelativeLayout) holder.getView(R.id.rl_download);
        NestedRecyclerView ll_reply_two = (NestedRecyclerView) holder.getView(R.id.ll_reply_two);
        // With no item animator, the nested list redraws rows in place when updateData calls
        // notifyItemChanged on a child adapter during progress updates, without running change
        // animations.
        ll_reply_two.setItemAnimator(null);
        RelativeLayout rl_progress = (RelativeLayout) holder.getView(R.id.rl_progress);
        ua_status.setText("");
        int minute = contentBean.getMinute();
        int second = contentBean.getSecond();

        int minute_zs = contentBean.getMinute_zs();
        int second_zs = contentBean.getSecond_zs();

        // updateTime zero-pads values under 10, so minute 3 and second 7 become "03" and "07".
        // That padding is what lets the duration branches below test for "00" to hide an empty
        // length.
        String min = updateTime(minute);
        String sec = updateTime(second);

        String min_zs = updateTime(minute_zs);
        String sec_zs = updateTime(second_zs);
        final String status = contentBean.getUa_status();
        String c_type = contentBean.getC_type();
        // These are the fallback colours. updataTextColor keeps them when the status is non-null
        // but matches none of its known codes.
        int color = mContext.getResources().getColor(R.color.gray_unstudy);
        int nameColor = mContext.getResources().getColor(R.color.text_1b1b1b);
        // Switching on a String throws NullPointerException when h_type is null, so every bean
        // needs a type. Unknown types fall to default and are drawn like "H".
        switch (contentBean.getH_type()) {
            case "C":
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.VISIBLE);
                bottom_ll.setVisibility(View.GONE);
                top_tv.setText(contentBean.getTitle());
                // The expanded state lives on the bean rather than on the view, so a recycled or
                // rebound row restores it correctly.
                if (contentBean.isChecked()) {
                    open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
                    ll_reply_two.setVisibility(View.VISIBLE);
                } else {
                    open_img.setImageResource(R.mipmap.general_button_zhankai);
                    ll_reply_two.setVisibility(View.GONE);
                }
                // Child adapters are cached by top-level position and created only once. Settings
                // such as courseName, condition or start and end are copied in only at creation,
                // so setter calls made afterwards do not reach adapters that already exist.
                CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) childAdapters.get(position);
                if (mCourseChapterHourAdapter == null) {
                    mCourseChapterHourAdapter = new CourseChapterHourAdapter(mActivity, userId);
                    mCourseChapterHourAdapter.setCourseName(courseName);
                    mCourseChapterHourAdapter.setmPictureUrl(mPictureUrl);
                    mCourseChapterHourAdapter.setcId(cId);
                    mCourseChapterHourAdapter.setTypeId(typeId);
                    mCourseChapterHourAdapter.setGroupId(groupId);
                    mCourseChapterHourAdapter.setDefaultDir(defaultDir);
                    // Nested rows share this adapter's manager and listener. Callbacks for
                    // downloads started inside a chapter therefore run through updateData here,
                    // which searches the cached child adapters to find the row.
                    mCourseChapterHourAdapter.setDownLoadManager(downLoadManager, downloadManagerListener);
                    mCourseChapterHourAdapter.setCondition(condition);
                    mCourseChapterHourAdapter.setFl_on(fl_on);
                    mCourseChapterHourAdapter.setCourseIsStartOrEnd(start, end);
                    mCourseChapterHourAdapter.setCourseHourStatusDao(courseHourStatusDao);
                    // Records which chapter and which hour started a download; updateData only
                    // logs the pair. Every new tap overwrites the pair, so callbacks for an
                    // earlier download log the latest pair.
                    mCourseChapterHourAdapter.setOnHourDownloadListener(new CourseChapterHourAdapter.OnHourDownloadListener() {
                        @Override
                        public void onHourDownload(View view, int childPosition) {
                            downloadManagerListener.setChildPosition(childPosition);
                            downloadManagerListener.setPosition(position);
                        }
                    });
                    // When getSecondDatas is null, a cached adapter keeps whatever list it was
                    // given before.
                    if (contentBean.getSecondDatas() != null) {
                        mCourseChapterHourAdapter.setDataList(contentBean.getSecondDatas());
                    }
                    childAdapters.put(position, mCourseChapterHourAdapter);
                    LogerUtil.d("newtest", "set position=" + position
                            + ",this=" + mCourseChapterHourAdapter.toString());
                } else {
                    if (contentBean.getSecondDatas() != null) {
                        mCourseChapterHourAdapter.setDataList(contentBean.getSecondDatas());
                    }
                    childAdapters.put(position, mCourseChapterHourAdapter);
                    LogerUtil.d(TAG, "get position=" + position
                            + ",this=" + mCourseChapterHourAdapter.toString());
                }
                LogerUtil.d(TAG, "get position=" + position
                        + ",this=" + mCourseChapterHourAdapter.toString());
                // A new LRecyclerViewAdapter wrapper and layout manager are attached on every
                // bind, while the child adapter inside them is reused from the cache.
                LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(mCourseChapterHourAdapter);
                ll_reply_two.setLayoutManager(new LinearLayoutManager(mContext));
                ll_reply_two.setAdapter(mainLecturedAdapter);
                ll_reply_two.setLoadMoreEnabled(false);
                ll_reply_two.setFocusable(false);
                ll_reply_two.setNestedScrollingEnabled(false);
                ll_reply_two.setPullRefreshEnabled(false);
                // Forwards a nested tap as the pair (chapter position captured at bind time, index
                // inside the chapter) to mOnChildItemClickListener, and does nothing if none is
                // set.
                mainLecturedAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int child) {
                        if (mOnChildItemClickListener != null) {
                            mOnChildItemClickListener.onItemClick(view, position, child);
                        }
                    }
                });
                // Flips the bean's flag and updates the icon and the nested list directly without
                // notifying the adapter. The flag is what the binding code above reads the next
                // time this row binds.
                open_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (contentBean.isChecked()) {// 收起
                            mDataList.get(position).setChecked(false);
                            open_img.setImageResource(R.mipmap.general_button_zhankai);
                            ll_reply_two.setVisibility(View.GONE);
                        } else {// 展开
                            mDataList.get(position).setChecked(true);
                            open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
                            ll_reply_two.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case "U":
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);
                ll_reply_two.setVisibility(View.GONE);
                // The leading spaces indent the heading: two spaces for "U" rows and four for "D"
                // rows.
                top_tv.setText("  " + contentBean.getTitle());
                break;
            case "D":
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);
                ll_reply_two.setVisibility(View.GONE);
                top_tv.setText("    " + contentBean.getTitle());
                break;
            case "H":
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                ll_reply_two.setVisibility(View.GONE);
                updataImgNew(contentBean.getC_type(), img);
                name.setText(contentBean.getTitle());
                // Video hours always show the length from minute and second, even 00:00. "D" and
                // "O" hours use the _zs fields instead, and every other type hides the label when
                // both parts are "00". For example, minute_zs 0 and second_zs 5 on a "D" hour show
                // "时长 00:05".
                if ("V".equals(contentBean.getC_type())) {
                    LogerUtil.d("TAG_SAVE_STATUS", "name=" + contentBean.getTitle() + ",status=" + status);
                    state_tv.setText("时长 " + min + ":" + sec);
                    state_tv.setVisibility(View.VISIBLE);
                } else if ("D".equals(contentBean.getC_type()) || "O".equals(contentBean.getC_type())) {
                    if ("00".equals(min_zs) && "00".equals(sec_zs)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min_zs + ":" + sec_zs);
                } else {
                    if ("00".equals(min) && "00".equals(sec)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min + ":" + sec);
                }
                // The colours passed here are only starting values. updataTextColor reassigns them
                // by status and applies the result to name and ua_status.
                updataTextColor(status, color, nameColor, c_type, name, ua_status);
                break;
            // Same as the "H" case, except that no status log is written.
            default:
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                ll_reply_two.setVisibility(View.GONE);
                updataImgNew(contentBean.getC_type(), img);
                name.setText(contentBean.getTitle());
                if ("V".equals(contentBean.getC_type())) {
                    state_tv.setText("时长 " + min + ":" + sec);
                    state_tv.setVisibility(View.VISIBLE);
                } else if ("D".equals(contentBean.getC_type()) || "O".equals(contentBean.getC_type())) {
                    if ("00".equals(min_zs) && "00".equals(sec_zs)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min_zs + ":" + sec_zs);
                } else {
                    if ("00".equals(min) && "00".equals(sec)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min + ":" + sec);
                }
                updataTextColor(status, color, nameColor, c_type, name, ua_status);
                break;
        }
        //不显示H c_type不等于V 的小节点
        if (!"H".equals(contentBean.getH_type()) || !"V".equals(contentBean.getC_type())) {
            rl_download.setVisibility(View.GONE);
        } else {
            // All three controls start hidden, and the DAO lookup below then reveals the one that
            // matches the stored download state.
            rl_download.setVisibility(View.VISIBLE);
            iv_download.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
            rl_progress.setVisibility(View.GONE);

            iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ring is reset before any checks. The start and end guards are tested
                    // before condition, so a course that has not started or has ended never
                    // reaches the server check.
                    acv_progress.setProgress(0);
                    if (start == -1) {
                        ToastUtils.showToast(mActivity, mContext.getResources().getString(R.string.train_has_no_start));
                    } else if (end == -1) {
                        ToastUtils.showToast(mActivity, mContext.getResources().getString(R.string.train_has_end));

                    } else if ("O".equals(condition)) {
                        checkCanDownload(contentBean, iv_download, iv_delete, rl_progress);
                    } else {
                        downloadByNet(contentBean, iv_download, iv_delete, rl_progress);
                    }
                }
            });

            // The lookup is by the hour id as a string plus userId. A null result means this user
            // has never queued this hour, so only the download icon is shown.
            final DownLoadInfo downloadInfo = courseDao.getInfoByHourId("" + contentBean.getId(), userId);
            if (downloadInfo == null) {
                iv_download.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.GONE);
                rl_progress.setVisibility(View.GONE);
            } else {
                //先判断是否已经下载
                if (downloadInfo.getDownloadSize() / downloadInfo.getTotalSize() == 1) {
                    acv_progress.setProgress(0);
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                    rl_progress.setVisibility(View.GONE);
                } else {// 在队列中
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                    rl_progress.setVisibility(View.VISIBLE);
                    long downloaded = downloadInfo.getDownloadSize();
                    long total = downloadInfo.getTotalSize();
                    // 499 of 500 gives 99.8, which the int cast draws as 99.
                    double percent = (double) downloaded / (double) total * 100f;
                    acv_progress.setProgress((int) percent);
                    int downLoadState = downloadInfo.getDownloadState();
                    // States 0 and 2 show one icon, and states 1 and 3 show the other. Any other
                    // state leaves the icon from this holder's previous binding.
                    switch (downLoadState) {
                        case 0:
                        case 2:
                            iv_progress_inside.setImageResource(R.drawable.train_cache_pasue);
                            break;
                        case 1:
                            iv_progress_inside.setImageResource(R.drawable.train_cache_resume);
                            break;
                        case 3:
                            iv_progress_inside.setImageResource(R.drawable.train_cache_resume);
                            break;
                    }
                }
            }

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showMaterialDialog(mActivity, "确认删除当前视频？", new MaterialDialog.OnClickListener() {
                        @Override
                        public void onClick(MaterialDialog dialog, View view) {
                            dialog.dismiss();
                            // deleteTask runs on a pool thread. The icons are swapped back on the
                            // UI thread afterwards, because views may only be touched there.
                            ThreadPoolManager.getInstance().addTask(new Runnable() {
                                @Override
                                public void run() {
                                    downLoadManager.deleteTask("" + contentBean.getId());
                                    mBaseActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            iv_delete.setVisibility(View.GONE);
                                            iv_download.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });
                        }
                    });

                }
            });
            // This uses the DownLoadInfo read at bind time. It stays current only because every
            // callback that changes the stored state triggers a rebind through updateData. States
            // 0 and 2 stop the task, 1 and 3 start it, and any other state is ignored.
            rl_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadInfo != null) {
                        switch (downloadInfo.getDownloadState()) {
                            case 0:
                            case 2:
                                LogerUtil.d(TAG, "暂停了");
                                downLoadManager.stopTask("" + contentBean.getId());
                                break;
                            case 1:
                                LogerUtil.d(TAG, "继续下载");
                                downLoadManager.startTask("" + contentBean.getId());
                                break;
                            case 3:
                                LogerUtil.d(TAG, "重新下载");
                                downLoadManager.startTask("" + contentBean.getId());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Every callback ends in updateData, which redraws the row so that onBindItemHolder re-reads
     * CacheCourseDao. childPosition and position come from DownloadManagerListener and are set by
     * the nested adapters' download listener.
     */
    DownloadManagerListener downloadManagerListener = new DownloadManagerListener() {
        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onStart DownLoadState="
                    + downLoadInfo.getDownloadState() + ",total=" + downLoadInfo.getTotalSize());
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onStart,hourId=" + downLoadInfo.getHourId()
                    + ",name=" + downLoadInfo.getVideoName());
            // onStart writes nothing to the DAO, so the redrawn row shows whatever state was
            // stored last.
            updateData(downLoadInfo, childPosition,position);
        }

        @Override
        public void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            // The DAO is written before updateData because the rebind reads the stored size and
            // state, not the DownLoadInfo passed in.
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo, childPosition,position);
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onProgress DownLoadState="
                    + downLoadInfo.getDownloadState());
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onProgress,hourId=" + downLoadInfo.getHourId()
                    + ",name=" + downLoadInfo.getVideoName() + ",Progress=" + downLoadInfo.getDownloadSize()
                    + ",totalSize=" + downLoadInfo.getTotalSize());
        }

        @Override
        public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onStop DownLoadState="
                    + downLoadInfo.getDownloadState());
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onStop,hourId=" + downLoadInfo.getHourId()
                    + ",name=" + downLoadInfo.getVideoName());
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo, childPosition,position);
        }

        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onError DownLoadState="
                    + downLoadInfo.getDownloadState());
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onError,hourId=" + downLoadInfo.getHourId()
                    + ",name=" + downLoadInfo.getVideoName());
            // Only the manager's error text is shown. The stored state is not updated here, so the
            // row redraws from the last progress or stop write.
            ToastUtils.showToast(mContext, downLoadInfo.getError());
            updateData(downLoadInfo, childPosition,position);
        }

        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onSuccess DownLoadState="
                    + downLoadInfo.getDownloadState());
            LogerUtil.d("DownloadManagerListener", "CourseChapterAdapter onSuccess,hourId=" + downLoadInfo.getHourId()
                    + ",name=" + downLoadInfo.getVideoName());
            // Stores completion with both sizes and state 4, so the rebind's size ratio comes out
            // as 1 and the delete icon appears. The in-memory info is marked the same way before
            // updateData.
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), true, downLoadInfo.getTotalSize(),
                    downLoadInfo.getDownloadSize(), 4, userId);
            downLoadInfo.setDownloadState(4);
            downLoadInfo.setIsCompleted(true);
            updateData(downLoadInfo, childPosition,position);
        }

    };

    /**
     * Posts the user, device code, course id, object id and hour id to /course/check. Only result
     * code 200 with canStudy leads to downloadByNet with the same row views. A refusal shows the
     * server message, and any other code shows nothing.
     */
    private void checkCanDownload(CourseHoresListBean.HoursBean hoursBean, ImageView iv_download, ImageView iv_delete, RelativeLayout rl_progress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mContext);
        params.put("uuid", uuid);
        params.put("c_id", "" + hoursBean.getC_id());
        params.put("ct_id", "" + hoursBean.getObject_id());
        params.put("hour_id", "" + hoursBean.getId());
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/course/check";
        vo.context = mContext;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String result) {
                CheckStudyBean bean = JSON.parseObject(result, CheckStudyBean.class);
                if (bean.getResultCode() == 200) {// 成功
                    if (bean.isCanStudy()) {//学习
                        downloadByNet(hoursBean, iv_download, iv_delete, rl_progress);
                    } else {
                        ToastUtils.showToast(mActivity, bean.getMessage());
                    }
                }
                return false;
            }

            @Override
            public void onError() {
                // A transport failure goes to the activity's generic network error handler.
                mBaseActivity.netError();
            }
        }, true, "");
    }

    /**
     * Maps a content type to its older icon set, and unknown types get the scorm image. A null
     * c_type throws NullPointerException from the String switch.
     */
    private void updataImg(String c_type, ImageView img) {
        int icon;
        switch (c_type) {
            case "V"://视频
                icon = R.mipmap.img_video;
                break;
            case "D":
                icon = R.mipmap.img_scorm;
                break;
            case "A":// 音频
                icon = R.mipmap.img_audio;
                break;
            case "F":// 链接
                icon = R.mipmap.img_link;
                break;
            case "P":// srcom
                icon = R.mipmap.img_scorm;
                break;
            case "E":// 考试图片
                icon = R.mipmap.img_exam;
                break;
            case "O":
                icon = R.mipmap.hour_link;
                break;
            default:
                icon = R.mipmap.img_scorm;
                break;
        }
        img.setImageResource(icon);
    }

    /**
     * The general status codes are applied first. For exam hours ("E"), F, N and M then override
     * them, so "N" on an exam reads 未参加 rather than 未学习. A status that matches nothing leaves the
     * text empty and keeps the caller's colours.
     */
    private void updataTextColor(String status, int color, int nameColor, String c_type,
                                 TextView name, TextView ua_status) {//N未学习  I学习中  C完成
        String status_str = "";
        LogerUtil.d(TAG, "status=" + status + ",name=" + name);
        // A null status is treated as not studied, with the default grey.
        if (status == null) {
            status_str = "未学习";
            color = mContext.getResources().getColor(R.color.gray_unstudy);
            nameColor = mContext.getResources().getColor(R.color.text_1b1b1b);
        } else {
            if ("C".equals(status)) {
                status_str = "已学完";
                color = mContext.getResources().getColor(R.color.green_study);
                nameColor = mContext.getResources().getColor(R.color.text_ababab);
            } else if ("P".equals(status)) {
                status_str = "已通过";
                color = mContext.getResources().getColor(R.color.green_study);
                nameColor = mContext.getResources().getColor(R.color.text_ababab);
            } else if ("I".equals(status)) {
                status_str = "学习中";
                color = mContext.getResources().getColor(R.color.green_study);
                nameColor = mContext.getResources().getColor(R.color.text_1b1b1b);
            } else if ("N".equals(status)) {
                status_str = "未学习";
                color = mContext.getResources().getColor(R.color.text_ababab);
                nameColor = mContext.getResources().getColor(R.color.text_1b1b1b);
            }
            if ("E".equals(c_type)) {
                if ("F".equals(status)) {
                    status_str = "未通过";
                    color = mContext.getResources().getColor(R.color.red);
                    nameColor = mContext.getResources().getColor(R.color.text_1b1b1b);
                } else if ("N".equals(status)) {
                    status_str = "未参加";
                    color = mContext.getResources().getColor(R.color.text_gray7);
                    nameColor = mContext.getResources().getColor(R.color.text_1b1b1b);
                } else if ("M".equals(status)) {
                    status_str = "待阅卷";
                    color = mContext.getResources().getColor(R.color.orange_fae220);
                    nameColor = mContext.getResources().getColor(R.color.text_1b1b1b);
                }
            }
        }
        name.setTextColor(nameColor);
        ua_status.setText(status_str);
        ua_status.setTextColor(color);
    }


    /**
     * Prefixes "0" to any value below 10, so 5 becomes "05" and 12 stays "12". Negative values are
     * also prefixed, so -3 becomes "0-3".
     */
    private String updateTime(int time) {
        String min;
        if (time < 10) {
            min = "0" + time;
        } else {
            min = "" + time;
        }
        return min;
    }


    /**
     * Wi-Fi downloads at once. Mobile data downloads at once only if the rule_enableMobilePlay
     * preference or MyApplication.isMobilePlay is set, and otherwise asks first. Either path uses
     * clickDownloadNew when the bean already carries a VideoUrl, and otherwise calls clickDownload
     * to fetch one from the server.
     */
    protected void downloadByNet(final CourseHoresListBean.HoursBean trainVideo, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(mContext, "rule_enableMobilePlay", false);
        boolean mobileOpen = TrainNetUtils.isMobileOpen(mContext, null);
        boolean wifiConnected = TrainNetUtils.isWifiConnected(mContext);
        final String cwid = trainVideo.getCw_id() + "";
        if (wifiConnected) {
            if (trainVideo.getVideoUrl() != null) {
                clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
            } else {
                clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
            }

        } else {
            //判断移动网络是否连接
            boolean mobileConnected = TrainNetUtils.isMobileConnected(mContext);
            if (mobileConnected) {
                if (mobile_flag || MyApplication.isMobilePlay) {//移动网络可以播放
                    if (trainVideo.getVideoUrl() != null) {
                        clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                    } else {
                        clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                    }
                } else {
                    DialogUtils.showMaterialDialog(mActivity, "使用移动网络下载视频会消耗较多流量。确定要下载吗？", new MaterialDialog.OnClickListener() {
                        @Override
                        public void onClick(MaterialDialog dialog, View view) {
                            dialog.dismiss();
                            // Confirming sets the application-wide flag, so later downloads in
                            // this process skip the dialog.
                            MyApplication.isMobilePlay = true;
                            if (trainVideo.getVideoUrl() != null) {
                                clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                            } else {
                                clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                            }
                        }
                    });
                }
            } else {
                // With no connection at all, the toast distinguishes mobile data that is still
                // coming up from no usable network.
                if (mobileOpen) {
                    ToastUtils.showToast(mActivity, "移动网络正在启用，请稍后");
                } else {
                    ToastUtils.showToast(mActivity, "网络无效，请检查您的网络配置");
                }
            }
        }
    }

    /**
     * Uses the bean's own http_mp4 address, or an empty string when there is no VideoUrl. cwid is
     * accepted but not read here.
     */
    private void clickDownloadNew(final CourseHoresListBean.HoursBean mHoursBean, String cwid, final ImageView iv_download, final ImageView iv_delete,
                                  final RelativeLayout rl_progress) {
        final VideoUrl videoUrl = mHoursBean.getVideoUrl();
        String http_mp4 = "";
        if (videoUrl != null) {
            http_mp4 = videoUrl.getHttp_mp4();
        }
        final String finalUrl = http_mp4;
        // The pool task only posts back to the UI thread, so the status insert and addTask below
        // run there, after the current click handler returns.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The status row is keyed by the hour id, the course id prefixed with
                        // "TRAIN_" and the object id, and is stored under MyApplication's current
                        // user.
                        courseHourStatusDao.insertHourStatus(mHoursBean.getId(),
                                "TRAIN_" + mHoursBean.getC_id(), mHoursBean.getObject_id(), mHoursBean.getLast_time(), mHoursBean.getUa_status(), MyApplication.context.getUserId_2(), mHoursBean.getCw_id());
                        LogerUtil.d("CourseChapterAdapter", "downloadUrl=" + finalUrl);

                        // The path is the default directory plus "/(" followed by filterIDChars
                        // applied to the hour id, ")" and the MD5 of the title, so hour 42 gives
                        // "/(" plus the filtered form of "42)" and the hash.
                        String savePath = DownLoadFileHelper.getFileDefaultPath() + "/("
                                + DownLoadFileHelper.filterIDChars(mHoursBean.getId() + ")"
                                + MD5Util.str2Md5(mHoursBean.getTitle()));
                        DownLoadInfo info = new DownLoadInfo();
                        info.setHourId("" + mHoursBean.getId());
                        info.setTypeId(typeId);
                        info.setVideoName(mHoursBean.getTitle());
                        info.setCourseName(courseName);
                        if (mPictureUrl != null) {
                            info.setCoursePic(mPictureUrl);
                        } else {
                            info.setCoursePic("");
                        }
                        // String concatenation turns an unset groupId or cId into the text "null".
                        info.setClassId("" + groupId);
                        info.setcId("" + cId);
                        info.setRoomId("" + groupId);
                        info.setObjectId("" + mHoursBean.getObject_id());
                        info.setCourseType("TRAIN");
                        info.setDownloadState(0);
                        info.setIsCompleted(false);
                        // A total of -1 marks the size as unknown. onBindItemHolder's integer
                        // division of 0 by -1 gives 0, so the row shows the progress ring until
                        // the manager stores real sizes.
                        info.setTotalSize(-1);
                        info.setDownloadUrl(finalUrl);
                        info.setUa_status(mHoursBean.getUa_status());
                        info.setUserId(mBaseActivity.getUser_2().getUserId());
                        info.setCw_id(mHoursBean.getCw_id());
                        info.setSavePath(savePath);
                        info.setFl_on(fl_on);
                        // Results 0 and 1 show the progress ring, and -1 shows the delete icon.
                        // Result 2 only shows a toast and leaves the icons as they were.
                        int i = downLoadManager.addTask(info);
                        switch (i) {
                            case 0://已存在任务列表
                                ToastUtils.showToast(mActivity, "已存在任务列表");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.GONE);
                                rl_progress.setVisibility(View.VISIBLE);
                                break;
                            case 1://已添加进任务队列
                                ToastUtils.showToast(mActivity, "已添加进任务列表");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.GONE);
                                rl_progress.setVisibility(View.VISIBLE);
                                break;
                            case -1://文件已存在
                                ToastUtils.showToast(mActivity, "文件已存在");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.VISIBLE);
                                rl_progress.setVisibility(View.GONE);
                                break;
                            case 2://已找回丢失的缓存
                                ToastUtils.showToast(mActivity, "已找回丢失的缓存视频");
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks /course/video/url for the address of courseware cwid, then queues the download exactly
     * as clickDownloadNew does, using the returned URL.
     */
    private void clickDownload(final CourseHoresListBean.HoursBean mHoursBean, String cwid, final ImageView iv_download, final ImageView iv_delete,
                               final RelativeLayout rl_progress) {
        final VideoUrl videoUrl = mHoursBean.getVideoUrl();
        if (videoUrl != null) {
            videoUrl.getHttp_mp4();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mContext);
        params.put("uuid", uuid);
        params.put("cwId", cwid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/course/video/url";
        vo.context = mContext;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String result) {
                CourseUrlBean bean = JSON.parseObject(result, CourseUrlBean.class);
                // Only 200 queues a download. 1007 and every other code are handed with the server
                // message to the activity's error handler.
                switch (bean.getResultCode()) {
                    case 200:
                        String url = bean.getUrl();
                        final String finalUrl = url;
                        ThreadPoolManager.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        courseHourStatusDao.insertHourStatus(mHoursBean.getId(),
                                                "TRAIN_" + mHoursBean.getC_id(), mHoursBean.getObject_id(), mHoursBean.getLast_time(), mHoursBean.getUa_status(), MyApplication.context.getUserId_2(), mHoursBean.getCw_id());
                                        LogerUtil.d("CourseChapterAdapter", "downloadUrl=" + finalUrl);

                                        String savePath = DownLoadFileHelper.getFileDefaultPath() + "/("
                                                + DownLoadFileHelper.filterIDChars(mHoursBean.getId() + ")"
                                                + MD5Util.str2Md5(mHoursBean.getTitle()));
                                        DownLoadInfo info = new DownLoadInfo();
                                        info.setHourId("" + mHoursBean.getId());
                                        info.setTypeId(typeId);
                                        info.setVideoName(mHoursBean.getTitle());
                                        info.setCourseName(courseName);
                                        if (mPictureUrl != null) {
                                            info.setCoursePic(mPictureUrl);
                                        } else {
                                            info.setCoursePic("");
                                        }
                                        info.setClassId("" + groupId);
                                        info.setcId("" + cId);
                                        info.setRoomId("" + groupId);
                                        info.setObjectId("" + mHoursBean.getObject_id());
                                        info.setCourseType("TRAIN");
                                        info.setDownloadState(0);
                                        info.setIsCompleted(false);
                                        info.setTotalSize(-1);
                                        info.setDownloadUrl(finalUrl);
                                        info.setUa_status(mHoursBean.getUa_status());
                                        info.setUserId(mBaseActivity.getUser_2().getUserId());
                                        info.setCw_id(mHoursBean.getCw_id());
                                        info.setSavePath(savePath);
                                        info.setFl_on(fl_on);
                                        int i = downLoadManager.addTask(info);
                                        switch (i) {
                                            case 0://已存在任务列表
                                                ToastUtils.showToast(mActivity, "已存在任务列表");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.GONE);
                                                rl_progress.setVisibility(View.VISIBLE);
                                                break;
                                            case 1://已添加进任务队列
                                                ToastUtils.showToast(mActivity, "已添加进任务列表");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.GONE);
                                                rl_progress.setVisibility(View.VISIBLE);
                                                break;
                                            case -1://文件已存在
                                                ToastUtils.showToast(mActivity, "文件已存在");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.VISIBLE);
                                                rl_progress.setVisibility(View.GONE);
                                                break;
                                            case 2://已找回丢失的缓存
                                                ToastUtils.showToast(mActivity, "已找回丢失的缓存视频");
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    case 1007:
                    default:
                        mBaseActivity.netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                mBaseActivity.netError();
            }
        }, true, "");
    }

    /**
     * Returns the Content-Length of a 200 response, or -1 for any other response code, an
     * exception or a server that sends no length. The finally block disconnects even after the
     * early return. It blocks on the network, so Android forbids calling it on the main thread.
     */
    private int getDownLoadTotalSize(String url) {
        int totalSize = -1;
        HttpURLConnection urlConn = null;
        // The single-argument URLDecoder.decode uses the platform default charset before the URL
        // is opened.
        String decodeUrl = URLDecoder.decode(url);
        try {
            URL downloadUrl = new URL(decodeUrl);
            urlConn = (HttpURLConnection) downloadUrl.openConnection();
            // The connect timeout is 5 seconds and the read timeout is 10 seconds, so an
            // unreachable host fails within about 15 seconds at most.
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.setReadTimeout(10 * 1000);
            int responseCode = urlConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                totalSize = urlConn.getContentLength();
                return totalSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConn != null)
                try {
                    urlConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return totalSize;
    }

    /**
     * Refreshes one hour row by hourId. Each top-level position is visited in order: the hours of
     * a child adapter cached there are searched first, then the top-level row itself. The first
     * match is redrawn. childPosition and position are only logged. If no id matches, nothing is
     * redrawn.
     */
    private void updateData(DownLoadInfo info, int childPosition, int position) {
        if (mDataList != null && mDataList.size() > 0) {
            for (int p = 0; p < mDataList.size(); p++) {
                // Child adapters exist only for chapter positions that have been bound at least
                // once, so hours inside a chapter that has never been bound cannot be found here.
                CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) childAdapters.get(p);
                if (mCourseChapterHourAdapter != null) {
                    List<CourseHoresListBean.HoursBean> dataList = mCourseChapterHourAdapter.getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            // Hour ids are compared as strings, because DownLoadInfo stores the id
                            // in the form "" + id.
                            if (info.getHourId().equals("" + dataList.get(i).getId())) {
                                LogerUtil.d(TAG, "childPosition=" + childPosition + ",i=" + i);
                                mCourseChapterHourAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                }
                if (info.getHourId().equals("" + mDataList.get(p).getId())) {
                    LogerUtil.d(TAG, "position=" + position + ",i=" + p);
                    notifyItemChanged(p);
                    return;
                }
            }
        }
    }

    /**
     * Maps a content type to the icon drawn on hour rows. "F" and "O" share the link icon, and
     * unknown types get the scorm icon. A null c_type throws NullPointerException from the String
     * switch.
     */
    private void updataImgNew(String c_type, ImageView img) {
        int icon;
        switch (c_type) {
            case "V":
                icon = R.mipmap.hour_type_video;
                break;
            case "D":
                icon = R.mipmap.hour_type_doc;
                break;
            case "A":
                icon = R.mipmap.hour_type_audio;
                break;
            case "F":
                icon = R.mipmap.hour_type_url;
                break;
            case "P":
                icon = R.mipmap.hour_type_srcom;
                break;
            case "E":
                icon = R.mipmap.hour_type_exam;
                break;
            case "O":
                icon = R.mipmap.hour_type_url;
                break;
            default:
                icon = R.mipmap.hour_type_srcom;
                break;
        }
        img.setImageResource(icon);
    }

}

/*
 * Renders a course's flat list of hour entries as rows: "U" and "D" entries become indented
 * heading rows, and all others become lesson rows with a type icon, a zero-padded duration and a
 * colored study-status label. Rows for an "H" hour of content type "V" also get a download area
 * whose icons follow the CacheCourseDao record for that hour and userId. Tapping download may
 * first run checkCanDownload, then downloadByNet, which picks a network and calls clickDownloadNew
 * or clickDownload. Both build a DownLoadInfo from the setter-supplied course fields and hand it
 * to the DownLoadManager, so those setters must run before any download.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.DownloadManagerListener;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CheckStudyBean;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.CourseUrlBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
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
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.CircularProgressBar;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

public class CourseChapterHourAdapter extends ListBaseAdapter<CourseHoresListBean.HoursBean> {

    private final String TAG = "CourseChapterHourAdapter";
    /**
     * Queried on every bind of a video hour to fetch that hour's saved download record, keyed by
     * hour id and userId.
     */
    private final CacheCourseDao courseDao;
    /**
     * Second key, next to the hour id, in the CacheCourseDao lookup done on each video-row bind.
     */
    private String userId;
    /**
     * When equal to "O", a download tap first asks the server through checkCanDownload whether the
     * hour may be studied; any other value, including null, goes straight to downloadByNet.
     */
    private String condition;
    /**
     * Written to before every download task is added in clickDownloadNew and clickDownload, with
     * no null check, so it has to be set before the first download tap.
     */
    private CourseHourStatusDao courseHourStatusDao;
    /**
     * Copied unchanged into each DownLoadInfo this adapter creates.
     */
    private String fl_on;
    /**
     * Optional; when set it hears of a download tap before the download path starts, and it is
     * skipped when null.
     */
    private OnHourDownloadListener mOnHourDownloadListener;
    //判断培训开始还是结束，-1表示未开始/已结束
    private int start;
    private int end;

    /**
     * Builds the CacheCourseDao from the given context once, so every bind reuses the same DAO.
     */
    public CourseChapterHourAdapter(Context context, String userId) {
        super(context);
        mContext = context;
        courseDao = new CacheCourseDao(context);
        this.userId = userId;
    }

    /**
     * A start of -1 blocks download taps with the not-started message; otherwise an end of -1
     * blocks them with the ended message. start is checked first, so when both are -1 the
     * not-started message wins.
     */
    public void setCourseIsStartOrEnd(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCourseHourStatusDao(CourseHourStatusDao courseHourStatusDao) {
        this.courseHourStatusDao = courseHourStatusDao;
    }

    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    public void setOnHourDownloadListener(OnHourDownloadListener listener) {
        this.mOnHourDownloadListener = listener;
    }

    /**
     * Receives the tapped view and the adapter position when a download tap passes the start and
     * end checks.
     */
    public interface OnHourDownloadListener {
        void onHourDownload(View view, int position);
    }

    //下载管理
    private DownLoadManager downLoadManager;
    private DownloadManagerListener downloadManagerListener;

    /**
     * The manager is used without null checks when adding, deleting, stopping and starting tasks
     * from row clicks, so this must be called before those rows can be tapped.
     */
    public void setDownLoadManager(DownLoadManager downLoadManager, DownloadManagerListener downloadManagerListener) {
        this.downLoadManager = downLoadManager;
        this.downloadManagerListener = downloadManagerListener;
    }

    //设置文件下载默认地址
    private String defaultDir;

    public void setDefaultDir(String defaultDir) {
        this.defaultDir = defaultDir;
    }

    //下载需要的参数
    private String courseName;
    private String mPictureUrl;
    /**
     * Fills both the class id and the room id of each DownLoadInfo.
     */
    private String groupId;
    private String cId;
    private String typeId;

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setmPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stored through cId + "", so a null here reaches the DownLoadInfo as the text "null"; groupId
     * is handled the same way.
     */
    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_coursechapter_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Item for this row; the click listeners below capture it as final, so a tap acts on the
        // entry that was bound at this position.
        final CourseHoresListBean.HoursBean contentBean = mDataList.get(position);

        LogerUtil.d("newtest", "this=" + toString() + ",size=" + getDataList().size());
        final CircularProgressBar acv_progress = (CircularProgressBar) holder.getView(R.id.acv_progress);
        TextView top_tv = (TextView) holder.getView(R.id.top_tv);
        LinearLayout top_ll = (LinearLayout) holder.getView(R.id.top_ll);
        ImageView open_img = (ImageView) holder.getView(R.id.open_img);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        LinearLayout bottom_ll = (LinearLayout) holder.getView(R.id.bottom_ll);
        TextView ua_status = (TextView) holder.getView(R.id.ua_status);
        ImageView img = (ImageView) holder.getView(R.id.img);
        final ImageView iv_progress_inside = (ImageView) holder.getView(R.id.iv_progress_inside);
        final ImageView iv_download = (ImageView) holder.getView(R.id.iv_download);
        final ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
        final RelativeLayout rl_download = (RelativeLayout) holder.getView(R.id.rl_download);
        final RelativeLayout rl_progress = (RelativeLayout) holder.getView(R.id.rl_progress);
        NestedRecyclerView ll_reply_two = (NestedRecyclerView) holder.getView(R.id.ll_reply_two);
        View view_line = holder.getView(R.id.view_line);
        // Hides the divider under the last row only; in a list of three items, positions 0 and 1
        // show a divider and position 2 does not.
        if (mDataList.size() > 0) {
            if (position == mDataList.size() - 1) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
        }
        //隐藏回复的ll
        ll_reply_two.setVisibility(View.GONE);
        // The expand icon and status text are reset on every bind, so a holder reused from another
        // item starts clean; updataTextColor refills the status for lesson rows.
        open_img.setVisibility(View.GONE);
        ua_status.setText("");
        //组合秒
        int minute = contentBean.getMinute();
        int second = contentBean.getSecond();
        int minute_zs = contentBean.getMinute_zs();
        int second_zs = contentBean.getSecond_zs();

        // Each part is padded to two digits by updateTime; minute 3 and second 7 become "03" and
        // "07", shown as "时长 03:07".
        String min = updateTime(minute);
        String sec = updateTime(second);
        String min_zs = updateTime(minute_zs);
        String sec_zs = updateTime(second_zs);

        //状态
        String status = contentBean.getUa_status();
        // Passed with the status to updataTextColor, where exam entries ("E") get labels of their
        // own.
        String c_type = contentBean.getC_type();
        //颜色
        int color = mActivity.getResources().getColor(R.color.gray_unstudy);
        // Default colors handed to updataTextColor; it replaces both for a null status and for
        // every status code it recognises.
        int nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
        // h_type selects the row shape; an unknown value falls to default, which lays out the row
        // exactly like "H".
        switch (contentBean.getH_type()) {
            // Heading row: the lesson part is hidden and the title is indented by two spaces.
            case "U":
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);
                top_tv.setText("  " + contentBean.getTitle());
                break;
            // Second-level heading: four leading spaces indent it deeper than a "U" heading.
            case "D":
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);
                top_tv.setText("    " + contentBean.getTitle());
                break;
            // Lesson row: the duration source depends on c_type, and the status label is filled by
            // updataTextColor.
            case "H":
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                updataImgNew(contentBean.getC_type(), img);
                name.setText(contentBean.getTitle());
                // Video rows always show the duration, even "00:00".
                if ("V".equals(contentBean.getC_type())) {
                    state_tv.setText("时长 " + min + ":" + sec);
                    state_tv.setVisibility(View.VISIBLE);
                } else if ("D".equals(contentBean.getC_type()) || "O".equals(contentBean.getC_type())) {
                    // Types "D" and "O" use the _zs minute and second fields instead; when both
                    // pad to "00" the duration is hidden, though its text is still set.
                    if ("00".equals(min_zs) && "00".equals(sec_zs)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min_zs + ":" + sec_zs);
                } else {
                    // Any other type uses the plain minute and second and hides a zero duration
                    // the same way.
                    if ("00".equals(min) && "00".equals(sec)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min + ":" + sec);
                }
                LogerUtil.d("CourseChapterHourAdapter", "ua_status=" + status + ",name=" + contentBean.getTitle());
                updataTextColor(status, color, nameColor, c_type, name, ua_status);
                break;
            // Same layout as the "H" case, so an unrecognised h_type still renders as a lesson
            // row.
            default:
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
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
                LogerUtil.d("CourseChapterHourAdapter", "ua_status=" + status + ",name=" + contentBean.getTitle());
                updataTextColor(status, color, nameColor, c_type, name, ua_status);
                break;
        }


        //如果是视频的话，就可以下载，否则就不可以下载
        if ("H".equals(contentBean.getH_type()) && "V".equals(contentBean.getC_type())) {
            // Only video hours reach this branch; every other row hides the whole download area.
            rl_download.setVisibility(View.VISIBLE);
            //判断当前是否已下载，去除之前可下载的ui
            iv_download.setVisibility(View.GONE);
            // All three download controls start hidden; the record lookup below then turns exactly
            // one of them back on.
            iv_delete.setVisibility(View.GONE);
            rl_progress.setVisibility(View.GONE);
            //点击下载图标，开始下载
            iv_download.setOnClickListener(new View.OnClickListener() {
                // start and end are read when the tap happens, not at bind time, so values set
                // after binding still take effect.
                @Override
                public void onClick(View v) {
                    if (start == -1) {
                        ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_no_start));
                    } else if (end == -1) {
                        ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_end));
                    } else {
                        // The listener hears of the tap only after the timing checks pass, and
                        // before any download work begins.
                        if (mOnHourDownloadListener != null) {
                            mOnHourDownloadListener.onHourDownload(v, position);
                        }
                        // The ring is reset to 0 so it starts empty for the new task.
                        acv_progress.setProgress(0);
                        //O：下载前需要先检查是否可以下载
                        if ("O".equals(condition)) {
                            // checkCanDownload calls downloadByNet itself, and only when the
                            // server allows the hour to be studied.
                            checkCanDownload(contentBean, iv_download, iv_delete, rl_progress);
                        } else {
                            downloadByNet(contentBean, iv_download, iv_delete, rl_progress);
                        }

                    }
                }
            });

            //需要显示的下载图标
            //根据当前的hourId去找对应的下载信息
            final DownLoadInfo downloadInfo = courseDao.getInfoByHourId(contentBean.getId() + "", userId);
            // No record means the hour was never queued, so only the download icon shows.
            if (downloadInfo == null) {
                //如果没有下载信息，就显示可下载的图标
                iv_download.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.GONE);
                rl_progress.setVisibility(View.GONE);
            } else {
                //如果下载完成，就显示删除图标，否则就显示进度条
                if (downloadInfo.getDownloadSize() / downloadInfo.getTotalSize() == 1) {
                    // Reached when integer division of downloaded by total bytes gives 1, as in
                    // 1000 / 1000; a partial 500 / 1000 gives 0 and takes the progress branch. A
                    // finished download shows only the delete icon.
                    acv_progress.setProgress(0);
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                    rl_progress.setVisibility(View.GONE);
                } else {
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                    rl_progress.setVisibility(View.VISIBLE);
                    long downloadSize = downloadInfo.getDownloadSize();
                    long totalSize = downloadInfo.getTotalSize();
                    // With 250 of 1000 bytes this gives 25.0, so the progress is 25; the int cast
                    // truncates, so 999 of 1000 shows 99.
                    double percent = ((double) downloadSize / totalSize) * 100;
                    acv_progress.setProgress((int) percent);
                    //根据下载状态显示暂停或继续图标
                    switch (downloadInfo.getDownloadState()) {
                        // States 0 and 2 show the pause drawable and states 1 and 3 the resume
                        // drawable, which matches what a tap on rl_progress does in each state.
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
            // Deletion runs only after the user confirms the dialog.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showMaterialDialog(mActivity, "确认删除当前视频？",
                            new MaterialDialog.OnClickListener() {
                                @Override
                                public void onClick(MaterialDialog dialog, View v) {
                                    dialog.dismiss();
                                    // The task is deleted on a pool thread, and the icon swap is
                                    // posted back through runOnUiThread because Android views may
                                    // only be changed on the UI thread.
                                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            //根据hourId删除下载任务
                                            downLoadManager.deleteTask(contentBean.getId() + "");
                                            // After deletion the row returns to the not-downloaded
                                            // look, with the download icon visible again.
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

            // Acts on the state read when this row was bound, not on a fresh lookup; a row that
            // had no record at bind time ignores the tap.
            rl_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadInfo != null){
                        // States 0 and 2 stop the task by hour id, 1 resumes it and 3 restarts it;
                        // both 1 and 3 call startTask, and any other state does nothing.
                        switch (downloadInfo.getDownloadState()){
                            case 0:
                            case 2:
                                LogerUtil.d(TAG,"暂停了");
                                downLoadManager.stopTask(contentBean.getId() + "");
                                break;
                            case 1:
                                LogerUtil.d(TAG,"继续下载");
                                downLoadManager.startTask(contentBean.getId() + "");
                                break;
                            case 3:
                                LogerUtil.d(TAG,"重新下载");
                                downLoadManager.startTask(contentBean.getId() + "");
                                break;
                        }
                    }
                }
            });
        } else {
            // Heading rows and non-video hours hide the download area, so a reused holder does not
            // keep one.
            rl_download.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the user, device code and the course, object and hour ids to "/course/check". Only a
     * reply with result code 200 that allows study continues to downloadByNet; with 200 but no
     * permission the server's message is toasted, and any other result code gets no visible
     * reaction here.
     */
    private void checkCanDownload(final CourseHoresListBean.HoursBean hoursBean, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        //请求服务器判断是否可以下载学习
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("c_id", hoursBean.getC_id() + "");
        params.put("ct_id", hoursBean.getObject_id() + "");
        params.put("hour_id", hoursBean.getId() + "");
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/course/check";
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String response) {
                //如果能学习，就去下载，否则提示服务器返回的信息
                CheckStudyBean bean = JSON.parseObject(response, CheckStudyBean.class);
                // Only result code 200 is inspected; other codes fall through to return false.
                if (bean.getResultCode() == 200) {
                    if (bean.isCanStudy()) {
                        //去下载视频
                        downloadByNet(hoursBean, iv_download, iv_delete, rl_progress);
                    } else {
                        ToastUtils.showToast(mActivity, bean.getMessage());
                    }
                }
                return false;
            }

            // A network failure on the check is reported to the user through netError.
            @Override
            public void onError() {
                // Only network-level failures arrive here; server-side refusals come through
                // processData.
                mBaseActivity.netError();
            }
        }, true, "");
    }


    /**
     * Maps the hour's content type to a list icon: "F" and "O" share the link icon, and "P" and
     * any unknown type share hour_type_srcom. c_type must be non-null, since a Java switch on a
     * null String throws NullPointerException.
     */
    private void updataImgNew(String c_type, ImageView img) {
        int id = 0;
        switch (c_type) {
            case "V":  //视频
                id = R.mipmap.hour_type_video;
                break;
            case "D": //课件
                id = R.mipmap.hour_type_doc;
                break;
            case "A": //音频
                id = R.mipmap.hour_type_audio;
                break;
            case "F": //Link
                id = R.mipmap.hour_type_url;
                break;
            case "P": //SRscom
                id = R.mipmap.hour_type_srcom;
                break;
            case "E": //考试
                id = R.mipmap.hour_type_exam;
                break;
            case "O":
                id = R.mipmap.hour_type_url;
                break;
            default:
                id = R.mipmap.hour_type_srcom;
                break;
        }
        img.setImageResource(id);
    }

    private void updataImg(String c_type, ImageView img) {
        int id = 0;
        switch (c_type) {
            case "V":  //视频
                id = R.mipmap.img_video;
                break;
            case "D": //课件
                id = R.mipmap.img_scorm;
                break;
            case "A": //音频
                id = R.mipmap.img_audio;
                break;
            case "F": //Link
                id = R.mipmap.img_link;
                break;
            case "P": //SRscom
                id = R.mipmap.img_scorm;
                break;
            case "E": //考试
                id = R.mipmap.img_exam;
                break;
            case "O":
                id = R.mipmap.hour_link;
                break;
            default:
                id = R.mipmap.img_scorm;
                break;
        }
        img.setImageResource(id);
    }

    /**
     * Pads values from 0 to 9 with a leading zero and returns larger values as they are, so 125
     * stays "125".
     */
    private String updateTime(int min) {
        String time = null;
        if (min < 10) {
            time = "0" + min;
        } else {
            time = min + "";
        }
        return time;
    }


    /**
     * The incoming color and nameColor survive only when status is non-null and matches none of
     * the known codes, and in that case the label is empty; status "M" on a video hour, for
     * example, keeps the defaults and shows no text.
     */
    private void updataTextColor(String status, int color, int nameColor, String c_type, TextView name, TextView ua_status) {
        String status_str = "";
        // A missing status reads as not studied, with the gray label color.
        if (status == null) {
            status_str = "未学习";
            color = mActivity.getResources().getColor(R.color.gray_unstudy);
            nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
        } else {
            // The finished states "C" and "P" dim the title to the lighter text color, while "F",
            // "I" and "N" keep it dark.
            if ("F".equals(status)) {
                status_str = "未通过";
                color = mActivity.getResources().getColor(R.color.red);
                nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            } else if ("C".equals(status)) {
                status_str = "已学完";
                color = mActivity.getResources().getColor(R.color.green_study);
                nameColor = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("P".equals(status)) {
                status_str = "已通过";
                color = mActivity.getResources().getColor(R.color.green_study);
                nameColor = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("I".equals(status)) {
                status_str = "学习中";
                color = mActivity.getResources().getColor(R.color.green_study);
                nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            } else if ("N".equals(status)) {
                status_str = "未学习";
                color = mActivity.getResources().getColor(R.color.text_ababab);
                nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            }
            // Exam hours override the general mapping: "N" becomes not attended, and "M", which
            // has no general label, becomes awaiting marking in orange.
            if ("E".equals(c_type)) {
                if ("N".equals(status)) {
                    status_str = "未参加";
                    color = mActivity.getResources().getColor(R.color.text_ababab);
                    nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
                } else if ("M".equals(status)) {
                    status_str = "待阅卷";
                    color = mActivity.getResources().getColor(R.color.orange_fae220);
                    nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
                }
            }
        }
        name.setTextColor(nameColor);
        ua_status.setText(status_str);
        ua_status.setTextColor(color);
    }

    // 按照网络类型下载
    protected void downloadByNet(final CourseHoresListBean.HoursBean trainVideo, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        // Decides whether the download may start now. Wi-Fi always proceeds; a connected mobile
        // network proceeds when the stored rule_enableMobilePlay flag or the app-wide
        // MyApplication.isMobilePlay is true, and otherwise a confirm dialog asks first. In each
        // case that proceeds, an hour carrying its own videoUrl goes to clickDownloadNew, and any
        // other hour goes to clickDownload to fetch the address.
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(mContext,
                "rule_enableMobilePlay",
                false);
        // GPRS是否开启
        boolean mobileOpen = TrainNetUtils.isMobileOpen(mContext, null);
        // Wifi是否连接（Wifi优先）
        boolean wifiConnected = TrainNetUtils.isWifiConnected(mContext);
        // The courseware id as text; clickDownload sends it to the server as cwId to look up the
        // video address.
        final String cwid = trainVideo.getCw_id() + "";
        // Wi-Fi is tested first, so a device on both networks never sees the mobile-data prompt.
        if (wifiConnected) {// 如果Wifi连接
            if (trainVideo.getVideoUrl() != null) {
                clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
            } else {
                clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
            }
        } else {// Wifi没连接
            // Mobile网络是否已连接
            boolean mobileConnected = TrainNetUtils
                    .isMobileConnected(mContext);
            if (mobileConnected) {// 如果Mobile有连接
                // Either the saved setting or the in-memory flag lets the download skip the
                // prompt.
                if (mobile_flag || MyApplication.isMobilePlay) {
                    if (trainVideo.getVideoUrl() != null) {
                        clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                    } else {
                        clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                    }
                } else {
                    DialogUtils
                            .showMaterialDialog(
                                    mActivity,
                                    "使用移动网络下载视频会消耗较多流量。确定要下载吗？",
                                    new MaterialDialog.OnClickListener() {
                                        @Override
                                        public void onClick(MaterialDialog dialog,
                                                            View v) {
                                            dialog.dismiss();
                                            // Confirming sets the app-wide flag, so later
                                            // downloads on mobile data skip the prompt for as long
                                            // as MyApplication.isMobilePlay stays true.
                                            MyApplication.isMobilePlay = true;
                                            if (trainVideo.getVideoUrl() != null) {
                                                clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                                            } else {
                                                clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                                            }
                                        }
                                    });
                }
            } else if (mobileOpen) {// Mobile网络开启，但未连接
                // Reached when mobile data is switched on but not yet connected; nothing is
                // queued, and the user has to tap again.
                ToastUtils.showToast(mActivity,
                        "移动网络正在启用，请稍后");
            } else {// 其他情况，提醒检查网络
                ToastUtils.showToast(mActivity,
                        "网络无效，请检查您的网络配置");
            }
        }
    }

    /**
     * 使用课时自带的视频地址添加下载任务
     *
     * @param mHoursBean
     * @param cwid
     */
    private void clickDownloadNew(final CourseHoresListBean.HoursBean mHoursBean, String cwid, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        //取视频的mp4地址
        String t_url = "";
        // Uses the hour's own HTTP mp4 address; if videoUrl is null the address stays an empty
        // string.
        VideoUrl videoUrl1 = mHoursBean.getVideoUrl();
        if (videoUrl1 != null) {
            t_url = videoUrl1.getHttp_mp4();
        }
        final String downloadUrl = t_url;
        // The pool task only posts back through runOnUiThread, so the database insert, the
        // DownLoadInfo build and addTask all run on the main thread.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Before queueing, the hour's study status is stored for the current user
                        // under "TRAIN_" plus the course id.
                        LogerUtil.d(TAG, "downloadUrl=" + downloadUrl);
                        //增加到数据库
                        courseHourStatusDao.insertHourStatus(mHoursBean.getId(), "TRAIN_" + mHoursBean.getC_id(), mHoursBean.getObject_id(), mHoursBean.getLast_time(),
                                mHoursBean.getUa_status(), MyApplication.context.getUserId_2(), mHoursBean.getCw_id());
                        //每个hour的id对应一个文件
                        String saveDir = DownLoadFileHelper.getFileDefaultPath() + "/(" + DownLoadFileHelper.filterIDChars(mHoursBean.getId() + ")" + MD5Util.str2Md5(mHoursBean.getTitle()));
                        DownLoadInfo info = new DownLoadInfo();
                        // The same id text is what row clicks pass to deleteTask, stopTask and
                        // startTask.
                        info.setHourId(mHoursBean.getId() + "");
                        info.setTypeId(typeId);
                        info.setVideoName(mHoursBean.getTitle());
                        info.setCourseName(courseName);
                        // A null picture URL is stored as an empty string.
                        if (mPictureUrl != null) {
                            info.setCoursePic(mPictureUrl);
                        } else {
                            info.setCoursePic("");
                        }
                        info.setClassId(groupId + "");
                        info.setcId(cId + "");
                        info.setRoomId(groupId + "");
                        info.setObjectId(mHoursBean.getObject_id() + "");
                        info.setCourseType("TRAIN");
                        // New tasks start in state 0, which the row shows with the pause icon and
                        // stops on tap, and their total size is set to -1.
                        info.setDownloadState(0);
                        info.setIsCompleted(false);
                        info.setTotalSize(-1L);
                        info.setDownloadUrl(downloadUrl);
                        info.setUa_status(mHoursBean.getUa_status());
                        info.setUserId(mBaseActivity.getUser_2().getUserId());
                        info.setCw_id(mHoursBean.getCw_id());
                        info.setFl_on(fl_on);
                        info.setSavePath(saveDir);
                        // The addTask result picks the row icons: -1 (file already present) shows
                        // delete, 0 (already queued) and 1 (newly queued) show progress, and 2
                        // only shows a message and leaves the icons as they are; any other result
                        // changes nothing.
                        int addResult = downLoadManager.addTask(info);
                        switch (addResult) {
                            case -1:
                                ToastUtils.showToast(mActivity, "文件已存在");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.VISIBLE);
                                rl_progress.setVisibility(View.GONE);
                                break;
                            case 0:
                                ToastUtils.showToast(mActivity, "已存在任务列表");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.GONE);
                                rl_progress.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                ToastUtils.showToast(mActivity, "已添加进任务列表");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.GONE);
                                rl_progress.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                ToastUtils.showToast(mActivity, "已找回丢失的缓存视频");
                                break;
                        }
                    }
                });
            }
        });

    }

    /**
     * 先向服务器请求视频地址，再添加下载任务
     *
     * @param mHoursBean
     * @param cwid
     */
    private void clickDownload(final CourseHoresListBean.HoursBean mHoursBean, String cwid, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        //请求下载的服务器
        HashMap<String, String> params = new HashMap<>();
        // Asks "/course/video/url" for the address of courseware cwid, sending the user and device
        // code. On result code 200 it builds and queues the task exactly as clickDownloadNew does,
        // using the returned URL.
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        //根据cwid的接口，获得下载地址
        params.put("cwId", cwid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/course/video/url";
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String response) {
                // Any code other than 200 is passed with the server's message to netError, and
                // nothing is queued.
                CourseUrlBean bean = JSON.parseObject(response, CourseUrlBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        final String url = bean.getUrl();
                        final String finalUrl = url;
                        // As in clickDownloadNew, the pool task only posts back to the UI thread,
                        // so queueing happens on the main thread.
                        ThreadPoolManager.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogerUtil.d(TAG, "downloadUrl=" + finalUrl);
                                        //增加到数据库
                                        courseHourStatusDao.insertHourStatus(mHoursBean.getId(), "TRAIN_" + mHoursBean.getC_id(), mHoursBean.getObject_id(), mHoursBean.getLast_time(),
                                                mHoursBean.getUa_status(), MyApplication.context.getUserId_2(), mHoursBean.getCw_id());
                                        //每个hour的id对应一个文件
                                        String saveDir = DownLoadFileHelper.getFileDefaultPath() + "/(" + DownLoadFileHelper.filterIDChars(mHoursBean.getId() + ")" + MD5Util.str2Md5(mHoursBean.getTitle()));
                                        DownLoadInfo info = new DownLoadInfo();
                                        info.setHourId(mHoursBean.getId() + "");
                                        info.setTypeId(typeId);
                                        info.setVideoName(mHoursBean.getTitle());
                                        info.setCourseName(courseName);
                                        if (mPictureUrl != null) {
                                            info.setCoursePic(mPictureUrl);
                                        } else {
                                            info.setCoursePic("");
                                        }
                                        info.setClassId(groupId + "");
                                        info.setcId(cId + "");
                                        info.setRoomId(groupId + "");
                                        info.setObjectId(mHoursBean.getObject_id() + "");
                                        info.setCourseType("TRAIN");
                                        info.setDownloadState(0);
                                        info.setIsCompleted(false);
                                        info.setTotalSize(-1L);
                                        info.setDownloadUrl(finalUrl);
                                        info.setUa_status(mHoursBean.getUa_status());
                                        info.setUserId(mBaseActivity.getUser_2().getUserId());
                                        info.setCw_id(mHoursBean.getCw_id());
                                        info.setFl_on(fl_on);
                                        info.setSavePath(saveDir);
                                        // Same result handling as in clickDownloadNew: -1 shows
                                        // delete, 0 and 1 show progress, and 2 only shows a
                                        // message.
                                        int addResult = downLoadManager.addTask(info);
                                        switch (addResult) {
                                            case -1:
                                                ToastUtils.showToast(mActivity, "文件已存在");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.VISIBLE);
                                                rl_progress.setVisibility(View.GONE);
                                                break;
                                            case 0:
                                                ToastUtils.showToast(mActivity, "已存在任务列表");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.GONE);
                                                rl_progress.setVisibility(View.VISIBLE);
                                                break;
                                            case 1:
                                                ToastUtils.showToast(mActivity, "已添加进任务列表");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.GONE);
                                                rl_progress.setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                ToastUtils.showToast(mActivity, "已找回丢失的缓存视频");
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    // 1007 is handled the same way as every other non-200 code.
                    case 1007:
                        mBaseActivity.netError(bean.getResultCode(), bean
                                .getMessage());
                        break;
                    default:
                        mBaseActivity.netError(bean.getResultCode(), bean
                                .getMessage());
                        break;
                }
                return false;
            }

            // As in checkCanDownload, a failed request here is reported to the user through
            // netError.
            @Override
            public void onError() {
                mBaseActivity.netError();
            }
        }, true, "");
    }

    /**
     * Opens an HttpURLConnection to the URL-decoded address with a 5 s connect and a 10 s read
     * timeout, and returns the Content-Length only for HTTP 200. A non-200 reply or any exception
     * returns -1, and getContentLength itself gives -1 when the length is unknown.
     */
    private int getDownLoadTotalSize(String downloadUrl) {
        downloadUrl = URLDecoder.decode(downloadUrl);
        HttpURLConnection urlConn = null;
        int totalSize = -1;
        try {
            URL urlStr = new URL(downloadUrl);
            urlConn = (HttpURLConnection) urlStr.openConnection();
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.setReadTimeout(10 * 1000);
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                totalSize = urlConn.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including after an exception.
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return totalSize;
    }
}

/*
 * Binds each entry of a learning-path hour list into one row. Heading entries (h_type C, U, D)
 * show only an indented title, while hour entries show a type icon, a two-digit duration and a
 * colored study status. Video hours of h_type H also get a download area whose state comes from
 * the local cache DAO: a download button when no record exists, a delete button when the record is
 * complete, and otherwise a progress ring with a pause or resume icon. Tapping download may first
 * ask the server whether it is allowed, then checks the network, builds a DownLoadInfo from the
 * hour and the adapter's setter values, and hands it to DownLoadManager. The setters should
 * therefore be called before a download is started, because their values are read when the
 * DownLoadInfo is built.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CheckStudyBean;
import cn.ixsaren.learningplusnew.bean.CourseUrlBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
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
import cn.ixsaren.learningplusnew.utils.StringUtils;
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

/**
 * Adapter over HourViewsBean items; headings and hours share one row layout and are told apart
 * only by which child views each bind makes visible.
 */
public class PathChapterHourAdapterNew extends ListBaseAdapter<PathClassBean.ResBean.HourViewsBean> {

    public static final String TAG = "PathChapterHourAdapterNew";

    /**
     * Read once in the constructor from the logged-in user, so the cache lookups in
     * onBindItemHolder always use the user present when the adapter was created.
     */
    private final String userId;
    /**
     * Instance from DownLoadManager.getInstance(); it queues, stops, restarts and deletes tasks
     * keyed by the hour id string.
     */
    private DownLoadManager downLoadManager;
    private OnItemClickListener mOnItemClickListener;
    private String type;
    /**
     * Queried on every bind of an H/V row to find an existing download record for the hour id and
     * userId.
     */
    private CacheCourseDao cacheCourseDao;
    private String typeId;
    private String defaultDir;
    /**
     * Sent as classId in the download check request and copied into both classId and roomId of
     * each DownLoadInfo.
     */
    private String groupId;
    private String cId;
    private String courseName;
    private String mPictureUrl;
    /**
     * Receives a study-status record for the hour just before each download task is built.
     */
    private final CourseHourStatusDao courseHourStatusDao;
    /**
     * Notified when the download icon is tapped, before any permission check or network test runs.
     */
    private OnHourDownloadListener mOnHourDownloadListener;
    /**
     * Passed unchanged to OnHourDownloadListener together with the tapped row's position.
     */
    private int parentPosition;
    private String fl_on;
    /**
     * Copied into DownLoadInfo as ct_id.
     */
    private String courseId;
    /**
     * Sent as obj_type, together with objId, in the download check request.
     */
    private String obj_type;
    private String objId;
    /**
     * When it equals "O", a download tap first goes through checkCanDownload; any other value,
     * null included, calls downloadByNet directly.
     */
    private String condition;

    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Builds both DAOs with the given context and fetches the user id from mBaseActivity; type is
     * only stored.
     */
    public PathChapterHourAdapterNew(Context context, String type) {
        super(context);
        this.mContext = context;
        this.type = type;
        cacheCourseDao = new CacheCourseDao(context);
        userId = mBaseActivity.getUser_2().getUserId();
        downLoadManager = DownLoadManager.getInstance();
        courseHourStatusDao = new CourseHourStatusDao(mContext);
    }

    /**
     * Besides keeping the value, forwards it to DownLoadManager.setDefaultDir.
     */
    public void setDefaultDir(String defaultDir) {
        this.defaultDir = defaultDir;
        downLoadManager.setDefaultDir(defaultDir);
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

    /**
     * One layout holds both the heading block (top_ll) and the hour block (bottom_ll);
     * onBindItemHolder toggles them.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_pathchapter_hour_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Rows are recycled, so every bind first resets visibility and text that earlier binds may
        // have changed, then applies the item's heading or hour layout, then sets up the download
        // area only for H/V items.
        LogerUtil.d("TAG_ADAPTER", "PathChapterHourAdapterNew this=" + toString());
        final PathClassBean.ResBean.HourViewsBean contentBean = mDataList.get(position);//获取对应位置的内容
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
        RelativeLayout rl_download = (RelativeLayout) holder.getView(R.id.rl_download);
        final RelativeLayout rl_progress = (RelativeLayout) holder.getView(R.id.rl_progress);
        NestedRecyclerView ll_reply_two = (NestedRecyclerView) holder.getView(R.id.ll_reply_two);
        final View view_line = holder.getView(R.id.view_line);
        // The divider is hidden on the last row only, e.g. with 5 items position 4 hides it and
        // positions 0 to 3 show it.
        if (mDataList.size() > 0) {
            if (position == mDataList.size() - 1) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
        }
        // Reset the reply list, expand icon, status text and duration visibility left over from a
        // recycled row.
        ll_reply_two.setVisibility(View.GONE);
        open_img.setVisibility(View.GONE);
        ua_status.setText("");
        state_tv.setVisibility(View.VISIBLE);
        // minute/second give the duration of most hour types, while the _zs pair is used for
        // c_type D and O.
        int minute = contentBean.getMinute();//分钟
        int second = contentBean.getSecond();//秒
        int minute_zs = contentBean.getMinute_zs();//分钟
        int second_zs = contentBean.getSecond_zs();//秒
        // Each part is zero-padded, e.g. minute 3 and second 5 become "03" and "05", displayed as
        // 03:05.
        String min = updateTime(minute);
        String sec = updateTime(second);
        String min_zs = updateTime(minute_zs);
        String sec_zs = updateTime(second_zs);
        String status = contentBean.getUa_status();
        String c_type = contentBean.getC_type();
        // Defaults handed to updataTextColor; Java passes ints by value, so they are overwritten
        // only inside that method and these locals never change.
        int color = mActivity.getResources().getColor(R.color.gray_unstudy);//状态颜色
        int nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);//名字颜色

        //设置条目的单击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The listener captures the position of this bind; the row reports it until it is
            // bound again.
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });


        // Switching on a String throws NullPointerException when h_type is null. C, U and D are
        // headings indented by one, two and four spaces; H and every other value take the same
        // hour layout.
        switch (contentBean.getH_type()) {
            case "C": //标题
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);//详情不显示
                top_tv.setText(" " + contentBean.getTitle());//标题
                break;
            case "U": //标题
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);//详情不显示
                top_tv.setText("  " + contentBean.getTitle());//标题
                break;
            case "D": //标题
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);//详情不显示
                top_tv.setText("    " + contentBean.getTitle());//标题
                break;
            // Duration rules: V always shows min:sec, even 00:00; D and O use the _zs fields and
            // hide the text when both are "00"; other types use min:sec and hide it when both are
            // "00".
            case "H": //内容（时长、状态等）
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                updataImg(contentBean.getC_type(), img);
                name.setText(contentBean.getTitle());//名称
                if ("V".equals(contentBean.getC_type())) {
                    state_tv.setText("时长 " + min + ":" + sec);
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
            // Same display as H, but the download area below is offered only when h_type is
            // exactly "H".
            default://内容（时长、状态等）
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                updataImg(contentBean.getC_type(), img);
                name.setText(contentBean.getTitle());//名称
                if ("V".equals(contentBean.getC_type())) {
                    state_tv.setText("时长 " + min + ":" + sec);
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

        //先设置下载按钮不显示
        rl_download.setVisibility(View.GONE);
        //H 且 c_type =V的显示下载按钮
        if (("H".equals(contentBean.getH_type())) && ("V".equals(contentBean.getC_type()))) {
            // Only h_type H with c_type V gets a download area; all other rows keep it hidden,
            // because rl_download is reset to GONE on every bind.
            rl_download.setVisibility(View.VISIBLE);
            iv_download.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
            rl_progress.setVisibility(View.GONE);
            //下载按钮的监听事件
            iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap: notify the listener first, clear the ring to 0, then either ask the
                    // server (condition "O") or go straight to the network checks.
                    if (mOnHourDownloadListener != null) {
                        mOnHourDownloadListener.onHourDownload(position, parentPosition);
                    }
                    acv_progress.setProgress(0);
                    //condition 为 O 时先检查是否可以下载
                    if ("O".equals(condition)){
                        checkCanDownload(contentBean,iv_download,iv_delete,rl_progress,obj_type,objId);
                    }else {
                        downloadByNet(contentBean, iv_download, iv_delete, rl_progress);
                    }

                }
            });

            //根据小时id查询对应的视频信息
            final DownLoadInfo downloadInfo = cacheCourseDao.getInfoByHourId(contentBean.getId() + "", userId);
            if (downloadInfo == null) { //表示不存在 显示下载按钮
                iv_download.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.GONE);
                rl_progress.setVisibility(View.GONE);
            } else {
                // Integer division of longs: e.g. 500/500 = 1 counts as complete and shows the
                // delete icon, while 499/500 = 0 shows the progress ring.
                if (downloadInfo.getDownloadSize() / downloadInfo.getTotalSize() == 1) {//表示下载完成
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                    rl_progress.setVisibility(View.GONE);
                    //进度条设置为0
                    acv_progress.setProgress(0);
                } else {//显示进度条
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                    rl_progress.setVisibility(View.VISIBLE);
                    //计算进度
                    long a = downloadInfo.getDownloadSize();
                    long c = downloadInfo.getTotalSize();
                    double b = ((double) a / (double) c) * 100;
                    acv_progress.setProgress((int) b);
                    //根据当前下载状态改变图标
                    switch (downloadInfo.getDownloadState()) {
                        // States 0 and 2 show the pause icon, 1 and 3 show the resume icon, and
                        // other values leave the icon unchanged; the ring click below uses the
                        // same grouping.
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
                        default:
                            break;
                    }
                }
            }

            //删除按钮的监听
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only after the dialog confirms it; deleteTask runs on a pool
                    // thread, and the icons are then switched back on the UI thread because views
                    // must be touched on the main thread.
                    DialogUtils.showMaterialDialog(mActivity, "确认删除当前视频？",
                            new MaterialDialog.OnClickListener() {
                                @Override
                                public void onClick(MaterialDialog dialog, View view) {
                                    dialog.dismiss();
                                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            //删除下载任务
                                            downLoadManager.deleteTask(contentBean.getId() + "");
                                            //刷新界面(需要在主线程中刷新)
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
            //进度条的监听
            rl_progress.setOnClickListener(new View.OnClickListener() {
                // Uses the downloadInfo captured at bind time, so the state it switches on is the
                // one from the last bind, not the live one.
                @Override
                public void onClick(View v) {
                    if (downloadInfo != null) {
                        //根据下载状态暂停或继续
                        switch (downloadInfo.getDownloadState()) {
                            // States 0 and 2 stop the task; states 1 and 3 start it again under
                            // the same hour id.
                            case 0:
                            case 2:
                                LogerUtil.d("PathChapterHourAdapterNew", "暂停了");
                                downLoadManager.stopTask(contentBean.getId() + "");
                                break;
                            case 1:
                                LogerUtil.d("PathChapterHourAdapterNew", "继续下载");
                                downLoadManager.startTask(contentBean.getId() + "");
                                break;
                            case 3:
                                LogerUtil.d("PathChapterHourAdapterNew", "重新下载");
                                downLoadManager.startTask(contentBean.getId() + "");
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        } else {
            //不显示下载按钮
            rl_download.setVisibility(View.GONE);
        }

    }

    //判断是否可以下载
    private void checkCanDownload(final PathClassBean.ResBean.HourViewsBean contentBean, final ImageView iv_download,
                                  final ImageView iv_delete, final RelativeLayout rl_progress, String obj_type, String objId) {
        // POSTs the user name, device code, obj_type, c_id, hour id, objId and groupId to
        // /way/check. Only resultCode 200 is acted on: canStudy true continues to downloadByNet,
        // false shows the server message; other codes and onError do nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("obj_type", obj_type);
        params.put("c_id", contentBean.getC_id()+"");
        params.put("hour_id", contentBean.getId()+"");
        // String concatenation turns a null objId into the text "null".
        params.put("objId", objId+"");
        params.put("classId", groupId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/way/check";//链接地址
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String json) {
                // The reply is parsed with fastjson into CheckStudyBean before its result code is
                // read.
                CheckStudyBean checkStudyBean = JSON.parseObject(json, CheckStudyBean.class);
                if (checkStudyBean.getResultCode()==200){
                    if (checkStudyBean.isCanStudy()){
                        downloadByNet(contentBean,iv_download,iv_delete,rl_progress);
                    }else {
                        ToastUtils.showToast(mContext,checkStudyBean.getMessage());
                    }
                }
                // Returns true for every parsed reply, whatever its result code.
                return true;
            }

            @Override
            public void onError() {

            }
        },true,"");
    }

    /**
     * 根据小时的类型更新图片
     *
     * @param c_type
     * @param img
     */
    private void updataImg(String c_type, ImageView img) {
        // Maps c_type to a row icon; D, P and any unlisted type share the SCORM icon, and a null
        // c_type throws NullPointerException in the String switch.
        int icon;
        switch (c_type) {
            case "V": //视频
                icon = R.mipmap.img_video;
                break;
            case "D": //SCORM
                icon = R.mipmap.img_scorm;
                break;
            case "A": //音频
                icon = R.mipmap.img_audio;
                break;
            case "F":
                icon = R.mipmap.img_link;
                break;
            case "P":
                icon = R.mipmap.img_scorm;
                break;
            case "E": //考试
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
     * 把时间的格式改为  00
     */
    private String updateTime(int time) {
        // Pads values below 10 with a leading zero, e.g. 7 becomes "07" and 12 stays "12".
        String min = "";
        if (time < 10) {
            min = "0" + time;
        } else {
            min = "" + time;
        }
        return min;
    }

    /**
     * 根据学习状态更新文字的颜色和状态的内容
     */
    private void updataTextColor(String status, int color, int nameColor, String c_type, TextView name, TextView ua_status) {
        String status_str = "";
        if (StringUtils.isEmpty(status)) {
            status_str = "未学习";
            color = mActivity.getResources().getColor(R.color.gray_unstudy);
            nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
        } else {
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

            // This chain runs after the exam block, so its branches take precedence for F, C, P
            // and I; a status matching none of them leaves an empty label in the passed-in color.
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
            } else if ("N".equals(status) && !"E".equals(c_type)) {
                status_str = "未学习";
                color = mActivity.getResources().getColor(R.color.text_ababab);
                nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            }
        }
        // Name and status colors are applied once at the end, whichever branch chose them.
        name.setTextColor(nameColor);
        ua_status.setText(status_str);
        ua_status.setTextColor(color);
    }

    /**
     * @param contentBean
     * @param iv_download
     * @param iv_delete
     * @param rl_progress
     */
    protected void downloadByNet(final PathClassBean.ResBean.HourViewsBean contentBean,
                                 final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {

            // Wi-Fi downloads at once; mobile data downloads at once only if the stored setting or
            // the app-wide flag allows it, otherwise it asks first; with neither connected it only
            // shows a toast. In every download path an embedded VideoUrl selects clickDownloadNew,
            // otherwise the URL is fetched by clickDownload.
            boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(mContext, "rule_enableMobilePlay", false);
            // Checked only when neither Wi-Fi nor mobile data is connected, to tell "mobile data
            // is starting" apart from "no network".
            boolean mobileOpen = TrainNetUtils.isMobileOpen(mContext, null);
            boolean wifiConnected = TrainNetUtils.isWifiConnected(mContext);

            // cw_id as text, e.g. 123 becomes "123"; clickDownload sends it as cwId.
            final String cwid = contentBean.getCw_id() + "";
            if (wifiConnected) {
                if (contentBean.getVideoUrl() != null) {
                    clickDownloadNew(contentBean, cwid, iv_download, iv_delete, rl_progress);
                } else {
                    clickDownload(contentBean, cwid, iv_download, iv_delete, rl_progress);
                }
            }
            // 如果不是wifi连接
            else {
                boolean mobileConnected = TrainNetUtils.isMobileConnected(mContext);
                if (mobileConnected) {
                    if (mobile_flag || MyApplication.isMobilePlay) {
                        if (contentBean.getVideoUrl() != null) {
                            clickDownloadNew(contentBean, cwid, iv_download, iv_delete, rl_progress);
                        } else {
                            clickDownload(contentBean, cwid, iv_download, iv_delete, rl_progress);
                        }
                    } else {
                        //使用移动网络下载视频会消耗较多流量。确定要下载吗？
                        DialogUtils.showMaterialDialog(mActivity, "使用移动网络下载视频会消耗较多流量。确定要下载吗？", new MaterialDialog.OnClickListener() {
                            @Override
                            public void onClick(MaterialDialog dialog, View view) {
                                dialog.dismiss();
                                // The static flag is set on confirmation, so later download taps
                                // in this process skip the mobile-data dialog.
                                MyApplication.isMobilePlay = true;
                                if (contentBean.getVideoUrl() != null) {
                                    clickDownloadNew(contentBean, cwid, iv_download, iv_delete, rl_progress);
                                } else {
                                    clickDownload(contentBean, cwid, iv_download, iv_delete, rl_progress);
                                }
                            }
                        });
                    }

                } else if (mobileOpen) {
                    ToastUtils.showToast(mActivity, "移动网络正在启用，请稍后");
                } else {
                    ToastUtils.showToast(mActivity, "网络无效，请检查您的网络配置");
                }
            }

    }

    /**
     * Uses the hour's embedded http_mp4 URL, or an empty string when VideoUrl is null. The pool
     * task only posts back to the UI thread, so the DAO insert, DownLoadInfo creation and addTask
     * all run on the main thread.
     */
    private void clickDownloadNew(final PathClassBean.ResBean.HourViewsBean contentBean,
                                  final String cwid, final ImageView iv_download, final ImageView iv_delete,
                                  final RelativeLayout rl_progress) {
        String http_mp4 = "";
        VideoUrl videoUrl = contentBean.getVideoUrl();
        if (videoUrl != null){
            http_mp4 = videoUrl.getHttp_mp4();
        }

        final String finalUrl = http_mp4;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                //插入数据
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        courseHourStatusDao.insertHourStatus(contentBean.getId(),
                                typeId, contentBean.getObject_id(), contentBean.getLast_time(), contentBean.getUa_status(),
                                mBaseActivity.getUser_2().getUserId(), contentBean.getCw_id());
                        LogerUtil.d("PathChapterHourAdapterNew", "downloadUrl=" + finalUrl);

                        // Path is the default download directory plus "/(" and filterIDChars
                        // applied to the hour id, a ")" and the MD5 of the title, e.g. id 42 gives
                        // "/(" + filterIDChars("42)" + md5(title)).
                        String savePath = DownLoadFileHelper.getFileDefaultPath() + "/("
                                + DownLoadFileHelper.filterIDChars(contentBean.getId() + ")" + MD5Util.str2Md5(contentBean.getTitle()));
                        //创建下载对象
                        DownLoadInfo info = new DownLoadInfo();
                        info.setHourId(contentBean.getId() + "");
                        info.setTypeId(typeId);
                        info.setVideoName(contentBean.getTitle());
                        info.setCourseName(courseName);
                        // A null picture URL is stored as an empty string.
                        if (mPictureUrl != null) {
                            info.setCoursePic(mPictureUrl);
                        } else {
                            info.setCoursePic("");
                        }
                        // Concatenation with "" stores a null groupId or cId as the text "null".
                        info.setClassId(groupId + "");
                        info.setcId(cId + "");
                        info.setRoomId(groupId + "");
                        info.setObjectId(contentBean.getObject_id() + "");
                        info.setCourseType("PATH");
                        // A new task starts in state 0, not completed, with total size -1.
                        info.setDownloadState(0);
                        info.setIsCompleted(false);
                        info.setTotalSize(-1);
                        info.setDownloadUrl(finalUrl);
                        info.setUa_status(contentBean.getUa_status());
                        info.setUserId(mBaseActivity.getUser_2().getUserId());
                        info.setCw_id(contentBean.getCw_id());
                        info.setCt_id(courseId);
                        info.setFl_on(fl_on);
                        info.setSavePath(savePath);
                        //添加到下载任务队列中
                        int i = downLoadManager.addTask(info);
                        // The addTask result picks the icons: -1 shows the delete icon, 0 and 1
                        // show the progress ring, 2 shows only a toast and leaves the icons as
                        // they are, and any other value does nothing.
                        switch (i) {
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
     * POSTs the user name, device code and cwId to /course/video/url; on resultCode 200 it builds
     * the same DownLoadInfo as clickDownloadNew with the returned URL. Every other code, 1007
     * included, goes to netError with the code and message, and a transport failure calls
     * netError().
     */
    private void clickDownload(final PathClassBean.ResBean.HourViewsBean contentBean,
                               final String cwid, final ImageView iv_download, final ImageView iv_delete,
                               final RelativeLayout rl_progress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cwId", cwid);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/course/video/url";//链接地址
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String json) {
                // The reply is parsed with fastjson into CourseUrlBean, and its url is used as
                // returned.
                CourseUrlBean courseUrlBean = JSON.parseObject(json, CourseUrlBean.class);
                switch (courseUrlBean.getResultCode()) {
                    case 200:
                        String url = courseUrlBean.getUrl();
                        final String finalUrl = url;
                        // Same hop as in clickDownloadNew: a pool task that immediately posts the
                        // database and download-manager work to the UI thread.
                        ThreadPoolManager.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                //插入数据
                                mBaseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        courseHourStatusDao.insertHourStatus(contentBean.getId(),
                                                typeId, contentBean.getObject_id(), contentBean.getLast_time(),
                                                contentBean.getUa_status(), mBaseActivity.getUser_2().getUserId(),
                                                contentBean.getCw_id());
                                        LogerUtil.d("PathChapterHourAdapterNew", "downloadUrl=" + finalUrl);
                                        String savePath = DownLoadFileHelper.getFileDefaultPath() + "/("
                                                + DownLoadFileHelper.filterIDChars(contentBean.getId() + ")" + MD5Util.str2Md5(contentBean.getTitle()));
                                        //创建下载对象
                                        DownLoadInfo info = new DownLoadInfo();
                                        info.setHourId(contentBean.getId() + "");
                                        info.setTypeId(typeId);
                                        info.setVideoName(contentBean.getTitle());
                                        info.setCourseName(courseName);
                                        if (mPictureUrl != null) {
                                            info.setCoursePic(mPictureUrl);
                                        } else {
                                            info.setCoursePic("");
                                        }
                                        info.setClassId(groupId + "");
                                        info.setcId(cId + "");
                                        info.setRoomId(groupId + "");
                                        info.setObjectId(contentBean.getObject_id() + "");
                                        info.setCourseType("PATH");
                                        info.setDownloadState(0);
                                        info.setIsCompleted(false);
                                        info.setTotalSize(-1);
                                        info.setDownloadUrl(finalUrl);
                                        info.setUa_status(contentBean.getUa_status());
                                        info.setUserId(mBaseActivity.getUser_2().getUserId());
                                        info.setCw_id(contentBean.getCw_id());
                                        info.setCt_id(courseId);
                                        info.setFl_on(fl_on);
                                        info.setSavePath(savePath);
                                        //添加到下载任务队列中
                                        int i = downLoadManager.addTask(info);
                                        // Same result handling as clickDownloadNew: -1 delete
                                        // icon, 0 and 1 progress ring, 2 toast only.
                                        switch (i) {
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
                    case 1007:
                        mBaseActivity.netError(courseUrlBean.getResultCode(), courseUrlBean.getMessage());
                        break;
                    default:
                        mBaseActivity.netError(courseUrlBean.getResultCode(), courseUrlBean.getMessage());
                        break;
                }
                // Returns false after every reply, including successful ones.
                return false;
            }

            @Override
            public void onError() {
                // Only the transport failure path; server error codes are handled in processData.
                mBaseActivity.netError();
            }
        }, true, "");
    }

    //网络请求获取单个视频的文件大小
    private int getDownLoadTotalSize(String url) {
        // Blocking request, so it has to run off the main thread, where Android rejects network
        // calls. It URL-decodes the address, opens it with a 5 s connect and 10 s read timeout,
        // and returns Content-Length on HTTP 200; any other response or an exception returns -1.
        int totalSize = -1;
        HttpURLConnection urlConn = null;
        // The single-argument URLDecoder.decode uses the platform default charset.
        String decodeUrl = URLDecoder.decode(url);
        try {
            URL downloadUrl = new URL(decodeUrl);
            urlConn = (HttpURLConnection) downloadUrl.openConnection();
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(10000);

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength itself returns -1 when the server sends no length.
                totalSize = urlConn.getContentLength(); //获取下载的文件的总长度
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The connection is closed in every case, including after an exception.
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return totalSize;
    }

    public void setOnHourDownloadListener(OnHourDownloadListener mOnHourDownloadListener) {
        this.mOnHourDownloadListener = mOnHourDownloadListener;
    }

    /**
     * Reports the tapped row position and the adapter's parentPosition; called before the
     * permission check and network test.
     */
    public interface OnHourDownloadListener {
        public void onHourDownload(int position, int parentPosition);
    }

    /**
     * Copies total size, downloaded size and download state from the record onto the list item,
     * and logs the values copied.
     */
    private void copyTrainVideo(DownLoadInfo info, PathClassBean.ResBean.HourViewsBean trainVideo) {
        LogerUtil.d("PathChapterHourAdapterNew", "hourId=" + info.getHourId() + "downloadSize=" + info.getDownloadSize() + ",downloadState=" + info.getDownloadState());
        trainVideo.setTotalSize(info.getTotalSize());
        trainVideo.setDownloadSize(info.getDownloadSize());
        trainVideo.setDownloadState(info.getDownloadState());
    }


    /**
     * 自定义的item点击监听接口
     */
    interface OnItemClickListener {
        /**
         * 点击监听
         *
         * @param v
         * @param position
         */
        void onItemClick(View v, int position);
    }


    /**
     * 设置条目点击监听
     *
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is held, and a later call replaces it; the row click handler skips the
        // call while it is null.
        mOnItemClickListener = listener;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter. Any
     * message, whatever its content, triggers a full notifyDataSetChanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyDataSetChanged();
        }
    };

}

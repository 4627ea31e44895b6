/*
 * Shows the user's cached video downloads and keeps each one's offline study progress in sync with
 * the server. On a worker thread it loads every task from the shared DownLoadManager, then hands
 * the list to DownloadAdapter on the UI thread, or shows an empty-state message. The right toolbar
 * text toggles an edit mode that reveals a bottom bar for select-all and batch delete. Swipe
 * delete removes one task after a confirmation dialog. Tapping a finished item opens a path or
 * course player with bundle extras, and tapping an unfinished one stops or starts it after network
 * checks. Each onResume uploads locally stored study records and deletes each record once the
 * server answers 200.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.DownloadAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.MemoryUtils;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MessageBean;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDownloadActivity extends BaseRecyclerListActivity {
    private DownLoadManager downLoadManager;

    /**
     * Starts as an empty list in initScreen. initData replaces it with the manager's task list,
     * which becomes the adapter's data.
     */
    private List<DownLoadInfo> downdatas;
    private String userId;
    private CourseHourStatusDao courseHourStatusDao;

    private DownloadAdapter mDownloadAdapter;
    /**
     * Scratch list for batch delete: the loop walks this snapshot while checked items are removed
     * from the adapter's own list.
     */
    private ArrayList<DownLoadInfo> infosCopy;

    private Button bt_all_check;
    private Button bt_check_delete;
    @BindView(R.id.screen_layout)
    LinearLayout screen_layout;
    @BindView(R.id.tight_text_layout)
    LinearLayout tight_text_layout;

    @BindView(R.id.right_tv)
    TextView right_tv;
    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;

    private View bottomView;
    /**
     * Tracks which action the select-all button performs next and its label. It is reset to false
     * after each batch delete.
     */
    private boolean isAllChecked = false;
    /**
     * Toggled by right_tv and pushed into the adapter through updataIsEditStatus, so rows can show
     * their edit controls.
     */
    private boolean isEditing;

    /**
     * Both storage labels are found in the top view built by initTopView. setStorageInfo can only
     * run after that view exists.
     */
    TextView allStorageText;
    TextView availableStorageText;
    /**
     * Created at the end of initView. onResume skips the offline upload while this is still null.
     */
    private OfflineStudyStatusDao offlineStudyStatusDao;

    /**
     * 界面控件的初始化
     */
    @Override
    protected void initView() {
        initToolBar(TOOLBAR_TYPR_7, "我的缓存");
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();

        mDownloadAdapter = new DownloadAdapter(mActivity);

        // A placeholder header plus the divider. The real storage header goes in through
        // addTopLayout instead, outside the list.
        initRecyclerView(mDownloadAdapter, initHeaderView(), null, divider);
        right_icon.setVisibility(View.GONE);
        // Must run before setStorageInfo, because it assigns allStorageText and
        // availableStorageText.
        addTopLayout(initTopView());
        addBottomLayout(initBottomView());
        // Creates the download manager, user id and DAOs. initData's background task does nothing
        // while downLoadManager is null.
        initScreen();
        // The list comes only from local tasks, so pull-to-refresh is turned off and the footer is
        // marked as having no more items.
        mLRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerView.setNoMore(true);
        // Shows the right text action ("编辑") in place of the screen filter layout.
        tight_text_layout.setVisibility(View.VISIBLE);
        screen_layout.setVisibility(View.GONE);

        right_tv.setText("编辑");

        offlineStudyStatusDao = new OfflineStudyStatusDao(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setStorageInfo();

        // getAllTask runs on the thread pool. The result is applied inside runOnUiThread because
        // views and the adapter may only be touched on the UI thread.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (downLoadManager != null) {
                    downdatas = downLoadManager.getAllTask();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result and an empty result both lead to the same empty-state
                            // layout. Only a non-empty list reaches the adapter.
                            if (downdatas != null) {
                                if (downdatas.size()>0){
                                    isErrorLayout(false,"");
                                    mDownloadAdapter.setDataList(downdatas);
                                    mDownloadAdapter.notifyDataSetChanged();
                                }else {
                                    isErrorLayout(true,"还没有缓存内容哦...");
                                }
                            }else {
                                isErrorLayout(true,"还没有缓存内容哦...");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化下载管理器及相关数据
     */
    private void initScreen() {
        downLoadManager = DownLoadManager.getInstance();
        // With no logged-in user, userId stays null and is passed as null to the manager and the
        // DAO queries.
        User user = MyApplication.context.getUser_2();
        if (user != null) {
            userId = user.getUserId();
        }
        // "DownloadAdapter" is the listener key that onDestroy later removes.
        downLoadManager.init(this, userId, "DownloadAdapter");
        downdatas = new ArrayList<>();
        courseHourStatusDao = new CourseHourStatusDao(this);
        infosCopy = new ArrayList<DownLoadInfo>();
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(
                R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    private View initTopView() {
        View headerView = LayoutInflater.from(mActivity).inflate(
                R.layout.header_download, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        allStorageText = ButterKnife.findById(headerView, R.id.tv_all_Storage);
        availableStorageText = ButterKnife.findById(headerView, R.id.tv_available_Storage);
        return headerView;
    }

    private View initBottomView() {
        bottomView = LayoutInflater.from(mActivity).inflate(
                R.layout.bottom_download, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        bt_all_check = ButterKnife.findById(bottomView, R.id.bt_all_check);
        bt_check_delete = ButterKnife.findById(bottomView, R.id.bt_check_delete);

        bottomView.setVisibility(View.GONE);
        return bottomView;
    }

    /**
     * 获取存储空间的总量和可用量，并显示出来
     */
    public void setStorageInfo() {
        // Total and free space are both measured for the directory where downloads are saved. The
        // formatted strings come from MemoryUtils.
        String defaultDir = StorageUtils.getDefaultSaveDir(this);
        String allSpace = MemoryUtils.readALLStorage(defaultDir);
        String availableSpace = MemoryUtils.readAvailableStorage(defaultDir);
        allStorageText.setText("总共空间：" + allSpace);
        availableStorageText.setText("可用空间：" + availableSpace);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_all_check:
                // Each item's checked flag is set to !isAllChecked before the flag flips.
                // Selecting sets every item to true, clearing sets every item to false, and the
                // label follows.
                if (!isAllChecked) {
                    for (final DownLoadInfo downLoadInfo : mDownloadAdapter.getDataList()) {
                        downLoadInfo.setChecked(!isAllChecked);
                    }
                    isAllChecked = true;
                    bt_all_check.setText("取消全选");
                } else {
                    for (final DownLoadInfo downLoadInfo : mDownloadAdapter.getDataList()) {
                        downLoadInfo.setChecked(!isAllChecked);
                    }
                    isAllChecked = false;
                    bt_all_check.setText("全选");
                }
                mDownloadAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_check_delete:
                // One checked item is enough to allow deletion, so the scan stops at the first one
                // found.
                boolean isDelete = false;
                for (final DownLoadInfo downLoadInfo : mDownloadAdapter.getDataList()) {
                    if (downLoadInfo.isChecked()) {
                        isDelete = true;
                        break;
                    }
                }
                if (!isDelete) {
                    DialogUtils.showMaterialDialog(this, "您还没有选择要删除的视频");
                } else {
                    DialogUtils.showMaterialDialog(this, "确认删除所选视频", new MaterialDialog.OnClickListener() {
                        @Override
                        public void onClick(MaterialDialog dialog, View v) {
                            dialog.dismiss();
                            // The snapshot is rebuilt each time. Each checked task is deleted in
                            // the manager by hourId, then removed from the adapter list by object.
                            infosCopy.clear();
                            infosCopy.addAll(mDownloadAdapter.getDataList());
                            for (final DownLoadInfo downLoadInfo : infosCopy) {
                                if (downLoadInfo.isChecked()) {
                                    downLoadManager.deleteTask(downLoadInfo.getHourId());
                                    mDownloadAdapter.getDataList().remove(downLoadInfo);
                                }
                            }
                            mDownloadAdapter.notifyDataSetChanged();
                            isAllChecked = false;
                            bt_all_check.setText("全选");
                            // After the last item is deleted, the screen leaves edit mode: the
                            // label resets, the bottom bar hides and the empty-state layout shows.
                            if (mDownloadAdapter.getDataList().size() == 0) {
                                isErrorLayout(true, "还没有缓存内容哦...");
                                isEditing = false;
                                right_tv.setText("编辑");
                                bottomView.setVisibility(View.GONE);

                            }
                        }
                    });
                }
                break;
            case R.id.right_tv:
                // Each tap flips between edit and normal mode. Entering edit mode shows the bottom
                // bar; leaving it hides the bar.
                if (!isEditing) {
                    right_tv.setText("取消");
                    isEditing = true;
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    right_tv.setText("编辑");
                    isEditing = false;
                    bottomView.setVisibility(View.GONE);
                }
                //数据提供改变
                updataIsEditStatus(isEditing);
                break;
            default:
                break;

        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        bt_all_check.setOnClickListener(this);
        bt_check_delete.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        mDownloadAdapter.setOnDelListener(new DownloadAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The item is captured when the swipe happens. The later confirmation then removes
                // that same object even if positions have changed.
                final DownLoadInfo downLoadInfo = mDownloadAdapter.getDataList().get(pos);
                DialogUtils.showMaterialDialog(mActivity, "确认删除所选缓存任务?", new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        dialog.dismiss();
                        downLoadManager.deleteTask(downLoadInfo.getHourId());
                        mDownloadAdapter.getDataList().remove(downLoadInfo);
                        // An emptied list switches to the empty-state layout; otherwise the
                        // adapter is refreshed.
                        if (mDownloadAdapter.getDataList().size() == 0) {
                            isErrorLayout(true, "还没有缓存内容哦...");
                        } else {
                            mDownloadAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        mDownloadAdapter.setOnItemClickListener(new DownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final DownLoadInfo downLoadInfo = mDownloadAdapter.getDataList().get(position);
                // Finished downloads play from local storage. Course type "PATH" goes to the path
                // player; any other value, null included, goes to the course player.
                if (downLoadInfo.isCompleted()) {
                    if ("PATH".equals(downLoadInfo.getCourseType())) {
                        toPathPlay(downLoadInfo);
                    } else {
                        toCoursePlay(downLoadInfo);
                    }
                } else {
                    // States 0 and 2 stop the task, and states 1 and 3 start it. Any other state
                    // leaves the tap without effect.
                    int downloadState = downLoadInfo.getDownloadState();
                    switch (downloadState) {
                        case 0:
                        case 2:
                            downLoadManager.stopTask(downLoadInfo.getHourId());
                            mDownloadAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                        case 3:
                            // On Wi-Fi the task starts at once. On mobile data it starts only if
                            // the saved "rule_enableMobilePlay" preference or
                            // MyApplication.isMobilePlay is set; otherwise the user is asked
                            // first.
                            if (TrainNetUtils.isWifiConnected(mActivity)) {
                                downLoadManager.startTask(downLoadInfo.getHourId());
                                mDownloadAdapter.notifyDataSetChanged();
                            } else if (TrainNetUtils.isMobileConnected(mActivity)) {
                                boolean mobile_rule = SharedPrefUtils.readBooleanFromSP(mActivity, "rule_enableMobilePlay", false);
                                if (mobile_rule || MyApplication.isMobilePlay) {
                                    downLoadManager.startTask(downLoadInfo.getHourId());
                                    mDownloadAdapter.notifyDataSetChanged();
                                } else {
                                    DialogUtils.showMaterialDialog(mActivity, "当前为移动网络，缓存视频会消耗较多流量。确定要缓存吗？", new MaterialDialog.OnClickListener() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, View view) {
                                            dialog.dismiss();
                                            // Confirming sets the static isMobilePlay flag, so
                                            // later taps in the same process start without asking
                                            // again.
                                            MyApplication.isMobilePlay = true;
                                            downLoadManager.startTask(downLoadInfo.getHourId());
                                            mDownloadAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            } else if (TrainNetUtils.isMobileOpen(mActivity, null)) {
                                ToastUtils.showToast(mActivity, "移动网络正在启用，请稍后");
                            } else {
                                ToastUtils.showToast(mActivity, "网络无效，请检查您的网络配置");
                            }

                            break;

                    }
                }
            }
        });

    }

    private void toPathPlay(DownLoadInfo info) {
        // The locally stored video record for this hour and user may be null. Without it, no
        // lastTime is passed and the cId fallback goes straight to "0".
        TrainVideo video = courseHourStatusDao.getVideoByHourId(info.getHourId(), userId);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_Download", true);
        bundle.putString("hourId", info.getHourId());
        bundle.putString("videoName", info.getVideoName());
        bundle.putString("savePath", info.getSavePath());
        bundle.putString("ua_status", info.getUa_status());
        if (video != null) {
            bundle.putLong("lastTime", video.getLast_time());
        }
        // String concatenation turns these values into strings; a null reference would become the
        // text "null".
        bundle.putString("objectId", "" + info.getObjectId());
        bundle.putString("class_id", "" + info.getClassId());
        // An empty cId, or the "null" that the hour adapters store for a missing one, falls back
        // to the stored video record, then "0", as in toCoursePlay.
        String c_id = info.getcId();
        if (TextUtils.isEmpty(c_id) || "null".equals(c_id)) {
            c_id = video != null ? video.getC_id() : null;
            if (TextUtils.isEmpty(c_id)) {
                c_id = "0";
            }
        }
        // The path player receives c_id as an int. For example, cId "12" gives 12, and a cId of
        // "null" with no stored video falls back to "0" and gives 0.
        bundle.putInt("c_id", Integer.parseInt(c_id));
        bundle.putInt("cw_id", info.getCw_id());
        // The path player gets an empty ct_id and "0" as its chapter is not sent here.
        bundle.putString("ct_id", "");
        bundle.putString("fl_on", info.getFl_on());
        intoActivity(PathDetailsActivityNew.class, bundle);
    }

    private void toCoursePlay(DownLoadInfo info) {
        TrainVideo video = courseHourStatusDao.getVideoByHourId(info.getHourId(), userId);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_Download", true);
        bundle.putString("hourId", info.getHourId());
        bundle.putString("videoName", info.getVideoName());
        bundle.putString("savePath", info.getSavePath());
        bundle.putString("ua_status", info.getUa_status());
        bundle.putString("type", "TRAIN");

        if (video != null) {
            bundle.putLong("lastTime", video.getLast_time());
            // For courses, objectId comes from the stored video record, not from the download
            // info. It is missing when no record exists.
            bundle.putString("objectId", "" + video.getObject_id());
        }
        // Only an empty cId falls back here; a non-empty value is passed through unchanged. With
        // cId empty and a stored video whose c_id is "7", "7" is used.
        String c_id = info.getcId();
        if (TextUtils.isEmpty(c_id)) {
            c_id = video != null ? video.getC_id() : null;
            if (TextUtils.isEmpty(c_id)) {
                c_id = "0";
            }
        }
        // The course player receives the same c_id as a string under both "c_id" and "cid".
        bundle.putString("c_id", c_id);
        bundle.putInt("cw_id", info.getCw_id());
        bundle.putString("id", info.getClassId());
        bundle.putString("chapterId", "0");
        bundle.putString("cid", c_id);
        bundle.putString("courseName", info.getCourseName());
        bundle.putString("pictureUrl", info.getCoursePic());
        bundle.putString("fl_on", info.getFl_on());

        // The bundle is attached twice: nested under the "bundle" key and copied flat as extras,
        // so the receiving activity can read it either way.
        Intent i = new Intent(this, CourseDetailActivity.class);
        i.putExtra("bundle", bundle);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Updates the field and the adapter's edit flag together. The adapter null check allows this
     * to be called before initView.
     */
    public void updataIsEditStatus(boolean isEditing) {
        this.isEditing = isEditing;

        if (mDownloadAdapter != null) {
            mDownloadAdapter.setEditing(isEditing);
            mDownloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume. Records are read on the thread pool, and each upload request is
        // then started on the UI thread.
        if (offlineStudyStatusDao != null) {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    List<TrainVideo> allDatas = offlineStudyStatusDao.getAllDatas(userId);
                    if (allDatas != null && allDatas.size() > 0) {
                        for (final TrainVideo mTrainVideo : allDatas) {
                            // A typeId starting with "TRAIN" goes to the course save endpoint;
                            // every other record goes to the path save endpoint.
                            if (mTrainVideo.getTypeId().startsWith("TRAIN")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveCourseVideoInfo(mTrainVideo);
                                    }
                                });
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        savePathVideoInfo(mTrainVideo);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the course progress form. lhId is the record id, lastTime and time come from the
     * stored record, and startDate is the current time formatted by TimeUtils.
     */
    private void saveCourseVideoInfo(final TrainVideo mTrainVideo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        params.put("cid", mTrainVideo.getC_id());
        params.put("ctId", "" + mTrainVideo.getObject_id());
        params.put("lastTime", "" + mTrainVideo.getLast_time());
        params.put("lhId", "" + mTrainVideo.getId());
        params.put("cwId", "" + mTrainVideo.getCw_id());
        params.put("status", mTrainVideo.getUa_status());
        params.put("startDate", TimeUtils.timeStampToS(System.currentTimeMillis()));
        long d_time = mTrainVideo.getD_time();
        params.put("time", "" + d_time);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // The course endpoint is relative to getBaseUrl. The request is sent through
        // setPostRequest with request way 1.
        vo.requestUrl = getBaseUrl() + "/course/2/1/hour/video/save";
        vo.context = this;
        vo.requsetWay = 1;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                // Only result code 200 deletes the local record, by id and user. Any other code
                // goes to netError and leaves the record for the next onResume.
                switch (bean.getResultCode()) {
                    case 200:
                        //把这个数据移出数据库
                        offlineStudyStatusDao.deleteTrainVideo("" + mTrainVideo.getId(), userId);
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            // A failed request does nothing, so the record stays in the local table and is retried
            // on the next resume.
            @Override
            public void onError() {

            }
        }, false, "");
    }

    /**
     * Same upload as saveCourseVideoInfo but for path videos. ctId is sent empty, cId uses a
     * capital I, and the record's object_id is sent as classId.
     */
    private void savePathVideoInfo(final TrainVideo mTrainVideo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", "");
        params.put("lastTime", "" + mTrainVideo.getLast_time());
        params.put("lhId", "" + mTrainVideo.getId());
        params.put("status", mTrainVideo.getUa_status());
        params.put("cId", "" + mTrainVideo.getC_id());
        params.put("cwId", "" + mTrainVideo.getCw_id());
        params.put("startDate", TimeUtils.timeStampToS(System.currentTimeMillis()));
        params.put("classId", "" + mTrainVideo.getObject_id());
        long d_time = mTrainVideo.getD_time();
        Log.d("TAG_SAVE", "savePathVideoInfo d_time=" + d_time);
        params.put("time", "" + d_time);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // Path records post to the "/way" endpoint instead of "/course".
        vo.requestUrl = getBaseUrl() + "/way/2/1/hour/video/save";
        vo.context = this;
        vo.requsetWay = 1;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                // As with courses, only code 200 removes the uploaded record from the local table.
                switch (bean.getResultCode()) {
                    case 200:
                        //把这个数据移出数据库
                        offlineStudyStatusDao.deleteTrainVideo("" + mTrainVideo.getId(), userId);
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {

            }
        }, false, "");
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered under "DownloadAdapter" in initScreen before the base
        // class finishes tearing down.
        DownLoadManager.getInstance().removeDownLoadListener("DownloadAdapter");
        super.onDestroy();
    }
}

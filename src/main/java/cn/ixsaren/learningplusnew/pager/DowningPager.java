/*
 * Shows the course downloads that are still in progress and lets the user pause, resume and delete
 * them. Rows and state live in the adapter handed to the constructor, and each task action goes
 * through the DownLoadManager singleton. The constructor first makes sure DownLoadService is
 * running. initView must run before initData, updataIsEditStatus or upDataUI, because those touch
 * the views it binds. Starting downloads is gated on the network: Wi-Fi starts at once, while
 * mobile data needs a saved preference, the shared MyApplication.isMobilePlay flag, or a confirm
 * dialog that sets that flag. In edit mode, row taps toggle selection instead of controlling
 * tasks, and the selected rows can be deleted together.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.DownloadListAdapterNew2;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.download.DownLoadService;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager is its own listener for row clicks and for every button that initView wires up.
 */
public class DowningPager extends BasePager implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Only the select-all button changes this; checking rows one at a time leaves it as it is.
     */
    private boolean isAllChecked = false;

    /**
     * Set through updataIsEditStatus; while true, a row tap toggles its checked mark instead of
     * starting or stopping its task.
     */
    private boolean isEditing = false;

    /**
     * It is called with no null check when a deletion empties the list, so it must be set through
     * setAllDelete before that can happen.
     */
    private DowningPager.IsAllDelete mIsAllDelete;

    /**
     * listview
     **/
    private ListView listView;
    /**
     * 不编辑状态
     **/
    private LinearLayout ll_not_edit;

    /**
     * 编辑状态
     **/
    private LinearLayout ll_is_edit;

    /**
     * 有缓存
     **/
    private LinearLayout ll_has_cacheing;

    /**
     * 没缓存
     **/
    private FrameLayout ff_no_cacheing;

    /**
     * 全部暂停
     **/
    private Button bt_all_pause;

    /**
     * 全部开始
     **/
    private Button bt_all_start;

    /**
     * 全选
     **/
    private Button bt_all_check;

    /**
     * 全部缓存
     **/
    private Button bt_all_download;

    /**
     * 添加缓存
     **/
    private Button bt_add_download;

    /**
     * 删除选择
     **/
    private Button bt_check_delete;

    private DownloadListAdapterNew2 mDownloadListAdapter;

    /**
     * Taken from the adapter in initData and null until then. Select-all and delete both loop over
     * it, and delete removes entries from it.
     */
    private List<DownLoadInfo> downdatas;

    private CacheCourseDao cacheCourseDao;

    /**
     * Scratch snapshot used by the delete action, so entries can be removed from downdatas without
     * changing the list being iterated.
     */
    private ArrayList<DownLoadInfo> infosCopy;
    private DownLoadManager mDownLoadManager;

    public DowningPager(Activity mActivity) {
        super(mActivity);
    }

    /**
     * Sets up the DAO, the copy buffer and the manager. The service check runs each time a pager
     * is built.
     */
    public DowningPager(Activity mActivity, DownloadListAdapterNew2 mDownloadListAdapter) {
        this(mActivity);
        this.mDownloadListAdapter = mDownloadListAdapter;
        cacheCourseDao = new CacheCourseDao(mActivity);
        infosCopy = new ArrayList<DownLoadInfo>();
        // The service's class name is built from the app package name plus
        // ".download.DownLoadService", and the service is started only when no running service
        // with that name is found.
        boolean serviceRunning = CommonUtil.isServiceRunning(mActivity, CommonUtil.getPackageName(mActivity) + ".download.DownLoadService");
        if (!serviceRunning) {
            Intent intent = new Intent(mActivity, DownLoadService.class);
            mActivity.startService(intent);
        }
        mDownLoadManager = DownLoadManager.getInstance();
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.pager_train_video_downing, null);
        listView = (ListView) view.findViewById(R.id.video_downing_listview);
        ll_not_edit = (LinearLayout) view.findViewById(R.id.ll_not_edit);
        ll_is_edit = (LinearLayout) view.findViewById(R.id.ll_is_edit);
        ll_has_cacheing = (LinearLayout) view.findViewById(R.id.ll_has_cacheing);
        ff_no_cacheing = (FrameLayout) view.findViewById(R.id.ff_no_cacheing);
        bt_all_pause = (Button) view.findViewById(R.id.bt_all_pause);
        bt_all_start = (Button) view.findViewById(R.id.bt_all_start);
        bt_all_check = (Button) view.findViewById(R.id.bt_all_check);
        bt_all_download = (Button) view.findViewById(R.id.bt_all_download);
        bt_add_download = (Button) view.findViewById(R.id.bt_add_download);
        bt_check_delete = (Button) view.findViewById(R.id.bt_check_delete);
        bt_all_pause.setOnClickListener(this);
        bt_all_start.setOnClickListener(this);
        bt_all_check.setOnClickListener(this);
        bt_check_delete.setOnClickListener(this);
        bt_all_download.setOnClickListener(this);
        bt_add_download.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // An empty list shows the no-cache layout and does nothing else; the adapter is attached
        // only when there is data.
        downdatas = mDownloadListAdapter.getData();
        if (downdatas.size() == 0) {
            upDataUI(true);
        } else {
            upDataUI(false);
            // isLoading is inherited; the first non-empty call attaches the adapter, and later
            // calls only refresh it.
            if (!isLoading) {
                listView.setAdapter(mDownloadListAdapter);
                isLoading = true;
            } else {
                mDownloadListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownLoadInfo myInfo = (DownLoadInfo) mDownloadListAdapter.getItem(position);
        if (myInfo != null) {
            // Editing mode: flips the row's checked flag and redraws it, with no task action.
            if (isEditing) {
                myInfo.setChecked(!myInfo.isChecked() ? true : false);
                mDownloadListAdapter.notifyDataSetChanged();
            } else {
                // 根据状态 来 处理点击事件
                switch (myInfo.getDownloadState()) {
                    // States 0 and 2 stop the task, 1 starts it after the network check, 3 resumes
                    // it directly, and any other state is ignored.
                    case 0:
                    case 2:
                        mDownLoadManager.stopTask(myInfo.getHourId());
                        mDownloadListAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // 如果是网络状态为wifi 时候 直接下载
                        if (TrainNetUtils.isWifiConnected(mActivity)) {
                            //开始下载
                            mDownLoadManager.startTask(myInfo.getHourId());
                            mDownloadListAdapter.notifyDataSetChanged();
                        } else if (TrainNetUtils.isMobileConnected(mActivity)) {
                            // On mobile data, the task starts without asking if the
                            // "rule_enableMobilePlay" preference is true or the user already
                            // confirmed earlier in this process.
                            boolean mobile_rule = SharedPrefUtils.readBooleanFromSP(mActivity, "rule_enableMobilePlay", false);
                            if (mobile_rule || MyApplication.isMobilePlay) {
                                //开始下载
                                mDownLoadManager.startTask(myInfo.getHourId());
                                mDownloadListAdapter.notifyDataSetChanged();
                            } else {
                                // Confirming sets the static isMobilePlay flag, so later starts on
                                // mobile data, single or all, skip this dialog while the flag
                                // stays true.
                                DialogUtils.showMaterialDialog(mActivity, "当前为移动网络，下载视频会消耗较多流量。确定要下载吗？", new MaterialDialog.OnClickListener() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, View view) {
                                        dialog.dismiss();
                                        MyApplication.isMobilePlay = true;//缓存全局流量控制
                                        mDownLoadManager.startTask(myInfo.getHourId());
                                        mDownloadListAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            // Neither Wi-Fi nor mobile is connected; isMobileOpen picks between a
                            // "mobile network is starting" message and a "network invalid"
                            // message.
                            if (TrainNetUtils.isMobileOpen(mActivity, null)) {
                                ToastUtils.showToast(mActivity, "移动网络正在启用，请稍后");
                            } else {
                                ToastUtils.showToast(mActivity, "网络无效，请检查您的网络配置");
                            }
                        }
                        break;
                    case 3:
                        //继续下载
                        mDownLoadManager.startTask(myInfo.getHourId());
                        mDownloadListAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                mDownloadListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_all_pause://全部暂停
                // Stops every task through the manager and then redraws the rows.
                mDownLoadManager.stopAllTask();
                mDownloadListAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_all_start://全部开始
                // Same network gate as a single row start, but it calls startAllUncompleteTask.
                if (TrainNetUtils.isWifiConnected(mActivity)) {
                    mDownLoadManager.startAllUncompleteTask();
                    mDownloadListAdapter.notifyDataSetChanged();
                } else if (TrainNetUtils.isMobileConnected(mActivity)) {
                    boolean mobile_rule = SharedPrefUtils.readBooleanFromSP(mActivity, "rule_enableMobilePlay", false);
                    if (mobile_rule || MyApplication.isMobilePlay) {
                        //开始下载
                        mDownLoadManager.startAllUncompleteTask();
                        mDownloadListAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtils.showMaterialDialog(mActivity, "当前为移动网络，下载视频会消耗较多流量。确定要下载吗？", new MaterialDialog.OnClickListener() {
                            @Override
                            public void onClick(MaterialDialog dialog, View view) {
                                dialog.dismiss();
                                MyApplication.isMobilePlay = true;//缓存全局流量控制
                                mDownLoadManager.startAllUncompleteTask();
                                mDownloadListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    if (TrainNetUtils.isMobileOpen(mActivity, null)) {
                        ToastUtils.showToast(mActivity, "移动网络正在启用，请稍后");
                    } else {
                        ToastUtils.showToast(mActivity, "网络无效，请检查您的网络配置");
                    }
                }
                break;
            case R.id.bt_all_check://全选
                // Toggles every row together. For example, a first press with isAllChecked false
                // sets each row checked, sets the flag to true and relabels the button "取消全选"; the
                // next press clears them all and restores "全选".
                if (!isAllChecked) {
                    for (DownLoadInfo info : downdatas) {
                        info.setChecked(!isAllChecked);
                    }
                    isAllChecked = true;
                    bt_all_check.setText("取消全选");
                } else {
                    for (DownLoadInfo info : downdatas) {
                        info.setChecked(!isAllChecked);
                    }
                    isAllChecked = false;
                    bt_all_check.setText("全选");
                }
                mDownloadListAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_check_delete://删除选择的
                // The loop breaks at the first checked row, so i ends at 0 or 1 and only records
                // whether any row is selected.
                int i = 0;
                for (DownLoadInfo info : downdatas) {
                    if (info.isChecked()) {
                        i++;
                        break;
                    }
                }
                if (i == 0) {
                    DialogUtils.showMaterialDialog(mActivity, "您还没有选择要删除的缓存任务");
                } else {
                    DialogUtils.showMaterialDialog(mActivity, "确认删除所选缓存任务?", new MaterialDialog.OnClickListener() {
                        @Override
                        public void onClick(MaterialDialog dialog, View view) {
                            dialog.dismiss();
                            // Snapshot the rows, then iterate the copy while removing from
                            // downdatas; removing from the list being looped over would throw
                            // ConcurrentModificationException.
                            infosCopy.clear();
                            infosCopy.addAll(downdatas);
                            for (DownLoadInfo mInfo : infosCopy) {
                                if (mInfo.isChecked()) {
                                    // Each checked row's task is deleted in the manager by hour id
                                    // before the row leaves the list.
                                    mDownLoadManager.deleteTask(mInfo.getHourId());
                                    downdatas.remove(mInfo);
                                }
                            }
                            // Once nothing is left, the owner is told through the IsAllDelete
                            // callback.
                            if (downdatas.size() == 0) {
                                //通知已全部删除
                                mIsAllDelete.deleteAll();
                            }
                            mDownloadListAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            // Neither this case nor the next does anything when pressed.
            case R.id.bt_all_download://全部缓存
                break;
            case R.id.bt_add_download://添加视频

                break;
        }
    }

    /**
     * Only swaps the normal and edit bars and stores the mode; checked marks set earlier stay on
     * the rows.
     */
    public void updataIsEditStatus(boolean isEditing) {
        this.isEditing = isEditing;
        if (isEditing) {
            ll_not_edit.setVisibility(View.GONE);
            ll_is_edit.setVisibility(View.VISIBLE);
        } else {
            ll_not_edit.setVisibility(View.VISIBLE);
            ll_is_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Callback that the delete action uses to report that every download row has been removed.
     */
    public interface IsAllDelete {
        public void deleteAll();
    }

    public void setAllDelete(IsAllDelete mIsAllDelete) {
        this.mIsAllDelete = mIsAllDelete;
    }

    /**
     * The hidden container is set INVISIBLE, not GONE, so it keeps its layout space.
     */
    public void upDataUI(boolean isEmtpy) {
        if (!isEmtpy) {
            ff_no_cacheing.setVisibility(View.INVISIBLE);
            ll_has_cacheing.setVisibility(View.VISIBLE);
        } else {
            ll_has_cacheing.setVisibility(View.INVISIBLE);
            ff_no_cacheing.setVisibility(View.VISIBLE);
        }
    }
}

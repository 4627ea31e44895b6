/*
 * Lists lessons that are cached or still caching and keeps their rows live from DownLoadManager
 * callbacks. The constructor registers MyDownLoadListener with the manager, and binding records
 * each lesson's hourId-to-position mapping in idP. Each callback (start, progress, stop, error,
 * success) goes through updateData. That method copies the new sizes and state onto the matching
 * list item and refreshes the recorded position. Progress is saved to CacheCourseDao once every
 * five progress callbacks, and completion is saved in onSuccess. Delete and item clicks are passed
 * to listeners set by the host.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.SwipeMenuView;

import java.util.HashMap;

public class DownloadAdapter extends ListBaseAdapter<DownLoadInfo> {
    public static final String TAG = "DownloadAdapter";
    private MyDownLoadListener mMyDownLoadListener;
    private DownLoadManager mDownLoadManager;
    private CacheCourseDao cacheCourseDao;
    private final String userId;
    /**
     * Stored by setEditing; it decides whether the selection checkboxes show the next time rows
     * are bound.
     */
    private boolean isEditing;


    public void setEditing(boolean editing) {
        isEditing = editing;
    }


    public DownloadAdapter(Context context) {
        super(context);
        cacheCourseDao = new CacheCourseDao(context);
        mDownLoadManager = DownLoadManager.getInstance();
        mMyDownLoadListener = new MyDownLoadListener();
        // The listener is registered under the key "DownloadAdapter" for all tasks, so progress
        // for every download reaches this adapter.
        mDownLoadManager.setAllTaskListener("DownloadAdapter", mMyDownLoadListener);
        // The user id is read once here and passed with every DAO update the callbacks make.
        userId = MyApplication.context.getUserId_2();
        idP = new HashMap<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_download;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final DownLoadInfo mDownLoadInfo = mDataList.get(position);
        View swipeContentView=holder.getView(R.id.swipe_content);
        final RelativeLayout downloadingRL = holder.getView(R.id.rl_downloading);
        final CheckBox downloadingCB = holder.getView(R.id.cb_video);
        TextView downloadingStatusTV = holder.getView(R.id.download_item_status);
        TextView downloadingTitleTV = holder.getView(R.id.download_item_title);
        TextView downloadingSpeedTV = holder.getView(R.id.txt_item_speed);
        ProgressBar downloadingProgressPB = holder.getView(R.id.download_item_progress);

        final RelativeLayout downloadedRL = holder.getView(R.id.rl_downloaded);
        final CheckBox downloadedCB = holder.getView(R.id.cb_video_downloaded);
        TextView downloadedCourseNameTV = holder.getView(R.id.tv_course_name);
        TextView downloadedTitleTV = holder.getView(R.id.tv_downloaded_title);
        TextView downloadedStatusTV = holder.getView(R.id.tv_downloaded_status);
        TextView downloadedSizeTV = holder.getView(R.id.tv_downloaded_size);
        TextView downloadedTypeTV = holder.getView(R.id.tv_downloaded_type);
        TextView btnDelete=holder.getView(R.id.btn_delete);
        // A position is recorded only once its row has been bound. Lessons whose rows were never
        // shown have no entry, and updateData skips them.
        idP.put(mDownLoadInfo.getHourId(), position);

        // This grey is the fallback colour updataTextColor uses when ua_status matches none of its
        // codes.
        int color = mActivity.getResources().getColor(R.color.gray_unstudy);


        // Completed items use the "downloaded" layout with size, type and study status. Other
        // items use the "downloading" layout with a progress bar.
        if (mDownLoadInfo.isCompleted()){//已完成
            downloadingRL.setVisibility(View.GONE);
            downloadedRL.setVisibility(View.VISIBLE);
            downloadedTitleTV.setText(mDownLoadInfo.getVideoName());//课时
            downloadedCourseNameTV.setText("来自："+"《"+mDownLoadInfo.getCourseName()+"》"+"课程");//课程
            downloadedSizeTV.setText(FileUtils.getFileSize(mDownLoadInfo.getTotalSize()));
            // A course type of exactly "TRAIN" is labelled as a course; any other value, including
            // null, is labelled as a class.
            if ("TRAIN".equals(mDownLoadInfo.getCourseType())) {
                downloadedTypeTV.setText("课程");
            } else {
                downloadedTypeTV.setText("班级");
            }
            String ua_status = mDownLoadInfo.getUa_status();
            //修改文字颜色
            updataTextColor(ua_status, color,downloadedStatusTV);
            if (isEditing){
                downloadedCB.setVisibility(View.VISIBLE);
                downloadedCB.setChecked(mDownLoadInfo.isChecked());
                downloadedCB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDownLoadInfo.setChecked(!mDownLoadInfo.isChecked());
                    }
                });
            }else {
                downloadedCB.setVisibility(View.GONE);
            }

        }else {
            downloadingRL.setVisibility(View.VISIBLE);
            downloadedRL.setVisibility(View.GONE);

            if (isEditing) {//编辑状态
                downloadingCB.setVisibility(View.VISIBLE);
                downloadingCB.setChecked(mDownLoadInfo.isChecked());
                downloadingCB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDownLoadInfo.setChecked(!mDownLoadInfo.isChecked());
                    }
                });
            } else {
                downloadingCB.setVisibility(View.GONE);
            }

            downloadingTitleTV.setText(mDownLoadInfo.getVideoName());
            // Progress is shown in bytes, with max set to the total size. For example, 512 of 2048
            // bytes shows a quarter-full bar and "downloaded/total" text built by
            // FileUtils.getFileSize.
            downloadingProgressPB.setMax((int) mDownLoadInfo.getTotalSize());
            downloadingProgressPB.setProgress((int) mDownLoadInfo.getDownloadSize());
            downloadingSpeedTV.setText(FileUtils.getFileSize(mDownLoadInfo.getDownloadSize()) + "/" + FileUtils.getFileSize(mDownLoadInfo.getTotalSize()));
        }
        //0-开始下载  1-暂停  2-正在缓存  3-下载失败  4-下载完成 5-等待..
        switch (mDownLoadInfo.getDownloadState()) {
            case 0:
                downloadingStatusTV.setText("开始下载");
                break;
            case 1:
                downloadingStatusTV.setText("已暂停");
                break;
            case 2:
                downloadingStatusTV.setText("正在缓存...");
                break;
            case 3:
                downloadingStatusTV.setText("下载失败");
                break;
            case 4:
                downloadingStatusTV.setText("已完成");
                break;
            case 5:
                downloadingStatusTV.setText("等待中");
                break;
        }

        //点击事件
        //侧边删除
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(position);
                    ((SwipeMenuView) holder.itemView).quickClose();
                }
            }
        });

        // Item clicks are passed on only after setOnItemClickListener has been called. The
        // position captured at bind time is reported.
        swipeContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemCheckListener != null)
                    mOnItemCheckListener.onItemClick(position);
            }
        });

    }

    /**
     * 完成状态下载
     *
     * @param ua_status
     */
    private void updataTextColor(String ua_status, int color, TextView downloadedStatusTV) {
        // Maps a study-status code to a label and colour. A null code shows the not-studied label
        // in grey. An unmatched code is shown as it is, in the colour passed in.
        if (ua_status == null) {
            ua_status = "未学习";
            color = mContext.getResources().getColor(R.color.gray_unstudy);
        } else if ("F".equals(ua_status)) {
            ua_status = "未通过";
            color = mContext.getResources().getColor(R.color.red);
        } else if ("C".equals(ua_status)) {
            ua_status = "已学完";
            color = mContext.getResources().getColor(R.color.green_study);
        } else if ("P".equals(ua_status)) {
            ua_status = "已通过";
            color = mContext.getResources().getColor(R.color.green_study);
        } else if ("I".equals(ua_status)) {
            ua_status = "学习中";
            color = mContext.getResources().getColor(R.color.green_study);
        } else if ("N".equals(ua_status)) {
            ua_status = "未学习";
            color = mContext.getResources().getColor(R.color.text_ababab);
        }
        downloadedStatusTV.setText(ua_status);
        downloadedStatusTV.setTextColor(color);
    }

    class MyDownLoadListener implements DownLoadListener {
        /**
         * Starting at 5 makes the first progress callback save to the database straight away.
         */
        private int count = 5;



        /**
         * 开始下载回调
         */
        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadAdapter onStart DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onStart,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo);

        }

        /**
         * 下载进度回调
         *
         * @param downLoadInfo
         */
        @Override
        public void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {

            //持久化数据-下载进度
            while (count == 5) {
                //保存下载信息
                cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
                // The loop body runs at most once per call, because it resets count to 0 at once.
                count = 0;
            }
            // Counting goes 1, 2, 3, 4, 5, so the database write happens on progress callbacks 1,
            // 6, 11 and so on, one write per five callbacks.
            count++;
            LogerUtil.d(TAG, "DownloadAdapter onProgress DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onProgress,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName() + ",Progress=" + downLoadInfo.getDownloadSize()+",totalSize="+downLoadInfo.getTotalSize());
            updateData(downLoadInfo);
        }

        /**
         * 下载停止回调
         *
         * @param downLoadInfo
         */
        @Override
        public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            LogerUtil.d(TAG, "DownloadAdapter onStop DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onStop,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
        }

        /**
         * 下载异常回调
         *
         * @param downLoadInfo
         */
        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadAdapter onError DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onError,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            ToastUtils.showToast(mContext, downLoadInfo.getError());
            updateData(downLoadInfo);
        }


        /**
         * 下载完成回调
         *
         * @param downLoadInfo
         */
        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadAdapter onSuccess DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onSuccess,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            //保存下载信息
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), true, downLoadInfo.getTotalSize(), downLoadInfo.getDownloadSize(), 4, userId);
            // The completed flag is set on the callback's object before updateData. updateData
            // copies it to the list item, and the next bind then switches that row to the
            // downloaded layout.
            downLoadInfo.setIsCompleted(true);
            updateData(downLoadInfo);
        }
    }

    /**
     * Maps hourId to the adapter position where that lesson was last bound, filled in
     * onBindItemHolder.
     */
    private HashMap<String, Integer> idP;

    /**
     * 通过 hourId 获取 position，更新 position 对应的 item
     *
     * @param downLoadInfo
     */
    private boolean updateData(DownLoadInfo downLoadInfo) {
        // Finds the list item with the same hourId and copies the size, state and completed flag
        // onto it. It refreshes the position stored in idP rather than the loop index i, and
        // returns true if an item was updated.
        if (downLoadInfo != null) {
            Integer index = idP.get(downLoadInfo.getHourId());
            if (index != null && mDataList != null && mDataList.size() > 0) {
                for (int i = 0; i < mDataList.size(); i++) {
                    DownLoadInfo bean = mDataList.get(i);
                    if (downLoadInfo.getHourId().equals(bean.getHourId())) {
                        bean.setDownloadSize(downLoadInfo.getDownloadSize());
                        bean.setDownloadState(downLoadInfo.getDownloadState());
                        bean.setIsCompleted(downLoadInfo.isCompleted());
                        bean.setTotalSize(downLoadInfo.getTotalSize());
                        LogerUtil.d("DownloadAdapter", "i=" + i + ",index=" + index);
                        notifyItemChanged(index);
                        return true;
                    }
                }
            }
        }
        // Returns false for a null argument, an hourId that has never been bound, an empty list,
        // or no item with a matching hourId.
        return false;
    }

    private OnItemClickListener mOnItemCheckListener;
    private onSwipeListener mOnSwipeListener;

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * Receives the adapter position of the row whose side delete button was tapped.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }


}

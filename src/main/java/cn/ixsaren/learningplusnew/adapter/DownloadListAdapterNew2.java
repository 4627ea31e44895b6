/*
 * Shows a list of video downloads with title, progress bar, size text and a status label, and
 * keeps those rows current as the download manager reports events. The constructor registers an
 * inner listener with the manager; each callback copies the reported fields into the matching
 * entry of the adapter's list (matched by hourId) and redraws the list. Progress is written to the
 * course cache database every fifth progress event. On success the entry is broadcast as completed
 * and removed from the list. An edit mode, toggled from outside, shows per-row checkboxes that
 * flip each entry's checked flag.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadListAdapterNew2 extends BaseAdapter {
    private static final String TAG = "DownloadListAdapterNew";
    private DownLoadManager mDownLoadManager;
    private static DownloadListAdapterNew2 mInstance;
    private final String userId;
    private final String newColor;
    /**
     * Maps an item's typeId to the holder it was last bound to in getView; because holders are
     * recycled, one holder can sit under several typeIds at once.
     */
    private Map<String, DownViewHolder> displayedItems;
    private CacheCourseDao cacheCourseDao;
    /**
     * The same list object the caller passed to setData, not a copy, so the caller and the
     * listener callbacks see the same edits and removals.
     */
    private List<DownLoadInfo> downdatas;
    private Handler mHandler;
    private boolean isVisible;
    private boolean isEditing;

    /**
     * Must be called before the list view first asks for the count, since getCount reads the
     * list's size directly.
     */
    public void setData(List<DownLoadInfo> data) {
        downdatas = data;

    }
    @Override
    public int getCount() {
        return downdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return downdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected Context mContext;

    public DownloadListAdapterNew2(Context context, DownLoadManager downLoadManager) {
        mContext = context;
        cacheCourseDao = new CacheCourseDao(context);
        mDownLoadManager = downLoadManager;
        //设置当前组件的监听
        mDownLoadManager.setAllTaskListener("DownloadListAdapterNew2", new MyDownLoadListener());
        userId = MyApplication.context.getUserId_2();
        displayedItems = new HashMap<>();
        // A non-empty saved colour value turns on the themed checkbox drawable in getView.
        newColor = SharedPrefUtils.readStringFromSP(mContext, "train_color");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownViewHolder holder = null;
        if (convertView == null) {
            holder = new DownViewHolder();
            convertView = View.inflate(mContext, R.layout.item_train_download_listview_new, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.download_item_title);
            holder.cb_video = (CheckBox) convertView.findViewById(R.id.cb_video);
            // The themed checked image is used only when a colour is saved and the image loads;
            // otherwise the checkbox keeps the layout's default background.
            if (!TextUtils.isEmpty(newColor)) {
                Drawable csDrawable = ImgResourceUtil.getBackGrounDrawable(mContext, "checkbox_select.png", 0);
                Drawable checkBoxEmpty = mContext.getResources().getDrawable(R.drawable.checkbox_select_empty);
                if (csDrawable != null) {
                    StateListDrawable sld = new StateListDrawable();
                    sld.addState(new int[]{android.R.attr.state_checked}, csDrawable);
                    // The negative attribute means "not checked", so the unchecked state shows the
                    // empty box while the checked state shows the loaded image.
                    sld.addState(new int[]{-android.R.attr.state_checked}, checkBoxEmpty);
                    holder.cb_video.setBackgroundDrawable(sld);
                }
            }
            holder.progressView = (ProgressBar) convertView.findViewById(R.id.download_item_progress);
            holder.sizeView = (TextView) convertView.findViewById(R.id.download_item_size_new);
            holder.statusView = (TextView) convertView.findViewById(R.id.txt_status_item);
            convertView.setTag(holder);
        } else {
            holder = (DownViewHolder) convertView.getTag();
        }
        final DownLoadInfo info = downdatas.get(position);
        // Recorded on every bind, so it reflects the holder last used for this row.
        displayedItems.put(info.getTypeId(), holder);
        if (isEditing) {
            holder.cb_video.setVisibility(View.VISIBLE);
            // The box is set from the model and clicks write back into the model, so a recycled
            // row shows its own entry's checked state rather than the previous one's.
            holder.cb_video.setChecked(info.isChecked());
            holder.cb_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.setChecked(!info.isChecked());
                }
            });
        } else {
            holder.cb_video.setVisibility(View.GONE);
        }
        holder.titleView.setText(info.getVideoName());

        holder.progressView.setMax((int) info.getTotalSize());
        holder.progressView.setProgress((int) info.getDownloadSize());
        holder.sizeView.setText(FileUtils.getFileSize(info.getDownloadSize()) + "/" + FileUtils.getFileSize(info.getTotalSize()));

        // Labels read waiting, paused, downloading, failed and completed; states 0 and 5 both show
        // as waiting, and any other value leaves whatever text the recycled row last had.
        switch (info.getDownloadState()) {
            case 0:
                holder.statusView.setText("等待中");
                break;
            case 1:
                holder.statusView.setText("已暂停");
                break;
            case 2:
                holder.statusView.setText("下载中...");
                break;
            case 3: {
                holder.statusView.setText("下载失败");//各种异常，失败后会执行onError
                break;
            }
            case 4: {
                holder.statusView.setText("已完成");//下载完成自动 调用onSuccess
                break;
            }
            case 5:
                holder.statusView.setText("等待中");
                break;
        }

        return convertView;
    }


    /**
     * Finds the first entry whose hourId equals the reported one and copies its size, state, URL,
     * completion flag and total size into it; it returns true when a match was updated and false
     * for a null or empty list or no match.
     */
    private boolean updateData(DownLoadInfo info) {
        if (downdatas != null && downdatas.size() > 0) {
            for (DownLoadInfo downLoadInfo : downdatas) {
                if (info.getHourId().equals(downLoadInfo.getHourId())) {
                    downLoadInfo.setDownloadSize(info.getDownloadSize());
                    downLoadInfo.setDownloadState(info.getDownloadState());
                    downLoadInfo.setDownloadUrl(info.getDownloadUrl());
                    downLoadInfo.setIsCompleted(info.isCompleted());
                    downLoadInfo.setTotalSize(info.getTotalSize());
                    return true;
                }
            }
        }
        return false;
    }

    public void updataIsEditStatus(boolean isEdititng) {
        this.isEditing = isEdititng;
    }

    public List<DownLoadInfo> getData() {
        return downdatas;
    }

    public void setOnResume(boolean isVisible) {
        this.isVisible = isVisible;
    }

    class MyDownLoadListener implements DownLoadListener {
        /**
         * One counter is shared by every task this listener hears from, so the every-fifth-event
         * rhythm runs across all downloads together, not per download.
         */
        private int count = 5;//开始执行进度下载5次就去改变数据库中的状态
        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onStart DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onStart,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
            DownloadListAdapterNew2.this.notifyDataSetChanged();
        }

        @Override
        public void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            //开始执行进度下载5次就去改变数据库中的状态
            while (count == 5) {
                cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
                count = 0;
            }
            count++;
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onProgress DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onProgress,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName() + ",Progress=" + downLoadInfo.getDownloadSize() + ",totalSize=" + downLoadInfo.getTotalSize());
            updateData(downLoadInfo);
            DownloadListAdapterNew2.this.notifyDataSetChanged();
        }

        @Override
        public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onStop DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onStop,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
            DownloadListAdapterNew2.this.notifyDataSetChanged();
        }

        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onError DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onError,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // The error text carried by the reported info is shown to the user before the row is
            // refreshed.
            ToastUtils.showToast(DownloadListAdapterNew2.this.mContext, downLoadInfo.getError());
            updateData(downLoadInfo);
            DownloadListAdapterNew2.this.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onSuccess DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadListAdapterNew2 onSuccess,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // The database row is marked complete with state 4 here, whatever the state value
            // carried in the reported info.
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), true, downLoadInfo.getTotalSize(), downLoadInfo.getDownloadSize(), 4, userId);//数据库也得更新状态 4:已完成
            updateData(downLoadInfo);
            if (downdatas == null) {
                return;
            }
            for (DownLoadInfo mInfo : downdatas) {
                if (mInfo.getHourId().equals(downLoadInfo.getHourId())) {
                    Intent intent = new Intent();
                    intent.setAction("TrianVideo.onCompleted");
                    intent.putExtra("courseName", mInfo.getCourseName());
                    intent.putExtra("typeId", mInfo.getTypeId());
                    intent.putExtra("videoName", mInfo.getVideoName());
                    intent.putExtra("totalSize", mInfo.getTotalSize());
                    // Taken before the entry is removed below, so it counts the finished entry
                    // too: with three entries left, the broadcast says 3.
                    intent.putExtra("leftCount", downdatas.size());
                    intent.putExtra("course_picUrl", mInfo.getCoursePic());
                    intent.putExtra("savePath", mInfo.getSavePath());
                    intent.putExtra("downloadUrl", mInfo.getDownloadUrl());
                    intent.putExtra("hourId", mInfo.getHourId());

                    mContext.sendBroadcast(intent);
                    // Removing while iterating is followed straight away by a return, so the loop
                    // does not continue over the changed list.
                    downdatas.remove(mInfo);
                    DownloadListAdapterNew2.this.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * Holds the row's views so getView can reuse a recycled row without looking them up again.
     */
    public class DownViewHolder {
        private TextView titleView;
        private CheckBox cb_video;
        private ProgressBar progressView;
        private TextView sizeView;
        private TextView statusView;
        private String hourId;
    }
}

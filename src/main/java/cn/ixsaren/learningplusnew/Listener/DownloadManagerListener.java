/*
 * Implements the download callback interface with empty bodies, so it reacts to no download event
 * by itself. It only carries two public position fields, which callers set through the two
 * setters.
 */
package cn.ixsaren.learningplusnew.Listener;

import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;

/**
 * 下载管理监听器
 *
 */
public class DownloadManagerListener implements DownLoadListener {

    public static final String TAG = "DownloadManagerListener";
    /**
     * Row coordinates stored by the setters; nothing in this class reads them back.
     */
    public int childPosition,position;

    public void setPosition(int position) {
        this.position = position;
    }
    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    @Override
    public void onStart(DownLoadInfo downLoadInfo) {
    }

    @Override
    public void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
    }

    @Override
    public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
    }

    @Override
    public void onError(DownLoadInfo downLoadInfo) {
    }

    @Override
    public void onSuccess(DownLoadInfo downLoadInfo) {
    }

}

/*
 * Upload callbacks for overall success or failure, plus per-thread finish, interruption and
 * progress, keyed by index or title.
 */
package cn.ixsaren.learningplusnew.Listener;

/**
 * 上传监听接口
 */
public interface OnUploadListener {
    void onAllSuccess();

    void onAllFailed();

    void onThreadFinish(String mTitle);

    void onThreadFinish(int index);

    void onThreadInterrupted(int index);

    void onThreadProgressChange(int index, int progress);
}

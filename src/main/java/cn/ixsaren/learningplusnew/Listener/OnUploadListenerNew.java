package cn.ixsaren.learningplusnew.Listener;

/**
 * 上传监听接口
 */
public interface OnUploadListenerNew {

    /**
     * 上传成功
     * @param result result
     */
    void onSuccess(String result);

    /**
     * 上传失败
     * @param message message
     */
    void onFailed(String message);

    /**
     * 上传进度更新
     * @param progress progress
     */
    void onProgressChange(int progress);
}

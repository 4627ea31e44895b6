package cn.ixsaren.learningplusnew.Listener;

/**
 * Callbacks for one attachment download. childPosition identifies the list row. Progress carries
 * the URL but not the title.
 */
public interface OnAttachDownloadListener {

    /**
     * 下载开始
     * @param downLoadUrl
     * @param title
     */
    void onStart(String downLoadUrl, String title,int childPosition);
    /**
     * 下载成功
     * @param downLoadUrl
     * @param title
     */
    void onSuccess(String downLoadUrl,String title,int childPosition);
    /**
     * 下载失败
     * @param downLoadUrl
     * @param title
     */
    void onFailed(String downLoadUrl,String title,int childPosition);

    /**
     * 下载进度
     * @param progress
     * @param downLoadUrl
     */
    void onProgressChange(int progress, String downLoadUrl,int childPosition);
}

/*
 * Callbacks for one download's lifecycle events; each one receives that task's DownLoadInfo.
 */
package cn.ixsaren.learningplusnew.download;

public interface DownLoadListener {
	public void onStart(DownLoadInfo info);

	public void onSuccess(DownLoadInfo info);

	public void onError(DownLoadInfo info);

	public void onStop(DownLoadInfo info, boolean stopSuccess);

	public void onProgress(DownLoadInfo info, boolean downloadSuccess);
}

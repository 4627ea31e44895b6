package cn.ixsaren.learningplusnew.Listener;

/**
 * Implementers must handle both onFinish overloads, with and without a message.
 */
public interface OnThreadResultListener {

    /**
     * 下载完成监听接口
     */
     void onFinish();

    /**
     * @param message
     */
     void onFinish(String message);

    /**
     * 下载中断监听接口 网络出现问题等
     */
     void onInterrupted();

    /**
     * 下载进度更新监听接口
     * @param progress
     */
     void onProgressChange(int progress);
}

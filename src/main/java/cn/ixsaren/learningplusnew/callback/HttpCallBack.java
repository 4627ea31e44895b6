/*
 * Lets background work report start, progress, error, success and image-save events, which are
 * delivered to overridable hooks on the thread whose Looper the handler is bound to. Each send
 * method posts a message tagged with one of the private codes, and the handler switches on that
 * code to call the matching hook.
 */
package cn.ixsaren.learningplusnew.callback;

import android.os.Handler;
import android.os.Message;

public class HttpCallBack {

    private static final int START = 200;
    private static final int ERROR = 201;
    private static final int SUCCESS = 202;
    private static final int PROGRESS = 203;
    private static final int IMGDOWNLOADSUCCESS = 204;

    public HttpCallBack() {
    }

    public void onStart() {
    }

    public void onError(String error) {
    }

    public void onSuccess() {
    }

    public void progress(int progress) {
    }

    public void onImgDownSuccess(String savepath) {
    }

    /**
     * Built with the no-argument Handler constructor during instance creation, so the object must
     * be created on a thread that has a Looper, and the hooks run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START:
                    onStart();
                    break;
                case ERROR:
                    // The error hook always receives the same fixed message, since sendError
                    // carries no details.
                    onError("下载出错");
                    break;
                case SUCCESS:
                    onSuccess();
                    break;
                case PROGRESS:
                    progress(msg.arg1);
                    break;
                case IMGDOWNLOADSUCCESS:
                    String savePath = (String) msg.obj;
                    onImgDownSuccess(savePath);
                    break;
            }
        }
    };

    public void sendProgress(int progress) {
        Message msg = mHandler.obtainMessage();
        msg.what = PROGRESS;
        msg.arg1 = progress;
        mHandler.sendMessage(msg);
    }

    public void sendStart() {
        mHandler.sendEmptyMessage(START);
    }

    public void sendError() {
        mHandler.sendEmptyMessage(ERROR);
    }

    public void sendSuccess() {
        mHandler.sendEmptyMessage(SUCCESS);
    }

    public void sendImgDownSuccess(String savepath) {
        Message msg = mHandler.obtainMessage();
        msg.obj = savepath;
        msg.what = IMGDOWNLOADSUCCESS;
        mHandler.sendMessage(msg);
    }

}

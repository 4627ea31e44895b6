/*
 * Shows centred text toasts through one static shared Toast, mToast, which each call reuses or
 * replaces. The String overload works only on the main thread and reposts itself there from other
 * threads; the resource-id overload sets and shows mToast on the calling thread.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;

public class ToastAlone extends Toast {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Toast mToast = null;
    Context context;
    public ToastAlone(Context context) {
        super(context);
        this.context = context;
        // Creating any instance replaces the shared toast.
        mToast = new Toast(MyApplication.context);
    }

    public static Toast showToast(final Context ctx, final String tips, final int lastTime) {
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                if(mToast != null)
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mToast.cancel();
                            mToast = Toast.makeText(ctx, tips, lastTime);
                            mToast.setGravity(Gravity.CENTER,0,0);
                            mToast.setText(tips);
                            mToast.show();
                        }
                    }, lastTime);
                else{
                    mToast = new Toast(MyApplication.context);
                    View toastlayout = View.inflate(MyApplication.context, R.layout.layout_toast,null);
                    mToast.setView(toastlayout);
                    mToast = Toast.makeText(ctx,tips,lastTime);
                    mToast.setGravity(Gravity.CENTER,0,0);
                    mToast.setText(tips);
                    mToast.show();
                }
        }else{
            // Off the main thread, the Toast is created and shown on the main thread instead.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(ctx, tips, lastTime);
                }
            });
        }

        // Off the main thread this returns mToast before the posted call runs, so it may be the
        // previous toast or null.
        return mToast;
    }

    public static Toast showToast(final Context ctx, final int stringId, final int lastTime) {
        if(mToast == null){
            mToast = new Toast(MyApplication.context);
            View toastlayout = View.inflate(MyApplication.context, R.layout.layout_toast,null);
            mToast.setView(toastlayout);
            Toast.makeText(ctx,stringId,lastTime);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        // Text is set on every call, whether the toast is new or reused.
        mToast.setText(stringId);
        mToast.show();
        return mToast;
    }

}

package cn.ixsaren.learningplusnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.ixsaren.learningplusnew.utils.TrainNetUtils;

/**
 * Receives ConnectivityManager.CONNECTIVITY_ACTION and reports the network type (0 none,
 * 1 Wi-Fi, 2 mobile, see TrainNetUtils.getNetWorkType) to the registered listener.
 */
public class NetReceiver extends BroadcastReceiver {

    public interface CheckNetWorkState {
        void setNetState(int netState);
    }

    private CheckNetWorkState mListener;

    public void setCheckNetWorkStateListener(CheckNetWorkState listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // The sticky broadcast arrives as soon as the receiver is registered, possibly before
        // the listener is set; that one is dropped.
        if (mListener != null) {
            mListener.setNetState(TrainNetUtils.getNetWorkType(context));
        }
    }
}

/*
 * Wraps one BroadcastReceiver that turns phone-state and outgoing-call broadcasts into
 * OnPhoneListener callbacks. The owner calls register() and unregister() on the context passed to
 * the constructor. mRegistered makes a repeated call to either one a no-op. The listener is read
 * on each broadcast, so it can be set before or after register().
 */
package cn.ixsaren.learningplusnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import cn.ixsaren.learningplusnew.Listener.OnPhoneListener;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 * Watches phone calls while a video plays: outgoing calls go to onPhoneOutCall, call state
 * changes to onPhoneStateChange with TelephonyManager.CALL_STATE_IDLE / RINGING / OFFHOOK.
 */
public class PhoneReceiverHelper {

    private static final String TAG = "PhoneReceiverHelper";
    /**
     * Plain action string, compared by equality against each intent's action.
     */
    private static final String ACTION_NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";

    private final Context mContext;
    private OnPhoneListener mListener;
    /**
     * True between a successful register() and the next unregister(); it guards both calls so the
     * receiver is never registered twice.
     */
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped, not queued.
            if (intent == null || mListener == null) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_NEW_OUTGOING_CALL.equals(action)) {
                mListener.onPhoneOutCall();
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                // A missing extra or any other state value matches none of the branches below, so
                // no callback fires.
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    mListener.onPhoneStateChange(TelephonyManager.CALL_STATE_RINGING);
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    mListener.onPhoneStateChange(TelephonyManager.CALL_STATE_OFFHOOK);
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    mListener.onPhoneStateChange(TelephonyManager.CALL_STATE_IDLE);
                }
            }
        }
    };

    public PhoneReceiverHelper(Context context) {
        mContext = context;
    }

    public void setOnListener(OnPhoneListener listener) {
        mListener = listener;
    }

    public void register() {
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(ACTION_NEW_OUTGOING_CALL);
        // The receiver must later be unregistered on this same mContext, which is why the context
        // is kept in a final field.
        mContext.registerReceiver(mReceiver, filter);
        mRegistered = true;
    }

    public void unregister() {
        if (!mRegistered) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered
        // with this context. That is logged, and the flag is still cleared so a later register()
        // works.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            LogerUtil.e(TAG, e, 5);
        }
        mRegistered = false;
    }
}

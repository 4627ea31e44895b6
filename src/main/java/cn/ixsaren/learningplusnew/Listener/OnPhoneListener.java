/*
 * Callbacks for an outgoing call and for every phone state change.
 */
package cn.ixsaren.learningplusnew.Listener;

public interface OnPhoneListener {

    /**
     * 电话出拨
     */
    void onPhoneOutCall();

    /**
     * 电话状态改变
     * @param state
     */
    void onPhoneStateChange(int state);
}

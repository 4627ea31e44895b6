/*
 * Reports a tap on a child row's check icon, with child and group positions.
 */
package cn.ixsaren.learningplusnew.Listener;

import android.view.View;

public interface OnChildItemClickListener {
    /**
     * 点击勾选图标事件回调
     */
    void onItemClick(View childView, int childPosition, int groupPosition);
}

/*
 * Pager base that joins HeaderViewPager as a scrollable container; subclasses return their
 * scrolling view through getScrollableView.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;

import cn.ixsaren.learningplusnew.view.HeaderViewPager;

/**
 * 带有头部滑动的Pager基类
 */
public abstract class BaseHeaderPager extends BasePager implements HeaderViewPager.ScrollableContainer {


    public BaseHeaderPager(Activity activity) {
        super(activity);
    }
}

package cn.ixsaren.learningplusnew.base;

import android.view.View;

/**
 * <p>Fragment初始化类</p>
 */

public interface BaseFragmentInterface {

    /**
     * 初始化 View
     *
     * @param view
     */
    void initView(View view);

    /**
     * 初始化数据
     */
    void initData();
}

/*
 * ButterKnife binding for LectureDetailsActivity that adds no bindings of its own and passes
 * target and source to the base list binding.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.view.View;

import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity_ViewBinding;

public class LectureDetailsActivity_ViewBinding<T extends LectureDetailsActivity> extends BaseRecyclerListActivity_ViewBinding<T> {
    @UiThread
    public LectureDetailsActivity_ViewBinding(T target, View source) {
        super(target, source);
    }
}

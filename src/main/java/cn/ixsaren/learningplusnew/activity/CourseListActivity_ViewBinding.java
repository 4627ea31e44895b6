/*
 * Adds the screen list view to the bindings of the parent screen binding. It looks up
 * screen_recycler as a NestedRecyclerView, and unbind clears that field after the parent's own
 * unbind.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity_ViewBinding;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

public class CourseListActivity_ViewBinding<T extends CourseListActivity> extends BaseRecyclerScreenActivity_ViewBinding<T> {
    @UiThread
    public CourseListActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.screenRecycler = Utils.findRequiredViewAsType(source, R.id.screen_recycler, "field 'screenRecycler'", NestedRecyclerView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local so screenRecycler can still be nulled after super.unbind() has run.
        T target = this.target;

        super.unbind();

        target.screenRecycler = null;
    }
}

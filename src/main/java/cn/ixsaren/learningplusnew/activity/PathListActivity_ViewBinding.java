/*
 * Binds the path list screen's recycler view. The constructor runs the base binding, then looks up
 * the required screen_recycler view and stores it on the activity. unbind runs the base cleanup
 * and then clears that reference.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity_ViewBinding;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

public class PathListActivity_ViewBinding<T extends PathListActivity> extends BaseRecyclerScreenActivity_ViewBinding<T> {
  @UiThread
  public PathListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.screenRecycler = Utils.findRequiredViewAsType(source, R.id.screen_recycler, "field 'screenRecycler'", NestedRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.screenRecycler = null;
  }
}

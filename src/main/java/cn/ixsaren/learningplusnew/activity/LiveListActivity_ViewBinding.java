/*
 * Extends the base screen binding for LiveListActivity by also binding screenRecycler from the
 * screen_recycler id, and clears that field again when unbinding.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity_ViewBinding;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

public class LiveListActivity_ViewBinding<T extends LiveListActivity> extends BaseRecyclerScreenActivity_ViewBinding<T>  {

  @UiThread
  public LiveListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.screenRecycler = Utils.findRequiredViewAsType(source, R.id.screen_recycler, "field 'screenRecycler'", NestedRecyclerView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable after super.unbind(), so that screenRecycler can
    // still be nulled afterwards.
    T target = this.target;

    super.unbind();
    target.screenRecycler = null;
  }
}

/*
 * Binds the layout's screen_recycler to ArticleListActivity.screenRecycler when constructed, after
 * the base screen activity's bindings, and clears it on unbind.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity_ViewBinding;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

public class ArticleListActivity_ViewBinding<T extends ArticleListActivity> extends BaseRecyclerScreenActivity_ViewBinding<T> {
  @UiThread
  public ArticleListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.screenRecycler = Utils.findRequiredViewAsType(source, R.id.screen_recycler, "field 'screenRecycler'", NestedRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // The base bindings are released first; then this field is nulled so the activity keeps no
    // view reference.
    target.screenRecycler = null;
  }
}

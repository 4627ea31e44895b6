/*
 * Adds no view bindings of its own for ActiveDetailsActivity; the constructor only hands target
 * and source to the recycler-list base binding.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.view.View;

import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity_ViewBinding;

public class ActiveDetailsActivity_ViewBinding<T extends ActiveDetailsActivity> extends BaseRecyclerListActivity_ViewBinding<T> {
  @UiThread
  public ActiveDetailsActivity_ViewBinding(T target, View source) {
    super(target, source);
  }
}

/*
 * Connects StudentListActivity's title text and back layout to views found in a given source view,
 * and clears both fields again on unbind. The target is dropped last, so a second unbind throws
 * instead of clearing twice.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

/**
 * Binds the views and click handlers of StudentListActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class StudentListActivity_ViewBinding<T extends StudentListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from source, since these views are required rather
    // than optional.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title_tv = null;
    target.back = null;

    this.target = null;
  }
}

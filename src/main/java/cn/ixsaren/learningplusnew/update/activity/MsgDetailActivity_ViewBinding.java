/*
 * Assigns MsgDetailActivity's title_tv from the source view in the constructor and nulls it in
 * unbind(). A second unbind() call throws.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

/**
 * Binds the views and click handlers of MsgDetailActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class MsgDetailActivity_ViewBinding<T extends MsgDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MsgDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if R.id.title_tv is missing from source or is not a TextView.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title_tv = null;

    this.target = null;
  }
}

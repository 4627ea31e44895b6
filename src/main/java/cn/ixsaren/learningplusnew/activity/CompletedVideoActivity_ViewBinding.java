/*
 * Fills the three LinearLayout fields of a CompletedVideoActivity from the layout and attaches no
 * listeners, so back gets no click listener from this binding.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

/**
 * Binds the views and click handlers of CompletedVideoActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class CompletedVideoActivity_ViewBinding<T extends CompletedVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompletedVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each view is required; a missing id or a view that is not a LinearLayout throws with the
    // quoted field name.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.screenLayout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screenLayout'", LinearLayout.class);
    target.tightTextLayout = Utils.findRequiredViewAsType(source, R.id.tight_text_layout, "field 'tightTextLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.back = null;
    target.screenLayout = null;
    target.tightTextLayout = null;

    this.target = null;
  }
}

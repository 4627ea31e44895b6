/*
 * Finds the title text, the toolbar and two clickable views in the source view and assigns them to
 * the HomeSettingActivity fields. Clicks on back and rl_clear_cache go to target.onClick. The
 * clicked views are kept privately so unbind() can detach their listeners. Binding happens once,
 * in the constructor; a second unbind() throws.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

/**
 * Binds the views and click handlers of HomeSettingActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class HomeSettingActivity_ViewBinding<T extends HomeSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the listener set on the back view.
   */
  private View view2131689778;

  private View view_rl_clear_cache;

  @UiThread
  public HomeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent from source or the view has another type; the
    // quoted text names the field in the error.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131689778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    view_rl_clear_cache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a second call fails loudly instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title_tv = null;
    target.type1_toolbar = null;

    view2131689778.setOnClickListener(null);
    view2131689778 = null;
    view_rl_clear_cache.setOnClickListener(null);
    view_rl_clear_cache = null;

    this.target = null;
  }
}

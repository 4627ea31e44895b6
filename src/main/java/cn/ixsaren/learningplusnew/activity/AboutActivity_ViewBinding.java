/*
 * Looks up four required views of an AboutActivity by id and stores them in its fields, and sends
 * clicks on back to the activity's onClick. unbind undoes this once; a second call throws
 * IllegalStateException.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

/**
 * Binds the views and click handlers of AboutActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so unbind can detach its listener after target.back has been nulled.
   */
  private View view2131689778;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception quoting the description string when the id is absent or the
    // view has another type, so a layout change fails here.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view2131689778 = view;
    // Debounced listener: a repeat click that arrives before the previous one has been handled is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.about_text_ = Utils.findRequiredViewAsType(source, R.id.about_text_, "field 'about_text_'", TextView.class);
    target.ivLauncher = Utils.findRequiredViewAsType(source, R.id.iv_launcher, "field 'ivLauncher'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title_tv = null;
    target.back = null;
    target.about_text_ = null;
    target.ivLauncher = null;

    view2131689778.setOnClickListener(null);
    view2131689778 = null;

    this.target = null;
  }
}

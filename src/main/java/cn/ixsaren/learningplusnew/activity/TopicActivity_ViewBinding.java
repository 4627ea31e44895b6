/*
 * Connects TopicActivity's toolbar, title text, tab indicator and view pager to views found in a
 * source view, and sends clicks on the back view to the activity's onClick. unbind nulls those
 * four fields, detaches the click listener from the remembered back view and then drops the
 * target, so a second call throws.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the views and click handlers of TopicActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class TopicActivity_ViewBinding<T extends TopicActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove the listener it was given; otherwise that listener
   * would keep referring to the target.
   */
  private View view2131689778;

  @UiThread
  public TopicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleText'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131689778 = view;
    // The listener passes the clicked view to target.onClick, which therefore has to handle the
    // back id.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.type1_toolbar = null;
    target.titleText = null;
    target.magicIndicator = null;
    target.mViewPager = null;

    view2131689778.setOnClickListener(null);
    view2131689778 = null;

    this.target = null;
  }
}

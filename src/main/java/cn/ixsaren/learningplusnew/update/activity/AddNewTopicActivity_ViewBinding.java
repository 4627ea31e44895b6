/*
 * Binds the views and click handlers of AddNewTopicActivity to a layout root. The constructor
 * looks up four required views into the target's fields and gives the back and right text views
 * debounced click listeners that both forward to target.onClick. unbind reverses this by nulling
 * the fields and listeners, and works once; a second call throws.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

public class AddNewTopicActivity_ViewBinding<T extends AddNewTopicActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener set in the constructor.
   */
  private View backView;

  private View rightTvView;

  @UiThread
  public AddNewTopicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails at bind time rather than later.
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.screenLayout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screenLayout'", LinearLayout.class);
    target.tightTextLayout = Utils.findRequiredViewAsType(source, R.id.tight_text_layout, "field 'tightTextLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings as already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.type1_toolbar = null;
    target.title_tv = null;
    target.screenLayout = null;
    target.tightTextLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;

    this.target = null;
  }
}

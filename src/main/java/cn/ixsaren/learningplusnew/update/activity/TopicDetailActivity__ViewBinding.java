/*
 * Fills TopicDetailActivity_'s counter texts, recycler and layout fields from the source view and
 * sends clicks on back, like_ll and collect_ll to target.onClick. Those three clickable views are
 * stored both on the target and in private fields. After unbind() nulls the target's fields, it
 * can still reach them to remove their listeners. recycler_view is looked up by R.id.recycler, not
 * by an id matching the field name.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

/**
 * Binds the views and click handlers of TopicDetailActivity_ onto its fields; unbind() reverses every
 * assignment made here.
 */
public class TopicDetailActivity__ViewBinding<T extends TopicDetailActivity_> implements Unbinder {
  protected T target;

  private View view2131689778;

  private View view_like_ll;

  private View view_collect_ll;

  @UiThread
  public TopicDetailActivity__ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.hit_num_tv = Utils.findRequiredViewAsType(source, R.id.hit_num_tv, "field 'hit_num_tv'", TextView.class);
    target.collect_num_tv = Utils.findRequiredViewAsType(source, R.id.collect_num_tv, "field 'collect_num_tv'", TextView.class);
    // Field name and id differ here: the field is recycler_view, the id is recycler.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler_view'", NestedRecyclerView.class);
    // One lookup serves both the field and the listener; castView then throws if the view is not a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view2131689778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Here type1_toolbar is a LinearLayout, unlike the Toolbar bound in
    // HomeSettingActivity_ViewBinding.
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.like_ll, "field 'like_ll' and method 'onClick'");
    target.like_ll = Utils.castView(view, R.id.like_ll, "field 'like_ll'", LinearLayout.class);
    view_like_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_ll, "field 'collect_ll' and method 'onClick'");
    target.collect_ll = Utils.castView(view, R.id.collect_ll, "field 'collect_ll'", LinearLayout.class);
    view_collect_ll = view;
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
    // Guards against a second unbind(), which would otherwise hit already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.hit_num_tv = null;
    target.collect_num_tv = null;
    target.recycler_view = null;
    target.back = null;
    target.type1_toolbar = null;
    target.like_ll = null;
    target.collect_ll = null;

    // Listeners are removed through the private references, since the target's like_ll, collect_ll
    // and back fields were just set to null.
    view2131689778.setOnClickListener(null);
    view2131689778 = null;
    view_like_ll.setOnClickListener(null);
    view_like_ll = null;
    view_collect_ll.setOnClickListener(null);
    view_collect_ll = null;

    this.target = null;
  }
}

/*
 * Connects a LibraryActivity to the views of its inflated layout. The constructor looks up twelve
 * views by id in the given root view, casts each one to its field's type and stores it on the
 * activity. unbind clears those same fields. Between the two calls the binding holds the activity
 * in target, so unbind runs once after construction, and a second call throws.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.IndexViewPager;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

public class LibraryActivity_ViewBinding<T extends LibraryActivity> implements Unbinder {
  /**
   * Null once unbind has run; this is what the unbind check uses to see that bindings are already
   * cleared.
   */
  protected T target;

  @UiThread
  public LibraryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife throws if the id is absent from source or the view has
    // another class, and the quoted field name appears in that error.
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", IndexViewPager.class);
    target.title_rg = Utils.findRequiredViewAsType(source, R.id.title_rg, "field 'title_rg'", RadioGroup.class);
    // The ids rb1 and rb2 are stored under the title_rb1 and title_rb2 field names.
    target.title_rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'title_rb1'", RadioButton.class);
    target.title_rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'title_rb2'", RadioButton.class);
    target.right_icon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'right_icon'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.reset_btn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'reset_btn'", Button.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.linearDrawer = Utils.findRequiredViewAsType(source, R.id.linearDrawer, "field 'linearDrawer'", LinearLayout.class);
    target.screenRecycler = Utils.findRequiredViewAsType(source, R.id.screen_recycler, "field 'screenRecycler'", NestedRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.type1_toolbar = null;
    target.mViewPager = null;
    target.title_rg = null;
    target.title_rb1 = null;
    target.title_rb2 = null;
    target.right_icon = null;
    target.back = null;
    target.reset_btn = null;
    target.confirm_btn = null;
    target.drawerLayout = null;
    target.linearDrawer = null;
    target.screenRecycler = null;

    // Clearing target last makes a repeated unbind fail at the null check instead of writing to a
    // released activity.
    this.target = null;
  }
}

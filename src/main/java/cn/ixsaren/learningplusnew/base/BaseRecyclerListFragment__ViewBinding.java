/*
 * Binds the @BindView fields of BaseRecyclerListFragment_ to views found by id inside source, with
 * one assignment for each field declared there, and releases them in unbind. Each required lookup
 * throws if the id is absent or its view is not of the field's type, so any layout returned for a
 * subclass must contain all of these ids. unbind clears each field and then the target, after
 * which another unbind throws IllegalStateException.
 */
package cn.ixsaren.learningplusnew.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

public class BaseRecyclerListFragment__ViewBinding<T extends BaseRecyclerListFragment_> implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null.
   */
  protected T target;

  /**
   * The fields set here are the ones that initView, initToolBar and initRecyclerView dereference.
   */
  @UiThread
  public BaseRecyclerListFragment__ViewBinding(T target, View source) {
    this.target = target;

    // This lookup must succeed for any list setup, since initRecyclerView and the paging helpers
    // all call through mLRecyclerView.
    target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mLRecyclerView'", MyLRecyclerView.class);
    target.topRelativeLayout = Utils.findRequiredViewAsType(source, R.id.top_relative_layout, "field 'topRelativeLayout'", RelativeLayout.class);
    // Looked up as RelativeLayout because the field is declared with that type.
    target.top_linear_layout = Utils.findRequiredViewAsType(source, R.id.top_linear_layout, "field 'top_linear_layout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_bar, "field 'toolbar'", Toolbar.class);
    target.ll_type1 = Utils.findRequiredViewAsType(source, R.id.ll_type1, "field 'll_type1'", LinearLayout.class);
    target.toolbar_tpye1 = Utils.findRequiredViewAsType(source, R.id.toolbar_tpye1, "field 'toolbar_tpye1'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.nodata_layout, "field 'nodataLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.screenLayout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screenLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.RefreshBtn = Utils.findRequiredViewAsType(source, R.id.Refresh_btn, "field 'RefreshBtn'", Button.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.ll_type4 = Utils.findRequiredViewAsType(source, R.id.ll_type4, "field 'll_type4'", LinearLayout.class);
    target.toolbar_main = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar_main'", LinearLayout.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", TextView.class);
    target.toolbarScreenLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_left_icon, "field 'toolbarScreenLeftIcon'", ImageView.class);
    target.toolbarScreenLeftTv = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_left_tv, "field 'toolbarScreenLeftTv'", TextView.class);
    target.error_message = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'error_message'", TextView.class);
    target.toolbarScreenRightIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_right_icon, "field 'toolbarScreenRightIcon'", ImageButton.class);
    // Untyped lookup: the field is a plain View, so any view class with this id is accepted.
    target.placeholder_view = Utils.findRequiredView(source, R.id.placeholder_view, "field 'placeholder_view'");
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    target.right_icon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'right_icon'", ImageView.class);
    // ff_fail_text carries the message that isErrorLayout sets.
    target.ff_fail_text = Utils.findRequiredViewAsType(source, R.id.ff_fail_text, "field 'ff_fail_text'", TextView.class);
    target.message_iv = Utils.findRequiredViewAsType(source, R.id.message_iv, "field 'message_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown on a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field releases the views; any fragment method that touches them afterwards
    // meets null.
    target.mLRecyclerView = null;
    target.topRelativeLayout = null;
    target.top_linear_layout = null;
    target.toolbar = null;
    target.ll_type1 = null;
    target.toolbar_tpye1 = null;
    target.back = null;
    target.topLayout = null;
    target.nodataLayout = null;
    target.titleTv = null;
    target.screenLayout = null;
    target.bottomLayout = null;
    target.RefreshBtn = null;
    target.emptyLayout = null;
    target.ll_type4 = null;
    target.toolbar_main = null;
    target.title_right = null;
    target.toolbarScreenLeftIcon = null;
    target.toolbarScreenLeftTv = null;
    target.error_message = null;
    target.toolbarScreenRightIcon = null;
    target.placeholder_view = null;
    target.type1_toolbar = null;
    target.right_icon = null;
    target.ff_fail_text = null;
    target.message_iv = null;

    // Marks the binding as released for the guard above.
    this.target = null;
  }
}

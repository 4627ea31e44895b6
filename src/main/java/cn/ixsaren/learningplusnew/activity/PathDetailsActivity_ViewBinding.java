/*
 * Binds twenty-five views of a PathDetailsActivity into its fields and attaches debounced click
 * listeners to seven views, all calling the same onClick. Four of the clickable views, titleRight,
 * rightIcon, mback and add_topic, are also stored in activity fields. buy_now_btn_text, cancel_bm
 * and signin are bound for their clicks only. The seven private View fields hold the clickable
 * views until unbind, which nulls every activity field, detaches the seven listeners and clears
 * target, and may run once.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the views and click handlers of PathDetailsActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class PathDetailsActivity_ViewBinding<T extends PathDetailsActivity> implements Unbinder {
  protected T target;

  private View view2131690831;

  private View view2131689876;

  private View view2131690832;

  private View view2131689685;

  private View view2131690795;

  private View view2131690640;

  private View view2131690641;

  /**
   * Must run on the main thread; the order of lookups does not matter because each one searches
   * source on its own.
   */
  @UiThread
  public PathDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.screenLayout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screenLayout'", LinearLayout.class);
    target.toolbarScreenLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_left_icon, "field 'toolbarScreenLeftIcon'", ImageView.class);
    target.toolbarScreenLeftTv = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_left_tv, "field 'toolbarScreenLeftTv'", TextView.class);
    target.toolbarScreenRightIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_right_icon, "field 'toolbarScreenRightIcon'", ImageButton.class);
    target.tightTextLayout = Utils.findRequiredViewAsType(source, R.id.tight_text_layout, "field 'tightTextLayout'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    // The title_tv id fills titleTv here, while About binds it to title_tv and Message to
    // titleText.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = Utils.castView(view, R.id.title_right, "field 'titleRight'", TextView.class);
    view2131690832 = view;
    // Clicks on titleRight, like those on the other six bound views, go to one onClick, which must
    // tell them apart by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onClick'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    view2131689876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // The MagicIndicator comes from the id magic_indicator1, not magic_indicator as on other
    // screens, so the layout must keep that id.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'magicIndicator'", MagicIndicator.class);
    // ctlayout must be a MyCollapsingToolbarLayout; castView rejects a view of another class with
    // an exception naming the field.
    target.ctlayout = Utils.findRequiredViewAsType(source, R.id.ctlayout, "field 'ctlayout'", MyCollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.mback, "field 'mback' and method 'onClick'");
    target.mback = Utils.castView(view, R.id.mback, "field 'mback'", LinearLayout.class);
    view2131690831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_topic, "field 'add_topic' and method 'onClick'");
    target.add_topic = Utils.castView(view, R.id.add_topic, "field 'add_topic'", ImageView.class);
    view2131689685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    // buy_now_btn gets no listener here; its click handling is bound on the separate
    // buy_now_btn_text view below.
    target.buy_now_btn = Utils.findRequiredViewAsType(source, R.id.buy_now_btn, "field 'buy_now_btn'", RelativeLayout.class);
    target.canle_btn = Utils.findRequiredViewAsType(source, R.id.canle_btn, "field 'canle_btn'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", LinearLayout.class);
    // Plain View with no cast, so any view type with this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // Bound for its click only: the activity has no field for it, and this binding's private field
    // is the only reference kept.
    view = Utils.findRequiredView(source, R.id.buy_now_btn_text, "method 'onClick'");
    view2131690795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bm, "method 'onClick'");
    view2131690640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // signin, like cancel_bm, has no activity field; unbind removes its listener through the
    // binding's own reference.
    view = Utils.findRequiredView(source, R.id.signin, "method 'onClick'");
    view2131690641 = view;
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
    // A second call throws here because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.screenLayout = null;
    target.toolbarScreenLeftIcon = null;
    target.toolbarScreenLeftTv = null;
    target.toolbarScreenRightIcon = null;
    target.tightTextLayout = null;
    target.img = null;
    target.titleRl = null;
    target.titleTv = null;
    target.titleRight = null;
    target.mViewPager = null;
    target.rightIcon = null;
    target.appbar = null;
    target.magicIndicator = null;
    target.ctlayout = null;
    target.mback = null;
    target.add_topic = null;
    target.mainLayout = null;
    target.rightTv = null;
    target.bottom_layout = null;
    target.buy_now_btn = null;
    target.canle_btn = null;
    target.drawerLayout = null;
    target.bannerLayout = null;
    target.view = null;

    // Listeners come off in field declaration order, not in the order they were attached; each
    // private field is nulled right after, so the binding stops holding the views.
    view2131690831.setOnClickListener(null);
    view2131690831 = null;
    view2131689876.setOnClickListener(null);
    view2131689876 = null;
    view2131690832.setOnClickListener(null);
    view2131690832 = null;
    view2131689685.setOnClickListener(null);
    view2131689685 = null;
    view2131690795.setOnClickListener(null);
    view2131690795 = null;
    view2131690640.setOnClickListener(null);
    view2131690640 = null;
    view2131690641.setOnClickListener(null);
    view2131690641 = null;

    this.target = null;
  }
}

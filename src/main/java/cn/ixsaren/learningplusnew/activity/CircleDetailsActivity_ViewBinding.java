/*
 * Attaches the views of a circle-details layout to fields of a CircleDetailsActivity and routes
 * clicks on three of them to the activity's onClick, then reverses all of it in unbind. The
 * constructor finds each view by resource id inside the given source view and casts it to the
 * field's type; ButterKnife's required lookups throw if a view is missing or has the wrong type.
 * The three clickable views are also kept in this object's own fields so unbind can detach their
 * listeners. unbind works once; after it the target is null and a second call throws.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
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

public class CircleDetailsActivity_ViewBinding<T extends CircleDetailsActivity> implements Unbinder {
  /**
   * Kept so unbind can null the target's fields; set to null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * The mback view, held only so unbind can remove the click listener set on it.
   */
  private View view2131690831;

  /**
   * The title_right view, held only so unbind can remove its click listener.
   */
  private View view2131690832;

  /**
   * The right_icon view, held only so unbind can remove its click listener.
   */
  private View view2131689876;

  /**
   * Must run on the UI thread, since it touches views and sets listeners on them.
   */
  @UiThread
  public CircleDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: the plain View is looked up first, then cast for the target
    // field, stored here and given a listener.
    View view;
    target.toolbarScreenLeftIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_left_icon, "field 'toolbarScreenLeftIcon'", ImageView.class);
    target.toolbarScreenLeftTv = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_left_tv, "field 'toolbarScreenLeftTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mback, "field 'mback' and method 'onClick'");
    target.mback = Utils.castView(view, R.id.mback, "field 'mback'", LinearLayout.class);
    view2131690831 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same onClick, so the activity has to tell them apart
        // by the view passed in.
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = Utils.castView(view, R.id.title_right, "field 'titleRight'", TextView.class);
    view2131690832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarScreenRightIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_screen_right_icon, "field 'toolbarScreenRightIcon'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onClick'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    view2131689876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are only looked up and assigned; none get listeners.
    target.screenLayout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screenLayout'", LinearLayout.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.tightTextLayout = Utils.findRequiredViewAsType(source, R.id.tight_text_layout, "field 'tightTextLayout'", LinearLayout.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.studyCount = Utils.findRequiredViewAsType(source, R.id.study_count, "field 'studyCount'", TextView.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", LinearLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.ctlayout = Utils.findRequiredViewAsType(source, R.id.ctlayout, "field 'ctlayout'", MyCollapsingToolbarLayout.class);
    target.add_topic = Utils.findRequiredViewAsType(source, R.id.add_topic, "field 'add_topic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is null only after a previous unbind, so a second call fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarScreenLeftIcon = null;
    target.toolbarScreenLeftTv = null;
    target.mback = null;
    target.titleTv = null;
    target.titleRight = null;
    target.toolbarScreenRightIcon = null;
    target.rightIcon = null;
    target.screenLayout = null;
    target.rightTv = null;
    target.tightTextLayout = null;
    target.titleRl = null;
    target.img = null;
    target.contentTv = null;
    target.studyCount = null;
    target.bannerLayout = null;
    target.appbar = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.mainLayout = null;
    target.drawerLayout = null;
    target.ctlayout = null;
    target.add_topic = null;

    // The listeners are removed because each anonymous listener holds the target; leaving them on
    // the views would keep the activity reachable.
    view2131690831.setOnClickListener(null);
    view2131690831 = null;
    view2131690832.setOnClickListener(null);
    view2131690832 = null;
    view2131689876.setOnClickListener(null);
    view2131689876 = null;

    // Cleared last, after every field and listener, so the null check above only trips once
    // cleanup has fully finished.
    this.target = null;
  }
}

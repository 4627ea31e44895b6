/*
 * Binds the views and three click handlers of PathDetailsActivityNew to a source view tree, and
 * clears them again. The constructor looks up each id and casts it to the field's type. A missing
 * view or a wrong type fails with the quoted field description. The signin, buy_now_btn_text and
 * cancel_bm views also get debounced listeners that forward to target.onClick. unbind nulls every
 * bound field and detaches those three listeners, and it may run only once per binding.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import cn.ixsaren.learningplusnew.view.MyNewViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PathDetailsActivityNew_ViewBinding<T extends PathDetailsActivityNew> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to reject a second call.
   */
  protected T target;

  /**
   * Holds the view found for R.id.signin so unbind can detach its listener. The next two fields do
   * the same for buy_now_btn_text and cancel_bm.
   */
  private View view2131690641;

  private View view2131690795;

  private View view2131690640;

  @UiThread
  public PathDetailsActivityNew_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'magicIndicator'", MagicIndicator.class);
    // The pager is looked up under view_pager_ and must be a MyNewViewPager, not just a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_, "field 'mViewPager'", MyNewViewPager.class);
    target.ctlayout = Utils.findRequiredViewAsType(source, R.id.ctlayout, "field 'ctlayout'", MyCollapsingToolbarLayout.class);
    target.mback = Utils.findRequiredViewAsType(source, R.id.mback, "field 'mback'", LinearLayout.class);
    // ll_status_bar takes the R.id.view view without a cast, so any View type satisfies it.
    target.ll_status_bar = Utils.findRequiredView(source, R.id.view, "field 'll_status_bar'");
    target.add_topic = Utils.findRequiredViewAsType(source, R.id.add_topic, "field 'add_topic'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.signin, "field 'signin' and method 'onClick'");
    target.signin = Utils.castView(view, R.id.signin, "field 'signin'", TextView.class);
    view2131690641 = view;
    // The debouncing listener ignores further clicks until the current one has been handled and
    // the main thread has looped, so a fast double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_now_btn_text, "field 'buy_now_btn_text' and method 'onClick'");
    target.buy_now_btn_text = Utils.castView(view, R.id.buy_now_btn_text, "field 'buy_now_btn_text'", TextView.class);
    view2131690795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bm, "field 'cancel_bm' and method 'onClick'");
    target.cancel_bm = Utils.castView(view, R.id.cancel_bm, "field 'cancel_bm'", TextView.class);
    view2131690640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buy_now_btn = Utils.findRequiredViewAsType(source, R.id.buy_now_btn, "field 'buy_now_btn'", RelativeLayout.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.msg_bottom_layout = Utils.findRequiredViewAsType(source, R.id.msg_bottom_layout, "field 'msg_bottom_layout'", RelativeLayout.class);
    target.canle_btn = Utils.findRequiredViewAsType(source, R.id.canle_btn, "field 'canle_btn'", LinearLayout.class);
    target.et_topic_reply = Utils.findRequiredViewAsType(source, R.id.et_topic_reply, "field 'et_topic_reply'", EmojiEditText.class);
    target.rl_last_study_bg = Utils.findRequiredViewAsType(source, R.id.rl_last_study_bg, "field 'rl_last_study_bg'", ImageView.class);
    target.toolbar_tpye1 = Utils.findRequiredViewAsType(source, R.id.toolbar_tpye1, "field 'toolbar_tpye1'", LinearLayout.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.tv_user_name_id, "field 'userNameView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because the first unbind nulls target, a second call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rightIcon = null;
    target.appbar = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.ctlayout = null;
    target.mback = null;
    target.ll_status_bar = null;
    target.add_topic = null;
    target.signin = null;
    target.buy_now_btn_text = null;
    target.cancel_bm = null;
    target.buy_now_btn = null;
    target.bottom_layout = null;
    target.msg_bottom_layout = null;
    target.canle_btn = null;
    target.et_topic_reply = null;
    target.rl_last_study_bg = null;
    target.toolbar_tpye1 = null;
    target.title_tv = null;
    target.userNameView = null;

    // Removing each listener drops the anonymous listener's reference back to the target along
    // with it.
    view2131690641.setOnClickListener(null);
    view2131690641 = null;
    view2131690795.setOnClickListener(null);
    view2131690795 = null;
    view2131690640.setOnClickListener(null);
    view2131690640 = null;

    this.target = null;
  }
}

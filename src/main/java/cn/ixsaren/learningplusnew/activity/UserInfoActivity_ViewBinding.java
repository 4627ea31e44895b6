/*
 * Connects UserInfoActivity's layout to the activity. The constructor looks up each required view
 * in source, stores it in the matching field of target, and wires the back button and the
 * change-password row to target.onClick through debouncing listeners. unbind() undoes this in
 * order: it clears the fields, then removes the two listeners from the views it kept, then drops
 * target, so a second call throws. The constructor runs on the UI thread, before the activity
 * reads these fields.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.RoundImageView;

/**
 * Binds the views and click handlers of UserInfoActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * The activity being bound. It is null once unbind() has run, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * The back view, kept so unbind() can still remove its click listener after target.back has been
   * cleared.
   */
  private View view2131689778;

  /**
   * The change-password row, kept for the same reason as view2131689778.
   */
  private View view_rl_change_password;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the id is missing
    // from source, so binding stops here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view2131689778 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These lookups find and cast the view in one call. A view of another class fails the cast,
    // with the field name in the message.
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", RoundImageView.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvUserEmail'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_password, "field 'rlChangePassword' and method 'onClick'");
    target.rlChangePassword = Utils.castView(view, R.id.rl_change_password, "field 'rlChangePassword'", RelativeLayout.class);
    view_rl_change_password = view;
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
    // Guards against a second unbind, because target is set to null at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.back = null;
    target.type1_toolbar = null;
    target.title_tv = null;
    target.userImg = null;
    target.tvUserSex = null;
    target.tvUserName = null;
    target.tvUserCount = null;
    target.tvUserEmail = null;
    target.tvUserPhone = null;
    target.rlChangePassword = null;

    // Listeners are removed after the fields are nulled. The saved view references keep the views
    // reachable here even though target no longer points to them.
    view2131689778.setOnClickListener(null);
    view2131689778 = null;
    view_rl_change_password.setOnClickListener(null);
    view_rl_change_password = null;

    this.target = null;
  }
}

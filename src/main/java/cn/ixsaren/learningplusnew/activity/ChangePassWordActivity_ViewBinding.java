/*
 * Binds the eleven view fields of ChangePassWordActivity and attaches click listeners to nine of
 * them: back, the three password fields, their three delete icons, tvToChange and cbCheckVisible.
 * Each listener calls the activity's single onClick with the clicked view. The nine private View
 * fields keep those clickable views so unbind can detach the listeners after the activity's fields
 * are nulled. title_tv and type1_toolbar get no listener.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

/**
 * Binds the views and click handlers of ChangePassWordActivity onto its fields; unbind() reverses every
 * assignment made here.
 */
public class ChangePassWordActivity_ViewBinding<T extends ChangePassWordActivity> implements Unbinder {
  protected T target;

  private View view2131689778;

  private View view2131689669;

  private View view2131689670;

  private View view2131689671;

  private View view2131689672;

  private View view2131689673;

  private View view2131689674;

  private View view2131689675;

  private View view2131689676;

  /**
   * Must run on the main thread; target is final because each anonymous listener captures it, and
   * onClick has to tell the views apart by the id of the view it receives.
   */
  @UiThread
  public ChangePassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such id, naming the field and method from the
    // description; castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view2131689778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    // For an EditText this listener fires only on taps made after it already has focus in touch
    // mode; the tap that first focuses it is not delivered as a click.
    view = Utils.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword' and method 'onClick'");
    target.etOldPassword = Utils.castView(view, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    view2131689669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three password fields and their delete icons are bound in the same pattern, so adding
    // another pair means a new private View field here and two matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.iv_delete_old_password, "field 'ivDeleteOldPassword' and method 'onClick'");
    target.ivDeleteOldPassword = Utils.castView(view, R.id.iv_delete_old_password, "field 'ivDeleteOldPassword'", ImageView.class);
    view2131689670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword' and method 'onClick'");
    target.etNewPassword = Utils.castView(view, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    view2131689671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_new_password, "field 'ivDeleteNewPassword' and method 'onClick'");
    target.ivDeleteNewPassword = Utils.castView(view, R.id.iv_delete_new_password, "field 'ivDeleteNewPassword'", ImageView.class);
    view2131689672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_copy_new_password, "field 'etCopyNewPassword' and method 'onClick'");
    target.etCopyNewPassword = Utils.castView(view, R.id.et_copy_new_password, "field 'etCopyNewPassword'", EditText.class);
    view2131689673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_copy_new_password, "field 'ivDeleteCopyNewPassword' and method 'onClick'");
    target.ivDeleteCopyNewPassword = Utils.castView(view, R.id.iv_delete_copy_new_password, "field 'ivDeleteCopyNewPassword'", ImageView.class);
    view2131689674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_change, "field 'tvToChange' and method 'onClick'");
    target.tvToChange = Utils.castView(view, R.id.tv_to_change, "field 'tvToChange'", TextView.class);
    view2131689675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A CheckBox toggles its checked state before the click listener runs, so onClick reads the
    // new state.
    view = Utils.findRequiredView(source, R.id.cb_check_visible, "field 'cbCheckVisible' and method 'onClick'");
    target.cbCheckVisible = Utils.castView(view, R.id.cb_check_visible, "field 'cbCheckVisible'", CheckBox.class);
    view2131689676 = view;
    // Like every listener here it is debounced, so a second tap that lands before the first has
    // been handled does not reach onClick.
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
    // A second unbind throws here because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.back = null;
    target.title_tv = null;
    target.type1_toolbar = null;
    target.etOldPassword = null;
    target.ivDeleteOldPassword = null;
    target.etNewPassword = null;
    target.ivDeleteNewPassword = null;
    target.etCopyNewPassword = null;
    target.ivDeleteCopyNewPassword = null;
    target.tvToChange = null;
    target.cbCheckVisible = null;

    // Listeners are removed only after the activity's fields are nulled, in the order the views
    // were declared; each private view field is then nulled so the binding no longer holds the
    // layout.
    view2131689778.setOnClickListener(null);
    view2131689778 = null;
    view2131689669.setOnClickListener(null);
    view2131689669 = null;
    view2131689670.setOnClickListener(null);
    view2131689670 = null;
    view2131689671.setOnClickListener(null);
    view2131689671 = null;
    view2131689672.setOnClickListener(null);
    view2131689672 = null;
    view2131689673.setOnClickListener(null);
    view2131689673 = null;
    view2131689674.setOnClickListener(null);
    view2131689674 = null;
    view2131689675.setOnClickListener(null);
    view2131689675 = null;
    view2131689676.setOnClickListener(null);
    view2131689676 = null;

    this.target = null;
  }
}

/*
 * Wires the annotated views of DownloadVideoActivityNew. The constructor looks up the two layouts
 * by id and sends clicks on the back view through a debouncing listener to target.onClick. unbind
 * clears those fields and removes the listener.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

public class DownloadVideoActivityNew_ViewBinding<T extends DownloadVideoActivityNew> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public DownloadVideoActivityNew_ViewBinding(final T target, View source) {
    this.target = target;

    target.screenLayout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screenLayout'", LinearLayout.class);
    target.tightTextLayout = Utils.findRequiredViewAsType(source, R.id.tight_text_layout, "field 'tightTextLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    // A second unbind finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.screenLayout = null;
    target.tightTextLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

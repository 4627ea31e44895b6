/*
 * Binds the MyDownloadActivity toolbar, its two linear layouts and the right-hand text view after
 * the base class binds the inherited list views, and clears those four fields again on unbind.
 * Each lookup throws if its id is missing from source.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity_ViewBinding;

public class MyDownloadActivity_ViewBinding<T extends MyDownloadActivity> extends BaseRecyclerListActivity_ViewBinding<T> {
  @UiThread
  public MyDownloadActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    target.tight_text_layout = Utils.findRequiredViewAsType(source, R.id.tight_text_layout, "field 'tight_text_layout'", LinearLayout.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    target.screen_layout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screen_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() so the four fields below are cleared
    // on this same object.
    T target = this.target;

    super.unbind();

    target.type1_toolbar = null;
    target.tight_text_layout = null;
    target.right_tv = null;
    target.screen_layout = null;
  }
}

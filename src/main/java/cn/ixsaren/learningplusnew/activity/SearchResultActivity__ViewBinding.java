/*
 * Binds seven views of a SearchResultActivity_ (the search icon, hint, input, search button, title
 * bar, MagicIndicator and IndexViewPager) and routes clicks on edtSearch and tvSearch to
 * onViewClicked rather than onClick. unbind nulls the seven fields, detaches both listeners and
 * clears target, and it throws if called again.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.IndexViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the views and click handlers of SearchResultActivity_ onto its fields; unbind() reverses every
 * assignment made here.
 */
public class SearchResultActivity__ViewBinding<T extends SearchResultActivity_> implements Unbinder {
  protected T target;

  /**
   * Holds the edt_search view so unbind can remove its listener after edtSearch is nulled;
   * view_tv_search does the same for tv_search.
   */
  private View view_edt_search;

  private View view_tv_search;

  @UiThread
  public SearchResultActivity__ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchInputIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_search_input_icon, "field 'ivHomeSearchInputIcon'", ImageView.class);
    target.tvSearchInputHint = Utils.findRequiredViewAsType(source, R.id.tv_search_input_hint, "field 'tvSearchInputHint'", TextView.class);
    // For this EditText the listener fires only on taps made while it already has focus in touch
    // mode; the focusing tap itself does not reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onViewClicked'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view_edt_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view_tv_search = view;
    // Debounced like the input's listener, so a quick second tap on search that comes before the
    // first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearchTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_search_title_bar, "field 'llSearchTitleBar'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    // The pager field is typed IndexViewPager, so the layout must use that class for view_pager or
    // castView throws.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", IndexViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivHomeSearchInputIcon = null;
    target.tvSearchInputHint = null;
    target.edtSearch = null;
    target.tvSearch = null;
    target.llSearchTitleBar = null;
    target.magicIndicator = null;
    target.mViewPager = null;

    view_edt_search.setOnClickListener(null);
    view_edt_search = null;
    view_tv_search.setOnClickListener(null);
    view_tv_search = null;

    this.target = null;
  }
}

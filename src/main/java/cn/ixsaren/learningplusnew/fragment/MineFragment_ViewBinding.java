/*
 * Connects MineFragment's layout to its fields and click handling. The constructor looks up each
 * view in source, stores the ones the fragment declares as fields, and gives eleven views a
 * debouncing click listener that forwards to target.onClick. The clickable views are also kept in
 * private fields here so that unbind can clear their listeners after nulling the thirteen fragment
 * fields. The constructor must run on the UI thread, and unbind may be called only once, because a
 * second call finds target null and throws.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

/**
 * Binds the views and click handlers of MineFragment onto its fields; unbind() reverses every
 * assignment made here.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment being bound. It is cleared at the end of unbind, and its null value is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * These eleven view fields exist so unbind can detach the listeners, since some of these views
   * are not assigned to any fragment field.
   */
  private View view_topic_layout;

  private View view_content_tv;

  private View view_setting_iv;

  private View view_img;

  private View view_notice_ll;

  private View view_collection_ll;

  private View view_archives_layout;

  private View view_student_ll;

  private View view_download_ll;

  private View view_questionnaire_ll;

  private View view_survey_ll;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds each clickable view between its lookup and the setup of its listener.
    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view is of another
    // type. The string names the field in that error.
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", LinearLayout.class);
    target.main_bar = Utils.findRequiredViewAsType(source, R.id.main_bar, "field 'main_bar'", Toolbar.class);
    // Each clickable field's view is found once, then cast, kept for unbind and given a listener,
    // so the field and the listener share one lookup.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    view_img = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // acts once. Every listener here calls the same target.onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_tv, "field 'content_tv' and method 'onClick'");
    target.content_tv = Utils.castView(view, R.id.content_tv, "field 'content_tv'", TextView.class);
    view_content_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sex_img = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sex_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notice_ll, "field 'notice_ll' and method 'onClick'");
    target.notice_ll = Utils.castView(view, R.id.notice_ll, "field 'notice_ll'", LinearLayout.class);
    view_notice_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.study_time = Utils.findRequiredViewAsType(source, R.id.study_time, "field 'study_time'", TextView.class);
    target.total_integral_score = Utils.findRequiredViewAsType(source, R.id.total_integral_score, "field 'total_integral_score'", TextView.class);
    target.course_num = Utils.findRequiredViewAsType(source, R.id.course_num, "field 'course_num'", TextView.class);
    target.fans_count = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fans_count'", TextView.class);
    target.focus_count = Utils.findRequiredViewAsType(source, R.id.focus_count, "field 'focus_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_ll, "field 'download_ll' and method 'onClick'");
    target.download_ll = Utils.castView(view, R.id.download_ll, "field 'download_ll'", LinearLayout.class);
    view_download_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_layout, "field 'topic_layout' and method 'onClick'");
    target.topic_layout = Utils.castView(view, R.id.topic_layout, "field 'topic_layout'", LinearLayout.class);
    view_topic_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // setting_iv and the four views after it only get a click handler and are not assigned to any
    // fragment field here.
    view = Utils.findRequiredView(source, R.id.setting_iv, "method 'onClick'");
    view_setting_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_ll, "method 'onClick'");
    view_collection_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.archives_layout, "method 'onClick'");
    view_archives_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_ll, "method 'onClick'");
    view_student_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.questionnaire_ll, "method 'onClick'");
    view_questionnaire_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.survey_ll, "method 'onClick'");
    view_survey_ll = view;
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
    // Because target is nulled at the end, calling unbind a second time throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fields are nulled first so the fragment keeps no views once its layout is gone.
    target.main_layout = null;
    target.main_bar = null;
    target.img = null;
    target.content_tv = null;
    target.sex_img = null;
    target.notice_ll = null;
    target.study_time = null;
    target.total_integral_score = null;
    target.course_num = null;
    target.fans_count = null;
    target.focus_count = null;
    target.download_ll = null;
    target.topic_layout = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // target, and a kept view would otherwise keep the fragment reachable.
    view_topic_layout.setOnClickListener(null);
    view_topic_layout = null;
    view_content_tv.setOnClickListener(null);
    view_content_tv = null;
    view_setting_iv.setOnClickListener(null);
    view_setting_iv = null;
    view_img.setOnClickListener(null);
    view_img = null;
    view_notice_ll.setOnClickListener(null);
    view_notice_ll = null;
    view_collection_ll.setOnClickListener(null);
    view_collection_ll = null;
    view_archives_layout.setOnClickListener(null);
    view_archives_layout = null;
    view_student_ll.setOnClickListener(null);
    view_student_ll = null;
    view_download_ll.setOnClickListener(null);
    view_download_ll = null;
    view_questionnaire_ll.setOnClickListener(null);
    view_questionnaire_ll = null;
    view_survey_ll.setOnClickListener(null);
    view_survey_ll = null;

    // Clearing target last marks the binding as released. The local copy taken above keeps target
    // usable until then.
    this.target = null;
  }
}

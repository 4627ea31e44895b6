/*
 * Wires ArchivesActivity's annotated fields to views in the given layout. The constructor finds
 * each view by id, checks its type and stores it in the target's field. It also attaches a
 * debouncing click listener on the back view that calls target.onClick. unbind reverses this by
 * clearing every field and the click listener, and throws if called a second time.
 */
package cn.ixsaren.learningplusnew.activity;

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
import cn.ixsaren.learningplusnew.view.PercentageRing;

import com.github.mikephil.charting.charts.BarChart;

public class ArchivesActivity_ViewBinding<T extends ArchivesActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so unbind can detach its listener after the target's fields are cleared.
   */
  private View view2131689778;

  @UiThread
  public ArchivesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // In ButterKnife, findRequiredViewAsType throws if the id is absent from source or the view
    // has a different type. The description string names the field in that error.
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart1, "field 'mBarChart'", BarChart.class);
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.course_study_time_str = Utils.findRequiredViewAsType(source, R.id.course_study_time_str, "field 'course_study_time_str'", TextView.class);
    target.class_nun = Utils.findRequiredViewAsType(source, R.id.class_nun, "field 'class_nun'", TextView.class);
    target.class_complete_num = Utils.findRequiredViewAsType(source, R.id.class_complete_num, "field 'class_complete_num'", TextView.class);
    target.course_study_total_num = Utils.findRequiredViewAsType(source, R.id.course_study_total_num, "field 'course_study_total_num'", TextView.class);
    target.course_complete_num = Utils.findRequiredViewAsType(source, R.id.course_complete_num, "field 'course_complete_num'", TextView.class);
    target.exam_num = Utils.findRequiredViewAsType(source, R.id.exam_num, "field 'exam_num'", TextView.class);
    target.exam_complete_num = Utils.findRequiredViewAsType(source, R.id.exam_complete_num, "field 'exam_complete_num'", TextView.class);
    target.group_num = Utils.findRequiredViewAsType(source, R.id.group_num, "field 'group_num'", TextView.class);
    target.topic_num = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'topic_num'", TextView.class);
    target.doc_num = Utils.findRequiredViewAsType(source, R.id.doc_num, "field 'doc_num'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.course_num = Utils.findRequiredViewAsType(source, R.id.course_num, "field 'course_num'", TextView.class);
    target.path_pr = Utils.findRequiredViewAsType(source, R.id.path_pr, "field 'path_pr'", PercentageRing.class);
    target.exam_pr = Utils.findRequiredViewAsType(source, R.id.exam_pr, "field 'exam_pr'", PercentageRing.class);
    target.course_pr = Utils.findRequiredViewAsType(source, R.id.course_pr, "field 'course_pr'", PercentageRing.class);
    // The back view is looked up once and serves as both the bound field and the click source.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view2131689778 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBarChart = null;
    target.type1_toolbar = null;
    target.title_tv = null;
    target.course_study_time_str = null;
    target.class_nun = null;
    target.class_complete_num = null;
    target.course_study_total_num = null;
    target.course_complete_num = null;
    target.exam_num = null;
    target.exam_complete_num = null;
    target.group_num = null;
    target.topic_num = null;
    target.doc_num = null;
    target.content_tv = null;
    target.course_num = null;
    target.path_pr = null;
    target.exam_pr = null;
    target.course_pr = null;
    target.back = null;
    target.img = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    view2131689778.setOnClickListener(null);
    view2131689778 = null;

    // Clearing target marks the binding as released for the guard above.
    this.target = null;
  }
}

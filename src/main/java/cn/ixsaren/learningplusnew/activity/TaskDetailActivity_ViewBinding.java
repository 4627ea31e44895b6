/*
 * Binds the task detail screen's views into the fields of a TaskDetailActivity and later releases
 * them. The constructor looks up each view by resource id in the given source view and assigns it,
 * cast to the expected widget type, directly onto the target's fields. unbind nulls those same
 * fields and then drops the target reference. The two methods must stay in step: every field
 * assigned in the constructor is cleared in unbind, and unbind may succeed only once per binding
 * instance.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;

/**
 * Generic over T so the same binder serves subclasses of TaskDetailActivity; because it writes the
 * target's fields directly, those fields must not be private.
 */
public class TaskDetailActivity_ViewBinding<T extends TaskDetailActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses the null to detect a second call.
     */
    protected T target;

    @UiThread
    public TaskDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup uses Butter Knife's required-view helper, which throws an exception naming
        // the quoted field if the id is absent from source or the view has another type. A layout
        // missing any of these ids therefore makes the constructor fail rather than leave a field
        // null.
        target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
        target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
        target.tv_feedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tv_feedback'", TextView.class);
        target.tv_attachFilesName = Utils.findRequiredViewAsType(source, R.id.tv_attachFilesName, "field 'tv_attachFilesName'", TextView.class);
        // The field name and the layout id differ here (scrollView versus scroll_view); the quoted
        // description uses the field name, so error messages point at the Java field.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.et_answer_content = Utils.findRequiredViewAsType(source, R.id.et_answer_content, "field 'et_answer_content'", EditText.class);
        target.et_answer_remark = Utils.findRequiredViewAsType(source, R.id.et_answer_remark, "field 'et_answer_remark'", EditText.class);
        target.ll_tea = Utils.findRequiredViewAsType(source, R.id.ll_tea, "field 'll_tea'", LinearLayout.class);
        target.tv_my_score = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'tv_my_score'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.tv_tea = Utils.findRequiredViewAsType(source, R.id.tv_tea, "field 'tv_tea'", TextView.class);
        target.tv_new_attach = Utils.findRequiredViewAsType(source, R.id.tv_new_attach, "field 'tv_new_attach'", TextView.class);
        target.ll_add_attach = Utils.findRequiredViewAsType(source, R.id.ll_add_attach, "field 'll_add_attach'", LinearLayout.class);
        target.tv_attach_name = Utils.findRequiredViewAsType(source, R.id.tv_attach_name, "field 'tv_attach_name'", TextView.class);
        target.pb_item_progress = Utils.findRequiredViewAsType(source, R.id.pb_item_progress, "field 'pb_item_progress'", ProgressBar.class);
        target.tv_attach_size = Utils.findRequiredViewAsType(source, R.id.tv_attach_size, "field 'tv_attach_size'", TextView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        target.tv_attach_upload = Utils.findRequiredViewAsType(source, R.id.tv_attach_upload, "field 'tv_attach_upload'", TextView.class);
        target.tv_attach_progress = Utils.findRequiredViewAsType(source, R.id.tv_attach_progress, "field 'tv_attach_progress'", TextView.class);
        target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
        target.tv_attach_down_status = Utils.findRequiredViewAsType(source, R.id.tv_attach_down_status, "field 'tv_attach_down_status'", TextView.class);
        target.tv_attach_user_status = Utils.findRequiredViewAsType(source, R.id.tv_attach_user_status, "field 'tv_attach_user_status'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first call target is null, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every bound field lets the views, and the layout that owns them, be released
        // even while the activity object is still referenced.
        target.type1_toolbar = null;
        target.back = null;
        target.title_tv = null;
        target.ll_top = null;
        target.tv_name = null;
        target.tv_description = null;
        target.tv_remark = null;
        target.tv_score = null;
        target.tv_feedback = null;
        target.tv_attachFilesName = null;
        target.scrollView = null;
        target.et_answer_content = null;
        target.et_answer_remark = null;
        target.ll_tea = null;
        target.tv_my_score = null;
        target.tv_status = null;
        target.tv_tea = null;
        target.tv_new_attach = null;
        target.ll_add_attach = null;
        target.tv_attach_name = null;
        target.pb_item_progress = null;
        target.tv_attach_size = null;
        target.iv_delete = null;
        target.tv_attach_upload = null;
        target.tv_attach_progress = null;
        target.tv_upload = null;
        target.tv_attach_down_status = null;
        target.tv_attach_user_status = null;

        // Nulled last so that the guard above trips on any later unbind call.
        this.target = null;
    }
}

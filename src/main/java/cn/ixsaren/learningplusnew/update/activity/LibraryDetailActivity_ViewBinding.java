/*
 * Binds the views of a LibraryDetailActivity's layout to that activity's fields and sends clicks
 * on the back view to the activity's onClick. The constructor looks up each view by id in source;
 * ButterKnife's required lookups throw if an id is missing or the view has the wrong type. unbind
 * undoes all of this and may run only once per binding.
 */
package cn.ixsaren.learningplusnew.update.activity;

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
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

public class LibraryDetailActivity_ViewBinding<T extends LibraryDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Held separately so unbind can still detach the click listener after target.back has been
     * nulled.
     */
    private View backView;

    @UiThread
    public LibraryDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
        // The back view is looked up once, without a cast, so the field, the click listener and
        // backView all refer to the same instance.
        View backBtn = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(backBtn, R.id.back, "field 'back'", LinearLayout.class);
        backView = backBtn;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the first
        // click has been handled.
        backBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.collect_ll = Utils.findRequiredViewAsType(source, R.id.collect_ll, "field 'collect_ll'", LinearLayout.class);
        target.like_ll = Utils.findRequiredViewAsType(source, R.id.like_ll, "field 'like_ll'", LinearLayout.class);
        target.hit_num_tv = Utils.findRequiredViewAsType(source, R.id.hit_num_tv, "field 'hit_num_tv'", TextView.class);
        target.collect_num_tv = Utils.findRequiredViewAsType(source, R.id.collect_num_tv, "field 'collect_num_tv'", TextView.class);
        target.signin = Utils.findRequiredViewAsType(source, R.id.signin, "field 'signin'", TextView.class);
        target.cancel_bm = Utils.findRequiredViewAsType(source, R.id.cancel_bm, "field 'cancel_bm'", TextView.class);
        // The field recycler_view is filled from the layout id recycler, so the field name and the
        // id differ.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler_view'", NestedRecyclerView.class);
        target.right_icon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'right_icon'", ImageView.class);
        target.comment_img = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'comment_img'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.type1_toolbar = null;
        target.back = null;
        target.collect_ll = null;
        target.like_ll = null;
        target.hit_num_tv = null;
        target.collect_num_tv = null;
        target.signin = null;
        target.cancel_bm = null;
        target.recycler_view = null;
        target.right_icon = null;
        target.comment_img = null;

        // Clearing the listener breaks the anonymous class's reference to the activity, so the
        // view no longer holds it after unbinding.
        backView.setOnClickListener(null);
        backView = null;

        // Nulling target marks this binding as spent for the check above.
        this.target = null;
    }
}

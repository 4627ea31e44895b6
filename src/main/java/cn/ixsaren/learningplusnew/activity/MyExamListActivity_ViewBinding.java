package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity_ViewBinding;

/**
 * Binding for MyExamListActivity: the base screen's views are bound by the superclass binding, this
 * one adds the click handler of the right icon and removes it again through unbind().
 */
public class MyExamListActivity_ViewBinding<T extends MyExamListActivity> extends BaseRecyclerScreenActivity_ViewBinding<T> {
    private View view2131689876;

    @UiThread
    public MyExamListActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view = Utils.findRequiredView(source, R.id.right_icon, "method 'onClick'");
        view2131689876 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();

        view2131689876.setOnClickListener(null);
        view2131689876 = null;
    }
}

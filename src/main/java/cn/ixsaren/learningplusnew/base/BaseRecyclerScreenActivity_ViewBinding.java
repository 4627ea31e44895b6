/*
 * Connects the activity's annotated view fields to the views of its inflated layout, and releases
 * them later. The constructor looks up each id in source and assigns the result to the matching
 * field of target. Utils.findRequiredViewAsType throws if a view is missing or has a different
 * type, so the layout must contain every one of these ids. unbind nulls the same fields and clears
 * target, so it can run only once and the fields are unusable afterwards.
 */
package cn.ixsaren.learningplusnew.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

public class BaseRecyclerScreenActivity_ViewBinding<T extends BaseRecyclerScreenActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; it is null afterwards, which is how a second unbind
     * is detected.
     */
    protected T target;

    @UiThread
    public BaseRecyclerScreenActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required: a missing id stops construction with an exception, and the
        // fields after it stay unassigned.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
        target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mLRecyclerView'", MyLRecyclerView.class);
        target.top_linear_layout = Utils.findRequiredViewAsType(source, R.id.top_linear_layout, "field 'top_linear_layout'", RelativeLayout.class);
        // Field names and ids need not match: toolbar is bound to main_bar and topLayout to
        // top_layout, so the ids in the annotations are what count.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_bar, "field 'toolbar'", Toolbar.class);
        target.ll_type1 = Utils.findRequiredViewAsType(source, R.id.ll_type1, "field 'll_type1'", LinearLayout.class);
        target.ll_type4 = Utils.findRequiredViewAsType(source, R.id.ll_type4, "field 'll_type4'", LinearLayout.class);
        target.toolbar_tpye1 = Utils.findRequiredViewAsType(source, R.id.toolbar_tpye1, "field 'toolbar_tpye1'", LinearLayout.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.linearDrawer = Utils.findRequiredViewAsType(source, R.id.linearDrawer, "field 'linearDrawer'", LinearLayout.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.screen_layout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screen_layout'", LinearLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
        target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.nodata_layout, "field 'nodataLayout'", LinearLayout.class);
        target.recycler_layout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recycler_layout'", RelativeLayout.class);
        target.RefreshBtn = Utils.findRequiredViewAsType(source, R.id.Refresh_btn, "field 'RefreshBtn'", Button.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.reset_btn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'reset_btn'", TextView.class);
        target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", TextView.class);
        target.ll_type3 = Utils.findRequiredViewAsType(source, R.id.ll_type3, "field 'll_type3'", LinearLayout.class);
        // title_right has package access, which this class can assign only because it is in the
        // same package as the activity.
        target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", TextView.class);
        target.ff_fail_text = Utils.findRequiredViewAsType(source, R.id.ff_fail_text, "field 'ff_fail_text'", TextView.class);
        target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
        target.right_icon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'right_icon'", ImageView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a second call after the fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views, so the views can be
        // released while the activity object still exists.
        target.mViewPager = null;
        target.mLRecyclerView = null;
        target.top_linear_layout = null;
        target.toolbar = null;
        target.ll_type1 = null;
        target.ll_type4 = null;
        target.toolbar_tpye1 = null;
        target.back = null;
        target.linearDrawer = null;
        target.title_tv = null;
        target.screen_layout = null;
        target.bottomLayout = null;
        target.topLayout = null;
        target.nodataLayout = null;
        target.recycler_layout = null;
        target.RefreshBtn = null;
        target.llSearch = null;
        target.reset_btn = null;
        target.confirm_btn = null;
        target.ll_type3 = null;
        target.title_right = null;
        target.ff_fail_text = null;
        target.type1_toolbar = null;
        target.right_icon = null;
        target.drawerLayout = null;

        // Clearing target marks this binding as spent for the check above.
        this.target = null;
    }
}

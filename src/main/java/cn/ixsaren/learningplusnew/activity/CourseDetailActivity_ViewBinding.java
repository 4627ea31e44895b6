/*
 * Wires CourseDetailActivity's view fields to views found by id in source and fails fast when a
 * required id is missing. Five views get a debouncing click listener that forwards to the
 * activity's single onClick. unbind reverses this by nulling every field, removing those listeners
 * and clearing target, so a second unbind throws.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import cn.ixsaren.learningplusnew.view.MyNewViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind. Its null state is the only sign that
     * the bindings are already cleared.
     */
    protected T target;

    /**
     * Each view that gets a click listener is kept here so unbind can remove the listener later.
     * These five fields are paired in order with the clickable ids below.
     */
    private View view2131690640;

    private View view2131690641;

    private View view2131690839;

    private View view2131690844;

    private View view2131690795;

    @UiThread
    public CourseDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'magicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_, "field 'mViewPager'", MyNewViewPager.class);
        target.ctlayout = Utils.findRequiredViewAsType(source, R.id.ctlayout, "field 'ctlayout'", MyCollapsingToolbarLayout.class);
        target.mback = Utils.findRequiredViewAsType(source, R.id.mback, "field 'mback'", LinearLayout.class);

        // The view is fetched untyped first because it serves two roles: the typed field on the
        // target and the host of the click listener.
        View view = Utils.findRequiredView(source, R.id.cancel_bm, "field 'cancel_bm' and method 'onClick'");
        target.cancel_bm = Utils.castView(view, R.id.cancel_bm, "field 'cancel_bm'", TextView.class);
        this.view2131690640 = view;
        // All five listeners call the same target.onClick, which gets the clicked view as its only
        // means of telling the sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Bound as a plain View with no cast, under the id view rather than a name matching the
        // field.
        target.ll_status_bar = Utils.findRequiredView(source, R.id.view, "field 'll_status_bar'");
        target.add_topic = Utils.findRequiredViewAsType(source, R.id.add_topic, "field 'add_topic'", ImageView.class);
        target.rl_last_study_bg = Utils.findRequiredViewAsType(source, R.id.rl_last_study_bg, "field 'rl_last_study_bg'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.signin, "field 'signin' and method 'onClick'");
        target.signin = Utils.castView(view, R.id.signin, "field 'signin'", TextView.class);
        this.view2131690641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.signin2, "field 'signin2' and method 'onClick'");
        target.signin2 = Utils.castView(view, R.id.signin2, "field 'signin2'", TextView.class);
        this.view2131690839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.buy_now_btn = Utils.findRequiredViewAsType(source, R.id.buy_now_btn, "field 'buy_now_btn'", RelativeLayout.class);
        target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
        target.msg_bottom_layout = Utils.findRequiredViewAsType(source, R.id.msg_bottom_layout, "field 'msg_bottom_layout'", RelativeLayout.class);
        target.canle_btn = Utils.findRequiredViewAsType(source, R.id.canle_btn, "field 'canle_btn'", LinearLayout.class);
        target.canle_btn2 = Utils.findRequiredViewAsType(source, R.id.canle_btn2, "field 'canle_btn2'", LinearLayout.class);
        // This binding also fills et_topic_reply, a field of the same name as the input used by
        // the answer list screen.
        target.et_topic_reply = Utils.findRequiredViewAsType(source, R.id.et_topic_reply, "field 'et_topic_reply'", EmojiEditText.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.sign_up_tv, "field 'sign_up_tv' and method 'onClick'");
        target.sign_up_tv = Utils.castView(view, R.id.sign_up_tv, "field 'sign_up_tv'", TextView.class);
        this.view2131690844 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.toolbar_tpye1 = Utils.findRequiredViewAsType(source, R.id.toolbar_tpye1, "field 'toolbar_tpye1'", LinearLayout.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.tv_user_name_id, "field 'userNameView'", TextView.class);

        // buy_now_btn_text gets only a click listener and no target field. Its reference is kept
        // just so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.buy_now_btn_text, "method 'onClick'");
        this.view2131690795 = view;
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
        // Guards against a second unbind, since target is nulled at the end of this method.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolbar = null;
        target.rightIcon = null;
        target.appbar = null;
        target.magicIndicator = null;
        target.mViewPager = null;
        target.ctlayout = null;
        target.mback = null;
        target.cancel_bm = null;
        target.ll_status_bar = null;
        target.add_topic = null;
        target.rl_last_study_bg = null;
        target.signin = null;
        target.signin2 = null;
        target.buy_now_btn = null;
        target.bottom_layout = null;
        target.msg_bottom_layout = null;
        target.canle_btn = null;
        target.canle_btn2 = null;
        target.et_topic_reply = null;
        target.title_tv = null;
        target.sign_up_tv = null;
        target.toolbar_tpye1 = null;
        target.userNameView = null;

        // Removing the listeners stops the views from keeping a path back to target through
        // onClick after unbinding.
        this.view2131690640.setOnClickListener(null);
        this.view2131690640 = null;

        this.view2131690641.setOnClickListener(null);
        this.view2131690641 = null;

        this.view2131690839.setOnClickListener(null);
        this.view2131690839 = null;

        this.view2131690844.setOnClickListener(null);
        this.view2131690844 = null;

        this.view2131690795.setOnClickListener(null);
        this.view2131690795 = null;

        // Cleared last, after every use of target and of the held views, so a later unbind call
        // reaches the IllegalStateException.
        this.target = null;
    }
}

/*
 * Base fragment for the app's screens. onCreateView inflates the layout from getLayoutId and binds
 * ButterKnife views. It then calls baseInitView, initView and initData in that order, so subclass
 * setup can use the bound views. The options menu is turned on only when both hasMenu() and the
 * hasMenu argument allow it. The class also holds the hosting activity, loading and state flags,
 * network-error helpers and test-data builders, plus the immersive status-bar setup that
 * onDestroyView tears down.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.TestModel;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,BaseFragmentInterface {

    private Unbinder unbinder;//解绑

    /**
     * Set only when the host is a BaseActivity, so netError(int, String) needs such a host.
     */
    public BaseActivity baseActivity;

    public static final String BASE_HAS_MENU_KEY = "hasMenu";

    /**
     * Read from the "id" argument; stays 0 when there are no arguments or the key is absent.
     */
    protected int id;

    protected Activity mActivity;

    protected ImmersionBar mImmersionBar;

    protected LayoutInflater mInflater;

    //正在加载标识
    protected boolean isLoading = false;

    //判断fragment的布局是否加载过
    protected boolean isInitView = false;

    /**
     * 界面状态:
     * 无数据
     * 显示加载界面
     * 加载完所有数据
     */
    public int mState = STATE_NONE;
    public static final int STATE_NONE = 0;// 无数据
    public static final int STATE_LOADING = 1;// 上拉加载更多状态-默认为0
    public static final int STATE_ALL_LOADED = 2;// 加载完所有数据
    public static final int STATE_NO_DATA = 3;// 没有更多加载数据
    public static final int STATE_NET_ERROR = 4;// 加载数据失败
    public static final int STATE_HIDE = 4;

    protected boolean isVisible = true;

    /**
     * Constants for search background views; CANCLE (-1) cancels the display.
     */
    public static final class SearchBackgroundViewEntry {

        public final static int WHITE = 0;
        public final static int CLICK_REFRESH = 1;
        public final static int SEARCH_EMPTY = 2;
        public final static int DISCUSS_NOT_OPEN = 3;

        //取消显示
        public final static int CANCLE = -1;

    }

    //测试数据量
    protected int test_count = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before any view is created, so mActivity is usable from onCreateView on.
        mActivity = activity;
        if (activity instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("test","BaseFragment - onCreateView-------");

        mInflater = inflater;

        boolean hasMenu = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist but lack the key, getBoolean gives false and the menu stays
            // off; only a null Bundle keeps the default true.
            hasMenu = arguments.getBoolean(BASE_HAS_MENU_KEY);
            id = arguments.getInt("id");
        }

        //在这里处理带有base_layout的子类的布局加载
        View rootView = null;
        // A nonzero layout id is inflated without attaching to the container, since the fragment
        // manager adds the view itself.
        if (getLayoutId() != 0) {
            //先初始化底层布局
            rootView = inflater.inflate(getLayoutId(), container, false);

        } else {
            //加载底层布局
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }

        if (hasMenu() && hasMenu) //是否有菜单
            setHasOptionsMenu(true);

        //绑定视图
        unbinder = ButterKnife.bind(this, rootView);
        //状态栏相关
        baseInitView(rootView);


        //初始化
        initView(rootView);//子类实现
        // Runs inside onCreateView right after initView, so it runs again each time the view is
        // recreated.
        initData();//子类实现

        if (hasMenu() && hasMenu) {
            setOverflowShowingAlways();
        }

        return rootView;
    }

    public boolean isLoading2() {
        return isLoading;
    }

    public void setLoading2(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isInitView() {
        return isInitView;
    }

    public void setInitView(boolean initView) {
        isInitView = initView;
    }

    /**布局文件*/
    protected abstract int getLayoutId();

    /**标题栏相关*/
    protected void baseInitView(View rootView){};

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreateView and clears the loading flag.
        if (unbinder != null) {
            unbinder.unbind();
        }
        isLoading = false;
    }

    protected View inflateView(int resourceId) {
        // mInflater is set in onCreateView, so this works only after that call.
        return mInflater.inflate(resourceId, null);
    }

    protected  boolean hasMenu() {
        return false;
    }

    /**
     * 处理返回键
     */
    public boolean onBackPressed() {
        return false;
    }
    /**
     * 设置onCreateOptionsMenu 的Overflow
     */
    private void setOverflowShowingAlways() {
        try {
            //get the mConfig  of the viewConfiguration
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            // Forces the overflow menu button to show even on devices with a hardware menu key by
            // clearing the platform's private sHasPermanentMenuKey flag through reflection; if the
            // field is not found, the error is only printed.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置头标题
     */
    protected void setTopTitle(TextView textView,
                               int resId) {
        textView.setText(this.getResources().getString(resId));
    }

    /**
     * 测试数据
     * @return
     */
    protected List addTestData(){
        List<TestModel> ls = new ArrayList<TestModel>();
        // The bound is inclusive, so the default test_count of 2 yields three items.
        for (int i=0;i<=test_count;i++){
            TestModel testModel = new TestModel();
            testModel.text = "王者测试课程";
            ls.add(testModel);
        }
        return ls;
    }

    protected List addTestData(int count){
        List<TestModel> ls = new ArrayList<TestModel>();
        // Likewise yields count + 1 items; a count of 0 still yields one.
        for (int i=0;i<=count;i++){
            TestModel testModel = new TestModel();
            testModel.text = "王者测试课程";
            ls.add(testModel);
        }
        return ls;
    }

    @Override
    public void onDestroyView() {
        // Only the bar instance kept in mImmersionBar is destroyed, before the view itself is torn
        // down.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroyView();
    }

    /**
     * 状态栏相关：设置状态栏占位View的背景色并初始化沉浸式状态栏
     * @param statusBarView
     */
    protected void initImmersionBar(View statusBarView) {
        if (statusBarView != null) {
            // From API 23 the platform can draw dark status-bar icons, so the placeholder is
            // white; older versions get black behind the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            } else {
                statusBarView.setBackgroundColor(mActivity.getResources().getColor(R.color.black));
            }
        }
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        //状态栏深色字体
        ImmersionBar.with(mActivity).statusBarDarkFont(true, 0.2f).init();
    }

    protected void initImmersionBar() {
        initImmersionBar(null);
    }

    public void netError(int errorCode, String errorMessage){
        // Delegates to the host activity, which must be a BaseActivity for baseActivity to be set.
        baseActivity.showResultErrorMessage(errorCode, errorMessage);
    }
    public void netError(){
        // The no-argument form shows the generic network-error string as a toast.
        ToastUtils.showToast(mActivity,mActivity.getResources().getString(R.string.requestStateNetworkException));
    }

}

/*
 * Base fragment that caches the host activity on attach, inflates the subclass layout, binds views
 * with ButterKnife and then runs baseInitView and initView in that order. Arguments may carry a
 * hasMenu flag and an id; the options menu is enabled only when both that flag and the subclass
 * hasMenu() agree, and then the overflow button is forced to show. initData runs once, the first
 * time setUserVisibleHint reports the fragment visible. It also sets up and releases the status
 * bar immersion, builds placeholder TestModel lists, and routes request errors to the host
 * activity or to a toast.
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

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.TestModel;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *  所有Fragment的基类
 */
public abstract class BasePageFragment extends Fragment implements
        View.OnClickListener, BaseFragmentInterface
{
    /**
     * Set only when the host extends BaseActivity; netError(int, String) calls straight through
     * it.
     */
    public BaseActivity baseActivity;// 因为该功能需要用到Activity.里面的方法，所以在这里做一次缓存
    /**
     * Assigned in onCreateView, so inflateView can only be used after the view has been created.
     */
    protected LayoutInflater mInflater;
    //是否已经加载
    protected boolean isLoading = false;
    //是否已经初始化
    protected boolean isInitView = false;
    protected Activity mActivity;
    public static final String BASE_HAS_MENU_KEY = "hasMenu";
    /**
     * Read from the "id" argument; stays 0 when there are no arguments or the key is absent.
     */
    protected int id;
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ALL_LOADED = 2;
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_NET_ERROR = 4;
    public static final int STATE_HIDE = 4;
    public int mState = 0;
    protected boolean isVisible = true; //当前Fragment是否可见
    /**
     * Guards initData so it runs once per fragment instance, however often visibility changes.
     */
    private boolean isOnLoad = true;
    /**
     * Used by addTestData(); because that loop is inclusive, the value 2 produces three items.
     */
    protected int test_count = 2;
    /**
     * 状态栏沉浸
     */
    protected ImmersionBar mImmersionBar;

    public static final class SearchBackgroundViewEntry
    {
        public static final int WHITE = 0;
        /**
         * 点击刷新
         */
        public static final int CLICK_REFRESH = 1;
        /**
         * 搜索结果是空
         */
        public static final int SEARCH_EMPTY = 2;
        /**
         * 圈子未开放，敬请期待
         */
        public static final int DISCUSS_NOT_OPEN = 3;
        /**
         * 取消背景
         */
        public static final int CANCLE = -1;
    }

    /**
     * 获取一个Activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept for any host, unlike baseActivity, because initImmersionBar and netError() only
        // need a plain Activity.
        mActivity=activity;
        if (activity instanceof BaseActivity)
        {
            baseActivity = (BaseActivity) activity;
        }
    }

    @SuppressWarnings("static-access")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        Log.d("test", "BaseFragment - onCreateView-------");
        mInflater = inflater;
        // Defaults to true only when there are no arguments; with arguments but no "hasMenu" key,
        // getBoolean returns false and the menu stays off.
        boolean hasMenu = true;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            hasMenu = bundle.getBoolean(BASE_HAS_MENU_KEY);
            id = bundle.getInt("id");
        }

        // A subclass that returns 0 gets the default Fragment view instead of an inflated layout.
        View view = getLayoutId() != 0 ? inflater.inflate(getLayoutId(),
                container, false) : super.onCreateView(inflater, container,
                savedInstanceState);

        if (hasMenu() && hasMenu)
        {
            this.setHasOptionsMenu(true);
        }

        // Binding comes before baseInitView and initView so the injected fields are already set
        // when those methods run.
        ButterKnife.bind(this, view);
        baseInitView(view);
        initView(view);

        //默认显示actionbar为3个点按钮
        if (hasMenu() && hasMenu)
        {
            setOverflowShowingAlways();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            // A fragment whose visibility hint is never set to true never reaches initData through
            // this path.
            if (isOnLoad)
            {
                isOnLoad = false;
                initData();
            }
        }
    }

    public boolean isLoading2()
    {
        return isLoading;
    }

    public void setLoading2(boolean isLoading)
    {
        this.isLoading = isLoading;
    }

    public boolean isInitView()
    {
        return isInitView;
    }

    public void setInitView(boolean isInitView)
    {
        this.isInitView = isInitView;
    }

    protected void baseInitView(View view)
    {
    }




    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Resets the flag so a recreated instance does not start out marked as loading.
        isLoading = false;
    }



    protected View inflateView(int resId)
    {
        // Inflating with a null parent means the root layout params of resId are not applied.
        return mInflater.inflate(resId, null);
    }

    protected abstract int getLayoutId();

    /**
     * Returns false by default, so no subclass gets a menu unless it overrides this.
     */
    protected boolean hasMenu()
    {
        return false;
    }

    public boolean onBackPressed()
    {
        return false;
    }

    private void setOverflowShowingAlways()
    {
        try
        {
            // Uses reflection to set ViewConfiguration's sHasPermanentMenuKey to false, so the
            // overflow button shows even on devices with a hardware menu key; any failure, such as
            // the field being absent, is printed and ignored.
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置activity标题
     *
     * @param titleText
     */
    protected void setTopTitle(TextView tvtitle, int titleText)
    {
        tvtitle.setText(getResources().getString(titleText));
    }

    /**
     * 添加数据
     *
     * @return
     */
    protected List addTestData()
    {
        List<TestModel> ls = new ArrayList<TestModel>();
        // Inclusive bound: with test_count 2, i takes the values 0, 1 and 2, which gives three
        // items.
        for (int i = 0; i <= test_count; i++)
        {
            TestModel testModel = new TestModel();
            testModel.text = "王者测试课程";
            ls.add(testModel);
        }

        return ls;
    }

    /**
     * 添加数据
     *
     * @return
     */
    protected List addTestData(int count)
    {
        List<TestModel> ls = new ArrayList<TestModel>();
        // Inclusive bound: count 5 gives six items, and count 0 still gives one.
        for (int i = 0; i <= count; i++)
        {
            TestModel testModel = new TestModel();
            testModel.text = "王者测试课程";
            ls.add(testModel);
        }

        return ls;
    }

    /**
     * 添加数据
     *
     * @return
     */
    protected List addTestData_(int count)
    {
        List<TestModel> ls = new ArrayList<TestModel>();
        // Exclusive bound: count 5 gives exactly five items, and 0 or a negative count gives an
        // empty list.
        for (int i = 0; i < count; i++)
        {
            TestModel testModel = new TestModel();
            testModel.text = "王者测试课程";
            ls.add(testModel);
        }

        return ls;
    }

    @Override
    public void onDestroyView()
    {

        // Null unless initImmersionBar was called; it is released before super tears the view
        // down.
        if (mImmersionBar != null)
        {
            mImmersionBar.destroy();
        }
        super.onDestroyView();
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar(View v)
    {
        if (v != null)
        { // 需要沉浸式的时候
            // The background follows the API level: white on Android M and above, black below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                v.setBackgroundColor(mActivity.getResources().getColor(
                        (R.color.white)));
            }
            else
            {
                v.setBackgroundColor(mActivity.getResources().getColor(
                        (R.color.black)));
            }
        }
        // Only this fragment-bound bar is stored for onDestroyView; the second call, made on the
        // activity, sets a dark status bar font with 0.2f and is not kept.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        ImmersionBar.with(mActivity).statusBarDarkFont(true, 0.2f).init();
    }

    protected void initImmersionBar()
    {
        // Sets up immersion without touching any view background.
        initImmersionBar(null);
    }

    /*======================================= 请求错误统一处理 start==============================================*/
    /**
     * 请求错误时调用
     * @param keyId 请求唯一标识
     * @param msg 状态信息
     */
    public void netError(int keyId,String msg)
    {
        // Delegates to the host activity, so this overload needs a BaseActivity host.
        baseActivity.showResultErrorMessage(keyId,msg);
    }

    /**
     * 请求网络不通的时候调用
     */
    public void netError()
    {
        // Needs mActivity, so it only works while the fragment is attached.
        ToastUtils.showToast(mActivity,mActivity.getResources().getString(R.string.requestStateNetworkException));
    }
    /*======================================= 请求错误统一处理 end==============================================*/
}

/*
 * Base for the home screen pages: a plain object, not a fragment, that builds its view in the
 * constructor through initView and then tints the title bar from the stored "train_color" value.
 * getDataFromServer can show a progress dialog, wraps the callback in the host's BaseHandler and
 * queues a PagerLoadingTask on the shared thread pool. That task reads any cached JSON, takes a
 * fresh GET or POST result when the network is up, saves non-empty responses, lets the bean parse
 * the JSON and posts the bean to the handler. Helpers switch between title bar styles, attach an
 * empty view to lists and grids, and recolour RadioButton groups.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.HttpClientHelper;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.view.DragGridView;
import cn.ixsaren.learningplusnew.view.LearnProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 首页 - 5个页面的基类
 *
 */
public abstract class BasePager {
    private static final String TAG = "BasePager";
    /**
     * Assigned by each addEmptyView call; setEmptyMsg, setEmptyViewVisibility and updataEmptyView
     * need one of those calls first, and they act on the view attached most recently.
     */
    protected TextView emptyTextView;
    public boolean isLoading = false;
    public Context mContext;
    public Activity mActivity;
    /**
     * Null when the host is not a BaseActivity; getDataFromServer needs it to build a BaseHandler.
     */
    public BaseActivity mBaseActivity;
    public ThreadPoolManager threadPoolManager;
    public User mUser;
    private MyApplication application;
    /**
     * Colour string read from the "train_color" preference; when it is empty, the title bar keeps
     * its layout colour.
     */
    public String newColor;
    public Drawable pDrawable;

    /**
     * 当前视图
     */
    private View view;

    /**
     * Every field is filled before initView is called, so a subclass initView can already use
     * mUser, mContext and the thread pool.
     */
    public BasePager(Activity context) {
        this.mActivity = context;
        if(context instanceof BaseActivity){
            mBaseActivity = (BaseActivity) context;
        }
        application = MyApplication.context;
        mUser = application.getUser_2();
        mContext = application.getApplicationContext();
        threadPoolManager = ThreadPoolManager.getInstance();
        newColor = SharedPrefUtils.readStringFromSP(context, "train_color");
        pDrawable=ImgResourceUtil.getBackGrounDrawable(context, "navigation_selected.png", 0);
        // initView runs inside this constructor, before any subclass field initialisers or
        // constructor body, so subclass fields are still at their defaults while it runs.
        view = initView();
        // Has to come after initView because it looks up top_nav_layout in the view just built.
        setTitleBarColor();
    }

    public View getRootView() {
        return view;
    }

    public abstract View initView();

    /**
     * 数据初始化
     */
    public abstract void initData();

    /**
     * 加载数据
     */
    public void loadData() {
    }

    /**
     * 从服务器获取数据
     *
     * @param reqVo
     * @param callBack
     * @param isShowDialog
     * @param requestType
     */
    public void getDataFromServer(RequestVo reqVo, BaseActivity.DataCallback callBack, boolean isShowDialog, String requestType, String index) {
        showProgressDialog(isShowDialog);
        // BaseHandler is an inner class of BaseActivity, so it is created on the host instance and
        // delivers the result back through that activity.
        BaseActivity.BaseHandler handler = mBaseActivity.new BaseHandler(mActivity, callBack, isShowDialog);
        PagerLoadingTask loadingTask = new PagerLoadingTask(mActivity, reqVo, handler, requestType, index);
        // The request runs on a pool thread, and its result reaches the callback only through the
        // handler message.
        ThreadPoolManager.getInstance().addTask(loadingTask);
    }

    /**
     * Created lazily on the first shown dialog and then reused; closing it only dismisses it.
     */
    private LearnProgressDialog progressBarLayout;

    /**
     * @param showDialog 是否显示提示框
     */
    public void showProgressDialog(boolean showDialog) {
        // Skipped while the activity is finishing, because a dialog cannot be shown on a window
        // that is going away.
        if (showDialog && !mActivity.isFinishing()) {
            // Locks on BaseActivity.class, the same lock used by closeProgressDialog, so show and
            // close calls from all pagers are serialised.
            synchronized (BaseActivity.class) {
                try {
                    if (progressBarLayout == null) {
                        progressBarLayout = new LearnProgressDialog(mActivity);
                        progressBarLayout.show();
                    }
                    if (!progressBarLayout.isShowing())
                        progressBarLayout.show();
                } catch (Exception e) {
                    LogerUtil.e(TAG, e, 7);
                }
            }
        }
    }

    /**
     * 关闭当前的进度条
     */
    public void closeProgressDialog() {
        // Dismisses without clearing the field, so the next showProgressDialog shows the same
        // dialog again.
        synchronized (BaseActivity.class) {
            try {
                if (progressBarLayout != null && progressBarLayout.isShowing()) {
                    progressBarLayout.dismiss();
                }
            } catch (Exception e) {
                LogerUtil
                        .e(TAG, e, 7);
            }
        }
    }

    /**
     * 设置titleBar颜色
     */
    public void setTitleBarColor() {
        if (!TextUtils.isEmpty(newColor) && view != null) {
            View top_nav_layout = view.findViewById(R.id.top_nav_layout);
            if (top_nav_layout != null) {
                // The stored string must be in a form that Color.parseColor accepts, such as
                // "#RRGGBB".
                top_nav_layout.setBackgroundColor(Color.parseColor(newColor));
                SharedPrefUtils.writeStringToSP(mActivity, "train_color", newColor);
            }
        }
    }

    /**
     * 根据类型设置标题栏，有5种样式：带搜索框、减影入口、普通、浏览器、首页
     *
     * @param title 标题文字
     * @param type  要显示的类型
     */
    public void setMyTitleBar(String title, int type, View view) {
        // Each bar is looked up in the view passed in, not in the root view. Only the bar for the
        // chosen type is made visible, and the others keep whatever visibility the layout gave
        // them.
        LinearLayout homeTitleBar = (LinearLayout) view.findViewById(R.id.ll_home_title_bar);
        LinearLayout searchTitleBar = (LinearLayout) view.findViewById(R.id.ll_search_title_bar);
        LinearLayout switchTitleBar = (LinearLayout) view.findViewById(R.id.rl_switch_title_bar);
        RelativeLayout normalTitleBar = (RelativeLayout) view.findViewById(R.id.rl_normal_title_bar);
        RelativeLayout webbrowserTitleBar = (RelativeLayout) view.findViewById(R.id.rl_webbrowser_title_bar);

        TextView normalTitle = (TextView) view.findViewById(R.id.tv_normal_title);
        TextView webbrowserTitle = (TextView) view.findViewById(R.id.tv_webbrowser_title);

        // Codes 301 to 305 each select one bar; any other code changes nothing.
        switch (type) {
            case 301://带搜索框
                searchTitleBar.setVisibility(View.VISIBLE);
                break;
            case 302://减影入口
                switchTitleBar.setVisibility(View.VISIBLE);
                break;
            case 303://普通的
                normalTitleBar.setVisibility(View.VISIBLE);
                normalTitle.setText(title);
                break;
            case 304:// 浏览器类型
                webbrowserTitleBar.setVisibility(View.VISIBLE);
                webbrowserTitle.setText(title);
                break;
            case 305://首页
                homeTitleBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * 没有数据时默认显示“暂无数据”
     */
    public void addEmptyView(PullToRefreshListView mListView) {
        // The empty view is added as a sibling of the list, so the list's parent must be a
        // ViewGroup; setEmptyView then lets the list switch between itself and that view.
        View mEmptyView = View.inflate(mActivity, R.layout.layout_empty_view,
                null);
        emptyTextView = (TextView) mEmptyView.findViewById(R.id.empty_text);
        ((ViewGroup) mListView.getParent()).addView(mEmptyView);
        mListView.setEmptyView(mEmptyView);
        // The text starts hidden; updataEmptyView or setEmptyViewVisibility makes it visible.
        emptyTextView.setVisibility(View.GONE);
    }

    /**
     * Same steps as the PullToRefreshListView version, for a plain ListView.
     */
    public void addEmptyView(ListView mListView) {
        View mEmptyView = View.inflate(mActivity, R.layout.layout_empty_view,
                null);
        emptyTextView = (TextView) mEmptyView.findViewById(R.id.empty_text);
        ((ViewGroup) mListView.getParent()).addView(mEmptyView);
        mListView.setEmptyView(mEmptyView);
        emptyTextView.setVisibility(View.GONE);
    }

    /**
     * Same steps again for DragGridView; each call replaces emptyTextView with the new text view.
     */
    public void addEmptyView(DragGridView mGridView) {
        View mEmptyView = View.inflate(mActivity, R.layout.layout_empty_view,
                null);
        emptyTextView = (TextView) mEmptyView.findViewById(R.id.empty_text);
        ((ViewGroup) mGridView.getParent()).addView(mEmptyView);
        mGridView.setEmptyView(mEmptyView);
        emptyTextView.setVisibility(View.GONE);
    }

    public void setEmptyMsg(String msg) {
        emptyTextView.setText(msg);
    }

    public void setEmptyViewVisibility(int visibility) {
        emptyTextView.setVisibility(visibility);
    }

    public void updataEmptyView(List<?> list) {
        // A null or empty list shows the text, and one or more items hide it.
        if (list != null && list.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRadioButtonColor(RadioButton rbt, int color) {
        if (rbt != null) {
            rbt.setBackgroundColor(color);
        }
    }

    public void setRadioButtonTextColor(RadioButton rbt, int color) {
        if (rbt != null) {
            rbt.setTextColor(color);
        }
    }

    /**
     * 顶部RadioButton
     *
     * @param rg
     * @param id        按下状态的id
     * @param pressedId RadioButton选中色
     * @param normalId  RadioButton未选中色
     */
    public void updataTopRadioButtonStatus(RadioGroup rg, int id,
                                           int pressedId, int normalId) {
        // Every child of the group must be a RadioButton, since each one is cast without a check.
        if (rg != null && rg.getChildCount() > 0) {
            for (int i = 0; i < rg.getChildCount(); i++) {
                View childView = rg.getChildAt(i);
                RadioButton rb = (RadioButton) childView;
                // Colours are swapped between the two states: the matching button gets pressedId
                // as background and normalId as text, and every other button gets the reverse.
                if (rb.getId() == id) {
                    rb.setBackgroundColor(pressedId);
                    rb.setTextColor(normalId);
                } else {
                    rb.setBackgroundColor(normalId);
                    rb.setTextColor(pressedId);

                }
            }
        }
    }

    /**
     * 顶部RadioButton
     *
     * @param rg
     * @param id        按下状态的id
     * @param pressedId RadioButton选中色
     * @param normalId  RadioButton未选中色
     */
    public void updataSecondRadioButtonStatus(RadioGroup rg, int id,
                                              int pressedId, int normalId, Drawable normalBg) {
        if (rg != null && rg.getChildCount() > 0) {
            for (int i = 0; i < rg.getChildCount(); i++) {
                View childView = rg.getChildAt(i);
                RadioButton rb = (RadioButton) childView;
                // Unlike the top version, the selected button gets the normalBg drawable with
                // pressedId text, and the others get a transparent background with normalId text.
                if (rb.getId() == id) {
                    rb.setBackgroundDrawable(normalBg);
                    rb.setTextColor(pressedId);
                } else {
                    rb.setBackgroundColor(Color.TRANSPARENT);
                    rb.setTextColor(normalId);
                }
            }
        }
    }

    /**
     * Runnable queued by getDataFromServer; it combines the cache and the network and hands the
     * parsed bean to the handler.
     */
    private class PagerLoadingTask implements Runnable {
        private RequestVo reqVo;
        private BaseActivity.BaseHandler handler;
        private String path;
        private String requestType;
        private String json;
        private Context context;
        private String index;

        public PagerLoadingTask(Context context, RequestVo reqVo,
                                BaseActivity.BaseHandler handler, String requestType, String index) {
            super();
            this.reqVo = reqVo;
            this.requestType = requestType;
            this.handler = handler;
            this.context = context;
            this.index = index;
            // Creates the Download/applog directory on external storage if it is missing, on the
            // thread that builds the task.
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Download/applog/";
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }

        }

        @Override
        public void run() {
            Message message = Message.obtain();
            BaseBean<?> bean = reqVo.jsonToBean;
            // The bean is attached before parsing; checkResponse then fills this same instance, so
            // the handler receives the parsed data.
            message.obj = bean; // 将bean赋值给message的obj对象
            // 检测本地存储的json
            String key = bean.getKey();
            String json = null;

            // 如果需要缓存,那么就读取本地缓存
            if (!"UNCACHE".equals(key)) {
                // The cached JSON is what gets parsed when there is no network, or when
                // requestType is empty or neither "get" nor "post".
                json = TrainFileUtils.loadLocal(key, index);
            }

            // 检测网络
            if (NetUtil.hasNetwork(mContext)) {
                // 请求服务
                if (!TextUtils.isEmpty(requestType)) {
                    // requestType is matched case-insensitively; when the network is up, the
                    // result of a GET or POST takes the place of the cached JSON.
                    if (requestType.equalsIgnoreCase("get")) {
                        json = doGet(reqVo);
                    } else if (requestType.equalsIgnoreCase("post")) {
                        json = doPost(reqVo);
                    }
                    // Only a non-empty response is saved, so the cache keeps the last response
                    // that had content.
                    if (!"UNCACHE".equals(key)
                            && !TextUtils.isEmpty(json)) {
                        TrainFileUtils.save2Local(json, key, index);
                    }
                }
            }

            // json 转换
            bean.checkResponse(json);
            handler.sendMessage(message);
        }

        private String doPost(RequestVo vo) {
            String json = null;
            try {
                // Session data is added to vo before its URL and parameters are read.
                NetUtil.addSession(vo);
                HttpClient client = HttpClientHelper.getHttpClient();
                HttpPost request = new HttpPost(vo.requestUrl);
                // This string is built only for logging and writeToLocal; the parameters are
                // actually sent in the UTF-8 form body. For a map holding a=1 and b=2 it reads
                // "url?a=1&b=2&", in the map's iteration order.
                StringBuffer paramsOfTheUrl = new StringBuffer();
                paramsOfTheUrl.append(vo.requestUrl);
                paramsOfTheUrl.append("?");

                HttpEntity params;
                if (vo.requestDataMap != null) {
                    HashMap<String, String> paramsMap = vo.requestDataMap;
                    ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        BasicNameValuePair nameValuePair = new BasicNameValuePair(
                                entry.getKey(), entry.getValue());
                        paramsOfTheUrl.append(entry.getKey());
                        paramsOfTheUrl.append("=");
                        paramsOfTheUrl.append(entry.getValue());
                        paramsOfTheUrl.append("&");
                        paramsList.add(nameValuePair);
                    }
                    params = new UrlEncodedFormEntity(paramsList, "UTF-8");
                    request.setEntity(params);

                }
                LogerUtil.i(TAG, "Post===" + paramsOfTheUrl.toString());
                HttpResponse response = client.execute(request);
                // Only status 200 reads a body; any other code is logged and written out in place
                // of the response, and the method returns null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    json = EntityUtils.toString(response.getEntity(), "UTF-8");
                    LogerUtil.i(TAG, "Post===response--" + json);
                    // The log file is named after the bean's simple class name followed by ".txt".
                    NetUtil.writeToLocal(paramsOfTheUrl.toString(), json, vo.jsonToBean.getClass().getSimpleName() + ".txt");// 写到本地
                } else {
                    LogerUtil.e("response", response.getStatusLine()
                            .getStatusCode() + "", 3);
                    NetUtil.writeToLocal(paramsOfTheUrl.toString(), response.getStatusLine()
                            .getStatusCode() + "", vo.jsonToBean.getClass().getSimpleName() + ".txt");// 写到本地
                }
            } catch (Exception e) {
                // Any exception is logged, and json stays null.
                LogerUtil.e(TAG, e, 3);
            }
            return json;
        }

        private String doGet(RequestVo vo) {
            String params = "";
            NetUtil.addSession(vo);
            // With a null or empty map, params stays "", so the URL ends in a bare "?".
            if (vo.requestDataMap != null && vo.requestDataMap.size() != 0) {
                HashMap<String, String> paramsMap = vo.requestDataMap;
                ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    BasicNameValuePair nameValuePair = new BasicNameValuePair(
                            entry.getKey(), entry.getValue());
                    paramsList.add(nameValuePair);
                }
                // Encodes the pairs as "a=1&b=2", with keys and values percent-encoded in UTF-8.
                params = URLEncodedUtils.format(paramsList, "UTF-8");
            }

            // HttpClientHelper must return a DefaultHttpClient, or this cast throws.
            DefaultHttpClient client = (DefaultHttpClient) HttpClientHelper
                    .getHttpClient();
            HttpGet request = new HttpGet(vo.requestUrl + "?" + params);
            LogerUtil.i(TAG, "Get===" + vo.requestUrl + "?" + params);
            String json = null;
            try {
                HttpResponse httpResponse = client.execute(request);
                // A non-200 status returns null without logging, unlike doPost.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    json = EntityUtils.toString(httpResponse.getEntity(),
                            "UTF-8");
                    LogerUtil.i(TAG, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

    }

}

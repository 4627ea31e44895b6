/*
 * Wraps a ScrollWebview from the learn_webview layout together with a top progress bar, a centered
 * progress bar and a load-failure panel, and switches among them as a page loads. loadUrl and
 * postUrl show the chosen progress style and record the URL. With no network they show the failure
 * panel; otherwise they hand the request to a background thread, which posts it to a Handler that
 * performs the actual load on the thread that built the view. The internal WebChromeClient and
 * WebViewClient keep the isLoadError and hasPageStarted flags and forward their callbacks to an
 * optional DefaultMyWebViewClient when one is set. Tapping the failure text retries the last URL
 * or reloads the page.
 */
package cn.ixsaren.learningplusnew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.callback.DefaultMyWebViewClient;
import cn.ixsaren.learningplusnew.utils.DelayTask;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

/**
 * 自定义WebView类
 */
public class MyWebview extends FrameLayout {

    public static final int PROGRESS_NONE = 0;
    public static final int PROGRESS_TOP = 1;
    public static final int PROGRESS_CENTER = 2;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;
    /**
     * Chosen progress indicator, one of the PROGRESS_ constants; it defaults to none, in which
     * case no bar is shown while loading.
     */
    private int PROGRESS_STYLE = PROGRESS_NONE;
    private ScrollWebview mWebView;
    private Handler mHandler;
    private View loadFailView;
    private ProgressBar topProgressBar;
    private ProgressBar centerProgressBar;
    /**
     * Set by onReceivedError and cleared only at the first onPageStarted of a load; while it is
     * true, progress updates keep both bars hidden and the web view is not revealed at 100.
     */
    private boolean isLoadError;
    private Context mContext;
    private TextView loadFailTextView;
    /**
     * Last URL passed to loadUrl or postUrl, kept even when the network check fails, so the retry
     * tap can still load it.
     */
    private String mUrl;
    /**
     * Reset in onPageFinished, so only the first onPageStarted of each load clears the error
     * state, even if the callback fires again.
     */
    private boolean hasPageStarted;// 是否onPageStarted过，防止重复调用onPageStarted
    /** 包装一个自己的WebViewClient对象 **/
    private DefaultMyWebViewClient myWebViewClient;

    public MyWebview(Context context) {
        super(context);
        init(context);
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("HandlerLeak")
    private void init(Context context) {
        // Created without a Looper argument, so it binds to the thread running the constructor;
        // loads sent by validStatusAndRuequest therefore run there and not on the worker thread.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case STATUS_SUCCESS:
                        // STATUS_SUCCESS messages carry an HttpRequestData; post requests go
                        // through postUrl with the body, and anything else is a plain load through
                        // loadUrl.
                        HttpRequestData reData = (HttpRequestData) msg.obj;
                        if (reData.reType.equals(RequestType.post)) {
                            mWebView.postUrl(reData.url, reData.postData);
                        } else {
                            mWebView.loadUrl(reData.url);
                        }
                        break;
                    case STATUS_FAIL:
                        int failReturnCode = (Integer) msg.obj;
                        showLoadError();
                        break;
                }
            }
        };
        mContext = context;
        // The layout must be inflated and attached before findViews looks the child views up by
        // id, and initSettings and initEvents in turn need those fields to be set.
        addView(inflate(getContext(), R.layout.learn_webview, null));
        findViews();
        initSettings();
        initEvents();
    }

    /**
     * 查找控件id
     */
    private void findViews() {
        mWebView = (ScrollWebview) findViewById(R.id.my_webview_content);
        loadFailView = findViewById(R.id.my_webview_load_fail_tip_layout);
        loadFailTextView = (TextView) findViewById(R.id.my_webview_load_fail_tip_text);
        topProgressBar = (ProgressBar) findViewById(R.id.my_webview_progress_top);
        centerProgressBar = (ProgressBar) findViewById(R.id.my_webview_progress_center);
    }

    private void initEvents() {
        loadFailTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the retry only shows a toast and leaves the failure panel in
                // place.
                if (!NetUtil.hasNetwork(getContext())) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.requestStateNetworkException));
                    return;
                }
                // If the web view never got a URL (for example, the first loadUrl stopped at the
                // network check), the remembered mUrl is loaded from scratch; otherwise the
                // current page is reloaded. With neither URL, the tap does nothing.
                if (TextUtils.isEmpty(mWebView.getUrl()) && !TextUtils.isEmpty(mUrl)) {
                    loadUrl(mUrl);
                } else if (!TextUtils.isEmpty(mWebView.getUrl()))
                    reload();
            }
        });
    }

    /**
     * 初始化WebView属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            /**
             * 加载进度变化
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 错误时，强制重置进度条
                if (isLoadError) {
                    topProgressBar.setVisibility(View.GONE);
                    centerProgressBar.setVisibility(View.GONE);
                } else if (newProgress == 100) {// 加载完成时，隐藏进度条
                    topProgressBar.setVisibility(View.GONE);
                    centerProgressBar.setVisibility(View.GONE);
                    // WebView内容展示后延迟300ms后才显示
                    new DelayTask() {
                        protected void runOnUiThread() {
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    }.execute(300L);
                } else if (PROGRESS_STYLE == PROGRESS_TOP) {
                    // The top style passes newProgress straight to the bar, so it tracks the real
                    // percentage.
                    topProgressBar.setVisibility(View.VISIBLE);
                    topProgressBar.setProgress(newProgress);
                } else if (PROGRESS_STYLE == PROGRESS_CENTER && centerProgressBar.getVisibility() == View.GONE) {
                    // The center style is indeterminate here: it is only made visible and never
                    // given a value, and it is hidden again at 100 or on error.
                    centerProgressBar.setVisibility(View.VISIBLE);
                }
                // Forwarded after the bars are updated, so the external client sees the view
                // already in its new state.
                if (myWebViewClient != null) {
                    myWebViewClient.onProgressChanged(view, newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            /**
             * 监听Javascript console消息
             */
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Without a client, console handling falls back to the WebChromeClient default.
                return (myWebViewClient != null) ? myWebViewClient.onConsoleMessage(consoleMessage) : super
                        .onConsoleMessage(consoleMessage);
            }

            /**
             * 获取网页标题
             */
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (myWebViewClient != null) {
                    myWebViewClient.onReceivedTitle(view, title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * WebView证书回调处理
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // A client decides whether to proceed; without one the handler is cancelled, so
                // the page with the certificate error does not load.
                if (myWebViewClient != null) {
                    myWebViewClient.onReceivedSslError(view, handler, sslError);
                } else {
                    handler.cancel();
                }
            }

            /**
             * 网页加载重定向
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView does not follow the link itself, so without a
                // client no in-page navigation happens.
                return (myWebViewClient != null) ? myWebViewClient.shouldOverrideUrlLoading(view, url) : true;
            }

            /**
             * 网页加载错误
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the web view and both bars first; isLoadError then stops later progress
                // callbacks from showing them again.
                showLoadError();
                isLoadError = true;
                if (myWebViewClient != null) {
                    myWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!hasPageStarted) {
                    hasPageStarted = true;
                    // Clears any earlier failure panel and error flag, so a retry or a new load
                    // can show its progress.
                    loadFailView.setVisibility(View.GONE);
                    isLoadError = false;
                }
                if (myWebViewClient != null) {
                    myWebViewClient.onPageStarted(view, url, favicon);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Lets the first onPageStarted of the next load reset the error state again.
                hasPageStarted = false;
                if (myWebViewClient != null) {
                    myWebViewClient.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Also called from the handler's failure branch and from loadUrl and postUrl when there is no
     * network; the web view stays hidden until a later load reaches 100 without an error.
     */
    public void showLoadError() {
        mWebView.setVisibility(View.GONE);
        topProgressBar.setVisibility(View.GONE);
        centerProgressBar.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取Webview对象
     * 
     * @return
     */
    public ScrollWebview getWebView() {
        return mWebView;
    }

    /**
     * 获取加载失败的View对象
     * 
     * @return
     */
    public View getLoadFailView() {
        return loadFailView;
    }

    /**
     * top ProgressBar
     * 
     * @return
     */
    public ProgressBar getTopProgressBar() {
        return topProgressBar;
    }

    /**
     * center ProgressBar
     * 
     * @return
     */
    public ProgressBar getCenterProgressBar() {
        return centerProgressBar;
    }

    /**
     * 获取进度条样式
     * 
     * @return
     */
    public int getProgressStyle() {
        return PROGRESS_STYLE;
    }

    /**
     * 设置进度条样式
     * 
     * @param progressStyle
     *            MyWebview.PROGRESS_NONE、MyWebview.PROGRESS_TOP、MyWebview.PROGRESS_CENTER
     */
    public void setProgressStyle(int progressStyle) {
        // The value is not validated; anything other than the three constants behaves like
        // PROGRESS_NONE.
        this.PROGRESS_STYLE = progressStyle;
    }

    /**
     * WebView事件回调
     */
    public DefaultMyWebViewClient getMyWebViewClient() {
        return myWebViewClient;
    }

    /**
     * 设置WebView事件回调
     */
    public void setMyWebViewClient(DefaultMyWebViewClient webViewClient) {
        // May be null; the internal clients then fall back to cancelling SSL errors and not
        // following links.
        myWebViewClient = webViewClient;
    }

    /**
     * 加载url
     * 
     * @param url
     */
    public void loadUrl(String url) {
        // Progress is shown before the network check, and showLoadError hides it again if there is
        // no network.
        showProgress();
        // Recorded before the check, so the retry tap can load this URL.
        this.mUrl = url;
        if (!NetUtil.hasNetwork(mContext)) {
            showLoadError();
            return;
        }
        final String netUrl = url;
        if (mWebView != null) {
            // The load happens asynchronously through the Handler, so this method returns before
            // loading has begun.
            validStatusAndRuequest(netUrl, null, RequestType.get);
        }
    }

    /**
     * Follows the same flow as loadUrl but sends the body through the handler's postUrl branch.
     */
    public void postUrl(String url, byte[] postData) {
        showProgress();
        this.mUrl = url;
        if (!NetUtil.hasNetwork(mContext)) {
            showLoadError();
            return;
        }
        final String netUrl = url;
        if (mWebView != null) {
            validStatusAndRuequest(netUrl, postData, RequestType.post);
        }
    }

    /**
     * The top style restarts at 0; the center style is only turned on if it is currently hidden.
     */
    private void showProgress() {
        if (PROGRESS_STYLE == PROGRESS_TOP) {
            topProgressBar.setVisibility(View.VISIBLE);
            topProgressBar.setProgress(0);
        } else if (PROGRESS_STYLE == PROGRESS_CENTER && centerProgressBar.getVisibility() == View.GONE) {
            centerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新加载页面
     */
    public void reload() {
        // Unlike loadUrl, a missing network only shows a toast; the failure panel and the progress
        // bars are not touched.
        if (!NetUtil.hasNetwork(mContext)) {
            ToastUtils.showToast(mContext, getContext().getString(R.string.requestStateNetworkException));
            return;
        }
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * 验证状态并在验证成功后执行发送请求操作
     * 
     * @param url
     */
    public void validStatusAndRuequest(final String url, final byte[] postData, final RequestType reType) {
        // A new thread is started for each request; it only packages the arguments into an
        // HttpRequestData and sends it as STATUS_SUCCESS, leaving the load itself to mHandler.
        new Thread() {
            public void run() {
                Message message = mHandler.obtainMessage();
                HttpRequestData requestData = new HttpRequestData();
                requestData.url = url;
                requestData.postData = postData;
                requestData.reType = reType;
                message.obj = requestData;
                message.what = STATUS_SUCCESS;
                mHandler.sendMessage(message);
            }
        }.start();
    }

    public enum RequestType {
        post, get
    }

    /**
     * Message payload that carries one request from validStatusAndRuequest to the handler;
     * postData is null for get requests.
     */
    private class HttpRequestData {
        public String url;
        public byte[] postData;
        public RequestType reType;
    }
}

/*
 * Shows the "KBMS" knowledge page in a pull-to-refresh WebView. initView wires the view and allows
 * pull-down only. initData sets the URL, enables JavaScript, installs the clients and loads the
 * page. Links under the doc-list page open in TrainWebBrowserActivity, and any other link loads in
 * place. The isLoading flag is shared with the progress callback: a pull-down clears it, so the
 * dialog shows until progress reaches 100, and then the refresh ends and the flag is set back.
 */
package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.apache.http.util.EncodingUtils;

/**
 * 知识分享
 * 
 */
public class ShareCenterPager extends BasePager implements
		PullToRefreshBase.OnRefreshListener2<WebView> {

	private PullToRefreshWebView mPullToRefreshWebView;
	protected static final String TAG = "ShareCenterPager";
	private WebView myWebview;
	private String url;
	/**
	 * Set to true in initData and never cleared in this class, so every initData call loads the
	 * page.
	 */
	private boolean isfirst;

	public ShareCenterPager(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.pager_train_share_pullwebviewin, null);
		
		//WebView加载
		mPullToRefreshWebView = (PullToRefreshWebView) view
				.findViewById(R.id.share_pullwebview);
		mPullToRefreshWebView.setOnRefreshListener(this);
		mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		myWebview = mPullToRefreshWebView.getRefreshableView();
		return view;
	}

	@Override
	public void initData() {
		// Because isfirst is true, the loadUrl at the end of this method runs.
		isfirst =true;
		url = TrainCommenUtils.getWebUrl("KBMS","");// 设置网页地址
		LogerUtil.d(TAG,"initData url="+url);
		WebSettings settings = myWebview.getSettings();
		settings.setJavaScriptEnabled(true); // 是否使用javascript脚本
		// 设置WebViewClinet，处理一些页面通知的事件
		myWebview.setWebViewClient(new WebViewClient() {
			//网页加载错误时调用，关闭进度框并结束刷新
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				closeProgressDialog();
				// Ends the pull indicator so it does not stay visible after a failed load.
				mPullToRefreshWebView.onRefreshComplete();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// 点击链接时回调
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogerUtil.d(TAG, "url=" + url+",isfirst="+isfirst+",isLoading="+isLoading);
				// 文档列表页在新的浏览界面打开，其余链接在本webview内加载
				String doclistUrl = TrainCommenUtils.getTrainUrl()+"/learning/kbms/index/mdir_doc_list.jsp";
				// This is a prefix match against the train base URL plus the doc-list JSP. Both
				// branches return true because the URL is handled here rather than by the WebView
				// itself.
				if (url.startsWith(doclistUrl)) {
					Bundle bundle = new Bundle();
					bundle.putString("url",url);
					bundle.putString("title", "知识分享");
					mBaseActivity.intoActivity(TrainWebBrowserActivity.class,
							bundle);

				} else {
					view.loadUrl(url);
				}
				return true;

			}
		});
		          
		myWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// While isLoading is true, the dialog is simply closed. After a pull-down it is
				// false, so progress below 100 shows the dialog, and progress at 100 closes it,
				// ends the refresh and sets the flag back to true.
				if (isLoading) {
					closeProgressDialog();
				} else {
					if(newProgress != 100) {
						showProgressDialog(true);
					} else {
						closeProgressDialog();
						mPullToRefreshWebView.onRefreshComplete();
						isLoading = true;
					}
				}
			}
		});
		if (isfirst) {
			myWebview.loadUrl(url);// 加载数据
		}
	}

	public void reload() {
		LogerUtil.d(TAG, "reload url="+url);
		// Loads the stored start URL, not the current page, so a pull-down after in-page
		// navigation returns to the KBMS start page.
		myWebview.loadUrl(url);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		reload();
		// Cleared after loadUrl is called; progress callbacks arrive later, so they see false.
		isLoading = false;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView>  refreshView) {
	}
	
	/**
	 * webkit post方式加载url
	 * @param view
	 * @param url
	 * 
	 */
	private void doPostUrl(WebView view,String url){
		// The text before "?" becomes the POST target and the text after it becomes the body. For
		// example, "a.jsp?x=1" posts "x=1" to "a.jsp".
		String[] split = url.split("\\?");
		String postData = split[1];
		String baseUrl = split[0];
		
		byte[] postData_bytes = EncodingUtils.getBytes(postData, "BASE64"); 
		
		LogerUtil.d("TrainWebBrowserActivity","WebView url="+split[0]);
		LogerUtil.d("TrainWebBrowserActivity","WebView postData="+split[1]);
		
		view.postUrl(split[0], postData_bytes);
	}


}

/*
 * Hosts a web page in a wrapped WebView, loading the URL and title passed in a "bundle" extra, and
 * turns back navigation and page-driven callbacks into activity results or new screens. Pages call
 * the overloaded methods of a JavaScript object named "close", which run on a WebView background
 * thread and only post Messages to handler, where navigation and setResult happen on the main
 * thread. The "type" extra decides what back does: doc and outurl return result code 5 with
 * learning-path data, welcomeImg opens home or login, and scroom calls the page's saveStudy() and
 * finishes two seconds later through message 10. initData relies on mWebview being set by
 * initView, and it configures the WebView before loading. Lifecycle callbacks pair WebView resume,
 * pause and timers with requesting and abandoning audio focus.
 */
package cn.ixsaren.learningplusnew.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.callback.DefaultMyWebViewClient;
import cn.ixsaren.learningplusnew.update.activity.HomeActivity;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.MyWebview;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * Holds per-launch state read from the "bundle" extra; most String fields are only echoed back in
 * result intents, so a launcher that omits them sends null, or the text "null" where they are
 * joined with "".
 */
@SuppressLint("SetJavaScriptEnabled")
public class TrainWebBrowserActivity extends BaseActivity {

	private RelativeLayout topTitle;
	/**
	 * When true, goback() finishes at once instead of stepping back through WebView history; set
	 * for type "exam" in initData and for "welcomeImg" in myback().
	 */
	private boolean goTApp = false;
	private boolean isToTrain=false;
	private View backLayout;
	private TextView titleText;
	private Button bt_judge;
	private ImageView refreshImg;
	/** 评价****/
	private boolean isJudge;
	private String examId;
	private String doc_id,title_2;
	private String  type,url;
	private String index;
	private MyWebview mWebview;
	private boolean isVisable;
	private String parent;
	private String child;
	private String hourId;
	/**
	 * Last exam status reported by the page through the four-argument close(); it is written on
	 * the bridge thread and again in handler case 8.
	 */
	private String pStatus;
	/**
	 * Passed unchanged into the code-5 result from myback(); getLong gives 0 if the bundle lacks
	 * it.
	 */
	private long startDate;
	private String from;
	private static final String TAG = "TrainWebBrowserActivity";
	private boolean isReadySave;
	//是否请求了音频焦点
	private boolean isAudioReauest;
	/**
	 * Created lazily by getAudioManager(); abandonAudioFocus() does nothing while it is still
	 * null.
	 */
	private AudioManager audioManager;
	/**
	 * Cached by getAudioFocusChangeListener() so the same instance goes to requestAudioFocus and
	 * abandonAudioFocus; AudioManager matches the two calls by listener, so a new instance would
	 * leave the focus held.
	 */
	private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
	//学习路径
	private String jdIndex,courseIndex,hourIndex;;
	/**
	 * Returned in the code-5 result only when from is "PathDetailsActivityNew"; otherwise parent
	 * and child, plus index for doc types, are returned instead.
	 */
	private String cwId,cId,lhId;
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_web_browser);
	}
	@Override
	protected void initView() {
		setMyTitleBar("", 304);
		titleText=(TextView) f(R.id.tv_webbrowser_title);
		topTitle= (RelativeLayout) f(R.id.rl_webbrowser_title_bar);
		backLayout = f(R.id.go_back);
		bt_judge=(Button) f(R.id.bt_judge);
		bt_judge.setOnClickListener(this);
		bt_judge.setVisibility(View.GONE);
		refreshImg=(ImageView) f(R.id.iv_home_news_refresh);
		mWebview = (MyWebview) f(R.id.content_mywebview);
		setImmergeState();
	}
	@Override
	protected void initData() {
		// Settings, the JS bridge and the client must be in place before the loadUrl below, or the
		// first page would load without the "close" object or the custom navigation handling.
		initWebSetting();
		isReadySave=false;
		// All inputs arrive inside one Bundle under the key "bundle"; without it nothing loads,
		// type stays null and back simply finishes the screen.
		Bundle bundle=getIntent().getBundleExtra("bundle");
		if (bundle!=null) {
			url=bundle.getString("url");
			title_2=bundle.getString("title");
			type=bundle.getString("type");
			examId=bundle.getString("examId");
			doc_id=bundle.getString("documentId");
			isJudge=bundle.getBoolean("isJudge");
			index=bundle.getString("index");
			parent=bundle.getString("parent");
			child=bundle.getString("child");
			hourId=bundle.getString("hourId");
			startDate= bundle.getLong("startDate");
			from=bundle.getString("from");
			jdIndex=bundle.getString("jdIndex");
			courseIndex=bundle.getString("courseIndex");
			hourIndex=bundle.getString("hourIndex");
			cwId=bundle.getString("cwId");
			cId=bundle.getString("cId");
			lhId=bundle.getString("lhId");
			LogerUtil.d(TAG, "isJudge="+isJudge);
			if (!TextUtils.isEmpty(url)) {
				mWebview.loadUrl(url);
			}
			if (!TextUtils.isEmpty(title_2)) {
				titleText.setText(title_2);
			}
			if (!TextUtils.isEmpty(examId)) {
				bt_judge.setVisibility(View.GONE);
			}else{
				bt_judge.setVisibility(View.GONE);
			}
			// "exam" makes goback() close directly instead of walking back page history; "picture"
			// only sets isToTrain.
			if (!TextUtils.isEmpty(type)) {
				if ("exam".equals(type)) {//是从整卷考试过来的
					goTApp=true;
				}
				if ("picture".equals(type)) {//是从查看无线图片过来的
					isToTrain=true;
				}
			}
		}
	}
	/**
	 * The null check lets this be called before initView has found the button.
	 */
	public void updataViewVISIBLE(boolean isVisible) {
		if (bt_judge!=null) {
			bt_judge.setVisibility(isVisible?View.VISIBLE:View.GONE);
		}
	}
	public boolean isVisible() {
		return bt_judge!=null&&bt_judge.getVisibility()==View.VISIBLE;
	}
	private void doPostUrl(MyWebview mWebview, String url) {
		String[] split = url.split("\\?");
		String postData="";
		//提交参数
		if (split.length>=2) {
			postData=split[1];
		}
		String postDataStr=split[0];//地址
		byte[] postData_bytes = EncodingUtils.getBytes(postData,"BASE64");
		//发起post请求
		LogerUtil.d(TAG, "MyWebview url="+split[0]);
		LogerUtil.d(TAG, "MyWebview postData="+postData);
		mWebview.postUrl(split[0], postData_bytes);
	}
	private void doPostUrl(WebView mWebview, String url) {
		String[] split = url.split("\\?");
		String postData="";
		//提交参数
		if (split.length>=2) {
			postData=split[1];
		}
		String postDataStr=split[0];//地址
		byte[] postData_bytes = EncodingUtils.getBytes(postData,"BASE64");
		//发起post请求
		LogerUtil.d(TAG, "WebView shouldOverrideUrlLoading  url="+split[0]);
		LogerUtil.d(TAG, "WebView shouldOverrideUrlLoading  postData="+postData);
		mWebview.postUrl(split[0], postData_bytes);
	}
   @SuppressLint("SetJavaScriptEnabled")
	private void initWebSetting() {
		
		mWebview.setProgressStyle(1);
		//暴露JS函数给js
		CloseForJS close = new CloseForJS(this);
		//暴露js方法给html
		mWebview.getWebView().addJavascriptInterface(close,"close");
		// Cache mode is chosen once at setup: with a network pages load normally, without one a
		// cached copy is used even if stale, falling back to the network.
		if (NetUtil.hasNetwork(getApplicationContext())) {
			mWebview.getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			mWebview.getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		setWebViewClient();
		mWebview.getWebView().getSettings().setDatabaseEnabled(true);
		// getDir with mode 0 (MODE_PRIVATE) creates or returns an app-private directory, used here
		// as the WebView database path.
		String dir = getApplicationContext().getDir("cache", 0).getPath();
		mWebview.getWebView().getSettings().setDatabasePath(dir);//设置数据库路径
		mWebview.getWebView().getSettings().setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提。
		mWebview.getWebView().getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
		mWebview.getWebView().getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件
		mWebview.getWebView().getSettings().setDomStorageEnabled(true);
		mWebview.getWebView().getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebview.getWebView().setLayerType(View.LAYER_TYPE_HARDWARE, null);                // 开启硬件加速
		mWebview.getWebView().getSettings().setUseWideViewPort(true);  //设置此属性，可任意比例缩放。大视图模式
		mWebview.getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //设置WebView推荐使用的窗口布局,只是大概布局,适应网页显示
		mWebview.getWebView().getSettings().setLoadWithOverviewMode(true);               //设置是否缩放为 屏幕的大小
		// 设置是否启用应用缓存
		mWebview.getWebView().getSettings().setAppCacheEnabled(true);
		mWebview.getWebView().requestFocus();
		// 允许JS自动打开窗口
		mWebview.getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// API21,5.0系统以上允许加载混合内容
			if(Build.VERSION.SDK_INT >= 21){
				mWebview.getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
				
	}
    private void setWebViewClient(){
    	// The same object receives navigation, error, progress and page-start callbacks for this
    	// WebView.
    	mWebview.setMyWebViewClient(new DefaultMyWebViewClient(){
    		@Override
    		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
    			// 证书错误时取消加载
    			LogerUtil.d("URL", "Train onReceivedSslError error="+ error);
    			// Cancelling stops loading any page whose certificate fails validation instead of
    			// proceeding.
    			handler.cancel();
    		}
    		@Override
    		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
    			super.onReceivedError(view, errorCode, description, failingUrl);
    			LogerUtil.d("URL", "Train onReceivedError error="+ errorCode+",description="+description+",failingUrl="+failingUrl);
    			// Clears the title so a failed page does not keep the previous heading while the
    			// error view is shown.
    			titleText.setText("");
    			mWebview.showLoadError();
    		};
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			// The return value tells the WebView whether the URL was handled here (true) or it
    			// may load it itself (false).
    			boolean isbrom=false;
    			LogerUtil.d("URL", "Train shouldOverrideUrlLoading url="+ url);
    			if (StringUtils.isEmpty(url)) {
					return false;
				}
    			// Only these prefixes are handled; any other scheme, such as tel:, falls through
    			// with false and the WebView tries to load it.
    			if(url.startsWith("http")||url.startsWith("ftp")||url.startsWith("mms")||url.startsWith("file")){
    				LogerUtil.d(TAG, "Train shouldOverrideUrlLoading url="+ url);
    				if(url.endsWith("learn_type=android")){
						openBrowser(TrainWebBrowserActivity.this, url);
						isbrom=true;
					}else{
    				// Other URLs are recorded and loaded explicitly, and false is still returned.
    				loadHistoryUrls.add(url);
    				mWebview.loadUrl(url);
					}
    			}
    			return isbrom;
    		}
    		@Override
    		public void onProgressChanged(WebView view, int newProgress) {
    			// Refresh is enabled only at 100 percent, so reload cannot be tapped while a page
    			// is still loading.
    			if(newProgress == 100){
    				refreshImg.setEnabled(true);
    			}else{
    				refreshImg.setEnabled(false);
    			}
    		}
    		@Override
    		public void onPageStarted(WebView view, String url,Bitmap favicon) {
    			LogerUtil.d(TAG, "Train onPageStarted url="+url);
    			NetUtil.writeToLocal2(url);
			}
    		@Override
    	    public void onPageFinished(WebView view, String url) {
    			super.onPageFinished(view, url);
    	    }
    	});
    }
    private ArrayList<String> loadHistoryUrls=new ArrayList<String>();
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
	    // With a WebView present, the back key always goes to myback(), so type decides the
	    // outcome and page history is not walked; goback(), which does walk history, is reached
	    // only from the page's close calls.
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	if (mWebview!=null) {
	    		myback();
	    		flag= true;
	    	}else{
	    		flag=super.onKeyDown(keyCode, event);
	    	}
	        
	    }else {
	    	flag=super.onKeyDown(keyCode, event);
	    }
		return flag;
	 }
	@Override
	protected void setListener() {
		backLayout.setOnClickListener(this);
	    refreshImg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back button behaves exactly like the hardware back key.
		case R.id.go_back:
			myback();
			break;
		case R.id.bt_judge:
			toJuDge();
			break;
		case R.id.iv_home_news_refresh:
			 mWebview.reload();
			 break;
		default:
			break;
		}
	}
	/**
	 * Its methods are called from page JavaScript on a WebView background thread, not the UI
	 * thread, so each one only packages its arguments into a Message and leaves navigation and
	 * setResult to handler.
	 */
	public class CloseForJS {
		private Context context;
	    public CloseForJS(Context context2) {
	    	this.context=context2;
		}
	    /**
	     * 按类型跳转页面或关闭
	     */
	    @JavascriptInterface
	    public void close(String type2,String id) {
	    	LogerUtil.d(TAG, "type="+type2+", id="+id);
	    	Message msg=handler.obtainMessage();
	    	if ("CTRAIN".equals(type2)) {//跳转到到图文 课程详情页面
	    		Bundle bundle=new Bundle();
	    		bundle.putBoolean("is_Download", false);
	    		//课程id
	    		bundle.putLong("course_id", Long.parseLong(id));
	    		msg.obj=bundle;
	    		msg.what=1;
	    		handler.sendMessage(msg);
	    	}else if("EXAM".equals(type2)){////跳转到到在线考试
	    		// Builds the exam page URL from id and opens another instance of this activity
	    		// with type "exam", so that instance closes directly on goback.
	    		String regist_url= TrainCommenUtils.getWebUrl("onlineExam",id);
	    		Bundle bundle=new Bundle();
				bundle.putString("url", regist_url);
				bundle.putString("title", "在线考试");
				bundle.putString("type", "exam");
	    		msg.obj=bundle;
	    		msg.what=2;
	    		handler.sendMessage(msg);
	    	}else if ("ICON".equals(type2)) {
	    		Bundle bundle=new Bundle();
	    		bundle.putString("userId", id);
	    		msg.obj=bundle;
	    		msg.what=4;
	    		handler.sendMessage(msg);
			}else if ("DOC_EVALUATE".equals(type2)) {
				Bundle bundle=new Bundle();
				bundle.putString("isJudge", id);
				 msg.obj=bundle;
				 msg.what=7;
				 handler.sendMessage(msg);
			}else if ("survey".equals(type2)) {
				handler.sendEmptyMessage(10);
			} else {
				// Any other type, including null, sends 3, which steps back in WebView history or
				// closes the screen via goback().
				handler.sendEmptyMessage(3);
			}
	    }
	    /**
	     * 回传考试完成状态
	     * @param type2 complete_status
	     * @param p_status
	     * @param p_score
	     * @param p_exam_time
	     */
	    @JavascriptInterface
	    public void close(String type2,String p_status,int p_score,int p_exam_time) {
	    	LogerUtil.d(TAG, "type="+type2+", p_status="+p_status+",p_score="+p_score+",p_exam_time="+p_exam_time);
	    	Message msg=handler.obtainMessage();
	    	// Only "complete_status" is acted on; any other type value is logged and ignored.
	    	if ("complete_status".equals(type2)) {
	    		Bundle bundle=new Bundle();
	    		pStatus=p_status;
	    		bundle.putString("p_status",p_status );
	    		bundle.putInt("p_score", p_score);
	    		bundle.putInt("p_exam_time", p_exam_time);
	    		msg.obj=bundle;
	    		msg.what=8;
	    		handler.sendMessage(msg);
			}
	    }
	    /**
	     * 跳转到课程详情
	     * @param type2 coursedetail
	     * @param id
	     * @param c_id
	     */
	    @JavascriptInterface
	    public void close(String type2,String id,String c_id) {
	    	Message msg=handler.obtainMessage();
	    	if ("coursedetail".equals(type2)) {//培训课程详情
	    		Bundle bundle=new Bundle();
	    		bundle.putString("id", id);
	    		bundle.putString("cid", c_id);
	    		bundle.putBoolean("is_Download", false);
	    		// Long.valueOf fails the same way on a non-numeric id; the course goes out both as
	    		// course_id and as the id and cid strings.
	    		bundle.putLong("course_id", Long.valueOf(id));
	    		bundle.putString("c_id", c_id);
	    		bundle.putString("type", "TRAIN");
	    		bundle.putString("from", "BaseActivity");
	    		bundle.putString("courseName", "");
	    		bundle.putString("pictureUrl", "");
	    		msg.obj=bundle;
	    		msg.what=1;
	    		handler.sendMessage(msg);
			}
	    }
	}
	/**
	 * Does nothing unless both examId and doc_id are non-empty; otherwise opens this activity
	 * again with the evaluation URL, request code 1 and type "exam".
	 */
	private void toJuDge() {
		if (TextUtils.isEmpty(examId) || TextUtils.isEmpty(doc_id)) {
		} else {
			String examUrl=TrainCommenUtils.getWebUrl("onlineExam",examId,doc_id);
			LogerUtil.d(TAG, "examUrl="+examUrl);
			Intent intent = new Intent(this, TrainWebBrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", examUrl);
			bundle.putString("title", "评价");
			bundle.putString("type", "exam");
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so it uses that thread's
	 * looper and bridge messages run on the UI thread; the what codes are shared with CloseForJS
	 * and with myback (10).
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The cast also works for empty messages because their obj is null; only the branches
			// that read bundle need it set.
			final Bundle bundle=(Bundle) msg.obj;
			switch (msg.what) {
			case 1:// 跳转到到图文 课程详情页面
				Bundle bundle2=(Bundle) msg.obj;
				Intent intent=new Intent(TrainWebBrowserActivity.this,CourseDetailActivity.class);
				// The same Bundle is attached nested under "bundle" and also flattened into
				// top-level extras, so the receiver can read either form.
				intent.putExtra("bundle", bundle);
				intent.putExtras(bundle2);
				startActivity(intent);
				break;
			case 2:// 跳转到到考试
				Intent intent1 = new Intent(TrainWebBrowserActivity.this, TrainWebBrowserActivity.class);
				intent1.putExtra("bundle", bundle);
				intent1.putExtra("from", "BaseActivity");
				startActivityForResult(intent1, 0);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
			case 3:
					goback();
				break;
			case 4:
				Intent toPersonalInfor_intent = new Intent(TrainWebBrowserActivity.this,TrainPersonalInformationActivity.class);
				toPersonalInfor_intent.putExtra("bundle", bundle);
				toPersonalInfor_intent.putExtra("from", "BaseActivity");
				startActivity(toPersonalInfor_intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
			case 5:
				goback();
				break;
			case 6:
				examId=bundle.getString("examId");
				doc_id= bundle.getString("doc_id");
				boolean ispass=bundle.getBoolean("isJudge");
				break;
			case 7:
				String isJudge=bundle.getString("isJudge");
				Intent data=new Intent();
				data.putExtra("isJudge", isJudge);
				// Result code 2 is only stored here; the caller gets it when this screen later
				// finishes, and any later setResult replaces it.
				setResult(2, data);
				break;
			case 8:	
				String p_status=bundle.getString("p_status");
				pStatus=p_status;
				int p_score=bundle.getInt("p_score");
				int p_exam_time=bundle.getInt("p_exam_time");
				Intent exma=new Intent();
				exma.putExtra("p_status", p_status);
				exma.putExtra("hourId", hourId);
				exma.putExtra("examtitle", title_2);
				// index+"" turns a null index into the text "null"; score and time are sent as
				// strings, not ints.
				exma.putExtra("index", index+"");
				exma.putExtra("p_score", p_score+"");
				exma.putExtra("p_exam_time", p_exam_time+"");
				// Result code 4 carries the exam outcome back to the launcher when this screen
				// finishes.
				setResult(4,exma);
				break;
			case 10://调查
				// Also the target of the delayed message posted by the scroom branch of myback().
				myFinish(true);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Reached only from message codes 3 and 5; with goTApp set the screen closes, otherwise one
	 * step of page history is undone until none is left.
	 */
	private void goback(){
		if (goTApp) {
			//直接关闭
			myFinish(true);
		} else {
			if (mWebview != null) {
				if (mWebview.getWebView().canGoBack()) {
					mWebview.getWebView().goBack();
				} else {
					//直接关闭
					myFinish(true);
				}
			}
		} 
	}
	private void myback(){
		if (!TextUtils.isEmpty(type)) {
		// For doc and course documents the caller gets result code 5 with either the learning-path
		// keys or parent, child and index, depending on which screen launched this one.
		if ("doc".equals(type) || "viewcoursedoc".equals(type)) {
				Intent train = new Intent();
				if ("PathDetailsActivityNew".equals(from)) {
					train.putExtra("jdIndex", jdIndex);
					train.putExtra("courseIndex", courseIndex);
					train.putExtra("hourIndex", hourIndex);
					train.putExtra("cwId", cwId);
					train.putExtra("cId", cId);
					train.putExtra("lhId", lhId);
				}else{
					train.putExtra("parent", ""+parent);
					train.putExtra("child",""+child);
					train.putExtra("index", index);
				}
				train.putExtra("startDate", startDate);
				setResult(5, train);
		}else if ("outurl".equals(type)) {
				Intent train = new Intent();
				if ("PathDetailsActivityNew".equals(from)) {
					train.putExtra("jdIndex", jdIndex);
					train.putExtra("courseIndex", courseIndex);
					train.putExtra("hourIndex", hourIndex);
					train.putExtra("cwId", cwId);
					train.putExtra("cId", cId);
					train.putExtra("lhId", lhId);
				}else{
					train.putExtra("parent", ""+parent);
					train.putExtra("child",""+child);
				}
				train.putExtra("startDate", startDate);
				setResult(5, train);
		}else if ("exam".equals(type)) {
			if (TextUtils.isEmpty(pStatus)) {
			} else {
			}
		}else if ("welcomeImg".equals(type)) {
			// Both a login and a saved "user_web_site" value lead to HomeActivity, otherwise
			// LoginActivity; the screen is then finished below.
			goTApp=true;
			String readStringFromSP = SharedPrefUtils.readStringFromSP(MyApplication.context, "user_web_site");
			if (appContext.isLogin()&&!TextUtils.isEmpty(readStringFromSP)) {
				intoActivity(HomeActivity.class);
			}else{
				intoActivity(LoginActivity.class);
			}
		}else if("scroom".equals(type)) {
			// 先通知页面保存学习记录，延时后关闭
			mWebview.getWebView().post(new Runnable() {
				public void run() {
					mWebview.getWebView().loadUrl("javascript:saveStudy()");
					Message message = handler.obtainMessage();
					message.what=10;
					handler.sendMessageDelayed(message, 2000);
				};
			});
			return;
		}
		}
		// Every type except scroom reaches this line, including exam, unknown and null types.
		myFinish(true);
	}
	@Override
	protected void onResume() {
		// Focus is requested on resume and abandoned on pause, so it is held only while the screen
		// is in the foreground.
		requestAudioRequest(this);
		if (mWebview!=null) {
			mWebview.getWebView().onResume();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		abandonAudioFocus();
		if (mWebview!=null) {
			mWebview.getWebView().onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		if (mWebview!=null) {
			// resumeTimers and pauseTimers act on all WebViews in the process, not just this one,
			// which is why they are paired with onStart and onStop.
			mWebview.getWebView().resumeTimers();  //恢复支持定时器运行
		}
		super.onStart();
	}
	@Override
	protected void onStop() {
		if (mWebview!=null) {
			mWebview.getWebView().pauseTimers();  //暂停支持定时器运行
		}
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		if (mWebview!=null) {
			mWebview.getWebView().stopLoading();
			mWebview.getWebView().destroy();
		}
		super.onDestroy();
	}
	
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if(resultCode==2){
				String isJudge2=data.getStringExtra("isJudge");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Method 放弃音频焦点
	 */
	private void abandonAudioFocus() {
		// FROYO is API 8; the null check makes this a no-op if focus was never requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && audioManager!=null) {// 放弃焦点
			isAudioReauest=false;
			LogerUtil.d(TAG, "abandonAudioFocus");
			audioManager.abandonAudioFocus(getAudioFocusChangeListener());
		}
	}
	public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
		if (mOnAudioFocusChangeListener==null) {
			mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					if (focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				    	LogerUtil.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
					}else if (focusChange==AudioManager.AUDIOFOCUS_LOSS) {
						LogerUtil.d(TAG, "AUDIOFOCUS_LOSS");
					}else if (focusChange==AudioManager.AUDIOFOCUS_GAIN) {
						LogerUtil.d(TAG, "AUDIOFOCUS_GAIN");
					}
				}
			};
		}
		return mOnAudioFocusChangeListener;
	}
	public void requestAudioRequest(Context con) {
		// The flag stops a second request on repeated onResume calls until abandonAudioFocus
		// clears it.
		if (!isAudioReauest&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {// 请求焦点
			boolean musicActive = getAudioManager(con).isMusicActive();
			LogerUtil.d(TAG, "requestAudioRequest"+"  musicActive="+musicActive);
			isAudioReauest=true;
			//获得音频焦点
			getAudioManager(con).requestAudioFocus(getAudioFocusChangeListener(), AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
		}
	}
	/**
	 * The first context passed creates the cached manager; later calls ignore their argument.
	 */
	public AudioManager getAudioManager(Context mContext) {
		if (audioManager==null) {
			audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}
		return audioManager;
	}
	public void openBrowser(Context context,String url) {
		//优先隐式匹配
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse(url));
		// resolveActivity returns null when no installed app handles ACTION_VIEW for this URI;
		// then a toast asks the user to get a browser instead of startActivity throwing
		// ActivityNotFoundException.
		if (intent.resolveActivity(context.getPackageManager()) != null){
			//获取系统解析匹配intent的Activity组件
			ComponentName componentName = intent.resolveActivity(context.getPackageManager());
			LogerUtil.d(TAG, "componentName="+componentName);
			// Wrapping the intent in a chooser makes the system show the app picker with this
			// title each time, even if a default browser is set.
			context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
		} else{
			ToastUtils.showToast(context,"请下载浏览器");
		}
	}
}

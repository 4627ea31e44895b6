/*
 * Runs the app's splash screen: it shows a default background chosen by package name, asks for
 * phone-state and storage permissions, and once they are granted plays a timed sequence of up to
 * three welcome images before moving to the home or login screen. The permission listener builds
 * the image list, adds each image's stay into maxTime and countDown, and posts the first tick. The
 * handler then reposts itself every second, swapping images at fixed countDown thresholds and
 * updating the skip label. Clicks on the background or the skip label feed messages into the same
 * handler, and jumptoNext clears all pending ticks before navigating. If needUpdata is set when
 * the activity is destroyed, onDestroy hands the fetched image URLs and server version to
 * DownloadWelComeBgService.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.LoginActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.Attach;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainWelcomeImg;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.WelComeResult;
import cn.ixsaren.learningplusnew.db.dao.AttachDownloadDao;
import cn.ixsaren.learningplusnew.db.dao.WelcomeImgDao;
import cn.ixsaren.learningplusnew.service.DownloadWelComeBgService;
import cn.ixsaren.learningplusnew.utils.AppStatusManager;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.ImageUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导图
 */
public class TrainWelcomeActivityNew extends BaseActivity {
    private static final String TAG = "TrainWelcomeActivityNew";
    /**
     * Welcome images in display order; each entry holds either a saved file path or a drawable
     * resource id, plus its stay in seconds and an optional target URL.
     */
    private List<TrainWelcomeImg> imgs;
    /**
     * Stays 0 when imgs is null, which makes the first tick end the sequence at once.
     */
    private int imgCount;// 引导图数量
    /**
     * Sum of every image's stay, e.g. stays 3,3,3 give 9; the tick whose what reaches this value
     * ends the sequence.
     */
    private int maxTime;// 停留总时间
    /**
     * Seconds left, starting equal to maxTime and decremented once per tick; the handler and
     * onClick compare it with maxTime minus earlier stays to know which image is showing.
     */
    private int countDown;
    /**
     * Number of ticks handled so far; each repost uses it as the message's what, so what counts up
     * 0,1,2 while countDown counts down.
     */
    private int progress = 0;
    /**
     * Image set version stored on the device, -1 when none was saved, so any server version of 0
     * or more counts as newer in getImageUrls.
     */
    private int localVersion;
    private int serverVersion;
    private int imgIntervals;
    private WelcomeImgDao welcomeImgDao;
    /**
     * When true at onDestroy the download service is started; set when the server version is newer
     * or when a welcome image cannot be loaded.
     */
    private boolean needUpdata = false;
    /**
     * Absolute image URLs from the last successful server reply, passed on to the download
     * service.
     */
    private ArrayList<String> urls;
    private ImageView iv_top_one;
    private ImageView iv_top_two;
    private ImageView iv_background;
    private ImageView bgLayout;
    private View emptyView;

    private int screenWidth;
    private int srceenheight;
    /**
     * Guards so each pre-draw listener repositions its view only on the first pass.
     */
    private boolean oneHasDraw;
    private boolean twoHasDraw;
    private TextView tv_skip;

    /**
     * Prefers the downloaded file at savePath and falls back to the bundled resource id when no
     * path is stored; the handler rejects entries that have neither before calling this, so a zero
     * resource id never reaches getDrawable. A null result is handled by changeWelcomeBg as a load
     * failure.
     */
    private Drawable getWelDrawable(int i) {
        Drawable d = null;
        String savePath = imgs.get(i).getSavePath();
        if (TextUtils.isEmpty(savePath)) {
            int imgResources = imgs.get(i).getImgResources();
            d = getResources().getDrawable(imgResources);
        } else {
            d = ImageUtil.getDrawableByImgFile(getResources(), savePath);
        }
        return d;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogerUtil.d(TAG, "appStatus=" + AppStatusManager.getInstance().getAppStatus());
        AppStatusManager.getInstance().setAppStatus(1);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            LogerUtil.d(TAG, "what=" + what);
            // Opens the clicked image's target page, then clears pending ticks so the sequence
            // does not keep running behind the browser.
            if (what == 200) {
                Bundle bundle = (Bundle) msg.obj;
                intoActivity(TrainWebBrowserActivity.class, bundle);
                handler.removeCallbacksAndMessages(null);
                myFinish(false);
            } else {
                // Checked on every tick for all images, not just the one about to show: a single
                // entry with no file and no resource id sends the user straight on.
                if (imgCount > 0) {
                    for (TrainWelcomeImg imgBean1 : imgs) {
                        String savePath = imgBean1.getSavePath();
                        int imgResources = imgBean1.getImgResources();
                        if (TextUtils.isEmpty(savePath) && imgResources == 0) {
                            jumptoNext();
                            return;
                        }
                    }
                }
                // Each image is switched in on the exact tick where countDown equals maxTime minus
                // the stays before it. With stays 3,3,3 (maxTime 9): image 0 at countDown 9 (what
                // 0), image 1 at 6 (what 3), image 2 at 3 (what 6); other ticks leave the current
                // image in place.
                if (imgCount >= 1 && countDown == (maxTime)) {
                    Drawable d = getWelDrawable(0);
                    changeWelcomeBg(d);
                } else if (imgCount >= 2
                        && countDown == (maxTime
                        - imgs.get(0).getStay())) {
                    Drawable d = getWelDrawable(1);
                    changeWelcomeBg(d);
                } else if (imgCount >= 3
                        && countDown == (maxTime
                        - imgs.get(0).getStay()
                        - imgs.get(1).getStay())) {
                    Drawable d = getWelDrawable(2);
                    changeWelcomeBg(d);
                }
                // An image that failed to load has already left the screen, so no tick follows.
                if (isFinishing()) {
                    return;
                }

                progress++;

                LogerUtil.d(TAG, "countDown=" + countDown + ",progress="
                        + progress);

                // The label shows countDown before it is decremented, so with maxTime 9 it reads 9
                // down to 1 and the tick with what 9 calls jumptoNext. A skip click posts what
                // equal to maxTime, which lands here straight away.
                if (what < maxTime) {
                    tv_skip.setVisibility(View.VISIBLE);
                    tv_skip.setText("跳过(" + countDown + ")");
                    countDown--;
                    // Each tick schedules exactly one follow-up; a skip message can run alongside
                    // this chain, and jumptoNext clears whatever is left.
                    handler.sendEmptyMessageDelayed(progress, 1000);// 1s后检测
                } else {
                    jumptoNext();
                }
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_welcome_activity_new);
    }

    @Override
    protected void initView() {
        iv_top_one = (ImageView) f(R.id.iv_top_one);
        iv_top_two = (ImageView) f(R.id.iv_top_two);
        iv_background = (ImageView) f(R.id.iv_background);

        // Screen size is cached here for the margin maths in the pre-draw listeners.
        screenWidth = DensityUtil.getScreenWidth(this);
        srceenheight = DensityUtil.getScreenHeight(this);
        emptyView = f(R.id.empty_view);

        bgLayout = (ImageView) f(R.id.layout_welcome_bg);

        tv_skip = (TextView) f(R.id.tv_skip);

        // The default background depends on the package name; for the two builds that hide it, it
        // becomes visible only once changeWelcomeBg sets an image.
        if (this.getPackageName().equals("cn.ixsaren.learningplusnew.zhengda")) {
            bgLayout.setVisibility(View.INVISIBLE);
        } else if (this.getPackageName().equals("cn.ixsaren.learningplusnew.xingengxiang")) {
            bgLayout.setImageResource(R.mipmap.xinfeng_wel_one);
        } else if (this.getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
            bgLayout.setImageResource(R.mipmap.fenglvshang_wel_one);
        } else if (this.getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
            bgLayout.setImageResource(R.mipmap.yyjl_wel_one);
        } else if (this.getPackageName().equals("cn.ixsaren.learningplusnew.chj")) {
            bgLayout.setVisibility(View.INVISIBLE);
        } else {
            bgLayout.setImageResource(R.mipmap.wel);
        }

        // The welcome sequence starts only from the listener's success callback and denial exits
        // the process, so nothing is scheduled until this request resolves.
        AndPermission.with(mActivity)
                .requestCode(200)
                .permission("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .callback(listener)
                .start();

        // Resets every attachment the DAO reports as still downloading for the current user to
        // status F; skipped when no user is stored.
        AttachDownloadDao attachDownloadDao = new AttachDownloadDao(this);
        User user = MyApplication.context.getUser_2();
        if (user != null) {
            List<Attach> datas = attachDownloadDao
                    .getAllDownloadingAttachList(user.getUserId());
            if (datas != null && datas.size() > 0) {
                for (Attach mAttach : datas) {
                    attachDownloadDao.upDataCourseAttachFail(mAttach.getId(),
                            user.getUserId(), "F");
                }
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Bundled images per package; initWelImages turns each id into an entry with a 3-second stay.
     */
    private int[] zhengdaImgs = {R.mipmap.zhengda_wel_two, R.mipmap.zhengda_wel_three, R.mipmap.zhengda_wel_four};
    private int[] xingfengImgs = {R.mipmap.xinfeng_wel_two};
    private int[] fenglvshangImgs = {R.mipmap.fenglvshang_wel_one};

    /**
     * Replaces imgs only for a non-null, non-empty array; otherwise the previous list, possibly
     * null, is kept. For xingfengImgs this yields one entry, so maxTime becomes 3.
     */
    private void initWelImages(int[] datas) {
        if (datas != null && datas.length > 0) {
            imgs = new ArrayList<TrainWelcomeImg>();
            for (int i = 0; i < datas.length; i++) {
                TrainWelcomeImg twi = new TrainWelcomeImg();
                twi.setStay(3);
                twi.setImgResources(datas[i]);
                imgs.add(twi);
            }
        }
    }

    /**
     * Slides emptyView right by its own width over 2.5 seconds and keeps it at the end position
     * because fillAfter is set.
     */
    private void setEmptyView() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        set.addAnimation(translate);
        set.setDuration(2500);
        set.setFillAfter(true);
        emptyView.startAnimation(set);
    }

    /**
     * Centres iv_top_two horizontally and shifts it 10dp right, e.g. screen 1080 px and view 400
     * px give 340 px plus 10dp. The parent must use FrameLayout params or the cast throws.
     * Returning true lets every frame draw; the listener stays registered but the flag limits the
     * work to one pass.
     */
    private void setTopTwoView() {
        ViewTreeObserver topTwoObserver = iv_top_two.getViewTreeObserver();
        topTwoObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (false == twoHasDraw) {
                    int top_two_width = iv_top_two.getWidth();
                    int top_two_height = iv_top_two.getHeight();
                    int twomarginleft = ((screenWidth - top_two_width) / 2) + DensityUtil.dip2px(getApplicationContext(), 10);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_top_two.getLayoutParams();
                    lp.setMargins(twomarginleft, 0, 0, 0);
                    iv_top_two.setLayoutParams(lp);
                    LogerUtil.d(TAG, "iv_top_two twomarginleft=" + twomarginleft);
                    twoHasDraw = true;
                }
                return true;
            }
        });
    }

    /**
     * Same pattern for iv_top_one with RelativeLayout params: the top margin is a third of the
     * screen height (1920 px gives 640) and the left margin centres the view plus 11dp.
     */
    private void setTopOneView() {
        ViewTreeObserver topOneObserver = iv_top_one.getViewTreeObserver();
        topOneObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (false == oneHasDraw) {
                    int top_one_width = iv_top_one.getWidth();
                    int marginTop = srceenheight / 3;
                    int marginleft = ((screenWidth - top_one_width) / 2) + DensityUtil.dip2px(getApplicationContext(), 11);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_top_one.getLayoutParams();
                    lp.setMargins(marginleft, marginTop, 0, 0);
                    iv_top_one.setLayoutParams(lp);
                    LogerUtil.d(TAG, "screenWidth=" + screenWidth + ",top_one_width=" + top_one_width + ",marginleft=" + marginleft);
                    oneHasDraw = true;
                }
                return true;
            }
        });
    }


    private PermissionListener listener = new PermissionListener() {


        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == 200) {
                MyApplication.context.setDeviceCode(CommonUtil.getDeviceCode(mActivity));

                // Two packages skip the images entirely after storing the device code; one uses
                // bundled images; all others read images saved in the database, which is also
                // where welcomeImgDao is created for getImageUrls.
                if (getPackageName().equals("cn.ixsaren.learningplusnew.zhengda")) {
                    jumptoNext();
                    return;
                } else if (getPackageName().equals("cn.ixsaren.learningplusnew.xingengxiang")) {
                    initWelImages(xingfengImgs);
                } else if (getPackageName().equals("cn.ixsaren.learningplusnew.chj")) {
                    jumptoNext();
                    return ;
                } else {
                    welcomeImgDao = new WelcomeImgDao(mActivity);
                    imgs = welcomeImgDao.getAllWelcomeImgs();
                }

                // imgCount stays 0 when no list was built, and the loop below then leaves both
                // totals at 0.
                if (imgs != null) {
                    imgCount = imgs.size();
                }

                localVersion = SharedPrefUtils.readIntFromSP(
                        mActivity, "train_welcome_img_version",
                        -1);
                imgIntervals = SharedPrefUtils.readIntFromSP(
                        mActivity, "train_welcome_img_stay",
                        0);

                // countDown and maxTime start at 0 and receive the same sum, e.g. stays 3 and 5
                // give 8 for both, which is the state the first tick expects.
                for (int i = 0; i < imgCount; i++) {
                    int stay = imgs.get(i).getStay();
                    countDown = countDown + stay;
                    maxTime = maxTime + stay;
                }

                String user_web_site = SharedPrefUtils.readStringFromSP(MyApplication.context,
                        "user_web_site");
                if (TextUtils.isEmpty(user_web_site)) {
                }
                // The first tick, with what 0, runs after a 3-second delay during which the
                // default background stays on screen.
                handler.sendEmptyMessageDelayed(progress, 3000);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 200) {
                // Denying any requested permission ends the whole process rather than just this
                // screen.
                System.exit(0);
            }
        }
    };


    /**
     * Empty override: the back key does nothing while this screen is shown.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void setListener() {
        // Both views route to onClick below.
        bgLayout.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // needUpdata can be set either by getImageUrls or by a failed image load; the service gets
        // the URL list and server version inside a nested bundle stored under the key bundle.
        if (needUpdata) {
            Intent intent = new Intent(this, DownloadWelComeBgService.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("urls", urls);
            bundle.putInt("serverVersion", serverVersion);
            intent.putExtra("bundle", bundle);
            intent.setAction("DownloadWelComeBg");
            startService(intent);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_welcome_bg:
                String targetUrl = "";
                // Picks the image currently showing from the countDown window it owns: with stays
                // 3,3,3, countDown in (6,9] maps to image 0 and (3,6] to image 1. Nothing happens
                // unless the chosen target URL is non-empty.
                if (imgCount >= 1 && countDown <= maxTime
                        && countDown > (maxTime
                        - imgs.get(0).getStay())) {
                    targetUrl = imgs.get(0).getTargetUrl();
                } else if (imgCount >= 2
                        && countDown <= (maxTime
                        - imgs.get(0).getStay())
                        && countDown > (maxTime
                        - imgs.get(0).getStay()
                        - imgs.get(1).getStay())) {
                    targetUrl = imgs.get(1).getTargetUrl();
                } else if (imgCount >= 3
                        && countDown < (maxTime
                        - imgs.get(1).getStay()
                        - imgs.get(2).getStay())) {
                    targetUrl = imgs.get(2).getTargetUrl();
                }
                if (!TextUtils.isEmpty(targetUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", targetUrl);
                    bundle.putString("type", "welcomeImg");
                    // The click goes through the handler as what 200 so the browser launch and
                    // tick cleanup run in one place.
                    Message msg = handler.obtainMessage();
                    msg.what = 200;
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                }
                break;
            case R.id.tv_skip:
                // Posting what equal to maxTime makes the next handled message take the jumptoNext
                // branch.
                handler.sendEmptyMessage(maxTime);
                break;
            default:
                break;
        }
    }

    private void initImageUrls() {
        new ArrayList<String>();
        new TrainWelcomeImg().setStay(3);
    }

    /**
     * Runs only with a non-empty train URL and a stored user. On a successful reply, a server
     * version above localVersion wipes the stored images and saves the new list, which relies on
     * welcomeImgDao from the permission callback; the absolute URLs of all returned images are
     * collected either way.
     */
    private void getImageUrls() {
        String trainUrl = TrainCommenUtils.getTrainUrl();
        if (!TextUtils.isEmpty(trainUrl)) {
            User user = getUser_2();
            if (user == null) {
                return;
            }
            RequestVo rv = new RequestVo();
            rv.context = this;
            rv.jsonToBean = new WelComeResult();
            rv.requestUrl = TrainCommenUtils
                    .getUrl("/appws/user/getStartPage.action");
            getDataFromServer(rv, new BaseActivity.DataCallback<WelComeResult>() {

                @Override
                public boolean processData(WelComeResult bean) {
                    if (bean.requestState == SysProperty.RequestState.Success) {
                        serverVersion = bean.getWelVersion();
                        if (serverVersion > localVersion) {
                            welcomeImgDao.deleteAllWelcomeImgs();
                            needUpdata = true;
                        } else {
                            needUpdata=false;
                        }
                        List<TrainWelcomeImg> datas = bean.getDatas();
                        urls = new ArrayList<String>();
                        for (TrainWelcomeImg imgInfo : datas) {
                            if (needUpdata) {
                                welcomeImgDao.insertWelcomeImg(imgInfo);
                            }
                            String imgUrl = imgInfo.getImgUrl();
                            imgUrl = TrainCommenUtils.getUrl(imgUrl);
                            LogerUtil.d(TAG, "imgUrl=" + imgUrl);
                            urls.add(imgUrl);
                        }
                    }

                    return true;
                }
            }, false, "");
        }

    }

    /**
     * Clearing the queue first stops a pending tick from running after navigation. Home is chosen
     * only when logged in, a site is stored and need_to_relogin is true; the first such entry with
     * train_need_login unset resets train_home_fn_version to -1 and sets train_need_login to 1.
     * The login path sets need_to_relogin to true, and the activity finishes in both cases.
     */
    private void jumptoNext() {
        handler.removeCallbacksAndMessages(null);
        String user_web_site = SharedPrefUtils.readStringFromSP(MyApplication.context,
                "user_web_site");
        int loginStatus = SharedPrefUtils.readIntFromSP(MyApplication.context,
                "train_need_login", -1);

        boolean needRelogin = SharedPrefUtils.readBooleanFromSP(this, "need_to_relogin", false);
        LogerUtil.d(TAG, "needRelogin=" + needRelogin);
        if (appContext.isLogin() && !TextUtils.isEmpty(user_web_site) && needRelogin) {
            if (loginStatus == -1) {
                SharedPrefUtils.writeIntToSP(this,
                        "train_home_fn_version", -1);
                SharedPrefUtils.writeIntToSP(this,
                        "train_need_login", 1);
            }
            LogerUtil.d(TAG, "to HomeActivity");
            intoActivity(HomeActivity.class);
        } else {
            SharedPrefUtils.writeBooleanToSP(this, "need_to_relogin", true);
            LogerUtil.d(TAG, "to LoginActivity");
            intoActivity(LoginActivity.class);
        }
        finish();
    }

    /**
     * A null drawable is treated as a broken image: needUpdata is set so onDestroy starts the
     * download service, and the sequence ends through jumptoNext.
     */
    private void changeWelcomeBg(Drawable d) {
        if (d != null) {
            bgLayout.setVisibility(View.VISIBLE);
            bgLayout.setImageDrawable(d);
        } else {
            needUpdata = true;
            jumptoNext();
        }
    }
}

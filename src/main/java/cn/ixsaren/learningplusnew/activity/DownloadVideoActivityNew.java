/*
 * Shows cached course videos on two pages, completed courses and in-progress downloads, switched
 * by either the radio tabs or the view pager. setLayout registers a receiver for
 * download-completed broadcasts. initData reads the unfinished tasks on a pool thread, then builds
 * both pagers and the pager adapter on the UI thread. Completion broadcasts and results from child
 * screens become HotCourse messages for mHandler, which updates both pages and the storage
 * readout. An edit toggle in the title bar is shared by the downloading page and its list adapter,
 * and the adapter is told whether the activity is in the foreground.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.DownloadListAdapterNew2;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.pager.CourseCompletePager;
import cn.ixsaren.learningplusnew.pager.DowningPager;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MemoryUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class DownloadVideoActivityNew extends BaseActivity implements RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    private static final String TAG = "DownloadVideoActivityNew";
    private RadioGroup rgroup_tab_download;
    private RadioButton rb_complete;
    private CustomViewPager mViewPager;
    private TextView btn_edit;
    private List<BasePager> mPagers;
    private CourseCompletePager mCourseCompletePager;
    private DowningPager mDowningPager;
    private String from;
    private String typeId;
    /**
     * Edit mode of the downloading page; toggled by right_tv and reset by the delete-all callback.
     */
    private boolean isEditing = false;
    private CacheCourseDao courseDao;
    private List<DownLoadInfo> downdatas;
    private DownLoadManager downLoadManager;
    private CompletedReceiver completedReceiver;
    private DownloadListAdapterNew2 mDownloadListAdapter;
    private TextView allStorage;
    private TextView leftStorage;
    private String from_pictureUrl;
    private Drawable pDrawable;
    @BindView(R.id.screen_layout)
    LinearLayout screenLayout;
    @BindView(R.id.tight_text_layout)
    LinearLayout tightTextLayout;
    private TextView title_tv;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_download_video_new);
        completedReceiver = new CompletedReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity. Messages it posts before initData has built the pagers are dropped by
        // mHandler's null check.
        registerReceiver(completedReceiver, new IntentFilter("TrianVideo.onCompleted"));

        courseDao = new CacheCourseDao(this);
        downLoadManager = DownLoadManager.getInstance();
        downdatas = new ArrayList<>();
    }

    @Override
    protected void initView() {
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();

        View type1_toolbar = findViewById(R.id.type1_toolbar);
        ImmersionBar.setTitleBar(this, type1_toolbar);
        title_tv = (TextView) f(R.id.title_tv);
        title_tv.setText("我的缓存");
        tightTextLayout.setVisibility(View.VISIBLE);
        screenLayout.setVisibility(View.GONE);

        RadioButton button = (RadioButton) f(R.id.rb_downloading);
        rb_complete = (RadioButton) f(R.id.rb_complete);
        rb_complete.setChecked(true);
        rgroup_tab_download = (RadioGroup) f(R.id.rgroup_tab_download);
        mViewPager = (CustomViewPager) f(R.id.train_cache_viewPager);
        btn_edit = (TextView) f(R.id.right_tv);
        btn_edit.setVisibility(View.GONE);
        btn_edit.setText("编辑");
        allStorage = (TextView) f(R.id.tv_all_Storage);
        leftStorage = (TextView) f(R.id.tv_available_Storage);
        isEditing = false;
        // 判断状态，修改状态栏颜色
        setImmergeState();
        pDrawable=ImgResourceUtil.getBackGrounDrawable(this, "navigation_selected.png", 0);
        // Tabs are recoloured only when a theme colour is set and the selected-tab image has
        // loaded; rb_complete is highlighted first because it starts checked.
        if(!TextUtils.isEmpty(newColor)){
            if(pDrawable!=null){
                int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
                updataSecondRadioButtonStatus(rgroup_tab_download,R.id.rb_complete,Color.parseColor(newColor),unpressedColor,pDrawable);
            }
        }
    }

    @Override
    protected void initData() {
        mPagers = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null){
            // Caller extras arrive nested in a Bundle under the key bundle. A missing intent or
            // bundle leaves from, typeId and from_pictureUrl null, which makes mFinish simply
            // close.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                from = bundle.getString("from");
                typeId = bundle.getString("typeId");
                from_pictureUrl = bundle.getString("from_pictureUrl");
            }
        }
        // Unfinished tasks are read off the UI thread, and the views are built afterwards in
        // runOnUiThread. Until that runs, mDowningPager, mCourseCompletePager and
        // mDownloadListAdapter are null. Page 0 is completed courses and page 1 is downloading,
        // matching the indices used in onCheckedChanged.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (downLoadManager!=null){
                    downdatas = downLoadManager.getAllUnCompletedTask();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownloadListAdapter = new DownloadListAdapterNew2(DownloadVideoActivityNew.this, downLoadManager);
                            mDownloadListAdapter.setData(downdatas);
                            mDowningPager = new DowningPager(DownloadVideoActivityNew.this, mDownloadListAdapter);
                            mDowningPager.updataIsEditStatus(false);
                            mDowningPager.setAllDelete(mIsAllDelete);
                            mCourseCompletePager = new CourseCompletePager(DownloadVideoActivityNew.this);
                            mPagers.add(mCourseCompletePager);
                            mPagers.add(mDowningPager);
                            MyBasePagerAdapter mCacheAdapter = new MyBasePagerAdapter(mPagers);
                            mViewPager.setAdapter(mCacheAdapter);

                            //监听viewpager的滚动事件
                            mViewPager.setOnPageChangeListener(DownloadVideoActivityNew.this);
                            // Page 0 is shown and its data loaded directly here; other pages are
                            // loaded on selection by onPageSelected.
                            mViewPager.setCurrentItem(0, false);
                            mCourseCompletePager.initData();
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void setListener() {
        btn_edit.setOnClickListener(this);
        rgroup_tab_download.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the readout reflects space used or freed while the activity
        // was away.
        setStorageInfo();
        if (mDownloadListAdapter != null){
            //可以处理ListView的notifyDataSetChanged
            mDownloadListAdapter.setOnResume(true);
        }
    }

    @Override
    protected void onStop() {
        // Stops the adapter's list refreshes while the activity is not visible; onResume turns
        // them back on.
        if (mDownloadListAdapter != null){
            //在activity后台，不处理ListView的notifyDataSetChanged
            mDownloadListAdapter.setOnResume(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(completedReceiver);
        LogerUtil.d(TAG,"onDestroy");
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked tab drives the pager, and the edit button is shown only on the downloading
        // page.
        switch (checkedId) {
            case R.id.rb_downloading:
                mViewPager.setCurrentItem(1, false);
                btn_edit.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_complete:
                mViewPager.setCurrentItem(0, false);
                btn_edit.setVisibility(View.GONE);
                break;
        }
        // The tab colours are reapplied for the newly checked id under the same theme conditions
        // as in initView.
        if(!TextUtils.isEmpty(newColor)){
            if(pDrawable!=null){
                int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
                updataSecondRadioButtonStatus(rgroup_tab_download,checkedId,Color.parseColor(newColor),unpressedColor,pDrawable);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 becomes message 0, carrying only the typeId. Code 11 becomes message 2,
        // adding the deleted video count and size, both 0 when absent. Other codes send nothing.
        if (resultCode == 10){
            String typeId = data.getStringExtra("typeId");
            HotCourse hotCourse = new HotCourse();
            hotCourse.setTypeId(typeId);
            Message msg = mHandler.obtainMessage();
            msg.obj = hotCourse;
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
        if (resultCode == 11){
            String typeId = data.getStringExtra("typeId");
            int deleteNum = data.getIntExtra("deleteNum", 0);
            long deleteSize = data.getLongExtra("deleteSize", 0);
            HotCourse hotCourse = new HotCourse();
            hotCourse.setTypeId(typeId);
            hotCourse.setDelTotalSize(deleteSize);
            hotCourse.setDelVideoNum(deleteNum);
            Message msg = mHandler.obtainMessage();
            msg.obj = hotCourse;
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * When opened from TrainCourseDetailActivity, the detail screen is reopened with is_Download
     * false and the saved picture URL and typeId, then this one closes; any other or empty origin
     * just closes.
     */
    public void mFinish() {
        if (!TextUtils.isEmpty(from)) {
            if ("TrainCourseDetailActivity".equals(from)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_Download", false);
                bundle.putString("pictureUrl", from_pictureUrl);
                bundle.putString("typeId", typeId);
                intoActivity(TrainCourseDetailActivity.class, bundle, false);
                myFinish(false);
            }else{
                myFinish(true);
            }
        }else{
            myFinish(true);
        }
    }

    @OnClick({R.id.back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                mFinish();
                break;
            case R.id.right_tv:
                // Flips edit mode and the button text, pushes the new mode to both the downloading
                // page and its adapter, then redraws the list.
                if (isEditing) {
                    btn_edit.setText("编辑");
                    isEditing = false;
                } else {
                    btn_edit.setText("完成");
                    isEditing = true;
                }
                mDowningPager.updataIsEditStatus(isEditing);
                mDownloadListAdapter.updataIsEditStatus(isEditing);
                mDownloadListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Handles course updates on the main thread. Messages that arrive before both pagers exist are
     * dropped. msg.what goes straight to the completed page: 0 and 2 come from onActivityResult,
     * and 1 comes from the broadcast receiver.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mCourseCompletePager == null || mDowningPager == null) {
                return;
            }
            HotCourse course = (HotCourse) msg.obj;
            int state = msg.what;
            //已完成部分更新
            mCourseCompletePager.upDataUI(course, state);
            // A leftCount of 1 passes true to the downloading page and one above 1 passes false; 0
            // or below leaves that page untouched.
            if (course.getLeftCount() == 1) {
                mDowningPager.upDataUI(true);
            } else if (course.getLeftCount() > 1) {
                mDowningPager.upDataUI(false);
            }
            //存储空间信息更新
            setStorageInfo();
        }
    };
    /**
     * Called by the downloading page once everything is deleted: it leaves edit mode, resets the
     * button text, and updates the page with true and the list with the new mode.
     */
    private DowningPager.IsAllDelete mIsAllDelete = new DowningPager.IsAllDelete() {
        @Override
        public void deleteAll() {
            btn_edit.setText("编辑");
            isEditing=false;
            mDowningPager.updataIsEditStatus(isEditing);
            mDowningPager.upDataUI(true);
            mDownloadListAdapter.updataIsEditStatus(isEditing);
            mDownloadListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // initData runs only while the selected pager's isLoading flag is false.
        if (!mPagers.get(position).isLoading) {//数据未加载,初始化数据
            mPagers.get(position).initData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows total and free space of the directory from the one-argument getDefaultSaveDir, as
     * strings formatted by MemoryUtils, rather than the saved preference.
     */
    public void setStorageInfo() {
        String defaultDir = StorageUtils.getDefaultSaveDir(this);
        String allSpace = MemoryUtils.readALLStorage(defaultDir);
        String availableSpace = MemoryUtils.readAvailableStorage(defaultDir);
        allStorage.setText("总共空间：" + allSpace);
        leftStorage.setText("可用空间：" + availableSpace);
    }

    /**
     * Turns each completion broadcast into a what-1 message that counts exactly one finished
     * video, adds totalSize to the course and passes on leftCount.
     */
    class CompletedReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            LogerUtil.d("CompletedReceiver","CourseCompletePager:onReceive");
            HotCourse course = new HotCourse();
            String typeId = intent.getStringExtra("typeId");
            String courseName = intent.getStringExtra("courseName");
            long addTotalSize = intent.getLongExtra("totalSize", 0);
            int leftCount = intent.getIntExtra("leftCount", 0);
            String courseCoverUrl = intent.getStringExtra("course_picUrl");
            int videosNum = intent.getIntExtra("videosNum", 0);

            course.setTypeId(typeId);
            course.setName(courseName);
            course.setAddTotalSize(addTotalSize);
            course.setAddVideoNum(1);//add a new video completed
            course.setLeftCount(leftCount);
            Message msg = mHandler.obtainMessage();
            msg.obj = course;
            msg.what = 1;
            mHandler.sendMessage(msg);//下载完成后更新已完成界面
        }
    }
}

/*
 * Shows one training group: a header with the group's counts, leader, logo and up to six pinned
 * topics, then an "all" and a "jing" topic pager switched by a radio group, and a keyword search
 * whose pull-to-refresh list takes the place of the header-and-pager area. initData reads group_id
 * from the "bundle" extra, builds both pagers with it, then asks getGroupInfo.action for the
 * header; that callback stores pv_flag, passes it to both pagers and calls myLoadData. Searches
 * and result paging go through loadDataFromServer, driven by currentPager and searchKey, and its
 * callback feeds mLoadData. A pv_flag of -1 shows the join bar and blocks new topics, and a
 * successful join sets it to 0.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.adapter.TopicResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotCircle;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.TrainGroupDetailResult;
import cn.ixsaren.learningplusnew.bean.result.TrainGroupJoinResult;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainAllGroupTopicsPager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainJingGroupTopicsPager;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.HeaderViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训圈子详情
 */
public class TrainGroupDetailActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {
    private FrameLayout fl_search_group_topics;
    private HeaderViewPager scrollableLayout;
    private PullToRefreshListView search_group_topics_listview;
    private RadioGroup mRadioGroup;
    private TrainAllGroupTopicsPager trainAllGroupPager;
    private TrainJingGroupTopicsPager trainJingGroupPager;
    private ArrayList<BasePager> mPagers;
    private CustomViewPager mViewPager;
    /**
     * Read from the launching Intent in initData and passed to both pagers, the info and join
     * requests and the new-topic screen; it stays null if the Intent has no "bundle".
     */
    private String group_id;
    private static final String TAG = "TrainGroupDetailActivity";
    private TextView searchView;
    private EditText edt_search;
    private View back;
    private boolean isSearchStatus = false;
    /**
     * One-based page of search results. Pull-down and each new search reset it to 1, pull-up
     * raises it before the request, and a failed request lowers it again.
     */
    private int currentPager = 1;
    private ImageView searchDeleteAll;
    private View search_ff_fail_layout;
    private TextView search_ff_fail_text;
    private TopicResutlAdapter mAdapter;
    /**
     * Holds only the page the server returned last; mLoadData decides whether it replaces the
     * adapter's rows or is appended to them.
     */
    private List<HotTopic> datas;
    private View listNoMoreView;
    /**
     * Trimmed text of the search box at the moment a search starts. Paging reuses it, so later
     * edits to the box do not change the pages that follow.
     */
    private String searchKey = "";
    /**
     * Page count from the last search response, given to UIUtil.selectorMode together with
     * currentPager.
     */
    private int totPage = 1;
    private User mUser;
    private SmartImageView siv_circle_pic;
    private TextView tv_group_title, tv_topic_counts, tv_person_counts,
            tv_reply_counts, tv_zan_counts, tv_group_leader;
    private HotCircle trainCircle;
    private LinearLayout ll_ding_topics;
    private List<HotTopic> dingTopics;
    private ImageView iv_new_topic;
    private String type;
    /**
     * Set by mTextWatch: true while the box has text. The tv_search click handler uses it to
     * choose between running a search and leaving search mode.
     */
    private boolean toSearch = false;
    private String cirlcePic;
    private RelativeLayout fl_bottom;
    private TextView tv_bottom;
    /**
     * Membership state from the server. -1 shows the join bar and blocks posting; toJoinInGroup
     * sets it to 0, and it is copied to both pagers and to the topic detail screen.
     */
    private int pv_flag;
    private View normalTitle;
    private View searchTitle;
	/**
	 * Drawn behind the checked radio button when newColor is set; it stays null if the image
	 * cannot be loaded, and then the buttons are never recolored.
	 */
	private Drawable pDrawable;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_group_detail);
    }

    @Override
    protected void initView() {
        setImmergeState();// 设置沉浸式状态栏
        View ll_container = f(R.id.ll_container);
    	setTitleBarColor(ll_container);
    	
        back = f(R.id.back);
        normalTitle = f(R.id.ll_normal_title);
        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        iv_new_topic = (ImageView) f(R.id.iv_new_topic);
        searchTitle = f(R.id.ll_search_title);
        searchView = (TextView) f(R.id.tv_search);
        edt_search = (EditText) f(R.id.edt_search);
        searchDeleteAll = (ImageView) f(R.id.iv_delete_all);
        siv_circle_pic = (SmartImageView) f(R.id.siv_circle_pic);
        tv_group_title = (TextView) f(R.id.tv_group_title);
        tv_topic_counts = (TextView) f(R.id.tv_topic_counts);
        tv_person_counts = (TextView) f(R.id.tv_person_counts);
        tv_reply_counts = (TextView) f(R.id.tv_reply_counts);
        tv_zan_counts = (TextView) f(R.id.tv_zan_counts);
        tv_group_leader = (TextView) f(R.id.tv_group_leader);
        ll_ding_topics = (LinearLayout) f(R.id.ll_ding_topics);
        mRadioGroup = (RadioGroup) f(R.id.rg_topic);
        fl_search_group_topics = (FrameLayout) f(R.id.fl_search_group_topics);
        search_group_topics_listview = (PullToRefreshListView) f(R.id.search_group_topics_listview);
        search_ff_fail_layout = findViewById(R.id.search_ff_fail_layout);
        search_ff_fail_text = (TextView) findViewById(R.id.ff_fail_text);
        mViewPager = (CustomViewPager) f(R.id.train_group_topics_viewPager);
        // Inflated without a parent; initData attaches it as the list's no-more view.
        listNoMoreView = View.inflate(this,
                R.layout.pull_to_refresh_footer_no_more, null);
        // The user fetched here supplies user_id to every request, so initView has to run before
        // initData and any click handler.
        mUser = getUser_2();
        datas = new ArrayList<HotTopic>();
        // An empty BitmapDrawable as selector, so pressed result rows draw no highlight.
        search_group_topics_listview.getRefreshableView().setSelector(
                new BitmapDrawable());
        fl_bottom = (RelativeLayout) f(R.id.fl_bottom);
        // Hidden until the group info response gives pv_flag -1.
        fl_bottom.setVisibility(View.GONE);
        tv_bottom = (TextView) f(R.id.tv_bottom);
        //需要设置radiobutton的drawable背景颜色
        pDrawable = ImgResourceUtil.getBackGrounDrawable(this, 
        		"navigation_selected.png" , 0);
        
        // newColor is a field of the base class; when it is empty the layout's own colors stay. A
        // non-empty value must parse with Color.parseColor, which throws IllegalArgumentException
        // otherwise.
        if (!TextUtils.isEmpty(newColor)) {
        	//设置按钮背景的颜色
        	if (pDrawable != null) {
        		int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
        		// rbtn_all is colored as the checked button because initData checks the first
        		// radio child.
        		updataSecondRadioButtonStatus(mRadioGroup , R.id.rbtn_all ,
        				Color.parseColor(newColor) , unpressedColor , pDrawable);
        	}
        	
        	GradientDrawable bottomBg = UIUtil.getShapeBg(1, 
	        		Color.parseColor(newColor), Color.parseColor(newColor), 5.0F);
	        tv_bottom.setBackgroundDrawable(bottomBg);
        }
        
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an Intent or bundle, group_id stays null and the pagers and requests below are
        // built with null.
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (null != bundle) {
                group_id = bundle.getString("group_id");
                cirlcePic = bundle.getString("circlePic");
                siv_circle_pic.setImageUrl(cirlcePic);
            }
        }
        // The no-more view is set only while the list has no footer, so repeated calls do not
        // stack footers.
        if (search_group_topics_listview.getRefreshableView()
                .getFooterViewsCount() == 0) {
            search_group_topics_listview.setNoMoreView(listNoMoreView);
        }
        mPagers = new ArrayList<BasePager>();
        // Both pagers receive group_id in their constructors, so they must be built after the
        // bundle is read.
        trainAllGroupPager = new TrainAllGroupTopicsPager(
                TrainGroupDetailActivity.this, group_id);
        trainJingGroupPager = new TrainJingGroupTopicsPager(
                TrainGroupDetailActivity.this, group_id);
        // Index 0 is the all-topics pager and index 1 the featured one; onCheckedChanged and
        // onPageSelected rely on this order.
        mPagers.add(trainAllGroupPager);
        mPagers.add(trainJingGroupPager);
        MyBasePagerAdapter mHomeAdapter = new MyBasePagerAdapter(mPagers);
        mViewPager.setAdapter(mHomeAdapter);
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
        mViewPager.setCurrentItem(0, false);// 设置当前显示的item
        // The collapsing header follows the scroll position of the pager that is currently shown.
        scrollableLayout.setCurrentScrollableContainer(trainAllGroupPager);// 设置当前的pager
        // Only the first pager loads now; the second loads when onPageSelected first shows it.
        trainAllGroupPager.initData();
        // Same endpoint as loadDataFromServer, but sent with page 1 and empty keywords, and its
        // callback reads only the header fields.
        RequestVo reqVo = new RequestVo();
        reqVo.context = TrainGroupDetailActivity.this;
        reqVo.jsonToBean = new TrainGroupDetailResult();
        reqVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/getGroupInfo.action");
        reqVo.putRequestData("curPage", "" + currentPager);
        reqVo.putRequestData("user_id", mUser.getUserId());
        reqVo.putRequestData("group_id", group_id);
        reqVo.putRequestData("type", "T");
        reqVo.putRequestData("keywords", "");
        getDataFromServer(reqVo,
                new BaseActivity.DataCallback<TrainGroupDetailResult>() {
                    @Override
                    public boolean processData(TrainGroupDetailResult bean) {
                        // On failure the header keeps its layout defaults, but the progress dialog
                        // is still closed.
                        if (bean.requestState == SysProperty.RequestState.Success) {
                            dingTopics = bean.getDingTopics();
                            trainCircle = bean.getTrainCircle();
                            pv_flag = bean.getPv_flag();
                            trainAllGroupPager.setPv_flag(pv_flag);
                            trainJingGroupPager.setPv_flag(pv_flag);
                            myLoadData();
                        }
                        closeProgressDialog();
                        return true;
                    }
                }, true, "");
    }

    /**
     * Fetches one page of search results for searchKey and currentPager; callers set both before
     * calling.
     */
    private void loadDataFromServer() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = TrainGroupDetailActivity.this;
        reqVo.jsonToBean = new TrainGroupDetailResult();
        reqVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/getGroupInfo.action");
        reqVo.putRequestData("curPage", "" + currentPager);
        reqVo.putRequestData("user_id", mUser.getUserId());
        reqVo.putRequestData("group_id", group_id);
        reqVo.putRequestData("type", "T");
        reqVo.putRequestData("keywords", searchKey);
        getDataFromServer(reqVo,
                new BaseActivity.DataCallback<TrainGroupDetailResult>() {
                    @Override
                    public boolean processData(TrainGroupDetailResult bean) {
                        if (bean.requestState == SysProperty.RequestState.Success) {
                            datas = bean.getDatas();
                            totPage = bean.getTotPage();
                            mLoadData();
                        } else {
                            // Stops the refresh indicator on failure; on success mLoadData does
                            // this.
                            search_group_topics_listview.onRefreshComplete();
                            if (currentPager > 1) {
                                currentPager--;
                            }
                        }
                        closeProgressDialog();
                        return true;
                    }
                }, true, "");
    }

    /**
     * Binds a page of results to the list. The first call creates and attaches the adapter, and
     * later calls only notify it before the rows are changed below.
     */
    private void mLoadData() {
        search_group_topics_listview.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new TopicResutlAdapter(this);
            mAdapter.initDatas(datas);
            search_group_topics_listview.getRefreshableView().setAdapter(
                    mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        UIUtil.selectorMode(currentPager, totPage, search_group_topics_listview);
        // Page 1 replaces all rows and scrolls to the top; any later page is appended. For
        // example, a pull-up from page 1 requests page 2, and its rows follow the first page's
        // rows.
        if (currentPager == 1) {
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(search_group_topics_listview, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }
    }

    /**
     * Fills the header from the fields set by initData's callback; it must run on the UI thread
     * after trainCircle, dingTopics and pv_flag are assigned.
     */
    private void myLoadData() {
        // 加入圈子的显示
        if (pv_flag == -1) {
            fl_bottom.setVisibility(View.VISIBLE);
        } else {
            fl_bottom.setVisibility(View.GONE);
        }

        // With no circle in the response every count shows 0 and the logo falls back to the
        // bundled train_group image.
        if (null != trainCircle) {
            tv_group_title.setText(trainCircle.getTitle());
            tv_topic_counts.setText("帖子数:" + trainCircle.getTopic_num());
            tv_person_counts.setText("人数:" + trainCircle.getMember_num());
            tv_reply_counts.setText("回复数:" + trainCircle.getPost_num());
            tv_zan_counts.setText("点赞数:" + trainCircle.getTop_num());
            tv_group_leader.setText("组长:" + trainCircle.getUsername());
            String logo = trainCircle.getLogo();
            // Replaces the circlePic URL shown from the Intent in initData with the logo given by
            // the server.
            siv_circle_pic.setImageUrl(TrainCommenUtils.getUrl(logo));
        } else {
            tv_group_title.setText("");
            tv_topic_counts.setText("帖子数:" + 0);
            tv_person_counts.setText("人数:" + 0);
            tv_reply_counts.setText("回复数:" + 0);
            tv_zan_counts.setText("点赞数:" + 0);
            tv_group_leader.setText("组长:");
            siv_circle_pic.setImageResource(R.drawable.train_group);
        }
        // Clears earlier rows so a second call does not duplicate the pinned topics.
        ll_ding_topics.removeAllViews();
        if (null != dingTopics && dingTopics.size() > 0) {
            // The i <= 5 bound caps the list at six rows, indices 0 to 5, whatever the server
            // returns.
            for (int i = 0; i < dingTopics.size() && i <= 5; i++) {
                // Declared final so the click listener can capture this item.
                final HotTopic dingTopic = dingTopics.get(i);
                View view = View.inflate(this,
                        R.layout.item_train_group_ding_topic, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toTopicDetail(dingTopic);
                    }
                });
                TextView tv_ding_topic_title = (TextView) view
                        .findViewById(R.id.tv_ding_topic_title);
                View lineView = view.findViewById(R.id.line_ding_topic);
                tv_ding_topic_title.setText(dingTopic.getTitle());
                // The divider is hidden only when i is the last index of the whole list, so with
                // seven or more pinned topics the sixth row keeps its divider.
                if (i == dingTopics.size() - 1) {
                    lineView.setVisibility(View.GONE);
                }
                ll_ding_topics.addView(view);
            }
        }
    }

    /**
     * Opens the topic screen. The group id comes from the topic's object_id, not from this
     * screen's group_id, and the numeric ids are turned into strings by concatenation.
     */
    private void toTopicDetail(HotTopic hotTopic) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", hotTopic.getId() + "");
        bundle.putString("group_id", hotTopic.getObject_id() + "");
        bundle.putString("group_title", hotTopic.getGg_title());
        bundle.putString("sphoto", hotTopic.getSphoto());
        bundle.putInt("pv_flag", pv_flag);
        intoActivity(TopicDetailActivity.class, bundle);
    }

    /**
     * Switches the search button label between 搜索 (search) and 取消 (cancel) and sets toSearch,
     * depending on whether the box holds any text.
     */
    private TextWatcher mTextWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                searchView.setText("搜索");
                searchDeleteAll.setVisibility(View.VISIBLE);
                toSearch = true;
            } else {
                searchView.setText("取消");
                searchDeleteAll.setVisibility(View.GONE);
                toSearch = false;
            }
        }
    };

    @Override
    protected void setListener() {
        // The activity itself handles these clicks in onClick, switching on the view id.
        tv_bottom.setOnClickListener(this);
        iv_new_topic.setOnClickListener(this);
        searchDeleteAll.setOnClickListener(this);
        search_group_topics_listview.setOnRefreshListener(this);
        search_group_topics_listview.setOnItemClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        back.setOnClickListener(this);
        searchView.setOnClickListener(this);
        mViewPager
                .setOnPageChangeListener(new MyViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (!mPagers.get(position).isLoading) {// 如果页面有加载则
                            // 跳过,
                            // 没有加载则执行加载
                            mPagers.get(position).initData();
                        }
                        BasePager basePager = mPagers.get(position);
                        // Only BaseHeaderPager pages can drive the collapsing header, so other
                        // pages leave the previous container in place.
                        if (basePager instanceof BaseHeaderPager) {
                            scrollableLayout
                                    .setCurrentScrollableContainer((BaseHeaderPager) basePager);// 视图改变后重新设置headerviewpager
                            // 切换后的滑动view
                        }
                    }
                });

        edt_search.setOnClickListener(this);
        // Runs on the keyboard's search action or on an Enter key event; event is null when the
        // call comes from an IME action.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Unlike the tv_search path, this path also searches with an empty key.
                    searchKey = edt_search.getText().toString().trim();
                    scrollableLayout.setVisibility(View.GONE);
                    fl_search_group_topics.setVisibility(View.VISIBLE);
                    currentPager = 1;
                    loadDataFromServer();
                    // Returning true consumes the action, so the keyboard does not handle it
                    // again.
                    flag = true;
                }
                return flag;
            }
        });
        edt_search.addTextChangedListener(mTextWatch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
            // Tapping the box enters search mode: the new-topic button hides and the search/cancel
            // button appears.
            case R.id.edt_search:
                LogerUtil.d(TAG, "edt_search");
                iv_new_topic.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search:
                // With text present this runs the same steps as the keyboard search action.
                if (toSearch) {
                    searchKey = edt_search.getText().toString().trim();
                    scrollableLayout.setVisibility(View.GONE);
                    fl_search_group_topics.setVisibility(View.VISIBLE);
                    currentPager = 1;
                    loadDataFromServer();
                } else {
                    isSearchStatus = false;
                    iv_new_topic.setVisibility(View.VISIBLE);
                    // Clearing the text fires mTextWatch, which also resets the label and
                    // toSearch.
                    edt_search.setText("");
                    searchView.setVisibility(View.GONE);
                    scrollableLayout.setVisibility(View.VISIBLE);
                    fl_search_group_topics.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_bottom:
                toJoinInGroup();
                break;
            case R.id.iv_delete_all:
                // mTextWatch already applies this state when the text becomes empty; the next two
                // lines set it again directly.
                edt_search.setText("");
                searchView.setText("取消");
                searchDeleteAll.setVisibility(View.GONE);
                break;
            case R.id.iv_new_topic:
                // Non-members get a toast and stay on this screen.
                if (pv_flag == -1) {
                    ToastUtils.showToast(this, "您不是圈子成员,不能发话题。");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("group_id", group_id);
                intoActivity(AddNewTopicActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a join request. Only a success string equal to "true" marks the user as a member; the
     * server's message is toasted in both branches, but nothing is shown if the request itself
     * failed.
     */
    private void toJoinInGroup() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = TrainGroupDetailActivity.this;
        reqVo.jsonToBean = new TrainGroupJoinResult();
        reqVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/joinGroup.action");
        reqVo.putRequestData("user_id", mUser.getUserId());
        reqVo.putRequestData("group_id", group_id);
        getDataFromServer(reqVo,
                new BaseActivity.DataCallback<TrainGroupJoinResult>() {
                    @Override
                    public boolean processData(TrainGroupJoinResult bean) {
                        if (bean.requestState == SysProperty.RequestState.Success) {
                            String success = bean.getSuccess();
                            String msg = bean.getMsg();
                            if ("true".equals(success)) {
                                fl_bottom.setVisibility(View.GONE);
                                // Setting 0 clears the -1 state, which unblocks the new-topic
                                // button and is passed to both pagers.
                                pv_flag = 0;
                                trainAllGroupPager.setPv_flag(pv_flag);
                                trainJingGroupPager.setPv_flag(pv_flag);
                                ToastUtils.showToast(TrainGroupDetailActivity.this, msg);
                            } else {
                                ToastUtils.showToast(TrainGroupDetailActivity.this, msg);
                            }
                        }
                        closeProgressDialog();
                        return true;
                    }
                }, true, "");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The button ids map to pager indices 0 and 1; changing the page fires onPageSelected,
        // which loads that pager the first time.
        switch (checkedId) {
            case R.id.rbtn_all:
                mViewPager.setCurrentItem(0, false);

                break;
            case R.id.rbtn_jing:
                mViewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
        //更改radiogroup中文字的颜色
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
        	int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
		    updataSecondRadioButtonStatus(mRadioGroup , checkedId , 
		    		Color.parseColor(newColor) , unpressedColor , pDrawable);
		}
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        loadDataFromServer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request; loadDataFromServer's failure branch takes it back.
        currentPager++;
        loadDataFromServer();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The pull-to-refresh list puts a header row before the data rows, so position 1 maps to
        // adapter item 0.
        HotTopic mHotTopic = (HotTopic) mAdapter.getItem(position - 1);
        toTopicDetail(mHotTopic);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 102 reloads the all-topics pager whatever the request code; only request
        // code 0 with result 100 passes the returned Intent to updataData.
        if (resultCode == 102) {
            trainAllGroupPager.initData();
        } else if (requestCode == 0 && resultCode == 100) {
            trainAllGroupPager.updataData(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

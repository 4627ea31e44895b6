/*
 * Shows one discussion topic as a list header above a paged list of its answers, and lets members
 * like it, collect it, post answers and reply to answers. initView builds the adapters, header and
 * input views, and initData reads the intent and fires the first two requests. getInfo fills the
 * header, and getRListInfo loads answer pages into the adapter through myLoadData, with pageNum
 * shared by load-more, refresh and posting. A successful post reloads page 1. A successful like or
 * collect forces a pull-to-refresh, which reruns both loads. Reply targets are held in post_id and
 * post_id_ between tapping an answer or the add button and pressing send.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.TopicAnswerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CommentsBean;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TopicCommentsBean;
import cn.ixsaren.learningplusnew.bean.TopicInfoBean;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.image.SmartImageView;

import java.util.HashMap;
import java.util.List;

public class TopicDetailActivity_ extends BaseActivity {
    private static final String TAG = "TopicDetailActivity";
    public  static String COMMENTTYPE = "public";

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_topic_details);
    }

    @Override
    protected void initView() {
        initImmersionBar();
        // Dark status-bar text keeps it readable on the white bar; setTitleBar pads the toolbar so
        // it sits below the status bar.
        mImmersionBar.statusBarDarkFont(true,0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity,type1_toolbar);
        // The adapter starts with no data; myLoadData fills it after the first page arrives.
        mTopicAnswerAdapter= new TopicAnswerAdapter(mActivity, null);
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        // LRecyclerViewAdapter wraps the answer adapter so the topic header can sit above the
        // answers in the same scrolling list.
        mainLecturedAdapter =new LRecyclerViewAdapter(mTopicAnswerAdapter);
        recycler_view.setAdapter(mainLecturedAdapter);
        mainLecturedAdapter.addHeaderView(initHeaderView());
        add_topic=(ImageView)findViewById(R.id.add_topic);
        ff_fail_layout = findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) findViewById(R.id.ff_fail_text);
        inputReplyContainer = (LinearLayout) f(R.id.ll_input_reply);
        topicReplyEditView = (EmojiEditText) f(R.id.et_topic_reply);
        sendReplyView = (Button) f(R.id.bt_send_reply);
        //加载完毕的布局
        listNoMoreView = View.inflate(this,R.layout.pull_to_refresh_footer_no_more,null);
        // Not used by the requests here, which identify the user by userName and the device code.
        user_id=getUser_2().getUserId();
        //更新发送按钮颜色
        if(!TextUtils.isEmpty(newColor)){
            GradientDrawable shapeBg = UIUtil.getShapeBg(1,
                    Color.parseColor(newColor), Color.parseColor(newColor), 5f);
            sendReplyView.setBackgroundDrawable(shapeBg);
        }

    }

    @Override
    protected void initData() {
        // Keeps the reply bar above the keyboard in this layout.
        KeyboardUtils.fixAndroidBug5497(mActivity);
        // Must run after initView, because the listeners are attached to the adapters and
        // add_topic created there.
        initListener();
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getBundleExtra("bundle");
            if(bundle!=null){
                group_id=bundle.getString("group_id");
                // Bundle.getInt returns 0 for a missing key, so only an explicit -1 blocks
                // replying below.
                isJoin=bundle.getInt("isJoin");
                group_title=bundle.getString("group_title");
                bundle.getString("sphoto");
                pv_flag=bundle.getInt("pv_flag");
            }
        }
        // The topic id is read from a top-level extra, not from the bundle, and every request here
        // depends on it.
        topic_id=getIntent().getStringExtra("topic_id");
        getInfo();
        // getInfo and getRListInfo are independent requests, so the header and the first answer
        // page can arrive in either order.
        pageNum =1;
        getRListInfo();
    }

    private void initListener() {
        mainLecturedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        /**
         * 上拉加载更多回调
         */
        recycler_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is advanced before the request; getRListInfo steps it back if the page
                // fails, so the next load-more asks for the same page again.
                pageNum++;
                getRListInfo();
            }
        });
        /**
         * 下拉刷新事件
         */
        recycler_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
                //重新获取第一页数据
                pageNum =1;
                getRListInfo();
            }
        });
        mTopicAnswerAdapter.setOnAnswerItemClickListener(new TopicAnswerAdapter.OnAnswerItemClickListener() {
            @Override
            public void onAnswerItemClick(String from_post_id, String from_user_id,String name) {
                // Non-members get only a toast and the input bar stays hidden.
                if (isJoin == -1) {
                    ToastUtils.showToast(mActivity, "您不是圈子成员,不能回复。");
                    return;
                }
                if(!StringUtils.isEmpty(name)){
                    topicReplyEditView.setHint("回复" + name);
                }
                inputReplyContainer.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(mActivity);
                // Remembered until send: post_id_ carries the replied-to user's id and both go to
                // getaddList2Info as from_post_id and from_user_id.
                post_id = from_post_id;
                post_id_ = from_user_id;
                Log.v( "","");
            }
        });
        add_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isJoin == -1) {
                    ToastUtils.showToast(mActivity, "您不是圈子成员,不能回复。");
                    return;
                }
                // Empty targets make getaddList2Info leave out the from_ parameters, so the text
                // is posted as a new answer rather than a reply.
                post_id = "";
                post_id_ = "";
                inputReplyContainer.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(mActivity);
                topicReplyEditView.setHint("发表您的问答" );
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ties the reply bar to the keyboard: closing the keyboard (height 0) hides the bar, and
        // any open keyboard shows it.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height == 0) {
                    inputReplyContainer.setVisibility(View.GONE);
                } else {
                    inputReplyContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // These three are wired by hand; back, like and collect reach onClick through the @OnClick
        // binding below.
        ff_fail_text.setOnClickListener(this);
        sendReplyView.setOnClickListener(this);
        topicReplyEditView.setOnClickListener(this);
    }
    @OnClick({R.id.back,R.id.like_ll,R.id.collect_ll})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_send_reply:
                // Blank input stops here with a toast and no request; otherwise the text goes out
                // with whatever reply targets were last set.
                if (StringUtils.isEmpty(topicReplyEditView.getText().toString())) {
                    ToastUtils.showToast(mActivity, "回复内容不能为空");
                    return;
                }
                getaddList2Info(topicReplyEditView.getText().toString(), post_id, post_id_);
                break;
            case R.id.like_ll:
                getLikeInfo();
                break;
            case R.id.collect_ll:
                getCollectInfo();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in onResume.
        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }
    private void getInfo() {
        HashMap<String,String>  params = new HashMap<>();
        params .put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("topicId",topic_id);

        RequestVo vo = new RequestVo();
        vo.requestDataMap=params;
        // Header data comes from a separate call from the answer list, so a refresh has to rerun
        // both.
        vo.requestUrl=getBaseUrl()+ "/topic/info";
        vo.context = this;
        vo.requsetWay = 0;
        setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                TopicInfoBean  bean = JSON.parseObject(data, TopicInfoBean.class);
                // Only code 200 fills the header; other codes show the server message and leave
                // the previous header text in place.
                if (bean.getResultCode() == 200) {
                    ImageLoader.displayByUrl(mActivity, HttpUtil.getImgUrl(mContext,bean.getTopic().getSphoto()),iv_reply_img);
                    header_title_tv.setText(bean.getTopic().getTitle());
                    tv_reply_name.setText(bean.getTopic().getFull_name());
                    tv_reply_time.setText(bean.getTopic().getCreate_date());
                    // The topic body is HTML and is rendered as styled text, not shown as markup.
                    content_tv.setText(Html.fromHtml(bean.getTopic().getContent()));
                    hit_num_tv.setText(String.valueOf(bean.getTopic().getTop_num()));
                    collect_num_tv.setText(String.valueOf(bean.getTopic().getCollect_num()));
                } else {
                    showResultErrorMessage(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {

            }
        }, true, "");

    }

    /**
     * Turns the footer into the no-more state once the pages loaded so far cover the total,
     * counting 10 items per page. With currentPager 2 and totPage 15, 10 × 2 = 20 ≥ 15 gives no
     * more; with totPage 25, 20 < 25 keeps load-more on.
     */
    protected void selectorMode(int currentPager, int totPage) {
        if (Integer.valueOf(10) * currentPager >= totPage) {
            recycler_view.setNoMore(true,0);
        } else {
            recycler_view.setNoMore(false);
        }
    }
    /**
     * 加载数据显示
     */
    public void myLoadData() {
        selectorMode( pageNum,total);
        // Page 1 replaces the list, so a refresh or a new post drops earlier pages; later pages
        // are appended.
        if (pageNum== 1) {
            mTopicAnswerAdapter.setDataList(datas);
        } else {
            mTopicAnswerAdapter.addAll(datas);
        }
    }
    private  int totPage;
    public int currentPager = 1;//当前页数,上拉加载
    /**
     * Post id of the answer being replied to; empty means a new answer.
     */
    public String post_id ;//回复
    public String post_id_ ;//回复
    private String postFullName = "";
    private String from_user_id = "0";//被回复的人的id
    private String from_post_id = "0";//被回复的帖子的id

    /**
     * Holds only the most recently fetched page, not the whole list.
     */
    private List<TopicCommentsBean.ListBean> datas;
    /**
     * Total answer count reported by the server, compared against pages loaded in selectorMode.
     */
    private int  total;
    private View headerView;
    private TextView header_title_tv;
    private TextView tv_reply_name;
    private SmartImageView iv_reply_img;
    private TextView tv_reply_time;
    private ImageView cover_img;
    private TextView content_tv;
    private String user_id;

    @BindView(R.id.hit_num_tv)
    TextView hit_num_tv;
    @BindView(R.id.collect_num_tv)
    TextView collect_num_tv;
    @BindView(R.id.recycler)
    NestedRecyclerView recycler_view;
    @BindView(R.id.back)
    LinearLayout back;//返回键

    private  View ff_fail_layout;//显示数据异常
    private  View listNoMoreView; //显示加载完毕
    private TextView ff_fail_text;//请检查网络并点击重试
    private TopicAnswerAdapter mTopicAnswerAdapter;
    private LRecyclerViewAdapter mainLecturedAdapter;//头布局适配器
    private String topic_id;//话题主键
    private String group_id;//讨论组主键
    private String group_title;//讨论组标题
    private int isJoin;//是不是成员
    private HotTopic hotTopic;
    private int pv_flag;
    private boolean isCanReplay = false;
    private ImageView add_topic;//我来说
    private int listviewSelection = 1;
    private EmojiEditText topicReplyEditView;
    private Button sendReplyView;
    private LinearLayout inputReplyContainer;
    /**
     * Next or current answer page, 1-based; shared by load-more, refresh and posting.
     */
    private int pageNum =1;
    @BindView(R.id.type1_toolbar)
    LinearLayout type1_toolbar;
    @BindView(R.id.like_ll)
    LinearLayout like_ll;
    @BindView(R.id.collect_ll)
    LinearLayout collect_ll;
    private void getRListInfo() {
        //页码从1开始
        HashMap<String,String>  params = new HashMap<>();
        params .put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("topic_id",topic_id);

        RequestVo vo = new RequestVo();
        vo.requestDataMap=params;
        vo.requestUrl=getBaseUrl() + "/topic/post/list";
        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                // Called first on both paths so the refresh or load-more spinner stops whether or
                // not the page parses as a success.
                recycler_view.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                TopicCommentsBean bean = JSON.parseObject(data, TopicCommentsBean.class);
                if (bean.getResultCode() == 200) {
                    datas = bean.getList();
                    total = bean.getTotal();
                    // An empty or null page changes nothing: the adapter keeps its rows and the
                    // no-more state is not updated.
                    if(datas!=null&&datas.size()>0){
                        myLoadData();
                    }
                } else {
                    // Rolls back the increment made by onLoadMore; page 1 is never lowered below
                    // 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                recycler_view.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }

        }, true, "");

    }
    private void getaddList2Info(String content,String from_post_id ,String from_user_id) {
        HashMap<String,String>  params = new HashMap<>();
        params .put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("topic_id",topic_id);
        params.put("content",content);
        // A reply sends both from_ ids; with an empty post id neither is sent.
        if(!"".equals(from_post_id)){
            params.put("from_post_id",from_post_id);
            params.put("from_user_id",from_user_id);
        }
        RequestVo vo = new RequestVo();
        vo.requestDataMap=params;
        vo.requestUrl=getBaseUrl() + "/topic/post/add";
        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                CommentsBean bean = JSON.parseObject(data, CommentsBean.class);
                if (bean.getResultCode() == 200) {
                    // After posting, the list restarts at page 1 so the new entry appears, and the
                    // input is cleared and the keyboard closed.
                    pageNum = 1;
                    getRListInfo();
                    KeyboardUtils.hideSoftInput(mActivity);
                    topicReplyEditView.setText("");
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }

        }, true, "");

    }
    private void getLikeInfo() {
        HashMap<String,String>  params = new HashMap<>();
        params .put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("topicId",topic_id);
        RequestVo vo = new RequestVo();
        vo.requestDataMap=params;
        vo.requestUrl=getBaseUrl() + "/topic/like";

        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                if (bean.getResultCode() == 200) {
                    // Forcing a refresh runs the pull-to-refresh listener, which reloads the
                    // header counts and page 1 to show the new like.
                    recycler_view.forceToRefresh();//强制刷新
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }

        }, true, "");

    }
    private void getCollectInfo() {
        HashMap<String,String>  params = new HashMap<>();
        params .put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("topicId",topic_id);
        RequestVo vo = new RequestVo();
        vo.requestDataMap=params;
        vo.requestUrl=getBaseUrl() + "/topic/collect";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                if (bean.getResultCode() == 200) {
                    ToastUtils.showToast(mActivity,"收藏成功");
                    // Same refresh path as a like, so the collect count in the header is fetched
                    // again.
                    recycler_view.forceToRefresh();//强制刷新
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }

        }, true, "");

    }
    private View initHeaderView() {
        // Passing the content view as parent with attachToRoot false gives the header proper
        // layout params without attaching it; initView adds it to the list as a header.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_topic_details,(ViewGroup) mActivity.findViewById(android.R.id.content),false);
        // Header views live in the inflated header, not the activity layout, so they are looked up
        // here instead of through @BindView.
        header_title_tv= ButterKnife.findById(headerView,R.id.header_title_tv);
        tv_reply_name =  ButterKnife.findById(headerView,R.id.tv_reply_name);
        iv_reply_img = ButterKnife.findById(headerView,R.id.iv_reply_img);
        tv_reply_time =  ButterKnife.findById(headerView,R.id.tv_reply_time);
        cover_img =  ButterKnife.findById(headerView,R.id.cover_img);
        content_tv = ButterKnife.findById(headerView,R.id.content_tv);
        return headerView;
    }
}

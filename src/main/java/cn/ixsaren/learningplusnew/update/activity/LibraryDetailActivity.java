/*
 * Shows one document's detail page: a header with its picture, title, counts, author, date, grade
 * and description, above a paged list of comments, with actions to post a rated comment, collect
 * or uncollect, like, and open the document in a web browser activity. initView builds the views
 * and the adapter chain, then initData reads the document id from the intent and starts both the
 * detail request (getInfo) and page 1 of the comments (getListInfo). Pull-to-refresh repeats both
 * requests, and load-more fetches the next page. Every request is keyed by topic_id. The last
 * detail response, held in documentInfo and iscollected, decides what the open and collect buttons
 * do. Comment, collect, like and uncollect all reload the details on success.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.adapter.CommentListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CommentsBean;
import cn.ixsaren.learningplusnew.bean.DocumentInfoBean;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.MyRatingBar;
import cn.ixsaren.learningplusnew.view.RatingTextDialog;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;

/**
 * The touch, item-click, pull-to-refresh and text-watcher callbacks below only return false,
 * adjust currentPager or log. Comment paging and refresh run through recycler_view's own
 * listeners, which are set in initListener.
 */
public class LibraryDetailActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, TextWatcher {

    private static final String TAG = "TopicDetailActivity";
    public static String COMMENTTYPE = "public";

    @BindView(R.id.cancel_bm)
    TextView cancel_bm;
    @BindView(R.id.signin)
    TextView signin;
    @BindView(R.id.recycler)
    NestedRecyclerView recycler_view;
    @BindView(R.id.right_icon)
    ImageView right_icon;
    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.hit_num_tv)
    TextView hit_num_tv;
    @BindView(R.id.collect_num_tv)
    TextView collect_num_tv;
    @BindView(R.id.collect_ll)
    LinearLayout collect_ll;
    @BindView(R.id.comment_img)
    ImageView comment_img;
    @BindView(R.id.like_ll)
    LinearLayout like_ll;

    /**
     * Changed only by the pull-to-refresh callbacks; the comment requests send pageNum instead.
     */
    public int currentPager = 1;
    private View ff_fail_layout;
    private TextView ff_fail_text;
    private String user_id;
    private String group_id;
    private String group_title;


    private String postFullName = "";
    private String from_user_id = "0";
    private String from_post_id = "0";

    private LRecyclerViewAdapter mainLecturedAdapter;
    private CommentListAdapter mPathListAdapter;
    private boolean isCanReplay = false;

    private RatingTextDialog mRatingTextDialog;
    private int listviewSelection = 1;
    private String topic_id;
    private int pv_flag;

    private View headerView;
    private RatioImageView img;
    private TextView name_tv;
    private TextView read_count_tv;
    private TextView create_by_name;
    private TextView create_date;
    private TextView commentgrade_tv;
    private TextView content_tv;
    private MyRatingBar course_appraise_ratingbar;
    private HotTopic hotTopic;
    private String mTopicId;
    private View listNoMoreView;
    /**
     * The most recent parsed detail response. It is null until the first getInfo answer arrives,
     * and the signin click checks for that case.
     */
    private DocumentInfoBean documentInfo;
    /**
     * The page of comments from the latest successful list response; myLoadData either replaces
     * the adapter contents with it or appends it.
     */
    private List<CommentsBean.ListBean> datas;
    /**
     * The 1-based comment page sent as "pageNum". It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int pageNum = 1;
    private int totPage;
    /**
     * The "total" field of the latest comment list response, passed to selectorMode as its upper
     * bound.
     */
    private int total;
    private String commentId = null;
    /**
     * Copied from the document on each successful detail response. It chooses between the collect
     * and cancel-collect requests.
     */
    private boolean iscollected = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_library_details);
    }

    @Override
    protected void initView() {

        right_icon.setVisibility(View.GONE);
        cancel_bm.setVisibility(View.GONE);
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        setImmergeState();
        // CommentListAdapter holds the rows, and LRecyclerViewAdapter wraps it so that a header
        // and the refresh and load-more footers can be attached. The header therefore has to be
        // added to the wrapper, not to the inner adapter.
        mPathListAdapter = new CommentListAdapter(mActivity);
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        mainLecturedAdapter = new LRecyclerViewAdapter(mPathListAdapter);
        recycler_view.setAdapter(mainLecturedAdapter);
        mainLecturedAdapter.addHeaderView(initHeaderView());
        mRatingTextDialog = new RatingTextDialog(mActivity);
        ff_fail_layout = findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) findViewById(R.id.ff_fail_text);
        listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);
        user_id = getUser_2().getUserId();
    }

    @Override
    protected void initData() {
        // initListener dereferences mainLecturedAdapter, mRatingTextDialog and the bound views, so
        // it has to run after initView has created them.
        initListener();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                group_id = bundle.getString("group_id");
                group_title = bundle.getString("group_title");
                bundle.getString("sphoto");
                pv_flag = bundle.getInt("pv_flag");
            }
        }
        // This id keys every request: it is sent as "id" for details, collect and like, and as
        // "objectId" for the comment list and for adding a comment.
        topic_id = getIntent().getStringExtra("id");

        // The two requests are sent one after the other, and nothing here fixes the order in which
        // their responses arrive.
        getInfo();
        pageNum = 1;
        getListInfo();
    }

    private void initListener() {
        mainLecturedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Each load-more advances the page before requesting it. For example, with pageNum at 1
        // the request asks for page 2; if that request fails, the handlers roll pageNum back to 1,
        // so the next attempt asks for page 2 again.
        recycler_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                getListInfo();
            }
        });
        // A refresh reloads the header details and restarts the comment list at page 1, which
        // makes myLoadData replace the rows instead of appending to them.
        recycler_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
                pageNum = 1;
                getListInfo();
            }
        });
        mRatingTextDialog.setYesOnclickListener(new RatingTextDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(View view, float ratingCount, String content) {
                // Blank content keeps the dialog open with a toast; only non-empty text hides the
                // keyboard and posts the comment.
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showToast(mActivity, "内容不能为空");
                } else {
                    KeyboardUtils.hideKeyBoard(LibraryDetailActivity.this, view);
                    // The float rating is truncated toward zero, so a rating of 3.5 is sent as
                    // grade 3.
                    getAddCommentInfo((int) ratingCount, content);

                }
            }
        });
        comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRatingTextDialog.show();
            }
        });
        // The flag comes from the last detail response and only changes when a later getInfo
        // succeeds. A second tap before that answer arrives sends the same request again.
        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iscollected) {
                    getCancelCollectInfo();
                } else {
                    getAddCollectInfo();
                }
            }
        });
        like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAddLikeInfo();
            }
        });
        // Opens the document in TrainWebBrowserActivity with its starting URL, name, type and id.
        // Until a detail response containing a document has arrived, it only shows a toast.
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (documentInfo != null && documentInfo.getDoc() != null) {
                    bundle.putString("url", documentInfo.getDoc().getStarting_url());
                    bundle.putString("title", documentInfo.getDoc().getName());
                    bundle.putString("type", documentInfo.getDoc().getType());
                    bundle.putString("documentId", documentInfo.getDoc().getId());
                    intoActivity(TrainWebBrowserActivity.class, bundle);
                } else {
                    ToastUtils.showToast(mContext, "数据异常，请稍后再试。");
                }
            }
        });

    }     //事件初始化

    @Override
    protected void setListener() {
        // Routes taps on the failure text to onClick.
        ff_fail_text.setOnClickListener(this);
    }  //点击事件初始化

    @Override
    @OnClick({R.id.back})
    public void onClick(View view) {
        // Only R.id.back has a case. Other views routed here, such as ff_fail_text, reach no
        // branch and nothing happens.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // This only resets the counter; no request is made here.
        currentPager = 1;

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        currentPager++;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        LogerUtil.d(TAG, "beforeTextChanged=");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        LogerUtil.d(TAG, "afterTextChanged=");
    }

    private View initHeaderView() {
        // Passing the content root as parent lets the header's layout parameters be resolved, and
        // attachToRoot false leaves attaching it to the wrapper adapter in initView.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_library_details, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        img = ButterKnife.findById(headerView, R.id.img);
        name_tv = ButterKnife.findById(headerView, R.id.name_tv);
        read_count_tv = ButterKnife.findById(headerView, R.id.read_count_tv);
        create_by_name = ButterKnife.findById(headerView, R.id.create_by_name);
        create_date = ButterKnife.findById(headerView, R.id.create_date);
        commentgrade_tv = ButterKnife.findById(headerView, R.id.commentgrade_tv);
        content_tv = ButterKnife.findById(headerView, R.id.content_tv);
        course_appraise_ratingbar = ButterKnife.findById(headerView, R.id.course_appraise_ratingbar);
        course_appraise_ratingbar.setClickable(false); //设置为false就不允许用户修改rating的值，以为这里只是实现显示，如果要修改，设置为true即可

        return headerView;
    }

    /**
     * 根据登录用户名，设备id...,查询文档的详情
     *
     **/
    private void getInfo() {

        // Every request in this class sends the user name and the device code, followed by the ids
        // that endpoint needs.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", topic_id);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/document/info";
        requestVo.context = this;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new NetListener() {

            @Override
            public boolean processData(String result) {
                // documentInfo is replaced on every response, including error ones. The signin
                // click reads it, so it always reflects the last answer.
                documentInfo = null;
                documentInfo = JSON.parseObject(result, DocumentInfoBean.class);
                // The refresh indicator is stopped before the result code is checked, so it ends
                // on success, on an error code and in onError.
                recycler_view.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                // Only code 200 fills the header, the like and collect counters, mTopicId and
                // iscollected. Any other code leaves the previous values on screen and shows the
                // server message.
                if (documentInfo.getResultCode() == 200) {
                    ImageLoader.displayByUrl(mActivity, HttpUtil.getImgUrl(mContext,documentInfo.getDoc().getPic()), img, R.mipmap.default_image,0.8f);
                    hit_num_tv.setText(String.valueOf(documentInfo.getDoc().getPraise_count()));
                    collect_num_tv.setText(String.valueOf(documentInfo.getDoc().getCollect_count()));
                    name_tv.setText(documentInfo.getDoc().getName());
                    read_count_tv.setText(documentInfo.getDoc().getRead_count() + "人在看");
                    create_by_name.setText("创建人：" + documentInfo.getDoc().getCreate_by_name());
                    create_date.setText("发表时间：" + documentInfo.getDoc().getCreate_date());
                    commentgrade_tv.setText(documentInfo.getDoc().getCommentGrade() + "分");
                    content_tv.setText(documentInfo.getDoc().getDescr());
                    // The same grade value feeds both the text, for example "4.5分", and the
                    // read-only star bar.
                    course_appraise_ratingbar.setStar((float) documentInfo.getDoc().getCommentGrade());
                    mTopicId = documentInfo.getDoc().getTopic_id();
                    iscollected = documentInfo.getDoc().isCollected();

                } else {
                    showResultErrorMessage(documentInfo.getResultCode(), documentInfo.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // A transport failure also stops the refresh indicator; documentInfo keeps its
                // previous value because processData never ran.
                recycler_view.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                netError();
            }

        }, true, "");
    }


    /**
     * Marks the list as having no more pages once the current page reaches the bound. For example,
     * selectorMode(3, 3) calls setNoMore(true, 0), while selectorMode(2, 3) calls
     * setNoMore(false).
     */
    protected void selectorMode(int currentPager, int totPager) {

        if (currentPager >= totPager) {
            recycler_view.setNoMore(true, 0);
        } else {
            recycler_view.setNoMore(false);
        }
    }

    /**
     * Page 1 replaces the adapter contents, so a refresh does not duplicate rows. Any later page
     * is appended after the rows already shown.
     */
    public void myLoadData() {
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }

    /**
     * 根据登录用户名，设备id...,查询文档评论的列表
     **/
    private void getListInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("objectId", topic_id);
        params.put("gradeType", "0");
        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/document/comment/list";
        requestVo.context = mActivity;
        requestVo.requsetWay = 1;
        setPostRequest(requestVo, new NetListener() {
            @Override
            public boolean processData(String result) {
                // The refresh or load-more indicator is stopped before the result code is checked,
                // so it ends on every response path.
                recycler_view.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                CommentsBean bean = JSON.parseObject(result, CommentsBean.class);
                if (bean.getResultCode() == 200) {
                    datas = bean.getList();
                    total = bean.getTotal();
                    // A null or empty list leaves the adapter, the footer state and pageNum
                    // unchanged. selectorMode is only reached when at least one comment arrives.
                    if (datas != null && datas.size() > 0) {
                        myLoadData();
                    }
                } else {
                    // Undoing the increment from onLoadMore lets the next load-more request the
                    // same page again. Page 1 is never decremented, so pageNum stays at 1 or
                    // above.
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
                // A transport failure gets the same rollback as an error code, then the generic
                // network error handler runs.
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }


        }, true, "");

    }

    /**
     * 根据登录用户名，设备id...,对文档进行评论
     **/
    private void getAddCommentInfo(int grade, String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("objectId", topic_id);
        // The grade arrives already truncated to an int by the dialog listener in initListener.
        params.put("grade", String.valueOf(grade));
        params.put("content", content);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/document/comment/add";
        requestVo.context = mActivity;
        requestVo.requsetWay = 1;
        setPostRequest(requestVo, new NetListener() {
            @Override
            public boolean processData(String result) {
                MessageBean bean = JSON.parseObject(result, MessageBean.class);
                // Code 1007 falls through to default and is reported through netError like any
                // other non-200 code.
                switch (bean.getResultCode()) {
                    case 200:
                        // The dialog is dismissed only on success, so after a failure the typed
                        // text and rating remain in it. forceToRefresh on the list leads to its
                        // refresh listener, which reloads the details and page 1 of the comments.
                        recycler_view.forceToRefresh();
                        mRatingTextDialog.dismiss();
                        break;
                    case 1007:

                    default:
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

    /**
     * 根据登录用户名，设备id...,对文档进行收藏
     **/
    private void getAddCollectInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", topic_id);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/document/collect";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new NetListener() {
            @Override
            public boolean processData(String result) {
                MessageBean bean = JSON.parseObject(result, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        // Reloading the details refreshes the collect count and sets iscollected,
                        // so the next tap on collect_ll sends the cancel request.
                        getInfo();
                        ToastUtils.showToast(mActivity, "收藏成功");
                        break;
                    case 1007:

                    default:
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

    /**
     * 根据登录用户名，设备id...,对文档进行点赞
     **/
    private void getAddLikeInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", topic_id);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/document/like";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new NetListener() {
            @Override
            public boolean processData(String result) {
                MessageBean bean = JSON.parseObject(result, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        // Reloading the details updates the like count shown in hit_num_tv. No
                        // like state is kept here, so every tap sends another like request.
                        getInfo();
                        ToastUtils.showToast(mActivity, "点赞成功");
                        break;
                    case 1007:

                    default:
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

    /**
     * 根据登录用户名，设备id...,取消对文档的收藏
     **/
    private void getCancelCollectInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", topic_id);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/document/collect/cancel";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new NetListener() {
            @Override
            public boolean processData(String result) {
                MessageBean bean = JSON.parseObject(result, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        // Reloading the details sets iscollected from the server and updates the
                        // collect count, so the next tap on collect_ll goes back to
                        // getAddCollectInfo.
                        getInfo();
                        ToastUtils.showToast(mActivity, "取消收藏成功");
                        break;
                    case 1007:

                    default:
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
}

/*
 * Shows one question thread with the original post as a list header (avatar, name, time and text
 * taken from intent extras) and a paged list of replies loaded from the post list endpoint, and
 * lets a signed-up user post a reply from a bottom input bar. initData, pull-to-refresh and
 * load-more all move pageNum and call getListInfo, whose success path hands the page to myLoadData
 * to replace or append adapter data. Tapping the header text or a reply sets post_id and post_id_
 * and opens the keyboard. The keyboard listener shows the input bar, and the send action passes
 * its text to getreplyCommentInfo, which refreshes the list on success. The send path relies on a
 * tap handler having set post_id first.
 */
package cn.ixsaren.learningplusnew.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.AnswerReplyMoreAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.CourseAnswerListBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.emoji.EmojiTextView;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class CourseAnswerListActivity extends BaseRecyclerListActivity {
    private String id;
    private String name;
    private String time;
    private String content;
    private String img;
    /**
     * 1-based page index. A failed load puts it back by one so the next load-more asks for the
     * same page again: on page 3, load-more makes it 4, an error returns it to 3.
     */
    private int pageNum;
    /**
     * Holds only the most recently received page, not every row shown.
     */
    private List<CourseAnswerListBean.ListBean> datas;
    /**
     * Server-reported total, passed to selectorMode together with pageNum.
     */
    private int total;
    private AnswerReplyMoreAdapter activeListAdapter;
    private DividerDecoration divider;
    private ImageView iv_reply_img;
    private EmojiTextView tv_reply_name;
    private EmojiTextView tv_reply_one_content;
    private TextView tv_reply_time;
    private NestedRecyclerView ll_reply_two;
    private TextView more_tv;

    @BindView(R.id.et_topic_reply)
    EmojiEditText et_topic_reply;
    /**
     * Topic id sent as topic_id when a reply is posted. Both tap handlers set it from id.
     */
    public String post_id;
    /**
     * Id of the reply being answered, sent as from_post_id. An empty value means the reply goes to
     * the top post, and the key is then left out.
     */
    public String post_id_;
    /**
     * Read from the intent with a default of false, so an activity started without this extra
     * refuses every reply attempt with a toast.
     */
    private boolean isSignUps;
    @Override
    protected void initView() {
        super.initView();
        // Gives the list equal left and right margins of the pixel value DensityUtil returns for
        // 8. The new params copy width and height from the list's current params.
        int dimen = DensityUtil.dip2px(mActivity, 8);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mLRecyclerView.getLayoutParams());
        layoutParams.setMargins(dimen, 0, dimen, 0);
        mLRecyclerView.setLayoutParams(layoutParams);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");
        content = getIntent().getStringExtra("content");
        img = getIntent().getStringExtra("img");
        isSignUps = getIntent().getBooleanExtra("isSignUps",false);

        // The thread author's name doubles as the toolbar title.
        initToolBar(TOOLBAR_TYPR_7, name);

        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);

        activeListAdapter = new AnswerReplyMoreAdapter(mActivity);
        // The header built from the extras sits above the replies. No footer view is passed.
        initRecyclerView(activeListAdapter, initHeaderView(), null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isSignUps) {
                    // 没有注册
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString((R.string.train_has_no_registered)));
                } else {
                    // The hint always names the thread author from the extras, whichever reply was
                    // tapped.
                    if (!StringUtils.isEmpty(name)) {
                        et_topic_reply.setHint("回复" + name);
                    }
                    KeyboardUtils.showSoftInput(mActivity);
                    post_id = id;
                    // Records the tapped reply's id so the next send answers that reply rather
                    // than the top post.
                    post_id_ = String.valueOf(activeListAdapter.getDataList().get(position).getId());
                    Log.v("", "");
                }
            }
        });

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Pushes the input bar up by the keyboard height so it sits just above the
                // keyboard. The cast only works while msg_bottom_layout's parent is a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msg_bottom_layout.getLayoutParams();
                params.bottomMargin = height;
                msg_bottom_layout.setLayoutParams(params);
                // 如果高度为0，说明为隐藏键盘
                if (height == 0) {
                    // A height of 0 hides the bar and drops focus, so the input only shows while
                    // the keyboard is up.
                    msg_bottom_layout.setVisibility(View.GONE);
                    et_topic_reply.clearFocus();
                } else {
                    msg_bottom_layout.setVisibility(View.VISIBLE);
                    et_topic_reply.setFocusable(true);
                    et_topic_reply.setFocusableInTouchMode(true);
                    et_topic_reply.requestFocus();
                    et_topic_reply.setInputType(131072);
                    // Lets the reply text wrap over several lines in the input.
                    et_topic_reply.setSingleLine(false);
                }

            }
        });
        et_topic_reply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only these two action ids count as submit, and returning true consumes them. Any
                // other action returns false and gets default handling. The empty check compares
                // with "" exactly, so text made only of spaces is still sent.
                if (actionId == 4 || actionId == 3) {// 发送
                    if ("".equals(et_topic_reply.getText().toString())) {
                        ToastUtils.showToast(mActivity, "内容不能为空");
                    } else {
                        et_topic_reply.clearFocus();
                        KeyboardUtils.hideSoftInput(mActivity);
                        // The text is read and handed to the request before the field is cleared.
                        // Swapping the two lines would send an empty reply.
                        getreplyCommentInfo(et_topic_reply.getText().toString());
                        et_topic_reply.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        // Tapping the original post's text starts a reply to the post itself, so post_id_ is
        // emptied and no from_post_id is sent.
        tv_reply_one_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSignUps) {
                    // 没有注册
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString((R.string.train_has_no_registered)));
                } else {
                    if (!StringUtils.isEmpty(name)) {
                        et_topic_reply.setHint("回复" + name);
                    }
                    KeyboardUtils.showSoftInput(mActivity);
                    post_id = id;
                    post_id_ = "";
                }
            }
        });
    }

    private View initHeaderView() {
        // The content view is passed only to supply layout params. attachToRoot is false, so the
        // header is not added to the activity and the list adapter places it.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_answer, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        iv_reply_img = (ImageView) ButterKnife.findById(headerView, R.id.iv_reply_img);
        tv_reply_name = (EmojiTextView) ButterKnife.findById(headerView, R.id.tv_reply_name);
        tv_reply_one_content = (EmojiTextView) ButterKnife.findById(headerView, R.id.tv_reply_one_content);
        tv_reply_time = (TextView) ButterKnife.findById(headerView, R.id.tv_reply_time);
        ll_reply_two = (NestedRecyclerView) ButterKnife.findById(headerView, R.id.ll_reply_two);
        more_tv = (TextView) ButterKnife.findById(headerView, R.id.more_tv);
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl(mContext, img), iv_reply_img, R.drawable.train_course_default);
        tv_reply_name.setText(name);
        tv_reply_time.setText(time);
        tv_reply_one_content.setText(content);
        // The item_answer layout also has a nested reply list and a "more" link. Both are hidden
        // because the header shows only the top post.
        ll_reply_two.setVisibility(View.GONE);
        more_tv.setVisibility(View.GONE);
        return headerView;
    }

    private View initBottomView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.activity_coursebottom, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load always starts at page 1.
        pageNum = 1;
        getListInfo();
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, and myLoadData then replaces the adapter data
                // instead of appending to it.
                pageNum = 1;
                getListInfo();
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before the request. Every failure path in getListInfo undoes this step.
                pageNum++;
                getListInfo();
            }
        });
    }

    /**
     * Requests page pageNum, with 50 rows per page, of the posts under topic id. On a 200 result a
     * non-empty page is loaded. An empty first page shows the error layout with an empty-state
     * message, and an empty later page shows a toast. A null list or a non-200 code rolls the page
     * back and reports the error.
     */
    private void getListInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        map.put("uuid", uuid);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(50));
        map.put("topicId", id);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = map;
        requestVo.requestUrl = getBaseUrl() + "/course/question/post/list";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;

        setPostRequest(requestVo, new NetListener() {
            @Override
            public boolean processData(String data) {
                CourseAnswerListBean bean = JSON.parseObject(data, CourseAnswerListBean.class);
                // Both the list fields and the result code come from the same parsed bean, so the
                // list is only read when the code is 200.
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);

                    datas = bean.getList();
                    total = bean.getTotal();
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无讲师");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    } else {
                        // The guard keeps pageNum at 1 or more: a failed first load stays on page
                        // 1.
                        if (pageNum > 1) pageNum--;
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    if (pageNum > 1) pageNum--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                if (pageNum > 1) pageNum--;
                netError();
            }
        }, true, "");
    }

    /**
     * Page 1 replaces the adapter contents and any later page appends. With pageNum 1 after a
     * refresh, earlier pages are dropped, while pageNum 2 adds the second page's rows below the
     * first page's rows.
     */
    public void myLoadData() {
        //分页模式
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            activeListAdapter.setDataList(datas);
        } else {
            activeListAdapter.addAll(datas);
        }
    }

    /**
     * Posts the reply text to the add endpoint for topic post_id, adding from_post_id only when a
     * reply was targeted. On 200 the list scrolls to the top and forceToRefresh reloads it so the
     * new reply appears. Every other code goes to netError with the server's message.
     */
    private void getreplyCommentInfo(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        map.put("uuid", uuid);
        map.put("topic_id", post_id);
        map.put("content", content);
        if (!StringUtils.isEmpty(post_id_))
            map.put("from_post_id", post_id_);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = map;
        requestVo.requestUrl = getBaseUrl() + "/course/question/post/add";
        requestVo.context = mActivity;
        requestVo.requsetWay = 1;

        setPostRequest(requestVo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                // Code 1007 and the default case run the same call.
                switch (bean.getResultCode()) {
                    case 200:
                        mLRecyclerView.scrollToPosition(0);
                        forceToRefresh();
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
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

/*
 * Shows a paged list of a course's questions and sends new questions and follow-up replies for it.
 * The course ids come from the fragment arguments. Refresh and load-more set pageNum and call
 * getListInfo, which posts to "/course/question/list". Its handler hands each non-empty page to
 * myLoadData, and on any failure it steps pageNum back. Text goes through showRatingTextDialog,
 * which picks between adding a question and replying by looking at post_id; the adapter's
 * answer-item listener sets post_id and post_id_. A successful post scrolls to the top and forces
 * a refresh, which reloads from page 1.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.adapter.AnswerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.AnswerBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.ReplyTextDialog;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class AnswerFragment extends BaseRecyclerPageFragment {
    /**
     * Holds the page most recently returned by the list request; myLoadData reads it, so it must
     * be set before that call.
     */
    private List<AnswerBean.ListBean> datas;
    private AnswerAdapter mPathListAdapter;
    private DividerDecoration divider;
    private RelativeLayout price_rb;
    private User mUser;
    private int totPage;
    /**
     * This is the 1-based page number sent as "pageNum". Refresh sets it to 1, load-more raises it
     * by one, and a failed request lowers it again when it is above 1.
     */
    private int pageNum = 1;
    /**
     * This is the second id from an answer-item click. The reply request sends it as
     * "from_post_id", but only when it is not empty.
     */
    public String post_id_;
    private String gradeType = "0";
    /**
     * The delete request sends this as "id", and the dialog's yes-listener tests it once the
     * content is non-empty.
     */
    private String commentId = null;
    private ReplyTextDialog mRatingTextDialog;
    /**
     * This is the topic id used as "topic_id" for replies. When it is empty, showRatingTextDialog
     * adds a new question instead.
     */
    public String post_id;
    private String groupId;
    private String cId;
    private CourseDetailActivity mCourseDetailActivity;
    /**
     * Holds the total count from the last successful list response; myLoadData passes it to
     * selectorMode together with pageNum.
     */
    private int total;

    /**
     * Sends msg at once and does not show any dialog; StringUtils.isEmpty on post_id picks the
     * request.
     */
    public void showRatingTextDialog(String msg) {
        if (StringUtils.isEmpty(post_id)) {
            //添加问答
            getAddCommentInfo(msg);
        } else {
            //追问
            getreplyCommentInfo(msg);
        }
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // initListener attaches the yes-listener to this dialog, so initView has to run before
        // initListener.
        mRatingTextDialog = new ReplyTextDialog(mActivity);
        // The arguments bundle must be present. groupId is sent as "ctId"; cId is sent as "cId" in
        // the list request and as "cid" in the add request.
        groupId = getArguments().getString("groupId");
        cId = getArguments().getString("cId");
        initToolBar(-2);

        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        // The adapter is given mCourseDetailActivity, which stays null unless onAttach saw a
        // CourseDetailActivity host.
        mPathListAdapter = new AnswerAdapter(mActivity, mCourseDetailActivity);
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes myLoadData replace the adapter's rows instead of
                // appending to them.
                pageNum = 1;
                getListInfo();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is raised before the request is sent. If the request fails it is lowered
                // again: for example, a failed page 3 leaves it at 2, so the next load-more asks
                // for page 3 again.
                pageNum++;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        /*评论or提问成功 事件*/
        mRatingTextDialog.setYesOnclickListener(new ReplyTextDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(View v, float ratingCount, String content) {
                // Empty content only shows a toast, and no request is sent.
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showToast(mActivity,"内容不能为空");
                } else {
                    if (StringUtils.isEmpty(commentId)) {
                    }

                }
            }
        });
        /*追问功能 事件*/
        mPathListAdapter.setOnAnswerItemClickListener(new AnswerAdapter.OnAnswerItemClickListener() {
            @Override
            public void onAnswerItemClick(String from_post_id, String from_post_id_, String name) {
                // Reads isSignUps from the host, so this listener needs the host to be a
                // CourseDetailActivity; users who have not signed up get the not-registered toast.
                if (!mCourseDetailActivity.isSignUps) {
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_no_registered));
                } else {
                    if (!StringUtils.isEmpty(name)) {
                        // The hint on the host's reply field names the person being replied to;
                        // when name is empty the hint stays as it was.
                        mCourseDetailActivity.et_topic_reply.setHint("回复" + name);
                    }
                    KeyboardUtils.showSoftInput(mActivity);
                    // Setting post_id here makes the next showRatingTextDialog call send a reply
                    // to this topic rather than a new question.
                    post_id = from_post_id;
                    post_id_ = from_post_id_;
                }
            }
        });
    }

    private View initHeaderView() {
        // The content view is passed only so the layout params resolve; attachToRoot is false, so
        // initRecyclerView adds the header itself.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        return headerView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mCourseDetailActivity null.
        if (activity instanceof CourseDetailActivity) {
            mCourseDetailActivity = (CourseDetailActivity) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The first load always starts from page 1.
        pageNum = 1;
        getListInfo();
    }

    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        // The request asks for HttpUtil.PAGE_SIZE items, while refreshComplete below is given
        // ConstantUtils.PAGE_SIZE_COUNT.
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("ctId", groupId);
        params.put("cId", cId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/question/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                AnswerBean bean = JSON.parseObject(data, AnswerBean.class);
                // Only result code 200 takes the success path; any other code goes to netError
                // with the server's code and message.
                if (bean.getResultCode() == 200) {
                    // This ends the refresh or load-more state before the list is checked, so it
                    // also ends when the page comes back empty.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // When the list is null, neither branch runs, so the rows and layout stay
                    // unchanged.
                    if (null != datas) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            // An empty first page shows the empty-state layout. An empty later
                            // page only shows a toast, and pageNum is not lowered here.
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无问答");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    }
                } else {
                    // The failed page is undone so the next load-more asks for the same page
                    // again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Network failures undo the page step in the same way as a non-200 result.
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }
        }, true, "");
    }

    public void myLoadData() {
        // Gets the current page and total from the last response before the rows change.
        selectorMode(pageNum, total);
        // Page 1 replaces all rows, so a refresh drops anything loaded before; later pages are
        // appended in the order they arrive.
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }

    /**
     * 论坛提问
     *
     * @param content
     */
    private void getAddCommentInfo(final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", groupId);
        params.put("cid", cId);
        params.put("title", content);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/question/add";
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        mLRecyclerView.scrollToPosition(0);
                        forceToRefresh();
                        mRatingTextDialog.dismiss();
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

    /**
     * 论坛回复
     *
     * @param content
     */
    private void getreplyCommentInfo(final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("topic_id", post_id);
        params.put("content", content);
        // "from_post_id" is added only when a second id was stored by the answer-item click.
        if (!StringUtils.isEmpty(post_id_)) {
            params.put("from_post_id", post_id_);
        }
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/question/post/add";
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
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

    /**
     * Sends commentId as "id"; the grade and content arguments do not go into the request.
     */
    private void getDelCommentInfo(final int grade, final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", commentId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // The endpoint depends on the host: a CourseDetailActivity gets "/course/comment/del", and
        // every other activity gets "/way/comment/del".
        if (mActivity instanceof CourseDetailActivity) {
            vo.requestUrl = baseActivity.getBaseUrl() + "/course/comment/del";
        } else {
            vo.requestUrl = baseActivity.getBaseUrl() + "/way/comment/del";
        }
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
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

/*
 * Shows rating statistics and a paged list of comments for one course or learning path, identified
 * by the "groupId" argument, and lets the user post a rated comment through a dialog. The host
 * picks the endpoints: a CourseDetailActivity uses the /course/comment routes, any other host the
 * /way/comment routes. Refresh, load-more and the header's filter buttons all end in getListInfo,
 * which sends pageNum and gradeType. On success it fills the header statistics and hands the page
 * to myLoadData. The dialog's confirm button leads to getAddCommentInfo, which on success reloads
 * the list and closes the dialog.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.adapter.CommentListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.CommentsBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.RatingTextDialog;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class CommentsFragment extends BaseRecyclerPageFragment {
    private static String TAG = "CommentsFragment";

    /**
     * True only while the "all" filter is selected; the rating bars and filter labels are
     * refreshed only then, so a filtered response keeps the counts shown from the unfiltered one.
     */
    private boolean isRV = true;
    private CommentListAdapter mPathListAdapter;
    private RelativeLayout price_rb;
    private DividerDecoration divider;
    private LibraryActivity mLibraryActivity;
    private User mUser;

    private int total;
    /**
     * 1-based page sent to the server. Refresh sets it to 1, load-more raises it before the
     * request, and failed loads above page 1 lower it again.
     */
    private int pageNum = 1;
    private int totPage;
    private List<CommentsBean.ListBean> datas;
    /**
     * Filter value sent with every list request; the header buttons rb1 to rb4 map to "0" to "3".
     */
    private String gradeType = "0"; //全部
    /**
     * Set to "0" after each successful list load and sent as the id parameter by
     * getDelCommentInfo.
     */
    private String commentId = null; //评论ID
    /**
     * Read from the fragment arguments in initView and sent as objectId with every request.
     */
    private String groupId;

    /**
     * Created in initView; showRatingTextDialog and the listener setup in initListener both need
     * it to exist.
     */
    private RatingTextDialog mRatingTextDialog;

    /**
     * Lets the host screen open the rating dialog; only valid after initView has run.
     */
    public void showRatingTextDialog() {
        mRatingTextDialog.show();
    }

    //header
    private TextView content_tv;
    private RadioGroup rg;
    private ProgressBar v1;
    private ProgressBar v2;
    private ProgressBar v3;
    private ProgressBar v4;
    private ProgressBar v5;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;

    @Override
    public void initView(View v) {
        super.initView(v);
        mRatingTextDialog = new RatingTextDialog(mActivity);
        // Requires an arguments bundle; without one getArguments returns null and this line
        // throws.
        groupId = getArguments().getString("groupId");
        //toolbar
        initToolBar(-2);
        //分隔线
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)      //分割线高度
                .setColorResource(R.color.gray_f0f4f5)  //分割线颜色
                .build();

        mPathListAdapter = new CommentListAdapter(mActivity);
        // The header built here holds the score text, the rating bars and the filter buttons that
        // getListInfo later fills.
        initRecyclerView(mPathListAdapter, initHeaderView(), null, divider);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Page 1 makes myLoadData replace the rows rather than append them.
                pageNum = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; rolled back by the response handlers if the load
                // fails.
                pageNum++;
                getListInfo();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }


        });
        // Empty content shows a toast and leaves the dialog open. Otherwise the keyboard is hidden
        // and the rating is cast to int, which truncates: 4.5 stars becomes grade 4.
        mRatingTextDialog.setYesOnclickListener(new RatingTextDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(View v, float ratingCount, String content) {
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showToast(mActivity, "内容不能为空");
                } else {
                    KeyboardUtils.hideKeyBoard(mActivity, v);
                    getAddCommentInfo((int) ratingCount, content);
                }
            }
        });
    }

    /**
     * 列表头布局
     */
    private View initHeaderView() {
        // Gives the base class's nodataLayout a 200dp top margin, converted to pixels for the
        // screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtil.dip2px(mActivity, 200), 0, 0);
        nodataLayout.setLayoutParams(params);


        // Inflated with the content root only to get layout parameters; attachToRoot false keeps
        // it out of the activity, and initRecyclerView adds it as the list header.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_comments, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        content_tv = (TextView) ButterKnife.findById(headerView, R.id.content_tv);
        rg = (RadioGroup) ButterKnife.findById(headerView, R.id.rg);
        v1 = (ProgressBar) ButterKnife.findById(headerView, R.id.v1);
        v2 = (ProgressBar) ButterKnife.findById(headerView, R.id.v2);
        v3 = (ProgressBar) ButterKnife.findById(headerView, R.id.v3);
        v4 = (ProgressBar) ButterKnife.findById(headerView, R.id.v4);
        v5 = (ProgressBar) ButterKnife.findById(headerView, R.id.v5);
        rb1 = (RadioButton) ButterKnife.findById(headerView, R.id.rb1);
        rb2 = (RadioButton) ButterKnife.findById(headerView, R.id.rb2);
        rb3 = (RadioButton) ButterKnife.findById(headerView, R.id.rb3);
        rb4 = (RadioButton) ButterKnife.findById(headerView, R.id.rb4);
        // Each filter change sets gradeType and isRV and then refreshes. An unknown id keeps the
        // previous values but still triggers the refresh.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Example: choosing rb3 sets gradeType to "2" and isRV to false, so the next
                // response updates the average score but leaves the bars and button labels
                // untouched.
                switch (checkedId) {
                    case R.id.rb1:
                        gradeType = "0";
                        isRV = true;
                        break;
                    case R.id.rb2:
                        gradeType = "1";
                        isRV = false;
                        break;
                    case R.id.rb3:
                        gradeType = "2";
                        isRV = false;
                        break;
                    case R.id.rb4:
                        gradeType = "3";
                        isRV = false;
                        break;
                    default:
                        break;
                }
                forceToRefresh();
            }
        });
        return headerView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LibraryActivity) {
            mLibraryActivity = (LibraryActivity) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        pageNum = 1;
        // The first load requests page 1 directly rather than going through the base class
        // refresh.
        getListInfo();
    }

    /**
     * 加载评论列表及评分统计
     */
    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        params.put("objectId", groupId);
        params.put("gradeType", gradeType);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // The same host check picks the list, add and delete endpoints, so all three always target
        // the same family of routes.
        if (mActivity instanceof CourseDetailActivity) {
            vo.requestUrl = baseActivity.getBaseUrl() + "/course/comment";
        } else {
            vo.requestUrl = baseActivity.getBaseUrl() + "/way/comment";
        }
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CommentsBean bean = JSON.parseObject(data, CommentsBean.class);
                if (bean.getResultCode() == 200) {
                    // The refresh indicator is stopped here only on a 200 result.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    datas = bean.getList();
                    total = bean.getTotal();
                    commentId = String.valueOf(0);
                    // Statistics are optional in the response; when absent, every header field is
                    // reset to zero whatever filter is selected.
                    CommentsBean.CommentTotalBean commentTotal = bean.getCommentTotal();
                    if (commentTotal != null) {
                        // The average score is shown in plain String.valueOf form, whatever filter
                        // is selected.
                        content_tv.setText(String.valueOf(bean.getCommentTotal().getAverageScore()));
                        if (isRV) {
                            // Bars are filled in reverse, so v1 shows the 5-star rate and v5 the
                            // 1-star rate. Each rate is cast to int, which truncates: 37.8 shows
                            // as 37.
                            v1.setProgress((int) commentTotal.getRate5());
                            v2.setProgress((int) commentTotal.getRate4());
                            v3.setProgress((int) commentTotal.getRate3());
                            v4.setProgress((int) commentTotal.getRate2());
                            v5.setProgress((int) commentTotal.getRate1());
                            rb1.setText("全部(" + commentTotal.getTotal() + ")");
                            rb2.setText("好评(" + commentTotal.getAnum() + ")");
                            rb3.setText("中评(" + commentTotal.getBnum() + ")");
                            rb4.setText("差评(" + commentTotal.getCnum() + ")");
                        }
                    } else {
                        content_tv.setText("0");
                        v1.setProgress(0);
                        v2.setProgress(0);
                        v3.setProgress(0);
                        v4.setProgress(0);
                        v5.setProgress(0);
                        rb1.setText("全部(0)");
                        rb2.setText("好评(0)");
                        rb3.setText("中评(0)");
                        rb4.setText("差评(0)");
                    }

                    // A null list leaves the rows and layouts as they were; only an empty list
                    // shows the placeholder or the "no more" toast.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            isErrorLayout(false, "");
                            myLoadData();
                        } else {
                            if (pageNum == 1) {
                                isErrorLayout(true, "暂无数据");
                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }
                        }
                    }
                } else {
                    // Undoes the load-more increment on a non-200 result so the same page is asked
                    // for next time.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // A transport failure rolls back pageNum the same way.
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }
        }, true, "");
    }

    /**
     * Posts the grade (1 to 5 from the dialog's truncated rating) and the text for the current
     * objectId. Only a 200 result reloads the list, closes the dialog and hides the keyboard
     * through the utilcode helper. Any other result leaves the dialog open with its text so the
     * user can resend.
     */
    private void getAddCommentInfo(final int grade, final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("objectId", groupId);
        params.put("grade", String.valueOf(grade));
        params.put("content", content);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        if (mActivity instanceof CourseDetailActivity) {
            vo.requestUrl = baseActivity.getBaseUrl() + "/course/comment/add";
        } else {
            vo.requestUrl = baseActivity.getBaseUrl() + "/way/comment/add";
        }
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        forceToRefresh();
                        mRatingTextDialog.dismiss();
                        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mActivity);
                        break;
                    // Code 1007 shows the server message as a toast and also passes it to
                    // netError.
                    case 1007:
                        ToastUtils.showToast(mActivity, bean.getMessage());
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
     * Deletes the comment whose id is in commentId. Only after a 200 answer does it post a new
     * comment with the given grade and content, so the two requests always run in that order.
     */
    private void getDelCommentInfo(final int grade, final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("id", commentId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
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
                        getAddCommentInfo(grade, content);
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
     * Page 1 replaces the adapter rows and later pages are appended. It reads datas and total,
     * which getListInfo sets just before calling it.
     */
    public void myLoadData() {
        selectorMode(pageNum, total);
        if (pageNum == 1) {
            mPathListAdapter.setDataList(datas);
        } else {
            mPathListAdapter.addAll(datas);
        }
    }
}

/*
 * Shows one discussion topic with its paged comments, and lets the user reply to the topic, to a
 * top-level comment or to a nested reply, or delete posts they are allowed to remove. initData
 * reads the launch bundle and calls loadDataFromServer, whose callback stores hotTopic, datas,
 * totPage and pv_flag, then runs checkPvflag and mloadData to fill TopicDetailAdapter. The reply
 * target lives in shared fields (from_user_id, from_post_id, postFullName, listviewSelection):
 * onItemClick, toRelyOneLevel and toRelyTwoLevel set them, and sendRelytTOServer reads them and
 * resets them after a successful send. hotTopic must have been loaded before item clicks, sends or
 * deletes, because all of those read it.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.TrainTopicReply;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.CommentAdapter;
import cn.ixsaren.learningplusnew.adapter.TopicDetailAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.DeleteTopic;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TopicComment;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.bean.result.TopicDetailReplyResult;
import cn.ixsaren.learningplusnew.bean.result.TopicInfoResult;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.ActionSheetDialog;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的话题详情
 */
public class TopicDetailActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, TextWatcher {
    private static final String TAG = "TopicDetailActivity";
    private PullToRefreshListView mListView;
    private TopicDetailAdapter mAdapter;
    /**
     * 1-based page index sent as curPage. It is reset to 1 on pull-down and after a top-level
     * reply, and incremented on pull-up; mloadData uses it to choose between replacing and
     * appending adapter data.
     */
    public int currentPager = 1;//当前页数
    private TextView topTitleView;
    private View back;
    private LinearLayout inputReplyContainer;
    private EmojiEditText topicReplyEditView;
    private Button sendReplyView;
    //描述回复的类型“public”直接对话题回复，“reply”对帖子回复
    public static String COMMENTTYPE = "public";
    //话题id 发帖人id 回复帖子id 发帖人名字
    private String topic_id, group_id, group_title, user_id, postFullName = "", from_user_id = "0", from_post_id = "0";
    private View ff_fail_layout;
    private TextView ff_fail_text;
    private View listNoMoreView;
    private ImageView editView;
    private HotTopic hotTopic;
    /**
     * Holds only the comments of the most recently fetched page. Accumulation across pages happens
     * inside the adapter through appendDatas.
     */
    private List<TopicComment> datas;
    /**
     * Total page count from the last response, passed with currentPager to UIUtil.selectorMode.
     */
    private int totPage;
    /**
     * Starts from the bundle and is overwritten by every successful response. A value of 1 shows
     * the delete icon and opens the action sheet on other users' posts in GROUP topics; -1 blocks
     * replying in GROUP topics.
     */
    private int pv_flag;
    /**
     * Stays false until the first successful load, so taps made before data arrives only show the
     * non-member toast.
     */
    private boolean isCanReplay = false;
    /**
     * List position of the row that a reply targets; 1 is the topic row. It is read by
     * sendRelytTOServer when updating a single comment row.
     */
    private int listviewSelection = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_topic_info);
    }

    @Override
    protected void initView() {
        setMyTitleBar("", 303);
        setImmergeState();
        back = f(R.id.back);
        topTitleView = (TextView) f(R.id.tv_normal_title);
        // The title bar's icon view serves as the delete-topic button; its visibility is decided
        // after each successful load.
        editView = (ImageView) f(R.id.iv_file_search);
        editView.setImageResource(R.drawable.delete_my_topic);
        mListView = (PullToRefreshListView) f(R.id.my_reply_listview);
        Drawable drawable = getResources().getDrawable(R.drawable.train_listview_selector_tran);
        mListView.getRefreshableView().setSelector(drawable);


        ff_fail_layout = findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) findViewById(R.id.ff_fail_text);

        inputReplyContainer = (LinearLayout) f(R.id.ll_input_reply);
        topicReplyEditView = (EmojiEditText) f(R.id.et_topic_reply);
        sendReplyView = (Button) f(R.id.bt_send_reply);

        // Inflated once here; initData attaches it as the no-more footer only when the list has no
        // footer yet.
        listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);

        // Read once. It is compared with author ids for permission checks and sent with every
        // request.
        user_id = getUser_2().getUserId();

        // When a theme color string is set, the send button gets a rounded background in that
        // color. Color.parseColor throws IllegalArgumentException if the string is malformed.
        if(!TextUtils.isEmpty(newColor)) {
            GradientDrawable shapeBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor), 5.0F);
            sendReplyView.setBackgroundDrawable(shapeBg);
        }
    }

    @Override
    protected void initData() {
        // The guard keeps the no-more footer from being attached twice if initData runs again.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        Intent intent = getIntent();
        // Without an intent bundle nothing is requested and the list stays empty.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                group_id = bundle.getString("group_id");
                topic_id = bundle.getString("topic_id");
                group_title = bundle.getString("group_title");
                bundle.getString("sphoto");
                // Used only until the first successful response replaces it.
                pv_flag = bundle.getInt("pv_flag");
                topTitleView.setText(group_title);
                loadDataFromServer();
            }
        }
    }

    //从服务器获取用户数据详情
    private void loadDataFromServer() {
        // Requests the current page of the topic together with its comments, identified by topic,
        // group and user.
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;
        reqVo.jsonToBean = new TopicInfoResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getTopicInfo.action");
        reqVo.putRequestData("curPage", "" + currentPager);
        reqVo.putRequestData("topic_id", topic_id);
        reqVo.putRequestData("group_id", group_id);
        reqVo.putRequestData("user_id", user_id);

        getDataFromServer(reqVo, new DataCallback<TopicInfoResult>() {
                    @Override
                    public boolean processData(TopicInfoResult bean) {
                        // On success the response supplies the topic, this page's comments, the
                        // page count and the permission flag.
                        if (bean.requestState == SysProperty.RequestState.Success) {
                            hotTopic = bean.getTopic();
                            // When the server topic has no group title, the title passed in the
                            // bundle is used instead.
                            if (TextUtils.isEmpty(hotTopic.getGg_title()) && !TextUtils.isEmpty(group_title)) {
                                hotTopic.setGg_title(group_title);
                            }
                            datas = bean.getComments();
                            totPage = bean.getTotPage();
                            pv_flag = bean.getPv_flag();
                            // The delete icon is visible only when the topic's author id equals
                            // user_id or pv_flag is 1. For example, author "42" with user_id "42"
                            // shows it, while another author with pv_flag 0 hides it. A missing
                            // author id also hides it.
                            if (getUser_2() != null && !TextUtils.isEmpty(hotTopic.getUser_id())) {
                                if (hotTopic.getUser_id().equals(user_id) || pv_flag == 1) {
                                    editView.setVisibility(View.VISIBLE);
                                } else {
                                    editView.setVisibility(View.GONE);
                                }
                            } else {
                                editView.setVisibility(View.GONE);
                            }

                            // A title from the bundle takes precedence; the server's group title
                            // only fills an empty header.
                            String groupTitle = topTitleView.getText().toString();
                            if (TextUtils.isEmpty(groupTitle)) {
                                topTitleView.setText(hotTopic.getGg_title());
                            }
                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.GONE);
                            // checkPvflag must run before mloadData so the adapter receives the
                            // updated isCanReplay.
                            checkPvflag();
                            mloadData();
                        } else {
                            // INVISIBLE keeps the list's layout space. The failure text is
                            // clickable, and onClick retries the load.
                            mListView.setVisibility(View.INVISIBLE);
                            ff_fail_layout.setVisibility(View.VISIBLE);
                            ff_fail_text.setText(R.string.train_load_failed);
                        }
                        // Stops the pull indicator and closes the progress dialog in both the
                        // success and the failure branch.
                        mListView.onRefreshComplete();
                        closeProgressDialog();
                        return true;
                    }
                },
                true, "my_" + topic_id + "_group_id");
    }

    private void checkPvflag() {
        // In GROUP topics replying is allowed unless pv_flag is -1; every other object type always
        // allows it.
        if ("GROUP".equals(hotTopic.getObject_type())) {
            isCanReplay = pv_flag != -1;
        } else {
            isCanReplay = true;
        }
        // When replying is not allowed, the field cannot take focus, so nothing can be typed. Its
        // click still reaches onClick, which shows the toast.
        topicReplyEditView.setFocusable(isCanReplay);
    }

    @Override
    protected void setListener() {
        // The activity itself handles clicks, touches, item clicks, pull refresh and text changes.
        back.setOnClickListener(this);
        ff_fail_text.setOnClickListener(this);
        sendReplyView.setOnClickListener(this);
        topicReplyEditView.setOnClickListener(this);
        mListView.getRefreshableView().setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        topicReplyEditView.addTextChangedListener(this);
        editView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_topic_reply:
                if (!isCanReplay) {
                    ToastUtils.showToast(TopicDetailActivity.this, "您不是圈子成员，不能回复");
                }
                break;
            case R.id.back:
                myFinish(true);
                break;
            case R.id.iv_file_search:
                deleteMyTopic();
                break;
            case R.id.bt_send_reply://发表回复
                if (!isCanReplay) {
                    ToastUtils.showToast(TopicDetailActivity.this, "您不是圈子成员，不能回复");
                } else {
                    // The button is disabled before sending so a second tap cannot post twice.
                    // sendRelytTOServer re-enables it on empty input and in its callback.
                    sendReplyView.setClickable(false);
                    sendRelytTOServer();
                }
                break;
            case R.id.ff_fail_text:
                // Retries with the current page number.
                loadDataFromServer();
                break;
        }
    }

    private void deleteMyTopic() {
        // Nothing is sent until the user confirms in the dialog.
        DialogUtils.showMaterialDialog(this, "确认要删除该话题么？", new MaterialDialog.OnClickListener() {
            @Override
            public void onClick(MaterialDialog dialog, View view) {
                dialog.dismiss();
                // NetUtil.post is a blocking call, so it runs on a pool thread, and every UI
                // change goes back through runOnUiThread.
                ThreadPoolManager.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<DeleteTopic> deleteTopics = new ArrayList<>();
                        // The topic is identified by its object id and its own id, sent as a
                        // one-element JSON array. WriteMapNullValue keeps null fields in the
                        // output instead of dropping them.
                        deleteTopics.add(new DeleteTopic("" + hotTopic.getObject_id(), "" + hotTopic.getId()));
                        String msg = JSON.toJSONString(deleteTopics, SerializerFeature.WriteMapNullValue);
                        LogerUtil.d(TAG, "msg=" + msg);
                        //发送请求
                        RequestVo reqVo = new RequestVo();
                        reqVo.context = TopicDetailActivity.this;
                        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/removeTopic.action");
                        reqVo.jsonToBean = new SimpleResult();
                        reqVo.requestDataMap = new HashMap<>();
                        reqVo.putRequestData("user_id", user_id);
                        reqVo.requestDataMap.put("strObj", msg);
                        String post = NetUtil.post(reqVo);
                        if (post != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(post);
                                if (jsonObject != null) {
                                    // getString throws JSONException when "status" is absent,
                                    // which leads to the failure toast below.
                                    String status = jsonObject.getString("status");
                                    // Only status "1" counts as success. The launching activity
                                    // then receives result code 100 carrying both ids, and this
                                    // screen closes.
                                    if ("1".equals(status)) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                ToastUtils.showToast(TopicDetailActivity.this, "话题删除成功");
                                                Intent intent = new Intent();
                                                intent.putExtra("topicId", "" + hotTopic.getId());
                                                intent.putExtra("objectId", "" + hotTopic.getObject_id());
                                                setResult(100, intent);
                                                myFinish(true);
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showToast(TopicDetailActivity.this, "话题删除失败");
                                    }
                                });
                            }
                        }
                        LogerUtil.d(TAG, "post=" + post);
                    }
                });
            }
        });
    }

    private void sendRelytTOServer() {
        // Two emptiness checks run: one on the raw text and one after FileUtils.replaceBlank. Each
        // early exit re-enables the button that onClick disabled.
        String inPutString = topicReplyEditView.getText().toString();
        LogerUtil.d(TAG, "inPutString=" + inPutString);
        if (TextUtils.isEmpty(inPutString)) {
            ToastUtils.showToast(this, "内容不能为空");
            sendReplyView.setClickable(true);
        } else {
            String replaceBlank = FileUtils.replaceBlank(inPutString);
            if (TextUtils.isEmpty(replaceBlank)) {
                ToastUtils.showToast(this, "内容不能为空");
                sendReplyView.setClickable(true);
                return;
            }
            //更新ui
            topicReplyEditView.setText("");
            topicReplyEditView.setHint("回复 楼主:");
            //隐藏键盘
            KeyboardUtils.hideKeyBoard(topicReplyEditView.getContext(), topicReplyEditView);
            //发送回复请求
            RequestVo reqVo = new RequestVo();
            reqVo.context = this;
            reqVo.jsonToBean = new TopicDetailReplyResult();
            reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/postTopic.action");
            // from_user_id and from_post_id are "0" for a reply to the topic itself; otherwise
            // they hold the target chosen by toRelyOneLevel or toRelyTwoLevel.
            reqVo.putRequestData("user_id", "" + user_id);
            reqVo.putRequestData("topic_id", "" + hotTopic.getId());
            LogerUtil.d(TAG, "COMMENTTYPE=" + COMMENTTYPE);
            LogerUtil.d(TAG, "from_user_id=" + from_user_id + ",from_post_id=" + from_post_id);

            reqVo.putRequestData("from_user_id", from_user_id);
            reqVo.putRequestData("from_post_id", from_post_id);
            // Only nested replies set postFullName, and then the text is prefixed with the
            // author's name. For example, name "X" and input "ok" become "回复 X:ok".
            String content = inPutString;
            if (!TextUtils.isEmpty(postFullName)) {
                content = "回复 " + postFullName + ":" + inPutString;
            }
            reqVo.putRequestData("content", content);

            getDataFromServer(reqVo, new DataCallback<TopicDetailReplyResult>() {
                @Override
                public boolean processData(TopicDetailReplyResult bean) {
                    if (bean.requestState == SysProperty.RequestState.Success) {
                        //更新ui
                        String msg = bean.getMsg();
                        // A send counts as successful only when the request state is Success and
                        // msg is "true"; anything else changes nothing beyond re-enabling the
                        // button.
                        if ("true".equals(msg)) {
                            sendReplyView.setClickable(true);
                            // A top-level reply reloads page 1 and scrolls to the topic row. A
                            // reply to a comment instead updates just that row in place with the
                            // returned replies.
                            if ("0".equals(from_post_id)) {
                                currentPager = 1;
                                listviewSelection = 1;
                                mListView.getRefreshableView().setSelection(listviewSelection);
                                loadDataFromServer();
                            } else {
                                List<TopicComment> replys = bean.getReplys();
                                if (mAdapter != null) {
                                    mAdapter.updataItemUI(listviewSelection, mListView.getRefreshableView(), replys, from_post_id);
                                }
                            }
                            // Resets the target to the topic, so the next send is top-level unless
                            // a row is tapped again.
                            from_post_id = "0";
                            from_user_id = "0";
                            postFullName = "";
                        }
                    } else {
                        ToastUtils.showToast(TopicDetailActivity.this, "添加回复失败");
                    }
                    // Re-enabled in every branch of the callback, including failure.
                    sendReplyView.setClickable(true);
                    return true;
                }
            }, true, "");
        }
    }

    private void mloadData() {
        mListView.onRefreshComplete();
        // The adapter is created once. The user id, topic, reply permission and reply callback are
        // then pushed on every load so it always sees current values.
        if (mAdapter == null) {
            mAdapter = new TopicDetailAdapter(this);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.setUser_id(user_id);
        mAdapter.setTopInfo(hotTopic);
        mAdapter.setIsCanReplay(isCanReplay);
        mAdapter.setTrainTopicReply(mTrainTopicReply);

        // Page 1 replaces the adapter's data and scrolls to the top; later pages append to what is
        // already shown.
        UIUtil.selectorMode(currentPager, totPage, mListView);
        if (currentPager == 1) {
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list's own touch handling and scrolling proceed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogerUtil.d(TAG, "position=" + position);
        if (!isCanReplay) {//不是圈圈成员不能回复
            ToastUtils.showToast(TopicDetailActivity.this, "您不是圈子成员，不能回复");

        } else {
            // Position 1 is the topic row, and tapping it aims the reply at the topic itself with
            // all target fields reset.
            if (position == 1) {//点击的话题,直接回复楼主
                KeyboardUtils.toggleKeyBoard(topicReplyEditView.getContext());
                topicReplyEditView.setHint("回复 楼主：");
                COMMENTTYPE = "public";
                from_user_id = "0";
                from_post_id = "0";
                postFullName = "";
                listviewSelection = position;
            } else {//点击评论
                // List positions sit one above adapter indices, so tapping position 3 reads item
                // 2.
                final TopicComment comment = (TopicComment) mAdapter.getItem(position - 1);
                // In GROUP topics, the comment's author or a user with pv_flag 1 gets the
                // reply/delete sheet. In other topics only the author does. Everyone else goes
                // straight to replying.
                if ("GROUP".equals(hotTopic.getObject_type())) {
                    if (user_id.equals("" + comment.getUser_id()) || pv_flag == 1) {
                        ShowDeleteOnePostDialog(comment, position);
                    } else {
                        toRelyOneLevel(comment, position);
                    }
                } else {
                    if (user_id.equals("" + comment.getUser_id())) {
                        ShowDeleteOnePostDialog(comment, position);
                    } else {
                        toRelyOneLevel(comment, position);
                    }
                }
                listviewSelection = position;
            }
        }
    }

    private void ShowDeleteOnePostDialog(final TopicComment comment, final int position) {
        // The sheet cannot be dismissed with the back key or by touching outside it.
        ActionSheetDialog dialogTopic = new ActionSheetDialog(this);
        dialogTopic.builder();
        dialogTopic.setTitle(comment.getFull_name() + ":" + comment.getContent());
        dialogTopic.setCancelable(false);// 是否可以按BACK键取消
        dialogTopic.setCanceledOnTouchOutside(false);
        dialogTopic.addSheetItem("回复", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                toRelyOneLevel(comment, position);
            }
        });
        dialogTopic.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Deleting a top-level comment is handled entirely by the adapter.
                mAdapter.deleteMyPost(comment);
            }
        });
        dialogTopic.show();
    }

    /**
     * Targets the tapped top-level comment and clears postFullName, so the sent content carries no
     * name prefix.
     */
    private void toRelyOneLevel(final TopicComment comment, final int position) {
        KeyboardUtils.toggleKeyBoard(topicReplyEditView.getContext());
        String full_name = comment.getFull_name();
        topicReplyEditView.setHint("回复 " + full_name + "：");
        COMMENTTYPE = "reply";
        from_user_id = "" + comment.getUser_id();
        from_post_id = "" + comment.getId();
        postFullName = "";
        listviewSelection = position;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always refetches from page 1, which replaces the list contents.
        currentPager = 1;
        loadDataFromServer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is advanced before the request; mloadData then appends the returned
        // comments.
        currentPager++;
        loadDataFromServer();
    }


    /**
     * The text watcher methods only log and do not change the input.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        LogerUtil.d(TAG, "beforeTextChanged=");

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        LogerUtil.d(TAG, "afterTextChanged=");

    }

    private void showKeyboard(Context context, View view) {
        KeyboardUtils.toggleKeyBoard(context);
    }


    /**
     * Passed to the adapter in mloadData and called when a nested reply is tapped, with the parent
     * comment, the tapped reply and the nested list's adapter. The permission rule matches
     * onItemClick but is checked against the nested reply's author.
     */
    TrainTopicReply mTrainTopicReply = new TrainTopicReply() {
        @Override
        public void toReply(final TopicComment oneComment, final TopicComment twoComment, String commenttype, int topicPosition, final CommentAdapter commentAdapter) {
            if ("GROUP".equals(hotTopic.getObject_type())) {
                if (user_id.equals("" + twoComment.getUser_id()) || pv_flag == 1) {
                    ShowDeleteTwoPostDialog(oneComment, twoComment, topicPosition, commentAdapter);
                } else {
                    toRelyTwoLevel(oneComment, twoComment.getFull_name(), topicPosition);
                }
            } else {
                if (user_id.equals("" + twoComment.getUser_id())) {
                    ShowDeleteTwoPostDialog(oneComment, twoComment, topicPosition, commentAdapter);
                } else {
                    toRelyTwoLevel(oneComment, twoComment.getFull_name(), topicPosition);
                }
            }
        }
    };

    /**
     * Same sheet as for top-level comments, but deletion goes through deleteTwoLevelPost with the
     * nested adapter.
     */
    private void ShowDeleteTwoPostDialog(final TopicComment oneComment, final TopicComment twoComment, final int topicPosition, final CommentAdapter commentAdapter) {
        ActionSheetDialog dialogTopic = new ActionSheetDialog(this);
        dialogTopic.builder();
        dialogTopic.setTitle(twoComment.getFull_name() + ":" + twoComment.getContent());
        dialogTopic.setCancelable(false);// 是否可以按BACK键取消
        dialogTopic.setCanceledOnTouchOutside(false);
        dialogTopic.addSheetItem("回复", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                toRelyTwoLevel(oneComment, twoComment.getFull_name(), topicPosition);
            }
        });
        dialogTopic.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                deleteTwoLevelPost(oneComment, twoComment, commentAdapter);
            }
        });
        dialogTopic.show();
    }

    /**
     * A nested reply is posted under the parent comment's id and author, with the nested author's
     * name used as the content prefix. Adding one converts the adapter position to a list
     * position, so topicPosition 2 becomes 3.
     */
    private void toRelyTwoLevel(TopicComment oneComment, final String postName, int topicPosition) {
        from_post_id = "" + oneComment.getId();
        from_user_id = "" + oneComment.getUser_id();
        postFullName = postName;
        KeyboardUtils.toggleKeyBoard(topicReplyEditView.getContext());
        topicReplyEditView.setHint("回复 " + postFullName + "：");
        COMMENTTYPE = "reply";
        listviewSelection = topicPosition + 1;
        LogerUtil.d(TAG, "TrainTopicReply listviewSelection=" + listviewSelection);
    }

    private void deleteTwoLevelPost(final TopicComment oneComment, final TopicComment twoComment, final CommentAdapter commentAdapter) {
        // The post is removed on the server only after the user confirms.
        DialogUtils.showMaterialDialog(this, "确认要删除该回复么？", new MaterialDialog.OnClickListener() {
            @Override
            public void onClick(MaterialDialog dialog, View view) {
                dialog.dismiss();
                //发送请求
                RequestVo reqVo = new RequestVo();
                reqVo.context = TopicDetailActivity.this;
                reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/removeTopicPost.action");

                reqVo.jsonToBean = new SimpleResult();
                reqVo.putRequestData("user_id", user_id);
                reqVo.putRequestData("post_id", "" + twoComment.getId());
                reqVo.putRequestData("topic_id", "" + twoComment.getTopic_id());

                getDataFromServer(reqVo, new DataCallback<SimpleResult>() {
                            @Override
                            public boolean processData(SimpleResult bean) {
                                if (bean.requestState == SysProperty.RequestState.Success) {
                                    ToastUtils.showToast(TopicDetailActivity.this, "回复删除成功");
                                    // The local copy is updated only after the server reports
                                    // success, by removing the reply from its parent's list.
                                    oneComment.getReplys().remove(twoComment);
                                    // When the last nested reply is removed, the outer adapter is
                                    // refreshed as well, so the parent row redraws without its
                                    // reply list.
                                    if (oneComment.getReplys().size() == 0 && mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // The nested adapter is reloaded from the parent's updated
                                    // list before it redraws.
                                    commentAdapter.initDatas(oneComment.getReplys());
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(TopicDetailActivity.this, "回复删除失败");
                                }
                                // The progress dialog is closed on both success and failure.
                                closeProgressDialog();
                                return true;
                            }
                        },
                        true, "");
            }
        });

    }
}

/*
 * Displays one message, either from fields passed in the intent or from a server fetch by id.
 * initData chooses the source: when the bundle has msg_id, it fetches and fills the views from the
 * returned TrainMsg; otherwise it fills them from the bundle fields. In the second case, an unread
 * message is also posted to the read endpoint. The is_read value set in initData decides, when the
 * screen is left, whether a READ_MSG result carrying id and my_message_id goes back to the caller.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainMsg;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.TrainMsgDetailResult;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

/**
 * Shows one message from the data passed in the "bundle" extra, or fetched by the older list's
 * msg_id. For an unread message, it reports it as read both to the server and back to the caller.
 */
public class MsgDetailActivity extends BaseActivity {
    /**
     * Set only in the bundle-field path. After a msg_id fetch it stays 0, so onBack sends "0" as
     * the id.
     */
    private int id;
    private String title;
    private String content;
    private String create_date;
    private String type;
    private String full_name;
    private String mphoto;
    private User mUser;

    private TextView tv_normal_title;
    private View back;
    private TextView tv_msg_title;
    private TextView tv_msg_content;
    private TextView tv_msg_time;
    private ScrollView msg_scrollview;
    private TextView ff_fail_text;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * 0 means unread. It is set once in initData and read by onBack, and nothing here changes it
     * after that.
     */
    private int is_read;
    /** The older list's id of the message, handed back to HomeMsgActivity. */
    private String my_message_id;

    /**
     * Used as the result code in setResult, so the caller can check for this value in its result
     * handling.
     */
    public static final int READ_MSG = 1001;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_msg_detail);
    }

    @Override
    protected void initView() {
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true,0.2f).navigationBarColor(R.color.white).init();
        View view = findViewById(R.id.type1_toolbar);
        ImmersionBar.setTitleBar(this, view);
        title_tv.setText("消息详情");

        setImmergeState();
        back = f(R.id.back);
        tv_msg_title = (TextView) f(R.id.tv_msg_title);
        tv_msg_content = (TextView) f(R.id.tv_msg_content);
        tv_msg_time = (TextView) f(R.id.tv_msg_time);
        ff_fail_text = (TextView) f(R.id.ff_fail_text);
        msg_scrollview= (ScrollView) f(R.id.msg_scrollview);
        // Start with the content visible and the failure text hidden. Only a failed fetch in
        // getMsgDetail swaps them.
        ff_fail_text.setVisibility(View.GONE);
        msg_scrollview.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mUser = getUser_2();
        Intent intent = getIntent();
        if (intent!=null){
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle!=null){
                if (bundle.containsKey("msg_id")) {
                    // HomeMsgActivity's older list passes its ids: the message is fetched, which reads it.
                    my_message_id = bundle.getString("my_message_id");
                    // Only msg_type "0" counts as unread. Any other value, or a missing one, gives
                    // 1, and then no result is returned on leaving.
                    is_read = "0".equals(bundle.getString("msg_type")) ? 0 : 1;
                    getMsgDetail(bundle.getString("msg_id"));
                    // Returning here skips the bundle fields, so id stays 0 and readMsg is not
                    // called in this path.
                    return;
                }
                id = bundle.getInt("id");
                title = bundle.getString("title");
                content = bundle.getString("content");
                create_date = bundle.getString("create_date");
                type = bundle.getString("type");
                full_name = bundle.getString("full_name");
                mphoto = bundle.getString("mphoto");
                is_read = bundle.getInt("is_read");
                // The read report is sent before the views are filled, and its response does not
                // affect what is shown.
                if (is_read==0){
                    readMsg();
                }
                initMsg();
            }
        }
    }

    private void initMsg() {
        tv_msg_title.setText(title);
        // Null or empty content is replaced by a placeholder before being parsed as HTML.
        if (TextUtils.isEmpty(content)){
            content = "暂无内容";
        }
        tv_msg_content.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以点击
        tv_msg_content.setText(Html.fromHtml(content));
        tv_msg_time.setText(create_date);
    }

    private void getMsgDetail(String msg_id) {
        RequestVo reqVo = new RequestVo();
        reqVo.context = this;
        reqVo.jsonToBean = new TrainMsgDetailResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getMessageById.action");
        reqVo.putRequestData("message.id", msg_id + "");
        getDataFromServer(reqVo, new DataCallback<TrainMsgDetailResult>() {
            @Override
            public boolean processData(TrainMsgDetailResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    TrainMsg msg = bean.getMsg();
                    ff_fail_text.setVisibility(View.GONE);
                    msg_scrollview.setVisibility(View.VISIBLE);
                    initMsg(msg);
                } else {
                    // On failure, the scroll view is hidden and the load-failed text is shown in
                    // its place.
                    msg_scrollview.setVisibility(View.GONE);
                    ff_fail_text.setVisibility(View.VISIBLE);
                    ff_fail_text.setText(R.string.train_load_failed);
                }
                closeProgressDialog();
                return true;
            }
        }, true, "");
    }

    /**
     * Fills the same views as the other initMsg, from the fetched message, with the same
     * placeholder for empty content.
     */
    private void initMsg(TrainMsg msg) {
        tv_msg_title.setText(msg.getTitle());
        tv_msg_content.setText(Html.fromHtml(TextUtils.isEmpty(msg.getContent()) ? "暂无内容" : msg.getContent()));
        tv_msg_time.setText(msg.getSend_time());
    }

    /**
     * Posts the user name, the device code and the message id to the read endpoint. The empty
     * callbacks mean both the response and any error are ignored.
     */
    private void readMsg(){
        HashMap<String,String> params = new HashMap<>();
        params.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        params.put("id",id+"");
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // Built from getBaseUrl rather than TrainCommenUtils.getLoginUrl, which the fetch request
        // uses.
        vo.requestUrl = getBaseUrl()+"/message/read";
        vo.context=mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                return true;
            }
            @Override
            public void onError() {
            }
        }, false,"");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        ff_fail_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the back button, so the read result is returned
        // either way.
        onBack();
    }

    private void onBack(){
        // Example: a message opened with is_read 0 returns READ_MSG with its id and my_message_id.
        // One opened with is_read 1 returns no result.
        if (is_read==0){
            Intent data = new Intent();
            data.putExtra("id",id+"");
            data.putExtra("my_message_id", my_message_id);
            setResult(READ_MSG, data);
        }
        myFinish(true);
    }
}

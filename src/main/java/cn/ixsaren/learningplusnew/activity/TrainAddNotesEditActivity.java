/*
 * Lets the user write a note of at most 500 characters, mark it public or private, and submit it.
 * initData reads a "bundle" extra from the launching intent: type "edit" pre-fills the content,
 * the public flag and the note id, while "add" starts empty. On submit, edit mode sends the change
 * to the server through one of two endpoints, chosen by HomeActivity.isOld, and finishes on
 * success. Any other mode returns the text and the flag to the caller through setResult(1, ...)
 * without making a request. The activity's own TextWatcher keeps the remaining-count label current
 * and trims input that goes over the limit.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.update.activity.HomeActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MessageBean;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * Implements TextWatcher itself, so the three text callbacks below share temp and deleteNum as
 * fields.
 */
public class TrainAddNotesEditActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "TrainAddNotesEditActivity";
    private View back;
    private TextView title;
    private Button bt_cancle, bt_send;
    private EmojiEditText et_add_notes;
    private TextView tv_notes_size;
    /**
     * Latest full text; onTextChanged captures it and afterTextChanged measures it.
     */
    private CharSequence temp;//变长字符串
    public static final int INPUT_LIMIT_NUM = 500;//最大输入长度
    /**
     * Number of characters by which the text exceeds the limit; negative when under it, and acted
     * on only when positive.
     */
    private int deleteNum;
    private TextView tv_notes_info;
    private String type;
    private String note_id;
    private LinearLayout ll_to_public;
    private ImageView iv_checkbox;

    /**
     * Mirrors the checkbox image; each branch that changes this flag also swaps the image, so the
     * two stay in agreement.
     */
    private boolean isChecked;//是否公开
    /**
     * Themed checked image, loaded only when newColor is set; when it is null the built-in green
     * drawable is used instead.
     */
    private Drawable csDrawable;
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_add_notes);
    }

    @Override
    protected void initView() {
        setMyTitleBar("添加笔记", 303);
        back = f(R.id.back);
        title = (TextView)f(R.id.tv_normal_title);
        bt_cancle = (Button)f(R.id.bt_cancle);
        bt_send = (Button)f(R.id.btn_com_edit);
        bt_send.setText("提交");
        bt_send.setVisibility(View.VISIBLE);
        et_add_notes = (EmojiEditText)f(R.id.et_add_notes);
        tv_notes_size = (TextView)f(R.id.tv_notes_size);
        tv_notes_info = (TextView)f(R.id.tv_notes_info);
        ll_to_public = (LinearLayout)f(R.id.ll_to_public);
        iv_checkbox = (ImageView)f(R.id.iv_checkbox);

        // When the inherited theme colour newColor is set, the editor gets a background built from
        // that colour, and the themed checkbox image is loaded.
        if(!TextUtils.isEmpty(newColor)){
            GradientDrawable bg = UIUtil.getShapeBg(1, Color.parseColor(newColor),Color.WHITE,2.0f);
            et_add_notes.setBackgroundDrawable(bg);
            csDrawable = ImgResourceUtil.getBackGrounDrawable(this, "checkbox_select.png", 0);
        }
        setImmergeState();
    }

    @Override
    protected void initData() {
        // The id is only logged and not used further.
        int id = getTaskId();
        LogerUtil.d(TAG,TAG+"任务id是--"+id);
        Intent intent = getIntent();
        if(intent!=null){
            // All inputs come from a nested Bundle under the key "bundle". If it or the intent is
            // missing, type stays null and submission takes the non-edit path.
            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle!=null){
                type = bundle.getString("type");
                if("edit".equals(type)){
                    title.setText("编辑笔记");
                    String content = bundle.getString("content");
                    et_add_notes.setText(content);
                    String is_public = bundle.getString("is_public");
                    // Only the exact string "Y" counts as public; null or any other value opens
                    // the checkbox unchecked.
                    if("Y".equals(is_public)){
                        isChecked = true;
                        if(!TextUtils.isEmpty(newColor) && csDrawable!=null){
                            iv_checkbox.setImageDrawable(csDrawable);
                        }else{
                            iv_checkbox.setImageResource(R.drawable.checkbox_select_green);
                        }
                    }else{
                        isChecked = false;
                        iv_checkbox.setImageResource(R.drawable.checkbox_select_empty);
                    }
                    tv_notes_info.setText("编辑我的笔记");
                    // note_id is assigned only in edit mode; in add mode it remains null.
                    note_id = bundle.getString("id");
                }else if("add".equals(type)){
                    title.setText("添加笔记");
                    et_add_notes.setText("");
                    isChecked = false;
                    iv_checkbox.setImageResource(R.drawable.checkbox_select_empty);
                    tv_notes_info.setText("我的新笔记");
                }
            }
        }

    }


    @Override
    protected void setListener() {
        // The remaining-count label is refreshed only through this watcher, that is, only when the
        // text changes.
        et_add_notes.addTextChangedListener(this);
        back.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        ll_to_public.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel and back share the same close path.
            case R.id.bt_cancle:
            case R.id.back:
                myFinish(true);
                break;
            case R.id.ll_to_public:
                //切换
                toChecked();
                break;
            case R.id.btn_com_edit:
                editNotesEnd(v);
                break;
        }
    }

    /**
     * Flips isChecked and shows the matching image. Checking prefers the themed drawable and falls
     * back to the green resource when there is no theme colour or no loaded image.
     */
    private void toChecked(){
        if(isChecked){
            isChecked = false;
            iv_checkbox.setImageResource(R.drawable.checkbox_select_empty);
        }else{
            isChecked = true;
            if(!TextUtils.isEmpty(newColor) && csDrawable!=null){
                iv_checkbox.setImageDrawable(csDrawable);
            }else{
                iv_checkbox.setImageResource(R.drawable.checkbox_select_green);
            }
        }
    }

    /**
     * Validation runs on the trimmed text, and that trimmed string, not the blank-stripped one, is
     * what gets sent or returned.
     */
    private void editNotesEnd(View v) {
        String notes = et_add_notes.getText().toString().trim();
        // Text that is empty after trimming, such as only spaces or newlines, shows a dialog
        // rather than a toast.
        if(TextUtils.isEmpty(notes)){
            DialogUtils.showMaterialDialog(this, "提示", "您还没有输入笔记", "确定", null, new MaterialDialog.OnClickListener() {
                @Override
                public void onClick(MaterialDialog dialog, View v) {
                    dialog.dismiss();
                }
            });

        }else{
            //去除空格
            String replaceBlank = FileUtils.replaceBlank(notes);
            // The blank-stripped string only serves as a test here; if nothing is left, a toast
            // reports that the content is empty.
            if(!TextUtils.isEmpty(replaceBlank)){
                // The keyboard is hidden only after the input has passed both checks.
                KeyboardUtils.hideKeyBoard(this,v);
                if("edit".equals(type)) {
                    // isOld picks the endpoint: the editNotes action with notes.* keys, or the
                    // /center/notes/edit post with flat keys.
                    if (HomeActivity.isOld) {
                        addNotesToServer(notes, isChecked, note_id);
                    } else {
                        getEditInfo(notes, isChecked, note_id);
                    }
                }else{
                    // Non-edit modes contact no server. The caller gets notes, id and checked back
                    // under these keys and does the saving itself.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("notes",notes);
                    bundle.putString("id",note_id);
                    bundle.putBoolean("checked",isChecked);
                    intent.putExtras(bundle);
                    // Result code 1 marks a submitted note; the edit paths set the same code but
                    // attach no data.
                    setResult(1,intent);
                    myFinish(true);
                }
            }else{
                ToastUtils.showToast(this,"笔记内容不能为空");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Android calls this before afterTextChanged, which is why afterTextChanged can read temp.
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the characters of the whole text, not just the inserted chunk.
        int num = temp.length();//总数
        deleteNum =num - INPUT_LIMIT_NUM;
        int remainDater = INPUT_LIMIT_NUM-num;

        // Clamped so that the label never shows a negative count.
        if(remainDater<0){
            remainDater = 0;
        }
        tv_notes_size.setText("您还可输入 "+remainDater+"个字");

        if (num>INPUT_LIMIT_NUM){
            ToastUtils.showToast(this,"你输入的字数已经超过了限制!");
            // Example: pasting until the text is 520 characters gives num 520, deleteNum 20 and a
            // label showing 0. delete(500, 520) then cuts the last 20 characters, wherever the
            // paste landed. That edit fires the watcher again with 500 characters, and no further
            // delete follows.
            s.delete(num-deleteNum,num);
        }
        // Moves the cursor to the end after every change, including edits in the middle of the
        // text and the truncation above.
        et_add_notes.setSelection(et_add_notes.getText().length());
    }

    /**
     * Edit request for the newer endpoint. It identifies the user by userName plus this device's
     * code and sends the public flag as "Y" or "N".
     */
    private void getEditInfo(String notes,boolean isChecked,String id) {
        HashMap<String, String> params = new HashMap<>();

        params.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        params.put("id",id);
        params.put("content",notes);
        if(isChecked){
            params.put("is_public","Y");
        }else{
            params.put("is_public","N");
        }

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl()+"/center/notes/edit";
        requestVo.context = mActivity;
        requestVo.requsetWay = 1;
        setPostRequest(requestVo, new NetListener() {
            @Override
            public boolean processData(String result) {
                // The response is parsed as a MessageBean; only code 200 counts as success and
                // closes the screen with result 1.
                MessageBean msgBean = JSON.parseObject(result, MessageBean.class);
                int resultCode = msgBean.getResultCode();
                switch (resultCode){
                    case 200:
                        ToastUtils.showToast(TrainAddNotesEditActivity.this,"修改成功");
                        setResult(1,null);
                        myFinish(true);
                        break;
                    // Code 1007 and every other code take the same netError path, which is given
                    // the server's code and message.
                    case 1007:
                        netError(msgBean.getResultCode(),msgBean.getMessage());
                        break;
                    default:
                        netError(msgBean.getResultCode(),msgBean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                // Transport failures go to the no-argument netError, and the screen stays open.
                netError();
            }
        },true,"");
    }

    /**
     * 将笔记提交到服务器
     * @param notes
     * @param isChecked
     * @param id
     */
    private void addNotesToServer(String notes,boolean isChecked,String id){
        // Older endpoint: the note is addressed by notes.id, and both user_id and
        // notes.last_update_by carry the current user's id from getUser_2.
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        // The response is parsed into a BaseResult, which is handed to processData.
        requestVo.jsonToBean = new BaseResult();
        requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/editNotes.action");
        requestVo.putRequestData("user_id",""+getUser_2().getUserId());
        requestVo.putRequestData("notes.id",""+id);
        requestVo.putRequestData("notes.content",notes);
        requestVo.putRequestData("notes.last_update_by",""+getUser_2().getUserId());
        if(isChecked){
            requestVo.putRequestData("notes.is_public","Y");
        }else{
            requestVo.putRequestData("notes.is_public","N");
        }

        this.getDataFromServer(requestVo, new DataCallback<BaseResult>() {
            @Override
            public boolean processData(BaseResult result) {

                // Success finishes the screen with result 1, and Failure shows a toast while the
                // screen stays open. Any other state only closes the progress dialog.
                if(result.requestState == SysProperty.RequestState.Success)
                {
                    ToastUtils.showToast(TrainAddNotesEditActivity.this,"修改成功");
                    setResult(1,null);
                    myFinish(true);
                }
                else if(result.requestState == SysProperty.RequestState.Failure)
                {
                    ToastUtils.showToast(TrainAddNotesEditActivity.this,"提交失败");
                }
                // Runs whatever the request state, so the progress dialog is dismissed on every
                // response that reaches processData.
                closeProgressDialog();
                return true;
            }

        }, true, "");
    }
}

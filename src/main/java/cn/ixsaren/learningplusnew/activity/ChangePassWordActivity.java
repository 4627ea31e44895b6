/*
 * A change-password screen that takes the old password and the new password twice, and checks them
 * locally before sending them to the server. Each of the three fields has a clear icon. A text
 * watcher shows the icon while the field holds text and hides it when the field is empty, and
 * deleteAll empties the field when the icon is tapped. One checkbox switches all three fields
 * between masked and plain display. On submit, toChange validates the input, posts it to
 * "/user/password", and on result code 200 updates stored preferences, logs out and opens
 * LoginActivity; any other code goes to netError.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MessageBean;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

/**
 * The view fields are filled by ButterKnife from the ids in activity_change_pass_word, so they are
 * only usable after the layout is set and bound.
 */
public class ChangePassWordActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_tv)
    protected TextView title_tv;
    @BindView(R.id.type1_toolbar)
    protected Toolbar type1_toolbar;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.iv_delete_old_password)
    ImageView ivDeleteOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.iv_delete_new_password)
    ImageView ivDeleteNewPassword;
    @BindView(R.id.et_copy_new_password)
    EditText etCopyNewPassword;
    @BindView(R.id.iv_delete_copy_new_password)
    ImageView ivDeleteCopyNewPassword;
    @BindView(R.id.tv_to_change)
    TextView tvToChange;
    /**
     * A single checkbox controls the display of all three password fields together, not each field
     * separately.
     */
    @BindView(R.id.cb_check_visible)
    CheckBox cbCheckVisible;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_change_pass_word);
    }

    @Override
    protected void initView() {

        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        title_tv.setText("修改密码");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The three watchers use the same rule, each tying one clear icon to one field. Only
        // onTextChanged does work.
        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (ivDeleteOldPassword.getVisibility() != View.VISIBLE) {
                    if (!TextUtils.isEmpty(charSequence.toString())) {
                        ivDeleteOldPassword.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    if (ivDeleteOldPassword.getVisibility() == View.VISIBLE) {
                        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the
                        // row does not shift as text comes and goes.
                        ivDeleteOldPassword.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same show/hide rule as the old-password watcher, applied to the new-password field and
        // its icon.
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (ivDeleteNewPassword.getVisibility() != View.VISIBLE) {
                    if (!TextUtils.isEmpty(charSequence.toString())) {
                        ivDeleteNewPassword.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    if (ivDeleteNewPassword.getVisibility() == View.VISIBLE) {
                        ivDeleteNewPassword.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same rule again, for the confirm-new-password field.
        etCopyNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (ivDeleteCopyNewPassword.getVisibility() != View.VISIBLE) {
                    if (!TextUtils.isEmpty(charSequence.toString())) {
                        ivDeleteCopyNewPassword.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.isEmpty(charSequence.toString())) {
                    if (ivDeleteCopyNewPassword.getVisibility() == View.VISIBLE) {
                        ivDeleteCopyNewPassword.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cbCheckVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked switches every field to plain text; unchecked masks all three with
                // password dots.
                if (isChecked) {
                    //选中,显示密码

                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etCopyNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //不选中,隐藏密码
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etCopyNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so each field's
                // selection is reset to its text length. For "abc" that is position 3, after the
                // last character.
                etOldPassword.setSelection(etOldPassword.getText().toString().length());
                etNewPassword.setSelection(etNewPassword.getText().toString().length());
                etCopyNewPassword.setSelection(etCopyNewPassword.getText().toString().length());
            }
        });
    }

    @OnClick({2131689778, 2131689669, 2131689670, 2131689671, 2131689672, 2131689673, 2131689674, 2131689675,
            2131689676})
    @Override
    public void onClick(View view) {
        // Runs the base class handling first, then dispatches on view id. Ids that match no case
        // do nothing further here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_delete_old_password:
                deleteAll(ivDeleteOldPassword, etOldPassword);
                break;
            case R.id.iv_delete_new_password:
                deleteAll(ivDeleteNewPassword, etNewPassword);
                break;
            case R.id.iv_delete_copy_new_password:
                deleteAll(ivDeleteCopyNewPassword, etCopyNewPassword);
                break;
            case R.id.tv_to_change:
                toChange();
                break;
            case R.id.back://返回
                myFinish(true);
                break;
        }
    }

    /**
     * Checks run in a fixed order: old empty, new empty, confirm empty, old equals new, confirm
     * differs from new. The first failure shows one toast and stops. All values are trimmed, so
     * old "abc" and new " abc " count as equal and are rejected.
     */
    private void toChange() {
        String oldPassword = etOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast(this, "请输入原密码");
        } else {
            SharedPrefUtils.readStringFromSP(this, "my_last_password");// 本地保存的最后一次的密码
            String newPassword = etNewPassword.getText().toString().trim();
            if (TextUtils.isEmpty(newPassword)) {
                ToastUtils.showToast(this, "请输入新密码");
            } else {
                String copyNewPassword = etCopyNewPassword.getText().toString().trim();
                if (TextUtils.isEmpty(copyNewPassword)) {
                    ToastUtils.showToast(this, "请再次输入新密码");
                } else if (oldPassword.equals(newPassword)) {
                    ToastUtils.showToast(this, "新旧密码一致，请重新设置新密码");
                } else if (!copyNewPassword.equals(newPassword)) {
                    ToastUtils.showToast(this, "新密码两次输入不一致");
                } else {
                    // The request body carries the username, the trimmed old and new passwords,
                    // and a device code from CommonUtil.
                    HashMap<String, String> stringMap = new HashMap<>();
                    stringMap.put("username", userName);
                    stringMap.put("originalPassword", oldPassword);
                    stringMap.put("password", newPassword);
                    String uuid = CommonUtil.getDeviceCode(mActivity);
                    stringMap.put("uuid", uuid);
                    RequestVo requestVo = new RequestVo();
                    requestVo.requestDataMap = stringMap;
                    String requestUrl = getBaseUrl() + "/user/password";
                    requestVo.requestUrl = requestUrl;
                    requestVo.context = ChangePassWordActivity.this;
                    requestVo.requsetWay = 1;
                    setPostRequest(requestVo, new NetListener() {
                        @Override
                        public boolean processData(String data) {
                            // The response is parsed into MessageBean, and only resultCode 200 is
                            // treated as success.
                            MessageBean messageBean = JSON.parseObject(data, MessageBean.class);
                            if (messageBean.getResultCode() == 200) {
                                // The stored last password becomes the new password only if
                                // "is_remember_pasword" is true; otherwise it is set to "". This
                                // way a remembered login never keeps the replaced password.
                                SharedPrefUtils.writeStringToSP(ChangePassWordActivity.this, "my_last_password",
                                        SharedPrefUtils.readBooleanFromSP(ChangePassWordActivity.this, "is_remember_pasword", false) ? newPassword : "");// 记住密码时保存的最后一次登录的密码
                                // Sets the "need_relogin" flag so the saved state records that the
                                // user must log in again.
                                SharedPrefUtils.writeBooleanToSP(ChangePassWordActivity.this, "need_relogin", true);
                                com.blankj.utilcode.util.ToastUtils.showShort("密码修改成功，请用新密码重新登录");
                                // The order is: clear the in-memory login flag, log out, finish
                                // this screen, then open LoginActivity with
                                // FLAG_ACTIVITY_CLEAR_TOP.
                                MyApplication.isLogin = false;
                                appContext.logout();// 登出 app
                                myFinish(true);
                                Bundle bundle = new Bundle();
                                bundle.putInt("action", 109);
                                intoActivity(LoginActivity.class, 0, null, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
                            } else {
                                // A non-200 result passes both the server's code and its message
                                // to netError.
                                netError(messageBean.getResultCode(), messageBean.getMessage());
                            }
                            return false;
                        }

                        @Override
                        public void onError() {
                            // Request failures with no parsed response go to the no-argument
                            // netError.
                            netError();
                        }
                    }, true, "");
                }
            }
        }
    }

    /**
     * Clears the field only when its icon is visible, so a tap on a hidden icon does nothing.
     * Setting the text to "" also fires that field's watcher, which sees empty text as well.
     */
    private void deleteAll(ImageView imageView, EditText editText) {
        if (imageView.getVisibility() == View.VISIBLE) {
            editText.setText("");
            imageView.setVisibility(View.INVISIBLE);
        }
    }

}

/*
 * Gathers static helpers that build server addresses from the training site stored in shared
 * preferences, read the current user from the application object, and inflate the answer widgets
 * used by exam screens. Every URL builder starts from getTrainUrl, so a missing site makes the
 * result begin with the text "null". The web-page builders also pull user and employee ids through
 * getUser, which asks the application on every call; nothing is kept in this class.
 */
package cn.ixsaren.learningplusnew.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.view.CheckBox;

/**
 * 常用方法集合
 */
public class TrainCommenUtils {

    /**
     * 获取训练域名
     */
    public static String getTrainUrl() {
        String url = SharedPrefUtils.readStringFromSP(MyApplication.context, "user_web_site");
        // An unset or empty preference returns null rather than a bare scheme.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp://")) {
                url = "https://" + url;
            }
        }
        return url;
    }

    /**
     * 拼接服务器地址
     */
    public static String getUrl(String url) {
        // Plain concatenation with no separator added, so the argument should start with "/"; a
        // null base gives "null" followed by the path.
        return getTrainUrl() + url;
    }

    public static String getLoginUrl(String path) {
        return getTrainUrl() + path;
    }

    //验证页url
    public static String getLoginWebUrl() {
        return getTrainUrl() + "/learn/common/pages/validate.jsp";
    }

    public static String getWebUrl(String mode, String type_id_value) {
        // Builds the validation page query; every value is appended as given, and with no
        // logged-in user both user_id and emp_id read "null".
        String url = getLoginWebUrl() + "?user_id=" + getUserId() +
                "&emp_id=" + getEmpId() + "&mod=" + mode + "&object_id=" + type_id_value;
        return url;
    }

    public static String getWebUrl(String mode, String type_id_value, String target_id) {
        String url = getLoginWebUrl() + "?user_id=" + getUserId() +
                "&emp_id=" + getEmpId() + "&mod=" + mode + "&object_id=" + type_id_value + "&target_id=" + target_id;
        return url;
    }

    /**
     * more_key and more_value add one extra query pair after object_id.
     */
    public static String getWebUrl(String mode, String type_id_value, String more_key, String more_value) {
        String url = getLoginWebUrl() + "?user_id=" + getUserId() +
                "&emp_id=" + getEmpId() + "&mod=" + mode +
                "&object_id=" + type_id_value + "&" + more_key + "=" + more_value;
        return url;
    }

    public static String getWebUrl(String mode, String type_id_value, String target_id, String more_key, String more_value) {
        // Same layout as the three-argument form, with the extra pair placed after target_id.
        String url = getLoginWebUrl() + "?user_id=" + getUserId() +
                "&emp_id=" + getEmpId() + "&mod=" + mode +
                "&object_id=" + type_id_value + "&target_id=" + target_id + "&" + more_key + "=" + more_value;
        return url;
    }

    public static String getEmpId() {
        // getUser is called twice, each time asking the application again; a null user gives a
        // null id.
        return TrainCommenUtils.getUser() != null ? TrainCommenUtils.getUser().getEmp_id() : null;
    }

    public static User getUser() {
        return MyApplication.context.getUserNoCache();
    }

    public static String getUserId() {
        return TrainCommenUtils.getUser() != null ? TrainCommenUtils.getUser().getUserId() : null;
    }

    public static Context getContext() {
        return MyApplication.context;
    }

    /**
     * 获取分类的RadioButton
     */
    @SuppressLint("InflateParams")
    public static RadioButton createCatRadioButton() {
        // Inflated with no parent, so the caller must add it to a container, which then supplies
        // its layout params; the cast requires the layout's root to be a RadioButton.
        RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radiobutton_catgory_train, null);
        return radioButton;
    }

    /**
     * 答题——单选RadioButton
     */
    @SuppressLint("InflateParams")
    public static cn.ixsaren.learningplusnew.view.RadioButton createExamRadioButton() {
        // The layout's root must be the app's own RadioButton view, not the framework one, or the
        // cast throws.
        cn.ixsaren.learningplusnew.view.RadioButton radioButton =
                (cn.ixsaren.learningplusnew.view.RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_train_exam_radio_button, null);
        return radioButton;
    }

    /**
     * 答题——多选CheckBox
     */
    @SuppressLint("InflateParams")
    public static CheckBox createExamCheckbox() {
        CheckBox checkBox =
                (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.item_train_exam_checkbox, null);
        return checkBox;
    }

    /**
     * 答题——填空EditText
     */
    @SuppressLint("InflateParams")
    public static EditText createExamEditText() {
        EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.item_train_exam_edittext, null);
        return editText;
    }

}

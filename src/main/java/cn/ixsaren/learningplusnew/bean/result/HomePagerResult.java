/*
 * Reads the home-page response: the force-update flag, the free flag, the unread message count,
 * the module version and a banner list of NewsPic items. Parsing happens only when status is "1".
 * It also writes the force-update flag to shared preferences, so other code can read the flag
 * without this object. The other members are plain getters and setters over what parseJSON stored.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.NewsPic;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerResult extends BaseBean<HomePagerResult> {

    private static final long serialVersionUID = 5119364630671606965L;


    private String bigupdate;// 强制更新
    private String isFree;
    /**
     * 未读消息
     */
    private int unReadmessageCount;

    /**
     * 当前模块版本
     */
    private int fn_version;

    public int getFn_version() {
        return fn_version;
    }

    public void setFn_version(int fn_version) {
        this.fn_version = fn_version;
    }

    /**
     * Banner items in array order; parseJSON appends to this list.
     */
    private List<NewsPic> newsPicList = new ArrayList<NewsPic>();

    public String getBigupdate() {
        return bigupdate;
    }

    public void setBigupdate(String bigupdate) {
        this.bigupdate = bigupdate;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getUnReadmessageCount() {
        return unReadmessageCount;
    }

    public void setUnReadmessageCount(int unReadmessageCount) {
        this.unReadmessageCount = unReadmessageCount;
    }

    public List<NewsPic> getNewsPicList() {
        return newsPicList;
    }

    public void setNewsPicList(List<NewsPic> newsPicList) {
        this.newsPicList = newsPicList;
    }

    @Override
    public HomePagerResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.optString("status");
            if ("1".equals(status)) {
                bigupdate = jsonObject.optString("bigupdate");
                // Written on every successful parse. When bigupdate is absent, optString stores an
                // empty string under app_force_update.
                SharedPrefUtils.writeStringToSP(MyApplication.context, "app_force_update", bigupdate);
                // These keys differ in case from the field names (IsFree, UnReadmessageCount). A
                // missing number reads as 0.
                isFree = jsonObject.optString("IsFree");
                unReadmessageCount = jsonObject.optInt("UnReadmessageCount");
                fn_version = jsonObject.optInt("fn_version");
                JSONArray newsPicArray = jsonObject.optJSONArray("NewsPic");
                if (newsPicArray != null && newsPicArray.length() > 0) {
                    for (int i = 0; i < newsPicArray.length(); i++) {
                        // getJSONObject throws JSONException if an element is not an object, which
                        // stops the parse and drops the rest of the list.
                        JSONObject object = newsPicArray.getJSONObject(i);
                        String image = object.optString("image");
                        String link_url = object.optString("link_url");
                        String title = object.optString("title");
                        String link_type = object.optString("link_type");
                        int link_id = object.optInt("link_id");
                        NewsPic newsPic = new NewsPic(image, link_url, title);
                        newsPic.setLink_type(link_type);
                        newsPic.setLink_id(link_id);
                        newsPicList.add(newsPic);
                    }
                }
            }

        }
        return this;
    }

    @Override
    public String getKey() {
        return "HomePagerResult";
    }

}

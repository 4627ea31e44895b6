/*
 * Builds the home-screen menu from a status-"1" response. Each element of the function array
 * becomes a HomeMenu carrying its title, picture, target key, web URL and fn_key, its index in the
 * array, and the user id read from the application context at parse time.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HomeMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页菜单的解析
 */
public class HomeMenuResult extends BaseBean<HomeMenuResult> {

    private static final long serialVersionUID = -1458842336284621205L;

    /**
     * 菜单集合
     */
    private List<HomeMenu> homeMenuList = new ArrayList<>();


    /**
     * A missing function key makes getJSONArray throw JSONException, and an element that is not an
     * object fails the cast with ClassCastException.
     */
    @Override
    public HomeMenuResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.optString("status");
            if ("1".equals(status)) {
                JSONArray jsonArray = jsonObject.getJSONArray("function");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        String fn_key = obj.optString("fn_key");
                        String title = obj.optString("fn_name");
                        String picUrl = obj.optString("fn_pic");
                        // The key is read exactly as spelled here. An item without it gets an
                        // empty string, as with every optString read in this loop.
                        String targetKey = obj.optString("targerKey");
                        String webUrl = obj.optString("webUrl");
                        HomeMenu homeMenu = new HomeMenu();
                        homeMenu.setPicUrl(picUrl);
                        homeMenu.setTitle(title);
                        homeMenu.setTargetKey(targetKey);
                        homeMenu.setWebUrl(webUrl);
                        // The user id is stamped when the response is parsed, not when the menu is
                        // shown.
                        homeMenu.setUserId(MyApplication.context.getUserId_2());
                        homeMenu.setPosition(i);
                        homeMenu.setFn_key(fn_key);
                        homeMenuList.add(homeMenu);
                    }
                }
            }
        }
        return this;
    }

    public List<HomeMenu> getHomeMenuList() {
        return homeMenuList;
    }

    public void setHomeMenuList(List<HomeMenu> homeMenuList) {
        this.homeMenuList = homeMenuList;
    }

    @Override
    public String getKey() {
        return "HomeMenuResult";
    }
}

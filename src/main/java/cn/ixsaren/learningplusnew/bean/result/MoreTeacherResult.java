/*
 * Parses one page of teachers from the "person" array into User beans carrying name, level name
 * from "l_level", photo and page count. The total page count is taken from the first entry and
 * exposed through getTotPage.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreTeacherResult extends BaseBean<MoreTeacherResult> {
    private List<User> datas = new ArrayList<User>();
    private int totPage;

    /**
     * Only a status of "1" changes state: datas is cleared and then refilled. getJSONArray,
     * getString and getInt throw JSONException when "person" or any item key, including "l_level",
     * is missing. The exception propagates with datas partly filled.
     */
    @Override
    public MoreTeacherResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            if (json.optString("status").equals("1")) {
                JSONArray teacherArray = json.getJSONArray("person");
                datas.clear();
                if (teacherArray != null && teacherArray.length() > 0) {
                    for (int i = 0; i < teacherArray.length(); i++) {
                        User teacher = new User();
                        JSONObject teacherObj = (JSONObject) teacherArray
                                .get(i);
                        String teaName = teacherObj.getString("full_name");
                        String levelName = teacherObj.getString("l_level");
                        String photo = teacherObj.getString("photo");
                        // This local shadows the field within the loop body; the assignment after
                        // the loop sets the field.
                        int totPage = teacherObj.getInt("totPage");
                        teacher.setUserName(teaName);
                        teacher.setLevelName(levelName);
                        teacher.setAvatarUrl(photo);
                        teacher.setTotPage(totPage);
                        datas.add(teacher);
                    }
                    // If the first teacher has totPage 3, getTotPage returns 3 and later items are
                    // not consulted; an empty array gives 1.
                    totPage = datas.get(0).getTotPage();
                } else {
                    totPage = 1;
                }
            }
        }
        return this;
    }

    @Override
    public String getKey() {
        return "MoreTeacherResult";
    }

    public List<User> getDatas() {
        return datas;
    }

    public int getTotPage() {
        return totPage;
    }

}

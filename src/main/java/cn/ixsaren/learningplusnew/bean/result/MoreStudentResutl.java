/*
 * Parses one page of students from the "person" array into User beans carrying name, photo and
 * page count. The total page count is taken from the first entry and exposed through getTotPage.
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

public class MoreStudentResutl extends BaseBean<MoreStudentResutl> {
    private List<User> datas = new ArrayList<User>();
    private int totPage;
    /**
     * Only a status of "1" changes state: datas is cleared and then refilled. getJSONArray,
     * getString and getInt throw JSONException when "person" or an item's key is missing. The
     * exception propagates, leaving datas partly filled.
     */
    @Override
    public MoreStudentResutl parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            if (json.optString("status").equals("1")) {
                JSONArray studentArray = json.getJSONArray("person");
                datas.clear();
                if (studentArray != null && studentArray.length() > 0) {
                    for (int i = 0; i < studentArray.length(); i++) {
                        User stu = new User();
                        JSONObject stuObj = (JSONObject) studentArray.get(i);
                        String stuName = stuObj.getString("full_name");
                        String photo = stuObj.getString("photo");
                        // This local shadows the field inside the loop; the assignment after the
                        // loop writes the field.
                        int totPage = stuObj.getInt("totPage");
                        stu.setUserName(stuName);
                        stu.setAvatarUrl(photo);
                        stu.setTotPage(totPage);
                        datas.add(stu);
                    }
                    // Only the first student's page count is kept; if it carries 4, getTotPage
                    // returns 4. An empty array gives 1.
                    totPage = datas.get(0).getTotPage();
                }else{
                    totPage = 1;
                }
            }
        }
        return this;
    }

    @Override
    public String getKey() {
        return "MoreStudentResutl";
    }

    public int getTotPage() {
        return totPage;
    }

    public List<User> getDatas() {
        return datas;
    }
}

package cn.ixsaren.learningplusnew.bean;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category tree of the "category" replies. Callers set resultCode and message themselves and
 * hand the "list" array to parseJSON.
 */
public class ClassificationBean extends ResultBean {
    private ArrayList<CategoryTreeBean> childList;

    public ArrayList<CategoryTreeBean> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<CategoryTreeBean> childList) {
        this.childList = childList;
    }

    /**
     * Reads a JSON array of {id, name, children[]} into childList, one level of ClassificationBean per
     * level of children.
     */
    public ClassificationBean parseJSON(String list) throws JSONException {
        JSONArray array = new JSONArray(list);
        childList = new ArrayList<CategoryTreeBean>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            CategoryTreeBean bean = new CategoryTreeBean();
            bean.setId(obj.optInt("id"));
            bean.setName(obj.optString("name"));
            JSONArray children = obj.optJSONArray("children");
            if (children != null) {
                ClassificationBean child = new ClassificationBean();
                child.parseJSON(children.toString());
                bean.setChildren(child);
            }
            childList.add(bean);
        }
        return this;
    }
}

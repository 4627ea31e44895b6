/*
 * Builds a three-level category tree from one response and flattens it into three lists, one per
 * level. The first level comes from dynamicCategoryList. The children of a category are found in a
 * top-level array whose key is that category's name, and the same lookup by name gives the third
 * level. Each child records its parent's id, which lets callers regroup the flat lists.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.InformationCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放分类数据的地方
 */
public class InformationCategoryResult extends BaseBean<InformationCategoryResult> {

    /**
     * Level-one list in response order, with only index 1 marked checked.
     */
    private List<InformationCategory> infoOneDatas = new ArrayList<InformationCategory>();//分类信息集合
    /**
     * Level-two entries from every category in one list; parent_id tells which category each entry
     * belongs to.
     */
    private List<InformationCategory> infoTwoDatas = new ArrayList<InformationCategory>();//分类信息集合
    private List<InformationCategory> infoThirdDatas = new ArrayList<InformationCategory>();//分类信息集合


    /**
     * getString and getInt throw JSONException when status, a name, id or level, or a child array
     * is missing. Entries added before the throw stay in the lists.
     */
    @Override
    public InformationCategoryResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject obj = new JSONObject(jsonStr);
            String status = obj.getString("status");
            if(status.equals("1")) {
                JSONArray jsonArray = obj.getJSONArray("dynamicCategoryList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                        InformationCategory infoCategory = new InformationCategory();
                        String name = jsonObj.getString("name");
                        int id = jsonObj.getInt("id");
                        int level = jsonObj.getInt("level");

                        infoCategory.setName(name);
                        infoCategory.setId(id);
                        infoCategory.setLevel(level);
                        // With fewer than two categories, no entry is checked.
                        if(i==1){//默认选中第二项
                            infoCategory.setChecked(true);
                        }else{
                            infoCategory.setChecked(false);
                        }
                        infoOneDatas.add(infoCategory);

                        // Example: for categories [all (id 1), News (id 2)], all is kept in level
                        // one but its children are never looked up. News reads obj["News"], and
                        // each of those entries gets parent_id 2.
                        if (i != 0) {//默认第一个全部肯定为空的，所以去除
                            JSONArray jsonArray2 = obj.getJSONArray(name);
                            if (jsonArray2 != null) {
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    JSONObject jsonObj2 = (JSONObject) jsonArray2.get(j);
                                    InformationCategory info2 = new InformationCategory();
                                    String name2 = jsonObj2.getString("name");
                                    int id2 = jsonObj2.getInt("id");
                                    int level2 = jsonObj2.getInt("level");

                                    info2.setName(name2);
                                    info2.setId(id2);
                                    info2.setLevel(level2);
                                    info2.setParent_id(id);

                                    infoTwoDatas.add(info2);

                                    // The same rule applies one level down. The first level-two
                                    // entry of each category gets no third-level lookup, and the
                                    // others read obj[name2] and give their children parent_id
                                    // id2.
                                    if (j != 0) {//默认第一个全部肯定为空的，所以去除
                                        JSONArray jsonArray3 = obj.getJSONArray(name2);
                                        if (jsonArray3 != null) {
                                            for (int k = 0; k < jsonArray3.length(); k++) {
                                                JSONObject jsonObj3 = (JSONObject) jsonArray3.get(k);
                                                InformationCategory info3 = new InformationCategory();
                                                String name3 = jsonObj3.getString("name");
                                                int id3 = jsonObj3.getInt("id");
                                                int level3 = jsonObj3.getInt("level");

                                                info3.setName(name3);
                                                info3.setId(id3);
                                                info3.setLevel(level3);
                                                info3.setParent_id(id2);

                                                infoThirdDatas.add(info3);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return this;
    }

    public List<InformationCategory> getInfoOneDatas() {
        return infoOneDatas;
    }

    public List<InformationCategory> getInfoTwoDatas() {
        return infoTwoDatas;
    }

    public List<InformationCategory> getInfoThirdDatas() {
        return infoThirdDatas;
    }

    @Override
    public String getKey() {
        return "UNCACHE";
    }
}

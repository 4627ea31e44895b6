/*
 * Builds a three-level category tree from a response where the "courseCategory" array holds the
 * top-level entries and other root keys, named after an entry's name, hold that entry's children.
 * parseJSON walks the array depth-first. It appends level 1 categories to one list, their children
 * to a second list and grandchildren to a third, linking each child to its parent through
 * parentId. The three lists are created empty in the constructor and are only appended to, so a
 * second parseJSON on the same instance adds to them. Empty input or a status other than "1"
 * leaves the lists untouched, and the instance itself is returned.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNewResult extends BaseBean<CategoryNewResult> {

    /**
     * Top-level categories in array order, each with level 1 and a checked flag set during
     * parsing.
     */
    private List<Category> categoryOneDatas;
    /**
     * Second-level categories from every parent visited, in visiting order; parentId tells which
     * level 1 entry each belongs to.
     */
    private List<Category> categoryTwoDatas;
    private List<Category> categoryThirdDatas;

    public CategoryNewResult() {
        categoryOneDatas = new ArrayList<Category>();
        categoryTwoDatas = new ArrayList<Category>();
        categoryThirdDatas = new ArrayList<Category>();
    }

    @Override
    public CategoryNewResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject obj = new JSONObject(jsonStr);
            // getString throws JSONException when "status" is absent, so such a response fails
            // instead of being skipped.
            String state = obj.getString("status");

            if (state.equals("1")) {
                JSONArray jsonArray = obj.getJSONArray("courseCategory");


                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element must be a JSON object, or the cast throws
                        // ClassCastException.
                        JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                        Category category = new Category();
                        String code = jsonObj.getString("code");

                        String name = jsonObj.getString("name");

                        int id = jsonObj.getInt("id");

                        category.setCategoryName(name);
                        category.setCode(code);
                        category.setId(id);

                        category.setLevel(1);


                        // Only the entry at index 1 starts checked. With entries A, B, C the flags
                        // are false, true, false, and with a single entry none is checked.
                        if (i == 1) {
                            category.setChecked(true);
                        } else {
                            category.setChecked(false);
                        }

                        categoryOneDatas.add(category);

                        // The entry at index 0 gets no child lookup. From index 1 on, the children
                        // are read from the root object under the key equal to this entry's name,
                        // so an entry named "X" reads obj["X"].
                        if (i != 0) {
                            // getJSONArray throws JSONException when that key is missing, which
                            // ends the whole parse with the lists partly filled.
                            JSONArray jsonArray2 = obj.getJSONArray(name);
                            if (jsonArray2 != null) {
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    JSONObject jsonObj2 = (JSONObject) jsonArray2.get(j);
                                    Category category2 = new Category();
                                    String code2 = jsonObj2.getString("code");
                                    String name2 = jsonObj2.getString("name");
                                    int id2 = jsonObj2.getInt("id");


                                    category2.setCategoryName(name2);
                                    category2.setCode(code2);
                                    category2.setId(id2);

                                    category2.setLevel(2);
                                    // Links the child to the id of the level 1 entry read above.
                                    category2.setParentId(id);

                                    categoryTwoDatas.add(category2);

                                    // Same rule one level down: the first child (j == 0) gets no
                                    // third-level lookup, and later children read theirs from the
                                    // root object under their own name.
                                    if (j != 0) {
                                        JSONArray jsonArray3 = obj.getJSONArray(name2);
                                        if (jsonArray3 != null) {
                                            for (int k = 0; k < jsonArray3.length(); k++) {
                                                JSONObject jsonObj3 = (JSONObject) jsonArray3.get(k);
                                                Category category3 = new Category();
                                                String code3 = jsonObj3.getString("code");
                                                String name3 = jsonObj3.getString("name");
                                                int id3 = jsonObj3.getInt("id");

                                                category3.setCategoryName(name3);
                                                category3.setCode(code3);
                                                category3.setId(id3);

                                                category3.setLevel(3);
                                                // Level 3 entries point to the level 2 id, so a
                                                // grandchild's top-level parent is found through the
                                                // matching entry in categoryTwoDatas.
                                                category3.setParentId(id2);

                                                categoryThirdDatas.add(category3);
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

    public List<Category> getCategoryOneDatas() {
        return categoryOneDatas;
    }

    public void setCategoryOneDatas(List<Category> categoryOneDatas) {
        this.categoryOneDatas = categoryOneDatas;
    }

    public List<Category> getCategoryTwoDatas() {
        return categoryTwoDatas;
    }

    public void setCategoryTwoDatas(List<Category> categoryTwoDatas) {
        this.categoryTwoDatas = categoryTwoDatas;
    }

    public List<Category> getCategoryThirdDatas() {
        return categoryThirdDatas;
    }

    public void setCategoryThirdDatas(List<Category> categoryThirdDatas) {
        this.categoryThirdDatas = categoryThirdDatas;
    }

    @Override
    public String getKey() {
        // Fixed key string handed to BaseBean; each result class in this set returns its own class
        // name or "UNCACHE".
        return "CategoryNewResult";
    }


}

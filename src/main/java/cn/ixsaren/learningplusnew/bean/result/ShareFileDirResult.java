/*
 * Parses a server reply into three flat lists of Category that together form a directory tree up
 * to three levels deep. Top-level entries come from the "dirlist" array. Each top-level entry
 * after the first finds its children in a root-level array keyed by its own name, and each
 * second-level entry after the first does the same for its children. Child entries record their
 * parent's id, so callers can regroup the flat lists by parentId. Nothing is parsed unless
 * "status" is "1".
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

/**
 * 网盘共享的文件目录数据
 */
public class ShareFileDirResult extends BaseBean<ShareFileDirResult> {

	/**
	 * Top-level directories in "dirlist" order. All three lists are only appended to, so parsing
	 * twice into one instance adds the entries a second time.
	 */
	private List<Category> dirOneDatas = new ArrayList<Category>();
	private List<Category> dirTwoDatas = new ArrayList<Category>();
	private List<Category> dirThirdDatas = new ArrayList<Category>();

	@Override
	public ShareFileDirResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject obj = new JSONObject(jsonStr);
			// getString throws JSONException when "status" is absent, which ends the parse before
			// any list is filled.
			String status = obj.getString("status");
			if (status.equals("1")) {
				// level 1
				JSONArray jsonArray = obj.getJSONArray("dirlist");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						Category dir = new Category();
						String name = jsonObj.getString("name");
						int id = jsonObj.getInt("id");
						int dir_level = jsonObj.getInt("dir_level");
						dir.setCategoryName(name);
						dir.setId(id);
						dir.setLevel(dir_level);
						// Only the entry at index 1 starts checked. With three entries, only the
						// second is marked and the first and third are cleared.
						if (i == 1) {
							dir.setChecked(true);
						} else {
							dir.setChecked(false);
						}
						dirOneDatas.add(dir);
						// level 2
						if (i != 0) {
							JSONArray jsonArray2 = obj.getJSONArray(name);
							if (jsonArray2 != null) {
								for (int j = 0; j < jsonArray2.length(); j++) {
									JSONObject jsonObj2 = (JSONObject) jsonArray2
											.get(j);
									Category dir2 = new Category();
									String name2 = jsonObj2.getString("name");
									int id2 = jsonObj2.getInt("id");
									int dir_level2 = jsonObj2
											.getInt("dir_level");
									dir2.setCategoryName(name2);
									dir2.setId(id2);
									dir2.setLevel(dir_level2);
									// Links each second-level item to its top-level parent through
									// the parent's id.
									dir2.setParentId(id);
									dirTwoDatas.add(dir2);
									// level 3
									if (j != 0) {
										JSONArray jsonArray3 = obj
												.getJSONArray(name2);
										if (jsonArray3 != null) {
											for (int k = 0; k < jsonArray3
													.length(); k++) {
												JSONObject jsonObj3 = (JSONObject) jsonArray3
														.get(k);
												Category dir3 = new Category();
												String name3 = jsonObj3
														.getString("name");
												int id3 = jsonObj3.getInt("id");
												int dir_level3 = jsonObj3
														.getInt("dir_level");
												dir3.setCategoryName(name3);
												dir3.setId(id3);
												dir3.setLevel(dir_level3);
												// Third-level items point to their second-level
												// parent, which completes the chain from level three
												// up to level one.
												dir3.setParentId(id2);
												dirThirdDatas.add(dir3);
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

	public List<Category> getDirOneDatas() {
		return dirOneDatas;
	}

	public List<Category> getDirTwoDatas() {
		return dirTwoDatas;
	}

	public List<Category> getDirThirdDatas() {
		return dirThirdDatas;
	}

	@Override
	public String getKey() {
		return "ShareFileDirResult";
	}

}

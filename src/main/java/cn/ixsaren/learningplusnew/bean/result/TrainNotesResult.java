/*
 * Parses a notes response: for status "1", the "note" array becomes CourseNotes items and the
 * total page count comes from the first note. Both values live on this object, which parseJSON
 * returns, and the setters let a caller replace either one.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.CourseNotes;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainNotesResult extends BaseBean<TrainNotesResult> {

	private List<CourseNotes> datas = new ArrayList<CourseNotes>();
	private int totPage;
	@Override
	public TrainNotesResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			String state = json.optString("status");
			if ("1".equals(state)) {
				TrainNotesResult result = JSON.parseObject(jsonStr,
						TrainNotesResult.class);
				result.datas = JSON.parseArray(JSON
						.parseObject(jsonStr).get("note").toString(),
						CourseNotes.class);
				datas = result.datas;
				// An empty note array counts as one page, while a first note reporting 6 pages
				// sets totPage to 6; on a non-1 status totPage stays 0.
				if (datas.size() > 0) {
					CourseNotes mCourseNotes = datas.get(0);
					totPage = mCourseNotes.getTotPage();
				}else {
					totPage=1;
				}

			}

		}


		return this;
	}

	public List<CourseNotes> getDatas() {
		return datas;
	}

	public void setDatas(List<CourseNotes> datas) {
		this.datas = datas;
	}

	
	public int getTotPage() {
		return totPage;
	}

	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}

	@Override
	public String getKey() {
		return "UNCACHE";

	}
}

/*
 * Parses a page of class students from the "students" array with fastjson when "status" is "1".
 * The page count is taken from the first student.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.ClassStudent;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取练班学员分页数据
 *
 */
public class TrainClassStudentResult extends BaseBean<TrainClassStudentResult> {
	
	private List<ClassStudent> datas = new ArrayList<ClassStudent>();
	private int totPage;
	
	@Override
	public TrainClassStudentResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject obj = new JSONObject(jsonStr);
			String state = obj.optString("status");
			if ("1".equals(state)) {
				TrainClassStudentResult result = JSON.parseObject(jsonStr,TrainClassStudentResult.class);
				// The intermediate object only carries the parsed student list, which then
				// replaces this instance's datas.
				result.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("students").toString(),ClassStudent.class);
				this.datas = result.datas;
				// If the first student reports totPage 2, there are 2 pages. An empty list or
				// another status leaves totPage at 0.
				if (this.datas != null && datas.size() > 0) {
					this.totPage = datas.get(0).getTotPage();
				}
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "TrainClassStudentResult";
	}

	public List<ClassStudent> getDatas() {
		return datas;
	}

	public int getTotPage() {
		return totPage;
	}


}

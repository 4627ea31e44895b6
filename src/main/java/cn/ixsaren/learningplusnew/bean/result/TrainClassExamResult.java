/*
 * Parses a page of class exam items from "trainClassExam" with fastjson when "status" is "1",
 * taking totPage from the first item.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.TrainExam;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取练班考核分页数据 */
public class TrainClassExamResult extends BaseBean<TrainClassExamResult> {
	
	private List<TrainExam> datas = new ArrayList<TrainExam>();
	private int totPage;
	
	@Override
	public TrainClassExamResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject obj = new JSONObject(jsonStr);
			String state = obj.optString("status");
			if ("1".equals(state)) {
				TrainClassExamResult result = JSON.parseObject(jsonStr,TrainClassExamResult.class);
				// The temporary result only carries the parsed "trainClassExam" list into
				// this.datas.
				result.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("trainClassExam").toString(),TrainExam.class);
				this.datas = result.datas;
				// Unlike the topic and file lists, an empty or null list leaves totPage at its
				// default 0 rather than 1.
				if (this.datas != null && datas.size() > 0) {
					this.totPage = datas.get(0).getTotPage();
				}
			}
		}
		return this;
	}

	@Override
	public String getKey() {
		return "TrainClassExamResult";
	}

	public List<TrainExam> getDatas() {
		return datas;
	}

	public int getTotPage() {
		return totPage;
	}

}

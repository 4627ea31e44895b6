/*
 * Parses a page of shared files from the "documents" array with fastjson, only when "status" is
 * "1". The total page count is taken from the first document.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网盘共享文件数据类
 */
public class ShareFileResult extends BaseBean<ShareFileResult> {
		
	private List<KnowledgeSharing> datas = new ArrayList<KnowledgeSharing>();
	private int totPage;

	@Override
	public ShareFileResult parseJSON(String jsonStr) throws JSONException {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject obj = new JSONObject(jsonStr);
			String state = obj.optString("status");
			if ("1".equals(state)) {
				// The temporary result exists only to carry the parsed "documents" list, which
				// then replaces this instance's datas.
				ShareFileResult result = JSON.parseObject(jsonStr,ShareFileResult.class);
				result.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("documents").toString(),KnowledgeSharing.class);
				this.datas = result.datas;
				// A first document reporting totPage 5 gives 5 pages, and an empty list gives 1.
				// Any other status leaves totPage at 0.
				if (this.datas.size() > 0) {
					this.totPage = datas.get(0).getTotPage();
				} else {
					this.totPage = 1;
				}
			}
		}
		return this;
	}

	public List<KnowledgeSharing> getDatas() {
		return datas;
	}

	public int getTotPage() {
		return totPage;
	}

	@Override
	public String getKey() {
		return "ShareFileResult";
	}

}

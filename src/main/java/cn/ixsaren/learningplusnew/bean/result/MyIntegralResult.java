/*
 * Parses the points history and level summary. The "integralList" array becomes Integral beans
 * through fastjson. The top-level fields give the current level, the next level, the score needed
 * for it and the accumulated score.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.Integral;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralResult extends BaseBean<MyIntegralResult> {
    private List<Integral> datas;
    private String myLevelName; //我的等级名
    private String nextLevelName; //下一等级名
    private int nextLevelScore; //下一等级积分值
    private int myIntegralScore; //个人累计积分值
    /**
     * Page count copied from the first Integral; it is 1 when there are none.
     */
    private int totPage;

    public MyIntegralResult(){
        datas = new ArrayList<Integral>();
    }
    /**
     * Runs only for a status ending in "1". The list is converted from "integralList" through a
     * throwaway fastjson instance. The level and score fields are read with org.json from the same
     * body. A non-matching status leaves every field as it was.
     */
    @Override
    public MyIntegralResult parseJSON(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject json = new JSONObject(jsonStr);
            String status = json.optString("status");
            if (status.endsWith("1")) {
                MyIntegralResult mhr = JSON.parseObject(jsonStr, MyIntegralResult.class);
                mhr.datas = JSON.parseArray(JSON.parseObject(jsonStr).get("integralList").toString(), Integral.class);
                datas = mhr.datas;
                // Unlike the sibling results, a null list is tolerated here; null and empty both
                // give a total of 1 page.
                if (datas != null && datas.size()>0){
                    totPage = datas.get(0).getTotPage();
                }else{
                    totPage = 1;
                }
                myLevelName = json.optString("myLevelName");
                nextLevelName = json.optString("nextLevelName");
                // optInt gives 0 for missing or non-numeric scores, so an absent nextLevelScore
                // reads as 0.
                myIntegralScore = json.optInt("myIntegralScore");
                nextLevelScore = json.optInt("nextLevelScore");
            }
        }
        return this;
    }

    public int getTotPage() {
        return totPage;
    }

    public String getMyLevelName() {
        return myLevelName;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public int getNextLevelScore() {
        return nextLevelScore;
    }

    public int getMyIntegralScore() {
        return myIntegralScore;
    }

    public List<Integral> getDatas() {
        return datas;
    }

    @Override
    public String getKey() {
        return "MyIntegralResult";
    }
}

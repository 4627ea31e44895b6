/*
 * Loads one page of a class's evaluation entries into the base class detail pager, which owns the
 * list, the paging fields and the empty view. The request names the class by classId and sets type
 * to EVALUATE. The callback stores the rows and the page count, renders them and picks the empty
 * message. getAdapter builds the row adapter from the start, end and registration flags as they
 * stand at that moment.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TrainExamAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseClassDetailPager;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainExam;
import cn.ixsaren.learningplusnew.bean.result.TrainClassExamResult;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

/**
 * 评估
 *
 */
public class TrainClassAssessPager extends BaseClassDetailPager<TrainExam> {

    private TrainExamAdapter trainExamAdapter;
    private String classId;
    private int is_end;
    private int is_start;

    /**
     * getAdapter copies is_end and is_start into the adapter, so these setters must run before it.
     * Calls made later do not reach an adapter that already exists.
     */
    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    public TrainClassAssessPager(Activity mActivity, String classId) {
        super(mActivity);
        this.classId = classId;
    }

    @Override
    public void loadDataFromServer() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = mActivity;
        reqVo.jsonToBean = new TrainClassExamResult();
        reqVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/getClassExamSvEv.action");
        reqVo.putRequestData("mobileTrainingClass_Json.curPage", currentPager
                + "");
        // The type value EVALUATE is the only part of the request that marks it as an evaluation
        // query.
        reqVo.putRequestData("mobileTrainingClass_Json.type", "EVALUATE");
        reqVo.putRequestData("user_id", mUser.getUserId() + "");
        reqVo.putRequestData("mobileTrainingClass_Json.object_id", classId);
        getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainClassExamResult>() {
            @Override
            public boolean processData(TrainClassExamResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();
                    loadData();
                    // On success the empty message becomes the no-evaluation text. On failure it
                    // becomes the load-failure string.
                    setEmptyMsg("暂无班级评估");
                } else {
                    setEmptyMsg(mActivity.getResources().getString(
                            R.string.train_load_failed));
                }
                // This runs after both branches. After a failure, datas still holds the list from
                // the previous successful load.
                updataEmptyView(datas);
                mListView.onRefreshComplete();
                closeProgressDialog();
                return true;
            }

        }, true, "post", "TrainClassAssessPager");
    }

    @Override
    public BaseListViewAdapter getAdapter() {
        trainExamAdapter = new TrainExamAdapter(mActivity);
        trainExamAdapter.setReType("CLASS");
        trainExamAdapter.setIsRegister(isRegister);
        trainExamAdapter.setIs_end(is_end);
        trainExamAdapter.setIs_start(is_start);
        return trainExamAdapter;
    }

    @Override
    public void toDetail(Object obj) {

    }

    @Override
    public void setIsRegister(boolean isRegister) {
        // Unlike the two flags above, registration is also passed to an adapter that already
        // exists.
        this.isRegister = isRegister;
        if (trainExamAdapter != null) {
            trainExamAdapter.setIsRegister(isRegister);
        }
    }

}

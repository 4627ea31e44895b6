package cn.ixsaren.learningplusnew.pager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainSignUp;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.TrainSignUpResult;
import cn.ixsaren.learningplusnew.update.activity.TrainClassDeatilActivity;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * The user's sign-ups (活动报名) from the legacy API ("regists" of TrainSignUpResult): name, dates
 * and registration state. The reply is not paged, so a pull-down reloads the whole list. A tap opens
 * the class's detail, where it is signed up for.
 */
public class TrainSignUpPager extends BasePager implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private View ff_fail_layout;
    private TextView ff_fail_text;
    private SignUpAdapter mAdapter;

    public TrainSignUpPager(Context context, User user) {
        super((Activity) context);
        if (user != null) {
            mUser = user;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.pager_train_sign_up, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.train_listview);
        ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        ff_fail_text.setOnClickListener(this);
        mAdapter = new SignUpAdapter();
        mListView.getRefreshableView().setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initData() {
        isLoading = true;
        loadDataFromServer(true);
    }

    private void loadDataFromServer(boolean showDialog) {
        RequestVo reqVo = new RequestVo();
        reqVo.context = mActivity;
        reqVo.jsonToBean = new TrainSignUpResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getRegistList.action");
        reqVo.putRequestData("user_id", mUser.getUserId());
        getDataFromServer(reqVo, new BaseActivity.DataCallback<TrainSignUpResult>() {
            @Override
            public boolean processData(TrainSignUpResult bean) {
                mListView.onRefreshComplete();
                List<TrainSignUp> datas = bean.getTrainSignUpList();
                if (bean.requestState == SysProperty.RequestState.Success && datas != null) {
                    mAdapter.initDatas(datas);
                    showFail(datas.isEmpty() ? "暂无报名" : null);
                } else {
                    // Failed loads may be tried again by a tap on the message.
                    isLoading = false;
                    showFail("加载失败 点击重新加载");
                }
                closeProgressDialog();
                return true;
            }
        }, showDialog, "post", "TrainSignUp");
    }

    /** Shows msg instead of the list; null shows the list. */
    private void showFail(String msg) {
        mListView.setVisibility(msg == null ? View.VISIBLE : View.INVISIBLE);
        ff_fail_layout.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        if (msg != null) {
            ff_fail_text.setText(msg);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDataFromServer(false);
    }

    /** Not reached: the list only pulls from the start. */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mListView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ff_fail_text) {
            initData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh header takes position 0.
        TrainSignUp signUp = (TrainSignUp) mAdapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("className", signUp.getName());
        bundle.putString("classId", "" + signUp.getId());
        bundle.putInt("is_end", signUp.getIs_end());
        bundle.putInt("is_start", signUp.getIs_start());
        mBaseActivity.intoActivity(TrainClassDeatilActivity.class, bundle);
    }

    /** S passed, W waiting for review, F refused, D queued (the class sign-up states). */
    private static String statusText(String status) {
        if ("S".equals(status)) {
            return "报名成功";
        } else if ("W".equals(status)) {
            return "待审核";
        } else if ("F".equals(status)) {
            return "未通过";
        } else if ("D".equals(status)) {
            return "排队中";
        }
        return "";
    }

    private class SignUpAdapter extends BaseListViewAdapter<TrainSignUp> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_train_sign_up, null);
            }
            TextView tv_name = BaseViewHolder.get(convertView, R.id.tv_name);
            TextView tv_time = BaseViewHolder.get(convertView, R.id.tv_time);
            TextView tv_status = BaseViewHolder.get(convertView, R.id.tv_status);
            TrainSignUp signUp = datas.get(position);
            tv_name.setText(signUp.getName());
            String end = StringUtils.isEmpty(signUp.getEnd_date()) ? "无限制" : signUp.getEnd_date();
            tv_time.setText(StringUtils.isEmpty(signUp.getStart_date()) ? "" : signUp.getStart_date() + " - " + end);
            tv_status.setText(statusText(signUp.getRu_status()));
            return convertView;
        }
    }
}

/*
 * Shows the current user's training classes in a paged pull-to-refresh list with two tabs, not
 * signed up (UNSIGN) and signed up (SING). A tab change, a pull, or a tap on the failure text
 * resets or advances currentPager and calls loadDataFromServer. That method picks the endpoint
 * from now_status, and its callback either hands the page to myLoadData or shows an empty or
 * failure message. myLoadData creates the adapter when the first page arrives and afterwards
 * replaces or appends rows. Each row's buttons open the class detail screen in different modes or
 * the student list, or toggle the favourite flag on the server and update the row in place.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.AllClassStudentActivity;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainClass;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.SearchClassResult;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class TrainNewMyClassActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private PullToRefreshListView mListView;
    /**
     * Most recent page returned by the server; the adapter's getView also reads its rows from this
     * field by position.
     */
    private List<TrainClass> datas;
    private NewClassResutlAdapter mAdapter;
    private View listNoMoreView;
    /**
     * 1-based page number sent as cls.curPage; reset to 1 by tab changes, pull-down and retry, and
     * incremented by pull-up.
     */
    private int currentPager;
    /**
     * Page count reported by the last successful response; it is only passed on to
     * UIUtil.selectorMode.
     */
    private int totPage;
    private View back;
    private User mUser;
    private RadioButton rbt_undo;
    private RadioButton rbt_done;
    private String formName = "TrainNewMyClassActivity";
    private RadioGroup mRadioGroup;
    private static final int UNSIGN = 0;
    private static final int SING = 1;
    /**
     * Chooses the endpoint in loadDataFromServer: UNSIGN (0) loads getClassList.action and any
     * other value loads myClass.action. It starts as SING to match the tab checked in initData.
     */
    private int now_status = SING;
    /**
     * Shown in place of the list for an empty first page or a failed load; its text view also acts
     * as the retry button.
     */
    private View ff_fail_layout;
    private TextView ff_fail_text;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_new_my_class);
        // The user is fetched here because its id goes into both the class list request and the
        // favourite request.
        mUser = getUser_2();
    }

    @Override
    protected void initView() {
        setMyTitleBar("", 302);
        back = f(R.id.iv_back);
        back.setVisibility(View.VISIBLE);

        mRadioGroup = (RadioGroup) f(R.id.rg_radiogroup);
        rbt_undo = (RadioButton) f(R.id.rbt_one);
        rbt_undo.setText("未报名");
        rbt_done = (RadioButton) f(R.id.rbt_two);
        rbt_done.setText("已报名");

        f(R.id.iv_search).setVisibility(View.GONE);
        // The theme color is only applied when newColor is non-empty; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(newColor)) {
            int newColorValue = Color.parseColor(newColor);
            updataTopRadioButtonStatus(mRadioGroup, R.id.rbt_one, newColorValue, -1);
        }

        mListView = (PullToRefreshListView) findViewById(R.id.my_course_listview);
        // Footer for when no further page exists; it is inflated once here and attached in
        // initData.
        listNoMoreView = View.inflate(this, R.layout.pull_to_refresh_footer_no_more, null);

        ff_fail_layout = findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) findViewById(R.id.ff_fail_text);
        // The list stays hidden until the first non-empty page arrives, so an empty list is never
        // shown before the result.
        mListView.setVisibility(View.INVISIBLE);

        ff_fail_text.setOnClickListener(this);

        setImmergeState();
    }

    @Override
    protected void initData() {
        // initData also runs on each retry tap, so the footer is only attached when the list has
        // none, which keeps repeated retries from stacking footers.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        currentPager = 1;
        // Selects the signed-up tab to match now_status's initial SING value before the first
        // load.
        rbt_done.setChecked(true);
        loadDataFromServer();
    }

    /**
     * Builds one request per load for page currentPager of the tab chosen by now_status; the
     * callback then chooses between listing rows, an empty-state message and the failure text.
     */
    private void loadDataFromServer() {
        RequestVo reqVo = new RequestVo();
        reqVo.context = TrainNewMyClassActivity.this;
        reqVo.jsonToBean = new SearchClassResult();
        if (now_status == 0) {
            reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassList.action");
        } else {
            reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/myClass.action");
        }
        reqVo.putRequestData("cls.curPage", currentPager + "");
        reqVo.putRequestData("cls.user_id", mUser.getUserId());
        getDataFromServer(reqVo, new DataCallback<SearchClassResult>() {

            @Override
            public boolean processData(SearchClassResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();
                    // A successful response can still carry no list: null is handled like a failed
                    // request, while an empty list is an empty state.
                    if (datas != null) {
                        if (datas.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.INVISIBLE);
                            myLoadData();
                        } else {
                            // An empty first page means the tab has no classes, so the
                            // tab-specific message replaces the list. An empty later page, such as
                            // page 3 after extra pulls, only raises a toast and keeps the rows
                            // already shown.
                            if (currentPager == 1) {
                                mListView.setVisibility(View.INVISIBLE);
                                ff_fail_layout.setVisibility(View.VISIBLE);
                                if (now_status == UNSIGN) {
                                    ff_fail_text.setText("暂无未报名的班级");
                                } else {
                                    ff_fail_text.setText("暂无已报名的班级");
                                }
                            } else {
                                ToastUtils.showToast(mContext, "没有更多了");
                            }
                        }
                    } else {
                        mListView.setVisibility(View.INVISIBLE);
                        ff_fail_layout.setVisibility(View.VISIBLE);
                        ff_fail_text.setText("加载失败 点击重新加载");
                    }
                } else {
                    mListView.setVisibility(View.INVISIBLE);
                    ff_fail_layout.setVisibility(View.VISIBLE);
                    ff_fail_text.setText("加载失败 点击重新加载");
                }
                // Runs on every outcome, so the pull animation and the progress dialog end even
                // when the load fails or returns nothing.
                mListView.onRefreshComplete();
                closeProgressDialog();
                return true;
            }
        }, true, "myclass");
    }

    /**
     * Shows the page held in datas. The first page to arrive creates the adapter and attaches it
     * to the inner ListView, and later calls refresh it. Page 1 then replaces the adapter's rows
     * and scrolls to the top, while page 2 or later is appended.
     */
    private void myLoadData() {
        mListView.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new NewClassResutlAdapter(TrainNewMyClassActivity.this);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Hands the current and total page counts to UIUtil.selectorMode before the rows are
        // replaced or appended.
        UIUtil.selectorMode(currentPager, totPage, mListView);

        if (currentPager == 1) {
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        ff_fail_text.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the failure text reruns initData, which restarts from page 1.
        switch (v.getId()) {
            case R.id.iv_back:
                myFinish(true);
                break;
            case R.id.ff_fail_text:
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.rbt_one:
                // 未报名
                now_status = UNSIGN;
                break;
            case R.id.rbt_two:
                // 已报名
                now_status = SING;
                break;
            default:
                break;
        }

        // The theme color is reapplied to the tab group for the newly checked id, as initView does
        // for the first tab.
        if (!TextUtils.isEmpty(newColor)) {
            int newColorValue = Color.parseColor(newColor);
            updataTopRadioButtonStatus(group, checkedId, newColorValue, -1);
        }
        // A tab switch always reloads from page 1, so rows from the other tab are replaced rather
        // than appended.
        currentPager = 1;
        loadDataFromServer();
    }

    @SuppressWarnings("unused")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row the pull-to-refresh list puts above the items, so the
        // first class, at position 1, is adapter item 0.
        TrainClass mClass = (TrainClass)mAdapter.getItem(position - 1);
        int is_end = mClass.getIs_end();
        int is_start = mClass.getIs_start();
        String mClassName = mClass.getName();
        // TrainNewClassDetailActivity receives the class name and id, both status flags and type
        // "detail"; the table and evaluate buttons in each row send the same keys with type
        // "table" or "evaluate".
        Bundle bundle = new Bundle();
        bundle.putString("className", mClassName);
        bundle.putString("classId", mClass.getId() + "");
        bundle.putInt("is_end", is_end);
        bundle.putInt("is_start", is_start);
        bundle.putString("type", "detail");
        intoActivity(TrainNewClassDetailActivity.class, bundle);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        loadDataFromServer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // currentPager is advanced before the load, so the next page is requested and myLoadData
        // appends it.
        currentPager++;
        loadDataFromServer();
    }

    /**
     * List adapter for class rows. It holds the items through BaseListViewAdapter's initDatas and
     * appendDatas, and binds each row, including its per-row click handlers, in getView.
     */
    class NewClassResutlAdapter extends BaseListViewAdapter<TrainClass> {
        private final int iconSize;

        public NewClassResutlAdapter(Context mContext) {
            // getDimension returns pixels for the resource, truncated here to int. The value
            // becomes the favourite icon's width and height, because setCompoundDrawables only
            // draws drawables whose bounds are already set.
            iconSize = (int) mContext.getResources().getDimension(R.dimen.font_dp_20);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused when convertView is given; BaseViewHolder.get looks up the
            // children on whichever view is used.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_class, null);
            }

            SmartImageView classImgView = BaseViewHolder.get(convertView, R.id.iv_class_img);
            TextView classStatusView = BaseViewHolder.get(convertView, R.id.tv_class_status);
            TextView classTitleView = BaseViewHolder.get(convertView, R.id.tv_class_title);
            TextView classTeacherView = BaseViewHolder.get(convertView, R.id.tv_class_teacher);
            TextView classTimeView = BaseViewHolder.get(convertView, R.id.tv_class_time);

            RelativeLayout stuContainerView = BaseViewHolder.get(convertView, R.id.rl_class_stu);
            RelativeLayout tableContainerView = BaseViewHolder.get(convertView, R.id.rl_class_table);
            RelativeLayout evaluatetContainerView = BaseViewHolder.get(convertView, R.id.rl_class_evaluate);
            RelativeLayout collectContainerView = BaseViewHolder.get(convertView, R.id.rl_class_collect);

            TextView classStuView = BaseViewHolder.get(convertView, R.id.tv_class_stu);
            TextView classTableView = BaseViewHolder.get(convertView, R.id.tv_class_table);
            TextView classEvaluateView = BaseViewHolder.get(convertView, R.id.tv_class_evaluate);
            TextView classCollectView = BaseViewHolder.get(convertView, R.id.tv_class_collect);

            // The row's class comes from the activity's datas field, indexed by position.
            final TrainClass mTrainClass = datas.get(position);

            // 判断开始与结束
            int is_start = mTrainClass.getIs_start();
            int is_end = mTrainClass.getIs_end();
            // Three outcomes: is_start and is_end both above zero hide the badge; is_start above
            // zero with is_end at zero or below shows "已结束"; is_start at zero or below shows "未开始"
            // whatever is_end is.
            if (is_start > 0) {
                if (is_end > 0) {
                    classStatusView.setVisibility(View.GONE);
                } else {
                    classStatusView.setVisibility(View.VISIBLE);
                    classStatusView.setText("已结束");
                }
            } else {
                classStatusView.setVisibility(View.VISIBLE);
                classStatusView.setText("未开始");
            }

            // The default image is set first so a reused row does not keep the previous class's
            // picture while the new URL loads.
            classImgView.setImageResource(R.drawable.train_class_default);
            String picUrl;
            // A value that already holds the upload path is passed to getUrl unchanged. Any other
            // value gets the /upload/class/pic/ prefix.
            if (mTrainClass.getPicture().contains("/upload/class/pic/")) { // 下载地址
                // 绝对url
                picUrl = TrainCommenUtils.getUrl(mTrainClass.getPicture());
            } else {
                picUrl = TrainCommenUtils.getUrl("/upload/class/pic/" + mTrainClass.getPicture());
            }

            classImgView.setImageUrl(picUrl);
            classTitleView.setText(mTrainClass.getName());
            classTeacherView.setText("班主任:" + mTrainClass.getCreate_name());
            classTimeView.setText("时间:" + mTrainClass.getStart_date() + "/" + mTrainClass.getEnd_date());

            // Numbers are concatenated with "" to become strings, because passing an int to
            // setText is read as a string resource id.
            classStuView.setText(mTrainClass.getStudentNum() + "");
            classTableView.setText(mTrainClass.getCnum() + "");
            classEvaluateView.setText(mTrainClass.getCommentNum() + "");

            // 收藏状态显示
            int drawableId;

            // Only is_fav equal to 1 counts as favourited; any other value shows the plain icon,
            // and tapping it sends "add".
            if (1 == mTrainClass.getIs_fav()) {
                // 已收藏
                drawableId = R.drawable.topic_new_collect_pressed_icon;
            } else {
                // 未收藏
                drawableId = R.drawable.topic_new_collect_icon;
            }

            Drawable collected_icon = mContext.getResources().getDrawable(drawableId);
            collected_icon.setBounds(0, 0, iconSize, iconSize);
            classCollectView.setCompoundDrawables(collected_icon, null, null, null);
            int jdNum = mTrainClass.getJdNum();
            // A zero count shows the train_collect label instead of "0".
            classCollectView.setText(jdNum == 0 ? mContext.getString(R.string.train_collect) : jdNum + "");

            // The listener closes over this row's mTrainClass and classCollectView, so the request
            // and the later update use the class bound when the row was drawn.
            collectContainerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    /** 收藏与取消接口请求 */
                    RequestVo reqVo = new RequestVo();
                    reqVo.context = TrainNewMyClassActivity.this.mContext;
                    reqVo.jsonToBean = new SimpleResult();
                    reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/classFav.action");
                    reqVo.putRequestData("class_id", mTrainClass.getId() + "");
                    reqVo.putRequestData("user_id", mUser.getUserId() + "");
                    // fav_type follows the current flag: favourited (1) sends "del" and anything
                    // else sends "add".
                    if (1 == mTrainClass.getIs_fav()) {
                        reqVo.putRequestData("fav_type", "del");
                    } else {
                        reqVo.putRequestData("fav_type", "add");
                    }
                    TrainNewMyClassActivity.this.mContext.getDataFromServer(reqVo, new DataCallback<SimpleResult>() {

                        @Override
                        public boolean processData(SimpleResult bean) {
                            // Only a successful response changes the class; on failure is_fav,
                            // jdNum and the icon stay as they were.
                            if (bean.requestState == SysProperty.RequestState.Success) {
                                int jdNum = mTrainClass.getJdNum();
                                int collectId;
                                if (1 == mTrainClass.getIs_fav()) {
                                    // 取消收藏
                                    ToastUtils.showToast(mContext, mContext.getString(R.string.train_cancle_collect));
                                    collectId = R.drawable.topic_new_collect_icon;

                                    jdNum--;
                                    mTrainClass.setIs_fav(0);
                                } else {
                                    // 收藏
                                    ToastUtils.showToast(mContext, mContext.getString(R.string.train_has_collect));
                                    collectId = R.drawable.topic_new_collect_pressed_icon;
                                    mTrainClass.setIs_fav(1);
                                    jdNum++;
                                }

                                // The count is clamped at zero. For example, is_fav 1 with jdNum 0
                                // becomes is_fav 0 with jdNum 0 rather than -1, and the label then
                                // reads train_collect.
                                if (jdNum < 0) {
                                    jdNum = 0;
                                }
                                // Writing the new count back, after the flag was flipped above,
                                // keeps mTrainClass in step for the next getView of this row and
                                // for the next tap.
                                mTrainClass.setJdNum(jdNum);

                                Drawable collected_icon = mContext.getResources().getDrawable(collectId);
                                collected_icon.setBounds(0, 0, iconSize, iconSize);
                                classCollectView.setCompoundDrawables(collected_icon, null, null, null);
                                classCollectView.setText(jdNum == 0 ? mContext.getString(R.string.train_collect) : jdNum
                                        + "");
                            }
                            return true;
                        }
                    }, false, "");
                }
            });

            // Opens the class's student list, passing only the class id.
            stuContainerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", mTrainClass.getId() + "");
                    intoActivity(AllClassStudentActivity.class, bundle);
                }
            });

            tableContainerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳转到课程表
                    int is_end = mTrainClass.getIs_end();
                    int is_start = mTrainClass.getIs_start();
                    String mClassName = mTrainClass.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("className", mClassName);
                    bundle.putString("classId", mTrainClass.getId() + "");
                    bundle.putInt("is_end", is_end);
                    bundle.putInt("is_start", is_start);
                    bundle.putString("type", "table");
                    intoActivity(TrainNewClassDetailActivity.class, bundle);
                }
            });

            evaluatetContainerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int is_end = mTrainClass.getIs_end();
                    int is_start = mTrainClass.getIs_start();
                    String mClassName = mTrainClass.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("className", mClassName);
                    bundle.putString("classId", mTrainClass.getId() + "");
                    bundle.putInt("is_end", is_end);
                    bundle.putInt("is_start", is_start);
                    bundle.putString("type", "evaluate");
                    intoActivity(TrainNewClassDetailActivity.class, bundle);
                }
            });

            return convertView;
        }
    }
}

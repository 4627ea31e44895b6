/*
 * Shows a paged, pull-to-refresh list of community topics, filtered by five radio tabs that each
 * map to a topic-type code sent to the server. A tab change, a pull-down, a pull-up or a tap on
 * the failure text sets currentPager and calls loadDataFromServer. Its callback stores the reply
 * in datas and totPage, then either shows the failure or empty layout or calls loadData. loadData
 * fills the adapter, replacing rows on page 1 and appending them on later pages. The selected code
 * lives in the static TOPIC_TYPE, tapping a row opens TopicDetailActivity, and updataData drops
 * one topic from the list by id.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.adapter.TopicResutlAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.TopicNewResult;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区话题列表
 */
public class TrainTopicPagerNew extends BasePager implements
        RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    // 分页的起始位置
    public int currentPager = 1;

    private RadioGroup mRadioGroup;
    private PullToRefreshListView mListView;
    private View listNoMoreView;
    private TopicResutlAdapter mAdapter;
    /**
     * Holds the latest page from the server; loadData uses it either as the whole list (page 1) or
     * as the rows to append.
     */
    private List<HotTopic> datas;
    /**
     * Total page count reported with the latest page; loadData passes it to UIUtil.selectorMode
     * together with currentPager.
     */
    private int totPage;

    private View ff_fail_layout;
    private TextView ff_fail_text;

    /**
     * Static, so the last selected tab's code is shared by every instance; pull-to-refresh and
     * retry read it again.
     */
    public static String TOPIC_TYPE = "4";
    protected static final String TAG = "TrainTopicPagerNew";
    public static final String IS_HOT = "is_hot";

    public TrainTopicPagerNew(Activity mActivity) {
        super(mActivity);

    }
    private static int count = 0;

    @Override
    public View initView() {

        View view = View.inflate(mActivity,
                R.layout.layout_train_topic_pager_new, null);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_topic);
        mRadioGroup.setOnCheckedChangeListener(this);

        mListView = (PullToRefreshListView) view
                .findViewById(R.id.topic_listview);
        // Footer for the end of the list; initData attaches it to the list at most once.
        listNoMoreView = View.inflate(mActivity,
                R.layout.pull_to_refresh_footer_no_more, null);
        mListView.setOnRefreshListener(this);

        TopicItemClickListener mListener = new TopicItemClickListener();
        mListView.setOnItemClickListener(mListener);

        ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView) view.findViewById(R.id.ff_fail_text);
        // The list stays hidden until the request callback receives a non-empty page.
        mListView.setVisibility(View.INVISIBLE);
        ff_fail_text.setOnClickListener(this);

        /**
         * 初始化是否修改过第二栏标题栏的颜色
         */
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            // Tabs are recolored only when both a theme color and a drawable are set;
            // Color.parseColor throws IllegalArgumentException if newColor is not a valid color
            // string.
            int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_all, Color.parseColor(newColor), unpressedColor, pDrawable);
        }


        return view;
    }

    @Override
    public void initData() {
        isLoading = true;
        // Checking the footer count first keeps repeated initData calls from attaching the no-more
        // footer twice.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        // Reset before checking the first tab; if that tab was not already checked, the change
        // fires onCheckedChanged, which requests page 1 of type 4.
        currentPager = 1;
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);

    }


    /**
     * 向服务器请求数据
     *
     * @param type 请求方式
     */
    private void loadDataFromServer(final String topicType, String type) {

        // The request carries the current page number, the type code under is_hot and the user id;
        // the JSON reply is mapped into a TopicNewResult.
        RequestVo reqVo = new RequestVo();
        reqVo.context = mBaseActivity;
        reqVo.jsonToBean = new TopicNewResult();

        reqVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/getTopicList.action");

        reqVo.putRequestData("topic.curPage", "" + currentPager);
        reqVo.putRequestData("is_hot", topicType);
        reqVo.putRequestData("topic.user_id", mUser.getUserId());

        getDataFromServer(reqVo, new BaseActivity.DataCallback<TopicNewResult>() {

            @Override
            public boolean processData(TopicNewResult bean) {
                // A failed request or a null list shows the retry text; a non-empty list is shown
                // and merged by loadData; an empty list shows the type-specific empty text on page
                // 1, or a no-more toast on later pages.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();

                    if (datas == null) {

                        mListView.setVisibility(View.INVISIBLE);
                        ff_fail_layout.setVisibility(View.VISIBLE);
                        ff_fail_text.setText("加载失败 点击重新加载");
                    } else {
                        if (datas.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.INVISIBLE);
                            loadData();

                        } else {
                            if (currentPager == 1) {// 空视图
                                mListView.setVisibility(View.INVISIBLE);
                                ff_fail_layout.setVisibility(View.VISIBLE);
                                ff_fail_text.setText(initEmptyText(topicType));

                            } else {
                                ToastUtils.showToast(mActivity, "没有更多了");

                            }

                        }

                    }

                } else {

                    mListView.setVisibility(View.INVISIBLE);
                    ff_fail_layout.setVisibility(View.VISIBLE);

                    ff_fail_text.setText("加载失败 点击重新加载");

                }
                // Runs on every branch, so the pull indicator and the progress dialog close
                // whatever the outcome.
                mListView.onRefreshComplete();
                closeProgressDialog();
                return true;
            }

        }, true, type, topicType);

    }

    /**
     * Builds the empty-list message from the type code; for example, code 3 gives 暂无问答话题, and an
     * unmatched code leaves only 暂无.
     */
    private String initEmptyText(String topicType) {
        String emptyText = "暂无";
        if (topicType.equals("4")) {
            emptyText += "话题";
        } else if (topicType.equals("3")) {
            emptyText += "问答话题";
        } else if (topicType.equals("2")) {
            emptyText += "精华话题";
        } else if (topicType.equals("0")) {
            emptyText += "最新话题";
        } else if (topicType.equals("1")) {
            emptyText += "最热话题";
        }
        return emptyText;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked tab to its type code; an unmatched id keeps the previous code.
        switch (checkedId) {
            case R.id.rbtn_all:
                TOPIC_TYPE = "4";
                break;
            case R.id.rbtn_wenda:
                TOPIC_TYPE = "3";
                break;
            case R.id.rbtn_jing:
                TOPIC_TYPE = "2";
                break;
            case R.id.rbtn_new:
                TOPIC_TYPE = "0";
                break;
            case R.id.rbtn_hot:
                TOPIC_TYPE = "1";
                break;
            default:
                break;
        }
        // Recolors the newly checked tab under the same theme condition used in initView.
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), unpressedColor, pDrawable);
        }

        // Every tab change restarts from page 1, so the result replaces the rows of the previous tab.
        currentPager = 1;
        loadDataFromServer(TOPIC_TYPE, "post");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down restarts at page 1, so loadData replaces the rows instead of appending them.
        currentPager = 1;
        loadDataFromServer(TOPIC_TYPE, "post");

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for the next page; from page 2 it requests page 3, and loadData appends
        // the returned rows.
        currentPager++;
        loadDataFromServer(TOPIC_TYPE, "post");
    }

    @Override
    public void loadData() {
        isLoading = true;
        mListView.onRefreshComplete();
        // The adapter is created and attached to the inner ListView on the first non-empty page;
        // later pages reuse the same adapter.
        if (mAdapter == null) {
            mAdapter = new TopicResutlAdapter(mActivity);
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        UIUtil.selectorMode(currentPager, totPage, mListView);

        // Page 1 replaces all rows and scrolls back to the top; any later page adds its rows after
        // the existing ones.
        if (currentPager == 1) {
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }
    }

    /**
     * 话题条目点击事件监听器
     */
    class TopicItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The click position is one higher than the adapter index, so position 1 reads the
            // first topic.
            final HotTopic hotTopic = (HotTopic) mAdapter
                    .getItem(position - 1);
            Bundle bundle = new Bundle();

            // The numeric ids are turned into strings by concatenation before going into the
            // bundle for the detail screen.
            bundle.putString("topic_id", hotTopic.getId() + "");
            // 该属性表示群组ID
            bundle.putString("group_id", hotTopic.getObject_id() + "");
            bundle.putString("group_title", hotTopic.getGg_title());
            bundle.putString("sphoto", hotTopic.getSphoto());

            mBaseActivity.intoActivity(TopicDetailActivity.class, bundle);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ff_fail_text:
                // Retries without touching currentPager, so if page 3 failed, page 3 is requested
                // again.
                loadDataFromServer(TOPIC_TYPE, "post");
                break;

            default:
                break;
        }

    }

    /**
     * Removes the topic whose id matches the Intent's topicId extra; a null Intent, or an adapter
     * not yet created, leaves the list unchanged.
     */
    public void updataData(Intent data) {
        if (data == null) {
            return;
        }
        String topicId = data.getStringExtra("topicId");

        if (mAdapter != null) {
            List<HotTopic> datas = mAdapter.getDatas();
            // Loops over a copy while removing from the adapter's own list and stops at the first
            // match, so at most one topic goes; topicId "15" removes the topic whose getId() gives
            // 15, and a null extra matches nothing.
            ArrayList<HotTopic> tempDatas = new ArrayList<HotTopic>();
            tempDatas.addAll(datas);
            for (HotTopic mHotTopic : tempDatas) {
                if (("" + mHotTopic.getId()).equals(topicId)) {
                    datas.remove(mHotTopic);
                    break;
                }

            }
            // Notifies the adapter even when nothing was removed.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list of nine fixed image addresses on each call.
     */
    private List<String> getBabyPhotos() {
        List<String> photos = new ArrayList<String>();
        photos.add("http://www.jznews.com.cn/pic/0/12/59/54/12595467_501454.jpg");
        photos.add("http://heilongjiang.sinaimg.cn/2013/1030/U9117P1274DT20131030132357.jpg");
        photos.add("http://y0.ifengimg.com/a/2015_31/1922e46cef79018.jpg");
        photos.add("http://www.xm3502.com/data/attachment/portal/201605/18/093156fnugesoc91hn1nqg.jpg");
        photos.add("http://n3.cmsfile.pg0.cn/group1/M00/37/1B/Cgqg11cUmC-AKbvQAADzAqHRgu4899.jpg?enable=&w=450&h=450&cut=");
        photos.add("http://cdn6.hbimg.cn/store/tuku/310_999/bigfiles/201332/D52598BAB695D0C6F6819781.jpg");
        photos.add("http://www.xfx168.com/uploads/allimg/160503/13042XG6_1.jpg");
        photos.add("http://img.67.com/masks/upload/images/2015/03/11/1426041934_1743407569_x342y528m498n597_m.jpg");
        photos.add("http://n.sinaimg.cn/transform/20151010/CDay-fxirmpz8216123.jpg");
        return photos;
    }

    /**
     * Builds a new list of nine fixed image addresses on each call.
     */
    private List<String> getYunErPhotos() {
        List<String> photos = new ArrayList<String>();
        photos.add("http://www.011886.com.cn/imgall/nfwwonjomr2ws5dbnzts4y3pnu/uploads/item/201410/22/20141022163145_z8cku.thumb.700_0.jpeg");
        photos.add("http://img4.duitang.com/uploads/item/201306/08/20130608213550_eN4Nc.jpeg");
        photos.add("http://i4.cqnews.net/ent/attachement/jpg/site82/2016-04-20/4262977006323976894.jpg");
        photos.add("http://www.ah.xinhuanet.com/2016-04/20/1118680916_14611300232461n.jpg");
        photos.add("http://upload.morningpost.com.cn/2016/0414/1460605591148.jpg");
        photos.add("http://img.52fuqing.com/upload/editor/2016-4-28/2016428164717391ahj34.jpg");
        photos.add("http://img.52fuqing.com/upload/news/20160428/201604281825381860.jpg");
        photos.add("http://easyread.ph.126.net/goy_qfKsT62jCZIAbKvORw==/7916727811571951913.jpg");
        photos.add("http://easyread.ph.126.net/jV2AUTLWKxkUJT8wIq6vUg==/7916998291433185431.jpg");
        return photos;
    }
}

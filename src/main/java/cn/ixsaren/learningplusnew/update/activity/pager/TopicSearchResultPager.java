/*
 * Shows the server's topic search results for one title or tag as a paged pull-to-refresh list.
 * initView wires the list, and initData fetches page one. Pull-down resets currentPager to 1 and
 * pull-up advances it. Every reply goes through one callback, which stores datas and totPage and
 * passes them to loadData, where page one replaces the rows and later pages are appended. The
 * inner adapter draws rows from the shared datas field and highlights the search name in titles,
 * and updataData removes a topic named in a returned Intent.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.TopicNewResult;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity_;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchResultPager extends BasePager implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {


    private static final String TAG = TopicSearchResultPager.class
            .getSimpleName();
    /**
     * One-based page number sent as topic.curPage: pull-down sets it to 1 and pull-up increments
     * it before the request.
     */
    public int currentPager = 1;
    private PullToRefreshListView mListView;
    private List<HotTopic> datas;
    private TopicResutlAdapter mAdapter;

    private int totPage;

    /**
     * Title text searched for and highlighted in row titles; when it is empty, the empty-list
     * message names searchTag instead.
     */
    private String searchName;
    private String searchTag;
    /**
     * Footer used when no pages remain; initData attaches it only while the list has no footer, so
     * a repeated initData does not add it twice.
     */
    private View listNoMoreView;


    public TopicSearchResultPager(Activity mActivity, String searchName, String searchTag) {
        super(mActivity);
        this.searchName = searchName;
        this.searchTag = searchTag;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_course_search_result, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.course_listview);
        listNoMoreView = View.inflate(mActivity, R.layout.pull_to_refresh_footer_no_more, null);
        //监听列表下拉/上拉状态
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);
        return view;
    }

    @Override
    public void initData() {
        LogerUtil.d("BasePager", "TopicSearchResultPager initData");
        isLoading = true;
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        loadDataFromServer(searchName, searchTag, "post");
    }

    /**
     * Builds one search request for currentPager and handles its reply in the callback; type is
     * passed unchanged to getDataFromServer, and every caller here passes "post".
     */
    private void loadDataFromServer(final String search_name, final String search_tag, String type) {
        RequestVo reqVo = new RequestVo();
        reqVo.context = mBaseActivity;
        reqVo.jsonToBean = new TopicNewResult();
        reqVo.requestUrl = TrainCommenUtils
                .getLoginUrl("/appws/user/mobileSearch.action");
        reqVo.putRequestData("topic.curPage", "" + currentPager);
        reqVo.putRequestData("search_type", "TOPIC");
        reqVo.putRequestData("topic.title", search_name);
        reqVo.putRequestData("topic.tags", search_tag);
        reqVo.putRequestData("topic.user_id", mUser.getUserId());
        getDataFromServer(reqVo,
                new BaseActivity.DataCallback<TopicNewResult>() {

                    @Override
                    public boolean processData(TopicNewResult bean) {
                        // On success the reply replaces datas and totPage and loadData renders
                        // them; on failure only the refresh state is ended and datas keeps its
                        // previous value.
                        if (bean.requestState == SysProperty.RequestState.Success) {
                            datas = bean.getDatas();
                            totPage = bean.getTotPage();
                            loadData();
                        } else {
                            mListView.onRefreshComplete();
                        }
                        // For example, a tag-only search for "java" shows 没有找到'java'相关的话题.
                        if (TextUtils.isEmpty(search_name)) {
                            setEmptyMsg("没有找到'" + search_tag + "'相关的话题");
                        } else {
                            setEmptyMsg("没有找到'" + search_name + "'相关的话题");
                        }
                        updataEmptyView(datas);
                        closeProgressDialog();
                        return true;
                    }
                }, true, type, "topicsearch");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one assumes a single header row ahead of the adapter items in the
        // refreshable ListView; the ids are sent to the detail screen as strings.
        HotTopic hotTopic = (HotTopic) mAdapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", "" + hotTopic.getId());
        bundle.putString("group_id", "" + hotTopic.getObject_id());
        bundle.putString("group_title", hotTopic.getGg_title());
        bundle.putString("sphoto", hotTopic.getSphoto());
        mBaseActivity.intoActivity(TopicDetailActivity_.class, bundle);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        currentPager = 1;
        loadDataFromServer(searchName, searchTag, "post");

    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request, whatever the previous reply was.
        currentPager++;
        loadDataFromServer(searchName, searchTag, "post");
    }

    /**
     * Runs only after a successful reply. The first call creates the adapter and attaches it to
     * the inner ListView; later calls notify the existing one.
     */
    @Override
    public void loadData() {
        isLoading = true;
        mListView.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new TopicResutlAdapter();
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        UIUtil.selectorMode(currentPager, totPage, mListView);

        // Page one replaces the rows and scrolls to the top, so a pull-down starts from a fresh
        // list; any later page is appended after the existing rows.
        if (currentPager == 1) {
            mAdapter.initDatas(datas);
            UIUtil.setSelectionTop(mListView, mAdapter);
        } else {
            mAdapter.appendDatas(datas);
        }
    }

    /**
     * 更新数据源，删除集合中删除的话题
     *
     * @param data
     */
    public void updataData(Intent data) {
        // A null Intent or a missing adapter leaves the list untouched, and a null topicId matches
        // no row.
        if (data != null) {
            String topicId = data.getStringExtra("topicId");
            if (mAdapter != null) {
                List<HotTopic> datas = mAdapter.getDatas();
                // The loop runs over a copy, so only the adapter's list is changed; the break
                // stops after the first id match, so at most one row is removed.
                ArrayList<HotTopic> tempDatas = new ArrayList<HotTopic>();
                tempDatas.addAll(datas);
                for (HotTopic mHotTopic : tempDatas) {
                    if (("" + mHotTopic.getId()).equals(topicId)) {
                        datas.remove(mHotTopic);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 热门话题适配器
     *
     */
    class TopicResutlAdapter extends BaseListViewAdapter<HotTopic> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when the ListView supplies one; the row layout is
            // inflated only when it does not.
            if (convertView == null) {
                convertView = View.inflate(mActivity,
                        R.layout.item_search_result_topic, null);
            }
            /**
             *  获取复用的view中相应的控件
             */
            ImageView wendaView = BaseViewHolder.get(convertView, R.id.iv_wenda);
            ImageView dingView = BaseViewHolder.get(convertView, R.id.iv_ding);
            ImageView jingView = BaseViewHolder.get(convertView, R.id.iv_jing);
            TextView topicContextView = BaseViewHolder.get(convertView, R.id.tv_content);
            TextView topicTitleView = BaseViewHolder.get(convertView, R.id.tv_topic_title);
            TextView topicFromView = BaseViewHolder.get(convertView, R.id.tv_topic_from);
            TextView topicReplyView = BaseViewHolder.get(convertView, R.id.tv_reply_num);
            TextView topicLookView = BaseViewHolder.get(convertView, R.id.tv_look_num);

            // datas here is the enclosing pager's field, not the adapter's own list.
            final HotTopic hotTopic = datas.get(position);

            String type = hotTopic.getType();
            // The question icon shows only for type "Q"; the elite and sticky icons show for any
            // nonzero flag.
            wendaView.setVisibility("Q".equals(type) ? View.VISIBLE : View.GONE);

            int is_elite = hotTopic.getIs_elite();//是否是精华
            jingView.setVisibility(is_elite == 0 ? View.GONE : View.VISIBLE);

            int is_stick = hotTopic.getIs_stick();//是否置顶
            dingView.setVisibility(is_stick == 0 ? View.GONE : View.VISIBLE);

            String title = hotTopic.getTitle();
            // With a tag-only search searchName is empty, so the title is shown without a
            // highlight.
            if (!TextUtils.isEmpty(searchName) && !TextUtils.isEmpty(title) && title.contains(searchName)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(title);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.status_bar_green));
                // end holds the match length, so the span runs from start to start + end and marks
                // only the first match; e.g. "map" in "hashmap guide" gives start 4 and a span of
                // 4 to 7.
                int start = title.indexOf(searchName);
                int end = searchName.length();
                ssb.setSpan(blueSpan, start, start + end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                topicTitleView.setText(ssb);
            } else {
                topicTitleView.setText(title);
            }

            topicContextView.setText(hotTopic.getContent());
            // Counts are turned into Strings so that the int overload of setText, which takes a
            // resource id, is not called.
            topicReplyView.setText("" + hotTopic.getPost_num());
            topicLookView.setText("" + hotTopic.getHit_num());
            topicFromView.setText("来源：" + hotTopic.getGg_title());

            return convertView;
        }
    }

}

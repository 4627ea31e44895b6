/*
 * Binds each home-page section to a row with a title, a "more" link and one of two nested lists,
 * chosen by the section's type string. The live, rec, hot and dynamic sections use a vertical
 * NestedRecyclerView wrapped in an LRecyclerViewAdapter. The lecturer section and every other type
 * use a horizontal MyTouchRecyclerView. Each bind builds a new inner adapter filled from the
 * section's own list, and its click listener looks up the tapped position in that list to open a
 * detail screen. One divider and one horizontal spacing decoration are created per adapter and
 * shared by all rows, so they are removed before being added again.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.ActiveListActivity;
import cn.ixsaren.learningplusnew.activity.ArticleListActivity;
import cn.ixsaren.learningplusnew.activity.CourseListActivity;
import cn.ixsaren.learningplusnew.activity.LectureListActivity;
import cn.ixsaren.learningplusnew.activity.LiveListActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.bean.HomeListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.recycler.HorizontalItemDecorator;
import cn.ixsaren.learningplusnew.view.recycler.MyTouchRecyclerView;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends ListBaseAdapter<HomeListBean.HomeBean> {

    /**
     * One-pixel-tall divider in gray_f0f4f5, shared by every vertical nested list. Because the
     * same instance goes onto many views, each bind removes it before adding it.
     */
    private DividerDecoration divider;
    /**
     * Spacing for the horizontal lists, built once in the constructor and shared the same way as
     * the divider.
     */
    private HorizontalItemDecorator mHorizontalItemDecorator;

    public HomeAdapter(Context context) {
        super(context);
        mContext = context;
        divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        // getDimension returns a float in pixels, and the cast drops the fraction, so 16.5px
        // becomes 16.
        mHorizontalItemDecorator = new HorizontalItemDecorator((int)mContext.getResources().getDimension(R.dimen.padding_size));
    }

    /**
     * The bean is read, but the result comes from the base class, so the view type does not depend
     * on the section type and every row inflates item_home_.
     */
    @Override
    public int getItemViewType(int position) {
        HomeListBean.HomeBean bean = mDataList.get(position);
        return super.getItemViewType(position);
    }

    /**
     * Delegates straight to the base class, which builds the holder from getLayoutId.
     */
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Declared final so the click listeners created below capture this row's section.
        final HomeListBean.HomeBean contentBean = mDataList.get(position);
        NestedRecyclerView home_list_recycler = ((NestedRecyclerView) holder.getView(R.id.home_list_recycler));
        MyTouchRecyclerView activits_list_recycler = ((MyTouchRecyclerView) holder.getView(R.id.activits_list_recycler));
        TextView name_tv = ((TextView) holder.getView(R.id.name_tv));
        TextView more_tv = ((TextView) holder.getView(R.id.more_tv));
        name_tv.setText(contentBean.getName());
        // Both nested lists start hidden, and each switch case shows exactly one. A recycled row
        // that showed the other kind before therefore never shows both.
        home_list_recycler.setVisibility(View.GONE);
        activits_list_recycler.setVisibility(View.GONE);
        // A string switch: any type not listed falls to the default horizontal list, and a null
        // type throws NullPointerException here.
        switch (contentBean.getType()) {
            case "live"://直播活动
                home_list_recycler.setVisibility(View.VISIBLE);
                final LiveListAdapter mLiveListAdapter = new LiveListAdapter(mContext);
                home_list_recycler.setLayoutManager(new LinearLayoutManager(mContext));
                final LRecyclerViewAdapter mainLiveListAdapter = new LRecyclerViewAdapter(mLiveListAdapter);
                home_list_recycler.setAdapter(mainLiveListAdapter);
                // Load-more, pull-to-refresh, focus and nested scrolling are all turned off, so
                // the inner list sits as a fixed block inside the outer list.
                home_list_recycler.setLoadMoreEnabled(false);
                home_list_recycler.setFocusable(false);
                home_list_recycler.setNestedScrollingEnabled(false);
                home_list_recycler.setPullRefreshEnabled(false);

                // Live rows carry no divider. Removing it clears one that a rec, hot or dynamic
                // section left on this recycled view.
                home_list_recycler.removeItemDecoration(divider);
                mLiveListAdapter.setDataList(contentBean.getList());
                // The tapped entry is found by indexing contentBean.getList() with mposition,
                // because that same list was given to the inner adapter. Its picture, id, c_id and
                // name go to the course detail screen.
                mainLiveListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int mposition) {
                        UIHelper.jumpToCourseDetailActivity(
                                contentBean.getList().get(mposition).getPicture() ,
                                mContext,
                                contentBean.getList().get(mposition).getId(),
                                contentBean.getList().get(mposition).getC_id(),
                                contentBean.getList().get(mposition).getName());
                    }
                });
                break;
            case "rec"://推荐课程
                home_list_recycler.setVisibility(View.VISIBLE);
                //把数据转成CourseListAdapter需要的数据
                final CourseListAdapter mRecommendedAdapter = new CourseListAdapter(mContext);
                // Recommended courses are shown without the ranking image.
                mRecommendedAdapter.setRankingImgShow(false);
                home_list_recycler.setLayoutManager(new LinearLayoutManager(mContext));
                final LRecyclerViewAdapter mainRecommendedAdapter = new LRecyclerViewAdapter(mRecommendedAdapter);
                home_list_recycler.setAdapter(mainRecommendedAdapter);
                home_list_recycler.setLoadMoreEnabled(false);
                home_list_recycler.setFocusable(false);
                home_list_recycler.setNestedScrollingEnabled(false);
                home_list_recycler.setPullRefreshEnabled(false);
                // Removing then adding keeps exactly one divider on a reused view. Adding alone
                // would stack one more divider on each rebind.
                home_list_recycler.removeItemDecoration(divider);
                home_list_recycler.addItemDecoration(divider);


                // Each entry is copied field by field into a CourseBean.ListBean, the type
                // CourseListAdapter takes. id and c_id are not copied, so the click handler reads
                // them from the original list at the same index. That works because the copy keeps
                // order and size: three entries in give indices 0 to 2 in both lists, and an empty
                // list gives an empty copy.
                List<HomeListBean.HomeBean.ListBean> beanList = contentBean.getList();
                ArrayList<CourseBean.ListBean> dataList = new ArrayList<>() ;
                for(HomeListBean.HomeBean.ListBean bean:beanList){
                    CourseBean.ListBean data = new CourseBean.ListBean();
                    data.setName(bean.getName());
                    data.setReg_type(bean.getReg_type());
                    data.setC_type(bean.getC_type());
                    data.setLh_count(bean.getLh_count());
                    data.setStudy_num(bean.getStudy_num());
                    data.setStatus(bean.getStatus());
                    data.setEnd_date(bean.getEnd_date());
                    data.setStart_date(bean.getStart_date());
                    data.setPicture(bean.getPicture());
                    dataList.add(data);
                }
                mRecommendedAdapter.setDataList(dataList);
                mainRecommendedAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int mposition) {
                        UIHelper.jumpToCourseDetailActivity(contentBean.getList().get(mposition).getPicture() ,mContext,
                                contentBean.getList().get(mposition).getId(),
                                contentBean.getList().get(mposition).getC_id(),
                                contentBean.getList().get(mposition).getName());
                    }
                });
                break;
            case "hot"://热门课程

                home_list_recycler.setVisibility(View.VISIBLE);

                // Unlike rec, hot takes the home list beans directly, with no conversion.
                final RecommendedAdapter mHotCourseAdapter = new RecommendedAdapter(mContext);

                home_list_recycler.setLayoutManager(new LinearLayoutManager(mContext));
                final LRecyclerViewAdapter mainHotCourseAdapter = new LRecyclerViewAdapter(mHotCourseAdapter);
                home_list_recycler.setAdapter(mainHotCourseAdapter);
                home_list_recycler.setLoadMoreEnabled(false);
                home_list_recycler.setFocusable(false);
                home_list_recycler.setNestedScrollingEnabled(false);
                home_list_recycler.setPullRefreshEnabled(false);
                home_list_recycler.removeItemDecoration(divider);
                home_list_recycler.addItemDecoration(divider);
                mHotCourseAdapter.setDataList(contentBean.getList());
                mainHotCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int mposition) {
                        UIHelper.jumpToCourseDetailActivity(contentBean.getList().get(mposition).getPicture() , mContext,
                                contentBean.getList().get(mposition).getId(),
                                contentBean.getList().get(mposition).getC_id(),
                                contentBean.getList().get(mposition).getName());
                    }
                });
                break;
            case "lecturer"://讲师

                activits_list_recycler.setVisibility(View.VISIBLE);
                // The same remove-then-add rule keeps a single spacing decoration on a reused
                // horizontal list.
                activits_list_recycler.removeItemDecoration(mHorizontalItemDecorator);
                activits_list_recycler.addItemDecoration(mHorizontalItemDecorator);
                // LectureAdapter receives the list in its constructor and is set without an
                // LRecyclerViewAdapter wrapper, so clicks go through its own listener interface.
                final LectureAdapter mLectureAdapter = new LectureAdapter(contentBean.getList(), mContext);
                activits_list_recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                activits_list_recycler.setAdapter(mLectureAdapter);
                activits_list_recycler.setFocusable(false);
                mLectureAdapter.setOnItemClickListener(new LectureAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the lecturer page with the id of the entry at the tapped position.
                        UIHelper.jumpToLectureActivity(mActivity, contentBean.getList().get(position).getId());
                    }
                });

                break;
            case "dynamic":
                home_list_recycler.setVisibility(View.VISIBLE);
                //资讯信息
                final ArticleAdapter mArticleAdapter = new ArticleAdapter(mContext);
                home_list_recycler.setLayoutManager(new LinearLayoutManager(mContext));
                final LRecyclerViewAdapter mainArticleAdapter = new LRecyclerViewAdapter(mArticleAdapter);
                home_list_recycler.setAdapter(mainArticleAdapter);
                home_list_recycler.setLoadMoreEnabled(false);
                home_list_recycler.setFocusable(false);
                home_list_recycler.setNestedScrollingEnabled(false);
                home_list_recycler.setPullRefreshEnabled(false);
                home_list_recycler.removeItemDecoration(divider);
                home_list_recycler.addItemDecoration(divider);
                mArticleAdapter.setDataList(contentBean.getList());
                mainArticleAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Bundle bundle = new Bundle();
                        // The link is taken from the inner adapter's own data at position and
                        // passed through HttpUtil.getWebUrl. It is opened in
                        // TrainWebBrowserActivity under the keys url and title, with the title
                        // fixed to 资讯.
                        bundle.putString("url", HttpUtil.getWebUrl(mActivity, mArticleAdapter.getDataList().get(position).getStarting_url()));
                        bundle.putString("title","资讯");
                        UIHelper.jumpWithParam(mActivity,
                                TrainWebBrowserActivity.class,
                                bundle);
                    }
                });
                break;
            default:
                // Any other type, null excepted, is shown as a horizontal ActivesAdapter list,
                // with the same decoration handling as lecturer.
                activits_list_recycler.setVisibility(View.VISIBLE);
                activits_list_recycler.removeItemDecoration(mHorizontalItemDecorator);
                activits_list_recycler.addItemDecoration(mHorizontalItemDecorator);
                final ActivesAdapter mActivesAdapter = new ActivesAdapter(contentBean.getList(), mContext);
                activits_list_recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                activits_list_recycler.setAdapter(mActivesAdapter);
                activits_list_recycler.setFocusable(false);
                mActivesAdapter.setOnItemClickListener(new ActivesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the activity detail screen with the tapped entry's id.
                        UIHelper.jumpToActiveActivity(mActivity, contentBean.getList().get(position).getId());
                    }
                });
                break;
        }

        // A new listener is set on every bind so that a recycled row's "more" link follows its
        // current section. It switches on the type again and maps each type to the full list
        // screen for that kind of section.
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (contentBean.getType()) {
                    case "live":
                        // live, rec and hot pass a constant from the target list activity to
                        // select which list it shows.
                        UIHelper.jumpToLiveListActivity(mActivity, LiveListActivity.LIVE);
                        break;
                    case "rec":
                        UIHelper.jumpToCourseListActivity(mActivity, CourseListActivity.RED);
                        break;
                    case "hot":
                        UIHelper.jumpToCourseListActivity(mActivity, CourseListActivity.HOT);
                        break;
                    case "lecturer":
                        UIHelper.jumpToActivity(mActivity,LectureListActivity.class);
                        break;
                    case "dynamic":
                        UIHelper.jumpToActivity(mActivity,ArticleListActivity.class);
                        break;
                    default:
                        // Every unlisted type opens ActiveListActivity, launched with mContext
                        // where the other branches use mActivity.
                        UIHelper.jumpToActivity(mContext, ActiveListActivity.class);
                        break;
                }
            }
        });
    }

}

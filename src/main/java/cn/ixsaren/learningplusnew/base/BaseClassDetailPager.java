/*
 * Base for a paged pull-to-refresh list in a class detail screen. initView inflates the list and
 * its empty view. initData resets to page 1 and calls the subclass's loadDataFromServer, and
 * pulling up advances currentPager before loading the next page. loadData expects datas to hold
 * the page just fetched and totPage the page count. It creates the adapter on first use, replaces
 * or appends rows by page, and turns pull-up off once the last page is reached. Item taps open
 * details only when isRegister is set.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 我的课程列表
 */
public abstract class BaseClassDetailPager<T> extends BaseHeaderPager implements
        View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

    /**
     * One-based page number; loadData treats 1 as a fresh load and any higher value as a page to
     * append.
     */
    public int currentPager = 1;// 页数
    public int totPage;

    public PullToRefreshListView mListView;
    public BaseListViewAdapter mAdapter;
    public List<T> datas;

    public boolean isRegister = false; //是否已报名

    /**
     * Footer shown only once the last page has been reached.
     */
    private View listNoMoreView;

    private View view;

    public BaseClassDetailPager(Activity activity) {
        super(activity);
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public View initView() {
        //在这部分初始化数据,以便子类获取相应的控件
        view = View.inflate(mContext, R.layout.pager_class_course, null);
        // 课程的列表
        mListView = (PullToRefreshListView) view
                .findViewById(R.id.mlistview);
        listNoMoreView = View.inflate(mActivity,R.layout.pull_to_refresh_footer_no_more,null);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);// 监听事件
        addEmptyView(mListView);//设置没有数据时的布局
        emptyTextView.setOnClickListener(this);
        emptyTextView.setVisibility(View.GONE);//默认隐藏
        return view;
    }

    @Override
    public void initData() {
        /** 在加载数据完成前不能去刷新数据
         * 这句代码必须和isLoading共同使用
         */
        isLoading = true;
        // 设置列表项的选择器
        Drawable drawable = mBaseActivity.getResources().getDrawable(R.drawable.train_listview_selector_tran);
        mListView.getRefreshableView().setSelector(drawable);
        // The footer is added only when the list has none yet, so repeated initData calls do not
        // stack it.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }
        // Back to the first page so loadData replaces rather than appends.
        currentPager = 1;//当前页
        loadDataFromServer();
    }

    @Override
    public void onClick(View v) {
        // Retries with the current page unchanged.
        if (v.getId() == R.id.tv_no_data) {
            loadDataFromServer();
        }
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    // 上啦
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 增加页数
        currentPager++;
        // The page is advanced before the subclass loads, so loadDataFromServer reads the new
        // value.
        loadDataFromServer();
    }

    @Override
    public void loadData() {
        // 正在加载完成
        mListView.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = getAdapter();
            mAdapter.initDatas(datas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Page 1 replaces the adapter's rows and scrolls to the top; later pages append datas.
        if (currentPager == 1) {
            // 不是加载更多后就得清空老数据重新加载
            mAdapter.initDatas(datas);
            // 让滚动条定位最上面
            setSelectionTop();
        } else {
            // 增加新数据到集合里
            mAdapter.appendDatas(datas);
        }
        // Example: with totPage 3, pages 1 and 2 keep pull-from-end on and the footer hidden, and
        // page 3 disables pulling and shows the footer. A totPage of 0 disables it already on page
        // 1.
        if (currentPager >= totPage) {
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            listNoMoreView.setVisibility(View.VISIBLE);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listNoMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * 让滚动条定位到最上面
     */
    public void setSelectionTop() {
        // Nothing happens while the list is hidden or the adapter is empty.
        if(mListView.getVisibility() == View.VISIBLE && mAdapter.getCount() > 0){
            mListView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * 获取适配器
     * @return
     */
    public abstract BaseListViewAdapter getAdapter();

    /**
     * 具体跳转到详情的类
     */
    public abstract void toDetail(Object object);

    public abstract void loadDataFromServer();


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!isRegister){
            ToastUtils.showToast(mActivity,"您还没有报名，请先去报名。");
        }else{
            // ListView positions here are one ahead of adapter indexes, so row 1 reads item 0.
            T object = (T) mAdapter.getItem(position -1);
            toDetail(object);
        }
    }

    public void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }
}

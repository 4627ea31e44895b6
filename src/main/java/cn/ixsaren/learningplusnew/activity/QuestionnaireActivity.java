/*
 * Shows a questionnaire list on the shared recycler-list base. initView sets up the toolbar, the
 * status-bar styling and the adapter, then fills the adapter with two entries from addTestData.
 * Paging state lives in currentPager: initData and pull-to-refresh set it to 1, and load-more
 * increments it. Neither listener issues a request, and item clicks are registered with an empty
 * handler.
 */
package cn.ixsaren.learningplusnew.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.QuestionnaireAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

public class QuestionnaireActivity extends BaseRecyclerListActivity {

    private List<HotCourse> datas;
    private int totPage;
    private DividerDecoration divider;
    private QuestionnaireAdapter mQuestionnaireAdapter;
    private int currentPager;
    private RelativeLayout price_rb;
    private User mUser;

    @Override
    protected void initView() {
        mUser = getUser_2();
        super.initView();
        initToolBar(TOOLBAR_TYPR_7, "问卷");
        initImmersionBar();
        // Dark status-bar text suits the white navigation bar. setTitleBar then offsets the
        // toolbar by the status-bar height so the toolbar is not drawn under it.
        mImmersionBar.statusBarDarkFont(true, 0.2f).
                navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        mQuestionnaireAdapter = new QuestionnaireAdapter(mActivity);
        // A placeholder header is passed with no footer and no divider decoration, so rows are
        // drawn without separators.
        initRecyclerView(mQuestionnaireAdapter,initHeaderView(),null,null);
        right_icon.setImageResource(R.mipmap.nav_button_sousuo);
        mQuestionnaireAdapter.setDataList(addTestData(2));
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    private View initHeaderView() {
        // Inflating against the content root with attachToRoot false gives the header layout
        // params from that parent without adding it to the hierarchy. The view is only handed to
        // initRecyclerView.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder,((ViewGroup)mActivity.findViewById(android.R.id.content)),false);
        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        currentPager = 1;
    }

    @Override
    protected void setListener() {
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is closed straight away with the page-size count, and the
                // list contents stay as they are.
                currentPager = 1;
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
            }

        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener(){

            @Override
            public void onLoadMore() {
                currentPager++;
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }
}

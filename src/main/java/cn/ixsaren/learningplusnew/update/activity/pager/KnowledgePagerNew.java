/*
 * Drives a document-library screen: a pull-to-refresh list of shared documents fetched page by
 * page from the server, filtered by a list type, a directory id and a file format. The query lives
 * in the static fields SHAREFILE_TYPE, CATEGORY_ID and FORMAT plus currentPager. The radio group,
 * the category and format panels, the pull gestures and the retry text each rewrite those fields
 * and call loadDataFromServer. Its callback stores datas and totPage and calls loadData to replace
 * or append rows. Both panels share backgroundLayout, and two flags record which one is shown.
 * initView must run before initData, since initData uses the views that initView looks up.
 */
package cn.ixsaren.learningplusnew.update.activity.pager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.adapter.CategoryOneAdapter;
import cn.ixsaren.learningplusnew.adapter.CategoryTwoAdapter;
import cn.ixsaren.learningplusnew.adapter.TrainFilterAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.Category;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainFilter;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.bean.result.ShareFileDirResult;
import cn.ixsaren.learningplusnew.bean.result.ShareFileResult;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.update.adapter.MyData;
import cn.ixsaren.learningplusnew.update.adapter.NoDoubleClickListener;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识共享Pager
 */
public class KnowledgePagerNew extends BasePager implements RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> ,View.OnClickListener{
    protected static final String TAG = "TrainCoursePagerNew";

    /**
     * True while the category panel is attached to backgroundLayout; showCategoryView sets it and
     * hideCategoryView clears it.
     */
    public boolean isCategoryBgVisible = false;
    /**
     * Same role as isCategoryBgVisible, for the format panel; at most one of the two panels is
     * attached at a time, because showing either one hides the other first.
     */
    public boolean isFromBgVisible = false;
    private PullToRefreshListView mListView;
    private View listNoMoreView;
    private RadioGroup mRadioGroup;
    private ShareFileResutlAdapter mAdapter;
    private List<KnowledgeSharing> datas;

    private LinearLayout backgroundLayout;
    private View ff_fail_layout;
    private TextView ff_fail_text;
    private TextView category_fail_text;

    private RelativeLayout rl_category_container;//分类容器视图
    private LinearLayout ll_category_container;

    private ListView categoryOneListView;// 一级分类列表
    private ListView categorySecondListView;// 二级分类列表
    private List<Category> dirOneDatas;
    private List<Category> dirTwoDatas;
    private List<Category> dirThirdDatas;
    private CategoryOneAdapter dirOneAdapter;
    private CategoryTwoAdapter dirTwoAdapter;
    private GridView formatGridView;// 格式列表
    private List<TrainFilter> formatTypeDatas;
    private TrainFilterAdapter gridFilterAdapter;

    private RadioButton rbtn_category;
    private RadioButton rbtn_filter;
    private View categoryView;
    private View formatFilterView;
    /**
     * One-based page number sent as document.curPage. Every new filter resets it to 1, a pull-up
     * adds 1, and loadData uses it to decide between replacing and appending rows.
     */
    public int currentPager = 1;
    /**
     * Page count from the last successful response; it is only handed to UIUtil.selectorMode
     * together with currentPager.
     */
    private int totPage;
    /**
     * Index in formatTypeDatas of the format that is checked at the moment, so the next pick can
     * uncheck it.
     */
    int lastFormatPosition = 0;
    /**
     * Sent unchanged as the is_hot request parameter. Because the field is static, the current
     * query is shared by every instance of this pager.
     */
    private static String SHAREFILE_TYPE = "2";// 0所有数据/1热门/2最新
    /**
     * Sent as document.directory_id. It is set from a second-level pick in mUpdataCategory and
     * reset to 0 by every other filter change.
     */
    private static int CATEGORY_ID = 0;//默认为0
    private static String FORMAT = "";//文档格式，默认空为全部
    /**
     * Index into dirOneDatas of the selected first-level directory. Row 0 of that list acts as a
     * reset entry rather than a selection, which is why this starts at 1 and setCategoryAdapter
     * lifts 0 back to 1.
     */
    private static int lastPosition = 1;//一级目录

    public KnowledgePagerNew(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public View initView() {
        // Inflates the page layout plus two panel views, categoryView and formatFilterView. The
        // panels stay detached until showCategoryView or showFormatView adds them to
        // backgroundLayout.
        View view = View.inflate(mActivity, R.layout.pager_train_sharefile_new,
                null);

        setMyTitleBar("文库", 303, view);

        View go_back = view.findViewById(R.id.back);
        View search = view.findViewById(R.id.iv_file_search);
        search.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the title bar keeps the back button's space while hiding
        // it on this top-level page.
        go_back.setVisibility(View.INVISIBLE);
        search.setVisibility(View.VISIBLE);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_sharefile);
        mRadioGroup.setOnCheckedChangeListener(this);// RadioGroup设置文件类别

        // 分类和筛选按钮
        rbtn_category = (RadioButton) view.findViewById(R.id.rbtn_category);
        rbtn_filter = (RadioButton) view.findViewById(R.id.rbtn_type_filter);

        mListView = (PullToRefreshListView) view
                .findViewById(R.id.sharefile_listview);
        // Inflated once here and attached as the no-more footer in initData.
        listNoMoreView = View.inflate(mActivity,
                R.layout.pull_to_refresh_footer_no_more, null);

        backgroundLayout = (LinearLayout) view.findViewById(R.id.bg);
        categoryView = View.inflate(mActivity, R.layout.layout_category_new,
                null);

        rl_category_container = (RelativeLayout) categoryView.findViewById(R.id.rl_category_container);
        categoryOneListView = (ListView) categoryView
                .findViewById(R.id.lv_category_one);
        categorySecondListView = (ListView) categoryView
                .findViewById(R.id.lv_category_second);

        ll_category_container=(LinearLayout)categoryView.findViewById(R.id.ll_container);
        category_fail_text = (TextView)categoryView.findViewById(R.id.category_fail_text);

        formatFilterView = View.inflate(mActivity,
                R.layout.layout_sharefile_filter_format, null);

        formatGridView = (GridView) formatFilterView.findViewById(R.id.gv_format);
        ShareFileFormatItemClickListener mShareFileFormatItemClickListener = new ShareFileFormatItemClickListener();
        formatGridView.setOnItemClickListener(mShareFileFormatItemClickListener);
        // 分类列表点击事件
        CategoryOneItemClickListener mCategoryOneItemClickListener = new CategoryOneItemClickListener();
        categoryOneListView.setOnItemClickListener(mCategoryOneItemClickListener);
        //点击背景灰色触屏时，不消失
        backgroundLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 刷新监听
        mListView.setOnRefreshListener(this);

        // 列表点击事件
        ShareFileItemClickListener mShareFileItemClickListener = new ShareFileItemClickListener();
        mListView.setOnItemClickListener(mShareFileItemClickListener);

        // 分类按钮及列表
        rbtn_category.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Closing an open category panel resets the query to all data and reloads page 1.
                // The next pull, retry or page request then uses "0", 0 and "".
                if (isCategoryBgVisible) {
                    SHAREFILE_TYPE = "0";
                    CATEGORY_ID = 0;
                    FORMAT = "";
                    currentPager = 1;
                    loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");

                    hideCategoryView();
                } else {
                    if (isFromBgVisible) {
                        hideFormatView();
                    }
                    getCategoryInfo();
                }

            }
        });

        // 筛选按钮
        rbtn_filter.setOnClickListener(new NoDoubleClickListener() {

            // The query is reset before the visibility check, so even opening the panel clears
            // type, category and format. Only closing it reloads, at page 1.
            @Override
            public void onNoDoubleClick(View v) {
                SHAREFILE_TYPE = "0";
                CATEGORY_ID = 0;
                FORMAT = "";
                if (isFromBgVisible) {
                    currentPager = 1;
                    loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");
                    hideFormatView();
                } else {
                    if (isCategoryBgVisible) {
                        hideCategoryView();
                    }
                    // showFormatView also acts as a toggle: if the panel were already open it
                    // would close it and return.
                    showFormatView(formatFilterView);
                }
            }
        });

        ff_fail_layout = view.findViewById(R.id.ff_fail_layout);
        ff_fail_text = (TextView)view.findViewById(R.id.ff_fail_text);
        //隐藏滑动列表视图
        mListView.setVisibility(View.INVISIBLE);

        ff_fail_text.setOnClickListener(this);
        category_fail_text.setOnClickListener(this);
        // The checked-tab tint is applied only when both newColor and pDrawable are set.
        // Color.parseColor throws IllegalArgumentException if newColor is not a valid colour
        // string.
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_new, Color.parseColor(newColor), unpressedColor, pDrawable);
        }

        UIUtil.setRightRBSelector(rbtn_category, mActivity);
        UIUtil.setRightRBSelector(rbtn_filter, mActivity);
        return view;
    }

    @Override
    public void initData() {
        // initData prepares the list and the format grid; the first data request is set off
        // indirectly through the radio group.
        isLoading = true;
        // Checking the footer count keeps a repeated initData from adding the no-more view twice.
        if (mListView.getRefreshableView().getFooterViewsCount() == 0) {
            mListView.setNoMoreView(listNoMoreView);
        }

        // Checking the first radio child fires onCheckedChanged, and that listener performs the
        // first page-1 load. If the button is already checked, the listener does not fire and no
        // request is made here.
        currentPager = 1;
        ((RadioButton) mRadioGroup.getChildAt(0))
                .setChecked(true);

        gridFilterAdapter = new TrainFilterAdapter(mActivity);
        // formatTypeDatas holds the same list object as MyData.formatType, so the checked flags
        // set by the format listener stay on those shared items.
        formatTypeDatas = MyData.formatType;
        gridFilterAdapter.initDatas(formatTypeDatas);
        formatGridView.setAdapter(gridFilterAdapter);
    }

    /**
     * Rebuilds both directory adapters from the cached tree. The first-level list gets all of
     * dirOneDatas; the second-level list gets only the entries of dirTwoDatas whose parentId
     * equals the id of dirOneDatas[lastPosition]. The second adapter also receives the third-level
     * data and mUpdataCategory, the callback through which a pick triggers a load.
     */
    private void setCategoryAdapter() {
        dirOneAdapter = new CategoryOneAdapter(mActivity);
        dirTwoAdapter = new CategoryTwoAdapter(mActivity);
        dirTwoAdapter.setCategoryThridDatas(dirThirdDatas);
        dirTwoAdapter.setType("ShareFile");
        dirTwoAdapter.setUpdataCategory(mUpdataCategory);
        //一级目录列表设置数据
        dirOneAdapter.initDatas(dirOneDatas);
        categoryOneListView.setAdapter(dirOneAdapter);

        // With one or fewer entries only the reset row exists, so the second-level list is left as
        // it was. Example: [all, A id 5, B id 7] with lastPosition 2 shows the children whose
        // parentId is 7.
        if (dirOneDatas.size() > 1) {
            if (lastPosition ==0) {
                lastPosition = 1;
            }

            Category categoryOne = dirOneDatas.get(lastPosition);
            int categoryOneId = categoryOne.getId();
            List<Category> twoDatas = new ArrayList<Category>();
            for (Category category : dirTwoDatas) {
                if (categoryOneId == category.getParentId()) {
                    twoDatas.add(category);
                }
            }
            //二级目录列表设置数据
            dirTwoAdapter.initDatas(twoDatas);
            categorySecondListView.setAdapter(dirTwoAdapter);

        }
    }
    //根据请求条件获取列表数据
    private void loadDataFromServer(final String shareFileType,
                                    final int category, final String from,String type) {
        // Builds a request for page currentPager with the given type, directory id and format,
        // where the parameter named from carries the format. The last argument of
        // getDataFromServer joins type and category, e.g. "1_0" for the hot list with no
        // directory.
        RequestVo reqVo = new RequestVo();
        reqVo.context = mBaseActivity;
        reqVo.jsonToBean = new ShareFileResult();
        reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getShareList.action");

        reqVo.putRequestData("document.curPage", "" + currentPager);
        reqVo.putRequestData("is_hot", shareFileType);//热门列表
        reqVo.putRequestData("document.directory_id", ""
                + category);
        reqVo.putRequestData("document.format",
                "" + from);
        reqVo.putRequestData("document.user_id",
                mUser.getUserId());

        getDataFromServer(reqVo, new BaseActivity.DataCallback<ShareFileResult>() {

            @Override
            public boolean processData(ShareFileResult bean) {
                // Success with rows shows the list and hands the rows to loadData. An empty first
                // page shows the "no documents" placeholder; an empty later page only shows a
                // toast and keeps the rows already shown. A null list or a failed request shows
                // the retry text, and tapping it repeats the same query and page.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    datas = bean.getDatas();
                    totPage = bean.getTotPage();

                    if ( datas != null ) {
                        if (datas.size() > 0) {
                            //显示滑动列表视图
                            mListView.setVisibility(View.VISIBLE);
                            ff_fail_layout.setVisibility(View.INVISIBLE);
                            loadData();
                        } else {
                            if ( currentPager ==1 ){
                                mListView.setVisibility(View.INVISIBLE);
                                ff_fail_layout.setVisibility(View.VISIBLE);
                                ff_fail_text.setText("暂无文档");
                            }else{
                                ToastUtils.showToast(mActivity,"没有更多了");
                            }
                        }
                    } else {
                        mListView.setVisibility(View.INVISIBLE);
                        ff_fail_layout.setVisibility(View.VISIBLE);
                        ff_fail_text.setText("加载失败 点击重新加载");
                    }
                }else{
                    mListView.setVisibility(View.INVISIBLE);
                    ff_fail_layout.setVisibility(View.VISIBLE);
                    ff_fail_text.setText("加载失败 点击重新加载");
                }
                //刷新完成
                mListView.onRefreshComplete();
                closeProgressDialog();
                return true;
            }
        }, true, type, (shareFileType + "_" + category));
    }

    /**
     * Selecting a format clears type and category, returns to page 1, closes the panel and
     * reloads. The label "全部" maps to an empty format and "IMG" is sent as "JPG". Example: tapping
     * IMG at position 3 while position 0 is checked sends format JPG, checks item 3, unchecks item
     * 0 and stores 3 in lastFormatPosition.
     */
    class ShareFileFormatItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            LogerUtil.d(TAG, position + "");
            SHAREFILE_TYPE = "0";
            CATEGORY_ID = 0;
            currentPager = 1;
            TrainFilter mTrainFilter = formatTypeDatas.get(position);
            FORMAT = mTrainFilter.getName();
            mTrainFilter.setChecked(true);
            if ("全部".equals(FORMAT)) {
                FORMAT = "";
            }else if ("IMG".equals(FORMAT)) {
                FORMAT="JPG";
            }
            // The new item is checked before this test, so tapping the current item again leaves
            // it checked instead of clearing it.
            if(position!=lastFormatPosition){
                formatTypeDatas.get(lastFormatPosition).setChecked(false);
            }
            gridFilterAdapter.notifyDataSetChanged();
            hideFormatView();
            loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");
            lastFormatPosition = position;
        }
    }

    /**
     * Row 0 goes back to the latest list ("2") with no directory and no format, and closes the
     * panel. Any other row only moves the checked mark and swaps the second-level list to that
     * row's children; no request is made until a second-level item is picked. Tapping the row that
     * is already selected does nothing.
     */
    class CategoryOneItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            LogerUtil.d(TAG, "lastPosition=" + lastPosition
                    + ",position=" + position);
            if (0 == position) {
                Category category = dirOneDatas.get(position);
                CATEGORY_ID = 0;
                SHAREFILE_TYPE = "2";
                FORMAT = "";
                currentPager = 1;
                loadDataFromServer(SHAREFILE_TYPE,
                        CATEGORY_ID, FORMAT,"post");
                hideCategoryView();
            } else {
                if (position != lastPosition) {
                    Category lastDirBean = dirOneDatas.get(lastPosition);
                    lastDirBean.setChecked(false);

                    Category dirBean = dirOneDatas.get(position);
                    dirBean.setChecked(true);
                    int dirId = dirBean.getId();
                    lastPosition = position;
                    dirOneAdapter.notifyDataSetChanged();

                    List<Category> twoDatas = new ArrayList<Category>();
                    for (Category mCategory : dirTwoDatas) {
                        if (dirId == mCategory.getParentId()) {
                            twoDatas.add(mCategory);
                        }
                    }
                    dirTwoAdapter.initDatas(twoDatas);
                    dirTwoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 分类列表item项点击刷新列表数据
     */
    CategoryTwoAdapter.UpdataCategory mUpdataCategory = new CategoryTwoAdapter.UpdataCategory() {

        // Called when a second-level item is picked. The id becomes the directory filter with type
        // "0" and no format, the list reloads from page 1 and the panel closes. The name is not
        // used.
        @Override
        public void updataData(String name, int id) {
            LogerUtil.d("UpdataCategory", "file updataData");
            currentPager = 1;
            CATEGORY_ID = id;
            SHAREFILE_TYPE = "0";
            FORMAT = "";
            loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");
            hideCategoryView();
        }
    };

    /**
     * Opens the tapped document in TrainWebBrowserActivity, passing its view URL, its id and, when
     * it has an appraisal, its exam data.
     */
    class ShareFileItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            List<KnowledgeSharing> datas = mAdapter.getDatas();
            // The click position is one higher than the adapter index, so list row 0 is not a data
            // row. Example: the first document arrives as position 1 and reads index 0.
            KnowledgeSharing sharing = datas.get(position - 1);

            Bundle bundle = new Bundle();
            String url = TrainCommenUtils.getWebUrl("viewdoc",sharing.getEn_id());
            String type = "";
            bundle.putString("url", url);
            bundle.putString("title", "文档");
            bundle.putString("type", type);
            bundle.putString("documentId", sharing.getId()+"");

            // Only documents marked "Y" pass an exam id and the isJudge flag; all others pass a
            // null examId and no isJudge entry.
            if("Y".equals(sharing.getIs_appraise())){//是否评鉴

                bundle.putString("examId", sharing.getExam_id() + "");
                bundle.putBoolean("isJudge", sharing.isFlag());//是否评鉴
            }else{
                bundle.putString("examId", null);
            }
            LogerUtil.d(TAG,"position="+position+",is_appraise="+sharing.getIs_appraise()+",exam_id="+sharing.getExam_id());
            mBaseActivity.intoActivity(TrainWebBrowserActivity.class,bundle);
        }
    }

    /**
     * Binds each row from a KnowledgeSharing item and attaches a tap handler to its bookmark icon.
     */
    class ShareFileResutlAdapter extends BaseListViewAdapter<KnowledgeSharing> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is given; BaseViewHolder.get looks up
            // the row's child views by id.
            if (convertView == null) {
                convertView = View.inflate(mActivity,
                        R.layout.item_search_result_sharefile, null);
            }
            TextView shareFileTitleView = BaseViewHolder.get(convertView,
                    R.id.tv_sharefile_title);
            TextView shareFileContentView = BaseViewHolder.get(convertView,
                    R.id.tv_sharefile_content);
            TextView shareFileFormatView = BaseViewHolder.get(convertView,
                    R.id.tv_sharefile_format);
            TextView shareFileReadNumView = BaseViewHolder.get(convertView,
                    R.id.tv_sharefile_read_num);
            TextView shareFileSizeView = BaseViewHolder.get(convertView,
                    R.id.tv_sharefile_size);
            final ImageView shareFileCollectView = BaseViewHolder.get(convertView,
                    R.id.iv_sharefile_collect);
            ImageView shareFileFormatImgView = BaseViewHolder.get(convertView,
                    R.id.iv_sharefile_format);

            final KnowledgeSharing shareFile = datas.get(position);
            shareFileTitleView.setText(shareFile.getName());
            shareFileContentView.setText(shareFile.getDescr());
            String format = shareFile.getFormat();
            // A null or empty format shows blank text instead of calling toUpperCase.
            if (!TextUtils.isEmpty(format)) {
                shareFileFormatView.setText(format.toUpperCase());
            } else {
                shareFileFormatView.setText("");
            }
            shareFileReadNumView.setText(shareFile.getRead_count()
                    + "人阅读");
            long file_size = shareFile.getFile_size();
            String fileSize = FileUtils.getFileSize(file_size);
            shareFileSizeView.setText("－  " + fileSize);

            String is_collected = shareFile.getIs_collected();
            if ("Y".equals(is_collected)) {
                shareFileCollectView
                        .setImageResource(R.drawable.search_result_share_collected_icon);
            } else {
                shareFileCollectView
                        .setImageResource(R.drawable.search_result_share_uncollected_icon);
            }
            // A new listener is set on every bind, so a recycled row's icon always acts on the
            // item it currently shows.
            shareFileCollectView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RequestVo reqVo = new RequestVo();
                    reqVo.context = mBaseActivity;
                    reqVo.jsonToBean = new BaseResult();
                    // The collected flag is flipped before the request is sent. Cancelling posts
                    // doc_ids to cancelCollection; adding posts docOper.doc_id to addDocOper; both
                    // send docOper.user_id.
                    if ("Y".equals(shareFile.getIs_collected())) {
                        reqVo.requestUrl = TrainCommenUtils
                                .getLoginUrl("/appws/user/cancelCollection.action");
                        reqVo.putRequestData(
                                "doc_ids",
                                "" + shareFile.getId());
                        shareFile.setIs_collected("N");
                    } else {
                        shareFile.setIs_collected("Y");
                        reqVo.requestUrl = TrainCommenUtils
                                .getLoginUrl("/appws/user/addDocOper.action");
                        reqVo.putRequestData(
                                "docOper.doc_id", ""
                                        + shareFile.getId());
                    }
                    reqVo.putRequestData("docOper.user_id",
                            mUser.getUserId());

                    getDataFromServer(reqVo, new BaseActivity.DataCallback<BaseResult>() {

                        @Override
                        public boolean processData(BaseResult bean) {
                            // The icon changes only after the server confirms. On failure the flag
                            // is flipped back and the icon, which was never changed, still
                            // matches. Example: an "N" item becomes "Y"; if the call fails it
                            // returns to "N" and the toast reads "收藏失败".
                            if (bean.requestState == SysProperty.RequestState.Success) {
                                if ("N".equals(shareFile.getIs_collected())) {
                                    ToastUtils.showToast(mActivity, "已取消收藏");
                                    shareFileCollectView
                                            .setImageResource(R.drawable.search_result_share_uncollected_icon);
                                } else {
                                    ToastUtils.showToast(mActivity, "已收藏");
                                    shareFileCollectView
                                            .setImageResource(R.drawable.search_result_share_collected_icon);
                                }
                            } else {
                                if ("N".equals(shareFile.getIs_collected())) {
                                    ToastUtils.showToast(mActivity, "取消收藏失败");
                                    shareFile.setIs_collected("Y");
                                } else {

                                    ToastUtils.showToast(mActivity, "收藏失败");
                                    shareFile.setIs_collected("N");
                                }
                            }
                            closeProgressDialog();
                            return true;
                        }
                    },false,"post","");
                }
            });

            TrainFileUtils.setFileType(shareFileFormatImgView,
                    shareFile.getFormat());
            return convertView;
        }

    }

    /**
     * Both tabs reset to page 1 with no directory and no format, differing only in type: "2" for
     * the latest list and "1" for the hot list. Each closes any open panel and then reloads. Any
     * other id makes no request but still has the tint updated.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_new:
                currentPager = 1;
                SHAREFILE_TYPE = "2";
                CATEGORY_ID = 0;
                FORMAT = "";
                if (isCategoryBgVisible) {
                    hideCategoryView();
                }
                if (isFromBgVisible) {
                    hideFormatView();
                }
                loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");
                break;
            case R.id.rbtn_hot:
                currentPager = 1;
                SHAREFILE_TYPE = "1";
                CATEGORY_ID = 0;
                FORMAT = "";
                if (isCategoryBgVisible) {
                    hideCategoryView();
                }
                if (isFromBgVisible) {
                    hideFormatView();
                }
                loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            int unpressedColor = mActivity.getResources().getColor(R.color.home_rbtn_gray);
            updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), unpressedColor, pDrawable);
        }

    }

    /**
     * 下拉刷新 (non-Javadoc)
     *
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.
     * OnRefreshListener
     * #onPullDownToRefresh(com.handmark.pulltorefresh.library
     * .PullToRefreshBase)
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads page 1 with the current query and leaves the filters untouched.
        currentPager = 1;
        loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");
    }

    /**
     * 上拉加载更多 (non-Javadoc)
     *
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.
     * OnRefreshListener
     * #onPullUpToRefresh(com.handmark.pulltorefresh.library.
     * PullToRefreshBase)
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the next page with the same query; loadData then appends the rows instead of
        // replacing them.
        currentPager++;
        loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");
    }

    /**
     * 分类背景展示
     */
    private void showCategoryView(View layout) {
        // Does nothing if the panel is already open, and closes the format panel first, so the two
        // never share the container.
        if (layout == null || isCategoryBgVisible) {
            return;
        }
        if (isFromBgVisible) {
            hideFormatView();
        }

        backgroundLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.up_in);
        animation.setStartOffset(0);
        layout.startAnimation(animation);
        // Each panel is a single reused view, and adding a view that still has a parent throws
        // IllegalStateException, so the container is emptied before the panel is added.
        backgroundLayout.removeAllViews();
        backgroundLayout.addView(layout, params);
        isCategoryBgVisible = true;
    }

    /**
     * 分类背景隐藏
     */
    public void hideCategoryView() {
        // Removing the children detaches categoryView so it can be added again the next time the
        // panel is shown.
        if (isCategoryBgVisible) {
            backgroundLayout.setVisibility(View.GONE);
            if (backgroundLayout.getChildCount() > 0) {
                backgroundLayout.removeAllViews();
            }
            isCategoryBgVisible = false;
        }
    }

    /**
     * 筛选背景展示
     */
    private void showFormatView(View layout) {
        // Unlike showCategoryView, an open format panel is closed here and the method returns, so
        // a second call toggles it shut.
        if (layout == null) {
            return;
        }
        if (isFromBgVisible) {
            hideFormatView();
            return;
        }
        if (isCategoryBgVisible) {
            hideCategoryView();
        }
        backgroundLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.up_in);
        animation.setStartOffset(0);
        layout.startAnimation(animation);
        backgroundLayout.removeAllViews();
        backgroundLayout.addView(layout, params);
        isFromBgVisible = true;
    }

    /**
     * 筛选背景隐藏
     */
    public void hideFormatView() {
        if (isFromBgVisible) {
            // Mirrors hideCategoryView; the overlay is GONE, so it takes no space while no panel
            // is open.
            backgroundLayout.setVisibility(View.GONE);
            if (backgroundLayout.getChildCount() > 0) {
                backgroundLayout.removeAllViews();
            }
            isFromBgVisible = false;
        }
    }

    @Override
    public void loadData() {
        // Creates the list adapter on the first successful load and only notifies it after that.
        // It then passes currentPager and totPage to UIUtil.selectorMode before the rows are
        // updated.
        isLoading = true;
        mListView.onRefreshComplete();
        //文库主列表适配器
        if (mAdapter == null) {//第一次加载
            mAdapter = new ShareFileResutlAdapter();
            mAdapter.initDatas(datas);
            mListView.getRefreshableView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // 选择模式
        UIUtil.selectorMode(currentPager, totPage, mListView);

        // Page 1 replaces all rows and scrolls to the top; any later page appends its rows below
        // those already shown.
        if (currentPager == 1) {//第一页
            mAdapter.initDatas(datas);

            UIUtil.setSelectionTop(mListView,mAdapter);

        } else {
            mAdapter.appendDatas(datas);
        }
    }

    @Override
    public void onClick(View v) {
        // The search icon opens SearchInputActivity in document mode. The list retry text repeats
        // the current query and page, and the category retry text runs getCategoryInfo again.
        switch (v.getId()) {

            case R.id.iv_file_search:
                Bundle bundle = new Bundle();
                bundle.putString("SearchType", "SearchDocument");
                mBaseActivity.intoActivity(SearchInputActivity.class, bundle);
                break;
            case R.id.ff_fail_text:
                loadDataFromServer(SHAREFILE_TYPE, CATEGORY_ID, FORMAT,"post");
                break;
            case R.id.category_fail_text:
                getCategoryInfo();
                break;
        }
    }

    /**
     * Opens the category panel first, so its lists or its error text appear inside the open panel.
     * The directory tree is fetched only while nothing is cached; a non-empty cached tree is
     * rebound through setCategoryAdapter without a request.
     */
    private void getCategoryInfo(){
        showCategoryView(categoryView);
        if (dirOneDatas !=null && dirOneDatas.size()>0 ) {
            setCategoryAdapter();
        }else {

            RequestVo reqVo = new RequestVo();
            reqVo.context = mBaseActivity;
            reqVo.jsonToBean = new ShareFileDirResult();
            reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getDir123List.action");
            getDataFromServer(reqVo, new BaseActivity.DataCallback<ShareFileDirResult>() {

                @Override
                public boolean processData(ShareFileDirResult bean) {
                    // Only a success with first-level entries makes the panel transparent, shows
                    // the lists and binds them. An empty result or a failure shows white with an
                    // error text instead. Because an empty tree leaves dirOneDatas empty, the next
                    // opening requests the tree again.
                    if(bean.requestState==SysProperty.RequestState.Success){
                        dirOneDatas = bean.getDirOneDatas();
                        dirTwoDatas = bean.getDirTwoDatas();
                        dirThirdDatas = bean.getDirThirdDatas();
                        if (dirOneDatas!=null && dirOneDatas.size()>0) {
                            rl_category_container.setBackgroundColor(0);
                            ll_category_container.setVisibility(View.VISIBLE);
                            category_fail_text.setVisibility(View.GONE);
                            setCategoryAdapter();
                        } else{
                            rl_category_container.setBackgroundColor(Color.WHITE);
                            ll_category_container.setVisibility(View.GONE);
                            category_fail_text.setVisibility(View.VISIBLE);
                            category_fail_text.setText("暂无文库目录数据");
                        }
                    }  else {
                        rl_category_container.setBackgroundColor(Color.WHITE);
                        ll_category_container.setVisibility(View.GONE);
                        category_fail_text.setVisibility(View.VISIBLE);
                        category_fail_text.setText(mActivity.getResources().getString(R.string.train_load_failed));
                    }
                    closeProgressDialog();
                    return true;
                }
            },true,"post","shareFile");

        }
    }
}

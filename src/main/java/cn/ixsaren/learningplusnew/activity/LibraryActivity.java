/*
 * Shows the document library: a two-page pager (an ArticleListFragment, then a LibraryFragment)
 * switched by a radio group, plus a right-side drawer that is opened on start and stretched to
 * fill the screen, holding a two-column category browser. initData posts the username and device
 * code to the /document/category endpoint. A 200 reply is parsed into a ClassificationBean and
 * handed to setClassificationBean, which fills the left column and, through initChildCategoryData,
 * the right one. Picking a row in the right column goes through jumpToCourse, which closes the
 * drawer and reloads the article fragment for that category id. mCategoryTreeList is the one row
 * list that several methods rebuild, and the methods that rebuild it from scratch clear it first.
 */
package cn.ixsaren.learningplusnew.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseFirstCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenSecondAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseTwoCategoryAdapter;
import cn.ixsaren.learningplusnew.adapter.MainActivityPagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.fragment.ArticleListFragment;
import cn.ixsaren.learningplusnew.fragment.LibraryFragment;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.view.IndexViewPager;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryActivity extends BaseActivity {
    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.right_icon)
    ImageView right_icon;
    @BindView(R.id.view_pager)
    IndexViewPager mViewPager;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;//侧滑布局
    @BindView(R.id.screen_recycler)
    NestedRecyclerView screenRecycler; //主页筛选的RecyclerView
    /**
     * Not bound by ButterKnife: initCategoryView assigns this from the inflated drawer layout, as
     * it does rightRecycler, iv_back and fl_no_data.
     */
    NestedRecyclerView leftRecycler; //侧滑中分类的左RecyclerView
    NestedRecyclerView rightRecycler; //侧滑中分类的右RecyclerView
    private ImageView iv_back; //侧滑中分类的返回
    private FragmentManager fragmentManager;
    private MainActivityPagerAdapter mAdapter;
    private static final String TAG = "LibraryActivity";
    private ArticleListFragment mArticleListFragment;//资源页面对应的fragment
    private List<CategoryTreeBean> footerStatuses;//第三级分类树
    private CourseFirstCategoryAdapter mCourseFirstCategoryAdapter;//左侧列表的Adapter
    private CourseTwoCategoryAdapter mCourseTwoCategoryAdapter;//右侧列表的Adapter
    private NestedRecyclerView mNestedRecyclerView;
    private ArrayList<CategoryTreeBean> mChildList;
    /**
     * Index of the left-column entry that is currently checked. It starts at 0 to match
     * setClassificationBean checking the first entry, so a click can uncheck the previous choice
     * without scanning the list.
     */
    private int lastPosition = 0;
    private FrameLayout fl_no_data; //右侧列表没有数据的时候展示的界面
    /**
     * Row list for the drawer's right column and the screening list; the same instance is passed
     * to both adapters' setDataList.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();
    private CourseScreenSecondAdapter mfooterAdapter;
    /**
     * Id of the latest selection, kept as a string; "0" matches the id that setClassificationBean
     * gives the 全部 entry it puts first.
     */
    private String categoryId="0";
    private CourseScreenAdapter mCourseScreenAdapter;

    @BindView(R.id.title_rg)
    RadioGroup title_rg;
    @BindView(R.id.rb1)
    RadioButton title_rb1;
    @BindView(R.id.rb2)
    RadioButton title_rb2;

    private ArrayList<Fragment> pagerItemList=new ArrayList<>();
    private int current=0;
    private String format;
    private String directory_id="";
    /**
     * findCategoryId raises this once for each non-matching node it descends into, and
     * resetClassification resets it to 1; here it is only logged.
     */
    private int index=1;
    private ArrayList<CategoryTreeBean> cdList=new ArrayList<>();
    /**
     * When true the drawer acts as the page itself: the back handlers finish the activity from an
     * open drawer and reopen a closed one.
     */
    private boolean isDrawerLayoutShow;//侧滑布局是否作为页面常驻显示
    @BindView(R.id.linearDrawer)
    protected LinearLayout linearDrawer;
    @BindView(R.id.reset_btn)
    Button reset_btn;
    @BindView(R.id.confirm_btn)
    Button confirm_btn;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_library);
    }

    @Override
    protected void initView() {
        mViewPager.setScanScroll(false);
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        initViewPager();
        right_icon.setImageResource(R.mipmap.nav_button_sousuo);
        initScreen();
        // Set before it is passed to setDrawerLayoutMatchScreen, which opens the drawer when it is
        // true.
        isDrawerLayoutShow = true;
        // The category view is placed into linearDrawer before the drawer is opened, so the drawer
        // opens with its content already in place.
        initRightLayout(initCategoryView());
        setDrawerLayoutMatchScreen(isDrawerLayoutShow, true);
    }

    @Override
    protected void initData() {
        getRegisterInfo();
    }
    @Override
    protected void setListener() {
        //返回键
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the drawer acting as the page, the toolbar back button brings the drawer
                // back instead of leaving.
                if (isDrawerLayoutShow) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }else {
                    myFinish(true);
                }

            }
        });

        //右侧的搜索事件
        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索事件
                Bundle bundle=new Bundle();
                bundle.putString("SearchType","SearchDocument");
                intoActivity(SearchInputActivity.class,bundle);
            }
        });
    }
    /**
     * Builds the two pages and keeps the radio group and the pager in step in both directions. It
     * also sets up the drawer lock handling, which has to be in place before initView opens the
     * drawer so that the open event unlocks it.
     */
    private void initViewPager() {
        mArticleListFragment=new ArticleListFragment();
        LibraryFragment libraryFragment2 = new LibraryFragment();
        pagerItemList.add(mArticleListFragment);
        pagerItemList.add(libraryFragment2);
        fragmentManager=getSupportFragmentManager();
        mAdapter=new MainActivityPagerAdapter(fragmentManager, pagerItemList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(current);
        // A limit of 4 is more than the two pages need, so neither fragment is destroyed while the
        // other is shown.
        mViewPager.setOffscreenPageLimit(4);
        /*viewpager 左右切换*/
        title_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb1:
                        current = 0;
                        break;
                    case R.id.rb2:
                        current = 1;
                        break;
                    default:
                        break;
                }
                // Any other id leaves current unchanged, so the pager just shows the last page
                // again.
                mViewPager.setCurrentItem(current, true);
            }
        });
        //viewpager 滑动界面对于选中的position栏是否高亮显示
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Checking the button fires the radio group listener, which asks for the
                        // page already shown, so the two listeners do not call each other in a
                        // loop.
                        title_rb1.setChecked(true);
                        // The search icon is only offered on the article page.
                        right_icon.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        title_rb2.setChecked(true);
                        right_icon.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Locked closed means the user cannot swipe the drawer open, but openDrawer calls from
        // code still work.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocking once the drawer is open lets the user swipe it shut; the lock is set
                // again on close so it cannot be swiped open.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }
    /**
     * Requests the category tree. Only resultCode 200 reaches setClassificationBean; every other
     * code goes to netError with the server's code and message. A parse failure is only printed,
     * and the drawer lists stay unfilled.
     */
    private void getRegisterInfo() {
      /*向服务器请求列表信息分类*/
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/document/category";// 请求的地址
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                ClassificationBean bean = new ClassificationBean();
                try {
                    JSONObject mJSONObject = new JSONObject(data);
                    // getInt and getString throw JSONException when a key is missing, and that
                    // lands in the catch below.
                    int resultCode = mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    switch (bean.getResultCode()) {
                        case 200:
                            String list = mJSONObject.getString("list");
                            bean.parseJSON(list);
                            setClassificationBean(bean);//传递一级列表数据
                            break;
                        case 1007:
                            netError(bean.getResultCode(), bean.getMessage());
                            break;
                        default:
                            netError(bean.getResultCode(), bean.getMessage());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /**
     * Gives the screening list a layout manager, an LRecyclerView wrapper and no pull-to-refresh;
     * it gets rows only when resetClassification hands it mCategoryTreeList.
     */
    private void initScreen() {
        mCourseScreenAdapter=new CourseScreenAdapter(mActivity);
        screenRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseScreenAdapter);
        screenRecycler.setAdapter(mLRecyclerViewAdapter);
        screenRecycler.setPullRefreshEnabled(false);
    }
    /**
     * Unchecks every top-level entry and resets the search state. It then rebuilds
     * mCategoryTreeList as two rows: the top-level list labelled 目录, followed by the fixed format
     * row from addTypeCategoryTree. mChildList must already have been set by
     * setClassificationBean, since the loop over a null list throws NullPointerException.
     */
    private void resetClassification() {
        for (CategoryTreeBean bean:mChildList) {
            bean.setCheck(false);
        }
        index=1;
        directory_id="";
        format="";
        mCategoryTreeList.clear();
        CategoryTreeListBean categoryTreeListBean=new CategoryTreeListBean();
        categoryTreeListBean.setChildList(mChildList);
         categoryTreeListBean.setLeftString("目录");
        mCategoryTreeList.add(categoryTreeListBean);
        addTypeCategoryTree();
        mCourseScreenAdapter.setDataList(mCategoryTreeList);
    }

    /**
     * Prepends a 全部 entry with id 0 to the server's top-level list, checks it and shows the list
     * in the left column. The right column is then built from that first entry, so categoryId
     * starts as "0".
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        mCategoryTreeList.clear();
        /*解析并加载，获取到的数据*/
        mChildList = classificationBean.getChildList();
        CategoryTreeBean ctb_all = new CategoryTreeBean();
        ctb_all.setName("全部");
        ctb_all.setId(0);
        mChildList.add(0, ctb_all);//添加全部选项到左侧列表
        //设置第一个选项默认选中
        if (mChildList.size() > 0) {
            mChildList.get(0).setCheck(true);
        }
        mCourseFirstCategoryAdapter.setDataList(mChildList);
        if (mChildList.size() > 0) {
            CategoryTreeBean categoryTreeBean = mChildList.get(0);
            categoryId=""+categoryTreeBean.getId();
            initChildCategoryData(categoryTreeBean);//默认初始化第一个选项的所有子选项
        }

        /*二级目录点哪，跳转到哪*/
        mCourseTwoCategoryAdapter.setOnItemSelectListener(new CourseTwoCategoryAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(boolean isCheck, int position, int id) {
                /*checkbox选中事件*/
            }

            @Override
            public void onCheck(String id, String name) {
                /*条目选中事件*/
                 categoryId=id;
                  jumpToCourse(""+id);
            }
        });
    }

    /**
     * 根据层级删掉对应的item。
     * @param position
     */
    private void delCategoryItem(int position) {
        // Removes every row after position unless it is a format row flagged with setType(true).
        // After each removal it recurses to scan again from the start, because the removal shifts
        // the later rows down. Example: rows [目录, A, B, 格式] with position 0 lose A, then B, which
        // leaves [目录, 格式].
        for (int i=0;i<mCategoryTreeList.size();i++){
            if (i>position){
                CategoryTreeListBean categoryTreeListBean=mCategoryTreeList.get(i);
                if (!categoryTreeListBean.isType()){
                    mCategoryTreeList.remove(i);
                    delCategoryItem(position);
                }
        }
    }
    }

    /**
     * 递归查找id对应的集合中的children。
     */
    private void findCategoryId(List<CategoryTreeBean> ls, int id,int pos) {
        // Depth-first search for the node whose id matches. Only nodes with a non-null children
        // object are examined, so a leaf carrying the id is never matched. On a match, the node's
        // child list is unchecked and inserted into mCategoryTreeList at pos, labelled with the
        // node's name, or with an empty label when the list is empty. Nested calls always insert
        // at 2, and return ends only the current level, so the outer loops go on scanning later
        // siblings.
        if (ls!=null){
            for (int i = 0; i < ls.size(); i++) {
                if (ls.get(i).getChildren()!=null){
                    //主ID和选中的点击项相同
                    if (id == ls.get(i).getId()) {
                        if (ls.get(i).getChildren()!=null&&ls.get(i).getChildren().getChildList()!=null){
                            CategoryTreeListBean categoryTreeListBean=new CategoryTreeListBean();
                            categoryTreeListBean.setChildList(ls.get(i).getChildren().getChildList());
                            if (categoryTreeListBean.getChildList().size()==0){
                                categoryTreeListBean.setLeftString("");
                            }else {
                                String name=ls.get(i).getName();
                                categoryTreeListBean.setLeftString(name);
                            }
                            for (CategoryTreeBean bean:categoryTreeListBean.getChildList()) {
                                bean.setCheck(false);
                            }
                            mCategoryTreeList.add(pos,categoryTreeListBean);
                        }
                        return;
                    } else {
                        index++;
                        LogerUtil.d(TAG,"index="+index);
                        findCategoryId(ls.get(i).getChildren().getChildList(), id,2);
                    }
                }
            }
        }
    }

    /**
     * Appends the fixed format row: seven entries, DOC to VIDEO, with ids 101 to 107 and
     * lower-case course types, each flagged with setType(true). The row itself is flagged too, so
     * delCategoryItem keeps it.
     */
    private void addTypeCategoryTree(){
        ArrayList<CategoryTreeBean> mTypeChildList=new ArrayList<>();
        CategoryTreeBean ctb_doc = new CategoryTreeBean();
        ctb_doc.setId(101);
        ctb_doc.setName("DOC");
        ctb_doc.setType(true);
        ctb_doc.setCourseType("doc");
        CategoryTreeBean ctb_xls = new CategoryTreeBean();
        ctb_xls.setId(102);
        ctb_xls.setName("XLS");
        ctb_xls.setType(true);
        ctb_xls.setCourseType("xls");
        CategoryTreeBean ctb_ppt = new CategoryTreeBean();
        ctb_ppt.setId(103);
        ctb_ppt.setName("PPT");
        ctb_ppt.setType(true);
        ctb_ppt.setCourseType("ppt");
        CategoryTreeBean ctb_text = new CategoryTreeBean();
        ctb_text.setId(104);
        ctb_text.setName("TEXT");
        ctb_text.setType(true);
        ctb_text.setCourseType("text");
        CategoryTreeBean ctb_pdf = new CategoryTreeBean();
        ctb_pdf.setId(105);
        ctb_pdf.setName("PDF");
        ctb_pdf.setType(true);
        ctb_pdf.setCourseType("pdf");
        CategoryTreeBean ctb_img = new CategoryTreeBean();
        ctb_img.setId(106);
        ctb_img.setName("IMG");
        ctb_img.setType(true);
        ctb_img.setCourseType("img");
        CategoryTreeBean ctb_video = new CategoryTreeBean();
        ctb_video.setId(107);
        ctb_video.setName("VIDEO");
        ctb_video.setType(true);
        ctb_video.setCourseType("video");
        mTypeChildList.add(ctb_doc);
        mTypeChildList.add(ctb_xls);
        mTypeChildList.add(ctb_ppt);
        mTypeChildList.add(ctb_text);
        mTypeChildList.add(ctb_pdf);
        mTypeChildList.add(ctb_img);
        mTypeChildList.add(ctb_video);
        CategoryTreeListBean typeTreeListBean=new CategoryTreeListBean();
        typeTreeListBean.setType(true);
        typeTreeListBean.setChildList(mTypeChildList);
        typeTreeListBean.setLeftString("格式");
        mCategoryTreeList.add(typeTreeListBean);
    }


    /**
     * Inflates the drawer's two-column category layout, wires the left list, the right list and
     * the back button, and returns the view for initRightLayout to place. The content view is
     * passed only for layout params; attachToRoot is false, so the caller decides where the view
     * goes.
     */
    private View initCategoryView() {
        /*配置列表*/
        View categoryView = LayoutInflater.from(mActivity).inflate(R.layout.base_course_drawerlayout_category, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        leftRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.left_recycler);
        rightRecycler = (NestedRecyclerView) categoryView.findViewById(R.id.right_recycler);
        fl_no_data = (FrameLayout) categoryView.findViewById(R.id.fl_no_data);
        // Replaces the reference bound by ButterKnife with the button inside this drawer layout,
        // which is then hidden.
        confirm_btn = (Button) categoryView.findViewById(R.id.confirm_btn);
        iv_back = (ImageView) categoryView.findViewById(R.id.iv_back);
        /*左侧选项的初始化*/
        mCourseFirstCategoryAdapter = new CourseFirstCategoryAdapter(this);
        leftRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseFirstCategoryAdapter);
        leftRecycler.setAdapter(mLRecyclerViewAdapter);
        leftRecycler.setLoadMoreEnabled(false);
        leftRecycler.setPullRefreshEnabled(false);
        /*右侧选型的初始化*/
        mCourseTwoCategoryAdapter = new CourseTwoCategoryAdapter(mActivity);
        rightRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(mCourseTwoCategoryAdapter);
        rightRecycler.setAdapter(mLRecyclerViewAdapter1);
        rightRecycler.setLoadMoreEnabled(false);
        rightRecycler.setPullRefreshEnabled(false);
        /*点击事件*/
        //左侧列表的点击,右侧列表展示相应选项的子选项并实现效果
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeBean> dataList = mCourseFirstCategoryAdapter.getDataList();
                // A click on the entry that is already checked does nothing, so the right column
                // is not rebuilt. Example: with entry 0 checked, tapping entry 2 unchecks 0,
                // checks 2 and sets lastPosition to 2.
                if (!dataList.get(position).isCheck()) {
                    dataList.get(position).setCheck(true);
                    dataList.get(lastPosition).setCheck(false);
                    lastPosition = position;
                    mCourseFirstCategoryAdapter.notifyDataSetChanged();
                    initChildCategoryData(dataList.get(position));
                    // Only the stored id changes here; the article list reloads only when a
                    // right-column row is picked.
                    categoryId=""+dataList.get(position).getId();
                }
            }
        });
        //右侧列表的点击（最底层的条目）
        mLRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<CategoryTreeListBean> dataList = mCourseTwoCategoryAdapter.getDataList();
                // Row 0 is the 全部 row carrying the selected top-level id, so tapping it loads that
                // whole category; every other row carries its own child id.
                int id=dataList.get(position).getId();
                String name=dataList.get(position).getLeftString();
                jumpToCourse(""+id);
            }
        });

        //侧滑页面的返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the drawer acting as the page, its own back button leaves the activity;
                // otherwise it only closes the drawer.
                if (isDrawerLayoutShow) {
                    myFinish(true);
                }else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        confirm_btn.setVisibility(View.GONE);
         confirm_btn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
             }
         });
        return categoryView;
    }
    /**
     * 初始化分类右侧列表，默认从一级列表的第一条子选项开始展示
     * @param categoryTreeBean
     */
    private void initChildCategoryData(CategoryTreeBean categoryTreeBean) {
        /*传递列表信息*/
        mCategoryTreeList.clear();
        // Rebuilds the right column. First comes a 全部 row carrying the top-level id, then one row
        // for each non-null child, holding its name, its id and its grandchild list (left unset
        // when the child has no children). If the top-level entry has no children or no child
        // list, fl_no_data and the right list keep whatever visibility they had.
        CategoryTreeListBean ctb_all = new CategoryTreeListBean();
        ctb_all.setLeftString("全部");
        ctb_all.setId(categoryTreeBean.getId());
        mCategoryTreeList.add(ctb_all);
        ClassificationBean children = categoryTreeBean.getChildren();
        if (children != null) {
            ArrayList<CategoryTreeBean> childList = children.getChildList();
            if (childList != null) {
                fl_no_data.setVisibility(View.GONE);
                rightRecycler.setVisibility(View.VISIBLE);
                for (int i=0;i<childList.size();i++){
                    CategoryTreeListBean categoryTreeListBean=new CategoryTreeListBean();
                    CategoryTreeBean ctb=childList.get(i);
                    if (ctb!=null){
                        ClassificationBean cfb_two=ctb.getChildren();
                        if (cfb_two!=null){
                            categoryTreeListBean.setChildList(cfb_two.getChildList());
                        }
                        categoryTreeListBean.setLeftString(ctb.getName());
                        categoryTreeListBean.setId(ctb.getId());
                        mCategoryTreeList.add(categoryTreeListBean);
                    }
                }
            }
        }
        mCourseTwoCategoryAdapter.setDataList(mCategoryTreeList);
    }

    /**
     * The directory id has to reach the fragment before initData, which reloads the list for it.
     * mArticleListFragment exists from initView onward, so it is in place before any drawer click
     * can arrive.
     */
    private void jumpToCourse(String category_Id) {
        /*点击右侧列表的最底部条目,跳转传递数据给ArticleListFragment*/
        drawerLayout.closeDrawer(Gravity.RIGHT);
        categoryId=category_Id;
        mArticleListFragment.setDirectory_id(category_Id);
       mArticleListFragment.initData();
    }

    /**
     * Clearing linearDrawer first means a second call swaps the content instead of stacking views.
     */
    protected void initRightLayout(View v) {
        linearDrawer.removeAllViews();
        linearDrawer.addView(v);
    }

    /**
     * isShow opens the drawer and matchScreen stretches it; the cast requires linearDrawer to be a
     * direct child of the DrawerLayout.
     */
    protected void setDrawerLayoutMatchScreen(boolean isShow, boolean matchScreen) {
        if (isShow) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
        if (matchScreen) {
            //重新设置侧滑页面的边距，使侧滑页面能够和屏幕一样宽
            DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) linearDrawer.getLayoutParams();
            // The negative margin is given in dp and converted to pixels for the current screen
            // density.
            lp.rightMargin = DensityUtil.dip2px(this, -65);
            linearDrawer.setLayoutParams(lp);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a drawer the back key simply finishes the activity.
        if (drawerLayout != null) {
        /*判断drawer是否开启，
        *       如果开启，就关闭
        *            判断是否必须显示drawerlayout
        *                    如果必须，则关闭当前页面
        *                                  否则就单纯是关闭drawerlayout
        *       如果没有开启
        *            判断是否必须显示drawerlayout
        *               如果必须，则开启drawerlayout
        *               如果不必须，则关闭当前页面
        * */
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                if (isDrawerLayoutShow) {
                    //当drawerlayout是页面布局，并且此时已被打开，则手机的返回键退出当前页面
                    myFinish(true);

                } else {
                    //如果将侧滑菜单作为一个时间判断是否触发的选项,即drawerlayout是弹出物，则关闭
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            } else {
                if (isDrawerLayoutShow) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    myFinish(true);
                }
            }
        } else {
            myFinish(true);
        }
    }

}

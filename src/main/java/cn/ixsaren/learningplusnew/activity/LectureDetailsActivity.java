/*
 * Shows one lecturer, chosen by the "id" intent extra, as a header with name, level, remark and
 * course count above a paged list of that lecturer's courses. Two POST requests feed the screen:
 * getDetailInfo fills the header from /lecturer/info, and getListInfo fills the list from
 * /lecturer/course/list for the current pageNum. Pull-to-refresh repeats both requests and
 * restarts the list at page 1, while load-more advances pageNum. myLoadData chooses between
 * replacing and appending by pageNum, so pageNum must be set before each getListInfo call and
 * moved back when a page fails.
 */
package cn.ixsaren.learningplusnew.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.LectureCourseAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListActivity;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.bean.LectureDetailsBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.image.ImageCycleView;
import cn.ixsaren.learningplusnew.view.textview.ExpandableTextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LectureDetailsActivity extends BaseRecyclerListActivity {
    private static final String TAG = "HomeFragment";
    private LectureCourseAdapter articleAdapter;
    private DividerDecoration divider;
    public List<ImageCycleView.ImageInfo> list = new ArrayList<>();
    public static boolean isPrepare = false;
    /**
     * 1-based page of the course list last requested.
     */
    private int pageNum;
    private int SHOW_TITAL_BAR_TIME = 100;
    private ImageCycleView mImageCycleView;
    /**
     * Rows from the latest successful list reply, consumed by myLoadData.
     */
    private List<CourseBean.ListBean> datas;
    /**
     * Course total reported by the server, shown in the header label and passed to selectorMode.
     */
    private int total;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    private String lectureId;
    private TextView name_tv;
    private ExpandableTextView content_tv;
    private TextView level_name;
    private TextView s_num;
    private TextView coursecount;
    private View headerView;
    private ImageView right_icon;
    private Toolbar mmain_bar;
    private LinearLayout mback;

    @Override
    public void initView() {
        super.initView();
        // lectureId is read before any request so both endpoints receive it as id.
        lectureId = getIntent().getStringExtra("id");
        divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5)
                .build();
        articleAdapter = new LectureCourseAdapter(mActivity);
        // The header and its text fields are created here, before any request, and handed to the
        // list as its header.
        initRecyclerView(articleAdapter,initHeaderView(),null,divider);
        // iniTitleView also assigns mmain_bar, which the immersion bar setup below needs, so this
        // call must come first.
        initToolBar(TOOLBAR_TYPR_3,"",iniTitleView());

        initImmersionBar();
        mImmersionBar.statusBarDarkFont(false).navigationBarColor(R.color.colorPrimary).init();
        ImmersionBar.setTitleBar(mActivity, mmain_bar);

    }

    private View initHeaderView() {
        // Inflated with the content view as parent only for layout parameters and not attached,
        // since the list adds it itself.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_lecturedetail,                  (ViewGroup) mActivity.findViewById(android.R.id.content), false);
         name_tv = ButterKnife.findById(headerView, R.id.name_tv);
         level_name = ButterKnife.findById(headerView, R.id.level_name);
          content_tv = ButterKnife.findById(headerView, R.id.expand_text_view);
          s_num = ButterKnife.findById(headerView, R.id.s_num);
          coursecount = ButterKnife.findById(headerView, R.id.coursecount);
        return headerView;
    }

    //标题
    private View iniTitleView() {
        View tv = LayoutInflater.from(mActivity).inflate(R.layout.title_active,
                (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        right_icon = ButterKnife.findById(tv, R.id.right_icon);
        mmain_bar = ButterKnife.findById(tv, R.id.main_bar);
        mback = ButterKnife.findById(tv, R.id.mback);
        // INVISIBLE keeps the icon's space in the bar while hiding it.
        right_icon.setVisibility(View.INVISIBLE);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return tv;
    }
    @OnClick({ })
    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }


    @Override
    public void initData() {
        super.initData();
        // pageNum is reset before the first header request so the first list load asks for page 1.
        pageNum = 1;
        getDetailInfo();
        forceToRefresh();
    }

    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is looked up in the adapter's own data list by the clicked position, and
                // its picture, id, c_id and name go to the course detail screen.
                UIHelper.jumpToCourseDetailActivity(articleAdapter.getDataList().get(position).getPicture(),mActivity,articleAdapter.getDataList().get(position).getId(),articleAdapter.getDataList().get(position).getC_id(),articleAdapter.getDataList().get(position).getName());
            }
        });
        mLRecyclerView.scrollTo(0,0);
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDetailInfo();
                // Reset to 1 before getListInfo so the reply replaces the list instead of being
                // appended to it.
                pageNum=1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request and undone by getListInfo on failure. Example: at
                // page 2, load-more asks for page 3; on error pageNum goes back to 2, and the next
                // load-more asks for page 3 again.
                pageNum++;
                getListInfo();
            }
        });
    }

    private void getDetailInfo() {
            HashMap<String, String> params = new HashMap<>();
            params.put("username", userName);
            String uuid = CommonUtil.getDeviceCode(mActivity);
            params.put("uuid", uuid);
            params.put("id", lectureId);
            RequestVo vo = new RequestVo();
            vo.requestDataMap =  params;
            vo.requestUrl = getBaseUrl()+"/lecturer/info";
            vo.context = mActivity;
            vo.requsetWay=0;
            setPostRequest(vo, new BaseActivity.NetListener() {
                @Override
                public boolean processData(String data) {
                    // The refresh indicator is ended as soon as the header reply arrives, whatever
                    // its result code.
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                    LectureDetailsBean resultBean = JSON.parseObject(data, LectureDetailsBean.class);
                    // Result code 200 fills the header; any other code goes to netError with the
                    // server's message.
                    if (resultBean.getResultCode()==200) {
                        name_tv.setText(resultBean.getLecturer().getFull_name());
                        level_name.setText(resultBean.getLecturer().getL_level_name());
                        content_tv.setText(resultBean.getLecturer().getRemark());
                        s_num.setText("暂无数据 人次学过");
                    }else {
                        netError(resultBean.getResultCode(),resultBean.getMessage());
                    }
                    return false;
                }

                @Override
                public void onError() {
                    netError();
                }
            },true,"");
    }

    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("id", lectureId);
        params.put("pageSize", HttpUtil.PAGE_SIZE);
        RequestVo vo = new RequestVo();
        vo.requestDataMap =  params;
        vo.requestUrl = getBaseUrl()+"/lecturer/course/list";
        vo.context = mActivity;
        vo.requsetWay=0;
        setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CourseBean resultBean = JSON.parseObject(data, CourseBean.class);
                if(resultBean.getResultCode()==200){
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                   datas = resultBean.getList();
                    total= resultBean.getTotal();
                    // The count label is updated from total on every successful reply, even one
                    // without rows.
                    coursecount.setText("主讲课程"+" ("+total+"门)");
                  // A null list changes nothing. An empty list on page 1 leaves the current rows
                  // in place, and on later pages shows that there is nothing more.
                  if(datas!=null){
                      if(datas.size()>0){
                          isErrorLayout(false,"");
                          myLoadData();
                      }else{
                          if(pageNum != 1){
                              ToastUtils.showToast(mActivity, "没有更多了");
                          }
                      }
                  }

                }else {
                    // Moves pageNum back to undo the load-more increment, but never below 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    netError(resultBean.getResultCode(),resultBean.getMessage());
                }
                return false;

            }
            @Override
            public void onError() {
                if (pageNum > 1) {
                    pageNum--;
                }
                netError();
            }
        },true,"");

    }
    public void myLoadData(){
        // Page 1 replaces the adapter's rows and any later page appends to them; selectorMode is
        // given the page and total first.
        selectorMode(pageNum,total);
        if (pageNum == 1) {
            articleAdapter.setDataList(datas);
        } else {
            articleAdapter.addAll(datas);
        }
        }

}

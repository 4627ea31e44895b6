/*
 * Shows the stages of a learning path as expandable rows, each with its name, a done/total content
 * count and an ordered-or-free badge. Tapping a row's arrow flips the stage's check flag.
 * Expanding records the stage id on the fragment and calls getRecList, which posts to the section
 * resource endpoint. The result fills the row's nested list through a PathChapterCourseAdapter
 * cached per position in childAdapters. The group, directory, fragment, last resource id and
 * listener setters should be called before rows are bound, because the request callbacks read
 * those fields and call the fragment without a null check.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.PathSectionBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathCurriculumAdapterNew extends ListBaseAdapter<PathSectionBean.StagesBean> {
    private static String TAG = PathCurriculumAdapterNew.class.getSimpleName();

    /**
     * Overwritten on every bind with the compulsory flag of the stage being bound. When an already
     * expanded row is rebound, getRecList receives the value of the row just bound.
     */
    private boolean isOrder = false;
    /**
     * One shared instance, so the remove-then-add in getRecList can find and replace it on a
     * nested list instead of stacking copies.
     */
    private DividerDecoration divider = new DividerDecoration.Builder(mActivity)
            .setHeight(R.dimen.dimen_1dp)
            .setColorResource(R.color.gray_f0f4f5)
            .build();

    /**
     * One list shared by all stages. Each successful response clears and refills it, then hands it
     * to the holder and to the child adapter of the row that made the request.
     */
    private List<PathClassBean.ResBean> resDatas = new ArrayList<>();
    private String groupId,defaultDir;
    private String courseName;
    private String mPictureUrl;
    /**
     * last_res_id is read in getRecList to pick which returned resource is marked as checked.
     */
    private int last_sec_id, last_res_id, last_hour_id;
    private PathCurriculumFragment mPathCurriculumFragment;
    /**
     * Receives chapter clicks from every nested list, together with the stage position and that
     * stage's ordered flag.
     */
    public OnChapterItemClickListener mOnItemClickListener;

    public void setLast_sec_id(int last_sec_id) {
        this.last_sec_id = last_sec_id;
    }
    public void setLast_res_id(int last_res_id) {
        this.last_res_id = last_res_id;
    }
    public void setLast_hour_id(int last_hour_id) {
        this.last_hour_id = last_hour_id;
    }
    public void setDefaultDir(String defaultDir) {
        this.defaultDir = defaultDir;
    }
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    public void setmPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    public void setOnChapterItemClickListener(OnChapterItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public void setFragment(PathCurriculumFragment mPathCurriculumFragment) {
        this.mPathCurriculumFragment = mPathCurriculumFragment;
    }

    public PathCurriculumAdapterNew(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pathstage;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        LogerUtil.d("TAG_ADAPTER",TAG+" this="+this.toString());
        // The click listener below captures position, so it acts on whatever item sits at that
        // index when the tap happens.
        final PathSectionBean.StagesBean stagesBean = mDataList.get(position);

        TextView name_tv = holder.getView(R.id.name_tv);
        TextView order_study_tv = holder.getView(R.id.order_study_tv);
        TextView free_study_tv = holder.getView(R.id.free_study_tv);
        TextView state_tv = holder.getView(R.id.state_tv);
        final ImageView open_img = holder.getView(R.id.open_img);
        final NestedRecyclerView ll_reply_two = holder.getView(R.id.ll_reply_two);

        name_tv.setText(stagesBean.getSec_name());
        // Example: pcount 3 and rcount 10 give "3/10 内容".
        state_tv.setText(stagesBean.getPcount() + "/" + stagesBean.getRcount() + " 内容");
        // Only the exact string "Y" marks a compulsory stage; null or any other value shows the
        // free-study badge.
        if ("Y".equals(stagesBean.getSec_compulsory())) {
            order_study_tv.setVisibility(View.VISIBLE);
            free_study_tv.setVisibility(View.GONE);
            isOrder = true;
        } else {
            isOrder = false;
            order_study_tv.setVisibility(View.GONE);
            free_study_tv.setVisibility(View.VISIBLE);
        }
        open_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing only hides the nested list and flips the flag; the child adapter
                // stays cached in childAdapters for the next expansion.
                if (stagesBean.isCheck()) {
                    mDataList.get(position).setCheck(false);
                    open_img.setImageResource(R.mipmap.general_button_zhankai);
                    ll_reply_two.setVisibility(View.GONE);
                } else {
                    String sec_id = mDataList.get(position).getSec_id();
                    // An empty sec_id skips the update; a non-numeric one makes Integer.parseInt
                    // throw NumberFormatException.
                    if (mPathCurriculumFragment != null && !StringUtils.isEmpty(sec_id)) {
                        mPathCurriculumFragment.setLast_sec_id(Integer.parseInt(sec_id));
                    }
                    mDataList.get(position).setCheck(true);
                    open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
                    ll_reply_two.setVisibility(View.VISIBLE);
                    // Here the ordered flag is computed from this stage's own field rather than
                    // taken from the isOrder field.
                    getRecList(stagesBean.getSec_id(), stagesBean.getClassId(),ll_reply_two,"Y".equals(stagesBean.getSec_compulsory()),holder,position);
                }
            }
        });

        // A row already marked expanded, for example one scrolled back into view, refetches its
        // resources on every bind so its nested list is rebuilt.
        if (stagesBean.isCheck()) {
            open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
            ll_reply_two.setVisibility(View.VISIBLE);
            getRecList(stagesBean.getSec_id(), stagesBean.getClassId(), ll_reply_two, isOrder, holder, position);
        } else {
            open_img.setImageResource(R.mipmap.general_button_zhankai);
            ll_reply_two.setVisibility(View.GONE);
        }
    }

    /**
     * Posts username, device code, classId and secId to the base activity's URL. The response
     * handler uses the holder and position captured here.
     */
    private void getRecList(String sec_id, String classId, final NestedRecyclerView ll_reply_two,
                            final boolean isOrder,final SuperViewHolder holder, final int position) {

        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", classId);
        params.put("secId", sec_id);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/way/section/resource";
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                PathClassBean bean = JSON.parseObject(data, PathClassBean.class);

                // Ends the nested list's refresh state before the result code is checked, so it
                // stops on success and on error codes alike.
                ll_reply_two.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                // Any code other than 200 goes to the fragment's netError with the server's code
                // and message; transport failures go to netError() in onError.
                if (bean.getResultCode() == 200) {
                    resDatas.clear();
                    resDatas.addAll(bean.getRes());
                    holder.setDatas(position,resDatas);

                    if (resDatas != null) {
                        boolean hasResId = false;
                        // Marks at most one resource: the first whose c_id string equals
                        // last_res_id written in decimal. For example, last_res_id 42 matches c_id
                        // "42" but not "042". A null c_id throws here.
                        for (int i = 0; i < resDatas.size(); i++) {
                            String c_id = resDatas.get(i).getC_id();
                            LogerUtil.d("TAG_PATH","循环资源id c_id="+resDatas.get(i).getC_id()+",name="+resDatas.get(i).getName());
                            if (c_id.equals(""+last_res_id)){
                                LogerUtil.d("TAG_PATH","找到上一次的资源id last_res_id="+last_res_id+",name="+resDatas.get(i).getName());
                                resDatas.get(i).setCheck(true);
                                hasResId = true;
                                break;
                            }
                        }
                        if (!hasResId){
                            LogerUtil.d("TAG_PATH","没有找到上一次的资源id last_res_id="+last_res_id);
                        }

                        // Reuses the adapter cached for this row position. The first response for
                        // a position builds it, wires it to the fragment and forwards its chapter
                        // clicks; later responses only replace its data.
                        PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(position);
                        if (mPathChapterCourseAdapter == null) {
                            mPathChapterCourseAdapter = new PathChapterCourseAdapter(mContext);
                            // Clears any error layout the fragment is showing once the first
                            // successful load for this position arrives.
                            mPathCurriculumFragment.isErrorLayout(false, "");
                            mPathChapterCourseAdapter.setSecId(sec_id);
                            mPathChapterCourseAdapter.setOrder(isOrder);
                            mPathChapterCourseAdapter.setDefaultDir(defaultDir);
                            mPathChapterCourseAdapter.setGroupId(groupId);
                            mPathChapterCourseAdapter.setJdIndex(position);
                            mPathChapterCourseAdapter.setPathCurriculumFragment(mPathCurriculumFragment);
                            final PathChapterCourseAdapter finalMPathChapterCourseAdapter = mPathChapterCourseAdapter;
                            mPathChapterCourseAdapter.setOnChapterItemClickListener(new PathChapterCourseAdapter.OnChapterItemClickListener() {
                                @Override
                                public void onChapterItemClick(int courseIndex, int hourIndex) {
                                    // Checked at click time, so a listener set after the child
                                    // adapter was built is still used.
                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onChapterItemClick(finalMPathChapterCourseAdapter, position, courseIndex, hourIndex, isOrder);
                                    }
                                }
                            });
                            mPathChapterCourseAdapter.setDataList(resDatas);
                            childAdapters.put(position, mPathChapterCourseAdapter);
                        } else {
                            mPathChapterCourseAdapter.setDataList(resDatas);
                            childAdapters.put(position, mPathChapterCourseAdapter);
                        }
                        // A new wrapper and a new layout manager are attached on every response,
                        // even when the child adapter was reused.
                        LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(mPathChapterCourseAdapter);
                        ll_reply_two.setLayoutManager(new LinearLayoutManager(mActivity));
                        ll_reply_two.setAdapter(mainLecturedAdapter);
                        ll_reply_two.setLoadMoreEnabled(false);
                        ll_reply_two.setFocusable(false);
                        ll_reply_two.setNestedScrollingEnabled(false);
                        ll_reply_two.setPullRefreshEnabled(false);
                        // Removing first keeps repeated binds of a recycled row from adding the
                        // same divider more than once.
                        ll_reply_two.removeItemDecoration(divider);
                        ll_reply_two.addItemDecoration(divider);
                        // Load-more and pull-to-refresh are off, so the nested list shows only
                        // this one response.
                        ll_reply_two.setNoMore(true,0);
                    } else {
                        mPathCurriculumFragment.isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    mPathCurriculumFragment.netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                mPathCurriculumFragment.netError();
            }
        }, true, "");
    }

    /**
     * courseIndex and hourIndex come from the child adapter, position is the stage row, and
     * isOrder is the stage's compulsory flag.
     */
    public interface OnChapterItemClickListener {
        void onChapterItemClick(PathChapterCourseAdapter mPathChapterCourseAdapter, int position,
                                int courseIndex, int hourIndex, boolean isOrder);
    }
}

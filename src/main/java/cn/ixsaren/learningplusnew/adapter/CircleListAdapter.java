/*
 * Lists circles with a logo, the title and member count, a join type label, an HTML-rendered
 * description, and either a join button or a status text. Tapping join on a non-private circle
 * posts to the group/join endpoint through mBaseActivity. On a 200 result the bean is updated, and
 * the row's views too if the row still shows that circle. Because the bean changes as well as the
 * views, a later rebind of that position shows the new state through the normal bind logic. The
 * code relies on the inherited mActivity, mBaseActivity and userName being set before any row is
 * bound or tapped.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CircleListBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.ResultBean;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * 热门圈子列表适配器
 */
public class CircleListAdapter extends ListBaseAdapter<CircleListBean.ListBean> {
    public CircleListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_circlelist;
    }


    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {

        final CircleListBean.ListBean hotCircle = mDataList.get(position);
        ImageView img = (ImageView) holder.getView(R.id.img);
        TextView content_tv = (TextView) holder.getView(R.id.content_tv);
        TextView name_tv = (TextView) holder.getView(R.id.name_tv);
        TextView type_tv = (TextView) holder.getView(R.id.type_tv);
        TextView join_tv = (TextView) holder.getView(R.id.join_tv);
        TextView join_status_tv = (TextView) holder.getView(R.id.join_status_tv);

        final  String groupId=hotCircle.getId();
        // The tag lets the network callback check whether this recycled holder still shows the
        // circle it was bound for.
        join_tv.setTag(groupId);
        String imgLogo=hotCircle.getLogo();
        // The cast requires an Activity context, as in the other list adapters.
        String picUrl= HttpUtil.getImgUrl((Activity) mContext, hotCircle.getLogo());
        ImageLoader.displayByUrl(mContext, picUrl, img, R.drawable.train_course_default);
       int member_num=hotCircle.getMember_num();
        final String join_condition = hotCircle.getJoin_condition();
        int isJoin=hotCircle.getIsJoin();
//      设置"加入"的显示情况
        if(isJoin >0){
            join_tv.setVisibility(View.GONE);
            join_status_tv.setVisibility(View.VISIBLE);
            join_status_tv.setText("已加入");
            join_status_tv.setTextColor(mActivity.getResources().getColor(R.color.text_gray6));
        }else{
            join_tv.setVisibility(View.VISIBLE);
            join_status_tv.setVisibility(View.GONE);
        }
        // Only PUBLIC, INVITATION and PRIVATE set a label, and only INVITATION also checks
        // apply_status.
        if ("PUBLIC".equals(join_condition)) {
            type_tv.setText("公开");
        } else if ("INVITATION".equals(join_condition)) {
            type_tv.setText("邀请");
//          圈子审批：A(待审核),R(拒绝)
            String apply_status=hotCircle.getApply_status();
            // A (pending) and R (rejected) replace the join button with a status text; other
            // values keep the button state from the isJoin step.
            if("A".equals(apply_status)){
                join_tv.setVisibility(View.GONE);
                join_status_tv.setVisibility(View.VISIBLE);
                join_status_tv.setText("待审核");
                join_status_tv.setTextColor(mActivity.getResources().getColor(R.color.text_gray6));
            }else if("P".equals(apply_status)){

            }else if("R".equals(apply_status)){
                join_tv.setVisibility(View.GONE);
                join_status_tv.setVisibility(View.VISIBLE);
                join_status_tv.setText("已拒绝");
                join_status_tv.setTextColor(mActivity.getResources().getColor(R.color.red));
            }
        } else if ("PRIVATE".equals(join_condition)) {
            type_tv.setText("私密");
        }
        name_tv.setText(hotCircle.getTitle() + "(" + hotCircle.getMember_num() + ")");
        String about=hotCircle.getAbout();
        // A null or empty description falls back to a fixed placeholder before being parsed as
        // HTML, so markup in about is rendered rather than shown as tags.
        if(TextUtils.isEmpty(about)){
            about="暂无简介";
        }
        content_tv.setText(Html.fromHtml(about));


        join_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a private circle only shows a toast and sends no request. PUBLIC and
                // INVITATION both go to the join call, and the callback handles each differently.
                if ("PRIVATE".equals(join_condition)) {
                    ToastUtils.showToast(mContext, "私密类圈子，需要管理员邀请!");
                } else {
                    getGoinInfo(groupId,join_condition,holder,hotCircle);
                }

            }
        });
    }
    /*
  * 加入圈子的访问接口
  *
  * */
    private void getGoinInfo(final String groupId,final String join_condition,final SuperViewHolder holder,final CircleListBean.ListBean hotCircle){
        // Sends username, device code and groupId as a POST through mBaseActivity.setPostRequest.
        // holder and hotCircle are passed along so the callback can update the model and, if it
        // still matches, the row.
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("username",userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("groupId", groupId);
        RequestVo vo=new RequestVo();
        vo.requestDataMap=params;
        vo.requestUrl=mBaseActivity.getBaseUrl() +"/group/join";
        vo. context=mContext;
        vo.requsetWay=0;

        mBaseActivity. setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {

                ResultBean bean = JSON.parseObject(data, ResultBean.class);

                // Only code 200 counts as success. Any other code goes to mBaseActivity.netError
                // with the server message and leaves the bean and the row untouched.
                if (bean.getResultCode() == 200) {
                    // The holder is the one captured at bind time. Its views are changed only
                    // while it still shows this circle.
                    TextView join_tv = (TextView) holder.getView(R.id.join_tv);
                    TextView join_status_tv = (TextView) holder.getView(R.id.join_status_tv);
                    // Example: the user taps join on circle 15 and scrolls, and the holder is
                    // rebound to circle 20 before the reply. join_tv's tag is then 20, sameRow is
                    // false, and only the bean for circle 15 changes.
                    boolean sameRow = groupId != null && groupId.equals(join_tv.getTag());

                    if ("PUBLIC".equals(join_condition)) {
                            ToastUtils.showToast(mActivity, "已加入圈子");
                        // Setting isJoin to 1 makes the isJoin > 0 branch show 已加入 whenever this
                        // position is bound again.
                        hotCircle.setIsJoin(1);


                        if (sameRow) {
                        join_tv.setVisibility(View.GONE);
                        join_status_tv.setVisibility(View.VISIBLE);
                   join_status_tv.setText("已加入");
                   join_status_tv.setTextColor(mActivity.getResources().getColor(R.color.green_3dcc74));
                        }
                    } else if ("INVITATION".equals(join_condition)){
                  // Marking the bean A means the next bind takes the pending branch and shows 待审核,
                  // matching what this callback sets on screen.
                  hotCircle.setApply_status("A");
                  if (sameRow) {
                  join_tv.setVisibility(View.GONE);
                  join_status_tv.setVisibility(View.VISIBLE);
                  join_status_tv.setText("待审核");
                  join_status_tv.setTextColor(mActivity.getResources().getColor(R.color.green_3dcc74));
                  }
                        ToastUtils.showToast(mActivity, "已提交申请，请等待圈子管理员审核！");
                    }

                } else {
                    mBaseActivity.netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                Log.v("", "");
            }
        }, true, "");
    }

}

/*
 * Binds each PathClassBean.ResBean to an expandable row that shows either a nested chapter list or
 * an exam panel, depending on obj_type. Each bind builds a fresh PathChapterAdapter for the row's
 * hourViews, hands it the current DownLoadManager, and wraps it in an LRecyclerViewAdapter. Child
 * download and click events are re-raised to the owner's listeners with the row position added to
 * the child position. Tapping the header or the arrow flips the bean's check flag and rebinds the
 * whole list, and on each bind that flag decides which panel is visible. setDownLoadManager should
 * be called before rows are bound, since each bind passes on whatever value is set at that moment.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;
import cn.ixsaren.learningplusnew.view.recycler.NestedRecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class PathCurriculumAdapter extends ListBaseAdapter<PathClassBean.ResBean> {
    private OnDownClickListener onDownClickListener;
    private DownLoadManager downLoadManager;

    /**
     * A single divider instance is shared by every nested list, so it can be removed and re-added
     * by identity on each bind.
     */
    private DividerDecoration divider;

    public PathCurriculumAdapter(Context context) {
        super(context);
        mContext = context;
        // The divider is one dimen_1dp high in color_e6e6e6, inset on both sides by padding_size.
        divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setLeftPadding(mContext.getResources().getDimension(R.dimen.padding_size))
                .setRightPadding(mContext.getResources().getDimension(R.dimen.padding_size))
                .setColorResource(R.color.color_e6e6e6).build();
    }

    public void setDownLoadManager(DownLoadManager downLoadManager) {
        this.downLoadManager = downLoadManager;
    }
    public void setOnDownClickListener(OnDownClickListener onDownClickListener) {
        this.onDownClickListener = onDownClickListener;
    }


    /**
     * Reports a download tap as the row position together with the chapter position inside that
     * row.
     */
    public interface OnDownClickListener {
        void onDownClickListener(int parentPosition, int childPosition);
    }

    private OnChapterItemClickListener mOnItemClickListener;

    public void setOnChapterItemClickListener(OnChapterItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Reports a chapter tap as the row position together with the chapter position inside that
     * row.
     */
    public interface OnChapterItemClickListener {
        void onChapterItemClick(int parentPosition, int childPosition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_curriculum;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final PathClassBean.ResBean contentBean = mDataList.get(position);
        LinearLayout main_ll = (LinearLayout) holder.getView(R.id.main_ll);
        LinearLayout exam_ll = (LinearLayout) holder.getView(R.id.exam_ll);
        RatioImageView img = (RatioImageView) holder.getView(R.id.img);
        ImageView open_img = (ImageView) holder.getView(R.id.open_img);
        NestedRecyclerView ll_reply_two = (NestedRecyclerView) holder.getView(R.id.ll_reply_two);
        TextView content_tv = (TextView) holder.getView(R.id.content_tv);
        TextView time_tv = (TextView) holder.getView(R.id.time_tv);
        TextView prive_view = (TextView) holder.getView(R.id.prive_view);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        TextView exam_time = (TextView) holder.getView(R.id.exam_time);
        TextView exam_tv = (TextView) holder.getView(R.id.exam_tv);
        TextView exam_btn = (TextView) holder.getView(R.id.exam_btn);

        ImageLoader.displayByUrl(mContext, contentBean.getPicture(), img, R.mipmap.default_image, 1.4f);

        content_tv.setText(contentBean.getName());
        exam_ll.setVisibility(View.GONE);

        // A new chapter adapter is created on every bind so that a recycled row never keeps the
        // previous item's chapters. obj_type is passed through to it.
        final PathChapterAdapter mPathChapterAdapter = new PathChapterAdapter(mContext, contentBean.getObj_type());
        mPathChapterAdapter.setDownLoadManager(downLoadManager);
        LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(mPathChapterAdapter);
        ll_reply_two.setLayoutManager(new LinearLayoutManager(mActivity));
        ll_reply_two.setAdapter(mainLecturedAdapter);
        ll_reply_two.setLoadMoreEnabled(false);
        ll_reply_two.setFocusable(false);
        ll_reply_two.setNestedScrollingEnabled(false);
        ll_reply_two.setPullRefreshEnabled(false);
        // Removing before adding keeps a recycled view from stacking the same divider once per
        // bind.
        ll_reply_two.removeItemDecoration(divider);
        ll_reply_two.addItemDecoration(divider);
        // When hourViews is null the child adapter is cleared, so a reused row shows no chapters.
        if (contentBean.getHourViews() != null) {
            mPathChapterAdapter.setDataList(contentBean.getHourViews());
        } else {
            mPathChapterAdapter.clear();
        }

        // Adds this row's position to the child callback; for example, chapter 2 in row 5 reaches
        // the owner as (5, 2).
        mPathChapterAdapter.setOnDownClickListener(new PathChapterAdapter.OnDownClickListener() {
            @Override
            public void onDownClickListener(int childPosition) {
                if (onDownClickListener != null) {
                    onDownClickListener.onDownClickListener(position, childPosition);
                }
            }
        });

        // Flips the expand flag on the stored bean. notifyDataSetChanged then rebinds every row,
        // and the block below reads the flag to pick the panel.
        open_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentBean.isCheck()) {
                    mDataList.get(position).setCheck(false);
                } else {
                    mDataList.get(position).setCheck(true);
                }
                notifyDataSetChanged();
            }
        });

        main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentBean.isCheck()) {
                    mDataList.get(position).setCheck(false);
                } else {
                    mDataList.get(position).setCheck(true);
                }
                notifyDataSetChanged();
            }
        });
        // Expanded EXAM rows show the exam panel, and expanded rows of any other type show the
        // chapter list. Collapsed rows hide both.
        if (contentBean.isCheck()) {
            open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
            if ("EXAM".equals(contentBean.getObj_type())) {
                exam_ll.setVisibility(View.VISIBLE);
                ll_reply_two.setVisibility(View.GONE);
            } else {
                exam_ll.setVisibility(View.GONE);
                ll_reply_two.setVisibility(View.VISIBLE);
            }

        } else {
            open_img.setImageResource(R.mipmap.general_button_zhankai);
            ll_reply_two.setVisibility(View.GONE);
            exam_ll.setVisibility(View.GONE);
        }

        mainLecturedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int cposition) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onChapterItemClick(position, cposition);
                }
            }
        });
        String study_status = "";
        // obj_type must be non-null, because a switch on a String throws NullPointerException for
        // null. CROOM gets course wording, and every other type falls to default and shows exam
        // data.
        switch (contentBean.getObj_type()) {
            case "CROOM":
                String is_compulsory;
                // Only "0" counts as elective; any other value, null included, shows compulsory.
                // For example, "1" with 8 hours gives "必修.8课时".
                if ("0".equals(contentBean.getIs_compulsory())) {
                    is_compulsory = "选修";
                } else {
                    is_compulsory = "必修";
                }
                time_tv.setText(is_compulsory + "." + contentBean.getHour_count() + "课时");

                if ("P".equals(contentBean.getStudy_status()) || "C".equals(contentBean.getStudy_status()))
                    study_status = "已学完";
                else if ("I".equals(contentBean.getStudy_status()))
                    study_status = "进行中";
                else
                    study_status = "未学习";
                prive_view.setText(study_status);
                state_tv.setText("");
                // state_tv is hidden for courses and made visible again in default, because the
                // same view is recycled across both kinds of row.
                state_tv.setVisibility(View.GONE);
                break;
            default:
                state_tv.setVisibility(View.VISIBLE);
                String s = contentBean.getEnd_date();
                if (StringUtils.isEmpty(s)) {
                    s = "无限制";
                }
                time_tv.setText("截止时间：" + s);
                // Shows attempts as used/allowed; for example, 2 of 3 gives "参加次数：2/3".
                state_tv.setText("参加次数：" + contentBean.getAnswer_num() + "/" + contentBean.getAllow_num());
                // Only P, I, M and F set a status and a button label. Any other value leaves
                // study_status empty and leaves the button text as the layout or an earlier bind
                // left it.
                if (contentBean.getStudy_status() != null)
                    switch (contentBean.getStudy_status()) {
                        case "P":
                            study_status = "通过";
                            exam_btn.setText("回顾");
                            break;
                        case "I":
                            study_status = "进行中";
                            exam_btn.setText("参加");
                            break;
                        case "M":
                            study_status = "阅卷中";
                            exam_btn.setText("回顾");
                            break;
                        case "F":
                            study_status = "未通过";
                            exam_btn.setText("回顾");
                            break;
                    }


                // Once attempts equal the allowance, this label overrides the status-based one;
                // for example, 3/3 after F shows 查看 instead of 回顾.
                if (contentBean.getAnswer_num() == contentBean.getAllow_num())
                    exam_btn.setText("查看");

                // Opens TrainWebBrowserActivity with the exam URL, the item name, the row index as
                // a string and type "exam". mActivity must be a BaseActivity for the cast to
                // succeed.
                exam_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", contentBean.getExam().getStarting_url());
                        bundle.putString("title", contentBean.getName());
                        bundle.putString("index", "" + position);
                        bundle.putString("type", "exam");
                        new Intent(mActivity, TrainWebBrowserActivity.class).putExtra("bundle", bundle);
                        ((BaseActivity) mActivity).intoActivity(TrainWebBrowserActivity.class, bundle);
                    }
                });

                prive_view.setText(study_status);
                // The date range and score line are filled only when an exam object exists. An
                // empty exam end date shows as the open-ended label.
                if (contentBean.getExam() != null) {
                    String ss = contentBean.getExam().getEnd_date();
                    if (StringUtils.isEmpty(ss)) {
                        ss = "无限制";
                    }
                    if (contentBean.getExam() != null) {
                        exam_time.setText("起止时间：" + contentBean.getExam().getStart_date() + "-" + ss);
                        exam_tv.setText("总分：" + contentBean.getExam().getScore() + "   及格分" + contentBean.getExam().getPass_line());

                    }
                }
                break;
        }


    }

}

/*
 * Binds each HotCourse in the adapter's list to a search-result row, showing the cover, course
 * status, a title with a coloured type tag, study and chapter counts, and total time. When
 * searchName is set, the first match of it in the title is coloured; fromType picks the
 * bottom-right area of the row. That area shows learning progress for "MyCourseList" and otherwise
 * goes through checkisSignUp. Both setters only store a value, so they must be called before the
 * rows are bound, followed by a refresh, for the change to show.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import com.loopj.android.image.SmartImageView;

public class CouserResutlAdapter extends BaseListViewAdapter<HotCourse> {
    private static final String TAG = "CouserResutlAdapter";
    private Context mContext;
    private boolean isSignUp;
    /**
     * When this is not empty, the first place it occurs in the displayed title is coloured with
     * status_bar_green.
     */
    private String searchName;
    /**
     * Only the value "MyCourseList" changes the layout: it shows completion progress instead of
     * the selection label.
     */
    private String fromType;

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public CouserResutlAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_result_course, null);
        }
        SmartImageView courseImgView = BaseViewHolder.get(convertView, R.id.iv_course_img);
        TextView cousreTitleView = BaseViewHolder.get(convertView, R.id.tv_course_title);
        TextView studyNumView = BaseViewHolder.get(convertView, R.id.tv_study_num);
        TextView chapterNumView = BaseViewHolder.get(convertView, R.id.tv_chapter_num);
        TextView totalTimeView = BaseViewHolder.get(convertView, R.id.tv_total_time);
        TextView priveView = BaseViewHolder.get(convertView, R.id.tv_price);
        TextView progressView = BaseViewHolder.get(convertView, R.id.tv_progress);
        TextView statusView = BaseViewHolder.get(convertView, R.id.tv_course_status);

        HotCourse hotCourse = datas.get(position);

        //课程封面
        String picUrl = TrainCommenUtils.getUrl(hotCourse.getPicture());
        // Showing the default drawable first keeps a reused row from showing the previous course's
        // cover until setImageUrl supplies the new one.
        courseImgView.setImageResource(R.drawable.train_course_default);
        courseImgView.setImageUrl(picUrl);
        String name = "";

        // The status label is hidden only when both is_start and is_end are greater than 0; every
        // other pair shows a label.
        int is_start = hotCourse.getIs_start();//0-未开课，大于0-已开课
        int is_end = hotCourse.getIs_end();
        if (is_start > 0) {
            if (is_end > 0) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("已结束");
            }
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("未开始");
        }
        String c_type = hotCourse.getC_type();//课程类型（O:Online|L:Live|C:Class）
        int typeColor = 0;
        // Each type prefix is five characters long: one leading space, a two-character label and
        // two trailing spaces. The span offsets below depend on that length. Any other c_type
        // leaves name empty, so the title gets no tag.
        if ("O".equals(c_type)) {
            name = " 在线  ";
            typeColor = R.color.train_course_online;
        } else if ("L".equals(c_type)) {
            name = " 直播  ";
            typeColor = R.color.train_course_live;
        } else if ("C".equals(c_type)) {
            name = " 面授  ";
            typeColor = R.color.train_course_face;
        }
        SpannableStringBuilder builder = null;

        if (!TextUtils.isEmpty(name)) {
            name = name + hotCourse.getName();
            builder = new SpannableStringBuilder(name);
            BackgroundColorSpan bcsp = new BackgroundColorSpan(mContext.getResources().getColor(typeColor));
            // Background 0..4 covers the leading space, the label and one trailing space, and the
            // white foreground 1..3 covers only the two label characters. For example, type "L"
            // with course "Java" gives " 直播  Java", a tag over the first four characters.
            builder.setSpan(bcsp, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));
            builder.setSpan(fcs, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            name = hotCourse.getName();
        }
        // 设置 TextView 里面某一个或多个字符（String）改变字体的颜色
        if (!TextUtils.isEmpty(searchName) && !TextUtils.isEmpty(name) && name.contains(searchName)) {
            if (builder == null) {
                builder = new SpannableStringBuilder(name);
            }
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.status_bar_green));
            int index = name.indexOf(searchName);
            int length = searchName.length();
            builder.setSpan(redSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // builder stays null only when there is no type prefix and no highlight, so a plain string
        // is set.
        if (builder != null) {
            cousreTitleView.setText(builder);
        } else {
            cousreTitleView.setText(name);
        }
        //学习人数
        studyNumView.setText(hotCourse.getStudy_num() + "人学过");
        //学时数
        chapterNumView.setText(hotCourse.getHours() + "个章节");
        //总学时
        String totTime = hotCourse.getTotTime();
        // Only the literal text "null" is replaced with zero minutes; a real null reference is
        // passed to setText as it is.
        if ("null".equals(totTime)) {
            totTime = "0分钟";
        }
        totalTimeView.setText(totTime);
        //学习状态
        String c_status = hotCourse.getC_status();

        if (!TextUtils.isEmpty(fromType)) {
            if ("MyCourseList".equals(fromType)) {
                progressView.setVisibility(View.VISIBLE);
                priveView.setVisibility(View.GONE);
                int completed_percent = hotCourse.getCompleted_percent();
                // A completion of 0 shows a start prompt; any other value shows the percentage,
                // e.g. 40 becomes "已学习40%".
                if (completed_percent == 0) {
                    progressView.setText("开始学习");
                } else {
                    progressView.setText("已学习" + completed_percent + "%");
                }
            } else {
                checkisSignUp(priveView, progressView, c_status);
            }
        } else {
            checkisSignUp(priveView, progressView, c_status);
        }

        return convertView;
    }

    /**
     * The price view stays visible with the selected label only when c_status is "S" in either
     * case. Otherwise it becomes INVISIBLE, so it keeps its space in the layout. The progress view
     * is always removed.
     */
    private void checkisSignUp(TextView priveView, TextView progressView, String c_status) {
        priveView.setVisibility(View.VISIBLE);
        if ("S".equalsIgnoreCase(c_status)) {
            priveView.setText("已选择");
        } else {
            priveView.setVisibility(View.INVISIBLE);
        }
        progressView.setVisibility(View.GONE);
    }
}

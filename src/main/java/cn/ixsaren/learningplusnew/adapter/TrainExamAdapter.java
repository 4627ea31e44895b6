/*
 * Binds one row per TrainExam and sets up the buttons that open each exam. The mode set with
 * setType picks the icons and decides whether the score and status panel can show. For each row,
 * getView works out whether the exam has expired from its end date and attempt limit. The row's
 * completion status then shows either one join button or a continue button with a review button
 * beside it. Join and continue open TrainWebBrowserActivity with an online exam URL, and review
 * first asks the server for the id it needs. The hosting screen passes class state through
 * setters, and the click handlers read it.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.base.BaseViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainExam;
import cn.ixsaren.learningplusnew.bean.result.ReviewExamResult;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.view.ExpandableTextView;

import com.loopj.android.image.SmartImageView;

import java.util.Date;

/**
 * @intro 培训考试适配器
 */
public class TrainExamAdapter extends BaseListViewAdapter<TrainExam> {
    /**
     * Must be a BaseActivity: every click handler casts it to start an activity, and review also
     * uses it to run a server request.
     */
    private Context mContext;
    /**
     * "exam" and "homework" each get their own branch in getView; any other value, null included,
     * is drawn as a questionnaire.
     */
    private String type;
    /**
     * Read only when reType is "CLASS"; a value of zero or below refuses the click with a toast,
     * and that includes the default 0 if setIs_start is never called.
     */
    private int is_start;
    /**
     * Same rule as is_start: zero or below refuses the click with a toast.
     */
    private int is_end;
    /**
     * Defaults to false, so for "CLASS" every button is refused until setIsRegister(true) is
     * called.
     */
    private boolean isRegister;
    private String reType;
    /**
     * Read once in the constructor, so changing the preference later does not recolour rows in
     * this adapter instance.
     */
    private final String newColor;
    private int joinButtonColor;

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    public TrainExamAdapter(Context mContext) {
        this.mContext = mContext;
        // Color.parseColor throws IllegalArgumentException if the stored text is not a valid
        // colour string.
        newColor = SharedPrefUtils.readStringFromSP(mContext, "train_color");
        if (!TextUtils.isEmpty(newColor)) {
            joinButtonColor = Color.parseColor(newColor);
        } else {
            joinButtonColor = mContext.getResources().getColor(R.color.status_bar_green);
        }
    }

    /**
     * Returning false for every position turns off row selection; the buttons inside each row
     * still handle their own clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each branch below sets visibility, text and clickability
        // explicitly rather than relying on the layout's defaults.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_train_exam_listview, null);
        }
        SmartImageView siv_exam = BaseViewHolder.get(convertView, R.id.siv_exam);
        ImageView iv_exam_type = BaseViewHolder.get(convertView, R.id.iv_exam_type);
        TextView tv_exam_title = BaseViewHolder.get(convertView, R.id.tv_exam_title);
        TextView tv_exam_from = BaseViewHolder.get(convertView, R.id.tv_exam_from);
        TextView tv_exam_join_counts = BaseViewHolder.get(convertView, R.id.tv_exam_join_counts);
        TextView tv_exam_join_time_start = BaseViewHolder.get(convertView, R.id.tv_exam_join_time_start);
        TextView tv_exam_join_time_end = BaseViewHolder.get(convertView, R.id.tv_exam_join_time_end);
        TextView tv_exam_count = BaseViewHolder.get(convertView, R.id.tv_count);
        TextView tv_exam_time = BaseViewHolder.get(convertView, R.id.tv_time);
        TextView tv_exam_sum = BaseViewHolder.get(convertView, R.id.tv_sum);
        TextView tv_exam_pass = BaseViewHolder.get(convertView, R.id.tv_pass);
        TextView tv_join_in_exam = BaseViewHolder.get(convertView, R.id.tv_join_in);
        ExpandableTextView exam_info = BaseViewHolder.get(convertView, R.id.expand_text_view);//说明信息
        TextView tv_join_go_on = BaseViewHolder.get(convertView, R.id.tv_join_go_on);//继续参加
        TextView tv_look_back = BaseViewHolder.get(convertView, R.id.tv_look_back);//回顾
        RelativeLayout rl_join_go_on = BaseViewHolder.get(convertView, R.id.rl_join_go_on);
        LinearLayout ll_status = BaseViewHolder.get(convertView, R.id.ll_status);//得分、状态
        TextView tv_exam_point = BaseViewHolder.get(convertView, R.id.tv_exam_point);
        TextView tv_exam_status = BaseViewHolder.get(convertView, R.id.tv_exam_status);


        // Reset on every bind, because a recycled row may still show the previous row's text and
        // nothing below sets this view again.
        exam_info.setText("暂无说明");
        TrainExam trainExam = datas.get(position);
        // In exam mode the small badge is picked from object_type; any unknown type hides it.
        if ("exam".equals(type)) {//如果是我的考试 则给图标显示
            siv_exam.setImageResource(R.drawable.my_exams_new);
            String object_type = trainExam.getObject_type();
            iv_exam_type.setVisibility(View.VISIBLE);
            if ("Independent".equals(object_type)) {
                iv_exam_type.setImageResource(R.drawable.train_single_exam);
            } else if ("CTRAIN".equals(object_type)) {
                iv_exam_type.setImageResource(R.drawable.train_course_exam);
            } else if ("CROOM".equals(object_type) || "CLASS".equals(object_type)) {
                iv_exam_type.setImageResource(R.drawable.train_class_exam);
            } else {
                iv_exam_type.setVisibility(View.GONE);
            }
        } else if ("homework".equals(type)) {
            // Homework and questionnaire rows never show the score panel; the status branch below
            // keeps it hidden for them as well.
            iv_exam_type.setVisibility(View.GONE);
            ll_status.setVisibility(View.GONE);
            siv_exam.setImageResource(R.drawable.my_homework_new);
        } else {
            iv_exam_type.setVisibility(View.GONE);
            ll_status.setVisibility(View.GONE);
            siv_exam.setImageResource(R.drawable.my_questionnaire_new);
        }
        String photo = trainExam.getPhoto();
        String url = TrainCommenUtils.getUrl(photo);
        siv_exam.setImageUrl(url);
        tv_exam_title.setText(trainExam.getName());
        tv_exam_from.setText("来源:" + trainExam.getObject_name());
        String start_date = trainExam.getStart_date();
        String end_date = trainExam.getEnd_date();
        String answer_number_count = trainExam.getAnswer_number_count();
        int answer_number = trainExam.getAnswer_number();
        int ans_count = 0;
        // An empty limit counts as 0, which means unlimited; non-numeric text makes
        // Integer.parseInt throw NumberFormatException. For example, "3" with 1 attempt used gives
        // "允许参加:3次,已参加1次".
        if (TextUtils.isEmpty(answer_number_count)) {
            ans_count = 0;
        } else {
            ans_count = Integer.parseInt(answer_number_count);
        }
        if (ans_count == 0) {
            answer_number_count = "不限制";
        } else {
            answer_number_count = answer_number_count + "次";
        }
        tv_exam_join_counts.setText("允许参加:" + answer_number_count + "," + "已参加" + answer_number + "次");

        // True when the end date has passed or the attempt limit is used up. With a limit of 3 and
        // 3 attempts it is true; with limit 0 the count alone never makes it true.
        boolean isTimeout = false;//是否超时
        if (TextUtils.isEmpty(end_date)) {//如果结束时间为空，从参与次数判断超时
            if (ans_count == 0) {//如果参与次数不受限制
                isTimeout = false;
            } else {//如果参与次数受限制
                if (answer_number >= ans_count) {
                    isTimeout = true;
                }
            }
        } else {//如果结束时间不为空
            Date endDate = DateFormatUtil.DefaulStringToDate(end_date);
            Date nowDate = new Date();//获取当前日期
            // Only a moment strictly after the end date counts as expired; the exact end instant
            // still allows joining.
            if (nowDate.compareTo(endDate) > 0) {
                isTimeout = true;
            } else {
                if (ans_count == 0) {//如果参与次数不受限制
                    isTimeout = false;
                } else {//如果参与次数受限制
                    if (answer_number >= ans_count) {
                        isTimeout = true;
                    }
                }
            }
        }

        String complete_status = trainExam.getComplete_status();
        // Per getCompleteStatus, "I" is in progress and "N" is not started. These get the single
        // join button, and every other status, null included, goes to the continue and review
        // branch.
        if ("I".equals(complete_status) || "N".equals(complete_status)) {
            ll_status.setVisibility(View.GONE);
            rl_join_go_on.setVisibility(View.GONE);
            tv_join_in_exam.setVisibility(View.VISIBLE);
            if (isTimeout) {
                tv_join_in_exam.setText("已过期");
                tv_join_in_exam.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
                tv_join_in_exam.setClickable(false);

            } else {
                tv_join_in_exam.setText("立即参加");
                // Uses the colour from the constructor, and the expired branch above swaps the
                // background back to a drawable.
                tv_join_in_exam.setBackgroundColor(joinButtonColor);
                tv_join_in_exam.setClickable(true);
                tv_join_in_exam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The class checks run in order: start, end, then registration. The first
                        // one that fails shows its toast and stops. The fields are read at click
                        // time, so setter calls made after binding still take effect.
                        if ("CLASS".equals(reType)) {
                            if (is_start <= 0) {
                                ToastUtils.showToast(mContext, "班级未开始");
                                return;
                            }
                            if (is_end <= 0) {
                                ToastUtils.showToast(mContext, "班级已结束");
                                return;
                            }
                            if (!isRegister) {
                                ToastUtils.showToast(mContext, "您还没有报名，请先去报名。");
                                return;
                            }
                        }

                        // trainExam is captured from this bind; a recycled row gets a new
                        // listener, so a click always uses the exam currently shown.
                        int exam_id = trainExam.getExam_id();
                        String type_id = trainExam.getType_id();
                        String webUrl = TrainCommenUtils.getWebUrl("onlineExam", exam_id + "", type_id + "");
                        Bundle bundle = new Bundle();
                        // The access_way parameter is added onto whatever getWebUrl returns, and
                        // the exam name becomes the browser title.
                        bundle.putString("url", webUrl + "&access_way=app");
                        bundle.putString("title", trainExam.getName());
                        ((BaseActivity) mContext).intoActivity(TrainWebBrowserActivity.class, bundle);
                    }
                });
            }
        } else {
            // Only exam mode shows score and status. The other modes keep the panel hidden, so the
            // layout stays consistent after recycling.
            if ("exam".equals(type)) {
                ll_status.setVisibility(View.VISIBLE);
                setExamScore(tv_exam_point, tv_exam_status, trainExam);
            } else {
                ll_status.setVisibility(View.GONE);
            }
            rl_join_go_on.setVisibility(View.VISIBLE);
            tv_join_in_exam.setVisibility(View.GONE);
            if (isTimeout) {
                tv_join_go_on.setText("已过期");
                tv_join_go_on.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
                tv_join_go_on.setClickable(false);
            } else {
                tv_join_go_on.setText("继续参加");
                // Unlike the join button, continue uses a fixed drawable rather than the stored
                // colour.
                tv_join_go_on.setBackgroundResource(R.drawable.class_detail_sign_out);
                tv_join_go_on.setClickable(true);
                tv_join_go_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same class checks, in the same order, as the join button.
                        if ("CLASS".equals(reType)) {
                            if (is_start <= 0) {
                                ToastUtils.showToast(mContext, "班级未开始");
                                return;
                            }
                            if (is_end <= 0) {
                                ToastUtils.showToast(mContext, "班级已结束");
                                return;
                            }
                            if (!isRegister) {
                                ToastUtils.showToast(mContext, "您还没有报名，请先去报名。");
                                return;
                            }
                        }

                        int exam_id = trainExam.getExam_id();
                        String type_id = trainExam.getType_id();
                        String webUrl = TrainCommenUtils.getWebUrl("onlineExam", exam_id + "", type_id + "");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", webUrl + "&access_way=app");
                        bundle.putString("title", trainExam.getName());
                        ((BaseActivity) mContext).intoActivity(TrainWebBrowserActivity.class, bundle);
                    }
                });
            }
            String is_review = trainExam.getIs_review();
            // Review is offered only when is_review is exactly "Y"; otherwise the button gets the
            // disabled background and is not clickable.
            if ("Y".equals(is_review)) {
                tv_look_back.setBackgroundResource(R.drawable.train_class_bottom_bg);
                tv_look_back.setClickable(true);
                tv_look_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("CLASS".equals(reType)) {
                            if (is_start <= 0) {
                                ToastUtils.showToast(mContext, "班级未开始");
                                return;
                            }
                            if (is_end <= 0) {
                                ToastUtils.showToast(mContext, "班级已结束");
                                return;
                            }
                            if (!isRegister) {
                                ToastUtils.showToast(mContext, "您还没有报名，请先去报名。");
                                return;
                            }
                        }

                        // Review needs a server call first. It sends the performance id p_id, and
                        // the response's object_id is what goes into the review URL.
                        int p_id = trainExam.getP_id();
                        RequestVo rv = new RequestVo();
                        rv.requestUrl = TrainCommenUtils.getUrl("/appws/user/reviewExam.action");
                        rv.context = mContext;
                        rv.jsonToBean = new ReviewExamResult();
                        rv.putRequestData("atmp.performance_id", p_id + "");

                        ((BaseActivity) mContext).getDataFromServer(rv, new BaseActivity.DataCallback<ReviewExamResult>() {
                            @Override
                            public boolean processData(ReviewExamResult bean) {
                                // On any other request state nothing opens, but the progress
                                // dialog is closed in both cases.
                                if (bean.requestState == SysProperty.RequestState.Success) {
                                    String object_id = bean.getObject_id();
                                    String webUrl = TrainCommenUtils.getWebUrl("reviewExam", object_id + "");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", webUrl + "&access_way=app");
                                    bundle.putString("title", trainExam.getName());
                                    ((BaseActivity) mContext).intoActivity(TrainWebBrowserActivity.class, bundle);
                                }
                                ((BaseActivity) mContext).closeProgressDialog();
                                return true;
                            }
                        }, true, "");
                    }
                });
            } else {
                tv_look_back.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
                tv_look_back.setClickable(false);
            }
        }

        // These placeholders are set after the expiry check on purpose, because that check relies
        // on the original empty end_date.
        if (TextUtils.isEmpty(start_date)) {
            start_date = "不限制";
        }
        if (TextUtils.isEmpty(end_date)) {
            end_date = "不限制";
        }

        tv_exam_join_time_start.setText(start_date);
        tv_exam_join_time_end.setText(end_date);

        // The count, score and pass line are turned into text by concatenation with "", so a float
        // score of 80 shows as "80.0".
        tv_exam_count.setText(setTextColor("试题数:", trainExam.getQue_count() + ""));

        // An empty answer time is shown as "不限制" rather than as a blank value.
        String answer_time = trainExam.getAnswer_time();
        if (TextUtils.isEmpty(answer_time)) {
            answer_time = "不限制";
        }
        tv_exam_time.setText(setTextColor("时长:", answer_time));
        tv_exam_sum.setText(setTextColor("试卷总分:", trainExam.getScore() + ""));
        tv_exam_pass.setText(setTextColor("及格线:", trainExam.getPass_line() + ""));

        return convertView;
    }

    /**
     * When is_view_score is "N", both score and status show "不公开". Otherwise the status text comes
     * from getCompleteStatus, and a failed result uses a different value colour. For example,
     * status "F" with score 58.5 shows 58.5 and 失败 in #FC5830.
     */
    private void setExamScore(TextView tv_exam_point, TextView tv_exam_status, TrainExam trainExam) {
        float pfm_score = trainExam.getPfm_score();
        String is_view_score = trainExam.getIs_view_score();
        if ("N".equals(is_view_score)) {//不公开分数
            tv_exam_point.setText(Html.fromHtml(
                    "<font color='#565656'>得分 : </font>" +
                            "<font color='#6FAD47'>不公开</font>"));
            tv_exam_status.setText(Html.fromHtml(
                    "<font color='#565656'>状态 : </font>" +
                            "<font color='#6FAD47'>不公开</font>"));
        } else {
            // For a status code that getCompleteStatus does not map, status_msg is null, and
            // string concatenation renders it as the text "null".
            String status_msg = getCompleteStatus(trainExam.getComplete_status());
            if ("失败".equals(status_msg)) {
                tv_exam_point.setText(Html.fromHtml(
                        "<font color='#565656'>得分 : </font>" +
                                "<font color='#FC5830'>" +
                                pfm_score +
                                "</font>"));
                tv_exam_status.setText(Html.fromHtml(
                        "<font color='#565656'>状态 : </font>" +
                                "<font color='#FC5830'>" +
                                status_msg +
                                "</font>"));
            } else {
                tv_exam_point.setText(Html.fromHtml(
                        "<font color='#565656'>得分 : </font>" +
                                "<font color='#6FAD47'>" +
                                pfm_score +
                                "</font>"));
                tv_exam_status.setText(Html.fromHtml(
                        "<font color='#565656'>状态 : </font>" +
                                "<font color='#6FAD47'>" +
                                status_msg +
                                "</font>"));
            }
        }
    }

    /**
     * Builds a two-colour label: the first part in #565656 and the second in #FF8A10. Both are
     * inserted into the HTML as they are, so any markup characters in them are parsed as markup.
     */
    public Spanned setTextColor(String blackText, String orangeText) {
        return Html.fromHtml("<font color='#565656'>" +
                blackText +
                "</font><font color='#FF8A10'>" +
                orangeText +
                "</font>");
    }

    /**
     * getView reads this, so a new value shows only on rows bound after the change.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Maps the one-letter codes P, F, I, M and N to display text; null input or any other code
     * returns null.
     */
    private String getCompleteStatus(String complete_status) {
        String msg = null;
        if (complete_status == null) {
            return msg;
        }
        if (complete_status.equals("P")) {
            msg = "通过";
        } else if (complete_status.equals("F")) {
            msg = "失败";
        } else if (complete_status.equals("I")) {
            msg = "进行中";
        } else if (complete_status.equals("M")) {
            msg = "待阅卷";
        } else if (complete_status.equals("N")) {
            msg = "未开始";
        }
        return msg;
    }

    /**
     * Read only inside click handlers of "CLASS" rows, so no rebind is needed after calling it.
     */
    public void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * Only "CLASS" turns on the start, end and registration checks; any other value, null
     * included, lets clicks through.
     */
    public void setReType(String reType) {
        this.reType = reType;
    }
}

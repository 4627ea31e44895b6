/*
 * Renders the outline of a learning path. Rows with h_type C, U or D are headings. Other rows are
 * hour items showing a title, a duration, a study status and a content-type icon. The constructor
 * stores a type string, and setDownLoadManager and setOnDownClickListener supply the collaborators
 * the click handlers call. onBindItemHolder decides per row which parts of
 * item_pathchapter_hour_new are visible, padding each duration part to two digits through
 * updateTime.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.view.CircularProgressBar;

public class PathChapterAdapter extends ListBaseAdapter<PathClassBean.ResBean.HourViewsBean> {
    /**
     * Log tag used by the progress-control click handler.
     */
    public static final String TAG = "PathChapterAdapter";
    /**
     * Receives download taps from video rows; while it is null a tap does nothing.
     */
    private OnDownClickListener onDownClickListener;
    /**
     * Called from the progress-control handler to stop or start a task keyed by the hour's id
     * converted to a String.
     */
    private DownLoadManager downLoadManager;
    private String type;

    /**
     * Stores the context in the inherited mContext and keeps the type string in a field.
     */
    public PathChapterAdapter(Context context, String type) {
        super(context);
        this.mContext = context;

        this.type = type;
    }

    /**
     * Must be called before a progress control is tapped, because the handler calls the manager
     * without a null check.
     */
    public void setDownLoadManager(DownLoadManager downLoadManager) {
        this.downLoadManager = downLoadManager;
    }

    /**
     * Each download click handler reads this field at tap time, so replacing the listener also
     * affects rows already bound.
     */
    public void setOnDownClickListener(OnDownClickListener onDownClickListener) {
        this.onDownClickListener = onDownClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pathchapter_hour_new;
    }

    /**
     * Binding runs in two passes. First the h_type switch chooses the heading or hour layout and
     * fills the texts and the status. Then the c_type switch chooses the icon and whether the
     * status or the download row is shown.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PathClassBean.ResBean.HourViewsBean contentBean = mDataList.get(position);
        CircularProgressBar acv_progress = holder.getView(R.id.acv_progress);
        ImageView iv_progress_inside = holder.getView(R.id.iv_progress_inside);
        TextView top_tv = holder.getView(R.id.top_tv);
        TextView name = holder.getView(R.id.name);
        TextView state_tv = holder.getView(R.id.state_tv);
        LinearLayout bottom_ll = holder.getView(R.id.bottom_ll);
        TextView ua_status = holder.getView(R.id.ua_status);
        TextView download_tv = holder.getView(R.id.download_tv);
        ImageView img = holder.getView(R.id.img);
        TextView examView = holder.getView(R.id.exam_tv);
        TextView uaStatusV = holder.getView(R.id.ua_status_v);
        RelativeLayout rl_progress = holder.getView(R.id.rl_progress);
        LinearLayout download_v = holder.getView(R.id.download_v);
        LinearLayout download_ll = holder.getView(R.id.download_ll);
        // Both areas are reset to visible first because each case hides only the part it does not
        // use. Without this, a holder last used for a heading would keep its hour area hidden.
        top_tv.setVisibility(View.VISIBLE);
        bottom_ll.setVisibility(View.VISIBLE);

        // minute and second give the duration shown for video and most types, while minute_zs and
        // second_zs are used for c_type D and O.
        int minute = contentBean.getMinute();
        int second = contentBean.getSecond();
        int minute_zs = contentBean.getMinute_zs();
        int second_zs = contentBean.getSecond_zs();

        // Each part is padded to two digits, so 5 minutes 7 seconds is shown as 05:07.
        String min = updateTime(minute);
        String sec = updateTime(second);
        String min_zs = updateTime(minute_zs);
        String sec_zs = updateTime(second_zs);
        int color = mActivity.getResources().getColor(R.color.green_3dcc74);
        // h_type, and c_type in the later switch, must be non-null, since a switch on a null
        // String throws NullPointerException.
        switch (contentBean.getH_type()) {
            // Heading rows hide the hour area; C, U and D titles get zero, two and four leading
            // spaces, which gives the outline its indent levels.
            case "C":
                bottom_ll.setVisibility(View.GONE);
                top_tv.setText(contentBean.getTitle());
                break;
            case "U":
                bottom_ll.setVisibility(View.GONE);
                top_tv.setText("  "+contentBean.getTitle());
                break;
            case "D":
                bottom_ll.setVisibility(View.GONE);
                top_tv.setText("    "+contentBean.getTitle());
                break;
            // Hour rows hide the heading text and show the title, the duration and the status. The
            // default branch below applies the same logic to any other h_type.
            case "H":
                top_tv.setVisibility(View.GONE);
                name.setText(contentBean.getTitle());
                // Video rows always show the duration, even 00:00, and clear the icon's gravity.
                if ("V".equals(contentBean.getC_type())) {
                    state_tv.setVisibility(View.VISIBLE);
                    // A new LayoutParams is built from the current one so that only gravity
                    // changes; this constructor carries over the width and height.
                    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                    imgLp.gravity = 0;
                    img.setLayoutParams(imgLp);
                    state_tv.setText("时长" + min + ":" + sec);
                } else if ("D".equals(contentBean.getC_type()) || "O".equals(contentBean.getC_type())) {
                    // A zero duration hides the duration line and centres the icon vertically;
                    // otherwise the line is shown and gravity is cleared. Only a value of exactly
                    // 0 gives "00", since updateTime(0) returns "00".
                    if ("00".equals(min_zs) && "00".equals(sec_zs)) {
                        state_tv.setVisibility(View.GONE);
                        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                        imgLp.gravity = Gravity.CENTER_VERTICAL;
                        img.setLayoutParams(imgLp);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                        imgLp.gravity = 0;
                        img.setLayoutParams(imgLp);
                    }
                    state_tv.setText("时长" + min_zs + ":" + sec_zs);
                } else {
                    if ("00".equals(min) && "00".equals(sec)) {
                        state_tv.setVisibility(View.GONE);
                        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                        imgLp.gravity = Gravity.CENTER_VERTICAL;
                        img.setLayoutParams(imgLp);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                        imgLp.gravity = 0;
                        img.setLayoutParams(imgLp);
                    }
                    state_tv.setText("时长" + min + ":" + sec);
                }
                // The colour is reset to green on every hour row. Only failure, and for exams the
                // not-attended and awaiting-marking states, change it.
                color = mActivity.getResources().getColor(R.color.green_3dcc74);
                String status = "";
                // A null ua_status reads as not studied, and so does any code not listed below.
                if (contentBean.getUa_status() == null) {
                    status = "未学习";
                } else {
                    if ("F".equals(contentBean.getUa_status())) {
                        status = "未通过";
                        color = mActivity.getResources().getColor(R.color.red);
                    } else if ("C".equals(contentBean.getUa_status())) {
                        status = "已学完";
                    } else if ("P".equals(contentBean.getUa_status())) {
                        status = "通过";
                    } else if ("I".equals(contentBean.getUa_status())) {
                        status = "进行中";
                    } else if ("N".equals(contentBean.getUa_status())) {
                        status = "学习";
                    } else {
                        status = "未学习";
                    }

                    // For exam content (c_type E) the generic label is then overridden: N becomes
                    // 未参加 in gray and M becomes 待阅卷 in orange. So an exam with status N never
                    // shows 学习.
                    if ("E".equals(contentBean.getC_type())) {
                        if ("N".equals(contentBean.getUa_status())) {
                            status = "未参加";
                            color = mActivity.getResources().getColor(R.color.text_gray7);
                        } else if ("M".equals(contentBean.getUa_status())) {
                            status = "待阅卷";
                            color = mActivity.getResources().getColor(R.color.orange_fae220);
                        }
                    }
                }
                ua_status.setText(status);
                ua_status.setTextColor(color);
                break;
            // Any h_type not matched above is treated as an hour row, using the same duration and
            // status rules as H.
            default:
                top_tv.setVisibility(View.GONE);
                name.setText(contentBean.getTitle());
                if ("V".equals(contentBean.getC_type())) {
                    state_tv.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                    imgLp.gravity = 0;
                    img.setLayoutParams(imgLp);
                    state_tv.setText("时长" + min + ":" + sec);
                } else if ("D".equals(contentBean.getC_type()) || "O".equals(contentBean.getC_type())) {
                    if ("00".equals(min_zs) && "00".equals(sec_zs)) {
                        state_tv.setVisibility(View.GONE);
                        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                        imgLp.gravity = Gravity.CENTER_VERTICAL;
                        img.setLayoutParams(imgLp);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                        imgLp.gravity = 0;
                        img.setLayoutParams(imgLp);
                    }
                    state_tv.setText("时长" + min_zs + ":" + sec_zs);
                } else {
                    if ("00".equals(min) && "00".equals(sec)) {
                        state_tv.setVisibility(View.GONE);
                        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                        imgLp.gravity = Gravity.CENTER_VERTICAL;
                        img.setLayoutParams(imgLp);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(img.getLayoutParams());
                        imgLp.gravity = 0;
                        img.setLayoutParams(imgLp);
                    }
                    state_tv.setText("时长" + min + ":" + sec);
                }
                color = mActivity.getResources().getColor(R.color.green_3dcc74);
                if (contentBean.getUa_status() == null) {
                    status = "未学习";
                } else {
                    if ("F".equals(contentBean.getUa_status())) {
                        status = "未通过";
                        color = mActivity.getResources().getColor(R.color.red);
                    } else if ("C".equals(contentBean.getUa_status())) {
                        status = "已学完";
                    } else if ("P".equals(contentBean.getUa_status())) {
                        status = "通过";
                    } else if ("I".equals(contentBean.getUa_status())) {
                        status = "进行中";
                    } else if ("N".equals(contentBean.getUa_status())) {
                        status = "学习";
                    } else {
                        status = "未学习";
                    }

                    if ("E".equals(contentBean.getC_type())) {
                        if ("N".equals(contentBean.getUa_status())) {
                            status = "未参加";
                            color = mActivity.getResources().getColor(R.color.text_gray7);
                        } else if ("M".equals(contentBean.getUa_status())) {
                            status = "待阅卷";
                            color = mActivity.getResources().getColor(R.color.orange_fae220);
                        }
                    }

                }
                ua_status.setText(status);
                ua_status.setTextColor(color);
                break;
        }

        //这个地方可以根据类型控制显示哪些View
        img.setVisibility(View.VISIBLE);
        ua_status.setVisibility(View.VISIBLE);
        download_ll.setVisibility(View.GONE);
        switch (contentBean.getC_type()) {
            case "V":
                if (contentBean.getUa_status() == null) {
                    img.setImageResource(R.mipmap.hour_video_unstudy);
                } else if ("C".equals(contentBean.getUa_status())) {
                    img.setImageResource(R.mipmap.hour_video_study_end);
                } else if ("I".equals(contentBean.getUa_status())) {
                    img.setImageResource(R.mipmap.hour_video_studying);
                } else {
                    img.setImageResource(R.mipmap.hour_video_unstudy);
                }
                ua_status.setVisibility(View.GONE);
                download_ll.setVisibility(View.VISIBLE);
                break;
            case "D":
                img.setImageResource(R.mipmap.hour_video_doc);
                break;
            case "A":
                img.setImageResource(R.mipmap.hour_video_audio);
                break;
            case "F":
                img.setImageResource(R.mipmap.hour_link);
                break;
            case "P":
                img.setImageResource(R.mipmap.hour_scorm);
                break;
            case "E":
                img.setImageResource(R.mipmap.hour_exam);
                break;
            default:
                img.setImageResource(R.mipmap.hour_link);
                break;
        }
        // The callback receives the position captured when this row was bound.
        download_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载资源
                if (onDownClickListener != null) {
                    onDownClickListener.onDownClickListener(position);
                }
            }
        });

        download_v.setVisibility(View.GONE);
        rl_progress.setVisibility(View.GONE);

        DownLoadInfo downloadInfo = null;

        if (null == downloadInfo) {
            download_v.setVisibility(View.VISIBLE);
        } else if (downloadInfo.getDownloadSize() / downloadInfo.getTotalSize() == 1) {
            ua_status.setVisibility(View.VISIBLE);
        } else {
            rl_progress.setVisibility(View.VISIBLE);
            long downloadSize = downloadInfo.getDownloadSize();
            long totalSize = downloadInfo.getTotalSize();
            int process = (int) (downloadSize / (double) totalSize * 100);
            acv_progress.setProgress(process);
            switch (downloadInfo.getDownloadState()) {
                case 0:
                case 2:
                    iv_progress_inside.setImageResource(R.drawable.train_cache_pasue);
                    break;
                case 1:

                    iv_progress_inside.setImageResource(R.drawable.train_cache_resume);
                    break;
                case 3:
                    iv_progress_inside.setImageResource(R.drawable.train_cache_resume);
                    break;
                case 4:
                    break;
                case 5:
                    break;
            }

        }
        rl_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (downloadInfo.getDownloadState()) {
                    case 0:
                        LogerUtil.d(TAG, "暂停了");
                        downLoadManager.stopTask("" + contentBean.getId());
                        break;
                    case 1:
                        LogerUtil.d(TAG, "继续下载");
                        downLoadManager.startTask("" + contentBean.getId());
                        break;
                    case 2:
                        LogerUtil.d(TAG, "暂停了");
                        downLoadManager.stopTask("" + contentBean.getId());
                        break;
                    case 3:
                        LogerUtil.d(TAG, "重新下载");
                        downLoadManager.startTask("" + contentBean.getId());
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                }
            }
        });
    }

    /**
     * Pads a value below 10 with a leading zero: 7 gives "07", while 42 stays "42".
     */
    private String updateTime(int ms) {
        String sMinute = "00";
        if (ms < 10) {
            sMinute = "0" + ms;
        } else {
            sMinute = "" + ms;
        }
        return sMinute;
    }

    /**
     * Implemented by the host to start downloading the resource of the row at the given position.
     */
    public interface OnDownClickListener {
        void onDownClickListener(int position);
    }
}

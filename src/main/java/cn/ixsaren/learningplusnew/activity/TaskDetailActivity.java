/*
 * Shows one task of a learning path, takes an answer of text, a remark and one uploaded file, and
 * submits it. initData fires two POSTs: one fills the task text, its attachment and any earlier
 * answer; the other shows the teacher's review and may replace status, which gates editing through
 * canAnswer. The task's attachment is fetched by AttachDownloadService, whose progress reaches the
 * screen through a listener set in onResume and removed in onPause. A picked file is copied to the
 * cache and uploaded for an attachId before the submit may go out; success returns the new status
 * and closes the screen.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ixsaren.learningplusnew.Listener.OnAttachDownloadListener;
import cn.ixsaren.learningplusnew.Listener.OnUploadListenerNew;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.Attach;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.ResultBean;
import cn.ixsaren.learningplusnew.bean.UploadFile;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.db.dao.AttachDownloadDao;
import cn.ixsaren.learningplusnew.service.AttachDownloadService;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/**
 * A task of a learning path (task, homework, practice, summary; started by
 * PathChapterCourseAdapter with the bundle jdIndex, taskIndex, status, obj_name, obj_type,
 * obj_status, obj_id, class_id, sec_id). It shows the task (/way/work) with its attachment
 * (downloaded through AttachDownloadService, /way/download/attach), takes the answer, a remark and
 * one attachment of the user's (/way/uploadAttach), submits them (/way/submit/homework) and shows
 * the teacher's review (/way/review/homework). After a submit the new status goes back to the
 * caller as result code 7 with jdIndex, taskIndex and status.
 */
public class TaskDetailActivity extends BaseActivity {

    /**
     * Request code for the system file picker; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_PICK_FILE = 1;
    /** Result code PathDetailsActivityNew reads for a task. */
    private static final int RESULT_TASK = 7;
    /** sub_type of the task's own attachment for /way/download/attach. */
    private static final String SUB_TYPE_WORK = "WORK";
    /** Status after a submit: waiting for the teacher (待批阅). */
    private static final String STATUS_SUBMITTED = "C";

    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_feedback)
    TextView tv_feedback;
    @BindView(R.id.tv_attachFilesName)
    TextView tv_attachFilesName;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.et_answer_content)
    EditText et_answer_content;
    @BindView(R.id.et_answer_remark)
    EditText et_answer_remark;
    @BindView(R.id.ll_tea)
    LinearLayout ll_tea;
    @BindView(R.id.tv_my_score)
    TextView tv_my_score;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_tea)
    TextView tv_tea;
    @BindView(R.id.tv_new_attach)
    TextView tv_new_attach;
    @BindView(R.id.ll_add_attach)
    LinearLayout ll_add_attach;
    @BindView(R.id.tv_attach_name)
    TextView tv_attach_name;
    @BindView(R.id.pb_item_progress)
    ProgressBar pb_item_progress;
    @BindView(R.id.tv_attach_size)
    TextView tv_attach_size;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.tv_attach_upload)
    TextView tv_attach_upload;
    @BindView(R.id.tv_attach_progress)
    TextView tv_attach_progress;
    @BindView(R.id.tv_upload)
    TextView tv_upload;
    @BindView(R.id.tv_attach_down_status)
    TextView tv_attach_down_status;
    @BindView(R.id.tv_attach_user_status)
    TextView tv_attach_user_status;

    /**
     * jdIndex and taskIndex are used only in the submit result, so the caller can find the task it
     * lists.
     */
    private int jdIndex;
    private int taskIndex;
    /**
     * status starts from the bundle, may be replaced by the review reply and becomes "C" after a
     * submit; canAnswer reads it each time editability is set.
     */
    private String status;
    private String objName;
    private String objType;
    /**
     * objId, objType, classId and secId go into every request through baseParams; without a bundle
     * they stay 0 or null.
     */
    private int objId;
    private String classId;
    private String secId;
    private User mUser;
    /**
     * Created in initData; holds the local download rows, looked up by attachment id.
     */
    private AttachDownloadDao attachDownloadDao;

    /** The task's attachment: id, name and size from /way/work (id 0: none). */
    private int workAttachId;
    private String workAttachName;
    private long workAttachSize;
    /** The user's chosen file, not yet uploaded (null: none). */
    private File pickedFile;
    /** Id of the user's uploaded attachment, sent with the submit (null: none). */
    private String answerAttachId;
    /**
     * True from the start of an upload until its reply or error arrives; it blocks a second
     * upload, the delete icon and the submit.
     */
    private boolean isUploading;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_task_detail);
    }

    @Override
    protected void initView() {
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);
        back.setVisibility(View.VISIBLE);
        // The review block, the user's attachment row and the task attachment views start hidden;
        // the replies of the two requests show them only when there is data.
        ll_tea.setVisibility(View.GONE);
        ll_add_attach.setVisibility(View.GONE);
        tv_attachFilesName.setVisibility(View.GONE);
        tv_attach_down_status.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // mUser must be non-null by the time downloadWorkAttach runs, which reads its user id
        // without a check.
        mUser = getUser_2();
        attachDownloadDao = new AttachDownloadDao(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle every field keeps its default, so the title falls back to the generic
        // label and the requests carry null ids.
        if (bundle != null) {
            jdIndex = bundle.getInt("jdIndex");
            taskIndex = bundle.getInt("taskIndex");
            status = bundle.getString("status");
            objName = bundle.getString("obj_name");
            objType = bundle.getString("obj_type");
            objId = bundle.getInt("obj_id");
            classId = bundle.getString("class_id");
            secId = bundle.getString("sec_id");
        }
        // E.g. "HWORK" gives 作业详情; an unknown or null type gives 任务详情.
        title_tv.setText(getTypeName(objType) + "详情");
        tv_name.setText(objName);
        // Editability first follows the bundle's status; getReviewInfo may change it once its
        // reply arrives.
        updateEditable();
        // Both requests start together and their replies may arrive in either order; only the
        // review reply touches status.
        getWorkInfo();
        getReviewInfo();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        tv_attachFilesName.setOnClickListener(this);
        tv_attach_down_status.setOnClickListener(this);
        tv_new_attach.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_attach_upload.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
            case R.id.tv_attachFilesName:
            case R.id.tv_attach_down_status:
                downloadWorkAttach();
                break;
            case R.id.tv_new_attach:
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for any content that can be
                // opened as a stream, which copyToCache needs.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择附件"), REQUEST_PICK_FILE);
                break;
            case R.id.iv_delete:
                // During an upload the row cannot be removed; otherwise both the unsent file and
                // any uploaded id are dropped, so a later submit goes out without an attachment.
                if (!isUploading) {
                    pickedFile = null;
                    answerAttachId = null;
                    ll_add_attach.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_attach_upload:
                uploadAttach();
                break;
            case R.id.tv_upload:
                submitHomework();
                break;
            default:
                break;
        }
    }

    /** Label of the task type, as the path curriculum shows it. */
    private static String getTypeName(String objType) {
        if ("HWORK".equals(objType)) {
            return "作业";
        } else if ("PRACTICE".equals(objType)) {
            return "实操";
        } else if ("SUMMARY".equals(objType)) {
            return "心得";
        }
        return "任务";
    }

    /** A passed task or one waiting for review cannot be answered again. */
    private boolean canAnswer() {
        // Any other status, null included, leaves the form open; e.g. "F" (not passed) allows a
        // new answer.
        return !"P".equals(status) && !STATUS_SUBMITTED.equals(status);
    }

    /**
     * Applies canAnswer to both text fields, the add and delete icons and the submit button; the
     * upload button is set by the attachment code instead.
     */
    private void updateEditable() {
        boolean editable = canAnswer();
        et_answer_content.setEnabled(editable);
        et_answer_remark.setEnabled(editable);
        tv_new_attach.setVisibility(editable ? View.VISIBLE : View.GONE);
        iv_delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        tv_upload.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Every request starts from these six keys; a new map is built each call, so submitHomework
     * can add keys without affecting the other requests.
     */
    private HashMap<String, String> baseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("uuid", CommonUtil.getDeviceCode(mActivity));
        params.put("classId", classId);
        params.put("secId", secId);
        params.put("objId", objId + "");
        params.put("objType", objType);
        return params;
    }

    /**
     * 任务详情: work{name, description, remark, score, feedback, attachId, attachFilesName,
     * attachSize} and the user's last answer{content, remark, attachId, attachName, attachSize}.
     */
    private void getWorkInfo() {
        RequestVo vo = new RequestVo();
        vo.requestDataMap = baseParams();
        vo.requestUrl = getBaseUrl() + "/way/work";
        vo.context = this;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                JSONObject json = JSON.parseObject(data);
                // A non-200 code goes to netError and leaves the screen as the bundle filled it.
                if (json.getIntValue("resultCode") != 200) {
                    netError(json.getIntValue("resultCode"), json.getString("message"));
                    return false;
                }
                JSONObject work = json.getJSONObject("work");
                if (work != null) {
                    // The bundle's name stays unless the reply carries a non-empty one.
                    if (!TextUtils.isEmpty(work.getString("name"))) {
                        tv_name.setText(work.getString("name"));
                    }
                    tv_description.setText(textOf(work.getString("description")));
                    tv_remark.setText("备注：" + textOf(work.getString("remark")));
                    tv_score.setText("及格分数：" + textOf(work.getString("score")));
                    tv_feedback.setText("反馈：" + textOf(work.getString("feedback")));
                    // fastjson's getIntValue and getLongValue give 0 for a missing key, which
                    // showWorkAttach treats as no attachment.
                    workAttachId = work.getIntValue("attachId");
                    workAttachName = work.getString("attachFilesName");
                    workAttachSize = work.getLongValue("attachSize");
                    showWorkAttach();
                }
                JSONObject answer = json.getJSONObject("answer");
                // An earlier answer refills the form even when status makes it read-only, so a
                // submitted answer stays visible.
                if (answer != null) {
                    et_answer_content.setText(answer.getString("content"));
                    et_answer_remark.setText(answer.getString("remark"));
                    String attachId = answer.getString("attachId");
                    // Both an empty id and "0" mean the earlier answer had no file.
                    if (!TextUtils.isEmpty(attachId) && !"0".equals(attachId)) {
                        // Keeping the id lets a resubmit reuse the uploaded file; pickedFile stays
                        // null, so the submit is not blocked.
                        answerAttachId = attachId;
                        showAnswerAttach(answer.getString("attachName"), answer.getLongValue("attachSize"));
                        pb_item_progress.setProgress(100);
                        tv_attach_upload.setVisibility(View.GONE);
                        tv_attach_progress.setText("");
                        tv_attach_user_status.setText("已上传");
                    }
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    /** 老师批阅: review{score, status, comment}; shown once the teacher has reviewed. */
    private void getReviewInfo() {
        RequestVo vo = new RequestVo();
        vo.requestDataMap = baseParams();
        vo.requestUrl = getBaseUrl() + "/way/review/homework";
        vo.context = this;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                JSONObject json = JSON.parseObject(data);
                // Any non-200 code is treated like no review: the block stays hidden and, unlike
                // getWorkInfo, no error is shown.
                JSONObject review = json.getIntValue("resultCode") == 200 ? json.getJSONObject("review") : null;
                if (review == null) {
                    ll_tea.setVisibility(View.GONE);
                    return false;
                }
                ll_tea.setVisibility(View.VISIBLE);
                tv_my_score.setText("得分：" + textOf(review.getString("score")));
                String reviewStatus = review.getString("status");
                tv_status.setText(statusText(reviewStatus));
                tv_tea.setText(textOf(review.getString("comment")));
                // An empty review status keeps the current one; otherwise it replaces it and
                // re-applies editability, e.g. "P" locks the form and "F" opens it.
                if (!TextUtils.isEmpty(reviewStatus)) {
                    status = reviewStatus;
                    updateEditable();
                }
                return false;
            }

            @Override
            public void onError() {
                // A failed review request only hides the block; the task stays usable.
                ll_tea.setVisibility(View.GONE);
            }
        }, false, "");
    }

    /**
     * Keeps a missing JSON value from showing as the text null.
     */
    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    /**
     * Unknown or null codes give an empty label, so tv_status shows nothing.
     */
    private static String statusText(String status) {
        if ("P".equals(status)) {
            return "已通过";
        } else if ("F".equals(status)) {
            return "未通过";
        } else if (STATUS_SUBMITTED.equals(status)) {
            return "待批阅";
        } else if ("I".equals(status)) {
            return "进行中";
        }
        return "";
    }

    // ---- the task's attachment ------------------------------------------------------------

    private void showWorkAttach() {
        // Id 0 or an empty name hides both views, so their clicks cannot reach downloadWorkAttach.
        if (workAttachId == 0 || TextUtils.isEmpty(workAttachName)) {
            tv_attachFilesName.setVisibility(View.GONE);
            tv_attach_down_status.setVisibility(View.GONE);
            return;
        }
        tv_attachFilesName.setVisibility(View.VISIBLE);
        tv_attach_down_status.setVisibility(View.VISIBLE);
        tv_attachFilesName.setText("附件：" + workAttachName);
        // The stored row picks the label: a finished row whose file exists, a row in progress
        // ("D") with its percent, or anything else as a plain 下载.
        Attach attach = attachDownloadDao.getAttachById(workAttachId);
        if (isDownloaded(attach)) {
            tv_attach_down_status.setText("已下载");
        } else if (attach != null && "D".equals(attach.getStatus())) {
            tv_attach_down_status.setText("下载中 " + attach.getProgress() + "%");
        } else {
            tv_attach_down_status.setText("下载");
        }
    }

    /**
     * A row marked "Y" whose file has since been deleted counts as not downloaded, so the user can
     * fetch it again.
     */
    private static boolean isDownloaded(Attach attach) {
        return attach != null && "Y".equals(attach.getStatus()) && attach.getFilePath() != null
                && new File(attach.getFilePath()).exists();
    }

    private void downloadWorkAttach() {
        if (workAttachId == 0) {
            return;
        }
        // A finished download only shows its path, and one still running ("D") is left alone, so
        // the service is not started twice for it.
        Attach stored = attachDownloadDao.getAttachById(workAttachId);
        if (isDownloaded(stored)) {
            ToastUtils.showToast(this, "已下载到 " + stored.getFilePath());
            return;
        }
        if (stored != null && "D".equals(stored.getStatus())) {
            return;
        }
        // A fresh "N" row is written before the service starts, so showWorkAttach finds it by id
        // on later resumes.
        Attach attach = new Attach();
        attach.setId(workAttachId);
        attach.setObjId(objId);
        attach.setObjType(objType);
        attach.setFileName(workAttachName);
        attach.setFormat(FileUtils.getFileSuffix(workAttachName));
        attach.setSize(workAttachSize);
        attach.setSubType(SUB_TYPE_WORK);
        attach.setUserId(mUser.getUserId());
        attach.setStatus("N");
        attach.setProgress(0);
        attachDownloadDao.insertAccach(attach);

        Intent intent = new Intent(this, AttachDownloadService.class);
        intent.setAction(AttachDownloadService.ACTION_START);
        intent.putExtra("userName", userName);
        intent.putExtra("id", workAttachId);
        intent.putExtra("subType", SUB_TYPE_WORK);
        intent.putExtra("fileName", workAttachName);
        intent.putExtra("totalSize", (int) workAttachSize);
        intent.putExtra("userId", mUser.getUserId());
        startService(intent);
        // The label says waiting until the listener reports onStart.
        tv_attach_down_status.setText("等待下载");
    }

    /** Download progress comes from the service's worker thread. */
    private final OnAttachDownloadListener mDownloadListener = new OnAttachDownloadListener() {
        @Override
        public void onStart(String path, String subType, int id) {
            showDownStatus(id, "下载中 0%");
        }

        @Override
        public void onSuccess(String path, String subType, int id) {
            showDownStatus(id, "已下载");
        }

        @Override
        public void onFailed(String message, String subType, int id) {
            showDownStatus(id, "下载失败，点击重试");
        }

        @Override
        public void onProgressChange(int progress, String subType, int id) {
            showDownStatus(id, "下载中 " + progress + "%");
        }
    };

    /**
     * Callbacks are posted to the UI thread; events for another attachment id are ignored, and the
     * null check skips a view that has been cleared.
     */
    private void showDownStatus(final int id, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (id == workAttachId && tv_attach_down_status != null) {
                    tv_attach_down_status.setText(text);
                }
            }
        });
    }

    // ---- the user's attachment ------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no Uri, changes nothing.
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file == null) {
                ToastUtils.showToast(this, "无法读取该文件");
                return;
            }
            // A new pick replaces both the old unsent file and any uploaded id, so the new file
            // must be uploaded before submitting.
            pickedFile = file;
            answerAttachId = null;
            showAnswerAttach(file.getName(), file.length());
            pb_item_progress.setProgress(0);
            tv_attach_progress.setText("");
            tv_attach_upload.setVisibility(View.VISIBLE);
            tv_attach_user_status.setText("未上传");
        }
    }

    private void showAnswerAttach(String name, long size) {
        ll_add_attach.setVisibility(View.VISIBLE);
        tv_attach_name.setText(name);
        tv_attach_size.setText(FileUtils.formatFileSize(size));
    }

    /** The picked content is copied into the app's cache so it can be sent as a file. */
    private File copyToCache(Uri uri) {
        // The name comes from the provider's display name, then the Uri's last segment, then
        // "attach"; the method returns null when the stream cannot be opened or saving fails.
        String name = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // A failed query only loses the name; the copy is still tried.
            name = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "attach";
        }
        // Only the last name part is kept, so the copy stays inside the upload folder.
        name = new File(name).getName();
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            // Every pick lands in the taskUpload folder under the cache dir, so two picks with the
            // same name share one path.
            File file = new File(new File(getCacheDir(), "taskUpload"), name);
            return FileUtils.save2Local(is, file) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void uploadAttach() {
        // With nothing picked, or an upload already running, the click does nothing.
        if (pickedFile == null || isUploading) {
            return;
        }
        isUploading = true;
        tv_attach_upload.setVisibility(View.GONE);
        tv_attach_user_status.setText("上传中");
        // Progress comes through a listener set on NetUtil; the reply itself is handled by
        // processAttachData, and the listener is cleared on reply, error and onDestroy.
        NetUtil.setOnUploadListenerNew(new OnUploadListenerNew() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onProgressChange(final int progress) {
                // Progress arrives off the UI thread; the null check skips views that have been
                // cleared.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pb_item_progress != null) {
                            pb_item_progress.setProgress(progress);
                            tv_attach_progress.setText(progress + "%");
                        }
                    }
                });
            }
        });
        UploadFile uploadFile = new UploadFile();
        uploadFile.setFile(pickedFile);
        uploadFile.setFormName("file");
        RequestVo vo = new RequestVo();
        vo.requestDataMap = baseParams();
        vo.requestUrl = getBaseUrl() + "/way/uploadAttach";
        vo.context = this;
        vo.uploadFile = uploadFile;
        // "UNCACHE" keeps the reply of an upload out of the local cache.
        setAttachRequest(vo, new NetAttachListener() {
            @Override
            public boolean processAttachData(String data) {
                // The flag and the listener are reset before the reply is parsed, so the user can
                // retry whatever the reply holds.
                isUploading = false;
                NetUtil.setOnUploadListenerNew(null);
                JSONObject json = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
                // Success needs code 200 and a non-empty attachId; e.g. resultCode 200 with
                // attachId "35" stores "35" and drops the local file, which unblocks the submit.
                if (json != null && json.getIntValue("resultCode") == 200 && !TextUtils.isEmpty(json.getString("attachId"))) {
                    answerAttachId = json.getString("attachId");
                    pickedFile = null;
                    pb_item_progress.setProgress(100);
                    tv_attach_progress.setText("");
                    tv_attach_user_status.setText("已上传");
                } else {
                    uploadFailed();
                    // A 200 reply without an attachId, or an empty reply, only shows the failed
                    // label; a non-200 code also goes to netError.
                    if (json != null && json.getIntValue("resultCode") != 200) {
                        netError(json.getIntValue("resultCode"), json.getString("message"));
                    }
                }
                return false;
            }

            @Override
            public void onErrorAttach() {
                isUploading = false;
                NetUtil.setOnUploadListenerNew(null);
                uploadFailed();
            }
        }, true, "UNCACHE");
    }

    private void uploadFailed() {
        // The upload button comes back so the same pickedFile can be sent again.
        tv_attach_upload.setVisibility(View.VISIBLE);
        tv_attach_progress.setText("");
        tv_attach_user_status.setText("上传失败");
    }

    // ---- submit -----------------------------------------------------------------------------

    private void submitHomework() {
        String content = et_answer_content.getText().toString().trim();
        // An answer needs text or an uploaded file; e.g. blank text with answerAttachId "35" is
        // accepted.
        if (TextUtils.isEmpty(content) && answerAttachId == null) {
            ToastUtils.showToast(this, "请填写答案或上传附件");
            return;
        }
        // A file still uploading, or picked but not uploaded, blocks the submit rather than being
        // left out of it.
        if (isUploading || pickedFile != null) {
            ToastUtils.showToast(this, "请先上传附件");
            return;
        }
        HashMap<String, String> params = baseParams();
        params.put("content", content);
        params.put("remark", et_answer_remark.getText().toString().trim());
        // An answer without a file sends an empty attachId.
        params.put("attachId", answerAttachId == null ? "" : answerAttachId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/submit/homework";
        vo.context = this;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                // Only the code and message of the reply are read.
                ResultBean bean = JSON.parseObject(data, ResultBean.class);
                if (bean.getResultCode() == 200) {
                    ToastUtils.showToast(TaskDetailActivity.this, "提交成功");
                    // The answer now waits for review ("C"); the caller gets this status with
                    // jdIndex and taskIndex to update that task.
                    status = STATUS_SUBMITTED;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("jdIndex", jdIndex);
                    bundle.putInt("taskIndex", taskIndex);
                    bundle.putString("status", status);
                    intent.putExtras(bundle);
                    setResult(RESULT_TASK, intent);
                    myFinish(true);
                } else {
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here replaces any listener the service held before, so this screen gets the
        // progress events.
        AttachDownloadService.setOnAttachDownloadListener(mDownloadListener);
        // Progress made while paused is read back from the download table.
        if (workAttachId != 0) {
            showWorkAttach();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only this screen's own listener is removed, so a listener another screen set in the
        // meantime stays.
        if (AttachDownloadService.mOnAttachDownloadListener == mDownloadListener) {
            AttachDownloadService.setOnAttachDownloadListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the upload listener so a running upload no longer calls into this closed screen.
        NetUtil.setOnUploadListenerNew(null);
    }
}

/*
 * Runs a screen for composing a discussion topic from a title, body text, up to nine images and a
 * tag chosen from a drop-down list that getTag loads from the server. Picked images are compressed
 * on a thread-pool task, and compressImageItemList records the compressed paths and raises
 * isCompressComplete. Submitting with no images posts straight to /topic/add through addNewTopic.
 * With images, a progress dialog opens and mHandler polls until compression is done. uploadImg
 * then sends the images one by one, advancing uploadIndex and collecting server URLs, and
 * uploadNewTopic finally posts the body with those URLs embedded as HTML img tags.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseListViewAdapter;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.ResultBean;
import cn.ixsaren.learningplusnew.bean.TagBean;
import cn.ixsaren.learningplusnew.bean.TrainTag;
import cn.ixsaren.learningplusnew.bean.UploadFile;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.SimpleResult;
import cn.ixsaren.learningplusnew.bean.result.UploadResult;
import cn.ixsaren.learningplusnew.imagepicker.ImagePicker;
import cn.ixsaren.learningplusnew.imagepicker.activity.MyImageGridActivity;
import cn.ixsaren.learningplusnew.imagepicker.activity.MyImagePreviewDelActivity;
import cn.ixsaren.learningplusnew.imagepicker.adapter.ImagePickerAdapter;
import cn.ixsaren.learningplusnew.imagepicker.bean.ImageItem;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.CompressImage;
import cn.ixsaren.learningplusnew.utils.CompressImageListener;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MyGridView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for three sources: taps on image-grid cells, taps on rows of the tag
 * drop-down, and the compression helper's completion callback.
 */
public class AddNewTopicActivity extends BaseActivity implements ImagePickerAdapter.OnGridItemClickListener, AdapterView.OnItemClickListener, CompressImageListener {

    private static final String TAG = "AddNewTopicActivity";
    /**
     * Caps the whole selection; onItemAddClick gives the picker only the slots still free under
     * this cap.
     */
    private static final int MAX_IMGCOUNT = 9;
    /**
     * Result code handed back to the launching screen after either submit path succeeds.
     */
    public static final int ADD_NEW_TOPIC = 102;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Message codes for mHandler: COMPLETE starts or continues the upload chain, UNCOMPLETE
     * re-checks the compression flag after a delay.
     */
    public static final int UPLOAD_IMAGE_COMPRESS_COMPLETE = 1001;
    public static final int UPLOAD_IMAGE_COMPRESS_UNCOMPLETE = 1002;
    public static final int CANLE_UPLOAD_IMAGE_COMPRESS = 1003;
    private TextView submit;
    private String title;
    private String content;
    private EditText et_title;
    private EditText et_content;
    private MyGridView mGridView;
    private MaterialDialog loginOutDialog;
    private String group_id;
    /**
     * The same list object is given to the image adapter, so it must be changed in place; uploads
     * also read it by uploadIndex.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = MAX_IMGCOUNT;               //允许选择图片最大数
    private ImagePickerAdapter adapter;
    /**
     * Server URLs of uploaded images, in upload order; a URL already present is not added twice.
     */
    private List<String> serImageUrls;
    /**
     * Index in selImageList of the next image to upload; set back to 0 in initData, after the last
     * upload and after a successful submit.
     */
    private int uploadIndex = 0;
    private TextView tv_upload_status;
    private LinearLayout ll_container;
    private List<TrainTag> tagList;
    private TagAdapter tagAdapter;
    private ListView mListView;
    private TextView tv_tag;
    private PopupWindow pw;
    /**
     * Stays at the int default 0 until the tag list loads; initListView then presets it to the
     * first tag.
     */
    private int tag_id;
    private CompressImage mCompressImage;
    /**
     * Scratch copy of selImageList, rebuilt each time the compression callback arrives.
     */
    private ArrayList<ImageItem> tempDatas; //上传压缩前图片集合
    /**
     * Set false whenever new images are added, and true only when the compression callback
     * delivers a non-null list.
     */
    private boolean isCompressComplete = false;  //图片压缩是否完成
    private User mUser;
    @BindView(R.id.title_tv)
    protected TextView title_tv;
    @BindView(R.id.type1_toolbar)
    protected Toolbar type1_toolbar;
    @BindView(R.id.tight_text_layout)
    LinearLayout tightTextLayout;
    @BindView(R.id.screen_layout)
    LinearLayout screenLayout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_add_new_topic);
    }

    @Override
    protected void initView() {
        // Status bar gets dark icons and the navigation bar is white; setTitleBar pads the toolbar
        // below the status bar.
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true,0.2f).
                navigationBarColor(R.color.white).init();
        ImmersionBar.setTitleBar(this,type1_toolbar);
        title_tv.setText("发起话题");
        tightTextLayout.setVisibility(View.VISIBLE);
        screenLayout.setVisibility(View.GONE);
        submit = (TextView) f(R.id.right_tv);
        submit.setText("提交");
        submit.setVisibility(View.VISIBLE);
        mGridView = (MyGridView) f(R.id.mgv_topic_photos);
        selImageList = new ArrayList<>();
        // The adapter holds the live selImageList reference and is capped at maxImgCount cells.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        // The column count is computed per device instead of being fixed in the layout.
        int numColumns = UIUtil.getGridViewNumColumns(this);
        mGridView.setNumColumns(numColumns);
        mGridView.setAdapter(adapter);
        et_title = (EditText) f(R.id.et_title);
        et_content = (EditText) f(R.id.et_content);
        serImageUrls = new ArrayList<>();
        ll_container = (LinearLayout) f(R.id.ll_container);
        tv_tag = (TextView) f(R.id.tv_tag);
        // The compression helper comes from the picker singleton; this activity registers as its
        // listener and clears that registration in onDestroy.
        mCompressImage = ImagePicker.getInstance().getCompressImage(this);
        mCompressImage.setCompressImageListener(this);
        View top_line = f(R.id.top_line);
        mUser = getUser_2();
            // When a theme colour is set, the tag box, the content box and the top line are all
            // drawn in it.
            if (!TextUtils.isEmpty(newColor)) {
                GradientDrawable tagBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), -1, 5);
                tv_tag.setBackgroundDrawable(tagBg);
                GradientDrawable llBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), -1, 5);
                et_content.setBackgroundDrawable(llBg);
                top_line.setBackgroundColor(Color.parseColor(newColor));
            }

    }

    @Override
    protected void initData() {
        // getTag appends to this list, so it is emptied first to keep repeated initData calls from
        // duplicating tags.
        if (tagList == null) {
            tagList = new ArrayList<>();
        } else {
            tagList.clear();
        }
        uploadIndex = 0;
        tempDatas = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // group_id stays null when the extra or key is absent, and both submit paths turn a
            // null into the text null.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                group_id = bundle.getString("group_id");
            }
        }
        // Loads the tags at start so the drop-down is ready before the user taps the tag box.
        getTag();
    }

    @Override
    protected void setListener() {
        // The tag box is wired here because the @OnClick annotation binds only the back button and
        // the submit text.
        submit.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        tv_tag.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the compression callback and drops queued polling messages, so neither reaches
        // the activity once it is destroyed.
        mCompressImage.setCompressImageListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.back,R.id.right_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the tag drop-down, or fetches the tags again if none have loaded yet.
            case R.id.tv_tag:
                initTopicTag();
                break;
            case R.id.back:
                KeyboardUtils.hideKeyBoard(this, v);
                myFinish(true);
                break;
            case R.id.right_tv:
                submit(v);

                break;
            default:
                break;
        }
    }

    /**
     * A refetch only rebuilds the list view and does not open the popup, so the user must tap
     * again once tags arrive.
     */
    private void initTopicTag() {
        if (tagList == null) {
            getTag();
        } else if (tagList.size() == 0) {
            getTag();
        } else {
            showNumberListDialog();
        }

    }

    /**
     * Builds a fresh ListView on each load and presets tag_id to the first tag, so a topic
     * submitted without choosing still carries a tag.
     */
    private void initListView(List<TrainTag> datas) {
        mListView = new ListView(this);
        if (!TextUtils.isEmpty(newColor)) {
            GradientDrawable listBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), -1, 5);
            mListView.setBackgroundDrawable(listBg);
        } else {
            mListView.setBackgroundResource(R.drawable.train_edittext_bg_pressed);
        }
        // Rows are separated by a one-pixel gray divider.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.text_gray4)));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);
        boolean has = datas != null & datas.size() > 0;
        if (has) {
            tag_id = datas.get(0).getTag_id();
        }
        tagAdapter = new TagAdapter(this);
        tagAdapter.initDatas(datas);
        mListView.setAdapter(tagAdapter);

    }

    /**
     * mListView is non-null here because tagList only becomes non-empty inside getTag's callback,
     * which then calls initListView.
     */
    private void showNumberListDialog() {
        int sceenHeight = DensityUtil.getScreenHeight(this);
        // The width is the tag box minus 4 px, which matches the 2 px x offset below so the popup
        // sits inside the box. The height is a quarter of the screen, for example 1920 / 4 = 480
        // px.
        pw = new PopupWindow(mListView, tv_tag.getWidth() - 4,
                sceenHeight / 4);
        pw.setOutsideTouchable(true);
        // A background drawable together with focus and outside touchability lets a touch outside
        // the popup dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.showAsDropDown(tv_tag, 2, -5);

    }
    /**
     * Copies selImageList into tempDatas, then gives each item that still needs compressing the
     * compressed path of the returned entry with the same original path. A null list leaves the
     * flag false, so the handler keeps polling.
     */
    @Override
    public void compressImageItemList(ArrayList<ImageItem> compressImages) {
        tempDatas.clear();
        tempDatas.addAll(selImageList);
        if (compressImages != null) {
            //原图或已有压缩路径的图片不做处理
            for (int i=0;i<tempDatas.size();i++){
                ImageItem imageItem=tempDatas.get(i);
                // Originals are uploaded from their own path, and items that already have a
                // compressed path were handled by an earlier batch.
                if (imageItem.isOrigin()||!TextUtils.isEmpty(imageItem.getCompressPath())){
                    continue;
                }
                for(ImageItem mImageItem:compressImages){
                    if(imageItem.getPath().equals(mImageItem.getPath())){
                        imageItem.setCompressPath(mImageItem.getCompressPath());
                        // tempDatas was just copied from selImageList, so index i points to the
                        // same image in both lists.
                        selImageList.set(i,imageItem);
                        break;
                    }else {
                        continue;
                    }
                }
            }
            isCompressComplete = true;
        } else {
            isCompressComplete = false;
        }
        LogerUtil.d(TAG, "图片数据更新完成");
        LogerUtil.d(TAG, "isCompressComplete=" + isCompressComplete);
    }

    /**
     * position indexes tagList, the same list given to the adapter; the tap records the name and
     * id and then closes the popup.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String number = tagList.get(position).getName();
        tag_id = tagList.get(position).getTag_id();
        tv_tag.setText(number);
        pw.dismiss();
    }

    /**
     * A title or body that is empty after trimming, or that becomes empty after
     * FileUtils.replaceBlank, stops the submit with a toast.
     */
    private void submit(View v) {
        title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "标题不能为空");
            return;
        } else if (TextUtils.isEmpty(FileUtils.replaceBlank(title))) {
            ToastUtils.showToast(this, "标题不能为空");
            return;
        }
        content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "内容不能为空");
            return;
        } else if (TextUtils.isEmpty(FileUtils.replaceBlank(content))) {
            ToastUtils.showToast(this, "内容不能为空");
            return;
        }
        KeyboardUtils.hideKeyBoard(this, v);
        // A topic without images goes to the /topic/add endpoint. With images it goes through the
        // upload chain and then to addTopic.action.
        if (selImageList.size() == 0) {
            addNewTopic();
        } else {
            showUploadDialog();
            //判断压缩线程是否压缩完成
            if (!isCompressComplete) {
                LogerUtil.d(TAG, "正在压缩上传图片");
                tv_upload_status.setText("正在压缩上传图片");
                mHandler.sendEmptyMessageDelayed(UPLOAD_IMAGE_COMPRESS_UNCOMPLETE, 500);
            } else {
                LogerUtil.d(TAG, "图片压缩完成");
                mHandler.sendEmptyMessage(UPLOAD_IMAGE_COMPRESS_COMPLETE);
            }

        }
    }

    /**
     * The dialog is reused, but a new view is inflated each time, so tv_upload_status always
     * points to the visible text. For example, uploadIndex 0 with three images shows 1 and 3.
     */
    private void showUploadDialog() {
        if (loginOutDialog == null) {
            loginOutDialog = new MaterialDialog(this);
        }
        View view = View.inflate(this, R.layout.layout_upload_dialog, null);
        tv_upload_status = (TextView) view.findViewById(R.id.tv_upload_status);
        tv_upload_status.setText(getString(R.string.upload_img_status, String.valueOf(uploadIndex + 1), String.valueOf(selImageList.size())));
        loginOutDialog.setView(view);
        loginOutDialog.show();
    }

    /**
     * Originals are sent from their own path and other images only from their compressed path.
     * Without a compressed path it returns null, which uploadImg reports and then closes the
     * dialog. The form field name is img.
     */
    private UploadFile initUploadFile(ImageItem imageItem) {
        String imagepath = imageItem.getPath();
        String imageCompressPath = imageItem.getCompressPath();
        File imagefile;
        if (imageItem.isOrigin()) {
            imagefile = new File(imagepath);
        } else {
            if (!TextUtils.isEmpty(imageCompressPath)) {
                imagefile = new File(imageCompressPath);
            } else {
                return null;
            }
        }
        UploadFile file = new UploadFile();
        file.setFormName("img");
        file.setFile(imagefile);
        return file;
    }

    /**
     * Each successful response increments uploadIndex and calls this method again for the next
     * image. With three images, the indexes run 0, 1, 2; after the third success uploadIndex is 3,
     * above size - 1 = 2, so it resets to 0 and submits the topic.
     */
    public void uploadImg(UploadFile uploadFile) {
        if (uploadFile == null) {
            ToastUtils.showToast(this, "找不到压缩图片文件");
            if (loginOutDialog != null) {
                loginOutDialog.dismiss();
            }
            return;
        }
        RequestVo rv = new RequestVo();
        rv.requestUrl = TrainCommenUtils.getUrl("/appws/user/uploadTopicPic.action");
        rv.jsonToBean = new UploadResult();
        rv.context = this;
        rv.uploadFile = uploadFile;
        getDataFromServer(rv, new BaseActivity.DataCallback<UploadResult>() {
            @Override
            public boolean processData(UploadResult bean) {
                // A network success whose success flag is not S shows the server message, closes
                // the dialog and stops the chain.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    String success = bean.getSuccess();
                    if ("S".equals(success)) {
                        uploadIndex++;
                        LogerUtil.d(TAG, "next uploadIndex=" + uploadIndex);
                        String imageUrl = bean.getImageUrl();
                        if (!serImageUrls.contains(imageUrl)) {
                            serImageUrls.add(imageUrl);
                        }
                        int size = selImageList.size();
                        LogerUtil.d(TAG, "uploadIndex=" + uploadIndex + ",size=" + size);
                        if (uploadIndex <= size - 1) {
                            tv_upload_status.setText(getString(R.string.upload_img_status, Integer.valueOf(uploadIndex + 1), Integer.valueOf(selImageList.size())));
                            ImageItem imageItem = selImageList.get(uploadIndex);
                            UploadFile uploadFile = initUploadFile(imageItem);
                            uploadImg(uploadFile);
                        } else {
                            uploadIndex = 0;
                            tv_upload_status.setText("正在提交话题");
                            uploadNewTopic();
                        }
                    } else {
                        LogerUtil.d(TAG, "msg=" + bean.getMsg());
                        ToastUtils.showToast(AddNewTopicActivity.this, bean.getMsg());
                        if (loginOutDialog != null) {
                            loginOutDialog.dismiss();
                        }

                    }
                } else {
                    // On a failed request the status, flag and message are shown when a result
                    // object exists, and the dialog is always closed.
                    if (bean != null) {
                        ToastUtils.showToast(AddNewTopicActivity.this, "status=" + bean.getStatus() + ",success=" + bean.getSuccess() + ",msg=" + bean.getMsg());
                    }
                    if (loginOutDialog != null) {
                        loginOutDialog.dismiss();
                    }
                }
                return true;
            }
        }, false, "");
    }

    /**
     * Sends username, device code, title, content, group and tag to /topic/add. A result code of
     * 200 sets ADD_NEW_TOPIC, deletes cached compressed files and finishes. The dialog check is
     * needed because this path opens no dialog.
     */
    private void addNewTopic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("title", title);
        params.put("content", content);
        params.put("object_id", String.valueOf(group_id));
        params.put("tag_id", String.valueOf(tag_id));
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/topic/add";
        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {


            @Override
            public boolean processData(String data) {
                ResultBean bean = JSON.parseObject(data, ResultBean.class);
                if (bean.getResultCode() == 200) {
                    uploadIndex = 0;
                    ToastUtils.showToast(AddNewTopicActivity.this, "添加成功");
                    setResult(ADD_NEW_TOPIC);
                    deleteTempCompressFile();
                    finish();

                } else {
                    showResultErrorMessage(bean.getResultCode(), bean.getMessage());
                }
                if (loginOutDialog != null) {
                    loginOutDialog.dismiss();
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
     * Adds the topic fields and the session id as emp_id, then appends one paragraph per uploaded
     * URL with an img tag titled by the file name. For example, a URL ending in /x/pic.jpg gives
     * title pic.jpg.
     */
    private void uploadNewTopic() {
        RequestVo rv = new RequestVo();
        rv.requestUrl = TrainCommenUtils.getUrl("/appws/user/addTopic.action");
        rv.jsonToBean = new SimpleResult();
        rv.context = this;
        rv.putRequestData("topic.object_id", "" + group_id);
        rv.putRequestData("topic.title", title);
        rv.putRequestData("emp_id", getUser_2().getSessionId());
        rv.putRequestData("topic.tag_id", "" + tag_id);
        String imageUrls = "";
        if (serImageUrls != null && serImageUrls.size() > 0) {
            for (int i = 0; i < serImageUrls.size(); i++) {
                String imageUrl = serImageUrls.get(i);
                // A URL with no separator gives -1 and adds no markup at all.
                int index = imageUrl.lastIndexOf(File.separator);
                if (index != -1) {
                    imageUrls += "\r\n <P> \r\n";
                    String imageName = imageUrl.substring(index + 1, imageUrl.length());
                    String httpImageUrl = "<img src=\"" + imageUrl + "\"" + "  title=\"" + imageName + "\">";
                    LogerUtil.d(TAG, "httpImageUrl" + httpImageUrl);
                    httpImageUrl += "\r\n";
                    imageUrls += httpImageUrl;
                    LogerUtil.d(TAG, "imageUrls" + imageUrls);
                    imageUrls += "</P> \r\n";
                }

            }
        }
        // The content field itself is replaced by the text with the image markup appended.
        content = content + imageUrls;
        LogerUtil.d(TAG, "content" + content);
        rv.putRequestData("topic.content", content);
        getDataFromServer(rv, new BaseActivity.DataCallback<SimpleResult>() {
            @Override
            public boolean processData(SimpleResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    String success = bean.getSuccess();
                    if ("S".equals(success)) {
                        uploadIndex = 0;
                        ToastUtils.showToast(AddNewTopicActivity.this, "添加成功");
                        setResult(ADD_NEW_TOPIC);
                        deleteTempCompressFile();
                        finish();
                    } else {
                        String msg = bean.getMsg();
                        ToastUtils.showToast(AddNewTopicActivity.this, msg);
                    }
                } else {
                    ToastUtils.showToast(AddNewTopicActivity.this, "添加话题失败");
                }
                if (loginOutDialog != null) {
                    loginOutDialog.dismiss();
                }
                return true;
            }
        }, true, "");
    }

    /**
     * 删除所有缓存的图片
     */
    private void deleteTempCompressFile() {
        String compressPath = CompressImage.getDiskCachePath();   //获取压缩图片缓存路径
        File compressImageDir = new File(compressPath);         //压缩图片缓存目录
        // Deletes every file in the compression cache folder except .nomedia, the marker file that
        // keeps the media scanner out of that folder.
        if (compressImageDir.isDirectory() && compressImageDir.exists()) {
            File[] images = compressImageDir.listFiles();
            for (File image : images) {
                if (image != null) {
                    if(image.exists()&&!image.getName().equals(".nomedia")){
                        image.delete();
                    }

                }
            }
        }
    }

    /**
     * Created during activity construction on the main thread, so the no-argument Handler runs its
     * messages on the main looper, where touching views is allowed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_IMAGE_COMPRESS_COMPLETE:
                    LogerUtil.d(TAG, "UPLOAD_IMAGE_COMPRESS_COMPLETE");
                    // This stops early if no dialog view has been inflated yet.
                    if (tv_upload_status == null) {
                        return;
                    } else {
                        // Resumes from uploadIndex, so the first message starts at image 0; if no
                        // image remains it goes straight to submitting.
                        if (uploadIndex <= selImageList.size() - 1) {
                            tv_upload_status.setText(getString(R.string.upload_img_status, Integer.valueOf(uploadIndex + 1), Integer.valueOf(selImageList.size())));
                            ImageItem imageItem = selImageList.get(uploadIndex);
                            UploadFile uploadFile = initUploadFile(imageItem);
                            uploadImg(uploadFile);
                        } else {
                            tv_upload_status.setText("正在提交话题");
                            uploadNewTopic();
                        }
                    }
                    break;
                case UPLOAD_IMAGE_COMPRESS_UNCOMPLETE:
                    LogerUtil.d(TAG, "UPLOAD_IMAGE_COMPRESS_UNCOMPLETE");
                    // Keeps re-posting itself every second until the compression callback raises
                    // the flag, then switches to COMPLETE.
                    if (!isCompressComplete) {
                        LogerUtil.d(TAG, "正在压缩上传图片");
                        mHandler.sendEmptyMessageDelayed(UPLOAD_IMAGE_COMPRESS_UNCOMPLETE, 1000);
                    } else {
                        LogerUtil.d(TAG, "图片压缩完成");
                        mHandler.sendEmptyMessage(UPLOAD_IMAGE_COMPRESS_COMPLETE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemImageClick(View view, int position) {
        Intent intentPreview = new Intent(this, MyImagePreviewDelActivity.class);
        // The preview screen reads the images from the picker singleton, not from the intent, and
        // deleting is enabled there.
        ImagePicker.getInstance().setNeedPreImageItems((ArrayList<ImageItem>) adapter.getImages());
        intentPreview.putExtra("selected_image_position", position);
        intentPreview.putExtra("extra_image_items_del", true);
        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onItemAddClick(View view) {
        // The picker may add only the free slots, for example 9 - 4 = 5.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(this, MyImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * Requests /tag/list, turns each returned entry into a TrainTag appended to tagList, and then
     * builds the drop-down. Nothing happens unless the result code is 200.
     */
    private void getTag() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/tag/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {


            @Override
            public boolean processData(String data) {
                TagBean bean = JSON.parseObject(data, TagBean.class);
                if (bean.getResultCode() == 200) {
                    List<TagBean.ListBean> datas = bean.getTags();
                    if (datas != null && datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            TrainTag trainTag = new TrainTag();
                            trainTag.setTag_id(datas.get(i).getId());
                            trainTag.setName(datas.get(i).getName());
                            tagList.add(trainTag);
                        }
                    }
                    initListView(tagList);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogerUtil.d("onActivityResult", "AddNewTopic requestCode=" + requestCode);
        // The returning screens signal with result codes 1004 (picker) and 1005 (preview), which
        // are checked here together with the matching request code.
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // New images are appended, the flag is lowered, and only this new batch is sent to
                // a pool thread for compression.
                selImageList.addAll(images);
                adapter.setImages(selImageList);
                isCompressComplete = false;
                ThreadPoolManager.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        mCompressImage.compressUploadImageDatas(images);
                    }
                });
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                // The list is cleared and refilled, not replaced, because the adapter keeps the
                // same reference; the compression flag is left as it was.
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        }
    }


    /**
     * Shows each tag's name in a reused or newly inflated row; datas is filled through initDatas
     * in initListView.
     */
    class TagAdapter extends BaseListViewAdapter<TrainTag> {
        private Context mContext;

        public TagAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AddNewTopicActivity.this, R.layout.item_upload_tag, null);
            }
            TextView tvTag = (TextView) convertView.findViewById(R.id.tv_item_tag);
            tvTag.setText(datas.get(position).getName());
            return convertView;
        }
    }
}

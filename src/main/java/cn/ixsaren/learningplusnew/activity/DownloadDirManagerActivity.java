/*
 * Lets the user choose which storage volume training downloads are saved to, and stores the choice
 * under the shared-preference key train_download_dir. initView finds the row container and back
 * button. initData then inflates one row per available volume, creates that volume's save
 * directory, and shows its total and free space. It also decides which row starts checked, using
 * the saved key or the default directory. Each row's checkbox and container go into two parallel
 * lists, so a click can check its own row and clear every other one. When no SD card is detected,
 * a single checked internal-storage row is shown and there is nothing to choose.
 */
package cn.ixsaren.learningplusnew.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.StorageInfo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MemoryUtils;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDirManagerActivity extends BaseActivity {

    private LinearLayout ll_storage_info;
    private View back;
    /**
     * Parallel to mLinearLayouts: entry j of each list belongs to the same storage row, and the
     * row click handler relies on that alignment.
     */
    private List<CheckBox> mCheckBoxs;
    private List<LinearLayout> mLinearLayouts;
    protected static final String TAG = "DownloadDirManagerActivity";

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_train_download_dir_change);
    }

    @Override
    protected void initView() {
        setMyTitleBar("下载位置管理",303);
        ll_storage_info = (LinearLayout) f(R.id.ll_storage_info);
        back = f(R.id.back);
        mCheckBoxs = new ArrayList<>();
        mLinearLayouts = new ArrayList<>();
        setImmergeState();
    }

    @Override
    protected void initData() {
        // Empty until a directory has been saved; it decides below which row starts checked.
        String defaultDir = SharedPrefUtils.readStringFromSP(this, "train_download_dir");
        LogerUtil.i(TAG,"defaultDir="+defaultDir);
        String saveDir;
        if (CommonUtil.isSDcardExist()){
            List<StorageInfo> storageInfos = StorageUtils.listAvaliableStorage(this);
            int count = 0;
            for (int i = 0; i < storageInfos.size(); i++) {
                final StorageInfo info = storageInfos.get(i);
               View view = View.inflate(this,R.layout.layout_train_download_storageinfo,null);
                final LinearLayout rl_mobile_download = (LinearLayout) view.findViewById(R.id.rl_mobile_download);
                TextView tv_disk = (TextView) view.findViewById(R.id.tv_disk);

                // Removable volumes use a preload folder under the app's data directory on that
                // volume. The counter numbers them in list order. For example, with three entries
                // of which two are removable, they get the numbered SD card labels 1 and 2, while
                // with exactly two entries the label has no number.
                if (info.isRemoveable){
                    saveDir = info.path+"/Android/data/"+getPackageName()+"/preload/";
                    count++;
                    if (storageInfos.size()==2) {
                        tv_disk.setText("SD卡:");
                    }
                    if (storageInfos.size()>2){
                        tv_disk.setText("SD卡"+count+":");
                    }
                }else{
                    saveDir = StorageUtils.getDefaultSaveDir(this,false);
                    tv_disk.setText("手机存储:");
                }

                // Created first so the space readings below measure an existing path.
                File file = new File(saveDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                TextView tv_disk_status = (TextView) view.findViewById(R.id.tv_disk_status);
                tv_disk_status.setText("总共"+MemoryUtils.readALLStorage( saveDir)+",  可用"+MemoryUtils.readAvailableStorage(saveDir));

                final CheckBox cb_disk= (CheckBox) view.findViewById(R.id.cb_disk);
                // When the inherited newColor is set and the themed checkbox_select.png image
                // loads, the checkbox gets a state list: that image when checked, the empty
                // drawable otherwise. A null image keeps the default background.
                if(!TextUtils.isEmpty(newColor)){
                    Drawable csDrawable=ImgResourceUtil.getBackGrounDrawable(this, "checkbox_select.png", 0);
                    Drawable emptyDrawable=getResources().getDrawable(R.drawable.checkbox_select_empty);
                    if(csDrawable!=null){
                        StateListDrawable sld=new StateListDrawable();
                        sld.addState(new int[]{android.R.attr.state_checked}, csDrawable);
                        sld.addState(new int[]{-android.R.attr.state_checked}, emptyDrawable);
                        cb_disk.setBackgroundDrawable(sld);
                    }
                }
                // With a single volume, its row is always checked and its directory is written as
                // the download directory.
                if (storageInfos.size() == 1) {
                    cb_disk.setChecked(true);
                    rl_mobile_download.setBackgroundResource(R.drawable.download_info_bg);
                    SharedPrefUtils.writeStringToSP(this, "train_download_dir", saveDir);
                } else {
                    if (TextUtils.isEmpty(defaultDir)) {
                        //说明还没有用户自定义过下载位置
                        String temp = StorageUtils.getDefaultSaveDir(this, true);
                        // With no saved choice, the row whose directory equals
                        // getDefaultSaveDir(this, true) is checked and that directory is stored,
                        // so the preference gets filled on the first visit.
                        if (temp.equals(saveDir)){
                            cb_disk.setChecked(true);
                            rl_mobile_download.setBackgroundResource(R.drawable.download_info_bg);
                            SharedPrefUtils.writeStringToSP(this, "train_download_dir", saveDir);
                        }else{
                            cb_disk.setChecked(false);
                            rl_mobile_download.setBackgroundColor(Color.WHITE);
                        }
                    } else {
                        // Otherwise only the row whose directory equals the saved string exactly
                        // is checked; a path that differs even by a trailing slash stays
                        // unchecked.
                        if (defaultDir.equals(saveDir)) {
                            cb_disk.setChecked(true);
                            rl_mobile_download.setBackgroundResource(R.drawable.download_info_bg);
                            SharedPrefUtils.writeStringToSP(this, "train_download_dir", saveDir);
                        } else {
                            cb_disk.setChecked(false);
                            rl_mobile_download.setBackgroundColor(Color.WHITE);
                        }
                    }
                }
                LogerUtil.i(TAG,"saveDir="+saveDir);
                mCheckBoxs.add(cb_disk);
                mLinearLayouts.add(rl_mobile_download);
                // Copied to a final local because saveDir is reassigned every iteration and the
                // anonymous listener needs this row's value.
                final String itemDir = saveDir;
                rl_mobile_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the already checked row does nothing. Otherwise the new
                        // directory is saved, and the loop checks only the row whose container
                        // index matches this one, resetting each other row to unchecked and white.
                        if (!cb_disk.isChecked()) {
                            SharedPrefUtils.writeStringToSP(DownloadDirManagerActivity.this, "train_download_dir", itemDir);
                            LogerUtil.i(TAG,itemDir);
                            for (int j = 0; j < mCheckBoxs.size(); j++) {
                                int indexOf = mLinearLayouts.indexOf(rl_mobile_download);
                                CheckBox cb = mCheckBoxs.get(j);
                                if (indexOf == j) {
                                    cb.setChecked(true);
                                    mLinearLayouts.get(j).setBackgroundResource(R.drawable.download_info_bg);
                                } else {
                                    cb.setChecked(false);
                                    mLinearLayouts.get(j).setBackgroundColor(Color.WHITE);
                                }
                            }
                        }
                    }
                });
                ll_storage_info.addView(view);
            }
        }else{
            // No SD card: one internal-storage row, checked, with no click listener and no write
            // to the preference.
            saveDir = StorageUtils.getDefaultSaveDir(this,false);
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            View view = View.inflate(this,R.layout.layout_train_download_storageinfo,null);
            LinearLayout rl_mobile_download = (LinearLayout) view.findViewById(R.id.rl_mobile_download);
            TextView tv_disk = (TextView) view.findViewById(R.id.tv_disk);
            tv_disk.setText("手机存储:");
            TextView tv_disk_status = (TextView) view.findViewById(R.id.tv_disk_status);
            tv_disk_status.setText("总共"+MemoryUtils.readALLStorage( saveDir)+",可用"+MemoryUtils.readAvailableStorage(saveDir));
            CheckBox cb_disk= (CheckBox) view.findViewById(R.id.cb_disk);
            cb_disk.setChecked(true);
            rl_mobile_download.setBackgroundResource(R.drawable.download_info_bg);
            LogerUtil.i(TAG,saveDir);
            ll_storage_info.addView(view);
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; it finishes the activity through the base class.
        switch (v.getId()) {
            case R.id.back:
                myFinish(true);
                break;
        }
    }
}

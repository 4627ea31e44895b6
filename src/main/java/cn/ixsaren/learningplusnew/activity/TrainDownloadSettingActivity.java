/*
 * Settings screen for cached training downloads that shows where downloads are saved and lets the
 * user turn mobile-network playback on or off. The save-location label is recomputed in initData
 * and again in onResume from a stored directory and the SD-card state, so it follows changes made
 * in DownloadDirManagerActivity. The mobile-play flag lives under the shared-preference key
 * rule_enableMobilePlay: initData reads it into the switch once, and the switch listener and the
 * confirmation dialog write it.
 */
package cn.ixsaren.learningplusnew.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.SlipSwitch;

public class TrainDownloadSettingActivity extends BaseActivity implements SlipSwitch.OnSwitchListener{
	private View backLayout;
	private SlipSwitch playSlip;
	private RelativeLayout rl_mobile_play,rl_download_dir;
	private Spinner sp_down_number;
	private TextView tv_save_dir;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_download_setting);
	}

	@Override
	protected void onResume(){
		// Recomputes the label each time the screen returns to the foreground, for example after
		// coming back from the directory manager.
		showSaveDir();
		super.onResume();
	}
	
	@Override
	protected void initView() {
		setMyTitleBar("缓存设置", 0x12f);
		
		playSlip=(SlipSwitch)f(R.id.switch_push_setting_mobile_play);
		// The switch itself is disabled, so toggling goes through the rl_mobile_play row handled
		// in onClick.
		playSlip.setEnabled(false);
		rl_mobile_play=(RelativeLayout)f(R.id.rl_mobile_play);
		rl_download_dir=(RelativeLayout)f(R.id.rl_download_dir);
		tv_save_dir=(TextView)f(R.id.tv_save_dir);
		backLayout=f(R.id.back);
		
		setImmergeState();
		if(!TextUtils.isEmpty(newColor)){
			Drawable switchOnBkgD=ImgResourceUtil.getBackGrounDrawable(this, "slip_swith_on.png", 0);
			playSlip.setImageDrawable(switchOnBkgD, null, null);
		}
	}

	@Override
	protected void initData() {
		showSaveDir();
		initRule();
	}
	
	/**
	 * Shows the SD label when an SD card exists and the stored directory is either empty or equal
	 * to the default save dir. A stored path that differs from that default shows phone storage,
	 * and with no SD card phone storage is shown whatever is stored.
	 */
	private void showSaveDir(){
		String defaultDir=SharedPrefUtils.readStringFromSP(this, "train_download_dir");
		if(CommonUtil.isSDcardExist()){
			String saveDir=StorageUtils.getDefaultSaveDir(this);
			if(TextUtils.isEmpty(defaultDir)){
				tv_save_dir.setText("SD卡");
			}else{
				if(saveDir.equals(defaultDir)){
					tv_save_dir.setText("SD卡");
				}else{
					tv_save_dir.setText("手机存储");
				}
			}
		}else{
			tv_save_dir.setText("手机存储");
		}
	}
	
	private void initRule(){
		playSlip.updateSwitchState(SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false));
	}

	@Override
	protected void setListener() {
		playSlip.setOnSwitchListener(this);
		backLayout.setOnClickListener(this);
		rl_mobile_play.setOnClickListener(this);
		rl_download_dir.setOnClickListener(this);
	}

	@Override
	public void onSwitched(View v, boolean isSwitchOn) {
		String sharedKey=null;
		// Only the mobile-play switch maps to a key; any other view leaves sharedKey null and
		// nothing is written.
		switch (v.getId()) {
		case R.id.switch_push_setting_mobile_play:
			sharedKey="rule_enableMobilePlay";
			break;
		}
		if(sharedKey!=null){
			SharedPrefUtils.writeBooleanToSP(this, sharedKey, isSwitchOn);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_download_dir:
			intoActivity(DownloadDirManagerActivity.class);
			break;
		case R.id.rl_mobile_play:
			// Turning off needs no confirmation. Turning on first asks in a dialog, and the
			// preference is written only when the user confirms, so cancelling leaves the switch
			// off.
			if(playSlip.isSwitchOn()){
				playSlip.updateSwitchState(false);
			}else{
				DialogUtils.showMaterialDialog(this, "网络提醒", "使用移动网络观看或下载视频会消耗较多流量。确定要开启吗？", "开启", "取消", new MaterialDialog.OnClickListener() {
					@Override
					public void onClick(MaterialDialog dialog, View v) {
						dialog.dismiss();
						playSlip.updateSwitchState(true);
						SharedPrefUtils.writeBooleanToSP(TrainDownloadSettingActivity.this, "rule_enableMobilePlay", true);
					}
				});
			}
			break;
		}
		
	}

}

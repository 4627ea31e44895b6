/*
 * Lets the user pick one of four theme colors from a grid and switches the app's theme through a
 * restart. A tap turns the color into a theme key, with the default green as the empty string, and
 * rejects the key already held in newColor. Otherwise the theme files are checked, and if they are
 * missing the matching zip is unpacked into AppConstant.IMAGE_THEME_PATH first. Confirming the
 * restart dialog saves the key under "train_color" in shared preferences, finishes the open
 * activities and opens the welcome screen.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ExitUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UnZipUtils;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

import java.io.File;
import java.util.ArrayList;

public class TrainSwitchThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private View back;
	private GridView gv_color;
	/**
	 * Hex strings in grid order; both the adapter and onItemClick index this list by position.
	 */
	private ArrayList<String> colors;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_train_switch_theme);
	}

	@Override
	protected void initView() {
		setMyTitleBar(getString(R.string.train_switch_theme), 0x12f);
		back = f(R.id.back);
		gv_color = (GridView) f(R.id.gv_color);

		setImmergeState();
	}

	@Override
	protected void initData() {
		colors = new ArrayList<>();
		colors.add("#6FAD47");// 默认绿
		colors.add("#ed4145");// 红色

		colors.add("#1565C0");// 蓝色
		colors.add("#D500F9");// 亮紫色

		ColorAdapter mColorAdapter = new ColorAdapter();
		gv_color.setAdapter(mColorAdapter);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		gv_color.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				myFinish(true);
				break;

			default:
				break;
		}
	}

	/**
	 * 点击颜色切换时，检测是否有此主题资源
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A one-element array lets the dialog listeners read a value that is reassigned below,
		// since anonymous classes can only capture effectively final locals.
		final String[] newColorS = new String[1];
		newColorS[0] = (colors.get(position));

		// The default green is stored as the empty string, so picking #6FAD47 while newColor is ""
		// counts as the current theme.
		if ("#6FAD47".equals(newColorS[0])) {
			newColorS[0] = ("");
		}

		if (newColor.equals(newColorS[0])) {
			ToastUtils.showToast(TrainSwitchThemeActivity.this, "所选颜色与当前主题颜色相同，请选择其它主题颜色!");
		} else {
			// 检测是否需要解压缩
			boolean check = ImgResourceUtil.checkThemeFile(newColorS[0]);
			if (!check) {
				File zipfile = ImgResourceUtil.checkThemeZip(newColorS[0]);
				if (zipfile != null) {
					ToastUtils.showToast(TrainSwitchThemeActivity.this, "正在解压缩主题文件!");
					// Before unzipping, the theme directory is deleted if present and then
					// created, and the archive is extracted into it.
					String targetPath = AppConstant.IMAGE_THEME_PATH + File.separator;
					File targetDir = new File(targetPath);
					if (targetDir.exists()) {
						targetDir.delete();
					}
					targetDir.mkdirs();
					boolean unzip = UnZipUtils.Unzip(zipfile, targetDir);
					if (unzip) {
						ToastUtils.showToast(TrainSwitchThemeActivity.this, "解压缩主题文件成功!");
						DialogUtils.showMaterialDialog(TrainSwitchThemeActivity.this, "替换主题需要重启应用？",
								new MaterialDialog.OnClickListener() {

									@Override
									public void onClick(MaterialDialog dialog, View v) {
										dialog.dismiss();
										// 保存当前选择的主题颜色
										SharedPrefUtils.writeStringToSP(TrainSwitchThemeActivity.this, "train_color",
												newColorS[0]);

										// 退出所有已打开的页面，重新进入欢迎页
										try {
											// Exceptions from finishAll are only printed, so the
											// welcome screen is still opened after the choice has
											// been saved.
											ExitUtil.getInstance().finishAll();
										} catch (Exception e) {

											e.printStackTrace();
										}
										intoActivity(TrainWelcomeActivityNew.class);
									}
								});
					} else {
						ToastUtils.showToast(TrainSwitchThemeActivity.this, "解压缩主题文件失败!");
					}

				} else {
					// The message builds the expected archive name from the key, for example
					// train_#ed4145.zip for red.
					DialogUtils.showMaterialDialog(
							TrainSwitchThemeActivity.this,
							"在SD卡Download目录下未找到" + "train_" + newColorS[0] + ".zip压缩文件，请确认文件是否存在，文件名是否一致？");
				}
			} else {
				// When the theme files are already present, unzipping is skipped and the same
				// restart dialog is shown.
				DialogUtils.showMaterialDialog(TrainSwitchThemeActivity.this, "替换主题需要重启应用？", new MaterialDialog.OnClickListener() {

					@Override
					public void onClick(MaterialDialog dialog, View v) {
						dialog.dismiss();
						// 保存当前选择的主题颜色
						SharedPrefUtils.writeStringToSP(TrainSwitchThemeActivity.this, "train_color", newColorS[0]);

						// 退出所有已打开的页面，重新进入欢迎页
						try {
							ExitUtil.getInstance().finishAll();
						} catch (Exception e) {

							e.printStackTrace();
						}
						intoActivity(TrainWelcomeActivityNew.class);
					}
				});

			}

		}

	}

	class ColorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return colors.size();
		}

		@Override
		public Object getItem(int position) {
			return colors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call instead of reusing convertView; each cell only
			// shows its color as background.
			View view = View.inflate(TrainSwitchThemeActivity.this, R.layout.item_color_theme, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setBackgroundColor(Color.parseColor(colors.get(position)));
			return view;
		}

	}

}

/*
 * Resolves resource codes, of which only WELCOME is recognised, into a fixed path or a preference
 * key, and stores, reads or clears per-code paths through SharedPrefUtils. Codes are matched
 * case-insensitively against the enum name, so code must not be null. It also loads theme images
 * from a folder named after the stored color. It can check that an unpacked theme folder holds
 * every name in themeImgs, or that a theme zip exists. An empty stored path marks a feature as
 * switched off.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.MyApplication;

import java.io.File;

/**
 * 资源配置信息
 */
public class ImgResourceUtil {

	/** 模块色开发资源配置 **/
	public static String[] themeImgs = { "home_pressed.png", "course_pressed.png",
		"circle_pressed.png", "file_share_pressed.png", "infomation_pressed.png", "navigation_selected.png",
		"course_up.png", "train_bottom_bg.png", "train_loading.png", "checkbox_select.png",
		"setting_course_counts.png", "setting_course_hours.png","slip_swith_on.png",
		"train_cache_pasue.png", "train_course_delete_video.png", "train_course_download_video.png",
		"train_video_study_all.png", "train_video_study_half.png", "train_video_study_none.png",
		"train_file_exam.png", "train_file_word.png", "topic_new_zan_pressed_icon.png",
		"train_login_remember_password_selected.png", "train_video_h5_scrom.png", "train_video_html.png"
	};

	/** 获取资源文件地址 (String filePath 存储的时候返回的文件地址 如果返回为空证明该功能没有开启) */
	public static String getPathByCode(String code) {
		// Stays null for any code other than WELCOME, so null means the feature has no path.
		String filePath = null;
		if (code.equalsIgnoreCase(ResourcePathProperty.WELCOME.toString())) {
			// 欢迎页
			filePath = AppConstant.WELCOME_IMG_PATH;
		}
		return filePath;
	}

	/**
	 * 保存资源文件地址
	 * 
	 * @param wtfPath "" (如果需要关闭该功能则地址需要设置空字符)
	 */
	public static void saveResourcePrefPathByCode(String code, String wtfPath) {
		// (如果需要关闭该功能则地址需要设置空字符)
		String wtfPath_key = "";

		// Unknown codes leave the key empty, so the write below is skipped and nothing is stored.
		if (code.equalsIgnoreCase(ResourcePathProperty.WELCOME.toString())) {
			// 欢迎页
			wtfPath_key = SharedPrefUtils.SharedKey.WELCOME_IMG_PATH;
		} 

		// Guards against writing under an empty key when the code was not recognised.
		if (!TextUtils.isEmpty(wtfPath_key)) {
			SharedPrefUtils.writeStringToSP(MyApplication.context, wtfPath_key, wtfPath);
		}

	}

	/** 读取资源配置文件地址 */
	public static String readResourcePrefPathByCode(String code) {
		String wtfPath_key = "";

		// Same code-to-key mapping as the save method; the two must stay in step or reads miss
		// writes.
		if (code.equalsIgnoreCase(ResourcePathProperty.WELCOME.toString())) {
			wtfPath_key = SharedPrefUtils.SharedKey.WELCOME_IMG_PATH;
		}

		if (!TextUtils.isEmpty(wtfPath_key)) {
			return SharedPrefUtils.readStringFromSP(MyApplication.context, wtfPath_key);
		} else {
			// Null here means an unknown code; a known but never-saved code gives the empty string
			// from readStringFromSP.
			return null;
		}

	}

	/** 关闭资源(将该模块的资源设置为空即可) */
	public static void disableResourcePrefPathByCode(String code) {
		// Writes "" rather than removing the key, and the empty value is what marks the resource
		// as off.
		saveResourcePrefPathByCode(code, "");
	}

	/**
	 * 获取主题色的资源
	 * @param showFileName 文件名(因为同一个名字的图片本地资源和网络是不一样的,设置为一样的命名)
	 */
	public static Drawable getBackGrounDrawable(Context ctx, String showFileName,int drawResId) {
		Drawable drawable = null;

		// readStringFromSP gives "" when no color was ever saved, which leads to a null result and
		// no themed image.
		String usedColor = SharedPrefUtils.readStringFromSP(ctx, SharedPrefUtils.SharedKey.TRAIN_COLOR);
		if (TextUtils.isEmpty(usedColor)) {
			// 没有配色, 不做资源重用
		} else {
			// 有配色
			String showFilePath = AppConstant.IMAGE_THEME_PATH + File.separator + usedColor+ File.separator + showFileName;
			// For color "blue" and name "home_pressed.png" the file read is
			// IMAGE_THEME_PATH/blue/home_pressed.png.
			if (!TextUtils.isEmpty(showFilePath)) {
				drawable = ImageUtil.getDrawableByImgFile(ctx.getResources(), showFilePath);
			}
		}
		return drawable;
	}

	/**
	 * 判断是否存在主题文件
	 */
	public static boolean checkThemeFile(String currentThemeName){
		// An empty theme name counts as valid, so the default theme passes without touching the
		// disk.
		boolean result = true;
		if (!TextUtils.isEmpty(currentThemeName)) {//有配色
			//检查是否存在该文件夹
			String themeDir = AppConstant.IMAGE_THEME_PATH + File.separator
					+ currentThemeName + File.separator;
			//判断配色的图片是否都存在,如果有一个找不到就认为该压缩包错误
			for (int i = 0; i < themeImgs.length; i++) {
				String filePath = themeDir + themeImgs[i];
				File imgfile = new File(filePath);
				LogerUtil.d("MyApp", "imgfile=" + imgfile.getAbsolutePath());
				// The first missing image fails the whole theme and stops the loop, so later files
				// are not logged.
				if (!imgfile.exists()) {
					result = false;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 判断是否存在主题压缩文件,返回文件
	 */
	public static File checkThemeZip(String currentThemeName){
		File file = null;
		// Empty name gives null, the same as a missing zip.
		if (!TextUtils.isEmpty(currentThemeName)) {//有配色
			//检查是否存在该文件
			String filePath = Environment.getExternalStorageDirectory() + File.separator 
					+ "Download" + File.separator + "train_" + currentThemeName + ".zip";
			// The expected file is <external storage>/Download/train_<name>.zip.
			file = new File(filePath);
			if (!file.exists()) {
				file = null;
			}
		}
		
		return file;
	}
	
	
	/**
	 * 判断是否存在主题压缩文件,返回文件
	 */
	public static File checkThemeZip(String currentThemeName,String downloadPath){
		File file = null;
		// The theme name is only checked for emptiness; the file tested is downloadPath itself.
		if (!TextUtils.isEmpty(currentThemeName) && !TextUtils.isEmpty(downloadPath)) {//有配色
			//检查是否存在该文件
			file = new File(downloadPath);
			if (!file.exists()) {
				file = null;
			}
		}
		
		return file;
	}
	
	
	

	/**
	 * Callers pass WELCOME.toString(), that is "WELCOME", in any letter case.
	 */
	public enum ResourcePathProperty {
		/** 欢迎页面(启动页) */
		WELCOME
	}
}

/*
 * Reports total and free space of external storage, the internal data directory, or any given
 * path. Each figure is StatFs block size times block count (total) or available blocks (free). The
 * result is formatted by FileUtils.formatFileSize, and the size in KB is logged. External methods
 * return null when the card is not mounted. Path methods return "" or 0 for an empty path. For
 * example, 4096-byte blocks with 1,000,000 available give 4,096,000,000 bytes, logged as 4,000,000
 * KB.
 */
package cn.ixsaren.learningplusnew.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class MemoryUtils {

	/** 获取SD卡上的空闲空间大小 */
	public static String readAvailableSDCard() {
		String flag = Environment.getExternalStorageState();
		String SDCardSize = null;
		// Anything but MEDIA_MOUNTED, including read-only mounts, leaves the result null.
		if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			// The product is taken in long, so sizes beyond 2 GB do not wrap.
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			LogerUtil.d("MemoryUtils", "剩余空间:" + (blockSize * availableBlocks) / 1024 + "KB");
			SDCardSize = FileUtils.formatFileSize(blockSize * availableBlocks);
		}
		return SDCardSize;
	}
	
	
	/** 获取SD卡上的所有内存*/
	public static String readALLSDCard() {	
		String flag = Environment.getExternalStorageState();
		String SDCardSize = null;
		// Same mount check as readAvailableSDCard; an unmounted card gives null.
		if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long blockCount = stat.getBlockCount();
			LogerUtil.d("MemoryUtils", "总大小:" + (blockSize * blockCount) / 1024 + "KB");
			SDCardSize = FileUtils.formatFileSize(blockSize * blockCount);
		}	
		return SDCardSize;
	}

	/** 获取手机内存上的空闲空间大小 有Byte变成KB到MB最后到GB */
	public static String readAvailableSystem() {
		// The data directory needs no mount check, so this always returns a formatted string.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		LogerUtil.d("MemoryUtils", "可用大小:" + (blockSize * availableBlocks) / 1024 + "KB");
		return FileUtils.formatFileSize(blockSize * availableBlocks);

	}

	/** 获取手机内存的所有大小 有Byte变成KB到MB最后到GB */
	public static String readALLSystem() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		LogerUtil.d("MemoryUtils", "总大小:" + (blockSize * blockCount) / 1024 + "KB");
		return FileUtils.formatFileSize(blockSize * blockCount);
	}

	/** 获取制定内存的总大小 有Byte变成KB到MB最后到GB */

	public static String readALLStorage(String path) {
		// An empty path returns "" instead of letting StatFs fail on it.
		if(TextUtils.isEmpty(path)){
			return "";
		}
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		LogerUtil.d("MemoryUtils", "总大小:" + (blockSize * blockCount) / 1024 + "KB");
		return FileUtils.formatFileSize(blockSize * blockCount);
	}

	/** 获取制定内存的剩余大小 有Byte变成KB到MB最后到GB */
	public static String readAvailableStorage(String path) {
		if(TextUtils.isEmpty(path)){
			return "";
		}
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		LogerUtil.d("MemoryUtils", "可用大小:" + (blockSize * availableBlocks) / 1024 + "KB");
		return FileUtils.formatFileSize(blockSize * availableBlocks);
	}
	
	/** 获取制定内存的剩余大小(字节) */
	public static long readAvailableStorageByLong(String path) {
		// An empty path reports 0 bytes free.
		if(TextUtils.isEmpty(path)){
			return 0;
		}
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		LogerUtil.d("MemoryUtils", "可用大小:" + (blockSize * availableBlocks) / 1024 + "KB");
		// Raw bytes, unformatted, for callers that compare against a needed size.
		return blockSize * availableBlocks;
	}

}

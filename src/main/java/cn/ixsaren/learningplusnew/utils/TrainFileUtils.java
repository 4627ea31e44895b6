/*
 * Provides file helpers for the training screens: picking an icon for a file extension, resolving
 * and creating storage folders, caching JSON text for one minute, marking a downloaded video by
 * replacing its first bytes with a fixed marker while keeping the originals in a side file, and
 * deleting a folder's files. getDir and getVideoSavePath use external storage under the package
 * name when it is mounted and an app-private folder otherwise, creating the folder before
 * returning. save2Local and loadLocal share the file name pattern cache_<key>_<index> and a first
 * line holding the expiry time. encryVideo and decryVideo work as a pair: the first moves the
 * header into the side file and writes the marker, the second copies that file back over the start
 * of the video.
 */
package cn.ixsaren.learningplusnew.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;

import com.alibaba.fastjson.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件管理的工具类
 */
public class TrainFileUtils {

	private static final String TAG = "TrainFileUtils";

	/**
	 * 根据后缀更换文件类型的Icon
	 */
	public static void setFileType(ImageView mImageView, String ex) {
		// A null or empty extension leaves the current image unchanged. Any other extension that
		// no branch matches gets the default file icon. The "ppt" branch uses a case-insensitive
		// substring test, while every other test is an exact equalsIgnoreCase.
		if (!TextUtils.isEmpty(ex)) {
			if (ex.equalsIgnoreCase("doc") || ex.equalsIgnoreCase("docx") || ex.equalsIgnoreCase("dot")) {
				mImageView.setImageResource(R.drawable.train_doc);
			} else if (ex.equalsIgnoreCase("gif") || ex.equalsIgnoreCase("jpg") || ex.equalsIgnoreCase("bmp") || ex.equalsIgnoreCase("png")) {
				mImageView.setImageResource(R.drawable.train_img);
			} else if (ex.equalsIgnoreCase("mov") || ex.equalsIgnoreCase("rm") || ex.equalsIgnoreCase("rmvb") || ex.equalsIgnoreCase("wmv")
					|| ex.equalsIgnoreCase("avi") || ex.equalsIgnoreCase("mp4") || ex.equalsIgnoreCase("3gp") || ex.equalsIgnoreCase("flv")
					|| ex.equalsIgnoreCase("mkv") || ex.equalsIgnoreCase("mpg") || ex.equalsIgnoreCase("mpeg") || ex.equalsIgnoreCase("asf")) {
				mImageView.setImageResource(R.drawable.train_video);
			} else if (ex.equalsIgnoreCase("pdf")) {
				mImageView.setImageResource(R.drawable.train_pdf);
			} else if (ex.equalsIgnoreCase("pps") || ex.equalsIgnoreCase("ppsx") || ex.equalsIgnoreCase("ppsm") || ex.toLowerCase().contains("ppt")
					|| ex.equalsIgnoreCase("pptx") || ex.equalsIgnoreCase("pptm") || ex.equalsIgnoreCase("pot") || ex.equalsIgnoreCase("potx")
					|| ex.equalsIgnoreCase("potm")) {
				mImageView.setImageResource(R.drawable.train_ppt);
			} else if (ex.equalsIgnoreCase("txt")) {
				mImageView.setImageResource(R.drawable.train_txt);
			} else if (ex.equalsIgnoreCase("xls") || ex.equalsIgnoreCase("xlsx") || ex.equalsIgnoreCase("xlsm") || ex.equalsIgnoreCase("xlm")
					|| ex.equalsIgnoreCase("xlsb")) {
				mImageView.setImageResource(R.drawable.train_xls);
			} else {
				mImageView.setImageResource(R.drawable.train_default_file);
			}
		}
	}

	/*
	 * 得到下载的目录
	 */
	public static String getDownloadPath() {
		return getDir("download");
	}
	
	/**
	 * 得到cache缓存目录
	 * 
	 */
	public static String getCachePath() {
		return getDir("cache");
	}
	public static String getIconPath() {
		return getDir("icon");
	}
	/**
	 * 得到目录
	 * 
	 */
	public static String getDir(String  dir) {
		StringBuilder sb = new StringBuilder();
		String path = null;

		// Example with dir "cache": when mounted the result is <external root>/<package
		// name>/cache; otherwise it is <app cache dir>/cache, with no package segment.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getPath();
			sb.append(path);
			sb.append(File.separator);
			sb.append(MyApplication.context.getPackageName());
			sb.append(File.separator);
			sb.append(dir);
		} else {
			path = UIUtil.getContext().getCacheDir().getPath();
			sb.append(path);
			sb.append(File.separator);
			sb.append(dir);
		}
		path = sb.toString();
		LogerUtil.d(TAG, path);
		File file = new File(path);
		// mkdirs also creates missing parents; the same path is returned whether or not creation
		// succeeds.
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}

		return path;
	}
	
	
	
	
	
	/**
	 * 
	 * 传入userid返回md5加密
	 */
	public static String getUserIdMD5(String usrId){
		
		return MD5Util.str2Md5(usrId);
	}
	
	/**
	 * 
	 * 传入userid 返回验证码
	 */
	public static String getCheckMD5(String userId){
		// A null id returns null before any hashing. Otherwise the result is md5(md5(userId) +
		// md5(date string)), so it changes whenever DateFormatUtil.getDateNow returns a different
		// string.
		if(userId==null){
			return null;
		}
		LogerUtil.d(TAG, "userId="+userId);
		LogerUtil.d(TAG, "userID_md5="+MD5Util.str2Md5(userId));
		LogerUtil.d(TAG, "dateNow="+DateFormatUtil.getDateNow());
		LogerUtil.d(TAG, "dateNow_md5="+MD5Util.str2Md5(DateFormatUtil.getDateNow()));
		// getDateNow is called again here, apart from the log lines, so the date that gets hashed
		// is the one read at this moment.
		return MD5Util.str2Md5(MD5Util.str2Md5(userId)+MD5Util.str2Md5(DateFormatUtil.getDateNow()));
	}
	
	public static void clearWebViewCache(){
		
	}
	
    /*
     * 方法命名 : save2Local(). 方法说明 : 向本地存储一份缓存信息，用于下次加载
     */
    public static void save2Local(String json, String key,String index)
    {

        String cahePath = TrainFileUtils.getCachePath();

        // The name joins key and index, so saving the same pair again truncates and overwrites the
        // earlier cache.
        File file = new File(cahePath, "cache_"+key+"_"+index);

    	LogerUtil.d(TAG, "save2Local>>>>>>"+file.getAbsolutePath());
        FileWriter fw = null;
        try
        {

            fw = new FileWriter(file);
            //第一行写入缓存过期时间，缓存有效期为1分钟
            long currentTimeMillis = System.currentTimeMillis() + 60 * 1000;
            // The \r\n ending lets loadLocal read this value with readLine and parse it as a long;
            // saved at 1000000 ms, the first line reads 1060000.
            fw.write(currentTimeMillis + "\r\n");
            // 向缓冲区内刷新
            fw.flush();
            // The JSON follows on the next lines, after the expiry line.
            fw.write(json);
            // 向缓冲区内刷新
            fw.flush();
        } catch (IOException e)
        {
        } finally
        {
            // close runs whether or not writing failed; an IOException from writing is dropped by
            // the empty catch, so the caller gets no signal.
            IOUtils.close(fw);
        }
    }
    /*
    * 方法命名 : loadLocal(). 方法说明 : 读取本地存储的未过期缓存信息 参数说明 : @return
    */
   public static String loadLocal(String key,String index)
   {
	   String cahePath = TrainFileUtils.getCachePath();
       File file2 = new File(cahePath, "cache_"+key+"_"+index);
       LogerUtil.d(TAG, "loadLocal>>>>>>"+file2.getAbsolutePath());
       // A missing file returns null, and so do an expired entry and any read or parse error.
       if (file2.exists())
       {

           BufferedReader fr = null;
           try
           {
           	
               fr = new BufferedReader(new FileReader(file2));
               String cacheTime = fr.readLine();
               // A first line that is not a number throws here and is caught below, which leads to
               // null.
               long cahceFileTime = Long.parseLong(cacheTime);
               long currenTime = System.currentTimeMillis();
               // 当前系统时间小于缓存文件设置的缓存时间
               if (currenTime < cahceFileTime)
               {
                   StringBuilder sb = new StringBuilder();
                   String tempLine = null;
                   // Remaining lines are joined with no separator, so line breaks inside the saved
                   // JSON are dropped; with the expiry 1060000, a read at 1059999 returns the text
                   // and a read at 1060000 returns null.
                   while ((tempLine = fr.readLine()) != null)
                   {
                       sb.append(tempLine);
                   }
                   String res = sb.toString();
               	LogerUtil.d(TAG, res);
                   return res;
               } 
           } catch (Exception e)
           {
           	LogerUtil.e(TAG, e.getMessage().toString());
           } finally
           {
               IOUtils.close(fr);
           }

       }
   	return null;
   }
   
   /**
    * 获取视频存储路径
    * 
    */
   public static String getVideoSavePath() {
       StringBuilder sb = new StringBuilder();
       String path = null;
		String dir="downloadVideo";

       // Unlike getDir, this uses the files folder rather than the cache folder when storage is
       // not mounted, puts a dot before the folder name, and ends the path with a separator so a
       // file name can be appended directly.
       if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
           path = Environment.getExternalStorageDirectory().getPath();
           sb.append(path);
           sb.append(File.separator);
           sb.append(MyApplication.context.getPackageName());
           sb.append(File.separator);
           sb.append("."+dir);
           sb.append(File.separator);
       } else {
           path = UIUtil.getContext().getFilesDir().getPath();
           sb.append(path);
           sb.append(File.separator);
           sb.append("."+dir);
           sb.append(File.separator);
       }
       path = sb.toString();
       LogerUtil.d(TAG, path);
       File file = new File(path);
       if (!file.exists() || !file.isDirectory()) {
           file.mkdirs();
       }

       return path;
   }
   /**
    * The marker written over the start of a video; its length, 81 characters, also sets how many
    * header bytes are moved out and later restored.
    */
   private static final String KEY = "this video can not to play!this video can not to play!this video can not to play!";
   
   public static boolean encryVideo(File videopath,File encrypath) {
	   boolean result=false;
	   LogerUtil.d(TAG, "-------------------加密视频开始---------------------------------");
	   LogerUtil.d(TAG,"videopath="+videopath.getAbsolutePath());
	   LogerUtil.d(TAG,"encrypath="+encrypath.getAbsolutePath());
	   if (videopath == null||!videopath.exists()) {
		   return false;
	   }
	   
	   RandomAccessFile rafVideo=null;
	   RandomAccessFile rafEncry;
	   try {
		   rafVideo=new RandomAccessFile(videopath, "rw");
	   
	   //读取与KEY等长的文件头
	   byte[] buf = new byte[KEY.length()];
	   // Reads exactly 81 bytes; a file shorter than that reaches end of file, readByte throws
	   // EOFException, which is an IOException, and false is returned.
	   for (int i = 0; i < buf.length; i++) {
	   		buf[i]=rafVideo.readByte();
	   }
	   String ecKey = new String(buf);
	   LogerUtil.d(TAG, "eckey="+ecKey);
	   // A header that already equals the marker means the file was done before, so the side file
	   // is left alone and the saved original bytes are not replaced by the marker.
	   if (KEY.equals(ecKey)) {
		   LogerUtil.d(TAG, "-------------------视频已加密---------------------------------");
		   return true;
	   }
	  // The original header is written to the side file before the video is overwritten, so a
	  // failure here leaves the video unchanged.
	  rafEncry=new RandomAccessFile(encrypath, "rw");
	  rafEncry.write(buf);
	  rafEncry.close();
	  rafVideo.seek(0);
	  // writeBytes writes the low byte of each char, which matches the bytes compared above
	  // because the marker is plain ASCII.
	  rafVideo.writeBytes(KEY);
	  rafVideo.close();
	   } catch (FileNotFoundException e) {
		   LogerUtil.d(TAG, "-------------------加密视频失败 FileNotFoundException---------------------------------");
		e.printStackTrace();
		return result;
	} catch (IOException e) {
		e.printStackTrace();
		LogerUtil.d(TAG, "-------------------加密视频失败 IOException---------------------------------");
		return result;
	} finally {
		IOUtils.close(rafVideo);
	}
	LogerUtil.d(TAG, "-------------------加密视频成功---------------------------------");
	result=true;
	return result;
}
   
   public static boolean decryVideo(File videopath,File encrypath) {
	   boolean result=false;
	   LogerUtil.d(TAG, "-------------------解密视频开始---------------------------------");
	   LogerUtil.d(TAG,"videopath="+videopath.getAbsolutePath());
	   LogerUtil.d(TAG,"encrypath="+encrypath.getAbsolutePath());
	   if (videopath == null||encrypath == null) {
		   return result;
	   }
	   RandomAccessFile rafVideo;
	   RandomAccessFile rafEncry = null;
	   try {
		   // Both files must already exist; otherwise false is returned and nothing changes.
		   if (!videopath.exists()||!encrypath.exists()) {
			   return result;
		   }
	   rafEncry=new RandomAccessFile(encrypath, "rw");
	   // The whole side file is read and written back at offset 0, so it must hold exactly the
	   // header encryVideo removed; the side file itself is kept afterwards.
	   int length=(int) encrypath.length();
	   byte[] buf = new byte[length];
	   rafEncry.readFully(buf);
	   rafVideo=new RandomAccessFile(videopath, "rw");
	   rafVideo.seek(0);
	   rafVideo.write(buf);
	   rafVideo.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
		LogerUtil.d(TAG, "-------------------解密视频失败 FileNotFoundException---------------------------------");
		return result;
	} catch (IOException e) {
		e.printStackTrace();
		LogerUtil.d(TAG, "-------------------解密视频失败 IOException---------------------------------");
		return result;
	} finally {
		IOUtils.close(rafEncry);
	}
	LogerUtil.d(TAG, "-------------------解密视频成功---------------------------------");
	result=true;
	return result;
}
   
   /**删除文件夹*/
   	public static boolean deleteDirectory(String filePath) {
        
        boolean status;
        SecurityManager checker = new SecurityManager();
        if (!TextUtils.isEmpty(filePath)) {
          File newPath = new File(filePath);
          checker.checkDelete(newPath.toString());
          // Only entries directly inside the folder are deleted, each by name; delete results are
          // not checked, so true means only that the loop ran without an exception. An empty path
          // or a non-folder gives false.
          if (newPath.isDirectory()) {
          	String[] listfile = newPath.list();
            try {
              for (int i = 0; i < listfile.length; i++) {
                File deletedFile = new File(newPath.toString() + "/" + listfile[i].toString());
                deletedFile.delete();
              }
            	// The folder itself is deleted last, since File.delete removes a folder only once
            	// it is empty.
            	newPath.delete();
              status = true;
            } catch (Exception e) {
            	LogerUtil.e(TAG, e,7);
              e.printStackTrace();
              status = false;
            }
          } else status = false;
        } else status = false;
        return status;
      }
}

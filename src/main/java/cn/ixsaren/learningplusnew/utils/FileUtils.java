package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * File helpers. Folder arguments may end with a separator or not. None of the methods throws.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    public static boolean checkFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the folder (if needed) and an empty file in it; an existing file is kept. */
    public static File createNewFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LogerUtil.e(TAG, e, 6);
        }
        return file;
    }

    /** Same as createNewFile: makes the whole folder path first, then the file. */
    public static File createNewFileByPath(String path, String fileName) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return createNewFile(path, fileName);
    }

    /** Renames dir/oldName to dir/newName, replacing newName if it exists. */
    public static boolean renameFile(String dir, String oldName, String newName) {
        File from = new File(dir, oldName);
        File to = new File(dir, newName);
        if (!from.exists()) {
            return false;
        }
        if (from.equals(to)) {
            return true;
        }
        if (to.exists()) {
            to.delete();
        }
        return from.renameTo(to);
    }

    /** Writes content (UTF-8) to dir/fileName, replacing the file; creates the folder. */
    public static boolean writeFile(String content, String dir, String fileName) {
        File file = createNewFile(dir, fileName);
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            writer.write(content == null ? "" : content);
            writer.flush();
            return true;
        } catch (IOException e) {
            LogerUtil.e(TAG, e, 6);
            return false;
        } finally {
            close(writer);
        }
    }

    /** writeFile, then asks the media scanner to index the file so it shows over USB. */
    public static boolean writeFile(String content, String dir, String fileName, Context context) {
        boolean ok = writeFile(content, dir, fileName);
        if (ok && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(dir, fileName))));
        }
        return ok;
    }

    /** Copies the stream into file (replacing it) and closes the stream. */
    public static boolean save2Local(InputStream is, File file) {
        OutputStream os = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            LogerUtil.e(TAG, e, 6);
            return false;
        } finally {
            close(os);
            close(is);
        }
    }

    /** Puts an empty ".nomedia" file in the folder so the gallery skips its images. */
    public static void makeNomediaFile(String dir) {
        if (dir == null) {
            return;
        }
        File nomedia = new File(dir, ".nomedia");
        if (!nomedia.exists()) {
            createNewFile(dir, ".nomedia");
        }
    }

    /** Last path segment of a path or URL (query removed). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String p = stripQuery(path);
        int slash = p.lastIndexOf('/');
        return slash >= 0 ? p.substring(slash + 1) : p;
    }

    /** Extension of a file name, path or URL without the dot; "" if there is none. */
    public static String getFileSuffix(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    private static String stripQuery(String path) {
        int cut = path.length();
        int q = path.indexOf('?');
        int h = path.indexOf('#');
        if (q >= 0) cut = q;
        if (h >= 0 && h < cut) cut = h;
        return path.substring(0, cut);
    }

    /** Size in bytes of a file, or of all files in a folder; 0 if missing. */
    public static long getFileSize(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** A byte count as text, e.g. "512B", "1.5KB", "20.25MB", "1.02GB". */
    public static String getFileSize(long size) {
        return formatFileSize(size);
    }

    /** A byte count as text, e.g. "512B", "1.5KB", "20.25MB", "1.02GB". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /** Removes spaces, tabs and line breaks. */
    public static String replaceBlank(String str) {
        return str == null ? "" : BLANK.matcher(str).replaceAll("");
    }

    /**
     * Version of the downloaded apk as written to config.txt by NetUtil.downLoad, in the form
     * StringUtils.replaceDot gives ("1.2.3" reads as 123); 0 if unreadable.
     */
    public static int getDownloadAppVersionConfig(File configFile) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), "UTF-8"));
            String line = reader.readLine();
            int version = StringUtils.replaceDot(line);
            return version < 0 ? 0 : version;
        } catch (IOException e) {
            LogerUtil.e(TAG, e, 6);
            return 0;
        } finally {
            close(reader);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

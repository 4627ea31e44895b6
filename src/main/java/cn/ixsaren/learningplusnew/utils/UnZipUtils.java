/*
 * Extracts a zip archive into a directory one entry at a time, reusing a single buffer, after
 * checking that each entry's resolved path stays inside the target. The first IOException stops
 * the run, is logged and becomes a false result.
 */
package cn.ixsaren.learningplusnew.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnZipUtils {

    /**
     * Extracts every entry of zipFile into targetDir (created if missing). Entries that would land
     * outside targetDir are refused. Returns false on any error.
     */
    public static boolean Unzip(File zipFile, File targetDir) {
        ZipFile zip = null;
        try {
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // The separator is appended so that a sibling folder sharing the prefix does not pass.
            // With target /data/x, the entry ../x2/a resolves to /data/x2/a, which starts with
            // /data/x but not with /data/x/.
            String root = targetDir.getCanonicalPath() + File.separator;
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Files may come before their directory entries, or with no directory entry at
                // all, so the parent folders are made here too.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            LogerUtil.e("UnZipUtils", e, 6);
            // Files written before the failing entry stay on disk.
            return false;
        } finally {
            // The archive is closed on success and on failure alike; an error while closing it is
            // ignored.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

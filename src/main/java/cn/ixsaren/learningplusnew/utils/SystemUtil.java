package cn.ixsaren.learningplusnew.utils;

public class SystemUtil {

    /**
     * Compares dotted version names part by part as numbers: -1 if version1 is older, 1 if newer,
     * 0 if equal (missing parts count as 0; a null or non-numeric part counts as 0).
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

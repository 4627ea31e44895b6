package cn.ixsaren.learningplusnew.utils;

import java.util.List;

public class ArraysUtil {

    /** true for null or an empty list. */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}

/*
 * Shared constants: a page size of 12 held as both a String and an int, plus float values for
 * image rates.
 */
package cn.ixsaren.learningplusnew.utils;

public class ConstantUtils {
    public static final String PAGE_SIZE = "12";
    public static final int PAGE_SIZE_COUNT = 12;
    public static final float IMG_ACTIVES_RATE = 3.2f;
    public static final float IMG_DEFAULET_RATE = 1.4f;
    public static final float IMG_LIBRARY_RATE = 0.8f;
    public static final float IMG_LECTURE_RATE = 0.8f;

    public static final float IMG_RATE_1F = 1f;
}

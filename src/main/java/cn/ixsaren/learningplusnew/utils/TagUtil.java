/*
 * Holds shared string constants under two groups, one for ordinary courses and one for
 * multi-person live courses.
 */
package cn.ixsaren.learningplusnew.utils;

public class TagUtil {

    /**   ------------------------普通课程-------------------------   */
    public static final String TAG_PATH = "TAG_PATH";
    public static final String TAG_ADAPTER = "TAG_ADAPTER";
    public static final String TAG_SAVE = "TAG_SAVE";
    public static final String TAG_PROGRESS = "TAG_PROGRESS";
    public static final String TAG_SEEK = "TAG_SEEK";
    public static final String TAG_SECOND = "TAG_SECOND";
    public static final String TAG_THREAD = "TAG_THREAD";
    public static final String TAG_LAST_TIME = "TAG_LAST_TIME";
    /**
     * The value is "Positons", unlike the others, which repeat their constant names.
     */
    public static final String TAG_P = "Positons";
    public static final String TAG_BUFFER = "TAG_BUFFER";


    /** ---------------------多人实时课程----------------------- **/
    public static final String TAG_MOVE = "TAG_MOVE";
}

package cn.ixsaren.learningplusnew.utils;

/**
 * Global state kept for the life of the process.
 */
public class GTool {

    /** Unsent feedback text, restored when the feedback screen opens again. */
    public static String feedbackCache;

    /** Set when ExitUtil finishes every activity. */
    public static boolean isExit = false;
}

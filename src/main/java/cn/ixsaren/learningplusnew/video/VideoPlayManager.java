/*
 * Declares an empty public class with no fields or methods of its own.
 */
package cn.ixsaren.learningplusnew.video;

public class VideoPlayManager {
}

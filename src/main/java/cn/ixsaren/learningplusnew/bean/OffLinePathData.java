package cn.ixsaren.learningplusnew.bean;

/**
 * A class hour of a path studied offline.
 */
public class OffLinePathData extends OffLineCourseData {
}

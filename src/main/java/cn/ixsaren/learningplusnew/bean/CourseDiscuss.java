package cn.ixsaren.learningplusnew.bean;

/**
 * One discussion of a course (legacy discussions[]); no field of it is read.
 */
public class CourseDiscuss {
}

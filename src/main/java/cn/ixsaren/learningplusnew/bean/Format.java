package cn.ixsaren.learningplusnew.bean;

/**
 * 视频格式实体
 */
public class Format
{

}

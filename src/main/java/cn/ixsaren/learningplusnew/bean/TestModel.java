package cn.ixsaren.learningplusnew.bean;

/**
 * Placeholder row for lists that only show a line of text.
 */
public class TestModel {
    public String text;
}

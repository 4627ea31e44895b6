/*
 * Stores one note record in private fields, each with a plain getter and setter; nothing is
 * checked or derived. The class is Serializable with a fixed serialVersionUID, and toString prints
 * only part of the fields.
 */
package cn.ixsaren.learningplusnew.bean;

import java.io.Serializable;

public class CourseNotes implements Serializable {

	/**
	 * 课程内容笔记实体
	 */
	private static final long serialVersionUID = -8865027000559797813L;
	private int id;
	private String title; // 标题
	/**
	 * Kept as a String rather than a boolean, so whatever text is set is returned unchanged.
	 */
	private String is_public; // 是否公开
	private String content;// 内容
	private String create_date;// 创建时间
	private String create_name;// 创建人
	private int totCount;// 总数
	private int totPage; //解析总页数
	private int object_id; //课程、网络研修   Id
	private int c_id; //班级Id
	private String ct_name;//对象名称
	private boolean isOpen;//是否打开
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public int getObject_id() {
		return object_id;
	}

	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}

	public String getCt_name() {
		return ct_name;
	}

	public void setCt_name(String ct_name) {
		this.ct_name = ct_name;
	}

	public int getTotPage() {
		return totPage;
	}

	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}

	/**
	 * Static, so it returns the constant without an instance and is not a JavaBeans property
	 * getter.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIs_public() {
		return is_public;
	}

	public void setIs_public(String is_public) {
		this.is_public = is_public;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCreate_name() {
		return create_name;
	}

	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTotCount() {
		return totCount;
	}

	public void setTotCount(int totCount) {
		this.totCount = totCount;
	}

	@Override
	public String toString() {
		// Leaves out totPage, object_id, c_id, ct_name and isOpen, so two notes that differ only
		// in those fields print the same.
		return "CourseNotes [content=" + content + ", create_date="
				+ create_date + ", create_name=" + create_name + ", id=" + id
				+ ", totCount=" + totCount + ", title=" + title + ", is_public="
				+ is_public + "]";
	}

}

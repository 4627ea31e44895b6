/*
 * Holds one user's profile and course figures, all as Strings, through plain getters and setters
 * with no checks.
 */
package cn.ixsaren.learningplusnew.bean;

public class TrainUserInfo {

	private String userTrainId;
	/**
	 * courseTimes and courseCount are text, not numbers, so any arithmetic on them needs parsing
	 * first and must cope with null or non-numeric values.
	 */
	private String courseTimes;
	private String courseCount;

	private String birthday;
	private String star;
	private String workTime;
	private String userName;
	/**
	 * The field starts with a capital letter, while its accessors are getDepatName and
	 * setDepatName.
	 */
	private String DepatName;
	private String hr_status;
	private String picUrl;

	public String getUserTrainId() {
		return userTrainId;
	}

	public void setUserTrainId(String userTrainId) {
		this.userTrainId = userTrainId;
	}

	public String getCourseTimes() {
		return courseTimes;
	}

	public void setCourseTimes(String courseTimes) {
		this.courseTimes = courseTimes;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDepatName() {
		return DepatName;
	}

	/**
	 * Assigns without this because the parameter depatName differs from the field DepatName only
	 * in the case of its first letter.
	 */
	public void setDepatName(String depatName) {
		DepatName = depatName;
	}

	public String getHr_status() {
		return hr_status;
	}

	public void setHr_status(String hr_status) {
		this.hr_status = hr_status;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}

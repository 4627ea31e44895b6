/*
 * Plain state holder for one video download. It carries the ids of the course, class and lesson
 * hour the download belongs to, sizes and state for progress, the m3u8 save path and download URL,
 * and the transport-stream segment list with a per-segment flag map. DownLoadManager treats the
 * hour id as the task's identity, reads isCompleted to decide what to resume, and fills in
 * savePath when it is empty. Every accessor reads or writes its field directly, with no checks and
 * no copies.
 */
package cn.ixsaren.learningplusnew.download;

import java.util.List;
import java.util.Map;

public class DownLoadInfo {

	private long downloadSize;// 已经下载文件的大小
	private long totalSize;// 下载文件的总大小
	private int downloadState;// 下载状态
	private boolean isCompleted;// 下载是否已经完成

	private String courseName;// 课程名称
	private String coursePic;// 课程图片地址
	private String courseType;// 课程类型
	private String objectId;// 课程objectId
	private String userId;// 用户id
	private String cId;// 部门id
	private String roomId;// 教室id
	private String classId;// 班级id
	private String typeId;// 课程类型objectId
	private String hourId;// 课时id
	private String videoName;// 视频名称

	private String savePath;// 视频保存m3u8文件路径
	private String downloadUrl;// 视频地址
	private String ua_status;// ua_status值
	private Map<String, Boolean> tsUrlMap;// ts下载状态Map
	private List<String> tsUrlLists;// ts列表
	/**
	 * A selection flag that has no effect inside this class; it is only stored and returned.
	 */
	private boolean isChecked;
	/**
	 * Error text stored as given; this class never sets it itself.
	 */
	private String error;
	private String fl_on;
	private String ct_id;
	private int cw_id;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getFl_on() {
		return fl_on;
	}

	public void setFl_on(String fl_on) {
		this.fl_on = fl_on;
	}

	public String getCt_id() {
		return ct_id;
	}

	public void setCt_id(String ct_id) {
		this.ct_id = ct_id;
	}

	public int getCw_id() {
		return cw_id;
	}

	public void setCw_id(int cw_id) {
		this.cw_id = cw_id;
	}

	/**
	 * Returns the stored map itself, so a caller that changes it also changes this object's state.
	 */
	public Map<String, Boolean> getTsUrlMap() {
		return tsUrlMap;
	}

	/**
	 * Keeps the caller's map reference rather than a copy; setTsUrlLists does the same with its
	 * list.
	 */
	public void setTsUrlMap(Map<String, Boolean> tsUrlMap) {
		this.tsUrlMap = tsUrlMap;
	}

	public List<String> getTsUrlLists() {
		return tsUrlLists;
	}

	public void setTsUrlLists(List<String> tsUrlLists) {
		this.tsUrlLists = tsUrlLists;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUa_status() {
		return ua_status;
	}

	public void setUa_status(String ua_status) {
		this.ua_status = ua_status;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * DownLoadManager matches tasks on the hour id and calls equals on it, so it should be
	 * non-null before a task is added.
	 */
	public String getHourId() {
		return hourId;
	}

	public void setHourId(String hourId) {
		this.hourId = hourId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	/**
	 * When this is null or empty, DownLoadManager.addTask builds a default path from the hour id
	 * and an MD5 of the video name and stores it here.
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * The manager's startAllUncompleteTask restarts only the tasks for which this is false.
	 */
	public boolean isCompleted() {
		return isCompleted;
	}

	public void setIsCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCoursePic() {
		return coursePic;
	}

	public void setCoursePic(String coursePic) {
		this.coursePic = coursePic;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

}

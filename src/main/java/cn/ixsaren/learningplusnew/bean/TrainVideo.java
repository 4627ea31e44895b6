/*
 * Serializable data holder for one video entry of a course. It combines playback fields, course
 * fields, study-record fields and local download state. It has no logic of its own: every accessor
 * reads or writes one field, and the two constructors fill either nothing or the id, file, title
 * and study fields. toString prints a short subset. Callers may set fields in any order, and
 * nothing here keeps download progress, sizes or flags consistent with each other.
 */
package cn.ixsaren.learningplusnew.bean;

import java.io.Serializable;
import java.util.List;

public class TrainVideo  implements Serializable{

	private String fl_on;
	private int go_num;
	//视频m3u8连接
	private String m3u8url;
	/**
	 * is_free is a String rather than a boolean, and nothing here interprets its value.
	 */
	private String is_free;
	private int class_id;
	private String typeId;
	private int videosNum;
	private String letv_uuid;
	private String h5;
	private String starting_url;
	private String c_id;
	/**
	 * Paired with isPlaying() and setIsPlaying(). The boolean flags mix setIsX and setX setter
	 * names, so code that matches setters to getters by name should check each one.
	 */
	private boolean isPlaying;
	
	/**
	 * Any int is stored as given, and no state values are defined or checked in this class.
	 */
	private int downloadState;//下载状态
	private boolean isChecked;//是否选中下载
	/**
	 * Set independently of downloadSize and totalSize; nothing here recomputes it when those
	 * change.
	 */
	private float downloadProgress;//下载进度
	private long downloadSize;//下载大小
	private long totalSize;//视频大小
	private String iconUrl;//视频图片
	private String userId;//用户Id
	private boolean isUpdata;
	private int site;
	private int id;
	private String title;
	private String init_file;
	private long aid;

	/**
	 * Serializing a TrainVideo also serializes this list, so the list and each VideoPoint element
	 * must be serializable or writing the object fails.
	 */
	private List<VideoPoint> mobileVideoPointList;
	private int course_id;
	private String course_name;
	private String c_type;
	private String course_picUrl;
	private int position;
	private int totPage;
	private String taskId;
	private int ua_study_num;//已经学习次数
	private long d_time;//时长
	/**
	 * Stored as long, but the study-record constructor takes ua_time as an int, so values set that
	 * way are limited to the int range.
	 */
	private long ua_time;
	private String ua_status;
	private long totalTime;
	private long current_time;
	private long last_time;
	private int object_id;
	private String h_type;
	private String courseHourType;
	private String uuid;
	private boolean isEncry;//课程是否加密
	private boolean isDownloadCompleted;//是否下载完成
	
	
	public String getFl_on() {
		return fl_on;
	}
	public void setFl_on(String fl_on) {
		this.fl_on = fl_on;
	}
	public int getClass_id() {
		return class_id;
	}
	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}
	public int getCt_id() {
		return ct_id;
	}
	public void setCt_id(int ct_id) {
		this.ct_id = ct_id;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public boolean isLastChild() {
		return isLastChild;
	}
	public void setIsLastChild(boolean isLastChild) {
		this.isLastChild = isLastChild;
	}
	/**
	 * Declared after the accessors that use them, which is legal because field order does not
	 * matter to methods in Java. All three default to false or 0 until set.
	 */
	private boolean isLastChild;
	private int ct_id;
	private int cw_id;
	public int getCw_id() {
		return cw_id;
	}
	public void setCw_id(int cw_id) {
		this.cw_id = cw_id;
	}
	public String getH5() {
		return h5;
	}
	public void setH5(String h5) {
		this.h5 = h5;
	}
	public String getStarting_url() {
		return starting_url;
	}
	public void setStarting_url(String starting_url) {
		this.starting_url = starting_url;
	}
	public String getIs_free() {
		return is_free;
	}
	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}
	public boolean isEncry() {
		return isEncry;
	}
	public void setIsEncry(boolean isEncry) {
		this.isEncry = isEncry;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getM3u8url() {
		return m3u8url;
	}
	public void setM3u8url(String m3u8url) {
		this.m3u8url = m3u8url;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this object. It is null
	 * until setMobileVideoPointList is called.
	 */
	public List<VideoPoint> getMobileVideoPointList() {
		return mobileVideoPointList;
	}
	/**
	 * Keeps the caller's reference rather than a copy.
	 */
	public void setMobileVideoPointList(List<VideoPoint> mobileVideoPointList) {
		this.mobileVideoPointList = mobileVideoPointList;
	}
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	public int getGo_num() {
		return go_num;
	}
	public void setGo_num(int go_num) {
		this.go_num = go_num;
	}
	public boolean isUpdata() {
		return isUpdata;
	}
	public void setIsUpdata(boolean isUpdata) {
		this.isUpdata = isUpdata;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getLetv_uuid() {
		return letv_uuid;
	}
	public void setLetv_uuid(String letv_uuid) {
		this.letv_uuid = letv_uuid;
	}
	
	public int getObject_id() {
		return object_id;
	}
	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}
	public String getH_type() {
		return h_type;
	}
	public void setH_type(String h_type) {
		this.h_type = h_type;
	}
	public String getCourseHourType() {
		return courseHourType;
	}
	public void setCourseHourType(String courseHourType) {
		this.courseHourType = courseHourType;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getVideosNum() {
		return videosNum;
	}
	public void setVideosNum(int videosNum) {
		this.videosNum = videosNum;
	}
	public String getCourse_picUrl() {
		return course_picUrl;
	}
	public void setCourse_picUrl(String course_picUrl) {
		this.course_picUrl = course_picUrl;
	}
	public boolean isDownloadCompleted() {
		return isDownloadCompleted;
	}
	public void setDownloadCompleted(boolean isDownloadCompleted) {
		this.isDownloadCompleted = isDownloadCompleted;
	}
	public int getDownloadState() {
		return downloadState;
	}
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public float getDownloadProgress() {
		return downloadProgress;
	}
	public void setDownloadProgress(float downloadProgress) {
		this.downloadProgress = downloadProgress;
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
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public int getTotPage() {
		return totPage;
	}

	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}

	public long getD_time() {
		return d_time;
	}

	public void setD_time(long d_time) {
		this.d_time = d_time;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public long getUa_time() {
		return ua_time;
	}

	public void setUa_time(long ua_time) {
		this.ua_time = ua_time;
	}

	public int getUa_study_num() {
		return ua_study_num;
	}

	public void setUa_study_num(int ua_study_num) {
		this.ua_study_num = ua_study_num;
	}

	public String getUa_status() {
		return ua_status;
	}

	public void setUa_status(String ua_status) {
		this.ua_status = ua_status;
	}

	public long getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(long current_time) {
		this.current_time = current_time;
	}

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	/**
	 * Declared explicitly because the second constructor would otherwise suppress Java's implicit
	 * no-argument constructor, which code that creates empty instances and then calls setters
	 * needs.
	 */
	public TrainVideo() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInit_file() {
		return init_file;
	}

	public void setInit_file(String init_file) {
		this.init_file = init_file;
	}

	/**
	 * Fills only id, init_file, title and the study-record fields. Everything else, including the
	 * course and download fields, keeps its default of 0, false or null.
	 */
	public TrainVideo(int id, String init_file, String title,
                      int ua_time, int ua_study_num, String ua_status,
                      long last_time) {
		super();
		this.id = id;
		this.init_file = init_file;
		this.title = title;
		// The int argument widens to long implicitly, so no cast or range check is needed.
		this.ua_time = ua_time;
		this.ua_study_num = ua_study_num;
		this.ua_status = ua_status;
		this.last_time = last_time;
	}

	/**
	 * Kept fixed so that objects serialized earlier can still be read after fields are added.
	 * Removing a field or changing its type can still break reading them.
	 */
	private static final long serialVersionUID = -313178383492889927L;

	/**
	 * Prints only init_file, title, course_id, course_name and totalSize, so two entries can print
	 * the same while differing in other fields.
	 */
	@Override
	public String toString() {
		return "TrainVideo [init_file=" + init_file + ", title=" + title
				+ ", course_id=" + course_id + ", course_name=" + course_name
				+ ", totalSize=" + totalSize + "]";
	}
	
}

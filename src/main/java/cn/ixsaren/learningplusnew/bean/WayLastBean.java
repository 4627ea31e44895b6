/*
 * Holds a result with a canStudy flag, a resultCode, a message and one nested WayLast record.
 * WayLast groups course and item fields (course_id, cw_id, obj_type, obj_id, last_sec_id,
 * last_lh_id) with titles, type strings, a lastTime, a study date string and a VideoUrl. Both
 * classes are plain accessors, and nothing here derives or checks values.
 */
package cn.ixsaren.learningplusnew.bean;

/** 学习路径 */
public class WayLastBean {
	/**
	 * Defaults to false until setCanStudy is called.
	 */
	private boolean canStudy;
	private int resultCode;
	private String message;
	/**
	 * Null until setLast is called, so callers reading nested fields through getLast() must handle
	 * that case.
	 */
	private WayLast last;

	public boolean isCanStudy() {
		return canStudy;
	}

	public void setCanStudy(boolean canStudy) {
		this.canStudy = canStudy;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public WayLast getLast() {
		return last;
	}

	public void setLast(WayLast last) {
		this.last = last;
	}

	/**
	 * A non-static inner class, so every WayLast holds a reference to an enclosing WayLastBean and
	 * can only be created from one, as in bean.new WayLast(). Code that builds it by reflection
	 * must supply that outer instance.
	 */
	public class WayLast {
		private boolean learn;
		private String fl_on;
		private String condition;
		private String pg_on;
		/**
		 * An int, while TrainVideo stores its time fields as long, so assigning those longs here
		 * needs an explicit cast.
		 */
		private int lastTime;
		private String hourTitle;
		private String h_type;
		private int course_id;
		private String title;
		private String c_type;
		private String starting_url;
		private int cw_id;
		private String obj_type;
		private int obj_id;
		private int last_sec_id;
		private int last_lh_id;
		/**
		 * Kept as a string; no date parsing or format check happens here.
		 */
		private String last_study_date;
		/**
		 * Null until set, like the other object fields of WayLast.
		 */
		private VideoUrl videoUrl;

		public VideoUrl getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(VideoUrl videoUrl) {
			this.videoUrl = videoUrl;
		}

		public boolean isLearn() {
			return learn;
		}

		public void setLearn(boolean learn) {
			this.learn = learn;
		}

		public String getFl_on() {
			return fl_on;
		}

		public void setFl_on(String fl_on) {
			this.fl_on = fl_on;
		}

		public String getCondition() {
			return condition;
		}

		public void setCondition(String condition) {
			this.condition = condition;
		}

		public String getPg_on() {
			return pg_on;
		}

		public void setPg_on(String pg_on) {
			this.pg_on = pg_on;
		}

		public int getLastTime() {
			return lastTime;
		}

		public void setLastTime(int lastTime) {
			this.lastTime = lastTime;
		}

		public String getHourTitle() {
			return hourTitle;
		}

		public void setHourTitle(String hourTitle) {
			this.hourTitle = hourTitle;
		}

		public String getH_type() {
			return h_type;
		}

		public void setH_type(String h_type) {
			this.h_type = h_type;
		}

		public int getCourse_id() {
			return course_id;
		}

		public void setCourse_id(int course_id) {
			this.course_id = course_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getCw_id() {
			return cw_id;
		}

		public void setCw_id(int cw_id) {
			this.cw_id = cw_id;
		}

		public String getC_type() {
			return c_type;
		}

		public void setC_type(String c_type) {
			this.c_type = c_type;
		}

		public String getStarting_url() {
			return starting_url;
		}

		public void setStarting_url(String starting_url) {
			this.starting_url = starting_url;
		}

		public int getLast_sec_id() {
			return last_sec_id;
		}

		public void setLast_sec_id(int last_sec_id) {
			this.last_sec_id = last_sec_id;
		}

		public String getObj_type() {
			return obj_type;
		}

		public void setObj_type(String obj_type) {
			this.obj_type = obj_type;
		}

		public int getObj_id() {
			return obj_id;
		}

		public void setObj_id(int obj_id) {
			this.obj_id = obj_id;
		}

		public int getLast_lh_id() {
			return last_lh_id;
		}

		public void setLast_lh_id(int last_lh_id) {
			this.last_lh_id = last_lh_id;
		}

		public String getLast_study_date() {
			return last_study_date;
		}

		public void setLast_study_date(String last_study_date) {
			this.last_study_date = last_study_date;
		}
	}
}

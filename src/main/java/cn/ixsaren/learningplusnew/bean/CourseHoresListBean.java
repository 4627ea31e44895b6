/*
 * Holds a result code, a message and a list of entries, where each entry is a plain record of ids,
 * titles, timing numbers, text fields and URLs with one getter and setter per field. Entries can
 * nest, because each one may carry its own list of the same type, so the data forms a tree of any
 * depth. No accessor checks, copies or derives anything. Lists are stored and returned as the same
 * references, so changes made through a getter's list show in the bean.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

public class CourseHoresListBean {

	/**
	 * Defaults to 0 until set, and the class attaches no meaning to any value.
	 */
	private int resultCode;
	private String message;
	/**
	 * Null until setHours is called; the list passed in is kept as is, so later changes the caller
	 * makes to it show here too.
	 */
	private List<HoursBean> hours;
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
	public List<HoursBean> getHours() {
		return hours;
	}
	public void setHours(List<HoursBean> hours) {
		this.hours = hours;
	}
	/**
	 * Declared static, so an entry can be built without an outer bean; the outer class links to
	 * entries only through its hours list.
	 */
	public static class HoursBean {

		private long current_time;
		private int id;
		private String title;
		private String last_study_date;
		private long ua_time;
		private int ua_study_num;
		private String ua_status;
		private long last_time;
		private String c_type;
		private String h_type;
		private int object_id;
		private int c_id;
		private int user_id;
		private int order_number;
		/**
		 * Typed as Object, so any value can be stored here and callers must cast what getH5
		 * returns.
		 */
		private Object h5;
		private String starting_url;
		private int cw_id;
		private String init_file;
		private String m3u8url;
		private int minute_zs;
		private int second_zs;
		private String mp4Url;
		private int second;
		private int minute;
		private boolean isEncry;
		/**
		 * Child entries of the same type. A child may hold its own list, so walking the data needs
		 * recursion or a stack, and null means no children until set.
		 */
		private List<HoursBean> secondDatas;
		private boolean isChecked;
		/**
		 * Reached through getDuration and setDuration rather than accessors named after the field;
		 * as a long it defaults to 0.
		 */
		private long mDuration;
		
		
		/**
		 * Null until setVideoUrl is called, and the getter returns the same object that was set.
		 */
		private VideoUrl videoUrl;
		
		
		public String getMp4Url() {
			return mp4Url;
		}
		public void setMp4Url(String mp4Url) {
			this.mp4Url = mp4Url;
		}
		public long getDuration() {
			return mDuration;
		}
		public void setDuration(long mDuration) {
			this.mDuration = mDuration;
		}
		public VideoUrl getVideoUrl() {
			return videoUrl;
		}
		public void setVideoUrl(VideoUrl videoUrl) {
			this.videoUrl = videoUrl;
		}
		public List<HoursBean> getSecondDatas() {
			return secondDatas;
		}
		public void setSecondDatas(List<HoursBean> secondDatas) {
			this.secondDatas = secondDatas;
		}
		/**
		 * The boolean getter uses the is prefix, so under JavaBeans naming this pair forms the
		 * property checked.
		 */
		public boolean isChecked() {
			return isChecked;
		}
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		public int getMinute_zs() {
			return minute_zs;
		}
		public void setMinute_zs(int minute_zs) {
			this.minute_zs = minute_zs;
		}
		public int getSecond_zs() {
			return second_zs;
		}
		public void setSecond_zs(int second_zs) {
			this.second_zs = second_zs;
		}
		public String getM3u8url() {
			return m3u8url;
		}
		public void setM3u8url(String m3u8url) {
			this.m3u8url = m3u8url;
		}
		public boolean isEncry() {
			return isEncry;
		}
		public void setIsEncry(boolean isEncry) {
			this.isEncry = isEncry;
		}
		public long getCurrent_time() {
			return current_time;
		}
		public void setCurrent_time(long current_time) {
			this.current_time = current_time;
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
		public String getLast_study_date() {
			return last_study_date;
		}
		public void setLast_study_date(String last_study_date) {
			this.last_study_date = last_study_date;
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
		public long getLast_time() {
			return last_time;
		}
		public void setLast_time(long last_time) {
			this.last_time = last_time;
		}
		public String getC_type() {
			return c_type;
		}
		public void setC_type(String c_type) {
			this.c_type = c_type;
		}
		public String getH_type() {
			return h_type;
		}
		public void setH_type(String h_type) {
			this.h_type = h_type;
		}
		public int getObject_id() {
			return object_id;
		}
		public void setObject_id(int object_id) {
			this.object_id = object_id;
		}
		public int getC_id() {
			return c_id;
		}
		public void setC_id(int c_id) {
			this.c_id = c_id;
		}
		public int getUser_id() {
			return user_id;
		}
		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}
		public int getOrder_number() {
			return order_number;
		}
		public void setOrder_number(int order_number) {
			this.order_number = order_number;
		}
		public Object getH5() {
			return h5;
		}
		public void setH5(Object h5) {
			this.h5 = h5;
		}
		public String getStarting_url() {
			return starting_url;
		}
		public void setStarting_url(String starting_url) {
			this.starting_url = starting_url;
		}
		public int getCw_id() {
			return cw_id;
		}
		public void setCw_id(int cw_id) {
			this.cw_id = cw_id;
		}
		public String getInit_file() {
			return init_file;
		}
		public void setInit_file(String init_file) {
			this.init_file = init_file;
		}
		public int getMinute() {
			return minute;
		}
		public void setMinute(int minute) {
			this.minute = minute;
		}
		public int getSecond() {
			return second;
		}
		public void setSecond(int second) {
			this.second = second;
		}

	}

}

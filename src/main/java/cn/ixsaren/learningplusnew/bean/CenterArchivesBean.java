package cn.ixsaren.learningplusnew.bean;

/**
 * 个人中心：就学档案
 * 
 */
public class CenterArchivesBean {
	/**
	 * Reply for the personal learning archive. The numbers are in info, which stays null until
	 * set.
	 */
	private String message;
	/**
	 * 0 until set; this class does not interpret it.
	 */
	private int resultCode;
	private InfoBean info;
	/**
	 * 获取resultCode
	 * 
	 * @return the resultCode
	 */
	public int getResultCode() {
		return resultCode;
	}
	/**
	 * 设置resultCode
	 * 
	 * @param resultCode
	 *            the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * 获取message
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * 设置message
	 * 
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * 获取info
	 * 
	 * @return the info
	 */
	public InfoBean getInfo() {
		return info;
	}
	/**
	 * 设置info
	 * 
	 * @param info
	 *            the info to set
	 */
	public void setInfo(InfoBean info) {
		this.info = info;
	}
	/**
	 * Holds totals as given. The counts, completion numbers and rates are stored separately, and
	 * nothing here keeps them consistent.
	 */
	public static class InfoBean {
		/**
		 * Int counts default to 0 when never set.
		 */
		private int course_num;
		private int course_complete_num;
		/**
		 * Rates are doubles kept as set; they are not derived from course_num and
		 * course_complete_num here.
		 */
		private double course_complete_rate;
		private int course_study_total_num;
		/**
		 * The int time and course_study_time_str are independent fields, and neither is computed
		 * from the other.
		 */
		private int course_study_time;
		private String course_study_time_str;
		/**
		 * Exam totals follow the same pattern as the course fields: count, completed count, rate.
		 */
		private int exam_num;
		private int exam_complete_num;
		/**
		 * Score total as an int; fractions are not kept.
		 */
		private int exam_sum_score;
		private double exam_complete_rate;
		/**
		 * Class totals follow the same count, completed count and rate layout.
		 */
		private int class_num;
		private int class_complete_num;
		private double class_complete_rate;
		/**
		 * Plain counts with no matching rate field.
		 */
		private int group_num;
		private int topic_num;
		private int doc_num;
		private int login_num;
		/**
		 * 获取course_num
		 * 
		 * @return the course_num
		 */
		public int getCourse_num() {
			return course_num;
		}
		/**
		 * 设置course_num
		 * 
		 * @param course_num
		 *            the course_num to set
		 */
		public void setCourse_num(int course_num) {
			this.course_num = course_num;
		}
		/**
		 * 获取course_complete_num
		 * 
		 * @return the course_complete_num
		 */
		public int getCourse_complete_num() {
			return course_complete_num;
		}
		/**
		 * 设置course_complete_num
		 * 
		 * @param course_complete_num
		 *            the course_complete_num to set
		 */
		public void setCourse_complete_num(int course_complete_num) {
			this.course_complete_num = course_complete_num;
		}
		/**
		 * 获取course_complete_rate
		 * 
		 * @return the course_complete_rate
		 */
		public double getCourse_complete_rate() {
			return course_complete_rate;
		}
		/**
		 * 设置course_complete_rate
		 * 
		 * @param course_complete_rate
		 *            the course_complete_rate to set
		 */
		public void setCourse_complete_rate(double course_complete_rate) {
			this.course_complete_rate = course_complete_rate;
		}
		/**
		 * 获取course_study_total_num
		 * 
		 * @return the course_study_total_num
		 */
		public int getCourse_study_total_num() {
			return course_study_total_num;
		}
		/**
		 * 设置course_study_total_num
		 * 
		 * @param course_study_total_num
		 *            the course_study_total_num to set
		 */
		public void setCourse_study_total_num(int course_study_total_num) {
			this.course_study_total_num = course_study_total_num;
		}
		/**
		 * 获取course_study_time
		 * 
		 * @return the course_study_time
		 */
		public int getCourse_study_time() {
			return course_study_time;
		}
		/**
		 * 设置course_study_time
		 * 
		 * @param course_study_time
		 *            the course_study_time to set
		 */
		public void setCourse_study_time(int course_study_time) {
			this.course_study_time = course_study_time;
		}
		/**
		 * 获取course_study_time_str
		 * 
		 * @return the course_study_time_str
		 */
		public String getCourse_study_time_str() {
			return course_study_time_str;
		}
		/**
		 * 设置course_study_time_str
		 * 
		 * @param course_study_time_str
		 *            the course_study_time_str to set
		 */
		public void setCourse_study_time_str(String course_study_time_str) {
			this.course_study_time_str = course_study_time_str;
		}
		/**
		 * 获取exam_num
		 * 
		 * @return the exam_num
		 */
		public int getExam_num() {
			return exam_num;
		}
		/**
		 * 设置exam_num
		 * 
		 * @param exam_num
		 *            the exam_num to set
		 */
		public void setExam_num(int exam_num) {
			this.exam_num = exam_num;
		}
		/**
		 * 获取exam_complete_num
		 * 
		 * @return the exam_complete_num
		 */
		public int getExam_complete_num() {
			return exam_complete_num;
		}
		/**
		 * 设置exam_complete_num
		 * 
		 * @param exam_complete_num
		 *            the exam_complete_num to set
		 */
		public void setExam_complete_num(int exam_complete_num) {
			this.exam_complete_num = exam_complete_num;
		}
		/**
		 * 获取exam_complete_rate
		 * 
		 * @return the exam_complete_rate
		 */
		public double getExam_complete_rate() {
			return exam_complete_rate;
		}
		/**
		 * 设置exam_complete_rate
		 * 
		 * @param exam_complete_rate
		 *            the exam_complete_rate to set
		 */
		public void setExam_complete_rate(double exam_complete_rate) {
			this.exam_complete_rate = exam_complete_rate;
		}
		/**
		 * 获取exam_sum_score
		 * 
		 * @return the exam_sum_score
		 */
		public int getExam_sum_score() {
			return exam_sum_score;
		}
		/**
		 * 设置exam_sum_score
		 * 
		 * @param exam_sum_score
		 *            the exam_sum_score to set
		 */
		public void setExam_sum_score(int exam_sum_score) {
			this.exam_sum_score = exam_sum_score;
		}
		/**
		 * 获取class_num
		 * 
		 * @return the class_num
		 */
		public int getClass_num() {
			return class_num;
		}
		/**
		 * 设置class_num
		 * 
		 * @param class_num
		 *            the class_num to set
		 */
		public void setClass_num(int class_num) {
			this.class_num = class_num;
		}
		/**
		 * 获取class_complete_num
		 * 
		 * @return the class_complete_num
		 */
		public int getClass_complete_num() {
			return class_complete_num;
		}
		/**
		 * 设置class_complete_num
		 * 
		 * @param class_complete_num
		 *            the class_complete_num to set
		 */
		public void setClass_complete_num(int class_complete_num) {
			this.class_complete_num = class_complete_num;
		}
		/**
		 * 获取class_complete_rate
		 * 
		 * @return the class_complete_rate
		 */
		public double getClass_complete_rate() {
			return class_complete_rate;
		}
		/**
		 * 设置class_complete_rate
		 * 
		 * @param class_complete_rate
		 *            the class_complete_rate to set
		 */
		public void setClass_complete_rate(double class_complete_rate) {
			this.class_complete_rate = class_complete_rate;
		}
		/**
		 * 获取group_num
		 * 
		 * @return the group_num
		 */
		public int getGroup_num() {
			return group_num;
		}
		/**
		 * 设置group_num
		 * 
		 * @param group_num
		 *            the group_num to set
		 */
		public void setGroup_num(int group_num) {
			this.group_num = group_num;
		}
		/**
		 * 获取topic_num
		 * 
		 * @return the topic_num
		 */
		public int getTopic_num() {
			return topic_num;
		}
		/**
		 * 设置topic_num
		 * 
		 * @param topic_num
		 *            the topic_num to set
		 */
		public void setTopic_num(int topic_num) {
			this.topic_num = topic_num;
		}
		/**
		 * 获取doc_num
		 * 
		 * @return the doc_num
		 */
		public int getDoc_num() {
			return doc_num;
		}
		/**
		 * 设置doc_num
		 * 
		 * @param doc_num
		 *            the doc_num to set
		 */
		public void setDoc_num(int doc_num) {
			this.doc_num = doc_num;
		}
		/**
		 * 获取login_num
		 * 
		 * @return the login_num
		 */
		public int getLogin_num() {
			return login_num;
		}
		/**
		 * 设置login_num
		 * 
		 * @param login_num
		 *            the login_num to set
		 */
		public void setLogin_num(int login_num) {
			this.login_num = login_num;
		}

	}
}

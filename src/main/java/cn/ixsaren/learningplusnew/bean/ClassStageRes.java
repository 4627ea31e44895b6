package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * 
 * 班级阶段返回
 * 
 */
public class ClassStageRes {
	/**
	 * One stage of a class. Fields are declared in several places in the class, and their order
	 * has no effect.
	 */
	private String com_h_ids;
	private int class_id;
	private int allow_num;
	private int classroom_id;
	/**
	 * Dates stay as strings; no parsing or range check happens here.
	 */
	private String end_date;
	/**
	 * isStudy is an int flag, with its text kept apart in isStudyMsg.
	 */
	private int isStudy;
	/**
	 * is_end and is_start are int flags, while is_compulsory is a string.
	 */
	private int is_end;
	private String is_compulsory;
	private String cTypeStr;
	private String condition;
	private int is_start;
	private String jf_mode;
	private int hour_num;
	private int obj_id;
	private int c_id;
	private String start_date;
	/**
	 * Null until set; callers must check before iterating.
	 */
	private List<TrainVideo> hoursData;
	/**
	 * UI state only, false for a new object. The setter is setIsExpanded while the getter is
	 * isExpanded.
	 */
	private boolean isExpanded;// 该阶段课程树下拉是否展开
	/**
	 * 获取isExpanded
	 * @return the isExpanded
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * 设置isExpanded
	 * @param isExpanded the isExpanded to set
	 */
	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * 获取hoursData
	 * 
	 * @return the hoursData
	 */
	public List<TrainVideo> getHoursData() {
		return hoursData;
	}

	/**
	 * 设置hoursData
	 * 
	 * @param hoursData
	 *            the hoursData to set
	 */
	public void setHoursData(List<TrainVideo> hoursData) {
		this.hoursData = hoursData;
	}

	private String obj_name;
	private int sum_score;
	private int p_id;
	private int id;

	private String obj_type;
	private int pass_line;
	/**
	 * 获取start_date
	 * 
	 * @return the start_date
	 */
	public String getStart_date() {
		return start_date;
	}

	/**
	 * 设置start_date
	 * 
	 * @param start_date
	 *            the start_date to set
	 */
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	/**
	 * 获取obj_type
	 * 
	 * @return the obj_type
	 */
	public String getObj_type() {
		return obj_type;
	}

	/**
	 * 设置obj_type
	 * 
	 * @param obj_type
	 *            the obj_type to set
	 */
	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	/**
	 * 获取pass_line
	 * 
	 * @return the pass_line
	 */
	public int getPass_line() {
		return pass_line;
	}

	/**
	 * 设置pass_line
	 * 
	 * @param pass_line
	 *            the pass_line to set
	 */
	public void setPass_line(int pass_line) {
		this.pass_line = pass_line;
	}

	/**
	 * 获取allow_num
	 * 
	 * @return the allow_num
	 */
	public int getAllow_num() {
		return allow_num;
	}

	/**
	 * 设置allow_num
	 * 
	 * @param allow_num
	 *            the allow_num to set
	 */
	public void setAllow_num(int allow_num) {
		this.allow_num = allow_num;
	}

	/**
	 * 获取cTypeStr
	 * 
	 * @return the cTypeStr
	 */
	public String getcTypeStr() {
		return cTypeStr;
	}

	/**
	 * 设置cTypeStr
	 * 
	 * @param cTypeStr
	 *            the cTypeStr to set
	 */
	public void setcTypeStr(String cTypeStr) {
		this.cTypeStr = cTypeStr;
	}

	/**
	 * 获取c_id
	 * 
	 * @return the c_id
	 */
	public int getC_id() {
		return c_id;
	}

	/**
	 * 设置c_id
	 * 
	 * @param c_id
	 *            the c_id to set
	 */
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	/**
	 * 获取class_id
	 * 
	 * @return the class_id
	 */
	public int getClass_id() {
		return class_id;
	}

	/**
	 * 设置class_id
	 * 
	 * @param class_id
	 *            the class_id to set
	 */
	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	/**
	 * 获取classroom_id
	 * 
	 * @return the classroom_id
	 */
	public int getClassroom_id() {
		return classroom_id;
	}

	/**
	 * 设置classroom_id
	 * 
	 * @param classroom_id
	 *            the classroom_id to set
	 */
	public void setClassroom_id(int classroom_id) {
		this.classroom_id = classroom_id;
	}

	/**
	 * 获取com_h_ids
	 * 
	 * @return the com_h_ids
	 */
	public String getCom_h_ids() {
		return com_h_ids;
	}

	/**
	 * 设置com_h_ids
	 * 
	 * @param com_h_ids
	 *            the com_h_ids to set
	 */
	public void setCom_h_ids(String com_h_ids) {
		this.com_h_ids = com_h_ids;
	}

	/**
	 * 获取condition
	 * 
	 * @return the condition
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * 设置condition
	 * 
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * 获取end_date
	 * 
	 * @return the end_date
	 */
	public String getEnd_date() {
		return end_date;
	}

	/**
	 * 设置end_date
	 * 
	 * @param end_date
	 *            the end_date to set
	 */
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	/**
	 * 获取hour_num
	 * 
	 * @return the hour_num
	 */
	public int getHour_num() {
		return hour_num;
	}

	/**
	 * 设置hour_num
	 * 
	 * @param hour_num
	 *            the hour_num to set
	 */
	public void setHour_num(int hour_num) {
		this.hour_num = hour_num;
	}

	/**
	 * 获取id
	 * 
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置id
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取isStudy
	 * 
	 * @return the isStudy
	 */
	public int getIsStudy() {
		return isStudy;
	}

	/**
	 * 设置isStudy
	 * 
	 * @param isStudy
	 *            the isStudy to set
	 */
	public void setIsStudy(int isStudy) {
		this.isStudy = isStudy;
	}

	/**
	 * Set on its own, with no link to isStudy.
	 */
	private String isStudyMsg;

	/**
	 * 获取isStudyMsg
	 * 
	 * @return the isStudyMsg
	 */
	public String getIsStudyMsg() {
		return isStudyMsg;
	}

	/**
	 * 设置isStudyMsg
	 * 
	 * @param isStudyMsg
	 *            the isStudyMsg to set
	 */
	public void setIsStudyMsg(String isStudyMsg) {
		this.isStudyMsg = isStudyMsg;
	}

	/**
	 * 获取is_compulsory
	 * 
	 * @return the is_compulsory
	 */
	public String getIs_compulsory() {
		return is_compulsory;
	}

	/**
	 * 设置is_compulsory
	 * 
	 * @param is_compulsory
	 *            the is_compulsory to set
	 */
	public void setIs_compulsory(String is_compulsory) {
		this.is_compulsory = is_compulsory;
	}

	/**
	 * 获取is_end
	 * 
	 * @return the is_end
	 */
	public int getIs_end() {
		return is_end;
	}

	/**
	 * 设置is_end
	 * 
	 * @param is_end
	 *            the is_end to set
	 */
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}

	/**
	 * 获取is_start
	 * 
	 * @return the is_start
	 */
	public int getIs_start() {
		return is_start;
	}

	/**
	 * 设置is_start
	 * 
	 * @param is_start
	 *            the is_start to set
	 */
	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}

	/**
	 * 获取jf_mode
	 * 
	 * @return the jf_mode
	 */
	public String getJf_mode() {
		return jf_mode;
	}

	/**
	 * 设置jf_mode
	 * 
	 * @param jf_mode
	 *            the jf_mode to set
	 */
	public void setJf_mode(String jf_mode) {
		this.jf_mode = jf_mode;
	}

	/**
	 * 获取obj_id
	 * 
	 * @return the obj_id
	 */
	public int getObj_id() {
		return obj_id;
	}

	/**
	 * 设置obj_id
	 * 
	 * @param obj_id
	 *            the obj_id to set
	 */
	public void setObj_id(int obj_id) {
		this.obj_id = obj_id;
	}

	/**
	 * 获取obj_name
	 * 
	 * @return the obj_name
	 */
	public String getObj_name() {
		return obj_name;
	}

	/**
	 * 设置obj_name
	 * 
	 * @param obj_name
	 *            the obj_name to set
	 */
	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	/**
	 * 获取p_id
	 * 
	 * @return the p_id
	 */
	public int getP_id() {
		return p_id;
	}

	/**
	 * 设置p_id
	 * 
	 * @param p_id
	 *            the p_id to set
	 */
	public void setP_id(int p_id) {
		this.p_id = p_id;
	}

	/**
	 * 获取sum_score
	 * 
	 * @return the sum_score
	 */
	public int getSum_score() {
		return sum_score;
	}

	/**
	 * 设置sum_score
	 * 
	 * @param sum_score
	 *            the sum_score to set
	 */
	public void setSum_score(int sum_score) {
		this.sum_score = sum_score;
	}

}

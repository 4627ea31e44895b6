/*
 * Holds one offline progress record as plain fields with get/set pairs and no constructor, so
 * unset ints read 0 and unset Strings read null.
 */
package cn.ixsaren.learningplusnew.bean;

public class OffLineData {

	/**
	 * c_id and user_id are Strings while cw_id, lh_id and object_id are ints. Callers moving
	 * values between the two kinds must parse or format them explicitly.
	 */
	private String c_id;
	private int cw_id;
	private String user_id;
	/**
	 * time and last_time are ints here, whereas HourViewsBean keeps last_time as a long, so
	 * copying a value from there into this field needs a narrowing cast.
	 */
	private int time;
	private int last_time;
	private int go_num;
	private String s_status;
	private int lh_id;
	private int object_id;
	
	public int getObject_id() {
		return object_id;
	}
	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}
	public int getLh_id() {
		return lh_id;
	}
	public void setLh_id(int lh_id) {
		this.lh_id = lh_id;
	}
	
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public int getCw_id() {
		return cw_id;
	}
	public void setCw_id(int cw_id) {
		this.cw_id = cw_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getLast_time() {
		return last_time;
	}
	public void setLast_time(int last_time) {
		this.last_time = last_time;
	}
	public int getGo_num() {
		return go_num;
	}
	public void setGo_num(int go_num) {
		this.go_num = go_num;
	}
	public String getS_status() {
		return s_status;
	}
	public void setS_status(String s_status) {
		this.s_status = s_status;
	}

}

/*
 * Carries one class record. Names, picture, type and status text, creator and dates are Strings;
 * counts, ids and markers are ints; it also holds an introduction and a totPage paging total.
 * There is no constructor and no logic, so a fresh instance has every int at 0 and every String at
 * null until the matching setter runs. Getters return stored values unchanged.
 */
package cn.ixsaren.learningplusnew.bean;

public class TrainClass {
	private int cnum;
	/**
	 * All date fields here are plain Strings, so ordering or comparing dates needs parsing with a
	 * format this class does not fix.
	 */
	private String create_date;
	private String create_name;
	private int id;
	private String name;
	private String picture;
	private int pnum;
	/**
	 * r_type, ru_status, ru_wait_status and type are free text; the class accepts any value,
	 * including null.
	 */
	private String r_type;
	private int register_id;
	private String ru_status;
	private String ru_wait_status;
	private String type;

	/**
	 * A paging total kept on each record rather than on a list; it reads 0 until its setter is
	 * called.
	 */
	private int totPage;
	private String introduction;

	/**
	 * The three is_ markers are ints with no range check, so any integer can be stored, and unset
	 * ones read 0.
	 */
	private int is_fav;
	private int is_end;
	private int is_start;
	private int studentNum;
	private String end_date;
	private String start_date;
	private int commentNum;
	private int jdNum;
	/**
	 * Like the other ids, it defaults to 0, which cannot be told apart from a real id of 0.
	 */
	private int tactic_id;

	public int getTactic_id() {
		return tactic_id;
	}

	public void setTactic_id(int tactic_id) {
		this.tactic_id = tactic_id;
	}

	public int getJdNum() {
		return jdNum;
	}

	public void setJdNum(int jdNum) {
		this.jdNum = jdNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(int is_fav) {
		this.is_fav = is_fav;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public int getIs_start() {
		return is_start;
	}

	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}

	public int getIs_end() {
		return is_end;
	}

	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getCnum() {
		return cnum;
	}

	public void setCnum(int cnum) {
		this.cnum = cnum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPnum() {
		return pnum;
	}

	public void setPnum(int pnum) {
		this.pnum = pnum;
	}

	public int getTotPage() {
		return totPage;
	}

	public void setTotPage(int totPage) {
		this.totPage = totPage;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getRegister_id() {
		return register_id;
	}

	public void setRegister_id(int register_id) {
		this.register_id = register_id;
	}

	public String getRu_status() {
		return ru_status;
	}

	public void setRu_status(String ru_status) {
		this.ru_status = ru_status;
	}

	public String getR_type() {
		return r_type;
	}

	public void setR_type(String r_type) {
		this.r_type = r_type;
	}

	public String getRu_wait_status() {
		return ru_wait_status;
	}

	public void setRu_wait_status(String ru_wait_status) {
		this.ru_wait_status = ru_wait_status;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
 
}

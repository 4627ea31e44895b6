/*
 * Holds six String values for one history entry. They are set either all at once through the
 * six-argument constructor, or one by one through setters after the no-argument constructor.
 */
package cn.ixsaren.learningplusnew.bean;

public class TrainHistory {
	private String hisDate;
	private String hisHour;
	private String hisWeekDay;
	private String hisFormatTimeCn;
	private String hisType;
	private String hisName;

	public String getHisDate() {
		return hisDate;
	}

	public void setHisDate(String hisDate) {
		this.hisDate = hisDate;
	}

	public String getHisHour() {
		return hisHour;
	}

	public void setHisHour(String hisHour) {
		this.hisHour = hisHour;
	}

	public String getHisWeekDay() {
		return hisWeekDay;
	}

	public void setHisWeekDay(String hisWeekDay) {
		this.hisWeekDay = hisWeekDay;
	}

	public String getHisFormatTimeCn() {
		return hisFormatTimeCn;
	}

	public void setHisFormatTimeCn(String hisFormatTimeCn) {
		this.hisFormatTimeCn = hisFormatTimeCn;
	}

	public String getHisType() {
		return hisType;
	}

	public void setHisType(String hisType) {
		this.hisType = hisType;
	}

	public String getHisName() {
		return hisName;
	}

	public void setHisName(String hisName) {
		this.hisName = hisName;
	}

	/**
	 * All six parameters are Strings, so passing them in the wrong order still compiles. The order
	 * is date, hour, weekday, formatted time, type, name.
	 */
	public TrainHistory(String hisDate, String hisHour, String hisWeekDay,
						String hisFormatTimeCn, String hisType, String hisName) {
		super();
		this.hisDate = hisDate;
		this.hisHour = hisHour;
		this.hisWeekDay = hisWeekDay;
		this.hisFormatTimeCn = hisFormatTimeCn;
		this.hisType = hisType;
		this.hisName = hisName;
	}

	/**
	 * Leaves every field null until its setter runs.
	 */
	public TrainHistory() {
		super();
	}
}

package cn.ixsaren.learningplusnew.bean;

/**
 * Summary figures for the user centre.
 */
public class CenterUserBean {
	private int courseNum;
	/**
	 * Study time is kept as text, unlike the other figures, so no arithmetic is done on it here.
	 */
	private String studyTime;
	private int resultCode;
	/**
	 * Int totals default to 0 when never set.
	 */
	private int totalCredits;
	private int totalIntegralScore;
	/**
	 * Follow and fan counts are stored as given.
	 */
	private int focusCount;
	private int fansCount;
	/**
	 * Text that comes with resultCode; null until set.
	 */
	private String message;

	/**
	 * 获取studyTime
	 * 
	 * @return the studyTime
	 */
	public String getStudyTime() {
		return studyTime;
	}

	/**
	 * 设置studyTime
	 * 
	 * @param studyTime
	 *            the studyTime to set
	 */
	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	/**
	 * 获取totalCredits
	 * 
	 * @return the totalCredits
	 */
	public int getTotalCredits() {
		return totalCredits;
	}

	/**
	 * 设置totalCredits
	 * 
	 * @param totalCredits
	 *            the totalCredits to set
	 */
	public void setTotalCredits(int totalCredits) {
		this.totalCredits = totalCredits;
	}

	/**
	 * 获取totalIntegralScore
	 * 
	 * @return the totalIntegralScore
	 */
	public int getTotalIntegralScore() {
		return totalIntegralScore;
	}

	/**
	 * 设置totalIntegralScore
	 * 
	 * @param totalIntegralScore
	 *            the totalIntegralScore to set
	 */
	public void setTotalIntegralScore(int totalIntegralScore) {
		this.totalIntegralScore = totalIntegralScore;
	}

	/**
	 * 获取courseNum
	 * 
	 * @return the courseNum
	 */
	public int getCourseNum() {
		return courseNum;
	}

	/**
	 * 设置courseNum
	 * 
	 * @param courseNum
	 *            the courseNum to set
	 */
	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}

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
	 * 获取focusCount
	 * 
	 * @return the focusCount
	 */
	public int getFocusCount() {
		return focusCount;
	}

	/**
	 * 设置focusCount
	 * 
	 * @param focusCount
	 *            the focusCount to set
	 */
	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	/**
	 * 获取fansCount
	 * 
	 * @return the fansCount
	 */
	public int getFansCount() {
		return fansCount;
	}

	/**
	 * 设置fansCount
	 * 
	 * @param fansCount
	 *            the fansCount to set
	 */
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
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
}

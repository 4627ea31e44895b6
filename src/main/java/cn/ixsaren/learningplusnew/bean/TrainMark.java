/*
 * Pairs a time point with a total time as floats. The only constructor takes both, and nothing
 * checks that the point lies within the total.
 */
package cn.ixsaren.learningplusnew.bean;

public class TrainMark {

	private float timePoint;
	private float totalTime;
	
	public TrainMark(float timePoint, float totalTime) {
		super();
		this.timePoint = timePoint;
		this.totalTime = totalTime;
	}

	public float getTimePoint() {
		return timePoint;
	}

	public void setTimePoint(float timePoint) {
		this.timePoint = timePoint;
	}

	public float getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(float totalTime) {
		this.totalTime = totalTime;
	}
	
	
}

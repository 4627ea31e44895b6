package cn.ixsaren.learningplusnew.view;

/**
 * Receives rotation deltas about the horizontal, vertical and screen-normal axes, in that order.
 */
interface OnRotateListener {
	/**
	 * 
	 * @param deltaX
	 *            水平转角
	 * @param deltaY
	 *            垂直转角
	 * @param deltaZ
	 *            垂直屏幕转角
	 */
	public void onRotate(float deltaX, float deltaY, float deltaZ);
}

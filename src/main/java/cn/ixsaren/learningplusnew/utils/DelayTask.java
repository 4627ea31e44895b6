/*
 * Runs runOnUiThread once after the given delay, on the Looper thread that created the instance.
 */
package cn.ixsaren.learningplusnew.utils;

import android.os.Handler;

public abstract class DelayTask {
	
	private Handler handler = new Handler();
	
	public void execute(long delayTime) {
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				runOnUiThread();
			}
		}, delayTime);
	}
	
	protected abstract void runOnUiThread();
}

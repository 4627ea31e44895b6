/*
 * Receives the new and previous scroll offsets of an ObservableScrollView after each change.
 */
package cn.ixsaren.learningplusnew.view;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}

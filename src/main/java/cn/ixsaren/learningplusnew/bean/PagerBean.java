/*
 * Holds a support-library Fragment together with a title String and a tag id String. The setter
 * stores the given fragment reference as is and the getter returns that same reference.
 */
package cn.ixsaren.learningplusnew.bean;

import android.support.v4.app.Fragment;

/**
* viewPager页面对应bean
*/
public class PagerBean {
	private Fragment fragment;
	private String titleStr;
	private String tagId;
	
	public Fragment getFragment() {
		return fragment;
	}
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public String getTitleStr() {
		return titleStr;
	}
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}
}

/*
 * Groups a status, some strings and two lists in private fields with no accessors, so outside code
 * reaches them only by reflection.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.ArrayList;

public class HomeCategory {
	private int status;
	private String theme_version;
	private String IsFree;
	private String bigupdate;
	private ArrayList<NewsPic> NewsPic;
	private int UnReadmessageCount;
	private ArrayList<HomeMenu> function;
}

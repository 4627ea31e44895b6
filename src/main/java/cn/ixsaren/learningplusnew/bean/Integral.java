/*
 * Holds one points record: an int score, its rule explanation text, a creation date kept as a raw
 * String, and a page count, where every accessor only reads or writes its own field.
 */
package cn.ixsaren.learningplusnew.bean;

public class Integral {
	private int score;
	private String rule_explain;
	private String create_date;
	private int totPage;
	
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public int getTotPage() {
		return totPage;
	}
	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}
	
	public String getRule_explain() {
		return rule_explain;
	}
	public void setRule_explain(String rule_explain) {
		this.rule_explain = rule_explain;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	
}

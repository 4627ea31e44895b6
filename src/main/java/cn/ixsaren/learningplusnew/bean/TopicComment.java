/*
 * Holds one comment with its author, topic, paging totals and positions. It nests further comments
 * of the same type in replys, so a comment and its answers form a tree of any depth. Every field
 * is read and set through its getter or setter without checks. Ints start at 0, and the list and
 * strings start at null.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

public class TopicComment {
	private String content;
	private String create_date;

	private String full_name;
	private int id;
	private String sphoto;
	private int totPage;
	private int topic_id;
	private String type;
	private int user_id;
	private int totCount;
	private int publicPosition;
	private int replyPosition;
	/**
	 * Same type as the outer class, so code that walks replies must handle a null list at each
	 * level and recurse into nested answers.
	 */
	private List<TopicComment> replys;
	/**
	 * A String while id is an int, so linking a reply to the comment it answers needs a
	 * conversion.
	 */
	private String from_post_id;
	private int from_user_id;
	private String from_full_name;
	/**
	 * An int with no range check, defaulting to 0 when never set.
	 */
	private int level;
	/**
	 * The accessors keep the capital I, as getParent_Id and setParent_Id.
	 */
	private int parent_Id;
	public int getParent_Id() {
		return parent_Id;
	}

	public void setParent_Id(int parent_Id) {
		this.parent_Id = parent_Id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTotCount() {
		return totCount;
	}

	public void setTotCount(int totCount) {
		this.totCount = totCount;
	}



	public int getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(int from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getFrom_post_id() {
		return from_post_id;
	}

	public void setFrom_post_id(String from_post_id) {
		this.from_post_id = from_post_id;
	}

	public List<TopicComment> getReplys() {
		return replys;
	}

	public void setReplys(List<TopicComment> replys) {
		this.replys = replys;
	}

	public int getReplyPosition() {
		return replyPosition;
	}

	public void setReplyPosition(int replyPosition) {
		this.replyPosition = replyPosition;
	}

	public int getPublicPosition() {
		return publicPosition;
	}

	public void setPublicPosition(int publicPosition) {
		this.publicPosition = publicPosition;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

	public int getTotPage() {
		return totPage;
	}

	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFrom_full_name() {
		return from_full_name;
	}

	public void setFrom_full_name(String from_full_name) {
		this.from_full_name = from_full_name;
	}
}

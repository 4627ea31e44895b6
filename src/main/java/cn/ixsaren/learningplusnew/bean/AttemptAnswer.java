package cn.ixsaren.learningplusnew.bean;

/**
 * One answer to one question. Per the getters' comments, the fields used depend on the question
 * type. Single choice and true/false use answer_str and s_opt_id, multiple choice uses opt_str,
 * and multiple choice or essay use answer_text.
 */
public class AttemptAnswer {
	private String answer_text;// 答案内容
	/**
	 * Int ids are 0 until set.
	 */
	private int que_id;// 题目ID
	private String answer_str;// 单选选项
	private int s_opt_id;// 选项ID
	/**
	 * The type is free text; nothing here checks it against the filled fields.
	 */
	private String type;
	private int point_attempt_id;
	private String opt_str;

	/**
	 * 单选和判断答案
	 * @return
	 */
	public String getAnswer_str() {
		return answer_str;
	}

	/**
	 * 单选和判断答案
	 * @param answer_str
	 */
	public void setAnswer_str(String answer_str) {
		this.answer_str = answer_str;
	}

	/**
	 * 答题记录ID
	 * @return
	 */
	public int getPoint_attempt_id() {
		return point_attempt_id;
	}

	/**
	 * 答题记录ID
	 * @param point_attempt_id
	 */
	public void setPoint_attempt_id(int point_attempt_id) {
		this.point_attempt_id = point_attempt_id;
	}

	/**
	 * 题目ID
	 * @return
	 */
	public int getQue_id() {
		return que_id;
	}

	/**
	 * 题目ID
     * @param que_id
	 */
	public void setQue_id(int que_id) {
		this.que_id = que_id;
	}

	/**
	 * 单选题的答案选项ID
	 * @return
	 */
	public int getS_opt_id() {
		return s_opt_id;
	}

	/**
	 * 单选题的答案选项ID
	 * @param s_opt_id
	 */
	public void setS_opt_id(int s_opt_id) {
		this.s_opt_id = s_opt_id;
	}

	/**
	 * 题目的类型
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * 题目的类型
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 多选和问答的答案
	 * @return
	 */
	public String getAnswer_text() {
		return answer_text;
	}

	/**
	 * 多选和问答的答案
	 * @param answer_text
	 */
	public void setAnswer_text(String answer_text) {
		this.answer_text = answer_text;
	}

	/**
	 * 多选答案ID
	 * @return
	 */
	public String getOpt_str() {
		return opt_str;
	}

	/**
	 * 多选答案ID
	 * @param opt_str
	 */
	public void setOpt_str(String opt_str) {
		this.opt_str = opt_str;
	}
}

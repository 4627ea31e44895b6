/*
 * Carries one shared-knowledge item with its identity, author, counters, file details, link,
 * format, paging totals and marker fields. Instances come either from the no-argument constructor
 * followed by setters, or from the six-argument constructor, which fills only some fields. Every
 * accessor plainly reads or writes one field, and toString prints a fixed subset of the fields.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 知识分享bean
 */
public class KnowledgeSharing {
	/**
	 * The only boolean in the class, read through isFlag(). It stays false unless setFlag is
	 * called, including after the six-argument constructor runs.
	 */
	private boolean flag;
	/**
	 * Held as a String rather than a boolean, as is is_appraise, so callers compare text. Either
	 * may be null when never set.
	 */
	private String is_collected;
	private int exam_id;
	private String is_appraise;
	private int read_count;
	private int totPage;
	private int create_by;
	private String en_id; 
	private int totCount;
	private String descr;
	private int file_size;
	private int id;
	private String create_by_name;
	private int download_count;
	private String name;
	private String url;
	private String format;
	public String getIs_collected() {
		return is_collected;
	}
	public void setIs_collected(String is_collected) {
		this.is_collected = is_collected;
	}
	
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public int getExam_id() {
		return exam_id;
	}
	public void setExam_id(int exam_id) {
		this.exam_id = exam_id;
	}
	public String getIs_appraise() {
		return is_appraise;
	}
	public void setIs_appraise(String is_appraise) {
		this.is_appraise = is_appraise;
	}
	public int getRead_count() {
		return read_count;
	}
	public void setRead_count(int read_count) {
		this.read_count = read_count;
	}
	
	public int getTotPage() {
		return totPage;
	}
	public void setTotPage(int totPage) {
		this.totPage = totPage;
	}
	public int getCreate_by() {
		return create_by;
	}
	public void setCreate_by(int create_by) {
		this.create_by = create_by;
	}
	public String getEn_id() {
		return en_id;
	}
	public void setEn_id(String en_id) {
		this.en_id = en_id;
	}
	public int getTotCount() {
		return totCount;
	}
	public void setTotCount(int totCount) {
		this.totCount = totCount;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public int getFile_size() {
		return file_size;
	}
	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCreate_by_name() {
		return create_by_name;
	}
	public void setCreate_by_name(String create_by_name) {
		this.create_by_name = create_by_name;
	}
	public int getDownload_count() {
		return download_count;
	}
	public void setDownload_count(int download_count) {
		this.download_count = download_count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	
	
	/**
	 * Prints id, author name, download count, name, url, format, descr, file_size and totCount.
	 * The other eight fields (flag, is_collected, exam_id, is_appraise, read_count, totPage,
	 * create_by, en_id) are left out, so log output does not show them.
	 */
	@Override
	public String toString() {
		return "KnowledgeSharing [id=" + id + ", create_by_name="
				+ create_by_name + ", download_count=" + download_count + ", name=" + name
				+ ", url=" + url + ", format=" + format + ", descr=" + descr
				+ ", file_size=" + file_size + ", totCount=" + totCount + "]";
	}
	/**
	 * Sets six fields, and all others keep Java defaults: read_count and exam_id are 0, descr and
	 * en_id are null, and flag is false.
	 */
	public KnowledgeSharing(int id, String create_by_name, int download_count, String name, String url,
			String format) {
		super();
		this.id = id;
		this.create_by_name = create_by_name;
		this.download_count = download_count;
		this.name = name;
		this.url = url;
		this.format = format;
	}
	/**
	 * Needed because declaring the six-argument constructor removes the implicit no-argument one.
	 * Without it, new KnowledgeSharing() would not compile.
	 */
	public KnowledgeSharing() {}
		
	
}

/*
 * Mutable record of one attachment download. It holds ids, the owning user, file name, path and
 * type, progress and status. Each value is read and written through a matching getter and setter,
 * with no checks or derived values.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * An attachment download, stored in T_Attach by AttachDownloadDao.
 */
public class Attach {
    /**
     * Primitive fields default to 0 and String fields to null, so a newly built Attach has id 0
     * until a caller sets it.
     */
    private int id;
    private int objId;
    /**
     * Nothing here bounds progress or ties it to size, so any range rule, such as 0 to 100, lives
     * with the callers.
     */
    private int progress;
    /**
     * A long keeps sizes above Integer.MAX_VALUE (2147483647 bytes, roughly 2 GB) from
     * overflowing, which an int would not.
     */
    private long size;
    /**
     * userId is a String while objId and id are ints, so these ids cannot be compared directly
     * without conversion.
     */
    private String userId;
    private String fileName;
    private String filePath;
    private String format;
    private String subType;
    private String objType;
    /**
     * Stored as free text; no set of allowed status values is enforced in this class.
     */
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

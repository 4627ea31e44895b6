package cn.ixsaren.learningplusnew.bean;

/**
 * A class hour studied offline, sent with the offline course save.
 */
public class OffLineCourseData {
    private int lhId;

    public int getLhId() {
        return lhId;
    }

    public void setLhId(int lhId) {
        this.lhId = lhId;
    }
}

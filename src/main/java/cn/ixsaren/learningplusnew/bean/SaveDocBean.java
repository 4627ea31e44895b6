package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of the document study-time saves (/course/2/1/hour/doc/save, /way/2/1/hour/doc/save).
 */
public class SaveDocBean extends ResultBean {
    private String study_status;

    public String getStudy_status() {
        return study_status;
    }

    public void setStudy_status(String study_status) {
        this.study_status = study_status;
    }
}

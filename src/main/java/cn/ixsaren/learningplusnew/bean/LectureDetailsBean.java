/*
 * Adds a single lecturer, typed as CourseInfoBean's nested LecturerBean, on top of what ResultBean
 * holds. The lecturer stays null until it is set.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /lecturer/info.
 */
public class LectureDetailsBean extends ResultBean {
    private CourseInfoBean.LecturerBean lecturer;

    public CourseInfoBean.LecturerBean getLecturer() {
        return lecturer;
    }

    public void setLecturer(CourseInfoBean.LecturerBean lecturer) {
        this.lecturer = lecturer;
    }
}

/*
 * Adds one flag, canStudy, to the reply fields inherited from ResultBean; it reads false when
 * never set.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /course/check and /way/check.
 */
public class CheckStudyBean extends ResultBean {
    private boolean canStudy;

    public boolean isCanStudy() {
        return canStudy;
    }

    public void setCanStudy(boolean canStudy) {
        this.canStudy = canStudy;
    }
}

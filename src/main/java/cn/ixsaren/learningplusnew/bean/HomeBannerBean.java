/*
 * Extends ResultBean with a list of NewsPic banner items, and the getter returns the stored list
 * itself.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Reply of /home/sowingMap.
 */
public class HomeBannerBean extends ResultBean {
    private List<NewsPic> sowingMaps;

    public List<NewsPic> getSowingMaps() {
        return sowingMaps;
    }

    public void setSowingMaps(List<NewsPic> sowingMaps) {
        this.sowingMaps = sowingMaps;
    }
}

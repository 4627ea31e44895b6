/*
 * Maps the tag-list reply: the inherited resultCode and message, plus tags, a list of id and name
 * pairs that stays null until setTags is called.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Reply of /tag/list.
 */
public class TagBean extends ResultBean {
    private List<ListBean> tags;

    public List<ListBean> getTags() {
        return tags;
    }

    public void setTags(List<ListBean> tags) {
        this.tags = tags;
    }

    public static class ListBean {
        /**
         * An int id, so 0 is also what an entry without one reads as.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

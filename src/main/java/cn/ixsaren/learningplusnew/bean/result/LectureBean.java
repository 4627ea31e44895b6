/*
 * Holds one lecturer entry of a list reply. ListResultBean supplies the list wrapper, typed here
 * to ListBean, and each ListBean carries five string fields with plain get/set pairs.
 */
package cn.ixsaren.learningplusnew.bean.result;

import cn.ixsaren.learningplusnew.bean.ListResultBean;

/**
 * Reply of /lecturer/list.
 */
public class LectureBean extends ListResultBean<LectureBean.ListBean> {

    /**
     * Element type of the list. Every field is a String, including id, and none is checked or
     * given a default, so any of them may be null.
     */
    public static class ListBean {
        private String full_name;
        private String l_level_name;
        private String mphoto;
        private String remark;
        private String id;

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getL_level_name() {
            return l_level_name;
        }

        public void setL_level_name(String l_level_name) {
            this.l_level_name = l_level_name;
        }

        public String getMphoto() {
            return mphoto;
        }

        public void setMphoto(String mphoto) {
            this.mphoto = mphoto;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

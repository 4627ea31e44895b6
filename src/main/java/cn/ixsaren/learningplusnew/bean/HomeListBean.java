/*
 * Models the home page as a list of titled blocks. The outer bean binds ListResultBean's type
 * parameter to HomeBean, and each HomeBean has a name, a type and a list of ListBean items. Each
 * item carries ids, names, pictures, a starting URL, category and status text, dates and counts.
 * Data thus nests three deep (reply, block, item), and reaching an item goes through the block's
 * list, which is null until set. No accessor checks or derives anything, so unset strings read
 * null and unset counts read 0.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Home page blocks: each HomeBean is one titled block of items.
 */
public class HomeListBean extends ListResultBean<HomeListBean.HomeBean> {

    public static class HomeBean {
        private String name;
        /**
         * type is a free string, and nothing here maps it to a fixed set of values, so code that
         * branches on it must handle values it does not expect.
         */
        private String type;
        /**
         * list holds the block's items, and the getter returns this same list, so changes a caller
         * makes to it show up in the block.
         */
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static inside the static HomeBean, so it can be built with no outer instance of either
         * class.
         */
        public static class ListBean {
            /**
             * id and c_id are both strings and are stored separately, and neither is derived from
             * the other.
             */
            private String id;
            private String c_id;
            private String name;
            private String title;
            private String picture;
            /**
             * picture and thumb are separate strings, and nothing here falls back from one to the
             * other when one is null.
             */
            private String thumb;
            private String starting_url;
            private String c_type;
            private String category_name;
            private String status;
            /**
             * post_num is a string while hits, lh_count, study_num and sign_num are ints, so
             * post_num must be parsed before it is added to or compared with them.
             */
            private String post_num;
            /**
             * The three dates are strings with no parsing or ordering checks.
             */
            private String create_date;
            private String start_date;
            private String end_date;
            private int hits;
            private int lh_count;
            private int study_num;
            private int sign_num;
            /**
             * reg_type is an int with no range check here, and an unset value reads 0.
             */
            private int reg_type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getC_id() {
                return c_id;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getThumb() {
                return thumb;
            }

            public String getStarting_url() {
                return starting_url;
            }

            public void setStarting_url(String starting_url) {
                this.starting_url = starting_url;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getC_type() {
                return c_type;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPost_num() {
                return post_num;
            }

            public void setPost_num(String post_num) {
                this.post_num = post_num;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public int getHits() {
                return hits;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public int getLh_count() {
                return lh_count;
            }

            public void setLh_count(int lh_count) {
                this.lh_count = lh_count;
            }

            public int getStudy_num() {
                return study_num;
            }

            public void setStudy_num(int study_num) {
                this.study_num = study_num;
            }

            public int getSign_num() {
                return sign_num;
            }

            public void setSign_num(int sign_num) {
                this.sign_num = sign_num;
            }

            public int getReg_type() {
                return reg_type;
            }

            public void setReg_type(int reg_type) {
                this.reg_type = reg_type;
            }
        }
    }
}

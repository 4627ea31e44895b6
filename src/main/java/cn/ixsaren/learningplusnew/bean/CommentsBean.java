/*
 * Holds one page of comments plus a summary of the scores. It extends ListResultBean with the
 * nested ListBean as its element type. The summary sits in a separate CommentTotalBean field
 * alongside the list. Both nested types are plain holders, and no totals are computed from the
 * list here.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of the comment lists (/course/comment, /way/comment, /document/comment/list).
 */
public class CommentsBean extends ListResultBean<CommentsBean.ListBean> {
    /**
     * Null until set, so a reply without the summary leaves callers to null-check before reading
     * counts or rates.
     */
    private CommentTotalBean commentTotal;

    public CommentTotalBean getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(CommentTotalBean commentTotal) {
        this.commentTotal = commentTotal;
    }

    /**
     * Counts per grade (a good, b medium, c bad) and the share of each star rating.
     */
    public static class CommentTotalBean {
        /**
         * total, anum, bnum and cnum are each set independently. Nothing here checks that anum
         * plus bnum plus cnum equals total.
         */
        private int total;
        private int anum;
        private int bnum;
        private int cnum;
        /**
         * A double, so fractional averages such as 4.5 are kept exactly as given, and it reads 0.0
         * when unset.
         */
        private double averageScore;
        /**
         * rate1 to rate5 are stored as delivered. They are not recalculated from the counts or
         * forced to sum to any total, so a display that needs 100 percent must handle rounding
         * itself.
         */
        private double rate1;
        private double rate2;
        private double rate3;
        private double rate4;
        private double rate5;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getAnum() {
            return anum;
        }

        public void setAnum(int anum) {
            this.anum = anum;
        }

        public int getBnum() {
            return bnum;
        }

        public void setBnum(int bnum) {
            this.bnum = bnum;
        }

        public int getCnum() {
            return cnum;
        }

        public void setCnum(int cnum) {
            this.cnum = cnum;
        }

        public double getAverageScore() {
            return averageScore;
        }

        public void setAverageScore(double averageScore) {
            this.averageScore = averageScore;
        }

        public double getRate1() {
            return rate1;
        }

        public void setRate1(double rate1) {
            this.rate1 = rate1;
        }

        public double getRate2() {
            return rate2;
        }

        public void setRate2(double rate2) {
            this.rate2 = rate2;
        }

        public double getRate3() {
            return rate3;
        }

        public void setRate3(double rate3) {
            this.rate3 = rate3;
        }

        public double getRate4() {
            return rate4;
        }

        public void setRate4(double rate4) {
            this.rate4 = rate4;
        }

        public double getRate5() {
            return rate5;
        }

        public void setRate5(double rate5) {
            this.rate5 = rate5;
        }
    }

    /**
     * One comment entry with text, author name, image and score.
     */
    public static class ListBean {
        private String content;
        private String create_name;
        private String mphoto;
        /**
         * Int score with no range check, and 0 when unset.
         */
        private int grade;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_name() {
            return create_name;
        }

        public void setCreate_name(String create_name) {
            this.create_name = create_name;
        }

        public String getMphoto() {
            return mphoto;
        }

        public void setMphoto(String mphoto) {
            this.mphoto = mphoto;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }
    }
}

/*
 * Parses the home-page payload into six lists (banner pictures, training news, hot courses, hot
 * topics, knowledge shares and hot circles). It also saves the user id and force-update flag to
 * shared preferences. parseJSON keeps the raw text in jsonStr, then reads each top-level array in
 * a fixed order and appends one bean per element. The getters hand out the live lists and the
 * setters replace them. Parse errors are caught inside parseJSON, so callers always get this
 * object back with whatever was filled before the failure.
 */
package cn.ixsaren.learningplusnew.bean.result;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.base.BaseBean;
import cn.ixsaren.learningplusnew.bean.HotCircle;
import cn.ixsaren.learningplusnew.bean.HotCourse;
import cn.ixsaren.learningplusnew.bean.HotTopic;
import cn.ixsaren.learningplusnew.bean.KnowledgeSharing;
import cn.ixsaren.learningplusnew.bean.NewsPic;
import cn.ixsaren.learningplusnew.bean.TrainDynamic;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastInformationResult extends BaseBean<LastInformationResult> {

    protected static final String TAG = "TrainHomeResult";
    /***
     * 轮播图list
     *
     */
    private List<NewsPic> newsPicList = new ArrayList<>();
    /***
     * 热门课程list
     */
    private List<HotCourse> courseList = new ArrayList<>();

    /**
     * Filled from the "HotCircle" array, which is the last section parseJSON reads.
     */
    private List<HotCircle> circleList = new ArrayList<>();
    /***
     * 培训论坛最热的帖子list
     */
    private List<HotTopic> topicList = new ArrayList<>();
    /***
     * 知识分享列表
     */
    private List<KnowledgeSharing> shareList = new ArrayList<>();

    /***
     * 培训动态
     */
    private List<TrainDynamic> trainDynamicList = new ArrayList<>();

    /**
     * Raw response text, stored before any parsing, so it holds the input even when parsing later
     * fails; setJsonStr can overwrite it.
     */
    private String jsonStr;
    /**
     * Fills the lists only when json is non-empty and its status is "1"; any other status changes
     * nothing but jsonStr. Lists are appended to and never cleared, so parsing twice on one
     * instance doubles the entries. A JSONException from the constructor or from getJSONObject is
     * caught and printed, not rethrown, despite the throws clause. Sections parsed before the bad
     * element keep their items.
     */
    @Override
    public LastInformationResult parseJSON(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            jsonStr = json;
            // These three holders are reused across all six sections; array is reassigned for each
            // key.
            JSONObject jsonObject;
            JSONArray array;
            JSONObject object;
            try {
                jsonObject = new JSONObject(json);
                // optString returns "" when status is absent, which counts as not successful.
                String status = jsonObject.optString("status");
                //请求成功
                if ("1".equals(status)) {
                    //用户user_id和强制升级标志,分别存入本地
                    String train_user_id = jsonObject.optString("user_id");
                    // Missing keys come back as "", so both preferences are then overwritten with
                    // empty strings. They are written before any array is read, so they persist
                    // even if a later section throws.
                    String bigUpdate = jsonObject.optString("bigupdate");
                    SharedPrefUtils.writeStringToSP(MyApplication.context, "app_force_update", bigUpdate);
                    SharedPrefUtils.writeStringToSP(MyApplication.context, "train_user_id", train_user_id);

                    // optJSONArray returns null for a missing or non-array key, and the null check
                    // then skips the whole section.
                    array = jsonObject.optJSONArray("NewsPic");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws if an element is not an object, which jumps to
                            // the catch and skips every remaining section.
                            object = array.getJSONObject(i);
                            String image = object.optString("image");
                            String link_url = object.optString("link_url");
                            String title = object.optString("title");
                            /***
                             * link_type 类型
                             * link_id   id
                             */
                            String link_type = object.optString("link_type");
                            // optInt yields 0 when link_id is missing or not numeric.
                            int link_id = object.optInt("link_id");
                            NewsPic newsPic = new NewsPic(image, link_url, title);
                            newsPic.setLink_type(link_type);
                            newsPic.setLink_id(link_id);
                            newsPicList.add(newsPic);
                        }
                    }
                    // Training news items keep their id, date, title, info_type and url.
                    array = jsonObject.optJSONArray("TrainDynamic");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            object = array.getJSONObject(i);
                            int id = object.optInt("id");
                            String create_date = object.optString("create_date");
                            String title = object.optString("title");
                            String type = object.optString("info_type");
                            String url = object.optString("url");
                            TrainDynamic news = new TrainDynamic(id, create_date, title, type, url);
                            trainDynamicList.add(news);
                        }
                    }

                    // The course id comes from "object_id", not "id", and the title from "name"; a
                    // missing study_num becomes "".
                    array = jsonObject.optJSONArray("HotCourse");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            object = array.getJSONObject(i);
                            int id = object.optInt("object_id");
                            String picture = object.optString("picture");
                            String teacher = object.optString("lecturer_name");
                            String title = object.optString("name");
                         /***
                         * study_num 学习人数
                         */
                            String stu_num = object.optString("study_num");
                            HotCourse course = new HotCourse(id, picture, teacher, title);
                            course.setStudy_num(stu_num);
                            courseList.add(course);
                        }
                    }

                    // Hot forum topics; topic_url goes to the constructor while object_id and
                    // gg_title are set afterward.
                    array = jsonObject.optJSONArray("HotTopic");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            object = array.getJSONObject(i);
                            int id = object.optInt("id");
                            String full_name = object.optString("full_name");
                            String sphoto = object.optString("sphoto");
                            String timeDifference = object.optString("timeDifference");
                            String title = object.optString("title");
                        /***
                            * gg_title 二维码对应的title
                            * topic_url 二维码中包含的url
                            * object_id 二维码中包含的urlid
                            */
                            String gg_title = object.optString("gg_title");
                            String topic_url = object.optString("topic_url");
                            String object_id = object.optString("object_id");
                            HotTopic topic = new HotTopic(id, full_name, sphoto, timeDifference, title, topic_url);
                            topic.setObject_id(object_id);
                            topic.setGg_title(gg_title);
                            topicList.add(topic);
                        }
                    }

                    // Knowledge-sharing items; numeric fields fall back to 0 when absent.
                    array = jsonObject.optJSONArray("KnowledgeSharing");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            object = array.getJSONObject(i);
                            int id = object.optInt("id");
                            String en_id = object.optString("en_id");
                            int download_count = object.optInt("download_count");
                            String create_by_name = object.optString("create_by_name");
                            String format = object.optString("format");
                            String name = object.optString("name");
                            String url = object.optString("url");
                        /**
                             * exam_id 对应的考试id
                             * flag  是否存在考试
                             * is_appraise 是否可评价
                             * read_count 阅读次数
                             */
                            int exam_id = object.optInt("exam_id");
                            // optBoolean yields false when flag is missing.
                            boolean flag = object.optBoolean("flag");
                            String is_appraise = object.optString("is_appraise");
                            int read_count = object.optInt("read_count");
                            KnowledgeSharing share = new KnowledgeSharing(id, create_by_name, download_count, name, url, format);
                            share.setRead_count(read_count);
                            share.setEn_id(en_id);
                            share.setExam_id(exam_id);
                            share.setFlag(flag);
                            share.setIs_appraise(is_appraise);
                            shareList.add(share);
                        }
                    }

                    // Hot circles, each with its logo, title and topic and member counts.
                    array = jsonObject.optJSONArray("HotCircle");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            object = array.getJSONObject(i);
                            int id = object.optInt("id");
                            String logo = object.optString("logo");
                            String title = object.optString("title");
                            int topic_num = object.optInt("topic_num");
                            int member_num = object.optInt("member_num");
                            // The constructor order is id, logo, member_num, title, topic_num,
                            // which differs from the order the values are read above.
                            HotCircle circle = new HotCircle(id, logo, member_num, title, topic_num);
                            circleList.add(circle);
                        }
                    }
                }
            } catch (JSONException e) {
                // The error is only printed; execution continues to return this.
                e.printStackTrace();
            }

        }
        // Returned on every path, including empty input and a non-"1" status.
        return this;
    }

    public LastInformationResult() {
        super();
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    /**
     * Getters return the live lists rather than copies, so changes made by callers show up in
     * later reads.
     */
    public List<HotCircle> getCircleList() {
        return circleList;
    }

    /**
     * Setters replace a list outright; a later parseJSON appends to the replacement.
     */
    public void setCircleList(List<HotCircle> circleList) {
        this.circleList = circleList;
    }

    public List<HotCourse> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<HotCourse> courseList) {
        this.courseList = courseList;
    }

    public List<HotTopic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<HotTopic> topicList) {
        this.topicList = topicList;
    }

    public List<KnowledgeSharing> getShareList() {
        return shareList;
    }

    public void setShareList(List<KnowledgeSharing> shareList) {
        this.shareList = shareList;
    }

    public List<NewsPic> getNewsPicList() {
        return newsPicList;
    }

    public void setNewsPicList(List<NewsPic> newsPicList) {
        this.newsPicList = newsPicList;
    }

    public List<TrainDynamic> getTrainDynamicList() {
        return trainDynamicList;
    }

    public void setTrainDynamicList(List<TrainDynamic> trainDynamicList) {
        this.trainDynamicList = trainDynamicList;
    }


    /**
     * Constant key naming this result type, distinct from the shared "UNCACHE" key used by some
     * other results.
     */
    @Override
    public String getKey() {
        return "LastInformationResult";
    }
}

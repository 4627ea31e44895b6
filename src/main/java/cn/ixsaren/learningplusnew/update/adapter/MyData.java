/*
 * Holds fixed lookup tables for a feature menu keyed by upper-case codes such as COURSE or EXAM:
 * targetUrl turns a code into an activity class name string and imgMap turns it into a drawable
 * id. Beside them sit a label array, a list of document format filters and three lists of sample
 * history rows. Every map and list is static and filled by a double-brace initializer when the
 * class loads, so all instances and callers share one copy. The instance getters only expose those
 * shared objects, and setImgMap swaps the icon table for everyone at once.
 */
package cn.ixsaren.learningplusnew.update.adapter;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.TrainFilter;
import cn.ixsaren.learningplusnew.bean.TrainHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转数据实体
 *
 */
@SuppressWarnings("serial")
public class MyData {

    /**
     * Seventeen labels in one fixed order; the array belongs to each instance, but getImg_text
     * hands it out without copying, so edits to its elements change this instance's array.
     */
    public String[] img_text = {"扫码", "我的问答", "缓存", "我的课程", "我的班级", "我的文库", "考试",
            "问卷评估", "我的作业", "我的话题", "我的笔记", "学习档案", "活动报名", "资讯动态",
            "我的积分", "我的收藏", "浏览历史"};

    /**
     * Holds a single drawable id, and getImgs returns this same array object.
     */
    public int[] imgs = {R.drawable.app_transfer};

    /**
     * The initializer body is empty, so the map starts empty and nothing in this class fills it;
     * being static, anything put through getTargetKey is seen by every caller.
     */
    public static Map<String, String> targetKey = new HashMap<String, String>() {
    };

    /**
     * A code missing here, such as RECORD or NEWS, which imgMap does have, makes get return null.
     * The anonymous HashMap subclass runs these puts once at class load; such subclasses are
     * Serializable without a serialVersionUID, which is the warning the class-level serial
     * suppression silences.
     */
    public static Map<String, String> targetUrl = new HashMap<String, String>() {
        {
            put("CODE", "cn.ixsaren.learningplusnew.activity.TrainCaptureActivity");
            put("COURSE", "cn.ixsaren.learningplusnew.activity.TrainMyCourseActivity");
            put("CACHE", "cn.ixsaren.learningplusnew.activity.DownloadVideoActivityNew");
            put("SHARE", "cn.ixsaren.learningplusnew.activity.TrainMyShareActivity");//我的文库
            put("REGISTER", "cn.ixsaren.learningplusnew.activity.TrainSignUpActivity");
            put("CLASS", "cn.ixsaren.learningplusnew.activity.TrainMyClassActivity");
            put("COLLECTION", "cn.ixsaren.learningplusnew.update.activity.UserCollectActivity");//收藏
            put("NOTES", "cn.ixsaren.learningplusnew.update.activity.MyNotesActivity");//我的笔记
            put("HISTORY", "cn.ixsaren.learningplusnew.update.activity.MyHistoryActivity");
            put("EXAM", "cn.ixsaren.learningplusnew.update.activity.TrainExamActivity");
            put("SURVEYANDASSESS", "cn.ixsaren.learningplusnew.update.activity.SurveyAndAssessActivity");
            put("TASK", "cn.ixsaren.learningplusnew.update.activity.HomeWorkActivity");
            put("TOPIC", "cn.ixsaren.learningplusnew.update.activity.TrainMyTopicActivity");
            put("INTEGRAL", "cn.ixsaren.learningplusnew.update.activity.TrainMyIntegralActivity");
            put("MYGROUP", "cn.ixsaren.learningplusnew.update.activity.TrainMyGroupActivity");
        }
    };

    /**
     * Only the first entry, 全部 (all), is built with true and the other seven with false; as one
     * static list, any change to these objects is visible to every user of it.
     */
    public static List<TrainFilter> formatType = new ArrayList<TrainFilter>() {
        {
            add(new TrainFilter("全部", true));
            add(new TrainFilter("DOC", false));
            add(new TrainFilter("XLS", false));
            add(new TrainFilter("PPT", false));
            add(new TrainFilter("TXT", false));
            add(new TrainFilter("PDF", false));
            add(new TrainFilter("IMG", false));
            add(new TrainFilter("VIDEO", false));
        }
    };

    /**
     * Ten sample rows over three days, newest first; each passes the day number, a time, the
     * weekday and the full date as strings, then the code TOPIC and a label.
     */
    public static List<TrainHistory> historyDatas = new ArrayList<TrainHistory>() {
        {
            add(new TrainHistory("11", "16:40", "星期一", "2016年4月11日", "TOPIC", "文档库"));
            add(new TrainHistory("11", "14:15", "星期一", "2016年4月11日", "TOPIC", "问答"));
            add(new TrainHistory("11", "11:32", "星期一", "2016年4月11日", "TOPIC", "时间管理"));
            add(new TrainHistory("11", "09:09", "星期一", "2016年4月11日", "TOPIC", "话题《我是歌手》"));
            add(new TrainHistory("10", "16:40", "星期日", "2016年4月10日", "TOPIC", "文档库"));
            add(new TrainHistory("10", "14:15", "星期日", "2016年4月10日", "TOPIC", "问答"));
            add(new TrainHistory("10", "11:32", "星期日", "2016年4月10日", "TOPIC", "时间管理"));
            add(new TrainHistory("10", "09:10", "星期日", "2016年4月10日", "TOPIC", "话题《我是歌手》"));
            add(new TrainHistory("9", "16:40", "星期六", "2016年4月9日", "TOPIC", "文档库"));
            add(new TrainHistory("9", "14:15", "星期六", "2016年4月9日", "TOPIC", "问答"));
        }
    };

    /**
     * Eight rows that carry the same descending order on from where historyDatas stops: the first
     * two finish that list's last day, then earlier days follow.
     */
    public static List<TrainHistory> historyAddDatas = new ArrayList<TrainHistory>() {
        {
            add(new TrainHistory("9", "11:32", "星期六", "2016年4月9日", "TOPIC", "时间管理"));
            add(new TrainHistory("9", "09:09", "星期六", "2016年4月9日", "TOPIC", "话题《我是歌手》"));
            add(new TrainHistory("8", "16:40", "星期五", "2016年4月8日", "TOPIC", "文档库"));
            add(new TrainHistory("8", "14:15", "星期五", "2016年4月8日", "TOPIC", "问答"));
            add(new TrainHistory("8", "11:32", "星期五", "2016年4月8日", "TOPIC", "时间管理"));
            add(new TrainHistory("8", "09:10", "星期五", "2016年4月8日", "TOPIC", "话题《我是歌手》"));
            add(new TrainHistory("7", "16:40", "星期四", "2016年4月7日", "TOPIC", "文档库"));
            add(new TrainHistory("7", "14:15", "星期四", "2016年4月7日", "TOPIC", "问答"));
        }
    };

    /**
     * The first five rows are newer than anything in historyDatas, and the other five repeat the
     * first five rows of historyDatas with identical values.
     */
    public static List<TrainHistory> historyNewDatas = new ArrayList<TrainHistory>() {
        {
            add(new TrainHistory("13", "14:15", "星期三", "2016年4月13日", "TOPIC", "问答"));
            add(new TrainHistory("13", "11:32", "星期三", "2016年4月13日", "TOPIC", "时间管理"));
            add(new TrainHistory("13", "09:10", "星期三", "2016年4月13日", "TOPIC", "话题《我是歌手》"));
            add(new TrainHistory("12", "16:40", "星期二", "2016年4月12日", "TOPIC", "文档库"));
            add(new TrainHistory("12", "14:15", "星期二", "2016年4月12日", "TOPIC", "问答"));
            add(new TrainHistory("11", "16:40", "星期一", "2016年4月11日", "TOPIC", "文档库"));
            add(new TrainHistory("11", "14:15", "星期一", "2016年4月11日", "TOPIC", "问答"));
            add(new TrainHistory("11", "11:32", "星期一", "2016年4月11日", "TOPIC", "时间管理"));
            add(new TrainHistory("11", "09:09", "星期一", "2016年4月11日", "TOPIC", "话题《我是歌手》"));
            add(new TrainHistory("10", "16:40", "星期日", "2016年4月10日", "TOPIC", "文档库"));
        }
    };

    /**
     * Seventeen codes map to drawable resource ids, two more than targetUrl holds, and this is the
     * only static table here with a setter.
     */
    public static Map<String, Integer> imgMap = new HashMap<String, Integer>() {
        {
            put("CODE", R.drawable.home_code_new);//扫码
            put("CACHE", R.drawable.cache_video_new);//缓存
            put("COURSE", R.drawable.my_course_new);//我的课程
            put("CLASS", R.drawable.my_classes_new);//我的班级
            put("SHARE", R.drawable.my_documents_new);//我的文库
            put("EXAM", R.drawable.my_exams_new);//我的考试
            put("SURVEYANDASSESS", R.drawable.my_questionnaire_new);//问卷评估
            put("TASK", R.drawable.my_homework_new);//我的作业
            put("TOPIC", R.drawable.my_topic_new);//我的话题
            put("NOTES", R.drawable.my_notes_new);//我的笔记
            put("RECORD", R.drawable.my_learning_files_new);//学习档案
            put("REGISTER", R.drawable.home_action_registration_new);//活动报名
            put("NEWS", R.drawable.information_dynamics);//资讯动态
            put("INTEGRAL", R.drawable.my_points_new);//我的积分
            put("COLLECTION", R.drawable.my_collection_new);//我的收藏
            put("HISTORY", R.drawable.home_my_history);//浏览历史
            put("MYGROUP", R.drawable.my_circle_new);//圈子
        }
    };

    /**
     * Each getter returns the shared static object itself, not a copy, so a change made through
     * one MyData instance shows in every other.
     */
    public Map<String, String> getTargetKey() {
        return targetKey;
    }

    public Map<String, String> getTargetUrl() {
        return targetUrl;
    }

    public String[] getImg_text() {
        return img_text;
    }

    public int[] getImgs() {
        return imgs;
    }

    public Map<String, Integer> getImgMap() {
        return imgMap;
    }

    /**
     * Writes the static field through an instance, so from then on every instance's getImgMap
     * returns the new map, or null if null was passed.
     */
    public void setImgMap(Map<String, Integer> imgMap) {
        MyData.imgMap = imgMap;
    }
}

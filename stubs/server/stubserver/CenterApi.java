/* Part of the learning-platform server stand-in (see LearningServer): my centre, collections, feedback, password and the update check. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.LearningServer.*;

final class CenterApi {

    private CenterApi() {
    }

    static void register(LearningServer s) {
        s.onNew("/user/info", (req, user) -> user.getString("password").equals(req.get("password"))
                ? ok("ok").fluentPut("user", publicUser(user)) : fail(500, "密码错误"));
        s.onNew("/user/password", (req, user) -> {
            if (!user.getString("password").equals(req.get("originalPassword"))) {
                return fail(500, "原密码不正确");
            }
            user.put("password", req.get("password"));
            return ok("密码修改成功");
        });
        s.onNew("/center/archives", (req, user) -> ok("ok").fluentPut("info", archives(s, user)));
        s.onNew("/center/question", (req, user) -> paged(containing(list(user, "questions"), "title", req.get("title")), req));
        s.onNew("/center/collect/course", (req, user) -> paged(items(s.state.getJSONArray("courses"), list(user, "collectCourses")), req));
        s.onNew("/center/collect/way", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object p : items(s.state.getJSONArray("paths"), list(user, "collectCourses"))) {
                out.add(PathApi.listItem((JSONObject) p, byId(list(user, "ways"), ((JSONObject) p).getString("id"))));
            }
            return paged(out, req);
        });
        s.onNew("/center/collect/topic", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object t : having(s, "topics", "collected_by", user)) {
                JSONObject v = CircleApi.topicView(s, (JSONObject) t, user);
                out.add(v.fluentPut("object_name", v.get("gg_title")));
            }
            return paged(out, req);
        });

        s.onLegacy("addFeedBack", (req, user) -> {
            if (req.get("feedBack.content").trim().isEmpty()) {
                return legacy(false, "反馈内容不能为空");
            }
            s.state.getJSONArray("feedbacks").add(new JSONObject(true).fluentPut("content", req.get("feedBack.content"))
                    .fluentPut("create_by", req.get("feedBack.create_by")).fluentPut("version", req.get("feedBack.version"))
                    .fluentPut("terminal", req.get("feedBack.terminal")).fluentPut("create_date", now()));
            return legacy(true, "提交成功");
        });
        s.onLegacy("center", (req, user) -> {
            JSONObject who = byId(s.state.getJSONArray("users"), req.get("center.id"));
            if (who == null) {
                return legacy(false, "用户不存在");
            }
            return legacy(true, "ok").fluentPut("obj", new JSONObject(true).fluentPut("full_name", who.get("full_name"))
                    .fluentPut("group_name", who.get("dept")).fluentPut("hire_dt", who.get("hire_dt"))
                    .fluentPut("sphoto", who.get("mphoto")).fluentPut("courseCount", s.userCourses(who).size())
                    .fluentPut("courseTimes", String.format("%.1f", minutes(who) / 60)));
        });
        s.onLegacy("centerCourse", (req, user) -> {
            JSONObject who = byId(s.state.getJSONArray("users"), req.get("center.id"));
            return legacy(true, "ok").fluentPut("HotCourse", CircleApi.legacyPage(who == null ? new JSONArray()
                    : LegacyHomeApi.hotCourses(s, who, LegacyHomeApi.mine(who)), req.getInt("center.curPage", 1)));
        });
        s.onLegacy("centerGroup", (req, user) -> {
            JSONObject who = byId(s.state.getJSONArray("users"), req.get("center.id"));
            JSONArray groups = new JSONArray();
            for (Object g : who == null ? new JSONArray() : having(s, "groups", "members", who)) {
                groups.add(CircleApi.legacyGroup(s, (JSONObject) g, user));
            }
            return legacy(true, "ok").fluentPut("hotCircle", CircleApi.legacyPage(groups, req.getInt("center.curPage", 1)));
        });
        s.onLegacy("getMyCollect", (req, user) -> {
            if ("D".equals(req.get("type"))) {
                return legacy(true, "ok").fluentPut("doc", CircleApi.legacyPage(docs(s, user), req.getInt("curPage", 1)));
            }
            JSONArray out = new JSONArray();
            for (Object t : having(s, "topics", "collected_by", user)) {
                out.add(CircleApi.legacyTopic(s, (JSONObject) t, user));
            }
            return legacy(true, "ok").fluentPut("topic", CircleApi.legacyPage(out, req.getInt("curPage", 1)));
        });
        s.onLegacy("getHistory", (req, user) -> legacy(true, "ok").fluentPut("courseNotes", CircleApi.legacyPage(list(user, "history"), req.getInt("curPage", 1))));
        s.onLegacy("getMyIntegral", (req, user) -> {
            JSONArray levels = s.state.getJSONArray("integralLevels");
            int score = user.getIntValue("integral");
            JSONObject mine = levels.getJSONObject(0);
            JSONObject next = null;
            for (int i = 0; i < levels.size(); i++) {
                if (levels.getJSONObject(i).getIntValue("level_score") <= score) {
                    mine = levels.getJSONObject(i);
                    next = i + 1 < levels.size() ? levels.getJSONObject(i + 1) : null;
                }
            }
            return legacy(true, "ok").fluentPut("integralList", CircleApi.legacyPage(list(user, "integrals"), req.getInt("curPage", 1)))
                    .fluentPut("myLevelName", mine.get("level_name")).fluentPut("myIntegralScore", score)
                    .fluentPut("nextLevelName", next == null ? mine.get("level_name") : next.get("level_name"))
                    .fluentPut("nextLevelScore", next == null ? 0 : next.getIntValue("level_score") - score);
        });
        s.onLegacy("getIntegralRule", (req, user) -> legacy(true, "ok")
                .fluentPut("up", filter(s.state.getJSONArray("integralRules"), "rule_type", "up"))
                .fluentPut("down", filter(s.state.getJSONArray("integralRules"), "rule_type", "down")));
        s.onLegacy("getIntegralLevel", (req, user) -> legacy(true, "ok").fluentPut("level", s.state.getJSONArray("integralLevels")));

        s.onPage("/app/download/", (req, user) -> {
            JSONObject app = s.state.getJSONObject("app");
            return req.path.endsWith("-" + app.getString("appVersion") + ".apk") ? new Raw("application/vnd.android.package-archive", apk(app)) : null;
        });
    }

    /** The archive figures, counted from the user's own lists. */
    private static JSONObject archives(LearningServer s, JSONObject user) {
        JSONArray courses = s.userCourses(user);
        int done = filter(courses, "progress", "100").size();
        JSONArray exams = list(user, "exams");
        int passed = filter(exams, "complete_status", "Y").size();
        int mins = (int) minutes(user);
        return new JSONObject(true).fluentPut("course_num", courses.size()).fluentPut("course_complete_num", done)
                .fluentPut("course_complete_rate", rate(done, courses.size()))
                .fluentPut("course_study_total_num", list(user, "hours").size()).fluentPut("course_study_time", mins)
                .fluentPut("course_study_time_str", mins / 60 + "小时" + mins % 60 + "分")
                .fluentPut("exam_num", exams.size()).fluentPut("exam_complete_num", passed).fluentPut("exam_complete_rate", rate(passed, exams.size()))
                .fluentPut("class_num", list(user, "ways").size()).fluentPut("class_complete_num", filter(list(user, "ways"), "progress", "100").size())
                .fluentPut("class_complete_rate", rate(filter(list(user, "ways"), "progress", "100").size(), list(user, "ways").size()))
                .fluentPut("group_num", having(s, "groups", "members", user).size()).fluentPut("topic_num", filter(CircleApi.items(s, "topics"), "user_id", user.getString("id")).size())
                .fluentPut("doc_num", list(user, "doc_collects").size());
    }

    private static double rate(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0;
    }

    static double minutes(JSONObject user) {
        double m = 0;
        for (Object o : list(user, "hours")) {
            m += ((JSONObject) o).getDoubleValue("minutes");
        }
        return m;
    }

    /** The items whose list under key (members, collected_by) holds the user's id. */
    private static JSONArray having(LearningServer s, String items, String key, JSONObject user) {
        JSONArray out = new JSONArray();
        for (Object o : CircleApi.items(s, items)) {
            if (list((JSONObject) o, key).contains(user.getString("id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The items the user's list names (by id, or as {"id": ...}), in the list's order. */
    static JSONArray items(JSONArray all, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject item = all == null ? null : byId(all, id instanceof JSONObject ? ((JSONObject) id).getString("id") : String.valueOf(id));
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    private static JSONArray docs(LearningServer s, JSONObject user) {
        JSONArray out = new JSONArray();
        for (Object o : items(s.state.getJSONArray("documents"), list(user, "doc_collects"))) {
            out.add(((JSONObject) o).clone().fluentPut("is_collected", "Y"));
        }
        return out;
    }

    /** Items whose field contains the words; all items when they are empty. */
    static JSONArray containing(JSONArray items, String field, String words) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            if (String.valueOf(((JSONObject) o).get(field)).contains(words)) {
                out.add(o);
            }
        }
        return out;
    }


    /** A small apk-shaped zip of the published version. */
    private static byte[] apk(JSONObject app) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                // The zip holds only a plain-text AndroidManifest.xml. A built Android package
                // compiles that file to binary XML and also carries code and signature entries, so
                // Android cannot install this download; it only carries the version name.
                zip.write(("<manifest package=\"cn.ixsaren.learningplusnew\" android:versionName=\""
                        + app.getString("appVersion") + "\"/>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

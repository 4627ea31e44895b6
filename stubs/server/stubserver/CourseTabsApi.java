/* Part of the learning-platform server stand-in (see LearningServer): the course detail's tabs (questions, comments, materials, exams, surveys) and the pages they open. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import static stubserver.LearningServer.*;

/**
 * State: "courseQuestions" (ct_id, each with its "posts"), "courseComments" (objectId, grade),
 * "courseData", "courseExams", "courseSurveys" (ct_id, starting_url below /app).
 */
final class CourseTabsApi {

    private CourseTabsApi() {
    }

    static void register(LearningServer s) {
        JSONObject st = s.state;
        s.onNew("/course/question/list", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : filter(st.getJSONArray("courseQuestions"), "ct_id", req.get("ctId"))) {
                JSONObject q = ((JSONObject) o).clone();
                JSONArray posts = q.getJSONArray("posts");
                q.put("post_num", posts.size());
                q.put("postViews", q.remove("posts"));
                out.add(0, q);
            }
            return paged(out, req);
        });
        s.onNew("/course/question/add", (req, user) -> {
            if (req.get("title").trim().isEmpty() || byId(st.getJSONArray("courses"), req.get("ctId")) == null) {
                return fail(500, "问题不能为空");
            }
            st.getJSONArray("courseQuestions").add(by(user, nextId(st.getJSONArray("courseQuestions")))
                    .fluentPut("ct_id", req.get("ctId")).fluentPut("title", req.get("title")).fluentPut("content", req.get("title"))
                    .fluentPut("sphoto", user.getString("mphoto")).fluentPut("posts", new JSONArray()));
            return ok("提问成功");
        });
        s.onNew("/course/question/post/add", (req, user) -> {
            JSONObject q = byId(st.getJSONArray("courseQuestions"), req.get("topic_id"));
            if (q == null || req.get("content").trim().isEmpty()) {
                return fail(500, q == null ? "问题不存在" : "回复不能为空");
            }
            q.getJSONArray("posts").add(by(user, nextId(q.getJSONArray("posts"))).fluentPut("content", req.get("content"))
                    .fluentPut("from_post_id", req.get("from_post_id")));
            return ok("回复成功");
        });
        s.onNew("/course/question/post/list", (req, user) -> {
            JSONObject q = byId(st.getJSONArray("courseQuestions"), req.get("topicId"));
            return q == null ? fail(500, "问题不存在") : paged(q.getJSONArray("posts"), req);
        });
        s.onNew("/course/comment", (req, user) -> {
            JSONArray all = filter(st.getJSONArray("courseComments"), "objectId", req.get("objectId"));
            JSONArray shown = new JSONArray();
            int[] byGrade = new int[6];
            for (Object o : all) {
                int g = grade((JSONObject) o);
                byGrade[g]++;
                String kind = g >= 4 ? "1" : g == 3 ? "2" : "3";
                if ("0".equals(req.get("gradeType")) || req.get("gradeType").isEmpty() || kind.equals(req.get("gradeType"))) {
                    shown.add(0, o);
                }
            }
            int n = all.size();
            JSONObject total = new JSONObject(true).fluentPut("total", n).fluentPut("anum", byGrade[4] + byGrade[5])
                    .fluentPut("bnum", byGrade[3]).fluentPut("cnum", byGrade[0] + byGrade[1] + byGrade[2])
                    .fluentPut("averageScore", average(all));
            for (int g = 1; g <= 5; g++) {
                total.put("rate" + g, n == 0 ? 0 : byGrade[g] * 100.0 / n);
            }
            return paged(shown, req).fluentPut("commentTotal", total);
        });
        s.onNew("/course/comment/add", (req, user) -> {
            if (req.get("content").trim().isEmpty()) {
                return fail(500, "内容不能为空");
            }
            st.getJSONArray("courseComments").add(new JSONObject(true).fluentPut("id", nextId(st.getJSONArray("courseComments")))
                    .fluentPut("objectId", req.get("objectId")).fluentPut("user_id", user.getString("id"))
                    .fluentPut("create_name", user.getString("full_name")).fluentPut("mphoto", user.getString("mphoto"))
                    .fluentPut("grade", req.getInt("grade", 5)).fluentPut("content", req.get("content")));
            return ok("评价成功");
        });
        s.onNew("/course/comment/del", (req, user) -> {
            JSONObject c = byId(st.getJSONArray("courseComments"), req.get("id"));
            if (c == null || !user.getString("id").equals(c.getString("user_id"))) {
                return fail(500, "只能删除自己的评价");
            }
            st.getJSONArray("courseComments").remove(c);
            return ok("删除成功");
        });
        s.onNew("/course/data", (req, user) -> ok("ok").fluentPut("list", absolute(s, filter(st.getJSONArray("courseData"), "ct_id", req.get("ct_id")))));
        s.onNew("/course/exam", (req, user) -> ok("ok").fluentPut("list", absolute(s, filter(st.getJSONArray("courseExams"), "ct_id", req.get("ct_id")))));
        s.onNew("/course/survey", (req, user) -> ok("ok").fluentPut("list", absolute(s, filter(st.getJSONArray("courseSurveys"), "ct_id", req.get("ctId")))));
        s.onPage("/app/course/page/", (req, user) -> {
            String[] parts = req.path.substring("/app/course/page/".length()).split("/");
            int kind = parts.length < 2 ? -1 : java.util.Arrays.asList("hour", "data", "exam", "survey").indexOf(parts[0]);
            JSONArray items = kind < 0 ? null : st.getJSONArray(new String[]{"courseHours", "courseData", "courseExams", "courseSurveys"}[kind]);
            JSONObject item = items == null ? null : byId(items, parts[1]);
            if (item == null) {
                return null;
            }
            String name = item.containsKey("name") ? item.getString("name") : item.getString("title");
            return new Raw("text/html;charset=UTF-8", ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Items with their starting_url made absolute: the web screen loads it as it is. */
    static JSONArray absolute(LearningServer s, JSONArray items) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            JSONObject item = ((JSONObject) o).clone();
            if (item.containsKey("starting_url")) {
                item.put("starting_url", "http://" + s.site() + "/app" + item.getString("starting_url"));
            }
            out.add(item);
        }
        return out;
    }

    static JSONObject by(JSONObject user, int id) {
        return new JSONObject(true).fluentPut("id", String.valueOf(id)).fluentPut("full_name", user.getString("full_name"))
                .fluentPut("create_date", now());
    }

    static int nextId(JSONArray items) {
        int max = 0;
        for (Object o : items) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    /** A course comment's grade, 0 to 5. */
    private static int grade(JSONObject comment) {
        return Math.max(0, Math.min(5, comment.getIntValue("grade")));
    }

    /** The average grade of a course's comments to one decimal, 0 when it has none. */
    static Number average(JSONArray comments) {
        if (comments.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Object o : comments) {
            sum += grade((JSONObject) o);
        }
        return Math.round(sum * 10 / comments.size()) / 10.0;
    }
}

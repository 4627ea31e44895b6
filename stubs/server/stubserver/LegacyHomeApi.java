/* Part of the learning-platform server stand-in (see LearningServer): the older main screen's legacy actions (issue 20). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class LegacyHomeApi {

    /** Items a legacy list page holds (the app sends only the page number, curPage). */
    static final int LEGACY_PAGE = 10;

    /** The modules of the "my study" entries that open the platform's page. */
    static final java.util.List<String> OWN_PAGES = java.util.Arrays.asList("myques", "mytopics", "mynotes",
            "myhomeworks", "myexams", "mygroups", "regmanage");

    private LegacyHomeApi() {
    }

    static void register(LearningServer s) {
        registerPages(s);
        s.onLegacy("login", (req, user) -> LearningServer.legacy(true, "ok")
                .fluentPut("user_id", user.getString("id"))
                .fluentPut("bigupdate", "N")
                .fluentPut("NewsPic", s.state.getJSONArray("sowingMaps"))
                .fluentPut("TrainDynamic", dynamics(s))
                .fluentPut("HotCourse", LearningServer.top(hotCourses(s, user), "study_num", 2))
                .fluentPut("HotTopic", LearningServer.top(s.state.getJSONArray("legacyTopics"), "hit_num", 3))
                .fluentPut("KnowledgeSharing", LearningServer.top(s.state.getJSONArray("documents"), "read_count", 3))
                .fluentPut("HotCircle", LearningServer.top(s.state.getJSONArray("legacyCircles"), "member_num", 2)));
        s.onLegacy("course", (req, user) -> {
            JSONArray courses = "2".equals(req.get("is_hot")) ? hotCourses(s, user, mine(user)) : hotCourses(s, user);
            if ("1".equals(req.get("is_hot"))) {
                courses = LearningServer.top(courses, "study_num", courses.size());
            }
            return list("HotCourse", search(courses, "name", req.get("courseTrain.title")), req.getInt("curPage", 1));
        });
        s.onLegacy("getMyCourseList", (req, user) -> list("course", hotCourses(s, user, mine(user)),
                req.getInt("courseTrain.curPage", 1)));
        s.onLegacy("topic", (req, user) -> list("HotTopic", search(LearningServer.top(s.state.getJSONArray("legacyTopics"),
                "hit_num", Integer.MAX_VALUE), "title", req.get("topic.title")), req.getInt("topic.curPage", 1)));
        s.onLegacy("circle", (req, user) -> list("hotCircle", search(LearningServer.top(s.state.getJSONArray("legacyCircles"),
                "member_num", Integer.MAX_VALUE), "title", req.get("group.title")), req.getInt("group.curPage", 1)));
        s.onLegacy("isRegi", (req, user) -> LearningServer.legacy(
                mine(user).contains(req.get("courseTrain.object_id")), "ok"));
    }

    /** The platform's own web pages that the app opens: a module page, and the knowledge-share document list. */
    static void registerPages(LearningServer s) {
        s.onPage("/app/learn/common/pages/validate.jsp", (req, user) -> {
            if (!"KBMS".equals(req.get("mod")) && !OWN_PAGES.contains(req.get("mod"))) {
                return null;
            }
            StringBuilder body = new StringBuilder("<h1>").append(req.get("mod")).append("</h1><p>")
                    .append(user == null ? "未登录" : user.getString("full_name")).append("</p>");
            if ("KBMS".equals(req.get("mod"))) {
                body.append("<a href=\"/app/learning/kbms/index/mdir_doc_list.jsp?user_id=").append(req.get("user_id"))
                        .append("\">文档列表</a>");
            }
            return html(body.toString());
        });
        s.onPage("/app/learning/kbms/index/mdir_doc_list.jsp", (req, user) -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (Object o : s.state.getJSONArray("documents")) {
                body.append("<li>").append(((JSONObject) o).getString("name")).append("</li>");
            }
            return html(body.append("</ul>").toString());
        });
    }

    static LearningServer.Raw html(String body) {
        return new LearningServer.Raw("text/html;charset=UTF-8", ("<html><body>" + body + "</body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The ids of the courses the user has signed up for. */
    static java.util.Set<String> mine(JSONObject user) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (Object o : LearningServer.list(user, "courses")) {
            ids.add(((JSONObject) o).getString("id"));
        }
        return ids;
    }

    static JSONArray hotCourses(LearningServer s, JSONObject user) {
        return hotCourses(s, user, null);
    }

    /** The courses (only those of the given ids when ids is not null) as the legacy HotCourse items. */
    static JSONArray hotCourses(LearningServer s, JSONObject user, java.util.Set<String> ids) {
        JSONArray out = new JSONArray();
        for (Object o : s.state.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            if (ids != null && !ids.contains(c.getString("id"))) {
                continue;
            }
            JSONObject reg = LearningServer.byId(LearningServer.list(user, "courses"), c.getString("id"));
            out.add(new JSONObject(true).fluentPut("object_id", c.getIntValue("id")).fluentPut("c_id", c.getIntValue("id"))
                    .fluentPut("name", c.getString("name")).fluentPut("picture", c.getString("picture"))
                    .fluentPut("lecturer_name", c.getString("lecturer_name")).fluentPut("introduction", c.getString("introduction"))
                    .fluentPut("study_num", c.getIntValue("study_num")).fluentPut("c_type", c.getString("c_type"))
                    .fluentPut("c_status", c.getString("c_status")).fluentPut("hout_count", c.getIntValue("lh_count"))
                    .fluentPut("completed_percent", reg == null ? 0 : reg.getIntValue("progress")));
        }
        return out;
    }

    static JSONArray dynamics(LearningServer s) {
        JSONArray out = new JSONArray();
        for (Object o : s.state.getJSONArray("dynamics")) {
            JSONObject d = (JSONObject) o;
            out.add(new JSONObject(true).fluentPut("id", d.getIntValue("id")).fluentPut("title", d.getString("title"))
                    .fluentPut("create_date", d.getString("create_date")).fluentPut("info_type", "1")
                    .fluentPut("url", d.getString("starting_url")));
        }
        return out;
    }

    /** Items whose field contains the words; all items when the words are empty. */
    static JSONArray search(JSONArray items, String field, String words) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            if (words.trim().isEmpty() || String.valueOf(((JSONObject) o).get(field)).contains(words.trim())) {
                out.add(o);
            }
        }
        return out;
    }

    /** Page curPage (from 1) of a legacy list under key, each item carrying the page count totPage. */
    static JSONObject list(String key, JSONArray items, int curPage) {
        int totPage = (items.size() + LEGACY_PAGE - 1) / LEGACY_PAGE;
        JSONArray page = new JSONArray();
        for (int i = (Math.max(1, curPage) - 1) * LEGACY_PAGE; i < items.size() && page.size() < LEGACY_PAGE; i++) {
            page.add(((JSONObject) items.get(i)).clone());
            ((JSONObject) page.get(page.size() - 1)).put("totPage", totPage);
        }
        return LearningServer.legacy(true, "ok").fluentPut(key, page);
    }
}

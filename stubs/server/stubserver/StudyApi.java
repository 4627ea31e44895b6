/* Part of the learning-platform server stand-in (see LearningServer): exams, surveys, questionnaires, notes and messages. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static stubserver.LearningServer.*;

/**
 * A user's exams, homework, surveys and assessments live in the user's "exams" list (publish_key
 * WORK, SURVEY or EVALUATE; none for an exam), the surveys of the new API in "surveys", notes in
 * "notes" and messages in "messages"; both APIs read and change the same lists.
 */
final class StudyApi {

    /** Items a legacy list page holds (curPage from 1). */
    private static final int LEGACY_PAGE = 10;

    private StudyApi() {
    }

    static void register(LearningServer s) {
        s.onNew("/exam/category", (req, user) -> ok("ok").fluentPut("list", s.state.getJSONArray("examCategories")));
        s.onNew("/survey/category", (req, user) -> ok("ok").fluentPut("list", s.state.getJSONArray("surveyCategories")));
        s.onNew("/center/survey", (req, user) -> paged(withPage(s, "survey", user, LibraryApi.inCategory(
                inPhase(list(user, "surveys"), req.get("status")), s.state.getJSONArray("surveyCategories"),
                req.get("category_id"))), req));
        s.onPage("/app/exam/paper", (req, user) -> paper(user, "exams", "id", req.get("id")));
        s.onPage("/app/survey/paper", (req, user) -> paper(user, "surveys", "id", req.get("id")));
        s.onPage("/app/learn/common/pages/validate.jsp", (req, user) -> "onlineExam".equals(req.get("mod"))
                || "reviewExam".equals(req.get("mod")) ? paper(user, "exams", "exam_id", req.get("object_id")) : null);
        registerLegacyExams(s);
        registerNotes(s);
        registerMessages(s);
    }

    /** The user's exams (no publish_key) of /exam/my: by phase (status) and category, score = the user's. */
    static JSONArray myExams(LearningServer s, JSONObject user, Req req) {
        JSONArray out = new JSONArray();
        for (Object o : list(user, "exams")) {
            if (!((JSONObject) o).containsKey("publish_key")) {
                out.add(o);
            }
        }
        out = withPage(s, "exam", user, LibraryApi.inCategory(inPhase(out, req.get("status")),
                s.state.getJSONArray("examCategories"), req.get("category_id")));
        for (Object o : out) {
            ((JSONObject) o).put("score", Math.round(((JSONObject) o).getFloatValue("pfm_score")));
        }
        return out;
    }

    /** S: not started, E: ended, M or I: under way (by start_date and end_date); all when empty. */
    static JSONArray inPhase(JSONArray items, String status) {
        if (status.isEmpty()) {
            return items;
        }
        String today = now().substring(0, 10);
        JSONArray out = new JSONArray();
        for (Object o : items) {
            String start = ((JSONObject) o).getString("start_date");
            String end = ((JSONObject) o).getString("end_date");
            String phase = start != null && start.compareTo(today) > 0 ? "S"
                    : end != null && !end.isEmpty() && end.substring(0, 10).compareTo(today) < 0 ? "E" : "M";
            if (phase.equals(status) || "M".equals(phase) && "I".equals(status)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Copies of the items, each with the address of its page on this server as starting_url. */
    private static JSONArray withPage(LearningServer s, String kind, JSONObject user, JSONArray items) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            JSONObject c = ((JSONObject) o).clone();
            c.put("starting_url", "http://" + s.site() + "/app/" + kind + "/paper?user_id=" + user.getString("id")
                    + "&id=" + c.getString("id"));
            out.add(c);
        }
        return out;
    }

    /** The web page of the user's exam or survey whose field has the value, or null (404). */
    private static Object paper(JSONObject user, String key, String field, String value) {
        JSONObject item = user == null ? null : find(list(user, key), field, value);
        if (item == null) {
            return null;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + item.getString("name") + "</title></head><body><h1>"
                + item.getString("name") + "</h1><p>" + item.getString("start_date") + " - " + item.getString("end_date")
                + "</p></body></html>";
        return new Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject find(JSONArray items, String field, String value) {
        for (Object o : items) {
            if (String.valueOf(((JSONObject) o).get(field)).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ---- the older screens' exams, homework, surveys and assessments -------------------------------

    private static void registerLegacyExams(LearningServer s) {
        s.onLegacy("getAllExam", (req, user) -> legacyExams(user, req, "EXAM"));
        s.onLegacy("getCourseExam", (req, user) -> legacyExams(user, req, "EXAM", "CTRAIN"));
        s.onLegacy("getClassExam", (req, user) -> legacyExams(user, req, "EXAM", "CLASS", "CROOM"));
        s.onLegacy("getIndependentExam", (req, user) -> legacyExams(user, req, "EXAM", "Independent"));
        s.onLegacy("getExam", (req, user) -> legacyExams(user, req, req.get("mobileExam.publish_key")));
        s.onLegacy("reviewExam", (req, user) -> {
            JSONObject e = find(list(user, "exams"), "p_id", req.get("atmp.performance_id"));
            return e == null ? legacy(false, "没有答卷") : legacy(true, "ok").fluentPut("object_id", e.getString("exam_id"));
        });
    }

    /**
     * One page of the user's items of the publish key, of the object types given (any when none),
     * by mobileExam.is_finish: N or UN not finished, Y finished, P passed, F failed, empty all.
     */
    private static JSONObject legacyExams(JSONObject user, Req req, String publishKey, String... objectTypes) {
        String finish = req.get("mobileExam.is_finish");
        List<String> types = Arrays.asList(objectTypes);
        JSONArray out = new JSONArray();
        for (Object o : list(user, "exams")) {
            JSONObject e = (JSONObject) o;
            String status = e.getString("complete_status");
            boolean done = !"N".equals(status) && !"I".equals(status);
            if (publishKey.equals(e.containsKey("publish_key") ? e.getString("publish_key") : "EXAM")
                    && (types.isEmpty() || types.contains(e.getString("object_type")))
                    && (finish.isEmpty() || ("N".equals(finish) || "UN".equals(finish)) && !done
                    || "Y".equals(finish) && done || finish.equals(status))) {
                out.add(e.clone().fluentPut("start_date", withTime(e.getString("start_date"), " 00:00:00"))
                        .fluentPut("end_date", withTime(e.getString("end_date"), " 23:59:59")));
            }
        }
        return legacyPage(out, req.getInt("mobileExam.curPage", 1), "classExam");
    }

    /** The legacy API writes dates with their time: a day's date gets the given one. */
    private static String withTime(String date, String time) {
        return date != null && date.length() == 10 ? date + time : date;
    }

    /** {status:"1", key:[page curPage of the items, each with totPage]}. */
    private static JSONObject legacyPage(JSONArray items, int curPage, String key) {
        int totPage = Math.max(1, (items.size() + LEGACY_PAGE - 1) / LEGACY_PAGE);
        JSONArray page = new JSONArray();
        for (int i = (Math.max(1, curPage) - 1) * LEGACY_PAGE; i < items.size() && page.size() < LEGACY_PAGE; i++) {
            page.add(((JSONObject) items.get(i)).clone().fluentPut("totPage", totPage));
        }
        return legacy(true, "ok").fluentPut(key, page);
    }

    // ---- notes ---------------------------------------------------------------------------------------

    private static void registerNotes(LearningServer s) {
        s.onNew("/center/notes/list", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : list(user, "notes")) {
                JSONObject n = (JSONObject) o;
                if (n.getString("content").contains(req.get("title")) || n.getString("ct_name").contains(req.get("title"))) {
                    out.add(n);
                }
            }
            return paged(out, req);
        });
        s.onNew("/center/notes/del", (req, user) -> list(user, "notes").remove(byId(list(user, "notes"), req.get("id")))
                ? ok("删除成功") : fail(500, "笔记不存在"));
        s.onNew("/center/notes/edit", (req, user) -> editNote(user, req.get("id"), req.get("content"), req.get("is_public"))
                ? ok("修改成功") : fail(500, req.get("content").trim().isEmpty() ? "笔记内容不能为空" : "笔记不存在"));
        s.onLegacy("getMyNotes", (req, user) -> legacyPage(list(user, "notes"), req.getInt("curPage", 1), "note"));
        s.onLegacy("editNotes", (req, user) -> legacy(editNote(user, req.get("notes.id"), req.get("notes.content"),
                req.get("notes.is_public")), "修改"));
        s.onLegacy("delNote", (req, user) -> legacy(list(user, "notes").remove(byId(list(user, "notes"), req.get("id"))), "删除"));
    }

    private static boolean editNote(JSONObject user, String id, String content, String isPublic) {
        JSONObject note = byId(list(user, "notes"), id);
        if (note == null || content.trim().isEmpty()) {
            return false;
        }
        note.put("content", content);
        note.put("is_public", "Y".equals(isPublic) ? "Y" : "N");
        return true;
    }

    // ---- messages ------------------------------------------------------------------------------------

    private static void registerMessages(LearningServer s) {
        s.onNew("/message/my/list", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : filter(list(user, "messages"), "is_read", req.get("is_read"))) {
                boolean direct = "PRIVATE".equals(((JSONObject) o).getString("type"));
                if (req.get("type").isEmpty() || direct == "PRIVATE".equals(req.get("type"))) {
                    out.add(o);
                }
            }
            return paged(out, req);
        });
        s.onNew("/message/read", (req, user) -> markRead(user, req.get("id")) > 0 ? ok("ok") : fail(500, "消息不存在"));
        s.onNew("/message/reads", (req, user) -> markRead(user, req.get("ids")) > 0 ? ok("ok") : fail(500, "消息不存在"));
        s.onNew("/message/del", (req, user) -> {
            int before = list(user, "messages").size();
            for (String id : req.get("ids").split(",")) {
                list(user, "messages").remove(byId(list(user, "messages"), id.trim()));
            }
            return before > list(user, "messages").size() ? ok("删除成功") : fail(500, "消息不存在");
        });
        s.onLegacy("myMessage", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : filter(list(user, "messages"), "is_read", req.get("message.is_read"))) {
                out.add(((JSONObject) o).clone().fluentPut("send_time", ((JSONObject) o).get("create_date")));
            }
            return legacyPage(out, req.getInt("message.curPage", 1), "myMessages");
        });
        s.onLegacy("deleteMessageById", (req, user) -> legacy(list(user, "messages").remove(
                find(list(user, "messages"), "my_message_id", req.get("message.my_message_id"))), "删除"));
        s.onLegacy("getMessageById", (req, user) -> {
            JSONObject m = byId(list(user, "messages"), req.get("message.id"));
            if (m == null) {
                return legacy(false, "消息不存在");
            }
            m.put("is_read", 1);
            return legacy(true, "ok").fluentPut("message", m.clone().fluentPut("send_time", m.get("create_date")));
        });
    }

    /** Marks the user's messages of the comma-separated ids read; how many there were. */
    private static int markRead(JSONObject user, String ids) {
        int n = 0;
        for (String id : ids.split(",")) {
            JSONObject m = byId(list(user, "messages"), id.trim());
            if (m != null) {
                m.put("is_read", 1);
                n++;
            }
        }
        return n;
    }
}

/* Part of the learning-platform server stand-in (see LearningServer): training classes on the legacy API. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The training classes of the state ("classes"): each holds its sign-up (register_id), its students (the
 * registrations, with the registration type r_type and the day of the last sign-in), lecturers, favourites,
 * stages with their resources (a course room names a course of "courses"), tests and evaluations.
 */
final class ClassApi {

    /** How many people the class details preview. */
    static final int PREVIEW = 5;

    private ClassApi() {
    }

    static void register(LearningServer s) {
        s.onLegacy("getClassList", (req, user) -> LegacyHomeApi.list("classlist", items(s, user, false), req.getInt("cls.curPage", 1)));
        s.onLegacy("myClass", (req, user) -> LegacyHomeApi.list("classlist", items(s, user, true), req.getInt("cls.curPage", 1)));
        s.onLegacy("getRegistList", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : LearningServer.filter(classes(s), "open", "true")) {
                out.add(head((JSONObject) o, user));
            }
            return LearningServer.legacy(true, "ok").fluentPut("regists", out);
        });
        s.onLegacy("classFav", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("class_id"));
            if (c == null) {
                return LearningServer.legacy(false, "班级不存在");
            }
            LearningServer.list(c, "favs").remove(user.getString("id"));
            if ("add".equals(req.get("fav_type"))) {
                LearningServer.list(c, "favs").add(user.getString("id"));
            }
            return LearningServer.legacy(true, "ok").fluentPut("success", "true").fluentPut("msg", "ok");
        });
        s.onLegacy("getClassCourseList", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("class_id"));
            if (c == null) {
                return LearningServer.legacy(false, "班级不存在");
            }
            JSONArray courses = new JSONArray();
            for (JSONObject room : rooms(c)) {
                JSONObject course = LearningServer.byId(s.state.getJSONArray("courses"), room.getString("c_id"));
                courses.add(new JSONObject(true).fluentPut("name", course.getString("name")).fluentPut("picture", str(course, "picture"))
                        .fluentPut("completed_num", done(s, user, course.getString("id"))).fluentPut("hour_count", lessons(s, course.getString("id")).size())
                        .fluentPut("c_id", course.getIntValue("id")).fluentPut("object_id", course.getIntValue("id"))
                        .fluentPut("room_id", room.getIntValue("classroom_id")).fluentPut("class_id", c.getIntValue("id")).fluentPut("type", "CLASS"));
            }
            return LegacyHomeApi.list("course", courses, req.getInt("curPage", 1)).fluentPut("class", head(c, user));
        });
        s.onLegacy("signUpClass", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("class_id"));
            if (c == null || student(c, user) != null || !c.getBooleanValue("open")) {
                return reply(c == null ? "r_no_enable" : student(c, user) != null ? "r_has_reg" : "r_reg_end",
                        c == null ? "班级不存在" : student(c, user) != null ? "您已报名该班级" : "报名已结束");
            }
            LearningServer.list(c, "students").add(new JSONObject(true).fluentPut("user_id", user.getString("id"))
                    .fluentPut("full_name", user.getString("full_name")).fluentPut("photo", str(user, "mphoto"))
                    .fluentPut("r_type", "1").fluentPut("signed", ""));
            return reply("success", "报名成功").fluentPut("class", new JSONObject(true).fluentPut("ru_status", "S")
                    .fluentPut("ru_wait_status", "").fluentPut("r_type", "1"));
        });
        s.onLegacy("signInClass", (req, user) -> {
            for (Object o : LearningServer.filter(classes(s), "register_id", req.get("register_id"))) {
                JSONObject st = student((JSONObject) o, user);
                if (st != null) {
                    if (LearningServer.now().substring(0, 10).equals(st.getString("signed"))) {
                        return reply("e_has_sign", "今天已签到");
                    }
                    st.put("signed", LearningServer.now().substring(0, 10));
                    return reply("success", "签到成功");
                }
            }
            return reply("e_not_reg", "您还没有报名");
        });
        s.onLegacy("dropOutClass", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("class_id"));
            JSONObject st = c == null ? null : student(c, user);
            if (st == null || "2".equals(st.getString("r_type"))) {
                return reply("e_require", st == null ? "您还没有报名" : "您被指派报名，不可退出。");
            }
            LearningServer.list(c, "students").remove(st);
            return reply("success", "退出报名成功");
        });
        registerDetails(s);
        registerTable(s);
        registerComments(s);
        s.onPage("/app/upload/class/pic/", (req, user) -> new LearningServer.Raw("image/png", CircleApi.picture(req.path)));
    }

    /** The class detail tabs of both screens: introduction, tactics, students, lecturers and tests. */
    static void registerDetails(LearningServer s) {
        s.onLegacy("getClassDetails", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("cls.id"));
            if (c == null) {
                return LearningServer.legacy(false, "班级不存在");
            }
            return LearningServer.legacy(true, "ok").fluentPut("classInfo", new JSONObject().fluentPut("introduction", c.getString("introduction")))
                    .fluentPut("totalscore", c.getString("totalscore")).fluentPut("tactics", LearningServer.list(c, "tactics"))
                    .fluentPut("students", preview(people(c, "students")));
        });
        s.onLegacy("getClassTactic", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("cls.id"));
            return c == null ? LearningServer.legacy(false, "班级不存在") : LearningServer.legacy(true, "ok").fluentPut("tactics", c.get("tactics"));
        });
        s.onLegacy("getClassStudents", (req, user) -> LegacyHomeApi.list("students",
                people(LearningServer.byId(classes(s), req.get("cls.id")), "students"), req.getInt("cls.curPage", 1)));
        s.onLegacy("getClassInfo", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("class_id"));
            return LearningServer.legacy(c != null, "ok").fluentPut("lecturer", preview(people(c, "lecturers")))
                    .fluentPut("person", preview(people(c, "students")));
        });
        s.onLegacy("getClassPersonList", (req, user) -> LegacyHomeApi.list("person",
                people(LearningServer.byId(classes(s), req.get("mobilePerson.class_id")), "students"), req.getInt("mobilePerson.curPage", 1)));
        s.onLegacy("getClassLecturerList", (req, user) -> LegacyHomeApi.list("person",
                people(LearningServer.byId(classes(s), req.get("mobilePerson.class_id")), "lecturers"), req.getInt("mobilePerson.curPage", 1)));
        s.onLegacy("getClassExamSvEv", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("mobileTrainingClass_Json.object_id"));
            return LegacyHomeApi.list("trainClassExam", c == null ? new JSONArray()
                    : LearningServer.filter(LearningServer.list(c, "tests"), "type", req.get("mobileTrainingClass_Json.type")),
                    req.getInt("mobileTrainingClass_Json.curPage", 1));
        });
    }

    /** The class table: stages, their resources, whether a lesson may be studied, and the lesson documents' page. */
    static void registerTable(LearningServer s) {
        s.onLegacy("getClassJdList", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("cls.id"));
            JSONArray out = new JSONArray();
            for (Object o : c == null ? new JSONArray() : LearningServer.list(c, "stages")) {
                JSONObject st = (JSONObject) o;
                out.add(new JSONObject(true).fluentPut("sec_id", st.getIntValue("sec_id")).fluentPut("sec_name", st.getString("sec_name"))
                        .fluentPut("sec_compulsory", st.getString("sec_compulsory")).fluentPut("c_id", c.getIntValue("id")));
            }
            return LearningServer.legacy(c != null, "ok").fluentPut("classJdList", out);
        });
        s.onLegacy("getClassJdRes", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("cls.id"));
            JSONArray out = new JSONArray();
            for (Object o : c == null ? new JSONArray() : LearningServer.filter(LearningServer.list(c, "stages"), "sec_id", req.get("cls.sec_id"))) {
                for (Object r : LearningServer.list((JSONObject) o, "res")) {
                    JSONObject res = ((JSONObject) r).clone();
                    if ("CROOM".equals(res.getString("obj_type"))) {
                        JSONObject course = LearningServer.byId(s.state.getJSONArray("courses"), res.getString("c_id"));
                        int all = lessons(s, course.getString("id")).size();
                        res.fluentPut("obj_name", course.getString("name")).fluentPut("hour_num", all)
                                .fluentPut("isStudyMsg", "已学" + done(s, user, course.getString("id")) + "/" + all);
                    }
                    out.add(res.fluentPut("class_id", c.getIntValue("id")));
                }
            }
            return LearningServer.legacy(c != null, "ok").fluentPut("classJdRes", out);
        });
        s.onLegacy("checkIsStudy", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("class_id"));
            boolean may = c != null && student(c, user) != null;
            return LearningServer.legacy(true, "ok").fluentPut("isStudy", may).fluentPut("condition", may ? "" : "请先报名该班级");
        });
        s.onPage("/app/learn/common/pages/validate.jsp", (req, user) -> {
            JSONArray found = LearningServer.filter(s.state.getJSONArray("courseHours"), "init_file", req.get("object_id"));
            return !"viewcoursedoc".equals(req.get("mod")) || found.isEmpty() ? null
                    : LegacyHomeApi.html("<h3>" + found.getJSONObject(0).getString("title") + "</h3>");
        });
    }

    /** A class's evaluations: all of them by grade (1 good, 2 middling, 3 poor), and the user's own. */
    static void registerComments(LearningServer s) {
        s.onLegacy("getClassComment", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("class_id"));
            JSONArray found = new JSONArray();
            for (Object o : c == null ? new JSONArray() : LearningServer.list(c, "comments")) {
                int g = ((JSONObject) o).getIntValue("grade");
                String kind = g >= 4 ? "1" : g == 3 ? "2" : "3";
                if (req.get("grade_type").isEmpty() || kind.equals(req.get("grade_type"))) {
                    found.add(o);
                }
            }
            return LegacyHomeApi.list("commentJsons", found, req.getInt("curPage", 1)).fluentPut("myCommentJson", own(c, user));
        });
        s.onLegacy("addClassComment", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("object_id"));
            int grade = req.getInt("grade", 0);
            if (c == null || grade < 1 || grade > 5) {
                return LearningServer.legacy(false, "请为班级评分");
            }
            JSONArray comments = LearningServer.list(c, "comments");
            comments.remove(own(c, user));
            comments.add(0, new JSONObject(true).fluentPut("id", CourseTabsApi.nextId(comments)).fluentPut("user_id", user.getString("id"))
                    .fluentPut("create_by", user.getIntValue("id")).fluentPut("create_name", user.getString("full_name"))
                    .fluentPut("mphoto", str(user, "mphoto")).fluentPut("content", req.get("content")).fluentPut("grade", grade)
                    .fluentPut("create_date", LearningServer.now()));
            return LearningServer.legacy(true, "评价成功").fluentPut("myCommentJson", own(c, user));
        });
        s.onLegacy("delClassComment", (req, user) -> {
            JSONObject c = LearningServer.byId(classes(s), req.get("comment.object_id"));
            JSONObject mine = own(c, user);
            return LearningServer.legacy(mine != null && LearningServer.list(c, "comments").remove(mine), mine == null ? "没有评价" : "删除成功");
        });
    }

    static JSONArray classes(LearningServer s) {
        return s.state.getJSONArray("classes");
    }

    /** The classes the user has signed up for (mine) or not, as the class list items. */
    static JSONArray items(LearningServer s, JSONObject user, boolean mine) {
        JSONArray out = new JSONArray();
        for (Object o : classes(s)) {
            JSONObject c = (JSONObject) o;
            if ((student(c, user) != null) == mine) {
                out.add(head(c, user).fluentPut("studentNum", LearningServer.list(c, "students").size())
                        .fluentPut("pnum", LearningServer.list(c, "students").size())
                        .fluentPut("commentNum", LearningServer.list(c, "comments").size())
                        .fluentPut("is_fav", LearningServer.list(c, "favs").contains(user.getString("id")) ? 1 : 0)
                        .fluentPut("jdNum", LearningServer.list(c, "favs").size()));
            }
        }
        return out;
    }

    /** A class and the user's registration in it (ru_status S when signed up). */
    static JSONObject head(JSONObject c, JSONObject user) {
        JSONObject st = student(c, user);
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"id", "name", "picture", "introduction", "create_name", "start_date", "end_date", "is_start", "is_end"}) {
            out.put(k, c.get(k));
        }
        return out.fluentPut("cnum", rooms(c).size()).fluentPut("register_id", c.getIntValue("register_id"))
                .fluentPut("r_type", st == null ? c.getString("r_type") : st.getString("r_type"))
                .fluentPut("ru_status", st == null ? "" : "S").fluentPut("ru_wait_status", "");
    }

    static JSONObject student(JSONObject c, JSONObject user) {
        for (Object o : LearningServer.list(c, "students")) {
            if (user.getString("id").equals(((JSONObject) o).getString("user_id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The course rooms of all the class's stages. */
    static java.util.List<JSONObject> rooms(JSONObject c) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (Object st : LearningServer.list(c, "stages")) {
            for (Object r : LearningServer.filter(LearningServer.list((JSONObject) st, "res"), "obj_type", "CROOM")) {
                out.add((JSONObject) r);
            }
        }
        return out;
    }

    static JSONArray lessons(LearningServer s, String courseId) {
        return LearningServer.filter(LearningServer.filter(s.state.getJSONArray("courseHours"), "c_id", courseId), "h_type", "H");
    }

    /** How many of the course's lessons the user has completed. */
    static int done(LearningServer s, JSONObject user, String courseId) {
        int n = 0;
        for (Object o : lessons(s, courseId)) {
            JSONObject rec = LearningServer.byId(LearningServer.list(user, "hours"), ((JSONObject) o).getString("id"));
            n += rec != null && "C".equals(rec.getString("ua_status")) ? 1 : 0;
        }
        return n;
    }

    /** The class's students or lecturers as the people lists show them (no empty fields). */
    static JSONArray people(JSONObject c, String key) {
        JSONArray out = new JSONArray();
        for (Object o : c == null ? new JSONArray() : LearningServer.list(c, key)) {
            JSONObject p = (JSONObject) o;
            out.add(new JSONObject(true).fluentPut("user_id", p.getIntValue("user_id")).fluentPut("full_name", p.getString("full_name"))
                    .fluentPut("photo", str(p, "photo")).fluentPut("l_level", str(p, "l_level")));
        }
        return out;
    }

    /** The first few of the people, each with how many there are in all. */
    static JSONArray preview(JSONArray people) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < people.size() && i < PREVIEW; i++) {
            out.add(people.getJSONObject(i).fluentPut("totCount", people.size()));
        }
        return out;
    }

    static JSONObject own(JSONObject c, JSONObject user) {
        JSONArray mine = c == null ? new JSONArray() : LearningServer.filter(LearningServer.list(c, "comments"), "user_id", user.getString("id"));
        return mine.isEmpty() ? null : mine.getJSONObject(0);
    }

    static JSONObject reply(String key, String msg) {
        return LearningServer.legacy(true, msg).fluentPut("key", key).fluentPut("msg", msg);
    }

    static String str(JSONObject o, String key) {
        return o.getString(key) == null ? "" : o.getString(key);
    }
}

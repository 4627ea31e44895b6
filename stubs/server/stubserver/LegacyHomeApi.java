/* Part of the learning-platform server stand-in (see LearningServer): the older main screen's legacy actions. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Registers legacy action handlers and two HTML page handlers on a LearningServer, answering from
 * the server's shared state and the signed-in user's JSON object, and some of them write to those
 * (course sign-ups, notes, evaluations, course discussions, in-video attempts and scores). Most
 * list actions build their items through the helpers below and pass them to list, which returns a
 * page of ten clones, each stamped with the page count. Calling register also registers the pages.
 */
final class LegacyHomeApi {

    /** Items a legacy list page holds (the app sends only the page number, curPage). */
    static final int LEGACY_PAGE = 10;

    /** The object_type of a topic that is a course's discussion rather than a circle's. */
    static final String COURSE_TOPIC = "COURSE";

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
                .fluentPut("HotTopic", LearningServer.top(circleTopics(s, user), "hit_num", 3))
                .fluentPut("KnowledgeSharing", LearningServer.top(s.state.getJSONArray("documents"), "read_count", 3))
                .fluentPut("HotCircle", LearningServer.top(circles(s, user), "member_num", 2)));
        s.onLegacy("course", (req, user) -> {
            JSONArray courses = "2".equals(req.get("is_hot")) ? hotCourses(s, user, mine(user)) : hotCourses(s, user);
            if ("1".equals(req.get("is_hot"))) {
                courses = LearningServer.top(courses, "study_num", courses.size());
            }
            return list("HotCourse", search(courses, "name", req.get("courseTrain.title")), req.getInt("curPage", 1));
        });
        s.onLegacy("getMyCourseList", (req, user) -> list("course", hotCourses(s, user, mine(user)),
                req.getInt("courseTrain.curPage", 1)));
        s.onLegacy("topic", (req, user) -> list("HotTopic", search(LearningServer.top(circleTopics(s, user),
                "hit_num", Integer.MAX_VALUE), "title", req.get("topic.title")), req.getInt("topic.curPage", 1)));
        s.onLegacy("circle", (req, user) -> list("hotCircle", search(LearningServer.top(circles(s, user),
                "member_num", Integer.MAX_VALUE), "title", req.get("group.title")), req.getInt("group.curPage", 1)));
        s.onLegacy("getCourseInfo", (req, user) -> {
            JSONObject c = LearningServer.byId(s.state.getJSONArray("courses"), req.get("object_id"));
            if (c == null) {
                return LearningServer.legacy(false, "课程不存在");
            }
            JSONObject l = lecturer(c);
            JSONObject reg = LearningServer.byId(LearningServer.list(user, "courses"), c.getString("id"));
            JSONObject last = CourseApi.lastHour(s.state, user, c.getString("id"));
            return LearningServer.legacy(true, "ok").fluentPut("course", new JSONObject(true)
                    .fluentPut("object_id", c.getIntValue("id")).fluentPut("c_id", c.getString("id"))
                    .fluentPut("name", c.getString("name")).fluentPut("introduction", CircleApi.text(c.getString("introduction")))
                    .fluentPut("lecturer_name", l.getString("full_name")).fluentPut("lecturer_photo", l.getString("photo"))
                    .fluentPut("lecturer_level", l.getString("l_level_name")).fluentPut("study_num", c.getString("study_num"))
                    .fluentPut("price", c.getDoubleValue("price")).fluentPut("register_id", reg == null ? 0 : c.getIntValue("id"))
                    .fluentPut("c_status", reg == null ? "X" : "S").fluentPut("order_status", "")
                    .fluentPut("condition", c.getString("condition"))
                    .fluentPut("grade", CourseTabsApi.average(LearningServer.filter(s.state.getJSONArray("courseComments"), "objectId", c.getString("id")))))
                    .fluentPut("lecturer", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("full_name", l.getString("full_name"))
                            .fluentPut("l_level", l.getString("l_level_name")).fluentPut("photo", l.getString("photo"))
                            .fluentPut("remark", l.getString("remark"))))
                    .fluentPut("hour", last == null ? new JSONArray() : new JSONArray().fluentAdd(CourseApi.withRecord(last, user)));
        });
        s.onLegacy("getHourList", (req, user) -> {
            JSONArray hours = new JSONArray();
            // A class's table sends the class as object_id; a class's lessons (from=class) name their course by c_id.
            String course = "class".equals(req.get("from")) ? req.get("c_id") : req.get("object_id");
            for (Object o : LearningServer.filter(s.state.getJSONArray("courseHours"), "c_id", course)) {
                if ("H".equals(((JSONObject) o).getString("h_type"))) {
                    hours.add(CourseApi.withRecord((JSONObject) o, user));
                }
            }
            return LearningServer.legacy(true, "ok").fluentPut("hour", hours);
        });
        s.onLegacy("getHourStatus", (req, user) -> {
            JSONObject rec = LearningServer.byId(LearningServer.list(user, "hours"), req.get("lh_id"));
            return LearningServer.legacy(true, "ok").fluentPut("is_complete", rec == null ? "N" : rec.getString("ua_status"));
        });
        s.onLegacy("getPlayLink", (req, user) -> {
            JSONArray found = LearningServer.filter(s.state.getJSONArray("courseHours"), "cw_id", req.get("object_id"));
            if (found.isEmpty() || CourseApi.unpaid(s.state, user, found.getJSONObject(0))) {
                return LearningServer.legacy(false, found.isEmpty() ? "课件不存在" : "该课程需要付费");
            }
            // the older player streams m3u8url: this server streams the lesson's one file under both
            String url = CourseApi.videoUrl(s, found.getJSONObject(0)).getString("http_mp4");
            return LearningServer.legacy(true, "ok").fluentPut("url", url).fluentPut("m3u8url", url);
        });
        s.onLegacy("getLiveLink", (req, user) -> {
            JSONArray found = LearningServer.filter(s.state.getJSONArray("courseHours"), "init_file", req.get("init_file"));
            if (found.isEmpty()) {
                return LearningServer.legacy(false, "直播不存在");
            }
            JSONObject live = found.getJSONObject(0);
            return LearningServer.legacy(true, "ok").fluentPut("live_status", live.getString("live_status"))
                    .fluentPut("msg", "R".equals(live.getString("live_status")) ? "" : "直播未开始")
                    .fluentPut("live_url", CourseApi.videoUrl(s, live).getString("http_mp4"));
        });
        LearningServer.Handler study = (req, user) -> LearningServer.legacyOf(CourseApi.save(s.state, user, ccm(req), "I", req.getInt("ccm.last_time", 0)));
        s.onLegacy("saveVideoStudyRecordByClass", study);
        s.onLegacy("addLh", study);
        s.onLegacy("saveMobileCourseDoc", (req, user) -> LearningServer.legacyOf(CourseApi.save(s.state, user, ccm(req), "C", 0)));
        s.onLegacy("signUpCourse", (req, user) -> {
            JSONObject c = LearningServer.byId(s.state.getJSONArray("courses"), req.get("object_id"));
            if (c == null || c.getDoubleValue("price") > 0) {
                return LearningServer.legacy(true, c == null ? "课程不存在" : "请先购买").fluentPut("success", "false");
            }
            if (LearningServer.byId(LearningServer.list(user, "courses"), c.getString("id")) == null) {
                LearningServer.list(user, "courses").add(new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("progress", 0).fluentPut("reg_type", 1));
            }
            return LearningServer.legacy(true, "报名成功").fluentPut("success", "true");
        });
        s.onLegacy("notes", (req, user) -> courseNotes(s, user, req.get("object_id"), req.getInt("curPage", 1)));
        s.onLegacy("addNotes", (req, user) -> {
            JSONObject c = LearningServer.byId(s.state.getJSONArray("courses"), req.get("object_id"));
            if (c == null || req.get("notes.content").trim().isEmpty()) {
                return LearningServer.legacy(false, "笔记内容不能为空");
            }
            LearningServer.list(user, "notes").add(0, new JSONObject(true).fluentPut("id", String.valueOf(CourseTabsApi.nextId(LearningServer.list(user, "notes"))))
                    .fluentPut("content", req.get("notes.content")).fluentPut("ct_name", c.getString("name"))
                    .fluentPut("is_public", "Y".equals(req.get("notes.is_public")) ? "Y" : "N")
                    .fluentPut("hour_id", req.get("notes.hour_id")).fluentPut("create_date", LearningServer.now()));
            return courseNotes(s, user, c.getString("id"), 1);
        });
        s.onLegacy("findCommentLst", (req, user) -> evaluations(s, user, req.get("object_id"), req.getInt("curPage", 1)));
        s.onLegacy("addComment", (req, user) -> {
            JSONArray all = s.state.getJSONArray("courseComments");
            all.add(new JSONObject(true).fluentPut("id", CourseTabsApi.nextId(all)).fluentPut("objectId", req.get("object_id"))
                    .fluentPut("user_id", user.getString("id")).fluentPut("create_name", user.getString("full_name"))
                    .fluentPut("mphoto", user.getString("mphoto")).fluentPut("grade", req.getInt("grade", 5))
                    .fluentPut("content", req.get("content")).fluentPut("create_date", LearningServer.now()));
            return evaluations(s, user, req.get("object_id"), 1);
        });
        s.onLegacy("delComment", (req, user) -> {
            JSONObject c = LearningServer.byId(s.state.getJSONArray("courseComments"), req.get("id"));
            if (c == null || !user.getString("id").equals(c.getString("user_id"))) {
                return LearningServer.legacy(false, "只能删除自己的评价");
            }
            s.state.getJSONArray("courseComments").remove(c);
            return LearningServer.legacy(true, "删除成功");
        });
        s.onLegacy("generatePointAttempt", (req, user) -> {
            JSONArray attempts = LearningServer.list(user, "pointAttempts");
            JSONObject a = new JSONObject(true).fluentPut("id", CourseTabsApi.nextId(attempts))
                    .fluentPut("point_id", req.get("videoPointAttempt.point_id")).fluentPut("score", 0);
            attempts.add(a);
            return LearningServer.legacy(true, "ok").fluentPut("videoPointAttempt", a);
        });
        s.onLegacy("submitExam", (req, user) -> {
            int scored = 0;
            JSONObject attempt = null;
            for (Object o : com.alibaba.fastjson.JSON.parseArray(req.get("StringJson"))) {
                JSONObject answer = (JSONObject) o;
                attempt = LearningServer.byId(LearningServer.list(user, "pointAttempts"), answer.getString("point_attempt_id"));
                JSONObject q = question(s, answer.getIntValue("que_id"));
                if (q != null && correct(q, answer)) {
                    scored += q.getIntValue("score");
                }
            }
            if (attempt == null) {
                return LearningServer.legacy(false, "答题记录不存在");
            }
            attempt.put("score", scored);
            return LearningServer.legacy(true, "ok").fluentPut("score", scored);
        });
        s.onLegacy("discussion", (req, user) -> discussions(s, user, req.get("object_id"), req.getInt("curPage", 1)));
        s.onLegacy("insertd", (req, user) -> {
            if (req.get("content").trim().isEmpty()) {
                return LearningServer.legacy(false, "内容不能为空");
            }
            JSONArray topics = CircleApi.items(s, "topics");
            topics.add(new JSONObject(true).fluentPut("id", String.valueOf(CourseTabsApi.nextId(topics)))
                    .fluentPut("object_id", req.get("object_id")).fluentPut("object_type", COURSE_TOPIC)
                    .fluentPut("type", req.get("topic_type")).fluentPut("title", req.get("content"))
                    .fluentPut("content", req.get("content")).fluentPut("user_id", user.getString("id"))
                    .fluentPut("create_date", LearningServer.now()));
            return discussions(s, user, req.get("object_id"), 1);
        });
        s.onLegacy("postCoursePost", (req, user) -> {
            JSONObject t = LearningServer.byId(CircleApi.items(s, "topics"), req.get("topic_id"));
            if (t == null || req.get("content").trim().isEmpty()) {
                return LearningServer.legacy(true, "").fluentPut("success", "F").fluentPut("msg", "回复失败");
            }
            CircleApi.addPost(s, t.getString("id"), user, req.get("from_post_id"), req.get("content"));
            return LearningServer.legacy(true, "").fluentPut("success", "S").fluentPut("msg", "回复成功")
                    .fluentPut("post", topicPosts(s, t));
        });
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

    /** The courses (only those of the given ids when ids is not null) as the legacy HotCourse items, open or not by their dates and today. */
    static JSONArray hotCourses(LearningServer s, JSONObject user, java.util.Set<String> ids) {
        JSONArray out = new JSONArray();
        for (Object o : s.state.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            if (ids != null && !ids.contains(c.getString("id"))) {
                continue;
            }
            JSONObject reg = LearningServer.byId(LearningServer.list(user, "courses"), c.getString("id"));
            out.add(CatalogueApi.openByDates(new JSONObject(true), c).fluentPut("object_id", c.getIntValue("id")).fluentPut("c_id", c.getIntValue("id"))
                    .fluentPut("name", c.getString("name")).fluentPut("picture", c.getString("picture"))
                    .fluentPut("lecturer_name", lecturer(c).getString("full_name")).fluentPut("introduction", CircleApi.text(c.getString("introduction")))
                    .fluentPut("study_num", c.getIntValue("study_num")).fluentPut("c_type", c.getString("c_type"))
                    .fluentPut("c_status", c.getString("c_status")).fluentPut("hours", c.getIntValue("lh_count"))
                    .fluentPut("completed_percent", reg == null ? 0 : reg.getIntValue("progress")));
        }
        return out;
    }

    /** The user's notes on the course (by its name), a legacy page under courseNotes. */
    static JSONObject courseNotes(LearningServer s, JSONObject user, String courseId, int curPage) {
        JSONObject c = LearningServer.byId(s.state.getJSONArray("courses"), courseId);
        return list("courseNotes", c == null ? new JSONArray()
                : LearningServer.filter(LearningServer.list(user, "notes"), "ct_name", c.getString("name")), curPage);
    }

    /** The course's evaluations: the user's own as comment, the others' as a legacy page under comments. */
    static JSONObject evaluations(LearningServer s, JSONObject user, String courseId, int curPage) {
        JSONObject own = null;
        JSONArray others = new JSONArray();
        for (Object o : LearningServer.filter(s.state.getJSONArray("courseComments"), "objectId", courseId)) {
            JSONObject c = ((JSONObject) o).clone();
            if (user.getString("id").equals(c.getString("user_id"))) {
                own = c.fluentPut("create_by", user.getIntValue("id")).fluentPut("audit_status", "Y");
            } else {
                others.add(0, c);
            }
        }
        return list("comments", others, curPage).fluentPut("comment", own);
    }

    /** The circles' topics (a course's discussions are topics of that course), as the legacy beans read them. */
    static JSONArray circleTopics(LearningServer s, JSONObject user) {
        JSONArray out = new JSONArray();
        for (Object t : CircleApi.items(s, "topics")) {
            if (!COURSE_TOPIC.equals(((JSONObject) t).getString("object_type"))) {
                out.add(CircleApi.legacyTopic(s, (JSONObject) t, user));
            }
        }
        return out;
    }

    /** The circles as the legacy beans read them. */
    static JSONArray circles(LearningServer s, JSONObject user) {
        JSONArray out = new JSONArray();
        for (Object g : CircleApi.items(s, "groups")) {
            out.add(CircleApi.legacyGroup(s, (JSONObject) g, user));
        }
        return out;
    }

    /** A course's discussions, newest first, each with its replies, as a legacy page under discussions. */
    static JSONObject discussions(LearningServer s, JSONObject user, String courseId, int curPage) {
        JSONArray out = new JSONArray();
        for (Object o : LearningServer.filter(LearningServer.filter(CircleApi.items(s, "topics"), "object_type", COURSE_TOPIC),
                "object_id", courseId)) {
            JSONObject t = CircleApi.legacyTopic(s, (JSONObject) o, user);
            out.add(0, t.fluentPut("posts", topicPosts(s, (JSONObject) o)).fluentPut("totCount", out.size() + 1));
        }
        for (Object t : out) {
            ((JSONObject) t).put("totCount", out.size());
        }
        return list("discussions", out, curPage);
    }

    /** The topic's replies (those to the topic itself), each with the replies to it. */
    static JSONArray topicPosts(LearningServer s, JSONObject topic) {
        JSONArray out = new JSONArray();
        for (Object p : LearningServer.filter(CircleApi.posts(s, topic.getString("id")), "from_post_id", "0")) {
            out.add(CircleApi.postView(s, (JSONObject) p));
        }
        return out;
    }

    /** The in-video question of the id, from the lessons' exam points. */
    static JSONObject question(LearningServer s, int id) {
        for (Object h : s.state.getJSONArray("courseHours")) {
            for (Object p : LearningServer.list((JSONObject) h, "mobileVideoPointList")) {
                JSONObject q = LearningServer.byId(LearningServer.list((JSONObject) p, "questionsList"), String.valueOf(id));
                if (q != null) {
                    return q;
                }
            }
        }
        return null;
    }

    /** Whether the answer chose exactly the correct options (one option, or all of them for type M). */
    static boolean correct(JSONObject question, JSONObject answer) {
        java.util.Set<String> right = new java.util.TreeSet<>();
        for (Object o : LearningServer.list(question, "opt_list")) {
            if ("Y".equals(((JSONObject) o).getString("is_correct"))) {
                right.add(((JSONObject) o).getString("id"));
            }
        }
        String chosen = "M".equals(answer.getString("type")) ? String.valueOf(answer.get("opt_str")) : answer.getString("s_opt_id");
        return right.equals(new java.util.TreeSet<>(java.util.Arrays.asList(chosen.split(","))));
    }

    /** A legacy study record (ccm.* form fields) as the new API's save takes it. */
    static LearningServer.Req ccm(LearningServer.Req req) {
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("lhId", req.get("ccm.lh_id"));
        p.put("time", req.get("ccm.time"));
        return new LearningServer.Req(req.path, p);
    }

    /** The course's lecturer (an empty one when the course names none). */
    static JSONObject lecturer(JSONObject course) {
        JSONObject l = course.getJSONObject("lecturer");
        return l == null ? new JSONObject() : l;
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

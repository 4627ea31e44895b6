/* Part of the learning-platform server stand-in (see LearningServer): learning paths, their curriculum, tasks and comments. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import static stubserver.LearningServer.*;

final class PathApi {

    private PathApi() {
    }

    static void register(LearningServer s) {
        JSONArray paths = s.state.getJSONArray("paths");
        JSONArray categories = s.state.getJSONArray("wayCategories");

        s.onNew("/way/category", (req, user) -> ok("ok").fluentPut("list", categories));
        s.onNew("/way/list", (req, user) -> {
            String category = req.get("category_id");
            String tag = req.get("l_id");
            JSONArray found = new JSONArray();
            for (Object o : paths) {
                JSONObject p = (JSONObject) o;
                boolean inCategory = category.isEmpty() || "0".equals(category)
                        || category.equals(p.getString("category_id")) || category.equals(parentOf(categories, p.getString("category_id")));
                if (inCategory && (tag.isEmpty() || "0".equals(tag) || tag.equals(p.getString("tag_id")))) {
                    found.add(listItem(p, byId(list(user, "ways"), p.getString("id"))));
                }
            }
            boolean hot = "hot".equals(req.get("orderBy"));
            found.sort((a, b) -> hot ? Integer.compare(((JSONObject) b).getIntValue("studyNum"), ((JSONObject) a).getIntValue("studyNum"))
                    : ((JSONObject) b).getString("start_date").compareTo(((JSONObject) a).getString("start_date")));
            return paged(found, req);
        });
        s.onNew("/way/info", (req, user) -> {
            JSONObject p = byId(paths, req.get("classId"));
            if (p == null) {
                return fail(500, "学习路径不存在");
            }
            JSONObject reg = byId(list(user, "ways"), p.getString("id"));
            JSONArray teachers = p.getJSONArray("teachers");
            return ok("ok").fluentPut("introduction", p.getString("introduction"))
                    .fluentPut("status", reg == null ? "" : "S")
                    .fluentPut("register_type", p.getString("register_type"))
                    .fluentPut("is_fav", byId(list(user, "collectCourses"), p.getString("id")) == null ? 0 : 1)
                    .fluentPut("totalscore", p.getIntValue("totalscore")).fluentPut("passscore", p.getIntValue("passscore"))
                    .fluentPut("tactics", p.getJSONArray("tactics")).fluentPut("list", teachers).fluentPut("total", teachers.size());
        });
        s.onNew("/way/register", (req, user) -> {
            JSONObject p = byId(paths, req.get("classId"));
            if (p == null) {
                return fail(500, "学习路径不存在");
            }
            if (byId(list(user, "ways"), p.getString("id")) != null) {
                return fail(1007, "已报名该学习路径");
            }
            JSONObject reg = listItem(p, null).fluentPut("ru_status", "S").fluentPut("c_status", "N").fluentPut("progress", 0);
            list(user, "ways").add(reg.fluentPut("register_date", now()));
            p.put("studyNum", p.getIntValue("studyNum") + 1);
            return ok("报名成功");
        });
        s.onNew("/way/quit", (req, user) -> {
            JSONObject reg = byId(list(user, "ways"), req.get("classId"));
            if (reg == null) {
                return fail(500, "尚未报名该学习路径");
            }
            list(user, "ways").remove(reg);
            JSONObject p = byId(paths, req.get("classId"));
            p.put("studyNum", Math.max(0, p.getIntValue("studyNum") - 1));
            return ok("退出学习成功");
        });
        s.onNew("/way/sign", (req, user) -> {
            // the older path detail sends the path as ctId
            JSONObject reg = byId(list(user, "ways"), req.get("classId").isEmpty() ? req.get("ctId") : req.get("classId"));
            if (reg == null) {
                return fail(500, "请先报名");
            }
            reg.put("sign_date", now());
            return ok("签到成功");
        });
        s.onNew("/way/collect", (req, user) -> {
            JSONObject fav = byId(list(user, "collectCourses"), req.get("classId"));
            if (fav != null) {
                list(user, "collectCourses").remove(fav);
                return ok("取消收藏成功");
            }
            if (byId(paths, req.get("classId")) == null) {
                return fail(500, "学习路径不存在");
            }
            list(user, "collectCourses").add(new JSONObject(true).fluentPut("id", req.get("classId")).fluentPut("create_date", now()));
            return ok("收藏成功");
        });

        // ---- the curriculum: stages, their courses and tasks, and what the user studied --------

        s.onNew("/way/check", (req, user) -> {
            boolean registered = byId(list(user, "ways"), req.get("classId")) != null;
            return ok(registered ? "ok" : "请先报名该学习路径").fluentPut("canStudy", registered);
        });
        s.onNew("/way/last", (req, user) -> {
            JSONObject reg = byId(list(user, "ways"), req.get("classId"));
            if (reg == null) {
                return ok("请先报名该学习路径").fluentPut("canStudy", false);
            }
            JSONObject last = reg.getJSONObject("last");
            if (last == null) {
                JSONObject p = byId(paths, req.get("classId"));
                JSONObject stage = p.getJSONArray("stages").isEmpty() ? null : p.getJSONArray("stages").getJSONObject(0);
                JSONObject res = stage == null ? null : firstCourse(stage);
                if (res == null) {
                    return ok("暂无可学信息").fluentPut("canStudy", false);
                }
                last = lastOf(stage, res, res.getJSONArray("hourViews").getJSONObject(0), false);
            }
            return ok("ok").fluentPut("canStudy", true).fluentPut("last", last);
        });
        s.onNew("/way/section/list", (req, user) -> {
            JSONObject p = byId(paths, req.get("classId"));
            if (p == null) {
                return fail(500, "学习路径不存在");
            }
            JSONArray stages = new JSONArray();
            for (Object o : p.getJSONArray("stages")) {
                JSONObject st = (JSONObject) o;
                int done = 0;
                for (Object r : st.getJSONArray("res")) {
                    String status = studied(s, user, p.getString("id"), (JSONObject) r).getString("study_status");
                    done += "C".equals(status) || "P".equals(status) ? 1 : 0;
                }
                stages.add(new JSONObject(true).fluentPut("sec_id", st.getString("sec_id")).fluentPut("sec_name", st.getString("sec_name"))
                        .fluentPut("sec_compulsory", st.getString("sec_compulsory")).fluentPut("classId", p.getString("id"))
                        .fluentPut("pcount", done).fluentPut("rcount", st.getJSONArray("res").size()));
            }
            JSONObject reg = byId(list(user, "ways"), p.getString("id"));
            JSONObject last = reg == null ? null : reg.getJSONObject("last");
            return ok("ok").fluentPut("stages", stages).fluentPut("last_sec_id", last == null ? 0 : last.getIntValue("last_sec_id"));
        });
        s.onNew("/way/section/resource", (req, user) -> {
            JSONObject p = byId(paths, req.get("classId"));
            JSONObject st = p == null ? null : stage(p, req.get("secId"));
            if (st == null) {
                return fail(500, "阶段不存在");
            }
            JSONArray res = new JSONArray();
            for (Object r : st.getJSONArray("res")) {
                res.add(studied(s, user, p.getString("id"), (JSONObject) r));
            }
            return ok("ok").fluentPut("res", res);
        });
        s.onNew("/way/2/1/hour/video/save", (req, user) -> saveStudy(paths, req, user, req.get("status")));
        s.onNew("/way/2/1/hour/doc/save", (req, user) -> saveStudy(paths, req, user, "C"));

        // ---- tasks: the task, the user's answer and attachment, the teacher's review ------------

        s.onNew("/way/work", (req, user) -> {
            JSONObject task = task(paths, req.get("classId"), req.get("objId"));
            if (task == null) {
                return fail(500, "任务不存在");
            }
            JSONObject attach = task.getJSONObject("attach");
            JSONObject work = new JSONObject(true).fluentPut("name", task.getString("name"))
                    .fluentPut("description", task.getString("description")).fluentPut("remark", task.getString("remark"))
                    .fluentPut("score", task.getString("score")).fluentPut("feedback", task.getString("feedback"));
            if (attach != null) {
                work.fluentPut("attachId", attach.getIntValue("id")).fluentPut("attachFilesName", attach.getString("name"))
                        .fluentPut("attachSize", attach.getString("text").getBytes(StandardCharsets.UTF_8).length);
            }
            return ok("ok").fluentPut("work", work).fluentPut("answer", byId(list(user, "wayWorks"), req.get("objId")));
        });
        s.onNew("/way/uploadAttach", (req, user) -> {
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                return fail(500, "请选择附件");
            }
            JSONArray uploads = list(user, "wayUploads");
            String id = String.valueOf(9100 + uploads.size() + 1);
            uploads.add(new JSONObject(true).fluentPut("id", id).fluentPut("name", req.get("file"))
                    .fluentPut("size", file.length).fluentPut("data", Base64.getEncoder().encodeToString(file)));
            return ok("上传成功").fluentPut("attachId", id);
        });
        s.onNew("/way/submit/homework", (req, user) -> {
            if (task(paths, req.get("classId"), req.get("objId")) == null) {
                return fail(500, "任务不存在");
            }
            JSONObject upload = byId(list(user, "wayUploads"), req.get("attachId"));
            if (req.get("content").trim().isEmpty() && upload == null) {
                return fail(500, "请填写答案或上传附件");
            }
            JSONObject answer = byId(list(user, "wayWorks"), req.get("objId"));
            if (answer == null) {
                answer = new JSONObject(true).fluentPut("id", req.get("objId"));
                list(user, "wayWorks").add(answer);
            }
            answer.fluentPut("classId", req.get("classId")).fluentPut("content", req.get("content")).fluentPut("remark", req.get("remark"))
                    .fluentPut("attachId", upload == null ? "" : upload.getString("id"))
                    .fluentPut("attachName", upload == null ? "" : upload.getString("name"))
                    .fluentPut("attachSize", upload == null ? 0 : upload.getIntValue("size"))
                    .fluentPut("status", "C").fluentPut("submit_date", now()).fluentPut("answer_num", answer.getIntValue("answer_num") + 1);
            answer.remove("review");
            return ok("提交成功");
        });
        s.onNew("/way/review/homework", (req, user) -> {
            JSONObject answer = byId(list(user, "wayWorks"), req.get("objId"));
            return answer == null || answer.getJSONObject("review") == null ? ok("尚未批阅")
                    : ok("ok").fluentPut("review", answer.getJSONObject("review"));
        });
        s.onNew("/way/download/attach", (req, user) -> {
            for (Object o : paths) {
                for (JSONObject task : tasks((JSONObject) o)) {
                    JSONObject attach = task.getJSONObject("attach");
                    if (attach != null && attach.getString("id").equals(req.get("id"))) {
                        return new Raw("application/octet-stream", attach.getString("text").getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            JSONObject upload = byId(list(user, "wayUploads"), req.get("id"));
            return upload == null ? fail(500, "附件不存在")
                    : new Raw("application/octet-stream", Base64.getDecoder().decode(upload.getString("data")));
        });

        // ---- comments -----------------------------------------------------------------------------

        s.onNew("/way/comment", (req, user) -> {
            JSONObject p = byId(paths, req.get("objectId"));
            if (p == null) {
                return fail(500, "学习路径不存在");
            }
            JSONArray all = p.getJSONArray("comments");
            JSONArray shown = new JSONArray();
            int[] count = new int[6];
            double sum = 0;
            for (Object o : all) {
                int grade = ((JSONObject) o).getIntValue("grade");
                count[Math.max(0, Math.min(5, grade))]++;
                sum += grade;
                String kind = grade >= 4 ? "1" : grade == 3 ? "2" : "3";
                if ("0".equals(req.get("gradeType")) || req.get("gradeType").isEmpty() || kind.equals(req.get("gradeType"))) {
                    shown.add(o);
                }
            }
            JSONObject total = new JSONObject(true).fluentPut("total", all.size())
                    .fluentPut("anum", count[4] + count[5]).fluentPut("bnum", count[3]).fluentPut("cnum", count[0] + count[1] + count[2])
                    .fluentPut("averageScore", all.isEmpty() ? 0 : Math.round(sum * 10 / all.size()) / 10.0);
            for (int g = 1; g <= 5; g++) {
                total.put("rate" + g, all.isEmpty() ? 0 : count[g] * 100.0 / all.size());
            }
            return paged(shown, req).fluentPut("commentTotal", total);
        });
        s.onNew("/way/comment/add", (req, user) -> {
            JSONObject p = byId(paths, req.get("objectId"));
            if (p == null) {
                return fail(500, "学习路径不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return fail(1007, "内容不能为空");
            }
            JSONArray comments = p.getJSONArray("comments");
            int id = 9000;
            for (Object o : s.state.getJSONArray("paths")) {
                for (Object c : ((JSONObject) o).getJSONArray("comments")) {
                    id = Math.max(id, ((JSONObject) c).getIntValue("id"));
                }
            }
            comments.add(0, new JSONObject(true).fluentPut("id", id + 1).fluentPut("username", user.getString("username"))
                    .fluentPut("create_name", user.getString("full_name")).fluentPut("mphoto", user.getString("mphoto"))
                    .fluentPut("grade", req.getInt("grade", 5)).fluentPut("content", req.get("content")).fluentPut("create_date", now()));
            return ok("评价成功");
        });
        s.onNew("/way/comment/del", (req, user) -> {
            for (Object o : paths) {
                JSONArray comments = ((JSONObject) o).getJSONArray("comments");
                JSONObject c = byId(comments, req.get("id"));
                if (c != null && user.getString("username").equals(c.getString("username"))) {
                    comments.remove(c);
                    return ok("删除成功");
                }
            }
            return fail(500, "评论不存在");
        });
    }

    /** A path as the lists show it, with the user's registration (null: not registered). */
    static JSONObject listItem(JSONObject p, JSONObject reg) {
        int courses = 0;
        for (Object st : p.getJSONArray("stages")) {
            courses += filter(((JSONObject) st).getJSONArray("res"), "obj_type", "CROOM").size();
        }
        JSONObject item = new JSONObject(true);
        for (String k : new String[]{"id", "name", "picture", "studyNum", "start_date", "end_date"}) {
            item.put(k, p.get(k));
        }
        return item.fluentPut("reg_type", p.getIntValue("register_type")).fluentPut("jdnum", p.getJSONArray("stages").size())
                .fluentPut("cnum", courses).fluentPut("ru_status", reg == null ? "" : reg.getString("ru_status"));
    }

    private static String parentOf(JSONArray categories, String id) {
        for (Object o : categories) {
            JSONArray children = ((JSONObject) o).getJSONArray("children");
            if (children != null && byId(children, id) != null) {
                return ((JSONObject) o).getString("id");
            }
        }
        return null;
    }

    private static JSONObject stage(JSONObject p, String secId) {
        for (Object o : p.getJSONArray("stages")) {
            if (((JSONObject) o).getString("sec_id").equals(secId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject firstCourse(JSONObject stage) {
        JSONArray courses = filter(stage.getJSONArray("res"), "obj_type", "CROOM");
        return courses.isEmpty() ? null : courses.getJSONObject(0);
    }

    private static ArrayList<JSONObject> tasks(JSONObject p) {
        ArrayList<JSONObject> out = new ArrayList<>();
        for (Object st : p.getJSONArray("stages")) {
            for (Object r : ((JSONObject) st).getJSONArray("res")) {
                if (!"CROOM".equals(((JSONObject) r).getString("obj_type"))) {
                    out.add((JSONObject) r);
                }
            }
        }
        return out;
    }

    private static JSONObject task(JSONArray paths, String classId, String objId) {
        JSONObject p = byId(paths, classId);
        if (p != null) {
            for (JSONObject t : tasks(p)) {
                if (t.getString("obj_id").equals(objId)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A stage's resource with the user's study of it: each hour's status and full address, the course's count and status. */
    private static JSONObject studied(LearningServer s, JSONObject user, String classId, JSONObject res) {
        JSONObject out = res.clone();
        out.remove("attach");
        if (!"CROOM".equals(res.getString("obj_type"))) {
            JSONObject answer = byId(list(user, "wayWorks"), res.getString("obj_id"));
            JSONObject review = answer == null ? null : answer.getJSONObject("review");
            return out.fluentPut("study_status", review != null ? review.getString("status") : answer == null ? "N" : answer.getString("status"))
                    .fluentPut("answer_num", answer == null ? 0 : answer.getIntValue("answer_num"));
        }
        JSONArray hours = new JSONArray();
        int done = 0;
        for (Object o : CourseTabsApi.absolute(s, res.getJSONArray("hourViews"))) {
            JSONObject h = (JSONObject) o;
            JSONObject mine = byId(list(user, "wayHours"), h.getString("id"));
            h.put("ua_status", mine == null ? "" : mine.getString("ua_status"));
            h.put("last_time", mine == null ? 0 : mine.getLongValue("last_time"));
            h.put("ua_time", mine == null ? 0 : mine.getIntValue("time"));
            done += "C".equals(h.getString("ua_status")) ? 1 : 0;
            hours.add(h);
        }
        String status = done == hours.size() ? "C" : done > 0 || studiedAny(hours) ? "I" : "N";
        return out.fluentPut("hourViews", hours).fluentPut("hour_count", hours.size()).fluentPut("c_com_num", done)
                .fluentPut("study_status", status).fluentPut("classId", classId);
    }

    private static boolean studiedAny(JSONArray hours) {
        for (Object h : hours) {
            if (!((JSONObject) h).getString("ua_status").isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject lastOf(JSONObject stage, JSONObject res, JSONObject hour, boolean learnt) {
        return new JSONObject(true).fluentPut("learn", learnt).fluentPut("obj_type", res.getString("obj_type"))
                .fluentPut("obj_id", res.getIntValue("obj_id")).fluentPut("course_id", res.getIntValue("c_id"))
                .fluentPut("title", res.getString("name")).fluentPut("pg_on", res.getString("pg_on")).fluentPut("fl_on", res.getString("fl_on"))
                .fluentPut("last_sec_id", stage.getIntValue("sec_id")).fluentPut("last_lh_id", hour.getIntValue("id"))
                .fluentPut("hourTitle", hour.getString("title")).fluentPut("c_type", hour.getString("c_type"))
                .fluentPut("cw_id", hour.getIntValue("cw_id")).fluentPut("starting_url", hour.getString("starting_url"));
    }

    /** Records study of a lesson of a path (lhId): its status, time and the place to go on from. */
    private static JSONObject saveStudy(JSONArray paths, LearningServer.Req req, JSONObject user, String status) {
        JSONObject reg = byId(list(user, "ways"), req.get("classId"));
        JSONObject p = byId(paths, req.get("classId"));
        if (reg == null || p == null) {
            return fail(500, "请先报名该学习路径");
        }
        for (Object st : p.getJSONArray("stages")) {
            for (Object r : ((JSONObject) st).getJSONArray("res")) {
                JSONArray hours = ((JSONObject) r).getJSONArray("hourViews");
                JSONObject hour = hours == null ? null : byId(hours, req.get("lhId"));
                if (hour != null) {
                    JSONObject mine = byId(list(user, "wayHours"), req.get("lhId"));
                    if (mine == null) {
                        mine = new JSONObject(true).fluentPut("id", req.get("lhId")).fluentPut("ua_status", "");
                        list(user, "wayHours").add(mine);
                    }
                    if (!"C".equals(mine.getString("ua_status"))) {
                        mine.put("ua_status", status.isEmpty() ? "I" : status);
                    }
                    mine.put("last_time", req.getInt("lastTime", 0));
                    mine.put("time", mine.getIntValue("time") + req.getInt("time", 0));
                    mine.put("last_study_date", now());
                    reg.put("last", lastOf((JSONObject) st, (JSONObject) r, hour, true));
                    return ok("保存成功").fluentPut("study_status", mine.getString("ua_status"));
                }
            }
        }
        return fail(500, "课时不存在");
    }
}

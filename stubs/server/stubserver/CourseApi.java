/* Part of the learning-platform server stand-in (see LearningServer): a course's detail, lessons, player, study records, sign-up and collect. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import static stubserver.LearningServer.*;

/**
 * The course detail's endpoints. State: "courses" (with price, lecturer, introduction...),
 * "courseHours" (chapters and lessons, object_id = course), "courseQuestions" (each with its
 * "posts"), "courseComments", "courseData", "courseExams", "courseSurveys"; per user: "courses"
 * (sign-ups), "hours" (one study record per lesson), "collectCourses" and "courseSigns".
 */
final class CourseApi {

    private CourseApi() {
    }

    static void register(LearningServer s) {
        JSONObject st = s.state;
        CourseTabsApi.register(s);
        s.onNew("/course/info", (req, user) -> {
            JSONObject c = byId(st.getJSONArray("courses"), req.get("ctId"));
            if (c == null) {
                return fail(500, "课程不存在");
            }
            JSONObject reg = byId(list(user, "courses"), c.getString("id"));
            String today = now().substring(0, 10);
            JSONObject o = ok("ok");
            for (String k : new String[]{"picture", "c_type", "condition", "fl_on", "pg_on", "introduction", "lecturer"}) {
                o.put(k, c.get(k));
            }
            o.put("title", c.getString("name"));
            o.put("start", today.compareTo(c.getString("start_date")) < 0 ? -1 : 1);
            o.put("end", today.compareTo(c.getString("end_date")) > 0 ? -1 : 1);
            o.put("is_fav", byId(list(user, "collectCourses"), c.getString("id")) == null ? 0 : 1);
            o.put("status", reg == null ? "N" : "S");
            o.put("registerType", reg == null ? c.getIntValue("registerType") : reg.getIntValue("reg_type"));
            o.put("is_sign", c.getBooleanValue("need_sign"));
            JSONObject signed = byId(list(user, "courseSigns"), c.getString("id"));
            o.put("sign_num", signed != null && today.equals(signed.getString("date")) ? 0 : 1);
            JSONObject hour = lastHour(st, user, c.getString("id"));
            if (hour != null) {
                o.put("lastHour", new JSONObject(true).fluentPut("id", hour.getIntValue("id"))
                        .fluentPut("videoUrl", "V".equals(hour.getString("c_type")) ? videoUrl(s, hour) : null));
            }
            return o;
        });
        s.onNew("/course/hour/list", (req, user) -> {
            JSONArray hours = new JSONArray();
            for (Object o : CourseTabsApi.absolute(s, filter(st.getJSONArray("courseHours"), "object_id", req.get("ctId")))) {
                hours.add(withRecord((JSONObject) o, user));
            }
            return ok("ok").fluentPut("hours", hours);
        });
        s.onNew("/course/video/url", (req, user) -> {
            JSONArray found = filter(st.getJSONArray("courseHours"), "cw_id", req.get("cwId"));
            if (req.get("cwId").isEmpty() || found.isEmpty()) {
                return fail(500, "课件不存在");
            }
            if (unpaid(st, user, found.getJSONObject(0))) {
                return fail(500, "该课程需要付费");
            }
            return ok("ok").fluentPut("url", videoUrl(s, found.getJSONObject(0)).getString("http_mp4")).fluentPut("m3u8url", "");
        });
        s.onPage("/app/media/course/", (req, user) -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".mp4", "");
            JSONArray found = filter(st.getJSONArray("courseHours"), "cw_id", name);
            return found.isEmpty() ? null : new Raw("video/mp4", mp4(seconds(found.getJSONObject(0)), found.getJSONObject(0).getIntValue("kbps")));
        });
        s.onNew("/course/2/1/hour/video/save", (req, user) -> save(st, user, req, req.get("status"), req.getInt("lastTime", 0)));
        s.onNew("/course/2/1/hour/doc/save", (req, user) -> save(st, user, req, "C", 0));
        s.onNew("/course/check", (req, user) -> {
            boolean can = true;
            for (Object o : filter(st.getJSONArray("courseHours"), "object_id", req.get("ct_id"))) {
                JSONObject h = (JSONObject) o;
                if (h.getString("id").equals(req.get("hour_id"))) {
                    break;
                }
                can &= !"H".equals(h.getString("h_type")) || "C".equals(withRecord(h, user).getString("ua_status"));
            }
            return ok(can ? "ok" : "请先学完前面的课时").fluentPut("canStudy", can);
        });
        s.onNew("/course/register", (req, user) -> {
            JSONObject c = byId(st.getJSONArray("courses"), req.get("ctId"));
            if (c == null || byId(list(user, "courses"), c.getString("id")) != null) {
                return fail(500, c == null ? "课程不存在" : "您已报名该课程");
            }
            if (c.getDoubleValue("price") > 0) {
                return fail(500, "该课程需要付费");
            }
            list(user, "courses").add(new JSONObject(true).fluentPut("id", c.getString("id"))
                    .fluentPut("progress", 0).fluentPut("reg_type", 1));
            c.put("sign_num", c.getIntValue("sign_num") + 1);
            return ok("报名成功");
        });
        s.onNew("/course/quit", (req, user) -> {
            JSONObject reg = byId(list(user, "courses"), req.get("ctId"));
            if (reg == null || reg.getIntValue("reg_type") == 2) {
                return fail(500, reg == null ? "您未报名该课程" : "必修课程不能退出");
            }
            list(user, "courses").remove(reg);
            return ok("退出成功");
        });
        s.onNew("/course/sign", (req, user) -> {
            if (byId(list(user, "courses"), req.get("ctId")) == null) {
                return fail(500, "您未报名该课程");
            }
            list(user, "courseSigns").remove(byId(list(user, "courseSigns"), req.get("ctId")));
            list(user, "courseSigns").add(new JSONObject(true).fluentPut("id", req.get("ctId")).fluentPut("date", now().substring(0, 10)));
            return ok("签到成功");
        });
        s.onNew("/course/collect", (req, user) -> {
            JSONArray mine = list(user, "collectCourses");
            JSONObject had = byId(mine, req.get("ctId"));
            if (had != null) {
                mine.remove(had);
            } else if (byId(st.getJSONArray("courses"), req.get("ctId")) == null && byId(st.getJSONArray("paths"), req.get("ctId")) == null) {
                return fail(500, "课程不存在");
            } else {
                mine.add(new JSONObject(true).fluentPut("id", req.get("ctId")).fluentPut("create_date", now()));
            }
            return ok(had != null ? "取消收藏成功" : "收藏成功");
        });
    }

    /** The lesson of the course the user studied last, or null when the user has studied none of it. */
    static JSONObject lastHour(JSONObject st, JSONObject user, String courseId) {
        JSONObject last = null;
        for (Object r : list(user, "hours")) {
            JSONObject rec = (JSONObject) r;
            if (courseId.equals(rec.getString("object_id")) && (last == null
                    || rec.getString("last_study_date").compareTo(last.getString("last_study_date")) > 0)) {
                last = rec;
            }
        }
        return last == null ? null : byId(st.getJSONArray("courseHours"), last.getString("id"));
    }

    /** A lesson with the user's study record on it (status, resume point, time studied). */
    static JSONObject withRecord(JSONObject hour, JSONObject user) {
        JSONObject h = hour.clone();
        JSONObject rec = byId(list(user, "hours"), hour.getString("id"));
        if (rec != null) {
            h.put("ua_status", rec.getString("ua_status"));
            h.put("last_time", rec.getLongValue("last_time"));
            h.put("current_time", rec.getLongValue("last_time"));
            h.put("ua_time", rec.getLongValue("ua_time"));
            h.put("last_study_date", rec.getString("last_study_date"));
        }
        return h;
    }

    /**
     * Records a study session of lesson lhId: a lesson once complete stays complete, and the user's
     * progress in its course is the share of the course's lessons complete.
     */
    static JSONObject save(JSONObject st, JSONObject user, Req req, String status, int lastTime) {
        JSONObject hour = byId(st.getJSONArray("courseHours"), req.get("lhId"));
        if (hour == null) {
            return fail(500, "课时不存在");
        }
        if (unpaid(st, user, hour)) {
            return fail(500, "该课程需要付费");
        }
        JSONObject rec = byId(list(user, "hours"), hour.getString("id"));
        if (rec == null) {
            JSONObject course = byId(st.getJSONArray("courses"), hour.getString("object_id"));
            rec = new JSONObject(true).fluentPut("id", hour.getIntValue("id")).fluentPut("object_id", hour.getIntValue("object_id"))
                    .fluentPut("c_id", hour.getIntValue("c_id")).fluentPut("title", hour.getString("title"))
                    .fluentPut("object_name", course.getString("name")).fluentPut("object_type", "C")
                    .fluentPut("c_type", course.getString("c_type")).fluentPut("score", 0).fluentPut("ua_status", "I");
            list(user, "hours").add(rec);
        }
        int time = Math.max(0, req.getInt("time", 0));
        if (!"C".equals(rec.getString("ua_status"))) {
            rec.put("ua_status", status.isEmpty() ? "I" : status);
        }
        rec.put("last_time", lastTime);
        rec.put("ua_time", rec.getLongValue("ua_time") + time);
        rec.put("minutes", rec.getDoubleValue("minutes") + time / 60.0);
        rec.put("last_study_date", now());
        JSONObject reg = byId(list(user, "courses"), hour.getString("object_id"));
        JSONArray lessons = filter(filter(st.getJSONArray("courseHours"), "object_id", hour.getString("object_id")), "h_type", "H");
        int done = 0;
        for (Object o : lessons) {
            done += "C".equals(withRecord((JSONObject) o, user).getString("ua_status")) ? 1 : 0;
        }
        if (reg != null && !lessons.isEmpty()) {
            reg.put("progress", done * 100 / lessons.size());
        }
        return ok("保存成功").fluentPut("study_status", rec.getString("ua_status"));
    }

    /**
     * Whether the lesson's course has a price the user has not paid: only a paid (or assigned)
     * priced course is among the user's courses, since its sign-up is refused.
     */
    static boolean unpaid(JSONObject st, JSONObject user, JSONObject hour) {
        JSONObject c = byId(st.getJSONArray("courses"), hour.getString("object_id"));
        return c != null && c.getDoubleValue("price") > 0 && byId(list(user, "courses"), c.getString("id")) == null;
    }

    static int seconds(JSONObject hour) {
        return hour.getIntValue("minute") * 60 + hour.getIntValue("second");
    }

    /** Where this server serves a video lesson (an absolute URL: the player is given it as it is). */
    static JSONObject videoUrl(LearningServer s, JSONObject hour) {
        String base = "http://" + s.site() + "/app/media/course/";
        return new JSONObject(true).fluentPut("http_mp4", base + hour.getString("cw_id") + ".mp4")
                .fluentPut("http_m3u8_l", "").fluentPut("image_url", "");
    }

    /**
     * An MP4 file the server makes: the file type box, a movie header giving the length and, for a
     * lesson with a bit rate ("kbps" in its seed), a media data box as long as that rate gives.
     */
    static byte[] mp4(int seconds, int kbps) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108 + (kbps > 0 ? 8 + seconds * kbps * 125 : 0));
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int v : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            b.putInt(v);
        }
        b.put(new byte[24]).putInt(2);
        if (kbps > 0) {
            b.putInt(8 + seconds * kbps * 125).put("mdat".getBytes(StandardCharsets.US_ASCII));
        }
        return b.array();
    }
}

/* Part of the learning-platform server stand-in (see LearningServer): the document library, news, events and lecturers. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import static stubserver.LearningServer.*;

final class LibraryApi {

    private LibraryApi() {
    }

    static void register(LearningServer s) {
        JSONObject st = s.state;
        // ---- documents
        s.onNew("/document/category", (req, user) -> ok("ok").fluentPut("list", st.getJSONArray("docCategories")));
        s.onNew("/document/list", (req, user) -> {
            JSONArray docs = filter(inCategory(st.getJSONArray("documents"), st.getJSONArray("docCategories"),
                    req.get("category_id")), "format", req.get("format"));
            docs = sorted(docs, "hot".equals(req.get("orderBy")) ? "read_count" : "create_date");
            JSONArray out = new JSONArray();
            for (Object d : docs) {
                out.add(doc(s, (JSONObject) d, user));
            }
            return paged(out, req);
        });
        s.onNew("/document/info", (req, user) -> {
            JSONObject d = byId(st.getJSONArray("documents"), req.get("id"));
            return d == null ? fail(500, "文档不存在") : ok("ok").fluentPut("doc", doc(s, d, user));
        });
        s.onNew("/document/comment/list", (req, user) -> {
            JSONObject d = byId(st.getJSONArray("documents"), req.get("objectId"));
            return d == null ? fail(500, "文档不存在") : paged(list(d, "comments"), req);
        });
        s.onNew("/document/comment/add", (req, user) -> {
            JSONObject d = byId(st.getJSONArray("documents"), req.get("objectId"));
            if (d == null || req.get("content").trim().isEmpty()) {
                return fail(500, d == null ? "文档不存在" : "评论内容不能为空");
            }
            list(d, "comments").add(0, new JSONObject(true).fluentPut("user_id", user.getString("id"))
                    .fluentPut("create_name", user.getString("full_name")).fluentPut("mphoto", user.getString("mphoto"))
                    .fluentPut("grade", req.getInt("grade", 0)).fluentPut("content", req.get("content"))
                    .fluentPut("create_date", now()));
            return ok("评论成功");
        });
        s.onNew("/document/like", (req, user) -> {
            JSONObject d = byId(st.getJSONArray("documents"), req.get("id"));
            if (d == null || list(d, "likes").contains(user.getString("id"))) {
                return fail(500, d == null ? "文档不存在" : "已经点过赞了");
            }
            list(d, "likes").add(user.getString("id"));
            d.put("praise_count", d.getIntValue("praise_count") + 1);
            return ok("点赞成功");
        });
        s.onNew("/document/collect", (req, user) -> collect(st, user, req.get("id"), true));
        s.onNew("/document/collect/cancel", (req, user) -> collect(st, user, req.get("id"), false));
        // The document itself: a web page, or the attached file for a document of type "attach".
        s.onPage("/app/document/view/", (req, user) -> {
            JSONObject d = byId(st.getJSONArray("documents"), req.path.substring(req.path.lastIndexOf('/') + 1));
            if (d == null) {
                return null;
            }
            d.put("read_count", d.getIntValue("read_count") + 1);
            return "attach".equals(d.getString("type"))
                    ? new Raw("text/plain;charset=UTF-8", d.getString("attach").getBytes(StandardCharsets.UTF_8))
                    : html(d.getString("content"));
        });
        // The legacy web view of a document (TrainCommenUtils.getWebUrl("viewdoc", en_id)).
        s.onPage("/app/learn/common/pages/validate.jsp", (req, user) -> {
            JSONObject d = "viewdoc".equals(req.get("mod")) ? find(st.getJSONArray("documents"), "en_id", req.get("object_id")) : null;
            // the document, with the page's links to its author and back, as the app's script bridge takes them
            return d == null ? null : html("<h3>" + d.getString("name") + "</h3>"
                    + (d.getString("content") != null ? d.getString("content") : d.getString("attach"))
                    + "<a onclick=\"close.close('ICON','" + d.getString("user_id") + "')\">" + d.getString("create_by_name") + "</a>"
                    + "<button onclick=\"close.close('back','')\">关闭</button>");
        });
        // Legacy: the shared documents (the user's own with is_hot 2, else the most read), and collecting them.
        s.onLegacy("share", (req, user) -> {
            JSONArray mine = "2".equals(req.get("is_hot")) ? sorted(filter(st.getJSONArray("documents"), "user_id",
                    user.getString("id")), "create_date") : sorted(st.getJSONArray("documents"), "read_count");
            mine = LegacyHomeApi.search(mine, "name", req.get("document.name"));
            int pages = Math.max(1, (mine.size() + 9) / 10);
            JSONArray out = new JSONArray();
            for (Object o : page(mine, new Req("", java.util.Collections.singletonMap("pageNum", req.get("document.curPage"))))) {
                out.add(doc(s, (JSONObject) o, user).fluentPut("is_collected", list(user, "doc_collects")
                        .contains(((JSONObject) o).getString("id")) ? "Y" : "N").fluentPut("totPage", pages)
                        .fluentPut("is_appraise", "N"));
            }
            return legacy(true, "ok").fluentPut("knowledgeSharing", out);
        });
        s.onLegacy("addDocOper", (req, user) -> legacyOf(collect(st, user, req.get("docOper.doc_id"), true)));
        s.onLegacy("cancelCollection", (req, user) -> legacyOf(collect(st, user, req.get("doc_ids"), false)));

        // ---- news
        s.onNew("/dynamic/category/list", (req, user) -> ok("ok").fluentPut("list", st.getJSONArray("dynamicCategories")));
        s.onNew("/dynamic/list", (req, user) -> {
            JSONArray news = filter(inCategory(st.getJSONArray("dynamics"), st.getJSONArray("dynamicCategories"),
                    req.get("category_id")), "promoted", req.get("promoted"));
            return paged(sorted(news, "hot".equals(req.get("orderBy")) ? "hits" : "create_date"), req);
        });
        s.onPage("/app/dynamic/page/", (req, user) -> {
            JSONObject n = byId(st.getJSONArray("dynamics"), req.path.substring(req.path.lastIndexOf('/') + 1));
            if (n == null) {
                return null;
            }
            n.put("hits", n.getIntValue("hits") + 1);
            return html(n.getString("content"));
        });

        // ---- events
        s.onNew("/activity/list", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object a : sorted(st.getJSONArray("activities"), "av_start_date")) {
                out.add(activity((JSONObject) a, user));
            }
            return paged(out, req);
        });
        s.onNew("/activity/info", (req, user) -> {
            JSONObject a = byId(st.getJSONArray("activities"), req.get("id"));
            return a == null ? fail(500, "活动不存在") : ok("ok").fluentPut("activity", activity(a, user));
        });
        s.onNew("/activity/register", (req, user) -> {
            JSONObject a = byId(st.getJSONArray("activities"), req.get("id"));
            if (a == null) {
                return fail(500, "活动不存在");
            } else if (list(a, "regs").contains(user.getString("id"))) {
                return fail(500, "已报名");
            } else if (a.getString("av_end_date").compareTo(now()) < 0) {
                return fail(500, "报名已截止");
            }
            list(a, "regs").add(user.getString("id"));
            return ok("报名成功");
        });
        s.onNew("/activity/quit", (req, user) -> {
            JSONObject a = byId(st.getJSONArray("activities"), req.get("id"));
            return a != null && list(a, "regs").remove(user.getString("id")) ? ok("取消成功") : fail(500, "未报名");
        });

        // ---- lecturers
        s.onNew("/lecturer/category", (req, user) -> ok("ok").fluentPut("list", st.getJSONArray("lecturerCategories")));
        s.onNew("/lecturer/list", (req, user) -> paged(inCategory(st.getJSONArray("lecturers"),
                st.getJSONArray("lecturerCategories"), req.get("category_id")), req));
        s.onNew("/lecturer/info", (req, user) -> {
            JSONObject l = byId(st.getJSONArray("lecturers"), req.get("id"));
            return l == null ? fail(500, "讲师不存在") : ok("ok").fluentPut("lecturer", l);
        });
        s.onNew("/lecturer/course/list", (req, user) -> paged(filter(st.getJSONArray("courses"), "lecturer_id", req.get("id")), req));
    }

    /** The events strip of the home tab: name, picture, dates and how many signed up. */
    static JSONArray homeActivities(LearningServer s, int size) {
        JSONArray out = new JSONArray();
        for (Object o : s.state.getJSONArray("activities")) {
            JSONObject a = (JSONObject) o;
            out.add(new JSONObject(true).fluentPut("id", a.get("id")).fluentPut("name", a.get("name"))
                    .fluentPut("picture", a.get("poster")).fluentPut("start_date", a.get("av_start_date"))
                    .fluentPut("end_date", a.get("av_end_date")).fluentPut("sign_num", list(a, "regs").size()));
        }
        return top(out, "sign_num", size);
    }

    /** A document as the app reads it: its average grade, whether the user collected it and its link. */
    static JSONObject doc(LearningServer s, JSONObject d, JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.putAll(d);
        out.remove("comments");
        out.remove("content");
        out.remove("attach");
        out.remove("likes");
        double sum = 0;
        for (Object c : list(d, "comments")) {
            sum += ((JSONObject) c).getIntValue("grade");
        }
        out.put("commentGrade", list(d, "comments").isEmpty() ? 0 : Math.round(sum * 10 / list(d, "comments").size()) / 10.0);
        out.put("collected", list(user, "doc_collects").contains(d.getString("id")));
        out.put("starting_url", "http://" + s.site() + "/app/document/view/" + d.getString("id"));
        return out;
    }

    private static JSONObject collect(JSONObject st, JSONObject user, String id, boolean add) {
        JSONObject d = byId(st.getJSONArray("documents"), id);
        if (d == null || list(user, "doc_collects").contains(id) == add) {
            return fail(500, d == null ? "文档不存在" : add ? "已收藏" : "未收藏");
        }
        if (add) {
            list(user, "doc_collects").add(id);
        } else {
            list(user, "doc_collects").remove(id);
        }
        d.put("collect_count", d.getIntValue("collect_count") + (add ? 1 : -1));
        return ok(add ? "收藏成功" : "取消收藏成功");
    }

    private static JSONObject activity(JSONObject a, JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.putAll(a);
        out.remove("regs");
        out.put("is_reg", list(a, "regs").contains(user.getString("id")) ? 1 : 0);
        out.put("sign_num", list(a, "regs").size());
        return out;
    }

    /** Items in the category or one below it; all items for no category or "0" (the app's "全部"). */
    static JSONArray inCategory(JSONArray items, JSONArray tree, String category) {
        if (category.isEmpty() || "0".equals(category)) {
            return items;
        }
        Set<String> ids = new HashSet<>();
        collectIds(tree, category, false, ids);
        JSONArray out = new JSONArray();
        for (Object o : items) {
            if (ids.contains(((JSONObject) o).getString("category_id"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static void collectIds(JSONArray tree, String category, boolean below, Set<String> ids) {
        for (Object o : tree == null ? new JSONArray() : tree) {
            JSONObject c = (JSONObject) o;
            boolean in = below || category.equals(c.getString("id"));
            if (in) {
                ids.add(c.getString("id"));
            }
            collectIds(c.getJSONArray("children"), category, in, ids);
        }
    }

    private static JSONObject find(JSONArray items, String field, String value) {
        JSONArray found = filter(items, field, value);
        return value.isEmpty() || found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** Newest or highest first by the field. */
    private static JSONArray sorted(JSONArray items, String field) {
        JSONArray out = new JSONArray(new java.util.ArrayList<>(items));
        out.sort((a, b) -> {
            Object x = ((JSONObject) a).get(field), y = ((JSONObject) b).get(field);
            return x instanceof Number && y instanceof Number ? Double.compare(((Number) y).doubleValue(), ((Number) x).doubleValue())
                    : String.valueOf(y).compareTo(String.valueOf(x));
        });
        return out;
    }

    private static Raw html(String body) {
        return new Raw("text/html;charset=UTF-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}

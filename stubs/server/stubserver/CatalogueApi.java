/* Part of the learning-platform server stand-in (see LearningServer): course lists, categories, tags, live courses and search (issue 12). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import static stubserver.LearningServer.byId;
import static stubserver.LearningServer.legacy;
import static stubserver.LearningServer.list;
import static stubserver.LearningServer.ok;
import static stubserver.LearningServer.page;
import static stubserver.LearningServer.paged;

final class CatalogueApi {

    /** The legacy API pages by curPage, ten items a page. */
    private static final int LEGACY_PAGE = 10;

    private CatalogueApi() {
    }

    static void register(LearningServer s) {
        s.onNew("/tag/list", (req, user) -> ok("ok").fluentPut("tags", s.state.getJSONArray("tags")));
        s.onNew("/course/category", (req, user) -> ok("ok").fluentPut("list", s.state.getJSONArray("categories")));
        s.onNew("/course/list", (req, user) -> paged(courses(s, s.state.getJSONArray("courses"), user, req), req));
        s.onNew("/study/mycourse/more", (req, user) -> paged(courses(s, s.userCourses(user), user, req), req));
        s.onNew("/home/search", (req, user) -> {
            String type = req.get("type");
            JSONArray items = "TOPIC".equals(type) ? s.state.getJSONArray("topics")
                    : "DOC".equals(type) ? s.state.getJSONArray("documents") : s.state.getJSONArray("courses");
            JSONArray found = search(items, req.get("keyword"), req.get("tagId"));
            return paged("COURSE".equals(type) ? courses(s, found, user, req) : found, req);
        });
        s.onLegacy("mobileSearch", (req, user) -> {
            String type = req.get("search_type");
            if ("TOPIC".equals(type)) {
                return legacyPage(search(s.state.getJSONArray("topics"), req.get("topic.title"), ""), "topic", req, "topic.curPage");
            }
            if ("SHARE".equals(type)) {
                JSONArray docs = new JSONArray();
                for (Object o : search(s.state.getJSONArray("documents"), req.get("document.name"), req.get("document.tags"))) {
                    JSONObject d = (JSONObject) ((JSONObject) o).clone();
                    d.put("is_collected", list(user, "doc_collects").contains(d.getString("id")) ? "Y" : "N");
                    docs.add(d);
                }
                return legacyPage(docs, "document", req, "document.curPage");
            }
            JSONArray courses = new JSONArray();
            String today = LearningServer.now().substring(0, 10);
            for (Object o : search(s.state.getJSONArray("courses"), req.get("courseTrain.title"), "")) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                c.put("object_id", c.get("id"));
                c.put("is_start", c.getString("start_date").compareTo(today) <= 0 ? 1 : 0);
                c.put("is_end", c.getString("end_date").compareTo(today) >= 0 ? 1 : 0);
                courses.add(c);
            }
            return legacyPage(courses, "course", req, "courseTrain.curPage");
        });
    }

    /**
     * The courses that match the list's filters (category with its sub-categories, course type, tag,
     * recommended, name), in the order asked for (hot: most studied first, else newest first), each
     * with the user's registration on it.
     */
    private static JSONArray courses(LearningServer s, JSONArray from, JSONObject user, LearningServer.Req req) {
        Set<String> categories = new HashSet<>();
        String category = req.get("category_id");
        if (!category.isEmpty() && !"0".equals(category)) {
            below(s.state.getJSONArray("categories"), category, false, categories);
        }
        String tag = req.get("lid");
        JSONArray out = new JSONArray();
        for (Object o : search(from, req.get("name"), "0".equals(tag) ? "" : tag)) {
            JSONObject c = (JSONObject) o;
            if ((category.isEmpty() || "0".equals(category) || categories.contains(c.getString("category_id")))
                    && (req.get("c_type").isEmpty() || req.get("c_type").equals(c.getString("c_type")))
                    && (!"1".equals(req.get("is_rec")) || "1".equals(c.getString("is_rec")))) {
                JSONObject reg = byId(list(user, "courses"), c.getString("id"));
                JSONObject item = (JSONObject) c.clone();
                if (reg != null) {
                    item.putAll(reg);
                    item.put("status", "S");
                }
                out.add(item);
            }
        }
        out.sort("hot".equals(req.get("orderBy"))
                ? Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("study_num"))
                : Comparator.comparing(o -> ((JSONObject) o).getString("start_date"), Comparator.reverseOrder()));
        return out;
    }

    /** Adds to ids the id of the category named and those of all categories below it. */
    private static void below(JSONArray tree, String id, boolean inside, Set<String> ids) {
        for (Object o : tree == null ? new JSONArray() : tree) {
            JSONObject c = (JSONObject) o;
            boolean in = inside || id.equals(c.getString("id"));
            if (in) {
                ids.add(c.getString("id"));
            }
            below(c.getJSONArray("children"), id, in, ids);
        }
    }

    /**
     * Items whose name or title contains the keyword and, when a tag is given, that carry it (in
     * their tags list or as their tag_id); all items for an empty keyword and tag.
     */
    private static JSONArray search(JSONArray items, String keyword, String tag) {
        JSONArray out = new JSONArray();
        for (Object o : items == null ? new JSONArray() : items) {
            JSONObject i = (JSONObject) o;
            String text = i.getString("name") + " " + i.getString("title");
            JSONArray tags = i.getJSONArray("tags");
            if (text.contains(keyword) && (tag.isEmpty() || tag.equals(i.getString("tag_id"))
                    || tags != null && tags.stream().anyMatch(t -> tag.equals(String.valueOf(t))))) {
                out.add(i);
            }
        }
        return out;
    }

    /** A legacy list reply: page curPage of the items under key, each item carrying totPage. */
    private static JSONObject legacyPage(JSONArray items, String key, LearningServer.Req req, String curPage) {
        LearningServer.Req paging = new LearningServer.Req(req.path, new java.util.HashMap<>());
        paging.params.put("pageNum", req.get(curPage));
        paging.params.put("pageSize", String.valueOf(LEGACY_PAGE));
        int totPage = Math.max(1, (items.size() + LEGACY_PAGE - 1) / LEGACY_PAGE);
        JSONArray out = new JSONArray();
        for (Object o : page(items, paging)) {
            out.add(((JSONObject) ((JSONObject) o).clone()).fluentPut("totPage", totPage));
        }
        return legacy(true, "ok").fluentPut(key, out);
    }
}

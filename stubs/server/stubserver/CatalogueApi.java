/* Part of the learning-platform server stand-in (see LearningServer): course lists, categories, tags, live courses and search. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

import static stubserver.LearningServer.byId;
import static stubserver.LearningServer.legacy;
import static stubserver.LearningServer.list;
import static stubserver.LearningServer.ok;
import static stubserver.LearningServer.paged;

final class CatalogueApi {

    private CatalogueApi() {
    }

    static void register(LearningServer s) {
        s.onNew("/tag/list", (req, user) -> ok("ok").fluentPut("tags", s.state.getJSONArray("tags")));
        s.onNew("/course/category", (req, user) -> ok("ok").fluentPut("list", s.state.getJSONArray("categories")));
        s.onNew("/course/list", (req, user) -> paged(courses(s, s.state.getJSONArray("courses"), user, req), req));
        s.onNew("/study/mycourse/more", (req, user) -> paged(courses(s, s.userCourses(user), user, req), req));
        s.onNew("/home/search", (req, user) -> {
            String type = req.get("type");
            JSONArray found = new JSONArray();
            if ("TOPIC".equals(type) || "DOC".equals(type)) {
                for (Object o : search(s.state.getJSONArray("TOPIC".equals(type) ? "topics" : "documents"), req.get("keyword"), req.get("tagId"))) {
                    found.add("TOPIC".equals(type) ? CircleApi.topicView(s, (JSONObject) o, user) : LibraryApi.doc(s, (JSONObject) o, user));
                }
            } else {
                found = courses(s, search(s.state.getJSONArray("courses"), req.get("keyword"), req.get("tagId")), user, req);
            }
            return paged(found, req);
        });
        s.onLegacy("mobileSearch", (req, user) -> {
            String type = req.get("search_type");
            JSONArray found = new JSONArray();
            if ("TOPIC".equals(type)) {
                for (Object o : search(s.state.getJSONArray("topics"), req.get("topic.title"), req.get("topic.tags"))) {
                    found.add(CircleApi.legacyTopic(s, (JSONObject) o, user));
                }
                return legacy(true, "ok").fluentPut("topic", CircleApi.legacyPage(found, req.getInt("topic.curPage", 1)));
            }
            if ("SHARE".equals(type)) {
                for (Object o : search(s.state.getJSONArray("documents"), req.get("document.name"), req.get("document.tags"))) {
                    found.add(LibraryApi.doc(s, (JSONObject) o, user).fluentPut("is_collected",
                            list(user, "doc_collects").contains(((JSONObject) o).getString("id")) ? "Y" : "N"));
                }
                return legacy(true, "ok").fluentPut("document", CircleApi.legacyPage(found, req.getInt("document.curPage", 1)));
            }
            for (Object o : search(s.state.getJSONArray("courses"), req.get("courseTrain.title"), req.get("courseTrain.tags"))) {
                JSONObject c = ((JSONObject) o).clone();
                c.put("object_id", c.get("id"));
                c.put("introduction", CircleApi.text(c.getString("introduction")));
                found.add(openByDates(c, c).fluentPut("hours", c.getIntValue("lh_count")));
            }
            return legacy(true, "ok").fluentPut("course", CircleApi.legacyPage(found, req.getInt("courseTrain.curPage", 1)));
        });
    }

    /** The legacy is_start and is_end of the course, from its dates and today, put into the item. */
    static JSONObject openByDates(JSONObject item, JSONObject course) {
        String today = LearningServer.now().substring(0, 10);
        return item.fluentPut("is_start", course.getString("start_date").compareTo(today) <= 0 ? 1 : 0)
                .fluentPut("is_end", course.getString("end_date").compareTo(today) >= 0 ? 1 : 0);
    }

    /**
     * The courses that match the list's filters (category with its sub-categories, course type, tag,
     * recommended, name), in the order asked for (hot: most studied first, else newest first), each
     * with the user's registration on it.
     */
    private static JSONArray courses(LearningServer s, JSONArray from, JSONObject user, LearningServer.Req req) {
        String tag = req.get("lid");
        JSONArray out = new JSONArray();
        JSONArray inCategory = LibraryApi.inCategory(from, s.state.getJSONArray("categories"), req.get("category_id"));
        for (Object o : search(inCategory, req.get("name"), "0".equals(tag) ? "" : tag)) {
            JSONObject c = (JSONObject) o;
            if ((req.get("c_type").isEmpty() || req.get("c_type").equals(c.getString("c_type")))
                    && (!"1".equals(req.get("is_rec")) || "1".equals(c.getString("is_rec")))) {
                JSONObject reg = byId(list(user, "courses"), c.getString("id"));
                JSONObject item = c.clone();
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

    /**
     * Items whose name or title contains the keyword and, when a tag is given, that carry it (in
     * their tags list or as their tag_id); all items for an empty keyword and tag.
     */
    private static JSONArray search(JSONArray items, String keyword, String tag) {
        JSONArray out = new JSONArray();
        for (Object o : items == null ? new JSONArray() : items) {
            JSONObject i = (JSONObject) o;
            String text = i.getString(i.containsKey("title") ? "title" : "name");
            JSONArray tags = i.getJSONArray("tags");
            if (text.contains(keyword) && (tag.isEmpty() || tag.equals(i.getString("tag_id"))
                    || tags != null && tags.stream().anyMatch(t -> tag.equals(String.valueOf(t))))) {
                out.add(i);
            }
        }
        return out;
    }
}

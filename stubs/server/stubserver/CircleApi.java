/* Part of the learning-platform server stand-in (see LearningServer): circles, topics, replies and topic pictures. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.LearningServer.*;

/**
 * State: "groups" (members, leader, applicants), "topics" (of a group: object_id; liked_by and
 * collected_by hold user ids), "topicPosts" (a reply to a topic, or to a reply: from_post_id) and
 * "groupDocs"; pictures uploaded for topics are kept in memory and listed in "topicPics".
 */
final class CircleApi {

    private CircleApi() {
    }

    static void register(LearningServer s) {
        Map<String, byte[]> uploads = new HashMap<>();
        registerGroups(s);
        registerTopics(s);
        registerLegacy(s, uploads);
        Handler pictures = (req, user) -> {
            String name = req.path.substring("/app/".length());
            byte[] up = uploads.get(name);
            if (up == null && name.startsWith("upload/topic/up-")) {
                return null;
            }
            // Any name without an upload, other than an up- name, gets a PNG generated from the
            // name alone rather than a stored file. Every other path below upload/group/ or
            // upload/topic/ therefore answers with an image.
            return up != null ? new Raw("image/jpeg", up) : new Raw("image/png", picture(name));
        };
        s.onPage("/app/upload/group/", pictures);
        s.onPage("/app/upload/topic/", pictures);
        s.onPage("/app/group/doc/", (req, user) -> {
            JSONObject doc = byId(items(s, "groupDocs"), req.path.substring("/app/group/doc/".length()));
            if (doc == null) {
                return null;
            }
            doc.put("read_count", doc.getIntValue("read_count") + 1);
            String html = "<html><body><h1>" + doc.getString("name") + "</h1><p>" + doc.getString("create_date") + "</p></body></html>";
            return new Raw("text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    // ---- the new API: circles -------------------------------------------------------------------

    private static void registerGroups(LearningServer s) {
        s.onNew("/group/list", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : items(s, "groups")) {
                JSONObject g = (JSONObject) o;
                if (g.getString("title").contains(req.get("title"))) {
                    out.add(groupView(s, g, user));
                }
            }
            return paged(out, req);
        });
        s.onNew("/group/info", (req, user) -> {
            JSONObject g = byId(items(s, "groups"), req.get("groupId"));
            if (g == null) {
                return fail(500, "圈子不存在");
            }
            JSONObject view = groupView(s, g, user);
            JSONObject leader = byId(s.state.getJSONArray("users"), g.getString("leader"));
            return ok("ok").fluentPut("group", view)
                    .fluentPut("leader", new JSONObject(true).fluentPut("full_name", leader == null ? "" : leader.getString("full_name")))
                    .fluentPut("userView", new JSONObject(true).fluentPut("isJoin", view.get("isJoin"))
                            .fluentPut("role", user.getString("id").equals(g.getString("leader")) ? "L" : view.getIntValue("isJoin") > 0 ? "M" : ""));
        });
        s.onNew("/group/join", (req, user) -> {
            JSONObject g = byId(items(s, "groups"), req.get("groupId"));
            String error = join(g, user);
            return error == null ? ok("ok") : fail(500, error);
        });
        s.onNew("/group/quit", (req, user) -> {
            JSONObject g = byId(items(s, "groups"), req.get("groupId"));
            if (g == null || !members(g).contains(user.getString("id"))) {
                return fail(500, "您不是圈子成员");
            }
            if (user.getString("id").equals(g.getString("leader"))) {
                return fail(500, "您是圈子组长，不允许退出！");
            }
            members(g).remove(user.getString("id"));
            return ok("ok");
        });
        s.onNew("/group/member", (req, user) -> {
            JSONObject g = byId(items(s, "groups"), req.get("groupId"));
            JSONArray out = new JSONArray();
            for (Object id : g == null ? new JSONArray() : members(g)) {
                out.add(new JSONObject(true).fluentPut("id", id).fluentPut("full_name", fullName(s, (String) id)));
            }
            return ok("ok").fluentPut("list", out).fluentPut("total", out.size());
        });
        s.onNew("/group/document/list", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : filter(items(s, "groupDocs"), "group_id", req.get("group_id"))) {
                JSONObject d = ((JSONObject) o).clone();
                d.put("create_by_name", fullName(s, d.getString("create_by")));
                d.put("en_id", d.getString("id"));
                d.put("starting_url", "http://" + s.site() + "/app/group/doc/" + d.getString("id"));
                out.add(d);
            }
            sort(out, "hot".equals(req.get("orderBy")) ? "read_count" : "create_date");
            return paged(out, req);
        });
    }

    /** A circle as its lists show it to the user: counts, isJoin (1 member, -1 not) and apply_status. */
    static JSONObject groupView(LearningServer s, JSONObject g, JSONObject user) {
        JSONObject v = g.clone();
        String uid = user.getString("id");
        int topics = 0;
        int posts = 0;
        int likes = 0;
        for (Object o : filter(items(s, "topics"), "object_id", g.getString("id"))) {
            topics++;
            posts += posts(s, ((JSONObject) o).getString("id")).size();
            likes += ids((JSONObject) o, "liked_by").size();
        }
        v.put("member_num", members(g).size());
        v.put("topic_num", topics);
        v.put("post_num", posts);
        v.put("top_num", likes);
        v.put("isJoin", members(g).contains(uid) ? 1 : -1);
        v.put("apply_status", members(g).contains(uid) ? "P" : ids(g, "applicants").contains(uid) ? "A" : "");
        v.put("username", fullName(s, g.getString("leader")));
        v.remove("members");
        v.remove("applicants");
        return v;
    }

    /** Joins a public circle or applies to an invitation-only one; the reason it can't, or null. */
    private static String join(JSONObject g, JSONObject user) {
        String uid = user.getString("id");
        if (g == null) {
            return "圈子不存在";
        } else if (members(g).contains(uid)) {
            return "您已是圈子成员";
        } else if ("PRIVATE".equals(g.getString("join_condition"))) {
            return "私密类圈子，需要管理员邀请!";
        } else if ("INVITATION".equals(g.getString("join_condition"))) {
            if (!ids(g, "applicants").contains(uid)) {
                ids(g, "applicants").add(uid);
            }
        } else {
            members(g).add(uid);
        }
        return null;
    }

    // ---- the new API: topics --------------------------------------------------------------------

    private static void registerTopics(LearningServer s) {
        s.onNew("/topic/list", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : filter(filter(items(s, "topics"), "object_id", req.get("object_id")), "object_type", req.get("object_type"))) {
                out.add(topicView(s, (JSONObject) o, user));
            }
            sortTopics(out, req.get("orderBy"));
            return paged(out, req);
        });
        s.onNew("/center/topic", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : filter(items(s, "topics"), "user_id", user.getString("id"))) {
                JSONObject t = topicView(s, (JSONObject) o, user);
                if (!"1".equals(req.get("is_elite")) || t.getIntValue("is_elite") == 1) {
                    out.add(t);
                }
            }
            sortTopics(out, req.get("orderBy"));
            return paged(out, req);
        });
        s.onNew("/topic/info", (req, user) -> {
            JSONObject t = byId(items(s, "topics"), req.get("topicId"));
            if (t == null) {
                return fail(500, "话题不存在");
            }
            t.put("hit_num", t.getIntValue("hit_num") + 1);
            return ok("ok").fluentPut("topic", topicView(s, t, user).fluentPut("content", t.getString("content")));
        });
        s.onNew("/topic/post/list", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : filter(posts(s, req.get("topic_id")), "from_post_id", "0")) {
                out.add(postView(s, (JSONObject) o));
            }
            return paged(out, req);
        });
        s.onNew("/topic/post/add", (req, user) -> {
            if (byId(items(s, "topics"), req.get("topic_id")) == null) {
                return fail(500, "话题不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return fail(500, "回复内容不能为空");
            }
            addPost(s, req.get("topic_id"), user, req.get("from_post_id"), req.get("content"));
            return ok("回复成功");
        });
        s.onNew("/topic/like", (req, user) -> like(s, user, req.get("topicId")));
        s.onNew("/topic/collect", (req, user) -> collect(s, user, req.get("topicId")));
        s.onNew("/topic/add", (req, user) -> {
            String error = addTopic(s, user, req.get("object_id"), req.get("title"), req.get("content"), req.getInt("tag_id", 0));
            return error == null ? ok("添加成功") : fail(500, error);
        });
    }

    /** The user likes the topic, once. */
    private static JSONObject like(LearningServer s, JSONObject user, String topicId) {
        JSONObject t = byId(items(s, "topics"), topicId);
        if (t == null || ids(t, "liked_by").contains(user.getString("id"))) {
            return fail(500, t == null ? "话题不存在" : "您已经赞过了");
        }
        ids(t, "liked_by").add(user.getString("id"));
        return ok("点赞成功");
    }

    /** The user collects the topic, or takes it out of the collection. */
    private static JSONObject collect(LearningServer s, JSONObject user, String topicId) {
        JSONObject t = byId(items(s, "topics"), topicId);
        if (t == null) {
            return fail(500, "话题不存在");
        }
        boolean had = ids(t, "collected_by").remove(user.getString("id"));
        if (!had) {
            ids(t, "collected_by").add(user.getString("id"));
        }
        return ok(had ? "已取消收藏" : "收藏成功");
    }

    /** Posts a topic to a circle of the user's; its pictures are those of this server its content shows. The reason it can't, or null. */
    private static String addTopic(LearningServer s, JSONObject user, String groupId, String title, String content, int tagId) {
        JSONObject g = byId(items(s, "groups"), groupId);
        if (title.trim().isEmpty()) {
            return "标题不能为空";
        }
        if (g == null || !members(g).contains(user.getString("id"))) {
            return "您不是圈子成员,不能发话题。";
        }
        JSONArray pics = new JSONArray();
        Matcher img = Pattern.compile("<img src=\"http://" + Pattern.quote(s.site()) + "/app/([^\"]+)\"").matcher(content);
        while (img.find()) {
            pics.add(img.group(1));
        }
        JSONObject t = new JSONObject(true);
        t.put("id", nextId(items(s, "topics")));
        t.put("object_id", g.getString("id"));
        t.put("object_type", "GROUP");
        t.put("type", "T");
        t.put("title", title);
        t.put("content", content);
        t.put("user_id", user.getString("id"));
        t.put("create_date", now());
        t.put("tag_id", tagId);
        t.put("pics", pics);
        items(s, "topics").add(t);
        return null;
    }

    /** A topic with the names, counts, the user's own marks (is_top, is_collect) and its content's text its rows read. */
    static JSONObject topicView(LearningServer s, JSONObject t, JSONObject user) {
        JSONObject v = t.clone();
        JSONObject author = byId(s.state.getJSONArray("users"), t.getString("user_id"));
        JSONObject g = byId(items(s, "groups"), t.getString("object_id"));
        v.put("username", author == null ? "" : author.getString("username"));
        v.put("full_name", author == null ? "" : author.getString("full_name"));
        v.put("sphoto", author == null ? "" : author.getString("mphoto"));
        v.put("gg_title", g == null ? "" : g.getString("title"));
        v.put("post_num", posts(s, t.getString("id")).size());
        v.put("top_num", ids(t, "liked_by").size());
        v.put("collect_num", ids(t, "collected_by").size());
        v.put("is_top", ids(t, "liked_by").contains(user.getString("id")) ? 1 : 0);
        v.put("is_collect", ids(t, "collected_by").contains(user.getString("id")) ? 1 : 0);
        v.put("toped", ids(t, "liked_by").contains(user.getString("id")) ? "Y" : "N");
        v.put("collected", ids(t, "collected_by").contains(user.getString("id")) ? "Y" : "N");
        v.put("is_mobile", "Y");
        v.put("content", text(t.getString("content")));
        v.remove("liked_by");
        v.remove("collected_by");
        return v;
    }

    /** "hot" by hits; otherwise pinned first, then newest first. */
    private static void sortTopics(JSONArray topics, String orderBy) {
        if ("hot".equals(orderBy)) {
            sort(topics, "hit_num");
        } else {
            sort(topics, "create_date");
            topics.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("is_stick")));
        }
    }

    /** A reply to the topic with its replies (child_post_list). */
    static JSONObject postView(LearningServer s, JSONObject p) {
        JSONObject v = p.clone();
        v.put("full_name", fullName(s, p.getString("user_id")));
        JSONObject author = byId(s.state.getJSONArray("users"), p.getString("user_id"));
        v.put("sphoto", author == null ? "" : author.getString("mphoto"));
        JSONArray children = new JSONArray();
        for (Object o : filter(posts(s, p.getString("topic_id")), "from_post_id", p.getString("id"))) {
            JSONObject c = ((JSONObject) o).clone();
            c.put("full_name", fullName(s, c.getString("user_id")));
            children.add(c);
        }
        v.put("child_post_list", children);
        return v;
    }

    static JSONObject addPost(LearningServer s, String topicId, JSONObject user, String fromPostId, String content) {
        JSONObject p = new JSONObject(true);
        p.put("id", nextId(items(s, "topicPosts")));
        p.put("topic_id", topicId);
        p.put("user_id", user.getString("id"));
        p.put("content", content);
        p.put("create_date", now());
        p.put("from_post_id", fromPostId.isEmpty() ? "0" : fromPostId);
        items(s, "topicPosts").add(p);
        return p;
    }

    // ---- the legacy API -------------------------------------------------------------------------

    private static void registerLegacy(LearningServer s, Map<String, byte[]> uploads) {
        s.onLegacy("getMyJoinGroup", (req, user) -> myGroups(s, req, user, false));
        s.onLegacy("getMyManagerGroup", (req, user) -> myGroups(s, req, user, true));
        s.onLegacy("getGroupInfo", (req, user) -> {
            JSONObject g = byId(items(s, "groups"), req.get("group_id"));
            if (g == null) {
                return legacy(false, "圈子不存在");
            }
            JSONArray all = new JSONArray();
            JSONArray stick = new JSONArray();
            for (Object o : filter(items(s, "topics"), "object_id", g.getString("id"))) {
                JSONObject t = legacyTopic(s, (JSONObject) o, user);
                if (t.getString("title").contains(req.get("keywords")) && (!"E".equals(req.get("type")) || t.getIntValue("is_elite") == 1)) {
                    all.add(t);
                }
                if (t.getIntValue("is_stick") == 1) {
                    stick.add(t);
                }
            }
            sortTopics(all, "new");
            return legacy(true, "").fluentPut("pv_flag", pvFlag(g, user)).fluentPut("group", legacyGroup(s, g, user))
                    .fluentPut("stick", stick).fluentPut("topic", legacyPage(all, req.getInt("curPage", 1)));
        });
        s.onLegacy("joinGroup", (req, user) -> {
            String error = join(byId(items(s, "groups"), req.get("group_id")), user);
            return legacy(true, "").fluentPut("success", error == null ? "true" : "false").fluentPut("msg", error == null ? "加入成功" : error);
        });
        s.onLegacy("getMytopicList", (req, user) -> {
            JSONArray out = new JSONArray();
            for (Object o : filter(filter(items(s, "topics"), "user_id", user.getString("id")), "type", "Q".equals(req.get("type")) ? "Q" : "")) {
                JSONObject t = legacyTopic(s, (JSONObject) o, user);
                if (!"E".equals(req.get("type")) || t.getIntValue("is_elite") == 1) {
                    out.add(t);
                }
            }
            sortTopics(out, "new");
            return legacy(true, "").fluentPut("topic", legacyPage(out, req.getInt("curPage", 1)));
        });
        s.onLegacy("getTopicInfo", (req, user) -> {
            JSONObject t = byId(items(s, "topics"), req.get("topic_id"));
            if (t == null) {
                return legacy(false, "话题不存在");
            }
            t.put("hit_num", t.getIntValue("hit_num") + 1);
            JSONObject g = byId(items(s, "groups"), t.getString("object_id"));
            JSONArray posts = new JSONArray();
            for (Object o : filter(posts(s, t.getString("id")), "from_post_id", "0")) {
                posts.add(postView(s, (JSONObject) o));
            }
            return legacy(true, "").fluentPut("pv_flag", g == null ? 0 : pvFlag(g, user))
                    .fluentPut("group", new JSONObject().fluentPut("title", g == null ? "" : g.getString("title")))
                    .fluentPut("topic", legacyTopic(s, t, user)).fluentPut("post", legacyPage(posts, req.getInt("curPage", 1)));
        });
        s.onLegacy("postTopic", (req, user) -> {
            if (byId(items(s, "topics"), req.get("topic_id")) == null || req.get("content").trim().isEmpty()) {
                return legacy(false, "回复失败");
            }
            String from = req.get("from_post_id");
            addPost(s, req.get("topic_id"), user, from, req.get("content"));
            JSONArray children = new JSONArray();
            JSONObject parent = byId(items(s, "topicPosts"), from);
            if (parent != null) {
                children = postView(s, parent).getJSONArray("child_post_list");
            }
            return legacy(true, "").fluentPut("msg", "true").fluentPut("child_post_list", children);
        });
        s.onLegacy("topTopic", (req, user) -> legacyOf(like(s, user, req.get("top_step.topic_id"))));
        s.onLegacy("collectTopic", (req, user) -> legacyOf(collect(s, user, req.get("collect.topic_id"))));
        s.onLegacy("removeTopic", (req, user) -> {
            int removed = 0;
            for (Object o : JSON.parseArray(req.get("strObj"))) {
                JSONObject t = byId(items(s, "topics"), ((JSONObject) o).getString("id"));
                JSONObject g = t == null ? null : byId(items(s, "groups"), t.getString("object_id"));
                if (t != null && (t.getString("user_id").equals(user.getString("id")) || pvFlag(g, user) == 1)) {
                    items(s, "topics").remove(t);
                    items(s, "topicPosts").removeAll(posts(s, t.getString("id")));
                    removed++;
                }
            }
            return legacy(removed > 0, removed > 0 ? "删除成功" : "无权删除").fluentPut("success", removed > 0 ? "S" : "F");
        });
        s.onLegacy("removeTopicPost", (req, user) -> {
            JSONObject p = byId(items(s, "topicPosts"), req.get("post_id"));
            JSONObject t = p == null ? null : byId(items(s, "topics"), p.getString("topic_id"));
            JSONObject g = t == null ? null : byId(items(s, "groups"), t.getString("object_id"));
            if (p == null || !(p.getString("user_id").equals(user.getString("id")) || pvFlag(g, user) == 1)) {
                return legacy(false, "无权删除");
            }
            items(s, "topicPosts").remove(p);
            items(s, "topicPosts").removeAll(filter(items(s, "topicPosts"), "from_post_id", p.getString("id")));
            return legacy(true, "删除成功").fluentPut("success", "S");
        });
        s.onLegacy("addTopic", (req, user) -> {
            String error = addTopic(s, user, req.get("topic.object_id"), req.get("topic.title"), req.get("topic.content"), req.getInt("topic.tag_id", 0));
            return legacy(true, "").fluentPut("success", error == null ? "S" : "F").fluentPut("msg", error == null ? "添加成功" : error);
        });
        s.onUpload("uploadTopicPic", (req, user) -> {
            byte[] img = req.file("img");
            if (img == null || img.length == 0) {
                return legacy(true, "").fluentPut("success", "F").fluentPut("msg", "no image");
            }
            String name = "upload/topic/up-" + (uploads.size() + 1) + ".jpg";
            uploads.put(name, img);
            items(s, "topicPics").add(new JSONObject(true).fluentPut("url", name).fluentPut("size", img.length)
                    .fluentPut("filename", req.get("img")));
            return legacy(true, "").fluentPut("success", "S").fluentPut("msg", "ok").fluentPut("imageUrl", "http://" + s.site() + "/app/" + name);
        });
    }

    /** A circle as the older screens read it: its logo a path below the site. */
    static JSONObject legacyGroup(LearningServer s, JSONObject g, JSONObject user) {
        return groupView(s, g, user).fluentPut("logo", "/" + g.getString("logo"));
    }

    private static JSONObject myGroups(LearningServer s, Req req, JSONObject user, boolean managed) {
        JSONArray out = new JSONArray();
        for (Object o : items(s, "groups")) {
            JSONObject g = (JSONObject) o;
            if (managed ? user.getString("id").equals(g.getString("leader")) : members(g).contains(user.getString("id"))) {
                out.add(legacyGroup(s, g, user));
            }
        }
        return legacy(true, "").fluentPut("hotCircle", legacyPage(out, req.getInt("hotCircle_json.curPage", 1)));
    }

    /** 1 the circle's leader, 0 a member, -1 not a member. */
    private static int pvFlag(JSONObject g, JSONObject user) {
        String uid = user.getString("id");
        return g != null && uid.equals(g.getString("leader")) ? 1 : g != null && members(g).contains(uid) ? 0 : -1;
    }

    /** A topic as the older screens read a mobile one: its content's text, and its pictures in pics. */
    static JSONObject legacyTopic(LearningServer s, JSONObject t, JSONObject user) {
        JSONObject v = topicView(s, t, user);
        JSONArray pics = new JSONArray();
        for (Object p : ids(t, "pics")) {
            pics.add("http://" + s.site() + "/app/" + p);
        }
        v.put("pics", pics);
        v.put("timeDifference", t.getString("create_date"));
        return v;
    }

    /** The text of HTML content without its markup, as the screens that show it as plain text take it. */
    static String text(String html) {
        return html == null ? null : html.replaceAll("<[^>]*>", "").trim();
    }

    /** Page curPage (from 1) of 10, each item carrying totPage and totCount as the legacy beans read them. */
    static JSONArray legacyPage(JSONArray items, int curPage) {
        JSONArray out = new JSONArray();
        int totPage = Math.max(1, (items.size() + 9) / 10);
        for (int i = (Math.max(1, curPage) - 1) * 10; i < items.size() && i < curPage * 10; i++) {
            out.add(((JSONObject) items.get(i)).fluentPut("totPage", totPage).fluentPut("totCount", items.size()));
        }
        return out;
    }

    // ---- helpers --------------------------------------------------------------------------------

    static JSONArray items(LearningServer s, String key) {
        return list(s.state, key);
    }

    private static JSONArray members(JSONObject g) {
        return ids(g, "members");
    }

    private static JSONArray ids(JSONObject o, String key) {
        return list(o, key);
    }

    static JSONArray posts(LearningServer s, String topicId) {
        return filter(items(s, "topicPosts"), "topic_id", topicId);
    }

    private static String fullName(LearningServer s, String userId) {
        JSONObject u = byId(s.state.getJSONArray("users"), userId);
        return u == null ? "" : u.getString("full_name");
    }

    private static String nextId(JSONArray items) {
        int max = 0;
        for (Object o : items) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return String.valueOf(max + 1);
    }

    /** Highest value of field first (numbers by value, dates and other text by text). */
    private static void sort(JSONArray items, String field) {
        items.sort((a, b) -> {
            Object x = ((JSONObject) a).get(field);
            Object y = ((JSONObject) b).get(field);
            return x instanceof Number ? Integer.compare(((Number) y).intValue(), ((Number) x).intValue())
                    : String.valueOf(y).compareTo(String.valueOf(x));
        });
    }

    /** A small picture of one colour, chosen by its name, for the pictures the seed data names. */
    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

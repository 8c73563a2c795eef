// Part of the backend stand-in: the article detail screen (the article, its comments and replies,
// praise). Collecting is VolunteerRoutes' PostCollection and ShopRoutes' DeleteCollection. This
// area is registered after HomeRoutes, so its GetArticle and Comment answer for both (they keep
// HomeRoutes' answers and add praise and replies).
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalteria.stubserver.Routes.num;
import static com.dalteria.stubserver.Store.str;

final class ArticleRoutes {
    private ArticleRoutes() {
    }

    /** TypeValue of a praise or reply aimed at a comment rather than an article. */
    private static final String COMMENT_TYPE = "11";

    private static JsonObject user(Store st, Map<String, String> p) {
        String token = p.getOrDefault("Token", "");
        return token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
    }

    private static int intOf(JsonObject o, String key) {
        return num(Map.of("n", str(o, key)), "n", 0);
    }

    private static boolean praised(Store st, JsonObject u, String type, String index) {
        return u != null && st.first("praises", x -> str(x, "UserId").equals(str(u, "ID"))
                && str(x, "TypeValue").equals(type) && str(x, "TypeIndex").equals(index)) != null;
    }

    private static int praises(Store st, String type, String index) {
        return st.find("praises", x -> str(x, "TypeValue").equals(type) && str(x, "TypeIndex").equals(index)).size();
    }

    /** A stored comment as the app's LayerComment. */
    private static JsonObject layer(Store st, JsonObject c, JsonObject u, int row) {
        JsonObject o = new JsonObject();
        String id = str(c, "Id");
        o.addProperty("Idx", intOf(c, "Id"));
        o.addProperty("UserIdx", intOf(c, "UserId"));
        o.addProperty("UserName", str(c, "UserName"));
        o.addProperty("HeadImg", "");
        o.addProperty("Detail", str(c, "Detail"));
        o.addProperty("PostDate", str(c, "PostDateTime"));
        o.addProperty("ZambiaCount", praises(st, COMMENT_TYPE, id));
        o.addProperty("IsPraised", praised(st, u, COMMENT_TYPE, id) ? 1 : 0);
        o.addProperty("LayerRowNum", row);
        o.addProperty("IsMostBottom", c.has("ParentId") ? 0 : 1);
        return o;
    }

    private static Map<String, Object> result(Object ok, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Result", ok);
        m.put("Message", message);
        m.put("Integral", 0);
        return m;
    }

    static void register(StubServer s) {
        // One article with the token user's state: collected, praised, and its praise count.
        s.on("/api/Article/GetArticle", (st, p) -> {
            String id = p.getOrDefault("Id", "");
            JsonObject a = st.first("articles", x -> str(x, "Id").equals(id));
            if (a == null) {
                return Routes.fail(1, "文章不存在");
            }
            JsonObject u = user(st, p);
            String type = String.valueOf(intOf(a, "TypeValue"));
            JsonObject out = a.deepCopy();
            out.addProperty("IsCollected", u != null && st.first("collections", c -> str(c, "UserId").equals(str(u, "ID"))
                    && str(c, "TypeValue").equals(type) && str(c, "TypeIndex").equals(id)) != null ? 1 : 0);
            out.addProperty("IsPraised", praised(st, u, type, id) ? 1 : 0);
            out.addProperty("ZambiaCount", praises(st, type, id));
            return out;
        });
        // An article's comments, newest first, paged; each with its replies, oldest first.
        s.on("/api/CommentApi/GetCommentList", (st, p) -> {
            String id = p.getOrDefault("id", p.getOrDefault("Id", ""));
            JsonObject u = user(st, p);
            List<JsonObject> main = st.find("comments", c -> str(c, "ArticleId").equals(id) && !c.has("ParentId"));
            main.sort(Comparator.comparingLong((JsonObject c) -> c.get("Id").getAsLong()).reversed());
            int size = num(p, "PageSize", 15);
            JsonArray data = new JsonArray();
            for (JsonObject c : Store.page(main, num(p, "Page", 1), size)) {
                List<JsonObject> replies = st.find("comments", r -> str(r, "ParentId").equals(str(c, "Id")));
                replies.sort(Comparator.comparingLong((JsonObject r) -> r.get("Id").getAsLong()));
                JsonArray layers = new JsonArray();
                for (int i = 0; i < replies.size(); i++) {
                    layers.add(layer(st, replies.get(i), u, i + 1));
                }
                JsonObject big = new JsonObject();
                big.add("MainComment", layer(st, c, u, 0));
                big.add("LayerCommentList", layers);
                big.addProperty("LayerCount", layers.size());
                data.add(big);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Status", true);
            m.put("Message", "");
            m.put("AllPage", size <= 0 ? 1 : (main.size() + size - 1) / size);
            m.put("Data", data);
            return m;
        });
        // A signed-in user's comment on an article, or (TypeValue 11) a reply to the comment whose
        // id is sent as ArticleId: stored under that comment's thread and counted on the article.
        s.on("/api/Article/Comment", (st, p) -> {
            JsonObject u = user(st, p);
            boolean reply = COMMENT_TYPE.equals(p.getOrDefault("TypeValue", ""));
            String target = p.getOrDefault("ArticleId", p.getOrDefault("idx", ""));
            JsonObject parent = reply ? st.first("comments", c -> str(c, "Id").equals(target)) : null;
            String articleId = reply ? (parent == null ? "" : str(parent, "ArticleId")) : target;
            JsonObject a = st.first("articles", x -> str(x, "Id").equals(articleId));
            String detail = p.getOrDefault("Detail", "").trim();
            String error = u == null ? "请先登录" : reply && parent == null ? "评论不存在"
                    : a == null ? "文章不存在" : detail.isEmpty() ? "评论内容不能为空" : null;
            if (error != null) {
                return result("false", error);
            }
            JsonObject c = new JsonObject();
            c.addProperty("ArticleId", a.get("Id").getAsLong());
            if (reply) {
                c.addProperty("ParentId", parent.has("ParentId") ? parent.get("ParentId").getAsLong() : parent.get("Id").getAsLong());
            }
            c.addProperty("UserId", u.get("ID").getAsLong());
            c.addProperty("UserName", str(u, "User_Name"));
            c.addProperty("Detail", detail);
            c.addProperty("PostDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            st.add("comments", c, "Id");
            a.addProperty("CommentCount", intOf(a, "CommentCount") + 1);
            return result("true", reply ? "回复成功" : "评论成功");
        });
        // Praise of an article (its TypeValue) or a comment (11): once per user.
        s.on("/api/Article/PostArticleZambia", (st, p) -> {
            JsonObject u = user(st, p);
            String type = p.getOrDefault("TypeValue", "");
            String index = p.getOrDefault("TypeIndex", "");
            boolean exists = COMMENT_TYPE.equals(type)
                    ? st.first("comments", c -> str(c, "Id").equals(index)) != null
                    : st.first("articles", x -> str(x, "Id").equals(index)) != null;
            if (u == null) {
                return result(false, "请先登录");
            }
            if (!exists) {
                return result(false, "内容不存在");
            }
            if (praised(st, u, type, index)) {
                return result(false, "您已经赞过了");
            }
            JsonObject z = new JsonObject();
            z.addProperty("UserId", u.get("ID").getAsLong());
            z.addProperty("TypeValue", type);
            z.addProperty("TypeIndex", index);
            st.add("praises", z, null);
            return result(true, "点赞成功");
        });
    }
}

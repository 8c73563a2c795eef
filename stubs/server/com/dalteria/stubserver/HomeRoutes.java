// Part of the backend stand-in: the paths of the home tab (search, topics, regions) and the live
// page (the article and its comments).
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalteria.stubserver.Routes.fail;
import static com.dalteria.stubserver.Routes.num;
import static com.dalteria.stubserver.Store.str;

final class HomeRoutes {
    private HomeRoutes() {
    }

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingLong((JsonObject a) -> a.get("Id").getAsLong()).reversed();

    private static JsonObject user(Store st, Map<String, String> p) {
        String token = p.getOrDefault("Token", "");
        return token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
    }

    static void register(StubServer s) {
        // Articles whose title or summary hold the key, newest first, paged by the request.
        s.on("/api/Article/Search", (st, p) -> {
            String key = p.getOrDefault("Key", "").trim();
            if (key.isEmpty()) {
                return fail(1, "请输入搜索关键词");
            }
            List<JsonObject> found = st.find("articles",
                    a -> str(a, "Title").contains(key) || str(a, "Description").contains(key));
            found.sort(NEWEST_FIRST);
            int size = num(p, "PageSize", 15);
            Map<String, Object> m = fail(0, "");
            m.put("AllPage", size <= 0 ? 1 : (found.size() + size - 1) / size);
            m.put("ArticleList", Store.page(found, num(p, "PageIndex", 1), size));
            return m;
        });
        // A topic: its head and the articles filed under it, newest first.
        s.on("/api/Article/GetSubject", (st, p) -> {
            String id = p.getOrDefault("SubjectId", "");
            JsonObject subject = st.first("subjects", x -> str(x, "Id").equals(id));
            if (subject == null) {
                return fail(1, "专题不存在");
            }
            List<JsonObject> list = st.find("articles", a -> str(a, "SubjectId").equals(id));
            list.sort(NEWEST_FIRST);
            Map<String, Object> m = fail(0, "");
            m.put("Title", str(subject, "Title"));
            m.put("ImgSrc", str(subject, "ImgSrc"));
            m.put("Description", str(subject, "Description"));
            m.put("ArticleList", list);
            return m;
        });
        // A region's parent with all its children (no code: the top region).
        s.on("/api/Article/GetSiblingClassify", (st, p) -> {
            String code = p.getOrDefault("regionsCode", "");
            JsonObject region = code.isEmpty()
                    ? st.first("regions", r -> str(r, "ParentCode").equals("0"))
                    : st.first("regions", r -> str(r, "RegionsCode").equals(code));
            if (region == null) {
                return fail(1, "无此地区");
            }
            JsonObject parent = str(region, "ParentCode").equals("0") ? region
                    : st.first("regions", r -> str(r, "RegionsCode").equals(str(region, "ParentCode")));
            JsonArray children = new JsonArray();
            for (JsonObject r : st.find("regions", r -> str(r, "ParentCode").equals(str(parent, "RegionsCode")))) {
                children.add(r);
            }
            Map<String, Object> m = fail(0, "");
            m.put("ChineseName", str(parent, "ChineseName"));
            m.put("RegionsCode", parent.get("RegionsCode").getAsInt());
            m.put("Regions", children);
            return m;
        });
        // One article, marked collected when the token's user holds it in collections.
        s.on("/api/Article/GetArticle", (st, p) -> {
            String id = p.getOrDefault("Id", "");
            JsonObject a = st.first("articles", x -> str(x, "Id").equals(id));
            if (a == null) {
                return fail(1, "文章不存在");
            }
            JsonObject u = user(st, p);
            JsonObject out = a.deepCopy();
            out.addProperty("IsCollected", u != null && st.first("collections",
                    c -> str(c, "UserId").equals(str(u, "ID")) && str(c, "TypeIndex").equals(id)) != null ? 1 : 0);
            return out;
        });
        // A signed-in user's comment on an article: stored, and counted on the article.
        s.on("/api/Article/Comment", (st, p) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            JsonObject u = user(st, p);
            String articleId = p.getOrDefault("ArticleId", p.getOrDefault("idx", ""));
            JsonObject a = st.first("articles", x -> str(x, "Id").equals(articleId));
            String detail = p.getOrDefault("Detail", "").trim();
            String error = u == null ? "请先登录" : a == null ? "文章不存在" : detail.isEmpty() ? "评论内容不能为空" : null;
            if (error != null) {
                m.put("Result", "false");
                m.put("Message", error);
                m.put("Integral", 0);
                return m;
            }
            JsonObject c = new JsonObject();
            c.addProperty("ArticleId", a.get("Id").getAsLong());
            c.addProperty("UserId", u.get("ID").getAsLong());
            c.addProperty("UserName", str(u, "User_Name"));
            c.addProperty("Detail", detail);
            c.addProperty("PostDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            st.add("comments", c, "Id");
            a.addProperty("CommentCount", num(Map.of("n", str(a, "CommentCount")), "n", 0) + 1);
            m.put("Result", "true");
            m.put("Message", "评论成功");
            m.put("Integral", 0);
            return m;
        });
    }
}

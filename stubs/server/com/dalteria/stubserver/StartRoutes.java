// Part of the backend stand-in: the paths of the start and the home tab.
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dalteria.stubserver.Routes.fail;
import static com.dalteria.stubserver.Routes.num;
import static com.dalteria.stubserver.Routes.ok;
import static com.dalteria.stubserver.Store.str;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(StubServer s) {
        // The site (newspaper group): theme, switches, announce, versions.
        s.on("/api/Newspaper/GetNewspaperGroup", (st, p) -> ok(st.object("site")));
        // Columns: by type and parent, in sort order; the site's timestamp moves when they change.
        s.on("/api/Article/GetClassifyLastUpdateDate", (st, p) -> {
            Map<String, Object> m = fail(0, "");
            m.put("TimeStamp", st.object("site").get("ClassifyTimeStamp").getAsInt());
            return m;
        });
        s.on("/api/Article/Classify", (st, p) -> {
            String type = p.getOrDefault("TypeId", "");
            String parent = p.getOrDefault("Pidx", "-1");
            List<JsonObject> list = st.find("classify", c -> str(c, "Type").equals(type)
                    && (c.has("ParentId") ? str(c, "ParentId") : "-1").equals(parent));
            list.sort(Comparator.comparingLong(c -> c.get("SortIndex").getAsLong()));
            return list;
        });
        // Guide pages shown on first start.
        s.on("/api/Article/TouchNewsList", (st, p) -> {
            Map<String, Object> m = fail(0, "");
            m.put("TouchArticleList", st.all("guide"));
            return m;
        });
        // Device registration: one record per device token.
        s.on("/api/Device/SaveDetailInfo", (st, p) -> {
            String token = p.getOrDefault("DeviceToken", "");
            st.remove("devices", d -> str(d, "DeviceToken").equals(token));
            JsonObject d = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                d.addProperty(e.getKey(), e.getValue());
            }
            st.add("devices", d, "Id");
            return ok("");
        });
        s.on("/api/User/GetUserinfoByToken", (st, p) -> {
            String token = p.getOrDefault("Token", "");
            JsonObject user = token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
            if (user == null) {
                return fail(40001, "登录已失效，请重新登录");
            }
            Map<String, Object> m = ok(user);
            m.put("Token", token);
            return m;
        });
        // A column's last post: the newest article id in it, so it moves when one is added.
        s.on("/api/Article/GetClassifyLastPostDate", (st, p) -> {
            String column = p.getOrDefault("ClassifyIdx", "");
            long last = 0;
            for (JsonObject a : st.find("articles", a -> str(a, "ClassifyId").equals(column))) {
                last = Math.max(last, a.get("Id").getAsLong());
            }
            Map<String, Object> m = fail(0, "");
            m.put("TimeStamp", last);
            return m;
        });
        // A column's articles: top stories on the first page, the rest paged, newest first.
        s.on("/api/Article/ListYanBian", (st, p) -> {
            String column = p.getOrDefault("ClassifyIdx", "");
            int page = num(p, "PageIndex", 1);
            List<JsonObject> top = new ArrayList<>();
            List<JsonObject> rest = new ArrayList<>();
            for (JsonObject a : st.find("articles", a -> str(a, "ClassifyId").equals(column))) {
                (str(a, "IsTopStories").equals("1") ? top : rest).add(a);
            }
            rest.sort(Comparator.comparingLong((JsonObject a) -> a.get("Id").getAsLong()).reversed());
            Map<String, Object> m = fail(0, "");
            m.put("TopArticle", page == 1 ? top : new ArrayList<>());
            m.put("ArticleList", Store.page(rest, page, num(p, "PageSize", 15)));
            m.put("HeadModule", new JsonArray());
            return m;
        });
        s.on("/api/Region/GetWeather", (st, p) -> {
            String id = p.getOrDefault("Id", "");
            JsonObject w = st.first("weather", x -> str(x, "Id").equals(id));
            return w == null ? fail(1, "无此城市天气") : ok(w);
        });
    }
}

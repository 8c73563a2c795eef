// Part of the backend stand-in: the paths of the home tab (search, topics, regions). The live page's
// article and comment paths are ArticleRoutes'.
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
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
    }
}

// Part of the backend stand-in: the paths of the service tab (service links, government window,
// follows, life information, leaders, the service hall).
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalteria.stubserver.Routes.fail;
import static com.dalteria.stubserver.Routes.ok;
import static com.dalteria.stubserver.Store.str;

final class ServiceRoutes {
    private ServiceRoutes() {
    }

    /** A parameter whatever the caller's capitalisation of its name. */
    private static String param(Map<String, String> p, String key) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue() == null ? "" : e.getValue();
            }
        }
        return "";
    }

    private static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(param(p, key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonObject user(Store st, Map<String, String> p) {
        String token = param(p, "Token");
        return token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
    }

    private static JsonObject type(Store st, String id) {
        return st.first("serviceTypes", t -> str(t, "Id").equals(id));
    }

    private static JsonObject link(Store st, String id) {
        return st.first("serviceLinks", l -> str(l, "Id").equals(id));
    }

    private static boolean follows(Store st, JsonObject user, String linkId) {
        return user != null && st.first("serviceFollows",
                f -> str(f, "UserId").equals(str(user, "ID")) && str(f, "LinkId").equals(linkId)) != null;
    }

    private static List<JsonObject> types(Store st, String typeValue) {
        List<JsonObject> list = st.find("serviceTypes", t -> str(t, "TypeValue").equals(typeValue));
        list.sort(Comparator.comparingLong(t -> t.get("Id").getAsLong()));
        return list;
    }

    /** The links of a type as the app's ServiceLink bean reads them, with the user's follow state. */
    private static JsonArray links(Store st, JsonObject type, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject l : st.find("serviceLinks", l -> str(l, "TypeId").equals(str(type, "Id")))) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", l.get("Id").getAsInt());
            o.addProperty("Name", str(l, "Name"));
            o.addProperty("Detail", str(l, "Detail"));
            o.addProperty("ImageFile", str(l, "ImageFile"));
            o.addProperty("Url", str(l, "Url"));
            o.addProperty("TypeValue", type.get("TypeValue").getAsInt());
            o.addProperty("Follow", follows(st, user, str(l, "Id")));
            out.add(o);
        }
        return out;
    }

    /** Groups of a type value: each type with its links. */
    private static JsonArray groups(Store st, String typeValue, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject t : types(st, typeValue)) {
            JsonObject g = new JsonObject();
            g.add("ServiceArticleType", t);
            g.add("ServiceLink", links(st, t, user));
            out.add(g);
        }
        return out;
    }

    private static JsonObject viewClass(JsonObject link, JsonObject type) {
        JsonObject v = new JsonObject();
        v.addProperty("Idx", link.get("Id").getAsInt());
        v.addProperty("Name", str(link, "Detail"));
        v.addProperty("TypeValue", type == null ? 0 : type.get("TypeValue").getAsInt());
        v.addProperty("ImageUrl", str(link, "ImageFile"));
        v.addProperty("IndexValue", 0);
        v.addProperty("IsTop", 0);
        return v;
    }

    private static Map<String, Object> follow(Store st, Map<String, String> p, String id, boolean add) {
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject user = user(st, p);
        JsonObject link = link(st, id);
        boolean done = false;
        String message;
        if (user == null) {
            m.put("Code", 40001);
            message = "请先登录";
        } else if (link == null) {
            m.put("Code", 1);
            message = "该服务不存在";
        } else if (add == follows(st, user, id)) {
            m.put("Code", 1);
            message = add ? "已关注" : "尚未关注";
        } else {
            if (add) {
                JsonObject f = new JsonObject();
                f.addProperty("UserId", user.get("ID").getAsInt());
                f.addProperty("LinkId", link.get("Id").getAsInt());
                st.add("serviceFollows", f, null);
            } else {
                st.remove("serviceFollows", f -> str(f, "UserId").equals(str(user, "ID")) && str(f, "LinkId").equals(id));
            }
            m.put("Code", 0);
            done = true;
            message = add ? "关注成功" : "取消关注成功";
        }
        m.put("Result", done);
        m.put("Message", message);
        return m;
    }

    private static List<JsonObject> lifeEntries(Store st, String classifyId, String keyword) {
        List<JsonObject> list = st.find("lifeEntries", e -> (classifyId.isEmpty() || classifyId.equals("0")
                || str(e, "ClassifyIdx").equals(classifyId))
                && (keyword.isEmpty() || str(e, "Title").contains(keyword) || str(e, "Detail").contains(keyword)));
        list.sort(Comparator.comparingLong((JsonObject e) -> e.get("Idx").getAsLong()).reversed());
        return list;
    }

    static void register(StubServer s) {
        // Update stamps per data kind (TypeValue): 7 services, 3 life information, 10 government window.
        s.on("/api/Newspaper/GetUpdateTimeStamp", (st, p) -> {
            JsonElement stamp = st.object("serviceStamps").get(param(p, "TypeValue"));
            if (stamp == null) {
                return fail(1, "无此类数据");
            }
            Map<String, Object> m = fail(0, "");
            m.put("TimeStamp", stamp.getAsString());
            return m;
        });
        // The service tab: groups of a type value with their links.
        s.on("/api/ServiceLinkApi/GetServiceLinkTypeList", (st, p) -> {
            JsonArray groups = new JsonArray();
            for (JsonElement g : groups(st, param(p, "TypeValue"), null)) {
                if (g.getAsJsonObject().getAsJsonArray("ServiceLink").size() > 0) {
                    groups.add(g);
                }
            }
            return ok(groups);
        });
        // Government window (ZST tabs): the types of a type value, then the links of one type.
        s.on("/api/GovWindowLinkApi/GetServiceAriticleTypeListNew", (st, p) -> ok(types(st, param(p, "TypeValue"))));
        s.on("/api/GovWindowLinkApi/GetClassifyNew", (st, p) -> {
            JsonObject type = type(st, param(p, "Pid"));
            if (type == null || !str(type, "TypeValue").equals(param(p, "TypeValue"))) {
                return ok(new JsonArray());
            }
            return ok(links(st, type, user(st, p)));
        });
        s.on("/api/GovWindowLinkApi/GetGovWindowTypeList", (st, p) -> ok(groups(st, param(p, "TypeValue"), user(st, p))));
        s.on("/api/GovWindowLinkApi/GetGovList", (st, p) -> {
            Map<String, Object> m = fail(0, "");
            m.put("TopArticle", new JsonArray());
            m.put("ArticleList", new JsonArray());
            return m;
        });
        s.on("/api/GovWindowLinkApi/AddFollow/{Id}", (st, p) -> follow(st, p, p.get("Id"), true));
        s.on("/api/GovWindowLinkApi/RemoveFollow/{Id}", (st, p) -> follow(st, p, p.get("Id"), false));
        // One department (a link without its own page): description, follow state, child columns.
        s.on("/api/Article/ClassifyDetail", (st, p) -> {
            JsonObject link = link(st, param(p, "Pidx"));
            if (link == null) {
                return fail(1, "栏目不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("Id", link.get("Id").getAsInt());
            d.addProperty("Name", str(link, "Detail"));
            d.addProperty("Description", str(link, "Description"));
            d.addProperty("Imageurl", str(link, "ImageFile"));
            d.addProperty("Follow", follows(st, user(st, p), str(link, "Id")));
            d.add("ChildClassifys", link.has("Children") ? link.get("Children") : new JsonArray());
            return d;
        });
        // My follows: the followed departments, paged, and one article line per department.
        StubServer.Route myFollows = (st, p) -> {
            JsonObject user = user(st, p);
            JsonArray classes = new JsonArray();
            JsonArray news = new JsonArray();
            if (user != null) {
                List<JsonObject> followed = new ArrayList<>();
                for (JsonObject f : st.find("serviceFollows", f -> str(f, "UserId").equals(str(user, "ID")))) {
                    JsonObject link = link(st, str(f, "LinkId"));
                    if (link != null) {
                        followed.add(link);
                    }
                }
                for (JsonObject link : Store.page(followed, intParam(p, "Page", 1), intParam(p, "PageSize", 15))) {
                    JsonObject v = viewClass(link, type(st, str(link, "TypeId")));
                    classes.add(v);
                    if (!str(link, "Description").isEmpty()) {
                        JsonObject a = new JsonObject();
                        a.addProperty("Id", link.get("Id").getAsInt());
                        a.addProperty("Title", str(link, "Description"));
                        JsonObject n = new JsonObject();
                        n.add("Classify", v);
                        n.add("Article", a);
                        news.add(n);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("ViewClasss", classes);
            data.add("GovsClassifyArticle", news);
            return data;
        };
        s.on("/api/Article/YanBianFollowClassify", myFollows);
        s.on("/api/Article/GetMyFollowClassify", (st, p) -> user(st, p) == null
                ? fail(40001, "请先登录") : ok(myFollows.answer(st, p)));
        // Life information: classifies, entries of a classify or keyword, paged; submitting one.
        s.on("/api/ClassifiedAds/GetLifePepsiHomeList", (st, p) -> {
            String classifyId = param(p, "classifyId");
            List<JsonObject> entries = lifeEntries(st, classifyId, param(p, "keyWords").trim());
            JsonObject data = new JsonObject();
            JsonArray all = new JsonArray();
            JsonArray hot = new JsonArray();
            for (JsonElement c : st.all("lifeClassifies")) {
                all.add(c);
                if (str(c.getAsJsonObject(), "IsHot").equals("1")) {
                    hot.add(c);
                }
            }
            data.add("AllCList", all);
            data.add("HotCList", hot);
            JsonArray page = new JsonArray();
            for (JsonObject e : Store.page(entries, intParam(p, "pageIndex", 1), intParam(p, "pageSize", 15))) {
                page.add(e);
            }
            data.add("LifePepsiList", page);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Code", "0");
            m.put("Message", "");
            m.put("Data", data);
            return m;
        });
        s.on("/api/ClassifiedAds/GetClassifyList", (st, p) -> st.all("lifeClassifies"));
        s.on("/api/ClassifiedAds/PostClassifiedAds", (st, p) -> {
            JsonObject user = user(st, p);
            if (user == null) {
                return fail(40001, "请先登录");
            }
            String classifyId = param(p, "ClassifyIdx");
            JsonObject classify = st.first("lifeClassifies", c -> str(c, "Idx").equals(classifyId));
            if (classify == null) {
                return fail(1, "请选择分类");
            }
            if (param(p, "Title").trim().isEmpty() || param(p, "Detail").trim().isEmpty()) {
                return fail(1, "请填写标题和内容");
            }
            if (!param(p, "Phone").trim().matches("[0-9-]{7,20}")) {
                return fail(1, "联系电话格式不正确");
            }
            JsonObject e = new JsonObject();
            for (String key : new String[]{"Title", "Detail", "Contact", "Phone", "Address"}) {
                e.addProperty(key, param(p, key).trim());
            }
            e.addProperty("ClassifyIdx", classify.get("Idx").getAsInt());
            e.addProperty("ClassifyName", str(classify, "Name"));
            e.addProperty("UserId", user.get("ID").getAsInt());
            e.addProperty("Image", "");
            e.addProperty("PostDate", "2026-12-16");
            e.addProperty("ReadCount", "0");
            st.add("lifeEntries", e, "Idx");
            e.addProperty("Url", "https://m.news.example/m/life/" + e.get("Idx").getAsInt() + ".html");
            return fail(0, "发布成功");
        });
        // Leaders of a column, paged.
        s.on("/api/Leader/GetLeaderList", (st, p) -> {
            String column = param(p, "ClassifyId");
            List<JsonObject> all = st.find("leaders", l -> str(l, "ClassifyId").equals(column));
            all.sort(Comparator.comparingLong(l -> l.get("Idx").getAsLong()));
            JsonObject data = new JsonObject();
            data.addProperty("Count", all.size());
            JsonArray page = new JsonArray();
            for (JsonObject l : Store.page(all, intParam(p, "PageIndex", 1), intParam(p, "PageSize", 15))) {
                page.add(l);
            }
            data.add("Data", page);
            return ok(data);
        });
        // The service hall: its picture, the hall's link classes, the groups of type value 8, top articles.
        s.on("/api/ServiceLinkApi/Index", (st, p) -> {
            JsonObject hall = st.object("serviceHall");
            JsonObject classes = new JsonObject();
            JsonObject hallType = type(st, str(hall, "HallTypeId"));
            classes.add("ServiceArticleType", hallType == null ? new JsonObject() : hallType);
            JsonArray tabs = new JsonArray();
            for (JsonObject t : types(st, "9")) {
                JsonObject tab = new JsonObject();
                tab.addProperty("Id", t.get("Id").getAsInt());
                tab.addProperty("Detail", str(t, "SerTypeName"));
                tab.addProperty("ImageFile", str(t, "Image"));
                tab.addProperty("Url", "");
                tab.add("ServiceLinklist", links(st, t, null));
                tabs.add(tab);
            }
            classes.add("ServiceLink", tabs);
            Map<String, Object> m = fail(0, "");
            m.put("ServiceImage", hall.get("ServiceImage"));
            m.put("ClassFiysHall", classes);
            m.put("Data", groups(st, "8", null));
            m.put("TopArticle", st.all("hallArticles"));
            return m;
        });
    }
}

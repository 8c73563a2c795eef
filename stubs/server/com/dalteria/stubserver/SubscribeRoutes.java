// Part of the backend stand-in: subscription accounts (同度号), settling in, recruiting authentication
// and creation columns.
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.dalteria.stubserver.Routes.fail;
import static com.dalteria.stubserver.Routes.num;
import static com.dalteria.stubserver.Routes.ok;
import static com.dalteria.stubserver.Store.str;

final class SubscribeRoutes {
    private SubscribeRoutes() {
    }

    /** The user of a token, or null. */
    private static JsonObject user(Store st, String token) {
        return token == null || token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
    }

    /** The user named by userIdx (the ranking and search send the id, not the token). */
    private static String userIdx(Map<String, String> p) {
        String id = p.getOrDefault("userIdx", p.getOrDefault("UserIdx", ""));
        return id.trim();
    }

    /** Subscription accounts are the service links whose type has TypeValue 32 (the service tab's data). */
    private static List<JsonObject> accounts(Store st, Predicate<JsonObject> match) {
        List<JsonObject> list = st.find("serviceLinks", l -> {
            JsonObject t = st.first("serviceTypes", x -> str(x, "Id").equals(str(l, "TypeId")));
            return t != null && str(t, "TypeValue").equals("32") && match.test(l);
        });
        list.sort(Comparator.comparingLong(a -> a.get("Id").getAsLong()));
        return list;
    }

    private static boolean follows(Store st, String userId, String linkId) {
        return !userId.isEmpty() && st.first("serviceFollows",
                f -> str(f, "UserId").equals(userId) && str(f, "LinkId").equals(linkId)) != null;
    }

    /** An account as the search shows it: id, name, logo and whether the user follows it. */
    private static Map<String, Object> account(Store st, JsonObject a, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", a.get("Id").getAsLong());
        m.put("Name", str(a, "Detail"));
        m.put("ImageUrl", str(a, "ImageFile"));
        m.put("Description", str(a, "Description"));
        m.put("Follow", follows(st, userId, str(a, "Id")));
        return m;
    }

    /** The month's ranking: every account with the heat it got in that month of this year, highest first. */
    private static List<Map<String, Object>> ranking(Store st, int month, String userId) {
        String prefix = String.format("%d-%02d-", LocalDate.now().getYear(), month);
        String today = LocalDate.now().toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : accounts(st, a -> true)) {
            String id = str(a, "Id");
            int value = 0;
            for (JsonObject h : st.find("tdh_heat", h -> str(h, "ClassifyId").equals(id) && str(h, "Date").startsWith(prefix))) {
                value += h.get("Value").getAsInt();
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", a.get("Id").getAsLong());
            m.put("ClassifyId", a.get("Id").getAsLong());
            m.put("ClassifyName", str(a, "Detail"));
            m.put("Image", str(a, "ImageFile"));
            m.put("TypeValue", 32);
            m.put("Value", value);
            m.put("Heat", !userId.isEmpty() && st.first("tdh_heat", h -> str(h, "ClassifyId").equals(id)
                    && str(h, "UserId").equals(userId) && str(h, "Date").equals(today)) != null);
            m.put("Collection", follows(st, userId, id));
            out.add(m);
        }
        out.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("Value")).reversed());
        return out;
    }

    private static boolean nameTaken(Store st, String name) {
        return !accounts(st, a -> str(a, "Detail").equals(name)).isEmpty()
                || st.first("tdh_applications", a -> str(a, "Name").equals(name)) != null;
    }

    /** Whether a picture URL the app sends (the media Domain + key) names a file uploaded to the bucket. */
    private static boolean uploaded(Store st, String url) {
        String domain = str(st.object("qiniu"), "Domain");
        return !domain.isEmpty() && url.startsWith(domain) && url.length() > domain.length()
                && st.first("qiniuFiles", f -> str(f, "Key").equals(url.substring(domain.length()))) != null;
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception ex) {
            return new JsonObject();
        }
    }

    static void register(StubServer s) {
        // Recommended accounts (the subscription home's grid).
        s.on("/api/Article/GetRecommendClassify4TDH", (st, p) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject a : accounts(st, a -> str(a, "Recommend").equals("1"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Idx", a.get("Id").getAsLong());
                m.put("Name", str(a, "Detail"));
                m.put("ImageUrl", str(a, "ImageFile"));
                list.add(m);
            }
            return ok(list);
        });
        // Hot articles of the accounts, most read first.
        s.on("/api/Article/GetArticleListHot4TDH", (st, p) -> {
            List<JsonObject> list = st.find("tdh_articles", a -> true);
            list.sort(Comparator.comparingLong((JsonObject a) -> a.get("ReadCount").getAsLong()).reversed());
            return ok(Store.page(list, 1, 10));
        });
        // The monthly heat ranking; 打榜 adds one heat for the user, once a day per account.
        s.on("/api/Heat/GetHeatList", (st, p) -> {
            int month = num(p, "month", LocalDate.now().getMonthValue());
            if (month < 1 || month > 12) {
                return fail(1, "月份不正确");
            }
            return ok(ranking(st, month, userIdx(p)));
        });
        s.on("/api/Heat/Heat", (st, p) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            JsonObject u = user(st, p.get("Token"));
            String heatId = p.getOrDefault("HeatId", "");
            String today = LocalDate.now().toString();
            if (u == null || accounts(st, a -> str(a, "Id").equals(heatId)).isEmpty()) {
                m.put("Result", false);
                m.put("Message", u == null ? "登录已失效，请重新登录" : "榜单不存在");
                return m;
            }
            String uid = str(u, "ID");
            if (st.first("tdh_heat", h -> str(h, "UserId").equals(uid) && str(h, "ClassifyId").equals(heatId)
                    && str(h, "Date").equals(today)) != null) {
                m.put("Result", false);
                m.put("Message", "今日已打榜");
                return m;
            }
            JsonObject h = new JsonObject();
            h.addProperty("ClassifyId", Long.parseLong(heatId));
            h.addProperty("UserId", u.get("ID").getAsLong());
            h.addProperty("Date", today);
            h.addProperty("Value", 1);
            st.add("tdh_heat", h, null);
            m.put("Result", true);
            m.put("Message", "打榜成功");
            return m;
        });
        // The two-pane list (GetGovWindowTypeList, GetClassifyNew with TypeValue 32) and following
        // (AddFollow/RemoveFollow) are the service tab's paths: ServiceRoutes answers them.
        // Search by keyword in the account names and briefs; an empty keyword is refused.
        s.on("/api/Article/GetClassifyByQueryStr4TDH", (st, p) -> {
            String key = p.getOrDefault("key", "").trim();
            if (key.isEmpty()) {
                Map<String, Object> m = fail(1, "请输入搜索内容");
                m.put("Data", new JsonArray());
                return m;
            }
            String uid = userIdx(p);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject a : accounts(st,
                    a -> str(a, "Detail").contains(key) || str(a, "Description").contains(key))) {
                list.add(account(st, a, uid));
            }
            return ok(list);
        });
        // My subscriptions, paged (Page from 1, pageIndex = page size); this API answers 200 on success.
        s.on("/api/Article/GetMyFollowClassify4TDH", (st, p) -> {
            JsonObject u = user(st, p.get("Token"));
            if (u == null) {
                return fail(401, "登录已失效，请重新登录");
            }
            String uid = str(u, "ID");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject a : accounts(st, a -> follows(st, uid, str(a, "Id")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Idx", a.get("Id").getAsLong());
                m.put("Name", str(a, "Detail"));
                m.put("ImageUrl", str(a, "ImageFile"));
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ViewClasss", Store.page(list, num(p, "Page", 1), num(p, "pageIndex", 15)));
            Map<String, Object> m = ok(data);
            m.put("Code", 200);
            return m;
        });
        // News tags: all tags, checked where the user chose them; saving replaces the user's choice.
        s.on("/api/UserTagApi/GetUserTag", (st, p) -> {
            String uid = userIdx(p);
            JsonObject chosen = st.first("tdh_user_tags", c -> str(c, "UserIdx").equals(uid));
            List<String> ids = new ArrayList<>();
            if (chosen != null) {
                for (JsonElement e : chosen.getAsJsonArray("TagIds")) {
                    ids.add(e.getAsString());
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : st.all("tdh_tags")) {
                JsonObject t = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", t.get("Id").getAsLong());
                m.put("Name", str(t, "Name"));
                m.put("Checked", ids.contains(str(t, "Id")));
                list.add(m);
            }
            return ok(list);
        });
        s.on("/api/UserTagApi/UpdateUserTag", (st, p) -> {
            String uid = userIdx(p);
            if (uid.isEmpty() || st.first("users", u -> str(u, "ID").equals(uid)) == null) {
                return fail(1, "用户不存在");
            }
            JsonArray ids;
            try {
                ids = JsonParser.parseString(p.getOrDefault("TagIds", "[]")).getAsJsonArray();
            } catch (Exception ex) {
                return fail(1, "标签格式不正确");
            }
            st.remove("tdh_user_tags", c -> str(c, "UserIdx").equals(uid));
            JsonObject c = new JsonObject();
            c.addProperty("UserIdx", Long.parseLong(uid));
            c.add("TagIds", ids);
            st.add("tdh_user_tags", c, null);
            return ok("");
        });
        // Settling in: the name checks, then the application with its certification.
        s.on("/api/QianCheng/IsExistTongDuHao", (st, p) -> {
            String name = p.getOrDefault("Name", "").trim();
            if (name.isEmpty()) {
                return fail(1, "请填写名称");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("IsExist", nameTaken(st, name));
            return ok(d);
        });
        s.on("/api/Orgs/IsExistEnterprise", (st, p) -> {
            String name = p.getOrDefault("Name", "").trim();
            if (name.isEmpty()) {
                return fail(1, "请填写企业名称");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("IsExist", st.first("tdh_applications",
                    a -> str(json(str(a, "EnterpriseCertificationInfo")), "Name").equals(name)) != null);
            return ok(d);
        });
        s.on("/api/account/registerAndCertificate", (st, p) -> {
            String name = p.getOrDefault("Name", "").trim();
            String type = p.getOrDefault("Type", "");
            if (name.isEmpty() || !(type.equals("1") || type.equals("2"))) {
                return fail(1, "入驻信息不完整");
            }
            if (nameTaken(st, name)) {
                return fail(2, "名称已存在");
            }
            JsonObject info = json(p.getOrDefault(type.equals("2") ? "EnterpriseCertificationInfo" : "PersonalCertificationInfo", ""));
            if (str(info, "Linkman").isEmpty() || str(info, "Mobile").isEmpty()) {
                return fail(3, "认证信息不完整");
            }
            if (!uploaded(st, p.getOrDefault("Logo", "")) || (type.equals("2") ? !uploaded(st, str(info, "LicenseFile"))
                    : !uploaded(st, str(info, "PhotoFront")) || !uploaded(st, str(info, "PhotoBack")))) {
                return fail(4, "图片未上传成功，请重新提交");
            }
            JsonObject a = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                a.addProperty(e.getKey(), e.getValue());
            }
            a.addProperty("State", 0);
            st.add("tdh_applications", a, "Id");
            return ok("");
        });
        // Recruiting: the option lists, then the enterprise and the personal authentication.
        s.on("/api/Hiring/GetJobSimpleData", (st, p) -> {
            String type = p.getOrDefault("Type", "");
            List<JsonObject> list = st.find("recruit_options", o -> str(o, "Type").equals(type));
            return list.isEmpty() ? fail(1, "无此类选项") : ok(list);
        });
        s.on("/api/Hiring/SaveEnterpriseAttestation", (st, p) -> {
            JsonObject u = user(st, p.get("Token"));
            if (u == null) {
                return fail(401, "登录已失效，请重新登录");
            }
            for (String k : new String[]{"CompanyName", "Address", "Phone", "LicenseNo", "Linkman"}) {
                if (p.getOrDefault(k, "").trim().isEmpty()) {
                    return fail(1, "企业信息不完整");
                }
            }
            for (String k : new String[]{"IndustryId", "NatureId", "ScaleId"}) {
                String id = p.getOrDefault(k, "");
                if (st.first("recruit_options", o -> str(o, "Id").equals(id)) == null) {
                    return fail(1, "请选择所属行业、公司性质和公司规模");
                }
            }
            String uid = str(u, "ID");
            st.remove("recruit_enterprises", e -> str(e, "UserId").equals(uid));
            JsonObject e = new JsonObject();
            for (Map.Entry<String, String> x : p.entrySet()) {
                if (!x.getKey().equals("Token")) {
                    e.addProperty(x.getKey(), x.getValue());
                }
            }
            e.addProperty("UserId", u.get("ID").getAsLong());
            e.addProperty("State", 2);
            st.add("recruit_enterprises", e, "Id");
            return ok("");
        });
        s.on("/api/Hiring/SavePersonRealNameAttestation", (st, p) -> {
            JsonObject u = user(st, p.get("Token"));
            if (u == null) {
                return fail(401, "登录已失效，请重新登录");
            }
            for (String k : new String[]{"Name", "CardID", "Phone", "Email", "PositivePhotos", "PhotoNegative"}) {
                if (p.getOrDefault(k, "").trim().isEmpty()) {
                    return fail(1, "个人信息不完整");
                }
            }
            if (!uploaded(st, p.get("PositivePhotos")) || !uploaded(st, p.get("PhotoNegative"))) {
                return fail(4, "身份证照片未上传成功，请重新提交");
            }
            String uid = str(u, "ID");
            st.remove("recruit_persons", e -> str(e, "UserId").equals(uid));
            JsonObject e = new JsonObject();
            for (Map.Entry<String, String> x : p.entrySet()) {
                if (!x.getKey().equals("Token")) {
                    e.addProperty(x.getKey(), x.getValue());
                }
            }
            e.addProperty("UserId", u.get("ID").getAsLong());
            st.add("recruit_persons", e, "Id");
            return ok("");
        });
        // Creation columns: the shown ones in their order.
        s.on("/api/Article/GetCreationColumnList", (st, p) -> {
            List<JsonObject> list = st.find("creation_columns", c -> !str(c, "IsShow").equals("0"));
            list.sort(Comparator.comparingInt(c -> c.get("IndexValue").getAsInt()));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("RecordsetCount", list.size());
            d.put("AllPage", 1);
            d.put("Data", list);
            return ok(d);
        });
    }
}

// Part of the backend stand-in: the volunteer paths (activities, claims, seeking help, my volunteering).
package com.dalteria.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalteria.stubserver.Routes.fail;
import static com.dalteria.stubserver.Routes.num;
import static com.dalteria.stubserver.Routes.ok;
import static com.dalteria.stubserver.Store.str;

final class VolunteerRoutes {
    /** The collection type of a volunteer activity (VolunteerDetailsActivity's typeValue). */
    static final String COLLECT_TYPE = "23";

    private VolunteerRoutes() {
    }

    static void register(StubServer s) {
        // Filters of the activity list: types and states, each led by "all" (-1).
        s.on("/api/VolunteerActivity/GetActivityType", (st, p) -> ok(st.all("volunteerTypes")));
        s.on("/api/VolunteerActivity/GetVolunteerActivityStatus", (st, p) -> {
            Map<String, Object> m = fail(0, "");
            m.put("List", st.all("volunteerStates"));
            return m;
        });
        // Activities by type, state and classify (-1 / 0: any), newest first, paged.
        s.on("/api/VolunteerActivity/GetVolunteerActivityList", (st, p) -> {
            int type = num(p, "Type", -1);
            int state = num(p, "Status", -1);
            int classify = num(p, "ClassifyId", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : st.find("volunteerActivities", x -> true)) {
                JsonObject row = row(st, a);
                if ((type == -1 || intOf(a, "Type") == type)
                        && (state == -1 || row.get("StatusValue").getAsInt() == state)
                        && (classify == 0 || intOf(a, "ClassifyId") == classify)) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("Idx").getAsLong()).reversed());
            return ok(page(rows, p));
        });
        // One activity as the signed-in user sees it; an unknown id answers Idx 0 (the app shows "no content").
        s.on("/api/VolunteerActivity/GetVolunteerActivityDetail", (st, p) -> {
            JsonObject user = user(st, p);
            String id = p.getOrDefault("VolunteerActivityId", "");
            JsonObject a = st.first("volunteerActivities", x -> str(x, "Idx").equals(id));
            JsonObject d = new JsonObject();
            if (a == null) {
                d.addProperty("Idx", 0);
                return ok(d);
            }
            d = row(st, a);
            d.addProperty("Detail", str(a, "Detail"));
            d.addProperty("TopImageSrc", str(a, "ImageSrc"));
            JsonObject claim = user == null ? null : claimOf(st, user, id);
            d.addProperty("IsLogin", user != null);
            d.addProperty("IsCanClaim", d.get("StatusValue").getAsInt() != 2 || claim != null);
            d.addProperty("IsHasAuditing", claim != null && !claim.get("Audited").getAsBoolean());
            d.addProperty("IsHasAudited", claim != null && claim.get("Audited").getAsBoolean());
            d.addProperty("IsCollect", user != null && collected(st, user, id));
            return ok(d);
        });
        // Signing up for (claiming) an activity: once per user, while places are left; waits for review.
        s.on("/api/VolunteerActivity/ClaimVolunteerActivity", (st, p) -> {
            JsonObject user = user(st, p);
            if (user == null) {
                return fail(1, "请先登录");
            }
            String id = p.getOrDefault("VolunteerActivityId", "");
            JsonObject a = st.first("volunteerActivities", x -> str(x, "Idx").equals(id));
            if (a == null) {
                return fail(2, "活动不存在");
            }
            if (p.getOrDefault("Name", "").trim().isEmpty() || p.getOrDefault("Phone", "").trim().isEmpty()) {
                return fail(3, "请填写姓名和联系电话");
            }
            if (claimOf(st, user, id) != null) {
                return fail(4, "您已认领过该活动");
            }
            if (row(st, a).get("StatusValue").getAsInt() == 2) {
                return fail(5, "该活动已认领满");
            }
            JsonObject c = new JsonObject();
            c.addProperty("UserId", str(user, "ID"));
            c.addProperty("ActivityId", id);
            c.addProperty("Name", p.get("Name").trim());
            c.addProperty("Phone", p.get("Phone").trim());
            c.addProperty("Remark", p.getOrDefault("Remark", ""));
            c.addProperty("Audited", false);
            c.addProperty("CreateDateTime", now());
            st.add("volunteerClaims", c, "Idx");
            Map<String, Object> m = fail(0, "认领成功，等待审核");
            m.put("Result", true);
            return m;
        });
        // A diary of an activity the user's claim was approved for (text and/or a picture, multipart).
        s.on("/api/VolunteerActivity/AddApplyPersonNote", (st, p) -> {
            JsonObject user = user(st, p);
            if (user == null) {
                return fail(1, "请先登录");
            }
            String id = p.getOrDefault("VolunteerActivityId", "");
            JsonObject claim = claimOf(st, user, id);
            if (claim == null || !claim.get("Audited").getAsBoolean()) {
                return fail(2, "认领通过审核后才能发布日记");
            }
            String content = p.getOrDefault("Content", "").trim();
            if (content.isEmpty() && !p.containsKey("file")) {
                return fail(3, "请填写心得或添加图片");
            }
            JsonObject n = new JsonObject();
            n.addProperty("UserId", str(user, "ID"));
            n.addProperty("ActivityId", id);
            n.addProperty("Content", content);
            n.addProperty("Image", p.getOrDefault("file", ""));
            n.addProperty("CreateDateTime", now());
            st.add("volunteerNotes", n, "Idx");
            return fail(0, "发布成功");
        });
        // My volunteering: Type 1 the activities I collected, Type 2 the ones I claimed.
        s.on("/api/VolunteerActivity/GetMyVolunteerActivityList", (st, p) -> {
            JsonObject user = user(st, p);
            if (user == null) {
                return fail(1, "登录已失效，请重新登录");
            }
            int type = num(p, "Type", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : st.find("volunteerActivities", x -> true)) {
                String id = str(a, "Idx");
                if (type == 1 ? collected(st, user, id) : claimOf(st, user, id) != null) {
                    rows.add(row(st, a));
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("Idx").getAsLong()).reversed());
            return ok(page(rows, p));
        });
        // Collecting (shared by the detail screens; DeleteCollection is ShopRoutes'): one record per user, type and item.
        s.on("/api/Article/PostCollection", (st, p) -> {
            JsonObject user = user(st, p);
            Map<String, Object> m = new LinkedHashMap<>();
            String type = p.getOrDefault("TypeValue", "");
            String index = p.getOrDefault("TypeIndex", "");
            if (user == null) {
                m.put("Result", false);
                m.put("Message", "");
                return m;
            }
            boolean had = st.first("collections", c -> str(c, "UserId").equals(str(user, "ID"))
                    && str(c, "TypeValue").equals(type) && str(c, "TypeIndex").equals(index)) != null;
            if (!had && !type.isEmpty() && !index.isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("UserId", user.get("ID").getAsInt());
                c.add("TypeValue", value(type));
                c.add("TypeIndex", value(index));
                st.add("collections", c, null);
            }
            m.put("Code", 0);
            m.put("Result", !had);
            m.put("Message", had ? "已收藏" : "收藏成功");
            m.put("Integral", 0);
            return m;
        });
        // Seeking help: its types, posting one, my requests and one of them.
        s.on("/api/VolunteerActivity/GetSeekHelpType", (st, p) -> ok(st.all("seekHelpTypes")));
        s.on("/api/VolunteerActivity/AddSeekHelp", (st, p) -> {
            JsonObject user = user(st, p);
            if (user == null) {
                return fail(1, "请先登录");
            }
            String name = p.getOrDefault("Name", "").trim();
            String phone = p.getOrDefault("Phone", "").trim();
            String content = p.getOrDefault("Content", "").trim();
            if (name.isEmpty() || phone.isEmpty()) {
                return fail(2, "请填写姓名和联系电话");
            }
            if (content.isEmpty()) {
                return fail(3, "请填写求助内容");
            }
            String type = p.getOrDefault("Type", "");
            if (st.first("seekHelpTypes", t -> str(t, "Value").equals(type)) == null) {
                return fail(4, "请选择求助类型");
            }
            JsonObject h = new JsonObject();
            h.addProperty("UserId", str(user, "ID"));
            h.addProperty("Type", Integer.parseInt(type));
            h.addProperty("Name", name);
            h.addProperty("Phone", phone);
            h.addProperty("Address", p.getOrDefault("Address", "").trim());
            h.addProperty("Content", content);
            h.addProperty("Status", "待审核");
            h.addProperty("CreateDateTime", now());
            st.add("seekHelps", h, "Idx");
            Map<String, Object> m = ok(h.get("Idx").getAsInt());
            m.put("Message", "提交成功，等待审核");
            return m;
        });
        s.on("/api/VolunteerActivity/GetMyActivityList", (st, p) -> {
            JsonObject user = user(st, p);
            if (user == null) {
                return fail(1, "登录已失效，请重新登录");
            }
            List<JsonObject> rows = st.find("seekHelps", h -> str(h, "UserId").equals(str(user, "ID")));
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("Idx").getAsLong()).reversed());
            return ok(page(rows, p));
        });
        s.on("/api/VolunteerActivity/GetSeekHelpDetail", (st, p) -> {
            JsonObject user = user(st, p);
            if (user == null) {
                return fail(1, "登录已失效，请重新登录");
            }
            String id = p.getOrDefault("Idx", "");
            JsonObject h = st.first("seekHelps", x -> str(x, "Idx").equals(id) && str(x, "UserId").equals(str(user, "ID")));
            return h == null ? fail(2, "求助不存在") : ok(h);
        });
    }

    /** The signed-in user of the request's Token, or null. */
    static JsonObject user(Store st, Map<String, String> p) {
        String token = p.getOrDefault("Token", "");
        return token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
    }

    private static JsonObject claimOf(Store st, JsonObject user, String activityId) {
        return st.first("volunteerClaims", c -> str(c, "UserId").equals(str(user, "ID")) && str(c, "ActivityId").equals(activityId));
    }

    private static boolean collected(Store st, JsonObject user, String activityId) {
        return st.first("collections", c -> str(c, "UserId").equals(str(user, "ID"))
                && str(c, "TypeValue").equals(COLLECT_TYPE) && str(c, "TypeIndex").equals(activityId)) != null;
    }

    /** An activity as a list row: its type's text and its state from the approved claims against its places. */
    private static JsonObject row(Store st, JsonObject a) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"Idx", "Title", "Url", "ImageSrc", "ActivityTime", "Address", "CreateDateTime"}) {
            r.add(k, a.has(k) ? a.get(k) : new com.google.gson.JsonPrimitive(""));
        }
        JsonObject type = st.first("volunteerTypes", t -> str(t, "Value").equals(str(a, "Type")));
        r.addProperty("ActivityType", type == null ? "" : str(type, "Text"));
        String id = str(a, "Idx");
        int approved = st.find("volunteerClaims", c -> str(c, "ActivityId").equals(id) && c.get("Audited").getAsBoolean()).size();
        int state = approved == 0 ? 0 : approved < intOf(a, "Places") ? 1 : 2;
        JsonObject text = st.first("volunteerStates", t -> str(t, "Value").equals(String.valueOf(state)));
        r.addProperty("StatusValue", state);
        r.addProperty("Status", text == null ? "" : str(text, "Text"));
        return r;
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> page(List<JsonObject> rows, Map<String, String> p) {
        int size = num(p, "PageSize", 15);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("RecordCount", rows.size());
        d.put("PageCount", size <= 0 ? 1 : (rows.size() + size - 1) / size);
        d.put("Data", Store.page(rows, num(p, "PageIndex", 1), size));
        return d;
    }

    /** A number when the text is one, else the text (records compare them through Store.str). */
    private static com.google.gson.JsonPrimitive value(String text) {
        try {
            return new com.google.gson.JsonPrimitive(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return new com.google.gson.JsonPrimitive(text);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

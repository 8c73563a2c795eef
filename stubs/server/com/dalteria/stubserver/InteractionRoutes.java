// Part of the backend stand-in: the interaction tab (posts, reports, replies, likes), news tips (the upload token and the uploads: QiniuRoutes).
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

final class InteractionRoutes {
    private InteractionRoutes() {
    }

    /** Interactions and reports share their shape; each kind names its collections and id key. */
    private static final class Kind {
        final String posts;
        final String messages;
        final String idKey;

        Kind(String posts, String messages, String idKey) {
            this.posts = posts;
            this.messages = messages;
            this.idKey = idKey;
        }
    }

    private static final Kind INTERACTION = new Kind("interactions", "interactionMessages", "InteractionID");
    private static final Kind REPORT = new Kind("reports", "reportMessages", "ReportID");

    static void register(StubServer s) {
        s.on("/api/Interaction/GetInteractionList", (st, p) -> list(st, p, INTERACTION, false));
        s.on("/api/Interaction/GetMyInteractionList", (st, p) -> list(st, p, INTERACTION, true));
        s.on("/api/Interaction/GetInteractionDetail", (st, p) -> {
            JsonObject post = post(st, INTERACTION, p.getOrDefault("InteractionID", p.getOrDefault("Id", "")));
            return post == null ? fail(1, "该互动不存在") : ok(shown(post, user(st, p)));
        });
        s.on("/api/Interaction/GetInteractionMessageList", (st, p) -> messages(st, p, INTERACTION));
        s.on("/api/Interaction/InteractionComment", (st, p) -> comment(st, p, INTERACTION));
        s.on("/api/Interaction/InteractionGiveLike", (st, p) -> like(st, p, INTERACTION));
        s.on("/api/Interaction/InteractionPublish", (st, p) -> publish(st, p, INTERACTION));

        s.on("/api/Report/GetReportList", (st, p) -> list(st, p, REPORT, false));
        s.on("/api/Report/GetMyReportList", (st, p) -> list(st, p, REPORT, true));
        s.on("/api/Report/GetReportDetail", (st, p) -> {
            JsonObject post = post(st, REPORT, p.getOrDefault("ReportID", p.getOrDefault("Id", "")));
            if (post == null) {
                return fail(1, "该爆料不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ReportInfo", shown(post, user(st, p)));
            return ok(data);
        });
        s.on("/api/Report/GetReportMessageList", (st, p) -> messages(st, p, REPORT));
        s.on("/api/Report/ReportComment", (st, p) -> comment(st, p, REPORT));
        s.on("/api/Report/ReportGiveLike", (st, p) -> like(st, p, REPORT));
        s.on("/api/Report/ReportPublish", (st, p) -> {
            String tel = p.getOrDefault("tel", "").trim();
            if (p.getOrDefault("name", "").trim().isEmpty() || tel.isEmpty()) {
                return fail(1, "姓名和电话不能为空");
            }
            if (!tel.matches("1\\d{10}")) {
                return fail(1, "请输入正确的手机号");
            }
            return publish(st, p, REPORT);
        });

        // My questions to the officials: the asker's, newest first.
        s.on("/api/Question/GetMyQuestionList", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(1, "登录已失效，请重新登录");
            }
            List<JsonObject> mine = st.find("questions", q -> str(q, "UserId").equals(str(u, "ID")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("RecordCount", mine.size());
            data.put("Items", Store.page(mine, num(p, "PageIndex", 1), num(p, "PageSize", 15)));
            return ok(data);
        });

        // News tip (multipart): text parts plus image files, stored under the sender's user id.
        s.on("/api/Article/ApplyArticle", (st, p) -> {
            String name = p.getOrDefault("UserName", "").trim();
            String tel = p.getOrDefault("Tel", "").trim();
            String subject = p.getOrDefault("Subject", "").trim();
            String detail = p.getOrDefault("Detail", "").trim();
            if (name.isEmpty() || tel.isEmpty() || subject.isEmpty() || detail.isEmpty()) {
                return fail(1, "请填写完整的姓名、电话、主题和内容");
            }
            if (!tel.matches("1\\d{10}")) {
                return fail(1, "请输入正确的手机号");
            }
            JsonObject a = new JsonObject();
            a.addProperty("Uid", num(p, "Uid", 0));
            a.addProperty("Nid", p.getOrDefault("Nid", ""));
            a.addProperty("Subject", subject);
            a.addProperty("Content", detail);
            a.addProperty("ApplyName", name);
            a.addProperty("ApplyTel", tel);
            a.addProperty("Address", p.getOrDefault("Address", ""));
            a.addProperty("ZipCode", p.getOrDefault("ZipCode", ""));
            a.addProperty("HeadImg", "");
            a.addProperty("Status", 0);
            a.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonArray pictures = new JsonArray();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().equals(e.getValue()) && e.getKey().matches("(?i).+\\.(jpe?g|png|gif|webp)")) {
                    pictures.add(e.getKey());
                }
            }
            String key = p.getOrDefault("QiniuFileKey", "");
            if (!key.isEmpty() && st.first("qiniuFiles", f -> str(f, "Key").equals(key)) == null) {
                return fail(1, "文件未上传");
            }
            a.addProperty("FileType", !key.isEmpty() ? num(p, "QiniuFileType", 2) : pictures.size() > 0 ? 1 : 0);
            a.add("PictrueList", pictures);
            a.addProperty("QiniuFile", key);
            a.addProperty("QiniuVideoThumbnailUrl", "");
            a.addProperty("QiniuFileTime", num(p, "QiniuFileTime", 0));
            st.add("applies", a, "Idx");
            return fail(0, "提交成功");
        });
        // The signed-in user's tips, newest first; an unknown token answers State false.
        s.on("/api/Article/GetMyApplyList", (st, p) -> {
            JsonObject u = user(st, p);
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> model = new LinkedHashMap<>();
            List<JsonObject> mine = u == null ? new ArrayList<>()
                    : st.find("applies", a -> str(a, "Uid").equals(str(u, "ID")));
            mine.sort(Comparator.comparingLong((JsonObject a) -> a.get("Idx").getAsLong()).reversed());
            int size = num(p, "PageSize", 15);
            model.put("AllPage", size <= 0 ? 1 : (mine.size() + size - 1) / size);
            model.put("Data", Store.page(mine, num(p, "Page", 1), size));
            m.put("State", u != null);
            m.put("Message", u == null ? "登录已失效，请重新登录" : "");
            m.put("Model", model);
            return m;
        });
    }

    private static JsonObject user(Store st, Map<String, String> p) {
        String token = p.getOrDefault("Token", "").trim();
        return token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
    }

    private static JsonObject post(Store st, Kind kind, String id) {
        return st.first(kind.posts, x -> str(x, kind.idKey).equals(id.trim()));
    }

    /** A copy of a post as the user sees it: whether they liked it, without the likers' list. */
    private static JsonObject shown(JsonObject post, JsonObject user) {
        JsonObject out = post.deepCopy();
        boolean liked = false;
        if (user != null && post.has("LikedBy")) {
            for (JsonElement e : post.getAsJsonArray("LikedBy")) {
                liked |= e.getAsString().equals(str(user, "ID"));
            }
        }
        out.remove("LikedBy");
        out.addProperty("GiveLiked", liked);
        return out;
    }

    /** The public list holds passed posts (AuditStatus "1"); "mine" holds all of the user's, newest first. */
    private static Object list(Store st, Map<String, String> p, Kind kind, boolean mine) {
        JsonObject u = user(st, p);
        if (mine && u == null) {
            return fail(1, "登录已失效，请重新登录");
        }
        List<JsonObject> all = st.find(kind.posts, x -> mine ? str(x, "UserId").equals(str(u, "ID"))
                : str(x, "AuditStatus").equals("1"));
        all.sort(Comparator.comparingLong((JsonObject x) -> x.get(kind.idKey).getAsLong()).reversed());
        int size = num(p, "PageSize", 15);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject x : Store.page(all, num(p, "PageIndex", 1), size)) {
            items.add(shown(x, u));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("RecordCount", all.size());
        data.put("PageCount", size <= 0 ? 1 : (all.size() + size - 1) / size);
        data.put("Items", items);
        return ok(data);
    }

    private static Object messages(Store st, Map<String, String> p, Kind kind) {
        String id = p.getOrDefault(kind.idKey, p.getOrDefault("Id", "")).trim();
        List<JsonObject> all = st.find(kind.messages, m -> str(m, kind.idKey).equals(id));
        int size = num(p, "PageSize", 15);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("RecordCount", all.size());
        data.put("PageCount", size <= 0 ? 1 : (all.size() + size - 1) / size);
        data.put("Items", Store.page(all, num(p, "PageIndex", 1), size));
        return ok(data);
    }

    private static Object comment(Store st, Map<String, String> p, Kind kind) {
        JsonObject u = user(st, p);
        if (u == null) {
            return fail(1, "请先登录");
        }
        JsonObject post = post(st, kind, p.getOrDefault("Id", ""));
        if (post == null) {
            return fail(1, "内容不存在");
        }
        String text = p.getOrDefault("Content", "").trim();
        if (text.isEmpty()) {
            return fail(1, "请输入回复内容");
        }
        JsonObject m = new JsonObject();
        m.addProperty(kind.idKey, post.get(kind.idKey).getAsLong());
        m.addProperty("UserId", u.get("ID").getAsLong());
        m.addProperty("RealName", str(u, "User_RealName"));
        m.addProperty("Image", str(u, "Image"));
        m.addProperty("Content", text);
        m.addProperty("CreateDateShow", "刚刚");
        m.addProperty("ReplyContent", "");
        st.add(kind.messages, m, "Idx");
        post.addProperty("CommentQty", st.find(kind.messages, x -> str(x, kind.idKey).equals(str(post, kind.idKey))).size());
        return fail(0, "回复成功");
    }

    private static Object like(Store st, Map<String, String> p, Kind kind) {
        JsonObject u = user(st, p);
        if (u == null) {
            return fail(1, "请先登录");
        }
        JsonObject post = post(st, kind, p.getOrDefault("Id", ""));
        if (post == null) {
            return fail(1, "内容不存在");
        }
        if (!post.has("LikedBy")) {
            post.add("LikedBy", new JsonArray());
        }
        JsonArray likers = post.getAsJsonArray("LikedBy");
        String me = str(u, "ID");
        for (int i = likers.size() - 1; i >= 0; i--) {
            if (likers.get(i).getAsString().equals(me)) {
                likers.remove(i);
            }
        }
        if (!"false".equalsIgnoreCase(p.getOrDefault("GiveLike", "true"))) {
            likers.add(me);
        }
        post.addProperty("GiveLikeQty", likers.size());
        return fail(0, "");
    }

    /** Content, place and files ([{FileType, Url}] as a JSON string) from the signed-in user; passed at once. */
    private static Object publish(Store st, Map<String, String> p, Kind kind) {
        JsonObject u = user(st, p);
        if (u == null) {
            return fail(1, "登录已失效，请重新登录");
        }
        String content = p.getOrDefault("content", "").trim();
        JsonArray files = new JsonArray();
        try {
            JsonElement f = JsonParser.parseString(p.getOrDefault("files", "[]"));
            if (f.isJsonArray()) {
                files = f.getAsJsonArray();
            }
        } catch (Exception e) {
            return fail(1, "附件格式错误");
        }
        if (content.isEmpty() && files.size() == 0) {
            return fail(1, "内容不能为空");
        }
        int images = 0;
        boolean video = false;
        for (JsonElement f : files) {
            if (str(f.getAsJsonObject(), "FileType").equals("2")) {
                video = true;
            } else {
                images++;
            }
        }
        JsonObject x = new JsonObject();
        x.addProperty("UserId", u.get("ID").getAsLong());
        if (kind == REPORT) {
            x.addProperty("Title", content.length() > 20 ? content.substring(0, 20) : content);
            x.addProperty("Name", p.getOrDefault("name", ""));
            x.addProperty("Tel", p.getOrDefault("tel", ""));
            x.addProperty("FollowStatus", 0);
            x.addProperty("QiniuVideoThumbnailUrl", "");
        }
        x.addProperty("Content", content);
        x.addProperty("Image", str(u, "Image"));
        x.addProperty("RealName", str(u, "User_RealName"));
        x.addProperty("CreateDateShow", "刚刚");
        x.addProperty("Address", p.getOrDefault("address", ""));
        x.addProperty("Lng", p.getOrDefault("lng", "0"));
        x.addProperty("Lat", p.getOrDefault("lat", "0"));
        x.addProperty("ReadQty", 0);
        x.addProperty("GiveLikeQty", 0);
        x.addProperty("CommentQty", 0);
        x.addProperty("ShowCode", (content.isEmpty() ? "0" : "1") + (video ? 0 : Math.min(images, 9)) + (video ? "1" : "0"));
        x.addProperty("ShareUrl", "");
        x.addProperty("AuditStatus", "1");
        x.add("Files", files);
        st.add(kind.posts, x, kind.idKey);
        return fail(0, "发布成功");
    }
}

// Part of the backend stand-in: the paths of the mine tab (login, register, password, profile,
// sign-in, messages, comments, invites, collected news, feedback).
package com.dalteria.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static com.dalteria.stubserver.Routes.fail;
import static com.dalteria.stubserver.Routes.num;
import static com.dalteria.stubserver.Routes.ok;
import static com.dalteria.stubserver.Store.str;

final class MineRoutes {
    private MineRoutes() {
    }

    static final int RELOGIN = 40001;
    static final String RELOGIN_MSG = "登录已失效，请重新登录";
    private static final Pattern PHONE = Pattern.compile("[0-9]{11}");

    /** The app sends the upper-case hex MD5 of the password. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d)).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's password as the app sends it: a changed one is kept as its MD5 only. */
    static String passwordMd5(JsonObject u) {
        return u.has("PwdMd5") ? str(u, "PwdMd5") : md5(str(u, "User_Password"));
    }

    static JsonObject user(Store st, Map<String, String> p) {
        String token = p.getOrDefault("Token", "");
        return token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
    }

    static JsonObject byPhone(Store st, String phone) {
        return st.first("users", u -> str(u, "MobilePhone").equals(phone));
    }

    /** The code the SMS gateway sent to a phone, once; false when none or another was sent. */
    static boolean takeCode(Store st, String phone, String code) {
        return !code.isEmpty() && st.remove("checkCodes",
                c -> str(c, "Phone").equals(phone) && str(c, "Code").equals(code));
    }

    /** Sends (stores) a check code for a phone: the SMS stand-in's code is the sms object's. */
    static void sendCode(Store st, String phone) {
        st.remove("checkCodes", c -> str(c, "Phone").equals(phone));
        JsonObject c = new JsonObject();
        c.addProperty("Phone", phone);
        String code = str(st.object("sms"), "Code");
        c.addProperty("Code", code.isEmpty() ? "246810" : code);
        st.add("checkCodes", c, null);
    }

    static Map<String, Object> message(int code, String msg) {
        return fail(code, msg);
    }

    static Map<String, Object> listPage(List<JsonObject> list, Map<String, String> p, String sizeKey, String pageKey) {
        int size = num(p, sizeKey, 20);
        Map<String, Object> m = ok(Store.page(list, num(p, pageKey, 1), size));
        m.put("AllPage", size <= 0 ? 1 : (list.size() + size - 1) / size);
        return m;
    }

    static void register(StubServer s) {
        // Phone + password (MD5): answers the user's token; GetUserinfoByToken then loads the profile.
        s.on("/api/Auth/CheckUserPWD", (st, p) -> {
            String phone = p.getOrDefault("Uid", "").trim();
            String pwd = p.getOrDefault("Pwd", "");
            if (phone.isEmpty() || pwd.isEmpty()) {
                return fail(1, "请输入手机号和密码");
            }
            JsonObject u = byPhone(st, phone);
            if (u == null) {
                return fail(2, "该手机号未注册");
            }
            if (!passwordMd5(u).equalsIgnoreCase(pwd)) {
                return fail(3, "密码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("ID", u.get("ID").getAsLong());
            data.addProperty("User_Name", str(u, "User_Name"));
            data.addProperty("User_RealName", str(u, "User_RealName"));
            data.addProperty("Phone", str(u, "MobilePhone"));
            Map<String, Object> m = ok(data);
            m.put("Message", "登录成功");
            m.put("Token", str(u, "Token"));
            return m;
        });
        // Third-party sign-in: no platform account is linked to any user here.
        s.on("/api/Auth/CheckAccessToken", (st, p) -> fail(1, "该第三方账号未绑定"));
        // Registration (what the H5 register page posts): phone, code sent to it, password MD5.
        s.on("/api/User/Register", (st, p) -> {
            String phone = p.getOrDefault("Phone", "").trim();
            String pwd = p.getOrDefault("Pwd", "");
            if (!PHONE.matcher(phone).matches()) {
                return fail(1, "手机号格式不正确");
            }
            if (byPhone(st, phone) != null) {
                return fail(2, "该手机号已注册");
            }
            if (pwd.isEmpty()) {
                return fail(3, "请输入密码");
            }
            if (!takeCode(st, phone, p.getOrDefault("CheckCode", "").trim())) {
                return fail(4, "验证码错误");
            }
            JsonObject u = new JsonObject();
            u.addProperty("User_Name", phone);
            u.addProperty("User_RealName", "");
            u.addProperty("PwdMd5", pwd.toUpperCase());
            u.addProperty("MobilePhone", phone);
            u.addProperty("Image", "");
            u.addProperty("IsTemp", 0);
            st.add("users", u, "ID");
            u.addProperty("Token", "token-" + u.get("ID").getAsLong());
            u.addProperty("InviteCode", "YB" + (1000 + u.get("ID").getAsLong()));
            return message(0, "注册成功");
        });
        // Check codes: for binding a phone, and for a forgotten password (phone must be registered).
        s.on("/api/User/SendCheckCode", (st, p) -> {
            String phone = p.getOrDefault("Phone", "").trim();
            if (!PHONE.matcher(phone).matches()) {
                return fail(1, "手机号格式不正确");
            }
            sendCode(st, phone);
            return message(0, "验证码已发送");
        });
        s.on("/api/User/ForgetPassword", (st, p) -> {
            String phone = p.getOrDefault("phone", "").trim();
            if (byPhone(st, phone) == null) {
                return fail(1, "该手机号未注册");
            }
            sendCode(st, phone);
            return message(0, "验证码已发送");
        });
        s.on("/api/User/ChangePassword", (st, p) -> {
            String phone = p.getOrDefault("Phone", "").trim();
            JsonObject u = byPhone(st, phone);
            if (u == null) {
                return fail(1, "该手机号未注册");
            }
            String pwd = p.getOrDefault("NewPwd", "");
            if (pwd.isEmpty()) {
                return fail(2, "请输入新密码");
            }
            if (!takeCode(st, phone, p.getOrDefault("CheckCode", "").trim())) {
                return fail(3, "验证码错误");
            }
            u.remove("User_Password");
            u.addProperty("PwdMd5", pwd.toUpperCase());
            return message(0, "密码修改成功");
        });
        s.on("/api/User/BindPhone", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            String phone = p.getOrDefault("Phone", "").trim();
            JsonObject other = byPhone(st, phone);
            if (other != null && other != u) {
                return fail(1, "该手机号已绑定其他账号");
            }
            if (!takeCode(st, phone, p.getOrDefault("CheckCode", "").trim())) {
                return fail(2, "验证码错误");
            }
            u.addProperty("MobilePhone", phone);
            return message(0, "绑定成功");
        });
        // Profile: the given fields change, the others stay.
        s.on("/api/User/UpdateUserInfo", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            for (String key : new String[]{"User_RealName", "User_Email", "Image"}) {
                if (p.containsKey(key)) {
                    u.addProperty(key, p.get(key).trim());
                }
            }
            return message(0, "保存成功");
        });
        // A new avatar (multipart part "file"): kept under the user's upload path.
        s.on("/api/User/UploadHeadImage", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            String file = p.getOrDefault("file", "").trim();
            if (!file.toLowerCase().matches(".+\\.(jpg|jpeg|png|gif)")) {
                return fail(1, "请选择图片文件");
            }
            u.addProperty("Image", "/upload/avatar/" + u.get("ID").getAsLong() + "/" + file);
            st.keepFile(str(u, "Image"), p.getOrDefault("file#bytes", ""));
            return message(0, "头像已更新");
        });
        // Daily sign-in: once a day; the profile's Expand then says IsSignIn 1.
        s.on("/api/User/SignIn", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            JsonObject expand = u.has("Expand") ? u.getAsJsonObject("Expand") : new JsonObject();
            if (expand.has("IsSignIn") && expand.get("IsSignIn").getAsInt() == 1) {
                return fail(1, "今天已签到");
            }
            int count = expand.has("IntegralCount") ? expand.get("IntegralCount").getAsInt() : 0;
            expand.addProperty("IntegralCount", count + 5);
            expand.addProperty("IsSignIn", 1);
            u.add("Expand", expand);
            Map<String, Object> m = message(0, "签到成功");
            m.put("Integral", 5);
            return m;
        });
        // Messages to the user: the unread count and the list, newest first.
        s.on("/api/AppMsg/GetAppMsgCount", (st, p) -> {
            JsonObject u = user(st, p);
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("State", u != null);
            m.put("Message", u == null ? RELOGIN_MSG : "");
            m.put("Count", u == null ? 0 : st.find("messages",
                    x -> str(x, "UserId").equals(str(u, "ID")) && num(Map.of("n", str(x, "IsRead")), "n", 0) == 0).size());
            return m;
        });
        s.on("/api/AppMsg/GetAppMsgList", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            List<JsonObject> list = st.find("messages", x -> str(x, "UserId").equals(str(u, "ID")));
            list.sort(Comparator.comparing((JsonObject x) -> str(x, "CreateDate")).reversed());
            Map<String, Object> page = listPage(list, p, "PageSize", "PageIndex");
            JsonObject data = new JsonObject();
            data.addProperty("AllPage", (Integer) page.get("AllPage"));
            data.add("List", new com.google.gson.Gson().toJsonTree(page.get("Data")));
            return ok(data);
        });
        // The user's comments (posted on articles through /api/Article/Comment), newest first.
        s.on("/api/CommentApi/GetMyCommentList", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.find("comments", x -> str(x, "UserId").equals(str(u, "ID")))) {
                JsonObject a = st.first("articles", x -> str(x, "Id").equals(str(c, "ArticleId")));
                JsonObject item = new JsonObject();
                item.addProperty("Id", num(Map.of("n", str(c, "Id")), "n", 0));
                item.addProperty("ArticleId", num(Map.of("n", str(c, "ArticleId")), "n", 0));
                item.addProperty("ArticleTitle", a == null ? "" : str(a, "Title"));
                item.addProperty("Content", str(c, "Detail"));
                item.addProperty("CreateDate", str(c, "PostDateTime"));
                list.add(item);
            }
            list.sort(Comparator.comparingInt((JsonObject x) -> x.get("Id").getAsInt()).reversed());
            return listPage(list, p, "PageSize", "PageIndex");
        });
        // Who registered with the user's invite code.
        s.on("/api/User/GetInviteHistory", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            JsonObject data = new JsonObject();
            data.add("List", new com.google.gson.Gson().toJsonTree(
                    st.find("invites", x -> str(x, "InviterId").equals(str(u, "ID")))));
            return ok(data);
        });
        // Collected news: the user's collections naming an article of the same type, newest first.
        s.on("/api/Article/QueryUserCollections", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : st.all("collections")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "UserId").equals(str(u, "ID"))) {
                    continue;
                }
                JsonObject a = st.first("articles", x -> str(x, "Id").equals(str(c, "TypeIndex"))
                        && num(Map.of("n", str(x, "TypeValue")), "n", 0) == num(Map.of("n", str(c, "TypeValue")), "n", -1));
                if (a != null) {
                    list.add(0, a);
                }
            }
            int size = num(p, "PageSize", 15);
            JsonObject data = new JsonObject();
            data.addProperty("AllPage", size <= 0 ? 1 : (list.size() + size - 1) / size);
            data.add("ArticleList", new com.google.gson.Gson().toJsonTree(Store.page(list, num(p, "Page", 1), size)));
            return ok(data);
        });
        // 我的发布: the life-service posts of the user (posted through /api/ClassifiedAds/PostClassifiedAds),
        // newest first, with their review state.
        s.on("/api/ClassifiedAds/GetMyClassifiedAdsList", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : st.find("lifeEntries", x -> str(x, "UserId").equals(str(u, "ID")))) {
                JsonObject item = e.deepCopy();
                if (!item.has("InfoStatusText")) {
                    item.addProperty("InfoStatusText", num(Map.of("n", str(e, "InfoStatus")), "n", 0) == 1 ? "已通过" : "审核中");
                }
                list.add(0, item);
            }
            JsonObject data = new JsonObject();
            data.add("LifePepsiList", new com.google.gson.Gson().toJsonTree(
                    Store.page(list, num(p, "PageIndex", 1), num(p, "PageSize", 15))));
            Map<String, Object> m = ok(data);
            m.put("Code", "0");
            return m;
        });
        // Feedback from the settings screen.
        s.on("/api/Feedback/Post", (st, p) -> {
            String detail = p.getOrDefault("Detail", "").trim();
            if (detail.isEmpty()) {
                return fail(1, "请输入反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("Uid", p.getOrDefault("Uid", ""));
            f.addProperty("Detail", detail);
            f.addProperty("PostDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            st.add("feedback", f, "Id");
            return message(0, "感谢您的反馈");
        });
    }
}

// Part of the backend stand-in: Qiniu uploads. GetQiniuInfo hands the signed-in user an upload token in
// Qiniu's form (AccessKey:sign:policy, the policy naming bucket, deadline and user; valid for the
// qiniu object's TokenSeconds); with dalteria.api set
// the app's served Qiniu package (RequestManager.qiniuConfig) form-uploads here instead of to Qiniu's hosts:
// POST / with the parts token, key and file, answered as Qiniu answers, {"key","hash"}, or an HTTP error
// with {"error"}. Each upload is kept in qiniuFiles (Key, Hash, Name, UserId, ...), so a later post that
// names Domain + key can be checked against it. The file's bytes are served at /key (Domain + key, with dalteria.api set).
package com.dalteria.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.dalteria.stubserver.Store.str;

final class QiniuRoutes {
    private QiniuRoutes() {
    }

    static void register(StubServer s) {
        s.on("/api/Article/GetQiniuInfo", (st, p) -> {
            String session = p.getOrDefault("Token", "").trim();
            JsonObject u = session.isEmpty() ? null : st.first("users", x -> str(x, "Token").equals(session));
            JsonObject q = st.object("qiniu");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Result", u != null);
            m.put("Message", u == null ? "登录已失效，请重新登录" : "");
            m.put("Token", u == null ? "" : token(q, str(u, "ID"), System.currentTimeMillis() / 1000 + Routes.num(strings(q), "TokenSeconds", 3600)));
            m.put("Domain", u == null ? "" : str(q, "Domain"));
            return m;
        });
        s.on("/", QiniuRoutes::upload);
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        o.keySet().forEach(k -> m.put(k, str(o, k)));
        return m;
    }

    /** An upload token as Qiniu's SDKs make it: AccessKey:base64url(HMAC-SHA1(SecretKey, policy)):policy. */
    static String token(JsonObject q, String userId, long deadline) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", str(q, "Bucket"));
        policy.addProperty("deadline", deadline);
        policy.addProperty("endUser", userId);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return str(q, "AccessKey") + ":" + sign(str(q, "SecretKey"), encoded) + ":" + encoded;
    }

    private static Object upload(Store st, Map<String, String> p) {
        JsonObject q = st.object("qiniu");
        String[] t = p.getOrDefault("token", "").split(":");
        if (t.length != 3 || !t[0].equals(str(q, "AccessKey")) || !t[1].equals(sign(str(q, "SecretKey"), t[2]))) {
            return error(401, t.length == 1 && t[0].isEmpty() ? "token not specified" : "bad token");
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return error(401, "expired token");
        }
        String name = p.getOrDefault("file", "");
        if (name.isEmpty()) {
            return error(400, "file not specified");
        }
        String bucket = str(policy, "scope");
        String hash = "Fq" + b64(sha1(bucket + "/" + p.getOrDefault("key", "") + "/" + name)).substring(0, 26);
        String key = p.containsKey("key") ? p.get("key") : hash; // no key: Qiniu names the file by its hash
        if (st.first("qiniuFiles", f -> str(f, "Bucket").equals(bucket) && str(f, "Key").equals(key)) != null) {
            return error(614, "file exists");
        }
        JsonObject f = new JsonObject();
        f.addProperty("Bucket", bucket);
        f.addProperty("Key", key);
        f.addProperty("Hash", hash);
        f.addProperty("Name", name);
        f.addProperty("UserId", str(policy, "endUser"));
        f.addProperty("PutTime", System.currentTimeMillis());
        st.add("qiniuFiles", f, null);
        st.keepFile("/" + key, p.getOrDefault("file#bytes", ""));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("hash", hash);
        return m;
    }

    private static StubServer.Status error(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", message);
        return new StubServer.Status(code, m);
    }

    private static String sign(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha1(String s) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}

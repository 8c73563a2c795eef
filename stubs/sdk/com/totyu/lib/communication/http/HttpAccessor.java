// Stand-in for the totyu helper library (com.totyu.lib), which the registry does not serve.
package com.totyu.lib.communication.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP accessor (call it off the main thread). The method given to the constructor says how the
 * parameter object travels: METHOD_POST / METHOD_POST_JSON send it as a JSON body, METHOD_GET appends its
 * fields to the query string. Answers are parsed by the subclass (JSON or XML) into the requested class.
 * When the system property {@code dalteria.api} holds an address such as http://127.0.0.1:PORT, every
 * request goes there instead, keeping its path and query.
 */
public abstract class HttpAccessor {

    public static final int METHOD_POST = 1;
    public static final int METHOD_GET = 2;
    public static final int METHOD_PUT = 3;
    public static final int METHOD_DELETE = 4;
    public static final int METHOD_POST_JSON = 5;

    private static final String TAG = "HttpAccessor";

    protected final Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final int mMethod;
    protected final Gson mGson = new Gson();
    private int connectTimeout = 15000;
    private int readTimeout = 30000;

    public HttpAccessor(Context context, int method) {
        mContext = context;
        mMethod = method;
    }

    public void setTimeout(int connectMillis, int readMillis) {
        connectTimeout = connectMillis;
        readTimeout = readMillis;
    }

    /** Sends param to url and parses the answer into t; null on any failure (onException is told). */
    public <T> T execute(String url, Object param, Class<T> t) {
        try {
            return access(url, param, t);
        } catch (Exception e) {
            onException(e);
            return null;
        }
    }

    /** POSTs the given body (JSON text) as it is and parses the answer into t; null on failure. */
    public <T> T requestraw(String url, String body, Class<T> t) {
        try {
            String answer = send(url, "POST", body, "application/json; charset=utf-8");
            return parse(answer, t);
        } catch (Exception e) {
            onException(e);
            return null;
        }
    }

    /** One request: may throw; subclasses may check the parsed answer. */
    protected <T> T access(String action, Object param, Class<T> t) throws Exception {
        String answer;
        switch (mMethod) {
            case METHOD_GET:
                answer = send(withQuery(action, param), "GET", null, null);
                break;
            case METHOD_DELETE:
                answer = send(withQuery(action, param), "DELETE", null, null);
                break;
            case METHOD_PUT:
                answer = send(action, "PUT", toBody(param), "application/json; charset=utf-8");
                break;
            case METHOD_POST:
            case METHOD_POST_JSON:
            default:
                answer = send(action, "POST", toBody(param), "application/json; charset=utf-8");
                break;
        }
        return parse(answer, t);
    }

    /** Turns the answer text into an object of class t. */
    protected abstract <T> T parse(String body, Class<T> t) throws Exception;

    protected void onException(Exception e) {
        Log.w(TAG, "request failed: " + e);
    }

    private String toBody(Object param) {
        if (param == null) return "";
        if (param instanceof String) return (String) param;
        return mGson.toJson(param);
    }

    /** Appends the param object's (Gson-named) simple fields to the URL's query. */
    protected String withQuery(String url, Object param) throws UnsupportedEncodingException {
        if (param == null) return url;
        JsonElement tree = mGson.toJsonTree(param);
        if (!tree.isJsonObject()) return url;
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, JsonElement> e : ((JsonObject) tree).entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) continue;
            String value = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /** The URL actually used: with dalteria.api set, its scheme/host/port replace the URL's own. */
    public static String rewrite(String url) {
        String base = System.getProperty("dalteria.api");
        if (base == null || base.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int pathStart = url.indexOf('/', scheme + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + rest;
    }

    protected String send(String url, String method, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json, text/xml, */*");
            if (body != null && !"GET".equals(method) && !"DELETE".equals(method)) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : readAll(in);
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            return text;
        } finally {
            conn.disconnect();
        }
    }

    protected static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

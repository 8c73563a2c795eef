// Stand-in for the app's backend (the real server can't be had): a small working HTTP server on
// loopback that answers the paths the app calls, from records kept in memory and loaded at start
// from a JSON data file (stubs/server/data.json by default). GETs filter and page the stored
// records by the request's parameters; POSTs change them, so a later GET shows the change.
package com.dalteria.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** Answers one path: params are the query, form and JSON body parameters merged. */
    public interface Route {
        Object answer(Store store, Map<String, String> params);
    }

    /** An answer sent with another HTTP status than 200 (e.g. Qiniu's upload errors). */
    public static final class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> wildcardNames = new HashMap<>();
    private final Store store;
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        Routes.register(this);
    }

    /** A path whose last segment is {name} takes any value there, handed on as the parameter name. */
    public void on(String path, Route route) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*)/\\{(\\w+)\\}$").matcher(path);
        if (m.matches()) {
            routes.put(normalize(m.group(1)) + "/*", route);
            wildcardNames.put(normalize(m.group(1)) + "/*", m.group(2));
        } else {
            routes.put(normalize(path), route);
        }
    }

    public Store store() {
        return store;
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("json")) {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else if (type != null && type.contains("multipart")) {
                parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type, params);
            } else {
                parseForm(text, params);
            }
        }
        String path = normalize(ex.getRequestURI().getPath());
        Route route = routes.get(path);
        int slash = path.lastIndexOf('/');
        if (route == null && slash > 0 && routes.containsKey(path.substring(0, slash) + "/*")) {
            String key = path.substring(0, slash) + "/*";
            route = routes.get(key);
            String raw = ex.getRequestURI().getPath().replaceAll("/+$", "");
            params.put(wildcardNames.get(key), raw.substring(raw.lastIndexOf('/') + 1));
        }
        byte[] file = store.file(path);
        if (route == null && file != null) {
            // an uploaded file, at the address its upload answered
            ex.getResponseHeaders().set("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(path)));
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        int status = 200;
        String out;
        if (route == null) {
            status = 404;
            System.err.println("stub server: no route for " + ex.getRequestURI().getPath());
            out = "{\"Code\":404,\"Message\":\"no such path\"}";
        } else {
            Object answer;
            synchronized (store) {
                answer = route.answer(store, params);
            }
            if (answer instanceof Status) {
                status = ((Status) answer).code;
                answer = ((Status) answer).body;
            }
            out = answer instanceof String ? (String) answer : GSON.toJson(answer);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /**
     * Text parts become parameters; a file part is stored under its field name as its file name, and its
     * bytes under the field name + "#bytes" (as ISO-8859-1 text, see {@link Store#keepFile}).
     */
    private static void parseMultipart(String text, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4).replaceAll("\r\n\\z", "");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                boolean isFile = file.find();
                into.put(name.group(1), isFile ? file.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (isFile) {
                    into.put(name.group(1) + "#bytes", value);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Usage: StubServer [data.json] [port]; port 0 or none picks a free one. */
    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer server = new StubServer(Store.load(data));
        System.out.println("stub server on http://127.0.0.1:" + server.start(port));
    }
}

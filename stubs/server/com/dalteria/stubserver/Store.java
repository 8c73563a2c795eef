// Part of the backend stand-in: the records of the stub server, in memory, by collection name.
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Store {
    private final JsonObject root;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public Store(JsonObject root) {
        this.root = root;
    }

    public static Store load(File file) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The records of a collection (created empty when missing). */
    public JsonArray all(String collection) {
        if (!root.has(collection)) {
            root.add(collection, new JsonArray());
        }
        return root.getAsJsonArray(collection);
    }

    /** A single settings object, e.g. the site. */
    public JsonObject object(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    public List<JsonObject> find(String collection, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(collection)) {
            if (match.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public JsonObject first(String collection, Predicate<JsonObject> match) {
        List<JsonObject> found = find(collection, match);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it the next numeric id under idKey when it has none. */
    public JsonObject add(String collection, JsonObject record, String idKey) {
        if (idKey != null && !record.has(idKey)) {
            long max = 0;
            for (JsonElement e : all(collection)) {
                JsonElement id = e.getAsJsonObject().get(idKey);
                if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                    max = Math.max(max, id.getAsLong());
                }
            }
            record.addProperty(idKey, max + 1);
        }
        all(collection).add(record);
        return record;
    }

    public boolean remove(String collection, Predicate<JsonObject> match) {
        boolean removed = false;
        JsonArray arr = all(collection);
        for (int i = arr.size() - 1; i >= 0; i--) {
            if (match.test(arr.get(i).getAsJsonObject())) {
                arr.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** Page pageIndex (1-based) of pageSize records; a size of 0 or less returns all. */
    public static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return list;
        }
        int from = Math.max(0, (Math.max(pageIndex, 1) - 1) * pageSize);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** Keeps an uploaded file's bytes (a "#bytes" parameter, ISO-8859-1 text) to be served at path. */
    public void keepFile(String path, String bytes) {
        files.put(StubServer.normalize(path), bytes.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The bytes kept at path, or null. */
    public byte[] file(String path) {
        return files.get(StubServer.normalize(path));
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}

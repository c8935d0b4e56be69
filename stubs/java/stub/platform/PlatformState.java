/*
 * Stands in for the platform's server: its data. Tables of JSON rows (named as the app's entities
 * name their fields), stored files, login tokens and SMS codes, loaded from platform.json.
 */
package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformState {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** Login token to user id. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** Phone to the last SMS code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Last id given per table, so that ids of deleted rows are not given again. */
    private final Map<String, Integer> lastIds = new HashMap<>();

    PlatformState(InputStream in) {
        JsonObject root = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("files")) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
                }
            } else if (e.getKey().equals("sessions")) {
                for (JsonElement s : e.getValue().getAsJsonArray()) {
                    tokens.put(str(s.getAsJsonObject(), "token"), num(s.getAsJsonObject(), "userId"));
                }
            } else if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
    }

    /** The rows of a table (users, applications, shops, goods, orders, coupons, banks, withdrawals, ...). */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The row of a table with that id, or null. */
    public JsonObject row(String table, int id) {
        return first(table, "id", String.valueOf(id));
    }

    /** The stored file (an uploaded image or the APK) under its key, e.g. "image/x.jpg", or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    /** Rows whose field, as text, equals value. */
    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    JsonObject first(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the row under the next id. */
    JsonObject insert(String table, JsonObject row) {
        int id = lastIds.containsKey(table) ? lastIds.get(table) : 0;
        for (JsonObject r : table(table)) {
            id = Math.max(id, num(r, "id"));
        }
        lastIds.put(table, id + 1);
        row.addProperty("id", id + 1);
        table(table).add(row);
        return row;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }
}

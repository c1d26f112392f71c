// Stand-in for the Velnetro broker server, used by tests and the start command:
// an HTTP answer (status, content type, body) and the app's JSON envelope.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, Object value) {
        String text = GSON.toJson(value instanceof JsonElement ? value : GSON.toJsonTree(value));
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** {"responseCode":200,"data":data,"errors":[]} */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.add("data", GSON.toJsonTree(data));
        return envelope(200, o, new JsonArray());
    }

    /** {"responseCode":200,<fields>,"errors":[]}, for models that read their lists at the top level. */
    public static Reply okFields(Map<String, ?> fields) {
        JsonObject o = new JsonObject();
        fields.forEach((k, v) -> o.add(k, GSON.toJsonTree(v)));
        return envelope(200, o, new JsonArray());
    }

    /** HTTP status = responseCode; {"responseCode":code,"data":null,"errors":[{"message":..,"parameter":..}]} */
    public static Reply error(int code, String message, String parameter) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("parameter", parameter);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject o = new JsonObject();
        o.add("data", JsonNull.INSTANCE);
        return envelope(code, o, errors);
    }

    private static Reply envelope(int code, JsonObject payload, JsonArray errors) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        payload.entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
        o.add("errors", errors);
        return json(code, o);
    }

    /** Ordered map from key, value pairs. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}

// Stand-in for the Velnetro broker server, used by tests and the start command:
// an HTTP answer (status, content type, body) and the app's JSON envelope.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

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

    /** A w x h PNG of one colour (0xRRGGBB): the stand-in's pictures (manager photo, messenger icons, souvenirs). */
    public static Reply png(int w, int h, int rgb) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            pixels.write(0); // no filter
            for (int x = 0; x < w; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array()); // 8-bit RGB
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            pixels.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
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

/*
 * Gson calls deserialize for each value of the map type it handles. A LinkedHashMap keeps the keys
 * in their JSON order, and a null or non-object element gives an empty map rather than an error.
 */
package com.velnetro.broker.data.web;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

// Reads a JSON object into a String-to-String map; anything else (e.g. an empty array) gives an empty map.
public final class StringMapDeserializer implements JsonDeserializer<Map<String, String>> {
    @Override
    public Map<String, String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // JSON null becomes a null value, and a primitive becomes its text, so true
                // becomes "true". A nested object or array is kept as its raw JSON text.
                map.put(entry.getKey(), value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return map;
    }
}

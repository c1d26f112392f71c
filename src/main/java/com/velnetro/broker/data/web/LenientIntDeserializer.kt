/*
 * Gson deserializer that builds an IntHolder from one JSON value: a non-primitive element throws
 * JsonParseException, a numeric primitive keeps its int value, and any other primitive becomes 0.
 */
package com.velnetro.broker.data.web

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class LenientIntDeserializer : JsonDeserializer<IntHolder> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): IntHolder {
        // Не примитив — ошибка разбора
        if (!json!!.isJsonPrimitive) {
            throw JsonParseException("Unexpected type: $json")
        }
        val prim: JsonPrimitive = json.asJsonPrimitive
        // A string primitive such as "5", or a boolean, is not a number, so it yields
        // IntHolder(0), not 5.
        return if (prim.isNumber) {
            IntHolder(prim.asInt)
        } else {
            // Не число — возвращаем 0
            IntHolder(0)
        }
    }
}

/*
 * Deserializes a JSON condition into an AdCondition only when its type field, lowercased, is
 * "default"; any other or missing type is logged and yields null instead.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom deserializer for AdCondition that switches on the condition type.
 * Skips unknown condition types.
 */
internal class ConditionDeserializer(private val gson: Gson) : JsonDeserializer<AdCondition> {
    
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AdCondition? {
        // Gson throws here if the element is not a JSON object.
        val jsonObject = json.asJsonObject
        // A missing type field gives null, which falls to the else branch, while "DEFAULT" still
        // matches.
        val type = jsonObject.get("type")?.asString?.lowercase()
        
        return when (type) {
            "default" -> gson.fromJson(jsonObject, AdCondition::class.java)
            else -> {
                // Log and skip unknown types
                XMediatorLogger.debug(ConditionLogTags.logTag) { "Unknown condition type: $type, skipping condition" }
                // Null is the value produced for this element.
                null
            }
        }
    }
}

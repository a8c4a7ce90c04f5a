package com.weldedor.android.xmediator.core.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * Reads the capping rules JSON (an array of rules) into DTOs for CappingConfigParser.parseRules.
 * Each condition goes through ConditionDeserializer, which decodes it with its own plain Gson: one
 * with the deserializer registered would call it again without end.
 */
internal fun parseCappingRules(json: String): List<CappingRuleDto>? =
    GsonBuilder()
        .registerTypeAdapter(AdCondition::class.java, ConditionDeserializer(Gson()))
        .create()
        .fromJson(json, object : TypeToken<List<CappingRuleDto>>() {}.type)

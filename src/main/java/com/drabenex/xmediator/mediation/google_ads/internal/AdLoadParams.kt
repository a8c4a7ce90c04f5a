/*
 * Estimates the eCPM of a loaded Google ad for the bidders and the eCPM-reporting loads. The SDK
 * publishes an ad's value only with its paid event, after the show, so each step looks for the
 * AdValue the SDK keeps with the loaded ad, in the SDK's own objects: primaryEcpm in the response
 * info's fields (the legacy step, on only when AdMobConfig.ecpmLegacyDisabled is false),
 * secondaryEcpm in the response info and the objects it holds (ecpmRecursive), ecpmFromAd in the
 * ad's fields, fallbackEcpm as secondaryEcpm when ecpmRecursiveFallback is set. The eCPM is the
 * value of one impression in micros / 1000; the result names the step that found it.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import java.lang.reflect.Modifier

internal class AdLoadParams(
    val logger: AdLogger,
    private val config: AdMobConfig,
) {
    fun primaryEcpm(info: ResponseInfo?): EcpmResult? =
        if (config.ecpmLegacyDisabled) null else find(info, "legacy", 0)

    fun secondaryEcpm(info: ResponseInfo?): EcpmResult? =
        if (config.ecpmRecursive) find(info, "recursive", MAX_DEPTH) else null

    fun ecpmFromAd(ad: Any): EcpmResult? = find(ad, "ad", 0)

    fun fallbackEcpm(info: ResponseInfo?): EcpmResult? =
        if (config.ecpmRecursiveFallback) find(info, "recursive_fallback", MAX_DEPTH) else null

    /**
     * The steps in order, the first non-null wins; an exception gives null, which the callers
     * report as no eCPM.
     */
    fun estimate(ad: Any, info: ResponseInfo?): EcpmResult? = try {
        val startTime = System.currentTimeMillis()
        logger.debug { "Starting calculation of ecpm:" }
        val ecpm = primaryEcpm(info) ?: secondaryEcpm(info) ?: ecpmFromAd(ad) ?: fallbackEcpm(info)
        logger.debug { "Ecpm is: $ecpm. Operation took ${System.currentTimeMillis() - startTime} ms." }
        ecpm
    } catch (e: Exception) {
        logger.warning { "Could not estimate ecpm. Ad class is: ${ad.javaClass.name}. Error: ${e.message}" }
        null
    }

    private fun find(target: Any?, step: String, depth: Int): EcpmResult? {
        var type: Class<*>? = target?.javaClass
        while (type != null && type.name.startsWith(SDK_PACKAGE)) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                val value = field.get(target)
                if (value is AdValue) return EcpmResult(value.valueMicros / 1000f, listOf(step))
                if (depth > 0) find(value, step, depth - 1)?.let { return it }
            }
            type = type.superclass
        }
        return null
    }

    private companion object {
        const val SDK_PACKAGE = "com.google.android.gms.ads."
        const val MAX_DEPTH = 3
    }
}

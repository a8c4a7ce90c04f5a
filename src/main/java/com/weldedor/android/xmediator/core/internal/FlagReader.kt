package com.weldedor.android.xmediator.core.internal

/** Reads the hints and the flags a flag source holds under those names (SdkStateBuilder). */
internal object FlagReader {
    fun read(source: Map<String, Set<String>>): Flags = Flags(source["hints"].orEmpty(), source["flags"].orEmpty())

    data class Flags(val hints: Set<String>, val flags: Set<String>)
}

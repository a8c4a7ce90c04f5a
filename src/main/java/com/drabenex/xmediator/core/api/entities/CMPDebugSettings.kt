/*
 * Holds an optional debug geography for the consent platform, with equality and hashing based on
 * that single value.
 */
package com.drabenex.xmediator.core.api.entities

data class CMPDebugSettings constructor(
    val cmpDebugGeography: CMPDebugGeography? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CMPDebugSettings) return false
        if (cmpDebugGeography != other.cmpDebugGeography) return false
        return true
    }

    override fun hashCode(): Int {
        // A null geography hashes to 0.
        return cmpDebugGeography.hashCode()
    }

    override fun toString(): String = buildString {
        append("CMPDebugSettings(")
        append("cmpDebugGeography=")
        // Prints only the geography's class name, or null.
        append(cmpDebugGeography?.let { it::class.simpleName })
        append(')')
    }
}

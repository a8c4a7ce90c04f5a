package com.drabenex.xmediator.core.api.entities

/**
 * A container for additional custom properties that are not part of the main dictionary.
 * These properties are handled as strongly-typed values.
 *
 * Instances can be created directly or through the [Builder].
 */
class CustomProperties(
    private val properties: Map<String, Any> = emptyMap()
) {
    /**
     * This returns the stored map itself, not a copy.
     */
    val all: Map<String, Any>
        get() = properties

    /**
     * Builder for [CustomProperties] that allows adding and removing typed properties.
     */
    class Builder(properties: Map<String, Any> = emptyMap()) {
        /**
         * The seed map is copied, so builder edits never touch the caller's map.
         */
        private val properties: MutableMap<String, Any> = properties.toMutableMap()

        fun addBoolean(key: String, value: Boolean): Builder = apply { properties[key] = value }

        fun addInt(key: String, value: Int): Builder = apply { properties[key] = value }

        fun addLong(key: String, value: Long): Builder = apply { properties[key] = value }

        fun addDouble(key: String, value: Double): Builder = apply { properties[key] = value }

        @Deprecated("Use addDouble(key:value:) instead. Float values added will be converted to Double.", ReplaceWith("addDouble(key:value)"))
        fun addFloat(key: String, value: Float): Builder = apply { properties[key] = value.toDouble() }

        fun addString(key: String, value: String): Builder = apply { properties[key] = value }

        fun addStringSet(key: String, value: Set<String>): Builder = apply { properties[key] = value }

        fun remove(key: String): Builder = apply { properties.remove(key) }

        /**
         * A copy of the builder's map is handed over, so later add or remove calls on this builder
         * leave instances it already built unchanged.
         */
        fun build(): CustomProperties = CustomProperties(properties = properties.toMap())
    }

    /**
     * All accessor functions return the typed value for the given key or null
     * when the key is missing or the stored value is not the expected type.
     */
    fun getBoolean(key: String): Boolean? = properties[key] as? Boolean

    /**
     * Numbers are never widened. After addInt("a", 1), getLong("a") and getDouble("a") both return
     * null.
     */
    fun getInt(key: String): Int? = properties[key] as? Int

    fun getLong(key: String): Long? = properties[key] as? Long

    fun getDouble(key: String): Double? = properties[key] as? Double

    /**
     * Only matches Float values passed straight to the constructor, because the builder never
     * stores a Float.
     */
    fun getFloat(key: String): Float? = properties[key] as? Float

    fun getString(key: String): String? = properties[key] as? String

    /**
     * Only the Set type is checked at runtime. A set holding non-strings given to the constructor
     * is still returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun getStringSet(key: String): Set<String>? = properties[key] as? Set<String>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return properties == (other as CustomProperties).properties
    }

    override fun hashCode(): Int = properties.hashCode()

    override fun toString(): String = "CustomProperties[$properties]"
}

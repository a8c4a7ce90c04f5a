package com.drabenex.xmediator.core.utils.logging

/**
 * A log category: the tag that XMediatorLogger writes a message under.
 * Java code holds the tag as its String, built with [constructor_impl].
 */
@JvmInline
value class Category(val tag: String) {

    override fun toString(): String = tag

    companion object {
        @JvmStatic
        fun constructor_impl(tag: String): String = tag

        @get:JvmName("getDefault_07kVy60")
        val default: Category get() = Category("XMEDIATOR")

        @get:JvmName("getNative_07kVy60\$com_weldedor_android_xmediator_core")
        internal val native: Category get() = Category("NATIVE")
    }
}

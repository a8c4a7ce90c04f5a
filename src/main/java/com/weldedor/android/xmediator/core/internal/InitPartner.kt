/*
 * Holds one partner's class name, name and parameter map as a value type, with a hand-built string
 * form.
 */
package com.weldedor.android.xmediator.core.internal

data class InitPartner(
    val className: String,
    val name: String,
    val params: Map<String, Any>,
) {
    override fun toString() = buildString {
        append("InitPartner(")
        // The label reads classname in lowercase, unlike the property name.
        append("classname=$className, ")
        append("name=$name, ")
        append("params=")
        append(params)
        append(')')
    }
}

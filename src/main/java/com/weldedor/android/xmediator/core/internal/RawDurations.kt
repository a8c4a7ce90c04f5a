/*
 * Java code keeps Kotlin Durations as their raw long (CapLifetime.RollingWindow, RuleConfig) and can
 * call none of Duration's members, whose JVM names carry a hyphen; Kotlin in turn cannot build a
 * Duration from that long. These bridge the two.
 */
@file:JvmName("RawDurations")

package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

/** Duration's own text ("1h", "10s"); Java passes the raw long. */
@JvmName("format")
fun format(duration: Duration): String = duration.toString()

/** Duration's whole milliseconds; Java passes the raw long. */
@JvmName("inWholeMilliseconds")
fun inWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds

/** Duration's whole seconds; Java passes the raw long. */
@JvmName("inWholeSeconds")
fun inWholeSeconds(duration: Duration): Long = duration.inWholeSeconds

/** The Duration whose raw long Java keeps, boxed through the value class's box-impl. */
internal fun durationOf(raw: Long): Duration = boxImpl.invoke(null, raw) as Duration

private val boxImpl = Duration::class.java.getMethod("box-impl", Long::class.javaPrimitiveType)

package com.weldedor.android.xmediator.core.internal

/** Appends the exception's message to [builder] and returns the builder's whole content. */
fun appendExceptionMessage(exception: Exception, builder: StringBuilder): String =
    builder.append(exception.message).toString()

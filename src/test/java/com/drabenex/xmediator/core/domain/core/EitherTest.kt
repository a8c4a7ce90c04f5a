/*
 * Checks that flatMap and map on Either pass a success along and keep the first error. "8" halves
 * to 4 and doubles to 8. "7" stops at the odd check. "x" never reaches half, so map is skipped.
 */
package com.drabenex.xmediator.core.domain.core

import org.junit.Assert.assertEquals
import org.junit.Test

class EitherTest {

    private fun parse(text: String): Either<String, Int> =
        text.toIntOrNull()?.success() ?: "not a number: $text".error()

    @Test
    fun flatMapChainsSuccessesAndStopsAtTheFirstError() {
        val half = { n: Int -> if (n % 2 == 0) (n / 2).success() else "odd: $n".error() }

        assertEquals(Either.Success<String, Int>(8), parse("8").flatMap(half).map { it * 2 })
        assertEquals(Either.Error("odd: 7"), parse("7").flatMap(half))
        assertEquals(Either.Error("not a number: x"), parse("x").flatMap(half).map { it * 2 })
    }
}

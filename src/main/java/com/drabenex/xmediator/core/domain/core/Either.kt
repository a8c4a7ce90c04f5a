/*
 * An Either holds an error or a value. map and flatMap act only on Success and pass an Error
 * through unchanged. The top-level helpers wrap a value or an error.
 */
package com.drabenex.xmediator.core.domain.core

/**
 * The result of an operation that may fail: an [Error] or a [Success].
 */
sealed class Either<out E, out S> {

    data class Error<out E>(val error: E) : Either<E, Nothing>()

    data class Success<out E, out S>(val value: S) : Either<E, S>()

    /**
     * The transform runs only on Success. Example: Success(2).map { it + 1 } gives Success(3), and
     * an Error is returned as it is.
     */
    inline fun <T> map(transform: (S) -> T): Either<E, T> = when (this) {
        is Error -> this
        is Success -> Success(transform(value))
    }

    inline fun <T> flatMap(transform: (S) -> Either<@UnsafeVariance E, T>): Either<E, T> = when (this) {
        is Error -> this
        is Success -> transform(value)
    }
}

fun <S> S.success(): Either.Success<Nothing, S> = Either.Success(this)

fun <E> E.error(): Either.Error<E> = Either.Error(this)

/**
 * The extension success() and this function would compile to the same JVM static signature, so
 * JvmName keeps them apart.
 */
@JvmName("successOf")
fun <S> success(value: S): Either.Success<Nothing, S> = Either.Success(value)

@JvmName("errorOf")
fun <E> error(value: E): Either.Error<E> = Either.Error(value)

package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

/**
 * The outcome of a step that can fail: its value, or why it failed.
 */
sealed class AdResult<out T, out E> {
    class Success<out T>(val value: T) : AdResult<T, Nothing>()

    class Failure<out E>(val error: E) : AdResult<Nothing, E>()
}

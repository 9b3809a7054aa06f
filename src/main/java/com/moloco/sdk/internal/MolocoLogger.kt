/*
 * Writes SDK errors to Android's logcat, under the MolocoSDK tag unless another is given.
 */
package com.moloco.sdk.internal

import android.util.Log

internal object MolocoLogger {
    fun error(tag: String = "MolocoSDK", message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}

/*
 * Returns the fixed SDK version string that the core module hands to the API request policy.
 */
package com.moloco.sdk.internal

internal object SdkVersionProvider {
    fun get(): String = "1.5.0"
}

package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * The part of the ad that failed, with the VAST error code its error trackers report.
 */
enum class AdFormat(val errorCode: Int) {
    Linear(405),
    Companion(600),
}

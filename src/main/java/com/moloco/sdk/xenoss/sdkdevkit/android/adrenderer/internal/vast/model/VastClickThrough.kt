/*
 * Holds the click-through destination URL and its list of click-tracking URLs.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class VastClickThrough(val clickThroughUrl: String, val clickTrackingUrlList: List<String>)

/*
 * One required impression URL, tagged with an optional vendor identifier.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class Impression(private val vendorId: String?, val impressionUrl: String)

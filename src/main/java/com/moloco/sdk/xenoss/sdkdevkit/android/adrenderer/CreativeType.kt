/*
 * Which markup AggregatedRenderer rendered: VAST through the video player, otherwise HTML.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

enum class CreativeType {
    VAST,
    HTML,
}

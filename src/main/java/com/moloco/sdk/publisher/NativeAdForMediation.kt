/*
 * Beyond AdLoad's load, the adapter reads nullable asset fields and calls the handle methods.
 * interactionListener is told when an impression or a general click has been handled.
 */
package com.moloco.sdk.publisher

import android.view.View

/**
 * A native ad whose assets a mediation adapter lays out itself.
 */
interface NativeAdForMediation : AdLoad {
    val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements
    var interactionListener: InteractionListener?

    val sponsorText: String?
    val title: String?
    val description: String?
    val callToActionText: String?
    val rating: Float?
    val iconUri: String?
    val mainImageUri: String?
    val video: View?

    fun destroy()
    /**
     * Entry points for the adapter's own views to report an impression or a click.
     */
    fun handleImpression()
    fun handleIconClick()
    fun handleMainImageClick()
    fun handleGeneralAdClick()

    interface InteractionListener {
        fun onImpressionHandled()
        fun onGeneralClickHandled()
    }
}

package com.moloco.sdk.publisher

/**
 * Loads an ad from a bid response; the listener hears the result.
 */
interface AdLoad {
    val isLoaded: Boolean

    fun load(bidResponseJson: String, listener: Listener?)

    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)
        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}

package com.moloco.sdk.publisher

/**
 * A full-screen ad: load it, then show it over the activity.
 */
interface FullscreenAd<L : AdShowListener> : AdLoad {
    fun show(listener: L?)

    fun destroy()
}

interface InterstitialAd : FullscreenAd<InterstitialAdShowListener>

interface RewardedInterstitialAd : FullscreenAd<RewardedInterstitialAdShowListener>

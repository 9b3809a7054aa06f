package com.moloco.sdk.publisher

/**
 * What a listener is told about the ad that loaded, showed or was clicked.
 */
data class MolocoAd(val placementName: String, val networkName: String? = null)

fun createAdInfo(placementName: String): MolocoAd = MolocoAd(placementName)

/**
 * A failed load or show; errorType tells which step failed and why.
 */
data class MolocoAdError(val placementName: String, val errorType: ErrorType) {
    enum class ErrorType {
        AD_LOAD_FAILED_INVALID_BID_RESPONSE,
        AD_LOAD_FAILED_NO_BID,
        AD_LOAD_FAILED,
        AD_LOAD_FAILED_TIMEOUT,
        AD_SHOW_ERROR_NOT_LOADED,
        AD_SHOW_ERROR,
    }
}

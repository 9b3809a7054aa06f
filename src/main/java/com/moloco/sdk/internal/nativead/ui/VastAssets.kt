package com.moloco.sdk.internal.nativead.ui

/**
 * The call-to-action text and the ARGB colours of the controls over a VAST video.
 */
internal class VastAssets(
    val ctaText: String,
    val ctaColor: Long,
    val buttonColor: Long,
    val contentColor: Long,
    val borderColor: Long,
) {
    companion object {
        fun defaults() = VastAssets("Learn more", 0xFF1A73E8, 0x99000000, 0xFFFFFFFF, 0xFFBDBDBD)
    }
}

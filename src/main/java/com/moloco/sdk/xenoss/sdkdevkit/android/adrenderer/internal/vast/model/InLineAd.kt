/*
 * Models one VAST inline ad: optional metadata, plus impression, error-URL and creative lists that
 * are non-null but may be empty.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class InLineAd(
    private val extensions: Extensions?,
    private val adId: String?,
    private val sequence: String?,
    private val title: String?,
    private val adSystem: AdSystem?,
    val impressions: List<Impression>,
    val errorUrls: List<String>,
    val creatives: List<Creative>
)

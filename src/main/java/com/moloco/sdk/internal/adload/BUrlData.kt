package com.moloco.sdk.internal.adload

/**
 * Holds the burl and its price for burl events.
 */
internal class BUrlData(
    val burl: String,
    val price: Float?
)

package com.moloco.sdk.internal

internal object AdShowHelper {
    private const val AUCTION_PRICE_MACRO = "\${AUCTION_PRICE}"
    private const val ENCODED_AUCTION_PRICE_MACRO = "%24%7BAUCTION_PRICE%7D"

    /**
     * Puts the price in place of the auction price macro, plain or URL-encoded. A null price
     * leaves the text as it is.
     */
    fun replaceAuctionPriceMacro(text: String, price: Float?): String {
        if (price == null) return text
        val value = price.toString()
        return text
            .replace(AUCTION_PRICE_MACRO, value)
            .replace(ENCODED_AUCTION_PRICE_MACRO, value, ignoreCase = true)
    }
}

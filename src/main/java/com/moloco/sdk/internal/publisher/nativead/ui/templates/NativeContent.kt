package com.moloco.sdk.internal.publisher.nativead.ui.templates

/**
 * What a template shows, each part with its own click (null: the tap goes to onClick, the ad's
 * click). onSecondaryClick is the sponsor label's privacy click.
 */
open class NativeContent(
    val title: Title,
    val description: Title?,
    val icon: NativeIcon,
    val rating: Rating?,
    val cta: Cta,
    val onClick: (() -> Unit)?,
    val onSecondaryClick: (() -> Unit)?,
) {
    class Title(val text: String, val onClick: (() -> Unit)?)

    /**
     * An image by its URL.
     */
    open class NativeIcon(val url: String, val onClick: (() -> Unit)?)

    class Icon(value: String, onClick: (() -> Unit)?) : NativeIcon(value, onClick)

    /**
     * value out of scale.
     */
    class Rating(rating: Int, maxRating: Int, val onClick: (() -> Unit)?) {
        val value = rating
        val scale = maxRating
    }

    class Cta(title: String, val onClick: () -> Unit) {
        val text = title
    }
}

typealias NativeTitle = NativeContent.Title
typealias NativeIcon = NativeContent.NativeIcon
typealias NativeRating = NativeContent.Rating
typealias NativeCta = NativeContent.Cta

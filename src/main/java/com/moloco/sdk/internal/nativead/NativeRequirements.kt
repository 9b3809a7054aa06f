/*
 * Declares the native asset and event-tracker requirements for ORTB native requests as three
 * lazily built sets. Small private builders each return one asset with a fixed id and a default
 * required flag. The sets combine these assets and share one tracker list. Every set includes
 * title, sponsored, call to action, icon, description and rating, the image set adds a main image,
 * and the video set adds a video asset.
 */
package com.moloco.sdk.internal.nativead

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements.Requirements
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements.Requirements.EventTracker

/**
 * Parameter defaults mark title, call to action, icon, main image and video as required, and
 * sponsored, description and rating as optional. No caller here overrides these defaults.
 */
private fun ctaTextDataAsset(required: Boolean = true) = Requirements.Asset.Data(
    id = 8,
    required = required,
    type = 12,
    maxLength = 100
)

private fun sponsoredDataAsset(required: Boolean = false) = Requirements.Asset.Data(
    id = 5,
    required = required,
    type = 1,
    maxLength = 25
)

private fun titleAsset(required: Boolean = true) = Requirements.Asset.Title(
    id = 4,
    required = required,
    maxLength = 70
)

private fun descriptionDataAsset(required: Boolean = false) = Requirements.Asset.Data(
    id = 6,
    required = required,
    type = 2,
    maxLength = 150
)

private fun iconImage(required: Boolean = true) = Requirements.Asset.Image(
    id = 0,
    required = required,
    type = 1
)

private fun videoAsset(required: Boolean = true) = Requirements.Asset.Video(
    id = 3,
    required = required
)

private fun mainImage(required: Boolean = true) = Requirements.Asset.Image(
    id = 1,
    required = required,
    type = 3
)

private fun ratingDataAsset(required: Boolean = false) = Requirements.Asset.Data(
    id = 7,
    required = required,
    type = 3,
    maxLength = 5
)

/**
 * Built once on first use, and all three requirement sets hold this same list.
 */
private val eventTrackers by lazy {
    listOf(
        EventTracker(
            event = 1,
            methods = listOf(1)
        )
    )
}

// Requirements for the video native ad format.
internal val videoRequirements by lazy {
    // associateBy keys the assets by id and keeps list order. The ids here are 4, 5, 8, 0, 3, 6
    // and 7, so no entry is lost, while a repeated id would keep only the last asset with that id.
    Requirements(
        assets = listOf(
            titleAsset(),
            sponsoredDataAsset(),
            ctaTextDataAsset(),
            iconImage(),
            videoAsset(),
            descriptionDataAsset(),
            ratingDataAsset()
        ).associateBy { it.id },
        eventtrackers = eventTrackers
    )
}

// Requirements for the minimal native ad format, without a main image or video.
internal val minimalRequirements by lazy {
    Requirements(
        assets = listOf(
            titleAsset(),
            sponsoredDataAsset(),
            ctaTextDataAsset(),
            iconImage(),
            descriptionDataAsset(),
            ratingDataAsset()
        ).associateBy { it.id },
        eventtrackers = eventTrackers
    )
}

// Requirements for the image native ad format.
internal val defaultRequirements by lazy {
    Requirements(
        assets = listOf(
            titleAsset(),
            sponsoredDataAsset(),
            ctaTextDataAsset(),
            iconImage(),
            mainImage(),
            descriptionDataAsset(),
            ratingDataAsset()
        ).associateBy { it.id },
        eventtrackers = eventTrackers
    )
}

/*
 * Describes what a native bid request needs: assets keyed by id, each a title, image, video or
 * data entry with a required flag, plus event trackers given as event and method codes.
 */
package com.moloco.sdk.publisher

/**
 * What a native bid request asks for: the assets by id and the event trackers.
 */
object NativeAdOrtbRequestRequirements {
    data class Requirements(
        val assets: Map<Int, Asset>,
        val eventtrackers: List<EventTracker>,
    ) {
        /**
         * Sealed, so a when over an asset covers the four kinds without an else branch.
         */
        sealed class Asset {
            abstract val id: Int
            abstract val required: Boolean

            data class Title(override val id: Int, override val required: Boolean, val maxLength: Int) : Asset()
            data class Image(override val id: Int, override val required: Boolean, val type: Int) : Asset()
            data class Video(override val id: Int, override val required: Boolean) : Asset()
            data class Data(override val id: Int, override val required: Boolean, val type: Int, val maxLength: Int) : Asset()
        }

        data class EventTracker(val event: Int, val methods: List<Int>)
    }
}

/*
 * Extends the shared native ad content with a video part and passes every common field unchanged
 * to NativeContent. VideoData pairs the VAST companion view model with the video's click handler.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel

internal class NativeVideoContent(
    val video: VideoData,
    title: NativeTitle,
    description: NativeTitle?,
    icon: NativeIcon,
    rating: NativeRating?,
    cta: NativeCta,
    onClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)?,
): NativeContent(title, description, icon, rating, cta, onClick, onSecondaryClick) {

    internal class VideoData(
        val vastAdViewModel: CompanionViewModel,
        val onClick: (() -> Unit)?,
    )
}

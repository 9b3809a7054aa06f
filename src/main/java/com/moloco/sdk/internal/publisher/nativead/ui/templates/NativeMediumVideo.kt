/*
 * Renders the medium template with a VAST video in its slot and adds nothing else to the layout.
 * One click handler from VideoData serves taps on the video surface, companion clicks and ad click
 * tracking alike.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.moloco.sdk.internal.nativead.ui.clickableImageModifier
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.CompanionActions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastAdVideo

@Composable
internal fun NativeMediumVideo(
    modifier: Modifier = Modifier,
    data: NativeVideoContent
) {
    // weight(1f) gives the video all the vertical space left in the column after the header and
    // the CTA are measured. The 19dp horizontal inset matches the header row, so their edges line
    // up, and a black background fills any area the video leaves uncovered.
    NativeMedium(
        modifier = modifier,
        data = data
    ) {

        // Video
        data.video.let { video ->
            VastAdVideo(
                viewModel = video.vastAdViewModel,
                modifier = Modifier
                    .padding(horizontal = spacing, vertical = 6.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .clickableImageModifier(video.onClick),
                backgroundColor = Color.Black,
                companionActions = CompanionActions(
                    onCompanionClicked = data.video.onClick,
                    onAdClicksTracked = data.video.onClick
                )
            )
        }
    }
}

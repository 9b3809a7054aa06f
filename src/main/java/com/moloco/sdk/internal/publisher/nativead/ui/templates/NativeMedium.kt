/*
 * Lays out the medium native ad template: a header row holding the icon, the title, an optional
 * description and an optional rating, then a slot filled by the caller, then the call-to-action.
 * All of it sits inside NativeContainer, which receives the ad's click handlers. Variants such as
 * the video template pass their media through the slot, so it always lands between the header and
 * the CTA.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.moloco.sdk.internal.nativead.ui.CallToAction
import com.moloco.sdk.internal.nativead.ui.IconImageMedium
import com.moloco.sdk.internal.nativead.ui.Rating
import com.moloco.sdk.internal.nativead.ui.SponsorTextMedium
import com.moloco.sdk.internal.nativead.ui.TitleMedium

// Horizontal inset shared by the medium native templates.
internal val spacing = 19.dp

@Composable
internal fun NativeMedium(
    modifier: Modifier = Modifier,
    data: NativeContent,
    content: @Composable ColumnScope.() -> Unit
) {
    // The withRating flag is true only when a description exists. The container hands back a
    // boolean that picks the row's top padding: 0dp when true and 16dp otherwise.
    NativeContainer(
        modifier = modifier,
        withRating = (data.description != null),
        onClick = data.onClick,
        onSecondaryClick = data.onSecondaryClick,
    ) { hasDescription ->
        Row(
            modifier = Modifier.padding(
                start = spacing,
                top = if (hasDescription) 0.dp else 16.dp,
                end = spacing,
                bottom = 0.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            IconImageMedium(
                imageUri = data.icon.url,
                onClick = data.icon.onClick
            )

            // Stacks the text beside the icon, 8dp away from it.
            Column(
                modifier = Modifier.padding(start = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title
                TitleMedium(
                    text = data.title.text,
                    onClick = data.title.onClick,
                )

                // Description
                data.description?.let {
                    // This line is drawn only for a non-null description. When the description is
                    // null, the column holds just the title and the rating.
                    SponsorTextMedium(
                        text = it.text,
                        onClick = it.onClick
                    )
                }

                // Rating
                data.rating?.let {
                    Rating(
                        value = it.value,
                        scale = it.scale,
                        onClick = it.onClick
                    )
                }
            }
        }

        // Runs the caller's slot in the container's ColumnScope, after the header row and before
        // the CTA. Because of that scope, column modifiers such as weight work on the media the
        // slot adds.
        content()

        // CTA
        CallToAction(
            text = data.cta.text,
            onClick = data.cta.onClick,
        )
    }
}

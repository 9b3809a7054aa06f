package com.moloco.sdk.internal.nativead.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** A medium rounded corner shape used for styling [IconImage]. */
private val MediumCornerShape = RoundedCornerShape(5.dp)

/** A small rounded corner shape used for styling [IconImage]. */
private val SmallCornerShape = RoundedCornerShape(7.dp)

/**
 * A composable function that renders a 64dp icon image from a given URI.
 *
 * @param modifier Modifier for customizing the layout.
 * @param imageUri The URI of the icon image to load.
 * @param onClick The action to perform when the icon is clicked.
 *
 */
@Composable
internal fun IconImageSmall(modifier: Modifier = Modifier, imageUri: String, onClick: (() -> Unit)?) {
    // The 64dp icon pairs with the 7dp corner radius. A size already in the caller's modifier
    // takes precedence over this one, because the outer size constraint wins.
    IconImage(modifier.size(64.dp), imageUri, SmallCornerShape, onClick)
}

/**
 * A composable function that renders a 42dp icon image from a given URI.
 *
 * @param modifier Modifier for customizing the layout.
 * @param imageUri The URI of the icon image to load.
 * @param onClick The action to perform when the icon is clicked.
 *
 */
@Composable
internal fun IconImageMedium(modifier: Modifier = Modifier, imageUri: String, onClick: (() -> Unit)?) {
    // The 42dp icon gets the 5dp radius, which is tighter than the 64dp icon's.
    IconImage(modifier.size(42.dp), imageUri, MediumCornerShape, onClick)
}

/**
 * A composable function that renders an icon image from a given URI.
 *
 * @param modifier Modifier for customizing the layout.
 * @param imageUri The URI of the icon image to load.
 * @param shapeCorner The corner shape to apply to the icon.
 * @param onClick The action to perform when the icon is clicked.
 *
 */
@Composable
private fun IconImage(modifier: Modifier = Modifier, imageUri: String, shapeCorner: RoundedCornerShape, onClick: (() -> Unit)?) {
    // Clipping before the click modifier keeps anything that modifier draws inside the rounded
    // shape. Crop fills the square bounds and cuts off the edges of non-square images instead of
    // letterboxing them.
    AsyncImage(
        model = imageUri,
        contentDescription = "ad icon",
        modifier = modifier
            .clip(shapeCorner)
            .clickableImageModifier(onClick),
        contentScale = ContentScale.Crop
    )
}

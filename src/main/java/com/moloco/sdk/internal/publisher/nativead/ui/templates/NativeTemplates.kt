package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.moloco.sdk.internal.nativead.ui.CallToAction
import com.moloco.sdk.internal.nativead.ui.IconImageSmall
import com.moloco.sdk.internal.nativead.ui.Rating
import com.moloco.sdk.internal.nativead.ui.SponsorLabel
import com.moloco.sdk.internal.nativead.ui.SponsorTextSmall
import com.moloco.sdk.internal.nativead.ui.TitleSmall
import com.moloco.sdk.internal.nativead.ui.clickableImageModifier

/**
 * The templates' frame: a tap anywhere not taken by a part is the ad's click, and the sponsor label
 * on top takes the privacy click. The content gets withRating back.
 */
@Composable
internal fun NativeContainer(
    modifier: Modifier,
    withRating: Boolean,
    onClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)?,
    content: @Composable ColumnScope.(Boolean) -> Unit,
) {
    Column(modifier.background(Color.White).clickableImageModifier(onClick)) {
        SponsorLabel(Modifier.padding(start = spacing, top = 4.dp).clickableImageModifier(onSecondaryClick))
        content(withRating)
    }
}

/**
 * The small template: the 64dp icon beside the title, description and rating, then the call to
 * action.
 */
@Composable
internal fun NativeSmallAd(modifier: Modifier, content: NativeContent) {
    NativeContainer(modifier, content.rating != null, content.onClick, content.onSecondaryClick) {
        Row(Modifier.padding(horizontal = spacing, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconImageSmall(imageUri = content.icon.url, onClick = content.icon.onClick)
            Column(Modifier.padding(start = 8.dp)) {
                TitleSmall(text = content.title.text, onClick = content.title.onClick)
                content.description?.let { SponsorTextSmall(text = it.text, onClick = it.onClick) }
                content.rating?.let { Rating(value = it.value, scale = it.scale, onClick = it.onClick) }
            }
        }
        CallToAction(text = content.cta.text, onClick = content.cta.onClick)
    }
}

/**
 * The medium image template's assets: the main image and the medium template's content.
 */
internal class MediumImageAdAssets(
    val mainImage: NativeContent.NativeIcon,
    title: NativeTitle,
    description: NativeTitle?,
    icon: NativeIcon,
    rating: NativeRating?,
    cta: NativeCta,
    onSecondaryClick: (() -> Unit)?,
    onClick: (() -> Unit)?,
) : NativeContent(title, description, icon, rating, cta, onClick, onSecondaryClick)

/**
 * The medium image template: the medium template with the main image between header and call to
 * action.
 */
@Composable
internal fun NativeAdContent(modifier: Modifier, assets: MediumImageAdAssets) {
    NativeMedium(modifier, assets) {
        AsyncImage(
            model = assets.mainImage.url,
            contentDescription = "ad image",
            modifier = Modifier
                .padding(horizontal = spacing, vertical = 6.dp)
                .weight(1f)
                .fillMaxWidth()
                .clickableImageModifier(assets.mainImage.onClick),
            contentScale = ContentScale.Fit,
        )
    }
}

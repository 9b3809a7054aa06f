/*
 * Builds the text pieces of a native ad: titles, sponsor names and a fixed sponsor label, each
 * passing a preset color, weight and size to StyledText along with the caller's modifier and click
 * handler.
 */
package com.moloco.sdk.internal.nativead.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.moloco.sdk.R

/**
 * Shared by the title and sponsor-text variants; SponsorLabel passes its own lighter gray instead.
 */
private val TextColor = Color(0xFF505050)
private val BoldFontWeight = FontWeight.W700
private val RegularFontWeight = FontWeight.W400

@Composable
internal fun TitleSmall(modifier: Modifier = Modifier, text: String, onClick: (() -> Unit)?) {
    // The Small title is larger than the Medium one, 15sp against 12sp.
    StyledText(modifier, text, TextColor, fontWeight = BoldFontWeight, fontSize = 15.sp, onClick = onClick)
}

@Composable
internal fun TitleMedium(modifier: Modifier = Modifier, text: String, onClick: (() -> Unit)?) {
    StyledText(modifier, text, TextColor, fontWeight = BoldFontWeight, fontSize = 12.sp, onClick = onClick)
}

@Composable
internal fun SponsorTextSmall(modifier: Modifier = Modifier, text: String, onClick: (() -> Unit)?) {
    StyledText(modifier, text, TextColor, fontWeight = RegularFontWeight, fontSize = 12.sp, onClick = onClick)
}

@Composable
internal fun SponsorTextMedium(modifier: Modifier = Modifier, text: String, onClick: (() -> Unit)?) {
    // Sponsor text likewise is 12sp in Small and 10sp in Medium.
    StyledText(modifier, text, TextColor, fontWeight = RegularFontWeight, fontSize = 10.sp, onClick = onClick)
}

@Composable
internal fun SponsorLabel(modifier: Modifier = Modifier) {
    // Text comes from a string resource rather than a parameter, and onClick is always null here.
    StyledText(modifier, stringResource(R.string.sponsor_label), Color(0xFF969696), fontWeight = RegularFontWeight, fontSize = 8.sp, onClick = null)
}

package com.moloco.sdk.internal.nativead.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Text in the templates' style; clickable only when onClick is given.
 */
@Composable
internal fun StyledText(
    modifier: Modifier,
    text: String,
    color: Color,
    fontWeight: FontWeight,
    fontSize: TextUnit,
    onClick: (() -> Unit)?,
) {
    Text(text, modifier.clickableImageModifier(onClick), color = color, fontSize = fontSize, fontWeight = fontWeight)
}

/**
 * Adds a click only when there is something to run, so a tap elsewhere reaches the parent's click.
 */
internal fun Modifier.clickableImageModifier(onClick: (() -> Unit)?): Modifier =
    if (onClick == null) this else clickable(onClick = onClick)

/**
 * The rating as stars: value filled ones out of scale.
 */
@Composable
internal fun Rating(modifier: Modifier = Modifier, value: Int, scale: Int, onClick: (() -> Unit)?) {
    val filled = value.coerceIn(0, scale)
    StyledText(modifier, "★".repeat(filled) + "☆".repeat(scale - filled), Color(0xFFF5A623), FontWeight.W400, 12.sp, onClick)
}

/**
 * A full-width button with the call to action's text.
 */
@Composable
internal fun CallToAction(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    Button(onClick, modifier.fillMaxWidth().padding(horizontal = 19.dp, vertical = 8.dp)) {
        Text(text)
    }
}

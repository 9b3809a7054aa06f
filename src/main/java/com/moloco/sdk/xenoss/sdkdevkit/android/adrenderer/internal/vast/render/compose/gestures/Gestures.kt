package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.gestures

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Calls onTap with the position of each tap.
 */
internal suspend fun PointerInputScope.detectOffsetTaps(onTap: (Offset) -> Unit) = detectTapGestures(onTap = onTap)

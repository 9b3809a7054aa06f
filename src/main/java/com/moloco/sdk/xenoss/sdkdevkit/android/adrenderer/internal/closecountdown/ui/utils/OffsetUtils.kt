package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ui.utils

import androidx.compose.ui.geometry.Offset
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * The touch point, in pixels, that the view models take.
 */
internal fun Offset.toAdOffset() = CustomUserEventBuilderService.Events.EventListener(x, y)

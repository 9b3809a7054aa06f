/*
 * Holds the companion provider that a controller reads its resource, size and trackers from.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.CompanionProvider

internal class CompanionState(val companion: CompanionProvider)

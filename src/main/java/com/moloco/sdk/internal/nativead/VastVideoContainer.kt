/*
 * Hosts a Compose-rendered VAST video ad inside a FrameLayout. The init block prepares the
 * container with ViewUtils, builds a ComposeView through ComposeViewFactory that draws
 * VastAdComposables.VastAd driven by the given AdController, and adds it as the only child. Both
 * companion actions call the same onClick callback. clear() detaches and disposes that composition
 * and then drops the reference.
 */
package com.moloco.sdk.internal.nativead

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.internal.nativeviewprovider.ComposeViewFactory
import com.moloco.sdk.internal.nativead.ui.VastAssets
import com.moloco.sdk.internal.nativead.ui.VastCompositionHelper
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewUtils
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.CompanionActions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastAdComposables
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastTheme
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdController

internal class VastVideoContainer(
    activity: Activity,
    vastAdController: AdController,
    onClick: () -> Unit
) : FrameLayout(activity) {

    /**
     * Nullable so that clear() can let go of the view; once it is nulled, a second clear() skips
     * disposal.
     */
    private var composeView: ComposeView? = null

    init {
        ViewUtils.prepareAdView(this)

        composeView = ComposeViewFactory.createComposeView(activity) { modifier ->
            // Positional arguments up to the companion actions; the parameter after them keeps its default.
            VastAdComposables.VastAd(
                vastAdController,
                modifier,
                Color.Black,
                null,
                VastCompositionHelper.defaultContent(),
                null,
                null,
                null,
                CompanionActions(onClick, onClick),
                null,
                theme = VastTheme.fromAssets(VastAssets.defaults())
            )
        }.also {
            // Filling the container in both axes matches the fillMaxSize modifier that the factory
            // hands to the content, so the video takes the container's full bounds.
            addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun clear() {
        removeAllViews()
        // Children are removed first, and then the composition is disposed.
        composeView?.disposeComposition()
        composeView = null
    }
}

/*
 * Composes a VAST ad screen by placing a single renderCompanion call inside ComposeSurface. Each
 * slot parameter is a composable factory rather than the content itself. The surface calls every
 * factory while it composes and passes the returned BoxScope lambdas on as the close, skip,
 * countdown, sound, progress, companion, content and end slots. The companion view model, skip
 * offset and actions go through unchanged, so renderCompanion alone decides how they are used.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ui.ComposeSurface
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.Interaction

/**
 * Each slot parameter is a composable factory; it is invoked inside the surface
 * to obtain the content lambda handed to [renderCompanion].
 */
@Composable
internal fun VastRendererSurface(
    companionViewModel: CompanionViewModel,
    skipOffsetMillis: Long,
    closeContent: @Composable () -> (
        @Composable BoxScope.(
            visible: Boolean,
            trackCustomEvent: (Interaction.Event) -> Unit,
            onClosePressed: () -> Unit
        ) -> Unit
    ),
    skipContent: @Composable () -> (
        @Composable BoxScope.(
            visible: Boolean,
            isVpaid: Boolean,
            trackCustomEvent: (event: Interaction.Event, reason: Interaction.Event.Type) -> Unit,
            onStateChanged: (Boolean) -> Unit
        ) -> Unit
    ),
    countdownContent: @Composable () -> (
        @Composable BoxScope.(
            visible: Boolean,
            trackCustomEvent: (Interaction.Event) -> Unit,
            countdownSeconds: Int,
            isSkipConditionSatisfied: Boolean,
            trackSkipped: () -> Unit,
            onContinuePressed: () -> Unit
        ) -> Unit
    ),
    soundContent: @Composable () -> (
        @Composable BoxScope.(
            visible: Boolean,
            state: Int,
            trackCustomEvent: (Interaction.Event) -> Unit,
            onSoundClicked: () -> Unit
        ) -> Unit
    ),
    progressContent: @Composable () -> (
        @Composable BoxScope.(
            visible: Boolean,
            trackCustomEvent: (Interaction.Event) -> Unit,
            onClicked: () -> Unit
        ) -> Unit
    ),
    actions: CompanionActions,
    companionContent: @Composable () -> (@Composable BoxScope.(visible: Boolean, resource: VastModel) -> Unit),
    contentContent: @Composable () -> (@Composable BoxScope.(
        renderState: RenderState,
        onContentError: () -> Unit,
        onContentClicked: () -> Unit
    ) -> Unit),
    endContent: @Composable () -> (@Composable BoxScope.(
        visible: Boolean,
        vast: VastModel,
        onEndScreenTimerChanged: (Boolean) -> Unit,
        onExoPlayerEnded: () -> Unit
    ) -> Unit)
) {
    // renderCompanion and all the factory calls run inside this content lambda, so they compose as
    // children of ComposeSurface and not directly in the caller.
    ComposeSurface {
        // Each factory is called right here during composition, so a factory may use remember or
        // read state of its own, and it runs again whenever this block recomposes. In `endContent
        // = endContent()`, the name on the left is renderCompanion's parameter and the call on the
        // right is this function's factory parameter.
        renderCompanion(
            viewModel = companionViewModel,
            skipOffsetMillis = skipOffsetMillis,
            close = closeContent(),
            skip = skipContent(),
            countdown = countdownContent(),
            sound = soundContent(),
            progress = progressContent(),
            actions = actions,
            companion = companionContent(),
            contentView = contentContent(),
            endContent = endContent()
        )
    }
}

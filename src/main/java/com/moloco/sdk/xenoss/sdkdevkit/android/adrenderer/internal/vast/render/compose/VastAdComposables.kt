/*
 * Compose UI for a VAST ad driven by a CompanionViewModel. VastAd collects the view model's
 * content state to derive the skip offset, fills each null slot with a private default and hands
 * everything to VastRendererSurface. renderCompanion collects contentState, closeRequirement and
 * ctaVisible, then draws either the linear video with its skip countdown and mute toggle or the
 * companion with its end slot, and finally the CTA and close slots on top. The default slots take
 * their text and colours from VastTheme.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.internal.nativead.ui.VastAssets
import com.moloco.sdk.internal.nativead.ui.VastCompositionHelper
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.defaultAdCloseCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.VastViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel.CloseRequirement
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel.ContentState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.Interaction
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.Overlay.OverlayState

/**
 * Slot arguments in the order renderCompanion passes them. A close slot gets its visibility, an
 * interaction callback (always a no-op here) and the close action.
 */
internal typealias CloseSlot = @Composable BoxScope.(Boolean, (Interaction.Event) -> Unit, () -> Unit) -> Unit
/**
 * VastAd passes a slot that draws nothing, and renderCompanion never calls it.
 */
internal typealias SkipSlot =
    @Composable BoxScope.(Boolean, Boolean, (Interaction.Event, Interaction.Event.Type) -> Unit, (Boolean) -> Unit) -> Unit
/**
 * Visibility, interaction callback, whole seconds left before a skip, whether that count is 0, the
 * skip action and a done action.
 */
internal typealias CountdownSlot =
    @Composable BoxScope.(Boolean, (Interaction.Event) -> Unit, Int, Boolean, () -> Unit, () -> Unit) -> Unit
/**
 * Visibility, mute state as an Int (1 muted, 0 not), interaction callback and the toggle action.
 */
internal typealias SoundSlot = @Composable BoxScope.(Boolean, Int, (Interaction.Event) -> Unit, () -> Unit) -> Unit
/**
 * Used for the call to action: visibility, interaction callback and the click action.
 */
internal typealias ProgressSlot = @Composable BoxScope.(Boolean, (Interaction.Event) -> Unit, () -> Unit) -> Unit
internal typealias CompanionSlot = @Composable BoxScope.(Boolean, VastModel) -> Unit
/**
 * VastAd passes a slot that draws nothing, and renderCompanion never calls it.
 */
internal typealias ContentSlot = @Composable BoxScope.(RenderState, () -> Unit, () -> Unit) -> Unit
/**
 * Visibility, the companion's model, a Boolean callback and the replay action.
 */
internal typealias EndSlot = @Composable BoxScope.(Boolean, VastModel, (Boolean) -> Unit, () -> Unit) -> Unit

internal object VastAdComposables {
    /**
     * Shows the ad the view model controls over backgroundColor. A null slot gets the default: the
     * close countdown button, the skip countdown button, the mute toggle, the call to action and
     * the replay control.
     */
    @Composable
    fun VastAd(
        viewModel: CompanionViewModel,
        modifier: Modifier = Modifier,
        backgroundColor: Color = Color.Black,
        closeContent: CloseSlot? = null,
        companionContent: CompanionSlot = VastCompositionHelper.defaultContent(),
        countdownContent: CountdownSlot? = null,
        soundContent: SoundSlot? = null,
        ctaContent: ProgressSlot? = null,
        companionActions: CompanionActions = CompanionActions(),
        endContent: EndSlot? = null,
        theme: VastTheme = VastTheme.fromAssets(VastAssets.defaults()),
    ) {
        // Collected so that VastAd recomposes when the shown part changes, which keeps
        // skipOffsetMillis in step with the current Linear.
        val content by viewModel.contentState.collectAsState()
        Box(modifier.background(backgroundColor)) {
            // Each slot is passed as a lambda that yields the caller's slot, or the default when
            // that slot is null.
            VastRendererSurface(
                companionViewModel = viewModel,
                // Negative: the linear part shown (if any) may not be skipped.
                skipOffsetMillis = (content as? ContentState.Linear)?.viewModel?.skipOffsetMillis ?: -1L,
                closeContent = { closeContent ?: defaultClose(viewModel) },
                skipContent = { { _, _, _, _ -> } },
                countdownContent = { countdownContent ?: defaultSkip(theme) },
                soundContent = { soundContent ?: defaultSound },
                progressContent = { ctaContent ?: defaultCta(theme, companionActions) },
                actions = companionActions,
                companionContent = { companionContent },
                contentContent = { { _, _, _ -> } },
                endContent = { endContent ?: defaultReplay },
            )
        }
    }
}

/**
 * The native template's video: the VAST ad with the default slots.
 */
@Composable
internal fun VastAdVideo(
    viewModel: CompanionViewModel,
    modifier: Modifier,
    backgroundColor: Color,
    companionActions: CompanionActions,
) = VastAdComposables.VastAd(viewModel, modifier, backgroundColor, companionActions = companionActions)

/**
 * Draws the part the view model shows, with the slots over it: the video (taps go to the
 * presenter) with the skip countdown and mute toggle, or the companion (taps on it click through)
 * with the replay control; the call to action while the view model asks for it, and the close
 * button once closing is possible. The skip slot (a VPAID skip) and the contentView slot have no
 * part in a VAST video.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun renderCompanion(
    viewModel: CompanionViewModel,
    skipOffsetMillis: Long,
    close: CloseSlot,
    skip: SkipSlot,
    countdown: CountdownSlot,
    sound: SoundSlot,
    progress: ProgressSlot,
    actions: CompanionActions,
    companion: CompanionSlot,
    contentView: ContentSlot,
    endContent: EndSlot,
) {
    val content by viewModel.contentState.collectAsState()
    val closeRequirement by viewModel.closeRequirement.collectAsState()
    val ctaVisible by viewModel.ctaVisible.collectAsState()
    // Box draws later children above earlier ones, so the CTA and close slots, drawn after the
    // content, sit over the video or companion.
    Box(Modifier.fillMaxSize()) {
        when (val state = content) {
            is ContentState.Linear -> {
                val linear = state.viewModel
                // detached() lets the player's single view move here from a former parent. Keying
                // pointerInput on state restarts tap handling for each new Linear state.
                AndroidView(
                    factory = { linear.view.detached() },
                    modifier = Modifier.fillMaxSize().pointerInput(state) { LinearTapHandler(state)(this) },
                )
                val position by linear.position.collectAsState()
                val muted by linear.isMuted.collectAsState()
                // Ceiling division into whole seconds. With skipOffsetMillis 5000, a position of
                // 4200 gives (800+999)/1000 = 1 and 5000 gives 0. A position of 7000 gives
                // -1001/1000 = -1, which coerceAtLeast raises to 0.
                val remaining = ((skipOffsetMillis - position + 999) / 1000).coerceAtLeast(0).toInt()
                // Shown only for a skippable video, and only while there is no close requirement,
                // so it gives way to the close button. It counts as satisfied at 0, and the skip
                // goes to viewModel.onSkip.
                countdown(skipOffsetMillis >= 0 && closeRequirement == null, {}, remaining, remaining == 0, viewModel::onSkip, {})
                // Always visible during the video. A click sets the player to the opposite of its
                // collected mute state.
                sound(true, if (muted) 1 else 0, {}) { linear.setMuted(!muted) }
            }
            is ContentState.Companion -> {
                // The companion's own click-through runs, then the caller hears of it.
                val model = remember(state, actions) {
                    // Class delegation forwards every member to state.viewModel except
                    // onClickThrough. Only calls made through this wrapper reach the override;
                    // calls the delegate makes on itself do not. remember keeps one wrapper per
                    // state and actions pair.
                    object : VastViewModel by state.viewModel {
                        override fun onClickThrough() {
                            state.viewModel.onClickThrough()
                            actions.onCompanionClicked?.invoke()
                        }
                    }
                }
                // Taps reach the delegate's onClick directly through detectCompanionTaps,
                // bypassing the wrapper.
                Box(Modifier.fillMaxSize().pointerInput(state) { detectCompanionTaps(state) }) { companion(true, model) }
                // The end slot gets the wrapped model, so its click-throughs also notify actions.
                // Replay goes to viewModel.onReplay through ReplayAction.
                endContent(true, model, {}, ReplayAction(viewModel))
            }
            // Nothing is drawn underneath, but the CTA and close slots still run.
            null -> Unit
        }
        progress(ctaVisible, {}, viewModel::onClick)
        // Any non-null close requirement shows the close slot; it calls viewModel.onClose.
        close(closeRequirement != null, {}, viewModel::onClose)
    }
}

/**
 * Counts down the close delay of the end card; when it has passed, the view model lifts it.
 */
@Composable
private fun defaultClose(viewModel: CompanionViewModel): CloseSlot {
    val button = defaultAdCloseCountdownButton()
    return { visible, _, onClosePressed ->
        val requirement by viewModel.closeRequirement.collectAsState()
        // Only a RequiresDelay requirement supplies seconds. Any other requirement, or none, gives
        // 0.
        val seconds = (requirement as? CloseRequirement.RequiresDelay)?.seconds ?: 0
        // Always passes true as the fourth argument, viewModel::onHide fifth and the slot's close
        // action last.
        button(visible, {}, seconds, true, viewModel::onHide, onClosePressed)
    }
}

/**
 * Top end with 8 dp padding, animated as visibility changes. SkipCountdownProvider turns each
 * seconds value into what the button shows, in the theme's colours.
 */
private fun defaultSkip(theme: VastTheme): CountdownSlot = { visible, _, seconds, satisfied, onSkip, onSkipDone ->
    AnimatedVisibility(visible, Modifier.align(Alignment.TopEnd).padding(8.dp)) {
        SkipButtonVisibilityContent(
            seconds, {}, satisfied, { SkipCountdownProvider.provideCountdown(it) }, true, onSkip, onSkipDone,
            theme.buttonColor, theme.contentColor, theme.borderColor,
        )(this)
    }
}

/**
 * Draws nothing while hidden. overlay survives recomposition, starting as MUTE at zero offset and
 * size, and goes to MuteToggleCallback together with whether sound is on.
 */
private val defaultSound: SoundSlot = { visible, state, _, onSoundClicked ->
    if (visible) {
        val muted = state == 1
        val overlay = remember { mutableStateOf(OverlayState(OverlayState.Action.MUTE, Offset.Zero, Size.Zero)) }
        // The reported action is what a tap would do: UNMUTE while muted and MUTE otherwise,
        // matching the label.
        val action = if (muted) OverlayState.Action.UNMUTE else OverlayState.Action.MUTE
        actionButton(Modifier.align(Alignment.BottomStart), action, MuteToggleCallback({ _, _ -> }, !muted, overlay)) {
            overlayText(if (muted) "Unmute" else "Mute", it, onSoundClicked)
        }
    }
}

/**
 * Bottom end, with the theme's CTA text and colour and no subtext. actions.onAdClicksTracked is
 * handed on alongside the click action.
 */
private fun defaultCta(theme: VastTheme, actions: CompanionActions): ProgressSlot = { visible, _, onClicked ->
    AnimatedVisibility(visible, Modifier.align(Alignment.BottomEnd).padding(8.dp)) {
        CtaVisibilityContent({}, theme.ctaText, "", theme.ctaColor, onClicked, actions.onAdClicksTracked)(this)
    }
}

private val defaultReplay: EndSlot = { visible, _, _, onReplay ->
    if (visible) overlayText("Replay", Modifier.align(Alignment.BottomStart), onReplay)
}

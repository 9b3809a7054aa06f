/*
 * Drives one VAST ad through its linear video part and an optional companion end card, exposing
 * the current part, CTA and skip visibility, close requirement and ad events as flows. Two
 * coroutines on a main-thread scope collect presenter and companion events, fire VAST trackers and
 * turn those events into AdEvents. When the linear part ends, the controller moves to the
 * companion and sets a close requirement. show or onReplay reset to the linear part, onHide turns
 * a delayed close into an immediate one, and onClose then dismisses.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state

import android.app.Activity
import android.util.Log
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.CompanionController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.CompanionControllerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel.CloseRequirement
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel.ContentState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.CompanionEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.AdFormat
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.CreativeType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Resource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.AdPresenter
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.AdPresenterImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.PresenterEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private const val TAG = "AdControllerImpl"

internal class AdControllerImpl(
    adState: ControllerState,
    private val externalLinkHandler: ExternalLinkHandler,
    private val activity: Activity,
    customUserEventBuilderService: CustomUserEventBuilderService,
    skipOffset: Boolean?,
    duration: Int,
    autoPlay: Boolean,
    isMutedByDefault: Boolean,
    endCardDelaySeconds: Int,
): AdController {
    /**
     * Main-dispatcher scope that owns every collector and event emission; only destroy cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Without a companion the close requirement carries zero seconds; for example,
     * endCardDelaySeconds 5 gives RequiresDelay(5) only when a companion exists.
     */
    private val closeDelaySeconds = if (adState.companionState == null) 0 else endCardDelaySeconds
    private val adPresenter: AdPresenter = AdPresenterImpl(
        linearState = adState.linearState,
        skipOffset = skipOffset,
        duration = duration,
        autoPlay = autoPlay,
        isMutedByDefault = isMutedByDefault,
        isVideoComplete = adState.companionState == null,
        activity = activity,
        internalUserEventService = customUserEventBuilderService,
        externalLinkHandler = externalLinkHandler
    )
    /**
     * Null when the ad has no companion; every companion path below then does nothing.
     */
    private val companionAd: CompanionController? = adState.companionState?.let {
        CompanionControllerImpl(companionState = it,
            context = activity,
            userEventBuilderService = customUserEventBuilderService,
            externalLinkHandler = externalLinkHandler
        )
    }
    // Initial part: linear, companion (if any), or nothing until shown.
    private val adPartState = MutableStateFlow(
        when (adState.trackingFlag) {
            true -> ContentState.Linear(viewModel = adPresenter)
            false -> {
                // With trackingFlag false but no companion, the initial part is null, the same as
                // with a null flag.
                companionAd?.let {
                    ContentState.Companion(viewModel = it)
                }
            }
            null -> null
        }
    )
    override val contentState: StateFlow<ContentState?> = adPartState

    private val identifier = adState.linearState.linear.identifier
    private val clickThroughUrl = adState.linearState.linear.clickThroughUrl
    /**
     * True only for a companion whose resource is an image-type IFrameResource; any other
     * resource, or no companion, gives false.
     */
    private val isImage = (adState.companionState?.companion?.resource() as? Resource.IFrameResource)?.resource?.creativeType ==
            CreativeType.Image
    private val ctaVisibleState = MutableStateFlow(false)
    override val ctaVisible: StateFlow<Boolean> = ctaVisibleState
    private val loadingState = MutableStateFlow(false)
    /**
     * skipVisible mirrors loadingState, which turns true once the linear part ends without a
     * direct dismissal and goes back to false on reset.
     */
    override val skipVisible: StateFlow<Boolean> = loadingState
    /**
     * The flow has no replay or buffer, so an event emitted while nothing collects is lost.
     */
    private val eventFlowState = MutableSharedFlow<AdEvent>()
    override val events: Flow<AdEvent> = eventFlowState
    private val tracker = TrackerDispatcher(adState.adVastTrackerState)
    private val endCardState = MutableStateFlow<CloseRequirement?>(null)
    override val closeRequirement: StateFlow<CloseRequirement?> = endCardState

    init {
        // Without a click-through URL, ctaVisible stays false; otherwise the CTA shows when there
        // is no part, during the linear part, or on an image companion.
        if (clickThroughUrl != null) {
            contentState
                .onEach { adPart ->
                    ctaVisibleState.value = adPart == null || adPart is ContentState.Linear || isImage
                }
                .launchIn(scope)
        }

        // Skip, Complete and a player error end the linear part, so close becomes possible. Only a
        // skip with no companion dismisses directly.
        scope.launch {
            adPresenter.eventFlow.collect { event ->
                when (event) {
                    // A linear error reports the linear error code with no video position, then
                    // ends the linear part the same way Complete does.
                    PresenterEvent.Error -> {
                        tracker.fireErrorTrackers(errorCode = AdFormat.Linear.errorCode, videoPosition = null)
                        emitEvent(AdEvent.Error)
                        showCompanionOrDismiss(isSkipTriggered = false)
                    }
                    PresenterEvent.Complete -> {
                        emitEvent(AdEvent.Complete)
                        showCompanionOrDismiss(
                            isSkipTriggered = false,
                        )
                    }
                    PresenterEvent.Skip -> {
                        emitEvent(AdEvent.Skip)
                        showCompanionOrDismiss(
                            isSkipTriggered = true,
                        )
                    }
                    PresenterEvent.ClickThrough -> {
                        // Click trackers get the presenter's current playback position; onClick
                        // uses the same position.
                        tracker.fireClickTrackers(position = adPresenter.currentPosition)
                        emitEvent(AdEvent.ClickThrough)
                    }
                    PresenterEvent.DisplayStarted -> notifyDisplayStarted(isLinear = true)
                    else -> {}
                }
            }
        }
        scope.launch {
            // With no companion this coroutine ends at once; companion errors only report and emit
            // Error, leaving the part and close requirement unchanged.
            companionAd?.eventFlow?.collect { event ->
                when (event) {
                    CompanionEvent.Error -> {
                        tracker.fireErrorTrackers(errorCode = AdFormat.Companion.errorCode, videoPosition = null)
                        emitEvent(AdEvent.Error)
                    }
                    CompanionEvent.ClickThrough -> emitEvent(AdEvent.ClickThrough)
                    CompanionEvent.DisplayStarted -> notifyDisplayStarted(isLinear = false)
                    else -> {}
                }
            }
        }
    }

    private fun showEndCardState() {
        endCardState.value = CloseRequirement.RequiresDelay(closeDelaySeconds)
    }

    /**
     * Resets to the linear part with no close requirement before replaying, so the end card and
     * close state from the previous run are cleared.
     */
    override fun onReplay() {
        resetAd()
        adPresenter.replay()
        emitEvent(AdEvent.Replay)
    }

    /**
     * Switches to the linear part no matter which initial part trackingFlag chose.
     */
    override fun show() {
        resetAd()
    }

    /**
     * The user skips the linear part; the presenter reports it as Skip.
     */
    override fun onSkip() {
        adPresenter.skip()
    }

    /**
     * Cancelling the scope first stops both collectors and any pending emissions, so clearing the
     * part afterwards does not update ctaVisible.
     */
    override fun destroy() {
        scope.cancel()
        adPresenter.destroy()
        companionAd?.destroy()
        adPartState.value = null
    }

    /**
     * Only a pending RequiresDelay becomes Immediate; null or an existing Immediate is left as is,
     * so hiding before the linear part ends enables nothing.
     */
    override fun onHide() {
        when (endCardState.value) {
            is CloseRequirement.RequiresDelay -> endCardState.value = CloseRequirement.Immediate
            else -> { }
        }
    }

    /**
     * Routes the button to the current part's view model; with no part it only logs a warning.
     */
    override fun onUserEvent(button: CustomUserEventBuilderService.Event.Button) {
        when (val currentAdPart = contentState.value) {
            is ContentState.Linear -> currentAdPart.viewModel.onUserEvent(button)
            is ContentState.Companion -> currentAdPart.viewModel.onUserEvent(button)
            else -> Log.w(
                TAG, "Displaying ${button.buttonType} at position: ${button.position} " +
                        "of size: ${button.size} in unknown ad part"
            )
        }
    }

    /**
     * Dismisses only when the requirement is Immediate, which needs onHide after the linear part
     * has ended; otherwise the call is ignored.
     */
    override fun onClose() {
        when (endCardState.value) {
            is CloseRequirement.Immediate -> dismissAd()
            else -> { }
        }
    }

    /**
     * Does nothing without a click-through URL; otherwise it tracks the click at the current
     * position, opens the URL and emits ClickThrough.
     */
    override fun onClick() {
        if (clickThroughUrl == null) return
        tracker.fireClickTrackers(position = adPresenter.currentPosition)
        externalLinkHandler(clickThroughUrl)
        emitEvent(AdEvent.ClickThrough)
    }

    /**
     * Fires the complete trackers and emits Dismiss; it releases nothing, which is left to
     * destroy.
     */
    private fun dismissAd() {
        tracker.fireCompleteTrackers()
        emitEvent(AdEvent.Dismiss)
    }

    private fun clearEndCardState() {
        endCardState.value = null
    }

    /**
     * For example, a skip with no companion dismisses at once. Complete or Error with no companion
     * keep the linear part but set loading and RequiresDelay(0). With a companion, any of the
     * three switches to it with RequiresDelay(endCardDelaySeconds).
     */
    private fun showCompanionOrDismiss(isSkipTriggered: Boolean){
        if (isSkipTriggered && companionAd == null) {
            dismissAd()
            return
        }

        loadingState.value = true
        showEndCardState()

        companionAd?.let {
            adPartState.value = ContentState.Companion(viewModel = it)
        }
    }

    private fun resetAd() {
        loadingState.value = false
        clearEndCardState()
        adPartState.value = ContentState.Linear(viewModel = adPresenter)
    }

    /**
     * fireImpressionTrackers is called on every display start of either part, so a replay or the
     * companion showing calls it again.
     */
    private fun notifyDisplayStarted(isLinear: Boolean) {
        tracker.fireImpressionTrackers()
        emitEvent(
            if (isLinear) AdEvent.LinearDisplayStarted else AdEvent.CompanionDisplayStarted
        )
    }

    /**
     * Each emission runs in its own coroutine so callers that do not suspend can still emit; no
     * caller here awaits the returned Job.
     */
    private fun emitEvent(event: AdEvent): Job {
        return scope.launch {
            eventFlowState.emit(event)
        }
    }
}

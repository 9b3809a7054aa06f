/*
 * Drives a VAST companion ad by building a resource view model from the companion provider in a
 * coroutine started at construction, then publishing that model's content through renderState.
 * Display start, clicks and errors are recorded through an EventTracker and broadcast on eventFlow
 * from a main-thread scope. The last position given to attachEventListener is reused whenever a
 * click is tracked. destroy cancels the scope, so later events are not delivered, and releases the
 * view model.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render

import android.content.Context
import androidx.compose.ui.geometry.Offset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ui.utils.toAdOffset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.ResourceContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.ResourceViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.createResourceViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class CompanionControllerImpl(
    companionState: CompanionState,
    private val context: Context,
    private val userEventBuilderService: CustomUserEventBuilderService,
    private val externalLinkHandler: ExternalLinkHandler,
) : CompanionController {

    /**
     * Every launch in this class runs in this scope, so cancelling it in destroy stops both
     * view-model creation and pending event emissions.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main,
    )

    private val companion = companionState.companion
    /**
     * Starts from a zero offset until attachEventListener supplies a position, and every tracked
     * click reads the latest value.
     */
    private var position: CustomUserEventBuilderService.Events.EventListener =
        Offset.Zero.toAdOffset()
    private val eventTracker = EventTracker(
        userEventBuilderService,
        events = companion.events(),
        trackers = companion.trackers(),
    )

    /**
     * Has no replay or buffer, so an event emitted while nothing is collecting is dropped rather
     * than queued.
     */
    private val _eventFlow = MutableSharedFlow<CompanionEvent>()
    override val eventFlow: SharedFlow<CompanionEvent> = _eventFlow

    // Publishes the content of the current view model whenever the view model changes.
    private var companionViewModel: ResourceViewModel? = null
        set(value) {
            field = value
            _content.value = value?.content
        }

    /**
     * Starts as null because the view model is only assigned later, from the init coroutine.
     */
    private val _content = MutableStateFlow(companionViewModel?.content)
    override val renderState: StateFlow<ResourceContent?> = _content

    init {
        scope.launch {
            // The setter also pushes the new model's content into renderState, so observers see
            // content only after this assignment.
            companionViewModel = createResourceViewModel(
                resource = companion.resource(),
                context = context,
                userEventBuilderService = userEventBuilderService,
                externalLinkHandler = externalLinkHandler,
                width = companion.width(),
                height = companion.height(),
                onClick = {
                    eventTracker.trackPosition(position)
                    emitEvent(CompanionEvent.ClickThrough)
                },
                onError = ::onError,
            )
        }
    }

    override fun attachEventListener(position: CustomUserEventBuilderService.Events.EventListener) {
        this.position = position
    }

    override fun startRendering() {
        eventTracker.trackDisplayStarted()
        emitEvent(CompanionEvent.DisplayStarted)
    }

    fun onError() {
        emitEvent(CompanionEvent.Error)
    }

    override fun destroy() {
        // Cancelling first means a creation coroutine that has not finished does not assign a view
        // model after it has been released.
        scope.cancel()

        companionViewModel?.destroy()
        // Going through the setter also resets renderState to null.
        companionViewModel = null
    }

    /**
     * When the companion has no click-through URL, nothing is tracked, opened or emitted.
     */
    override fun onClickThrough() {
        companion.clickThrough()?.let {
            eventTracker.trackPosition(position)
            externalLinkHandler(it)
            emitEvent(CompanionEvent.ClickThrough)
        }
    }

    private fun emitEvent(event: CompanionEvent) =
        scope.launch {
            _eventFlow.emit(event)
        }

    override fun onUserEvent(button: CustomUserEventBuilderService.Event.Button) {
        eventTracker.trackButton(button)
    }
}

/*
 * Wires the MediaPlayer listeners and starts an asynchronous prepare. Once prepared, the listener
 * applies the mute state, seeks to the saved playhead and may start playback; play() then polls
 * the playhead into position. Completion, errors, skips and click-throughs become PresenterEvents
 * on eventFlow. The prepared, started and destroyed flags are shared by the listeners and the
 * public methods and decide which player calls may run. destroy() must come last because it
 * releases the player.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear

import android.app.Activity
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Offset2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Plays the Linear's media file with MediaPlayer on a TextureView. skipOffset false means no skip,
 * true a skip after duration seconds, null the VAST skipoffset. Playback starts once the video is
 * prepared: at once with autoPlay, otherwise when the view is attached to a window. Nothing here
 * depends on isVideoComplete or internalUserEventService.
 */
@Suppress("UNUSED_PARAMETER")
internal class AdPresenterImpl(
    linearState: LinearState,
    skipOffset: Boolean?,
    duration: Int,
    private val autoPlay: Boolean,
    isMutedByDefault: Boolean,
    isVideoComplete: Boolean,
    activity: Activity,
    internalUserEventService: CustomUserEventBuilderService,
    private val externalLinkHandler: ExternalLinkHandler,
) : AdPresenter {
    private val linear = linearState.linear
    /**
     * Runs the ticker and the event emits; destroy() cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val player = MediaPlayer()
    private var ticker: Job? = null
    /**
     * Guards each player call that needs a prepared, unreleased player.
     */
    private var prepared = false
    /**
     * Keeps playback from starting twice when both the attach path and the prepared path reach
     * startOnce.
     */
    private var started = false
    private var destroyed = false

    /**
     * Replays the last event, so an error raised before the controller collects still reaches it.
     */
    private val _eventFlow = MutableSharedFlow<PresenterEvent>(replay = 1)
    override val eventFlow: Flow<PresenterEvent> = _eventFlow

    /**
     * skipOffset true with a duration of 5 gives 5000. With null, a 25 percent offset on a 20000
     * ms Linear gives 20000*25/100 = 5000, and a Linear with no duration gives null.
     */
    override val skipOffsetMillis: Long? = when (skipOffset) {
        false -> null
        true -> duration * 1000L
        null -> when (val offset = linear.skipOffset) {
            is Offset2.AbsoluteOffset -> offset.offsetMillis
            is Offset2.PercentOffset -> linear.durationMillis?.let { it * offset.offsetPercent / 100 }
            null -> null
        }
    }
    /**
     * Starts at the saved time, so a resumed ad shows its playhead before the ticker runs.
     */
    private val _position = MutableStateFlow(linearState.currentTime)
    override val position: StateFlow<Int> = _position
    private val _isMuted = MutableStateFlow(linearState.isMuted || isMutedByDefault)
    override val isMuted: StateFlow<Boolean> = _isMuted
    override val currentPosition: Int?
        get() = if (prepared) player.currentPosition else null

    override val view: View = TextureView(activity).apply {
        surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                if (!destroyed) player.setSurface(Surface(texture))
            }

            // Detaches the player from the dying surface. Returning true lets the TextureView
            // release the SurfaceTexture.
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                if (!destroyed) player.setSurface(null)
                return true
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit
            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
        }
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Whichever comes last, the attach or the prepare, starts playback, because startOnce
            // waits for prepared.
            override fun onViewAttachedToWindow(v: View) = startOnce()
            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }

    init {
        player.setOnPreparedListener {
            prepared = true
            // Applied again here because setMuted before preparing only stores the value.
            setMuted(_isMuted.value)
            if (linearState.currentTime > 0) player.seekTo(linearState.currentTime)
            if (autoPlay || view.isAttachedToWindow) startOnce()
        }
        player.setOnCompletionListener {
            stopTicker()
            emit(PresenterEvent.Complete)
        }
        player.setOnErrorListener { _, _, _ ->
            stopTicker()
            emit(PresenterEvent.Error)
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            player.setDataSource(linear.mediaFileUrl)
            player.prepareAsync()
        } catch (e: IOException) {
            // A source that fails here is never prepared, so playback never starts.
            emit(PresenterEvent.Error)
        } catch (e: IllegalArgumentException) {
            emit(PresenterEvent.Error)
        }
    }

    /**
     * Launched so no event is lost while the collector is busy; dropped once destroyed.
     */
    private fun emit(event: PresenterEvent) = scope.launch { _eventFlow.emit(event) }

    private fun startOnce() {
        if (prepared && !started) play()
    }

    private fun play() {
        started = true
        player.start()
        emit(PresenterEvent.DisplayStarted)
        // Polls every 250 ms until cancelled, so position trails playback by under a quarter
        // second.
        ticker = scope.launch {
            while (true) {
                _position.value = player.currentPosition
                delay(250)
            }
        }
    }

    private fun stopTicker() {
        ticker?.cancel()
        // Takes one last reading so position shows where playback stopped; it is skipped when the
        // player is not prepared.
        if (prepared) _position.value = player.currentPosition
    }

    /**
     * A tap opens the click-through URL, when there is one.
     */
    override fun onTap(position: CustomUserEventBuilderService.Events.EventListener) {
        // Without a click-through URL, a tap does nothing and no event is sent.
        linear.clickThroughUrl?.let {
            externalLinkHandler(it)
            emit(PresenterEvent.ClickThrough)
        }
    }

    override fun setMuted(muted: Boolean) {
        // Stored even before preparing, so the prepared listener can apply it.
        _isMuted.value = muted
        val volume = if (muted) 0f else 1f
        if (prepared) player.setVolume(volume, volume)
    }

    /**
     * Stops playback for good: a video skipped before it started does not start later.
     */
    override fun skip() {
        stopTicker()
        started = true
        if (player.isPlaying) player.pause()
        emit(PresenterEvent.Skip)
    }

    override fun replay() {
        stopTicker()
        // Before preparing there is nothing to seek. Clearing started lets the prepared listener
        // or an attach start playback, undoing an earlier skip.
        if (!prepared) {
            started = false
            return
        }
        player.seekTo(0)
        play()
    }

    override fun destroy() {
        // The flags change first so that the getters, setMuted and the surface callbacks leave the
        // player alone. Cancelling the scope then stops the ticker and any pending emits before
        // the release.
        destroyed = true
        prepared = false
        scope.cancel()
        player.release()
    }
}

/*
 * Sends VAST tracking requests through a VastTracker for impressions, completion, errors, clicks
 * and playback progress, reading the URL lists once from the tracker state.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTrackers
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.PlaybackProgress

// Impression, complete and error trackers fire at most once; progress trackers may fire repeatedly.
internal class TrackerDispatcher(
    adVastTrackerState: VastTrackerState,
    private val vastTracker: VastTracker = VastTrackers.create(),
) {
    /**
     * Nullable and mutable so that the one-shot lists can be cleared after firing; a null list
     * turns its method into a no-op.
     */
    private var impressionTrackers: List<String>? = adVastTrackerState.impressionTrackers
    private var completeTrackers: List<String>? = adVastTrackerState.completeTrackers
    private val progressTrackers: List<String>? = adVastTrackerState.progressTrackers

    private var errorTrackers: List<String>? = adVastTrackerState.errorTrackers
    private val clickTrackers: List<String>? = adVastTrackerState.clickTrackers

    fun fireErrorTrackers(errorCode: Int?, videoPosition: String?) {
        errorTrackers?.let {
            // Only error tracking passes an error code and a video position to the tracker.
            vastTracker.track(it, null, errorCode, videoPosition)
            errorTrackers = null
        }
    }

    fun fireCompleteTrackers() {
        completeTrackers?.let {
            vastTracker.track(it)
            completeTrackers = null
        }
    }

    /**
     * Fires on every click-through, with the playhead in milliseconds.
     */
    fun fireClickTrackers(position: Int?) {
        clickTrackers?.let {
            // Converts the optional position into a PlaybackProgress, and a null position sends no
            // progress.
            vastTracker.track(it, position?.let { p -> PlaybackProgress(p.toLong()) })
        }
    }

    fun fireProgressTrackers(progress: PlaybackProgress?) {
        progressTrackers?.also {
            vastTracker.track(it, progress)
        }
    }

    /**
     * Returns true only on the first call with a non-null list; a second call finds the list
     * cleared to null and returns false.
     */
    fun fireImpressionTrackers(): Boolean {
        impressionTrackers?.let {
            vastTracker.track(it)
            impressionTrackers = null
            return true
        } ?: return false
    }
}

package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A renderer view that loads one creative and shows it once it is loaded and attached to a window.
 * The listener hears onShow once, the first time both hold.
 */
abstract class Banner<L : VastAdShowListener>(context: Context) : FrameLayout(context) {
    private val scope = MainScope()
    private var adShowListener: L? = null
    private var adView: View? = null
    private val displaying = MutableStateFlow(false)

    fun getScope(): CoroutineScope = scope

    fun getAdShowListener(): L? = adShowListener

    fun setAdShowListener(listener: L?) {
        adShowListener = listener
    }

    /**
     * True from the moment the creative is first on screen.
     */
    val isAdDisplaying: StateFlow<Boolean> = displaying

    abstract fun isLoaded(): StateFlow<Boolean>

    /**
     * Loads the bid's markup within timeoutMs; the callback hears the outcome.
     */
    abstract fun load(adm: String, timeoutMs: Long, callback: AdLoadable.Callback?)

    abstract fun getCreativeType(): CreativeType?

    fun setAdView(view: View) {
        adView?.let { removeView(it) }
        adView = view
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        updateDisplaying()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateDisplaying()
    }

    private fun updateDisplaying() {
        if (!displaying.value && adView != null && isAttachedToWindow) {
            displaying.value = true
            adShowListener?.onShow()
        }
    }

    open fun destroy() {
        scope.cancel()
        removeAllViews()
        adView = null
        adShowListener = null
    }
}

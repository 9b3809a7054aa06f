/*
 * Drives the AdCloseCountdownButton composable under Robolectric with the Compose test clock held
 * still and advanced by hand, so each second of the count can be checked. The first test counts 3
 * down to Close across a simulated saved-state restore, checks digit contrast, and checks that the
 * finish and close callbacks each fire once and that the last rendered button is CLOSE. The second
 * shows that a STARTED lifecycle freezes the count and that closeEnabled = false makes the Close
 * click do nothing. The third checks the order of the default button's callbacks.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.graphics.ColorUtils
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import com.moloco.sdk.xenoss.sdkdevkit.android.core.internal.ad.button.RenderedButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdCloseCountdownButtonTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Counts calls to the close callback. JUnit builds a new instance for each test, so each test
     * starts at zero.
     */
    private var closes = 0

    /**
     * The 1100 ms default is just over one second, so one call moves the shown count down by one
     * step without landing exactly on a boundary.
     */
    private fun tick(ms: Long = 1100) = rule.mainClock.advanceTimeBy(ms)

    private fun shows(text: String) = rule.onNodeWithText(text).assertExists()

    /**
     * Takes the digit colour from the node's text layout and composites the button background over
     * a white frame and a black frame. Compositing accounts for any alpha in the background. It
     * then requires a contrast ratio of at least 4.5 against each result, so the count stays
     * readable on either.
     */
    private fun assertDigitsReadOverAnyFrame(text: String) {
        val layouts = mutableListOf<TextLayoutResult>()
        // The action hands the list to its callback to fill. single() fails if the node yields no
        // layout or more than one.
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        val digits = layouts.single().layoutInput.style.color.toArgb()
        for (frame in listOf(android.graphics.Color.WHITE, android.graphics.Color.BLACK)) {
            val behind = ColorUtils.compositeColors(CloseButtonDefaults.backgroundColor().toArgb(), frame)
            assertTrue(ColorUtils.calculateContrast(digits, behind) >= 4.5)
        }
    }

    @Test
    fun countsDownKeepsCountOnRecreationThenCloses() {
        var finished = 0
        var rendered: RenderedButton? = null
        // With auto-advance off, time moves only through tick, so each digit is stable when it is
        // asserted.
        rule.mainClock.autoAdvance = false
        val restoration = StateRestorationTester(rule)
        restoration.setContent {
            AdCloseCountdownButton(3, { rendered = it }, { finished++ }, { closes++ }, closeEnabled = true)
        }
        shows("3")
        assertDigitsReadOverAnyFrame("3")
        tick()
        shows("2")
        rule.mainClock.autoAdvance = true // the restore needs frames
        // Saves state, rebuilds the composition and restores it; the count of 2 must survive this.
        restoration.emulateSavedInstanceStateRestore()
        rule.mainClock.autoAdvance = false
        shows("2")
        tick()
        shows("1")
        // The finish callback has not fired while 1 is still shown; it has fired by the time Close
        // is clicked.
        assertEquals(0, finished)
        tick()
        shows("Close").performClick()
        assertEquals(1, finished)
        assertEquals(1, closes)
        assertEquals(RenderedButton.ButtonType.CLOSE, rendered?.buttonType)
    }

    @Test
    fun pausedLifecycleStopsCountAndDisabledCloseIgnoresClicks() {
        rule.mainClock.autoAdvance = false
        rule.setContent {
            AdCloseCountdownButton(1, {}, {}, { closes++ }, closeEnabled = false)
        }
        // Dropping to STARTED holds the count, so 3000 ms pass and the digit is still 1 once
        // RESUMED again.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        tick(3000)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        shows("1")
        tick()
        shows("Close").performClick()
        // The Close label still appears, but with closeEnabled false the click reaches no close
        // callback.
        assertEquals(0, closes)
    }

    @Test
    fun defaultButtonCallsOnCloseThenOnClick() {
        val calls = mutableListOf<String>()
        rule.setContent {
            val button = defaultAdCloseCountdownButton(onClick = { calls += "click" })
            // The button is invoked with a trailing close callback, and the assertion below
            // expects that callback to run before the onClick given to the factory.
            Box { button(true, {}, 0, true, {}) { calls += "close" } }
        }
        shows("Close").performClick()
        assertEquals(listOf("close", "click"), calls)
    }
}

/*
 * Wraps composable content in a ComposeView for the given activity inside a MaterialTheme, passing
 * the content a fillMaxSize modifier so that its root can span the whole view.
 */
package com.moloco.sdk.internal.nativeviewprovider

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

object ComposeViewFactory {

    fun createComposeView(
        activity: Activity,
        content: @Composable (Modifier) -> Unit
    ): ComposeView {
        return ComposeView(activity).apply {
            setContent {
                MaterialTheme {
                    content(Modifier.fillMaxSize())
                }
            }
        }
    }
}

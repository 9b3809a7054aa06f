/*
 * Bundles two optional callbacks, one for companion clicks and one for tracked ad clicks; both are
 * null by default.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

class CompanionActions(
    val onCompanionClicked: (() -> Unit)? = null,
    val onAdClicksTracked: (() -> Unit)? = null
)

/*
 * A time offset given as either a whole percent or absolute milliseconds.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

sealed class Offset2 {
    class PercentOffset(val offsetPercent: Int) : Offset2()
    class AbsoluteOffset(val offsetMillis: Long) : Offset2()
}

/*
 * ServiceCache supplies AppInfo and is built from an Android Context.
 */
package com.moloco.sdk.internal.services.bundle

import android.content.Context
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AppInfo

internal class ServiceCache(private val context: Context) : AppInfo

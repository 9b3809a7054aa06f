package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/**
 * Facts about the host app.
 */
interface AppInfo

/*
 * Pairs the ClockSource interface with ClockService, which holds an Android Context.
 */
package com.moloco.sdk.internal.services

import android.content.Context

internal interface ClockSource

internal class ClockService(private val context: Context) : ClockSource

/*
 * ResourceService implements ResourceReader and keeps the Context it is built with.
 */
package com.moloco.sdk.internal.services

import android.content.Context

internal interface ResourceReader

internal class ResourceService(private val context: Context) : ResourceReader

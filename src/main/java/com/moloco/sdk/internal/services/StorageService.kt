/*
 * StorageService implements StorageReader from a Context and a PreferencesRepository passed in.
 */
package com.moloco.sdk.internal.services

import android.content.Context

internal interface StorageReader

internal class StorageService(
    private val context: Context,
    private val preferences: PreferencesRepository,
) : StorageReader

package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

internal interface PreferencesRepository

/**
 * The SDK's preferences, kept in one DataStore file.
 */
internal class PreferencesStore(private val dataStore: DataStore<Preferences>) : PreferencesRepository

package com.moloco.sdk.internal.services

/**
 * Follows the app's lifecycle for the ads that are handed it.
 */
internal interface AppLifecycleTrackerService

/*
 * SettingsStore implements SettingsReader, the type ServiceBundle takes, and needs no constructor
 * arguments.
 */
package com.moloco.sdk.internal.services.settings

internal interface SettingsReader

internal class SettingsStore : SettingsReader

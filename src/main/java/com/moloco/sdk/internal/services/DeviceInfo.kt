/*
 * DeviceInfo implements DeviceInfoSource, and DeviceStore implements DeviceReader over any
 * DeviceInfoSource it is handed.
 */
package com.moloco.sdk.internal.services

internal interface DeviceInfoSource

internal class DeviceInfo : DeviceInfoSource

internal interface DeviceReader

internal class DeviceStore(private val deviceInfo: DeviceInfoSource) : DeviceReader

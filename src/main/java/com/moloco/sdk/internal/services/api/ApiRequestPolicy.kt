/*
 * ApiRequestPolicyImpl implements ApiRequestPolicy from a base URL template, the SDK version
 * string and a PersistentTransport.
 */
package com.moloco.sdk.internal.services.api

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport

internal interface ApiRequestPolicy

/**
 * baseUrlTemplate holds a {{region}} placeholder.
 */
internal class ApiRequestPolicyImpl(
    private val baseUrlTemplate: String,
    private val sdkVersion: String,
    private val persistentTransport: PersistentTransport,
) : ApiRequestPolicy

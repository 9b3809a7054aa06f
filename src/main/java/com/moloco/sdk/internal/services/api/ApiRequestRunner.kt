package com.moloco.sdk.internal.services.api

internal interface ApiRequestListener

/**
 * Runs the SDK's API requests through the ApiClient.
 */
internal class ApiRequestRunner(private val apiClient: ApiClient) : ApiRequestListener

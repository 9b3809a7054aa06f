package com.moloco.sdk.internal

/**
 * The SDK's state as set up from one init response.
 */
internal interface SdkEnvironment

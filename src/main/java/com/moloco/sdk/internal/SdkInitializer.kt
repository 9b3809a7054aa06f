package com.moloco.sdk.internal

import proto.Init

/**
 * The SdkEnvironment made from the init response handed to ServiceLocator.createInternal.
 */
internal class SdkInitializer(val initResponse: Init.SDKInitResponse) : SdkEnvironment

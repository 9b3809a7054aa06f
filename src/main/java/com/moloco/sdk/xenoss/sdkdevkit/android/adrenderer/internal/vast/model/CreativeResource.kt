/*
 * Pairs a resource string with its creative type; both are non-null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class CreativeResource(val resource: String, val creativeType: CreativeType)

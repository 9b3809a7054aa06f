/*
 * A sealed choice among a static, HTML or iframe resource, so an exhaustive when needs exactly
 * three branches.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

sealed class Resource {
    class StaticResource(val resource: StaticFile) : Resource()
    class HtmlResource(val resource: HtmlBundle) : Resource()
    class IFrameResource(val resource: CreativeResource) : Resource()
}

/*
 * Checks, under Robolectric, that ServiceLocator wires each service to its expected
 * implementation, and that two locators built on one context hand out the same single instances.
 * It also checks that createInternal gives each init response its own SdkInitializer, and that the
 * audio service reads muted state from the platform AudioManager. Every check runs in one test, in
 * this order, so an early failure hides all the later ones.
 */
package com.moloco.sdk.di

import android.content.Context
import android.media.AudioManager
import com.moloco.sdk.internal.SdkInitializer
import com.moloco.sdk.internal.services.ClockSource
import com.moloco.sdk.internal.services.ConfigReader
import com.moloco.sdk.internal.services.AppLifecycleTrackerServiceImpl
import com.moloco.sdk.internal.services.AudioServiceImpl
import com.moloco.sdk.internal.services.api.ApiRequestPolicyImpl
import com.moloco.sdk.internal.services.api.ApiRequestRunner
import com.moloco.sdk.internal.services.bundle.ServiceCache
import com.moloco.sdk.internal.services.config.ConfigProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import proto.Init

@RunWith(RobolectricTestRunner::class)
class ServiceLocatorTest {
    @Test
    fun buildsTheServiceGraph() {
        val context = RuntimeEnvironment.getApplication()
        val locator = ServiceLocator(context)
        // Two locators on the same application context; the assertSame checks below fail if each
        // locator builds its own graph instead of reaching a shared one.
        val other = ServiceLocator(context)

        assertTrue(locator.getAppLifecycleTrackerService() is AppLifecycleTrackerServiceImpl)
        assertTrue(locator.getAudioService() is AudioServiceImpl)
        assertTrue(locator.getAppInfo() is ServiceCache)
        assertTrue(locator.getApiRequestPolicy() is ApiRequestPolicyImpl)
        assertTrue(locator.getApiRequestListener() is ApiRequestRunner)
        // Singles: the second locator reads the same container.
        assertSame(locator.getApiRequestPolicy(), other.getApiRequestPolicy())
        assertSame(locator.getApiRequestListener(), other.getApiRequestListener())
        // Koin's get throws when a type has no definition, so these lines pass just by resolving;
        // the returned instances are not inspected.
        with(locator.getKoin()) {
            get<ClockSource>()
            get<ConfigReader>()
            get<ConfigProvider>()
            get<CustomUserEventBuilderService>()
        }

        // Each init response reaches its own SdkEnvironment.
        val first = Init.SDKInitResponse.newBuilder().build()
        val second = Init.SDKInitResponse.newBuilder().build()
        val firstEnv = locator.createInternal(first) as SdkInitializer
        val secondEnv = locator.createInternal(second) as SdkInitializer
        assertNotSame(firstEnv, secondEnv)
        assertSame(first, firstEnv.initResponse)
        assertSame(second, secondEnv.initResponse)

        // Muted at media volume 0 or with the ringer off.
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioService = locator.getAudioService()
        // Ringer mode and media volume are set before each check so that only one condition can
        // mute at a time: normal ringer with volume 5 is unmuted, the silent ringer alone mutes,
        // and volume 0 with a normal ringer mutes.
        audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        assertFalse(audioService.isMuted())
        audio.ringerMode = AudioManager.RINGER_MODE_SILENT
        assertTrue(audioService.isMuted())
        audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        assertTrue(audioService.isMuted())
    }
}

package com.moloco.sdk.internal.services

import android.content.Context
import android.media.AudioManager

internal interface AudioService {
    fun isMuted(): Boolean
}

/**
 * Muted when the media volume is 0 or the ringer is silent or on vibrate.
 */
internal class AudioServiceImpl(context: Context) : AudioService {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun isMuted(): Boolean =
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ||
            audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL
}

/*
 * Builds an AudioFocusRequest for a given focus-gain type, with audio attributes made from the
 * usage and content-type values and the caller's focus-change listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.H9f1e9d89;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusHelper {
    @SuppressLint("NewApi")
    public final AudioFocusRequest createFocusRequest(AudioManager.OnAudioFocusChangeListener listener,
                                                      int focusGain, int usage, int contentType) {
        Intrinsics.checkNotNullParameter(listener, H9f1e9d89._se_v1("").intern());
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
        // Delayed focus gain is accepted, so a request made while another app holds focus can be
        // granted later through the listener instead of being refused outright.
        AudioFocusRequest request = new AudioFocusRequest.Builder(focusGain)
                .setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(listener)
                .build();
        Intrinsics.checkNotNullExpressionValue(request, H9f1e9d89._se_v1("").intern());
        return request;
    }
}

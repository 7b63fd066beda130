/*
 * Stand-in for the ExoPlayer cast extension (com.google.android.exoplayer:extension-cast:2.14.2),
 * written for this build; not the library's code. Told when a cast session starts or ends.
 */
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}

package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for the player library's TrackGroup, which is not available. a(int) gives one track's
 * format (PlayerEventListener reads a(0)).
 */
public class TrackGroup {

    private final Format[] formats;

    public TrackGroup(Format... formats) {
        // Null or no formats give an empty group; ExoPlayer's TrackGroup rejects an empty one.
        this.formats = formats == null ? new Format[0] : formats.clone();
    }

    public Format a(int index) {
        return formats[index];
    }
}

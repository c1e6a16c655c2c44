package com.google.android.exoplayer2.source;

/**
 * Stand-in for the player library's TrackGroupArray, which is not available. Field b is the
 * number of groups and a(int) gives one group (PlayerEventListener reads both).
 */
public class TrackGroupArray {

    public final int b;
    private final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups == null ? new TrackGroup[0] : groups.clone();
        this.b = this.groups.length;
    }

    public TrackGroup a(int index) {
        return groups[index];
    }
}

package com.google.android.exoplayer2;

/**
 * Stand-in for the player library's track Format, which is not available. PlayerEventListener
 * reads three fields: a (track id), i (MIME type) and A (language).
 */
public class Format {

    public final String a;
    public final String i;
    public final String A;

    public Format(String id, String mimeType, String language) {
        this.a = id;
        this.i = mimeType;
        this.A = language;
    }
}

// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo.model;

/** Download progress handed to FileCallback.downloadProgress. */
public final class Progress {

    /** Share of the body received so far, from 0 to 1. Stays 0 until the end if the size is unknown. */
    public final float fraction;

    /**
     * OkGo's Progress also carries sizes, speed and status; only fraction is kept here.
     */
    public Progress(float fraction) {
        this.fraction = fraction;
    }
}

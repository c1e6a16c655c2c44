// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

/** Entry point the app uses to cancel its requests by tag. */
public final class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * Requests started with this tag (compared with equals) deliver no further callbacks, and a
     * connection still open is disconnected.
     */
    public void cancelTag(Object tag) {
        Request.cancelTag(tag);
    }
}

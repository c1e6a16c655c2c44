// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.io.InputStream;

/** Base of the request callbacks. All on* methods run on the Android main looper. */
public abstract class AbsCallback<T> {

    /** Called for a 2xx response whose body was converted. */
    public abstract void onSuccess(Response<T> response);

    /** Called for any other status, a transport error or a failed conversion. */
    public void onError(Response<T> response) {
    }

    /** Called with a body read from the cache. Never called: the app only uses NO_CACHE. */
    public void onCacheSuccess(Response<T> response) {
    }

    /** Turns a 2xx response body into T. Runs on the request's background thread. */
    public abstract T convertResponse(InputStream body, long contentLength, Request<?, ?> request)
            throws IOException;
}

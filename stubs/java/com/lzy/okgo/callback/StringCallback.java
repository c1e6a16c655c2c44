// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.base.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Delivers the response body as a UTF-8 string. */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(InputStream body, long contentLength, Request<?, ?> request)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = body.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Always UTF-8; OkGo's StringCallback decodes with the charset the response's Content-Type
        // names.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

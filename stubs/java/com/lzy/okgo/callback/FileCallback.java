// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams the response body to destDir/destName and delivers that File. The body is written to
 * destName + ".tmp" first and renamed when complete, so a failed download leaves any earlier file
 * in place. A NUL in destName, which no file system takes, is saved as '_'.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destDir;
    private final String destName;

    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        // A null destName throws NullPointerException here, while OkGo's FileCallback takes the
        // file name from the response when none is given.
        this.destName = destName.replace('\0', '_');
    }

    /** Called on the main looper while the body is saved, at most every 100 ms, and once at the end. */
    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(InputStream body, long contentLength, Request<?, ?> request)
            throws IOException {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        File file = new File(dir, destName);
        // A name that holds separators is saved under the folders it names.
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create directory " + parent);
        }
        File partial = new File(dir, destName + ".tmp");
        long received = 0;
        long lastPost = System.nanoTime();
        boolean complete = false;
        try (OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                if (request.isCanceled()) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, n);
                received += n;
                long now = System.nanoTime();
                if (contentLength > 0 && now - lastPost >= PROGRESS_INTERVAL_NANOS) {
                    lastPost = now;
                    postProgress(request, Math.min(1f, (float) received / contentLength));
                }
            }
            complete = true;
        } finally {
            if (!complete) {
                partial.delete();
            }
        }
        if (!partial.renameTo(file)) {
            partial.delete();
            throw new IOException("Cannot rename " + partial + " to " + file);
        }
        postProgress(request, 1f);
        return file;
    }

    private void postProgress(final Request<?, ?> request, float fraction) {
        final Progress progress = new Progress(fraction);
        MAIN.post(() -> {
            if (!request.isCanceled()) {
                downloadProgress(progress);
            }
        });
    }
}

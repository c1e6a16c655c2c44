package app.channels;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import app.player.StringDecoder;

import java.io.File;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * OkGo Callback for a file download.
 * On success, the downloaded file is handed to the {@link EpgManager}.
 */
public class FileDownloadCallback extends FileCallback {
    public final EpgManager owner;

    /**
     * OkGo saves the response body as destName inside destDir.
     */
    public FileDownloadCallback(EpgManager owner, String destDir, String destName) {
        super(destDir, destName);
        this.owner = owner;
    }

    @Override
    public void onError(Response<File> response) {
        StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-22b9c1749d9c1c5fede32c3137e5d4ff", "ScKit-90c8502f6b5cc87e"));
        StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-9024674a272460d46d37c983321d0cc6db6dd1883f13a1d553623b267f9a42ad221778e727e0acaf920a447f7db9dbcb479f3775311d6821136542c902f28b36",
                        "ScKit-90c8502f6b5cc87e"));
        // A failed download reports 30 and does not call EpgManager.
        Spark.handler.sendEmptyMessage(30);
    }

    @Override
    public void onSuccess(Response<File> response) {
        // The saved File goes to EpgManager.startCaching together with the owning manager.
        EpgManager.startCaching(owner, response.body());
    }
}

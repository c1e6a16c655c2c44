/*
 * Shows an APK download's progress in a message dialog and reacts when the download ends. While
 * bytes arrive, the update button is hidden and the progress bar shows a percentage. On error a
 * toast appears and the update button comes back so the user can retry. On success the dialog
 * closes and the host fragment is given the downloaded file to install.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.gruponexus.p2p.R;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.bitspark.android.Spark;

import app.player.App;
import app.player.StringDecoder;
import app.channels.UpdateChecker;
import app.ui.dialog.MessageDialog;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class ApkDownloadCallback extends FileCallback {
  public final DialogInterface dialog;
  public final MessageDialog views;
  public final SettingFragment host;

  /**
   * The two strings are passed unchanged to FileCallback; the other arguments are kept for the
   * callbacks below.
   */
  public ApkDownloadCallback(SettingFragment b, String str, String str2, DialogInterface dialogInterface, MessageDialog aVar) {
    super(str, str2);
    this.host = b;
    this.dialog = dialogInterface;
    this.views = aVar;
  }

  @Override
  public void downloadProgress(Progress progress) {
  this.views.updateButton.setVisibility(View.GONE);
    this.views.progressBar.setVisibility(View.VISIBLE);
    this.views.progressBar.setMax(100);
    // The fraction is scaled to the bar's max of 100 and truncated by the int cast, so 0.425 shows
    // as 42.
    this.views.progressBar.setProgress((int) (progress.fraction * 100.0f));
   this.views.updateButton.requestFocus();
  }

  @Override
  public void onError(Response<File> response) {
    Spark.showToast(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b0832bfa77542a1eb6b27c2d622e840c9ae389c418f95366028480e9e9d4528c66e533afbe02c40d122704bc278b9257","ScKit-fc7d06766e8fd7a3")), 0);
    // The update button comes back, so the download can be tried again.
    this.views.progressBar.setVisibility(View.GONE);
    this.views.updateButton.setVisibility(View.VISIBLE);
    this.views.updateButton.setClickable(true);
    this.views.updateButton.setFocusable(true);
    this.views.updateButton.requestFocus();
    // Cancel is re-enabled only when the installed version code is above incompatibleVersion. With
    // version 30 and incompatibleVersion 25 the user may cancel. With 25 and 25 the cancel button
    // is left as it was, so retrying is the only way on.
    if (App.versionCode > UpdateChecker.updateInfo.incompatibleVersion) {
      int color = this.host.getResources().getColor(R.color.dialog_btn_text);
      this.views.cancelButton.setTextColor(color);
      this.views.cancelButton.setFocusable(true);
      this.views.cancelButton.setClickable(true);
      this.views.cancelButton.setFocusableInTouchMode(true);
    }
  }

  @Override
  public void onSuccess(Response<File> response) {
    // The dialog is closed first, then the host receives the file from response.body() for
    // installation.
    this.dialog.dismiss();
    SettingFragment.startApkInstall(this.host, response.body());
  }
}

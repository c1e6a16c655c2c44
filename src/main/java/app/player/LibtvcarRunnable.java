/*
 * Runs the Libtvcar main loop on the thread that LibtvcarLauncher.start creates after a successful
 * init. run returns only when Libtvcar.run returns.
 */
package app.player;

import io.binstream.libtvcar.Libtvcar;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public final class LibtvcarRunnable implements Runnable {
    @Override public void run() {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-660853781dcdcc777d1b1fc8753c217ecb47539ffc51ce1bb4a30fed7f15cfe6", "ScKit-d1cee0e1416cf778"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d25b1d25e8798d9a4de1630a97f749d63592fe07ce48bf7090791b53e4261395cb47539ffc51ce1bb4a30fed7f15cfe6", "ScKit-d1cee0e1416cf778"));
        Libtvcar.run();
    }
}

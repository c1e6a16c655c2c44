/*
 * Bridges callbacks from the Libtvcar library into the app, after LibtvcarLauncher.start registers
 * an instance before calling init. Each of the six callbacks wraps its string in one
 * LibtvcarLauncher payload and dispatches it through the AppConfig singleton. The pairing does not
 * follow the names: onInfo gives ConfigPayload, onInited ExitPayload, onPrepared FailurePayload,
 * onQuit StatusPayload, onStart ErrorPayload and onStop ResultPayload. Receivers must therefore
 * match on the payload type, not on the callback name.
 */
package app.player;

import io.binstream.libtvcar.Listener;

import app.player.AppConfig;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public final class LibtvcarEventListener implements Listener {
    @Override public void onInfo(String status) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-0313b5631b3ce42b6e488bb5822b88a9bc897a685d7f0675cedb7a2fd8d68b81", "ScKit-00356f890caf7667")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-13651069da7d1782ad6e52baee5b71f2", "ScKit-00356f890caf7667"))).append(status).toString();
        // The payload parses the string as JSON in its constructor, so parsing runs on whatever
        // thread the library calls back on, before dispatch.
        AppConfig.getInstance().dispatch(new LibtvcarLauncher.ConfigPayload(status));
    }

    @Override public void onInited(String message) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-0313b5631b3ce42b6e488bb5822b88a9bc897a685d7f0675cedb7a2fd8d68b81", "ScKit-00356f890caf7667")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-37a5a7d074071bbd48e7611f8c2bb366", "ScKit-00356f890caf7667"))).append(message).toString();
        // Text that is not JSON is still dispatched, and the payload carries its default status of
        // -1000.
        AppConfig.getInstance().dispatch(new LibtvcarLauncher.ExitPayload(message));
    }

	@Override public void onPrepared(String caller) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-0313b5631b3ce42b6e488bb5822b88a9bc897a685d7f0675cedb7a2fd8d68b81", "ScKit-00356f890caf7667")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7e2a5a3592c7e67733063a6349cc49c7bc897a685d7f0675cedb7a2fd8d68b81", "ScKit-00356f890caf7667"))).append(caller).toString();
        // Even when parsing fails, a FailurePayload is dispatched, with code -1000 and a null
        // message.
        AppConfig.getInstance().dispatch(new LibtvcarLauncher.FailurePayload(caller));
    }

    @Override public void onQuit(String caller) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-0313b5631b3ce42b6e488bb5822b88a9bc897a685d7f0675cedb7a2fd8d68b81", "ScKit-00356f890caf7667")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7044028407b791b516da58806b9cd2a9", "ScKit-00356f890caf7667"))).append(caller).toString();
        AppConfig.getInstance().dispatch(new LibtvcarLauncher.StatusPayload(caller));
    }

    @Override public void onStart(String caller) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-0313b5631b3ce42b6e488bb5822b88a9bc897a685d7f0675cedb7a2fd8d68b81", "ScKit-00356f890caf7667")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d510c7eedb41ef57b645a74b30456917", "ScKit-00356f890caf7667"))).append(caller).toString();
        AppConfig.getInstance().dispatch(new LibtvcarLauncher.ErrorPayload(caller));
    }

	@Override public void onStop(final String message) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-0313b5631b3ce42b6e488bb5822b88a9bc897a685d7f0675cedb7a2fd8d68b81", "ScKit-00356f890caf7667")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-73941d347ac93f40de627f5363820ad3", "ScKit-ff54b28e37736661"))).append(message).toString();
        // The message parameter is final but is only read here, so the modifier has no effect on
        // the result.
        AppConfig.getInstance().dispatch(new LibtvcarLauncher.ResultPayload(message));
	}
}

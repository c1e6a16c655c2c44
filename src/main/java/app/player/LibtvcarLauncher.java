/*
 * Starts the Libtvcar library and defines the payload types that its callbacks are turned into.
 * start registers a LibtvcarEventListener before calling init. Only when init returns 0 does it
 * run the library's loop on a new thread through LibtvcarRunnable. Each payload parses its JSON
 * string in its constructor and leaves -1000 in its numeric field when the text is not valid JSON
 * or the key is absent.
 */
package app.player;

import io.binstream.libtvcar.Libtvcar;

import org.json.JSONException;
import org.json.JSONObject;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class LibtvcarLauncher {

	static {
		StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-936155cd1a34dd36f57d70233dbe76336f698b7270b555beb723c7bb11792259", "ScKit-f8c76a12bd2edf3e"));
	}

	/**
	 * Returns false without starting a thread when init returns a non-zero value. A true result
	 * only means the run thread was launched. Each successful call sets a new listener and starts
	 * another thread.
	 */
	public static boolean start() {
		Libtvcar.setListener(new LibtvcarEventListener());
		if (Libtvcar.init() != 0L) {
			return false;
		}
		new Thread(new LibtvcarRunnable()).start();
		return true;
	}

	public static class ConfigPayload {
		/**
		 * The constructor never assigns this field, so it keeps -1000 whatever the input.
		 */
		public int state = -1000;

		public int mode;

		public ConfigPayload(String conf) {
			JSONObject jo;
			try {
				jo = new JSONObject(conf);
			} catch (final JSONException e) {
				jo = null;
				e.printStackTrace();
			}
			if (jo == null) {
				return;
			}
			// optInt has no fallback here, so a missing key gives mode 0, the same value that
			// invalid JSON leaves.
			this.mode = jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c078ef6c4120a83e10a65c1334c3bcc080aba5619fd938699f79aac6d94ff6dd", "ScKit-30c842a8772b466c")));
			jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-2a08604acc727ea5b1743cbd89abcb5840697d3afd77a40d130e19a55f6b9dbe", "ScKit-30c842a8772b466c")));
			jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ca8045667492263f6ac3915b60aa415fb3eb71e275dc3bb1f1c29b5e6101d857", "ScKit-30c842a8772b466c")));
			jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-32dea03b72747cafec8dc67da0aa633240697d3afd77a40d130e19a55f6b9dbe", "ScKit-30c842a8772b466c")));
		}
	}

	public static class ErrorPayload {
		public int code = -1000;

		public String message;

		public ErrorPayload(String error) {
			JSONObject jo;
			try {
				jo = new JSONObject(error);
			} catch (final JSONException e) {
				jo = null;
				e.printStackTrace();
			}
			if (jo == null) {
				return;
			}
			// The code falls back to -1000 both for invalid JSON and for a missing key, so -1000
			// does not tell those two cases apart.
			this.code = jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-af44208e433753bf532679537f1d6077", "ScKit-69709bec6321e11a")), -1000);
			// The message is read only on success. For example, code 3 leaves message null, while
			// code 0 with no message key gives the fallback string.
			if (this.code != 0) {
				return;
			}
			this.message = jo.optString(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-8bf3b960328991ef221cf28a6ee4afcb", "ScKit-69709bec6321e11a")), StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7bf3087fb403c41ce9f916ec7cb4364b", "ScKit-69709bec6321e11a")));
		}
	}

	public static class ExitPayload {
		public int status = -1000;

		public ExitPayload(String result) {
			JSONObject jo;
			try {
				jo = new JSONObject(result);
			} catch (final JSONException e) {
				jo = null;
				e.printStackTrace();
			}
			if (jo == null) {
				return;
			}
			// Gives -1000 when the key is missing, the same value that invalid JSON leaves.
			this.status = jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-5b9c4f5e471fbf7dc5f4db735d8392ab", "ScKit-8ec8fdd7bc308b53")), -1000);
		}
	}

	public static class FailurePayload {
		public int code = -1000;

		public String message;

		public FailurePayload(String error) {
			JSONObject jo;
			try {
				jo = new JSONObject(error);
			} catch (final JSONException e) {
				jo = null;
				e.printStackTrace();
			}
			if (jo == null) {
				return;
			}
			// The same rule as ErrorPayload applies: message stays null unless this code is
			// exactly 0.
			this.code = jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-677e40adffdd7d5ed25d70957596fbc6", "ScKit-03f66b57caf198da")), -1000);
			if (this.code != 0) {
				return;
			}
			this.message = jo.optString(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-8fb62b4807b962b7c46e56d0337f793c", "ScKit-03f66b57caf198da")), StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-f51149fb6c8154cbdabb04e79f77713b", "ScKit-03f66b57caf198da")));
		}
	}

	public static class ResultPayload {
		public int code = -1000;

		public String message;

		public ResultPayload(String result) {
			JSONObject jo;
			try {
				jo = new JSONObject(result);
			} catch (final JSONException e) {
				jo = null;
				e.printStackTrace();
			}
			if (jo == null) {
				return;
			}
			// A non-zero code, or the -1000 fallback, returns before message is read, so callers
			// must check for null.
			this.code = jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-47723d8a5c86c62730649c5618e8108b", "ScKit-7f2f3107fc7f0a1a")), -1000);
			if (this.code != 0) {
				return;
			}
			this.message = jo.optString(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c3c30ba49aaf1e407461675361c8ff01", "ScKit-7f2f3107fc7f0a1a")), StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-f130bc4158fbbb76274a38ec6907b7af", "ScKit-7f2f3107fc7f0a1a")));
		}
	}

	public static class StatusPayload {
		public int status = -1000;

		public StatusPayload(String status) {
			JSONObject jo;
			try {
				jo = new JSONObject(status);
			} catch (final JSONException e) {
				jo = null;
				e.printStackTrace();
			}
			if (jo == null) {
				return;
			}
			this.status = jo.optInt(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ea53580a5b5afb6d971cb0ecc8634108", "ScKit-b2db1fb63633dd1e")), -1000);
		}
	}
}

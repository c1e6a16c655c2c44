// Part of the backend stand-in (see Backend.java): the names the app hides.
package backend;

import app.dialog.VodFragment;
import app.player.StringDecoder;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * The form field names, JSON keys, URL separators and texts the app sends or reads under hidden
 * expressions. Each is computed here through the app's own expression (the same cipher texts
 * through the same calls), at the app line named beside it; none is written in plain text.
 */
final class AppNames {

    /** Device id form field of the sign-in, registration and update requests (UpdateChecker:43, EpgUrlSource.deviceIdParam). */
    static final String DEVICE_ID = StringDecoder.decrypt(StringDecryptor.decode("ScKit-d62dd8d27a9678167e1489f5883c9b6df521b9553975e3c06fa775dd9027ab62", "ScKit-c57da282a5e9833e"));
    /** The fixed token a registered device signs in with as its password (RegisterCallback:30). */
    static final String DEVICE_TOKEN = StringDecoder.decrypt(StringDecryptor.decode("ScKit-8f8a6f19c33e7fd648b425453d699522", "ScKit-0f400538bac8faee"));

    /** Separator between the SEARCH part and the typed text (SearchTextWatcher:27). */
    static final String SEARCH_SEPARATOR = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-cb74bb6ab2512287eebc4c4704c4ab38", "ScKit-447b9c0385389dfc"));
    /** The text that marks a search URL, kept out of the page cache (read at ChannelParser:45). */
    static final String SEARCH_MARKER = StringDecoder.decrypt(VodFragment.SEARCH_MARKER);
    /** Separator between the DEFAULT_SEARCH part and the group id (MessageHandler:63). */
    static final String DEFAULT_SEPARATOR = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-728aa35b0f260b0f832ed60cc970328c", "ScKit-16dd2547e0178302"));
    /** Separator between the host part and the group id (VodFragment:221). */
    static final String HOST_SEPARATOR = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-9e8aaa59f07d211790e22ca061fed15b", "ScKit-f8cc872dcc8156f6"));

    // Keys of the EPG file (EpgManager.readEpgFile).
    /** A channel's programme list (EpgManager:114). */
    static final String EPG_LIST = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-04fdbf1d529f605aa96d89b4495bd48b", "ScKit-9465669e3aec0239"));
    /** The id of a channel and of a programme (EpgManager:115, read at :136 and :155). */
    static final String EPG_ID = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-8dd36edbf7ef30491c45d3b64fd6c4b8", "ScKit-9465669e3aec0239"));
    /** A programme's end time (EpgManager:128). */
    static final String EPG_END = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b4e8cb9544326d0739ec5d326c928966", "ScKit-dd50154250574290"));
    /** A programme's name (EpgManager:139). */
    static final String EPG_NAME = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-caa05983448df36c73f082ffe6140fc1", "ScKit-dd50154250574290"));
    /** A programme's playback URL (EpgManager:142). */
    static final String EPG_PLAYBACK_URL = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0b51c78440f93d818735caef4a0c4a115013b864bc96168b9098fb6087553223", "ScKit-dd50154250574290"));
    /** A programme's start time (EpgManager:144). */
    static final String EPG_START = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c267c92ba1842ecdf764482a5612a943", "ScKit-dd50154250574290"));
    /** A channel's playback flag (EpgManager:153). */
    static final String EPG_HAS_PLAYBACK = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ab042a7076aab6965f7a0804304fd9655013b864bc96168b9098fb6087553223", "ScKit-dd50154250574290"));

    /**
     * The text of an EPG start or end time. The app replaces one hidden text by another
     * (EpgManager:129-130) and parses the result with a hidden date pattern (EpgManager:37). That
     * pattern is an opaque token with no date letters, so the only text it reads is its own, and
     * every time reads as the same instant. This is that text, checked to come back through the
     * replace unchanged.
     */
    static final String EPG_TIME = epgTime();

    private AppNames() {
    }

    private static String epgTime() {
        String pattern = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0dce9a3459df518e8040954a62173c46e5cfda1a8d8cbf0cf323d603c28ff1654a2c3dfaf20580da828315ac7e5bfcaa", "ScKit-9dcf085bf5ca1fee"));
        String replacement = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6bdf989dc982465fb4275455d4e72ada", "ScKit-dd50154250574290"));
        String target = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ecfc69e84273b6c1d9600b87fa20d96d", "ScKit-dd50154250574290"));
        if (!pattern.replace(target, replacement).equals(pattern)) {
            throw new IllegalStateException("the EPG time text does not survive the app's replace");
        }
        return pattern;
    }
}

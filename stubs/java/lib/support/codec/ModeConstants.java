package lib.support.codec;

import java.util.Arrays;

/**
 * Stand-in for the codec under the app's own string layer (app.player.StringDecoder). It decodes
 * nothing: decode gives the text's bytes as they are, encode the given bytes as they are. The
 * flags are not used.
 */
public final class ModeConstants {

    private ModeConstants() {
    }

    public static byte[] decode(String input, int flags) {
        return input.getBytes();
    }

    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        return Arrays.copyOfRange(input, offset, offset + len);
    }
}

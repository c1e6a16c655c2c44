package stringkit.runtime.protect.codec.text.decode;

/**
 * Stand-in for the app's string-protection runtime, which is not available. It decodes nothing:
 * every cipher text gives an opaque token, the octal digits of its hash code. The key is not used.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(String cipherText, String key) {
        return token(cipherText);
    }

    public static String decryptWithKey(String cipherText, String key) {
        return token(cipherText);
    }

    public static String decode(String cipherText, String key) {
        return token(cipherText);
    }

    private static String token(String cipherText) {
        return Integer.toOctalString(cipherText.hashCode());
    }
}

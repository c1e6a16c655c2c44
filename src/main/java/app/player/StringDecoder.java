/*
 * Converts strings with a repeating-key XOR. decryptWithKey decodes the input with ModeConstants
 * mode 2, XORs the bytes and builds a string. decryptBytesWithKey takes the string's bytes, XORs
 * them and encodes them with mode 2. decrypt and decryptLegacy apply these two paths with one
 * fixed key. Both paths fall back to the platform default charset if the named one is rejected.
 */
package app.player;

import java.io.UnsupportedEncodingException;

import lib.support.codec.ModeConstants;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public final class StringDecoder {

  public static String decrypt(final String encoded) {
    return StringDecoder.decryptWithKey(encoded, StringDecryptor.decrypt("ScKit-a2d8064928a1b3416943d3ee0e725de7f9b554609f2794072b432e42a30474e2560414b82b000fe07a2a65faeba0bbf5", "ScKit-ae82f4f3520ec476"));
  }

  public static String decryptLegacy(final String input) {
    return StringDecoder.decryptBytesWithKey(input, StringDecryptor.decrypt("ScKit-a2d8064928a1b3416943d3ee0e725de7f9b554609f2794072b432e42a30474e2560414b82b000fe07a2a65faeba0bbf5", "ScKit-ae82f4f3520ec476"));
  }

  // Decodes the input, then XORs it with the key
  public static String decryptWithKey(final String input, final String key) {
    try {
      final byte[] result = ModeConstants.decode(input, 2);
      StringDecoder.xorWithKey(result, key);
      return new String(result, StringDecryptor.decrypt("ScKit-710bcfbd56a9f308b6c030fc7af6c9c8", "ScKit-ae82f4f3520ec476"));
    }
    catch (final UnsupportedEncodingException ex) {
      final byte[] result = ModeConstants.decode(input, 2);
      StringDecoder.xorWithKey(result, key);
      return new String(result);
    }
  }

  // XORs the input bytes with the key, then encodes them
  public static String decryptBytesWithKey(final String input, final String key) {
    try {
      final byte[] result = input.getBytes(StringDecryptor.decrypt("ScKit-710bcfbd56a9f308b6c030fc7af6c9c8", "ScKit-ae82f4f3520ec476"));
      StringDecoder.xorWithKey(result, key);
      return new String(ModeConstants.encode(result, 0, result.length, 2));
    }
    catch (final UnsupportedEncodingException ex) {
      final byte[] result = input.getBytes();
      StringDecoder.xorWithKey(result, key);
      return new String(ModeConstants.encode(result, 0, result.length, 2));
    }
  }

  // XORs the bytes in place, repeating the key as needed
  public static byte[] xorWithKey(final byte[] data, final String key) {
    final int len = data.length;
    final int len2 = key.length();
    // j cycles through the key indexes. For example, a 5-byte array with a key of length 2 uses
    // key chars 0, 1, 0, 1, 0. An empty array is returned unchanged, and an empty key makes charAt
    // throw on the first byte.
    for (int i = 0, j = 0; i< len; i++, j++) {
      if (j>=len2) {
        j=0;
      }
      // The compound assignment narrows to byte, so only the low 8 bits of each key char take
      // effect.
      data[i] ^= key.charAt(j);
    }
    return data;
  }

}

/*
 * Reads a text file of key/value lines once and caches two results in static fields: an integer
 * status and an enabled flag. Later calls to readStatus return the cached status without touching
 * the file.
 */
package app.device;

import app.player.StringDecoder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class ConfigLoader {

    public static boolean enabled;
    /**
     * The value -1 means the file has not been read yet. readStatus always replaces it, so the
     * file is read at most once.
     */
    public static int cachedStatus = -1;

    static {
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-2872f796547a93cbafdfd9c04cfa6a8053f9694d6cd6ed501cf19724d963d120", "ScKit-0b908904a59241dc"));
    }

    public static int readStatus() {
        if (cachedStatus != -1)
            return cachedStatus;
        try {
            FileInputStream fis = new FileInputStream(StringDecoder.decrypt(StringDecryptor.decode("ScKit-399e77c34f73b6fb93aa6447ece46e3023a27b66540327e1558ad880a5a78054", "ScKit-fb5bef7c418334ce")));
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            try {
                String line = "";
                String key1 = StringDecoder.decrypt(StringDecryptor.decode("ScKit-f4940040ac412b37a95f7b116c15cfda5c8ca3ed0f3f877bcc6c28bf90a8bb69", "ScKit-fb5bef7c418334ce"));
                String key2 = StringDecoder.decrypt(StringDecryptor.decode("ScKit-3b3828f9f38dc38ed14038a236ac170c", "ScKit-fb5bef7c418334ce"));
                String separator = StringDecoder.decrypt(StringDecryptor.decode("ScKit-0e5f50bf6e8e6c81b2d174948d26faa8", "ScKit-fb5bef7c418334ce"));
                for (; (line = br.readLine()) != null; ) {
                    // split takes a regular expression. A line splits into exactly two parts only
                    // when the separator occurs once and has text after it, so other lines are
                    // skipped.
                    String[] split = line.split(separator);
                    if (split.length != 2)
                        continue;
                    String key = split[0].trim();
                    String value = split[1].trim();
                    // Only the first character of the value is parsed, so "12" yields 1. A
                    // non-digit or an empty value throws, and reading stops.
                    if (key.compareToIgnoreCase(key1) == 0)
                        cachedStatus = Integer.parseInt(value.substring(0, 1));
                    if (key.compareToIgnoreCase(key2) == 0) {
                        boolean allow = false;
                        // enabled becomes true when the lowercased value contains the token
                        // anywhere. A later matching line overwrites an earlier one.
                        if (value.toLowerCase().indexOf(StringDecoder.decrypt(StringDecryptor.decode("ScKit-54962d90ec6ae9a06452d6037f28cad4", "ScKit-fb5bef7c418334ce"))) >= 0)
                            allow = true;
                        enabled = allow;
                    }
                }
            } catch (Exception e) {
                // Stops at the first bad line but keeps any status already parsed.
                e.printStackTrace();
            } finally {
                br.close();
                isr.close();
                fis.close();
                // Falls back to 6 only when no status line was parsed.
                if (cachedStatus == -1)
                    cachedStatus = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If opening or closing the file fails, the status is set to 6 even if a value was
            // parsed.
            cachedStatus = 6;
        }
        return cachedStatus;
    }
}

/*
 * Static helpers for building strings in steps. The one-argument methods start a new builder with
 * the given text, and the rest append to a builder the caller passes. log and record end a chain
 * by returning its String. Methods with the same parameters but different names behave the same,
 * so a caller may use any of them.
 */
package common.util.text.log;

/**
 * The app's outlined StringBuilder code: the {@code new StringBuilder().append(..)} chains that the
 * compiler moved out of the callers, mostly for debug text that is built and then dropped.
 * Values are appended with {@link StringBuilder#append(Object)}, which gives the same text as the
 * typed appends.
 */
public final class LogUtil {

    private LogUtil() {
    }

    // Starts a builder with the given text; the caller appends the rest.

    public static StringBuilder a(String s) {
        // A null s adds the four characters null, as StringBuilder.append does.
        return new StringBuilder().append(s);
    }

    public static StringBuilder begin(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder d(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder log(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder start(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder startWith(String s) {
        return new StringBuilder().append(s);
    }

    // Ends the builder's text with s and returns it.
    public static String log(String s, StringBuilder sb) {
        // sb itself is also changed, so the builder holds the full text after this call.
        return sb.append(s).toString();
    }

    // Appends a value, then the text that follows it; the caller goes on appending.

    public static StringBuilder append(StringBuilder sb, Object value, String s) {
        // Example: sb holding "id=", value 7 and s ", " gives "id=7, "; a null value adds null.
        return sb.append(value).append(s);
    }

    public static StringBuilder appendBoth(StringBuilder sb, Object value, String s) {
        return sb.append(value).append(s);
    }

    public static StringBuilder appendPair(StringBuilder sb, Object value, String s) {
        return sb.append(value).append(s);
    }

    public static StringBuilder appendValue(StringBuilder sb, Object value, String s) {
        return sb.append(value).append(s);
    }

    // Appends a label, then a value, and returns the text.

    public static String record(String label, StringBuilder sb, String value) {
        // label comes before sb in the parameters but is appended first, then value: record("x=",
        // sb, "1") on a builder holding "a " returns "a x=1".
        return sb.append(label).append(value).toString();
    }

    // Appends a label, a value and the text that follows it; the caller goes on appending.

    public static StringBuilder append(String label, StringBuilder sb, Object value, String s) {
        // Appends in the order label, value, s: on "[" with "n=", 3 and "]" the builder holds
        // "[n=3]".
        return sb.append(label).append(value).append(s);
    }

    public static StringBuilder appendAll(String label, StringBuilder sb, Object value, String s) {
        return sb.append(label).append(value).append(s);
    }

    public static StringBuilder appendLabeled(String label, StringBuilder sb, Object value, String s) {
        return sb.append(label).append(value).append(s);
    }

    public static StringBuilder appendTriple(String label, StringBuilder sb, Object value, String s) {
        return sb.append(label).append(value).append(s);
    }
}

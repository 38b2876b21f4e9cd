/*
 * Stand-in for the app's string decoder, whose code is not part of this project.
 * It decodes nothing: decode(key) gives the key's decimal digits, so every hidden string
 * stays an opaque token that callers and tests build with the same call.
 */
package app.strings;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(long key) {
        return Long.toString(key);
    }
}

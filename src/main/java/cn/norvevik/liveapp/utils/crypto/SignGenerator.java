/*
 * Hashes the UTF-8 bytes of a string with Sha1 and returns the hex in the requested case;
 * generateSign is the same call under another name.
 */
package cn.norvevik.liveapp.utils.crypto;

import java.nio.charset.Charset;

/**
 * Request signatures and name hashes: the hex SHA-1 of the UTF-8 bytes of the source text.
 */
public class SignGenerator {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param upperCase true for upper-case hex, false for lower-case hex
     */
    public static String generate(boolean upperCase, String source) {
        String hex = new Sha1().digestHex(source.getBytes(UTF_8));
        // The case change uses the default locale, which leaves hex digits and the letters a to f
        // unchanged.
        return upperCase ? hex.toUpperCase() : hex.toLowerCase();
    }

    public static String generateSign(boolean upperCase, String signSource) {
        return generate(upperCase, signSource);
    }
}

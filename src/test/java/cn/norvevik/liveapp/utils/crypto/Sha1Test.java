/*
 * Checks the project's Sha1 against the JDK's SHA-1, encoded in uppercase hex, so digestHex must
 * produce uppercase hex as well.
 */
package cn.norvevik.liveapp.utils.crypto;

import org.junit.Test;

import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;

public class Sha1Test {

    private static String reference(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** Lengths around the padding boundaries (55, 56, 63, 64 bytes) and several blocks, on one reused instance. */
    @Test
    public void digestMatchesSha1AcrossPaddingBoundaries() throws Exception {
        Sha1 sha1 = new Sha1();
        for (int length : new int[] {0, 3, 55, 56, 60, 63, 64, 65, 200}) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // A fixed byte pattern makes a failure repeatable. The cast keeps i*31+7 modulo
                // 256; for example, i=9 gives 286, stored as 30.
                data[i] = (byte) (i * 31 + 7);
            }
            assertEquals("length " + length, reference(data), sha1.digestHex(data));
        }
    }
}

/*
 * encrypt and decrypt are inverses for the same key. Text goes to UTF-8 bytes, through a DES
 * cipher created fresh on each call, and then to Base64Codec text, and decrypt runs the same path
 * backwards. Checked crypto exceptions, such as bad padding on decrypt, are rethrown as
 * IllegalStateException.
 */
package cn.norvevik.liveapp.utils.crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding over the UTF-8 bytes of the text, keyed by the first 8 bytes of the key's
 * UTF-8 bytes; the cipher text travels as Base64Codec text (a space after every 60 characters).
 */
public class CipherUtils {
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String data, String key) {
        try {
            return Base64Codec.encode(createCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    public static String decrypt(String data, String key) {
        try {
            return new String(createCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64Codec.decode(data)), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES decrypt failed", e);
        }
    }

    private static Cipher createCipher(int mode, String key) throws GeneralSecurityException {
        // DESKeySpec reads only the first 8 bytes, so keys sharing those bytes give the same
        // cipher; a key of fewer than 8 UTF-8 bytes throws InvalidKeyException, which is wrapped
        // as above.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return cipher;
    }
}

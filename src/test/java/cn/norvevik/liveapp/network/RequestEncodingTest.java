/*
 * Decrypts the param part of a request's map and rebuilds the sign with a local SHA-1, so a change
 * to field names, password hashing, sign order or the extra top-level parts fails here.
 */
package cn.norvevik.liveapp.network;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Map;

import cn.norvevik.liveapp.network.request.LoginRequest;
import cn.norvevik.liveapp.network.request.MyScenesRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.utils.crypto.CipherUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What BaseRequest.toMap() sends: the enciphered JSON of the fields, and the sign of signed requests. */
@RunWith(RobolectricTestRunner.class)
public class RequestEncodingTest {

    /**
     * Lowercase hex of the SHA-1 of the UTF-8 bytes, two digits per byte, so byte 0x0a gives 0a;
     * 40 characters in all.
     */
    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void loginParamReadsBackToItsFieldsWithTheHashedPasswordAndNoSign() throws Exception {
        Map<String, String> parts = LoginRequest.generateLiveappLoginRequest("13800000000", "123456").toMap();

        JSONObject json = new JSONObject(CipherUtils.decrypt(parts.get("param"), "CHANGEME"));
        assertEquals("13800000000", json.getString("username"));
        assertEquals(sha1("123456"), json.getString("password"));
        assertFalse(parts.containsKey("sign"));
    }

    @Test
    public void signedRequestCarriesTimeUserAndTheSignOfTokenParamTimeAndUser() throws Exception {
        // The sign uses the stored token and the user id, so both are set before the request is
        // built.
        UserInfoPrefs.getInstance().setUserId(12);
        UserInfoPrefs.getInstance().setUserToken("tok");

        Map<String, String> parts = new MyScenesRequest(12, 2, 0).toMap();

        JSONObject json = new JSONObject(CipherUtils.decrypt(parts.get("param"), "CHANGEME"));
        assertEquals(12, json.getInt("user_id"));
        assertEquals("12", parts.get("user_id"));
        assertEquals("3.0", parts.get("version"));
        // Pairs are joined with = and & in the order key, param, time, user_id, with the token as
        // key and the enciphered param rather than its JSON.
        String expected = sha1("key=tok&param=" + parts.get("param") + "&time=" + parts.get("time") + "&user_id=12");
        assertEquals(expected, parts.get("sign"));
    }
}

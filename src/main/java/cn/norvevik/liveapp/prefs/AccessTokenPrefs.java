/*
 * Persists login credentials in a private SharedPreferences file named "access-token", reached
 * through one eagerly created singleton. saveToken writes all four token fields in a single
 * commit. isAccessTokenValid reads the token and stored expiry back to decide whether the token is
 * still usable. buildRefreshTokenParams turns the stored refresh token into form fields for a
 * refresh request, and clear wipes every key at once.
 */
package cn.norvevik.liveapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.norvevik.liveapp.LiveAppApplication;

import java.util.HashMap;
import java.util.Map;

import retrofit.mime.TypedString;

public class AccessTokenPrefs {
    
    // access token相关字段
    public static final String GRANT_TYPE_PASSWORD = "password";
    public static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    
    // singleton instance
    private static final AccessTokenPrefs INSTANCE = new AccessTokenPrefs();
    
    /**
     * Bound through LiveAppApplication.getInstance() when the singleton is built, so the
     * application object must exist before getInstance() is first called.
     */
    private final SharedPreferences preferences = LiveAppApplication.getInstance()
            .getSharedPreferences("access-token", Context.MODE_PRIVATE);
    
    public static AccessTokenPrefs getInstance() {
        return INSTANCE;
    }
    
    private AccessTokenPrefs() {
    }
    
    /**
     * Each single-field setter opens its own editor and commits synchronously, leaving the expiry
     * and refresh token untouched.
     */
    public void setAccessToken(final String accessToken) {
        final Editor editor = preferences.edit();
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.commit();
    }
    
    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, null);
    }
    
    public void setTokenType(final String tokenType) {
        final Editor editor = preferences.edit();
        editor.putString(KEY_TOKEN_TYPE, tokenType);
        editor.commit();
    }
    
    public String getTokenType() {
        return preferences.getString(KEY_TOKEN_TYPE, null);
    }
    
    
    public String getRefreshToken() {
        return preferences.getString(KEY_REFRESH_TOKEN, null);
    }
    
    // 清除登录信息
    public synchronized void clear() {
        final Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
    
    /**
     * All four values go through one editor, so they are applied together in one commit rather
     * than field by field.
     */
    public void saveToken(String accessToken, long expiresIn, String refreshToken, String tokenType) {
        final Editor editor = preferences.edit();
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.putLong(KEY_EXPIRES_IN, expiresIn);
        editor.putString(KEY_REFRESH_TOKEN, refreshToken);
        editor.putString(KEY_TOKEN_TYPE, tokenType);
        editor.commit();
    }
    
    public boolean isAccessTokenValid() {
        final String accessToken = preferences.getString(KEY_ACCESS_TOKEN, null);
        final long expiresIn = preferences.getLong(KEY_EXPIRES_IN, 0);
        // expiresIn is compared directly with System.currentTimeMillis(), so it is treated as an
        // absolute time in milliseconds, not a duration. For example, a stored 1000 passes only
        // while the clock reads below 1000. A missing or empty token, or a missing expiry (default
        // 0), gives false.
        return !TextUtils.isEmpty(accessToken) && expiresIn != 0 && System.currentTimeMillis() < expiresIn;
        
    }
    
    /**
     * Builds grant_type=refresh_token plus the stored refresh token as Retrofit TypedString parts.
     * The value comes from getRefreshToken, which returns null when nothing has been saved.
     */
    public Map<String, TypedString> buildRefreshTokenParams() {
        final Map<String, TypedString> params = new HashMap<String, TypedString>();
        
        params.put("grant_type", new TypedString(GRANT_TYPE_REFRESH_TOKEN));
        params.put(KEY_REFRESH_TOKEN, new TypedString(getRefreshToken()));
        
        return params;
    }
    
}

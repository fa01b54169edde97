/*
 * Splits a URL string once, in the constructor, into a prefix (everything up to and including
 * "://") and a map of query parameters taken from the text after the first "?". It then serves
 * lookups from that map, including the action and make-state keys. When there is no query part,
 * the map stays null and every lookup returns null.
 */
package cn.norvevik.liveapp.make.image;

import java.util.HashMap;
import java.util.Map;

/**
 * 长页面URL的解析
 */
public class LongPageUrl {
    public final static String SCHEME = "liveapplongpage://";
    /**
     * 操作
     */
    public final static String ACTION_KEY = "action";
    /**
     * 长页面制作状态
     */
    public final static String MAKE_STATE_KEY = "makeLongPageState";

    /**
     * 公开预览
     */
    public final static String PUBLIC_PREVIEW = "publicPreview";

    public final static String EDIT = "edit";

    public final static String PREVIEW = "preview";

    public final static String PUBLISH = "publish";

    public final static String VIEW = "view";

    private String url;
    private String prefix;
    private Map<String, String> params;

    public LongPageUrl(String url) {
        this.url = url;
        this.prefix = extractPrefix(url);
        // For "a?b?c" the split gives ["a","b","c"], so only "b" is parsed. For "a?" the trailing
        // empty string is dropped, so params stays null.
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            this.params = parseParams(urlParts[1]);
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public String getParam(String key) {
        if (params == null) {
            return null;
        }
        return params.get(key);
    }

    public String getAction() {
        return getParam(ACTION_KEY);
    }

    public String getMakeLongPageState() {
        return getParam(MAKE_STATE_KEY);
    }

    public static LongPageUrl parse(String url) {
        return new LongPageUrl(url);
    }

    public static String extractPrefix(String url) {
        String prefix = null;
        int index = url.indexOf("://");
        if (index >= 0) {
            prefix = url.substring(0, index + 3);
        }
        return prefix;
    }

    public static Map<String, String> parseParams(String queryString) {
        String[] paramsParts = queryString.split("&");
        Map<String, String> params = new HashMap<String, String>();
        for (String part : paramsParts) {
            String[] keyValueParts = part.split("=");
            // A bare "k" maps to "". For "k=a=b" the value is "a". A repeated key keeps its last
            // value.
            params.put(keyValueParts[0], keyValueParts.length > 1 ? keyValueParts[1] : "");
        }
        return params;
    }

    public static boolean isLongPageUrl(String url) {
        // The match is case-sensitive against the full scheme, including "://".
        return url.startsWith(SCHEME);
    }
}

/* Stand-in for the app's backend (part of the local replacement server): the in-memory state (users, codes,
 * catalogue seeded from server/seed.json, scenes, files, feeds, favourites, likes, comments, counters), the
 * param cipher the app uses (DES/ECB/PKCS5 keyed by "CHANGEME", Base64) and the SHA-1 used by signs. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Store {
    public static final String PARAM_KEY = "CHANGEME";
    static final long CODE_LIFETIME_SECONDS = 600;

    /** A verification code sent to an account. */
    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** A stored file served back under its path. */
    static class StoredFile {
        final String contentType;
        final byte[] bytes;
        final long time;

        StoredFile(String contentType, byte[] bytes, long time) {
            this.contentType = contentType;
            this.bytes = bytes;
            this.time = time;
        }
    }

    final JsonObject seed;
    final Map<Integer, JsonObject> users = new LinkedHashMap<Integer, JsonObject>();
    final Map<String, Code> codes = new HashMap<String, Code>();
    final Map<Integer, JsonObject> templates = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> apps = new LinkedHashMap<Integer, JsonObject>();
    final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    final Map<Integer, JsonObject> articles = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> cases = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> favorites = new LinkedHashMap<Integer, JsonObject>();
    final Map<String, Integer> likes = new HashMap<String, Integer>();
    final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
    final Map<Integer, Integer> scenePv = new HashMap<Integer, Integer>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextAppId = 5001;
    private int nextFavoriteId = 1;

    public Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : array(seed, "users")) {
            JsonObject u = copy(e).getAsJsonObject();
            u.addProperty("password", sha1Hex(str(u, "password")).toLowerCase());
            u.addProperty("token", newToken());
            users.put(integer(u, "user_id"), u);
            nextUserId = Math.max(nextUserId, integer(u, "user_id") + 1);
        }
        for (JsonElement e : array(seed, "templates")) {
            templates.put(integer(e.getAsJsonObject(), "app_id"), e.getAsJsonObject());
            nextAppId = Math.max(nextAppId, integer(e.getAsJsonObject(), "app_id") + 1);
        }
        for (JsonElement e : array(seed, "articles")) {
            articles.put(integer(e.getAsJsonObject(), "article_id"), copy(e).getAsJsonObject());
        }
        for (JsonElement e : array(seed, "cases")) {
            cases.put(integer(e.getAsJsonObject(), "case_id"), copy(e).getAsJsonObject());
        }
        // A user's scenes made elsewhere (create_by 1: on the PC site), each from a template's pages.
        for (JsonElement e : array(seed, "apps")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject app = template(templates.get(integer(a, "template_id")));
            for (String key : new String[]{"app_id", "user_id", "create_by", "state", "title", "update_time"}) {
                app.add(key, a.get(key));
            }
            app.addProperty("copy_from", integer(a, "template_id"));
            app.addProperty("app_type", 1);
            app.addProperty("is_show_comment", 0);
            sceneUrls(app, integer(a, "app_id"));
            apps.put(integer(a, "app_id"), app);
        }
    }

    /** Loads the seed from the class path resource server/seed.json. */
    public static Store fromClassPath() throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("server/seed.json");
        if (in == null) {
            throw new IOException("server/seed.json is not on the class path");
        }
        try {
            return new Store(new JsonParser().parse(new String(Multipart.readAll(in), Multipart.UTF_8)).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized int mintAppId() {
        return nextAppId++;
    }

    synchronized int mintUserId() {
        return nextUserId++;
    }

    synchronized int mintFavoriteId() {
        return nextFavoriteId++;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b).toLowerCase();
    }

    /** The code last sent to the account, as the console shows it (null if none). */
    public String codeSentTo(String account) {
        Code sent = codes.get(account);
        return sent == null ? null : sent.code;
    }

    String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    // ---- users

    JsonObject userByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (account.equals(str(u, "mobile")) || account.equalsIgnoreCase(str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByOpenId(String key, String openId) {
        for (JsonObject u : users.values()) {
            if (openId.equals(str(u, key))) {
                return u;
            }
        }
        return null;
    }

    /** The user fields as UserInfoResponse reads them: strings, bind flags "1"/"0". */
    static JsonObject userInfo(JsonObject u, JsonObject reply) {
        reply.addProperty("user_id", String.valueOf(integer(u, "user_id")));
        reply.addProperty("token", str(u, "token"));
        reply.addProperty("nickname", str(u, "nickname"));
        reply.addProperty("email", str(u, "email"));
        reply.addProperty("mobile", str(u, "mobile"));
        reply.addProperty("logo", str(u, "logo"));
        reply.addProperty("province_id", str(u, "province_id").isEmpty() ? "0" : str(u, "province_id"));
        reply.addProperty("city_id", str(u, "city_id").isEmpty() ? "0" : str(u, "city_id"));
        reply.addProperty("is_bind_email", flag(!str(u, "email").isEmpty() && !str(u, "password").isEmpty()));
        reply.addProperty("is_bind_mobile", flag(!str(u, "mobile").isEmpty()));
        reply.addProperty("is_bind_qq", flag(!str(u, "qq_openid").isEmpty()));
        reply.addProperty("is_bind_weixin", flag(!str(u, "wx_openid").isEmpty()));
        return reply;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** Checks a code sent to the account: 0 when it matches, else 5012 (none or wrong) or 5013 (timed out). */
    int checkCode(String account, String code) {
        Code sent = account == null ? null : codes.get(account);
        if (sent == null || code == null || !sent.code.equals(code.trim())) {
            return 5012;
        }
        return sent.expires < now() ? 5013 : 0;
    }

    // ---- the param cipher and signs, as the app builds them

    /** Reverses CipherUtils.encrypt: Base64 (spaces skipped) of DES/ECB/PKCS5Padding over UTF-8, keyed by the first 8 key bytes. */
    public static String decrypt(String data, String key) throws Exception {
        byte[] raw = Base64.getDecoder().decode(data.replaceAll("\\s", ""));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(Multipart.UTF_8))));
        return new String(cipher.doFinal(raw), Multipart.UTF_8);
    }

    /** Upper-case hex SHA-1, as the app's Sha1.digestHex gives it. */
    public static String sha1Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sha1Hex(String text) {
        return sha1Hex(text.getBytes(Multipart.UTF_8));
    }

    /** The sign of a signed request: lower-case hex SHA-1 of key=<token>&param=<enciphered>&time=<ts>&user_id=<id>. */
    public static String sign(String token, String param, String time, String userId) {
        return sha1Hex("key=" + token + "&param=" + param + "&time=" + time + "&user_id=" + userId).toLowerCase();
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    // ---- catalogue, built from the seed's plain entries into the JSON the app's models read

    JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        int id = integer(c, "category_id");
        o.addProperty("category_id", id);
        o.addProperty("category_name", str(c, "category_name"));
        o.addProperty("category_icon", "/img/" + str(c, "icon") + ".png?w=640&h=240");
        o.addProperty("category_avatar", "/img/" + str(c, "icon") + ".png?w=160&h=160");
        o.addProperty("category_comment", str(c, "category_comment"));
        o.addProperty("order_time", integer(c, "order_time"));
        return o;
    }

    /** A seed template as cn.norvevik.model.content.Template reads it. */
    JsonObject template(JsonObject t) {
        int id = integer(t, "app_id");
        JsonObject o = new JsonObject();
        o.addProperty("app_id", id);
        o.addProperty("title", str(t, "title"));
        o.addProperty("desc", str(t, "desc"));
        JsonObject music = music(integer(t, "music_id"));
        o.addProperty("music", music == null ? "" : "/music/" + integer(music, "id") + ".mp3");
        o.addProperty("music_name", music == null ? "" : str(music, "name"));
        o.addProperty("music_position", "0");
        o.addProperty("music_style", "0");
        JsonArray pages = array(t, "pages");
        String cover = pages.size() > 0 ? str(pages.get(0).getAsJsonObject(), "image") : "logo";
        o.addProperty("logo", "/img/" + cover + ".png?w=320&h=320");
        o.addProperty("share_img", "/img/" + cover + ".png?w=320&h=320");
        sceneUrls(o, id);
        Integer pv = scenePv.get(id);
        o.addProperty("pv", integer(t, "pv") + (pv == null ? 0 : pv));
        o.addProperty("uv", integer(t, "uv") + (pv == null ? 0 : pv));
        o.addProperty("copy_from", 0);
        o.addProperty("update_time", number(t, "update_time"));
        o.addProperty("create_by", 1);
        o.addProperty("citys", "");
        int copies = 0;
        for (JsonObject app : apps.values()) {
            copies += integer(app, "copy_from") == id ? 1 : 0;
        }
        o.addProperty("copy_count", integer(t, "copy_count") + copies);
        o.addProperty("state", 2);
        o.addProperty("order_time", String.valueOf(integer(t, "order_time")));
        JsonArray data = new JsonArray();
        for (int i = 0; i < pages.size(); i++) {
            data.add(page(pages.get(i).getAsJsonObject(), i, id, integer(t, "category_id"), id + "-" + (i + 1)));
        }
        o.add("data", data);
        return o;
    }

    static void sceneUrls(JsonObject o, int id) {
        o.addProperty("url", "/s/" + id);
        o.addProperty("pre_url", "/s/" + id + "?pre=1");
        o.addProperty("qrcode", "/qr/s/" + id + ".png");
        o.addProperty("qrcode_pre", "/qr/s/" + id + ".png?pre=1");
        o.addProperty("statistic_base_url", "/s/" + id + "/stat");
        o.addProperty("statistic_form_url", "/s/" + id + "/form");
    }

    /**
     * A plain page as TemplatePage and make/layout read it: a background image (bgType 3) of the page colour,
     * an image component and a text component (or a form when the seed lists fields), on the 640x1040 design.
     */
    JsonObject page(JsonObject p, int index, int caseId, int categoryId, String pageId) {
        String color = str(p, "color").isEmpty() ? "#FFFFFF" : str(p, "color");
        JsonObject o = new JsonObject();
        o.addProperty("tplpageid", pageId);
        o.addProperty("case_id", caseId);
        o.addProperty("page_id", caseId > 0 ? caseId * 100 + index + 1 : Integer.parseInt("0" + pageId.replaceAll("\\D", "")));
        o.addProperty("id", pageId);
        o.addProperty("page_order", index + 1);
        String image = str(p, "image");
        o.addProperty("icon", "/img/" + (image.isEmpty() ? "c_" + color.substring(1) : image) + ".png?w=160&h=260");
        o.addProperty("bgImage", "/img/c_" + color.substring(1) + ".png?w=640&h=1040");
        o.addProperty("bgColor", color);
        o.addProperty("bgType", 3);
        o.add("inAnime", new JsonObject());
        o.add("outAnime", new JsonObject());
        o.addProperty("bgLayout", "");
        JsonArray comList = new JsonArray();
        if (!image.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("insideBackgroundImage", "/img/" + image + ".png?w=400&h=400");
            data.addProperty("imageType4Show", 0);
            for (String k : new String[]{"width", "height", "imageW", "imageH"}) {
                data.addProperty(k, 400);
            }
            data.addProperty("marginLeft", 0);
            data.addProperty("marginTop", 0);
            comList.add(component("singleimage", "120px", "200px", "400px", "400px", 1, data));
        }
        JsonObject text = new JsonObject();
        text.addProperty("content", str(p, "text"));
        text.addProperty("fontFace", "SimHei");
        text.addProperty("fontSize", "36px");
        text.addProperty("color", "#333333");
        text.addProperty("textAlign", "center");
        text.addProperty("lineHeight", "1.5");
        comList.add(component("singletext", "60px", image.isEmpty() ? "120px" : "660px", "520px", "120px", 2, text));
        if (p.has("fields")) {
            JsonObject form = new JsonObject();
            JsonArray fields = new JsonArray();
            for (JsonElement f : array(p, "fields")) {
                JsonObject field = new JsonObject();
                field.addProperty("name", f.getAsString());
                field.addProperty("fieldType", 0);
                fields.add(field);
            }
            form.add("fields", fields);
            form.addProperty("backgroundType", 0);
            form.addProperty("backgroundColor", "#FFFFFF");
            form.addProperty("borderWidth", "1px");
            form.addProperty("borderColor", "#CCCCCC");
            form.addProperty("borderRadius", "4px");
            form.addProperty("width", "100%");
            JsonObject button = new JsonObject();
            button.addProperty("name", "提交");
            button.addProperty("backgroundColor", "#FF6600");
            button.addProperty("color", "#FFFFFF");
            button.addProperty("width", "100%");
            JsonObject data = new JsonObject();
            data.add("text", form);
            data.add("button", button);
            JsonObject c = component("customform", "60px", "300px", "520px", "320px", 3, data);
            c.getAsJsonObject("attrs").addProperty("backgroundType", 0);
            c.getAsJsonObject("attrs").addProperty("borderWidth", "0px");
            comList.add(c);
        }
        o.add("comList", comList);
        o.addProperty("rank", index + 1);
        o.addProperty("category_id", categoryId);
        return o;
    }

    private static JsonObject component(String type, String left, String top, String width, String height, int z, JsonObject data) {
        JsonObject attrs = new JsonObject();
        attrs.addProperty("left", left);
        attrs.addProperty("top", top);
        attrs.addProperty("width", width);
        attrs.addProperty("height", height);
        attrs.addProperty("zIndex", z);
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.add("attrs", attrs);
        c.add("data", data);
        return c;
    }

    JsonObject music(int id) {
        for (JsonElement e : array(seed, "music")) {
            if (integer(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject seedEntry(String list, String key, int id) {
        for (JsonElement e : array(seed, list)) {
            if (integer(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A feed article as entity/Article reads it, with the counters kept here. */
    JsonObject article(JsonObject a) {
        int id = integer(a, "article_id");
        JsonObject o = new JsonObject();
        o.addProperty("article_id", id);
        o.addProperty("case_id", 0);
        o.addProperty("icon", "/img/" + str(a, "icon") + ".png?w=640&h=360");
        o.addProperty("link", "/article/" + id);
        o.addProperty("title", str(a, "title"));
        o.addProperty("share_desc", str(a, "share_desc"));
        o.addProperty("desc", str(a, "share_desc"));
        o.addProperty("label", str(a, "label"));
        o.addProperty("author", str(a, "author"));
        o.addProperty("qrcode", "/qr/article/" + id + ".png");
        o.addProperty("total_pageview", integer(a, "total_pageview"));
        o.addProperty("optin", integer(a, "optin") + likeCount("article", id));
        o.addProperty("author_link", "");
        o.addProperty("update_time", number(a, "update_time"));
        return o;
    }

    /** A case as CaseInfo (and, in a feed, entity/Article) reads it; its link is the scene page of its template. */
    JsonObject caseInfo(JsonObject c) {
        int id = integer(c, "case_id");
        JsonObject o = new JsonObject();
        o.addProperty("case_id", id);
        o.addProperty("article_id", 0);
        o.addProperty("title", str(c, "title"));
        o.addProperty("icon", "/img/" + str(c, "icon") + ".png?w=640&h=360");
        o.addProperty("share_desc", str(c, "share_desc"));
        o.addProperty("label", str(c, "author"));
        o.addProperty("author", str(c, "author"));
        o.addProperty("total_pageview", integer(c, "total_pageview"));
        o.addProperty("optin", likeCount("case", id));
        o.addProperty("update_time", number(c, "update_time"));
        o.addProperty("link", "/s/" + integer(c, "app_id"));
        o.addProperty("qrcode", "/qr/s/" + integer(c, "app_id") + ".png");
        o.addProperty("author_link", "");
        return o;
    }

    int likeCount(String kind, int id) {
        int n = 0;
        String suffix = ":" + kind + ":" + id;
        for (String key : likes.keySet()) {
            n += key.endsWith(suffix) ? 1 : 0;
        }
        return n;
    }

    // ---- small JSON helpers

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long number(JsonObject o, String key) {
        String s = str(o, key).trim();
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(JsonObject o, String key) {
        return (int) number(o, key);
    }

    /** A deep copy (Gson 2.3.1 keeps deepCopy to itself). */
    static JsonElement copy(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.add(entry.getKey(), copy(entry.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(copy(item));
            }
            return a;
        }
        return e;
    }

    /** A copy in which every string equal to a key of names is replaced by its value. */
    static JsonElement replaceStrings(JsonElement e, Map<String, String> names) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && names.containsKey(e.getAsString())) {
            return new JsonPrimitive(names.get(e.getAsString()));
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.add(entry.getKey(), replaceStrings(entry.getValue(), names));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(replaceStrings(item, names));
            }
            return a;
        }
        return e;
    }
}

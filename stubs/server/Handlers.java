/* Stand-in for the app's backend (part of the local replacement server): routes each request, reverses the param
 * cipher, checks signs against the user's token, and computes every reply from the request and the state, with
 * the part and field names of the app's Retrofit interfaces, request classes and response classes. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static server.Store.array;
import static server.Store.integer;
import static server.Store.number;
import static server.Store.str;

public class Handlers implements HttpHandler {
    static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    static final int PAGE_SIZE = 10;
    private final Store store;

    Handlers(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
            if (path.startsWith("/liveapp/v3/")) {
                Multipart form = Multipart.read(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
                if (ex.getRequestURI().getRawQuery() != null) {
                    for (Map.Entry<String, String> e : Multipart.query(ex.getRequestURI().getRawQuery()).entrySet()) {
                        if (!form.fields.containsKey(e.getKey())) {
                            form.fields.put(e.getKey(), e.getValue());
                        }
                    }
                }
                JsonObject reply;
                synchronized (store) {
                    reply = api(path.substring("/liveapp/v3/".length()), form);
                }
                if (reply == null) {
                    send(ex, 404, "application/json; charset=utf-8", error(404, "没有这个接口").toString().getBytes(Multipart.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", absolute(reply, base).toString().getBytes(Multipart.UTF_8));
                }
            } else {
                synchronized (store) {
                    get(ex, path, Multipart.query(ex.getRequestURI().getRawQuery()), base);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(Multipart.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ================================================================ the JSON API

    static JsonObject ok() {
        return error(2000, "成功");
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rcode", code);
        o.addProperty("msg", msg);
        return o;
    }

    JsonObject api(String name, Multipart form) throws Exception {
        String paramText = form.get("param") == null ? "" : form.get("param");
        JsonObject p = new JsonObject();
        if (!paramText.trim().isEmpty()) {
            JsonElement json;
            try {
                json = new JsonParser().parse(Store.decrypt(paramText, Store.PARAM_KEY));
            } catch (Exception e) {
                return error(500, "参数无法解密");
            }
            if (json.isJsonObject()) {
                p = json.getAsJsonObject();
            }
        }
        JsonObject user = null;
        if (form.get("sign") != null) {
            user = store.users.get(toInt(form.get("user_id")));
            if (user == null || !Store.sign(str(user, "token"), paramText, form.get("time"), form.get("user_id")).equals(form.get("sign"))) {
                return error(401, "签名无效，请重新登录");
            }
        }
        switch (name) {
            // ---- users
            case "user/getcode":
                return getCode(p);
            case "user/findpsd": {
                if (store.userByAccount(str(p, "account")) == null) {
                    return error(5003, "账号不存在");
                }
                int code = store.checkCode(str(p, "account"), str(p, "code"));
                return code != 0 ? codeError(code) : ok();
            }
            case "user/submitnewpsd": {
                JsonObject u = store.userByAccount(str(p, "username"));
                if (u == null) {
                    return error(5003, "账号不存在");
                }
                int code = store.checkCode(str(p, "username"), str(p, "code"));
                if (code != 0) {
                    return codeError(code);
                }
                u.addProperty("password", str(p, "password").toLowerCase());
                store.codes.remove(str(p, "username"));
                return ok();
            }
            case "user/newreg":
                return register(p);
            case "user/login":
                return login(p);
            case "user/newlogin":
                return thirdPartyLogin(p);
            case "user/updateInfo":
                return user == null ? error(401, "请先登录") : updateInfo(user, p, form.files.get("file"));
            case "user/accountbound":
                return user == null ? error(401, "请先登录") : bindAccount(user, p);
            case "user/boundmobile":
                return user == null ? error(401, "请先登录") : bindMobile(user, p);
            // ---- templates
            case "case/category":
                return categories(p);
            case "case/categorycases":
                return categoryTemplates(p);
            case "case/list":
                return hotTemplates(p);
            case "case/getsingle":
                return singleTemplate(integer(p, "app_id"));
            case "case/search":
                return search(str(p, "searchvalue").trim());
            case "case/searchsuggestword": {
                JsonObject reply = ok();
                reply.add("datas", Store.copy(array(store.seed, "suggest_words")));
                return reply;
            }
            case "recommend/case":
                return recommend(integer(p, "recommend_id"));
            // ---- template pages
            case "tplpage/category":
                return pageCategories(number(p, "update_time"));
            case "tplpage/pagelist":
                return pages("pages", integer(p, "category_id"), number(p, "update_time"));
            case "tplpage/formlist":
                return pages("form_pages", integer(store.seed, "form_category_id"), number(p, "update_time"));
            // ---- my scenes
            case "user/app/list":
                return user == null ? error(401, "请先登录") : myApps(user, p);
            case "app/save":
                return user == null ? error(401, "请先登录") : saveApp(user, p, form.files.get("file_zip"));
            case "app/uploadimage":
                return uploadImage(p, form);
            case "app/pub":
                return user == null ? error(401, "请先登录") : publish(user, p, form.files.get("file"));
            case "app/copy":
            case "app/delete":
            case "app/offline":
                return user == null ? error(401, "请先登录") : changeApp(name, user, integer(p, "app_id"));
            // ---- albums and materials
            case "album/list":
                return albums(number(p, "update_time"), -1);
            case "album/singlealbum":
                return albums(-1, integer(p, "album_id"));
            case "material/category":
                return materialCategories();
            case "material/list":
                return materials(integer(p, "cid"), integer(p, "p"), integer(p, "per"));
            case "material/mylist":
                return myMaterials(integer(p, "user_id"), integer(p, "p"), integer(p, "per"));
            case "music/search":
                return searchMusic(str(p, "search").trim(), integer(p, "offset"), integer(p, "limit"));
            // ---- feeds
            case "fangle/list":
                return feeds(number(p, "before_time"));
            case "fangle/caselist":
                return caseList(integer(p, "case_id"));
            case "fangle/collectlist":
                return user == null ? error(401, "请先登录") : favorites(user);
            case "fangle/collect":
                return user == null ? error(401, "请先登录") : collect(user, p);
            case "fangle/optin":
                return optIn(user, p, form);
            case "fangle/insertcomment":
                return comment(user, p, form);
            case "fangle/addcasepageview":
                return countRead(store.cases.get(integer(p, "case_id")));
            case "fangle/addarticlepageview":
                return countRead(store.articles.get(integer(p, "article_id")));
            default:
                return null;
        }
    }

    static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject codeError(int code) {
        return code == 5013 ? error(5013, "验证码已过期") : error(5012, "验证码无效");
    }

    static JsonObject withUser(JsonObject user) {
        return Store.userInfo(user, ok());
    }

    // ---- users

    JsonObject getCode(JsonObject p) {
        String account = str(p, "account").trim();
        if (account.isEmpty()) {
            return error(5003, "账号不能为空");
        }
        boolean registered = store.userByAccount(account) != null;
        int type = integer(p, "type");
        if ((type == 1 || type == 3) && registered) {
            return error(5011, "该手机号已注册");
        }
        if (type == 2 && !registered) {
            return error(5010, "该手机号未注册");
        }
        String code = store.newCode();
        store.codes.put(account, new Store.Code(code, Store.now() + Store.CODE_LIFETIME_SECONDS));
        System.out.println("[server] 验证码 " + account + " : " + code);
        JsonObject reply = ok();
        reply.addProperty("msg", "验证码已发送");
        return reply;
    }

    JsonObject register(JsonObject p) {
        String mobile = str(p, "mobile").trim();
        if (store.userByAccount(mobile) != null) {
            return error(5011, "该手机号已注册");
        }
        int code = store.checkCode(mobile, str(p, "code"));
        if (code != 0) {
            return codeError(code);
        }
        JsonObject u = newUser(mobile.length() > 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户" + mobile, "");
        u.addProperty("mobile", mobile);
        u.addProperty("password", str(p, "password").toLowerCase());
        store.codes.remove(mobile);
        return withUser(u);
    }

    JsonObject newUser(String nickname, String logo) {
        JsonObject u = new JsonObject();
        int id = store.mintUserId();
        u.addProperty("user_id", id);
        u.addProperty("token", store.newToken());
        u.addProperty("nickname", nickname);
        u.addProperty("logo", logo);
        store.users.put(id, u);
        return u;
    }

    JsonObject login(JsonObject p) {
        int type = integer(p, "logintype");
        if (type == 2 || type == 4) {
            return thirdPartyLogin(p);
        }
        JsonObject u = store.userByAccount(str(p, "username").trim());
        if (u == null) {
            return error(5003, "账号不存在");
        }
        if (str(u, "password").isEmpty() || !str(u, "password").equalsIgnoreCase(str(p, "password"))) {
            return error(5004, "账号或密码错误");
        }
        return withUser(u);
    }

    /** user/newlogin: logintype 2 (QQ) or 4 (Weixin), logindata the profile with its openid; finds or creates the user. */
    JsonObject thirdPartyLogin(JsonObject p) {
        JsonElement data = p.get("logindata");
        JsonObject ld = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        String openId = str(ld, "openid");
        if (openId.isEmpty()) {
            return error(5004, "授权信息无效");
        }
        boolean weixin = integer(p, "logintype") == 4;
        String key = weixin ? "wx_openid" : "qq_openid";
        JsonObject u = store.userByOpenId(key, openId);
        if (u == null) {
            String nickname = str(ld, "nickname").isEmpty() ? (weixin ? "微信用户" : "QQ用户") : str(ld, "nickname");
            String logo = str(ld, weixin ? "headimgurl" : "iconURL");
            u = newUser(nickname, logo.isEmpty() ? str(ld, "figureurl_qq_2") : logo);
            u.addProperty(key, openId);
        }
        return withUser(u);
    }

    JsonObject updateInfo(JsonObject u, JsonObject p, Multipart.Part file) {
        String mobile = str(p, "mobile").trim();
        if (!mobile.isEmpty() && !mobile.equals(str(u, "mobile"))) {
            JsonObject other = store.userByAccount(mobile);
            if (other != null && other != u) {
                return error(5009, "该手机号已被绑定");
            }
            u.addProperty("mobile", mobile);
        }
        for (String key : new String[]{"nickname", "city_id", "province_id"}) {
            if (!str(p, key).isEmpty()) {
                u.addProperty(key, str(p, key));
            }
        }
        if (file != null && file.bytes.length > 0) {
            u.addProperty("logo", storeFile("avatar/" + integer(u, "user_id") + "-" + System.currentTimeMillis() + extension(file.filename, ".jpg"), file));
        }
        return withUser(u);
    }

    /** user/accountbound: boundtype 2 (QQ) or 4 (Weixin) binds the openid in logindata, any other the email and password; boundflag 0 unbinds, checked by the password. */
    JsonObject bindAccount(JsonObject u, JsonObject p) {
        int type = integer(p, "boundtype");
        boolean bind = !p.has("boundflag") || integer(p, "boundflag") != 0;
        if (type == 2 || type == 4) {
            String key = type == 4 ? "wx_openid" : "qq_openid";
            if (!bind) {
                if (!str(u, "password").equalsIgnoreCase(str(p, "password"))) {
                    return error(5004, "密码错误");
                }
                u.remove(key);
                return withUser(u);
            }
            JsonElement data = p.get("logindata");
            String openId = data != null && data.isJsonObject() ? str(data.getAsJsonObject(), "openid") : "";
            if (openId.isEmpty()) {
                return error(5004, "授权信息无效");
            }
            JsonObject other = store.userByOpenId(key, openId);
            if (other != null && other != u) {
                return error(5009, "该账号已被其他用户绑定");
            }
            u.addProperty(key, openId);
            return withUser(u);
        }
        if (!bind) {
            u.remove("email");
            return withUser(u);
        }
        String email = str(p, "email").trim();
        JsonObject other = store.userByAccount(email);
        if (email.isEmpty()) {
            return error(5004, "账号或密码错误");
        }
        if (other != null && other != u) {
            return error(5009, "该账号已被其他用户绑定");
        }
        if (other == u && !str(u, "password").equalsIgnoreCase(str(p, "password"))) {
            return error(5004, "密码错误");
        }
        u.addProperty("email", email);
        u.addProperty("password", str(p, "password").toLowerCase());
        return withUser(u);
    }

    /** user/boundmobile: binds the mobile the code was sent to; a user without a password takes the one sent, for logging in with the mobile. */
    JsonObject bindMobile(JsonObject u, JsonObject p) {
        String mobile = !str(p, "mobile").isEmpty() ? str(p, "mobile") : !str(p, "phone").isEmpty() ? str(p, "phone") : str(p, "account");
        JsonObject other = store.userByAccount(mobile.trim());
        if (mobile.trim().isEmpty() || (other != null && other != u)) {
            return error(5009, "该手机号已被绑定");
        }
        int code = store.checkCode(mobile.trim(), str(p, "code"));
        if (code != 0) {
            return codeError(code);
        }
        if (str(u, "password").isEmpty()) {
            u.addProperty("password", str(p, "password").toLowerCase());
        }
        u.addProperty("mobile", mobile.trim());
        store.codes.remove(mobile.trim());
        return withUser(u);
    }

    // ---- templates

    /** case/category: the categories changed since update_time, and the seed's deleted_categories removed since then as delids. */
    JsonObject categories(JsonObject p) {
        long since = number(p, "update_time");
        JsonArray data = new JsonArray();
        long latest = 0;
        for (JsonElement e : array(store.seed, "categories")) {
            JsonObject c = e.getAsJsonObject();
            latest = Math.max(latest, number(c, "update_time"));
            if (number(c, "update_time") > since) {
                data.add(store.category(c));
            }
        }
        JsonArray deleted = new JsonArray();
        for (JsonElement e : array(store.seed, "deleted_categories")) {
            JsonObject c = e.getAsJsonObject();
            latest = Math.max(latest, number(c, "update_time"));
            if (number(c, "update_time") > since) {
                JsonObject id = new JsonObject();
                id.addProperty("category_id", integer(c, "category_id"));
                deleted.add(id);
            }
        }
        JsonObject reply = ok();
        reply.addProperty("pushstatu", array(store.seed.getAsJsonObject("hot"), "app_ids").size() > 0 ? 1 : 0);
        reply.addProperty("update_time", Math.max(latest, since));
        reply.add("delids", deleted);
        reply.add("data", data);
        return reply;
    }

    /** case/categorycases: the category's templates changed since update_time, and its deleted_templates removed since then as delappids. */
    JsonObject categoryTemplates(JsonObject p) {
        long since = number(p, "update_time");
        int categoryId = integer(p, "category_id");
        JsonArray apps = new JsonArray();
        long latest = since;
        for (JsonObject t : store.templates.values()) {
            if (integer(t, "category_id") == categoryId) {
                latest = Math.max(latest, number(t, "update_time"));
                if (number(t, "update_time") > since) {
                    apps.add(store.template(t));
                }
            }
        }
        JsonArray deleted = new JsonArray();
        for (JsonElement e : array(store.seed, "deleted_templates")) {
            JsonObject t = e.getAsJsonObject();
            if (integer(t, "category_id") == categoryId) {
                latest = Math.max(latest, number(t, "update_time"));
                if (number(t, "update_time") > since) {
                    JsonObject id = new JsonObject();
                    id.addProperty("app_id", integer(t, "app_id"));
                    deleted.add(id);
                }
            }
        }
        JsonObject reply = ok();
        reply.add("apps", apps);
        reply.add("delappids", deleted);
        reply.addProperty("update_time", latest);
        return reply;
    }

    /** case/list: the whole hot list for a new period id, else what changed since update_time, ranked in the list's order. */
    JsonObject hotTemplates(JsonObject p) {
        JsonObject hot = store.seed.getAsJsonObject("hot");
        String period = str(hot, "period_id");
        long since = period.equals(str(p, "period_id")) ? number(p, "update_time") : 0;
        JsonArray apps = new JsonArray();
        long latest = since;
        JsonArray ids = array(hot, "app_ids");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject t = store.templates.get(ids.get(i).getAsInt());
            if (t != null) {
                latest = Math.max(latest, number(t, "update_time"));
                if (number(t, "update_time") > since) {
                    // order_time is the rank the app sorts the hot list by (highest first): the list's own order
                    JsonObject o = store.template(t);
                    o.addProperty("order_time", String.valueOf(ids.size() - i));
                    apps.add(o);
                }
            }
        }
        JsonObject reply = ok();
        reply.addProperty("update_time", latest);
        reply.addProperty("period_id", period);
        reply.add("apps", apps);
        reply.add("delappids", new JsonArray());
        return reply;
    }

    JsonObject singleTemplate(int id) {
        JsonObject scene = store.templates.containsKey(id) ? store.template(store.templates.get(id))
                : store.apps.containsKey(id) ? store.apps.get(id) : null;
        if (scene == null) {
            return error(6002, "模板不存在");
        }
        JsonObject reply = ok();
        JsonArray apps = new JsonArray();
        apps.add(scene);
        reply.add("apps", apps);
        return reply;
    }

    /** case/search: a topic (dtype 3, with header) per category whose name has the words, then one topic of the titles that have them. */
    JsonObject search(String words) {
        JsonArray topics = new JsonArray();
        if (!words.isEmpty()) {
            for (JsonElement e : array(store.seed, "categories")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "category_name").contains(words)) {
                    JsonArray items = new JsonArray();
                    for (JsonObject t : store.templates.values()) {
                        if (integer(t, "category_id") == integer(c, "category_id")) {
                            items.add(store.template(t));
                        }
                    }
                    JsonObject category = store.category(c);
                    topics.add(topic(integer(c, "category_id"), str(c, "category_name"), str(c, "category_comment"),
                            str(category, "category_icon"), str(category, "category_avatar"), 3, items));
                }
            }
            JsonArray items = new JsonArray();
            for (JsonObject t : store.templates.values()) {
                if (str(t, "title").contains(words) || str(t, "desc").contains(words)) {
                    items.add(store.template(t));
                }
            }
            topics.add(topic(0, "搜索结果", "“" + words + "”的搜索结果", "", "", 1, items));
        }
        JsonObject reply = ok();
        reply.add("datas", topics);
        return reply;
    }

    static JsonObject topic(int id, String name, String desc, String icon, String logo, int dtype, JsonArray items) {
        JsonObject t = new JsonObject();
        t.addProperty("topic_id", id);
        t.addProperty("topic_name", name);
        t.addProperty("topic_desc", desc);
        t.addProperty("topic_icon", icon);
        t.addProperty("topic_logo", logo);
        t.addProperty("dtype", dtype);
        t.add("data", items);
        return t;
    }

    JsonObject recommend(int id) {
        JsonObject r = store.seedEntry("recommends", "pushId", id);
        JsonObject t = r == null ? null : store.templates.get(integer(r, "app_id"));
        if (t == null) {
            return error(6002, "模板不存在");
        }
        JsonObject message = new JsonObject();
        message.addProperty("pushId", id);
        message.addProperty("img", "/img/" + str(r, "img") + ".png?w=640&h=360");
        message.addProperty("title", str(r, "title"));
        message.addProperty("desc", str(r, "desc"));
        message.add("app", store.template(t));
        JsonObject reply = ok();
        reply.add("datas", message);
        return reply;
    }

    // ---- template pages

    JsonObject pageCategories(long since) {
        JsonArray data = new JsonArray();
        long latest = since;
        for (JsonElement e : array(store.seed, "page_categories")) {
            JsonObject c = e.getAsJsonObject();
            latest = Math.max(latest, number(c, "update_time"));
            if (number(c, "update_time") > since) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"category_id", "rank", "parent_id"}) {
                    o.addProperty(key, integer(c, key));
                }
                o.addProperty("category_name", str(c, "category_name"));
                o.addProperty("title_flag", integer(c, "title_flag"));
                data.add(o);
            }
        }
        return batch(latest, data);
    }

    JsonObject pages(String list, int categoryId, long since) {
        JsonArray data = new JsonArray();
        long latest = since;
        int index = 0;
        for (JsonElement e : array(store.seed, list)) {
            JsonObject page = e.getAsJsonObject();
            int pageCategory = page.has("category_id") ? integer(page, "category_id") : categoryId;
            if (pageCategory == categoryId) {
                latest = Math.max(latest, number(page, "update_time"));
                if (number(page, "update_time") > since) {
                    data.add(store.page(page, index, 0, categoryId, str(page, "tplpageid")));
                }
                index++;
            }
        }
        return batch(latest, data);
    }

    static JsonObject batch(long updateTime, JsonArray data) {
        JsonObject b = new JsonObject();
        b.addProperty("update_time", updateTime);
        b.add("delids", new JsonArray());
        b.add("data", data);
        JsonArray datas = new JsonArray();
        datas.add(b);
        JsonObject reply = ok();
        reply.add("datas", datas);
        return reply;
    }

    // ---- my scenes

    /** user/app/list: the user's scenes of create_by (mobile also lists albums), newest first, 10 before update_time when it is set. */
    JsonObject myApps(JsonObject user, JsonObject p) {
        int createBy = integer(p, "create_by");
        long before = number(p, "update_time");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject app : store.apps.values()) {
            boolean source = integer(app, "create_by") == createBy || (createBy == 2 && integer(app, "app_type") == 2);
            if (integer(app, "user_id") == integer(user, "user_id") && source) {
                mine.add(app);
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(b, "update_time"), number(a, "update_time"));
            }
        });
        JsonArray apps = new JsonArray();
        for (JsonObject app : mine) {
            if ((before <= 0 || number(app, "update_time") < before) && apps.size() < PAGE_SIZE) {
                apps.add(app);
            }
        }
        JsonObject reply = ok();
        reply.add("apps", apps);
        reply.addProperty("app_total", mine.size());
        return reply;
    }

    /**
     * app/save: app_id 0 mints a new scene. The zip in file_zip holds the images (and logo) the maker saved by file
     * name; each is kept under /files/app/ID/ and every string in data (and logo) naming one becomes its url.
     */
    JsonObject saveApp(JsonObject user, JsonObject p, Multipart.Part zip) throws IOException {
        int id = integer(p, "app_id");
        JsonObject app;
        if (id == 0) {
            id = store.mintAppId();
            app = new JsonObject();
            app.addProperty("app_id", id);
            app.addProperty("user_id", integer(user, "user_id"));
            app.addProperty("create_by", p.has("create_by") ? integer(p, "create_by") : 2);
            app.addProperty("app_type", 1);
            app.addProperty("state", 2);
            app.addProperty("is_show_comment", 0);
            app.addProperty("pv", 0);
            app.addProperty("uv", 0);
            app.addProperty("copy_count", 0);
            app.addProperty("copy_from", integer(p, "copy_from"));
            app.addProperty("desc", "");
            app.addProperty("citys", "");
            Store.sceneUrls(app, id);
            store.apps.put(id, app);
        } else {
            app = store.apps.get(id);
            if (app == null || integer(app, "user_id") != integer(user, "user_id")) {
                return error(6002, "场景不存在");
            }
        }
        Map<String, String> names = new HashMap<String, String>();
        if (zip != null && zip.bytes.length > 0) {
            ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes));
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    String fileName = new File(entry.getName()).getName();
                    names.put(fileName, storeFile("app/" + id + "/" + fileName, new Multipart.Part(fileName, contentType(fileName), Multipart.readAll(in))));
                }
            }
        }
        JsonElement data;
        try {
            data = new JsonParser().parse(str(p, "data"));
        } catch (RuntimeException e) {
            data = new JsonArray();
        }
        app.add("data", Store.replaceStrings(data.isJsonArray() ? data : new JsonArray(), names));
        String logo = names.containsKey(str(p, "logo")) ? names.get(str(p, "logo")) : str(p, "logo");
        app.addProperty("logo", logo);
        app.addProperty("share_img", logo);
        app.addProperty("title", str(p, "title"));
        for (String key : new String[]{"music", "music_name", "music_position", "music_style"}) {
            app.addProperty(key, str(p, key));
        }
        app.addProperty("update_time", Store.now());
        app.addProperty("order_time", String.valueOf(Store.now()));
        JsonObject reply = ok();
        reply.addProperty("app_id", String.valueOf(id));
        for (String key : new String[]{"url", "logo", "qrcode", "qrcode_pre", "share_img"}) {
            reply.addProperty(key, str(app, key));
        }
        return reply;
    }

    /** app/uploadimage: param holds {sign, time}, sign = SHA-1 of key=<upper-case SHA-1 of the file>&time=<time>. */
    JsonObject uploadImage(JsonObject p, Multipart form) {
        Multipart.Part file = form.files.get("file");
        if (file == null || file.bytes.length == 0) {
            return error(5001, "没有图片");
        }
        String key = Store.sha1Hex(file.bytes);
        if (!Store.sha1Hex("key=" + key + "&time=" + str(p, "time")).toLowerCase().equals(str(p, "sign"))) {
            return error(401, "签名无效");
        }
        String name = key.toLowerCase() + extension(form.get("filename") != null ? form.get("filename") : file.filename, ".png");
        JsonObject reply = ok();
        reply.addProperty("fileName", name);
        reply.addProperty("url", storeFile("img/" + name, file));
        return reply;
    }

    JsonObject publish(JsonObject user, JsonObject p, Multipart.Part file) {
        int id = integer(p, "app_id");
        JsonObject app = store.apps.get(id);
        if (app == null || integer(app, "user_id") != integer(user, "user_id")) {
            return error(6002, "场景不存在");
        }
        if (p.has("title")) {
            app.addProperty("title", str(p, "title"));
        }
        if (p.has("content")) {
            app.addProperty("desc", str(p, "content"));
        }
        app.addProperty("is_show_comment", integer(p, "is_show_comment"));
        app.addProperty("state", p.has("state") ? integer(p, "state") : 2);
        if (file != null && file.bytes.length > 0) {
            String url = storeFile("app/" + id + "/share-" + System.currentTimeMillis() + extension(file.filename, ".jpg"), file);
            app.addProperty("share_img", url);
            app.addProperty("logo", url);
        }
        app.addProperty("update_time", Store.now());
        JsonObject reply = ok();
        reply.addProperty("app_id", String.valueOf(id));
        for (String key : new String[]{"url", "logo", "qrcode", "qrcode_pre", "share_img"}) {
            reply.addProperty(key, str(app, key));
        }
        return reply;
    }

    JsonObject changeApp(String name, JsonObject user, int id) {
        JsonObject app = store.apps.get(id);
        if (app == null || integer(app, "user_id") != integer(user, "user_id")) {
            return error(6002, "场景不存在");
        }
        if (name.equals("app/delete")) {
            store.apps.remove(id);
        } else if (name.equals("app/offline")) {
            app.addProperty("state", 2);
            app.addProperty("update_time", Store.now());
        } else {
            int copyId = store.mintAppId();
            JsonObject copy = Store.copy(app).getAsJsonObject();
            copy.addProperty("app_id", copyId);
            copy.addProperty("title", str(app, "title") + "(副本)");
            copy.addProperty("state", 1);
            copy.addProperty("pv", 0);
            copy.addProperty("uv", 0);
            copy.addProperty("update_time", Store.now());
            Store.sceneUrls(copy, copyId);
            store.apps.put(copyId, copy);
        }
        return ok();
    }

    // ---- albums, materials, music

    JsonObject albums(long since, int albumId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(store.seed, "albums")) {
            JsonObject a = e.getAsJsonObject();
            int id = integer(a, "album_id");
            if (albumId == id || (albumId < 0 && number(a, "update_time") > since)) {
                JsonObject o = new JsonObject();
                o.addProperty("album_id", id);
                o.addProperty("title", str(a, "title"));
                o.addProperty("icon", "/img/" + str(a, "icon") + ".png?w=320&h=320");
                o.addProperty("desc", str(a, "desc"));
                o.addProperty("qrcode", "/qr/album/" + id + ".png");
                o.addProperty("page_url", "/album/" + id);
                o.addProperty("update_time", number(a, "update_time"));
                list.add(o);
            }
        }
        JsonObject reply = albumId >= 0 && list.size() == 0 ? error(6002, "专辑不存在") : ok();
        reply.add("albumData", list);
        return reply;
    }

    JsonObject materialCategories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(store.seed, "materials")) {
            list.add(materialCategory(e.getAsJsonObject(), 0));
        }
        JsonObject reply = ok();
        reply.add("list", list);
        return reply;
    }

    JsonObject materialCategory(JsonObject c, int parentId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", integer(c, "id"));
        o.addProperty("pid", parentId);
        o.addProperty("name", str(c, "name"));
        JsonArray images = array(c, "images");
        String cover = images.size() > 0 ? images.get(0).getAsString() : "material-" + integer(c, "id");
        o.addProperty("url", "/img/" + cover + ".png?w=640&h=640");
        o.addProperty("thumbnail", "/img/" + cover + ".png?w=160&h=160");
        JsonArray children = new JsonArray();
        for (JsonElement child : array(c, "children")) {
            children.add(materialCategory(child.getAsJsonObject(), integer(c, "id")));
        }
        o.add("children", children);
        return o;
    }

    /** material/list: the images of category cid (a parent lists its children's), page p (0 and 1 are the first) of per. */
    JsonObject materials(int categoryId, int page, int per) {
        List<JsonObject> images = new ArrayList<JsonObject>();
        for (JsonElement e : array(store.seed, "materials")) {
            collectImages(e.getAsJsonObject(), categoryId, false, images);
        }
        return pageOf(images, page, per);
    }

    private void collectImages(JsonObject c, int categoryId, boolean inside, List<JsonObject> images) {
        boolean match = inside || integer(c, "id") == categoryId;
        JsonArray names = array(c, "images");
        for (int i = 0; match && i < names.size(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("id", integer(c, "id") * 100 + i + 1);
            image.addProperty("cid", integer(c, "id"));
            image.addProperty("url", "/img/" + names.get(i).getAsString() + ".png?w=640&h=640");
            image.addProperty("thumbnail", "/img/" + names.get(i).getAsString() + ".png?w=160&h=160");
            images.add(image);
        }
        for (JsonElement child : array(c, "children")) {
            collectImages(child.getAsJsonObject(), categoryId, match, images);
        }
    }

    /** material/mylist: the images kept from the user's saved scenes, newest first. */
    JsonObject myMaterials(int userId, int page, int per) {
        List<JsonObject> images = new ArrayList<JsonObject>();
        List<String> paths = new ArrayList<String>(store.files.keySet());
        Collections.reverse(paths);
        for (String path : paths) {
            String[] parts = path.split("/");
            JsonObject app = parts.length == 4 && parts[1].equals("app") ? store.apps.get(toInt(parts[2])) : null;
            if (app != null && integer(app, "user_id") == userId && store.files.get(path).contentType.startsWith("image/")) {
                JsonObject image = new JsonObject();
                image.addProperty("id", images.size() + 1);
                image.addProperty("cid", 0);
                image.addProperty("url", "/files" + path);
                image.addProperty("thumbnail", "/files" + path);
                images.add(image);
            }
        }
        return pageOf(images, page, per);
    }

    static JsonObject pageOf(List<JsonObject> items, int page, int per) {
        int size = per > 0 ? per : 15;
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < items.size() && list.size() < size; i++) {
            list.add(items.get(i));
        }
        JsonObject reply = ok();
        reply.add("list", list);
        return reply;
    }

    JsonObject searchMusic(String words, int offset, int limit) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : array(store.seed, "music")) {
            JsonObject m = e.getAsJsonObject();
            if (words.isEmpty() || str(m, "name").contains(words) || str(m, "artists").contains(words)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(m, "name"));
                o.addProperty("artists", str(m, "artists"));
                o.addProperty("mp3Url", "/music/" + integer(m, "id") + ".mp3");
                found.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(offset, 0); i < found.size() && list.size() < (limit > 0 ? limit : 20); i++) {
            list.add(found.get(i));
        }
        JsonObject reply = ok();
        reply.add("musicData", list);
        reply.addProperty("songCount", found.size());
        return reply;
    }

    // ---- feeds

    /** fangle/list: items newest first, 10 older than before_time when it is set; the banners come with the first page. */
    JsonObject feeds(long beforeTime) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : array(store.seed, "fangles")) {
            JsonObject f = e.getAsJsonObject();
            if (beforeTime <= 0 || number(f, "update_time") < beforeTime) {
                items.add(f);
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(b, "update_time"), number(a, "update_time"));
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject f : items.subList(0, Math.min(PAGE_SIZE, items.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("fangle_id", integer(f, "fangle_id"));
            o.addProperty("type", integer(f, "type"));
            o.addProperty("update_time", number(f, "update_time"));
            JsonArray articles = new JsonArray();
            for (JsonElement id : array(f, "ids")) {
                JsonObject source = integer(f, "type") == 2 ? store.cases.get(id.getAsInt()) : store.articles.get(id.getAsInt());
                if (source != null) {
                    articles.add(integer(f, "type") == 2 ? store.caseInfo(source) : store.article(source));
                }
            }
            o.add("data", articles);
            data.add(o);
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : beforeTime <= 0 ? array(store.seed, "banners") : new JsonArray()) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            int id = integer(b, "id");
            o.addProperty("id", id);
            o.addProperty("title", str(b, "title"));
            o.addProperty("share_desc", str(b, "share_desc"));
            o.addProperty("banner_icon", "/img/" + str(b, "banner_icon") + ".png?w=640&h=300");
            o.addProperty("icon", "/img/" + str(b, "banner_icon") + ".png?w=160&h=160");
            JsonObject c = store.cases.get(integer(b, "case_id"));
            o.addProperty("link", integer(b, "type") == 2 && c != null ? "/s/" + integer(c, "app_id") : "/article/" + integer(b, "feed_id"));
            o.addProperty("qrcode", "/qr" + str(o, "link") + ".png");
            o.addProperty("update_time", number(b, "update_time"));
            o.addProperty("author_link", "");
            o.addProperty("type", integer(b, "type"));
            o.addProperty("feed_id", integer(b, "feed_id"));
            o.addProperty("case_id", integer(b, "case_id"));
            banners.add(o);
        }
        JsonObject reply = ok();
        reply.add("bannerList", banners);
        reply.add("fangleData", data);
        return reply;
    }

    JsonObject caseList(int caseId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.cases.values()) {
            if (caseId == 0 || integer(c, "case_id") == caseId) {
                list.add(store.caseInfo(c));
            }
        }
        JsonObject reply = caseId != 0 && list.size() == 0 ? error(6002, "案例不存在") : ok();
        reply.add("caseData", list);
        return reply;
    }

    JsonObject favorites(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject f : store.favorites.values()) {
            if (integer(f, "user_id") == integer(user, "user_id")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", integer(f, "id"));
                o.addProperty("collect_id", integer(f, "collect_id"));
                o.addProperty("type", integer(f, "type"));
                JsonObject target = integer(f, "type") == 2 ? store.cases.get(integer(f, "collect_id")) : store.articles.get(integer(f, "collect_id"));
                o.add("data", target == null ? new JsonObject() : integer(f, "type") == 2 ? store.caseInfo(target) : store.article(target));
                list.add(o);
            }
        }
        JsonObject reply = ok();
        reply.add("collectData", list);
        return reply;
    }

    /** fangle/collect: collect_id of type 1 (article) or 2 (case); flag 1 adds, 0 removes. */
    JsonObject collect(JsonObject user, JsonObject p) {
        int target = integer(p, "collect_id");
        int type = integer(p, "type");
        JsonObject existing = null;
        for (JsonObject f : store.favorites.values()) {
            if (integer(f, "user_id") == integer(user, "user_id") && integer(f, "collect_id") == target && integer(f, "type") == type) {
                existing = f;
            }
        }
        if (integer(p, "flag") == 0) {
            if (existing != null) {
                store.favorites.remove(integer(existing, "id"));
            }
            return ok();
        }
        if ((type == 2 ? store.cases.get(target) : store.articles.get(target)) == null) {
            return error(6002, "内容不存在");
        }
        if (existing == null) {
            JsonObject f = new JsonObject();
            int id = store.mintFavoriteId();
            f.addProperty("id", id);
            f.addProperty("user_id", integer(user, "user_id"));
            f.addProperty("collect_id", target);
            f.addProperty("type", type);
            store.favorites.put(id, f);
        }
        return ok();
    }

    /** The article or case a like or comment names: article_id, or case_id, or id/collect_id with type 2 for cases. */
    String target(JsonObject p) {
        if (integer(p, "article_id") > 0) {
            return store.articles.containsKey(integer(p, "article_id")) ? "article:" + integer(p, "article_id") : null;
        }
        if (integer(p, "case_id") > 0) {
            return store.cases.containsKey(integer(p, "case_id")) ? "case:" + integer(p, "case_id") : null;
        }
        int id = integer(p, "id") > 0 ? integer(p, "id") : integer(p, "collect_id");
        boolean isCase = integer(p, "type") == 2;
        return (isCase ? store.cases : store.articles).containsKey(id) ? (isCase ? "case:" : "article:") + id : null;
    }

    static int userId(JsonObject user, JsonObject p, Multipart form) {
        return user != null ? integer(user, "user_id") : integer(p, "user_id") > 0 ? integer(p, "user_id") : toInt(form.get("user_id"));
    }

    /** fangle/optin (LikeFeedRequest): flag 1 likes the target once per user (5014 the second time); flag 0 asks whether the user has liked it (data 1 or 0). */
    JsonObject optIn(JsonObject user, JsonObject p, Multipart form) {
        String target = target(p);
        if (target == null) {
            return error(6002, "内容不存在");
        }
        String key = userId(user, p, form) + ":" + target;
        JsonObject reply;
        if (p.has("flag") && integer(p, "flag") == 0) {
            reply = ok();
            reply.addProperty("data", store.likes.containsKey(key) ? 1 : 0);
        } else if (store.likes.containsKey(key)) {
            reply = error(5014, "已经赞过了");
            reply.addProperty("data", 1);
        } else {
            store.likes.put(key, 1);
            reply = ok();
            reply.addProperty("data", 1);
        }
        return reply;
    }

    JsonObject comment(JsonObject user, JsonObject p, Multipart form) {
        String target = target(p);
        if (target == null) {
            return error(6002, "内容不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("user_id", userId(user, p, form));
        c.addProperty("content", str(p, "comment"));
        c.addProperty("time", Store.now());
        List<JsonObject> list = store.comments.get(target);
        if (list == null) {
            store.comments.put(target, list = new ArrayList<JsonObject>());
        }
        list.add(c);
        return ok();
    }

    static JsonObject countRead(JsonObject target) {
        if (target == null) {
            return error(6002, "内容不存在");
        }
        target.addProperty("total_pageview", integer(target, "total_pageview") + 1);
        return ok();
    }

    // ---- files

    /** Keeps the part's bytes under /files/PATH and gives that path (made absolute in the reply). */
    String storeFile(String path, Multipart.Part part) {
        String type = part.contentType == null || part.contentType.startsWith("application/octet") ? contentType(path) : part.contentType;
        store.files.put("/" + path, new Store.StoredFile(type, part.bytes, Store.now()));
        return "/files/" + path;
    }

    static String extension(String name, String fallback) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? fallback : name.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : fallback;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".webp") ? "image/webp" : n.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    }

    /** A copy of the reply with this server's paths (/img/..., /files/..., /s/...) made absolute on the host the client used. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && e.getAsString().matches("/(img|files|s|music|qr|article|album|web)/\\S*")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.add(entry.getKey(), absolute(entry.getValue(), base));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(absolute(item, base));
            }
            return a;
        }
        return e;
    }

    // ================================================================ GETs

    void get(HttpExchange ex, String path, Map<String, String> q, String base) throws Exception {
        String[] parts = path.split("/");
        String last = parts.length > 0 ? parts[parts.length - 1] : "";
        String stem = last.contains(".") ? last.substring(0, last.lastIndexOf('.')) : last;
        if (path.equals("/user/get_user_info")) {
            sendJson(ex, qqUser(q, base));
        } else if (path.equals("/sns/userinfo")) {
            sendJson(ex, weixinUser(q, base));
        } else if (path.startsWith("/web/vendor/fonts/") && last.endsWith(".ttf")) {
            boolean known = false;
            for (JsonElement e : array(store.seed, "fonts")) {
                known |= e.getAsString().equals(stem);
            }
            if (known && new File(FONT_FILE).isFile()) {
                send(ex, 200, "font/ttf", Files.readAllBytes(new File(FONT_FILE).toPath()));
            } else {
                notFound(ex);
            }
        } else if (path.startsWith("/files/") && store.files.containsKey(path.substring(6))) {
            Store.StoredFile f = store.files.get(path.substring(6));
            send(ex, 200, f.contentType, f.bytes);
        } else if (path.startsWith("/img/") && parts.length == 3 && last.endsWith(".png")) {
            int w = Math.min(Math.max(toInt(q.get("w")), 0), 2048), h = Math.min(Math.max(toInt(q.get("h")), 0), 2048);
            send(ex, 200, "image/png", Pages.png(stem, w > 0 ? w : 320, h > 0 ? h : 320));
        } else if (path.startsWith("/music/") && last.endsWith(".mp3") && store.music(toInt(stem)) != null) {
            send(ex, 200, "audio/mpeg", Pages.mp3(integer(store.music(toInt(stem)), "seconds")));
        } else if (path.startsWith("/qr/") && last.endsWith(".png")) {
            send(ex, 200, "image/png", Pages.qr(base + path.substring(3, path.length() - 4) + (q.containsKey("pre") ? "?pre=1" : "")));
        } else if (path.startsWith("/s/") && parts.length == 3) {
            scenePage(ex, toInt(last), q);
        } else if (path.startsWith("/s/") && parts.length == 4 && (last.equals("stat") || last.equals("form"))) {
            // The statistics pages: the app adds user_id, app_id, time and sign = SHA-1 of app_id=&key=<token>&time=&user_id=.
            JsonObject user = store.users.get(toInt(q.get("user_id")));
            String signed = "app_id=" + q.get("app_id") + "&key=" + (user == null ? "" : str(user, "token")) + "&time=" + q.get("time") + "&user_id=" + q.get("user_id");
            if (user == null || toInt(q.get("app_id")) != toInt(parts[2]) || !Store.sha1Hex(signed).equalsIgnoreCase(q.get("sign"))) {
                sendHtml(ex, 401, Pages.html("签名无效", "<p>签名无效，请重新登录</p>\n"));
            } else {
                q.put("stat", last);
                scenePage(ex, toInt(parts[2]), q);
            }
        } else if (path.startsWith("/article/") && store.articles.containsKey(toInt(last))) {
            List<JsonObject> comments = store.comments.get("article:" + toInt(last));
            sendHtml(ex, 200, Pages.article(store.article(store.articles.get(toInt(last))), comments == null ? new ArrayList<JsonObject>() : comments));
        } else if (path.startsWith("/album/") && store.seedEntry("albums", "album_id", toInt(last)) != null) {
            JsonObject album = store.seedEntry("albums", "album_id", toInt(last));
            List<JsonObject> scenes = new ArrayList<JsonObject>();
            for (JsonElement id : array(album, "app_ids")) {
                if (store.templates.containsKey(id.getAsInt())) {
                    scenes.add(absolute(store.template(store.templates.get(id.getAsInt())), base).getAsJsonObject());
                }
            }
            sendHtml(ex, 200, Pages.album(album, scenes));
        } else if (path.equals("/iclient/longpage/index")) {
            longPage(ex, q, ex.getRequestURI().getRawQuery(), base);
        } else {
            notFound(ex);
        }
    }

    void scenePage(HttpExchange ex, int id, Map<String, String> q) throws IOException {
        JsonObject scene;
        boolean counted = !q.containsKey("pre") && !q.containsKey("stat");
        if (store.templates.containsKey(id)) {
            if (counted) {
                store.scenePv.put(id, (store.scenePv.containsKey(id) ? store.scenePv.get(id) : 0) + 1);
            }
            scene = store.template(store.templates.get(id));
        } else if (store.apps.containsKey(id)) {
            scene = store.apps.get(id);
            if (counted) {
                scene.addProperty("pv", integer(scene, "pv") + 1);
                scene.addProperty("uv", integer(scene, "uv") + 1);
            }
        } else {
            notFound(ex);
            return;
        }
        sendHtml(ex, 200, q.containsKey("stat") ? Pages.stats(scene) : Pages.scene(scene, q.containsKey("pre")));
    }

    /** The QQ user-info stand-in: any access token gives a profile computed from the openid. */
    static JsonObject qqUser(Map<String, String> q, String base) {
        JsonObject o = new JsonObject();
        String openId = q.get("openid");
        // Only an absent or empty openid or access_token is refused in this stub, and
        // oauth_consumer_key is never read; the real QQ Connect get_user_info needs the app's
        // oauth_consumer_key and rejects a token it did not issue.
        if (openId == null || openId.isEmpty() || q.get("access_token") == null || q.get("access_token").isEmpty()) {
            o.addProperty("ret", 100016);
            o.addProperty("msg", "access token check failed");
            return o;
        }
        String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
        o.addProperty("ret", 0);
        o.addProperty("msg", "");
        o.addProperty("is_lost", 0);
        o.addProperty("nickname", "QQ用户" + tail);
        o.addProperty("gender", openId.hashCode() % 2 == 0 ? "男" : "女");
        o.addProperty("province", "广东");
        o.addProperty("city", "深圳");
        o.addProperty("year", "1990");
        String figure = base + "/img/qq-" + tail + ".png";
        o.addProperty("figureurl", figure + "?w=30&h=30");
        o.addProperty("figureurl_1", figure + "?w=50&h=50");
        o.addProperty("figureurl_2", figure + "?w=100&h=100");
        o.addProperty("figureurl_qq_1", figure + "?w=40&h=40");
        o.addProperty("figureurl_qq_2", figure + "?w=100&h=100");
        o.addProperty("is_yellow_vip", "0");
        o.addProperty("vip", "0");
        o.addProperty("yellow_vip_level", "0");
        o.addProperty("level", "0");
        o.addProperty("is_yellow_year_vip", "0");
        return o;
    }

    /** The Weixin user-info stand-in: any access token gives a profile computed from the openid. */
    static JsonObject weixinUser(Map<String, String> q, String base) {
        JsonObject o = new JsonObject();
        String openId = q.get("openid");
        // Only an absent or empty openid or access_token gives this error in this stub; the real
        // Weixin sns/userinfo rejects a token it did not issue, or an openid that does not belong
        // to that token.
        if (openId == null || openId.isEmpty() || q.get("access_token") == null || q.get("access_token").isEmpty()) {
            o.addProperty("errcode", 40003);
            o.addProperty("errmsg", "invalid openid");
            return o;
        }
        String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
        o.addProperty("openid", openId);
        o.addProperty("nickname", "微信用户" + tail);
        // The stub gives sex as the string "1" or "2", where Weixin's sns/userinfo gives it as a
        // number.
        o.addProperty("sex", openId.hashCode() % 2 == 0 ? "1" : "2");
        o.addProperty("language", "zh_CN");
        o.addProperty("city", "Shenzhen");
        o.addProperty("province", "Guangdong");
        o.addProperty("country", "CN");
        o.addProperty("headimgurl", base + "/img/wx-" + tail + ".png?w=132&h=132");
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", "union-" + Store.sha1Hex(openId).substring(0, 16).toLowerCase());
        return o;
    }

    /**
     * GET /iclient/longpage/index with LongPageMakerRequest's parts as the query (param enciphered {app_id} or empty,
     * time, sign, version, user_id), plus makeLongPageState, and title/content from the edit form, and scene.
     */
    void longPage(HttpExchange ex, Map<String, String> q, String rawQuery, String base) throws Exception {
        String param = q.containsKey("param") ? q.get("param") : "";
        JsonObject user = store.users.get(toInt(q.get("user_id")));
        if (user == null || q.get("sign") == null || !Store.sign(str(user, "token"), param, q.get("time"), q.get("user_id")).equals(q.get("sign"))) {
            sendHtml(ex, 200, Pages.longPage("", "", null, "请先登录后再制作长页面"));
            return;
        }
        int id = toInt(q.get("scene"));
        if (id == 0 && !param.trim().isEmpty()) {
            try {
                id = integer(new JsonParser().parse(Store.decrypt(param, Store.PARAM_KEY)).getAsJsonObject(), "app_id");
            } catch (Exception e) {
                sendHtml(ex, 200, Pages.longPage("", "", null, "参数无法解密"));
                return;
            }
        }
        JsonObject scene = store.apps.get(id);
        if (scene != null && integer(scene, "user_id") != integer(user, "user_id")) {
            scene = null;
        }
        String state = q.containsKey("makeLongPageState") ? q.get("makeLongPageState") : "";
        StringBuilder links = new StringBuilder();
        for (String key : new String[]{"param", "time", "sign", "version", "user_id"}) {
            if (q.containsKey(key)) {
                links.append(links.length() == 0 ? "" : "&").append(key).append('=').append(java.net.URLEncoder.encode(q.get(key), "UTF-8"));
            }
        }
        if (state.isEmpty()) {
            ex.getResponseHeaders().set("Location", "/iclient/longpage/index?" + links + (scene != null ? "&scene=" + id : "") + "&makeLongPageState=edit");
            send(ex, 302, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        if (q.containsKey("title")) {
            if (scene == null) {
                id = store.mintAppId();
                scene = new JsonObject();
                scene.addProperty("app_id", id);
                scene.addProperty("user_id", integer(user, "user_id"));
                scene.addProperty("create_by", 2);
                scene.addProperty("app_type", 2);
                scene.addProperty("state", 2);
                scene.addProperty("is_show_comment", 0);
                scene.addProperty("pv", 0);
                scene.addProperty("uv", 0);
                scene.addProperty("copy_from", 0);
                scene.addProperty("logo", "/img/longpage-" + id + ".png?w=320&h=320");
                scene.addProperty("share_img", "/img/longpage-" + id + ".png?w=320&h=320");
                Store.sceneUrls(scene, id);
                store.apps.put(id, scene);
            }
            String title = q.get("title").trim().isEmpty() ? "长页面" : q.get("title").trim();
            String content = q.containsKey("content") ? q.get("content") : "";
            scene.addProperty("title", title);
            scene.addProperty("desc", content);
            JsonObject page = new JsonObject();
            page.addProperty("text", title + (content.isEmpty() ? "" : "\n" + content));
            page.addProperty("color", "#FFFFFF");
            JsonArray data = new JsonArray();
            data.add(store.page(page, 0, id, 0, id + "-1"));
            scene.add("data", data);
            scene.addProperty("update_time", Store.now());
            ex.getResponseHeaders().set("Location", "/iclient/longpage/index?" + links + "&scene=" + id + "&makeLongPageState=" + state);
            send(ex, 302, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        if ("publish".equals(state) && scene != null) {
            scene.addProperty("state", 1);
            scene.addProperty("update_time", Store.now());
        }
        JsonObject caseData = null;
        if (scene != null) {
            caseData = absolute(scene, base).getAsJsonObject();
            caseData.addProperty("id", String.valueOf(id));
            caseData.addProperty("name", str(scene, "title"));
        }
        if (scene != null) {
            links.append("&scene=").append(id);
        }
        sendHtml(ex, 200, Pages.longPage(state, links.toString(), caseData, null));
    }

    // ================================================================ sending

    static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(Multipart.UTF_8));
    }

    static void sendHtml(HttpExchange ex, int status, String html) throws IOException {
        send(ex, status, "text/html; charset=utf-8", html.getBytes(Multipart.UTF_8));
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(Multipart.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}

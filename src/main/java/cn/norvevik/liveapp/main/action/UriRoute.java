/*
 * Turns an incoming Uri into a route. parse extracts a path, matchAction tests it against the
 * regex constants in order to pick an Action, and the path segments then supply either a numeric
 * id or, for feeds, a Base64-decoded URL. execute later runs template edits directly and posts
 * every other action as a TemplateItemEvent on the default EventBus. parse returns null when no
 * pattern matches.
 */
package cn.norvevik.liveapp.main.action;

import android.net.Uri;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.event.TemplateItemEvent;
import cn.norvevik.liveapp.utils.crypto.Base64Codec;

import com.google.gson.annotations.Expose;

import java.util.regex.Pattern;

import cn.norvevik.liveapp.Logger;
import de.greenrobot.event.EventBus;

/**
 * 定义URI到Action的解析规则
 */
public class UriRoute {

    public static final String templateEditPattern = "^/?template/(-?[1-9]\\d*)/edit$";

    public static final String feedPattern = "^/?feed/([a-zA-Z0-9=])*$";

    /**
     * Used with find rather than matches, so only a prefix must match; the trailing \\\\? allows
     * one optional backslash after view.
     */
    public static final String templateViewPattern = "^/?template/(-?[1-9]\\d*)/view\\\\?";

    //分享相关pattern
    public static final String qqSharePattern = "^/?album/(-?[1-9]\\d*)/share/qq$";
    public static final String qzoneSharePattern = "^/?album/(-?[1-9]\\d*)/share/qzone$";
    public static final String weixinSharePattern = "^/?album/(-?[1-9]\\d*)/share/weixin$";
    public static final String pyqSharePattern = "^/?album/(-?[1-9]\\d*)/share/pyq$";
    public static final String sinaSharePattern = "^/?album/(-?[1-9]\\d*)/share/sina$";

    @Expose
    public Action action;
    /**
     * Stays 0 when a route is built by the url-only constructor, which isValid treats as invalid.
     */
    @Expose
    public int id;
    @Expose
    public String url;
    @Expose
    public int type;

    public UriRoute(Action action, int id, String url) {
        this.action = action;
        this.id = id;
        this.url = url;
    }

    public UriRoute(Action action, String url) {
        this.action = action;
        this.url = url;
    }

    public UriRoute(Action action, int id) {
        this.action = action;
        this.id = id;
    }

    /**
     * 解析URI对应的行为。
     */
    public static UriRoute parse(Uri uri) {
        UriRoute route = null;
        String questPath = null;
        String path = uri.getPath();
        if (uri.toString().indexOf("cn.norvevik") != -1) {
            questPath = path;
        } else {
            questPath = uri.toString().split("//")[1];
        }

        String[] paths = questPath.split("/");
        Action action = matchAction(questPath);
        if (hasAction(action)) {
            if (action instanceof FeedAction) {
                if (questPath.split("/").length > 1) {
                    String operateUrlEncryption = questPath.substring(questPath.indexOf("feed/") + "feed/".length());
                    Logger.log("operateUrlEncryption=" + operateUrlEncryption);
                    if (EmptyChecks.isStringNotEmpty(operateUrlEncryption)) {
                        // The text after feed/ is Base64-decoded and read as UTF-8 to become the
                        // route's url; the id stays 0.
                        String operateUrl = new String(Base64Codec.decode(operateUrlEncryption), java.nio.charset.Charset.forName("UTF-8"));
                        Logger.log("operateUrl=" + operateUrl);
                        route = new UriRoute(action, operateUrl);
                    }
                }
            } else {
                // getSegmentIndex counts from the end: template/12/edit has 3 segments, giving
                // index 1, and album/7/share/qq has 4 segments, also giving index 1. A leading
                // slash adds an empty first segment and shifts both indexes by one.
                String idNode = paths[getSegmentIndex(action, paths.length)];
                if (action instanceof ViewTemplateAction) {
                    // url= is searched for in the whole Uri string, and the text after its last
                    // occurrence is kept. For example, ...view?url=abc gives abc; with no url=
                    // present the value becomes null.
                    String[] begUrl = uri.toString().split("url=", -1);
                    String vUrl = begUrl.length > 1 ? begUrl[begUrl.length - 1] : "";
                    if (!EmptyChecks.isStringNotEmpty(vUrl)) {
                        vUrl = null;
                    }
                    // The patterns allow only an optional minus and digits not starting with zero,
                    // but a number beyond int range still makes parseInt throw
                    // NumberFormatException.
                    route = new UriRoute(action, Integer.parseInt(idNode), vUrl);
                } else {
                    route = new UriRoute(action, Integer.parseInt(idNode));
                }
            }
        }

        return route;
    }

    private static int getSegmentIndex(Action action, int length) {
        return (action instanceof TemplateEditAction) ||
                (action instanceof ViewTemplateAction) ? length - 2 : length - 3;
    }

    private static boolean hasAction(Action action) {
        return action != null;
    }

    private static Action matchAction(String uriString) {
        if (Pattern.matches(templateEditPattern, uriString)) {
            return new TemplateEditAction();
        }else if(Pattern.matches(qqSharePattern, uriString)){
            return new QQShareAction();
        }else if(Pattern.matches(qzoneSharePattern, uriString)){
            return new QZoneShareAction();
        }else if(Pattern.matches(weixinSharePattern, uriString)){
            return new WeChatShareDispatcher();
        }else if(Pattern.matches(pyqSharePattern, uriString)){
            return new CircleShareDispatcher();
        }else if(Pattern.matches(sinaSharePattern, uriString)){
            return new SinaShareAction();
        } else if (Pattern.matches(feedPattern, uriString)) {
            return new FeedAction();
        } else if (Pattern.compile(templateViewPattern).matcher(uriString).find()) {
            return new ViewTemplateAction();
        }
        return null;
    }

    public boolean isFeedAction() {
        return action instanceof FeedAction;
    }

    public boolean isTemplateEditAction() {
        return action instanceof TemplateEditAction;
    }

    public static boolean isValid(UriRoute route) {
        // Rejects null routes, routes without an action, and any route whose id is 0; that covers
        // every feed route, since its constructor never sets id.
        return route != null && route.id != 0 && route.action != null;
    }

    /**
     * 触发URI请求对应的行为：模板编辑直接执行，其余通过事件通知。
     */
    public void execute() {
        // Template edits run inline with a null context and the id boxed to Integer, matching
        // TemplateEditAction's cast; every other action is left to EventBus subscribers.
        if (action instanceof TemplateEditAction) {
            action.execute(null, id);
        } else {
            EventBus.getDefault().post(new TemplateItemEvent(action, id));
        }
    }
}

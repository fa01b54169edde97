/* Stand-in for the app's backend (part of the local replacement server): what it serves besides JSON, made from
 * the request and the state: plain HTML pages (scenes, albums, articles, the long-page editor), PNG images drawn
 * from their names, silent MP3 tracks, and the scenes' QR codes (encoded with ZXing). */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each HTML builder appends escaped text to a StringBuilder and wraps it with html(), reading
 * scene, article and album fields through Store's str, integer and array helpers. longPage picks
 * its sections by state, and an empty state shows the edit form. link() rewrites the current query
 * so that only one makeLongPageState remains: index?x=1&makeLongPageState=edit becomes
 * index?x=1&makeLongPageState=publish. The image builders share one encoder, png(w, h, pixels),
 * which writes each row as 8-bit RGB with filter byte 0, deflates all rows into a single IDAT
 * chunk and appends a CRC32 to every chunk. Hashed colours keep every channel between 0x60 and
 * 0xDF, and lighter() moves each channel halfway to 255.
 */
public class Pages {

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head>\n<body style=\"margin:0;font-family:sans-serif\">\n" + body + "</body></html>\n";
    }

    /** A scene (template or user's app): its title, then each page with its background, images and texts. */
    static String scene(JsonObject scene, boolean preview) {
        StringBuilder b = new StringBuilder();
        b.append("<h1 style=\"font-size:20px;padding:8px\">").append(escape(Store.str(scene, "title")))
                .append(preview ? "（预览）" : "").append("</h1>\n");
        if (Store.integer(scene, "state") == 3) {
            b.append("<p style=\"padding:8px\">该场景已下架</p>\n");
        }
        for (JsonElement e : Store.array(scene, "data")) {
            JsonObject page = e.getAsJsonObject();
            String bg = Store.str(page, "bgColor");
            String bgImage = Store.str(page, "bgImage");
            b.append("<section class=\"page\" style=\"margin:8px;padding:16px;min-height:200px;text-align:center;background-color:")
                    .append(escape(bg.isEmpty() ? "#FFFFFF" : bg)).append(";");
            if (!bgImage.isEmpty()) {
                b.append("background-image:url('").append(escape(bgImage)).append("');background-size:cover;");
            }
            b.append("\">\n");
            for (JsonElement c : Store.array(page, "comList")) {
                JsonObject com = c.getAsJsonObject();
                JsonObject data = com.has("data") && com.get("data").isJsonObject() ? com.getAsJsonObject("data") : new JsonObject();
                String type = Store.str(com, "type");
                if ("singletext".equals(type)) {
                    b.append("<p>").append(escape(Store.str(data, "content"))).append("</p>\n");
                } else if ("singleimage".equals(type)) {
                    String src = Store.str(data, "insideBackgroundImage");
                    if (src.isEmpty() && com.has("attrs")) {
                        src = Store.str(com.getAsJsonObject("attrs"), "backgroundImage");
                    }
                    b.append("<img style=\"max-width:90%\" src=\"").append(escape(src)).append("\">\n");
                } else if ("customform".equals(type) && data.has("text")) {
                    b.append("<form>");
                    for (JsonElement f : Store.array(data.getAsJsonObject("text"), "fields")) {
                        b.append("<p><input placeholder=\"").append(escape(Store.str(f.getAsJsonObject(), "name"))).append("\"></p>");
                    }
                    b.append("<button type=\"button\">提交</button></form>\n");
                }
            }
            b.append("</section>\n");
        }
        if (!Store.str(scene, "desc").isEmpty()) {
            b.append("<p style=\"padding:8px;color:#666\">").append(escape(Store.str(scene, "desc"))).append("</p>\n");
        }
        return html(Store.str(scene, "title"), b.toString());
    }

    static String stats(JsonObject scene) {
        return html(Store.str(scene, "title") + " 数据统计", "<h1>" + escape(Store.str(scene, "title")) + "</h1>\n<p>浏览量 "
                + Store.integer(scene, "pv") + "，访客 " + Store.integer(scene, "uv") + "</p>\n");
    }

    static String article(JsonObject article, List<JsonObject> comments) {
        StringBuilder b = new StringBuilder();
        b.append("<h1>").append(escape(Store.str(article, "title"))).append("</h1>\n");
        b.append("<p>").append(escape(Store.str(article, "author"))).append(" · 阅读 ")
                .append(Store.integer(article, "total_pageview")).append(" · 赞 ").append(Store.integer(article, "optin")).append("</p>\n");
        b.append("<img style=\"max-width:100%\" src=\"").append(escape(Store.str(article, "icon"))).append("\">\n");
        b.append("<p>").append(escape(Store.str(article, "share_desc"))).append("</p>\n<h2>评论</h2>\n");
        b.append("<div id=\"comments\">\n");
        for (JsonObject c : comments) {
            b.append("<p>").append(escape(Store.str(c, "content"))).append("</p>\n");
        }
        // the app shows a comment it has just sent by calling showComment with {user_name, comment_time, comment}
        b.append("</div>\n<script>function showComment(json) { var c = JSON.parse(json), p = document.createElement('p');"
                + " p.textContent = c.comment; document.getElementById('comments').appendChild(p); }</script>\n");
        return html(Store.str(article, "title"), b.toString());
    }

    /** An album: its scenes, each with the app's view and make links, then the album's share links (the app's UriRoute patterns). */
    static String album(JsonObject album, List<JsonObject> scenes) {
        StringBuilder b = new StringBuilder();
        b.append("<h1>").append(escape(Store.str(album, "title"))).append("</h1>\n<p>").append(escape(Store.str(album, "desc"))).append("</p>\n<ul>\n");
        for (JsonObject s : scenes) {
            String id = String.valueOf(Store.integer(s, "app_id"));
            b.append("<li><a href=\"liveapp://template/").append(id).append("/view?url=").append(escape(Store.str(s, "url"))).append("\">")
                    .append(escape(Store.str(s, "title"))).append("</a> <a href=\"liveapp://template/").append(id).append("/edit\">制作</a></li>\n");
        }
        b.append("</ul>\n<p>分享到");
        String[][] shares = {{"qq", "QQ"}, {"qzone", "QQ空间"}, {"weixin", "微信"}, {"pyq", "朋友圈"}, {"sina", "微博"}};
        for (String[] share : shares) {
            b.append(" <a href=\"liveapp://album/").append(Store.integer(album, "album_id")).append("/share/").append(share[0]).append("\">")
                    .append(share[1]).append("</a>");
        }
        return html(Store.str(album, "title"), b.append("</p>\n").toString());
    }

    /**
     * The long-page editor page. States travel in makeLongPageState on http links (LongPageWebViewClient reads the
     * state of each page it starts): edit, preview, publish (the scene is published) and view. On the view page
     * liveapplongpage://longpage?action=publicPreview asks the app to call
     * jsBridge.onLongPagePublish(JSON.stringify(caseData)), so the page defines caseData when the scene exists; the app
     * shows its scene menu for the page it gets that call on in the view state.
     */
    static String longPage(String state, String query, JsonObject scene, String message) {
        String self = "/iclient/longpage/index?" + query;
        StringBuilder b = new StringBuilder();
        b.append("<h1 style=\"font-size:20px\">长页面</h1>\n");
        if (message != null) {
            b.append("<p>").append(escape(message)).append("</p>\n");
        }
        String title = scene == null ? "" : Store.str(scene, "title");
        if (scene != null) {
            b.append("<script>var caseData = ").append(scene.toString().replace("</", "<\\/")).append(";</script>\n");
        }
        if ("edit".equals(state) || state.isEmpty()) {
            b.append("<form method=\"get\" action=\"/iclient/longpage/index\">\n");
            for (java.util.Map.Entry<String, String> e : Multipart.query(query).entrySet()) {
                if (!e.getKey().equals("makeLongPageState") && !e.getKey().equals("title") && !e.getKey().equals("content")) {
                    b.append("<input type=\"hidden\" name=\"").append(escape(e.getKey())).append("\" value=\"").append(escape(e.getValue())).append("\">\n");
                }
            }
            b.append("<input type=\"hidden\" name=\"makeLongPageState\" value=\"preview\">\n")
                    .append("<p><input name=\"title\" placeholder=\"标题\" value=\"").append(escape(title)).append("\"></p>\n")
                    .append("<p><textarea name=\"content\" placeholder=\"正文\">").append(escape(scene == null ? "" : Store.str(scene, "desc"))).append("</textarea></p>\n")
                    .append("<p><button type=\"submit\">预览</button></p>\n</form>\n");
        }
        if ("preview".equals(state) && scene != null) {
            b.append("<h2>").append(escape(title)).append("</h2>\n<p>").append(escape(Store.str(scene, "desc"))).append("</p>\n")
                    .append("<p><a id=\"edit\" href=\"").append(escape(link(self, "edit"))).append("\">编辑</a></p>\n")
                    .append("<p><a id=\"publish\" href=\"").append(escape(link(self, "publish"))).append("\">发布</a></p>\n");
        }
        if ("publish".equals(state) && scene != null) {
            b.append("<h2>").append(escape(title)).append("</h2>\n")
                    .append("<p>已发布</p>\n")
                    .append("<p><a id=\"view\" href=\"").append(escape(link(self, "view"))).append("\">查看</a></p>\n");
        }
        if ("view".equals(state) && scene != null) {
            b.append("<h2>").append(escape(title)).append("</h2>\n<p>").append(escape(Store.str(scene, "desc"))).append("</p>\n")
                    .append("<p><a id=\"publicPreview\" href=\"liveapplongpage://longpage?action=publicPreview&makeLongPageState=view\">公开预览</a></p>\n")
                    .append("<p><a href=\"").append(escape(Store.str(scene, "url"))).append("\">").append(escape(Store.str(scene, "url"))).append("</a></p>\n");
        }
        return html("长页面", b.toString());
    }

    private static String link(String self, String state) {
        String url = self.replaceAll("([?&])makeLongPageState=[^&]*&?", "$1");
        if (url.endsWith("&") || url.endsWith("?")) {
            url = url.substring(0, url.length() - 1);
        }
        return url + (url.contains("?") ? "&" : "?") + "makeLongPageState=" + state;
    }

    // ---- binary content

    /** The colour a name stands for: c_RRGGBB is that colour, any other name a colour from its hash. */
    static int colorOf(String name) {
        if (name.startsWith("c_") && name.length() == 8) {
            try {
                return Integer.parseInt(name.substring(2), 16);
            } catch (NumberFormatException e) {
                // falls through to the hash
            }
        }
        int h = name.hashCode();
        return ((0x60 + ((h >> 16) & 0x7f)) << 16) | ((0x60 + ((h >> 8) & 0x7f)) << 8) | (0x60 + (h & 0x7f));
    }

    /** A PNG of w x h: the name's colour, with a lighter diagonal band unless it is a plain colour (c_RRGGBB). */
    static byte[] png(String name, int w, int h) throws IOException {
        int color = colorOf(name);
        boolean plain = name.startsWith("c_");
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean band = !plain && Math.abs(x * h / Math.max(1, w) - y) < h / 8;
                pixels[y * w + x] = band ? lighter(color) : color;
            }
        }
        return png(w, h, pixels);
    }

    /** An RGB PNG of w x h from its pixels, row by row. */
    private static byte[] png(int w, int h, int[] pixels) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        byte[] row = new byte[1 + w * 3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                row[1 + x * 3] = (byte) (c >> 16);
                row[2 + x * 3] = (byte) (c >> 8);
                row[3 + x * 3] = (byte) c;
            }
            z.write(row);
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static int lighter(int c) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        return ((r + (255 - r) / 2) << 16) | ((g + (255 - g) / 2) << 8) | (b + (255 - b) / 2);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(Multipart.UTF_8);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** The link as a QR code with its quiet zone, 8 px a module, black on white. */
    static byte[] qr(String link) throws IOException {
        BitMatrix modules;
        try {
            modules = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 0, 0);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        int cell = 8, size = modules.getWidth() * cell;
        int[] pixels = new int[size * size];
        for (int py = 0; py < size; py++) {
            for (int px = 0; px < size; px++) {
                pixels[py * size + px] = modules.get(px / cell, py / cell) ? 0 : 0xFFFFFF;
            }
        }
        return png(size, size, pixels);
    }

    /**
     * Silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: frames of 417 bytes whose header is FF FB 90 C4 and
     * whose side information and main data are zero (nothing to decode, so silence); 38 frames make a second.
     */
    static byte[] mp3(int seconds) {
        int frames = Math.max(1, seconds) * 38;
        byte[] out = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            out[i * 417] = (byte) 0xFF;
            out[i * 417 + 1] = (byte) 0xFB;
            out[i * 417 + 2] = (byte) 0x90;
            out[i * 417 + 3] = (byte) 0xC4;
        }
        return out;
    }
}

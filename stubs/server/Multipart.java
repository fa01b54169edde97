/* Stand-in for the app's backend (part of the local replacement server): a small reader of multipart/form-data
 * bodies (text parts and file parts), url-encoded bodies and query strings. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * read buffers the whole body and then either splits it on the boundary delimiter or decodes it as
 * a query string. parse walks from one delimiter to the next, trims the line break before each
 * delimiter and hands that span to readPart. readPart splits headers from data at the first blank
 * line and files the part under files if it has a filename, otherwise under fields. A repeated
 * name keeps the last part. A part with no name, a multipart body with no boundary, and a last
 * part with no delimiter after it are all dropped without error.
 */
public class Multipart {
    static final Charset UTF_8 = Charset.forName("UTF-8");

    /** One file part: the file name the client gave, its content type and its bytes. */
    public static class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Map<String, String> fields = new LinkedHashMap<String, String>();
    public final Map<String, Part> files = new LinkedHashMap<String, Part>();

    public String get(String name) {
        return fields.get(name);
    }

    /** Reads a body of the given content type: multipart/form-data or application/x-www-form-urlencoded. */
    public static Multipart read(String contentType, InputStream in) throws IOException {
        Multipart form = new Multipart();
        byte[] body = readAll(in);
        String type = contentType == null ? "" : contentType;
        if (type.toLowerCase().startsWith("multipart/")) {
            String boundary = headerParam(type, "boundary");
            if (boundary != null) {
                form.parse(body, ("--" + boundary).getBytes(UTF_8));
            }
        } else if (body.length > 0) {
            form.fields.putAll(query(new String(body, UTF_8)));
        }
        return form;
    }

    private void parse(byte[] body, byte[] delimiter) {
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
        int dataStart = headerEnd + 4;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(UTF_8), start);
            dataStart = headerEnd + 2;
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
        }
        String name = null;
        String filename = null;
        String partType = "application/octet-stream";
        for (String line : new String(body, start, headerEnd - start, UTF_8).split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                name = headerParam(value, "name");
                filename = headerParam(value, "filename");
            } else if (key.equals("content-type")) {
                partType = value;
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (filename != null) {
            files.put(name, new Part(filename, partType, data));
        } else {
            fields.put(name, new String(data, UTF_8));
        }
    }

    /** The value of a parameter such as boundary=... or name="..." in a header value. */
    static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(param)) {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /** Decodes a query string (a=1&b=x%20y) into a map; a key without '=' maps to "". */
    public static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

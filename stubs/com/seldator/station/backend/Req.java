/*
 * Part of the stand-in for the app's backend (see BackendServer): one parsed request. Query,
 * form, JSON and multipart parameters are merged into one object; the caller is found by its
 * token.
 */
package com.seldator.station.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Req {

    final String method;
    final String path;
    final JsonObject p = new JsonObject();
    /** The "file" part of a multipart upload. */
    byte[] file;
    String fileType;
    /** The token that identified the user (set by user()). */
    String token;
    private final String headerToken;
    private final Store store;

    Req(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod().toUpperCase();
        String raw = ex.getRequestURI().getRawPath();
        path = raw.length() > 1 && raw.endsWith("/") ? raw.substring(0, raw.length() - 1) : raw;
        headerToken = ex.getRequestHeaders().getFirst("x-n-token");
        addForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            addMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("json")) {
            JsonElement e = J.parse(new String(body, StandardCharsets.UTF_8));
            if (e != null && e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) p.add(en.getKey(), en.getValue());
            }
        } else {
            addForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    String str(String k) {
        return J.s(p, k);
    }

    String str(String k, String def) {
        String v = str(k);
        return J.empty(v) ? def : v.trim();
    }

    /** A parameter that must be present and not blank. */
    String need(String k) {
        String v = str(k);
        if (J.empty(v)) throw new Fail("0000001", "缺少参数 " + k);
        return v.trim();
    }

    int num(String k, int def) {
        return J.i(p, k, def);
    }

    /** The signed-in user; an unknown or missing token is answered with code 401 (login). */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new Fail("401", "登录已失效，请重新登录");
        return u;
    }

    JsonObject userOrNull() {
        String[] tokens = {str("token"), str("accessToken"), headerToken};
        for (String t : tokens) {
            JsonObject u = J.empty(t) ? null : store.userByToken(t.trim());
            if (u != null) {
                token = t.trim();
                return u;
            }
        }
        return null;
    }

    /** The path segments after the given prefix, e.g. "/a/b/c" after "/a" gives [b, c]. */
    String[] tail(String prefix) {
        String rest = path.substring(Math.min(prefix.length(), path.length()));
        if (rest.startsWith("/")) rest = rest.substring(1);
        String[] parts = rest.isEmpty() ? new String[0] : rest.split("/");
        for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i]);
        return parts;
    }

    private void addForm(String text) {
        if (J.empty(text)) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty()) p.add(k, new JsonPrimitive(eq < 0 ? "" : decode(pair.substring(eq + 1))));
        }
    }

    private void addMultipart(byte[] body, String contentType) {
        int at = contentType.toLowerCase().indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf(delim, start);
            if (next < 0) break;
            String part = text.substring(start, next);
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0) {
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = attr(headers, "name");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (attr(headers, "filename") != null) {
                    file = bytes;
                    int ct = headers.toLowerCase().indexOf("content-type:");
                    fileType = ct < 0 ? "application/octet-stream" : headers.substring(ct + 13).split("\r\n")[0].trim();
                } else if (name != null) {
                    p.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) at = headers.indexOf(";" + name + "=\"") ;
        if (at < 0) return null;
        int from = headers.indexOf('"', at) + 1;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

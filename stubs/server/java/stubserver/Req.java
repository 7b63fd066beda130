// Stand-in for the app's server, written for tests and manual runs: one request, its parameters and its answer.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange ex;
    /** Query parameters, then form or multipart fields (a field wins over a query parameter). */
    final Map<String, String> params = new HashMap<>();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        // The app joins parameters with "&&" and appends some values raw, so empty parts are
        // skipped and "+" is kept as a plus sign.
        parsePairs(ex.getRequestURI().getRawQuery(), false);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.UTF_8), true);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    private void parsePairs(String raw, boolean plusIsSpace) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(decode(key, plusIsSpace), decode(value, plusIsSpace));
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Keeps the text fields of a multipart body; file parts are read and dropped. */
    private void parseMultipart(String body, String boundary) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || part.contains("filename=")) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The parameter's value, or "" when it is absent. */
    String p(String name) {
        return params.getOrDefault(name, "").trim();
    }

    /** The parameter as an int; 0 when it is absent or not a number. */
    int pi(String name) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void json(JsonElement body) throws IOException {
        send(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    void text(int status, String type, String body) throws IOException {
        send(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

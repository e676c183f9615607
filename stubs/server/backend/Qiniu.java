// Part of the backend stand-in: file storage in Qiniu's place. It answers QiniuConfig (the file prefix), issues
// upload tokens (GET /index.php?code=upload_token), takes the SDK's multipart form upload at the root, and serves
// the stored files at /files/<key>.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

final class Qiniu {
    private Qiniu() {
    }

    static void register(Backend b) {
        Set<String> tokens = new HashSet<>();
        b.onReset(tokens::clear);
        b.on("QiniuConfig", form -> Backend.ok(b.url() + "files/"));
        b.route("/index.php", exchange -> {
            if (!"upload_token".equals(Backend.form(exchange).get("code"))) {
                Backend.send(exchange, 404, "text/plain", "unknown code");
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("token", token(tokens));
            Backend.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
        });
        b.route("/files/", exchange -> {
            String key = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), StandardCharsets.UTF_8);
            byte[] bytes = b.file(key);
            exchange.getRequestBody().readAllBytes();
            if (bytes == null) {
                Backend.send(exchange, 404, "text/plain", "no file " + key);
            } else {
                String type = URLConnection.guessContentTypeFromName(key);
                Backend.send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
            }
        });
        b.route("/", exchange -> upload(b, tokens, exchange));
    }

    /** A token the SDK can parse (access key, signature, URL-safe Base64 of the policy with scope and deadline). */
    private static String token(Set<String> tokens) {
        String policy = "{\"scope\":\"ujstore\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // The middle part is a random string, not the HMAC-SHA1 signature of the encoded policy
        // that a real Qiniu upload token carries, so any key a client holds will not reproduce it.
        String token = "ujstore:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        tokens.add(token);
        return token;
    }

    /** The form upload: fields token, key (optional), crc32 (optional) and file. */
    private static void upload(Backend b, Set<String> tokens, HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] stored = b.file(exchange.getRequestURI().getPath().substring(1));
        if ("GET".equals(exchange.getRequestMethod()) && stored != null) {
            // a seed file at the root, as the app's own image hosts serve theirs (the add-photo tile)
            Backend.send(exchange, 200, "image/png", stored);
            return;
        }
        if (!exchange.getRequestURI().getPath().equals("/") || !"POST".equals(exchange.getRequestMethod())
                || type == null || !type.startsWith("multipart/form-data")) {
            Backend.send(exchange, 404, "text/plain", "not found");
            return;
        }
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "");
        Map<String, byte[]> parts = multipart(body, boundary);
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        byte[] file = parts.get("file");
        String token = text(parts.get("token"));
        // Real Qiniu verifies the token's signature and rejects a token once its deadline has
        // passed. This stub only checks that it issued the token since the last reset, and never
        // reads the deadline.
        if (token == null || !tokens.contains(token)) {
            Backend.send(exchange, 401, "application/json", "{\"error\":\"bad token\"}");
            return;
        }
        if (file == null) {
            Backend.send(exchange, 400, "application/json", "{\"error\":\"file is missing\"}");
            return;
        }
        String crc = text(parts.get("crc32"));
        CRC32 crc32 = new CRC32();
        crc32.update(file);
        if (crc != null && !crc.equals(String.valueOf(crc32.getValue()))) {
            Backend.send(exchange, 406, "application/json", "{\"error\":\"crc32 not match\"}");
            return;
        }
        String hash = hash(file);
        String key = parts.containsKey("key") ? text(parts.get("key")) : hash;
        b.putFile(key, file);
        JsonObject reply = new JsonObject();
        reply.addProperty("key", key);
        reply.addProperty("hash", hash);
        Backend.send(exchange, 200, "application/json", reply.toString());
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] end = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            int headersEnd = indexOf(body, end, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                name += "name=\"".length();
                byte[] content = new byte[next - headersEnd - end.length];
                System.arraycopy(body, headersEnd + end.length, content, 0, content.length);
                parts.put(headers.substring(name, headers.indexOf('"', name)), content);
            }
            at = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String hash(byte[] file) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            return Base64.getUrlEncoder().encodeToString(sha1);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

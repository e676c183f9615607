// Part of the backend stand-in: the server itself. It serves the app's API on 127.0.0.1 from an in-memory
// state seeded from seed.json, answers {status, msg, data}, and holds the helpers the endpoint areas share.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Backend {
    /** An endpoint: the request's form fields (body and query) in, the reply object out; null answers 404. */
    public interface Handler {
        Object handle(Map<String, String> form);
    }

    public static final int PAGE_SIZE = 10;
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Runnable> resetHooks = new ArrayList<>();
    private final Random random = new Random();
    private JsonObject state;

    private Backend(HttpServer server) {
        this.server = server;
        // Each area registers its endpoints here.
        SignIn.register(this);
        Qiniu.register(this);
        Profile.register(this);
        Orders.register(this);
        Invite.register(this);
        Shop.register(this);
        Points.register(this);
        Articles.register(this);
        Wallet.register(this);
        AfterSales.register(this);
        Reviews.register(this);
        Bills.register(this);
        Pay.register(this);
        CustomerService.register(this);
        PlaceOrder.register(this);
        server.createContext("/app_business/", this::api);
        reset();
    }

    public static Backend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(server);
        server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the state from seed.json; issued codes and uploaded files are dropped, reset hooks run. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${server}", url());
            state = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        codes.clear();
        files.clear();
        JsonElement seedFiles = state.remove("files");
        if (seedFiles != null) {
            for (Map.Entry<String, JsonElement> e : seedFiles.getAsJsonObject().entrySet()) {
                files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
        for (Runnable hook : resetHooks) {
            hook.run();
        }
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.url());
    }

    // ---- registration ----

    /** Registers an endpoint under "Controller/method" or plain "method" (BaseHttpApi's calls). */
    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Serves a path outside /app_business/ with its own handler (uploads, files). */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            synchronized (Backend.this) {
                handler.handle(exchange);
            }
        });
    }

    /** Runs on each reset, for an area that keeps state outside the JSON tree. */
    public void onReset(Runnable hook) {
        resetHooks.add(hook);
    }

    private void api(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring("/app_business/".length());
        Map<String, String> form = form(exchange);
        Object reply = null;
        synchronized (this) {
            Handler handler = handlers.get(rest);
            if (handler == null) {
                handler = handlers.get(rest.substring(rest.lastIndexOf('/') + 1));
            }
            if (handler != null) {
                try {
                    reply = handler.handle(form);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e));
                    return;
                }
            }
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", "unknown endpoint " + rest);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply));
        }
    }

    /** The query parameters and the x-www-form-urlencoded body of a request. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void parse(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- replies ----

    public static JsonObject ok(Object data) {
        return ok(data, "请求成功");
    }

    public static JsonObject ok(Object data, String msg) {
        JsonObject reply = reply("1", msg);
        reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    public static JsonObject fail(String status, String msg) {
        return reply(status, msg);
    }

    /** "-9004": the merchant is unknown; the app clears its login and goes back to the login screen. */
    public static JsonObject unknownMerchant() {
        return fail("-9004", "商户不存在，请重新登录");
    }

    /** A page of rows, or "-9002" when it is empty. */
    public static JsonObject okPage(JsonArray rows, String page) {
        JsonArray part = page(rows, page, PAGE_SIZE);
        return part.size() == 0 ? fail("-9002", "暂无数据") : ok(part);
    }

    private static JsonObject reply(String status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    // ---- state ----

    public synchronized JsonObject state() {
        return state;
    }

    /** A top-level collection of the state (created empty when missing). */
    public JsonArray rows(String collection) {
        if (!state.has(collection)) {
            state.add(collection, new JsonArray());
        }
        return state.getAsJsonArray(collection);
    }

    public JsonObject find(String collection, String id) {
        return findBy(collection, "id", id);
    }

    public JsonObject findBy(String collection, String key, String value) {
        for (JsonElement row : rows(collection)) {
            if (value != null && value.equals(str(row.getAsJsonObject(), key))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public String nextId(String collection) {
        long max = 0;
        for (JsonElement row : rows(collection)) {
            max = Math.max(max, Long.parseLong(str(row.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    /** Rows of a 1-based page; a missing or bad page number counts as 1. */
    public static JsonArray page(JsonArray rows, String page, int pageSize) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException | NullPointerException e) {
            p = 1;
        }
        JsonArray part = new JsonArray();
        for (int i = (p - 1) * pageSize; i < Math.min(rows.size(), p * pageSize); i++) {
            part.add(rows.get(i));
        }
        return part;
    }

    /** The merchant named by the request's business_id, or null. */
    public JsonObject merchant(Map<String, String> form) {
        return find("merchants", form.get("business_id"));
    }

    /** An endpoint's work for a known merchant. */
    interface MerchantHandler {
        Object handle(JsonObject merchant);
    }

    /** Hands the request's merchant to the handler, or answers unknownMerchant() when there is none. */
    static Object merchantThen(Backend b, Map<String, String> form, MerchantHandler handler) {
        JsonObject merchant = b.merchant(form);
        return merchant == null ? unknownMerchant() : handler.handle(merchant);
    }

    /** A value of the "settings" object, or null. */
    String setting(String key) {
        JsonElement settings = state.get("settings");
        return settings == null ? null : str(settings.getAsJsonObject(), key);
    }

    public static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Whether a form field is missing or blank. */
    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A copy of the row with only the given keys. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject part = new JsonObject();
        for (String key : keys) {
            part.add(key, row.get(key));
        }
        return part;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- SMS codes ----

    /** Issues a new four-digit code for a phone and a GetVerifyCode type. */
    public synchronized String issueCode(String phone, String type) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone + "/" + type, code);
        return code;
    }

    /** The code last issued for a phone and type, or null (tests read it here). */
    public synchronized String codeFor(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    /** Whether the code matches the one issued for the phone and type; a matching code is used up. */
    public synchronized boolean useCode(String phone, String type, String code) {
        if (code == null || !code.equals(codes.get(phone + "/" + type))) {
            return false;
        }
        codes.remove(phone + "/" + type);
        return true;
    }

    // ---- files ----

    /** The bytes stored under a key (seeded or uploaded), or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    public synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }
}

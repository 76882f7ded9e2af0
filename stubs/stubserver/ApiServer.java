// Stands in for the app's own server (which cannot be had here; it is not rebuilt).
// Serves the app's api under http://127.0.0.1:PORT/m/ with in-memory data:
// configs and prices come from server-data.json, accounts live in a map per instance.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class ApiServer {
    private static final String PREFIX = "/m/";
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject configs;
    private final JsonObject prices;
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> failures = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();

    private ApiServer(int port, JsonObject data) throws IOException {
        configs = data.has("configs") ? data.getAsJsonObject("configs") : new JsonObject();
        prices = data.has("prices") ? data.getAsJsonObject("prices") : new JsonObject();
        routes.put("api/queryConfigByKey", this::queryConfig);
        routes.put("api/queryVipPriceByKey", this::queryPrice);
        routes.put("api/doRegister", this::register);
        routes.put("api/dologin", this::login);
        routes.put("api/updatePsw", this::updatePsw);
        routes.put("api/delAccount", this::delAccount);
        routes.put("api/updateVip", this::updateVip);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PREFIX, this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ApiServer start(int port) {
        Path file = Path.of(System.getProperty("stubserver.data", "stubs/stubserver/server-data.json"));
        try {
            JsonObject data = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonObject.class);
            return new ApiServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The next {@code times} requests to {@code path} (e.g. "api/updateVip") answer "服务繁忙". */
    public void failNext(String path, int times) {
        failures.computeIfAbsent(path, k -> new AtomicInteger()).set(times);
    }

    public int requestCount(String path) {
        AtomicInteger n = counts.get(path);
        return n == null ? 0 : n.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            Function<Map<String, String>, JsonObject> route = routes.get(path);
            if (route == null) {
                send(ex, 404, reply(0, "not found"));
                return;
            }
            counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            AtomicInteger fail = failures.get(path);
            if (fail != null && fail.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                send(ex, 200, reply(0, "服务繁忙"));
                return;
            }
            send(ex, 200, route.apply(params));
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject reply(int code, String msg, JsonElement obj) {
        JsonObject o = reply(code, msg);
        o.add("obj", obj.deepCopy());
        return o;
    }

    private static boolean blank(String s) { return s == null || s.isEmpty(); }

    /** The stored account if username exists and its password equals pwd, else null. */
    private JsonObject check(String username, String pwd) {
        JsonObject user = username == null ? null : accounts.get(username);
        return user != null && user.get("password").getAsString().equals(pwd) ? user : null;
    }

    private JsonObject queryConfig(Map<String, String> p) {
        String key = p.get("key");
        if (key != null && configs.has(key)) return configs.getAsJsonObject(key).deepCopy();
        JsonObject o = reply(0, "no config for key");
        o.addProperty("closeAd", 0);
        return o;
    }

    private JsonObject queryPrice(Map<String, String> p) {
        String key = p.get("key");
        if (key == null || !prices.has(key)) return reply(0, "no price for key");
        JsonArray list = prices.getAsJsonArray(key);
        return reply(200, "ok", list);
    }

    private JsonObject register(Map<String, String> p) {
        String username = p.get("username");
        if (blank(username) || blank(p.get("pwd"))) return reply(0, "参数错误");
        JsonObject user = new JsonObject();
        user.addProperty("appid", p.getOrDefault("appid", ""));
        user.addProperty("username", username);
        user.addProperty("password", p.get("pwd"));
        user.addProperty("nickName", blank(p.get("nickName")) ? username : p.get("nickName"));
        user.addProperty("loginType", p.getOrDefault("loginType", ""));
        user.addProperty("isVip", 0);
        user.addProperty("vipType", "");
        user.addProperty("vipDay", "");
        user.addProperty("vipDeadline", "");
        user.addProperty("orderNo", "");
        user.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.addProperty("state", "1");
        if (accounts.putIfAbsent(username, user) != null) return reply(1, "账号已存在");
        return reply(200, "注册成功", user);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = check(p.get("username"), p.get("pwd"));
        return user == null ? reply(0, "账号或密码错误") : reply(200, "登录成功", user);
    }

    private JsonObject updatePsw(Map<String, String> p) {
        JsonObject user = check(p.get("username"), p.get("oldPsw"));
        if (user == null) return reply(0, "旧密码错误");
        synchronized (user) {
            user.addProperty("password", p.getOrDefault("newPsw", ""));
            return reply(200, "ok", user);
        }
    }

    private JsonObject delAccount(Map<String, String> p) {
        JsonObject user = check(p.get("username"), p.get("password"));
        if (user == null || !accounts.remove(p.get("username"), user)) return reply(0, "账号或密码错误");
        return reply(200, "注销成功");
    }

    private JsonObject updateVip(Map<String, String> p) {
        JsonObject user = check(p.get("username"), p.get("psw"));
        if (user == null) return reply(0, "账号或密码错误");
        String vipType = p.getOrDefault("vipType", "");
        String vipDay = switch (vipType) {
            case "0" -> "长期";
            case "1" -> "365";
            case "2" -> "30";
            default -> "";
        };
        boolean days = vipDay.matches("\\d+");
        synchronized (user) {
            user.addProperty("isVip", 1);
            user.addProperty("vipType", vipType);
            user.addProperty("orderNo", p.getOrDefault("orderNo", ""));
            user.addProperty("vipDay", vipDay);
            user.addProperty("vipDeadline", days ? LocalDate.now().plusDays(Integer.parseInt(vipDay)).toString() : "");
            return reply(200, "ok", user);
        }
    }
}

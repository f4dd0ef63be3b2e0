/*
 * Stand-in for the sign-in server (SMS code and login), a service that is not rebuilt here.
 * A small HTTP server on loopback that answers HttpUrl's two paths from the request it gets:
 * the code request issues a 6-digit code for the account (at most one a minute; the "SMS" is
 * this server's log) and login checks it, answering the user built from the request with a
 * fresh token and the address of a home page that this server serves too.
 */
package signin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer {

    static final long CODE_INTERVAL_MILLIS = 60_000;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();

    public SignInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/uips/msg/send/validCode", exchange -> answer(exchange, sendCode(read(exchange))));
        server.createContext("/sso/app/login", exchange -> answer(exchange, login(read(exchange))));
        server.createContext("/home", this::home);
    }

    public SignInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to the account's phone, or null. */
    public synchronized String codeFor(String account) {
        return codes.get(account);
    }

    private synchronized JsonObject sendCode(JsonObject request) {
        String ad = text(request, "ad");
        if (ad.isEmpty() || text(request, "password").isEmpty()) {
            return result(1001, "账号或密码不能为空");
        }
        Long last = sentAt.get(ad);
        long now = System.currentTimeMillis();
        if (last != null && now - last < CODE_INTERVAL_MILLIS) {
            return result(1002, "验证码已发送，请" + (CODE_INTERVAL_MILLIS - (now - last)) / 1000 + "秒后再试");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(ad, code);
        sentAt.put(ad, now);
        System.out.println("SMS to " + ad + ": " + code);
        return result(200, "验证码已发送至" + ad + "绑定的手机");
    }

    private synchronized JsonObject login(JsonObject request) {
        String ad = text(request, "ad");
        String code = codes.get(ad);
        if (code == null || !code.equals(text(request, "code"))) {
            return result(1003, "验证码错误，请重新获取");
        }
        codes.remove(ad);
        JsonObject user = new JsonObject();
        user.addProperty("ad", ad);
        user.addProperty("name", ad);
        user.addProperty("sapNo", String.format("%08d", Math.abs(ad.hashCode() % 100_000_000)));
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/home?ad=" + ad);
        user.addProperty("password", text(request, "password"));
        user.addProperty("obj", "app");
        JsonObject result = result(200, "登录成功");
        result.add("data", user);
        return result;
    }

    private void home(HttpExchange exchange) throws IOException {
        byte[] page = ("<html><body><h1>OA</h1><p>" + exchange.getRequestURI().getQuery() + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, page);
    }

    private static JsonObject result(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    private JsonObject read(HttpExchange exchange) {
        JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return request == null ? new JsonObject() : request;
    }

    private void answer(HttpExchange exchange, JsonObject result) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in on the port given (18080, the PRODUCTION address, by default). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new SignInServer(port).start();
        System.out.println("sign-in stand-in on http://127.0.0.1:" + port);
    }
}

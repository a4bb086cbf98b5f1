/*
 * Stand-in for the company server, which can't be had here: a small working replacement that the
 * tests and the start run in-process on a free loopback port. It answers the endpoints the app's
 * jobs call, in the ResponseModel JSON the app reads (code 1001 with result, or a code with msg),
 * computed from the request and from the data file stub-data.json.
 */
package com.galmetra.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** A failed call: the code and message the app gets. */
    public static class ApiError extends RuntimeException {
        final int code;
        final String verifyCode;

        public ApiError(int code, String msg) {
            this(code, msg, null);
        }

        public ApiError(int code, String msg, String verifyCode) {
            super(msg);
            this.code = code;
            this.verifyCode = verifyCode;
        }
    }

    /** One endpoint: the result of a call, or an ApiError. */
    public interface Route {
        Object handle(Call call);
    }

    /** A request as the routes read it. */
    public class Call {
        final Map<String, String> query;
        final String body;
        final String host;

        Call(Map<String, String> query, String body, String host) {
            this.query = query;
            this.body = body;
            this.host = host;
        }

        public String param(String name) {
            return query.get(name);
        }

        public JsonObject json() {
            return new JsonParser().parse(body).getAsJsonObject();
        }

        /** The user of the call's session; without one the call is refused. */
        public JsonObject user() {
            JsonObject user = sessions.get(String.valueOf(param("sessionId")));
            if (user == null) {
                throw new ApiError(1002, "会话已失效，请重新登录");
            }
            return user;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** The data file, as the calls so far have changed it. */
    public final JsonObject data;
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** The devices registered for push messages, by user id. */
    public final Map<String, JsonObject> deviceRels = new ConcurrentHashMap<>();
    final List<JsonObject> events = new ArrayList<>();

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement corp : data.getAsJsonArray("corps")) {
            for (JsonElement user : corp.getAsJsonObject().getAsJsonArray("users")) {
                user.getAsJsonObject().add("corpCode", corp.getAsJsonObject().get("corpCode"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        UcRoutes.register(this);
        // each area's routes register here
        ElsRoutes.register(this);
        ResRoutes.register(this);
        TaskRoutes.register(this);
        SearchRoutes.register(this);
        ResetRoutes.register(this);
        MeRoutes.register(this);
        DiscoverRoutes.register(this);
        WebRoutes.register(this);
        LiveRoutes.register(this);
        route("ck/collectEvent.do", call -> {
            events.add(call.json());
            return "ok";
        });
    }

    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** host:port of this server, as the app's host setting takes it. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The usage events received so far. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** An area's own data file (stubs/server/data/NAME). */
    JsonObject load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The users of a corp, or null for an unknown corp. */
    JsonArray users(String corpCode) {
        for (JsonElement corp : data.getAsJsonArray("corps")) {
            if (corp.getAsJsonObject().get("corpCode").getAsString().equalsIgnoreCase(String.valueOf(corpCode))) {
                return corp.getAsJsonObject().getAsJsonArray("users");
            }
        }
        return null;
    }

    /** The corp of a user. */
    JsonObject corp(JsonObject user) {
        for (JsonElement corp : data.getAsJsonArray("corps")) {
            if (corp.getAsJsonObject().get("corpCode").equals(user.get("corpCode"))) {
                return corp.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject user(String corpCode, String loginName) {
        JsonArray users = users(corpCode);
        if (users != null) {
            for (JsonElement user : users) {
                if (user.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
                    return user.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The images the data names (the start-up ad), from stubs/server/data/files. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/" + path);
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("files/")) {
            serveFile(exchange, path);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try (InputStream in = exchange.getRequestBody()) {
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        Route route = routes.get(path);
        if (route == null) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such path: " + path);
        } else {
            try {
                Object result;
                synchronized (this) {
                    result = route.handle(new Call(query, body.toString("UTF-8"), exchange.getRequestHeaders().getFirst("Host")));
                }
                answer.addProperty("code", 1001);
                answer.add("result", new Gson().toJsonTree(result));
            } catch (ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
                if (e.verifyCode != null) {
                    answer.addProperty("verifyCode", e.verifyCode);
                }
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

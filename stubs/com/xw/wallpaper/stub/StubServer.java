// Stands in for the app's server (www.wallpaper-host.example): serves stubs/server-data.json and stubs/res/ (wallpaper zips, plain placeholder images) on 127.0.0.1.
package com.xw.wallpaper.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xw.wallpaper.request.XWRequestFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    public final JsonObject data;
    private final File resDir = new File("stubs/res");
    private final HttpServer server;

    private StubServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start() throws IOException {
        byte[] json = Files.readAllBytes(new File("stubs/server-data.json").toPath());
        return new StubServer(JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void pointApp() {
        XWRequestFactory.RECOMMEND_WALLPAPERS_URL = retarget(XWRequestFactory.RECOMMEND_WALLPAPERS_URL);
        XWRequestFactory.RECOMMEND_APPS_URL = retarget(XWRequestFactory.RECOMMEND_APPS_URL);
        XWRequestFactory.VERSION_UPDATE = retarget(XWRequestFactory.VERSION_UPDATE);
        XWRequestFactory.ADVS_SWITCH = retarget(XWRequestFactory.ADVS_SWITCH);
    }

    private String retarget(String url) {
        return url.replaceFirst("^https?://[^/]+", baseUrl());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/res/")) {
            File file = new File(resDir, path.substring("/res/".length()));
            boolean ok = !path.contains("..") && file.isFile();
            send(ex, ok ? 200 : 404, path.endsWith(".png") ? "image/png" : "application/zip", ok ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        JsonElement out = path.endsWith(".php") ? answer(query(ex.getRequestURI().getRawQuery())) : null;
        String body = out == null ? "{\"error\":\"not found\"}" : out.toString().replace("${base}", baseUrl());
        send(ex, out == null ? 404 : 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON answer for a .php request, or null for an unknown method. */
    private JsonElement answer(Map<String, String> q) {
        String method = q.get("method");
        JsonObject out = new JsonObject();
        if ("hqapplist".equals(method)) {
            out.add("results", page(data.getAsJsonArray("apps"), q));
        } else if ("recommendlist".equals(method)) {
            JsonObject result = new JsonObject();
            result.add("recommend_products", page(data.getAsJsonArray("wallpapers"), q));
            out.add("result", result);
        } else if ("latestversion".equals(method)) {
            out.add("result", data.get("version"));
        } else if ("adinfo".equals(method)) {
            return data.get("ads");
        } else {
            return null;
        }
        return out;
    }

    private static JsonArray page(JsonArray all, Map<String, String> q) {
        int p = Integer.parseInt(q.getOrDefault("request_page", "1"));
        int npp = Integer.parseInt(q.getOrDefault("npp", "10"));
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (p - 1) * npp); i < Math.min(all.size(), p * npp); i++) {
            items.add(all.get(i));
        }
        return items;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}

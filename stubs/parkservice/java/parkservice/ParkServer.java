/*
 * Stand-in of the park API for local runs and tests. It is not the real server: it keeps its state
 * in memory, seeded from the JSON files under stubs/parkservice/data, and answers the 23 commands
 * the app sends (see /work/shared/api.md). This class holds the HTTP plumbing; ParkStore holds the
 * data and the commands.
 */
package parkservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves three path prefixes on 127.0.0.1:
 * <ul>
 *   <li>{@code /api/v2/...}: the JSON API. Every reply is HTTP 200 with the envelope
 *       {@code {"status":..,"message":..,"value":{..}}}, Cache-Control no-store and UTF-8 JSON.</li>
 *   <li>{@code /images/<name>}: a small solid-colour PNG whose colour is derived from the name.</li>
 *   <li>{@code /pages/<name>}: a tiny HTML page, for share, booking, map and store links.</li>
 * </ul>
 */
public final class ParkServer {

    /** The key the app sends (WebServices.KEY); override with -Dparkservice.key=... */
    static final String API_KEY = System.getProperty("parkservice.key", "YOUR_API_KEY");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final ParkStore store;
    private final boolean verbose;

    private ParkServer(HttpServer server, ExecutorService executor, ParkStore store, boolean verbose) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.verbose = verbose;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with data read from dataDir. */
    public static ParkServer start(int port, File dataDir) {
        return start(port, dataDir, false);
    }

    private static ParkServer start(int port, File dataDir, boolean verbose) {
        try {
            ParkStore store = new ParkStore(dataDir);
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "parkservice");
                thread.setDaemon(true);
                return thread;
            });
            ParkServer park = new ParkServer(http, executor, store, verbose);
            http.createContext("/api/v2/", park::handleApi);
            http.createContext("/images/", park::handleImage);
            http.createContext("/pages/", park::handlePage);
            http.createContext("/", exchange -> send(exchange, 404, "text/plain; charset=utf-8",
                    "Not found".getBytes(StandardCharsets.UTF_8)));
            http.setExecutor(executor);
            http.start();
            return park;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL the app posts every command to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/v2/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Usage: ParkServer PORT [DATA_DIR]; DATA_DIR defaults to stubs/parkservice/data. */
    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: parkservice.ParkServer PORT [DATA_DIR]");
            System.exit(2);
        }
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/parkservice/data");
        ParkServer park = start(Integer.parseInt(args[0]), dataDir, true);
        System.out.println("Park API stand-in listening on " + park.baseUrl());
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        JsonObject reply;
        String command = "";
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            JsonObject request = root.getAsJsonObject("request");
            if (request == null || !request.has("command")) {
                throw new ParkStore.ApiException(400, "Missing request.command");
            }
            command = request.get("command").getAsString();
            String key = root.has("key") ? root.get("key").getAsString() : "";
            if (!API_KEY.equals(key)) {
                reply = envelope(401, "Wrong key", new JsonObject());
                reply.addProperty("error", "Wrong key");
            } else {
                String lang = request.has("lang") && "ar".equals(request.get("lang").getAsString()) ? "ar" : "en";
                reply = envelope(200, "OK", store.call(command, request, lang, hostBase(exchange)));
            }
        } catch (ParkStore.ApiException e) {
            reply = envelope(e.status, e.getMessage(), new JsonObject());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                 | ClassCastException e) {
            reply = envelope(400, "Bad request: " + e.getMessage(), new JsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(500, "Server error: " + e, new JsonObject());
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + command + " -> " + reply.get("status"));
        }
        send(exchange, 200, "application/json; charset=utf-8",
                GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        // A calm colour per name: the hue comes from the name, saturation and brightness are fixed.
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private void handlePage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pages/".length());
        String query = exchange.getRequestURI().getQuery();
        String html = "<!doctype html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Safari Park</title></head>"
                + "<body><h1>Safari Park</h1><p>" + escape(name) + "</p>"
                + (query == null ? "" : "<p>" + escape(query) + "</p>")
                + "<p>Local stand-in page.</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** "http://" plus the Host header the client used, so image URLs work from an emulator too. */
    private String hostBase(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || !host.matches("[A-Za-z0-9.:\\-\\[\\]]+")) {
            host = "127.0.0.1:" + port();
        }
        return "http://" + host;
    }

    private static JsonObject envelope(int status, String message, JsonObject value) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("message", message);
        envelope.add("value", value);
        return envelope;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

// Stand-in for the remote servers the app calls, for tests: replaces the download host (appFlag/msg0N.txt,
// private.html, server.html), the app-config service (<package>.json), the token service and the
// image-enhancement service.
// Plain JDK HTTP server on 127.0.0.1, on a free port.
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private LocalServer(HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.incrementAndGet();
            try {
                handler.handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** Serves dir's files by path: GET /a/b.txt -> dir/a/b.txt, 404 when absent. */
    public static LocalServer files(File dir) throws IOException {
        return new LocalServer(ex -> {
            File f = new File(dir, ex.getRequestURI().getPath());
            if (!f.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(f.getName());
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
        });
    }

    /**
     * Enhancement service: POST form field "image" (Base64 of a picture) with ?access_token=; a token in
     * tokens (read at each request) gets {"log_id", "image"} with a sharpened PNG, others error 110.
     */
    public static LocalServer enhance(Set<String> tokens) throws IOException {
        AtomicInteger logId = new AtomicInteger();
        return new LocalServer(ex -> {
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String json, image = body.get("image");
            BufferedImage in = image == null ? null
                    : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image)));
            if (!tokens.contains(query.getOrDefault("access_token", ""))) {
                json = "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}";
            } else if (in == null) {
                json = "{\"error_code\":216201,\"error_msg\":\"image format error\"}";
            } else {
                json = "{\"log_id\":" + logId.incrementAndGet() + ",\"image\":\""
                        + Base64.getEncoder().encodeToString(sharpen(in)) + "\"}";
            }
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * Token service: GET ?grant_type=client_credentials&client_id=&client_secret=. A pair that a key file
     * msg0N.txt under dir hands out (read at each request) gets {"access_token", "expires_in"} with a new
     * token, which is added to issued; any other pair gets an error without access_token.
     */
    public static LocalServer token(File dir, Set<String> issued) throws IOException {
        return new LocalServer(ex -> {
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String json;
            if (!"client_credentials".equals(query.get("grant_type"))) {
                json = "{\"error\":\"unsupported_grant_type\",\"error_description\":\"unsupported grant type\"}";
            } else if (!keyPairs(dir).contains(query.get("client_id") + "\n" + query.get("client_secret"))) {
                json = "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}";
            } else {
                String token = UUID.randomUUID().toString();
                issued.add(token);
                json = "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}";
            }
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** "ak\nsk" of every key file msg0N.txt under dir. */
    private static Set<String> keyPairs(File dir) throws IOException {
        Set<String> pairs = new HashSet<>();
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.getFileName().toString().matches("msg0\\d+\\.txt"))::iterator) {
                JsonObject keys = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                pairs.add(keys.get("pic_ident_ak").getAsString() + "\n" + keys.get("pic_ident_sk").getAsString());
            }
        }
        return pairs;
    }

    /** 3x3 sharpen kernel over an RGB copy, encoded as PNG. */
    static byte[] sharpen(BufferedImage in) throws IOException {
        BufferedImage rgb = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(in, 0, 0, null);
        float[] k = {0, -1, 0, -1, 5, -1, 0, -1, 0};
        BufferedImage out = new ConvolveOp(new Kernel(3, 3, k), ConvolveOp.EDGE_NO_OP, null).filter(rgb, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        return bytes.toByteArray();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base address without a trailing slash, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Number of requests answered so far. */
    public int requests() {
        return requests.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

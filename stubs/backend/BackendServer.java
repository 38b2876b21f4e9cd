/*
 * Stand-in for the app's backend server, which is not part of this project. It is a small HTTP
 * server on 127.0.0.1 that serves the documents of a data folder, checks server status by really
 * connecting on loopback, and refuses every licence request. It has no canned answers: every
 * document comes from the folder that a run or test fills.
 *
 * Start: java stubs/backend/BackendServer.java <dataDir> <port>
 *        (port 0 takes a free port; the bound port is printed as "port <n>")
 * From code, start(dataDir, port) returns the running HttpServer, and stop(0) ends it.
 *
 * Paths:
 *   GET or HEAD /<path>   returns the file <dataDir>/<path>, or 404 when it is missing, is a
 *                         folder or lies outside dataDir. The query string is ignored. The folder
 *                         holds whatever the settings document names: the settings document
 *                         itself, the news, servers, seeds, players and worlds documents, the
 *                         resource archive, images.
 *   POST /status          the server-status check that ServerFragment.checkServerStatus posts to
 *                         AppUtils.serverStatusUrl (so the settings document should point that
 *                         field here). Body: a JSON object {IP: "<ip>", PORT: "<port>"}.
 *                         The server opens a TCP connection to ip:port with a short timeout and
 *                         answers {STATUS: 1} when it connects, {STATUS: 0} otherwise. Addresses
 *                         that are not loopback IP literals are answered 0 without connecting.
 *   POST any other path   a licence request (LicenseTask posts one): always answered 200 with a
 *                         body that is not the token LicenseTask takes as valid, so the app reads
 *                         it as not valid.
 *   anything else         405.
 * IP, PORT and STATUS are the JSON keys the app reads through StringDecoder.decode(key). The
 * decoder's stand-in returns the key's decimal digits, and token(key) below does the same.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static final String IP = token(3650441597644832563L);
    private static final String PORT = token(3650441576169996083L);
    private static final String STATUS = token(3650442821710511923L);
    private static final int CONNECT_TIMEOUT_MS = 1000;

    private final Path dataDir;

    private BackendServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/backend/BackendServer.java <dataDir> <port>");
            System.exit(2);
        }
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("port " + server.getAddress().getPort());
    }

    /** Starts serving dataDir on 127.0.0.1:port (0 takes a free port). */
    public static HttpServer start(Path dataDir, int port) throws IOException {
        BackendServer backend = new BackendServer(dataDir.toAbsolutePath().normalize());
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /** What the app's string decoder stand-in gives for key: its decimal digits. */
    private static String token(long key) {
        return Long.toString(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (method.equals("GET") || method.equals("HEAD")) {
                serveFile(exchange, path, method.equals("HEAD"));
            } else if (method.equals("POST") && path.equals("/status")) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                boolean online = isOnline(jsonString(body, IP), jsonString(body, PORT));
                send(exchange, 200, "application/json; charset=utf-8",
                        ("{\"" + STATUS + "\":" + (online ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST")) {
                readAll(exchange.getRequestBody());
                send(exchange, 200, "text/plain; charset=utf-8",
                        "refused".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path, boolean headOnly) throws IOException {
        Path file = dataDir.resolve(path.substring(1)).normalize();
        if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        long length = Files.size(file);
        if (headOnly) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    /** Connects to ip:port when ip is a loopback IP literal; anything else is offline. */
    private static boolean isOnline(String ip, String port) {
        try {
            InetAddress address = ip == null || port == null ? null : literal(ip);
            if (address == null || !address.isLoopbackAddress()) {
                return false;
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, Integer.parseInt(port)), CONNECT_TIMEOUT_MS);
                return true;
            }
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** The address an IPv4 or IPv6 literal names, or null; never a name lookup. */
    private static InetAddress literal(String ip) throws IOException {
        if (ip.contains(":") && ip.matches("\\[?[0-9A-Fa-f:.]+\\]?")) {
            return InetAddress.getByName(ip);
        }
        if (!ip.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}")) {
            return null;
        }
        String[] parts = ip.split("\\.");
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            int part = Integer.parseInt(parts[i]);
            if (part > 255) {
                return null;
            }
            bytes[i] = (byte) part;
        }
        return InetAddress.getByAddress(bytes);
    }

    /** The string value of key in a flat JSON object, or null. */
    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"\\\\]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

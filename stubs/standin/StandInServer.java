/*
 * Stand-in for the app's own servers, which can't be had here: the server-list API
 * (api.service.example), the speed-test file host (files.service.example) and the SDK's config and
 * event server (log.sample.example). One HTTP server on 127.0.0.1 answers all of them; the app is
 * pointed at it by the "app.hosts" setting (see HttpHelper.redirectAppHosts).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves every route from one loopback HttpServer that start() binds and must run before baseUrl()
 * or stop(), reading servers.json and placements.json under DATA, a path relative to the working
 * directory, anew on each request. The public fields are shared with the handlers and can be
 * changed while it runs: a list request whose c is not the MD5 hex of its ts, an underscore and
 * LIST_SECRET gets code 2, a blacklisted caller gets code 1, and any other caller gets the encoded
 * list; configDown turns config requests into an empty 503; each posted event batch is decrypted
 * and appended to events.
 */
public class StandInServer {
    /** The list API's shared secret and the SDK's event key, as the app is built with them. */
    public static final String LIST_SECRET = "YOUR_SECRET_KEY";
    public static final String EVENT_KEY = "YOUR_APP_KEY";
    public static final Path DATA = Paths.get("stubs", "standin");

    /** Callers whose list request is answered with code 1 (blacklisted). */
    public final Set<String> blacklist = Collections.synchronizedSet(new HashSet<>());
    /** Callers added through /v1/white_ip_add. */
    public final Set<String> whitelist = Collections.synchronizedSet(new HashSet<>());
    /** Each event batch that arrived, decrypted. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public int speedTestBytes = 4 * 1024 * 1024;
    public boolean configDown;

    private HttpServer server;

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in servers at " + standIn.baseUrl());
    }

    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/list", this::serverList);
        server.createContext("/v1/white_ip_add", exchange -> {
            whitelist.add(caller(exchange));
            reply(exchange, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/file/speed-test", exchange -> reply(exchange, 200, new byte[speedTestBytes]));
        server.createContext("/config/fast/", exchange -> {
            if (configDown) {
                reply(exchange, 503, new byte[0]);
            } else {
                reply(exchange, 200, Files.readAllBytes(DATA.resolve("placements.json")));
            }
        });
        server.createContext("/event/fast/", this::event);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serverList(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        if (!md5(query.get("ts") + "_" + LIST_SECRET).equals(query.get("c"))) {
            body = "{\"code\":2}";
        } else if (blacklist.contains(caller(exchange))) {
            body = "{\"code\":1}";
        } else {
            String servers = new String(Files.readAllBytes(DATA.resolve("servers.json")), StandardCharsets.UTF_8);
            body = "{\"code\":0,\"data\":\"" + encodeList(servers) + "\"}";
        }
        reply(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private void event(HttpExchange exchange) throws IOException {
        String batch = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        events.add(decryptEvent(batch));
        reply(exchange, 200, "success".getBytes(StandardCharsets.UTF_8));
    }

    /** The list protocol: each character shifted by 3, then DESede with the shared secret, then Base64. */
    public static String encodeList(String json) {
        try {
            StringBuilder shifted = new StringBuilder();
            for (char c : json.toCharArray()) {
                shifted.append((char) (c + 3));
            }
            // the key padded or cut to the 24 bytes DESede takes, as the app's CryptoHelper does
            byte[] key = Arrays.copyOf(LIST_SECRET.getBytes(StandardCharsets.UTF_8), 24);
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            byte[] sealed = cipher.doFinal(shifted.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sealed);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The event protocol: DES/CBC with the app key as key and IV, upper-case hex. */
    public static String decryptEvent(String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            DESKeySpec spec = new DESKeySpec(EVENT_KEY.getBytes(StandardCharsets.UTF_8));
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(spec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(spec.getKey()));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "undecryptable: " + hex;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String caller(HttpExchange exchange) {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

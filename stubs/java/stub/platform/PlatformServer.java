/*
 * Stands in for the platform's server, which can't be had: an HTTP server on this machine
 * (127.0.0.1, a free port) answering every endpoint HttpCent names with the envelope
 * {code, msg, data} (code < 2000 = success), working on the state loaded from platform.json.
 * It also takes the OSS uploads (PUT /<bucket>/<key>) and serves them (GET /<key>, e.g.
 * /image/<key>), and serves the APK that version/show names. The back office (customers' new
 * orders, publishing a version) is its public methods.
 */
package stub.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class PlatformServer {

    private static PlatformServer instance;

    private final HttpServer http;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Api.Endpoint> endpoints = new HashMap<>();
    /** Endpoints the app calls before login: no ACCESS_TOKEN needed. */
    private final Set<String> open = new HashSet<>();
    private final Api api = new Api(this);
    private PlatformState state;

    /**
     * Starts the server once (per class loader) and returns it. Points the app at it through the
     * system property business.server unless that is set to something else.
     */
    public static synchronized PlatformServer start() {
        if (instance == null) {
            try {
                instance = new PlatformServer();
            } catch (Exception e) {
                throw new IllegalStateException("platform server did not start", e);
            }
        }
        return instance;
    }

    private PlatformServer() throws Exception {
        state = load();
        api.register(endpoints, open);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread so that its dispatcher thread is a daemon too and ends with the run.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        // A value left by a server of another class loader is replaced; one set by hand is kept.
        String current = System.getProperty("business.server");
        if (current == null || current.equals(System.getProperty("business.server.stub"))) {
            System.setProperty("business.server", baseUrl);
            System.setProperty("business.server.stub", baseUrl);
        }
    }

    private static PlatformState load() {
        InputStream in = PlatformServer.class.getResourceAsStream("/stub/platform/platform.json");
        if (in == null) {
            throw new IllegalStateException("stub/platform/platform.json is not on the class path");
        }
        return new PlatformState(in);
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return baseUrl;
    }

    /** Back to the data file's state (tokens and SMS codes too). */
    public synchronized void reset() {
        state = load();
    }

    /** The state, for reading what the app changed. */
    public synchronized PlatformState state() {
        return state;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** A customer orders num of the shop's dish goodsId; returns the new (待接单) order's id. */
    public synchronized int addOrder(int shopId, int goodsId, int num) {
        return api.addOrder(shopId, goodsId, num);
    }

    /** Back office: publishes a newer version (status 0 optional, 1 forced update) of the same APK. */
    public synchronized void publishVersion(int code, int status) {
        api.publishVersion(code, status);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (ex.getRequestMethod().equals("PUT")) {
                // OSS path-style upload: /<bucket>/<key>; to an IP endpoint the SDK leaves the bucket
                // segment empty (//<key>), which URI would read as an authority, so the raw form is used
                path = ex.getRequestURI().toString();
                synchronized (this) {
                    state.files.put(path.substring(path.indexOf('/', 1) + 1), body);
                }
                StringBuilder etag = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                    etag.append(String.format("%02X", b));
                }
                ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", etag.toString());
                ex.sendResponseHeaders(200, -1);
                return;
            }
            Api.Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                byte[] file;
                synchronized (this) {
                    file = state.files.get(path.substring(1));
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), file);
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            JsonObject answer = new JsonObject();
            synchronized (this) {
                Api.Req req = new Api.Req(state, params);
                try {
                    if (!open.contains(path)) {
                        Integer userId = state.tokens.get(ex.getRequestHeaders().getFirst("ACCESS_TOKEN"));
                        if (userId == null) {
                            throw new Api.Refusal(2003, "登陆过期", null);
                        }
                        req.userId = userId;
                    }
                    answer.addProperty("code", 200);
                    answer.addProperty("msg", "操作成功");
                    answer.add("data", gson.toJsonTree(endpoint.call(req)));
                } catch (Api.Refusal r) {
                    answer.addProperty("code", r.code);
                    answer.addProperty("msg", r.getMessage());
                    answer.add("data", gson.toJsonTree(r.data));
                } catch (RuntimeException e) {
                    answer.addProperty("code", 2000);
                    answer.addProperty("msg", "参数错误");
                    answer.add("data", null);
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** a=1&b=2 (query string or x-www-form-urlencoded body). */
    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}

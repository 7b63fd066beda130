// Stand-in for the app's server, written for tests and manual runs: starts the HTTP server and routes its addresses.
package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Serves the catalogue in stubs/server/data (or the folder named by the system property
 * stubserver.data) under /kids2/ (movie content) and /kids/ (animation content), keeping users,
 * comments, favourites, subscriptions, login codes and payments in memory.
 */
public final class StubServer {
    private static final String AUTH = "Basic "
            + Base64.getEncoder().encodeToString("admin:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8));

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final Catalog catalog;
    private final State state;
    private final Rest rest;
    private final Volley volley;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        catalog = new Catalog(Path.of(System.getProperty("stubserver.data", "stubs/server/data")), base);
        state = new State(catalog.root);
        state.cloudBase = base;
        rest = new Rest(catalog, state);
        volley = new Volley(catalog, state);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For example "http://127.0.0.1:41234", without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- test-side calls: the app cannot reach these ----

    /** Records a paid payment for the phone number; payment_status then answers success. */
    public void markPaid(String msisdn) {
        synchronized (state) {
            state.paid.add(msisdn);
        }
    }

    /** Gives the user a subscription ending on expireDate ("YYYY-MM-DD"); a past date makes it inactive. */
    public void grantSubscription(String userId, String planTitle, boolean premium, String expireDate) {
        LocalDate expire = LocalDate.parse(expireDate);
        LocalDate start = expire.isBefore(LocalDate.now()) ? expire.minusDays(30) : LocalDate.now();
        String paidAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        synchronized (state) {
            state.subscriptions.add(new State.Subscription(userId, planTitle, premium, start, expire, paidAt));
        }
    }

    /** The last login code issued to the phone number (the real server sends it by SMS), or null. */
    public String issuedCode(String msisdn) {
        synchronized (state) {
            return state.codes.get(msisdn);
        }
    }

    /** The texts of the comments and replies on a video, oldest first. */
    public List<String> comments(String videoId) {
        synchronized (state) {
            return state.comments.stream().filter(m -> m.videoId().equals(videoId))
                    .map(State.Comment::text).collect(Collectors.toList());
        }
    }

    /** The ids of the user's favourite videos, in the order added. */
    public List<String> favorites(String userId) {
        synchronized (state) {
            return List.copyOf(state.favorites(userId));
        }
    }

    /** The id of the user with this e-mail, or null. */
    public String userId(String email) {
        synchronized (state) {
            State.User u = state.userByEmail(email);
            return u == null ? null : u.id;
        }
    }

    /** The APK version the config call offers; the app shows its update dialog above its installed version (24). */
    public void setApkVersion(String versionCode, boolean skippable) {
        synchronized (state) {
            state.apkVersionCode = versionCode;
            state.apkSkippable = skippable;
        }
    }

    /** What the cloud-config call answers: the base address and the flag ("1", "clear", ...). */
    public void setCloud(String base, String flag) {
        synchronized (state) {
            state.cloudBase = base;
            state.cloudFlag = flag;
        }
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r;
            try {
                r = new Req(ex);
            } catch (IllegalArgumentException e) {
                ex.sendResponseHeaders(400, -1);
                return;
            }
            synchronized (state) {
                route(r, ex.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void route(Req r, String path) throws IOException {
        if (path.equals("/cloud")) {
            r.text(200, "text/plain", Rest.base64Twice(state.cloudBase + "#" + state.cloudFlag));
            return;
        }
        if (path.startsWith("/images/")) {
            Path file = catalog.dir.resolve("images").resolve(path.substring(8));
            if (path.substring(8).matches("[\\w.-]+\\.png") && Files.isRegularFile(file)) {
                r.send(200, "image/png", Files.readAllBytes(file));
            } else {
                r.text(404, "text/plain", "not found");
            }
            return;
        }
        if (path.startsWith("/media/")) {
            // Every title plays the same small files: a video with Persian and English audio, its
            // subtitle, and a one-segment HLS playlist made from it.
            if (path.endsWith(".srt")) {
                r.send(200, "text/plain; charset=utf-8", media("subtitle.srt"));
            } else if (path.endsWith(".m3u8")) {
                r.send(200, "application/vnd.apple.mpegurl", media("live.m3u8"));
            } else if (path.endsWith(".ts")) {
                r.send(200, "video/mp2t", media("live0.ts"));
            } else {
                r.send(200, "video/mp4", media("media.mp4"));
            }
            return;
        }
        String[] seg = path.split("/");
        Catalog.Tree t = seg.length > 2 ? catalog.trees.get(seg[1]) : null;
        if (t != null && seg.length == 5 && seg[2].equals("rest-api") && seg[3].equals("v100")) {
            String key = r.header("API-KEY") != null ? r.header("API-KEY") : r.p("api_secret_key");
            if (!AUTH.equals(r.header("Authorization"))) {
                r.text(401, "text/plain", "unauthorized");
            } else if (!t.restKeys.contains(key)) {
                r.text(403, "text/plain", "wrong key");
            } else {
                answer(r, rest.answer(t, seg[4], r));
            }
        } else if (t != null && seg.length == 4 && seg[2].equals(t.volleyDir)) {
            if (!t.volleyKey.equals(r.p("api_secret_key"))) {
                r.text(403, "text/plain", "wrong key");
            } else {
                answer(r, volley.answer(t, seg[3], r));
            }
        } else if (t != null && seg.length == 3 && seg[2].equals("pay_zarin")) {
            if (catalog.trees.values().stream().noneMatch(any -> any.volleyKey.equals(r.p("api_secret_key")))) {
                r.text(403, "text/plain", "wrong key");
            } else {
                r.text(200, "text/html", catalog.page("pay.html").replace("{{period}}", html(r.p("period")))
                        .replace("{{msisdn}}", html(r.p("msisdn"))));
            }
        } else if (t != null && seg.length == 3 && seg[2].equals("terms")) {
            r.text(200, "text/html", catalog.page("terms.html"));
        } else {
            r.text(404, "text/plain", "not found");
        }
    }

    private byte[] media(String file) throws IOException {
        return Files.readAllBytes(catalog.dir.resolve("media").resolve(file));
    }

    private static void answer(Req r, JsonElement body) throws IOException {
        if (body == null) {
            r.text(404, "text/plain", "not found");
        } else {
            r.json(body);
        }
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

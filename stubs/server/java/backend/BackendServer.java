/*
 * Replacement for the app's backend server, which can't be reached from here: a small working
 * server on the JDK's HTTP server, with real state in memory and seed data read from the files in
 * stubs/server/data. It answers the calls of utils.WebServices and utils.WebServicesUrl at
 * BASE_URL (http://127.0.0.1:<port>/api/v1/), the terms page at /api/terms, uploaded and seed
 * files at /files/, and a tweet search for the Twitter replacement at /api/v1/search/tweets.
 * Mails it would send (verification codes, password resets) go to its log.
 * Tests and the start run it in-process; by hand: see the README.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenritor.barnow.utils.ConstantUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Logger;

public class BackendServer {
    static final Logger LOG = Logger.getLogger(BackendServer.class.getName());
    static final int PAGE_SIZE = 10;
    static final double NEAR_MILES = 50;
    private static final ObjectMapper JSON = new ObjectMapper();

    public static final class User {
        public int id;
        public String name, email, password, facebookId, city = "", state = "", gender = "", preferredBarType = "";
        public String photoUrl = "", countryCode = "", phone = "", verificationCode;
        public int age, privateMode, verifiedFlag;
        public final Set<Integer> following = new LinkedHashSet<>();
        public final Set<Integer> requestsSent = new LinkedHashSet<>();
        public final Set<Integer> favourites = new LinkedHashSet<>();
    }

    /** A review (type 1), a video (type 2) or a check-in (type 3). */
    public static final class Post {
        public int id, type, barId, userId, rating;
        public String text = "", videoUrl = "", snapUrl = "";
        public long time;
    }

    public static final class Report {
        public int userId, feedId, feedType, flagTypeId;
    }

    private final HttpServer server;
    private final File dataDir;
    private final Random random = new Random();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, JsonNode> bars = new LinkedHashMap<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    final Map<Integer, String> addressBooks = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonNode barTypes, flagTypes, tweets;
    private int nextUserId = 1, nextPostId = 1;

    public BackendServer(int port) throws IOException {
        this(port, new File(System.getProperty("barnow.backend.data", "stubs/server/data")));
    }

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/", exchange -> handle(exchange, new Api(this, exchange)));
        server.createContext("/api/terms", exchange -> handle(exchange, null));
        server.createContext("/files/", exchange -> handle(exchange, null));
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's ConstantUtils.BASE_URL points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/v1/";
    }

    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    /** Starts the server and points the app at it. */
    public static BackendServer startForApp() throws IOException {
        BackendServer backend = new BackendServer(0).start();
        ConstantUtils.BASE_URL = backend.baseUrl();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        LOG.info("BarNow backend replacement at " + backend.baseUrl());
    }

    // ---------------------------------------------------------------- seed data

    private void seed() throws IOException {
        barTypes = read("bar_types.json");
        flagTypes = read("flag_types.json");
        tweets = read("tweets.json");
        for (JsonNode bar : read("bars.json")) bars.put(bar.get("bar_id").asInt(), bar);
        for (JsonNode seedUser : read("users.json")) {
            User user = newUser(seedUser.get("user_name").asText(), seedUser.get("user_email").asText(),
                    seedUser.get("password").asText());
            user.city = seedUser.path("city").asText();
            user.state = seedUser.path("state").asText();
            user.age = seedUser.path("age").asInt();
            user.gender = seedUser.path("gender").asText();
            user.preferredBarType = seedUser.path("preferred_bar_type").asText();
            user.countryCode = seedUser.path("country_code").asText();
            user.phone = seedUser.path("user_phone").asText();
            user.verifiedFlag = seedUser.path("verified_flag").asInt();
            user.photoUrl = seedUser.has("photo") ? "files:" + seedUser.get("photo").asText() : "";
        }
        File images = new File(dataDir, "images");
        File[] list = images.listFiles();
        if (list != null) for (File image : list) files.put(image.getName(), Files.readAllBytes(image.toPath()));
    }

    private JsonNode read(String name) throws IOException {
        return JSON.readTree(new File(dataDir, name));
    }

    JsonNode barTypes() {
        return barTypes;
    }

    JsonNode flagTypes() {
        return flagTypes;
    }

    JsonNode tweets() {
        return tweets;
    }

    // ---------------------------------------------------------------- state helpers

    public synchronized User findUser(String email) {
        for (User user : users.values()) if (user.email.equalsIgnoreCase(email)) return user;
        return null;
    }

    public synchronized User newUser(String name, String email, String password) {
        User user = new User();
        user.id = nextUserId++;
        user.name = name;
        user.email = email;
        user.password = password;
        users.put(user.id, user);
        return user;
    }

    public synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return token;
    }

    User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized Post newPost(int type, int barId, int userId) {
        Post post = new Post();
        post.id = nextPostId++;
        post.type = type;
        post.barId = barId;
        post.userId = userId;
        post.time = System.currentTimeMillis();
        posts.add(0, post);
        return post;
    }

    String newCode() {
        return String.format(Locale.US, "%04d", random.nextInt(10000));
    }

    /** A photo stored as "files:<name>" is answered as its full address on this server. */
    String photoUrl(User user) {
        return user.photoUrl.startsWith("files:") ? fileUrl(user.photoUrl.substring(6)) : user.photoUrl;
    }

    String storeFile(String originalName, byte[] data) {
        String extension = originalName.contains(".") ? originalName.substring(originalName.lastIndexOf('.')) : "";
        String name = UUID.randomUUID() + extension;
        files.put(name, data);
        return name;
    }

    int followersCount(User user) {
        int count = 0;
        for (User other : users.values()) if (other.following.contains(user.id)) count++;
        return count;
    }

    static String format(long time, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(timeZone == null || timeZone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
        return format.format(new Date(time));
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange exchange, Api api) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring("/files/".length()));
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                send(exchange, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
            } else if (path.equals("/api/terms")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>Terms of Service</title></head><body>"
                        + "<h1>BarNow Terms of Service</h1><p>Use BarNow responsibly and drink responsibly. "
                        + "Reviews, videos and check-ins you post are shown to other users.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                Api.Reply reply;
                synchronized (this) {
                    reply = api.dispatch(path.substring("/api/v1/".length()));
                }
                send(exchange, reply.status, "application/json; charset=utf-8",
                        reply.body == null ? new byte[0] : JSON.writeValueAsBytes(reply.body));
            }
        } catch (RuntimeException e) {
            LOG.severe("request failed: " + e);
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (body == null || body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        return form;
    }
}

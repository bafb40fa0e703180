/*
 * Every request passes through handle, which records it in REQUESTS, merges the query, a
 * url-encoded form body and the text parts of a multipart body into one parameter map (a later key
 * overwrites an earlier one) and hands that map to route; an exception on the way becomes a 500
 * text answer. route takes off a leading host segment (a first segment with a dot that is not a
 * .json, .php or .rss name) and the data path, then picks a handler by prefix or exact path, and
 * TimetableService gets to answer before the switch. Handlers read the JSON files once into the
 * shared DATA cache and deep-copy entries before filling in fields for the request, such as
 * timestamps worked out from hoursAgo or inDays and absolute URLs built from the Host header.
 * Redeemed coupons and garbage reminders stay in static maps across stop and start, so earlier
 * requests change later answers such as coupon counts and codes.
 */
package de.galsator.stappy.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stands in for the city backend (data.backend.example) and the other hosts the app names: the
 * weather service (wetter.php), the search detail host (data2.citydata.example), the image hosts
 * (data2.cityapp.example, data.example) and the town's web pages. One local HTTP server on
 * 127.0.0.1 answers all of them from the sample data of a made-up town (Lindenbrück) in data/,
 * working each answer out from the request: pages, category and region ids, search terms, postal
 * codes, positions, dates and the solar calculator inputs.
 * <p>
 * The app reaches it through the system property "stappy.server" (see ConfigHelper), which moves
 * each host into the path: "https://data.example/x" is served here as "/data.example/x". Tests
 * and the start command start it; the app never does.
 */
public class StappyServer {

    /** Path of the app's data API below its host, as in ConfigHelper.getDataUrl(). */
    static final String DATA_PATH = "/data/de.galsator.stappy.detmold";
    static final String DATA_HOST = "/data.backend.example";
    /** Position asked for when a request names none: the town centre. */
    private static final double DEFAULT_LAT = 51.9385;
    private static final double DEFAULT_LON = 8.8790;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final Map<String, JsonNode> DATA = new ConcurrentHashMap<>();

    private static HttpServer server;
    private static String baseUrl;

    /** Every request as "METHOD /path?query", oldest first. */
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /** Garbage reminders by device token. */
    private static final Map<String, Map<String, String>> REMINDERS = new ConcurrentHashMap<>();
    /** Coupons redeemed through this server, by offer id. */
    private static final Map<Long, Integer> REDEEMED = new ConcurrentHashMap<>();

    /**
     * Starts the server on 127.0.0.1 and returns its base URL, e.g. "http://127.0.0.1:41234".
     * Port 0 picks a free port. A running server is kept and its base URL returned.
     */
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", StappyServer::handle);
        s.setExecutor(Executors.newFixedThreadPool(4));
        s.start();
        server = s;
        baseUrl = "http://127.0.0.1:" + s.getAddress().getPort();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
            baseUrl = null;
        }
    }

    /** Base URL of the running server, or null. */
    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** Requests received so far, as "METHOD /path?query". */
    public static List<String> getRequests() {
        return new ArrayList<>(REQUESTS);
    }

    /** The stored garbage reminder of a device token (its request parameters), or null. */
    public static Map<String, String> getReminder(String token) {
        return REMINDERS.get(token);
    }

    /** Usage: StappyServer [port]; default 8080. Runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = start(port);
        System.out.println("Stappy server on " + url + "  (run the app with -Dstappy.server=" + url + ")");
    }

    // ---------------------------------------------------------------------------------------
    // HTTP plumbing

    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Answer json(JsonNode node) throws IOException {
        return new Answer(200, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(node));
    }

    private static Answer text(int status, String type, String body) {
        return new Answer(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Answer notFound(String path) {
        return text(404, "text/plain; charset=utf-8", "not found: " + path);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            String method = ex.getRequestMethod();
            String rawQuery = ex.getRequestURI().getRawQuery();
            String path = ex.getRequestURI().getPath();
            REQUESTS.add(method + " " + path + (rawQuery != null ? "?" + rawQuery : ""));
            Map<String, String> params = new HashMap<>();
            parseForm(rawQuery, params);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String self = "http://" + (host != null ? host : "127.0.0.1");
            a = route(method, path, params, self);
        } catch (Exception e) {
            e.printStackTrace();
            a = text(500, "text/plain; charset=utf-8", "error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        if (a.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(a.body);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become parameters; a file part records its name and size as name + "_bytes". */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> into) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                into.put(m.group(1) + "_bytes", "" + value.length());
            } else {
                into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Data files

    /** Data files come from the class path (data/ beside this class) or, failing that, from the
     *  folder named by the property "stappy.server.data" (default: this source folder). */
    static byte[] dataBytes(String name) throws IOException {
        InputStream in = StappyServer.class.getResourceAsStream("data/" + name);
        if (in != null) {
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        }
        File dir = new File(System.getProperty("stappy.server.data", "stubs/de/galsator/stappy/server/data"));
        File f = new File(dir, name);
        if (!f.isFile() || !f.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            return null;
        }
        return Files.readAllBytes(f.toPath());
    }

    private static JsonNode data(String name) throws IOException {
        JsonNode n = DATA.get(name);
        if (n == null) {
            byte[] bytes = dataBytes(name + ".json");
            if (bytes == null) {
                throw new IOException("missing data file " + name + ".json");
            }
            n = MAPPER.readTree(bytes);
            DATA.put(name, n);
        }
        return n;
    }

    /** The first item (e.g. of a data array) whose "id" reads as the given id, or null. */
    private static <T extends JsonNode> T byId(Iterable<T> items, String id) {
        for (T n : items) {
            if (n.path("id").asText().equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** A fresh copy of each element of a data array, for filling in. */
    private static List<ObjectNode> items(JsonNode array) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode n : array) {
            list.add(((ObjectNode) n).deepCopy());
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Routing

    private static Answer route(String method, String path, Map<String, String> p, String self) throws Exception {
        // "/<host>/<path>" → host and rest; a first segment without a dot is no host
        String host = "";
        String rest = path;
        if (path.length() > 1) {
            int slash = path.indexOf('/', 1);
            String first = slash < 0 ? path.substring(1) : path.substring(1, slash);
            if (first.contains(".") && !first.endsWith(".json") && !first.endsWith(".php") && !first.endsWith(".rss")) {
                host = first;
                rest = slash < 0 ? "/" : path.substring(slash);
            }
        }
        if (rest.startsWith(DATA_PATH)) {
            rest = rest.substring(DATA_PATH.length());
        }
        if (rest.startsWith("/images/")) {
            return image(rest.substring(8));
        }
        if (rest.startsWith("/videos/")) {
            return trailer(rest);
        }
        if (rest.equals("/wetter.php")) {
            return json(weather(p));
        }
        if (host.startsWith("www.")) {
            return page(host, rest);
        }
        if (rest.startsWith("/detail/")) {
            return detail(rest.substring(8), p, self);
        }
        if (rest.startsWith("/audio/")) {
            byte[] wav = ContentRules.wav(rest.substring(7));
            return wav == null ? notFound(rest) : new Answer(200, "audio/wav", wav);
        }
        if (rest.startsWith("/news/") && rest.endsWith(".json")) {
            return newsBody(rest.substring(6, rest.length() - 5));
        }
        JsonNode timetable = TimetableService.answer(rest, p);
        if (timetable != null) {
            return json(timetable);
        }
        switch (rest) {
            case "/options":
                return json(envelope().set("content", data("options")));
            case "/lokalnews":
                return json(news("lokalnews", p, 3, self));
            case "/ticker":
                return json(news("ticker", p, 3, self));
            case "/vereinsnews":
                return json(news("vereinsnews", p, 2, self));
            case "/events":
                return json(events(p, self));
            case "/angebote":
                return json(angebote("angebote", p, 2, self));
            case "/mittagsangebote":
                return json(angebote("mittagsangebote", p, 2, self));
            case "/blog":
                return json(ContentRules.audioUrls(blog(p), self));
            case "/vereine":
                return json(vereine(self));
            case "/start":
                return json(startExtras(self));
            case "/werbung":
                return json(werbung(self));
            case "/apotheken":
                return json(envelope().set("content", data("apotheken")));
            case "/notdienste":
                return json(notdienste(p));
            case "/region":
                return json(region(p));
            case "/sinfo":
                return json(sinfo(p, self));
            case "/search/events":
                return json(searchEvents(p));
            case "/search/angebote":
                return json(searchAngebote(p, self));
            case "/search/stadtinfo":
                return json(searchStadtinfo(p));
            case "/angebot":
                return json(angebot(p, self));
            case "/angebot/code":
                return json(angebotCode(p, self));
            case "/angebot/view":
            case "/coupon/report":
            case "/gcm/register":
            case "/pv/result":
                return json(envelope());
            case "/angebot/redeem":
                return json(redeem(p));
            case "/garbage/filter":
                return json(garbageFilter());
            case "/garbage/postalcodes":
                return json(garbagePostalcodes(p));
            case "/garbage/streets":
                return json(garbageStreets(p));
            case "/garbage/dates":
                return json(garbageDates(p));
            case "/garbage/detail":
                return json(garbageDetail(p, self));
            case "/garbage/reminder":
                return json(garbageReminder(method, p));
            case "/advent":
                return json(advent(self));
            case "/verkehr":
                return json(verkehr(self));
            case "/verkehr.rss":
                return text(200, "application/rss+xml; charset=utf-8", verkehrRss(self));
            case "/parking":
                return json(parking(false, self));
            case "/parking/detail":
                return json(parkingDetail(p, self));
            case "/parking/enwag":
                return json(NODES.objectNode().set("parking_units", parking(true, self)));
            case "/parking/konstanz":
                return json(parkingKonstanz());
            case "/parking/limburg":
                return text(200, "application/xml; charset=utf-8", parkingLimburg());
            case "/solar/calculate":
                return json(solar(p));
            case "/solar/inquiry":
                return json(SolarInquiries.inquiry(p));
            case "/solar/image":
            case "/pv/image":
                return json(SolarInquiries.picture(p));
            case "/pv/init":
                return json(pvInit());
            case "/kino/films":
                return json(kinoFilms(p, self));
            case "/kino/cinemas":
                return json(kinoCinemas(p));
            case "/kino/film/cinemas":
                return json(kinoCinemasForFilm(p));
            case "/kino/film":
                return json(kinoFilm(p, self));
            case "/kino/cinema/films":
                return json(kinoFilmsForCinema(p, self));
            case "/kino/cinema":
                return json(kinoCinema(p, self));
            default:
                return notFound(path);
        }
    }

    private static ObjectNode envelope() {
        ObjectNode o = NODES.objectNode();
        o.put("success", true);
        return o;
    }

    static String abs(String self, String url) {
        return url != null && url.startsWith("/") ? self + url : url;
    }

    /** The comma separated values of a parameter, trimmed, without empty ones. */
    private static Set<String> textSet(Map<String, String> p, String key) {
        Set<String> values = new HashSet<>();
        for (String s : param(p, key).split(",")) {
            if (!s.trim().isEmpty()) {
                values.add(s.trim());
            }
        }
        return values;
    }

    private static Set<Long> idSet(Map<String, String> p, String key) {
        Set<Long> ids = new HashSet<>();
        for (String s : textSet(p, key)) {
            ids.add(Long.parseLong(s));
        }
        return ids;
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double doubleParam(Map<String, String> p, String key, double def) {
        try {
            return Double.parseDouble(p.get(key).trim().replace(',', '.'));
        } catch (Exception e) {
            return def;
        }
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** Keeps items whose category (or, for club news, club) is selected and whose regions meet
     *  the selected ones; an empty selection keeps all. */
    private static List<ObjectNode> filter(List<ObjectNode> list, Map<String, String> p, String categoryKey) {
        Set<Long> cats = idSet(p, "kategorien");
        Set<Long> regions = idSet(p, "regionen");
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode n : list) {
            if (!cats.isEmpty() && !cats.contains(n.path(categoryKey).path("id").asLong())) {
                continue;
            }
            if (!regions.isEmpty() && n.path("regions").size() > 0) {
                boolean hit = false;
                for (JsonNode r : n.path("regions")) {
                    hit |= regions.contains(r.path("id").asLong());
                }
                if (!hit) {
                    continue;
                }
            }
            out.add(n);
        }
        return out;
    }

    /** Envelope holding the requested page (parameter "page", from 1) of list. */
    private static ObjectNode page(List<ObjectNode> list, Map<String, String> p, int size) {
        int page = Math.max(1, intParam(p, "page", 1));
        int last = Math.max(1, (list.size() + size - 1) / size);
        ObjectNode o = envelope();
        o.putObject("pages").put("currentPage", page).put("lastPage", last);
        ArrayNode content = o.putArray("content");
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            content.add(list.get(i));
        }
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Dates

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.GERMANY).format(d);
    }

    /** Midnight of the date in the pattern; missing or unreadable dates mean today. */
    static Calendar dayOf(String date, String pattern) {
        Calendar c = today();
        if (date != null && !date.isEmpty()) {
            try {
                c.setTime(new SimpleDateFormat(pattern, Locale.GERMANY).parse(date));
            } catch (Exception e) {
                // unreadable dates mean today
            }
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** ISO weekday, Monday = 1. */
    private static int isoWeekday(Calendar c) {
        int d = c.get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }

    // ---------------------------------------------------------------------------------------
    // Stored content lists

    /** The items with a "timestamp" worked out from their "hoursAgo", newest first. */
    private static List<ObjectNode> newestFirst(List<ObjectNode> list) {
        for (ObjectNode n : list) {
            n.put("timestamp", nowSeconds() - n.path("hoursAgo").asLong() * 3600);
            n.remove("hoursAgo");
        }
        list.sort(Comparator.comparingLong((ObjectNode n) -> n.path("timestamp").asLong()).reversed());
        return list;
    }

    private static ObjectNode news(String kind, Map<String, String> p, int size, String self) throws IOException {
        List<ObjectNode> list = newestFirst(filter(items(data(kind)), p, kind.equals("vereinsnews") ? "verein" : "kategorie"));
        for (ObjectNode n : list) {
            if (n.path("internal").asBoolean()) {
                n.put("url", self + DATA_HOST + DATA_PATH + "/news/" + n.path("id").asText() + ".json");
            } else {
                n.put("url", abs(self, n.path("url").asText()));
            }
            n.remove("internal");
        }
        ObjectNode o = page(list, p, size);
        o.set("kategorien", data("options").path(kind));
        o.putArray("vereine");
        return o;
    }

    private static Answer newsBody(String id) throws IOException {
        for (String kind : new String[]{"lokalnews", "ticker", "vereinsnews"}) {
            JsonNode n = byId(data(kind), id);
            if (n != null) {
                ObjectNode o = envelope();
                o.putObject("content").put("title", n.path("title").asText()).put("body", n.path("body").asText());
                return json(o);
            }
        }
        return notFound("/news/" + id + ".json");
    }

    private static ObjectNode event(ObjectNode n) {
        Calendar c = today();
        c.add(Calendar.DAY_OF_MONTH, n.path("inDays").asInt());
        String[] hm = n.path("time").asText("00:00").split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        long start = c.getTimeInMillis() / 1000;
        n.put("date", format("dd.MM.yyyy HH:mm", c.getTime()));
        n.put("startdatum_timestamp", start);
        n.put("enddatum_timestamp", start + n.path("durationHours").asLong(2) * 3600);
        n.remove("inDays");
        n.remove("time");
        n.remove("durationHours");
        return n;
    }

    /** Events still running or to come, soonest first. */
    private static List<ObjectNode> allEvents() throws IOException {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode n : items(data("events"))) {
            event(n);
            if (n.path("enddatum_timestamp").asLong() >= nowSeconds()) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((ObjectNode n) -> n.path("startdatum_timestamp").asLong()));
        return list;
    }

    private static ObjectNode events(Map<String, String> p, String self) throws IOException {
        List<ObjectNode> list = filter(ContentRules.fromDay(allEvents(), param(p, "datum")), p, "kategorie");
        for (ObjectNode n : list) {
            n.put("contactUrl", abs(self, n.path("contactUrl").asText()));
        }
        ObjectNode o = page(list, p, 3);
        o.set("kategorien", data("options").path("events"));
        return o;
    }

    private static ObjectNode angebot(ObjectNode n, boolean lunch) {
        Calendar start = today();
        Calendar end = today();
        if (!lunch) {
            start.add(Calendar.DAY_OF_MONTH, -1);
            end.add(Calendar.DAY_OF_MONTH, n.path("validDays").asInt(7));
        }
        n.put("dateStart", format("dd.MM.yyyy", start.getTime()));
        n.put("dateEnd", format("dd.MM.yyyy", end.getTime()));
        n.put("timestamp", (lunch ? today().getTimeInMillis() / 1000 + 12 * 3600 : nowSeconds()));
        Integer redeemed = REDEEMED.get(n.path("id").asLong());
        if (redeemed != null) {
            n.put("redeemedCoupons", Math.min(n.path("maxCoupons").asInt(), n.path("redeemedCoupons").asInt() + redeemed));
        }
        n.remove("validDays");
        return n;
    }

    private static ObjectNode angebote(String kind, Map<String, String> p, int size, String self) throws IOException {
        List<ObjectNode> list = filter(items(data(kind)), p, "kategorie");
        for (ObjectNode n : list) {
            angebot(n, kind.equals("mittagsangebote"));
            if (kind.equals("mittagsangebote")) {
                ContentRules.lunchDay(n);
            }
            n.put("contactUrl", abs(self, n.path("contactUrl").asText()));
        }
        ObjectNode o = page(list, p, size);
        if (kind.equals("angebote")) {
            o.set("kategorien", data("options").path("angebote"));
        }
        return o;
    }

    private static ObjectNode blog(Map<String, String> p) throws IOException {
        return page(newestFirst(filter(items(data("blog")), p, "kategorie")), p, 2);
    }

    private static ObjectNode vereine(String self) throws IOException {
        List<ObjectNode> list = items(data("vereine"));
        for (ObjectNode n : list) {
            n.put("contactUrl", abs(self, n.path("contactUrl").asText()));
        }
        ObjectNode o = envelope();
        o.putArray("content").addAll(list);
        return o;
    }

    private static ObjectNode startExtras(String self) throws IOException {
        ArrayNode content = NODES.arrayNode();
        for (ObjectNode group : items(data("start"))) {
            for (JsonNode item : group.path("items")) {
                ((ObjectNode) item).put("image", abs(self, item.path("image").asText()));
                ((ObjectNode) item).put("url", abs(self, item.path("url").asText()));
            }
            content.add(group);
        }
        return envelope().set("content", content);
    }

    private static ObjectNode werbung(String self) throws IOException {
        ArrayNode content = NODES.arrayNode();
        for (ObjectNode n : items(data("werbung"))) {
            n.put("url", abs(self, n.path("url").asText()));
            content.add(n);
        }
        return envelope().set("content", content);
    }

    // ---------------------------------------------------------------------------------------
    // Places and positions

    /** Great-circle distance (haversine) on a sphere of the earth's radius given in some unit, in that unit. */
    static double distance(double earthRadius, double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return earthRadius * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        return distance(6371.0, lat1, lon1, lat2, lon2);
    }

    /** Pharmacies on duty today (two, rotating by day) within radius km of lat/lon, nearest first. */
    private static ObjectNode notdienste(Map<String, String> p) throws IOException {
        double lat = doubleParam(p, "lat", DEFAULT_LAT);
        double lon = doubleParam(p, "lon", DEFAULT_LON);
        double radius = doubleParam(p, "radius", 50);
        List<ObjectNode> all = items(data("apotheken"));
        int day = today().get(Calendar.DAY_OF_YEAR);
        List<ObjectNode> duty = new ArrayList<>();
        for (int k = 0; k < 2 && k < all.size(); k++) {
            duty.add(all.get((day + k * 2) % all.size()));
        }
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode a : duty) {
            double d = distanceKm(lat, lon, a.path("lati").asDouble(), a.path("long").asDouble());
            if (d <= radius) {
                ObjectNode n = NODES.objectNode();
                n.put("name", a.path("title").asText());
                n.put("street", a.path("street").asText());
                n.put("zip", a.path("zip").asText());
                n.put("city", a.path("city").asText());
                n.put("phone", a.path("phone").asText());
                n.put("long", a.path("long").asText());
                n.put("lati", a.path("lati").asText());
                n.put("distance", d);
                out.add(n);
            }
        }
        out.sort(Comparator.comparingDouble((ObjectNode n) -> n.path("distance").asDouble()));
        ObjectNode o = envelope();
        o.putArray("content").addAll(out);
        return o;
    }

    private static ObjectNode region(Map<String, String> p) throws IOException {
        JsonNode id = data("regions").path("postalcodes").path(String.format(Locale.ROOT, "%05d", intParam(p, "plz", 0)));
        ObjectNode o = envelope();
        if (id.isMissingNode()) {
            o.putNull("content");
        } else {
            o.putObject("content").put("id", id.asInt());
        }
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Stadtinfo: option trees and places

    private static ObjectNode sinfoItem(JsonNode n, String self) {
        ObjectNode o = ((ObjectNode) n).deepCopy();
        o.put("url", abs(self, o.path("url").asText()));
        o.put("contactUrl", abs(self, o.path("contactUrl").asText()));
        return o;
    }

    private static JsonNode sinfoOptions(JsonNode options, String self) {
        ArrayNode out = NODES.arrayNode();
        for (JsonNode n : options) {
            ObjectNode o = ((ObjectNode) n).deepCopy();
            o.put("url", abs(self, o.path("url").asText()));
            o.set("subinfos", sinfoOptions(o.path("subinfos"), self));
            out.add(o);
        }
        return out;
    }

    private static JsonNode findOption(JsonNode options, long id) {
        for (JsonNode n : options) {
            if (n.path("id").asLong() == id || (n.path("id").asLong() == 0 && n.path("stadtInfosId").asLong() == id)) {
                return n;
            }
            JsonNode sub = findOption(n.path("subinfos"), id);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    /**
     * Without id: the Stadtinfo menu. id=stadtwerk: the Stadtwerk menu. An id of a menu with
     * children: those children. An id of a place (or of an "internal" menu entry): that place.
     * Any other id: the places of that category.
     */
    private static ObjectNode sinfo(Map<String, String> p, String self) throws IOException {
        JsonNode sinfo = data("sinfo");
        String id = param(p, "id");
        ObjectNode o = envelope();
        if (id.isEmpty()) {
            ArrayNode content = o.putArray("content");
            content.addObject().put("id", "stadt").set("children", sinfoOptions(sinfo.path("stadt"), self));
            return o;
        }
        if (id.equals("stadtwerk")) {
            return o.set("content", sinfoOptions(sinfo.path("stadtwerk"), self));
        }
        long lid = Long.parseLong(id);
        for (String tree : new String[]{"stadtwerk", "stadt"}) {
            JsonNode option = findOption(sinfo.path(tree), lid);
            if (option != null && option.path("subinfos").size() > 0) {
                return o.set("content", sinfoOptions(option.path("subinfos"), self));
            }
        }
        JsonNode item = byId(sinfo.path("items"), String.valueOf(lid));
        if (item != null) {
            return o.set("content", sinfoItem(item, self));
        }
        ArrayNode content = o.putArray("content");
        for (JsonNode n : sinfo.path("items")) {
            if (n.path("catid").asLong() == lid) {
                content.add(sinfoItem(n, self));
            }
        }
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Search and details

    private static boolean matches(JsonNode n, String term, String... keys) {
        String t = term.trim().toLowerCase(Locale.GERMANY);
        if (t.isEmpty()) {
            return false;
        }
        for (String k : keys) {
            if (n.path(k).asText().toLowerCase(Locale.GERMANY).contains(t)) {
                return true;
            }
        }
        return false;
    }

    private static ObjectNode searchEvents(Map<String, String> p) throws IOException {
        ObjectNode o = envelope();
        ArrayNode content = o.putArray("content");
        for (ObjectNode n : allEvents()) {
            if (matches(n, param(p, "term"), "title", "subtitle", "body")) {
                content.addObject().put("id", n.path("id").asLong()).put("title", n.path("title").asText())
                        .put("url", "/detail/event?id=" + n.path("id").asLong());
            }
        }
        return o;
    }

    private static ObjectNode searchAngebote(Map<String, String> p, String self) throws IOException {
        ObjectNode o = envelope();
        ArrayNode content = o.putArray("content");
        for (ObjectNode n : items(data("angebote"))) {
            if (matches(n, param(p, "term"), "title", "subtitle", "body", "ownername")) {
                angebot(n, false);
                n.put("image", abs(self, n.path("image").asText()));
                n.put("url", "/detail/angebot?id=" + n.path("id").asLong());
                content.add(n);
            }
        }
        return o;
    }

    private static ObjectNode searchStadtinfo(Map<String, String> p) throws IOException {
        ObjectNode o = envelope();
        ArrayNode content = o.putArray("content");
        for (JsonNode n : data("sinfo").path("items")) {
            if (matches(n, param(p, "term"), "title", "description", "body")) {
                content.addObject().put("id", n.path("id").asLong()).put("name", n.path("title").asText())
                        .put("url", "/detail/stadtinfo?id=" + n.path("id").asLong());
            }
        }
        return o;
    }

    /** The search detail host: {"content":{item}} for event, angebot or stadtinfo ids. */
    private static Answer detail(String kind, Map<String, String> p, String self) throws IOException {
        long id = intParam(p, "id", -1);
        if (kind.equals("event")) {
            ObjectNode n = byId(allEvents(), String.valueOf(id));
            if (n != null) {
                n.put("image", abs(self, n.path("image").asText()));
                n.put("background", abs(self, n.path("background").asText()));
                n.put("contactUrl", abs(self, n.path("contactUrl").asText()));
                return json(envelope().set("content", n));
            }
        } else if (kind.equals("angebot")) {
            ObjectNode n = findAngebot(id, self);
            if (n != null) {
                return json(envelope().set("content", n));
            }
        } else if (kind.equals("stadtinfo")) {
            JsonNode n = byId(data("sinfo").path("items"), String.valueOf(id));
            if (n != null) {
                ObjectNode o = sinfoItem(n, self);
                o.put("image", abs(self, o.path("image").asText()));
                o.put("background", abs(self, o.path("background").asText()));
                return json(envelope().set("content", o));
            }
        }
        return notFound("/detail/" + kind + "?id=" + id);
    }

    private static ObjectNode findAngebot(long id, String self) throws IOException {
        JsonNode found = byId(data("angebote"), String.valueOf(id));
        if (found == null) {
            return null;
        }
        ObjectNode n = angebot(((ObjectNode) found).deepCopy(), false);
        if (!n.path("image").asText().isEmpty()) {
            n.put("image", abs(self, n.path("image").asText()));
        }
        n.put("background", abs(self, n.path("background").asText()));
        n.put("contactUrl", abs(self, n.path("contactUrl").asText()));
        n.put("url", abs(self, "/www.lindenbrueck.example/angebote/" + id));
        return n;
    }

    private static ObjectNode angebot(Map<String, String> p, String self) throws IOException {
        ObjectNode n = findAngebot(intParam(p, "id", -1), self);
        ObjectNode o = envelope();
        if (n == null) {
            o.put("success", false);
            o.putNull("content");
        } else {
            o.set("content", n);
        }
        return o;
    }

    /** A coupon code while coupons are left, else success false. */
    private static ObjectNode angebotCode(Map<String, String> p, String self) throws IOException {
        long id = intParam(p, "id", -1);
        ObjectNode n = findAngebot(id, self);
        ObjectNode o = envelope();
        if (n != null && n.path("redeemedCoupons").asInt() < n.path("maxCoupons").asInt()) {
            o.putObject("content").put("code", String.format(Locale.ROOT, "LB-%d-%04d", id, 1000 + n.path("redeemedCoupons").asInt()));
            return o;
        }
        o.put("success", false);
        o.putNull("content");
        return o;
    }

    private static ObjectNode redeem(Map<String, String> p) {
        long id = intParam(p, "id", -1);
        REDEEMED.merge(id, 1, Integer::sum);
        return envelope();
    }

    // ---------------------------------------------------------------------------------------
    // Waste calendar

    private static ObjectNode garbageFilter() throws IOException {
        ObjectNode o = envelope();
        o.putObject("data").set("enums", data("garbage").path("enums"));
        return o;
    }

    private static ObjectNode garbagePostalcodes(Map<String, String> p) throws IOException {
        Set<String> codes = new java.util.TreeSet<>();
        for (JsonNode s : data("garbage").path("streets")) {
            if (s.path("postalcode").asText().startsWith(param(p, "search").trim())) {
                codes.add(s.path("postalcode").asText());
            }
        }
        ObjectNode o = envelope();
        ArrayNode list = o.putArray("data");
        for (String c : codes) {
            list.add(c);
        }
        return o;
    }

    private static ObjectNode garbageStreets(Map<String, String> p) throws IOException {
        ObjectNode o = envelope();
        ArrayNode list = o.putArray("content");
        for (JsonNode s : data("garbage").path("streets")) {
            if (s.path("postalcode").asText().equals(param(p, "postalcode").trim())) {
                list.addObject().put("name", s.path("name").asText());
            }
        }
        return o;
    }

    /** Collection days of the next six weeks for the street's district and the chosen codes. */
    private static ObjectNode garbageDates(Map<String, String> p) throws IOException {
        JsonNode garbage = data("garbage");
        String district = null;
        for (JsonNode s : garbage.path("streets")) {
            if (s.path("postalcode").asText().equals(param(p, "postalcode").trim()) && s.path("name").asText().equalsIgnoreCase(param(p, "street").trim())) {
                district = s.path("district").asText();
            }
        }
        Set<String> types = textSet(p, "types");
        ObjectNode o = envelope();
        ArrayNode days = o.putArray("data");
        if (district == null) {
            return o;
        }
        Calendar c = today();
        for (int i = 0; i < 42; i++) {
            int week = (int) ((c.getTimeInMillis() / 1000 / 86400 + 3) / 7);
            ArrayNode list = NODES.arrayNode();
            for (JsonNode r : garbage.path("rules").path(district)) {
                if ((types.isEmpty() || types.contains(r.path("code").asText())) && r.path("weekday").asInt() == isoWeekday(c)
                        && week % r.path("everyWeeks").asInt(1) == r.path("weekOffset").asInt()) {
                    list.addObject()
                            .put("url", r.has("detail") ? "page?id=" + r.path("detail").asInt() : "")
                            .put("collectionPlace", r.path("collectionPlace").asText(""))
                            .put("timeStart", r.path("timeStart").asText(""))
                            .put("timeEnd", r.path("timeEnd").asText(""))
                            .put("numberStart", "")
                            .put("numberEnd", "")
                            .put("type", r.path("code").asText());
                }
            }
            if (list.size() > 0) {
                days.addObject().put("date", format("EEEE, dd.MM.yyyy", c.getTime())).set("list", list);
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return o;
    }

    private static ObjectNode garbageDetail(Map<String, String> p, String self) throws IOException {
        ObjectNode o = envelope();
        JsonNode n = byId(data("garbage").path("places"), String.valueOf(intParam(p, "id", -1)));
        if (n != null) {
            return o.set("content", sinfoItem(n, self));
        }
        o.put("success", false);
        o.putNull("content");
        return o;
    }

    /** POST stores a reminder for the token, DELETE removes it. */
    private static ObjectNode garbageReminder(String method, Map<String, String> p) {
        ObjectNode o = envelope();
        String token = param(p, "token");
        if (method.equals("DELETE")) {
            if (REMINDERS.remove(token) == null) {
                o.put("success", false);
                o.put("content", "Device token not found");
                return o;
            }
        } else {
            if (token.isEmpty()) {
                o.put("success", false);
                o.put("content", "Device token missing");
                return o;
            }
            REMINDERS.put(token, new HashMap<>(p));
        }
        o.put("content", "");
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Advent calendar and traffic reports

    private static ObjectNode advent(String self) throws IOException {
        ObjectNode o = envelope();
        ArrayNode content = o.putArray("content");
        JsonNode prizes = data("advent");
        for (int day = 1; day <= 24; day++) {
            JsonNode prize = prizes.get((day - 1) % prizes.size());
            content.addObject().put("id", day).put("title", prize.path("title").asText())
                    .put("body", prize.path("body").asText()).put("image", abs(self, prize.path("image").asText()));
        }
        return o;
    }

    private static ObjectNode verkehr(String self) throws IOException {
        ObjectNode o = envelope();
        ArrayNode content = o.putArray("content");
        for (ObjectNode n : items(data("verkehr"))) {
            n.put("creationdate", format("dd.MM.yyyy HH:mm", new Date((nowSeconds() - n.path("hoursAgo").asLong() * 3600) * 1000)));
            n.put("url", abs(self, n.path("url").asText()));
            n.remove("hoursAgo");
            content.add(n);
        }
        return o;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String verkehrRss(String self) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>Verkehrsmeldungen Lindenbrück</title>\n");
        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        for (JsonNode n : data("verkehr")) {
            sb.append("<item><title>").append(xml(n.path("title").asText())).append("</title><description>")
                    .append(xml(n.path("subtitle").asText())).append("</description><link>").append(xml(abs(self, n.path("url").asText())))
                    .append("</link><pubDate>").append(rfc.format(new Date((nowSeconds() - n.path("hoursAgo").asLong() * 3600) * 1000)))
                    .append("</pubDate></item>\n");
        }
        return sb.append("</channel></rss>\n").toString();
    }

    // ---------------------------------------------------------------------------------------
    // Car parks: free spaces follow the hour of the day

    private static int free(JsonNode n) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        double load = n.path("peak").asDouble(0.8) * (0.25 + 0.75 * Math.max(0, Math.sin(Math.PI * (hour - 6) / 14.0)));
        return (int) Math.round(n.path("capacity_total").asInt() * (1 - load));
    }

    private static String occupancy(int free, int total) {
        double share = total <= 0 ? 0 : (double) free / total;
        return share > 0.15 ? "low" : share > 0.05 ? "medium" : "high";
    }

    private static ObjectNode parkingUnit(JsonNode n, boolean numbers, String self) {
        int free = free(n);
        int total = n.path("capacity_total").asInt();
        ObjectNode u = ((ObjectNode) n).deepCopy();
        u.remove("peak");
        u.put("capacity_actual", free);
        u.put("occupancy", occupancy(free, total));
        u.put("status", "open");
        u.put("website", abs(self, n.path("website").asText()));
        if (numbers) {
            u.put("longitude", n.path("longitude").asDouble());
            u.put("latitude", n.path("latitude").asDouble());
        }
        return u;
    }

    private static ArrayNode parking(boolean enwag, String self) throws IOException {
        ArrayNode list = NODES.arrayNode();
        for (JsonNode n : data("parking")) {
            if (enwag) {
                list.add(parkingUnit(n, true, self));
            } else {
                list.addObject().set("parking_unit", parkingUnit(n, false, self));
            }
        }
        return list;
    }

    private static ObjectNode parkingDetail(Map<String, String> p, String self) throws IOException {
        JsonNode n = byId(data("parking"), String.valueOf(intParam(p, "id", -1)));
        ObjectNode o = NODES.objectNode();
        if (n != null) {
            o.set("parking_unit", parkingUnit(n, false, self));
        }
        return o;
    }

    private static ArrayNode parkingKonstanz() throws IOException {
        ArrayNode list = NODES.arrayNode();
        for (JsonNode n : data("parking")) {
            ObjectNode e = list.addObject();
            e.putObject("stammdaten").put("name", n.path("name").asText()).put("adresse_ort", n.path("city").asText())
                    .put("lng", n.path("longitude").asText()).put("lat", n.path("latitude").asText())
                    .put("kapazitaet", n.path("capacity_total").asText()).put("adresse_str", n.path("street1").asText())
                    .put("adresse_plz", n.path("zip").asText()).put("tel", n.path("phone").asText())
                    .put("oeffnungszeiten", n.path("opening_times").asText()).put("hoehenbesgrenzung", "2,00 m");
            e.putObject("belegung").put("status", "open").put("frei", "" + free(n));
        }
        return list;
    }

    private static String parkingLimburg() throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Parkhaeuser>\n");
        for (JsonNode n : data("parking")) {
            sb.append("<Parkhaus><Name>").append(xml(n.path("name").asText())).append("</Name><Gesamt>").append(n.path("capacity_total").asInt())
                    .append("</Gesamt><Frei>").append(free(n)).append("</Frei><Latitude>").append(n.path("latitude").asText())
                    .append("</Latitude><Longitude>").append(n.path("longitude").asText()).append("</Longitude><Status>open</Status></Parkhaus>\n");
        }
        return sb.append("</Parkhaeuser>\n").toString();
    }

    // ---------------------------------------------------------------------------------------
    // Weather: 12 series worked out from position and time

    private static final String[] WEATHER_PARAMETERS = {"prob_precip_1h:p", "relative_humidity_2m:p", "fresh_snow_1h:cm", "sunrise:sql",
            "sunset:sql", "t_2m:C", "t_max_2m_24h:C", "t_min_2m_24h:C", "visibility:km", "weather_symbol_1h:idx", "wind_dir_10m:d", "wind_speed_10m:ms"};

    /** A repeatable number in [0,1) for a place and hour. */
    private static double noise(double lat, double lon, long hour, int salt) {
        long h = Double.doubleToLongBits(lat * 31 + lon) ^ (hour * 0x9E3779B97F4A7C15L) ^ (salt * 0xC2B2AE3D27D4EB4FL);
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        return (h >>> 11) / (double) (1L << 53);
    }

    private static String num(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private static ObjectNode weather(Map<String, String> p) {
        double lat = doubleParam(p, "lat", DEFAULT_LAT);
        double lon = doubleParam(p, "lon", DEFAULT_LON);
        boolean daily = param(p, "type").equals("daily");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (daily) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        int steps = daily ? 8 : 24;
        List<List<String[]>> series = new ArrayList<>();
        for (int s = 0; s < 12; s++) {
            series.add(new ArrayList<>());
        }
        for (int i = 0; i < steps; i++) {
            Date d = c.getTime();
            long hour = d.getTime() / 3600000;
            int doy = c.get(Calendar.DAY_OF_YEAR);
            double season = -Math.cos(2 * Math.PI * (doy - 15) / 365.0);           // -1 winter .. 1 summer
            double mean = 9.5 + 9 * season - (Math.abs(lat) - 50) * 0.6;
            double localHour = (c.get(Calendar.HOUR_OF_DAY) + lon / 15.0 + 24) % 24;
            double cloud = noise(lat, lon, daily ? hour / 24 : hour / 6, 1);
            double temp = mean + (daily ? 0 : 5 * Math.sin(Math.PI * (localHour - 9) / 12.0)) + 3 * (noise(lat, lon, hour / 24, 2) - 0.5);
            double rain = cloud > 0.7 ? 40 + 60 * (cloud - 0.7) / 0.3 : 10 * cloud;
            double dayLength = 12 + 4.2 * season * (Math.abs(lat) / 52.0);
            double noon = 12 - lon / 15.0;                                          // UTC
            Calendar sun = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            sun.setTime(d);
            sun.set(Calendar.HOUR_OF_DAY, 0);
            long midnight = sun.getTimeInMillis();
            String sunrise = iso.format(new Date(midnight + (long) ((noon - dayLength / 2) * 3600000)));
            String sunset = iso.format(new Date(midnight + (long) ((noon + dayLength / 2) * 3600000)));
            int symbol = cloud < 0.3 ? 1 : cloud < 0.5 ? 2 : cloud < 0.7 ? 4 : temp < 1 ? 7 : cloud > 0.93 ? 14 : 8;
            boolean night = !daily && (localHour < 12 - dayLength / 2 || localHour > 12 + dayLength / 2);
            String date = iso.format(d);
            String[][] values = {
                    {date, num(rain)},
                    {date, num(55 + 35 * cloud)},
                    {date, num(symbol == 7 ? 2 * cloud : 0)},
                    {date, sunrise},
                    {date, sunset},
                    {date, num(temp)},
                    {date, num(mean + 5 + 2 * noise(lat, lon, hour / 24, 3))},
                    {date, num(mean - 5 - 2 * noise(lat, lon, hour / 24, 4))},
                    {date, num(cloud > 0.8 ? 4 : 20 + 30 * (1 - cloud))},
                    {date, Integer.toString(night ? symbol + 100 : symbol)},
                    {date, num(360 * noise(lat, lon, hour / 12, 5))},
                    {date, num(1 + 9 * noise(lat, lon, hour / 3, 6))}};
            for (int s = 0; s < 12; s++) {
                series.get(s).add(values[s]);
            }
            c.add(daily ? Calendar.DAY_OF_MONTH : Calendar.HOUR_OF_DAY, 1);
        }
        ObjectNode o = NODES.objectNode();
        o.put("version", "3.0");
        o.put("user", "stappy");
        o.put("status", "OK");
        ArrayNode data = o.putArray("data");
        for (int s = 0; s < 12; s++) {
            ObjectNode sNode = data.addObject();
            sNode.put("parameter", WEATHER_PARAMETERS[s]);
            ObjectNode coord = sNode.putArray("coordinates").addObject();
            coord.put("lat", lat);
            coord.put("lon", lon);
            ArrayNode dates = coord.putArray("dates");
            for (String[] v : series.get(s)) {
                dates.addObject().put("date", v[0]).put("value", v[1]);
            }
        }
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Solar calculator

    /**
     * Two offers (standard and premium with battery) sized from the yearly consumption; the yield
     * follows roof direction (-90 east .. 90 west, 0 south), roof angle and the postal region. An
     * offer with a minimum consumption ("minConsumption") is left out below it.
     */
    private static ObjectNode solar(Map<String, String> p) throws IOException {
        JsonNode s = data("solar");
        double consumption = doubleParam(p, "jahresstromverbrauch", 3900);
        double price = doubleParam(p, "strompreis", 28.5);
        double priceEuro = price > 2 ? price / 100.0 : price;
        String profile = param(p, "verbrauchsprofil").isEmpty() ? "H1" : param(p, "verbrauchsprofil");
        int direction = intParam(p, "dachausrichtung", 0);
        int angle = intParam(p, "dachneigung", 30);
        int plz = intParam(p, "plz", 32701);

        double directionFactor = 1 - 0.22 * Math.pow(Math.min(180, Math.abs(direction)) / 90.0, 2);
        double angleFactor = 1 - 0.00035 * Math.pow(angle - 35, 2) * (0.6 + 0.4 * Math.abs(direction) / 90.0);
        int zone = plz / 10000;
        double regionFactor = zone >= 7 ? 1.08 : zone >= 5 ? 1.02 : zone <= 2 ? 0.94 : 1.0;
        double yieldPerKwp = s.path("specificYield").asDouble() * Math.max(0.3, directionFactor) * Math.max(0.5, angleFactor) * regionFactor;
        double selfShare = s.path("profiles").path(profile).asDouble(0.3);
        int contract = s.path("contractYears").asInt();
        int lifetime = s.path("lifetimeYears").asInt();
        double mix = s.path("emissionMix").asDouble();
        double solarEmission = s.path("emissionSolar").asDouble();
        double module = s.path("modulePowerKwp").asDouble();

        ArrayNode choices = NODES.arrayNode();
        for (JsonNode product : s.path("products")) {
            if (consumption < product.path("minConsumption").asDouble()) {
                continue;
            }
            double optimal = consumption / 1000.0 * product.path("sizeFactor").asDouble();
            int modules = Math.max(4, (int) Math.round(optimal / module));
            double kwp = modules * module;
            double production = kwp * yieldPerKwp;
            double battery = product.path("batteryKwh").asDouble() * kwp;
            double share = Math.min(0.9, selfShare * Math.min(1.5, consumption / production + 0.2) + (battery > 0 ? Math.min(0.35, battery * 0.045) : 0));
            double selfUsed = Math.min(consumption, production * share);
            double fed = production - selfUsed;
            double batteryOut = battery > 0 ? Math.min(selfUsed * 0.4, battery * 250) : 0;
            double autarky = Math.min(100, 100 * selfUsed / consumption);
            double purchase = kwp * product.path("pricePerKwp").asDouble() + battery * product.path("batteryPricePerKwh").asDouble();
            double monthly = purchase * 1.18 / (contract * 12.0);
            double yearlyGain = selfUsed * priceEuro + fed * s.path("feedInTariff").asDouble();
            double savingContract = yearlyGain * contract - monthly * 12 * contract;
            double savingLifetime = yearlyGain * lifetime - monthly * 12 * contract;
            double avoidedTons = production * (mix - solarEmission) * lifetime / 1000.0;

            ObjectNode r = choices.addObject();
            r.put("produkt", product.path("name").asText());
            r.put("verbrauchsprofil", profile);
            r.put("jahresstromverbrauch", (int) Math.round(consumption));
            r.put("strompreis", price);
            r.put("dachausrichtung", direction);
            r.put("dachneigung", angle);
            r.put("vertragslaufzeit", contract);
            r.put("lebensdauer", lifetime);
            r.put("gesamtleitung_anlage", round(kwp, 2));
            r.put("errechnete_gesamtleistung_anlage", round(kwp, 2));
            r.put("optimaleNennleistung", round(optimal, 2));
            r.put("optimaleSpeicherkapazitaet", round(battery, 1));
            r.put("modulAnzahl", modules);
            r.put("produktionModul", round(production / modules, 1));
            r.put("jahresertrag", round(production, 0));
            r.put("tatsachlicheProduktion", round(production, 0));
            r.put("eigenverbrauch", round(selfUsed, 0));
            r.put("batterie_entladeenergie", round(batteryOut, 0));
            r.put("stromautarkie", round(autarky, 1));
            r.put("autarkie", (int) Math.round(autarky));
            r.put("kaufpreis_anlage", round(purchase, 2));
            r.put("kosten_anlage_pro_monat", round(monthly, 2));
            r.put("ersparnis_vertragslaufzeit", round(savingContract, 2));
            r.put("ersparnis_anlagenlebensdauer_negativ", round(savingLifetime, 2));
            r.put("vermiedene_emissionen", round(avoidedTons, 1));
            r.put("vermiedene_emissionen_rel", round(100 * production * (mix - solarEmission) / (consumption * mix), 1));
            r.put("vermiedene_emissionen_batterie_rel", round(100 * batteryOut * (mix - solarEmission) / (consumption * mix), 1));
            r.put("emissionen_solarstrom", solarEmission);
            r.put("emissionen_energiemix", mix);
        }
        ObjectNode o = envelope();
        o.set("projekt_choices", choices);
        return o;
    }

    private static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    private static ObjectNode pvInit() throws IOException {
        JsonNode s = data("solar");
        ObjectNode o = envelope();
        ObjectNode c = o.putObject("content");
        c.put("rated_power_per_module", s.path("modulePowerKwp").asDouble());
        c.put("roof_pitch", 30);
        c.put("factor_roof_pitch", 1.0);
        c.putArray("increasing_factors").add(1.0).add(1.02).add(1.04);
        c.put("production_per_kwp", s.path("specificYield").asDouble());
        c.put("feed_in_tariff", s.path("feedInTariff").asDouble());
        c.put("electrictiy_price_increase", 2.0);
        c.put("green_electricity", 0.0);
        c.put("average_emission", s.path("emissionMix").asDouble());
        c.put("consume_electricity_at_noon", 0.3);
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Cinema

    private static ObjectNode movieItem(JsonNode f, String self) {
        Calendar release = today();
        release.add(Calendar.DAY_OF_MONTH, -f.path("releasedDaysAgo").asInt());
        ObjectNode m = NODES.objectNode();
        m.put("id", f.path("id").asText());
        m.put("title", f.path("title").asText());
        m.put("poster", abs(self, f.path("poster").asText()));
        m.put("genre", f.path("genre").asText());
        m.put("day", format("yyyy-MM-dd", release.getTime()));
        m.put("ov", f.path("ov").asBoolean());
        m.put("rated", f.path("rated").asText());
        return m;
    }

    /** Distance in km from the position asked (lat, lng) to the cinema. */
    private static double cinemaKm(double lat, double lng, JsonNode cinema) {
        return distanceKm(lat, lng, cinema.path("lat").asDouble(), cinema.path("lng").asDouble());
    }

    private static ObjectNode kinoItem(JsonNode c, double km) {
        ObjectNode k = NODES.objectNode();
        k.put("id", c.path("id").asText());
        k.put("name", c.path("name").asText());
        k.put("lat", c.path("lat").asText());
        k.put("lng", c.path("lng").asText());
        k.put("distance", new DecimalFormat("##.##").format(km));
        return k;
    }

    /** Films shown in the coming week, with the given genres (none = all) up to the given FSK. */
    private static ObjectNode kinoFilms(Map<String, String> p, String self) throws IOException {
        Set<String> genres = textSet(p, "genres");
        int fsk = intParam(p, "fsk", 18);
        ObjectNode o = envelope();
        ArrayNode content = o.putArray("content");
        for (JsonNode f : data("kino").path("films")) {
            if ((genres.isEmpty() || genres.contains(f.path("genre").asText())) && f.path("rated").asInt() <= fsk) {
                content.add(movieItem(f, self));
            }
        }
        return o;
    }

    /** The cinemas, nearest to the position asked (lat, lng) first. */
    private static ObjectNode kinoCinemas(Map<String, String> p) throws IOException {
        double lat = doubleParam(p, "lat", DEFAULT_LAT);
        double lng = doubleParam(p, "lng", DEFAULT_LON);
        List<ObjectNode> list = new ArrayList<>();
        Map<ObjectNode, Double> km = new IdentityHashMap<>();
        for (JsonNode c : data("kino").path("cinemas")) {
            double d = cinemaKm(lat, lng, c);
            ObjectNode k = kinoItem(c, d);
            km.put(k, d);
            list.add(k);
        }
        list.sort(Comparator.comparingDouble(km::get));
        ObjectNode o = envelope();
        o.putArray("content").addAll(list);
        return o;
    }

    /** Show times of the program on the requested day ("yyyy.MM.dd"). */
    private static List<JsonNode> shows(Map<String, String> p, String key, String id) throws IOException {
        int weekday = isoWeekday(dayOf(param(p, "date"), "yyyy.MM.dd"));
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode s : data("kino").path("program")) {
            if (s.path(key).asText().equals(id)) {
                for (JsonNode d : s.path("weekdays")) {
                    if (d.asInt() == weekday) {
                        out.add(s);
                    }
                }
            }
        }
        return out;
    }

    private static ObjectNode kinoCinemasForFilm(Map<String, String> p) throws IOException {
        ObjectNode o = envelope();
        ArrayNode content = o.putArray("content");
        double lat = doubleParam(p, "lat", DEFAULT_LAT);
        double lng = doubleParam(p, "lng", DEFAULT_LON);
        for (JsonNode s : shows(p, "film", param(p, "id"))) {
            JsonNode c = byId(data("kino").path("cinemas"), s.path("cinema").asText());
            if (c != null) {
                content.add(kinoItem(c, cinemaKm(lat, lng, c)).set("times", s.path("times")));
            }
        }
        return noShows(o, content);
    }

    private static ObjectNode kinoFilmsForCinema(Map<String, String> p, String self) throws IOException {
        ObjectNode o = envelope();
        ArrayNode content = o.putArray("content");
        for (JsonNode s : shows(p, "cinema", param(p, "id"))) {
            JsonNode f = byId(data("kino").path("films"), s.path("film").asText());
            if (f != null) {
                content.add(movieItem(f, self).set("times", s.path("times")));
            }
        }
        return noShows(o, content);
    }

    /** The answer o, marked as failed when its content holds no show. */
    private static ObjectNode noShows(ObjectNode o, ArrayNode content) {
        if (content.size() == 0) {
            o.put("success", false);
            o.put("message", "Keine Vorstellungen an diesem Tag");
        }
        return o;
    }

    private static ObjectNode kinoFilm(Map<String, String> p, String self) throws IOException {
        JsonNode f = byId(data("kino").path("films"), param(p, "id"));
        ObjectNode o = envelope();
        if (f == null) {
            o.put("success", false);
            o.put("message", "Film nicht gefunden");
            return o;
        }
        ObjectNode m = ((ObjectNode) f).deepCopy();
        m.remove("releasedDaysAgo");
        m.put("poster", abs(self, m.path("poster").asText()));
        m.put("url", abs(self, m.path("url").asText()));
        m.put("trailer", abs(self, m.path("trailer").asText()));
        return o.set("content", m);
    }

    private static ObjectNode kinoCinema(Map<String, String> p, String self) throws IOException {
        ObjectNode o = envelope();
        JsonNode c = byId(data("kino").path("cinemas"), param(p, "id"));
        if (c != null) {
            ObjectNode k = ((ObjectNode) c).deepCopy();
            k.put("url", abs(self, k.path("url").asText()));
            return o.set("content", k);
        }
        o.put("success", false);
        o.put("message", "Kino nicht gefunden");
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Images and web pages

    private static Answer image(String name) throws IOException {
        byte[] bytes = name.matches("[a-z0-9_-]+\\.png") ? dataBytes("images/" + name) : null;
        return bytes == null ? notFound("/images/" + name) : new Answer(200, "image/png", bytes);
    }

    /** A film's trailer named in kino.json: one short placeholder video for all of them. */
    private static Answer trailer(String path) throws IOException {
        for (JsonNode f : data("kino").path("films")) {
            if (f.path("trailer").asText().equals(path)) {
                return new Answer(200, "video/mp4", dataBytes("videos/trailer.mp4"));
            }
        }
        return notFound(path);
    }

    /** A small page for the town's web links. */
    private static Answer page(String host, String rest) {
        String title = rest.length() > 1 ? rest.substring(1).replace('/', ' ') : "Startseite";
        return text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Lindenbrück – " + xml(title)
                + "</title></head><body><h1>Lindenbrück</h1><p>" + xml(host + rest) + "</p></body></html>");
    }
}

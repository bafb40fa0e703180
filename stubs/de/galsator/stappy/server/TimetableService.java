/*
 * TimetableService answers each request path by handing it to a handler chosen by the path's last
 * segment, or by the /maps/api/ path for the Google services. The first call reads the network
 * file once into the static STOPS and ROUTES lists and turns each line into two directional
 * routes. Runs of a route are generated from its first to its last start, once per interval, on
 * the day before, the day of and the day after the date asked. Every answer is built as a fresh
 * Jackson tree from those lists and the request parameters.
 */
package de.galsator.stappy.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the HAFAS-style timetable API (ReST, JSON) that the public transport screens ask
 * (location.name, location.nearbystops, departureBoard, journeyDetail, trip) and for Google's
 * geocoding and directions web services (maps/api/geocode/json, maps/api/directions/json).
 * Every answer is worked out from the request and a small made-up network around Lindenbrück
 * (data/timetable.json): stops with positions, lines that run at a fixed interval in both
 * directions, and streets that name positions. Times are local times of the default time zone.
 */
final class TimetableService {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final int DAY = 24 * 60;

    private static JsonNode network;

    private TimetableService() {
    }

    /** The answer for a timetable or Google path, or null for any other path. */
    static JsonNode answer(String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/maps/api/")) {
            if (path.equals("/maps/api/geocode/json")) {
                return geocode(p);
            }
            return path.equals("/maps/api/directions/json") ? directions(p) : null;
        }
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "location.name":
                return locationName(p);
            case "location.nearbystops":
                return nearbyStops(p);
            case "departureBoard":
                return departureBoard(p);
            case "journeyDetail":
                return journeyDetail(p);
            case "trip":
                return trip(p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // The network

    private static final class Stop {
        String key;
        String extId;
        String name;
        double lat;
        double lon;

        /** HAFAS-style location id, as the API hands it out and takes it back. */
        String id() {
            return "A=1@O=" + name + "@X=" + Math.round(lon * 1e6) + "@Y=" + Math.round(lat * 1e6) + "@U=80@L=" + extId + "@";
        }
    }

    /** One line in one direction: its stops and the minutes from its first stop. */
    private static final class Route {
        JsonNode line;
        int dir;
        List<Stop> stops = new ArrayList<>();
        int[] minutes;
        int first;
        int last;
        int every;

        int indexOf(Stop stop) {
            return stops.indexOf(stop);
        }

        /** Index of the stop if runs of this route depart there (not at its last stop), else -1. */
        int departureIndex(Stop stop) {
            int i = stops.indexOf(stop);
            return i < stops.size() - 1 ? i : -1;
        }
    }

    /** One journey of a route: its day (relative to the asked day) and start minute. */
    private static final class Run {
        final Route route;
        final int day;
        final int start;

        Run(Route route, int day, int start) {
            this.route = route;
            this.day = day;
            this.start = start;
        }

        int at(int index) {
            return day * DAY + start + route.minutes[index];
        }

        String number() {
            int base = route.line.path("numberBase").asInt();
            return base == 0 ? "0" : String.valueOf(base + route.dir + 2 * ((start - route.first) / route.every));
        }

        String track() {
            return String.valueOf(route.line.path("platform").asInt() + route.dir);
        }

        Stop terminus() {
            return route.stops.get(route.stops.size() - 1);
        }
    }

    private static final List<Stop> STOPS = new ArrayList<>();
    private static final List<Route> ROUTES = new ArrayList<>();

    private static synchronized JsonNode network() throws IOException {
        if (network == null) {
            byte[] bytes = StappyServer.dataBytes("timetable.json");
            if (bytes == null) {
                throw new IOException("missing data file timetable.json");
            }
            JsonNode n = MAPPER.readTree(bytes);
            for (JsonNode s : n.path("stops")) {
                Stop stop = new Stop();
                stop.key = s.path("key").asText();
                stop.extId = s.path("extId").asText();
                stop.name = s.path("name").asText();
                stop.lat = s.path("lat").asDouble();
                stop.lon = s.path("lon").asDouble();
                STOPS.add(stop);
            }
            for (JsonNode line : n.path("lines")) {
                for (int dir = 0; dir < 2; dir++) {
                    Route route = new Route();
                    route.line = line;
                    route.dir = dir;
                    int count = line.path("stops").size();
                    int total = line.path("minutes").get(count - 1).asInt();
                    route.minutes = new int[count];
                    for (int i = 0; i < count; i++) {
                        int k = dir == 0 ? i : count - 1 - i;
                        route.stops.add(stopByKey(line.path("stops").get(k).asText()));
                        int m = line.path("minutes").get(k).asInt();
                        route.minutes[i] = dir == 0 ? m : total - m;
                    }
                    route.first = minuteOf(line.path("first").asText());
                    route.last = minuteOf(line.path("last").asText());
                    route.every = line.path("every").asInt();
                    ROUTES.add(route);
                }
            }
            network = n;
        }
        return network;
    }

    private static Stop stopByKey(String key) {
        for (Stop s : STOPS) {
            if (s.key.equals(key)) {
                return s;
            }
        }
        throw new IllegalStateException("unknown stop " + key);
    }

    /** A stop by its full id, by its extId or by the "L=" part of an id. */
    private static Stop stopById(String id) throws IOException {
        network();
        if (id == null || id.isEmpty()) {
            return null;
        }
        int l = id.indexOf("@L=");
        String ext = l >= 0 ? id.substring(l + 3, id.indexOf('@', l + 3) < 0 ? id.length() : id.indexOf('@', l + 3)) : id;
        for (Stop s : STOPS) {
            if (s.id().equals(id) || s.extId.equals(ext)) {
                return s;
            }
        }
        return null;
    }

    private static int minuteOf(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Runs of the route passing its stop index at or after the minute, earliest first. */
    private static List<Run> runsFrom(Route route, int index, int minute, int count) {
        List<Run> runs = new ArrayList<>();
        for (int day = -1; day <= 1 && runs.size() < count; day++) {
            for (int start = route.first; start <= route.last && runs.size() < count; start += route.every) {
                Run run = new Run(route, day, start);
                if (run.at(index) >= minute) {
                    runs.add(run);
                }
            }
        }
        return runs;
    }

    /** Runs of the route passing its stop index at or before the minute, latest first. */
    private static List<Run> runsUntil(Route route, int index, int minute, int count) {
        List<Run> runs = new ArrayList<>();
        for (int day = 1; day >= -1 && runs.size() < count; day--) {
            for (int start = route.last; start >= route.first && runs.size() < count; start -= route.every) {
                Run run = new Run(route, day, start);
                if (run.at(index) <= minute) {
                    runs.add(run);
                }
            }
        }
        return runs;
    }

    /** Journey reference: line key, direction, date and start time of the run. */
    private static String ref(Run run, Calendar day0) {
        Calendar c = (Calendar) day0.clone();
        c.add(Calendar.DAY_OF_MONTH, run.day);
        return "1|" + run.route.line.path("key").asText() + "|" + run.route.dir + "|" + format("yyyyMMdd", c)
                + "|" + String.format(Locale.ROOT, "%02d%02d", run.start / 60, run.start % 60);
    }

    // ---------------------------------------------------------------------------------------
    // Positions, names, dates

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        return StappyServer.distance(6371000.0, lat1, lon1, lat2, lon2);
    }

    /** Walking takes the straight distance with a detour of a third, at the network's pace. */
    private static int walkMinutes(double metres) throws IOException {
        return Math.max(1, (int) Math.ceil(metres * 4 / 3 / network().path("walkMetresPerMinute").asDouble()));
    }

    private static JsonNode nearestStreet(double lat, double lon) throws IOException {
        JsonNode best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonNode s : network().path("streets")) {
            double d = metres(lat, lon, s.path("lat").asDouble(), s.path("lon").asDouble());
            if (d < bestDistance) {
                bestDistance = d;
                best = s;
            }
        }
        return bestDistance <= 5000 ? best : null;
    }

    /** "Lange Straße, 32701 Lindenbrück" for a position, or its coordinates far from all streets. */
    private static String addressName(double lat, double lon) throws IOException {
        JsonNode s = nearestStreet(lat, lon);
        if (s == null) {
            return String.format(Locale.ROOT, "%.5f, %.5f", lat, lon);
        }
        return s.path("name").asText() + ", " + s.path("postalCode").asText() + " " + s.path("town").asText();
    }

    private static Calendar day(Map<String, String> p) {
        return StappyServer.dayOf(p.get("date"), "yyyy-MM-dd");
    }

    /** Minute of the asked day from the "time" parameter (HH:mm), or now. */
    private static int minute(Map<String, String> p) {
        String time = p.get("time");
        if (time != null && time.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
            return minuteOf(time);
        }
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    private static String format(String pattern, Calendar c) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.GERMANY);
        f.setTimeZone(c.getTimeZone());
        return f.format(c.getTime());
    }

    private static Calendar at(Calendar day0, int minute) {
        Calendar c = (Calendar) day0.clone();
        c.add(Calendar.MINUTE, minute);
        return c;
    }

    private static double param(Map<String, String> p, String key, double def) {
        try {
            return Double.parseDouble(p.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static ObjectNode stopNode(Stop s) {
        ObjectNode n = NODES.objectNode();
        n.put("id", s.id());
        n.put("extId", s.extId);
        n.put("name", s.name);
        n.put("lat", s.lat);
        n.put("lon", s.lon);
        return n;
    }

    private static ObjectNode error(String code, String text) {
        ObjectNode o = NODES.objectNode();
        o.put("errorCode", code);
        o.put("errorText", text);
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // location.name, location.nearbystops

    /** Stops whose name has, for every word of the input, a word starting with it. */
    private static JsonNode locationName(Map<String, String> p) throws IOException {
        network();
        String[] words = p.getOrDefault("input", "").toLowerCase(Locale.GERMAN).replace("?", "").split("[\\s,.\\-/]+");
        double lat = param(p, "coordLat", Double.NaN);
        double lon = param(p, "coordLong", Double.NaN);
        double radius = param(p, "r", Double.MAX_VALUE);
        List<Stop> found = new ArrayList<>();
        for (Stop s : STOPS) {
            String[] nameWords = s.name.toLowerCase(Locale.GERMAN).split("[\\s,.\\-/]+");
            boolean all = words.length > 0;
            for (String w : words) {
                boolean hit = w.isEmpty();
                for (String n : nameWords) {
                    hit |= n.startsWith(w);
                }
                all &= hit;
            }
            if (all && (Double.isNaN(lat) || Double.isNaN(lon) || metres(lat, lon, s.lat, s.lon) <= radius)) {
                found.add(s);
            }
        }
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            found.sort(Comparator.comparing((Stop s) -> s.name));
        } else {
            found.sort(Comparator.comparingDouble((Stop s) -> metres(lat, lon, s.lat, s.lon)));
        }
        ObjectNode o = NODES.objectNode();
        ArrayNode list = o.putArray("stopLocationOrCoordLocation");
        for (Stop s : found.subList(0, Math.min(found.size(), (int) param(p, "maxNo", 10)))) {
            list.addObject().set("StopLocation", stopNode(s).put("weight", weight(s)));
        }
        return o;
    }

    /** Departures a day at the stop. */
    private static int weight(Stop s) {
        int weight = 0;
        for (Route route : ROUTES) {
            if (route.departureIndex(s) >= 0) {
                weight += (route.last - route.first) / route.every + 1;
            }
        }
        return weight;
    }

    /** Stops within r metres (default 1000) of the position, nearest first, at most maxNo. */
    private static JsonNode nearbyStops(Map<String, String> p) throws IOException {
        network();
        double lat = param(p, "originCoordLat", 0);
        double lon = param(p, "originCoordLong", 0);
        double radius = param(p, "r", 1000);
        List<Stop> found = new ArrayList<>();
        for (Stop s : STOPS) {
            if (metres(lat, lon, s.lat, s.lon) <= radius) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingDouble((Stop s) -> metres(lat, lon, s.lat, s.lon)));
        ObjectNode o = NODES.objectNode();
        ArrayNode list = o.putArray("stopLocationOrCoordLocation");
        for (Stop s : found.subList(0, Math.min(found.size(), (int) param(p, "maxNo", 10)))) {
            list.addObject().set("StopLocation", stopNode(s)
                    .put("dist", (int) Math.round(metres(lat, lon, s.lat, s.lon))).put("weight", weight(s)));
        }
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // departureBoard, journeyDetail

    /** The next departures (maxJourneys, default 20) at the stop from the date and time asked. */
    private static JsonNode departureBoard(Map<String, String> p) throws IOException {
        Stop stop = stopById(p.get("id"));
        if (stop == null) {
            return error("SVC_LOC", "location missing or invalid");
        }
        Calendar day0 = day(p);
        int from = minute(p);
        List<Run> runs = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        int max = (int) param(p, "maxJourneys", 20);
        for (Route route : ROUTES) {
            int i = route.departureIndex(stop);
            if (i >= 0) {
                for (Run run : runsFrom(route, i, from, max)) {
                    runs.add(run);
                    indexes.add(i);
                }
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int k = 0; k < runs.size(); k++) {
            order.add(k);
        }
        order.sort(Comparator.comparingInt((Integer k) -> runs.get(k).at(indexes.get(k))));
        ObjectNode o = NODES.objectNode();
        ArrayNode list = o.putArray("Departure");
        for (int k : order.subList(0, Math.min(order.size(), max))) {
            Run run = runs.get(k);
            Calendar when = at(day0, run.at(indexes.get(k)));
            ObjectNode d = list.addObject();
            d.put("name", run.route.line.path("name").asText());
            d.put("type", run.route.line.path("category").asText());
            d.put("stopid", stop.id());
            d.put("stop", stop.name);
            d.put("time", format("HH:mm:ss", when));
            d.put("date", format("yyyy-MM-dd", when));
            d.put("direction", run.terminus().name);
            d.put("track", run.track());
            d.put("trainNumber", run.number());
            d.put("trainCategory", run.route.line.path("short").asText());
            d.putObject("JourneyDetailRef").put("ref", ref(run, day0));
        }
        return o;
    }

    /** The stops of the journey with their times, from a reference of departureBoard or trip. */
    private static JsonNode journeyDetail(Map<String, String> p) throws IOException {
        network();
        String[] ref = p.getOrDefault("id", "").split("\\|");
        Route route = null;
        if (ref.length == 5) {
            for (Route r : ROUTES) {
                if (r.line.path("key").asText().equals(ref[1]) && String.valueOf(r.dir).equals(ref[2])) {
                    route = r;
                }
            }
        }
        if (route == null || !ref[4].matches("\\d{4}") || !ref[3].matches("\\d{8}")) {
            return error("SVC_PARAM", "journey reference invalid");
        }
        Map<String, String> dateParam = Map.of("date", ref[3].substring(0, 4) + "-" + ref[3].substring(4, 6) + "-" + ref[3].substring(6));
        Calendar day0 = day(dateParam);
        Run run = new Run(route, 0, minuteOf(ref[4].substring(0, 2) + ":" + ref[4].substring(2)));
        int last = route.stops.size() - 1;
        ObjectNode o = NODES.objectNode();
        ArrayNode stops = o.putObject("Stops").putArray("Stop");
        for (int i = 0; i <= last; i++) {
            Calendar when = at(day0, run.at(i));
            ObjectNode s = stopNode(route.stops.get(i)).put("routeIdx", i);
            if (i > 0) {
                s.put("arrTime", format("HH:mm:ss", when)).put("arrDate", format("yyyy-MM-dd", when));
            }
            if (i < last) {
                s.put("depTime", format("HH:mm:ss", when)).put("depDate", format("yyyy-MM-dd", when));
            }
            stops.add(s.put("track", run.track()));
        }
        o.putObject("Names").putArray("Name").addObject()
                .put("name", route.line.path("name").asText()).put("number", run.number())
                .put("category", route.line.path("short").asText()).put("routeIdxFrom", 0).put("routeIdxTo", last);
        o.putObject("Directions").putArray("Direction").addObject()
                .put("value", run.terminus().name).put("routeIdxFrom", 0).put("routeIdxTo", last);
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // trip

    /** Where a trip may start or end: a stop, reached from the asked point in walk minutes. */
    private static final class Access {
        final Stop stop;
        final int walk;

        Access(Stop stop, int walk) {
            this.stop = stop;
            this.walk = walk;
        }
    }

    /** A trip found: its rides, and the walks at both ends. */
    private static final class Found {
        final List<Run> runs = new ArrayList<>();
        final List<int[]> legs = new ArrayList<>();
        Access from;
        Access to;

        int departure() {
            return runs.get(0).at(legs.get(0)[0]) - from.walk;
        }

        int arrival() {
            int last = runs.size() - 1;
            return runs.get(last).at(legs.get(last)[1]) + to.walk;
        }

        String key() {
            StringBuilder b = new StringBuilder(from.stop.key + ">" + to.stop.key);
            for (int k = 0; k < runs.size(); k++) {
                b.append('|').append(runs.get(k).route.line.path("key").asText()).append(runs.get(k).at(legs.get(k)[0]));
            }
            return b.toString();
        }
    }

    /** The point of one trip end: a stop by id, or a position with the stops in walking reach. */
    private static List<Access> access(Map<String, String> p, String prefix) throws IOException {
        List<Access> list = new ArrayList<>();
        Stop stop = stopById(p.get(prefix + "Id"));
        if (stop != null) {
            list.add(new Access(stop, 0));
            return list;
        }
        double lat = param(p, prefix + "CoordLat", Double.NaN);
        double lon = param(p, prefix + "CoordLong", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return list;
        }
        List<Stop> near = new ArrayList<>(STOPS);
        near.sort(Comparator.comparingDouble((Stop s) -> metres(lat, lon, s.lat, s.lon)));
        for (Stop s : near.subList(0, 3)) {
            double d = metres(lat, lon, s.lat, s.lon);
            if (d <= network().path("walkRadiusMetres").asDouble()) {
                list.add(new Access(s, walkMinutes(d)));
            }
        }
        return list;
    }

    private static Found found(Access from, Access to, Run first, int a, int b) {
        Found f = new Found();
        f.from = from;
        f.to = to;
        f.runs.add(first);
        f.legs.add(new int[]{a, b});
        return f;
    }

    /** Direct trips and trips with one change from the time on (or, for arrival, up to it). */
    private static List<Found> search(Access from, Access to, int time, boolean arrival) throws IOException {
        List<Found> found = new ArrayList<>();
        int transfer = network().path("transferMinutes").asInt();
        // At most one change is tried, so two stops joined only with two or more changes give no
        // trip at all here, whereas a HAFAS trip search also offers trips with several changes.
        for (Route r1 : ROUTES) {
            int i = r1.indexOf(from.stop);
            int j = r1.indexOf(to.stop);
            if (i < 0 && j < 0) {
                continue;
            }
            if (i >= 0 && j > i) {
                List<Run> runs = arrival ? runsUntil(r1, j, time - to.walk, 4) : runsFrom(r1, i, time + from.walk, 4);
                for (Run run : runs) {
                    found.add(found(from, to, run, i, j));
                }
            }
            // one change at a stop x: r1 reaches x from the start (departure search), or leaves x
            // for the end (arrival search)
            int fixed = arrival ? j : i;
            if (fixed < 0) {
                continue;
            }
            List<Run> runs = arrival ? runsUntil(r1, j, time - to.walk, 3) : runsFrom(r1, i, time + from.walk, 3);
            for (Run run : runs) {
                int lo = arrival ? 0 : i + 1;
                int hi = arrival ? j - 1 : r1.stops.size() - 1;
                for (int x = lo; x <= hi; x++) {
                    Stop change = r1.stops.get(x);
                    if (change == (arrival ? from.stop : to.stop)) {
                        continue;
                    }
                    for (Route r2 : ROUTES) {
                        if (r2.line == r1.line) {
                            continue;
                        }
                        int c = r2.indexOf(change);
                        int e = r2.indexOf(arrival ? from.stop : to.stop);
                        if (c < 0 || e < 0 || (arrival ? e >= c : e <= c)) {
                            continue;
                        }
                        List<Run> next = arrival ? runsUntil(r2, c, run.at(x) - transfer, 1) : runsFrom(r2, c, run.at(x) + transfer, 1);
                        if (next.isEmpty()) {
                            continue;
                        }
                        Found f = arrival ? found(from, to, next.get(0), e, c) : found(from, to, run, i, x);
                        if (arrival) {
                            f.runs.add(run);
                            f.legs.add(new int[]{x, j});
                        } else {
                            f.runs.add(next.get(0));
                            f.legs.add(new int[]{c, e});
                        }
                        found.add(f);
                    }
                }
            }
        }
        return found;
    }

    /**
     * Trips between two stops or positions for the date and time asked: departing from the time
     * on, or with searchForArrival=1 arriving up to it. Positions get walks to and from the stops
     * in reach. Only trips that no other trip beats (later or same start, earlier or same arrival,
     * no more changes) are kept: the first five by departure, or the last five for an arrival.
     */
    private static JsonNode trip(Map<String, String> p) throws IOException {
        network();
        List<Access> origins = access(p, "origin");
        List<Access> destinations = access(p, "dest");
        if (origins.isEmpty() || destinations.isEmpty()) {
            return error("SVC_LOC", "origin or destination missing or invalid");
        }
        Calendar day0 = day(p);
        int time = minute(p);
        boolean arrival = "1".equals(p.get("searchForArrival"));
        List<Found> all = new ArrayList<>();
        for (Access from : origins) {
            for (Access to : destinations) {
                if (from.stop != to.stop) {
                    all.addAll(search(from, to, time, arrival));
                }
            }
        }
        List<Found> kept = new ArrayList<>();
        Set<String> keys = new HashSet<>();
        for (Found f : all) {
            boolean beaten = false;
            for (Found g : all) {
                boolean asGood = g.departure() >= f.departure() && g.arrival() <= f.arrival() && g.runs.size() <= f.runs.size();
                boolean better = g.departure() > f.departure() || g.arrival() < f.arrival() || g.runs.size() < f.runs.size();
                beaten |= asGood && better;
            }
            if (!beaten && keys.add(f.departure() + "/" + f.arrival() + "/" + f.runs.size())) {
                kept.add(f);
            }
        }
        kept.sort(Comparator.comparingInt(Found::departure).thenComparingInt(Found::arrival));
        List<Found> shown = arrival ? kept.subList(Math.max(0, kept.size() - 5), kept.size()) : kept.subList(0, Math.min(5, kept.size()));
        ObjectNode o = NODES.objectNode();
        ArrayNode trips = o.putArray("Trip");
        int idx = 0;
        for (Found f : shown) {
            ObjectNode t = trips.addObject();
            ArrayNode legs = t.putObject("LegList").putArray("Leg");
            Run firstRun = f.runs.get(0);
            if (f.from.walk > 0) {
                int start = f.departure();
                legs.add(walk(p, "origin", f.from.stop, true, at(day0, start), at(day0, start + f.from.walk)));
            }
            for (int k = 0; k < f.runs.size(); k++) {
                legs.add(ride(f.runs.get(k), f.legs.get(k)[0], f.legs.get(k)[1], day0));
            }
            if (f.to.walk > 0) {
                int end = f.arrival();
                legs.add(walk(p, "dest", f.to.stop, false, at(day0, end - f.to.walk), at(day0, end)));
            }
            t.put("idx", idx++);
            t.put("tripId", "T$" + f.key());
            t.put("duration", "PT" + (f.arrival() - f.departure()) + "M");
            t.put("ctxRecon", ref(firstRun, day0));
        }
        return o;
    }

    private static ObjectNode point(ObjectNode n, Calendar when, String track) {
        n.put("date", format("yyyy-MM-dd", when));
        n.put("time", format("HH:mm:ss", when));
        if (track != null) {
            n.put("track", track);
        }
        return n;
    }

    private static ObjectNode ride(Run run, int a, int b, Calendar day0) {
        ObjectNode leg = NODES.objectNode();
        leg.set("Origin", point(stopNode(run.route.stops.get(a)).put("type", "ST"), at(day0, run.at(a)), run.track()));
        leg.set("Destination", point(stopNode(run.route.stops.get(b)).put("type", "ST"), at(day0, run.at(b)), run.track()));
        leg.put("name", run.route.line.path("name").asText());
        leg.put("category", run.route.line.path("category").asText());
        leg.put("number", run.number());
        leg.put("direction", run.terminus().name);
        leg.put("type", "JNY");
        leg.putObject("JourneyDetailRef").put("ref", ref(run, day0));
        return leg;
    }

    /** A walk between the asked position and a stop; it has no line name and no category. */
    private static ObjectNode walk(Map<String, String> p, String prefix, Stop stop, boolean toStop, Calendar start, Calendar end) throws IOException {
        double lat = param(p, prefix + "CoordLat", 0);
        double lon = param(p, prefix + "CoordLong", 0);
        ObjectNode address = NODES.objectNode();
        address.put("name", addressName(lat, lon));
        address.put("type", "ADR");
        address.put("lat", lat);
        address.put("lon", lon);
        ObjectNode leg = NODES.objectNode();
        leg.set("Origin", point(toStop ? address : stopNode(stop).put("type", "ST"), start, null));
        leg.set("Destination", point(toStop ? stopNode(stop).put("type", "ST") : address, end, null));
        leg.put("type", "WALK");
        leg.put("dist", (int) Math.round(metres(lat, lon, stop.lat, stop.lon)));
        leg.put("duration", "PT" + ((end.getTimeInMillis() - start.getTimeInMillis()) / 60000) + "M");
        return leg;
    }

    // ---------------------------------------------------------------------------------------
    // Google geocoding (reverse) and walking directions

    private static ObjectNode googleStatus(Map<String, String> p, ObjectNode o) {
        if (p.getOrDefault("key", "").isEmpty()) {
            o.put("status", "REQUEST_DENIED");
            o.put("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
        }
        return o;
    }

    private static double[] latLng(String value) {
        try {
            String[] parts = value.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    /** latlng → the nearest street of the network with its postal code, town and country. */
    private static JsonNode geocode(Map<String, String> p) throws IOException {
        ObjectNode o = NODES.objectNode();
        ArrayNode results = o.putArray("results");
        // Only the reverse latlng form is read: a request with an address parameter, which Google
        // geocodes forward, gets INVALID_REQUEST here. At most one result of type route comes
        // back, where Google usually lists several results ranging from street address up to
        // country. Names stay German whatever language is asked, unlike Google, which follows the
        // language parameter.
        double[] at = latLng(p.getOrDefault("latlng", ""));
        JsonNode street = at == null ? null : nearestStreet(at[0], at[1]);
        o.put("status", at == null ? "INVALID_REQUEST" : street == null ? "ZERO_RESULTS" : "OK");
        if (street != null && !p.getOrDefault("key", "").isEmpty()) {
            ObjectNode r = results.addObject();
            r.put("formatted_address", addressName(at[0], at[1]) + ", Deutschland");
            r.put("place_id", "lb-" + street.path("postalCode").asText() + "-" + street.path("name").asText().hashCode());
            ArrayNode components = r.putArray("address_components");
            component(components, street.path("name").asText(), street.path("name").asText(), "route");
            component(components, street.path("postalCode").asText(), street.path("postalCode").asText(), "postal_code");
            component(components, street.path("town").asText(), street.path("town").asText(), "locality", "political");
            component(components, "Nordrhein-Westfalen", "NRW", "administrative_area_level_1", "political");
            component(components, "Deutschland", "DE", "country", "political");
            ObjectNode geometry = r.putObject("geometry");
            geometry.putObject("location").put("lat", street.path("lat").asDouble()).put("lng", street.path("lon").asDouble());
            geometry.put("location_type", "GEOMETRIC_CENTER");
            r.putArray("types").add("route");
        }
        return googleStatus(p, o);
    }

    private static void component(ArrayNode components, String longName, String shortName, String... types) {
        ObjectNode c = components.addObject();
        c.put("long_name", longName);
        c.put("short_name", shortName);
        ArrayNode t = c.putArray("types");
        for (String type : types) {
            t.add(type);
        }
    }

    /**
     * A walk along the street grid: first along the latitude of the origin, then to the
     * destination; distance and duration follow that path.
     */
    private static JsonNode directions(Map<String, String> p) throws IOException {
        ObjectNode o = NODES.objectNode();
        ArrayNode routes = o.putArray("routes");
        // Origin and destination must be "lat,lng" pairs here, or the status is INVALID_REQUEST;
        // Google also takes addresses and place ids. The mode and alternatives parameters are
        // ignored, so one route at walking pace comes back even though Google defaults to driving.
        // Its single leg has no steps list, unlike Google's legs.
        double[] from = latLng(p.getOrDefault("origin", ""));
        double[] to = latLng(p.getOrDefault("destination", ""));
        o.put("status", from == null || to == null ? "INVALID_REQUEST" : "OK");
        if (from != null && to != null && !p.getOrDefault("key", "").isEmpty()) {
            double[][] path = {from, {from[0], to[1]}, to};
            double distance = metres(from[0], from[1], from[0], to[1]) + metres(from[0], to[1], to[0], to[1]);
            int seconds = (int) Math.round(distance / network().path("walkMetresPerMinute").asDouble() * 60);
            ObjectNode route = routes.addObject();
            JsonNode street = nearestStreet(from[0], from[1]);
            route.put("summary", street == null ? "" : street.path("name").asText());
            route.putObject("overview_polyline").put("points", polyline(path));
            ObjectNode leg = route.putArray("legs").addObject();
            leg.putObject("distance").put("text", Math.round(distance) + " m").put("value", Math.round(distance));
            leg.putObject("duration").put("text", Math.max(1, Math.round(seconds / 60.0)) + " Min.").put("value", seconds);
            leg.put("start_address", addressName(from[0], from[1]));
            leg.put("end_address", addressName(to[0], to[1]));
            leg.putObject("start_location").put("lat", from[0]).put("lng", from[1]);
            leg.putObject("end_location").put("lat", to[0]).put("lng", to[1]);
            // The walking beta warning is added to every route here, whereas Google adds it only
            // to walking routes.
            route.putArray("warnings").add("Fußgängerrouten sind in der Betaphase.");
        }
        return googleStatus(p, o);
    }

    /** Google's encoded polyline format: deltas in 1e-5 degrees, zigzag signs, 5-bit chunks. */
    private static String polyline(double[][] points) {
        StringBuilder b = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encode(b, lat - lastLat);
            encode(b, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return b.toString();
    }

    private static void encode(StringBuilder b, long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            b.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        b.append((char) (v + 63));
    }
}

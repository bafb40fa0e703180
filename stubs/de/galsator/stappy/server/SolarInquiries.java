package de.galsator.stappy.server;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the local stand-in for the city backend (see StappyServer): the solar calculator's
 * inquiries as the backend keeps them. Each inquiry (the chosen offer as
 * JSON, its product id and the customer's contact data) opens a project with a new id, and the
 * pictures sent afterwards are kept with their project. A picture for an unknown project is
 * refused.
 */
public final class SolarInquiries {

    private static final AtomicInteger PROJECT_IDS = new AtomicInteger(4711);
    private static final Map<Integer, Map<String, String>> INQUIRIES = new ConcurrentHashMap<>();
    private static final Map<Integer, List<Map<String, String>>> PICTURES = new ConcurrentHashMap<>();

    private SolarInquiries() {
    }

    /** POST solar/inquiry: {"success":true,"content":{"projektid":n}}. */
    static ObjectNode inquiry(Map<String, String> p) {
        int projectId = PROJECT_IDS.incrementAndGet();
        INQUIRIES.put(projectId, new HashMap<>(p));
        PICTURES.put(projectId, new CopyOnWriteArrayList<Map<String, String>>());
        return project(projectId);
    }

    /** POST solar/image or pv/image with projektid, typeid and the image file. */
    static ObjectNode picture(Map<String, String> p) {
        int projectId;
        try {
            projectId = Integer.parseInt(p.getOrDefault("projektid", ""));
        } catch (NumberFormatException e) {
            projectId = 0;
        }
        List<Map<String, String>> pictures = PICTURES.get(projectId);
        if (pictures == null) {
            return JsonNodeFactory.instance.objectNode().put("success", false).put("message", "Unbekanntes Projekt");
        }
        pictures.add(new HashMap<>(p));
        return project(projectId);
    }

    /** {"success":true,"content":{"projektid":n}}. */
    private static ObjectNode project(int projectId) {
        ObjectNode o = JsonNodeFactory.instance.objectNode().put("success", true);
        o.putObject("content").put("projektid", projectId);
        return o;
    }

    /** The parameters of the inquiry that opened the project, or null. */
    public static Map<String, String> getInquiry(int projectId) {
        return INQUIRIES.get(projectId);
    }

    /** The parameters (projektid, typeid, image_bytes) of the project's pictures, in arrival order. */
    public static List<Map<String, String>> getPictures(int projectId) {
        List<Map<String, String>> pictures = PICTURES.get(projectId);
        return pictures != null ? new ArrayList<>(pictures) : new ArrayList<Map<String, String>>();
    }
}

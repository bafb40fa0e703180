package de.galsator.stappy.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Part of the local stand-in for the city backend (see StappyServer): the rules of the event,
 * lunch and blog answers that follow the request or the day, and the podcast audio files.
 */
final class ContentRules {

    private ContentRules() {
    }

    /**
     * Events still running on or after the day "datum" (dd.MM.yyyy), as the event list's date
     * picker asks for; without a readable day all events are kept.
     */
    static List<ObjectNode> fromDay(List<ObjectNode> events, String datum) {
        if (datum == null || datum.isEmpty()) {
            return events;
        }
        long from;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
            format.setLenient(false);
            from = format.parse(datum).getTime() / 1000;
        } catch (Exception e) {
            return events;
        }
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode n : events) {
            if (n.path("enddatum_timestamp").asLong() >= from) {
                out.add(n);
            }
        }
        return out;
    }

    /**
     * A lunch offer of the day "inDays" after today: its dates, and as its category that day
     * ("Donnerstag, 17.12.", id 70 + inDays), so that the lunch list shows the places under days.
     * Offers of later days count as published a little earlier, so today's come first.
     */
    static ObjectNode lunchDay(ObjectNode n) {
        int inDays = n.path("inDays").asInt();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, inDays);
        String date = StappyServer.format("dd.MM.yyyy", day.getTime());
        n.put("dateStart", date);
        n.put("dateEnd", date);
        n.put("timestamp", n.path("timestamp").asLong() - inDays * 60L);
        n.putObject("kategorie").put("id", 70 + inDays).put("name", StappyServer.format("EEEE, dd.MM.", day.getTime()));
        n.remove("inDays");
        return n;
    }

    /** The blog answer with its audio paths made absolute URLs of this server. */
    static ObjectNode audioUrls(ObjectNode blog, String self) {
        for (JsonNode n : blog.path("content")) {
            if (n.path("audio").isTextual()) {
                ((ObjectNode) n).put("audio", StappyServer.abs(self, n.path("audio").asText()));
            }
        }
        return blog;
    }

    /**
     * A podcast episode "folge&lt;n&gt;.wav": n seconds of a soft tone (8 kHz, 8 bit, mono), or null
     * for other names.
     */
    static byte[] wav(String name) {
        if (!name.matches("folge[1-9][0-9]?\\.wav")) {
            return null;
        }
        int seconds = Integer.parseInt(name.substring(5, name.length() - 4));
        int rate = 8000;
        int samples = seconds * rate;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.write('R');
        out.write('I');
        out.write('F');
        out.write('F');
        int32(out, 36 + samples);
        out.write('W');
        out.write('A');
        out.write('V');
        out.write('E');
        out.write('f');
        out.write('m');
        out.write('t');
        out.write(' ');
        int32(out, 16);
        int16(out, 1);
        int16(out, 1);
        int32(out, rate);
        int32(out, rate);
        int16(out, 1);
        int16(out, 8);
        out.write('d');
        out.write('a');
        out.write('t');
        out.write('a');
        int32(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (20 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        int16(out, v & 0xffff);
        int16(out, v >>> 16);
    }

    private static void int16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}

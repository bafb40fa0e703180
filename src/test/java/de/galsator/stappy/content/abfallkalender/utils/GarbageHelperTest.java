/*
 * Checks that GarbageHelper.parseGarbageDateDetails turns a JSON place record, read with Jackson,
 * into a StappyStadtinfo with a trimmed name and every named block of weekly opening hours kept in
 * order. A second parse drops the email field and expects the fields read so far but no hours.
 */
package de.galsator.stappy.content.abfallkalender.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOpeningHours;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GarbageHelperTest {

    /**
     * The title has spaces around it and the main block has a null closingTime, so trimming and
     * null handling are both tested.
     */
    private static final String PLACE = "{\"content\":{\"id\":9,\"title\":\" Wertstoffhof \",\"url\":\"\",\"description\":\"\",\"body\":\"\","
            + "\"type\":\"sinfo\",\"address\":\"Am Hafen 1\",\"email\":\"\",\"phone\":\"\",\"objectType\":\"\",\"contactUrl\":\"\","
            + "\"long\":8.8,\"lati\":51.9,\"image\":\"\",\"background\":\"\",\"images\":[],\"openinghours2\":{"
            + "\"main\":[{\"dayOfWeek\":1,\"openingTime\":\"08:00\",\"closingTime\":null}],"
            + "\"Winter\":[{\"dayOfWeek\":6,\"openingTime\":\"09:00\",\"closingTime\":\"12:00\"}]}}}";

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void placeDetailsKeepTheNamedWeeklyOpeningHours() throws Exception {
        StappyStadtinfo info = GarbageHelper.parseGarbageDateDetails(new ObjectMapper().readTree(PLACE));
        assertEquals("Wertstoffhof", info.getName());
        assertEquals(2, info.getOpeningHours().size());
        // The blocks come back in the JSON's order: main first, then Winter.
        assertEquals("main", info.getOpeningHours().get(0).getName());
        assertEquals("Winter", info.getOpeningHours().get(1).getName());
        StappyStadtinfoOpeningHours monday = info.getOpeningHours().get(0).getHourses().get(0);
        assertEquals(1, monday.getDayOfWeek());
        assertEquals("08:00", monday.getOpen());
        // A null closingTime becomes an empty string.
        assertEquals("", monday.getClose());
        assertEquals(6, info.getOpeningHours().get(1).getHourses().get(0).getDayOfWeek());

        // without a required field the details come back as far as they were read, without hours
        StappyStadtinfo partial = GarbageHelper.parseGarbageDateDetails(new ObjectMapper().readTree(PLACE.replace("\"email\":\"\",", "")));
        assertEquals("Am Hafen 1", partial.getAddress());
        assertEquals(0, partial.getOpeningHours().size());
    }
}

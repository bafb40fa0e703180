/*
 * Robolectric tests drive the waste calendar through its real views: choosing a postal code and
 * street, showing dates for the switched-on waste types and opening a place's detail, and saving
 * or deleting a push reminder on the test server. openWasteCalendar may first store saved calendar
 * settings as JSON in the shared preferences, and then launches the main activity and opens the
 * calendar from the left menu. Views are found by their shown text and climbed up to the widget
 * that reacts to a click. Answers from the server arrive asynchronously, so checks wait with
 * AppDriver.waitFor and a 5000 ms limit. AppDriver.endProcess runs after every test.
 */
package de.galsator.stappy.content.abfallkalender;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.AppSettings;
import de.galsator.stappy.R;
import de.galsator.stappy.content.abfallkalender.utils.StappyTrashData;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.MenuDriver;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOpeningHours;
import de.galsator.stappy.core.utils.TrashSwitcher;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbfallkalenderTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void postalCodeAndStreetAreChosenInTheInputScreen() throws Exception {
        // Passing null writes no saved settings before the launch.
        MainActivity main = openWasteCalendar(null);
        View root = main.getWindow().getDecorView();
        // Restmüll's switch must already be on before anything is tapped.
        assertTrue(typeSwitch(root, "Restmüll").isChecked());
        AppDriver.tap(AppDriver.find(root, "POSTLEITZAHL"));
        EditText search = (EditText) main.findViewById(R.id.searchText);
        // The prefix "3270" must list the four codes 32701 to 32704; waitFor gives false after
        // 5000 ms, which fails the assertion.
        search.setText("3270");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).containsAll(Arrays.asList("32701", "32702", "32703", "32704")), 5000));
        // Choosing 32701 switches the list to streets, and Nordring must not be among the streets
        // of 32701.
        AppDriver.tap(AppDriver.find(root, "32701"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).containsAll(Arrays.asList("Lindenallee", "Marktplatz", "Kirchplatz")), 5000));
        assertFalse(AppDriver.texts(root).contains("Nordring"));
        // streets are filtered by their beginning, without regard to case
        search.setText("m");
        // There is no condition to wait for here, so the test idles 200 ms to let the filter take
        // effect before checking.
        AppDriver.idle(200);
        assertTrue(AppDriver.texts(root).contains("Marktplatz"));
        assertFalse(AppDriver.texts(root).contains("Lindenallee"));
        // Picking the street returns to the input screen, which must show the chosen code, the
        // street and the button that shows the calendar.
        AppDriver.tap(AppDriver.find(root, "Marktplatz"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).containsAll(Arrays.asList("32701", "Marktplatz", "Abfallkalender anzeigen")), 5000));
    }

    @Test
    public void datesOfTheChosenTypesOpenTheirDetails() throws Exception {
        MainActivity main = openWasteCalendar(address());
        View root = main.getWindow().getDecorView();
        // Each performClick toggles a switch; after these four clicks the test expects Restmüll
        // and Schadstoffmobil on and Papier off again.
        typeSwitch(root, "Restmüll").performClick();
        typeSwitch(root, "Papier").performClick();
        typeSwitch(root, "Schadstoffmobil").performClick();
        // one type switched off again, two still on
        typeSwitch(root, "Papier").performClick();
        AppDriver.tap(AppDriver.find(root, "Abfallkalender anzeigen"));
        // The wait is for a Schadstoffmobil date; the snapshot taken after it must include
        // Restmüll and exclude the switched-off Papier and the untouched Biotonne.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).contains("Schadstoffmobil"), 5000));
        List<String> dates = AppDriver.texts(root);
        assertTrue(dates.contains("Restmüll"));
        assertFalse(dates.contains("Papier"));
        assertFalse(dates.contains("Biotonne"));
        // At least one date must be in the long German form, the weekday Samstag followed by
        // dd.MM.yyyy.
        assertTrue(dates.stream().anyMatch(t -> t.matches("Samstag, \\d\\d\\.\\d\\d\\.\\d{4}")));

        // The shown label may not have a click listener itself, so the loop climbs to the nearest
        // ancestor that has one.
        View place = MenuDriver.findShown(root, "Schadstoffmobil");
        while (!place.hasOnClickListeners()) {
            place = (View) place.getParent();
        }
        place.performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The place arrives in the intent as a Serializable under the key contentItem.
        StappyStadtinfo place7 = (StappyStadtinfo) intent.getSerializableExtra("contentItem");
        assertEquals("Schadstoffmobil Marktplatz", place7.getName());
        assertEquals("Marktplatz, 32701 Lindenbrück", place7.getAddress());
        // There must be one named set of weekly hours, whose first entry is day 6, from 09:00 to
        // 11:30.
        assertEquals(1, place7.getOpeningHours().size());
        StappyStadtinfoOpeningHours saturday = place7.getOpeningHours().get(0).getHourses().get(0);
        assertEquals(6, saturday.getDayOfWeek());
        assertEquals("09:00", saturday.getOpen());
        assertEquals("11:30", saturday.getClose());
    }

    @Test
    public void reminderRegistersTheDeviceTokenAndSwitchingOffDeletesIt() throws Exception {
        // Unlike address() alone, Restmüll is added to the activated types, so the reminder has a
        // type to send.
        StappyTrashData saved = address();
        saved.getActivatedTrash().add("Restmüll");
        MainActivity main = openWasteCalendar(saved);
        View root = main.getWindow().getDecorView();
        // written by the app's GCM registration at start
        String token = RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getString("gcmToken", "");
        // The reminder is looked up on the server by this token, so the test needs a non-empty
        // one.
        assertFalse(token.isEmpty());

        // The push checkbox sits inside the pushCheckBox view, so the lookup goes through it to
        // its inner checkBox.
        CheckBox push = (CheckBox) main.findViewById(R.id.pushCheckBox).findViewById(R.id.checkBox);
        push.performClick();
        ((NumberPicker) main.findViewById(R.id.numberPicker)).setValue(19);
        // The number picker was set to 19 before saving, so the server should hold hour "19",
        // types "R" with Restmüll as the only active type, the saved address and previousDay
        // "true".
        AppDriver.tap(AppDriver.find(root, "Speichern"));
        // getReminder gives null until the server has stored a reminder for the token.
        assertTrue(AppDriver.waitFor(() -> StappyServer.getReminder(token) != null, 5000));
        Map<String, String> reminder = StappyServer.getReminder(token);
        assertEquals("19", reminder.get("hour"));
        assertEquals("R", reminder.get("types"));
        assertEquals("Marktplatz", reminder.get("street"));
        assertEquals("32701", reminder.get("postalcode"));
        assertEquals("true", reminder.get("previousDay"));

        push.performClick();
        // Unchecking push and then showing the calendar is what leads to the deletion this test
        // checks.
        AppDriver.tap(AppDriver.find(root, "Abfallkalender anzeigen"));
        // the calendar opens once the server has answered the deletion
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).contains("Restmüll") && !AppDriver.texts(root).contains("Speichern"), 5000));
        assertEquals(null, StappyServer.getReminder(token));
    }

    /** Opens the waste calendar from the left menu, with the settings an earlier visit saved. */
    private static MainActivity openWasteCalendar(StappyTrashData saved) throws Exception {
        // commit writes synchronously, so the settings are stored under trash_object before the
        // launch on the next line.
        if (saved != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                    .edit().putString("trash_object", new Gson().toJson(saved)).commit();
        }
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Abfallkalender");
        return main;
    }

    /**
     * Holds only postal code 32701 and street Marktplatz, the same values the first test chooses
     * by hand.
     */
    private static StappyTrashData address() {
        StappyTrashData data = new StappyTrashData();
        data.setPostalCode("32701");
        data.setStreet("Marktplatz");
        return data;
    }

    /**
     * Climbs from the shown type label to the enclosing TrashSwitcher and returns its switch; the
     * label must sit inside one.
     */
    private static Switch typeSwitch(View root, String name) {
        View view = MenuDriver.findShown(root, name);
        while (!(view instanceof TrashSwitcher)) {
            view = (View) view.getParent();
        }
        return ((TrashSwitcher) view).getTrashSwitch();
    }
}

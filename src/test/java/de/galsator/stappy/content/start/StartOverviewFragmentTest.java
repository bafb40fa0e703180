/*
 * One Robolectric test checks the start page: its date and weather line, the order of its category
 * sections, a lunch tile that opens a detail screen with today's weekday, and icon and category
 * tiles that switch the main screen or open the left menu. findIcon searches the view tree
 * depth-first for an ImageView whose content description matches a caption. The process is ended
 * after the test.
 */
package de.galsator.stappy.content.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.MenuDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartOverviewFragmentTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void startPageShowsDateWeatherAndCategoriesAndItsTilesOpenTheirScreens() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        View list = main.findViewById(R.id.recyclerView);
        // texts returns a List, and its toString wraps the text in brackets, so one weather text
        // such as -3°C matches as [-3°C]. The wait also requires the lunch section, and either
        // part may take up to 10000 ms.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.wetterText)).toString().matches("\\[-?\\d+°C]")
                && AppDriver.texts(list).contains("Mittagstisch"), 10000));

        // Short German weekday followed by day and month, each ending in a dot, built from the
        // device clock just as the screen does.
        String today = new SimpleDateFormat("EE dd.MM.", Locale.GERMANY).format(new Date());
        assertEquals(today, ((TextView) main.findViewById(R.id.statusText)).getText().toString());
        List<String> texts = AppDriver.texts(list);
        String[] categories = {"Gewinnspiel", "Angebote", "Veranstaltungen", "Lokalnachrichten", "Vereinsnachrichten", "Mittagstisch"};
        // Compares each category with the one before it, so the six sections must appear in
        // exactly this order.
        for (int i = 1; i < categories.length; i++) {
            assertTrue(texts.indexOf(categories[i - 1]) < texts.indexOf(categories[i]));
        }
        assertTrue(texts.containsAll(List.of("Gewinnspiel: Stadtlauf", "Sommerkonzert im Stadtpark", "Gemüselasagne",
                "Stadtinfos", "Parken", "Solarrechner")));
        AppDriver.tap(AppDriver.find(list, "Schnitzel mit Bratkartoffeln"));
        DetailActivity lunch = DetailDriver.openDetail(DetailDriver.nextStarted());
        // The detail screen writes the weekday in full, unlike the abbreviated status line.
        String day = new SimpleDateFormat("EEEE, dd.MM.", Locale.GERMANY).format(new Date());
        assertTrue(AppDriver.texts(lunch.getWindow().getDecorView()).containsAll(List.of("Schnitzel mit Bratkartoffeln", day)));
        for (String icon : new String[]{"Wetter", "Apotheken", "Fahrplan", "Kino", "Abfall"}) {
            // The icon name is the failure message, so a failing run names the missing icon.
            assertTrue(icon, findIcon(list, icon) != null);
        }

        MenuDriver.click(findIcon(list, "Apotheken"));
        assertEquals("Apotheken", MenuDriver.title(main));
        MenuDriver.back(main);
        // Going back returns to the start page, whose title is empty.
        assertEquals("", MenuDriver.title(main));

        // The Stadtinfos tile opens the left menu with its entries instead of replacing the main
        // screen.
        MenuDriver.click(AppDriver.find(list, "Stadtinfos"));
        assertTrue(MenuDriver.isLeftOpen(main));
        assertTrue(MenuDriver.shows(main, "Verwaltung") && MenuDriver.shows(main, "Freizeit"));
        MenuDriver.back(main);

        MenuDriver.click(AppDriver.find(list, "Veranstaltungen"));
        assertEquals("Veranstaltungen", MenuDriver.title(main));
    }

    /**
     * Visits a view before its children and returns the first match. String.valueOf turns a
     * missing description into the text null, so a view without one never matches an ordinary
     * caption.
     */
    private static ImageView findIcon(View view, String caption) {
        if (view instanceof ImageView && caption.contentEquals(String.valueOf(view.getContentDescription()))) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findIcon(((ViewGroup) view).getChildAt(i), caption);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

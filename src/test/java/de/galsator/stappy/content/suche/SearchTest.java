/*
 * Tests drive the search panel of the left menu. One term finds events, places and offers, each
 * shown under a sticky header for its kind, and a hit opens its detail. Terms are kept in a
 * history read through DataAccess; a history row runs its term again, and a long press removes it.
 * Voice search hands the recognizer's best match to the same search. The helpers wait a fixed 300
 * ms after taps, or wait until a row with a given text appears.
 */
package de.galsator.stappy.content.suche;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.StappyEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1200dp height gives the result list room to lay out all rows these tests look for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SearchTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Opens the search tab of the left menu and returns its panel. */
    private static View openSearch(MainActivity main) throws Exception {
        // The search tab is found by its text anywhere in the window.
        AppDriver.tap(AppDriver.find(main.getWindow().getDecorView(), "Suche"));
        DetailDriver.pass(300);
        return main.findViewById(R.id.left_drawer_content_2);
    }

    /** Types the term and taps the search button. */
    private static void search(View panel, String term) throws Exception {
        ((EditText) panel.findViewById(R.id.searchEditText)).setText(term);
        // The term is set directly on the field, so an empty string can be searched too.
        AppDriver.tap(panel.findViewById(R.id.searchButton));
        DetailDriver.pass(300);
    }

    /** The row of the panel's list showing the text, waiting for it. */
    private static TextView row(View panel, String text) throws Exception {
        return DetailDriver.waitForText(panel.findViewById(R.id.recyclerView), text);
    }

    /** The sticky header the result with the title shows under, waiting for the result. */
    private static String headerOf(View panel, String title) throws Exception {
        RecyclerView list = panel.findViewById(R.id.recyclerView);
        View row = row(panel, title);
        // The list must carry exactly one item decoration, the one that draws the sticky headers;
        // ContentDriver.headerView finds the header drawn for the row.
        assertEquals(1, list.getItemDecorationCount());
        View header = ContentDriver.headerView(list, row);
        return ((TextView) header.findViewById(R.id.headerLine)).getText().toString();
    }

    @Test
    public void aTermFindsEventsPlacesAndOffersUnderTheirHeadersAndAHitOpensItsDetail() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        View panel = openSearch(main);
        search(panel, "Markt");

        // The one term Markt finds three kinds of content, each under its own header.
        assertEquals("Event", headerOf(panel, "Wochenmarkt"));
        assertEquals("Stadtinfo", headerOf(panel, "Rathaus Lindenbrück"));
        assertEquals("Angebot", headerOf(panel, "Gratis Kaffee zum Frühstück"));

        AppDriver.tap(row(panel, "Wochenmarkt"));
        Intent detail = DetailDriver.nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        StappyEvent event = (StappyEvent) detail.getSerializableExtra("contentItem");
        assertEquals("Wochenmarkt", event.getTitle());
        assertEquals("Regionale Erzeuger auf dem Marktplatz", event.getSubtitle());
    }

    @Test
    public void theHistoryRunsItsTermsAgainForgetsThemByLongPressAndVoiceSearchesTheSameWay() throws Exception {
        // Registers a speech recognizer activity with the shadow package manager so a query for
        // the speech intent resolves to an activity.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.activityInfo.name = "com.google.android.voicesearch.RecognitionActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        MainActivity main = AppDriver.launchAndDismissHint();
        View panel = openSearch(main);
        search(panel, "Markt");
        // Waits for the results, which ensures the search for Markt has run before the empty
        // search.
        row(panel, "Wochenmarkt");
        search(panel, "");
        // After an empty search the history still holds only Markt, so the empty term is not
        // stored.
        assertEquals(Arrays.asList("Markt"), Arrays.asList(DataAccess.getInstance().getSearchterms()));

        // Clearing shows the history; a typed term then shows its results under headers again.
        AppDriver.tap(panel.findViewById(R.id.clearSearchButton));
        DetailDriver.pass(300);
        row(panel, "Markt");
        search(panel, "Konzert");
        assertEquals("Event", headerOf(panel, "Sommerkonzert im Stadtpark"));

        // A term of the history runs again without being stored twice.
        AppDriver.tap(panel.findViewById(R.id.clearSearchButton));
        DetailDriver.pass(300);
        AppDriver.tap(row(panel, "Konzert"));
        assertEquals("Event", headerOf(panel, "Sommerkonzert im Stadtpark"));
        // The newest term comes first, and running Konzert from the history did not add it a
        // second time.
        assertEquals(Arrays.asList("Konzert", "Markt"), Arrays.asList(DataAccess.getInstance().getSearchterms()));

        AppDriver.tap(panel.findViewById(R.id.clearSearchButton));
        DetailDriver.pass(300);
        // Removal is reached by a long press on the history row followed by confirming Entfernen
        // in the dialog.
        DetailDriver.longPress(row(panel, "Markt"));
        DetailDriver.tapInDialog("Entfernen");
        DetailDriver.pass(300);
        assertNull(AppDriver.find(panel.findViewById(R.id.recyclerView), "Markt"));
        assertEquals(Arrays.asList("Konzert"), Arrays.asList(DataAccess.getInstance().getSearchterms()));

        // Voice: the recognizer's best match is searched like a typed term.
        AppDriver.tap(panel.findViewById(R.id.voiceSearchButton));
        ShadowActivity.IntentForResult listening = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listening.intent.getAction());
        // The recognizer lists its matches best first; only the first, Puppentheater, should reach
        // the search field.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Puppentheater", "Puppe")));
        // Delivers the result to the activity as the answer to the recognizer intent it started.
        shadowOf(main).receiveResult(listening.intent, Activity.RESULT_OK, heard);
        assertEquals("Puppentheater", ((EditText) panel.findViewById(R.id.searchEditText)).getText().toString());
        assertEquals("Event", headerOf(panel, "Kindertheater: Der kleine Drache"));
    }
}

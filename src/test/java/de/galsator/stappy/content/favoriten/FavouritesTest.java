/*
 * Checks favourites end to end under Robolectric, once through the app's screens and once directly
 * on the shared FavouriteStorage. The first test stars an event and a place from their detail
 * screens, then opens "Favoriten". There it narrows the list by kind through the drawer's kind
 * list, opens the remaining entry and removes it by long press. The second test adds one item of
 * each of four content types straight to the storage and checks the kind menu it builds and the
 * lookups by type. After each test the app process is ended, so every test starts from a new
 * launch.
 */
package de.galsator.stappy.content.favoriten;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyVerein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tall h1200dp screen matters because a RecyclerView only creates views for rows that fit, and
 * the test finds rows by their text and by a laid-out view holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FavouritesTest {

    @After
    public void endProcess() throws Exception {
        // Runs after every test so the next one launches a new app process instead of reusing this
        // one's state.
        AppDriver.endProcess();
    }

    @Test
    public void aFavouriteAddedInItsDetailIsListedByKindOpensAndIsRemovedByLongPress() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        View events = DetailDriver.openFromLeftMenu(main, "Veranstaltungen");
        // Tapping the event row starts an activity; nextStarted takes that intent and openDetail
        // shows it, so that the "Favorite" button acts on this event.
        AppDriver.tap(DetailDriver.waitForText(events, "Sommerkonzert im Stadtpark"));
        DetailDriver.tapButton(DetailDriver.openDetail(DetailDriver.nextStarted()), "Favorite");
        // The second favourite is a place reached through the "Verwaltung" menu, so two different
        // kinds are stored.
        DetailDriver.tapButton(DetailDriver.openPlace(main, "Verwaltung", "Rathaus Lindenbrück"), "Favorite");

        AppDriver.tap(AppDriver.find(main.getWindow().getDecorView(), "Favoriten"));
        // Waits 300 ms so the favourites list can load and lay out before its rows are searched.
        DetailDriver.pass(300);
        View favourites = main.findViewById(R.id.left_drawer_content_2);
        DetailDriver.waitForText(favourites, "Rathaus Lindenbrück");
        DetailDriver.waitForText(favourites, "Sommerkonzert im Stadtpark");
        RecyclerView kinds = main.findViewById(R.id.left_drawer_content).findViewById(R.id.recyclerView);
        // Four rows are expected: the "Close" and "Alle Favoriten" entries, which stay even with
        // no favourites (see the second test), plus "Veranstaltungen" and "Stadtinfos" for the two
        // stored kinds, in that order.
        assertEquals(4, kinds.getAdapter().getItemCount());
        // This confirms that position 3 is "Stadtinfos" before it is tapped, so the filter step
        // below picks the place and not the event.
        assertEquals("Stadtinfos", ((StappyMenu) FavouriteStorage.sharedInstance().getFavoriteCategoryItems(main).get(3)).getTitle());
        AppDriver.tap(kinds.findViewHolderForAdapterPosition(3).itemView);
        DetailDriver.pass(300);
        // With only places shown, the event's row must be gone from the favourites list.
        assertNull(AppDriver.find(favourites, "Sommerkonzert im Stadtpark"));

        AppDriver.tap(DetailDriver.waitForText(favourites, "Rathaus Lindenbrück"));
        Intent opened = DetailDriver.nextStarted();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        // The opened detail gets the stored item as the serializable "contentItem" extra, and that
        // item is still flagged as a favourite.
        assertTrue(((StappyStadtinfo) opened.getSerializableExtra("contentItem")).isFavorite());

        DetailDriver.longPress(AppDriver.find(favourites, "Rathaus Lindenbrück"));
        DetailDriver.tapInDialog("Entfernen");
        // Confirming "Entfernen" in the long-press dialog deletes the favourite and shows this
        // toast.
        assertEquals("Favorit wurde entfernt.", ShadowToast.getTextOfLatestToast());
        DetailDriver.pass(300);
        assertNull(AppDriver.find(favourites, "Rathaus Lindenbrück"));
        // Type 0 is the type of the "Alle Favoriten" entry, so it returns every favourite; after
        // the place is removed only the concert is left, giving 1.
        assertEquals(1, FavouriteStorage.sharedInstance().getFavouritesByType(0).size());
    }

    /**
     * Turns the kind menu into "title type" strings, for example "Angebote 5", so that the order
     * and the types can be compared as one list; every entry is cast to StappyMenu.
     */
    private static List<String> kinds(MainActivity main) {
        List<String> kinds = new ArrayList<>();
        for (IStappyContentItem item : FavouriteStorage.sharedInstance().getFavoriteCategoryItems(main)) {
            kinds.add(((StappyMenu) item).getTitle() + " " + ((StappyMenu) item).getOptionType());
        }
        return kinds;
    }

    @Test
    public void eachKindIsListedUnderItsOwnEntryAndRemovedAgain() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        // Builds one offer, one event, one place and one club with ids and captions only; they are
        // stored without any server call.
        StappyAngebot offer = new StappyAngebot();
        offer.setAngebotid(501);
        offer.setTitle("Zwei Pizzen zum Preis von einer");
        StappyEvent event = new StappyEvent();
        event.setEventid(401);
        event.setTitle("Sommerkonzert im Stadtpark");
        StappyStadtinfo place = new StappyStadtinfo();
        place.setInfoid(1101);
        place.setName("Rathaus Lindenbrück");
        StappyVerein club = new StappyVerein();
        club.setVereinid(1911);
        club.setName("TuS Lindenbrück");
        List<IStappyContentItem> items = Arrays.asList(offer, event, place, club);
        for (IStappyContentItem item : items) {
            FavouriteStorage.sharedInstance().addFavourite(item);
        }

        // Each stored kind adds one menu entry with its type number after the two fixed entries:
        // offers 5, events 4, places 9, clubs 3.
        assertEquals(Arrays.asList("Close 0", "Alle Favoriten 0", "Angebote 5", "Veranstaltungen 4", "Stadtinfos 9", "Vereine 3"), kinds(main));
        assertEquals(4, FavouriteStorage.sharedInstance().getFavouritesByType(0).size());
        // The types are in the same order as items, so types[i] belongs to items.get(i); each
        // lookup must return exactly that one item's class.
        int[] types = {5, 4, 9, 3};
        for (int i = 0; i < types.length; i++) {
            List<IStappyContentItem> ofKind = FavouriteStorage.sharedInstance().getFavouritesByType(types[i]);
            assertEquals(1, ofKind.size());
            assertEquals(items.get(i).getClass(), ofKind.get(0).getClass());
        }

        for (IStappyContentItem item : items) {
            FavouriteStorage.sharedInstance().deleteFavourite(item);
        }
        // After every item is deleted, only the two fixed entries remain in the kind menu.
        assertEquals(Arrays.asList("Close 0", "Alle Favoriten 0"), kinds(main));
    }
}

/*
 * Robolectric test of the blog list: an entry must open DetailActivity with itself as contentItem,
 * and a detail screen built from that same intent must show the category Stadtleben.
 */
package de.galsator.stappy.content.blog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.objects.StappyBlogEntry;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BlogOverviewTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void blogEntriesByCategoryOpenTheirDetailWithTheCategory() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Blog");
        // The list must show the text Podcast before the test scrolls to the entry.
        DetailDriver.waitForText(list, "Podcast");
        AppDriver.tap(ContentDriver.scrollTo(list, "Ein Tag auf dem Wochenmarkt"));
        Intent detail = DetailDriver.nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Ein Tag auf dem Wochenmarkt", ((StappyBlogEntry) detail.getSerializableExtra("contentItem")).getTitle());

        // The recorded intent is used to build and set up a DetailActivity, and the category is
        // then looked for in that screen after its hints are closed.
        Activity screen = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        DetailDriver.closeHints(screen);
        DetailDriver.waitForText(screen.getWindow().getDecorView(), "Stadtleben");
    }
}

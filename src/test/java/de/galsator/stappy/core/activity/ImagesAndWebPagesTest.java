/*
 * Robolectric tests for the media part of a detail screen: tapping a thumbnail or button on a
 * DetailActivity, reading the Intent that tap started, and building the target activity from that
 * Intent by hand, because Robolectric records started activities instead of running them. The
 * first test uses a place with one image and a website link. The second uses a news item whose
 * media list mixes a PDF with two images. It checks that only images become thumbnails and that
 * the tapped position maps correctly into the image-only pager.
 */
package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.objects.StappyMediaFile;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs every test with a screen height of 1200dp, set through the resource qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ImagesAndWebPagesTest {

    @After
    public void endProcess() throws Exception {
        // JUnit runs this after each test, whether it passed or failed.
        AppDriver.endProcess();
    }

    /**
     * Returns the first child of android.R.id.content, which is the view the activity set as its
     * content. The cast is unchecked, so a wrong target type only fails with a ClassCastException
     * where the result is assigned.
     */
    private static <T extends View> T content(Activity activity) {
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Thumbnail and full URL point to the same path under the test server's base URL; type is the
     * content type string, such as "pdf" or "image".
     */
    private static StappyMediaFile media(String type, String name) {
        StappyMediaFile file = new StappyMediaFile();
        file.setContenttype(type);
        file.setUrlThumb(StappyServer.getBaseUrl() + "/images/" + name);
        file.setUrlFull(StappyServer.getBaseUrl() + "/images/" + name);
        return file;
    }

    @Test
    public void aPlacesImageOpensFullScreenAndItsWebsiteOpensInTheApp() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        DetailActivity detail = DetailDriver.openPlace(main, "Verwaltung", "Rathaus Lindenbrück");

        LinearLayout thumbnails = detail.findViewById(R.id.imageContainer);
        assertEquals(1, thumbnails.getChildCount());
        AppDriver.tap(thumbnails.getChildAt(0));
        // The content view of the built FullscreenActivity is expected to be the ViewPager itself.
        ViewPager pager = content(Robolectric.buildActivity(FullscreenActivity.class, DetailDriver.nextStarted()).setup().get());
        assertEquals(1, pager.getAdapter().getCount());
        ImageView image = pager.getChildAt(0).findViewById(R.id.imageView);
        // The image loads asynchronously, so the drawable is polled for up to 5000 ms instead of
        // being checked once.
        assertTrue(DetailDriver.passUntil(() -> image.getDrawable() != null, 5000));

        DetailDriver.tapButton(detail, "Website");
        WebView page = content(Robolectric.buildActivity(WebViewActivity.class, DetailDriver.nextStarted()).setup().get());
        // The WebView's last loaded URL is read through its Robolectric shadow.
        assertEquals(StappyServer.getBaseUrl() + "/www.lindenbrueck.example/kontakt", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void fullScreenStartsAtTheTappedImageAmongTheImagesOnlyAndAPdfOpensAsWebPage() throws Exception {
        AppDriver.launchAndDismissHint();
        StappyNews news = new StappyNews();
        news.setTitle("Neuer Spielplatz im Stadtpark eröffnet");
        // Order matters: the PDF sits at index 0, so the images are at indices 1 and 2 of the full
        // media list.
        news.setMediaFiles(new ArrayList<>(java.util.Arrays.asList(media("pdf", "plan.pdf"), media("image", "stadt.png"), media("image", "news.png"))));
        DetailActivity detail = DetailDriver.openDetail(new Intent().putExtra("contentItem", news));

        LinearLayout thumbnails = detail.findViewById(R.id.imageContainer);
        // Only the two images get thumbnails; the PDF gets none.
        assertEquals(2, thumbnails.getChildCount());
        AppDriver.tap(thumbnails.getChildAt(1));
        Intent fullScreen = DetailDriver.nextStarted();
        // Tapping thumbnail 1 (the second image) sends index 2, its position in the full list that
        // still counts the PDF.
        assertEquals(2, fullScreen.getIntExtra("currentFile", -1));
        ViewPager pager = content(Robolectric.buildActivity(FullscreenActivity.class, fullScreen).setup().get());
        assertEquals(2, pager.getAdapter().getCount());
        // The pager holds only the images, so full-list index 2 becomes pager item 1.
        assertEquals(1, pager.getCurrentItem());

        AppDriver.tap(detail.findViewById(R.id.pdfButton));
        Intent pdf = DetailDriver.nextStarted();
        assertEquals(WebViewActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF is not opened in the pager; it goes to WebViewActivity with its full URL.
        assertEquals(StappyServer.getBaseUrl() + "/images/plan.pdf", pdf.getStringExtra("url"));
    }
}

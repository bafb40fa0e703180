/*
 * Robolectric tests that walk the solar calculator the way a user would, with the geocoder
 * replaced by AppDriver.TownGeocoder and the media scanner by the shadow at the end. The first
 * test runs the whole flow from address and roof to contact data, takes a photo through
 * CameraActivity and checks the inquiry and picture that SolarInquiries holds for the project. The
 * second checks how dial drags are stored, the roof angle label, electricity price validation, a
 * refused one-person household and the note screen. The third checks the address search rules and
 * the breadcrumb redraw. The static helpers toRoofDirection, pickAddress and dragDial carry the
 * steps the tests share.
 */
package de.galsator.stappy.content.solarrechner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerAddressFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerCameraFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerDataFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerExplanationFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerInputFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerNoteFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerOverviewFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerQuestionsFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerResultFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerRoofAngleFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerRoofDirectionFragment;
import de.galsator.stappy.content.solarrechner.utils.RoofDirection;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.core.activity.CameraActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.utils.Breadcrumb;
import de.galsator.stappy.server.SolarInquiries;

import static de.galsator.stappy.AppDriver.screen;
import static de.galsator.stappy.AppDriver.tap;
import static de.galsator.stappy.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.TownGeocoder.class, SolarrechnerTest.MediaScanner.class})
public class SolarrechnerTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void offerForTheRoofIsRequestedWithItsPhoto() throws Exception {
        // The roof direction, angle and questions are confirmed with their default values.
        MainActivity main = AppDriver.launchAndDismissHint();
        toRoofDirection(main);
        tap(screen(main, SolarrechnerRoofDirectionFragment.class), R.id.confirmButton);
        tap(screen(main, SolarrechnerRoofAngleFragment.class), R.id.resultButton);
        tap(screen(main, SolarrechnerQuestionsFragment.class), R.id.resultButton);

        Fragment result = screen(main, SolarrechnerResultFragment.class);
        // The result screen must show some line giving the plant's power.
        assertTrue(AppDriver.texts(result.getView()).stream().anyMatch(text -> text.startsWith("Ihre Anlage hat eine Leistung von ")));
        tap(result, R.id.contactButton);

        Fragment data = screen(main, SolarrechnerDataFragment.class);
        type(data, R.id.textVorname, "Erika");
        type(data, R.id.textNachname, "Muster");
        type(data, R.id.textTelefon, "05231 12345");
        type(data, R.id.textEmail, "erika@example.org");
        // Sends the typed contact data, after which the photo screen comes up.
        tap(data, R.id.makeContactButton);

        Fragment camera = screen(main, SolarrechnerCameraFragment.class);
        // Picks the "Gebäude" entry of the photo list, which leads to the explanation screen.
        AppDriver.tap(AppDriver.find(camera.getView().findViewById(R.id.recyclerView), "Gebäude"));
        Fragment explanation = screen(main, SolarrechnerExplanationFragment.class);
        // The first tap only asks for permissions. Whatever was asked for is granted, and the
        // second tap then starts the chooser for a result.
        tap(explanation, R.id.button_layout);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        tap(explanation, R.id.button_layout);
        // takePhoto plays the app's camera screen and hands its result back to the activity.
        File photo = takePhoto(main, shadowOf(main).getNextStartedActivityForResult());
        assertTrue(photo.exists());

        camera = screen(main, SolarrechnerCameraFragment.class);
        // This tap sends the inquiry with the photo. The 10 s wait below covers the upload until
        // the confirmation text appears.
        tap(camera, R.id.button_choose_layout);
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Ihre Fotos wurden hochgeladen.") != null, 10000));
        // Reads back what the local server recorded under the project id the app holds in
        // SolarData.
        Map<String, String> inquiry = SolarInquiries.getInquiry(SolarData.getInstance().getProjectId());
        assertEquals("2", inquiry.get("produktid"));
        assertEquals("Erika", inquiry.get("vorname"));
        assertEquals("32701", inquiry.get("plz"));
        assertTrue(inquiry.get("json").contains("\"produkt\":\"LindenSonne Premium\""));
        List<Map<String, String>> pictures = SolarInquiries.getPictures(SolarData.getInstance().getProjectId());
        // Exactly one picture, the one taken above.
        assertEquals(1, pictures.size());
        assertEquals("1", pictures.get(0).get("typeid"));
    }

    @Test
    public void roofAndUsageRulesShapeTheRequest() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        toRoofDirection(main);

        // The dial is rounded to 5° and folded to -90 (east) .. 90 (west).
        int[][] drags = {{-84, -54, 35}, {-50, 87, -60}};
        for (int[] drag : drags) {
            Fragment direction = screen(main, SolarrechnerRoofDirectionFragment.class);
            // The drag starts where the handle is drawn, so the second row starts from the
            // direction left by the first.
            dragDial(direction.getView().findViewById(R.id.roofDirection), drag[0], drag[1]);
            tap(direction, R.id.confirmButton);
            screen(main, SolarrechnerRoofAngleFragment.class);
            assertEquals(drag[2], SolarData.getInstance().getDachausrichtung());
            // Goes back to the dial after every row but the last, so the loop ends on the angle
            // screen.
            if (drag != drags[drags.length - 1]) {
                main.onBackPressed();
            }
        }
        Fragment angle = screen(main, SolarrechnerRoofAngleFragment.class);
        ((SeekBar) angle.getView().findViewById(R.id.seekBar)).setProgress(9);
        // A progress of 9 must be shown as 45º.
        assertNotNull(AppDriver.find(angle.getView(), "45º"));
        tap(angle, R.id.resultButton);

        Fragment questions = screen(main, SolarrechnerQuestionsFragment.class);
        // Both "45" and "," must be refused with an error on the field, and each round stays on
        // this screen.
        for (String price : new String[]{"45", ","}) {
            type(questions, R.id.electricityPrice, price);
            tap(questions, R.id.resultButton);
            assertNotNull(((EditText) questions.getView().findViewById(R.id.electricityPrice)).getError());
        }
        // A decimal comma is accepted.
        type(questions, R.id.electricityPrice, "31,5");
        // A one-person household (2000 kWh) gets only the standard offer, which is not enough.
        ((SeekBar) questions.getView().findViewById(R.id.humanBar)).setProgress(0);
        tap(questions, R.id.resultButton);
        View root = main.getWindow().getDecorView();
        // The refusal shows the check-connection message, and the questions screen stays visible.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, main.getString(R.string.msg_content_check_connection)) != null, 10000));
        assertTrue(questions.isVisible());

        ((SeekBar) questions.getView().findViewById(R.id.humanBar)).setProgress(3);
        tap(questions, R.id.resultButton);
        // The result screen's info button leads to the note screen; the id is spelled as declared.
        tap(screen(main, SolarrechnerResultFragment.class), R.id.infoButtion);
        screen(main, SolarrechnerNoteFragment.class);
    }

    @Test
    public void addressSearchNeedsAFullGermanAddress() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Stadtwerke", "Solarrechner");
        tap(screen(main, SolarrechnerOverviewFragment.class), R.id.button_ok);
        Fragment input = screen(main, SolarrechnerInputFragment.class);
        pickAddress(input, "Marktplatz", "Marktplatz 3");

        // The breadcrumb redraws when the finger lifts, so no pressed highlight stays.
        Breadcrumb crumbs = screen(main, SolarrechnerAddressFragment.class).getView().findViewById(R.id.breadCrumb);
        // A point a sixth of the way across the breadcrumb, at half its height.
        float x = crumbs.getWidth() / 6f, y = crumbs.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        crumbs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Clears the flag after the press, so only an invalidation caused by the lift makes the
        // next check pass.
        shadowOf(crumbs).clearWasInvalidated();
        crumbs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(shadowOf(crumbs).wasInvalidated());
        // Back to the input screen for the next searches.
        main.onBackPressed();

        // A place without house number is refused, also after a complete address.
        pickAddress(input, "Feldweg", "Feldweg");
        assertNotNull(AppDriver.find(main.getWindow().getDecorView(), main.getString(R.string.msg_content_area_not_available)));
        // The refused address leaves the user on the input screen.
        assertTrue(input.isVisible());
        // A postal code with a leading zero is a German one.
        pickAddress(input, "Hauptstraße 7", "Hauptstraße 7");
        Fragment address = screen(main, SolarrechnerAddressFragment.class);
        // The accepted address centres the map at latitude 51.0504.
        assertEquals(51.0504, AppDriver.map(address.getChildFragmentManager()).getCameraPosition().target.latitude, 1e-6);
    }

    /** Searches the address field of the input screen and taps the hit. */
    static void pickAddress(Fragment input, String query, String hit) throws Exception {
        // Tapping the text opens the search field, and the typed query fills the hit list.
        tap(input, R.id.click_text);
        type(input, R.id.search_text, query);
        RecyclerView hits = input.getView().findViewById(R.id.recyclerView);
        // Hits arrive asynchronously, so the test waits up to 10 s for the wanted one.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(hits, hit) != null, 10000));
        AppDriver.tap(AppDriver.find(hits, hit));
    }

    /** Drags the dial's handle from where it is drawn to the point (dx, dy) from the dial's centre. */
    static void dragDial(RoofDirection dial, int dx, int dy) {
        // The dial is drawn once into an offscreen bitmap, so its drawing code has run at its
        // current size before any touch.
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        int cx = dial.getWidth() / 2, cy = dial.getHeight() / 2;
        double rotation = Math.toRadians(dial.getDirection());
        // The handle lies 100 px from the centre, against the direction angle. At direction 0 it
        // is at (cx - 100, cy), and at 90 it is at (cx, cy - 100).
        float hx = (float) (cx - 100 * Math.cos(rotation)), hy = (float) (cy - 100 * Math.sin(rotation));
        long t = SystemClock.uptimeMillis();
        // Down on the handle, a move to the target at +10 ms and the lift there at +20 ms.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, hx, hy, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cx + dx, cy + dy, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cx + dx, cy + dy, 0));
    }

    /** From the menu over the overview (with its video) and the address search to the roof. */
    static void toRoofDirection(MainActivity main) throws Exception {
        AppDriver.openFromLeftMenu(main, "Stadtwerke", "Solarrechner");
        Fragment overview = screen(main, SolarrechnerOverviewFragment.class);
        // The first child fragment of the overview is the video player, which must be playing the
        // configured video.
        YouTubePlayerSupportFragment video = (YouTubePlayerSupportFragment) overview.getChildFragmentManager().getFragments().get(0);
        assertEquals(main.getString(R.string.solarrechner_youtube_video_code), video.getPlayer().getVideoId());
        assertTrue(video.getPlayer().isPlaying());
        tap(overview, R.id.button_ok);
        pickAddress(screen(main, SolarrechnerInputFragment.class), "Marktplatz", "Marktplatz 3");
        Fragment address = screen(main, SolarrechnerAddressFragment.class);
        // Marktplatz 3 centres the map at latitude 51.9402.
        assertEquals(51.9402, AppDriver.map(address.getChildFragmentManager()).getCameraPosition().target.latitude, 1e-6);
        tap(address, R.id.button_choose_layout);
    }

    // ---------------------------------------------------------------------------------------

    /** The user takes the photo with the app's camera screen, which returns to the caller. */
    private static File takePhoto(Activity caller, ShadowActivity.IntentForResult chooser) throws Exception {
        // The chooser's first initial intent is the one aimed at the app's camera screen.
        Intent cameraIntent = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        // The camera screen is built directly from that intent, because the test starts no
        // activities by itself.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        AppDriver.tap(camera.findViewById(R.id.buttonCapture));
        // Capturing finishes the camera screen, and its result code and intent are then read from
        // its shadow.
        assertTrue(AppDriver.waitFor(camera::isFinishing, 5000));
        // The result is delivered as the answer to the chooser intent, the request the caller
        // made.
        shadowOf(caller).receiveResult(chooser.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppDriver.idle(300);
        // The photo's file is the path the caller put into the camera intent.
        return new File(cameraIntent.getStringExtra("photo_path"));
    }

    /** The device's media scanner, which reports each scanned file back. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        /**
         * Replaces the real scan: each path is reported at once with a file Uri, and nothing is
         * reported when the callback is null.
         */
        @Implementation
        protected static void scanFile(android.content.Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }
        }
    }
}

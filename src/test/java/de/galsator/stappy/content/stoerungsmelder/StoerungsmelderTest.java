/*
 * Tests walk through the damage report flow. The report starts on an intro screen and a legal
 * notice, then a map whose centre is turned into an address, then an overview with damage types, a
 * remark and a photo, and ends on a mail screen that builds a send intent. The second test covers
 * a map position without a full address and picks the place by a name search instead. Geocoder and
 * camera are replaced by shadows from AppDriver, and Gallery stands in for saving photos to the
 * device's pictures.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.stoerungsmelder.utilities.Utils;
import de.galsator.stappy.core.activity.MainActivity;

import static de.galsator.stappy.AppDriver.screen;
import static de.galsator.stappy.AppDriver.tap;
import static de.galsator.stappy.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * These shadows take the place of the listed platform classes for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.TownGeocoder.class, AppDriver.PhotoCamera.class, StoerungsmelderTest.Gallery.class})
public class StoerungsmelderTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void damageAtAPlaceOnTheMapIsMailedWithItsPhoto() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Stadtwerke", "Störung melden");
        tap(screen(main, StoerungsmelderStartFragment.class), R.id.manualButton);
        tap(screen(main, StoerungsmelderLegalFragment.class), R.id.understoodButton);

        Fragment map = screen(main, StoerungsmelderMapFragment.class);
        // The camera is moved as if by a gesture, so the screen treats it as a user moving the map
        // and looks up the new centre.
        AppDriver.map(map.getChildFragmentManager()).moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(51.9470, 8.8610)));
        // the address of the map's centre is looked up off the main thread
        View mapView = map.getView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(mapView, "Lindenallee 12 32702 Lindenbrück") != null, 10000));
        // The shadow geocoder records the thread of its last lookup, and that thread must not be
        // the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), AppDriver.TownGeocoder.lookupThread);
        tap(map, R.id.manualButton);

        Fragment overview = screen(main, StoerungsmelderOverviewFragment.class);
        // The damage type label and its checkbox share a parent row, so the checkbox is found
        // through the label's parent.
        AppDriver.tap(((View) AppDriver.find(overview.getView(), "Leuchte blinkt").getParent()).findViewById(R.id.checkBox));
        type(overview, R.id.textDescription, "Seit Tagen");
        // The first tap only asks for the camera permission; after it is granted, the second tap
        // opens the camera screen.
        tap(overview, R.id.buttonCamera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        tap(overview, R.id.buttonCamera);
        tap(screen(main, StoerungsmelderCameraFragment.class), R.id.buttonCapture);
        // The photo is saved in the background; the user goes on once it is stored.
        assertTrue(AppDriver.waitFor(() -> !Utils.IMAGE_NAME.isEmpty(), 10000));
        tap(screen(main, StoerungsmelderOverviewFragment.class), R.id.manualButton);

        type(screen(main, StoerungsmelderMailFragment.class), R.id.name, "Erika");
        Intent sent = sentMail(main);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("schaden@lindenbrueck.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Schadensmeldung", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The address found on the map is split into an Adresse line and an Ort line. The
        // coordinates print as a double without trailing zeros, so 51.9470 and 8.8610 become
        // 51.947 and 8.861.
        assertTrue(text, text.contains("Art des Schadens: Leuchte blinkt\nAdresse: Lindenallee 12\nOrt: 32702 Lindenbrück\n"
                + "Koordinaten: 51.947 | 8.861\n") && text.endsWith("Bemerkung: Seit Tagen\n\nVorname: Erika"));
        ArrayList<Uri> photos = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Exactly one photo is attached, the one taken above.
        assertEquals(1, photos.size());
    }

    @Test
    public void placeNeedsAFullAddressAndCanBeFoundByName() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Stadtwerke", "Störung melden");
        tap(screen(main, StoerungsmelderStartFragment.class), R.id.manualButton);
        tap(screen(main, StoerungsmelderLegalFragment.class), R.id.understoodButton);

        Fragment map = screen(main, StoerungsmelderMapFragment.class);
        // A centre at which the shadow geocoder gives no full address; the next tap must then
        // refuse to go on.
        AppDriver.map(map.getChildFragmentManager()).moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(51.9200, 8.9000)));
        tap(map, R.id.manualButton);
        assertEquals("Aktuelle Position konnte nicht festgestellt werden", ShadowToast.getTextOfLatestToast());
        // After the toast the map stays on screen rather than moving to the overview.
        assertTrue(map.isVisible());

        // Tapping the address line opens a screen for finding a place by name.
        tap(map, R.id.textLocation);
        Fragment input = screen(main, StoerungsmelderInputFragment.class);
        type(input, R.id.searchText, "Marktplatz");
        View hits = input.getView().findViewById(R.id.recyclerView);
        // Search hits show a comma between street and town, while the map screen shows the same
        // address without one.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(hits, "Marktplatz 3, 32701 Lindenbrück") != null, 10000));
        AppDriver.tap(AppDriver.find(hits, "Marktplatz 3, 32701 Lindenbrück"));
        View picked = screen(main, StoerungsmelderMapFragment.class).getView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(picked, "Marktplatz 3 32701 Lindenbrück") != null, 10000));
        // The map fragment is looked up again after returning from the search instead of reusing
        // the earlier reference.
        map = screen(main, StoerungsmelderMapFragment.class);
        tap(map, R.id.manualButton);
        screen(main, StoerungsmelderOverviewFragment.class);
    }

    /** Sends the report from the mail screen and returns the e-mail handed to the app chooser. */
    static Intent sentMail(MainActivity main) throws Exception {
        // On the mail screen manualButton sends the report; the intent is then read back through
        // AppDriver.
        tap(screen(main, StoerungsmelderMailFragment.class), R.id.manualButton);
        return AppDriver.sentMail(main);
    }

    /** The device's picture gallery: it takes every saved picture. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Returns a file URI for the given path and writes nothing.
         */
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            return Uri.fromFile(new File(imagePath)).toString();
        }

        @Implementation
        protected static String insertImage(ContentResolver cr, Bitmap source, String title, String description) throws Exception {
            // The bitmap is stored as a JPEG at quality 90 in a temporary file under the app's
            // cache directory, and the file's URI is returned as the saved picture's address.
            File file = File.createTempFile("gallery", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
            // try-with-resources closes the stream before the URI is returned.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                source.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Uri.fromFile(file).toString();
        }
    }

}

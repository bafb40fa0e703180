package de.galsator.stappy.content.solarrechner;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerCameraFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerDataFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerExplanationFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerInputFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerOverviewFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerQuestionsFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerResultFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerRoofAngleFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerRoofDirectionFragment;
import de.galsator.stappy.content.solarrechner.fragments.SolarrechnerAddressFragment;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import de.galsator.stappy.content.stoerungsmelder.StoerungsmelderStartFragment;
import de.galsator.stappy.content.zaehlerstand.ZaehlerstandOverviewFragment;
import de.galsator.stappy.core.activity.CameraActivity;
import de.galsator.stappy.core.gcm.StappyGcmListenerService;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.server.SolarInquiries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SolarrechnerTest.TownGeocoder.class, SolarrechnerTest.MediaScanner.class})
public class SolarrechnerTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void offerForTheRoofIsRequestedWithItsPhoto() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        openFromStadtwerke(main, "Solarrechner");
        tap(screen(main, SolarrechnerOverviewFragment.class), R.id.button_ok);

        Fragment input = screen(main, SolarrechnerInputFragment.class);
        tap(input, R.id.click_text);
        type(input, R.id.search_text, "Marktplatz");
        RecyclerView hits = input.getView().findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(hits, "Marktplatz 3") != null, 10000));
        AppDriver.tap(AppDriver.find(hits, "Marktplatz 3"));
        tap(screen(main, SolarrechnerAddressFragment.class), R.id.button_choose_layout);
        tap(screen(main, SolarrechnerRoofDirectionFragment.class), R.id.confirmButton);
        tap(screen(main, SolarrechnerRoofAngleFragment.class), R.id.resultButton);
        tap(screen(main, SolarrechnerQuestionsFragment.class), R.id.resultButton);

        // 3 persons (3900 kWh), 28,5 ct, south, 30°: the premium offer saves more and is shown
        Fragment result = screen(main, SolarrechnerResultFragment.class);
        assertNotNull(AppDriver.find(result.getView(), "Ihre Anlage hat eine Leistung von 5.2 kWp."));
        tap(result, R.id.contactButton);

        Fragment data = screen(main, SolarrechnerDataFragment.class);
        type(data, R.id.textVorname, "Erika");
        type(data, R.id.textNachname, "Muster");
        type(data, R.id.textTelefon, "05231 12345");
        type(data, R.id.textEmail, "erika@example.org");
        tap(data, R.id.makeContactButton);

        Fragment camera = screen(main, SolarrechnerCameraFragment.class);
        AppDriver.tap(AppDriver.find(camera.getView().findViewById(R.id.recyclerView), "Gebäude"));
        Fragment explanation = screen(main, SolarrechnerExplanationFragment.class);
        tap(explanation, R.id.button_layout);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        tap(explanation, R.id.button_layout);
        File photo = takePhoto(main, shadowOf(main).getNextStartedActivityForResult());
        assertTrue(photo.exists());

        camera = screen(main, SolarrechnerCameraFragment.class);
        tap(camera, R.id.button_choose_layout);
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Ihre Fotos wurden hochgeladen.") != null, 10000));
        Map<String, String> inquiry = SolarInquiries.getInquiry(SolarData.getInstance().getProjectId());
        assertEquals("2", inquiry.get("produktid"));
        assertEquals("Erika", inquiry.get("vorname"));
        assertEquals("32701", inquiry.get("plz"));
        assertTrue(inquiry.get("json").contains("\"produkt\":\"LindenSonne Premium\""));
        List<Map<String, String>> pictures = SolarInquiries.getPictures(SolarData.getInstance().getProjectId());
        assertEquals(1, pictures.size());
        assertEquals("1", pictures.get(0).get("typeid"));
    }

    // ---------------------------------------------------------------------------------------

    /** The user takes the photo with the app's camera screen, which returns to the caller. */
    static File takePhoto(Activity caller, ShadowActivity.IntentForResult chooser) throws Exception {
        Intent cameraIntent = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        AppDriver.tap(camera.findViewById(R.id.buttonCapture));
        assertTrue(AppDriver.waitFor(camera::isFinishing, 5000));
        shadowOf(caller).receiveResult(chooser.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppDriver.idle(300);
        return new File(cameraIntent.getStringExtra("photo_path"));
    }

    @Test
    public void aPvPushAndTheStadtwerkEntriesOfTheRightMenuOpenTheirScreens() throws Exception {
        AppDriver.startServer();
        AppDriver.runStartedServices();
        Bundle push = new Bundle();
        push.putString("title", "Solarstrom");
        push.putString("message", "Jetzt Ihr Dach berechnen");
        push.putString("data", "{\"type\":\"pv\",\"url\":\"\"}");
        Robolectric.buildService(StappyGcmListenerService.class).create().get().onMessageReceived("sender", push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        AppDriver.tap(AppDriver.find(main.getWindow().getDecorView(), "Verstanden"));
        SolarrechnerOverviewFragment overview = screen(main, SolarrechnerOverviewFragment.class);
        YouTubePlayerSupportFragment video = (YouTubePlayerSupportFragment) overview.getChildFragmentManager().getFragments().get(0);
        assertEquals(main.getString(R.string.solarrechner_youtube_video_code), video.getPlayer().getVideoId());
        assertTrue(video.getPlayer().isPlaying());

        View right = main.findViewById(R.id.right_drawer);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(right, "Solarrechner") != null, 5000));
        AppDriver.tap(AppDriver.find(right, "Zählerstand melden"));
        screen(main, ZaehlerstandOverviewFragment.class);
        AppDriver.tap(AppDriver.find(right, "Störung melden"));
        screen(main, StoerungsmelderStartFragment.class);
        AppDriver.tap(AppDriver.find(right, "Solarrechner"));
        screen(main, SolarrechnerOverviewFragment.class);
    }

    // ---------------------------------------------------------------------------------------

    /** Opens the entry of the left menu's "Stadtwerke" sub-menu. */
    static void openFromStadtwerke(MainActivity main, String caption) throws Exception {
        AppDriver.tap(menuEntry(main, "Stadtwerke"));
        AppDriver.tap(menuEntry(main, caption));
    }

    /** The menu row with the caption, scrolled into the drawer's lists. */
    static TextView menuEntry(MainActivity main, String caption) throws Exception {
        List<RecyclerView> lists = new ArrayList<>();
        lists(main.findViewById(R.id.left_drawer), lists);
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppDriver.idle(20);
                TextView entry = AppDriver.find(list, caption);
                if (entry != null) {
                    return entry;
                }
            }
        }
        throw new AssertionError("No menu entry " + caption);
    }

    private static void lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits until a screen of the class is shown in the main area and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T screen(MainActivity main, Class<T> cls) throws Exception {
        Fragment[] found = new Fragment[1];
        AppDriver.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.isResumed() && f.isVisible()) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertNotNull("screen " + cls.getSimpleName(), found[0]);
        return (T) found[0];
    }

    static void tap(Fragment screen, int id) throws Exception {
        AppDriver.tap(screen.getView().findViewById(id));
    }

    static void type(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    // ---------------------------------------------------------------------------------------
    // The device's services: a geocoder that knows a few addresses of the town, and a media
    // scanner that reports each scanned file back.

    @Implements(Geocoder.class)
    public static class TownGeocoder {
        static final Object[][] ADDRESSES = {
                {"Marktplatz", "3", "32701", 51.9385, 8.8790},
                {"Lindenallee", "12", "32702", 51.9421, 8.8712},
                {"Hauptstraße", "7", "01067", 51.0504, 13.7373},
        };

        static Address address(Object[] a) {
            Address address = new Address(Locale.GERMANY);
            address.setThoroughfare((String) a[0]);
            address.setSubThoroughfare((String) a[1]);
            address.setPostalCode((String) a[2]);
            address.setLocality("01067".equals(a[2]) ? "Dresden" : "Lindenbrück");
            address.setLatitude((Double) a[3]);
            address.setLongitude((Double) a[4]);
            address.setAddressLine(0, a[0] + " " + a[1] + ", " + a[2] + " " + address.getLocality());
            return address;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /** The address nearest to the position, within about 500 m. */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Object[] a : ADDRESSES) {
                if (Math.abs((Double) a[3] - latitude) < 0.005 && Math.abs((Double) a[4] - longitude) < 0.005) {
                    found.add(address(a));
                    break;
                }
            }
            return found;
        }

        /** The addresses whose line contains the query. */
        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Object[] a : ADDRESSES) {
                Address address = address(a);
                if (found.size() < maxResults && address.getAddressLine(0).toLowerCase(Locale.GERMANY).contains(name.toLowerCase(Locale.GERMANY))) {
                    found.add(address);
                }
            }
            listener.onGeocode(found);
        }
    }

    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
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

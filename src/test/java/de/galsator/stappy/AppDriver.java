package de.galsator.stappy;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.SplashActivity;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.utils.ConfigHelper;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as the OS and a user would: the local server, the launcher,
 * started services, the main looper, and a fresh process between tests.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the local server once and points the app at it. */
    public static String startServer() throws Exception {
        String url = StappyServer.getBaseUrl();
        if (url == null) {
            url = StappyServer.start(0);
        }
        System.setProperty(ConfigHelper.SERVER_PROPERTY, url);
        return url;
    }

    /** Starts the app from its launcher and returns the main screen it opens. */
    public static MainActivity launch() throws Exception {
        startServer();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle(300);
        return activity;
    }

    /** Starts the app and closes the one-time settings hint, as a new user does. */
    public static MainActivity launchAndDismissHint() throws Exception {
        MainActivity main = launch();
        TextView understood = find(main.getWindow().getDecorView(), "Verstanden");
        if (understood != null) {
            tap(understood);
        }
        return main;
    }

    /**
     * Taps the entries with the captions in the left menu, one after the other (a sub-menu's
     * caption, then an entry of it), and lets the app work.
     */
    public static void openFromLeftMenu(MainActivity main, String... captions) throws Exception {
        View drawer = main.findViewById(R.id.left_drawer);
        for (String caption : captions) {
            TextView entry = find(drawer, caption);
            for (int i = 0; entry == null && i < 30; i++) {
                scrollLists(drawer);
                idle(50);
                entry = find(drawer, caption);
            }
            if (entry == null) {
                throw new AssertionError("No left-menu entry " + caption);
            }
            tap(entry);
            idle(1000);
        }
    }

    /** Waits until a screen of the class is shown (also inside another screen) and returns it. */
    public static <T extends Fragment> T screen(MainActivity main, Class<T> cls) throws Exception {
        waitFor(() -> shown(main.getSupportFragmentManager(), cls) != null, 10000);
        T found = shown(main.getSupportFragmentManager(), cls);
        assertNotNull("screen " + cls.getSimpleName(), found);
        return found;
    }

    /** The screen of the class that is shown among the fragments or inside one of them, or null. */
    public static <T extends Fragment> T shown(FragmentManager fragments, Class<T> cls) {
        for (Fragment f : fragments.getFragments()) {
            if (cls.isInstance(f) && f.isResumed() && f.isVisible()) {
                return cls.cast(f);
            }
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps the view with the id on the screen. */
    public static void tap(Fragment screen, int id) throws Exception {
        tap(screen.getView().findViewById(id));
    }

    /** Types the text into the field with the id on the screen. */
    public static void type(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    /** Runs the services the app started, as the OS would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 0).destroy();
            }
        }
    }

    /** Lets the app work (services, network answers, main looper) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Lets the app work for the given time. */
    public static void idle(long ms) throws Exception {
        waitFor(() -> false, ms);
    }

    /** Taps the view, then lets the app work, its clock on by the time a tap needs to count as one. */
    public static void tap(View view) throws Exception {
        press(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle(300);
    }

    /**
     * Presses and lifts a finger on the view: a row of a list through the list's touch handling,
     * once the list has come to rest; a view that is disabled takes no tap.
     */
    public static void press(View view) throws Exception {
        View child = view;
        while (child.getParent() instanceof View && !(child.getParent() instanceof RecyclerView)) {
            child = (View) child.getParent();
        }
        if (child.getParent() instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) child.getParent();
            for (int i = 0; i < 50 && list.isAnimating(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            float x = child.getLeft() + child.getWidth() / 2f;
            float y = child.getTop() + child.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view.isEnabled()) {
                view.performClick();
            }
        }
    }

    /** The first TextView below root that shows the text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first EditText below root, or null. */
    public static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void scrollLists(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollBy(0, 100);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The texts of all visible TextViews below the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The map of the first map fragment below the fragment manager (or below its fragments), or
     * null. A map is handed out once its fragment has resumed, so this lets the app work until then.
     */
    public static GoogleMap map(FragmentManager fragments) throws Exception {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof SupportMapFragment) {
                GoogleMap[] map = new GoogleMap[1];
                ((SupportMapFragment) fragment).getMapAsync(m -> map[0] = m);
                if (map[0] == null) {
                    waitFor(() -> map[0] != null, 2000);
                }
                return map[0];
            }
            GoogleMap map = map(fragment.getChildFragmentManager());
            if (map != null) {
                return map;
            }
        }
        return null;
    }

    /** The titles of the map's markers, in their order. */
    public static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** Location is allowed, and the device reports a fix at the position. */
    public static void placeDeviceAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * The device's geocoder (a network service on a phone), which knows a few addresses in and
     * around the town: the one within about 300 m of a position, and those whose line holds each
     * word of a query.
     */
    @Implements(Geocoder.class)
    public static class TownGeocoder {
        private static final Object[][] ADDRESSES = {
                {"Rathausplatz", "1", "32701", "Lindenbrück", 51.9340, 8.8790},
                {"Marktplatz", "3", "32701", "Lindenbrück", 51.9402, 8.8745},
                {"Lange Straße", "5", "32701", "Lindenbrück", 51.9336, 8.8772},
                {"Lindenallee", "12", "32702", "Lindenbrück", 51.9471, 8.8612},
                {"Lindenallee", "20", "32702", "Lindenbrück", 51.9376, 8.8912},
                {"Feldweg", null, "32703", "Lindenbrück", 51.9200, 8.9000},
                {"Hofweg", "1", "32799", "Feldhausen", 52.0400, 8.7300},
                {"Hauptstraße", "7", "01067", "Dresden", 51.0504, 13.7373},
        };

        private static Address address(Object[] a) {
            Address address = new Address(Locale.GERMANY);
            address.setThoroughfare((String) a[0]);
            address.setSubThoroughfare((String) a[1]);
            address.setPostalCode((String) a[2]);
            address.setLocality((String) a[3]);
            address.setLatitude((Double) a[4]);
            address.setLongitude((Double) a[5]);
            address.setAddressLine(0, a[0] + (a[1] != null ? " " + a[1] : "") + ", " + a[2] + " " + a[3]);
            return address;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /** The thread of the latest lookup by position. */
        public static Thread lookupThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            lookupThread = Thread.currentThread();
            List<Address> found = new ArrayList<>();
            double best = 0.003;
            for (Object[] a : ADDRESSES) {
                double d = Math.hypot((Double) a[4] - latitude, (Double) a[5] - longitude);
                if (d < best) {
                    best = d;
                    found.clear();
                    found.add(address(a));
                }
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Object[] a : ADDRESSES) {
                Address address = address(a);
                String line = address.getAddressLine(0).toLowerCase(Locale.GERMANY);
                if (found.size() < maxResults && Arrays.stream(name.toLowerCase(Locale.GERMANY).split("[ ,]+")).allMatch(line::contains)) {
                    found.add(address);
                }
            }
            return found;
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocationName(name, maxResults));
        }
    }

    /** The device's camera: each picture is a small JPEG; the camera last started is kept. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        public static Camera previewing;

        @RealObject
        private Camera real;

        @Implementation
        @Override
        protected void startPreview() {
            super.startPreview();
            previewing = real;
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap picture = Bitmap.createBitmap(60, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.DKGRAY);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            jpeg.onPictureTaken(bytes.toByteArray(), real);
        }
    }

    /** The system creates the view's drawing surface (a camera preview's, say). */
    public static void createSurface(View view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** Holds the QR code with the text in front of the camera of the scanner (the screen that reads its cameraSource). */
    public static void showQrCode(Object scanner, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Class<?> cls = scanner.getClass();
        while (!hasField(cls, "cameraSource")) {
            cls = cls.getSuperclass();
        }
        Field camera = cls.getDeclaredField("cameraSource");
        camera.setAccessible(true);
        ((CameraSource) camera.get(scanner)).receiveFrame(new Frame.Builder().setBitmap(bitmap).build());
    }

    private static boolean hasField(Class<?> cls, String name) {
        for (Field field : cls.getDeclaredFields()) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The e-mail the app handed to the app chooser. */
    public static Intent sentMail(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Lets the requests in flight finish, then forgets the app's singletons, as the end of its
     * process would, so that the next test starts the app anew. Robolectric keeps static fields
     * from one test to the next.
     */
    public static void endProcess() throws Exception {
        Field instance = ApiRequest.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field client = ApiRequest.class.getDeclaredField("mClient");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(instance.get(null))).dispatcher();
            waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0, 10000);
        }
        String[] classes = {
                "ImageChooser", "content.suche.SucheStorage", "content.favoriten.FavouriteStorage",
                "content.abfallkalender.models.StappyGarbageRequest", "content.solarrechner.utils.SolarData",
                "content.regionpicker.RegionStorage", "content.kino.model.MyCurrentPlace",
                "content.kino.FavoriteStorageHelper", "content.angebot.AngeboteCouponingHelper",
                "content.oepnv.standard.service.JourneyPlanner", "core.database.DatabaseControl",
                "core.database.DataWorker", "core.database.DataAccess", "core.networking.ApiRequest",
                "core.networking.EventBus", "core.navigation.content.ContentSwitcher",
                "core.navigation.DrawerChangePublisher", "core.navigation.menu.MenuRegistry",
                "core.fragment.FragmentRegistry", "core.view.ViewHolderRegistry",
                "core.utils.UserLocationManager", "core.memory.LowMemoryManager"};
        // Receivers of activities that a test left open would hear the next test's broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        for (String name : classes) {
            Class<?> cls = Class.forName("de.galsator.stappy." + name);
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                String type = field.getType().getName();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                        && (type.startsWith("de.galsator.") || type.startsWith("android.database."))) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}

/*
 * Keeps one shared list of Region objects, built from the bundled regions.json asset and merged
 * with persisted active flags. loadRegions first reads the persisted options. Only while the list
 * is empty does it parse each JSON entry: it turns the pixel position into a fraction of the
 * background size, applies colours and font, and copies the active flag from the option with the
 * same id. Each region is added through addRegion, which skips ids already present. Callers read
 * the live list through getRegions.
 */
package de.galsator.stappy.content.regionpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyOption;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionStorage {
    private static final String TAG = RegionStorage.class.getSimpleName();
    /**
     * Pixel size of the background image; xPos and yPos are divided by these values to give
     * fractions between 0 and 1.
     */
    public static final float BACKGROUND_WIDTH = 4262F;
    public static final float BACKGROUND_HEIGHT = 5380F;
    private ArrayList<Region> regions = new ArrayList<>();
    private static RegionStorage instance;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static RegionStorage sharedInstance() {
        if (instance == null) {
            instance = new RegionStorage();
        }
        return instance;
    }

    /**
     * Returns the internal list itself, so any change a caller makes alters the stored regions.
     */
    public ArrayList<Region> getRegions() {
        return regions;
    }

    /**
     * Linear scan by id: when a region with the same id already exists, the new one is dropped and
     * the first one is kept.
     */
    public void addRegion(Region region) {

        boolean insert = true;

        for (Region r : regions) {

            if (r.getId() == region.getId()) {
                insert = false;
                break;
            }
        }

        if (insert) {
            regions.add(region);
        }
    }

    /**
     * The int argument is widened to long for the comparison; the method returns null when no
     * region has that id.
     */
    public Region getRegionById(int id) {
        Region region = null;
        for (Region currentRegion : regions) {
            if (currentRegion.getId() == id) {
                region = currentRegion;
                break;
            }
        }
        return region;
    }

    public void loadRegions(Context context) {

        // get persisted regions
        final List<IStappyContentItem> optionenItems = DataAccess.getInstance().getOptionen(7).getDataset();
        // The persisted options are fetched and cast on every call, even when the list is already
        // filled and nothing else is done.
        ArrayList<StappyOption> persistedRegions = new ArrayList<>();
        for (IStappyContentItem item : optionenItems) {
            StappyOption option = (StappyOption) item;
            persistedRegions.add(option);
        }

        Logger.getLogger().d(TAG, "XXX: " + regions.size());
        // Loading happens once per instance. If an error leaves the list empty, a later call tries
        // again. If an error comes after some regions were added, the list stays partial and no
        // later call reloads it.
        if (regions.size() == 0) {

            try {
                InputStream is = context.getAssets().open("regions.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // The whole asset is decoded as UTF-8 before it is parsed.
                String json = new String(buffer, "UTF-8");

                JSONObject config = new JSONObject(json);

                int activeColor = ContextCompat.getColor(context, R.color.colorAccent);
                int inactiveColor = ContextCompat.getColor(context, R.color.main_text_color);

                String fontName = context.getString(R.string.font_bold);
                Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontName);

                JSONObject json_parent = config.optJSONObject("regions");

                Iterator myIter = json_parent.keys();

                // Index counts regions in key iteration order, starting at 0.
                int index = 0;

                while (myIter.hasNext()) {
                    String key = (String) myIter.next();
                    // Any required field that is missing or of the wrong type throws
                    // JSONException, which ends the loop; regions added before that point stay in
                    // the list.
                    JSONObject regionJson = json_parent.getJSONObject(key);
                    Region region = new Region(activeColor, inactiveColor);

                    region.setId(regionJson.getLong("id"));
                    region.setName(regionJson.getString("name"));
                    Logger.getLogger().v(TAG, "REGIONNAME: " + region.getName());
                    region.setAreaCode(regionJson.getString("shortcut"));
                    // Example: an xPos of 2131 becomes 2131 / 4262 = 0.5.
                    region.setX(regionJson.getInt("xPos") / BACKGROUND_WIDTH);
                    region.setY(regionJson.getInt("yPos") / BACKGROUND_HEIGHT);
                    region.setImageResource(regionJson.getString("image"));
                    region.setBlurredImageResource(regionJson.getString("imageBlur"));
                    region.setWeatherStation(regionJson.getString("weatherStation"));
                    region.setLatitude(regionJson.getString("latitude"));
                    region.setLongitude(regionJson.getString("longitude"));
                    region.setTypeface(customFont);

                    Logger.getLogger().d(TAG, "XXX: " + regionJson.getString("weatherStation"));

                    // A region with no persisted option of the same id keeps the default active
                    // value, false.
                    for (StappyOption optionItem : persistedRegions) {
                        if (optionItem.getId() == region.getId()) {
                            Logger.getLogger().d(TAG, "regionOption.getId(): " + optionItem.getId() + ", regionOption.getActive(): " + optionItem.getActive());
                            region.setActive(optionItem.getActive());
                            break;
                        }
                    }

                    // Post-increment, so the first region gets index 0 and the next one 1.
                    region.setIndex(index++);
                    addRegion(region);
                }

                Logger.getLogger().d(TAG, "XXX: " + index);

            } catch (IOException | JSONException e) {
                // The error is only logged, and the method returns normally.
                Logger.getLogger().e(TAG, "Message: " + e.getMessage(), e);
                e.printStackTrace();
            }
        }
    }
}

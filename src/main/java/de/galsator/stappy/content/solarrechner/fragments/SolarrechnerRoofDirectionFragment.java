/*
 * Shows the roof-direction step of the solar calculator: it inflates the layout, binds its views
 * with ButterKnife, shows a photo whose file path arrives in the arguments, and lets the user set
 * a direction on the RoofDirection view. On confirm the angle is rounded to 5°, folded into the
 * range from -90 to 90, stored in the SolarData singleton, and the angle screen is pushed onto the
 * "main" area through ContentSwitcher. The breadcrumb doubles as navigation, with this screen at
 * position 1. onAttach must run before onCreateView because the analytics code reads the stored
 * MainActivity, and onDestroyView releases the view bindings.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.utils.RoofDirection;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.Breadcrumb;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.listener.CustomTabClickListener;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerRoofDirectionFragment extends AbstractSmartFragment implements CustomTabClickListener {

    public static final String KEY_NAME = "solarrechner_direction";
    public static String TAG = SolarrechnerRoofDirectionFragment.class.getSimpleName();

    @BindView(R.id.breadCrumb)
    Breadcrumb breadCrumb;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.roofDirection)
    RoofDirection roofDirection;
    @BindView(R.id.confirmButton)
    CustomButton confirmButton;
    @BindView(R.id.button_information)
    ImageView buttonInformation;

    /**
     * Root view inflated in onCreateView and returned to the framework; all bound fields below
     * live inside it.
     */
    private View mView;

    /**
     * Keeps reference to the ButterKnife unbinder.
     */
    private Unbinder unbinder;

    /**
     * Private reference to MainActivity.
     */
    private MainActivity mMainActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.content_solarrechner_fragment_roof_direction, container, false);
        // Binding must happen before any bound field is touched below; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);


        // Update Breadcrumb
        String[] crumbTitles = getResources().getStringArray(R.array.solarrechner_breadcrumb_titles);
        breadCrumb.setCrumbTitles(crumbTitles);

        // Get Image
        Bundle bundle = getArguments();

        // Without arguments, or without the "image_path" key, the image view keeps whatever the
        // layout gives it.
        if (bundle != null && bundle.containsKey("image_path")) {
            String path = bundle.getString("image_path");

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel instead of four and drops alpha, halving the
            // memory a full-size photo needs.
            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // decodeFile returns null when the file cannot be decoded, and setImageBitmap with
            // null then clears the image.
            Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);

            image.setImageBitmap(bitmap);
        }

        // Setup confirmButton
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // round to the nearest multiple of 5°, then limit to the range -90° to 90°
                int direction = roofDirection.getDirection();
                Logger.getLogger().d(TAG, "Direction before: " + direction);
                // Java's % keeps the sign of the dividend, so for a positive angle rest is 0 to 4:
                // 47 gives rest 2 and rounds down to 45, while 48 gives rest 3 and rounds up to
                // 50.
                int rest = (direction % 5);
                Logger.getLogger().d(TAG, "modulo: " + rest);
                if (rest > 2) {
                    direction = direction + (5 - rest);
                } else {
                    direction = direction - rest;
                }
                Logger.getLogger().d(TAG, "Direction after modulo: " + direction);

                // For a rounded value from 0 to 360, anything strictly between 90 and 270 is
                // clamped to 90, and 270 and above has 360 subtracted, so 300 becomes -60 and 360
                // becomes 0; values from 0 to 90 pass through unchanged.
                if (direction > 90 && direction < 270) {
                    direction = 90;
                } else if (direction >= 270) {
                    direction = direction - 270 - 90;
                }
                Logger.getLogger().d(TAG, "Direction final: " + direction);
                // send to next fragment
                SolarData.getInstance().setDachausrichtung(direction);
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_angle");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    // A navigation failure is only logged, and the user stays on this screen.
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        buttonInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    // Opens the note screen with the argument "reference" set to 0, handed over
                    // through addFragment.
                    bundle.putInt("reference", 0);
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_note", null, bundle);
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });


        /********************
         * PIWIK ANALYTICS
         *******************/
        if (getResources().getBoolean(R.bool.use_piwik)) {
            // The use_piwik resource flag chooses exactly one analytics backend, and both branches
            // report the same screen title.
            Tracker tracker = ((Stappy2Application) getActivity().getApplication()).getDefaultPiwikTracker();

            TrackHelper
                    .track()
                    .screen(mMainActivity.getString(R.string.solar_title_direction))
                    .title(mMainActivity.getString(R.string.solar_title_direction))
                    .with(tracker);
        } else {
            /*******************
             * GOOGLE ANALYTICS
             ******************/
            com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication()).getDefaultTracker();
            mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_direction));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached on every resume, and position 1, this screen, is marked
        // selected.
        breadCrumb.setTabClickListener(this);
        breadCrumb.setSelectedPosition(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Showing a hidden fragment again does not call onResume, so the breadcrumb selection is
        // restored here as well.
        if (!hidden) {
            breadCrumb.setSelectedPosition(1);
        }
    }


    /**
     * Initializes function on attaching to MainActivity.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a MainActivity host is stored; the analytics code in onCreateView reads this field.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields, so no code may use them after this point.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onTabClick(int position) {
        Logger.getLogger().v(TAG, "Position: " + position);
        try {
            // Position 0 pops the top fragment of the "main" area to go back. Position 2 jumps to
            // the angle screen like the confirm button, but without storing a direction. Position
            // 1 or any other value does nothing.
            switch (position) {
                case 0:
                    ContentSwitcher.sharedInstance().popFragment("main");
                    break;
                case 2:
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_angle");
                    break;
            }
        } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
            e.printStackTrace();
        }
    }
}

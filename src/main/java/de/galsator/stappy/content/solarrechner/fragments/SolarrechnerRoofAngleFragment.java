/*
 * Lets the user pick the roof pitch on a seek bar as one step of the solar calculator's
 * breadcrumb. Each bar move redraws RoofTriangle, updates the degree label and stores the angle in
 * the SolarData singleton. The result button moves on to the questions screen through
 * ContentSwitcher. The breadcrumb marks position 2 whenever the fragment resumes or is shown
 * again, and any tab click pops back in the "main" area.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.utils.RoofTriangle;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.Breadcrumb;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.listener.CustomTabClickListener;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerRoofAngleFragment extends AbstractSmartFragment implements CustomTabClickListener
{
    public static String TAG = SolarrechnerRoofAngleFragment.class.getSimpleName();
    public static final String KEY_NAME = "solarrechner_angle";

    private Unbinder unbinder;
    private MainActivity mMainActivity;

    @BindView(R.id.breadCrumb) Breadcrumb breadCrumb;
    @BindView(R.id.seekBar) SeekBar seekBar;
    @BindView(R.id.roofTriangle) RoofTriangle roofTriangle;
    @BindView(R.id.angleIndicator) CustomTextView angleIndicator;
    @BindView(R.id.resultButton) CustomButton resultButton;

    private View sView;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        sView = inflater.inflate(R.layout.content_solarrechner_fragment_roof_angle, container, false);

        unbinder = ButterKnife.bind(this, sView);

        // All titles come from one shared array resource, and position 2 later selects the third
        // of them.
        String[] breadcrumbTitles = getResources().getStringArray(R.array.solarrechner_breadcrumb_titles);

        breadCrumb.setCrumbTitles(breadcrumbTitles);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The bar counts in steps of 5 degrees, so progress 7 gives 35 for the triangle,
                // the "35º" label and SolarData alike. Android also calls this for setProgress
                // from code, with fromUser false, and the handler treats both cases the same.
                roofTriangle.setAngle(progress * 5);
                angleIndicator.setText(String.valueOf(progress * 5) + "º");
                SolarData.getInstance().setDachneigung(progress * 5);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        resultButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Navigation errors are only logged, so the screen stays as it is.
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_questions");
                }
                catch (AreaNotAvailableException | FragmentNotAvailableException e)
                {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        // mMainActivity comes from onAttach, which runs before onCreateView; the flag picks Piwik
        // or Google Analytics.
        if (getResources().getBoolean(R.bool.use_piwik))
        {
            Tracker tracker = ((Stappy2Application) getActivity().getApplication()).getDefaultPiwikTracker();

            TrackHelper.track()
                    .screen(mMainActivity.getString(R.string.solar_title_angle))
                    .title(mMainActivity.getString(R.string.solar_title_angle))
                    .with(tracker);
        }
        else
        {
            com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication()).getDefaultTracker();
            mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_angle));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        return sView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Attaching the listener here renews it each time the fragment resumes, together with the
        // selected crumb.
        breadCrumb.setTabClickListener(this);
        breadCrumb.setSelectedPosition(2);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // A fragment shown again after hide gets this callback but no onResume, so the selection
        // is restored here as well.
        if (!hidden)
        {
            breadCrumb.setSelectedPosition(2);
        }

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof MainActivity)
            mMainActivity = (MainActivity) context;

    }

    @Override
    public void onDestroyView()
    {
        // Clears the bound views; calling unbind a second time throws.
        unbinder.unbind();
        super.onDestroyView();
    }


    @Override
    public void onTabClick(int position)
    {
        Logger.getLogger().v(TAG, "Position: " + position);
        try
        {
            ContentSwitcher.sharedInstance().popFragment("main");
        }
        catch (AreaNotAvailableException e)
        {
            e.printStackTrace();
        }
    }
}

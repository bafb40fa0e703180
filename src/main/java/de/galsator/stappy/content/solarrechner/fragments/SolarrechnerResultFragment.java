/*
 * Shows a solar calculator result for one of two product variants, standard and premium, which
 * arrive together as serialized results in the fragment arguments. onCreateView reads both and
 * preselects the variant with the larger whole-number lifetime savings. It wires the switch so
 * that each toggle sets productId first and then calls setViews with the matching result. setViews
 * fills every figure and keeps the shown result in currentResult for the info button. It also
 * pushes the result JSON and productId into the SolarData singleton and starts the house meter
 * animation, while the buttons navigate through ContentSwitcher in the "main" area.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.utils.ProgressHouse;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.StappySolarCalculatorResult;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.listener.CustomSwitchListener;

import java.util.Locale;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerResultFragment extends AbstractSmartFragment
{
    /**
     * Tag used for every log line of this fragment.
     */
    public static String TAG = SolarrechnerResultFragment.class.getSimpleName();
    public static final String KEY_NAME = "solarrechner_result";

    private Unbinder unbinder;
    private MainActivity mMainActivity;

    /**
     * Percentage shown by the house meter. setViews overwrites it with the truncated
     * getStromautarkie of the shown result before each animation, so the 30 only stands until the
     * first setViews.
     */
    private int independencePercentage = 30;

    @BindView(R.id.customSwitch) CustomSwitch customSwitch;
    @BindView(R.id.progressHouse) ProgressHouse progressHouse;
    @BindView(R.id.co2Tons) CustomTextView co2Tons;
    @BindView(R.id.moneySaved) CustomTextView moneySaved;
    @BindView(R.id.advantage1) CustomTextView advantage1;
    @BindView(R.id.advantage4) CustomTextView advantage4;
    @BindView(R.id.numOfTrees) CustomTextView numOfTrees;
    @BindView(R.id.weightOfElephants) CustomTextView weightOfElephants;
    @BindView(R.id.solarElephants) CustomTextView solarElephants;
    @BindView(R.id.contactButton) CustomButton contactButton;

    @BindView(R.id.buttonLayout) ImageView buttonLayout;
    @BindView(R.id.infoButtion) ImageView infoButtion;
    @BindView(R.id.savingsLayout) LinearLayout savingsLayout;

    /**
     * resultPremium and resultStandard stay null unless the arguments hold both keys;
     * currentResult is the one setViews last displayed and is what the info button passes on.
     */
    private StappySolarCalculatorResult resultPremium;
    private StappySolarCalculatorResult resultStandard;
    private StappySolarCalculatorResult currentResult;

    private View sView;
    private RelativeLayout.LayoutParams textParams, lineParams;

    /**
     * setViews writes this into SolarData. The preselection and the switch set it to 1 for the
     * standard result and 2 for premium.
     */
    private int productId = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        sView = inflater.inflate(R.layout.content_solarrechner_fragment_result, container, false);

        // Binds every @BindView field through SolarrechnerResultFragment_ViewBinding; the Unbinder
        // kept here must be released once in onDestroyView.
        unbinder = ButterKnife.bind(this, sView);

        textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // getDimension yields pixels for the current density as a float, and the cast truncates,
        // so 2.75 becomes 2.
        int seperatorSize = (int) getResources().getDimension(R.dimen.dotted_line_height);
        lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, seperatorSize);

        Bundle bundle = getArguments();

        if (bundle != null)
        {
            // Both results are needed because the switch can show either one; with only one key
            // present nothing is displayed.
            if (bundle.containsKey("result_premium") && bundle.containsKey("result_standard"))
            {
                resultPremium = (StappySolarCalculatorResult) bundle.getSerializable("result_premium");
                resultStandard = (StappySolarCalculatorResult) bundle.getSerializable("result_standard");

                // Premium is preselected only when its lifetime savings, truncated to whole units,
                // is strictly larger. For example, 15000.9 against 15000.2 compares 15000 with
                // 15000 and falls to standard. productId is set before setViews because setViews
                // copies it into SolarData.
                if ((int) resultPremium.getErsparnisAnlagenlebensdauerNegativ() > (int) resultStandard.getErsparnisAnlagenlebensdauerNegativ())
                {
                    productId = 2;
                    setViews(resultPremium);
                    // turnOn and turnOff align the switch with the preselected variant so that the
                    // first toggle moves to the other one.
                    customSwitch.turnOn();
                }
                else
                {
                    setViews(resultStandard);
                    customSwitch.turnOff();
                }
            }
        }

        // Each toggle updates productId before setViews, so SolarData receives the id of the
        // result that is being shown.
        customSwitch.setOnSwitchListener(new CustomSwitchListener()
        {
            @Override
            public void onClick(boolean on)
            {
                Logger.getLogger().d(TAG, "SWIIITCH! on: " + on);

                if (on)
                {
                    productId = 2;
                    setViews(resultPremium);
                }
                else
                {
                    productId = 1;
                    setViews(resultStandard);
                }
            }
        });

        buttonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Opens the note screen with reference 2 and no result. Navigation failures
                    // are only logged, so a click that cannot navigate leaves the screen
                    // unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putInt("reference", 2);
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_note", null, bundle);
                }
                catch (AreaNotAvailableException | FragmentNotAvailableException e)
                {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Logger.getLogger().v(TAG, "clicked !!!!!!!!!!!");
                try
                {
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_data");
                }
                catch (AreaNotAvailableException | FragmentNotAvailableException e)
                {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        infoButtion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Unlike the button above, this note gets reference 10 plus the currently
                    // displayed result, so it reflects the switch position at click time.
                    Bundle bundle = new Bundle();
                    bundle.putInt("reference", 10);
                    bundle.putSerializable("result", currentResult);
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_note", null, bundle);
                }
                catch (AreaNotAvailableException | FragmentNotAvailableException e)
                {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        // mMainActivity is assigned in onAttach, which runs before onCreateView, so the tracker
        // calls can read their strings from it. The resource flag picks Piwik or Google Analytics
        // for the screen view.
        if (getResources().getBoolean(R.bool.use_piwik))
        {
            Tracker tracker = ((Stappy2Application) getActivity().getApplication()).getDefaultPiwikTracker();

            TrackHelper.track()
                    .screen(mMainActivity.getString(R.string.solar_title_result))
                    .title(mMainActivity.getString(R.string.solar_title_result))
                    .with(tracker);
        }
        else
        {
            com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication()).getDefaultTracker();
            mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_result));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        return sView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof MainActivity)
            mMainActivity = (MainActivity) context;

    }

    /**
     * Fills all result views from one result and syncs SolarData, so callers must set productId
     * beforehand.
     */
    private void setViews(StappySolarCalculatorResult result)
    {
        currentResult = result;

        final String stadtwerkeName = getResources().getString(R.string.stadtwerke_name);
        // The German locale formats with a comma, so 49.5 becomes "49,50€". The string then fills
        // the advantage_1 resource together with the Stadtwerke name.
        final String kostenProMonat = String.format(Locale.GERMAN, "%.2f", result.getKostenAnlageProMonat()) + "€";
        final String costsString = getResources().getString(R.string.solar_result_advantage_1, stadtwerkeName, kostenProMonat);
        // Double.toString ignores locale, so 7.5 appears as "7.5" here while the other figures use
        // German formatting.
        final String sizeString = String.format(getString(R.string.solar_result_advantage_4), Double.toString(result.getErrechneteGesamtleistungAnlage()));
        final String elephantsString;

        advantage1.setHtmlText(costsString);
        advantage4.setHtmlText(sizeString);

        // The cast truncates toward zero, so 0.9 or any negative savings hides the savings block.
        // 12345.6 is shown as "12.345" through the German grouping separator.
        int ersparnis = (int) result.getErsparnisAnlagenlebensdauerNegativ();

        Logger.getLogger().d(TAG, "Ersparnis: " + ersparnis);

        if (ersparnis > 0)
        {
            moneySaved.setText(String.valueOf(String.format(Locale.GERMAN, "%,d", ersparnis)));
            savingsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            savingsLayout.setVisibility(View.GONE);
        }

        int emissionen = (int) result.getVermiedeneEmissionen();

        co2Tons.setText(String.valueOf(emissionen));

        // Integer division means 12 tons gives 2 and anything under 5 tons gives 0. The same count
        // fills both the number view and the elephants sentence.
        int elephants = emissionen / 5;

        weightOfElephants.setText(String.valueOf(elephants));

        elephantsString = getResources().getString(R.string.solar_result_elephants, elephants);
        solarElephants.setText(elephantsString);

        // For example, 12 tons gives 960 and 30 tons gives 2400, shown as "2.400" with German
        // grouping.
        int trees = emissionen * 80;

        numOfTrees.setText(String.format(Locale.GERMAN, "%,d", trees));

        independencePercentage = (int) result.getStromautarkie();

        // SolarData keeps the shown variant so later screens read the user's choice, and through
        // the switch it follows every toggle.
        SolarData.getInstance().setJson(result.getJsonString());
        SolarData.getInstance().setProduktid(productId);

        // Runs last, after independencePercentage has taken the new result's value.
        setIndependenceMeter();
    }

    private void setIndependenceMeter()
    {
        // ObjectAnimator drives ProgressHouse through its setter for the "independence" property.
        // With one value given, that value is the end point, reached in 500 ms with slowing
        // motion.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressHouse, "independence", independencePercentage);

        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

    }

    @Override
    public void onDestroyView()
    {
        // Unbinding before super nulls all bound view fields. A second call throws, so this must
        // run exactly once per onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }
}

/*
 * Shows a screen with an information button and an OK button, each of which asks the shared
 * ContentSwitcher to open another fragment in the main area. The information button opens the note
 * fragment with a reference value of 1 in its arguments, and OK opens the input step. Navigation
 * failures are logged and leave this screen in place.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CustomButton;

/**
 * The type Solarrechner advantage fragment.
 */
public class SolarrechnerAdvantageFragment extends AbstractSmartFragment {

    /**
     * The constant TAG.
     */
    public static String TAG = SolarrechnerAdvantageFragment.class.getSimpleName();
    /**
     * The constant KEY_NAME.
     */
    public final static String KEY_NAME = "solarrechner_advantage";

    @BindView(R.id.button_ok)
    CustomButton buttonOk;
    @BindView(R.id.button_information)
    ImageView buttonInformation;

    /**
     * Root view kept from onCreateView; the same view is returned to the framework.
     */
    private View sView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sView = inflater.inflate(R.layout.content_solarrechner_fragment_advantage, container, false);
        // Binding must happen before the listeners below use buttonOk and buttonInformation.
        unbinder = ButterKnife.bind(this, sView);

        buttonInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    // The bundle passed to addFragment carries reference 1 to the note screen.
                    bundle.putInt("reference", 1);
                    SolarrechnerNoteFragment solarrechnerNoteFragment = new SolarrechnerNoteFragment();
                    solarrechnerNoteFragment.setArguments(bundle);

                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_note", null, bundle);
                } catch (AreaNotAvailableException | FragmentNotAvailableException ex) {
                    Logger.getLogger().e(TAG, ex.getMessage(), ex);
                }
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_input");
                } catch (AreaNotAvailableException | FragmentNotAvailableException ex) {
                    Logger.getLogger().e(TAG, ex.getMessage(), ex);
                }
            }
        });

        return sView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound buttons; it must run once per bind, since a second call
        // throws.
        unbinder.unbind();
    }
}

/*
 * Overlay fragment that reminds the user of the settings for one content type: it reads a "type"
 * argument, inserts the events or Vereinsnews title into the reminder text, fills the subtitle
 * with the app name and gives the close button a handler that asks ContentSwitcher to pop the
 * "main" area. SettingsOverlayManager creates it with that argument; views are bound in
 * onCreateView and unbound in onDestroyView.
 */
package de.galsator.stappy.core.demos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.Locale;

public class SettingsOverlayFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "settings_overlay";
    private static final String TAG = SettingsOverlayFragment.class.getSimpleName();
    @BindView(R.id.closeButton)
    CustomButton closeButton;
    @BindView(R.id.subTitle)
    CustomTextView subTitle;
    @BindView(R.id.txtSettingsReminder)
    CustomTextView settingsReminder;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // inflate view and bind butterknife
        View rootView = inflater.inflate(R.layout.core_settings_fragment_overlay,
                container,
                false);
        unbinder = ButterKnife.bind(this, rootView);


        // Requires an arguments bundle holding a non-null "type" string, since equals is called on
        // it directly; SettingsOverlayManager puts its keyName there.
        String type = getArguments().getString("type");
        String objectTypeName = getResources().getString(R.string.object_type_events_title);
        // Only the exact value "vereinsnews_overview" switches to the Vereinsnews title; any other
        // value keeps the events title.
        if (type.equals("vereinsnews_overview")) {
            objectTypeName = getResources().getString(R.string.object_type_vereinsnews_title);
        }

        // Both resources are used as format patterns with Locale.GERMANY, each passed one
        // argument: the object type name here, the app name for the subtitle below.
        settingsReminder.setText(String.format(Locale.GERMANY,getResources().getString(R.string.settings_overlay),objectTypeName));

        subTitle.setText(String.format(Locale.GERMANY,getResources().getString(R.string.demo_einstellungen_subtitle),
                getResources().getString(R.string.app_name)));


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ContentSwitcher.sharedInstance().popFragment("main");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind butterknife
        unbinder.unbind();

    }
}

/*
 * Full-screen demo fragment for the settings: it inflates its layout, records in shared
 * preferences that this demo has been shown, fills the subtitle with the app name and gives the
 * close button a handler that asks ContentSwitcher to pop the "main" area. Views are bound in
 * onCreateView and unbound in onDestroyView, so the bound fields are only usable between those two
 * calls.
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

public class DemoEinstellungenFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "demo_einstellungen";
    private static final String TAG = DemoEinstellungenFragment.class.getSimpleName();
    @BindView(R.id.closeButton)
    CustomButton closeButton;
    @BindView(R.id.subTitle)
    CustomTextView subTitle;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // inflate view and bind butterknife
        View rootView = inflater.inflate(R.layout.core_demo_fragment_einstellungen,
                container,
                false);
        unbinder = ButterKnife.bind(this, rootView);

        // The demo counts as shown as soon as its view is built, not when it is closed, so
        // DemoManager.wasShown returns true for this key from now on whether or not the close
        // button is ever pressed.
        DemoManager.saveDemo("demo_einstellungen_shown");

        String appName = getResources().getString(R.string.app_name);
        String subTitleString = getResources().getString(R.string.demo_einstellungen_subtitle, appName);
        subTitle.setText(subTitleString);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ContentSwitcher.sharedInstance().popFragment("main");
                } catch (AreaNotAvailableException e) {
                    // A missing area is only printed as a stack trace, and the click then has no
                    // further effect.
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

/*
 * Shows the solar calculator's information screen. It inflates the layout, binds its single button
 * and releases the binding when the view is destroyed.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.utils.CustomButton;

public class SolarrechnerInformationFragment extends AbstractSmartFragment {

    public static String TAG = SolarrechnerInformationFragment.class.getSimpleName();
    public static final String KEY_NAME = "solarrechner_information";

    @BindView(R.id.button_choose_layout)
    CustomButton buttonLayout;

    private View sView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sView = inflater.inflate(R.layout.content_solarrechner_fragment_information, container, false);
        unbinder = ButterKnife.bind(this, sView);

        // The listener body is empty, so taps on the button currently trigger nothing.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return sView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound button field, which was set against the view created in onCreateView.
        unbinder.unbind();
    }
}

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

public class DemoStapeloptikFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "demo_stapeloptik";
    private static final String TAG = DemoStapeloptikFragment.class.getSimpleName();
    @BindView(R.id.closeButton)
    CustomButton closeButton;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // inflate view and bind butterknife
        View rootView = inflater.inflate(R.layout.core_demo_fragment_stapeloptik,
                container,
                false);
        unbinder = ButterKnife.bind(this, rootView);

        // Marks the demo as shown as soon as its view is created. DemoManager.showDemo then skips
        // it later, even if the user never closes it.
        DemoManager.saveDemo("demo_stapeloptik_shown");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // DemoManager adds demos to the "main" area, so closing pops its top fragment.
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

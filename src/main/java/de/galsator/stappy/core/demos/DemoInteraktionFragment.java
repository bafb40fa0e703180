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
import de.galsator.stappy.core.utils.CustomButton;

/**
 * Demo overlay of the detail screen. DetailActivity adds it itself and sets itself as pop
 * listener; closing hands the fragment back to that listener, which removes it.
 */
public class DemoInteraktionFragment extends AbstractSmartFragment {

    private static final String TAG = DemoInteraktionFragment.class.getSimpleName();
    @BindView(R.id.closeButton)
    CustomButton closeButton;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // inflate view and bind butterknife
        View rootView = inflater.inflate(R.layout.core_demo_fragment_interaktion,
                container,
                false);
        unbinder = ButterKnife.bind(this, rootView);

        // Marks the demo as shown as soon as its view is created, so DetailActivity skips it on
        // the next start.
        DemoManager.saveDemo("demo_interaktion_shown");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPopListener().onClose(DemoInteraktionFragment.this);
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

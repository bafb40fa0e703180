/*
 * Shows the legal notes of the fault reporting screen and, once the understood button is pressed,
 * asks the ContentSwitcher to add the map fragment to the main area. The views are bound in
 * onCreateView and unbound in onDestroyView through the stored Unbinder.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CustomButton;

/**
 * Diese Fragment-Klasse zeigt Informationen zu Rechtlichen Sachen in Bezug auf das Störungsmeldungscenter
 */

public class StoerungsmelderLegalFragment extends AbstractSmartFragment {

    /**
     * Key under which this fragment is known to the navigation.
     */
    public static final String KEY_NAME = "stoerungsmelder_legal";

    /**
     * Logging Prefix für dieses Fragment. Kann über {@link de.galsator.stappy.Logger} verwendet werden
     */
    private static final String TAG = StoerungsmelderLegalFragment.class.getSimpleName();

    /**
     * Set only when the host context is a MainActivity; null otherwise.
     */
    private MainActivity mMainActivity;

    /**
     * Returned by ButterKnife.bind; unbinding it clears understoodButton.
     */
    private Unbinder unbinder;
    @BindView(R.id.understoodButton)
    CustomButton understoodButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_storungsmelder_fragment_legal, container, false);
        unbinder = ButterKnife.bind(this, view);
        understoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Navigation failures are only printed, leaving this screen in place.
                    ContentSwitcher.sharedInstance().addFragment("main", "stoerungsmelder_map");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
    /** Called on attaching this fragment to context */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
    @Override
    public void onDestroyView() {
        // Unbinding before super clears the button reference while the view is torn down; each
        // onCreateView creates a new binder, so each binder is unbound once.
        unbinder.unbind();
        super.onDestroyView();
    }
}

/*
 * Test screen whose three buttons drive the shared ContentSwitcher against the area "left3". One
 * adds the fragment registered as "tst_contentswtst", one replaces the area's content with that
 * same fragment while passing "Test" as a third argument, and one pops the area. Every handler
 * logs a verbose line and then calls the singleton directly, so the effect depends on which areas
 * and fragments the switcher has registered at that moment. Failures are only logged and no
 * message reaches the user.
 */
package de.galsator.stappy.content.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;

public class ContentSwitcherTestFragment extends AbstractSmartFragment {
    private final static String TAG = ContentSwitcherTestFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.content_test_fragment_contentswitcher, container, false);

        // These casts assume the layout holds Buttons under these ids; a missing id gives null,
        // and setting its listener below would then throw.
        Button addFragmentButton = (Button) rootView.findViewById(R.id.addFragmentButton);
        Button replaceFragmentButton = (Button) rootView.findViewById(R.id.replaceFragmentButton);
        Button popFragmentButton = (Button) rootView.findViewById(R.id.popFragmentButton);

        addFragmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "addFragmentButton");
                try {
                    ContentSwitcher.sharedInstance().addFragment("left3", "tst_contentswtst");
                }catch (AreaNotAvailableException|FragmentNotAvailableException e){
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        replaceFragmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "replaceFragmentButton");
                try {
                    ContentSwitcher.sharedInstance().replaceFragment("left3", "tst_contentswtst", "Test");
                }catch (AreaNotAvailableException|FragmentNotAvailableException e){
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        popFragmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "popFragmentButton");
                try {
                    // popFragment takes only the area name, so only the missing-area case is
                    // handled here.
                    ContentSwitcher.sharedInstance().popFragment("left3");
                }catch (AreaNotAvailableException e){
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        return rootView;
    }
}

/*
 * Test screen with four buttons that open and close the two submenu areas "left2" and "left3"
 * through the shared ContentSwitcher. Opening adds the fragment registered as "tst_contentswtst"
 * to the chosen area, and closing calls closeArea with the area's name. Each handler logs a
 * verbose line before acting. Failures when opening are only logged.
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

public class TestSubMenuFragment extends AbstractSmartFragment {
    private static final String TAG = TestSubMenuFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_test_fragment_left_submenu_test, container, false);

        // Each lookup assumes the layout defines a Button with that id; a missing one leaves null,
        // and setting its listener then fails.
        Button openSubMenu2Button = (Button) rootView.findViewById(R.id.openSubMenu2Button);
        Button openSubMenu3Button = (Button) rootView.findViewById(R.id.openSubMenu3Button);
        Button closeSubMenu2Button = (Button) rootView.findViewById(R.id.closeSubMenu2Button);
        Button closeSubMenu3Button = (Button) rootView.findViewById(R.id.closeSubMenu3Button);

        openSubMenu2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "openSubMenu2Button onCLick");
                try {
                    // Both open buttons use the same fragment name and differ only in the target
                    // area.
                    ContentSwitcher.sharedInstance().addFragment("left2", "tst_contentswtst");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        openSubMenu3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "openSubMenu3Button onCLick");
                try {
                    ContentSwitcher.sharedInstance().addFragment("left3", "tst_contentswtst");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        closeSubMenu2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "closeSubMenu2Button onCLick");
                // Unlike the open handlers, closing has no try block, so anything closeArea throws
                // is not caught inside the click handler.
                ContentSwitcher.sharedInstance().closeArea("left2");
            }
        });

        closeSubMenu3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getLogger().v(TAG, "closeSubMenu3Button onCLick");
                ContentSwitcher.sharedInstance().closeArea("left3");
            }
        });

        return rootView;
    }
}

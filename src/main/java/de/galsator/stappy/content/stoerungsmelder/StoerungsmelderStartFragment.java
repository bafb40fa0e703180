/*
 * Shows the entry screen of the stoerungsmelder flow and hands off to the next screen. Creating
 * the view binds two buttons. The first asks the shared ContentSwitcher to add the map fragment to
 * the main area, or the legal fragment when a boolean resource says so. The second appears, with
 * both buttons relabelled, only when another boolean resource is set, and it opens a
 * WebViewActivity on a configured address. Every onResume clears the report values held in static
 * Utils fields so each visit starts a new report, then sets the toolbar title and background
 * through the host MainActivity.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.R;
import de.galsator.stappy.content.stoerungsmelder.utilities.Utils;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CustomButton;

/*
 * StoerungsmelderStartFragment is the start fragment, switching to the map fragment
 * (or to the legal fragment first, if configured)
 *
 */

public class StoerungsmelderStartFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "stoerungsmelder_start";

    private static final String TAG = StoerungsmelderStartFragment.class.getSimpleName();

    /**
     * Set only in onAttach and only when the host is a MainActivity. The click handler and
     * setToolbarAndBackground dereference it, so this fragment requires a MainActivity host.
     */
    private MainActivity mMainActivity;

    @BindView(R.id.manualButton)
    CustomButton manualButon;

    @BindView(R.id.manualButtonGeneral)
    CustomButton manualButtonGeneral;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_storungsmelder_fragment_start, container, false);
        // Fills the @BindView fields. The returned Unbinder is released in onDestroyView, so the
        // buttons must not be used after that.
        unbinder = ButterKnife.bind(this, view);
        //weiter zu map
        manualButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The map is the default target; with show_stoerungsmelder_legal true, the
                    // legal screen is shown first instead.
                    String fragmentKeyName = "stoerungsmelder_map";
                    if (getResources().getBoolean(R.bool.show_stoerungsmelder_legal)) {
                        fragmentKeyName = "stoerungsmelder_legal";
                    }
                    // ContentSwitcher must know both the area name and the key. Otherwise it
                    // throws one of the two caught exceptions, the click only logs the stack
                    // trace, and the user stays on this screen.
                    ContentSwitcher.sharedInstance().addFragment("main", fragmentKeyName);
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        //weiter zu external
        if (getResources().getBoolean(R.bool.show_stoerungsmelder_selection)) {
            // Unless this flag is on, the general button keeps the visibility set in the layout.
            // When it is on, both buttons get their alternative labels.
            manualButtonGeneral.setVisibility(View.VISIBLE);
            manualButtonGeneral.setText(getResources().getString(R.string.stoerung_btn_general));
            manualButon.setText(getResources().getString(R.string.stoerung_btn_manual));

            manualButtonGeneral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the configured address to the web view activity under the extra key
                    // url.
                    Intent i = new Intent(mMainActivity, WebViewActivity.class);
                    i.putExtra("url", getResources().getString(R.string.stoerung_btn_general_url));
                    startActivity(i);
                }
            });
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // reset the shared report data
        Utils.ADDRESS = "";
        Utils.CITY = "";
        Utils.DESCRIPTION = "";
        Utils.IMAGE2_NAME = "";
        Utils.IMAGE3_NAME = "";
        Utils.IMAGE_NAME = "";
        Utils.SELECTED_POSITION = 0;
        Utils.SUBCATEGORY = "";
        // Runs on every resume, not only on creation, so the title and background are reapplied
        // whenever the user returns to this screen.
        setToolbarAndBackground();
    }

    /**
     * Setzt den Titel der Toolbar und Standard Hintergrund
     */
    private void setToolbarAndBackground() {
        // Without arguments the title is left unchanged. A bundle without a title key yields null
        // from getString, and that null is passed to setTitle.
        Bundle bundle = this.getArguments();
        String titleString;
        if (bundle != null) {
            titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound buttons. A second unbind would throw, so this must run once for each
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}

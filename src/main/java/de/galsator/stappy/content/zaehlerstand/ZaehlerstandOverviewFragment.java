/*
 * Shows a tabbed list of stored meter readings, with one tab per entry of a string-array resource,
 * plus buttons for recording a new reading. onCreateView binds the views, fills the tab bar and
 * computes the padding and divider layout params before it calls setPreviousZaehlerstande, because
 * building the rows needs those values. currentType is shared state: onTabClick sets it and
 * reloads the list from DataAccess, and the static-picture button passes it on. The list is
 * rebuilt again whenever a hidden fragment is shown. mMainActivity is set in onAttach and is used
 * for the title, the background, the divider views and the camera permission check.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.zaehlerstand.models.StappyZaehlerstand;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomClientTabBar;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.listener.CustomTabClickListener;
import de.galsator.stappylibrary.utils.DateHelper;

import java.util.ArrayList;

public class ZaehlerstandOverviewFragment extends AbstractSmartFragment implements CustomTabClickListener {

    private static final String TAG = ZaehlerstandOverviewFragment.class.getSimpleName();
    public final static String KEY_NAME = "zaehlerstand_overview";

    @BindView(R.id.tabBar)
    CustomClientTabBar tabBar;

    @BindView(R.id.title)
    CustomTextView title;

    @BindView(R.id.tippsButton)
    RelativeLayout tippsButton;

    @BindView(R.id.tippsContainer)
    LinearLayout tippsContainer;

    @BindView(R.id.previousContainer)
    LinearLayout previousContainer;

    @BindView(R.id.manualStaticButton)
    CustomButton manualStaticButton;

    @BindView(R.id.manualButton)
    CustomButton manualButton;

    @BindView(R.id.cameraButton)
    RelativeLayout cameraButton;

    @BindView(R.id.previousDivider)
    View previousDivider;

    /**
     * Tab labels in tab order, so a tab position, currentType and an index into this array all
     * mean the same thing.
     */
    private String[] typeStrings;
    private int dividerHeigth, zaehlerstandPadding;
    private Uri fileUri;
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams dividerParams;

    private Unbinder unbinder;
    // current tab
    private int currentType = 0;
    // Tipps Variables
    private boolean tippsVisible = false;
    // Title
    private String titleString = "";
    // parent activity
    private MainActivity mMainActivity;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    // saved stappy Zaehlerstaende
    private ArrayList<StappyZaehlerstand> zaehlerstaende = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.content_zaehlerstand_fragment_overview, container, false);
        // Kept because rows are inflated again later, on tab clicks and in onHiddenChanged,
        // outside this method.
        this.inflater = inflater;

        unbinder = ButterKnife.bind(this, view);
        tabBar.setTabClickListener(this);

        typeStrings = getResources().getStringArray(R.array.meter_value_types);
        for (String type : typeStrings) {
            tabBar.addTab(type);
        }
        // currentType starts at 0, which matches the first tab selected here.
        tabBar.setSelectedPosition(0);

        // getDimension returns pixels as a float, and the cast truncates it, so 2.75 becomes 2.
        dividerHeigth = (int) getResources().getDimension(R.dimen.tabbar_divider);
        zaehlerstandPadding = (int) getResources().getDimension(R.dimen.zaehlerstand_margin);
        // One LayoutParams instance is reused by every divider: full width, dividerHeigth tall,
        // and inset by zaehlerstandPadding on the left and right.
        dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeigth);
        dividerParams.setMargins(zaehlerstandPadding, 0, zaehlerstandPadding, 0);


        // These calls must come after the padding and dividerParams fields are set, since the list
        // rows use them.
        setPreviousZaehlerstande();
        setTipps();
        setButtons();

        return view;
    }

    /**
     * Trying to load all saved Zaehlerstand entries of specific type from database
     */
    private void setPreviousZaehlerstande() {
        // Replaces the cached list with the rows for the currently selected type.
        zaehlerstaende = DataAccess.getInstance().getAllZaehlerstaendeForType(currentType);

        // Clearing first keeps repeated reloads from stacking duplicate rows.
        previousContainer.removeAllViews();
        View layout;
        CustomTextView year, value, sent;
        StappyZaehlerstand old;

        for (int i = 0; i < zaehlerstaende.size(); i++) {
            old = zaehlerstaende.get(i);

            // With a null root, the item's XML layout params are not applied, so the padding is
            // set in code below.
            layout = inflater.inflate(R.layout.content_zaehlerstand_previous_item, null);
            layout.setPadding(zaehlerstandPadding, zaehlerstandPadding, zaehlerstandPadding, zaehlerstandPadding);

            year = (CustomTextView) layout.findViewById(R.id.year);
            value = (CustomTextView) layout.findViewById(R.id.zaehlerstand);
            sent = (CustomTextView) layout.findViewById(R.id.date);

            // The year and the sent date both come from the same timestamp, formatted two ways by
            // DateHelper.
            year.setText(DateHelper.getZaehlerstandYear(old.getTimestamp()));
            value.setText(old.getValue());
            sent.setText(DateHelper.getZaehlerstandSent(old.getTimestamp()));

            previousContainer.addView(layout);

            // Dividers go only between rows: three readings give row, divider, row, divider, row.
            if (i < zaehlerstaende.size() - 1) {
                // Needs an attached MainActivity as the context.
                View divider = new View(mMainActivity);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundResource(R.color.colorPrimary);

                previousContainer.addView(divider);
            }
        }
        // The divider above the list shows only when at least one reading exists.
        if (zaehlerstaende.size() > 0)
            previousDivider.setVisibility(View.VISIBLE);
        else
            previousDivider.setVisibility(View.GONE);
    }

    /**
     * Setting up update buttons
     */
    private void setButtons() {
        // currentType is read when the button is clicked, so the new screen gets the last selected
        // tab.
        manualStaticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle args = new Bundle();
                    args.putInt("type", currentType);
                    args.putString("typeString", typeStrings[currentType]);
                    // Opens the "zaehlerstand_manual_static_picture" fragment in the "main" area
                    // and passes the type index and its label as arguments.
                    ContentSwitcher.sharedInstance().addFragment("main", "zaehlerstand_manual_static_picture", null, args);
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    // Navigation failures are only logged, so the user stays on this screen.
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Unlike the static-picture button, this one passes no type arguments.
                    ContentSwitcher.sharedInstance().addFragment("main", "zaehlerstand_manual_flexible");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener navigates only if the camera permission is already granted when
                // the button is tapped. Otherwise it asks for the permission with request code 128
                // and does not navigate.
                if (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.CAMERA},
                            128);
                } else {
                    try {
                        ContentSwitcher.sharedInstance().addFragment("main", "zaehlerstand_camera");
                    } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                        Logger.getLogger().e(TAG, e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Setting up Tipps
     */
    private void setTipps() {
        // tippsVisible starts false, so the first tap shows the tips container and the next tap
        // hides it.
        tippsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tippsVisible) {
                    tippsContainer.setVisibility(View.GONE);
                } else {
                    tippsContainer.setVisibility(View.VISIBLE);
                }
                tippsVisible = !tippsVisible;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and background are applied on every resume, not only once at creation.
        setToolbarAndBackground();
    }

    private void setToolbarAndBackground() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the arguments lack "title", Bundle.getString returns null. If there are no
            // arguments at all, titleString keeps its last value, which starts as "".
            titleString = arguments.getString("title");
        }
        mMainActivity.setTitle(titleString);
        mMainActivity.setStandardBlurredBackground();
    }

    /**
     * function gets called if fragment is shown --> reset title and reload saved entries
     *
     * @param hidden flag is true --> fragment hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing a fragment does not call onResume, so the title and the readings list
        // are refreshed here, and new entries show up.
        if (!hidden) {
            mMainActivity.setTitle(titleString);
            setPreviousZaehlerstande();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields, so nothing that touches views may run after this
        // point.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mMainActivity null, and the methods that use it rely on a
        // MainActivity host.
        if (context instanceof MainActivity)
            mMainActivity = (MainActivity) context;
    }

    @Override
    public void onTabClick(int tabPosition) {
        // save actual position
        Logger.getLogger().v(TAG, "position: " + tabPosition);
        // The tab position serves both as the type id for the database query and as the index into
        // typeStrings.
        currentType = tabPosition;
        // For a tab labelled X, the heading becomes "X-Zählerstand".
        title.setText(typeStrings[tabPosition] + "-Zählerstand");
        // get saved stappy Zählerstände from database
        setPreviousZaehlerstande();
    }
}

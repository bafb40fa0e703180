/*
 * Lets the user set up garbage collection reminders: a tab bar picks the reminder time (none, late
 * or early hour), two buttons open an input screen for postal code and street, and one switch per
 * garbage type from the database picks the types. State is shared through the StappyGarbageRequest
 * singleton, which carries tab position, address and types between this screen and the input
 * screen. It also uses a StappyTrashData object saved as JSON in SharedPreferences. The confirm
 * button checks the input, saves the data and asks ApiRequest to insert or delete the calendar.
 * The result arrives as a StappyBusObject on the event bus and leads to the menu screen.
 */
package de.galsator.stappy.content.abfallkalender;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.IconHelper;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.abfallkalender.models.StappyBusObject;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageFilter;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageRequest;
import de.galsator.stappy.content.abfallkalender.utils.StappyTrashData;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.utils.CustomTabBar;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.TrashSwitcher;
import de.galsator.stappy.core.utils.listener.CustomTabClickListener;

import java.util.ArrayList;

public class AbfallkalenderOverviewFragment extends AbstractSmartFragment implements CustomTabClickListener {

    public static final String KEY_NAME = "abfallkalender_overview";
    private static final String TAG = AbfallkalenderOverviewFragment.class.getSimpleName();
    @BindView(R.id.tabBar)                      CustomTabBar tabBar;
    @BindView(R.id.postCodeButton)              CustomTextView postCodeButton;
    @BindView(R.id.streetButton)                CustomTextView streetButton;
    @BindView(R.id.garbageTypeContainer)        LinearLayout garbageTypeContainer;
    @BindView(R.id.manualButton)                RelativeLayout manualButton;
    @BindView(R.id.layoutError)                 RelativeLayout layoutError;
    @BindView(R.id.errorText)                   TextView errorText;

    private MainActivity mMainActivity;
    private Unbinder unbinder;

    /**
     * Garbage types read from the database by setGarbageTypes; one switch is built per entry.
     */
    ArrayList<StappyGarbageFilter> filters = null;
    /**
     * Codes of the switched-on types. It is passed to the request singleton and joined into the
     * API type string, while StappyTrashData keeps names instead.
     */
    ArrayList<String> checkedFilters = new ArrayList<>();
    /**
     * Runs at construction, before onAttach, so it reads preferences through the application
     * context; null means nothing has been saved yet.
     */
    StappyTrashData stappyTrashData = getTrashData();
    /**
     * Gates the confirm button; it is set by the switches and reset only when checkedFilters
     * becomes empty.
     */
    private boolean isAnySwitcherChecked = false;
    private boolean isNewTrashData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_abfallkalender_fragment_overview, container, false);
        unbinder = ButterKnife.bind(this, view);
        tabBar.setTabClickListener(this);
        // Tab index matches the stored notification time: 0 means no reminder, 1 the late hour and
        // 2 the early hour, as used by the confirm button.
        String[] typeStrings = { "GAR NICHT", getResources().getInteger(R.integer.abfallkalender_notification_late) + " UHR", getResources().getInteger(R.integer.abfallkalender_notification_early) + " UHR" };
        tabBar.setCrumbTitles(typeStrings);

        // Must be decided before setGarbageTypes, which switches every type on for new data but
        // only the saved ones otherwise.
        isNewTrashData = stappyTrashData == null;
        if(isNewTrashData) {
            stappyTrashData = new StappyTrashData();

            // New data starts on tab 0, so a first save without changing the tab deletes the
            // calendar instead of inserting one.
            tabBar.setSelectedPosition(0);
            StappyGarbageRequest.getInstance().setTabPosition(0);
            stappyTrashData.setNotificationTime(0);

        } else {
            tabBar.setSelectedPosition(stappyTrashData.getNotificationTime());
            StappyGarbageRequest.getInstance().setTabPosition(stappyTrashData.getNotificationTime());
            postCodeButton.setText(stappyTrashData.getPostalCode());
            streetButton.setText(stappyTrashData.getStreet());
        }
        setGarbageTypes();

        postCodeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {

                    // Clears the error and re-enables the manual button before opening the input
                    // screen. The street button does the same.
                    layoutError.setVisibility(View.GONE);
                    manualButton.setEnabled(true);
                    ContentSwitcher.sharedInstance().addFragment("main", "abfallkalender_input");
                } catch (AreaNotAvailableException |FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        streetButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    layoutError.setVisibility(View.GONE);
                    manualButton.setEnabled(true);
                    ContentSwitcher.sharedInstance().addFragment("main", "abfallkalender_input");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        manualButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // These literal texts are treated as "not yet entered"; any other text in both
                // buttons counts as a valid address.
                if (!streetButton.getText().equals("STRASSE") && !streetButton.getText().equals("REGION")) {
                    if (!postCodeButton.getText().equals("POSTLEITZAHL")) {
                        if (isAnySwitcherChecked) {

                            StappyGarbageRequest stappyGarbageRequest = StappyGarbageRequest.getInstance();
                            stappyGarbageRequest.setStreet(streetButton.getText().toString());
                            stappyGarbageRequest.setPostalCode(postCodeButton.getText().toString());
                            stappyGarbageRequest.setTypes(checkedFilters);

                            stappyTrashData.setStreet(streetButton.getText().toString());
                            stappyTrashData.setPostalCode(postCodeButton.getText().toString());

                            // Saved before the API call, so the address and tab choice persist
                            // even if the request fails.
                            saveTrashData();

                            SharedPreferences pref = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
                            // Falls back to an empty string when no token has been stored.
                            String token = pref.getString("gcmToken", "");

                            // Tab 0 (no reminder) removes the calendar on the server; the other
                            // tabs register it.
                            if (StappyGarbageRequest.getInstance().getTabPosition() == 0) {
                                ApiRequest.getInstance().deleteGarbageCalendar(mMainActivity, token);
                            } else {
                                // Defaults to the late hour with isNight true; only tab 2 switches
                                // to the early hour with isNight false, so tab 1 gives late and
                                // night.
                                int time = getResources().getInteger(R.integer.abfallkalender_notification_late);
                                boolean isNight = true;

                                if (StappyGarbageRequest.getInstance().getTabPosition() == 2) {
                                    time = getResources().getInteger(R.integer.abfallkalender_notification_early);
                                    isNight = false;
                                }

                                //Erstelle Type string für Api
                                StringBuilder typesString = new StringBuilder();
                                for (int i = 0; i < checkedFilters.size(); i++) {
                                    String tType = checkedFilters.get(i);
                                    typesString.append(tType);

                                    if (i < checkedFilters.size() - 1) {
                                        typesString.append(",");
                                    }
                                }

                                ApiRequest.getInstance().insertGarbageCalendar(mMainActivity, token, time, typesString.toString(), stappyTrashData.getStreet(), stappyTrashData.getPostalCode(), isNight);
                            }
                        } else {
                            setError("Bitte wählen Sie mindestens eine Kategorie aus.");
                        }
                    } else {
                        setError("Tragen Sie Ihre Postleitzahl und Straße ein.");
                    }
                } else {
                    setError("Tragen Sie Ihre Postleitzahl und Straße ein.");
                }
            }
        });
        return view;
    }

    /**
     * Disables the manual button. Only tapping the postcode or street button or checking a switch
     * enables it again.
     */
    private void setError(String string) {
        layoutError.setVisibility(View.VISIBLE);
        errorText.setText(string);
        errorText.setTextColor(Color.WHITE);
        errorText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        manualButton.setEnabled(false);
    }

    /**
     * diese Methode liest die  available garbage types aus der DB (getGarbageFilter()) und bildet ein TrashSwitcher Element für jeden garbage type.
     * Ebenfalls wird noch eine view mit einer bestimmten höhe und farbe als trennung zwischen den einzelnen garbage types eingefügt.
     */
    private void setGarbageTypes() {
        // mMainActivity is used below to build views, so this needs onAttach to have run with a
        // MainActivity.
        filters = DataAccess.getInstance().getGarbageFilter();
        Logger.getLogger().d(TAG, "filters.size(): " + filters.size());

        float height = getResources().getDimension(R.dimen.tabbar_divider);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
        int color = ContextCompat.getColor(mMainActivity, R.color.white_more_transparent);

        //Erstelle für jeden Filter ein TrennerView und eine Trashswitcher
        for (int j = 0; j < filters.size(); j++) {

            final StappyGarbageFilter filter = filters.get(j);
            TrashSwitcher trash = new TrashSwitcher(mMainActivity);
            trash.setName(filter.getName());
            trash.setTrashIcon(IconHelper.getGarbageIconResource(filter.getCode()));
            trash.setCircleColor(filter.getColor());
            Logger.getLogger().d(TAG, "type: " + filter.getCode());
            Switch trashSwitch = trash.getTrashSwitch();

            // Switches are set here before their listener is attached, so these setChecked calls
            // do not fire it; checkedFilters and the flag are updated by hand instead.
            if (isNewTrashData) {
                trashSwitch.setChecked(true);
                checkedFilters.add(filter.getCode());
                isAnySwitcherChecked = true;

            } else {
                if (stappyTrashData != null) {
                    if (stappyTrashData.getActivatedTrash() != null) {
                        // Saved selections are matched by display name, while checkedFilters and
                        // the API use the code.
                        if (stappyTrashData.getActivatedTrash().contains(filter.getName())) {
                            trashSwitch.setChecked(true);
                            checkedFilters.add(filter.getCode());
                            isAnySwitcherChecked = true;
                        }
                    }
                }
            }

            trashSwitch.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            //Wenn ein Switcher gecheckt wurde, füge diesen zur ArrayList checkedFilters hinzu.
                            if (isChecked) {

                                isAnySwitcherChecked = true;
                                Logger.getLogger().v(TAG, "checked filters: " + filter.getCode());
                                checkedFilters.add(filter.getCode());
                                // Changes the in-memory trash data only; it reaches preferences
                                // when the confirm button calls saveTrashData.
                                stappyTrashData.getActivatedTrash().add(filter.getName());
                                layoutError.setVisibility(View.GONE);
                                manualButton.setEnabled(true);

                            } else {
                                // Removes one occurrence of the code; the flag drops to false only
                                // when none remain.
                                checkedFilters.remove(filter.getCode());
                                stappyTrashData.getActivatedTrash().remove(filter.getName());

                                if (checkedFilters.isEmpty()) {
                                    isAnySwitcherChecked = false;

                                }
                            }
                        }
                    }
            );

            // Runs after the listener is attached, so switching on a type still listed in the
            // request singleton goes through the listener. A switch that is already on does not
            // change state, so it is not added twice.
            for (String str: StappyGarbageRequest.getInstance().getTypes()) {
                if (str.equals(filter.getCode())) {
                    trashSwitch.setChecked(true);
                }
            }

            garbageTypeContainer.addView(trash);

            // Dividers go only between entries, e.g. three types get two dividers; all of them
            // share one LayoutParams instance.
            if (j < filters.size() - 1) {
                View viewDivider = new View(mMainActivity);
                viewDivider.setBackgroundColor(color);
                viewDivider.setLayoutParams(params);
                garbageTypeContainer.addView(viewDivider);
            }
        }
    }

    /**
     * Called by the event bus only while registered, between onResume and onPause.
     */
    @Subscribe
    public void onGarbageInsertResult(StappyBusObject stappyBusObject) {
        Logger.getLogger().d(TAG, "onGarbageInsertResult Success: " + stappyBusObject.isSuccess());

        // Leaves for the menu on success, and also on a failure whose content is exactly "Device
        // token not found"; any other failure keeps the user on this screen.
        if (stappyBusObject.isSuccess()
                || (!stappyBusObject.isSuccess()
                && stappyBusObject.getContent().equals("Device token not found"))) {
            try {
                ContentSwitcher.sharedInstance().addFragment("main", "abfallkalender_menu");
            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text views are refreshed here so values entered on the input screen appear when
        // returning.
        setToolbarAndBackground();
        setTextViews();
        // Registering in onResume and unregistering in onPause means results posted while paused
        // are not delivered here.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Logger.getLogger().v(TAG, "onDestroyView");
        // The bound views are unusable after this, so no listener should touch them once the view
        // is destroyed.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not a MainActivity, mMainActivity stays null and the later calls through
        // it fail.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The toolbar title comes from the "title" argument, if any arguments were given.
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }

    /**
     * Speichert die gewählte Tab-Position als Benachrichtigungszeit.
     *
     * @param position
     */
    @Override
    public void onTabClick(int position) {

        Logger.getLogger().d(TAG, "" + position);

        // The choice is stored in two places: the trash data, which is persisted only on confirm,
        // and the singleton, which the confirm button reads.
        stappyTrashData.setNotificationTime(position);
        StappyGarbageRequest.getInstance().setTabPosition(position);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //Aktualisiert die TextViews, sobald das Fragment wieder sichtbar wird
        if (!hidden) {
            setTextViews();
        }
    }

    /**
     * Setzt die TextViews für Street & PostalCode
     */
    private void setTextViews() {
        // An empty value in the singleton means nothing was entered, so the current button text,
        // saved or placeholder, is kept.
        if (!StappyGarbageRequest.getInstance().getPostalCode().equals("")) {
            postCodeButton.setText(StappyGarbageRequest.getInstance().getPostalCode());
        }

        if (!StappyGarbageRequest.getInstance().getStreet().equals("")) {
            streetButton.setText(StappyGarbageRequest.getInstance().getStreet());
        }
    }

    public void saveTrashData() {
        Logger.getLogger().d(TAG, "saveTrashData");
        SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Gson gson = new Gson();
        // The whole trash data object, with tab position, address and activated type names, is
        // stored as one JSON string under "trash_object".
        String json = gson.toJson(stappyTrashData);
        prefsEditor.putString("trash_object", json);
        // apply() writes in the background and does not report failure.
        prefsEditor.apply();
    }

    public StappyTrashData getTrashData() {
        Logger.getLogger().d(TAG, "getTrashData");
        SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // With no saved entry the empty default is passed to Gson, which returns null for empty
        // input, so the caller sees null.
        String json = prefs.getString("trash_object", "");
        StappyTrashData obj = gson.fromJson(json, StappyTrashData.class);
        if (obj == null) {
            Logger.getLogger().e(TAG, "TrashData is null");
            obj = null;
        } else {
            Logger.getLogger().d(TAG, "TrashData is not null");
        }
        return obj;
    }
}

/*
 * Lets the user pick a postal code, a street and garbage categories, with an optional daily push
 * reminder. It saves these choices as JSON in shared preferences and asks the server to create or
 * delete a reminder calendar. The saved StappyTrashData is loaded when the fragment is
 * constructed. The checked category codes live in checkedFilters, and postal code and street are
 * shared through the StappyGarbageRequest singleton with the input fragment. onCreateView restores
 * the saved state and builds one switch row per category, and the two top buttons open the input
 * screen. The manual and save buttons validate, persist and call the API, and the bus result
 * handler, registered only while resumed, opens the calendar when openCalendar is set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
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
import de.galsator.stappy.content.solarrechner.listeners.CustomCheckChangeListener;
import de.galsator.stappy.content.solarrechner.utils.CustomCheckBox;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.IPopFragmentListener;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.TrashSwitcher;
import de.galsator.stappy.core.utils.listener.CustomSwitchListener;
import de.galsator.stappylibrary.utils.CustomNumberPicker;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the fragment's own CustomSwitchListener, but the switch state is read only when saving.
 */
public class AbfallkalenderOverviewFragmentFlexible extends AbstractSmartFragment implements CustomSwitchListener {

    private static final String TAG = AbfallkalenderOverviewFragmentFlexible.class.getSimpleName();
    public static final String KEY_NAME = "abfallkalender_overview";
    private MainActivity mMainActivity;
    private Unbinder unbinder;
    @BindView(R.id.postCodeButton)
    CustomTextView postCodeButton;
    @BindView(R.id.streetButton)
    CustomTextView streetButton;
    @BindView(R.id.manualButton)
    CustomButton manualButton;
    @BindView(R.id.saveButton)
    CustomButton saveButton;
    @BindView(R.id.errorText)
    TextView errorText;
    @BindView(R.id.layoutError)
    RelativeLayout layoutError;
    /**
     * Filled by setGarbageTypes from DataAccess, in the order the rows are shown.
     */
    ArrayList<StappyGarbageFilter> filters = null;
    @BindView(R.id.garbageTypeContainer)
    LinearLayout garbageTypeContainer;
    @BindView(R.id.relReminderTile)
    RelativeLayout reminderTile;
    @BindView(R.id.pushCheckBox)
    CustomCheckBox pushCheckBox;
    @BindView(R.id.timeChooser)
    LinearLayout timeChooser;
    @BindView(R.id.numberPicker)
    CustomNumberPicker numberPicker;
    @BindView(R.id.customSwitch)
    CustomSwitch customSwitch;
    @BindView(R.id.linAbfallOverlay)
    LinearLayout linearOverlay;
    @BindView(R.id.imgOverlay)
    ImageView imgOverlay;
    @BindView(R.id.btnDoneOverlay)
    CustomButton btnDone;

    /**
     * Holds filter codes, not display names, of the enabled categories; this list is what gets
     * sent as request types and joined for the insert call.
     */
    ArrayList<String> checkedFilters = new ArrayList<>();
    /**
     * Set whenever a switch turns on and cleared only once checkedFilters becomes empty; both
     * buttons refuse to proceed while it is false.
     */
    private boolean isAnySwitcherChecked = false;
    /**
     * Set by the manual button when reminders are off so the later delete result opens the
     * calendar; the save button clears it so its own result does not navigate.
     */
    private boolean openCalendar = false;
    /**
     * True when nothing was stored yet; setGarbageTypes then starts with every category switched
     * on.
     */
    private boolean noSavedTrashData = false;
    /**
     * Runs at construction, before onAttach, so it reads preferences through the application
     * context; null means no saved object, which onCreateView replaces with a fresh one.
     */
    StappyTrashData stappyTrashData = getTrashData();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_abfallkalender_fragment_overview_flexible, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The listener callback is empty; the previous-day flag is taken from customSwitch.isOn()
        // when saving.
        customSwitch.setOnSwitchListener(this);
        // The hour chooser is visible only while the push checkbox is checked.
        pushCheckBox.setListener(new CustomCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean newState, int position) {
                if (newState == true) {
                    timeChooser.setVisibility(View.VISIBLE);
                } else {
                    timeChooser.setVisibility(View.GONE);
                }
            }
        });
        // The picker works in whole hours 0 to 23, defaulting to 7, which is shown as "07:00" by
        // the labels below.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(23);
        numberPicker.setValue(7);

        // One label per picker value, e.g. index 7 becomes "07:00" and 23 becomes "23:00", so
        // value and hour stay aligned.
        String[] dailyReminderTimesValues = new String[24];
        for (int index = 0; index < dailyReminderTimesValues.length; index++) {
            dailyReminderTimesValues[index] = String.format(Locale.GERMAN, "%02d:00", index);
        }
        numberPicker.setDisplayedValues(dailyReminderTimesValues);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening a keyboard.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.invalidate();

        if (stappyTrashData == null) {
            noSavedTrashData = true;
            stappyTrashData = new StappyTrashData();
        } else {
            // -1 is the stored marker for "no reminder", written by both buttons when push is
            // unchecked; any other value is the hour to restore.
            if (stappyTrashData.getNotificationTime() != -1) {
                pushCheckBox.setChecked(true);
                timeChooser.setVisibility(View.VISIBLE);
                numberPicker.setValue(stappyTrashData.getNotificationTime());
                if (stappyTrashData.isPreviousDay()) {
                    customSwitch.turnOn();
                } else {
                    customSwitch.turnOff();
                }
            }
            // The stored hour, or -1 when reminders are off, is handed to the shared request as
            // its tab position.
            StappyGarbageRequest.getInstance().setTabPosition(stappyTrashData.getNotificationTime());
            postCodeButton.setText(stappyTrashData.getPostalCode());
            streetButton.setText(stappyTrashData.getStreet());
        }
        // Must run after stappyTrashData is non-null and noSavedTrashData is set, because both
        // decide each switch's initial state.
        setGarbageTypes();

        postCodeButton.setOnClickListener(topButtonListener);
        streetButton.setOnClickListener(topButtonListener);
        // Evaluated after the switches are built so checkedFilters already reflects the restored
        // categories.
        enableButton(isButtonEnabled());
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues only when neither button still shows one of its placeholder labels,
                // i.e. both a street and a postal code were chosen.
                if ((!streetButton.getText().equals("STRASSE") && !streetButton.getText().equals("REGION")) &&
                        (!postCodeButton.getText().equals("POSTLEITZAHL") && !postCodeButton.getText().equals("REGION"))) {
                    if (!isAnySwitcherChecked) {
                        setError("Bitte wählen Sie mindestens eine Kategorie aus.");
                    } else {
                        StappyGarbageRequest.getInstance().setStreet(streetButton.getText().toString());
                        StappyGarbageRequest.getInstance().setPostalCode(postCodeButton.getText().toString());
                        StappyGarbageRequest.getInstance().setTypes(checkedFilters);
                        stappyTrashData.setStreet(streetButton.getText().toString());
                        stappyTrashData.setPostalCode(postCodeButton.getText().toString());

                        SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
                        // The device token is stored under "gcmToken" and defaults to an empty
                        // string when none was saved; the server calls use it to identify the
                        // device.
                        String Token = prefs.getString("gcmToken", "");

                        // With push off, the server calendar is deleted, the reminder is marked -1
                        // and navigation waits for the bus result; with push on, the calendar
                        // opens at once without sending the picker values.
                        if (!pushCheckBox.isChecked()) {
                            ApiRequest.getInstance().deleteGarbageCalendar(mMainActivity, Token);
                            stappyTrashData.setNotificationTime(-1);
                            openCalendar = true;
                        } else {
                            try {
                                ContentSwitcher.sharedInstance().addFragment("main", "abfallkalender_menu");
                            } catch (AreaNotAvailableException e) {
                                e.printStackTrace();
                            } catch (FragmentNotAvailableException e) {
                                e.printStackTrace();
                            }
                        }
                        // Persists the street and postal code set above, plus the -1 marker when
                        // reminders were turned off.
                        saveTrashData();
                    }

                } else {
                    setError(getResources().getString(R.string.trash_error));
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((!streetButton.getText().equals("STRASSE") && !streetButton.getText().equals("REGION")) &&
                        (!postCodeButton.getText().equals("POSTLEITZAHL") && !postCodeButton.getText().equals("REGION"))) {
                    if (!isAnySwitcherChecked) {
                        setError("Bitte wählen Sie mindestens eine Kategorie aus.");
                    } else {
                        StappyGarbageRequest.getInstance().setStreet(streetButton.getText().toString());
                        StappyGarbageRequest.getInstance().setPostalCode(postCodeButton.getText().toString());
                        StappyGarbageRequest.getInstance().setTypes(checkedFilters);
                        stappyTrashData.setStreet(streetButton.getText().toString());
                        stappyTrashData.setPostalCode(postCodeButton.getText().toString());

                        SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
                        String Token = prefs.getString("gcmToken", "");

                        if (!pushCheckBox.isChecked()) {
                            ApiRequest.getInstance().deleteGarbageCalendar(mMainActivity, Token);
                            stappyTrashData.setNotificationTime(-1);
                        } else {
                            // The picker value is the reminder hour itself, 0 to 23, because the
                            // picker range was set to match the labels.
                            int reminderHour = numberPicker.getValue();
                            stappyTrashData.setNotificationTime(reminderHour);
                            boolean isPreviousDay = customSwitch.isOn() ? true : false;
                            stappyTrashData.setPreviousDay(isPreviousDay);
                            // Joins the checked codes with commas and no trailing separator, e.g.
                            // codes A, B and C become "A,B,C".
                            StringBuilder activatedTypes = new StringBuilder();
                            for (int i = 0; i < checkedFilters.size(); i++) {
                                String activatedType = checkedFilters.get(i);
                                activatedTypes.append(activatedType);
                                if (i < checkedFilters.size() - 1) {
                                    activatedTypes.append(",");
                                }
                            }
                            ApiRequest.getInstance().insertGarbageCalendar(mMainActivity, Token, reminderHour, activatedTypes.toString(), stappyTrashData.getStreet(), stappyTrashData.getPostalCode(), isPreviousDay);
                        }
                        // Keeps onGarbageInsertResult from navigating when the insert or delete
                        // from this button reports back.
                        openCalendar = false;
                        saveTrashData();
                        // Hides the chooser after saving even though the checkbox stays checked;
                        // checking it again shows it.
                        timeChooser.setVisibility(View.GONE);
                    }
                } else {
                    setError(getResources().getString(R.string.trash_error));
                }
            }
        });
        // A boolean resource decides whether the info overlay icon appears at all.
        if (getResources().getBoolean(R.bool.show_trashinfo_overlay)) {
            imgOverlay.setVisibility(View.VISIBLE);
            imgOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linearOverlay.setVisibility(View.VISIBLE);
                    // The done handler is reattached on every tap of the icon and only hides the
                    // overlay again.
                    btnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            linearOverlay.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        return view;
    }

    /**
     * Shows the error banner and disables the manual button; the banner is hidden again by the top
     * buttons or by switching a category on, and enableButton re-enables the button.
     */
    private void setError(String error) {
        layoutError.setVisibility(View.VISIBLE);
        errorText.setText(error);
        errorText.setTextColor(Color.WHITE);
        errorText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        manualButton.setEnabled(false);
    }


    /**
     * Adds one TrashSwitcher row per filter and a divider between rows, so n filters give n-1
     * dividers; it needs mMainActivity from onAttach as the view context.
     */
    private void setGarbageTypes() {
        filters = DataAccess.getInstance().getGarbageFilter();
        Logger.getLogger().d(TAG, "filters.size(): " + filters.size());
        float dividerHeight = getResources().getDimension(R.dimen.tabbar_divider);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dividerHeight);
        int dividerColor = ContextCompat.getColor(mMainActivity, R.color.white_more_transparent);
        for (int i = 0; i < filters.size(); i++) {
            final StappyGarbageFilter filter = filters.get(i);
            TrashSwitcher trashType = new TrashSwitcher(mMainActivity);
            trashType.setName(filter.getName());
            trashType.setTrashIcon(IconHelper.getGarbageIconResource(filter.getCode()));
            trashType.setCircleColor(filter.getColor());
            Logger.getLogger().d(TAG, "type: " + filter.getCode());
            Switch trashSwitch = trashType.getTrashSwitch();
            // Without saved data every category starts on; otherwise a row starts on only if the
            // saved activated list contains the filter's name, while checkedFilters records its
            // code.
            if (noSavedTrashData) {
                //without saved data every type is checked
                trashSwitch.setChecked(true);
                checkedFilters.add(filter.getCode());
                isAnySwitcherChecked = true;
            } else if (stappyTrashData != null && stappyTrashData.getActivatedTrash() != null && stappyTrashData.getActivatedTrash().contains(filter.getName())) {
                trashSwitch.setChecked(true);
                checkedFilters.add(filter.getCode());
                isAnySwitcherChecked = true;
            }
            // Attached after the initial setChecked calls, so restoring the saved state does not
            // fire it; every later toggle updates the request and persists at once.
            trashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        isAnySwitcherChecked = true;
                        Logger.getLogger().v(TAG, "checked filters: " + filter.getCode());
                        checkedFilters.add(filter.getCode());
                        // Names go into the saved data and codes into checkedFilters, matching how
                        // rows are restored on the next start.
                        stappyTrashData.getActivatedTrash().add(filter.getName());
                        layoutError.setVisibility(View.GONE);
                    } else {
                        checkedFilters.remove(filter.getCode());
                        stappyTrashData.getActivatedTrash().remove(filter.getName());
                        // The flag is cleared only when the last code is removed, so it tracks
                        // whether any switch is still on.
                        if (checkedFilters.isEmpty()) {
                            isAnySwitcherChecked = false;
                        }
                    }
                    StappyGarbageRequest.getInstance().setTypes(checkedFilters);
                    saveTrashData();
                    enableButton(isButtonEnabled());
                }
            });
            // Also switches on categories whose codes are already in the shared request, e.g. from
            // an earlier visit in this session; since the listener is now attached, a switch that
            // was off records the code and saves.
            for (String filterType : StappyGarbageRequest.getInstance().getTypes()) {
                if (filterType.equals(filter.getCode())) {
                    trashSwitch.setChecked(true);
                }
            }
            garbageTypeContainer.addView(trashType);
            // No divider after the last row.
            if (i < filters.size() - 1) {
                View divider = new View(mMainActivity);
                divider.setBackgroundColor(dividerColor);
                divider.setLayoutParams(dividerParams);
                garbageTypeContainer.addView(divider);
            }
        }
    }

    /**
     * Otto delivers this only between onResume and onPause. A success, or a failure whose content
     * is exactly "Device token not found", counts as finished, and the calendar opens only if
     * openCalendar was set by the manual button.
     */
    @Subscribe
    public void onGarbageInsertResult(final StappyBusObject object) {
        Logger.getLogger().d(TAG, "onGarbageInsertResult Success: " + object.isSuccess());
        if (object.isSuccess() || (!object.isSuccess() && object.getContent().equals("Device token not found"))) {
            if (openCalendar == true) {
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "abfallkalender_menu");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only with at least one checked code and a complete postal code and street pair, either
     * both non-empty in the shared request or both non-empty in the saved data.
     */
    private boolean isButtonEnabled() {
        return !checkedFilters.isEmpty() && ((!(StappyGarbageRequest.getInstance().getPostalCode().equals("")) && (!(StappyGarbageRequest.getInstance().getStreet().equals("")))) || ((!(stappyTrashData.getPostalCode()).equals("")) && (!(stappyTrashData.getStreet()).equals(""))));
    }

    /**
     * Besides enabling the button, it shows or hides the reminder tile; hiding also collapses the
     * hour chooser so it cannot stay open without the tile.
     */
    private void enableButton(boolean isEnable) {
        manualButton.setEnabled(isEnable);
        if (isEnable) {
            manualButton.setTextColor(getResources().getColor(R.color.white));
            reminderTile.setVisibility(View.VISIBLE);
        } else {
            manualButton.setTextColor(getResources().getColor(R.color.grey));
            reminderTile.setVisibility(View.GONE);
            timeChooser.setVisibility(View.GONE);
        }
    }

    /**
     * Both top buttons open the input fragment; when it closes, the data is saved and the button
     * state rechecked, while the texts are refreshed through onHiddenChanged or onResume.
     */
    View.OnClickListener topButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                layoutError.setVisibility(View.GONE);
                Logger.getLogger().v(TAG, "manualButtonAnySwitch?" + isAnySwitcherChecked);
                AbstractSmartFragment addedFragment = ContentSwitcher.sharedInstance().addFragment("main", "abfallkalender_input");
                addedFragment.setPopListener(new IPopFragmentListener() {
                    @Override
                    public void onClose(Object data) {
                        saveTrashData();
                        enableButton(isButtonEnabled());
                    }
                });
            } catch (AreaNotAvailableException e) {
                e.printStackTrace();
            } catch (FragmentNotAvailableException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        setTextViews();
        // Registration here is paired with unregistration in onPause, so results arrive only while
        // this screen is in the foreground.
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
        // Releases the ButterKnife bindings made in onCreateView before the view hierarchy goes
        // away.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the activity only when it is a MainActivity; the view builders and API calls
        // dereference mMainActivity without a check.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    /**
     * The title comes from the fragment arguments under "title", when arguments exist; the
     * background is set either way.
     */
    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }

    /**
     * Runs when the fragment is shown again after being hidden, e.g. after returning from the
     * input screen, so the buttons pick up the new postal code and street.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setTextViews();
        }
    }

    /**
     * Overwrites the button texts only with non-empty request values, so placeholders or restored
     * saved values otherwise stay.
     */
    private void setTextViews() {
        if (!StappyGarbageRequest.getInstance().getPostalCode().equals("")) {
            postCodeButton.setText(StappyGarbageRequest.getInstance().getPostalCode());
        }
        if (!StappyGarbageRequest.getInstance().getStreet().equals("")) {
            streetButton.setText(StappyGarbageRequest.getInstance().getStreet());
        }
    }


    /**
     * Serialises the whole stappyTrashData under "trash_object", replacing the previous copy;
     * apply() writes asynchronously.
     */
    public void saveTrashData() {
        Logger.getLogger().d(TAG, "saveTrashData");
        SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(stappyTrashData);
        prefsEditor.putString("trash_object", json);
        prefsEditor.apply();
    }

    /**
     * The key defaults to an empty string when nothing is stored; Gson parses empty input to null,
     * so callers receive null in that case.
     */
    public StappyTrashData getTrashData() {
        Logger.getLogger().d(TAG, "getTrashData");
        SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("trash_object", "");
        StappyTrashData obj = gson.fromJson(json, StappyTrashData.class);
        if (obj == null) {
            Logger.getLogger().e(TAG, "TrashData is null");
            return null;
        } else {
            Logger.getLogger().d(TAG, "TrashData is not null");
            return obj;
        }

    }
    /**
     * Left empty because the previous-day choice is read from customSwitch.isOn() at save time
     * rather than tracked on each change.
     */
    @Override
    public void onClick(boolean isOn) {

    }
}

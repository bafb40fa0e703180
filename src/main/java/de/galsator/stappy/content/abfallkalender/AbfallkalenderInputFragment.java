/*
 * Lets the user pick a postal code and then a street, and stores both choices on the shared
 * StappyGarbageRequest singleton. Typing in searchText drives the search: in postcode mode each
 * non-empty text asks DataAccess for matching postal codes, and in street mode the loaded street
 * list is filtered locally. Result lists arrive through the Otto bus in newDataAvailable while the
 * fragment is resumed, and they fill both the shown list and the unfiltered list. Tapping a postal
 * code requests its streets and switches the mode; tapping a street stores it, pops the fragment
 * and notifies the pop listener.
 */
package de.galsator.stappy.content.abfallkalender;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageRequest;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class AbfallkalenderInputFragment extends AbstractSmartFragment {

    //---------------------------------------------------------------------------------
    // Class variables
    //---------------------------------------------------------------------------------

    private static final String TAG = AbfallkalenderInputFragment.class.getSimpleName();

    public final static String KEY_NAME = "abfallkalender_input";
    /**
     * The two stages of the picker: mode starts at MODE_POSTCODE in onCreateView and moves to
     * MODE_STREETNAME once, after a postal code is tapped.
     */
    public final static int MODE_POSTCODE = 1;
    public final static int MODE_STREETNAME = 2;

    //---------------------------------------------------------------------------------
    // Member variables
    //---------------------------------------------------------------------------------

    @BindView(R.id.searchText)
    CustomEditText searchText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Rows currently shown; this list object is handed to the adapter, so it is edited in place
     * and each change is followed by notifyDataSetChanged.
     */
    ArrayList<String> searchResults = new ArrayList<>();
    /**
     * Unfiltered copy of the last received result list, used in street mode to rebuild
     * searchResults on every keystroke.
     */
    ArrayList<String> filterSearchResults = new ArrayList<>();
    AbfallkalenderSearchAdapter adapter;
    LinearLayoutManager layoutManager;
    private Unbinder unbinder;
    private int mode;
    /**
     * Set only in onAttach when the host is a MainActivity; onCreateView and the other callbacks
     * dereference it, so any other host would fail there.
     */
    private MainActivity mMainActivity;
    private InputMethodManager imm;

    //---------------------------------------------------------------------------------
    // Lifecycle methods
    //---------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_abfallkalender_fragment_input, container, false);
        unbinder = ButterKnife.bind(this, view);

        imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The text watcher added here reads mode, which is assigned just below before any typing
        // can trigger it.
        setEditText();
        setRecyclerView();

        mode = MODE_POSTCODE;
        return view;
    }

    //---------------------------------------------------------------------------------
    // Private methods
    //---------------------------------------------------------------------------------

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(mMainActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AbfallkalenderSearchAdapter(searchResults);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                Logger.getLogger().v(TAG, "onItemClick");
                switch (mode) {
                    case MODE_POSTCODE:
                        // setting the StappyGarbageRequest
                        String postCode = searchResults.get(position);
                        StappyGarbageRequest.getInstance().setPostalCode(postCode);

                        // fetching the streets
                        DataAccess.getInstance().getAllGarbageCalendarStreets(postCode);

                        // Streets are free text, so the keyboard switches to text input. The text
                        // is cleared while mode is still MODE_POSTCODE, so the resulting empty
                        // text takes the postcode branch and sends no lookup; only then does mode
                        // change.
                        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
                        searchText.setText("");
                        searchText.setHint(getResources().getString(R.string.trash_street_hint));
                        mode = MODE_STREETNAME;
                        break;
                    case MODE_STREETNAME:
                        // setting the StappyGarbageRequest
                        String streetName = searchResults.get(position);
                        StappyGarbageRequest.getInstance().setStreet(streetName);

                        // Returns to the "main" area and calls the pop listener with null; if that
                        // area is unavailable the exception is only printed and the listener is
                        // skipped, but the keyboard is still hidden below.
                        try {
                            ContentSwitcher.sharedInstance().popFragment("main");
                            getPopListener().onClose(null);
                        } catch (AreaNotAvailableException e) {
                            e.printStackTrace();
                        }

                        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                        break;
                }
            }

            @Override
            public void onItemLongPress(View childView, int position) {
            }
        }) {
            // Overridden with an empty body, so requests from child views to stop touch
            // interception are ignored by this listener.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    private void setEditText() {
        // The input type follows the localized postal-code label: if the label contains "Region",
        // letters are allowed, otherwise only digits.
        if (getResources().getString(R.string.trash_input_postalcode).contains("Region"))
            searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        else
            searchText.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For Filter
                switch (mode) {
                    case MODE_POSTCODE:
                        // Postcode mode queries DataAccess on every non-empty change; empty text
                        // sends nothing and leaves the current list on screen.
                        if (s.length() > 0) {
                            DataAccess.getInstance().getGarbageCalendarPostalcodes(s.toString());
                        }
                        break;
                    case MODE_STREETNAME:
                        // Street mode filters locally: empty text restores the full list,
                        // otherwise only case-insensitive prefix matches are kept, e.g. "haupt"
                        // keeps "Hauptweg" but drops "Am Hauptweg".
                        if (s.length() == 0) {
                            searchResults.clear();
                            searchResults.addAll(filterSearchResults);
                        } else if (filterSearchResults != null && filterSearchResults.size() > 0) {
                            searchResults.clear();
                            for (String item : filterSearchResults) {
                                if (item.toLowerCase().startsWith(s.toString().toLowerCase())) {
                                    searchResults.add(item);
                                }
                            }
                        }
                        // Only street mode refreshes here; postcode results are refreshed when
                        // they arrive in newDataAvailable.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        searchText.requestFocus();
    }

    //---------------------------------------------------------------------------------
    // Responses
    //---------------------------------------------------------------------------------

    @Subscribe
    public void newDataAvailable(ArrayList<String> dataResults) {
        // Otto matches on the erased type ArrayList, so any ArrayList posted while this fragment
        // is registered lands here, postal codes and streets alike. Both lists receive the same
        // items, so later street filtering starts from the full set.
        Logger.getLogger().v(TAG, "newDataAvailable");
        searchResults.clear();
        searchResults.addAll(dataResults);

        filterSearchResults.clear();
        filterSearchResults.addAll(dataResults);
        adapter.notifyDataSetChanged();

    }

    //---------------------------------------------------------------------------------
    // Setup
    //---------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        // Registered only between onResume and onPause, so results posted while the fragment is
        // paused are not delivered here.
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
        // Releases the ButterKnife bindings; the bound views must not be used after this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();

        // The title comes from the "title" argument only when arguments exist; the blurred
        // background is set in every case.
        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }
}

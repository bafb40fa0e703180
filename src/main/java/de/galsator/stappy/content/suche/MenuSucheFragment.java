/*
 * Runs a search screen with a text field, a search button, an optional voice search button and one
 * list that shows either saved search terms or grouped results. A search hides the keyboard, sends
 * three API requests (events, offers, city info) and moves the RecyclerView onto the header
 * adapter with its sticky decoration. The bus handlers receive the results: each one tags its
 * items, appends them to the shared mDataset, stores them in SucheStorage and notifies the
 * adapters. Tapping a history row runs that search again. Tapping a result loads its detail JSON
 * over OkHttp, prefers a locally stored copy with the same id, and opens DetailActivity. Bus and
 * storage listeners are registered only between onResume and onPause.
 */
package de.galsator.stappy.content.suche;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.suche.header.StappySearchHeaderAdapter;
import de.galsator.stappy.content.suche.header.StickySearchHeaderDecoration;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.database.JsonObjectMapper;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyDefault;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappySearchAngebot;
import de.galsator.stappy.core.objects.StappySearchEvent;
import de.galsator.stappy.core.objects.StappySearchStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.utils.ConfigHelper;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MenuSucheFragment extends AbstractSmartFragment implements SucheStorageChangeListener {
    private static final String TAG = MenuSucheFragment.class.getSimpleName();

    public static final String KEY_NAME = "menu_suche";

    /**
     * Request code that links the speech recognizer's answer back to onActivityResult; results
     * with any other code only go on to super.
     */
    private static final int VOICE_SEARCH_REQ_CODE = 198;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list shared by searchAdapter and headerAdapter. It is final and changed in place
     * (cleared, appended by the bus handlers, items removed on long press), so an adapter built
     * earlier still reads the current contents after a notify.
     */
    private final ArrayList<IStappyContentItem> mDataset = new ArrayList<>();
    /**
     * Stays null until the history list has been built once; the bus handlers and
     * onSucheStorageChanged check it to decide whether to notify it as well.
     */
    private StappyCoreTableAdapter searchAdapter;
    private StappySearchHeaderAdapter headerAdapter;
    private StickySearchHeaderDecoration headersDecor;

    @BindView(R.id.nothingFoundText)
    CustomTextView nothingFoundText;

    @BindView(R.id.searchButton)
    ImageView searchButton;
    @BindView(R.id.clearSearchButton)
    ImageView clearSearchButton;
    @BindView(R.id.voiceSearchButton)
    ImageView voiceSearchButton;
    @BindView(R.id.searchEditText)
    CustomEditText searchEditText;

    /**
     * Assigned only in onAttach when the host is a MainActivity; onCreateView and the click
     * handlers use it without a null check, so the fragment needs that host.
     */
    private MainActivity mMainActivity;

    /**
     * Menu entry read from the arguments under "contentItem"; its option type chooses which stored
     * results initRecyclerView restores.
     */
    private StappyMenu menuItem;

    private Unbinder unbinder;

    private InputMethodManager imm;

    /**
     * Set once the header adapter and sticky decoration are on the RecyclerView, and cleared when
     * the clear button takes them off. It stops performSearch from adding the decoration a second
     * time.
     */
    private boolean layoutChanged = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.core_leftmenu_fragment_suche, container, false);
        // Must run before initRecyclerView, which reads menuItem's option type.
        menuItem = (StappyMenu) getArguments().getSerializable("contentItem");
        // Binding comes before the init calls because both use the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        initSearchButton();
        initRecyclerView();

        // Set after the init calls, which is early enough because only user actions and
        // onDestroyView use imm.
        imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initSearchButton() {
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear rebuilds the list from the stored search terms, one StappyDefault row with
                // cell type "search_history" per term, and attaches a new history adapter.
                mDataset.clear();
                String[] searchTerms = DataAccess.getInstance().getSearchterms();
                for (String searchterm : searchTerms) {
                    StappyDefault previousSearch = new StappyDefault("search_history");
                    previousSearch.setTitle(searchterm);
                    mDataset.add(previousSearch);
                }

                searchAdapter = new StappyCoreTableAdapter(mMainActivity, mDataset);
                // Removing the decoration and resetting layoutChanged lets the next performSearch
                // attach the header adapter and decoration again without adding the decoration
                // twice.
                recyclerView.removeItemDecoration(headersDecor);
                layoutChanged = false;
                headerAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(searchAdapter);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the IME search action, so that key counts as handled;
                // every other editor action goes on to the default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchTerm = MenuSucheFragment.this.searchEditText.getText().toString();
                    // The term is saved before the search runs; an empty field is searched but not
                    // saved.
                    saveSearchTerm(searchTerm);
                    performSearch(searchTerm);
                    flag = true;
                }
                return flag;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchTerm = MenuSucheFragment.this.searchEditText.getText().toString();
                saveSearchTerm(searchTerm);
                performSearch(searchTerm);
            }
        });

        // When no activity can handle the speech recognition intent, the voice button is hidden
        // and gets no listener, so it can never launch an intent that has no handler.
        final PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            voiceSearchButton.setVisibility(View.GONE);
        } else {
            final String prompt = getString(R.string.voice_search_prompt);
            voiceSearchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
                    startActivityForResult(intent, VOICE_SEARCH_REQ_CODE);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_SEARCH_REQ_CODE && resultCode == Activity.RESULT_OK) {
            // Only the first recognizer match is used. Voice results skip saveSearchTerm, so
            // spoken terms never enter the history.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                searchEditText.setText(matches.get(0));
                performSearch(matches.get(0));
            }
        }
        // super is called for every result, including voice results that were handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveSearchTerm(String searchTerm) {
        // Only the exact empty string is skipped; a term of spaces such as " " is still stored.
        if (!searchTerm.equals("")) {
            DataAccess.getInstance().addSearchterm(searchTerm);
        }
    }

    /**
     * Clearing mDataset first means the three request results, which come back through the bus
     * handlers, append to an empty list in the order the bus delivers them.
     */
    private void performSearch(String searchTerm) {
        mDataset.clear();
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        ApiRequest.getInstance().getSearchEvent(mMainActivity, searchTerm);
        ApiRequest.getInstance().getSearchAngebot(mMainActivity, searchTerm);
        ApiRequest.getInstance().getSearchStadtinfo(mMainActivity, searchTerm);
        ((MainActivity) getActivity()).setElevator(1);
        // The first search after the history was shown switches from the history adapter to the
        // header view.
        if (!layoutChanged) {
            // Attaches the header view on the first search after the history was shown. Later
            // searches keep it and only refill mDataset.
            recyclerView.setAdapter(headerAdapter);
            recyclerView.addItemDecoration(headersDecor);
            layoutChanged = true;
        }
    }

    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        // setHasFixedSize tells the RecyclerView that content changes do not change its own size,
        // so it can skip a relayout of itself on updates.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        mDataset.clear();
        // Restores the results SucheStorage kept for this menu's option type, so returning to the
        // screen shows the last results without a new request.
        mDataset.addAll(SucheStorage.sharedInstance().getSearchResultsByType(menuItem.getOptionType()));

        headerAdapter = new StappySearchHeaderAdapter(mMainActivity, mDataset);
        headersDecor = new StickySearchHeaderDecoration(headerAdapter);

        // If stored results exist, the list opens on the grouped header view. Otherwise it opens
        // on the search history.
        if (mDataset.size() > 0) {
            recyclerView.setAdapter(headerAdapter);
            recyclerView.addItemDecoration(headersDecor);
            layoutChanged = true;
        } else {
            mDataset.clear();
            String[] searchTerms = DataAccess.getInstance().getSearchterms();
            for (String searchterm : searchTerms) {
                StappyDefault previousSearch = new StappyDefault("search_history");
                previousSearch.setTitle(searchterm);
                mDataset.add(previousSearch);
            }
            searchAdapter = new StappyCoreTableAdapter(mMainActivity, mDataset);
            recyclerView.setAdapter(searchAdapter);
        }

        // The touch listener reads mDataset by adapter position whatever adapter is attached,
        // which works because both adapters show that same list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips positions that are no longer in mDataset, for example after the list was
                // cleared or changed.
                if (mDataset.size() > position) {

                    String url = "";
                    // An item that is none of the three search types keeps url "" and type -1. The
                    // request then goes to the bare server URL, and no switch case adds a
                    // contentItem extra.
                    int type = -1;

                    final IStappyContentItem item = mDataset.get(position);
                    if (item instanceof StappyDefault) {
                        StappyDefault previousItem = (StappyDefault) item;
                        // A history row holds only a title, so tapping it searches that title
                        // again and does not load any detail.
                        performSearch(previousItem.getTitle());
                    } else {

                        if (item instanceof StappySearchEvent) {
                            Logger.getLogger().v(TAG, "StappySearchEvent");
                            StappySearchEvent eventItem = (StappySearchEvent) item;
                            url = eventItem.getUrl();
                            // The codes 4, 5 and 9 only pair each item type with the matching
                            // switch case in onResponse.
                            type = 4;
                        } else if (item instanceof StappySearchAngebot) {
                            StappySearchAngebot currentAngebot = (StappySearchAngebot) item;
                            url = currentAngebot.getUrl();
                            type = 5;

                        } else if (item instanceof StappySearchStadtinfo) {
                            StappySearchStadtinfo currentStadtinfo = (StappySearchStadtinfo) item;
                            url = currentStadtinfo.getUrl();
                            type = 9;

                        }

                        // A final copy is needed so the anonymous callback can capture the type.
                        final int searchType = type;

                        // The item's url is a path that gets appended to the search host below.
                        OkHttpClient mClient = new OkHttpClient();
                        // ConfigHelper.getServerUrl gives the base URL, and the item's url is
                        // appended to it as a path.
                        final Request request = new Request.Builder()
                                .url(ConfigHelper.getServerUrl("https://data2.citydata.example") + url)
                                .build();
                        Logger.getLogger().v(TAG, "url: https://data2.citydata.example" + url);

                        // enqueue runs the call asynchronously and calls back on an OkHttp worker
                        // thread. On failure the tap only logs, so nothing visible happens.
                        mClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Logger.getLogger().i(TAG, "onFailure!");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                try {
                                if (response != null && response.isSuccessful()) {
                                    Intent intent = new Intent();
                                    intent.setClass(mMainActivity, DetailActivity.class);

                                    // The whole body is read as a tree, and each case then binds
                                    // its node "content" to its model class.
                                    JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());

                                    switch (searchType) {
                                        case 4: {
                                            StappyEvent event = JsonObjectMapper.getInstance().readValue(root.get("content").traverse(), StappyEvent.class);
                                            final StappyEvent dbevent = DataAccess.getInstance().getEventSingleContent(event.getEventid());
                                            // An id of -1 from DataAccess means no local copy
                                            // exists. Otherwise the stored object replaces the
                                            // parsed one; for example, a parsed event id found
                                            // locally sends the local event to DetailActivity.
                                            if (dbevent.getEventid() != -1) {
                                                event = dbevent;
                                            }
                                            intent.putExtra("contentItem", event);
                                            break;
                                        }
                                        case 5: {
                                            StappyAngebot angebot = JsonObjectMapper.getInstance().readValue(root.get("content").traverse(), StappyAngebot.class);
                                            final StappyAngebot dbangebot = DataAccess.getInstance().getAngebotSingleContent(angebot.getAngebotid());
                                            Logger.getLogger().v(TAG, "TITLE: " + dbangebot.getTitle());
                                            if (dbangebot.getAngebotid() != -1) {
                                                angebot = dbangebot;
                                            }
                                            intent.putExtra("contentItem", angebot);
                                            break;
                                        }
                                        case 9: {
                                            StappyStadtinfo info = JsonObjectMapper.getInstance().readValue(root.get("content").traverse(), StappyStadtinfo.class);
                                            final StappyStadtinfo dbinfo = (StappyStadtinfo) DataAccess.getInstance().getStadtinfoSingleContent(info.getInfoid());
                                            Logger.getLogger().v(TAG, "dbinfo: " + dbinfo.getName());
                                            if (dbinfo.getInfoid() != -1) {
                                                info = dbinfo;
                                            }
                                            intent.putExtra("contentItem", info);
                                            break;
                                        }
                                    }
                                    // Runs for any successful response, including type -1, where
                                    // the intent has no contentItem.
                                    mMainActivity.startActivity(intent);
                                }
                                } finally {
                                    // The response is closed in finally, so it is released even
                                    // when parsing or a cast throws.
                                    if (response != null) {
                                        response.close();
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onItemLongPress(View childView, final int position) {
                // Long press offers removal for any row. A history row is also deleted from
                // DataAccess, while a result row leaves only mDataset and stays in SucheStorage.
                if (mDataset.size() > position) {
                    final IStappyContentItem item = mDataset.get(position);
                    if (item != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
                        builder.setMessage("Suche wirklich entfernen?")
                                .setPositiveButton("Entfernen", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Logger.getLogger().v(TAG, "click Entfernen");
                                        try {
                                            if (item instanceof StappyDefault) {
                                                StappyDefault previousItem = (StappyDefault) item;
                                                DataAccess.getInstance().removeSearchTerm(previousItem.getTitle());
                                            }
                                            mDataset.remove(position);
                                            // The notification goes to whichever adapter is
                                            // attached, because the removed row came from the
                                            // shared list.
                                            recyclerView.getAdapter().notifyItemRemoved(position);
                                            Toast.makeText(mMainActivity, "Suche wurde entfernt.", Toast.LENGTH_SHORT).show();

                                        } catch (Exception e) {
                                            Logger.getLogger().e(TAG, e.getMessage(), e);
                                            // Any exception from the storage call or the list
                                            // removal ends in this failure toast, not in a crash.
                                            Toast.makeText(mMainActivity, "Suche konnte leider nicht entfernt werden.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Logger.getLogger().v(TAG, "click Abbrechen");
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        }) {
            // Empty override: a child's request to stop touch interception is ignored, so this
            // listener keeps receiving touches.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    // region Networking

    @Subscribe
    public void eventItemAvailable(SearchEventItemContainer dataList) {
        // Otto calls this for each posted SearchEventItemContainer while the fragment is
        // registered. Each event gets cell type "search_result" and category 1, "Event", and is
        // appended to the shared list.
        Logger.getLogger().v(TAG, "eventItemAvailable");
        final List<StappySearchEvent> _dataset = (dataList).getDataset();

        ArrayList<IStappyContentItem> contentItems = new ArrayList<>();
        for (StappySearchEvent item : _dataset) {
            item.setCellType("search_result");
            item.setCategoryId(1L);
            item.setCategoryName("Event");
            mDataset.add(item);
            contentItems.add(item);
        }

        Logger.getLogger().v(TAG, "mDataset.size():" + mDataset.size());


        // SucheStorage keeps the category's items so initRecyclerView can restore them later.
        SucheStorage.sharedInstance().setEventCategory(contentItems);
        // The header adapter is notified every time. The history adapter is notified too once it
        // exists, since it reads the same mDataset.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
            headerAdapter.notifyDataSetChanged();
        } else {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void stadtinfoItemAvailable(SearchStadtinfoItemContainer dataList) {
        // Same flow as eventItemAvailable for city info results, tagged with category 2,
        // "Stadtinfo".
        final List<StappySearchStadtinfo> _dataset = (dataList).getDataset();

        ArrayList<IStappyContentItem> contentItems = new ArrayList<>();
        for (StappySearchStadtinfo item : _dataset) {
            item.setCellType("search_result");
            item.setCategoryId(2L);
            item.setCategoryName("Stadtinfo");
            mDataset.add(item);
            contentItems.add(item);
        }

        SucheStorage.sharedInstance().setStadtinfoCategory(contentItems);
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
            headerAdapter.notifyDataSetChanged();
        } else {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void angebotItemAvailable(SearchAngeboteItemContainer dataList) {
        // Same flow for offer results, tagged with category 3, "Angebot".
        final List<StappySearchAngebot> _dataset = (dataList).getDataset();

        ArrayList<IStappyContentItem> contentItems = new ArrayList<>();
        for (StappySearchAngebot item : _dataset) {
            item.setCellType("search_result");
            item.setCategoryId(3L);
            item.setCategoryName("Angebot");
            mDataset.add(item);
            contentItems.add(item);
        }

        SucheStorage.sharedInstance().setAngebotCategory(contentItems);
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
            headerAdapter.notifyDataSetChanged();
        } else {
            headerAdapter.notifyDataSetChanged();
        }
    }

    // endregion

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with the removal in onPause, so results posted while the
        // fragment is paused are not delivered to it.
        SucheStorage.sharedInstance().addListener(this);
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SucheStorage.sharedInstance().removeListener(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden through the focused view's window token, and this must happen
        // before unbind clears the bound views.
        View view = mMainActivity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mMainActivity unset.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onSucheStorageChanged() {
        // A storage change uses the same notify rule as the bus handlers.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
            headerAdapter.notifyDataSetChanged();
        } else {
            headerAdapter.notifyDataSetChanged();
        }
    }

}

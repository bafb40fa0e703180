/*
 * Shows a settings list of options for one option type and lets the user drill into nested
 * sub-options and toggle them. The tapped name, the list of options shown and the tap path are
 * kept in the fragment's own fields. The top layout has two roles. Below the top level it goes
 * back one level by replaying the recorded taps from the top list. At the top level it switches
 * every option on or off. Each toggle is saved through DataAccess. When the drawer closes or the
 * view is destroyed, pending changes trigger an ApiRequest update chosen by option type, and a
 * region refresh if needed.
 */
package de.galsator.stappy.core.fragment.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.ImageChooser;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.DrawerChangeListener;
import de.galsator.stappy.core.navigation.DrawerChangePublisher;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.DataUpdateIntentService;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyOption;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappylibrary.utils.RecyclerEinstellungenClickListener;

import java.util.ArrayList;

public class MenuEinstellungenFragment extends AbstractSmartFragment implements DrawerChangeListener
{
    public static final String KEY_NAME = "menu_einstellungen";
    private static final String TAG = MenuEinstellungenFragment.class.getSimpleName();

    /**
     * These four views are bound by ButterKnife in onCreateView and released again in
     * onDestroyView.
     */
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.regionName) CustomTextView regionName;
    @BindView(R.id.topLayout) LinearLayout topLayout;
    @BindView(R.id.checkBox) CheckBox checkBox;

    private Unbinder unbinder;
    /**
     * This value comes from the arguments. When it equals the menu item's id, initRecyclerView
     * scrolls to the matching option.
     */
    private int catId;
    /**
     * This counts how many levels below the top list the view currently shows. At 0 the top layout
     * acts as "toggle all"; above 0 it acts as "back".
     */
    private int mDepth;
    private StappyCoreTableAdapter mAdapter;
    private MainActivity mMainActivity;
    private StappyMenu menuItem;
    private String breadcrumb;
    /**
     * Any toggle sets this flag. While it is true, a drawer close or the view's destruction sends
     * an update request.
     */
    private boolean optionChanged;
    /**
     * Toggling an option of type 7 sets this flag. checkForRegionUpdates always clears it again.
     */
    public boolean regionChanged = false;
    /**
     * Holds the top-level options, loaded once. Navigation rebuilds every deeper level from this
     * list.
     */
    private final ArrayList<IStappyContentItem> allOptions = new ArrayList<>();
    /**
     * The adapter holds this exact list instance. It is therefore only changed in place with clear
     * and addAll, so the adapter sees every change.
     */
    private ArrayList<IStappyContentItem> displayedOptions = new ArrayList<>();
    /**
     * Stores one tapped index per level descended, each index counted within the list shown at
     * that level. Its size follows mDepth.
     */
    private final ArrayList<Integer> clickedPositions = new ArrayList<>();

    public MenuEinstellungenFragment()
    {
        mDepth = 0;
        optionChanged = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated layout must contain the four ids bound above.
        View rootView = inflater.inflate(R.layout.core_leftmenu_fragment_einstellungen,container, false);
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();

        // This relies on arguments having been set, because getArguments is read with no null
        // check.
        IStappyContentItem passedItem = (IStappyContentItem) bundle.getSerializable("contentItem");

        if(passedItem != null) {
            menuItem = (StappyMenu)passedItem;
            int optionType = menuItem.getOptionType();
            Logger.getLogger().v(TAG, "optionType: " + optionType);
            Logger.getLogger().v(TAG, "menuItem.getId(): " + menuItem.getId());
            mDepth = 0;
            breadcrumb = getResources().getString(R.string.settings_breadcrumb_title);
            // Both lists start with the same top-level options of the menu item's option type.
            allOptions.addAll(DataAccess.getInstance().getOptionen(menuItem.getOptionType()).getDataset());
            displayedOptions.addAll(allOptions);
        }
        // getInt yields 0 when no "catId" argument was passed.
        catId = bundle.getInt("catId");
        Logger.getLogger().v(TAG, "catId: " + catId);
        // initRecyclerView reads menuItem's id, so it depends on a contentItem argument having
        // been passed.
        initRecyclerView(catId);
        initTopLayout();
        return rootView;
    }

    private void initTopLayout() {
        regionName.setText(breadcrumb);
        checkBox.setBackgroundResource(R.drawable.checkbox_regions);

        // An empty option list leaves this flag true, so the checkbox starts checked.
        boolean everythingActive = true;

        for (IStappyContentItem item : allOptions) {
            StappyOption optionItem = (StappyOption) item;
            if (!optionItem.getActive()) {
                everythingActive = false;
                break;
            }
        }

        if (everythingActive) {
            checkBox.setChecked(true);
        }

        // One listener serves two roles, chosen by mDepth: going back one level, or switching all
        // options at the top level.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDepth > 0) {
                    // Removal is announced while the old size is still known, so the adapter's
                    // count matches before the list is refilled.
                    mAdapter.notifyItemRangeRemoved(0, displayedOptions.size());
                    displayedOptions.clear();
                    displayedOptions.addAll(allOptions);

                    StringBuilder stringBuilder = new StringBuilder();

                    // This replays every recorded tap except the last one, which rebuilds the
                    // parent of the current level. Example: with taps [2, 5] at depth 2, only
                    // index 2 is replayed. The list becomes allOptions[2]'s children, and the
                    // breadcrumb becomes that option's name. With taps [2] at depth 1 the loop
                    // does not run, and the top list stays.
                    for (int i = 0; i < clickedPositions.size() - 1; i++) {
                        try {
                            int clickedPosition = clickedPositions.get(i);
                            // The tapped index refers to the list of the level being replayed,
                            // which the previous iteration has just put into displayedOptions.
                            String currentName = ((StappyOption) displayedOptions.get(clickedPosition)).getName();

                            if (i > 0) {
                                stringBuilder.append(" - ");
                            }

                            stringBuilder.append(currentName);

                            ArrayList<IStappyContentItem> subItems = ((StappyOption) displayedOptions.get(clickedPosition)).getContentItems();

                            // keep the list instance shared with the adapter
                            displayedOptions.clear();
                            displayedOptions.addAll(subItems);
                        } catch (Exception e) {
                            // A failing step is only logged, and the loop goes on with whatever
                            // list is in place.
                            Logger.getLogger().e(TAG, e.getMessage(), e);
                        }
                    }

                    for (IStappyContentItem item : displayedOptions) {
                        final StappyOption option = (StappyOption) item;

                        // Parents are recomputed from their children. Active means every child is
                        // active; selected means at least one child is. Example: children false
                        // and true give active false and selected true. Default options and
                        // options without children keep their stored flags.
                        if (!option.getDefault() && option.getContentItems().size() > 0) {
                            boolean allSubOptionenActive = true;
                            boolean subOptionenActive = false;

                            for (IStappyContentItem contentItem : option.getContentItems()) {
                                StappyOption subOption = (StappyOption) contentItem;

                                Logger.getLogger().v(TAG, "subOption.getActive(): " + subOption.getActive());

                                if (!subOption.getActive()) {
                                    allSubOptionenActive = false;
                                } else {
                                    subOptionenActive = true;
                                }
                            }

                            option.setActive(allSubOptionenActive);
                            option.setSelected(subOptionenActive);
                        }
                    }

                    mAdapter.notifyItemRangeInserted(0, displayedOptions.size());

                    // After going back, deeper levels show the replayed names joined by " - ".
                    // Depth 0 shows the settings title again.
                    mDepth--;
                    if (mDepth > 0) {
                        breadcrumb = stringBuilder.toString();
                    } else {
                        breadcrumb = getResources().getString(R.string.settings_breadcrumb_title);
                    }

                    regionName.setText(breadcrumb);

                    if (clickedPositions.size() > 0) {
                        // The last tap is dropped, so the recorded path again matches the new
                        // depth.
                        clickedPositions.remove(clickedPositions.size() - 1);
                    }

                    if (mDepth == 0) {
                        // At the top level the checkbox is drawn as a toggle again, replacing the
                        // back icon.
                        checkBox.setBackgroundResource(R.drawable.checkbox_regions);
                    }
                }
                else
                {
                    Logger.getLogger().v(TAG, "Set all checked!");

                    optionChanged = true;
                    // The checkbox is flipped first, and its new state becomes the value for every
                    // option.
                    checkBox.setChecked(!checkBox.isChecked());

                    final boolean isChecked = checkBox.isChecked();
                    // The background save gets its own list, so later in-place changes to
                    // displayedOptions do not change what is saved.
                    final ArrayList<IStappyContentItem> optionsToSave = new ArrayList<>(displayedOptions);

                    // Saving runs on a separate thread, and the in-memory update below does not
                    // wait for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DataAccess.getInstance().setAllOptionsAndSubOptions(optionsToSave, isChecked);
                        }
                    }).start();

                    // The value -1 means no type has been seen yet. The first non-default option's
                    // type is the one checked against 7.
                    int optionType = -1;

                    for (IStappyContentItem item : displayedOptions) {
                        StappyOption optionItem = (StappyOption) item;

                        if (!optionItem.getDefault()) {
                            optionItem.setActive(isChecked);
                            optionItem.setSelected(false);

                            if (optionType == -1) {
                                optionType = optionItem.getType();
                            }
                        }
                    }
                    // The whole list is redrawn because every non-default row may have changed.
                    mAdapter.notifyDataSetChanged();

                    if (optionType == 7) {
                        regionChanged = true;
                    }
                }
            }
        });
    }

    @Override
    public void onClick_Button(String key, View view) {
        super.onClick_Button(key, view);
        Logger.getLogger().v(TAG, "onClick_Button");
    }

    private void initRecyclerView(int catId)
    {
        // Fixed size tells RecyclerView that its own size does not depend on the adapter's
        // contents.
        recyclerView.setHasFixedSize(true);

        // mMainActivity is set in onAttach, which runs before onCreateView. It is null if the host
        // is not a MainActivity.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        //Touch Events defineren...
        recyclerView.addOnItemTouchListener(new RecyclerEinstellungenClickListener(mMainActivity, new RecyclerEinstellungenClickListener.OnItemClickListener() {
            @Override
            public void onCheckboxClick(View view, int position)
            {
                // The size guard skips clicks that arrive while the list is empty.
                if (displayedOptions.size() > 0) {
                    StappyOption stappyOption = (StappyOption) displayedOptions.get(position);

                    if (!stappyOption.getDefault()) {
                        setOption(stappyOption);
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onNameClick(View view, int position) {
                if (displayedOptions.size() > 0) {
                    StappyOption stappyOption = (StappyOption) displayedOptions.get(position);

                    // An option with children opens the next level. A leaf toggles, unless it is a
                    // default option.
                    if (stappyOption.getContentItems().size() > 0) {
                        mAdapter.notifyItemRangeRemoved(0, displayedOptions.size());

                        displayedOptions.clear();
                        displayedOptions.addAll(stappyOption.getContentItems());

                        mAdapter.notifyItemRangeInserted(0, stappyOption.getContentItems().size());

                        if (mDepth == 0) {
                            // On the first descent the top layout switches to its back role, shown
                            // by the back icon.
                            checkBox.setBackgroundResource(R.drawable.icon_back_settings);
                        }

                        StringBuilder stringBuilder = new StringBuilder();

                        // Each deeper level appends to the breadcrumb; at depth 0 the title is
                        // replaced instead. Example: opening "A" shows "A", then opening "B" shows
                        // "A - B".
                        if (mDepth > 0) {
                            stringBuilder.append(breadcrumb).append(" - ");
                        }

                        stringBuilder.append(stappyOption.getName());

                        breadcrumb = stringBuilder.toString();
                        regionName.setText(breadcrumb);

                        // The index is recorded so that the back action can replay this step.
                        clickedPositions.add(position);
                        mDepth++;
                    }
                    else if (!stappyOption.getDefault()) {
                        setOption(stappyOption);
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }

        }));

        //Adapter vorbereiten
        mAdapter = new StappyCoreTableAdapter(mMainActivity, displayedOptions);
        // The adapter is given displayedOptions itself, which is why navigation only changes that
        // list in place.
        recyclerView.setAdapter(mAdapter);

        if(catId == menuItem.getId())
        {
            int kickerPosition = 0;
            // This finds the last option whose id equals the menu item's id. When no option
            // matches, index 0 is used.
            for(int i = 0; i < displayedOptions.size(); i++)
            {
                StappyOption sto = (StappyOption)displayedOptions.get(i);
                if(sto.getId() == menuItem.getId())
                {
                    kickerPosition = i;
                }
            }

            recyclerView.scrollToPosition((int) mAdapter.getItemId(kickerPosition));
        }
    }

    /**
     * Flips an option's active state in the database and in memory. Its sub-options follow the new
     * state in the database. Example: an active option with children calls setOptionInactive and
     * setAllSubOptionInactive, then is marked inactive and unselected.
     */
    private void setOption(StappyOption stappyOption) {
        if (!stappyOption.getDefault()) {
            optionChanged = true;

            boolean isActive = stappyOption.getActive();

            Logger.getLogger().v(TAG, "option is active: " + isActive);

            if (!isActive) {
                DataAccess.getInstance().setOptionActive(stappyOption);

                if (stappyOption.getContentItems().size() > 0) {
                    DataAccess.getInstance().setAllSubOptionActive(stappyOption);
                }
            } else {
                DataAccess.getInstance().setOptionInactive(stappyOption);
                if (stappyOption.getContentItems().size() > 0) {
                    DataAccess.getInstance().setAllSubOptionInactive(stappyOption);
                }
            }

            stappyOption.setActive(!isActive);
            // The partial-selection mark is cleared, because the option and its sub-options now
            // share one state. The caller redraws the row.
            stappyOption.setSelected(false);

            // The same type-7 rule as the toggle-all branch applies, and it sets regionChanged.
            if (stappyOption.getType() == 7) {
                regionChanged = true;
            }
        }
    }

    @Override
    public void onResume() {
        // The listener registered here is removed again in onDestroyView.
        DrawerChangePublisher.sharedInstance().addListener(this);

        super.onResume();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Only a MainActivity host is kept. Otherwise mMainActivity stays null, and the adapter
        // and API calls receive null.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }

    }

    @Override
    public void onDestroyView()
    {
        // Pending changes are sent when the view goes away.
        if(optionChanged)
        {
            makeApiRequest();
        }

        // This call runs every time but does nothing unless regionChanged is set.
        checkForRegionUpdates();
        DrawerChangePublisher.sharedInstance().removeListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDrawerStateChange(boolean opened) {
        Logger.getLogger().v(TAG, "onDrawerStateChange: " +opened);

        // Closing the drawer with pending changes sends the update early.
        if (!opened && optionChanged) {
            makeApiRequest();

            checkForRegionUpdates();
        }
    }

    private void makeApiRequest()
    {
        Logger.getLogger().v(TAG, "optionType: " + menuItem.getOptionType());

        // Option types 1 to 5 each start their own update request. Any other type sends nothing.
        switch (menuItem.getOptionType()) {
            case 1:
                ApiRequest.getInstance().updateOptionTickerNews(mMainActivity);
                break;
            case 2:
                ApiRequest.getInstance().updateOptionLokaleNews(mMainActivity);
                break;
            case 3:
                ApiRequest.getInstance().updateOptionVereinsNews(mMainActivity);
                break;
            case 4:
                ApiRequest.getInstance().updateOptionEvents(mMainActivity);
                break;
            case 5:
                ApiRequest.getInstance().updateOptionAngebote(mMainActivity);
                break;

            default:
                break;
        }
    }

    private void checkForRegionUpdates()
    {
        try {
            Logger.getLogger().d(TAG, "checkForRegionUpdates -> " + regionChanged);
            // After a region change, options are fetched again and timestamps are reset.
            // Backgrounds are reloaded only when the multiple_regions resource is true.
            if (regionChanged) {
                ApiRequest.getInstance().getOptions(Stappy2Application.getContext());

                DataUpdateIntentService.startResetTimestamps(Stappy2Application.getContext());

                if (getResources().getBoolean(R.bool.multiple_regions)) {
                    ImageChooser.sharedInstance().resetBackgrounds();
                    ImageChooser.sharedInstance().setBackgrounds(mMainActivity);
                    mMainActivity.setBackgrounds();
                }
            }
        } catch (Exception ex) {
            // Errors are only logged, so a failed refresh does not reach the caller.
            Logger.getLogger().e(TAG, "checkForRegionUpdates ERROR", ex);
        } finally {
            // The flag is cleared even after a failure, so one change starts at most one refresh.
            regionChanged = false;
        }
    }
}

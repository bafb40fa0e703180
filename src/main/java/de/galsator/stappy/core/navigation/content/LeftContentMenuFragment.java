/*
 * Shows the left navigation drawer as a RecyclerView list of menu entries and keeps it in step
 * with the ContentSwitcher. A tap on an entry logs a screen view to Piwik or Google Analytics,
 * chosen by a resource flag, then opens a web page, a fragment in a content area, the right drawer
 * or the couponing menu. ContentSwitcher change callbacks swap the list between the main,
 * settings, search and favorites item sets, mark one entry active and move MainActivity's elevator
 * to it. leftMenuItems backs the adapter, and changes to it are followed by an adapter notify.
 * Listeners are registered in onResume and removed in onStop.
 */
package de.galsator.stappy.core.navigation.content;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.couponing.CustomerNumberChecker;
import de.galsator.stappy.content.favoriten.FavouriteStorage;
import de.galsator.stappy.content.favoriten.FavouriteStorageChangeListener;
import de.galsator.stappy.content.suche.SucheStorage;
import de.galsator.stappy.content.suche.SucheStorageChangeListener;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.IContentAreaOpeningChangeListener;
import de.galsator.stappy.core.navigation.INavigationListener;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.navigation.menu.MenuRegistry;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.piwik.sdk.TrackHelper;

/**
 * Of the five listener interfaces, only content changes, area closing and search storage changes
 * alter state here; the drawer, favourites and backstack callbacks only log.
 */
public class LeftContentMenuFragment extends AbstractSmartFragment implements OnContentSwitcherContentChangedListener,
                                                                              IContentAreaOpeningChangeListener,
                                                                              FavouriteStorageChangeListener,
                                                                              SucheStorageChangeListener,
                                                                              INavigationListener {
    private static final String TAG = LeftContentMenuFragment.class.getSimpleName();
    /**
     * Stored as activeFragment when area left2 closes, so the next content change with a different
     * key recalculates the active entry.
     */
    public static final String KEY_NAME = "menu_left";

    private StappyCoreTableAdapter drawerAdapter;
    private RecyclerItemClickListener itemCLickListener;
    private RecyclerView.OnScrollListener scrollListener;
    private Tracker mTracker;

    /**
     * Backing list handed to drawerAdapter; entries are cast to StappyMenu wherever they are read,
     * so only StappyMenu instances belong in it.
     */
    private final ArrayList<IStappyContentItem> leftMenuItems = new ArrayList<>();

    /**
     * Accumulated vertical scroll of the list, kept at zero or above and reset whenever the list
     * content is replaced.
     */
    private int scrollYOffset = 0;
    /**
     * List index of the highlighted entry; a tap sets it from item.getPosition(), which is later
     * used directly as an index into leftMenuItems.
     */
    private int activeMenuItem = 0;
    /**
     * Key of the last fragment seen in a content change; the active index is only recalculated
     * when this key changes.
     */
    private String activeFragment = "";
    /**
     * Menu area the list currently shows; it starts empty, so the first content change with a
     * non-empty menu area reloads the list.
     */
    private String currentMenu = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.core_leftmenu_fragment, container, false);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up; e.g. offset 30 and dy -50 give -20, which the
                // next check clamps to 0.
                scrollYOffset += dy;
                if (scrollYOffset < 0) {
                    scrollYOffset = 0;
                }
                // The offset is forwarded only outside a RecyclerView layout pass; during layout
                // the elevator is left until the next scroll event.
                if (!recyclerView.isComputingLayout()) {
                    ((MainActivity) getActivity()).setElevatorScrollOffset(scrollYOffset);
                    ((MainActivity) getActivity()).scrollElevator();
                }

            }
        };

        itemCLickListener = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When closeFragmentOnTopBackstack returns true for area left2, the tap is
                // consumed by that close and nothing below runs.
                if (!ContentSwitcher.sharedInstance().closeFragmentOnTopBackstack("left2")) {
                    // Negative positions are ignored.
                    if (position >= 0) {
                        StappyMenu item = (StappyMenu) leftMenuItems.get(position);
                        Logger.getLogger().v(TAG, "onItemClick item: " + item.getTitle() + ", with key: " + item.getKey() + ", with target area: " + item.getTargetArea() + ", item.getPosition(): " + item.getPosition());
                        activeMenuItem = item.getPosition();
                        // The use_piwik flag picks Piwik; otherwise the Google Analytics tracker
                        // gets a screen view named after the entry title.
                        if(getResources().getBoolean(R.bool.use_piwik)){
                            org.piwik.sdk.Tracker tracker = ((Stappy2Application)getActivity().getApplication()).getDefaultPiwikTracker();
                            TrackHelper.track().screen(item.getTitle()).title(item.getTitle()).with(tracker);
                            Logger.getLogger().d(TAG, "PIWIK track view -> " + item.getTitle());
                        }else {
                            Logger.getLogger().i(TAG, "Setting screen name: " + item.getTitle());
                            mTracker = ((Stappy2Application) getActivity().getApplication()).getDefaultTracker();
                            mTracker.setScreenName(item.getTitle());
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                        // Entries targeting "right" open the right drawer and close the left menu
                        // without replacing any fragment.
                        if (item.getTargetArea().equals("right")) {
                            ((MainActivity) getActivity()).onOpenDrawerMenuRight();
                            ContentSwitcher.sharedInstance().closeMenuLeft();
                        } else {
                            // An entry titled exactly "Close" leaves a submenu and rebuilds the
                            // main menu through closeSettings.
                            if (item.getTitle().equals("Close")) {
                                closeSettings();
                            } else {

                                // Only "website" and "internal" types are handled; other types do
                                // nothing on tap.
                                switch (item.getType()) {
                                    case "website":
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), WebViewActivity.class);
                                        intent.putExtra("url", item.getUrl());
                                        getActivity().startActivity(intent);
                                        break;
                                    case "internal":
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", item.getTitle());
                                        // Stadtinfo sub entries pass the StappyStadtinfoOption
                                        // loaded by the entry id as contentItem instead of the
                                        // menu entry itself.
                                        if (item.getKey().equals("stadtinfo_menu_sub")) {
                                            Logger.getLogger().v(TAG, "item.getTitle():" + item.getTitle());
                                            StappyStadtinfoOption option = DataAccess.getInstance().getStadtinfoOption(item.getId());
                                            Logger.getLogger().d(TAG, "StadtinfoSubMenuFragment " + option.getSubinfos().size());
                                            bundle.putSerializable("contentItem", option);
                                        } else {
                                            bundle.putSerializable("contentItem", item);
                                        }
                                        // The coupon overview is gated by the customer number;
                                        // customerNumber stays empty when no user data is stored.
                                        if (item.getKey().equals("angebote_overview")) {
                                            String customerNumber = "";
                                            StappyUserdata userData = DataAccess.getInstance().getUserdata();
                                            if(userData != null){
                                                customerNumber = userData.getKundennummer();
                                            }

                                            try {
                                                // With has_couponing true and a number rejected by
                                                // CustomerNumberChecker, the couponing menu replaces
                                                // the overview; otherwise the fragment opens with
                                                // the last argument false, unlike other internal
                                                // entries.
                                                if(getActivity().getResources().getBoolean(R.bool.has_couponing) && !CustomerNumberChecker.isValid(customerNumber)){
                                                    ((MainActivity) getActivity()).showCouponingMenu();
                                                }else {
                                                    ContentSwitcher.sharedInstance().replaceFragment(item.getTargetArea(), item.getKey(), item.getTitle(), null, bundle, false);
                                                    ContentSwitcher.sharedInstance().closeMenuLeft();
                                                }
                                            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                                                // Failures here are only logged, without the toast
                                                // shown in the branch below.
                                                Logger.getLogger().e(TAG, e.getMessage(), e);
                                            }
                                        } else {
                                            try {
                                                // All other internal entries open with the last
                                                // argument true.
                                                ContentSwitcher.sharedInstance().replaceFragment(item.getTargetArea(), item.getKey(), item.getTitle(), null, bundle, true);
                                                // For the main area the list title is reset; a
                                                // non-main menu is rebuilt by closeSettings, while
                                                // the main menu only gets its default cell types
                                                // back.
                                                if (item.getTargetArea().equals("main")) {
                                                    ((MainActivity) getActivity()).setListTitle(0, View.GONE, "");
                                                    if (!currentMenu.equals("main")) {
                                                        closeSettings();
                                                    } else {
                                                        setLeftMenuCellType("left_menu_default");
                                                        drawerAdapter.notifyDataSetChanged();
                                                    }
                                                    ContentSwitcher.sharedInstance().closeMenuLeft();
                                                } else {
                                                    // For other areas the search entry hides both title
                                                    // views, and any other entry passes 0 (the
                                                    // View.VISIBLE value) as second argument with its
                                                    // title.
                                                    if (item.getKey().equals("menu_suche")) {
                                                        ((MainActivity) getActivity()).setListTitle(View.GONE, View.GONE, "");
                                                    } else {
                                                        ((MainActivity) getActivity()).setListTitle(View.GONE, 0, item.getTitle());
                                                    }
                                                }
                                            } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                                                Logger.getLogger().e(TAG, e.getMessage(), e);
                                                // The exception message is also shown to the user as
                                                // a short toast.
                                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });

        // Must run after both listeners above are created, because initListView attaches them to
        // the RecyclerView.
        initListView(rootView);

        return rootView;
    }

    /**
     * Returns from a submenu to the main menu by closing area left2, reloading the main items with
     * default cells and resetting the scroll offset; activeMenuItem is left unchanged.
     */
    private void closeSettings() {
        ((MainActivity) getActivity()).setListTitle(0, View.GONE, "");
        ContentSwitcher.sharedInstance().closeArea("left2");
        leftMenuItems.clear();
        leftMenuItems.addAll(MenuRegistry.sharedInstance().getLeftMenuItems());
        setLeftMenuCellType("left_menu_default");
        drawerAdapter.notifyDataSetChanged();
        scrollYOffset = 0;
        // currentMenu is set to match the switcher's menu area, so a later content change for
        // "main" does not reload the list again.
        ContentSwitcher.sharedInstance().setMenuArea("main");
        currentMenu = "main";
    }

    /**
     * Init the list view content.
     *
     * @param rootView Root view of the linked layout.
     */
    private void initListView(View rootView) {
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.addOnScrollListener(scrollListener);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Items are loaded before the adapter is built over leftMenuItems; later list changes
        // reach the screen only through the notify calls made after them.
        leftMenuItems.addAll(MenuRegistry.sharedInstance().getLeftMenuItems());
        setLeftMenuCellType("left_menu_default");

        drawerAdapter = new StappyCoreTableAdapter(getContext(), leftMenuItems);
        mRecyclerView.setAdapter(drawerAdapter);
        mRecyclerView.addOnItemTouchListener(itemCLickListener);
    }

    @Override
    public void onStop() {
        // Removes the same five registrations made in onResume, so a stopped fragment receives no
        // further callbacks.
        ContentSwitcher.sharedInstance().removeContentChangedListener(this);
        ContentSwitcher.sharedInstance().removeContentAreaOpeningChangeListener(this);
        ContentSwitcher.sharedInstance().removeNavigationListener(this);
        FavouriteStorage.sharedInstance().removeListener(this);
        SucheStorage.sharedInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        // Registration happens on each resume and is paired with the removals in onStop.
        ContentSwitcher.sharedInstance().addContentChangedListener(this);
        ContentSwitcher.sharedInstance().addContentAreaOpeningChangeListener(this);
        ContentSwitcher.sharedInstance().addNavigationListener(this);
        FavouriteStorage.sharedInstance().addListener(this);
        SucheStorage.sharedInstance().addListener(this);
        super.onResume();
    }

    @Override
    public void onContentSwitcherContentChanged(int oldStackSize, int newStackSize, final String title, final String keyNameOfFragment, final String targetArea, String menuArea) {
        Logger.getLogger().v(TAG, "Left Content Changed oldStackSize:" + oldStackSize + ", newStackSize:" + newStackSize + ", title:" + title + ", keyNameOfFragment:" + keyNameOfFragment + ", targetArea:" + targetArea + ", menuArea:" + menuArea);

        // Changes in area left3, and changes with a null fragment key, leave the menu untouched.
        if (!targetArea.equals("left3")) {
            if (keyNameOfFragment != null) {
                // only reload the left menu items if the menu area changed
                if (!currentMenu.equals(menuArea)) {
                    //set defaults
                    activeMenuItem = 1;
                    // A freshly loaded list starts unscrolled, with index 1 as the default active
                    // entry before any area-specific choice.
                    scrollYOffset = 0;
                    leftMenuItems.clear();
                    // Any menu area other than the four below leaves the list empty.
                    switch (menuArea) {
                        case "main":
                            leftMenuItems.addAll(MenuRegistry.sharedInstance().getLeftMenuItems());
                            break;
                        case "settings":
                            leftMenuItems.addAll(MenuRegistry.sharedInstance().getMainMenuSettingItems());
                            // In settings the entry whose title equals the fragment title becomes
                            // active and its title is shown; if several match, the last one wins.
                            for (StappyMenu menuItem : MenuRegistry.sharedInstance().getMainMenuSettingItems()) {
                                if (menuItem.getTitle().equals(title)) {
                                    activeMenuItem = menuItem.getPosition();
                                    ((MainActivity) getActivity()).setListTitle(View.GONE, 0, title);
                                    Logger.getLogger().v(TAG, "activeMenuItem:" + activeMenuItem + ", menuItem.getTitle():" + menuItem.getTitle());
                                }
                            }
                            break;
                        case "search":
                            leftMenuItems.addAll(SucheStorage.sharedInstance().getSearchResultsCategoryItems());
                            break;
                        case "favorites":
                            leftMenuItems.addAll(FavouriteStorage.sharedInstance().getFavoriteCategoryItems(getActivity()));
                            break;
                    }
                    drawerAdapter.notifyDataSetChanged();
                    // Updated only after the reload, so a repeated change for the same area skips
                    // it.
                    currentMenu = menuArea;
                }

                // update the cell type of the menu for inner submenu views
                switch (keyNameOfFragment) {
                    // In left2 a push (e.g. stack 1 to 2) switches cells to menu_settings, while a
                    // pop or equal size restores the default cells; other keys keep their cell
                    // type.
                    case "stadtinfo_menu":
                    case "stadtinfo_menu_sub":
                    case "submenu":
                        if (targetArea.equals("left2")) {
                            if (newStackSize > oldStackSize) {
                                setLeftMenuCellType("menu_settings");
                            } else {
                                setLeftMenuCellType("left_menu_default");
                            }
                        }
                        break;
                }

                // set active item
                if (!keyNameOfFragment.equals(activeFragment)) {
                    // Returns -1 when no entry carries the title, which leaves activeMenuItem as
                    // it was.
                    int newItemIndex = calculateActiveMenuItemIndex(title);
                    // Outside the main area the index found by title is ignored, keeping the
                    // default 1 or the settings position.
                    if (menuArea.equals("main") && newItemIndex >= 0) {
                        activeMenuItem = newItemIndex;
                    }
                    activeFragment = keyNameOfFragment;
                }

                // Clears only the first stale highlight found, then stops.
                for (int i = 0; i < leftMenuItems.size(); i++) {
                    StappyMenu menuItem = (StappyMenu) leftMenuItems.get(i);
                    if (menuItem.isActive() && i != activeMenuItem) {
                        menuItem.setActive(false);
                        drawerAdapter.notifyItemChanged(i);
                        break;
                    }
                }

                // Any exception while highlighting or moving the elevator is logged rather than
                // propagated.
                try {
                    // An index past the end, e.g. 1 on a one-entry list, skips the highlight and
                    // the elevator update.
                    if (activeMenuItem < leftMenuItems.size()) {
                        StappyMenu menuItem = (StappyMenu) leftMenuItems.get(activeMenuItem);
                        menuItem.setActive(true);
                        drawerAdapter.notifyItemChanged(activeMenuItem);
                        ((MainActivity) getActivity()).setElevatorScrollOffset(scrollYOffset);
                        updateElevator();
                    }
                }catch (Exception e){
                    Logger.getLogger().e(TAG, "SET ACTIVE MENU AND ELEVATOR ERROR", e);
                }
            }
        }
    }

    /**
     * Linear search for the first entry whose title equals the given title; returns -1 on no match
     * or a null title.
     */
    private int calculateActiveMenuItemIndex(String title) {
        int index = -1;
        for (int i = 0; i < leftMenuItems.size(); i++) {
            IStappyContentItem item = leftMenuItems.get(i);
            StappyMenu menuItem = (StappyMenu) item;
            if (menuItem.getTitle().equals(title)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Calls setElevator for each active entry, so with several active entries the last index wins.
     */
    private void updateElevator() {
        for (int i = 0; i < leftMenuItems.size(); i++) {
            StappyMenu item = (StappyMenu) leftMenuItems.get(i);
            if (item.isActive()) {
                ((MainActivity) getActivity()).setElevator(i);
            }
        }
    }

    /**
     * Changes only the items; callers notify the adapter themselves when a redraw is needed.
     */
    private void setLeftMenuCellType(String cellType) {
        for (IStappyContentItem item : leftMenuItems) {
            item.setCellType(cellType);
        }
    }

    @Override
    public void onCloseArea(String area) {
        Logger.getLogger().v(TAG, "onCloseArea area:" + area);
        // Closing left2 resets the highlight to the first entry, clears the scroll offset and
        // marks KEY_NAME as the active fragment.
        if (area.equals("left2")) {
            activeMenuItem = 0;
            scrollYOffset = 0;
            activeFragment = KEY_NAME;
        }
        // Syncs highlights with activeMenuItem; the elevator moves only when the target entry was
        // not already active.
        for (int i = 0; i < leftMenuItems.size(); i++) {
            StappyMenu menuItem = (StappyMenu) leftMenuItems.get(i);
            if (menuItem.isActive()) {
                if (i != activeMenuItem) {
                    menuItem.setActive(false);
                    drawerAdapter.notifyItemChanged(i);
                }
            } else {
                if (i == activeMenuItem) {
                    menuItem.setActive(true);
                    drawerAdapter.notifyItemChanged(i);
                    ((MainActivity) getActivity()).setElevatorScrollOffset(scrollYOffset);
                    ((MainActivity) getActivity()).setElevator(i);
                }
            }
        }
    }

    private void refreshFavoriteCategoryItems() {
        leftMenuItems.clear();
        leftMenuItems.addAll(FavouriteStorage.sharedInstance().getFavoriteCategoryItems(getActivity()));
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the search category items and redraws it.
     */
    private void refreshSucheCategoryItems() {
        leftMenuItems.clear();
        leftMenuItems.addAll(SucheStorage.sharedInstance().getSearchResultsCategoryItems());
        drawerAdapter.notifyDataSetChanged();
    }

    // NAVIGATION LISTENER -------------------------------------------------------------------------


    @Override
    public void onCloseDrawerMenuLeft() {
        // The drawer callbacks below only log.
        Logger.getLogger().v(TAG, "onCloseDrawerMenuLeft");
    }

    @Override
    public void onCloseDrawerMenuRight() {
        Logger.getLogger().v(TAG, "onCloseDrawerMenuRight");
    }

    @Override
    public void onOpenDrawerMenuLeft() {
        Logger.getLogger().v(TAG, "onOpenDrawerMenuLeft");
    }

    @Override
    public void onOpenDrawerMenuRight() {
        Logger.getLogger().v(TAG, "onOpenDrawerMenuRight");
    }

    @Override
    public void onFavouriteStorageChanged() {
        Logger.getLogger().v(TAG, "onFavouriteStorageChanged");
    }

    @Override
    public void onSucheStorageChanged() {
        Logger.getLogger().v(TAG, "onSucheStorageChanged");
        // Index 1 becomes the entry to highlight on the next sync, and the list is reloaded with
        // search category items.
        activeMenuItem = 1;
        refreshSucheCategoryItems();
    }

    @Override
    public void onPreOpenFragmentOnTopBackstack(String area, String keyNameOfFragment) {
        Logger.getLogger().v(TAG, "onPreOpenFragmentOnTopBackstack");
    }

    @Override
    public boolean onPreOpenFragmentAndClearBeforeBackstack(String area, String keyNameOfFragment) {
        Logger.getLogger().v(TAG, "onPreOpenFragmentAndClearBeforeBackstack");
        // Returns false for every call.
        return false;
    }

    @Override
    public void onPostPopFragment(String area) {
        Logger.getLogger().v(TAG, "onPostPopFragment");
    }
}

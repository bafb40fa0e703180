/*
 * Lists the sub-items of the menu item passed in the arguments and decides per tap what opens. A
 * tap can close a fragment on top of the "left3" stack, open a web view, or launch or install
 * another app. It can also open the settings entry for an unselected ticker or local news
 * category, or switch content through the ContentSwitcher. menuItems is shared with the adapter
 * and is only changed in place. Each change is followed by notifyDataSetChanged. activeMenuItem
 * marks which entry is highlighted. While resumed, the fragment listens for content changes and
 * area closing. It switches all cells to the settings style while "left3" holds pushed content,
 * and reloads the left menu items when "left3" closes.
 */
package de.galsator.stappy.core.navigation.submenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.IContentAreaOpeningChangeListener;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.content.OnContentSwitcherContentChangedListener;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.navigation.menu.MenuRegistry;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class SubmenuFragment extends AbstractSmartFragment implements OnContentSwitcherContentChangedListener, IContentAreaOpeningChangeListener {


    private static final String TAG = SubmenuFragment.class.getSimpleName();
    public static final String KEY_NAME = "submenu";

    private RecyclerItemClickListener itemCLickListener;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Unbinder unbinder;

    private StappyCoreTableAdapter mAdapter;

    private ArrayList<IStappyContentItem> menuItems = new ArrayList<>();
    /**
     * Index of the highlighted entry; it starts at 0, so the first content tap deactivates item 0
     * even if it was never set active.
     */
    private int activeMenuItem = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.core_leftmenu_fragment_stadtinfos, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The "contentItem" argument must hold a StappyMenu with sub-items, otherwise this throws.
        StappyMenu menuItem = (StappyMenu) getArguments().getSerializable("contentItem");
        menuItems.clear();
        menuItems.addAll(menuItem.getSubItems());

        // Only resets the cell type; unlike SubSubmenuFragment, each item keeps its own target
        // area.
        setItems();
        Logger.getLogger().v(TAG, "menuItem.getTitle()" + menuItem.getTitle());

        itemCLickListener = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // if a fragment lies on top of the left3 back stack, this click only closes it
                if (ContentSwitcher.sharedInstance().closeFragmentOnTopBackstack("left3")) {
                    // The tap is consumed, so the item under the finger is not opened.
                    return;
                }

                // click without any ContentSwitcher action
                StappyMenu item = (StappyMenu) menuItems.get(position);
                if (item.getType().equals("website")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", item.getUrl());
                    startActivity(intent);
                }
                else if (item.getType().equals("external")) {
                    // For type "external", the url field holds a package name.
                    String packageName = item.getUrl();
                    PackageManager pm = getActivity().getPackageManager();
                    Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

                    // Only used when the store app cannot handle the market URI.
                    String url = "https://play.google.com/store/apps/details?id=" + packageName;
                    // A non-null launch intent means the package is installed and is started with
                    // a fixed data URI; otherwise the store details are opened.
                    if (launchIntent != null) {
                        Logger.getLogger().v(TAG, "startActivity");
                        launchIntent.setData(Uri.parse("evopark-swt://home"));
                        startActivity(launchIntent);
                        Logger.getLogger().v(TAG, "getBackStackEntryCount(): " + getActivity().getSupportFragmentManager().getBackStackEntryCount());
                    } else {
                        Logger.getLogger().v(TAG, "package not found");
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            // Falls back to the store web page when no activity handles the market
                            // scheme.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }

                }
                else {
                    // deactivate current active item
                    ((StappyMenu) menuItems.get(activeMenuItem)).setActive(false);
                    // activate selected item
                    item.setActive(true);
                    // Remembered so the next content tap can clear this highlight.
                    activeMenuItem = position;

                    Logger.getLogger().v(TAG, "onItemClick item: " + item.getTitle() + " " + item.getKey());

                    Bundle bundle = new Bundle();
                    try {


                        // A ticker category that is not yet selected opens its settings instead of
                        // the overview, e.g. id 5 with isTickernewsSelected(5) false goes to
                        // settingsSelection.
                        if (item.getKey().equals("ticker_overview") && !DataAccess.getInstance().isTickernewsSelected(item.getId())) {
                            settingsSelection(item);

                        }
                        else if (item.getKey().equals("lokalnews_overview") && !DataAccess.getInstance().isLokalnewsSelected(item.getId())) {

                            settingsSelection(item);
                        } else {

                            // Only this branch fills the bundle; the settings branch builds its
                            // own.
                            bundle.putString("title", item.getTitle());
                            bundle.putSerializable("contentItem", item);

                            ContentSwitcher.sharedInstance().replaceFragment(
                                    item.getTargetArea(),
                                    item.getKey(),
                                    item.getTitle(),
                                    null,
                                    bundle,
                                    true);

                            // Content for "main" closes the left menu; any other area stays
                            // visible and the list title is set, which assumes the host is a
                            // MainActivity.
                            if (item.getTargetArea().equals("main")) {
                                ContentSwitcher.sharedInstance().closeMenuLeft();
                            } else {
                                ((MainActivity) getActivity()).setListTitle(8, 0, item.getTitle());
                            }
                        }
                    } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                        // A failure is logged and toasted, but the highlight change made above is
                        // kept.
                        Logger.getLogger().e(TAG, e.getMessage(), e);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        initRecyclerView();

        return rootView;
    }



    @Override
    public void onCloseArea(String areaTitle) {
        // when the left3 area gets closed, show the left menu items again
        if (areaTitle.equals("left3")) {
            // Replaces the sub-items with the top-level left menu items.
            menuItems.clear();
            menuItems.addAll(MenuRegistry.sharedInstance().getLeftMenuItems());
            // set default cell type
            menuItems = setCellType(menuItems, "left_menu_default");
            mAdapter.notifyDataSetChanged();
        }
    }

    private ArrayList<IStappyContentItem> setCellType(ArrayList<IStappyContentItem> list, String cellType) {
        for (IStappyContentItem item : list) {

            item.setCellType(cellType);
        }
        return list;
    }

    @Override
    public void onContentSwitcherContentChanged(int oldStackSize, int newStackSize, String title, String keyNameOfFragment, String targetArea, String menuArea) {
        Logger.getLogger().v(TAG, "Left Content Changed oldStackSize:" + oldStackSize + ", newStackSize:" + newStackSize + ", keyNameOfFragment:" + keyNameOfFragment + ", targetArea:" + targetArea + ", menuArea:" + menuArea);
        // if the content of the left3 area changes, switch the cell type of the adapter items
        if (targetArea.equals("left3")) {
            // Only "left3" events matter: a push (0 to 1) gives every cell "menu_settings", and a
            // pop or equal size (1 to 0) restores "left_menu_default".
            if (newStackSize > oldStackSize) { // a content gets added
                for (IStappyContentItem item : menuItems) {
                    item.setCellType("menu_settings");
                }
            } else {
                for (IStappyContentItem menuItem : menuItems) {
                    Logger.getLogger().v(TAG, "menuItem.getCellType()" + menuItem.getCellType());
                    menuItem.setCellType("left_menu_default");
                }

            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCloseDrawerMenuLeft() {

    }

    @Override
    public void onOpenDrawerMenuLeft() {

    }

    @Override
    public void onCloseDrawerMenuRight() {

    }

    @Override
    public void onOpenDrawerMenuRight() {

    }

    /**
     * Opens the settings entry whose option type matches the given item.
     */
    private void settingsSelection(StappyMenu subitem)
            throws FragmentNotAvailableException,
            AreaNotAvailableException {
        Bundle bundle = new Bundle();

        StappyMenu settingsMenuItem = null;
        // Set before the search, so it changes even when no match is found.
        ContentSwitcher.sharedInstance().setMenuArea("settings");

        // There is no break, so when several settings items share the option type, the last one
        // wins.
        for (StappyMenu item : MenuRegistry.sharedInstance().getMainMenuSettingItems()) {
            if (item.getOptionType() == subitem.getOptionType()) {
                Logger.getLogger().d(TAG, "Found a match for option type: " + subitem.getOptionType());
                settingsMenuItem = item;
            }

        }
        // Without a match nothing opens and no toast appears.
        if (settingsMenuItem != null) {
            String targetArea = settingsMenuItem.getTargetArea();

            if (targetArea.equals("main")) {
                // close the left menu
                ContentSwitcher.sharedInstance().closeMenuLeft();
            }
            // Writes the category id into the registry's settings item, changing that shared
            // object for later users.
            settingsMenuItem.setId(subitem.getId());
            bundle.putString("title", subitem.getTitle());
            // put the matching settings item to bundle
            bundle.putSerializable("contentItem", settingsMenuItem);
            // The category id is narrowed to int for the receiving fragment.
            bundle.putInt("catId",(int)subitem.getId());


            // Passes false as the last flag, where the other content switches in this file pass
            // true.
            ContentSwitcher.sharedInstance().replaceFragment(
                    targetArea,
                    settingsMenuItem.getKey(),
                    settingsMenuItem.getTitle(),
                    null,
                    bundle,
                    false);
            // The toast names the category: the local news title for "lokalnews_overview",
            // otherwise the ticker title.
            String toastmsg= getActivity().getString(R.string.einstellungen_toast, subitem.getKey().equals("lokalnews_overview") ? DataAccess.getInstance().getLokalnewsTitle(subitem.getId()) : DataAccess.getInstance().getTickernewsTitle(subitem.getId()));
            Toast.makeText(getActivity(), toastmsg, Toast.LENGTH_SHORT).show();



        }
    }



    private void setItems() {
        Logger.getLogger().v(TAG, "stadtinfos.size(): "
                + menuItems.size());
        for (IStappyContentItem stadtinfo1 : menuItems) {
            StappyMenu stadtinfo = (StappyMenu) stadtinfo1;
            Logger.getLogger().v(TAG, "stadtinfo.getName(): "
                    + stadtinfo.getTitle());

            stadtinfo.setCellType("left_menu_default");
        }
    }

    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        // Fixed size lets the list skip size recalculation when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new StappyCoreTableAdapter(getActivity(), menuItems);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(itemCLickListener);
    }

    @Override
    public void onResume() {
        // Paired with the removals in onStop, so callbacks stop once the fragment is stopped.
        ContentSwitcher.sharedInstance().addContentChangedListener(this);
        ContentSwitcher.sharedInstance().addContentAreaOpeningChangeListener(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        ContentSwitcher.sharedInstance().removeContentChangedListener(this);
        ContentSwitcher.sharedInstance().removeContentAreaOpeningChangeListener(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Releases the bound recyclerView before the view goes away.
        unbinder.unbind();
        super.onDestroyView();
    }
}

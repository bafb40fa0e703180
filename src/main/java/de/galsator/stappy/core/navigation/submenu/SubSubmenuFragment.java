/*
 * Shows the sub-items of the menu item passed in the arguments as a left-menu list, and turns each
 * tap into either a web view or a content switch in the "main" area. onCreateView copies the
 * sub-items into menuItems and rewrites their target area and cell type. It then builds one
 * adapter over that same list. Later callbacks change the list in place and call
 * notifyDataSetChanged. The fragment listens to the ContentSwitcher singleton only between
 * onResume and onStop. It resets cell types when content is pushed, and swaps in the left menu
 * items when the "left3" area closes.
 */
package de.galsator.stappy.core.navigation.submenu;

import android.content.Context;
import android.content.Intent;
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

public class SubSubmenuFragment extends AbstractSmartFragment implements OnContentSwitcherContentChangedListener, IContentAreaOpeningChangeListener {


    private static final String TAG = SubSubmenuFragment.class.getSimpleName();

    /**
     * Created in onCreateView before initRecyclerView attaches it, so that order must hold or a
     * null listener would be added.
     */
    private RecyclerItemClickListener itemCLickListener;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Unbinder unbinder;

    /**
     * Built over menuItems itself, so every change to that list shows up only after a notify call.
     */
    private StappyCoreTableAdapter mAdapter;
    private MainActivity mMainActivity;
    /**
     * Outlives the view, so onCreateView clears it before refilling; reassigning it to a different
     * list would leave the adapter showing the old one.
     */
    private ArrayList<IStappyContentItem> menuItems = new ArrayList<>();

    public static final String KEY_NAME = "subsubmenu";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.core_leftmenu_fragment_stadtinfos, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The "contentItem" argument must be a StappyMenu; missing arguments or a null item fail
        // here with an exception.
        StappyMenu menuItem = (StappyMenu) getArguments().getSerializable("contentItem");
        Logger.getLogger().v(TAG, "menuItems:" + menuItem);
        Logger.getLogger().v(TAG, "menuItemsSub:" + menuItem.getSubItems());
        // Clearing first keeps a recreated view from listing each sub-item twice.
        menuItems.clear();
        menuItems.addAll(menuItem.getSubItems());
        // Runs before initRecyclerView so the first render already uses the default cell type.
        setItems();

        itemCLickListener = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes menuItems directly, and the cast assumes every entry is a
                // StappyMenu.
                StappyMenu item = (StappyMenu) menuItems.get(position);
                // Only type "website" opens the item's URL in WebViewActivity; any other type is
                // treated as fragment content.
                if (item.getType().equals("website")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", item.getUrl());
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.getTitle());
                    bundle.putSerializable("contentItem", item);
                    try {
                        // replace fragment on the item's target area
                        ContentSwitcher.sharedInstance().replaceFragment(item.getTargetArea(), item.getKey(), item.getTitle(), null, bundle, true);
                        // close menu again
                        ContentSwitcher.sharedInstance().closeMenuLeft();
                    } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                        // An unknown key or area is logged and shown as a toast, and the menu
                        // stays open because closeMenuLeft is skipped.
                        Logger.getLogger().e(TAG, e.getMessage(), e);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        initRecyclerView();
        return rootView;
    }


    private void setItems() {
        Logger.getLogger().v(TAG, "stadtinfos.size(): "
                + menuItems.size());
        // Each item is retargeted to "main" whatever its data says, so every non-website tap
        // replaces content in the main area.
        for (IStappyContentItem stadtinfo1 : menuItems) {
            StappyMenu stadtinfo = (StappyMenu) stadtinfo1;
            Logger.getLogger().v(TAG, "stadtinfo.getName(): "
                    + stadtinfo.getTitle());

            stadtinfo.setTargetArea("main");
            stadtinfo.setKey(stadtinfo.getKey());
            stadtinfo.setCellType("left_menu_default");
        }
    }

    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new StappyCoreTableAdapter(getActivity(), menuItems);
        recyclerView.setAdapter(mAdapter);
        // Attaches the click listener built in onCreateView, which is why this call comes last
        // there.
        recyclerView.addOnItemTouchListener(itemCLickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host is not a MainActivity.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onResume() {
        // Paired with the removals in onStop, so events arrive only while the fragment is resumed.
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
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onContentSwitcherContentChanged(int oldStackSize, int newStackSize, String title, String keyNameOfFragment, String targetArea, String menuArea) {
        Logger.getLogger().v(TAG, "Left Content Changed oldStackSize:" + oldStackSize + ", newStackSize:" + newStackSize + ", keyNameOfFragment:" + keyNameOfFragment + ", targetArea:" + targetArea + ", menuArea:" + menuArea);

        // Only a growing stack resets the cells, for example 1 to 2; a pop from 2 to 1 changes
        // nothing, and the target area is not checked.
        if (newStackSize > oldStackSize) { // a content gets added
            for (IStappyContentItem item : menuItems) {
                item.setCellType("left_menu_default");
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

    @Override
    public void onCloseArea(String targetArea) {
        // when the left3 area gets closed, show the left menu items again
        if (targetArea.equals("left3")) {
            // Replaces the sub-items with the top-level left menu items.
            menuItems.clear();
            menuItems.addAll(MenuRegistry.sharedInstance().getLeftMenuItems());
            // set default cell type
            menuItems = setCellType(menuItems, "left_menu_default");
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the items in place and returns the same list, so the assignment in onCloseArea keeps
     * the adapter's list.
     */
    private ArrayList<IStappyContentItem> setCellType(ArrayList<IStappyContentItem> list, String cellType) {
        for (IStappyContentItem item : list) {

            item.setCellType(cellType);
        }
        return list;
    }
}

/*
 * Shows the city info options as a left menu list. The options come from DataAccess, and each is
 * marked either to open a submenu in the "left3" area (when it has sub-infos) or an overview in
 * "main". A tap first tries to close an open left3 submenu. Only if none was open does the tap
 * open a website in WebViewActivity, or switch content through ContentSwitcher and move the active
 * mark. While between onResume and onStop, the fragment listens to ContentSwitcher to restyle the
 * rows as left3 opens and closes, and to reload them when it closes.
 */
package de.galsator.stappy.content.stadtinfo;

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
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.IContentAreaOpeningChangeListener;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.content.OnContentSwitcherContentChangedListener;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.navigation.menu.MenuRegistry;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class StadtinfoMenuFragment extends AbstractSmartFragment implements OnContentSwitcherContentChangedListener, IContentAreaOpeningChangeListener {

    public static final String KEY_NAME = "stadtinfo_menu";

    private static final String TAG = StadtinfoMenuFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MainActivity mMainActivity;
    private Unbinder unbinder;

    /**
     * Row data for the adapter; click positions index straight into it, and it is filled in
     * setItems and refilled in onCloseArea.
     */
    private ArrayList<IStappyContentItem> stadtinfos = new ArrayList<>();
    private StappyCoreTableAdapter mAdapter;
    private RecyclerItemClickListener itemCLickListener;

    /**
     * Index of the row marked active; it starts at 0, so the first non-website click clears row
     * 0's flag even if that row was never set active.
     */
    private int activeMenuItem = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.core_leftmenu_fragment_stadtinfos, container, false);
        // The binding must exist before initRecyclerView touches recyclerView; the Unbinder is
        // released in onDestroyView.
        this.unbinder = ButterKnife.bind(this, rootView);

        setItems();

        // The listener is built before initRecyclerView, which registers this field on the list.
        this.itemCLickListener = new RecyclerItemClickListener(getContext(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // a click first closes an open submenu; only otherwise the item is opened
                if (ContentSwitcher.sharedInstance().closeFragmentOnTopBackstack("left3") == false) {

                    // A negative position means the touch hit no row, so it is ignored.
                    if (position >= 0) {

                        if (stadtinfos != null && stadtinfos.size() > 0) {

                            StappyStadtinfoOption item = (StappyStadtinfoOption) stadtinfos.get(position);

                            // Website entries open a separate activity and leave the active row,
                            // the title and the content areas unchanged.
                            if (item.getContenttype().equals("website")) {

                                Intent intent = new Intent(mMainActivity, WebViewActivity.class);
                                intent.putExtra("url", item.getUrl());
                                startActivity(intent);

                            } else {

                                // Only the row tracked by activeMenuItem loses its flag before the
                                // new one gains it; e.g. tapping row 3 while row 1 is tracked
                                // clears row 1, sets row 3 and stores 3.
                                StappyStadtinfoOption menuItem = (StappyStadtinfoOption) stadtinfos.get(activeMenuItem);
                                menuItem.setActive(false);

                                item.setActive(true);
                                activeMenuItem = position;

                                mMainActivity.setListTitle(8, 0, item.getName());

                                Logger.getLogger().v(TAG, "onItemClick item: " + item.getName() + " " + item.getKey());
                                Bundle bundle = new Bundle();
                                // The item itself goes to the target fragment under "contentItem",
                                // which requires StappyStadtinfoOption to be Serializable for this
                                // call to compile.
                                bundle.putSerializable("contentItem", item);

                                try {
                                    // Area and key were set in setItems: options with sub-infos
                                    // open stadtinfo_menu_sub in left3, the rest open
                                    // stadtinfo_overview in main.
                                    ContentSwitcher.sharedInstance().replaceFragment(item.getTargetArea(), item.getKey(), item.getName(), null, bundle, true);

                                    // Only main content closes the left menu; a left3 submenu
                                    // leaves it open.
                                    if (item.getTargetArea().equals("main")) {
                                        ContentSwitcher.sharedInstance().closeMenuLeft();
                                    }

                                } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                                    // The active flags and the list title set above are not
                                    // reverted when the switch fails.
                                    Logger.getLogger().e(TAG, e.getMessage(), e);
                                    Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }

            }
        });

        initRecyclerView();

        return rootView;
    }

    /**
     * Appends the DataAccess options and gives each the default cell type, plus a target area and
     * fragment key chosen by whether it has sub-infos.
     */
    private void setItems() {

        this.stadtinfos.addAll(DataAccess.getInstance().getStadtinfoOptions().getDataset());


        Logger.getLogger().v(TAG, "stadtinfos.size(): " + this.stadtinfos.size());

        for (IStappyContentItem contentItem : this.stadtinfos) {

            StappyStadtinfoOption stadtinfo = (StappyStadtinfoOption) contentItem;

            Logger.getLogger().v(TAG, "stadtinfo.getName(): " + stadtinfo.getName());

            stadtinfo.setCellType("left_menu_default");

            // E.g. an option with 2 sub-infos gets left3 and stadtinfo_menu_sub, one with 0 gets
            // main and stadtinfo_overview.
            if (stadtinfo.getSubinfos().size() > 0) {

                stadtinfo.setTargetArea("left3");
                stadtinfo.setKey("stadtinfo_menu_sub");

            } else {

                stadtinfo.setTargetArea("main");
                stadtinfo.setKey("stadtinfo_overview");

            }
        }
    }

    /**
     * Needs the ButterKnife binding and mMainActivity from onAttach, which runs before
     * onCreateView; the layout manager and adapter both take it as context.
     */
    private void initRecyclerView() {

        Logger.getLogger().v(TAG, "initRecyclerView");

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // resizing itself on updates.
        this.recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        this.recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new StappyCoreTableAdapter(mMainActivity, this.stadtinfos);
        this.recyclerView.setAdapter(mAdapter);

        this.recyclerView.addOnItemTouchListener(itemCLickListener);
    }

    @Override
    public void onOpenDrawerMenuLeft() {

    }

    @Override
    public void onOpenDrawerMenuRight() {

    }

    /**
     * When the left3 submenu closes, the rows are rebuilt from MenuRegistry's left menu items
     * rather than the DataAccess options, reset to the default cell type and redrawn.
     */
    @Override
    public void onCloseArea(String area) {

        if (area.equals("left3")) {

            this.stadtinfos.clear();

            this.stadtinfos.addAll(MenuRegistry.sharedInstance().getLeftMenuItems());

            // setCellType returns the list it was given, so this keeps the same list object that
            // was passed to the adapter.
            this.stadtinfos = setCellType(this.stadtinfos, "left_menu_default");

            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets the cell type on every item in place and returns the same list; an empty list comes
     * back unchanged.
     */
    private ArrayList<IStappyContentItem> setCellType(ArrayList<IStappyContentItem> list, String cellType) {

        for (IStappyContentItem item : list) {
            item.setCellType(cellType);
        }

        return list;
    }

    @Override
    public void onCloseDrawerMenuLeft() {

    }

    @Override
    public void onCloseDrawerMenuRight() {

    }

    @Override
    public void onContentSwitcherContentChanged(int oldStackSize, int newStackSize, String title, String keyNameOfFragment, String targetArea, String menuArea) {

        Logger.getLogger().v(TAG, "Left Content Changed oldStackSize:" + oldStackSize + ", newStackSize:" + newStackSize + ", keyNameOfFragment:" + keyNameOfFragment + ", targetArea:" + targetArea + ", menuArea:" + menuArea);

        // Only left3 changes count: a growing stack switches the rows to menu_settings, while a
        // shrinking or equal one restores the default; e.g. 0 to 1 gives menu_settings, 1 to 0
        // gives left_menu_default.
        if (targetArea.equals("left3")) {

            if (newStackSize > oldStackSize) {

                for (IStappyContentItem item : this.stadtinfos) {
                    item.setCellType("menu_settings");
                }

            } else {

                for (IStappyContentItem item : this.stadtinfos) {
                    item.setCellType("left_menu_default");
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Registration lasts from here until onStop, so content and area events reach this
        // fragment only in that span.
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
        // Releases the binding made in onCreateView so the fragment stops referencing the
        // destroyed view.
        this.unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a MainActivity host is kept; with any other host mMainActivity stays null, yet
        // initRecyclerView and the click handler both use it.
        if (context instanceof MainActivity) {
            this.mMainActivity = (MainActivity) context;
        }
    }
}

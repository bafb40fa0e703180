/*
 * Shows a right-side drawer list in a RecyclerView and acts on taps according to each entry's
 * content type. The list is filled from DataAccess stadtwerk options on every resume and whenever
 * favourite storage reports a change. It is also replaced when a RightMenuItemContainer arrives on
 * the event bus while the fragment is resumed. Tapping an entry does one of three things: it swaps
 * the fragment in the "main" area through ContentSwitcher and closes the menu, it starts
 * DetailActivity or WebViewActivity, or it expands or collapses a category inline. onCreateView
 * must run before onResume, because the refresh methods use drawerAdapter, which only initListView
 * creates.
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

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.favoriten.FavouriteStorage;
import de.galsator.stappy.content.favoriten.FavouriteStorageChangeListener;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RightContentMenuFragment extends AbstractSmartFragment implements FavouriteStorageChangeListener {
    private static final String TAG = RightContentMenuFragment.class.getSimpleName();
    public static final String KEY_NAME = "menu_right";
    /**
     * Stays null until initListView runs, and both refresh paths call notify methods on it.
     */
    private StappyCoreTableAdapter drawerAdapter;
    /**
     * The one list that feeds the adapter and that the click handler indexes by tap position, so
     * its order must match the rows shown; expanding a category inserts sub entries into it.
     */
    private final ArrayList<IStappyContentItem> rightMenuItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.core_rightmenu_fragment, container, false);
        initListView(rootView);
        return rootView;
    }

    private void initListView(View rootView) {
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is handed rightMenuItems, and every later change to that list is followed by
        // a matching notify call so the rows stay in step.
        drawerAdapter = new StappyCoreTableAdapter(getContext(), rightMenuItems);
        mRecyclerView.setAdapter(drawerAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Logger.getLogger().v(TAG, "onItemClick");
                // Every row, including sub entries inserted by an expansion, is read as a
                // StappyStadtinfoOption.
                StappyStadtinfoOption item = (StappyStadtinfoOption) rightMenuItems.get(position);
                Logger.getLogger().v(TAG, "onItemClick item: " + item.getName() + " " + item.getKey());
                Bundle bundle;
                bundle = new Bundle();
                bundle.putString("title", item.getName());
                // The target fragment receives the entry's name as title and the entry itself
                // under "contentItem".
                bundle.putSerializable("contentItem", item);

                // The content type string picks the action; types not listed fall to default and
                // the tap does nothing.
                switch (item.getContenttype()){
                    case "sinfo_feed":
                        try {
                            // closeMenuRight runs only if the replacement succeeds, since either
                            // exception jumps past it to the log and toast.
                            ContentSwitcher.sharedInstance().replaceFragment("main", "stadtinfo_overview", item.getName(), null, bundle, true);
                            ContentSwitcher.sharedInstance().closeMenuRight();
                        } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                            Logger.getLogger().e(TAG,e.getMessage(), e);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "sinfo_kat":
                        Logger.getLogger().v(TAG, "item.getSubinfos().size(): " + item.getSubinfos().size());
                        // expand or collapse the category's sub entries directly below it
                        if (!item.isExtended()) {
                            item.setExtended(true);
                            // Sub entries go in directly after the category, for example a
                            // category at position 2 with three sub entries fills positions 3, 4
                            // and 5, and each gets its own insert notification.
                            int i = position + 1;
                            for (StappyStadtinfoOption subItem : item.getSubinfos()) {
                                subItem.setCellType("right_menu_extended");
                                rightMenuItems.add(i, subItem);
                                // After an insert at or past the last row, the list scrolls to the
                                // end so the newly added rows can be seen.
                                if (i >= mRecyclerView.getAdapter().getItemCount() - 1) {
                                    mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                                }
                                drawerAdapter.notifyItemInserted(i);
                                i++;
                            }
                        } else {
                            item.setExtended(false);
                            // Removal runs backwards from the last sub entry so earlier indices do
                            // not shift, for example position 2 with three sub entries removes 5,
                            // 4, then 3. This relies on the sub entries still sitting directly
                            // below the category with the same count as when they were inserted.
                            for (int i = position + item.getSubinfos().size(); i > position; i--) {
                                rightMenuItems.remove(i);
                                drawerAdapter.notifyItemRemoved(i);
                            }
                        }
                        // Rebinds the category row itself so its changed extended state is shown.
                        drawerAdapter.notifyItemChanged(position);

                        break;
                    case "pv_calculator":
                        try {
                            ContentSwitcher.sharedInstance().replaceFragment("main", "solarrechner_overview", item.getName(), null, bundle, true);
                            ContentSwitcher.sharedInstance().closeMenuRight();
                        } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                            Logger.getLogger().e(TAG,e.getMessage(), e);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "internal":
                        Intent detailFragmentShowIntent = new Intent(getActivity(), DetailActivity.class);
                        // Rather than passing the menu entry on, this loads the full content by
                        // the entry's id from DataAccess.
                        IStappyContentItem contentItem = DataAccess.getInstance().getStadtinfoSingleContent(item.getId());
                        detailFragmentShowIntent.putExtra("contentItem", contentItem);
                        getActivity().startActivity(detailFragmentShowIntent);
                        break;
                    case "charging_station":
                        try {
                            ContentSwitcher.sharedInstance().replaceFragment("main", "ladesaeulen_overview", item.getName(), null, bundle, true);
                            ContentSwitcher.sharedInstance().closeMenuRight();
                        } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                            Logger.getLogger().e(TAG, e.getMessage(), e);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "website":
                        Intent webViewActivityIntent = new Intent();
                        webViewActivityIntent.setClass(getActivity(), WebViewActivity.class);
                        // The entry's URL is the only data WebViewActivity receives.
                        webViewActivityIntent.putExtra("url", item.getUrl());
                        getActivity().startActivity(webViewActivityIntent);
                        break;
                    // All three meter types open the same overview fragment.
                    case "meter_values":
                    case "meter_values_for_burg":
                    case "meter_values_for_sylt":
                        try {
                            ContentSwitcher.sharedInstance().replaceFragment("main", "zaehlerstand_overview", item.getName(), null, bundle, true);
                            ContentSwitcher.sharedInstance().closeMenuRight();
                        } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                            Logger.getLogger().e(TAG,e.getMessage(), e);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "failure_report":
                        try {
                            ContentSwitcher.sharedInstance().replaceFragment("main", "stoerungsmelder_start", item.getName(), null, bundle, true);
                            ContentSwitcher.sharedInstance().closeMenuRight();
                        } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                            Logger.getLogger().e(TAG,e.getMessage(), e);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    /**
     * Replaces the list only when DataAccess returns entries, so an empty result keeps the rows
     * already shown. The loop afterwards only logs names, and it casts each entry in the same way
     * the click handler does.
     */
    private void setRightMenuItems() {
        List<IStappyContentItem> stadtwerkOptionList = DataAccess.getInstance().getStadtwerkOptions().getDataset();
        if(stadtwerkOptionList.size() > 0) {
            rightMenuItems.clear();
            rightMenuItems.addAll(stadtwerkOptionList);
            drawerAdapter.notifyDataSetChanged();
        }
        for(IStappyContentItem item: stadtwerkOptionList){
            StappyStadtinfoOption stappyStadtinfoOption = (StappyStadtinfoOption) item;
            Logger.getLogger().d(TAG, "stappyStadtinfoOption.getName(): " + stappyStadtinfoOption.getName());
        }
    }

    /**
     * Otto delivers this only between register in onResume and unregister in onPause. It follows
     * the same rule as the DataAccess refresh: an empty dataset leaves the current list unchanged.
     */
    @Subscribe
    public void stadtwerkOptionsAvailable(RightMenuItemContainer rightMenuItemContainer){
        Logger.getLogger().d(TAG, "stadtwerkOptionsAvailable: " + rightMenuItemContainer.getDataset().toString());
        if(rightMenuItemContainer.getDataset().size() > 0) {
            rightMenuItems.clear();
            rightMenuItems.addAll(rightMenuItemContainer.getDataset());
            drawerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // The favourite listener is added here but removed only in onDestroy, so favourite changes
        // keep refreshing the list while the fragment is paused. Bus registration comes after the
        // initial load.
        FavouriteStorage.sharedInstance().addListener(this);
        setRightMenuItems();
        EventBus.getInstance().register(this);
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        // Bus events posted while the fragment is paused are not delivered to it.
        EventBus.getInstance().unregister(this);
    }

    @Override public void onDestroy() {
        FavouriteStorage.sharedInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onFavouriteStorageChanged() {
        // A favourite change reloads the whole list from DataAccess, which replaces any category
        // expansions currently shown.
        setRightMenuItems();
    }
}

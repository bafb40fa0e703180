/*
 * Shows the sub-entries of a city-info menu option as a list and opens the tapped one.
 * onCreateView reads a StappyStadtinfoOption from the "contentItem" argument, copies its
 * sub-entries into a shared list, rewrites each for the left-menu cell and the "main" area, then
 * hands the list to a StappyCoreTableAdapter. A tap on a "website" entry opens its URL in
 * WebViewActivity; any other tap moves the active flag and asks ContentSwitcher to load that entry
 * into its target area. mMainActivity comes from onAttach, which the fragment lifecycle runs
 * before onCreateView.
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
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Subfragment with all the stadtinfos
 */
public class StadtinfoSubMenuFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "stadtinfo_menu_sub";

    private final static String TAG = StadtinfoSubMenuFragment.class.getSimpleName();

    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release it.
     */
    private Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;

    /**
     * Stays null unless the host is a MainActivity, yet the adapter, layout manager, web intent
     * and toast all use it.
     */
    private MainActivity mMainActivity;

    private RecyclerItemClickListener itemCLickListener;

    /**
     * The same list instance backs the adapter and the click handler, so a tapped position indexes
     * straight into it.
     */
    private final ArrayList<IStappyContentItem> stadtinfos = new ArrayList<>();

    /**
     * Index of the entry currently flagged active; starts at the first entry.
     */
    private int activeMenuItem = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.core_leftmenu_fragment_sub_stadtinfos, container, false);

        // Must run before initRecyclerView, which needs mRecyclerview bound.
        unbinder = ButterKnife.bind(this, rootView);

        // Requires arguments holding a StappyStadtinfoOption under "contentItem"; without them
        // this line throws.
        StappyStadtinfoOption option = (StappyStadtinfoOption) getArguments().getSerializable("contentItem");

        stadtinfos.addAll(option.getSubinfos());
        // Runs before the adapter exists so every row is built with the rewritten cell type, area
        // and key.
        setStadtinfos();

        itemCLickListener = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions and an empty list are ignored.
                if (position >= 0 && stadtinfos != null && stadtinfos.size() > 0) {
                    StappyStadtinfoOption option = (StappyStadtinfoOption) stadtinfos.get(position);

                    // Website entries only open their URL and leave the active flag where it is.
                    if (option.getContenttype().equals("website")) {
                        Intent myIntent = new Intent(mMainActivity, WebViewActivity.class);
                        myIntent.putExtra("url", option.getUrl());
                        startActivity(myIntent);
                    } else {
                        ((StappyStadtinfoOption) stadtinfos.get(activeMenuItem)).setActive(false);
                        option.setActive(true);
                        activeMenuItem = position;

                        Logger.getLogger().v(TAG, "onItemClick item: " + option.getName() + " " + option.getKey());

                        Bundle args = new Bundle();
                        args.putSerializable("contentItem", option);

                        // Since setStadtinfos gave every entry the key "stadtinfo_overview", each
                        // tap loads that same fragment, told apart only by the option passed in
                        // args.
                        try {
                            ContentSwitcher.sharedInstance().replaceFragment(
                                    option.getTargetArea(),
                                    option.getKey(),
                                    option.getName(),
                                    null,
                                    args,
                                    true);

                            // Every entry was set to "main" in setStadtinfos, so this closes the
                            // left menu after each successful switch.
                            if (option.getTargetArea().equals("main")) {
                                ContentSwitcher.sharedInstance().closeMenuLeft();
                            }

                        } catch (FragmentNotAvailableException | AreaNotAvailableException e) {
                            Logger.getLogger().e(TAG, e.getMessage(), e);
                            Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // The click listener has to exist before this call, which registers it on the list.
        initRecyclerView();

        return rootView;
    }

    /**
     * Overwrites cell type, target area and key on every sub-entry in place, so all of them render
     * as left-menu rows and open the overview in the main area.
     */
    private void setStadtinfos() {
        for (IStappyContentItem s :
                stadtinfos) {
            StappyStadtinfoOption stadtinfo = (StappyStadtinfoOption) s;
            Logger.getLogger().v(TAG, "stadtinfo.getName(): " + stadtinfo.getName());
            stadtinfo.setCellType("left_menu_default");
            stadtinfo.setTargetArea("main");
            stadtinfo.setKey("stadtinfo_overview");
        }
    }

    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        mRecyclerview.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        mRecyclerview.setLayoutManager(mLayoutManager);
        // Gets the shared list itself, so later changes to stadtinfos reach the adapter once it is
        // notified.
        StappyCoreTableAdapter mAdapter = new StappyCoreTableAdapter(mMainActivity, stadtinfos);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addOnItemTouchListener(itemCLickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view hierarchy goes away; the fragment can outlive its
        // view.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other host types leave mMainActivity unset.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}

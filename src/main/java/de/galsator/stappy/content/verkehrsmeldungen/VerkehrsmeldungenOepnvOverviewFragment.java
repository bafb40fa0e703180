/*
 * Shows a list of public-transport traffic messages inside the main activity. On each resume the
 * fragment reads the menu entry from its arguments, asks DataAccess to fetch messages for that
 * entry's URL and registers on the event bus. The fetched list arrives through the subscriber
 * method, which refills the list handed to the adapter and toggles the empty-state text. The
 * fragment unregisters in onPause, so results only reach it while it is resumed.
 */
package de.galsator.stappy.content.verkehrsmeldungen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link VerkehrsmeldungenOepnvOverviewFragment} requests the OEPNV traffic messages
 * and shows them in a list.
 */
public class VerkehrsmeldungenOepnvOverviewFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "verkehrsmeldungen_oepnv_overview";
    private static final String TAG = VerkehrsmeldungenOepnvOverviewFragment.class.getSimpleName();

    /**
     * Set in onAttach only when the host is a MainActivity. It serves as context for the layout
     * manager and adapter, and is used to set the title and background.
     */
    private MainActivity mMainActivity;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.txtNoEntries)
    CustomTextView txtEmpty;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Unbinder unbinder;
    private StappyCoreTableAdapter mAdapter;
    /**
     * The same list object the adapter is built with; the subscriber clears and refills it in
     * place instead of replacing it, then notifies the adapter.
     */
    private List<IStappyContentItem> verkehrsmeldungen = new ArrayList();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_fragment_refreshlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Both init methods use the @BindView fields, so they must run after ButterKnife.bind.
        initSwipeRefreshLayout();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView(){
        Logger.getLogger().v(TAG, "initRecyclerView");
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new StappyCoreTableAdapter(mMainActivity, verkehrsmeldungen);

        // On first creation the list is empty, so the empty-state text shows until a result
        // arrives. When the view is re-created, the text reflects whatever the list already holds.
        if (verkehrsmeldungen.size() == 0){
            txtEmpty.setVisibility(View.VISIBLE);
        }else{
            txtEmpty.setVisibility(View.GONE);
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull gesture only stops the spinner again; no new request is issued
                        // here.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Otto delivers a posted ArrayList of messages here while the fragment is registered. Old
     * entries are dropped first, so an empty result clears the list and shows the empty-state
     * text.
     */
    @Subscribe
    public void newVerkehrsmeldungAvailable(ArrayList<StappyOepnvVerkehrsmeldung> meldungen){
        for(StappyOepnvVerkehrsmeldung verkehrsmeldung : meldungen) {
            Logger.getLogger().i(TAG, "verkehrsmeldung: " + verkehrsmeldung.getTitle());
        }

        verkehrsmeldungen.clear();
        verkehrsmeldungen.addAll(meldungen);

        if (verkehrsmeldungen.size() == 0){
            txtEmpty.setVisibility(View.VISIBLE);
        }else{
            txtEmpty.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        EventBus.getInstance().register(this);
    }

    private void setToolbarAndBackground() {
        Bundle bundle = this.getArguments();
        if(bundle != null){
            StappyMenu menuItem = (StappyMenu)bundle.getSerializable("contentItem");
            // The request is sent on every resume. Without an arguments bundle nothing is fetched,
            // and only the background is set.
            DataAccess.getInstance().getVerkehrsmeldungen(menuItem.getUrl(), true);
            String titleString = menuItem.getTitle();
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. Bus events cannot reach them afterwards, because onPause,
        // which unregisters, runs before onDestroyView.
        unbinder.unbind();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.mMainActivity = (MainActivity) context;
        }
    }
}
